package dalmeza.com.dalmeza.playback;

import android.graphics.Point;

import dalmeza.com.dalmeza.image.HttpResponse;
import dalmeza.com.dalmeza.image.MediaUtils;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * All state lives in static fields shared by every caller, so changing a setting such as
 * videoBitrate affects every later request built by any method.
 */
public class VlcRemote {
   private static VlcRemote instance = null;
   public static int timeout = 1000;
   public static int fps = 25;
   /**
    * Added as a caching option by playMedia and by the audio branch of playWithOptions only when
    * it is above zero; zero or less drops the option.
    */
   public static int fileCaching = 500;
   /**
    * The ttl option is appended whenever this differs from 128, so the default of 0 is always sent
    * explicitly.
    */
   public static int ttl = 0;
   public static int rtpPort = 5554;
   public static int cachedWidth = -1;
   /**
    * Stays at -1 until updateScreenSize stores MediaUtils.getDefaultSize(); the width and height
    * feed the canvas, fake-width and fake-height options.
    */
   public static int screenWidth = -1;
   public static int cachedHeight = -1;
   public static int screenHeight = -1;
   /**
    * Used as both the transcode video bitrate and the x264 vbv-maxrate, with vbv-bufsize set to
    * half of it: 1024 gives 512, and through integer division 1025 also gives 512.
    */
   public static int videoBitrate = 1024;
   public static int audioBitrate = 128;
   /**
    * When it is exactly "mp4a", the AAC low profile and no-mp4a-latm RTP options are added as
    * well.
    */
   public static String audioCodec = "mp4a";
   /**
    * Read only by playMedia's video branch, for ts, mov and mkv files.
    */
   public static boolean audioPassthrough = false;
   public static int rtpCaching = 2000;

   public static final String[] aspectRatios = { "DEFAULT", "FULL SCREEN", "1:1", "4:3", "5:4", "16:9", "16:10", "221:100", "235:100", "239:100" };

   /**
    * Enqueues without starting playback, then reads the playlist back. fetchPlaylist drops entries
    * whose URI MediaUtils.isLocalServerUrl accepts, so the returned entry is the last one
    * remaining, taken to be the item just queued. The result is null when the filtered playlist is
    * empty.
    */
   public static PlaylistEntry enqueueMedia( String videoHost, String videoPort, String videoPassword, int apiVersion, String browsePath, String typeCheckUri, int timeout ) {
      updateScreenSize();
      // API versions 2 and 3 share one path. Any other enqueues nothing, but the playlist is still
      // fetched.
      switch ( apiVersion ) {
         case 1: {
            enqueue( videoHost, videoPort, videoPassword, browsePath, typeCheckUri, timeout );
            break;
         }
         case 2: {
            enqueueFile( videoHost, videoPort, videoPassword, browsePath, typeCheckUri, timeout );
            break;
         }
         case 3: {
            enqueueFile( videoHost, videoPort, videoPassword, browsePath, typeCheckUri, timeout );
            break;
         }
      }
      PlaylistModel newPlaylist = fetchPlaylist( videoHost, videoPort, videoPassword, timeout );
      if ( newPlaylist.isEmpty() ) {
         return null;
      }

      return newPlaylist.getItem( newPlaylist.getCount() - 1 ); // Get last item in the playlist.
   }

   public static PlaybackStatus togglePause( String videoHost, String videoPort, String videoPassword ) {
      // The simple commands pass a fixed 500 to fetchWithAuth instead of taking a timeout from the
      // caller.
      String urlString = String.format( "http://%s:%s/requests/status.xml?command=pl_pause", videoHost, videoPort );

      HttpResponse response = MediaUtils.fetchWithAuth( urlString, videoPassword, 500 );

      return parseStatus( response );
   }

   public static PlaybackStatus stop( String videoHost, String videoPort, String videoPassword ) {
      String urlString = String.format( "http://%s:%s/requests/status.xml?command=pl_stop", videoHost, videoPort );

      HttpResponse response = MediaUtils.fetchWithAuth( urlString, videoPassword, 500 );

      return parseStatus( response );
   }

   /**
    * Unlike playAndLink, this returns only the status of the play command; the playlist is not
    * read and currentItem is left as parseStatus set it.
    */
   public static PlaybackStatus play( String videoHost, String videoPort, String videoPassword, int apiVersion, String mediaUri, String subtitlePath ) {
      updateScreenSize();
      PlaybackStatus status = null;
      // Any other API version returns null.
      switch ( apiVersion ) {
         case 1:
            status = playMedia( videoHost, videoPort, videoPassword, mediaUri, subtitlePath );
            break;
         case 2:
            status = playWithOptions( videoHost, videoPort, videoPassword, mediaUri, subtitlePath );
            break;
         case 3:
            status = playWithOptions( videoHost, videoPort, videoPassword, mediaUri, subtitlePath );
            break;
      }
      return status;
   }

   /**
    * Version 1 judges the media type from typeCheckUri. Versions 2 and 3 pass vlcVersion so that
    * playUri can choose the form of the subtitle path. Any other version sends no play request and
    * leaves status null.
    */
   public static PlaybackStatus playAndLink( String videoHost, String videoPort, String videoPassword, int apiVersion, String vlcVersion, String mediaUri, String subtitlePath, String typeCheckUri, int timeout ) {
      updateScreenSize();
      PlaybackStatus status = null;

      switch ( apiVersion ) {
         case 1: {
            status = playWithSubtitle( videoHost, videoPort, videoPassword, mediaUri, subtitlePath, typeCheckUri, timeout );
            break;
         }
         case 2: {
            status = playUri( videoHost, videoPort, videoPassword, vlcVersion, mediaUri, subtitlePath, typeCheckUri, timeout );
            break;
         }
         case 3: {
            status = playUri( videoHost, videoPort, videoPassword, vlcVersion, mediaUri, subtitlePath, typeCheckUri, timeout );
            break;
         }
      }

      // The playlist is read even when no play request was sent. An empty filtered playlist forces
      // a null result even if the play command succeeded.
      PlaylistModel newPlaylist = fetchPlaylist( videoHost, videoPort, videoPassword, timeout );

      if ( newPlaylist.isEmpty() ) {
         status = null;
      }
      else {

         PlaylistEntry playlistItem = newPlaylist.getItem( newPlaylist.getCount() - 1 );

         if ( status != null ) {
            // The subtitle tracks reported in the play reply are copied onto the last playlist
            // entry, the one taken as just started, so the entry keeps them after this status is
            // discarded.
            playlistItem.setSubtitleTracks( status.getSubtitleTracks() );
            status.currentItem = playlistItem;
         }
      }

      return status;
   }

