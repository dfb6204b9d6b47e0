package dalmeza.com.dalmeza;

import static org.junit.Assert.assertTrue;

import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.playback.PlaybackStatus;
import dalmeza.com.dalmeza.playback.VlcRemote;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Supplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests share: test-made sound files, the VLC on 127.0.0.1:8080 and waiting for
 * background work while the main looper runs.
 */
public class TestSupport {
    /** A mono 8 kHz WAV tone of the given length, readable by the VLC user. */
    public static File wav(String name, int seconds) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        int length = 8000 * seconds;
        byte[] header = ("RIFF....WAVEfmt \20\0\0\0\1\0\1\0\100\37\0\0\100\37\0\0\1\0\10\0data....").getBytes("ISO-8859-1");
        FileOutputStream out = new FileOutputStream(file);
        out.write(header, 0, 4);
        out.write(new byte[] {(byte) (36 + length), (byte) ((36 + length) >> 8), (byte) ((36 + length) >> 16), 0});
        out.write(header, 8, 32);
        out.write(new byte[] {(byte) length, (byte) (length >> 8), (byte) (length >> 16), 0});
        for (int i = 0; i < length; i++) {
            out.write(128 + (int) (60 * Math.sin(i * 0.1)));
        }
        out.close();
        file.setReadable(true, false);
        return file;
    }

    public static PlaybackStatus vlcStatus() {
        return VlcRemote.fetchStatusNow("127.0.0.1", "8080", "vlcdirect", 2000);
    }

    /** Empties VLC's playlist: other runs may share this VLC. */
    public static void clearVlc() {
        MediaUtils.fetchWithAuth("http://127.0.0.1:8080/requests/status.xml?command=pl_empty", "vlcdirect", 2000);
    }

    /** Runs the main looper until the condition holds, for up to 20 s. */
    public static void waitFor(String what, Supplier<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.get(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(what, condition.get());
    }
}
