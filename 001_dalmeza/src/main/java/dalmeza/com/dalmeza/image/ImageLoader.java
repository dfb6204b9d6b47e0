package dalmeza.com.dalmeza.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.RequestHandler;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images through Picasso. device:// uris are read as file://, video://<id> gives the
 * MediaStore thumbnail of that video, and with a password every http request carries Basic auth
 * with an empty user, as VLC's /art asks. One loader, with one Picasso, is kept per password; all
 * share one memory cache.
 */
public class ImageLoader {
    /**
     * The map is keyed by password, and HashMap accepts a null key, so the loader with no password
     * is stored like any other.
     */
    private static final Map<String, ImageLoader> loaders = new HashMap<String, ImageLoader>();
    /**
     * This cache is created by the first loader that is built and then reused by every later one,
     * so it is sized from that first context.
     */
    private static LruCache memoryCache;

    private final Picasso picasso;
    private final String password;

    private ImageLoader(Context context, String password) {
        this.password = password;
        // This check runs under getInstance's lock, because the private constructor is only called
        // from there, so two loaders can never each create a cache.
        if (memoryCache == null) {
            memoryCache = new LruCache(context);
        }
        picasso = new Picasso.Builder(context)
                .memoryCache(memoryCache)
                .downloader(new AuthDownloader(context, password))
                .addRequestHandler(new VideoThumbnailHandler(context))
                .build();
    }

    public static ImageLoader getInstance(Context context) {
        return getInstance(context, null);
    }

    public static synchronized ImageLoader getInstance(Context context, String password) {
        ImageLoader loader = loaders.get(password);
        if (loader == null) {
            // The application context is kept rather than the caller's, because the loader lives
            // on in a static map after any activity ends.
            loader = new ImageLoader(context.getApplicationContext(), password);
            loaders.put(password, loader);
        }
        return loader;
    }

    /**
     * Frees the decoded images held in memory; called as screens that show many images pause.
     */
    public static synchronized void clearCache() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
    }

    public RequestCreator load(Uri uri) {
        return picasso.load(MediaUtils.toFileUri(uri));
    }

    public RequestCreator load(String uri) {
        return load(Uri.parse(uri));
    }

    /**
     * Always false: this loader is the Picasso kind.
     */
    public boolean isImageLoader() {
        return false;
    }

    public String getPassword() {
        return password;
    }

    static class AuthDownloader extends UrlConnectionDownloader {
        private final String password;

        AuthDownloader(Context context, String password) {
            super(context);
            this.password = password;
        }

        @Override
        protected HttpURLConnection openConnection(Uri path) throws IOException {
            HttpURLConnection connection = super.openConnection(path);
            // The credential is ":" followed by the password, meaning an empty user name, and it
            // is Base64-encoded without line breaks.
            if (password != null) {
                connection.setRequestProperty("Authorization",
                        "Basic " + new String(Base64Encoder.encode((":" + password).getBytes())));
            }
            return connection;
        }
    }

    static class VideoThumbnailHandler extends RequestHandler {
        private final Context context;

        VideoThumbnailHandler(Context context) {
            this.context = context;
        }

        @Override
        public boolean canHandleRequest(Request data) {
            // Only uris with the video scheme come to this handler; all other uris go to Picasso's
            // own handlers.
            return "video".equals(data.uri.getScheme());
        }

        @Override
        public Result load(Request request, int networkPolicy) throws IOException {
            Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
                    Long.parseLong(request.uri.getAuthority()), MediaStore.Video.Thumbnails.MINI_KIND, null);
            if (thumbnail == null) {
                // A missing thumbnail is turned into an IOException, so Picasso treats it as a
                // failed load.
                throw new IOException("No thumbnail for " + request.uri);
            }
            return new Result(thumbnail, Picasso.LoadedFrom.DISK);
        }
    }
}
