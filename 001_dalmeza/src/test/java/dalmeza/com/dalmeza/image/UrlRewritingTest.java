/*
 * Checks that MediaUtils turns media addresses into what each player can open. Files on the phone
 * become URLs on the app's HTTP server, carrying the path, mime type and checksum. Addresses with
 * the vlc scheme become VLC's RTSP stream, built from the host in the item's custom data, or a
 * local file URI. HTTP addresses pass through unchanged. media() builds the MediaInfo that the
 * rewrite helpers read.
 */
package dalmeza.com.dalmeza.image;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import dalmeza.com.dalmeza.httpd.HTTPDService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How media urls are rewritten for each player: the phone's own files become urls of the app's
 * server, VLC files become VLC's rtsp stream or local files.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlRewritingTest {
    /**
     * There is no trailing slash. The stream URLs join the query on directly, and the local URLs
     * add a "/".
     */
    private static final String SERVER = "http://127.0.0.1:26458";

    /**
     * Custom data carries the VLC host, port and password, which the RTSP rewrite reads. The
     * content type is always video/mp4.
     */
    private static MediaInfo media(String url, String image) throws Exception {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        metadata.putString(MediaMetadata.KEY_TITLE, "Title");
        metadata.addImage(new WebImage(Uri.parse(image)));
        return new MediaInfo.Builder(url).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType("video/mp4")
                .setMetadata(metadata).setCustomData(new JSONObject().put("VLC_HOST", "127.0.0.1")
                        .put("VLC_PORT", "8080").put("VLC_HTTP_PASSWORD", "vlcdirect")).build();
    }

    @Test
    public void phoneFilesBecomeServerUrlsWithTheirChecksum() throws Exception {
        String cs = HTTPDService.checksum("/sdcard/My Film.mp4");
        // Slashes in the path are encoded as %2F and the space as %20. The checksum is of the
        // plain path without the scheme.
        assertEquals(SERVER + "?mime=video%2Fmp4&url=%2Fsdcard%2FMy%20Film.mp4&cs=" + cs,
                MediaUtils.buildStreamUri(Uri.parse("device:///sdcard/My Film.mp4"), null, "video/mp4", SERVER).toString());
        // The same path through buildLocalUri differs only in the "/" before the query.
        assertEquals(SERVER + "/?mime=video%2Fmp4&url=%2Fsdcard%2FMy%20Film.mp4&cs=" + cs,
                MediaUtils.buildLocalUri(Uri.parse("device:///sdcard/My Film.mp4"), "video/mp4", SERVER).toString());

        // Both the content and the image are rewritten, and the metadata title is kept.
        MediaInfo cast = MediaUtils.withStreamUrls(media("device:///sdcard/My Film.mp4", "device:///sdcard/cover.jpg"), SERVER);
        assertEquals(SERVER + "?mime=video%2Fmp4&url=%2Fsdcard%2FMy%20Film.mp4&cs=" + cs, cast.getContentId());
        assertEquals("Title", cast.getMetadata().getString(MediaMetadata.KEY_TITLE));
        // The image gets image/jpeg from its .jpg extension, not the item's video/mp4.
        assertEquals(SERVER + "?mime=image%2Fjpeg&url=%2Fsdcard%2Fcover.jpg&cs=" + HTTPDService.checksum("/sdcard/cover.jpg"),
                cast.getMetadata().getImages().get(0).getUrl().toString());
        // An http address is returned as it is.
        assertEquals("http://host/a.mp4", MediaUtils.withStreamUrls(media("http://host/a.mp4", "http://host/a.jpg"), SERVER).getContentId());
    }

    @Test
    public void vlcFilesBecomeTheRtspStreamOrLocalFiles() throws Exception {
        MediaInfo vlc = media("vlc:///home/user/film.mkv", "http://127.0.0.1:8080/art");
        // The host comes from the item's custom data, so buildStreamUri needs the MediaInfo as
        // well as the URI.
        assertEquals("rtsp://127.0.0.1:5554/vlcdirect.sdp", MediaUtils.buildStreamUri(Uri.parse(vlc.getContentId()), vlc, "video/mp4", SERVER).toString());
        assertEquals("rtsp://127.0.0.1:5554/vlcdirect.sdp", MediaUtils.withResolvedUrl(vlc).getContentId());
        // Passed to buildLocalUri, the same vlc address becomes a file URI with the same path.
        assertEquals("file:///home/user/film.mkv", MediaUtils.buildLocalUri(Uri.parse(vlc.getContentId()), "video/mp4", SERVER).toString());
        // A device address becomes a file URI. LocalPlaybackTest relies on this when it registers
        // media for the file form.
        assertEquals("file:///sdcard/a.mp3", MediaUtils.withResolvedUrl(media("device:///sdcard/a.mp3", "device:///x.jpg")).getContentId());
        // The uppercase .PNG still gets an image type, so extensions are matched without regard to
        // case. The expected type is image/jpeg.
        assertEquals("image/jpeg", MediaUtils.getMimeType(Uri.parse("device:///sdcard/p.PNG"), "x/y"));
        // An extension with no known type falls back to the second argument.
        assertEquals("x/y", MediaUtils.getMimeType(Uri.parse("device:///sdcard/list.m3u"), "x/y"));
    }
}
