/*
 * SAX handler that turns every element named element into a FileEntry and appends it to entries in
 * document order.
 */
package dalmeza.com.dalmeza.playback;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class FileListHandler extends DefaultHandler {
	public FileListHandler() {
		this.entries = new LinkedList<FileEntry>();
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("element")) {	
			long size = 0;
			
			try {
				size = Long.parseLong(attributes.getValue("size"));
			} catch (NumberFormatException e) {
		        // A missing or invalid size stays 0.
			}
			
			// Any attribute missing from the element is stored as null; only size has a fallback
			// value.
			entries.add(new FileEntry(attributes.getValue("type"), size, attributes.getValue("name"), 
					attributes.getValue("path"), attributes.getValue("uri"), attributes.getValue("extension")));
		}
	}
	
	List<FileEntry> entries;
}
