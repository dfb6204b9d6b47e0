/*
 * Maps the os.name system property to one of four integer constants by a case-insensitive prefix
 * check.
 */
package welvovel.com.startvlc;

public class Utils {
    static final int OS_UNKNOWN = 0;
    static final int OS_WINDOWS = 1;
    static final int OS_LINUX = 2;
    static final int OS_MAC = 3;

    static int getOS()
    {
        String osname = System.getProperty("os.name").toLowerCase();

        // For example, "Mac OS X" lowercases to "mac os x" and gives OS_MAC, while "SunOS" matches
        // no prefix and gives OS_UNKNOWN.
        if (osname.startsWith("mac")) {
            return OS_MAC;
        }

        if (osname.startsWith("windows")) {
            return OS_WINDOWS;
        }

        if (osname.startsWith("linux")) {
            return OS_LINUX;
        }

        return OS_UNKNOWN;
    }
}
