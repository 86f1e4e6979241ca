/*
 * Checks Box.iou on a half-shifted pair, on identical boxes and on boxes sharing only an edge.
 */
package tracking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoxTest {
    private static Box box(double x, double y, double w, double h) {
        return new Box(x, y, w, h, 0.9f, null, 0f, 0f, null, 0f, null, 0);
    }

    @Test
    public void iouIsOverlapOverUnionAndZeroForTouchingBoxes() {
        // Overlap 1 x 2 = 2, union 4 + 4 - 2 = 6.
        assertEquals(2.0 / 6.0, box(0, 0, 2, 2).iou(box(1, 0, 2, 2)), 1e-9);
        assertEquals(1.0, box(10, 10, 4, 6).iou(box(10, 10, 4, 6)), 1e-9);
        assertEquals(0.0, box(0, 0, 2, 2).iou(box(2, 0, 2, 2)), 0.0);
    }
}
