package tracking;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PixelGridTest {
    @Test
    public void sampleBilinearReadsPixelCentresBlendsBetweenAndClampsAtEdges() {
        // 2 x 2, ARGB: top row black then white, bottom row red then blue.
        PixelGrid grid = new PixelGrid(2, 2, new int[] {0xFF000000, 0xFFFFFFFF, 0x80FF0000, 0x000000FF});
        float[] dst = new float[4];
        // A pixel centre gives that pixel, channels in A, R, G, B order.
        grid.sampleBilinear(1.5, 1.5, dst);
        assertArrayEquals(new float[] {0f, 0f, 0f, 1f}, dst, 1e-6f);
        // Halfway between the two top pixels.
        grid.sampleBilinear(1.0, 0.5, dst);
        assertArrayEquals(new float[] {1f, 0.5f, 0.5f, 0.5f}, dst, 1e-6f);
        // Past the left and top edges the edge pixel repeats.
        grid.sampleBilinear(0.2, -3.0, dst);
        assertArrayEquals(new float[] {1f, 0f, 0f, 0f}, dst, 1e-6f);
        // A quarter of the way down the left column: black towards half-transparent red.
        grid.sampleBilinear(0.5, 0.75, dst);
        assertArrayEquals(new float[] {1f - 0.25f * (1f - 128f / 255f), 0.25f, 0f, 0f}, dst, 1e-6f);
    }
}