   public static PlaybackStatus seek( String videoHost, String videoPort, String videoPassword, String stringTime, int timeout ) {
      // Only percent signs are escaped: "50%" becomes "50%25", so the server reads a literal
      // percent sign. Other characters in stringTime go into the query unencoded.
      stringTime = stringTime.replace( "%", "%25" );
      String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml?command=seek&val=" + stringTime;
      HttpResponse response = MediaUtils.fetchWithAuth( urlString, videoPassword, timeout );

      return parseStatus( response );
   }

   /**
    * Builds one space-separated input string in which the media path is followed by colon-prefixed
    * VLC options, chooses a transcode-to-RTP chain by media type, and sends it with in_play.
    * subtitlePath must not be null, because it is read even when it is not used.
    */
   private static PlaybackStatus playMedia( String videoHost, String videoPort, String videoPassword, String browsePath, String subtitlePath ) {
      // Backslashes are doubled before the type check and before the path appears in any option,
      // so C:\a\b.avi is written as C:\\a\\b.avi.
      browsePath = browsePath.replace( "\\", "\\\\" );
      subtitlePath = subtitlePath.replace( "\\", "\\\\" );
      String options;
      if ( MediaUtils.getMediaType( browsePath ) == MediaUtils.MEDIA_IMAGE ) {
         String mediaPath = "fake://";

         options = mediaPath + " :sout-transcode-venc=x264 :sout-x264-profile=baseline :sout-x264-keyint=15 :sout-x264-bframes=0 :no-sout-x264-cabac :sout-x264-ref=1 :no-sout-x264-interlaced :sout-x264-vbv-maxrate=256 :sout-x264-vbv-bufsize=128 :sout-x264-aq-mode=0 :no-sout-x264-mbtree :sout-x264-partitions=none :no-sout-x264-weightb :sout-x264-weightp=0 :sout-x264-me=dia :sout-x264-subme=0 :no-sout-x264-mixed-refs :no-sout-x264-8x8dct :sout-x264-trellis=0 :sout-x264-level=3" +
            " :sout-transcode-vcodec=h264 :sout-transcode-vb=256 :sout-transcode-fps=15 :sout-transcode-vfilter=canvas{width=" + screenWidth + ",height=" + screenHeight + ",padd} :no-sout-audio :fake-file=" + browsePath + " :fake-width=" + screenWidth + " :fake-height=" + screenHeight + " :fake-keep-ar :sout-rtp-sdp=rtsp://0.0.0.0:" + rtpPort +
            "/vlcdirect.sdp :no-sout-rtp-sap :sout-keep :sout=#transcode:gather:rtp :meta-title=" + browsePath;

      } else if ( MediaUtils.getMediaType( browsePath ) == MediaUtils.MEDIA_AUDIO ) {
         // Audio is transcoded to stereo 44100 Hz with audioCodec at audioBitrate and sent over
         // RTP; no video options are added.
         String mediaPath = browsePath;
         if ( fileCaching > 0 ) {
            mediaPath += " :file-caching=" + fileCaching;
         }
         if ( ttl != 128 ) {
            mediaPath += " :ttl=" + ttl;
         }
         mediaPath += " :sout=#transcode:rtp :sout-rtp-sdp=rtsp://0.0.0.0:" + rtpPort + "/vlcdirect.sdp :sout-transcode-ab=" + audioBitrate + " :sout-transcode-acodec=" + audioCodec + " :sout-transcode-samplerate=44100 :sout-transcode-channels=2 :no-sout-rtp-sap :sout-keep ";
         if ( audioCodec.equals( "mp4a" ) ) {
            mediaPath += " :sout-ffmpeg-aac-profile=low :no-sout-rtp-mp4a-latm ";
         }
         mediaPath += " :meta-title=" + browsePath + " ";
         options = mediaPath;

      } else {
         // Video is transcoded to H.264 baseline with bitrate, fps and canvas taken from the
         // static fields. With 1024 and 25 the string holds vbv-maxrate=1024, vbv-bufsize=512,
         // vb=1024 and fps=25, and the canvas aspect is the screen's width:height, for example
         // 800:480.
         String mediaPath = browsePath;
         if ( fileCaching > 0 ) {
            mediaPath += " :file-caching=" + fileCaching;
         }
         if ( ttl != 128 ) {
            mediaPath += " :ttl=" + ttl;
         }
         mediaPath += " :sout=#transcode:rtp";
         mediaPath += " :sout-rtp-sdp=rtsp://0.0.0.0:" + rtpPort + "/vlcdirect.sdp :no-sout-x264-cabac";
         mediaPath += " :sout-rtp-caching=2000 :sout-transcode-venc=x264 :sout-transcode-audio-sync :sout-x264-profile=baseline :sout-x264-keyint=50 :no-sout-x264-interlaced :sout-x264-ref=1 :sout-x264-vbv-maxrate=" + videoBitrate + " :sout-x264-vbv-bufsize=" +
            (videoBitrate / 2) + " :sout-x264-aq-mode=0 :sout-x264-partitions=none :sout-x264-weightp=0 :sout-x264-me=dia :sout-x264-subme=0 :no-sout-x264-8x8dct :sout-x264-level=1.3 :sout-transcode-vcodec=h264 :sout-transcode-vb=" +
            videoBitrate + " :sout-x264-trellis=0 :sout-transcode-vfilter=canvas{width=" + screenWidth + ",height=" + screenHeight + ",aspect=" + screenWidth + ":" + screenHeight + ",padd} :sout-transcode-fps=" + fps + "  :no-sout-rtp-sap :sout-transcode-soverlay :sout-keep :audio-desync=-50 :no-sout-x264-weightb :sout-x264-bframes=0 :no-sout-x264-mixed-refs :no-sout-x264-mbtree ";

         if ( audioCodec.equals( "mp4a" ) ) {
            mediaPath += " :no-sout-rtp-mp4a-latm :sout-ffmpeg-aac-profile=low ";
         }

         mediaPath += " :meta-title=" + browsePath + " ";

         // An empty subtitlePath adds no sub-file option; any other value, already
         // backslash-doubled, is appended as it stands.
         if ( !subtitlePath.equals( "" ) ) {
            mediaPath += " :sub-file=" + subtitlePath;
         }

         // Extensions are matched as bare suffixes. mp4, 3gp, rmvb and m4v add no audio options. A
         // "ts" file passes its audio through when passthrough is on; with it off it falls through
         // to the final else and gets full audio transcoding.
         if ( browsePath.toLowerCase().endsWith( "mp4" ) || browsePath.toLowerCase().endsWith( "3gp" ) || browsePath.toLowerCase().endsWith( "rmvb" ) || browsePath.toLowerCase().endsWith( "m4v" ) ) {
            // No audio transcode options
         }
         else if ( browsePath.toLowerCase().endsWith( "flv" ) ) {
            // flv sets the audio codec but neither the bitrate nor the channel count.
            mediaPath += " :sout-transcode-acodec=" + audioCodec + " ";
         } else if ( browsePath.toLowerCase().endsWith( "ts" ) && audioPassthrough ) {
         }
         else if ( browsePath.toLowerCase().endsWith( "mov" ) ) {
            // mov and mkv add mono audio transcoding only when passthrough is off; when it is on
            // they add nothing.
            if ( !audioPassthrough ) {
               mediaPath += " :sout-transcode-acodec=" + audioCodec + " :sout-transcode-ab=" + audioBitrate + " :sout-transcode-channels=1";
            }
         } else if ( browsePath.toLowerCase().endsWith( "mkv" ) ) {
            if ( !audioPassthrough ) mediaPath += " :sout-transcode-acodec=" + audioCodec + " :sout-transcode-ab=" + audioBitrate + " :sout-transcode-channels=1";
         } else
            mediaPath += " :sout-transcode-acodec=" + audioCodec + " :sout-transcode-ab=" + audioBitrate + " :sout-transcode-channels=1 ";

         options = mediaPath;
      }

      // The whole string is encoded with the one-argument URLEncoder.encode, which uses the
      // platform default charset. The '+' it writes for spaces is turned back into %20, and each
      // encoded apostrophe %27 becomes a literal backslash-apostrophe. The 800 timeout is fixed.
      String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml?command=in_play&input=" + URLEncoder.encode( options ).replace( "+", "%20" ).replace( "%27", "\\'" );
      HttpResponse response = MediaUtils.fetchWithAuth( urlString, videoPassword, 800 );

      return parseStatus( response );
   }

