/*
 * Ordered, observable list of playlist entries. Each addItem marks the model changed and notifies
 * observers at once, so parsing n leaves sends n notifications.
 */
package dalmeza.com.dalmeza.playback;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

public class PlaylistModel extends Observable {
	  PlaylistModel() {
		  items = new LinkedList<PlaylistEntry>();
	  }
	  
	  public int getCount() {
	      return items.size();
	  }

	  public PlaylistEntry getItem(int i) {
	      return items.get(i);
	  }
	  
	  void addItem(PlaylistEntry item) {
		  items.add(item);
		  setChanged();
		  notifyObservers();
	  }
	  
	  /**
	   * Linear scan that returns the first entry with the id, or null if none matches.
	   */
	  public PlaylistEntry findById(int id) {
		  Iterator<PlaylistEntry> it = items.iterator();
		  
		  while (it.hasNext()) {
			PlaylistEntry item = it.next();
			
		    if (item.id == id)
		        return item;
		  }
		  
		  return null;
	  }
	  
	  private List<PlaylistEntry> items;
	  private int currentIndex = -1;
	  
	  boolean isEmpty() {
		  return items.isEmpty();
	  }
}
