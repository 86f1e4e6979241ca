package app.fling;

import static org.junit.Assert.assertEquals;

import androidx.compose.ui.unit.Density;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlingCalculatorTest {
    @Test
    public void flingGivesTheSplineDistanceAndDurationForTheSpeed() {
        Density density = () -> 2.0f;
        FlingCalculator calculator = new FlingCalculator(0.015f, density);

        // The decay spline worked out here from its constants: gravity 9.80665 m/s², 39.37 in/m,
        // 160 dpi per density unit, 0.84 tuning, inflection 0.35, rate ln 0.78 / ln 0.9.
        double friction = 0.015 * 2.0 * 9.80665 * 39.37 * 160 * 0.84;
        double l = Math.log(0.35 * 4000 / friction);
        double rate = Math.log(0.78) / Math.log(0.9);
        double distance = friction * Math.exp(rate / (rate - 1) * l);
        double duration = 1000 * Math.exp(l / (rate - 1));

        FlingInfo info = calculator.computeFling(4000f);
        assertEquals(distance, info.distance, distance * 1e-5);
        assertEquals(duration, info.duration, 1.0);
        // A fling the other way goes as far for as long.
        assertEquals(new FlingInfo(-4000f, info.distance, info.duration), calculator.computeFling(-4000f));
    }
}
