/*
 * Checks how VlcRemote reads a VLC status reply, using a loopback HttpServer on
 * /requests/status.xml. Before each request, the status helper sets the code, body and optional
 * WWW-Authenticate header that the server sends back. The server records the raw query of each
 * request, so the play options VlcRemote sends can be inspected. The fields are read only inside
 * the handler, so they must be set before the request is made.
 */
package dalmeza.com.dalmeza.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that read a VLC status reply: fields, tracks, and the password states, from replies
 * that a loopback server gives as VLC would; and the audio options of a play request.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusParsingTest {
    private HttpServer server;
    private int code;
    private String body;
    private String authenticate;
    private String query;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/requests/status.xml", exchange -> {
            // The raw query is kept undecoded, so the assertions look for option names as they
            // appear on the wire.
            query = exchange.getRequestURI().getRawQuery();
            if (authenticate != null) {
                exchange.getResponseHeaders().add("WWW-Authenticate", authenticate);
            }
            // The content length is the body's char count; every body used here is ASCII, so this
            // matches its UTF-8 byte count.
            exchange.sendResponseHeaders(code, body.length());
            exchange.getResponseBody().write(body.getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Sets the reply for the next request, then fetches at once with a 1000 ms timeout and returns
     * the parsed status.
     */
    private PlaybackStatus status(int code, String body, String authenticate) {
        this.code = code;
        this.body = body;
        this.authenticate = authenticate;
        return VlcRemote.fetchStatusNow("127.0.0.1", "" + server.getAddress().getPort(), "vlcdirect", 1000);
    }

    @Test
    public void playingReplyGivesStateTimesVersionTitleAndSubtitleTracks() {
        // Times come in seconds and are read as milliseconds: 12 gives 12000 and 90 gives 90000.
        // Position 0.25 becomes progress 25. The version keeps only what comes before the space,
        // so "3.0.18 Vetinari" gives "3.0.18".
        PlaybackStatus status = status(200, "<root><apiversion>3</apiversion><time>12</time><volume>256</volume>"
                + "<length>90</length><state>playing</state><position>0.25</position><currentplid>7</currentplid>"
                + "<version>3.0.18 Vetinari</version><information>\n"
                + "<category name='meta'><info name='filename'>clip.mkv</info></category>\n"
                + "<category name='Stream 2'><info name='Type'>Subtitle</info><info name='Language'>German</info><info name='Codec'>Text (subt)</info></category>\n"
                + "<category name='Stream 0'><info name='Type'>Video</info></category>\n"
                + "</information></root>", null);
        assertTrue(status.isPlaying());
        assertEquals(12000, status.getTime());
        assertEquals(90000, status.getLength());
        assertEquals(25, status.progress);
        assertEquals(7, status.getIndex());
        assertEquals(256, status.getVolume());
        assertEquals(3, status.getApiVersion());
        assertEquals("3.0.18", status.getVersion());
        assertEquals("clip.mkv", status.title);
        assertEquals(1, status.getSubtitleTracks().size());
        assertEquals("2", status.getSubtitleTracks().get(0).getId());
        assertEquals("German", status.getSubtitleTracks().get(0).getLanguage());
        assertFalse(status.passwordRequired || status.wrongPassword);

        // A paused reply counts as paused, and stopped maps to state 0.
        assertTrue(status(200, "<root><state>paused</state></root>", null).isPaused());
        assertEquals(0, status(200, "<root><state>stopped</state></root>", null).getState());
    }

    @Test
    public void passwordStatesAndNoServer() {
        // A 401 that comes with a Basic challenge means a password was sent and refused, so
        // wrongPassword is set, not passwordRequired.
        PlaybackStatus wrong = status(401, "<html>401 Unauthorized</html>", "Basic realm=\"VLC stream\"");
        assertFalse(wrong.isActive());
        assertTrue(wrong.wrongPassword);
        assertFalse(wrong.passwordRequired);

        // A 403 with no challenge is VLC telling that no password is set, so passwordRequired is
        // set instead.
        PlaybackStatus required = status(403, "<html>Please set a password with --http-password</html>", null);
        assertFalse(required.isActive());
        assertTrue(required.passwordRequired);
        assertFalse(required.wrongPassword);

        // With the server stopped, the connection fails: the status is neither active nor in
        // either password state.
        server.stop(0);
        PlaybackStatus none = status(200, "", null);
        assertFalse(none.isActive() || none.passwordRequired || none.wrongPassword);
    }

    /** A .ts video's audio is transcoded, unless passthrough is on. */
    @Test
    public void tsAudioIsTranscodedUnlessPassedThrough() {
        status(200, "<root><state>playing</state></root>", null);
        String port = "" + server.getAddress().getPort();
        // A .ts path makes the play request carry the audio transcode option.
        VlcRemote.play("127.0.0.1", port, "vlcdirect", 1, "/films/clip.ts", "");
        assertTrue(query.contains("sout-transcode-acodec"));
        // audioPassthrough is static and shared by every test, so the finally block puts it back
        // to false.
        VlcRemote.audioPassthrough = true;
        try {
            VlcRemote.play("127.0.0.1", port, "vlcdirect", 1, "/films/clip.ts", "");
            assertFalse(query.contains("sout-transcode-acodec"));
        } finally {
            VlcRemote.audioPassthrough = false;
        }
    }
}
