/*
 * SAX handler that builds a PlaylistModel. Each leaf element adds an entry, and the text of an
 * art_url element goes to the most recently added entry.
 */
package dalmeza.com.dalmeza.playback;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class PlaylistHandler extends DefaultHandler {
	  public PlaylistHandler() {
          text = "";
          playlist = new PlaylistModel();
	  }
	
	  public void characters(char ch[], int start, int length) {
          // Character data may arrive in several chunks, so it is appended here; text is cleared
          // at every start and end tag.
          for (int i = start; i < start + length; i++)
              text += ch[i];
      }

      public void endElement(String uri, String localName, String qName) {
          if (localName.equals("art_url") && playlist.getCount() > 0) {
        	  PlaylistEntry item = playlist.getItem(playlist.getCount() - 1);
        	  item.artUrl = text;
          }
          text = "";
      }
	
      public void startElement(String uri, String localName, String qName, Attributes attributes) {
    	  if (localName.equals("leaf")) {	 	  
    	   	  // The presence of the current attribute alone marks the entry, whatever its value. A
    	   	  // missing or non-numeric id or duration throws NumberFormatException and ends the
    	   	  // parse.
    	   	  boolean current = attributes.getIndex("current") >= 0;
    		  playlist.addItem(new PlaylistEntry(Integer.parseInt(attributes.getValue("id")), attributes.getValue("uri"),
    	      attributes.getValue("name"), current, Long.parseLong(attributes.getValue("duration")), ""));
    	  }
    	  
    	  text = "";
      }
	
	  PlaylistModel playlist;
	  String text;
}