   private static PlaybackStatus playWithSubtitle( String videoHost, String videoPort, String videoPassword, String browsePath, String subtitlePath, String typeCheckUri, int timeout ) {
      PlaybackStatus status;
      if ( MediaUtils.getMediaType( typeCheckUri ) == MediaUtils.MEDIA_IMAGE ) {
         browsePath = browsePath.replace( "\\", "\\\\" );
         String mediaPath = "fake://" + browsePath;

         mediaPath += " :sout-transcode-vfilter=canvas{width=" + screenWidth + ",height=" + screenHeight + ",padd} :no-sout-audio :fake-file=" + browsePath + " :fake-width=" + screenWidth + " :fake-height=" + screenHeight + " :fake-keep-ar :meta-title=" + browsePath;
         String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml?command=in_play&input=" + URLEncoder.encode( mediaPath ).replace( "+", "%20" ).replace( "%27", "\\'" );
         HttpResponse response = MediaUtils.fetchWithAuth( urlString, videoPassword, timeout );
         status = parseStatus( response );
      } else {
         // The subtitle is joined onto the input before backslashes are doubled, so both paths are
         // doubled together; subtitlePath is reused to hold the whole input string.
         if ( !subtitlePath.equals( "" ) ) {
            subtitlePath = browsePath + " :sub-file=" + subtitlePath;
         }
         else {
            subtitlePath = browsePath;
         }
         subtitlePath = subtitlePath.replace( "\\", "\\\\" );
         String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml?command=in_play&input=" + URLEncoder.encode( subtitlePath ).replace( "+", "%20" ).replace( "%27", "\\'" );
         HttpResponse response = MediaUtils.fetchWithAuth( urlString, videoPassword, timeout );
         status = parseStatus( response );
      }
      return status;
   }

   /**
    * Used for API versions 2 and 3 by playAndLink. It sends the media as the input parameter and
    * the subtitle as a separate option parameter.
    */
   public static PlaybackStatus playUri( String videoHost, String videoPort, String videoPassword, String vlcVersion, String mediaUri, String subtitlePath, String unusedUri, int timeout ) {
// Check os for files. Replace \ with /
      String mediaPath = mediaUri.replace( "\\", "/" );
      if ( mediaPath.startsWith( "http://" ) || mediaPath.startsWith( "https://" ) || mediaPath.startsWith( "rtsp://" ) || mediaPath.startsWith( "rtsp://" ) || (mediaPath.indexOf( ":" ) > 1 && mediaPath.indexOf( ":" ) < 6) )
      {
         try {
            mediaPath = URLEncoder.encode( mediaPath, "UTF-8" );
         } catch ( UnsupportedEncodingException e ) {
            e.printStackTrace();
         }
      }
      else {
         if ( !mediaPath.toLowerCase().startsWith( "file:///" ) ) {
            mediaPath = "file:///" + mediaPath;
         }
         mediaPath = fixUrlEncoding( URLEncoder.encode( mediaPath ), mediaPath ).replace( "+", "%20" );
      }

      String subOption = "";
      if ( !subtitlePath.equals( "" ) ) {
         if ( subtitlePath.startsWith( "file:///" ) ) {
            subtitlePath = subtitlePath.substring( 7 );
         }
         String fileStr = "file:///";
         if ( vlcVersion.startsWith( "2.1" ) || vlcVersion.startsWith( "2.2" ) || vlcVersion.startsWith( "3." ) ) {
            fileStr = "";
         }

         String subFileOption = "sub-file=" + fileStr + subtitlePath;
         // The option name and value are encoded together, so the '=' travels as %3D inside one
         // &option= parameter.
         subOption = "&option=" + fixUrlEncoding( URLEncoder.encode( subFileOption ), subFileOption ).replace( "+", "%20" );
      }

      String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml?command=in_play&input=" + mediaPath + subOption;

      HttpResponse response = MediaUtils.fetchWithAuth( urlString, videoPassword, timeout );

      return parseStatus( response );
   }

