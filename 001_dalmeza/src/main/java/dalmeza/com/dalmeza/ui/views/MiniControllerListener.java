/*
 * Play button clicks call onPlay or onPause, and controller clicks call onOpen.
 */
package dalmeza.com.dalmeza.ui.views;

public interface MiniControllerListener {
    public void onPlay();
    public void onPause();
    public void onOpen();
}
