/*
 * Reads one track's details from a status info block with regular expressions rather than an XML
 * parser. The category and info names come localized, so each field is recognized by several
 * language variants. Only a category whose name marks it as a stream gets its number and info
 * entries read; otherwise every field keeps its default.
 */
package dalmeza.com.dalmeza.playback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TrackInfo {
	public final static int TYPE_UNKNOWN = 0;
	public final static int TYPE_VIDEO = 1;
	public final static int TYPE_AUDIO = 2;
	public final static int TYPE_SUBTITLE = 3;
	
	int type = TYPE_UNKNOWN;
	String codec = null;
	String language = null;
	String category = null;
	String description = null;
	String number = null;
	String channels = null;
	String sampleRate = null;
	String frameRate = null;
	String bitrate = null;
	String resolution = null;
	boolean isStream = false;
	
	void parse(String xml) {
		// Captures the first category name, quoted with single or double quotes.
		Pattern categoryPattern = Pattern.compile("<category name=[\"']([^\"']*?)[\"']");
		Matcher categoryMatcher = categoryPattern.matcher(xml);
		
		// With no category match, category stays null and the toLowerCase call below throws
		// NullPointerException.
		if (categoryMatcher.find())
          category = categoryMatcher.group(1);
		
		// Check if this category is a stream; the category name is localized.
		if (category.toLowerCase().startsWith("stream") || category.toLowerCase().startsWith("emi")  
				  || category.toLowerCase().startsWith("flux") || category.toLowerCase().startsWith("diffusione")
				  || category.startsWith("Поток")) {
			isStream = true;
		}
		
		if (isStream) {
			// The second space-separated word is the track number, so "Stream 2" gives "2". A name
			// with no space throws ArrayIndexOutOfBoundsException.
			String[] categoryParts = category.split(" ");			
			number = categoryParts[1];
			
			// Non-greedy groups match each info element in turn. Because . does not match line
			// breaks, a value that spans lines is skipped.
			Pattern infoPattern = Pattern.compile("<info name=[\"']([^\"']*?)[\"']>(.*?)</info>");
			Matcher infoMatcher = infoPattern.matcher(xml);
			
			while (infoMatcher.find()) {
				String name = infoMatcher.group(1).trim();
				String value = infoMatcher.group(2).trim();
				
				// Read the track info from the category info entries.
				if (name.toLowerCase().equals("codec") || name.toLowerCase().equals("códec") 
						|| name.toLowerCase().equals("codifica") || name.equals("Кодек")) { 
					// Branches are tried in order and the first matching name wins; a later entry
					// with the same name overwrites the earlier value. toLowerCase uses the
					// default locale.
					codec = value;
				} else if (name.toLowerCase().startsWith("lang") || name.toLowerCase().equals("idioma") 
						|| name.toLowerCase().equals("lingua") || name.toLowerCase().equals("sprache")
						|| name.toLowerCase().equals("taal") || name.endsWith("зык")) { 
					// The suffix checks on Cyrillic names use the name as written, not lowercased.
					language = value;
				} else if (name.toLowerCase().startsWith("typ") || name.toLowerCase().equals("tipo")
						|| 	name.endsWith("ип")) {
					
					// Check if it's a video, audio or subtitle track.
					if (value.toLowerCase().equals("video") || value.toLowerCase().equals("vídeo")
							|| 	value.toLowerCase().equals("vidéo") || value.toLowerCase().endsWith("идео")
							) {   
	        	        // A type value that matches none of the lists leaves type unchanged.
	        	        type = TYPE_VIDEO;
					}

					if (value.toLowerCase().equals("audio") || value.toLowerCase().equals("áudio") || value.endsWith("удио")) {
   	        	      type = TYPE_AUDIO;									
					}
                    
					if (value.toLowerCase().equals("subtitle") || value.toLowerCase().equals("subtítulos") 
							|| value.toLowerCase().equals("sous-titres") || value.toLowerCase().equals("legenda")
							|| value.toLowerCase().equals("untertitel")	|| value.toLowerCase().equals("sottotitoli")
							|| value.toLowerCase().equals("ondertitels") || value.endsWith("убтитры")) {
							
						type = TYPE_SUBTITLE;
					}
				} else if (name.toLowerCase().equals("description") || name.toLowerCase().equals("descripción")) {
					description = value;
				} else if (name.toLowerCase().equals("channels") || name.toLowerCase().startsWith("cana") || name.toLowerCase().startsWith("kan")) {
					channels = value;
				} else if (name.toLowerCase().startsWith("sample") || name.toLowerCase().equals("tasa de muestra") || name.toLowerCase().equals("fréquence d&#39;échantillonnage") || name.toLowerCase().equals("campionamento") || name.toLowerCase().equals("abtastrate") || name.toLowerCase().startsWith("taxa de amostragem")) {
					// Names are compared as raw XML text, so the apostrophe must be written as the
					// entity "&#39;".
					sampleRate = value;
				} else if (name.toLowerCase().startsWith("frame") || name.toLowerCase().equals("tasa de fotogramas") || name.toLowerCase().equals("débit d&#39;images") || name.toLowerCase().equals("immagini al secondo") || name.toLowerCase().startsWith("bildwiederholrate") || name.toLowerCase().startsWith("beeldsnelheid") || name.toLowerCase().startsWith("taxa de frames") || name.endsWith("астота кадров")) {
					frameRate = value;
				} else if (name.toLowerCase().equals("bitrate")) {
					// Only the exact name bitrate is recognized, in any letter case.
					bitrate = value;
				} else if (name.toLowerCase().startsWith("resolu") || name.toLowerCase().equals("résolution") || name.toLowerCase().equals("risoluzione") || name.toLowerCase().startsWith("aufl")) {
					// resolu and aufl are prefixes, so longer localized names also match.
					resolution = value;
				}
			}
		}
	}
}