   /**
    * Takes the encoded form of original and escapes the percent signs of selected multi-byte UTF-8
    * sequences a second time, so that one decoding on the server still leaves them
    * percent-encoded. The table handles a fixed set of two-byte sequences: ä, written %C3%A4,
    * becomes %25C3%25A4. ASCII escapes such as %2F are left untouched.
    */
   private static String fixUrlEncoding( String encoded, String original ) {
      encoded = encoded
         .replace( "%C3%A4", "%25C3%25A4" ) // ä
         .replace( "%C3%AB", "%25C3%25AB" ) // ë
         .replace( "%C3%AF", "%25C3%25AF" ) // ï
         .replace( "%C3%B6", "%25C3%25B6" ) // ö
         .replace( "%C3%BC", "%25C3%25BC" ) // ü

         .replace( "%C3%B4", "%25C3%25B4" ) // ô
         .replace( "%C3%A2", "%25C3%25A2" ) // â
         .replace( "%C3%AA", "%25C3%25AA" ) // ê
         .replace( "%C3%AE", "%25C3%25AE" ) // î
         .replace( "%C3%BB", "%25C3%25BB" ) // û

         .replace( "%C3%82", "%25C3%2582" ) // Â
         .replace( "%C3%8A", "%25C3%258A" ) // Ê
         .replace( "%C3%8E", "%25C3%258E" ) // Î
         .replace( "%C3%94", "%25C3%2594" ) // Ô
         .replace( "%C3%9B", "%25C3%259B" ) // Û

         .replace( "%C3%84", "%25C3%2584" ) // Ä
         .replace( "%C3%8B", "%25C3%258B" ) // Ë
         .replace( "%C3%8F", "%25C3%258F" ) // Ï
         .replace( "%C3%96", "%25C3%2596" ) // Ö
         .replace( "%C3%9C", "%25C3%259C" ) // Ü

         .replace( "%C2%B4", "%25C2%25B4" ) // ´

         .replace( "%C3%A1", "%25C3%25A1" ) // á
         .replace( "%C3%A9", "%25C3%25A9" ) // é
         .replace( "%C3%AD", "%25C3%25AD" ) // í
         .replace( "%C3%B3", "%25C3%25B3" ) // ó
         .replace( "%C3%BA", "%25C3%25BA" ) // ú
         .replace( "%C3%81", "%25C3%2581" ) // Á
         .replace( "%C3%89", "%25C3%2589" ) // É
         .replace( "%C3%8D", "%25C3%258D" ) // Í
         .replace( "%C3%93", "%25C3%2593" ) // Ó
         .replace( "%C3%9A", "%25C3%259A" ) // Ú

         .replace( "%C3%80", "%25C3%2580" ) // À
         .replace( "%C3%88", "%25C3%2588" ) // È
         .replace( "%C3%8C", "%25C3%258C" ) // Ì
         .replace( "%C3%92", "%25C3%2592" ) // Ò
         .replace( "%C3%99", "%25C3%2599" ) // Ù
         .replace( "%C3%A0", "%25C3%25A0" ) // à
         .replace( "%C3%A8", "%25C3%25A8" ) // è
         .replace( "%C3%AC", "%25C3%25AC" ) // ì
         .replace( "%C3%B2", "%25C3%25B2" ) // ò
         .replace( "%C3%B9", "%25C3%25B9" ) // ù
         .replace( "%C3%B1", "%25C3%25B1" ) // ñ
         .replace( "%C3%91", "%25C3%2591" ) // Ñ

         .replace( "%C2%BF", "%25C2%25BF" ) // ¿
         .replace( "%C2%AA", "%25C2%25AA" ) // ª
         .replace( "%C2%BA", "%25C2%25BA" ) // º
         .replace( "%C2%B0", "%25C2%25B0" ) // °

         // Other
         .replace( "%C2%AC", "%25C2%25AC" ) // ¬
         .replace( "%C3%87", "%25C3%2587" ) // Ç
         .replace( "%C3%A7", "%25C3%25A7" ) // ç
         .replace( "%C8%A2", "%25C8%25A2" ) // Ȣ
      ;

// Convert other characters and change them as well.
      for ( int i = 0; i < original.length(); i++ ) {
         // Each character of original is encoded on its own to find its escape sequence inside
         // encoded. Characters from the table encode to six characters starting with %C and are
         // skipped here. The loop catches any sequence longer than six characters, meaning three
         // or more bytes, and two-byte sequences whose lead byte is D0 to DF.
         final String charStr = original.substring( i, i + 1 );
         String convChar = URLEncoder.encode( charStr );
         if ( convChar.length() > 6 || (convChar.length() == 6 && convChar.startsWith( "%D" )) ) {
            // With a UTF-8 default charset, € encodes to %E2%82%AC, nine characters, and every
            // copy of it in encoded becomes %25E2%2582%25AC. A repeat of the same character later
            // in original finds nothing left to replace, so no sequence is escaped twice. Two-byte
            // sequences with other lead bytes that are not in the table stay singly encoded.
            encoded = encoded.replace( convChar, convChar.replace( "%", "%25" ) );
         }
      }
      return encoded;
   }

