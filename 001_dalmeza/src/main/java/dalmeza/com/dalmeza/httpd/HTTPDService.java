/*
 * Serves phone media over HTTP. onCreate starts a NanoHTTPD server on port 26458 whose serve
 * callback hands each request to this service's serve, and onDestroy stops that server. serve
 * answers 403 to any request whose cs parameter is not equal to checksum(url), then opens the path
 * as an asset or as a file. It replies 200 with the whole body, or 206 with one byte range and a
 * Content-Range header, and turns any IOException into 404.
 */
package dalmeza.com.dalmeza.httpd;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Runs the app's HTTP server on port 26458 while bound, so a VLC or Cast receiver can fetch the
 * phone's media. It serves /?mime=<type>&url=<path>&cs=<checksum>: a file of the phone, or an
 * asset when the path starts with /android_asset/, with byte ranges for seeking. A path is served
 * only with its checksum, which MediaUtils puts in the urls it makes; a wrong one is refused. The
 * system property dalmeza.localAddress, when set, is the one address it listens on.
 */
public class HTTPDService extends Service {
    /**
     * A url that starts with this prefix is opened from the assets with the prefix removed, so
     * /android_asset/intro.mp4 opens intro.mp4.
     */
    private static final String ASSET_PREFIX = "/android_asset/";

    private final IBinder binder = new Binder();
    private NanoHTTPD server;

    /**
     * The first 16 bytes of the path's SHA-256, in hex.
     */
    public static String checksum(String path) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(path.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            // Only the first 16 of the 32 digest bytes are used, at two lowercase hex digits each,
            // which gives a 32-character checksum.
            for (int i = 0; i < 16; i++) {
                hex.append(String.format("%02x", hash[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        server = new NanoHTTPD(System.getProperty("dalmeza.localAddress"), 26458) {
            @Override
            public Response serve(IHTTPSession session) {
                return HTTPDService.this.serve(session);
            }
        };
        try {
            // A failure to listen is only logged, so the service stays up with a server that never
            // started.
            server.start();
        } catch (IOException e) {
            Log.e("HTTPD", "Can't listen on port 26458", e);
        }
    }

    @Override
    public void onDestroy() {
        server.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        Map<String, String> parms = session.getParms();
        String path = parms.get("url");
        // A request with no cs at all, such as ?url=/sdcard/a.mp4, fails this equality in the same
        // way as a wrong cs.
        if (path == null || !checksum(path).equals(parms.get("cs"))) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.FORBIDDEN, NanoHTTPD.MIME_PLAINTEXT, "Forbidden");
        }
        try {
            InputStream in;
            long length;
            if (path.startsWith(ASSET_PREFIX)) {
                in = getAssets().open(path.substring(ASSET_PREFIX.length()));
                length = in.available();
            } else {
                in = new FileInputStream(path);
                length = new File(path).length();
            }
            String range = session.getHeaders().get("range");
            NanoHTTPD.Response response;
            if (range != null && range.startsWith("bytes=")) {
                // "bytes=first-", "bytes=first-last" or the suffix form "bytes=-count"
                String[] bounds = range.substring(6).split("-", -1);
                // With a length of 1000, "bytes=500-" gives 500..999, "bytes=200-299" gives
                // 200..299, "bytes=-100" gives 900..999, and "bytes=0-5000" is cut to 0..999.
                long first = bounds[0].isEmpty() ? length - Long.parseLong(bounds[1]) : Long.parseLong(bounds[0]);
                long last = bounds[0].isEmpty() || bounds[1].isEmpty() ? length - 1 : Math.min(Long.parseLong(bounds[1]), length - 1);
                // A start past the end, such as "bytes=1200-" on a 1000-byte body, makes first
                // greater than last, and the reply is 416 with a Content-Range naming the full
                // length.
                if (first < 0 || first > last) {
                    in.close();
                    response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE, NanoHTTPD.MIME_PLAINTEXT, "");
                    response.addHeader("Content-Range", "bytes */" + length);
                    return response;
                }
                // The stream is moved forward to the first wanted byte, and the response then
                // sends last - first + 1 bytes from that point.
                in.skip(first);
                response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.PARTIAL_CONTENT, parms.get("mime"), in, last - first + 1);
                response.addHeader("Content-Range", "bytes " + first + "-" + last + "/" + length);
            } else {
                response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, parms.get("mime"), in, length);
            }
            // This header is added to both the 200 and the 206 replies, so a client learns from
            // any reply that it may ask for ranges.
            response.addHeader("Accept-Ranges", "bytes");
            return response;
        } catch (IOException e) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not found");
        }
    }
}
