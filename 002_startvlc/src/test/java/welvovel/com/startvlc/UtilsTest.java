/*
 * Sets os.name to sample names and checks that Utils.getOS maps each one to its constant, with
 * SunOS giving OS_UNKNOWN.
 */
package welvovel.com.startvlc;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class UtilsTest {
    /**
     * Read when the test object is built and put back after each test, so later tests see the real
     * name.
     */
    private final String osName = System.getProperty("os.name");

    @After
    public void restore() {
        System.setProperty("os.name", osName);
    }

    @Test
    public void getOSPicksTheStartForEachSystem() {
        String[] names = {"Linux", "Mac OS X", "Windows 10", "SunOS"};
        int[] expected = {Utils.OS_LINUX, Utils.OS_MAC, Utils.OS_WINDOWS, Utils.OS_UNKNOWN};
        for (int i = 0; i < names.length; i++) {
            System.setProperty("os.name", names[i]);
            assertEquals(names[i], expected[i], Utils.getOS());
        }
    }
}