   /**
    * Parses a browse.xml body with a namespace-aware SAX parser and FileListHandler, then sorts
    * the entries in their natural order. A null or empty body, or any failure while creating the
    * parser, parsing or sorting, gives an empty LinkedList rather than null.
    */
   public static List parseBrowseList( HttpResponse response ) {
      String xml = response.body;
      List fileList;
      if ( xml != null && !xml.equals( "" ) ) {

         // Create a SAX parser
         SAXParserFactory spf = SAXParserFactory.newInstance();
         spf.setNamespaceAware( true );
         SAXParser sp;
         try {
            sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // Do not resolve external entities of the received document
            try {
               // A parser that rejects either feature throws. The exception is ignored, so parsing
               // goes on with that parser's defaults.
               xr.setFeature( "http://xml.org/sax/features/external-general-entities", false );
               xr.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            } catch ( Exception ignored ) {
            }

            FileListHandler contentHandler = new FileListHandler();
            xr.setContentHandler( contentHandler );

            StringReader inputStream = new StringReader( xml );
            xr.parse( new InputSource( inputStream ) );
            fileList = contentHandler.entries;
            // Sorting in place needs the handler's entries to be mutually comparable; a
            // ClassCastException lands in the catch below and discards the whole list.
            Collections.sort( fileList );
         }
         catch ( Exception e ) {
            fileList = new LinkedList();
         }
      } else {
         fileList = new LinkedList();
      }

      return fileList;
   }

   /**
    * Copies MediaUtils.getDefaultSize() into the static screen fields. Each playback or enqueue
    * dispatcher calls it first, so the canvas and fake-size options use the current size.
    */
   private static void updateScreenSize() {
      Point screenSize = MediaUtils.getDefaultSize();
      screenWidth = screenSize.x;
      screenHeight = screenSize.y;
   }

   /**
    * The integer is sent as given, with no range check, and the reply is discarded.
    */
   public static void setVolume( String videoHost, String videoPort, String videoPassword, int volume ) {
      String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml?command=volume&val=" + volume;

      MediaUtils.fetchWithAuth( urlString, videoPassword, 500 );
   }

   public static void setAspectRatio( String videoHost, String videoPort, String videoPassword, String aspectRatio ) {
      // The ratio is encoded, so "16:9" goes out as 16%3A9. "FULL SCREEN" goes out as FULL+SCREEN,
      // because the one-argument encoder writes spaces as '+' and no %20 fix is made here.
      String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml?command=aspectratio&val=" + URLEncoder.encode( aspectRatio );

      MediaUtils.fetchWithAuth( urlString, videoPassword, 500 );
   }

   /**
    * The version 1 counterpart of playWithSubtitle. It builds the same input strings but sends
    * them with in_enqueue and no subtitle. The media type again comes from typeCheckUri, and the
    * reply is not parsed.
    */
   public static void enqueue( String videoHost, String videoPort, String videoPassword, String browsePath, String typeCheckUri, int timeout ) {
      if ( MediaUtils.getMediaType( typeCheckUri ) == MediaUtils.MEDIA_IMAGE ) {
         browsePath = browsePath.replace( "\\", "\\\\" );
         String mediaPath = "fake://" + browsePath;

         mediaPath += " :sout-transcode-vfilter=canvas{width=" + screenWidth + ",height=" + screenHeight + ",padd} :no-sout-audio :fake-file=" + browsePath + " :fake-width=" + screenWidth + " :fake-height=" + screenHeight + " :fake-keep-ar :meta-title=" + browsePath;
         String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml?command=in_enqueue&input=" + URLEncoder.encode( mediaPath ).replace( "+", "%20" ).replace( "%27", "\\'" );
         MediaUtils.fetchWithAuth( urlString, videoPassword, timeout );
      } else {
         browsePath = browsePath.replace( "\\", "\\\\" );
         String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml?command=in_enqueue&input=" + URLEncoder.encode( browsePath ).replace( "+", "%20" ).replace( "%27", "\\'" );
         MediaUtils.fetchWithAuth( urlString, videoPassword, timeout );
      }
   }

   /**
    * Returns the raw reply so that callers can inspect the status code and body themselves;
    * fetchStatusNow parses it.
    */
   public static HttpResponse fetchStatus( String videoHost, String videoPort, String videoPassword, int timeout ) {
      String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml" ;
      return MediaUtils.fetchWithAuth( urlString, videoPassword, timeout );
   }

   /**
    * A null path asks for the home directory through dir=~. Otherwise browsePath is appended as
    * the uri parameter without encoding, so it must already be URL-safe.
    */
   public static List browse( String videoHost, String videoPort, String videoPassword, String browsePath, int timeout ) {
      String urlString;
      if ( browsePath == null ) {
         urlString = "http://" + videoHost + ":" + videoPort + "/requests/browse.xml" + "?dir=~";
      } else {
         urlString = "http://" + videoHost + ":" + videoPort + "/requests/browse.xml" + "?uri=" + browsePath;
      }

      HttpResponse response = MediaUtils.fetchWithAuth( urlString, videoPassword, timeout );
      List fileList;
      // A statusCode of -1 from fetchWithAuth gives null. Callers can tell this case apart from an
      // empty directory or an unparsable reply, both of which give an empty list.
      if ( response.statusCode == -1 ) {
         fileList = null;
      } else {
         fileList = parseBrowseList( response );
      }

      return fileList;
   }

   /**
    * track is put into the query as given, without encoding.
    */
   public static void setSubtitleTrack( String videoHost, String videoPort, String videoPassword, String track ) {
      String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml?command=subtitle_track&val=" + track;
      MediaUtils.fetchWithAuth( urlString, videoPassword, 500 );
   }

   /**
    * Enqueue for API versions 2 and 3. The path is classified as a URL or a local path in the same
    * way as in playUri, but here remote URLs also pass through fixUrlEncoding, the encoding is
    * explicitly UTF-8, and apostrophes become backslash-apostrophe.
    */
   public static void enqueueFile( String videoHost, String videoPort, String videoPassword, String browsePath, String unusedUri, int timeout ) {
      String mediaPath = browsePath.replace( "\\", "/" );
      if ( mediaPath.startsWith( "http://" ) || mediaPath.startsWith( "https://" )  || mediaPath.startsWith( "rtsp://" ) || mediaPath.startsWith( "rtsp://" ) || (mediaPath.indexOf( ":" ) > 1 && mediaPath.indexOf( ":" ) < 6) )
      {
      }
      else {
         if ( !mediaPath.toLowerCase().startsWith( "file:///" ) ) {
            mediaPath = "file:///" + mediaPath;
         }
      }

      // If the UTF-8 encoding is unavailable, the exception is printed and the unencoded path is
      // sent.
      try {
         mediaPath = fixUrlEncoding( URLEncoder.encode( mediaPath, "utf-8" ), mediaPath ).replace( "+", "%20" ).replace( "%27", "\\'" );
      } catch ( UnsupportedEncodingException e ) {
         e.printStackTrace();
      }
         String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml?command=in_enqueue&input=" + mediaPath;

      MediaUtils.fetchWithAuth( urlString, videoPassword, timeout );
   }

