package dalmeza.com.dalmeza;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesLoad() {
        assertEquals("VLC in 1.2.3.4:8080", RuntimeEnvironment.getApplication().getString(R.string.vlc_in, "1.2.3.4:8080"));
    }
}
