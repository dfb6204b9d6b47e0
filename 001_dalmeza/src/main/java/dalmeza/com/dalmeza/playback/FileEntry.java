/*
 * Holds one entry of a file listing built by FileListHandler, and orders entries so that
 * directories come before files, each group sorted by name.
 */
package dalmeza.com.dalmeza.playback;

public class FileEntry implements Comparable {
	public FileEntry(String type, long size, String name, String path, String uri, String extension) {
		this.type = type;
		this.size = size;
		this.name = name;
		this.path = path;
		this.uri = uri;
		this.extension = extension;
	}
	
	public int compareByDisplayName(FileEntry other) {
		return this.getDisplayName().compareTo(other.getDisplayName());
	}
	
	public String getName() {
		return name;
	}
	
	public String getUri() {
		return uri;
	}
	
	public String getPath() {
		return path;
	}
	
	public int compareTo(Object o) {
		return compareByDisplayName((FileEntry)o);
	}
	
	public String getDisplayName() {
		// A space sorts before '!', so " music" comes before "!a.mp3": directories first, then
		// files, each in case-sensitive String order.
		String preName = isDirectory() ? " " : "!";
		return preName + name;
	}
	
	public boolean isDirectory() {
		return type.equals("directory") || type.equals("dir");
	}
	
	String type;
	long size;
	String name;
	String path;
	String uri;
	String extension;
}