   public static void toggleFullscreen( String videoHost, String videoPort, String videoPassword ) {
      String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml?command=fullscreen";

      MediaUtils.fetchWithAuth( urlString, videoPassword, 500 );
   }

   /**
    * Sends a plain status request and parses the reply in one round trip.
    */
   public static PlaybackStatus fetchStatusNow( String videoHost, String videoPort, String videoPassword, int timeout ) {
      HttpResponse response = fetchStatus( videoHost, videoPort, videoPassword, timeout );

      return parseStatus( response );
   }

   /**
    * Reads playlist.xml, parses it with PlaylistHandler, and copies over only the entries whose
    * uri MediaUtils.isLocalServerUrl rejects. It never returns null: a missing or empty body, or a
    * failure during parsing, gives an empty playlist, and an exception while copying keeps the
    * entries copied so far.
    */
   public static PlaylistModel fetchPlaylist( String videoHost, String videoPort, String videoPassword, int timeout ) {
      String urlString = "http://" + videoHost + ":" + videoPort + "/requests/playlist.xml";

      HttpResponse response = MediaUtils.fetchWithAuth( urlString, videoPassword, timeout );
      String xml = response.body;

      PlaylistModel playlist = new PlaylistModel();
      if ( xml != null && !xml.equals( "" ) ) {

         // Create a SAX parser
         SAXParserFactory spf = SAXParserFactory.newInstance();
         spf.setNamespaceAware( true );
         SAXParser sp;
         try {
            sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // Do not resolve external entities of the received document
            try {
               xr.setFeature( "http://xml.org/sax/features/external-general-entities", false );
               xr.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            } catch ( Exception ignored ) {
            }

            PlaylistHandler contentHandler = new PlaylistHandler();
            xr.setContentHandler( contentHandler );

            StringReader inputStream = new StringReader( xml );
            xr.parse( new InputSource( inputStream ) );
            MediaUtils.getLocalIp();

            for ( int i = 0; i < contentHandler.playlist.getCount(); i++ ) {
               PlaylistEntry playlistItem = contentHandler.playlist.getItem( i );
               if ( !MediaUtils.isLocalServerUrl( playlistItem.uri) ) playlist.addItem( playlistItem );
            }
         }
         catch ( Exception e ) {
         }
      }
      return playlist;
   }

   /**
    * Extracts fields from status.xml with regular expressions, taking the first match of each tag.
    * Missing tags keep their defaults: state STATE_CANNOT_CONNECT, volume, time, duration and
    * index 0, apiVersion 1 and version "unknown". The body must not be null.
    */
   private static PlaybackStatus parseStatus( HttpResponse response ) {
      // Group 1 is the text up to the first space, so "A B" yields "A".
      Pattern versionPattern = Pattern.compile( "<version>([^ ]*) ?([^<]*)</version>" );
      Pattern apiVersionPattern = Pattern.compile( "<apiversion>([^<]*)</apiversion>" );
      Pattern statePattern = Pattern.compile( "<state>([^<]*)</state>" );
      Pattern volumePattern = Pattern.compile( "<volume>([^<]*)</volume>" );
      Pattern lengthPattern = Pattern.compile( "<length>([^<]*)</length>" );
      Pattern timePattern = Pattern.compile( "<time>([^<]*)</time>" );
      Pattern positionPattern = Pattern.compile( "<position>([^<]*)</position>" );
      Pattern currentPlidPattern = Pattern.compile( "<currentplid>([^<]*)</currentplid>" );
      // The lazy .*? ends each category at its first closing tag. Without DOTALL, '.' does not
      // cross line breaks, so a category that spans several lines is not matched.
      Pattern categoryPattern = Pattern.compile( "(<category .*?</category>)" );
      // The dots around meta and filename accept either quote character; the group captures the
      // filename info text, which becomes the title.
      Pattern metaPattern = Pattern.compile( "<category name=.meta.>.*?<info name=.filename.>(.*?)</info>" );

      String statusXml = response.body;

      int state = PlaybackStatus.STATE_CANNOT_CONNECT; // Error
      int volume = 0;
      int time = 0;
      int apiVersion = 1;
      int index = 0;
      String version = "unknown";
      Matcher m = statePattern.matcher( statusXml );
      if ( m.find() ) {
         // Comparison goes through toLowerCase. "stop" and "stopped" map to 0, and any other state
         // text leaves the error default.
         if ( m.group( 1 ).toLowerCase().equals( "stop" ) || m.group( 1 ).toLowerCase().equals( "stopped" ) ) state = 0;
         if ( m.group( 1 ).toLowerCase().equals( "paused" ) ) state = PlaybackStatus.STATE_PAUSED;
         if ( m.group( 1 ).toLowerCase().equals( "playing" ) ) state = PlaybackStatus.STATE_PLAYING;
      }
      m = volumePattern.matcher( statusXml );
      // volume and currentplid are parsed without a catch, so a non-integer value such as "12.5"
      // throws NumberFormatException out of parseStatus.
      if ( m.find() ) volume = Integer.valueOf( m.group( 1 ) );
      m = currentPlidPattern.matcher( statusXml );
      if ( m.find() ) index = Integer.valueOf( m.group( 1 ) );

      int duration = 0;
      m = lengthPattern.matcher( statusXml );
      if ( m.find() ) {
         try {
            // length and time arrive in seconds and are stored in milliseconds: "90" becomes
            // 90000, and a non-integer leaves 0.
            duration = Integer.valueOf( m.group( 1 ) ) * 1000;
         } catch ( NumberFormatException ignored ) {
         }
      }

      m = apiVersionPattern.matcher( statusXml );
      if ( m.find() ) {
         try {
            apiVersion = Integer.valueOf( m.group( 1 ) );
         } catch ( NumberFormatException ignored ) {
         }
      }

      m = versionPattern.matcher( statusXml );
      if ( m.find() ) {
         try {
            version = m.group( 1 );
         } catch ( NumberFormatException ignored ) {
         }
      }

      m = timePattern.matcher( statusXml );
      if ( m.find() ) {
         try {
            time = Integer.valueOf( m.group( 1 ) ) * 1000;
         } catch ( NumberFormatException ignored ) {
         }
      }

      int position = 0;
      m = positionPattern.matcher( statusXml );
      if ( m.find() ) {
         try {
            // A value starting with "0." is a fraction, turned into a rounded percentage: "0.456"
            // gives 46. Anything else must be a plain integer, so "1" gives 1, while "1.0" fails
            // to parse and leaves 0.
            if ( m.group( 1 ).startsWith( "0." ) )
               position = Math.round( Float.valueOf( m.group( 1 ) ) * 100.0F );
            else
               position = Integer.valueOf( m.group( 1 ) );
         } catch ( NumberFormatException ignored ) {
         }
      }

      PlaybackStatus status = new PlaybackStatus( state, volume, duration, position, time, apiVersion, version );
      status.index = index;

      // The passwordRequired flag is set only when the state stayed at the error default and the body
      // mentions the password option.
      if ( status.state == PlaybackStatus.STATE_CANNOT_CONNECT && statusXml.contains( "--http-password" ) ) {
         status.passwordRequired = true;
      }
      // The wrongPassword flag is set only on an error-state 401 response that carried an auth header.
      if ( status.state == PlaybackStatus.STATE_CANNOT_CONNECT && response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ) {
         if ( response.authHeader != null ) status.wrongPassword = true;
      }

      // Each category block becomes a TrackInfo. Stream categories are collected as tracks; any
      // other category is searched for the filename, and a later match overwrites an earlier
      // title.
      m = categoryPattern.matcher( statusXml );
      while ( m.find() ) {
         String categoryXml = m.group( 1 );

         TrackInfo track = new TrackInfo();
         track.parse( categoryXml );
         if ( track.isStream ) {
            status.tracks.add( track );
         } else {
            Matcher mf = metaPattern.matcher( categoryXml );
            if ( mf.find() ) {
               status.title = mf.group( 1 );
            }
         }
      }
      return status;
   }

