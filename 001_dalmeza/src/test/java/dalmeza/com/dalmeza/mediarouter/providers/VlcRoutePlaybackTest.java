package dalmeza.com.dalmeza.mediarouter.providers;

import static dalmeza.com.dalmeza.TestSupport.bind;
import static dalmeza.com.dalmeza.TestSupport.bindRouteProvider;
import static dalmeza.com.dalmeza.TestSupport.clearVlc;
import static dalmeza.com.dalmeza.TestSupport.route;
import static dalmeza.com.dalmeza.TestSupport.routeMenuItem;
import static dalmeza.com.dalmeza.TestSupport.vlcStatus;
import static dalmeza.com.dalmeza.TestSupport.waitFor;
import static dalmeza.com.dalmeza.TestSupport.wav;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.sun.net.httpserver.HttpServer;

import dalmeza.com.dalmeza.TestSupport;
import dalmeza.com.dalmeza.httpd.HTTPDService;
import dalmeza.com.dalmeza.mediarouter.providers.vlc.VLCDiscoveryService;
import dalmeza.com.dalmeza.playback.PlaybackStatus;
import dalmeza.com.dalmeza.playback.PlaylistEntry;
import dalmeza.com.dalmeza.playback.VlcRemote;
import dalmeza.com.dalmeza.ui.MyApplication;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The queue plays on the VLC route: VLC fetches the phone's files from the app's server, and
 * pause, resume, seek, previous, next and the move on at the end of an item show in VLC's status.
 * A play that VLC does not list fails.
 */
@RunWith(RobolectricTestRunner.class)
public class VlcRoutePlaybackTest {
    @After
    public void tearDown() {
        TestSupport.destroyAll();
    }

    static MediaInfo song(File file) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        metadata.putString(MediaMetadata.KEY_TITLE, file.getName());
        return new MediaInfo.Builder("device://" + file.getAbsolutePath()).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("audio/mp3").setMetadata(metadata).build();
    }

    /** True while VLC plays the file of that name. */
    static boolean vlcPlays(String name) {
        PlaybackStatus status = vlcStatus();
        // Looks up VLC's playlist entry whose id is the status's current index. The check holds
        // only while VLC plays, that entry exists and its uri contains the name; a null entry
        // (index not in the playlist) gives false.
        PlaylistEntry current = VlcRemote.fetchPlaylist("127.0.0.1", "8080", "vlcdirect", 2000).findById(status.getIndex());
        return status.isPlaying() && current != null && current.getUri().contains(name);
    }

    @Test
    public void queuePlaysOnTheVlcRoute() throws Exception {
        // Both files last 30 s, so the seek to 26000 ms further down leaves about 4 s before the
        // first item ends on its own.
        File first = wav("dalmeza-first.wav", 30);
        File second = wav("dalmeza-second.wav", 30);
        // Starts from an empty VLC, so an item left over from another test cannot satisfy
        // vlcPlays.
        clearVlc();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        bind(app, VLCDiscoveryService.class);
        bindRouteProvider(app);
        bind(app, HTTPDService.class);
        MediaRouteManager manager = app.getPlaybackProvider();
        manager.setMenuItem(routeMenuItem(app));
        manager.startDiscovery();
        waitFor("VLC route", () -> route(app, "VLC_READY/127.0.0.1:8080/") != null);
        MediaRouter.getInstance(app).selectRoute(route(app, "VLC_READY/127.0.0.1:8080/"));
        assertTrue(manager.isVlcRoute());

        QueueHolder queue = manager.getPlaylist();
        queue.get(queue.add(song(first))).setImageLoader(manager.getImageLoader());
        queue.get(queue.add(song(second))).setImageLoader(manager.getImageLoader());
        // Starting at index 0 is what sends the first item to VLC; queuing alone plays nothing.
        manager.setIndex(0);
        waitFor("first plays", () -> vlcPlays("dalmeza-first.wav") && manager.isPlaying());

        manager.pause();
        waitFor("paused", () -> vlcStatus().isPaused() && manager.isPaused());
        manager.resume();
        waitFor("resumed", () -> vlcPlays("dalmeza-first.wav") && manager.isPlaying());
        // After this seek, nothing is called until the next wait: reaching index 1 is driven only
        // by the first item running out about 4 s later.
        manager.seekTo(26000);
        waitFor("seeked", () -> vlcStatus().getTime() >= 26000);

        waitFor("moved on to the second at the end", () -> queue.getCurrentIndex() == 1 && vlcPlays("dalmeza-second.wav"));
        // previous from index 1 goes back to 0, and next then returns to 1, each checked against
        // both the queue's index and VLC's current entry.
        manager.previous();
        waitFor("back to the first", () -> queue.getCurrentIndex() == 0 && vlcPlays("dalmeza-first.wav"));
        manager.next();
        waitFor("next", () -> queue.getCurrentIndex() == 1 && vlcPlays("dalmeza-second.wav"));
    }

    /** A VLC that takes the play request but lists no item after it: the route reports the failure. */
    @Test
    public void playThatVlcDoesNotListFails() throws Exception {
        // Port 0 lets the system pick a free port, read back below with getAddress().getPort().
        HttpServer vlc = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        vlc.createContext("/requests/status.xml", exchange -> {
            // Every status request gets the same stopped reply, and no playlist context exists, so
            // a play request can never be followed by a listed item.
            byte[] body = "<root><apiversion>3</apiversion><state>stopped</state><version>3.0.18</version></root>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        vlc.start();
        try {
            MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
            String host = "VLC_READY/127.0.0.1:" + vlc.getAddress().getPort() + "/";
            // The chosen port is written to VLC_HTTP_PORTS before discovery starts, so discovery
            // looks for a VLC on that port rather than only on 8080.
            MyApplication.getPreferences(app).edit().putString("VLC_HTTP_PORTS", "" + vlc.getAddress().getPort()).commit();
            bind(app, VLCDiscoveryService.class);
            bindRouteProvider(app);
            MediaRouteManager manager = app.getPlaybackProvider();
            manager.setMenuItem(routeMenuItem(app));
            manager.startDiscovery();
            waitFor("route of the VLC", () -> route(app, host) != null);
            MediaRouter.getInstance(app).selectRoute(route(app, host));

            // A one-slot array lets the callback, which runs on another thread, hand the message
            // back to the lambda that waitFor polls.
            String[] error = {null};
            route(app, host).sendControlRequest(new Intent(MediaControlIntent.ACTION_PLAY).addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                    .setDataAndType(Uri.parse("http://127.0.0.1:26458/song.mp3"), "audio/mp3"), new MediaRouter.ControlRequestCallback() {
                        @Override
                        public void onError(String message, Bundle data) {
                            error[0] = message;
                        }
                    });
            // The test passes once onError has given a non-null message; the finally block stops
            // the server even if this wait times out.
            waitFor("play fails", () -> error[0] != null);
        } finally {
            vlc.stop(0);
        }
    }
}
