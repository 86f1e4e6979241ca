package tracking;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void strings() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("Share", c.getString(2131427330));
        assertEquals("Zenririx", c.getString(com.zenririx.R.string.brand_name));
    }
}
