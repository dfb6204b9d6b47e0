/*
 * Starts the app's HTTP service and fetches a temporary file through it over a real loopback
 * connection. A request whose cs matches the path's checksum gets the whole file, or the asked-for
 * byte range. A checksum computed from a different path is refused.
 */
package dalmeza.com.dalmeza.httpd;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Robolectric supplies the Android classes the service needs; the requests go through real
 * sockets.
 */
@RunWith(RobolectricTestRunner.class)
public class HTTPDServiceTest {
    @Test
    public void servesAPhoneFileWithItsChecksumAndRefusesAWrongOne() throws Exception {
        // A ten-byte file, so the byte offsets in the range check below are easy to follow.
        File file = File.createTempFile("clip", ".mp3");
        Files.write(file.toPath(), "0123456789".getBytes());
        String path = file.getAbsolutePath();
        ServiceController<HTTPDService> service = Robolectric.buildService(HTTPDService.class).create();
        try {
            // The path is URL-encoded and the checksum is appended after cs=, so each request
            // differs only in its checksum.
            String url = "http://127.0.0.1:26458/?mime=audio%2Fmp3&url=" + URLEncoder.encode(path, "UTF-8") + "&cs=";
            HttpURLConnection whole = open(url + HTTPDService.checksum(path), null);
            assertEquals(200, whole.getResponseCode());
            assertEquals("audio/mp3", whole.getContentType());
            assertEquals("0123456789", read(whole.getInputStream()));

            // "bytes=4-" asks for byte 4 to the end. Of 10 bytes that is bytes 4 through 9, six in
            // all, sent with status 206.
            HttpURLConnection part = open(url + HTTPDService.checksum(path), "bytes=4-");
            assertEquals(206, part.getResponseCode());
            assertEquals("bytes 4-9/10", part.getHeaderField("Content-Range"));
            assertEquals("456789", read(part.getInputStream()));

            // The checksum is computed from the path with "x" appended, so it does not match the
            // real path and the request gets 403.
            assertEquals(403, open(url + HTTPDService.checksum(path + "x"), null).getResponseCode());
        } finally {
            // The service is destroyed and the file deleted even when an assertion fails.
            service.destroy();
            file.delete();
        }
    }

    /**
     * openConnection does not send anything. The request goes out when the response code or stream
     * is first read, so the Range header can still be set here.
     */
    private static HttpURLConnection open(String url, String range) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        return connection;
    }

    private static String read(InputStream in) throws Exception {
        return new String(in.readAllBytes(), "UTF-8");
    }
}