   /**
    * The play path for API versions 2 and 3, which passes each VLC option as its own URL-encoded
    * &option= parameter after the input. The server version is read from
    * DalmeZaService.getStatus(); when that status is not active, both version flags are false and
    * the newer-version choices apply. subtitlePath must not be null.
    */
   public static PlaybackStatus playWithOptions( String videoHost, String videoPort, String videoPassword, String browsePath, String subtitlePath ) {
      browsePath = browsePath.replace( "\\", "\\\\" );
      HashMap<String, String> mediaOptions = new HashMap<String, String>();
      PlaybackStatus status = DalmeZaService.getStatus();
      if ( status.isActive() && status.version.startsWith( "2.1" ) ) {
      }
      boolean isVlc20 = status.isActive() && status.version.startsWith( "2.0" );

      boolean isVlc1x = status.isActive() && status.version.startsWith( "1." );
      if ( isVlc1x || isVlc20 ) {
         // Only for 1.x and 2.0 are subtitle backslashes turned into slashes; newer versions get
         // the path unchanged.
         subtitlePath = subtitlePath.replace( "\\", "/" );
      }

      // mediaPath holds the path only for the type check. Every branch then overwrites it with the
      // option list, and the path itself is added at the end as the input parameter.
      String mediaPath = browsePath;
      if ( MediaUtils.getMediaType( mediaPath ) == MediaUtils.MEDIA_AUDIO ) {
         String fileCachingOption = "";
         if ( VlcRemote.fileCaching > 0 ) {
            fileCachingOption = "&option=" + URLEncoder.encode( "file-caching=" + fileCaching );
         }
         // This assignment starts the option string and drops the path. With fileCaching 500 and
         // ttl 0 the list begins &option=file-caching%3D500&option=ttl%3D0.
         mediaPath = fileCachingOption;
         String ttlOption = "";
         if ( VlcRemote.ttl != 128 ) {
            ttlOption = "&option=" + URLEncoder.encode( "ttl=" + ttl );
         }
         mediaPath += ttlOption;

         // Audio goes out as a stereo 44100 Hz transcode to RTP, with the SDP on rtpPort.
         String soutOption = "&option=" + URLEncoder.encode( "sout=#transcode{samplerate=44100,channels=2,ab=" + audioBitrate + ",acodec=" + audioCodec + "}:rtp{sdp=rtsp://0.0.0.0:" + rtpPort + "/vlcdirect.sdp,:no-sap}" );
         mediaPath = mediaPath + soutOption;

         mediaPath += "&option=sout-keep";

         if ( audioCodec.equals( "mp4a" ) ) {
            mediaPath += "&option=" + URLEncoder.encode( "sout-ffmpeg-aac-profile=low" );
            mediaPath += "&option=no-sout-rtp-mp4a-latm";
         }

         mediaPath += "&option=" + URLEncoder.encode( "meta-title=" + browsePath );

      } else if ( MediaUtils.getMediaType( mediaPath ) == MediaUtils.MEDIA_IMAGE ) {
         mediaPath = "&option=" + URLEncoder.encode( "fake://" );
         String soutOption = "&option=" + URLEncoder.encode( "sout=#transcode{width=" + VlcRemote.screenWidth + ",height=" + VlcRemote.screenHeight + ",venc=x264{profile=baseline,keyint=15,bframes=0,no-cabac,ref=1,no-interlaced,vbv-maxrate=256,vbv-bufsize=128,aq-mode=0,no-mbtree,partitions=none,no-weightb,weightp=0,me=dia,subme=0,no-mixed-refs,no-8x8dct,trellis=0,level=3},vcodec=h264,vb=256,fps=15}:gather:rtp{sdp=rtsp://0.0.0.0:" + VlcRemote.rtpPort + "/vlcdirect.sdp, no-sap}}" );
         mediaPath += soutOption;
         mediaPath += "&option=no-sout-audio";
         mediaPath += "&option=" + URLEncoder.encode( "fake-file=" + browsePath );
         mediaPath += "&option=" + URLEncoder.encode( "fake-width=" + VlcRemote.screenWidth );
         mediaPath += "&option=" + URLEncoder.encode( "fake-height=" + VlcRemote.screenHeight );
         mediaPath += "&option=fake-keep-ar";
         mediaPath += "&option=sout-keep";
         mediaPath += "&option=" + URLEncoder.encode( "meta-title=Connected" );
      } else {
         // The template keeps placeholder words such as AUDIO_CODEC and FPS. They contain only
         // letters, '_' and '-', which URLEncoder leaves alone, so they survive encoding and are
         // swapped for real values below.
         String vlc20Transcode;
         // The canvas filter is added for 1.x, for 2.0, or when there is no subtitle; a newer
         // server given a subtitle gets the same chain without it.
         if ( isVlc1x || isVlc20 || subtitlePath.length() == 0 ) {
            vlc20Transcode = ":sout=#transcode{soverlay,acodec=AUDIO_CODEC," +
               "fps=FPS,ab=AUDIO_BITRATE,channels=2,vcodec=h264,vb=VIDEO_BITRATE," +
               "aenc=ffmpeg{aac-profile=low},venc=x264{no-cabac,trellis=0,profile=baseline," +
               "keyint=50,no-interlaced,ref=1,vbv-maxrate=VBV-MAXRATE,vbv-bufsize=VBV-BUFSIZE," +
               "aq-mode=0,partitions=none,weightp=0,me=dia,subme=0,no-8x8dct,level=1.3," +
               "no-weightb,bframes=0,no-mixed-refs,no-mbtree}";
            vlc20Transcode += ",vfilter=canvas{width=VIDEO_WIDTH,aspect=VIDEO_ASPECT,padd}";
         }
         else {
            vlc20Transcode = ":sout=#transcode{soverlay,acodec=AUDIO_CODEC," +
               "fps=FPS,ab=AUDIO_BITRATE,channels=2,vcodec=h264,vb=VIDEO_BITRATE," +
               "aenc=ffmpeg{aac-profile=low},venc=x264{no-cabac,trellis=0,profile=baseline," +
               "keyint=50,no-interlaced,ref=1,vbv-maxrate=VBV-MAXRATE,vbv-bufsize=VBV-BUFSIZE," +
               "aq-mode=0,partitions=none,weightp=0,me=dia,subme=0,no-8x8dct,level=1.3," +
               "no-weightb,bframes=0,no-mixed-refs,no-mbtree}";
         }
         vlc20Transcode += ",audio-sync}:rtp{sdp=rtsp://0.0.0.0:5554/vlcdirect.sdp,no-sap,no-mp4a-latm,caching=2000}";
         mediaPath = "&option=" + URLEncoder.encode( vlc20Transcode );

         if ( subtitlePath.length() > 0 ) {
            String fileStr = "file:///";
            if ( !isVlc1x && !isVlc20 )
               fileStr = "";

            String subFileOption = "sub-file=" + fileStr + subtitlePath;
            subtitlePath = "&option=" + fixUrlEncoding( URLEncoder.encode( subFileOption ), subFileOption ).replace( "+", "%20" );
            mediaPath += subtitlePath;
         }

         mediaPath += "&option=" + URLEncoder.encode( "audio-desync=-50" );

         mediaPath += "&option=" + URLEncoder.encode("sout-keep");
         mediaPath += "&option=" + URLEncoder.encode("file-caching=500");
         mediaPath += "&option=" + URLEncoder.encode("rtsp-timeout=0");
         mediaPath += "&option=" + URLEncoder.encode("rtsp-session-timeout=0");
         mediaPath += "&option=" + URLEncoder.encode("rtp-timeout=0");

         // The values are inserted after encoding, so they reach the URL unencoded. VIDEO_ASPECT
         // is always 4:3, and with videoBitrate 1024 VBV-BUFSIZE becomes 512. No key is contained
         // in another, so the HashMap's iteration order does not change the result.
         mediaOptions.put( "VIDEO_WIDTH", "" + VlcRemote.screenWidth );
         mediaOptions.put( "VIDEO_HEIGHT", "" + VlcRemote.screenHeight );
         mediaOptions.put( "VIDEO_ASPECT", "4:3" );
         mediaOptions.put( "VIDEO_BITRATE", "" + VlcRemote.videoBitrate );
         mediaOptions.put( "AUDIO_CODEC", "" + VlcRemote.audioCodec );
         mediaOptions.put( "AUDIO_BITRATE", "" + VlcRemote.audioBitrate );
         mediaOptions.put( "VBV-MAXRATE", "" + VlcRemote.videoBitrate );
         mediaOptions.put( "VBV-BUFSIZE", "" + ( VlcRemote.videoBitrate/2) );
         mediaOptions.put( "FPS", "" + VlcRemote.fps );

         for ( String key : mediaOptions.keySet() )
            mediaPath = mediaPath.replace( key, mediaOptions.get( key ) );
      }

      if ( !browsePath.startsWith( "screen://" ) && !browsePath.startsWith( "dvb://" ) ) {
         if ( !browsePath.toLowerCase().startsWith( "file:///" ) ) {
            browsePath = "file:///" + browsePath;
         }
         browsePath = fixUrlEncoding( URLEncoder.encode( browsePath ), browsePath ).replace( "+", "%20" );
      }

      // The input comes first, and the option list, which already begins with &option=, follows it
      // directly. The 800 timeout is fixed.
      String urlString = "http://" + videoHost + ":" + videoPort + "/requests/status.xml?command=in_play&input=" + browsePath + mediaPath;

      HttpResponse response = MediaUtils.fetchWithAuth( urlString, videoPassword, 800 );

      return parseStatus( response );
   }

}
