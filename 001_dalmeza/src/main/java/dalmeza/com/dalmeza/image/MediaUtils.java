/*
 * Static helpers for a media player and its cast link: window brightness, screen size and
 * orientation, media type detection by file extension, rewriting of media URIs and Cast MediaInfo
 * objects for streaming, local IP lookup, time formatting and an HTTP fetch with basic
 * authentication. A media path flows through getMediaType into getMimeType and through toFileUri,
 * buildStreamUri or buildLocalUri, and the with* methods rebuild MediaInfo objects around the
 * rewritten URLs. The Point in defaultSize is the one object whose contents change after loading;
 * updateScreenSize fills it and getDefaultSize hands it out.
 */
package dalmeza.com.dalmeza.image;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.images.WebImage;

import dalmeza.com.dalmeza.httpd.HTTPDService;
import dalmeza.com.dalmeza.playback.DalmeZaService;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class MediaUtils {

    /**
     * Shared screen size in pixels. It stays at -1 by -1 until updateScreenSize writes the current
     * display size into this same Point.
     */
    private static Point defaultSize = new Point(-1,-1);

    /**
     * Asset file names under album_art that the get*ArtUri methods choose from by hashing the
     * path, so a given path always gets the same picture.
     */
    static String musicArtNames[] = {"clef.jpg", "disc.jpg", "music_artist.jpg", "music_notes.jpg", "music_notes2.jpg"};
    static String filmArtNames[] = {"film.jpg"};
    static String pictureArtNames[] = {"picture.jpg"};

    /**
     * Reports support whatever context is given.
     */
    public static boolean isSupported(Context ctx){
        return true;
    }

    /**
     * Returns the window's own brightness override. A negative value, the platform default, means
     * none has been set and the system setting applies.
     */
    public static float getBrightness(Activity parent) {
        final Window window = parent.getWindow();
        final LayoutParams layoutParams = window.getAttributes();
        return layoutParams.screenBrightness;
    }


    /**
     * Clamps the value before applying it. Anything at or below 0.05 becomes 0.05, so the screen
     * is never set fully dark, and anything above 1 becomes 1; for example, 1.4 is stored as 1. It
     * returns the value actually applied so callers can keep their own copy in step.
     */
    public static float setBrightness(Activity parent, float value) {
        final Window window = parent.getWindow();
        final LayoutParams layoutParams = window.getAttributes();
        if(value <= 0.05) value = 0.05f;
        if(value > 1.0) value = 1;
        layoutParams.screenBrightness = value;
        // Setting the field alone changes nothing; the window only picks up the new brightness
        // when the attributes are written back.
        window.setAttributes(layoutParams);
        return value;
    }

    /**
     * Looks up the system navigation bar height dimension by name for the current orientation,
     * using the landscape entry for any orientation other than portrait. getIdentifier gives 0
     * when the platform has no such resource, and then 0 pixels is returned.
     */
    public static int getNavigationBarHeight(Context activity) {
        Resources resources = activity.getResources();
        int orientation = activity.getResources().getConfiguration().orientation;
        int resourceId = 0;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        }else{
            resourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
        }
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    /**media types*/
    public static final int MEDIA_UNKNOWN = 0;
    public static final int MEDIA_VIDEO = 1;
    public static final int MEDIA_AUDIO = 2;
    public static final int MEDIA_IMAGE = 3;
    public static final int MEDIA_PLAYLIST = 4;
    public static final int MEDIA_SUBTITLE = 5;


    /**
     * Classifies a file name or URI string only by how it ends, after lower-casing, so "Song.MP3"
     * gives MEDIA_AUDIO. The groups are checked in the order audio, video, image, playlist,
     * subtitle, and the first match wins; anything else stays MEDIA_UNKNOWN. No dot is required
     * before the ending.
     */
    public static int getMediaType(String file){
        int mediaType = MEDIA_UNKNOWN;
        String fileNameLowerCase = file.toLowerCase();
        if(fileNameLowerCase.endsWith("mp3") || fileNameLowerCase.endsWith("wma") ||
                fileNameLowerCase.endsWith("wav") || fileNameLowerCase.endsWith("m4a") ||
                fileNameLowerCase.endsWith("mp2") || fileNameLowerCase.endsWith("ac3")){
            //audio file extensions
            mediaType = MEDIA_AUDIO;
        }else if(fileNameLowerCase.toLowerCase().endsWith("mp4") || fileNameLowerCase.toLowerCase().endsWith("avi") ||
                fileNameLowerCase.toLowerCase().endsWith("rmvb") || fileNameLowerCase.toLowerCase().endsWith("3gp") ||
                fileNameLowerCase.toLowerCase().endsWith("mkv") || fileNameLowerCase.toLowerCase().endsWith("divx") ||
                fileNameLowerCase.toLowerCase().endsWith("flv") || fileNameLowerCase.toLowerCase().endsWith("mpg") ||
                fileNameLowerCase.toLowerCase().endsWith("mpeg") || fileNameLowerCase.toLowerCase().endsWith("m4v") ||
                fileNameLowerCase.toLowerCase().endsWith("ts") || fileNameLowerCase.toLowerCase().endsWith("wmv") ||
                fileNameLowerCase.toLowerCase().endsWith("mov") || fileNameLowerCase.toLowerCase().endsWith("vid") ||
                fileNameLowerCase.toLowerCase().endsWith("vob") || fileNameLowerCase.toLowerCase().endsWith("webm")){
            //video file extensions
            mediaType = MEDIA_VIDEO;
        }else if(fileNameLowerCase.toLowerCase().endsWith("jpg") || fileNameLowerCase.toLowerCase().endsWith("png") ||
                fileNameLowerCase.toLowerCase().endsWith("bmp") || fileNameLowerCase.toLowerCase().endsWith("gif") ||
                fileNameLowerCase.toLowerCase().endsWith("tiff")){
            //image file extensions
            mediaType = MEDIA_IMAGE;
        }else if(fileNameLowerCase.toLowerCase().endsWith("m3u") ){
            //playlist file extensions
            mediaType = MEDIA_PLAYLIST;
        }
        else if(fileNameLowerCase.toLowerCase().endsWith("srt") ){
            //subtitle file extensions
            mediaType = MEDIA_SUBTITLE;
        }
        return mediaType;
    }

    /**
     * Picks a mime type from the file extension of the uri, falling back to the given one.
     */
    public static String getMimeType(Uri uri, String mimeType){
        // Only video, audio and image results replace the given type, each with one fixed mime
        // string whatever the actual extension. Playlist, subtitle and unknown results return the
        // caller's mimeType unchanged; for example, "x.srt" with "text/plain" stays "text/plain".
        switch (getMediaType(uri.toString())){
            case MEDIA_VIDEO:
                mimeType = "video/mp4";
                break;
            case MEDIA_AUDIO:
                mimeType = "audio/mp3";
                break;
            case MEDIA_IMAGE:
                mimeType = "image/jpeg";
                break;
            default:
                break;
        }
        return mimeType;
    }

    public static Uri toFileUri(Uri path){
        if(path != null && path.getScheme() != null && path.getScheme().equals("device")){
            Uri.Builder builder = path.buildUpon();
            builder.scheme("file");
            path = builder.build();
        }
        return path;
    }


    /**
     * Turns a URI into one a remote player can fetch. When media is given, a vlc URI becomes an
     * RTSP URL on the host stored under VLC_HOST in the media's custom data. A device URI becomes
     * a request to the local HTTP server at httpAddress, and everything else, including a vlc URI
     * with null media, comes back unchanged.
     */
    public static Uri buildStreamUri(Uri path, MediaInfo media, String mimeType, String httpAddress){
        if(path != null && path.getScheme() != null){
            if(path.getScheme().equals("vlc") && media != null){
                JSONObject mediaData = media.getCustomData();
                try {
                    String host = mediaData.getString("VLC_HOST");
                    // The RTSP port is fixed here and is not read from the custom data.
                    int port =  5554;
                    path = Uri.parse("rtsp://" + host + ":"+port+"/vlcdirect.sdp");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(path.getScheme().equals("device")){
                path = Uri.parse(httpAddress).buildUpon().appendQueryParameter("mime",mimeType).appendQueryParameter("url", path.toString().substring(9)).appendQueryParameter("cs", HTTPDService.checksum(path.toString().substring(9))).build();
            }
        }
        return path;
    }

    /**
     * Works like buildStreamUri but for playback on this device. A vlc URI only has its scheme
     * changed to file, and no custom data is read. A device URI gets an empty path segment
     * appended to the server address before the same mime, url and cs query parameters.
     */
    public static Uri buildLocalUri(Uri path, String mimeType, String httpAddress){
        if(path != null && path.getScheme() != null){
            if(path.getScheme().equals("vlc")){
                Uri.Builder builder = path.buildUpon();
                builder.scheme("file");
                path = builder.build();
            }else if(path.getScheme().equals("device")){
                path = Uri.parse(httpAddress).buildUpon().appendPath("").appendQueryParameter("mime",mimeType).appendQueryParameter("url", path.toString().substring(9)).appendQueryParameter("cs", HTTPDService.checksum(path.toString().substring(9))).build();
            }
        }
        return path;
    }

    /**
     * Rebuilds a MediaInfo with a new content id, since the builder takes the id up front. The
     * text track style, metadata, custom data, stream type, content type, duration and tracks are
     * carried over from the source object.
     */
    public static MediaInfo withUrl(
            MediaInfo media,
            String url) {
        return new MediaInfo.Builder(url)
                .setTextTrackStyle(media.getTextTrackStyle())
                .setMetadata(media.getMetadata())
                .setCustomData(media.getCustomData())
                .setStreamType(media.getStreamType())
                .setContentType(media.getContentType())
                .setStreamDuration(media.getStreamDuration())
                .setMediaTracks(media.getMediaTracks())
                .build();
    }

    /**
     * Makes the same copy as withUrl, but keeps the content id and swaps in the given metadata.
     */
    public static MediaInfo withMetadata(
            MediaInfo media,
            MediaMetadata metadata) {
        return new MediaInfo.Builder(media.getContentId())
                .setTextTrackStyle(media.getTextTrackStyle())
                .setMetadata(metadata)
                .setCustomData(media.getCustomData())
                .setStreamType(media.getStreamType())
                .setContentType(media.getContentType())
                .setStreamDuration(media.getStreamDuration())
                .setMediaTracks(media.getMediaTracks())
                .build();
    }

    public static MediaInfo withResolvedUrl(MediaInfo media) {
        MediaInfo updatedMedia = null;
        if(media.getContentId().startsWith("vlc://")){
            JSONObject mediaData = media.getCustomData();
            try {
                String host = mediaData.getString("VLC_HOST");
                // port and password must be present even though only the host is used
                mediaData.getString("VLC_PORT");
                int rtspPort =  5554;
                mediaData.getString("VLC_HTTP_PASSWORD");
                updatedMedia = MediaUtils.withUrl(media, "rtsp://" + host + ":" + rtspPort + "/vlcdirect.sdp");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            updatedMedia = MediaUtils.withUrl(media, MediaUtils.toFileUri(Uri.parse(media.getContentId())).toString());
        }

        return updatedMedia;
    }

    /**
     * Prepares media for a remote receiver in two steps. First the content id is rewritten with
     * buildStreamUri; then every image URL in the metadata is rewritten the same way through
     * copyMetadata. The second step reads the metadata that withUrl carried over unchanged, and
     * that metadata must be present because copyMetadata reads from it directly.
     */
    public static MediaInfo withStreamUrls(
            MediaInfo media,
            String httpAddress) {
        MediaInfo updatedMedia = MediaUtils.withUrl(media, MediaUtils.buildStreamUri(Uri.parse(media.getContentId()), media, media.getContentType(),httpAddress).toString());
        updatedMedia = MediaUtils.withMetadata(updatedMedia, MediaUtils.copyMetadata(updatedMedia.getMetadata(), httpAddress));
        return updatedMedia;
    }

    /**
     * JSON field names read by fromJson.
     */
    private static final String KEY_CONTENT_ID = "contentId";
    private static final String KEY_STREAM_TYPE = "streamType";
    private static final String KEY_CONTENT_TYPE = "contentType";
    private static final String KEY_METADATA = "metadata";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_CUSTOM_DATA = "customData";
    private static final String KEY_TEXT_TRACK_STYLE = "textTrackStyle";
    private static final String KEY_METADATA_TYPE = "metadataType";

    /**
     * Playback process status enum {@code IDLE}.
     */
    private static final int STATUS_IDLE = 1;
    /**
     * Playback process status enum {@code PLAYING}.
     */
    private static final int STATUS_PLAYING = 2;
    /**
     * Playback process status enum {@code PAUSED}.
     */
    private static final int STATUS_PAUSED = 3;

    /**
     * Playback process status enum {@code BUFFERING}.
     */
    private static final int STATUS_BUFFERING = 4;

    /**
     * Builds a MediaInfo from a media JSON object. contentId, streamType and contentType are
     * required, and getString throws JSONException if any is absent. Metadata, duration, text
     * track style and custom data are optional and are set only when present.
     */
    public static MediaInfo fromJson(JSONObject json) throws JSONException {

        String contentId = json.getString(KEY_CONTENT_ID);
        int streamType;

        String streamTypeStr = json.getString(KEY_STREAM_TYPE);
        // Any stream type text other than NONE, BUFFERED or LIVE maps to STREAM_TYPE_INVALID
        // instead of failing. The comparison is case-sensitive, so lower-case forms map there too.
        if ("NONE".equals(streamTypeStr)) {
            streamType = MediaInfo.STREAM_TYPE_NONE;
        } else if ("BUFFERED".equals(streamTypeStr)) {
            streamType = MediaInfo.STREAM_TYPE_BUFFERED;
        } else if ("LIVE".equals(streamTypeStr)) {
            streamType = MediaInfo.STREAM_TYPE_LIVE;
        } else  {
            streamType = MediaInfo.STREAM_TYPE_INVALID;
        }


        String contentType = json.getString(KEY_CONTENT_TYPE);
        MediaMetadata metadata = null;
        if (json.has(KEY_METADATA)) {
            JSONObject metadataJson = json.getJSONObject(KEY_METADATA);
            // metadataType must sit inside the metadata object, because MediaMetadata needs its
            // type at construction, before readJson fills the fields.
            int metadataType = metadataJson.getInt(KEY_METADATA_TYPE);
            metadata = new MediaMetadata(metadataType);
            metadata.readJson(metadataJson);
        }

        // The duration arrives in seconds and is stored in milliseconds, so 12.5 becomes 12500. It
        // stays -1 when the key is missing or null, or when the number read is NaN or infinite.
        long duration = -1;
        if (json.has(KEY_DURATION) && !json.isNull(KEY_DURATION)) {
            double durationInSeconds = json.optDouble(KEY_DURATION, 0);
            if (!Double.isNaN(durationInSeconds) && !Double.isInfinite(durationInSeconds)) {
                duration = (long) (1000 * durationInSeconds);
            }
        }

        TextTrackStyle textTrackStyle = null;
        if (json.has(KEY_TEXT_TRACK_STYLE)) {
            JSONObject textTrackStyleJson = json.getJSONObject(KEY_TEXT_TRACK_STYLE);
            textTrackStyle = new TextTrackStyle();
            textTrackStyle.readJson(textTrackStyleJson);
        }

        // optJSONObject gives null when customData is absent or not an object, and null fields are
        // simply left unset on the builder below.
        JSONObject customData = json.optJSONObject(KEY_CUSTOM_DATA);
        MediaInfo.Builder mediaInfoBuilder =
                new MediaInfo.Builder(contentId);
        mediaInfoBuilder.setStreamType(streamType);
        mediaInfoBuilder.setStreamDuration(duration);
        mediaInfoBuilder.setContentType(contentType);

        if (customData != null) {
            mediaInfoBuilder.setCustomData(customData);
        }

        if (metadata != null) {
            mediaInfoBuilder.setMetadata(metadata);
        }

        if (textTrackStyle != null) {
            mediaInfoBuilder.setTextTrackStyle(textTrackStyle);
        }

        return mediaInfoBuilder.build();
    }



    /**
     * Builds fresh metadata of the same media type holding only the title, album title, artist and
     * images; every other key of the source is dropped. Each image URL passes through
     * buildStreamUri with no MediaInfo and an image/jpeg type. Device images become requests to
     * the server at httpAddress, while vlc and other URLs keep their value.
     */
    public static MediaMetadata copyMetadata(MediaMetadata metadata, String httpAddress){

        MediaMetadata newMetadata = new MediaMetadata(metadata.getMediaType());
        newMetadata.putString(MediaMetadata.KEY_TITLE, metadata.getString(MediaMetadata.KEY_TITLE));
        newMetadata.putString(MediaMetadata.KEY_ALBUM_TITLE, metadata.getString(MediaMetadata.KEY_ALBUM_TITLE));
        newMetadata.putString(MediaMetadata.KEY_ARTIST, metadata.getString(MediaMetadata.KEY_ARTIST));
        for(WebImage webImage : metadata.getImages()){
            newMetadata.addImage(new WebImage(MediaUtils.buildStreamUri(webImage.getUrl(), null, "image/jpeg", httpAddress)));
        }
        return newMetadata;
    }

    // Status message Json fields
    private static final String KEY_CURRENT_TIME = "currentTime";
    private static final String KEY_PLAYER_STATE = "playerState";
    private static final String KEY_SESSION_ID = "mediaSessionId";
    private static final String KEY_PLAYBACK_RATE = "playbackRate";

    /**
     * Builds a MediaStatus from a hand-made status JSON object. The position is given in
     * milliseconds and sent in seconds, so 1500 becomes 1.5. state takes the STATUS_* values, and
     * any other number is reported as UNKNOWN. Returns null if building the JSON or the status
     * fails with JSONException.
     */
    public static MediaStatus buildStatusMessage(String mediaSessionId, long position, double playbackRate, int state)  {
        JSONObject statusMessage = new JSONObject();
        MediaStatus result = null;
        try {
            statusMessage.put(KEY_SESSION_ID, mediaSessionId);
            statusMessage.put(KEY_CURRENT_TIME, position/1000.0d);
            statusMessage.put(KEY_PLAYBACK_RATE, playbackRate);

            switch (state){
                case STATUS_BUFFERING:
                    statusMessage.put(KEY_PLAYER_STATE, "BUFFERING");
                    break;
                case STATUS_PAUSED:
                    statusMessage.put(KEY_PLAYER_STATE, "PAUSED");
                    break;
                case STATUS_PLAYING:
                    statusMessage.put(KEY_PLAYER_STATE, "PLAYING");
                    break;
                case STATUS_IDLE:
                    statusMessage.put(KEY_PLAYER_STATE, "IDLE");
                    break;
                default:
                    statusMessage.put(KEY_PLAYER_STATE, "UNKNOWN");

            }

            result = new MediaStatus(statusMessage);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Finds this device's address as seen from the network. While DalmeZaService reports an active
     * status, it opens a TCP socket to the service host and port and takes the local end's
     * address, which is the address on the route to that host. Otherwise, or after an IOException
     * there, it returns the first non-loopback interface address without a colon, which skips IPv6
     * text forms. It returns null if none is found.
     */
    public static String getLocalIp(){
        try {
            if(DalmeZaService.getStatus().isActive()){
                Socket socket = new Socket(DalmeZaService.getHost(), Integer.parseInt(DalmeZaService.getPort()));
                InetAddress myAddress = socket.getLocalAddress();
                // The socket serves only to learn the local address and is closed right away.
                socket.close();
                if(myAddress.getHostAddress() != null){
                    return myAddress.getHostAddress();
                }
            }
        } catch (IOException e) {

        }

        Enumeration<NetworkInterface> nets = null;
        try {
            nets = NetworkInterface.getNetworkInterfaces();
                    for (NetworkInterface netint : Collections.list(nets))
                        for (InetAddress inetAddress : Collections.list(netint.getInetAddresses())) {
                            if(!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":")){
                                return inetAddress.getHostAddress();
                            }
                        }
        } catch (SocketException e) {
        }


        return null;
    }

    /**
     * Lists the private IPv4 addresses of this device. An IOException, such as a
     * dalmeza.localAddress value that does not resolve, gives an empty list. Otherwise, every
     * non-loopback address without a colon is checked against the three private ranges below and
     * kept in interface order.
     */
    public static List getLocalIpAddresses() {
        ArrayList addresses = new ArrayList<InetAddress>();
        Enumeration<NetworkInterface> interfaces = null;
        try {
            // The system property dalmeza.localAddress, when set, is the only local address.
            if (System.getProperty("dalmeza.localAddress") != null) {
                addresses.add(InetAddress.getByName(System.getProperty("dalmeza.localAddress")));
                return addresses;
            }
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (IOException e) {
            return addresses;
        }
        while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
            while (inetAddresses.hasMoreElements()) {
                InetAddress address = inetAddresses.nextElement();
                if (!address.isLoopbackAddress() && !address.getHostAddress().contains(":")) {
                    // getAddress gives the raw bytes in network order with the first byte first.
                    // Java bytes are signed, so each constant is cast to byte before comparing.
                    byte[] addressByteArray = address.getAddress();

                    //192.168.x.x
                    if(addressByteArray[0] == (byte) 0xc0 && addressByteArray[1] == (byte) 0xa8){
                        addresses.add(address);
                    }
                    //172.16.x.x - 172.31.x.x
                    else if(addressByteArray[0] == (byte) 0xac && addressByteArray[1] >= (byte) 0x10 && addressByteArray[1] <= (byte) 0x1f){
                        addresses.add(address);
                    }
                    //10.x.x.x
                    else if(addressByteArray[0] == (byte) 0x0a){
                        addresses.add(address);
                    }

                }
            }
        }
        return addresses;
    }


    /**
     * Refreshes the shared defaultSize in place, so callers already holding the Point from
     * getDefaultSize see the new values.
     */
    public static void updateScreenSize(Activity context){
        readScreenSize(context, defaultSize);
    }

    /**
     * Returns the shared Point itself rather than a copy, so any change a caller makes alters it
     * for everyone. It reads -1, -1 before the first updateScreenSize.
     */
    public static Point getDefaultSize() {
        return defaultSize;
    }

    /**
     * Writes the display size in pixels into the given point. Display.getSize only exists from
     * HONEYCOMB_MR2 on, so older releases use getWidth and getHeight. The log line prints both
     * readings side by side.
     */
    public static void readScreenSize(Activity context,Point point){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2){
            Display display = context.getWindowManager().getDefaultDisplay();
            point.set(display.getWidth(), display.getHeight());
        }else{
            context.getWindowManager().getDefaultDisplay().getSize(point);
        }
        Log.d("VLC", "SCREEN SIZE: " + point.x + ":" + point.y + "    -    "+  context.getWindowManager().getDefaultDisplay().getWidth() + ":" + context.getWindowManager().getDefaultDisplay().getHeight());

    }

    /**
     * Does the same reading as readScreenSize but into a new Point, leaving defaultSize alone.
     */
    public static Point getScreenSize(Activity context){
        Point result = new Point();
        readScreenSize(context, result);
        return result;
    }


    /**
     * Formats a signed millisecond count as [h:]mm:ss and drops fractions of a second. The parts
     * are computed from the absolute value, and a minus sign goes in front at the end. For
     * example, 3725000 gives 1:02:05 and -65000 gives -01:05; hours are never padded.
     */
    public static String formatMillis(int ms) {
        String text = "";
        int absMs = Math.abs(ms);

        int hours = absMs / (3600 * 1000);
        int remainder = absMs % (3600 * 1000);
        int minutes = remainder / (60 * 1000);
        remainder = remainder % (60 * 1000);
        int seconds = remainder / 1000;

        if (hours > 0)
            text += hours + ":";

        if (minutes >= 0) {
            if (minutes > 9)
                text += minutes + ":";
            else
                text += "0" + minutes + ":";
        }

        if (seconds > 9)
            text += seconds;
        else
            text += "0" + seconds;

        if (ms < 0) {
            text = "-"+text;
        }
        return text;
    }

    /**
     * Formats a length in milliseconds with hours shown only when non-zero and unpadded, while
     * minutes and seconds always take two digits. For example, 65000 gives 01:05 and 3600000 gives
     * 1:00:00.
     */
    public static String formatDuration(long lengthMs) {
        long hours = lengthMs / (60 * 60 * 1000);
        long minutes = lengthMs % (60 * 60 * 1000) / (60 * 1000);
        long seconds = lengthMs % (60 * 60 * 1000) % (60 * 1000) / 1000;
        String durationText = "";
        String separator = "";
        if (hours > 0) {
            durationText = "" + hours;
            separator = ":";
        }
        if (minutes >= 10) {
            durationText += separator + minutes;
        } else {
            durationText += separator + "0" + minutes;
        }
        if (seconds >= 10) {
            durationText += ":" + seconds;
        } else {
            durationText += ":0" + seconds;
        }
        return durationText;
    }


    /**
     * return true if it is an url that comes from the local server
     * @param uri string containing the url
     * @return boolean
     */
    public static boolean isLocalServerUrl(String uri){
        // Builds the expected prefix from getLocalIp and port 4444 on every call, so each check
        // may open a socket or scan the network interfaces.
        return uri.toLowerCase().startsWith("http://" + getLocalIp() + ":4444");
    }

    /**
     * All three art methods pick a name by the absolute hash of the path modulo the array size and
     * return it as a device asset URI, which isDeviceAssetUri recognises. With one film name,
     * every path gets film.jpg.
     */
    public static String getFilmArtUri(String pathName){
        return "device:///android_asset/album_art/" + filmArtNames[Math.abs(pathName.hashCode())%filmArtNames.length];
    }

    public static String getPictureArtUri(String pathName){
        return "device:///android_asset/album_art/" + pictureArtNames[Math.abs(pathName.hashCode())%pictureArtNames.length];
    }

    /**
     * With five music names, the same path always yields the same one of the five, while different
     * paths spread across them.
     */
    public static String getMusicArtUri(String pathName){
        return "device:///android_asset/album_art/" + musicArtNames[Math.abs(pathName.hashCode())%musicArtNames.length];
    }

    /**
     * Fixes the activity to its current screen orientation. On JELLY_BEAN_MR2 and later, it
     * combines the display rotation with whether width exceeds height to pick one of four fixed
     * orientations, reverse ones included; for example, ROTATION_180 on a taller-than-wide display
     * gives REVERSE_PORTRAIT. Older releases only choose plain landscape or portrait from the
     * configuration.
     */
    public static void lockOrientation(Activity activity){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            int width = size.x;
            int height = size.y;

            switch (rotation) {
                case Surface.ROTATION_0:
                    if (width > height) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                    break;
                case Surface.ROTATION_180:
                    if (width > height) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    }
                    break;
                case Surface.ROTATION_90:
                    if (width > height) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    }
                    break;
                case Surface.ROTATION_270:
                // ROTATION_270 and any other rotation value share this branch.
                default:
                    if (width > height) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                    break;
            }
            activity.setRequestedOrientation(orientation);
        }else{
            if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else{
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public static void unlockOrientation(Activity activity){
        // Releases the lock set by lockOrientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * True for the asset URIs produced by the get*ArtUri methods; the match is case-sensitive.
     */
    public static boolean isDeviceAssetUri(String url){
        return url.startsWith("device:///android_asset/");
    }

    /**
     * Fetches a URL with an HTTP Basic Authorization header built from the password and returns
     * the body, status and WWW-Authenticate header as an HttpResponse. Status -2 means connecting
     * failed three times, and -1 means any other failure. A positive timeout applies to both
     * connecting and reading; zero or less keeps the connection defaults.
     */
    public static HttpResponse fetchWithAuth(String url, String password, int timeout) {

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();

            String credentials = "" + ":" + password;
            // The header is "Basic " followed by the Base64 text of the credentials string.
            String authHeader = "Basic "
                    + new String(Base64Encoder.encode(credentials.getBytes()));

            connection.setRequestProperty("Authorization", authHeader);
            if (timeout  > 0) {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
            }



            // connect() may throw a NullPointerException; retry up to three times
            int failedAttempts = 0;
            InputStream in = null;
            // A NullPointerException from connect or from reading the response code counts as a
            // failed attempt and is followed by a short pause; any other exception leaves the loop
            // for the catch blocks below. A success breaks out before the counter moves, so
            // reaching three means all three attempts failed.
            do {
                try {
                    connection.connect();
                    in = connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
                    break;
                } catch (NullPointerException e) {
                    try {
                        Thread.sleep(3);
                    }catch(InterruptedException ie){}
                }
                failedAttempts++;
            } while (failedAttempts < 3);
            if (failedAttempts >= 3) {
                return new HttpResponse("", -2, null);
            }

            if (in != null) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(in));
                String strLine = null;
                StringBuffer stringBuffer = new StringBuffer();

                // readLine strips line endings, so the body lines are joined without newlines.
                while (( strLine = reader.readLine()) != null) {
                    stringBuffer.append(strLine);
                }
                reader.close();

                in.close();

                String body = stringBuffer.toString();
                int httpStatus = connection.getResponseCode();
                String wwwAuthenticate = connection
                        .getHeaderField("WWW-Authenticate");

                connection.disconnect();
                return new HttpResponse(body, httpStatus,
                        wwwAuthenticate);
            }
        } catch (FileNotFoundException e) {
            // A FileNotFoundException still leaves a status to report, so the response code and
            // WWW-Authenticate header are read from the connection. If reading the code fails too,
            // -1 is used.
            e.printStackTrace();
            try {
                return new HttpResponse("", connection.getResponseCode(), connection.getHeaderField("WWW-Authenticate"));
            } catch (IOException e1) {
                return new HttpResponse("", -1, connection.getHeaderField("WWW-Authenticate"));
            }
        } catch (Exception e) {
            // Any other exception is printed, and the method falls through to the -1 response.
            e.printStackTrace();
        } finally {
            // Closes the connection and its streams on every path, a failed read included.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new HttpResponse("", -1, null);
    }
}
