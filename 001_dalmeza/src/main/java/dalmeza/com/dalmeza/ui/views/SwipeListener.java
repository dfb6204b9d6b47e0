/*
 * Receives taps and drag progress as percentages clamped to -100 through 100.
 */
package dalmeza.com.dalmeza.ui.views;

public interface SwipeListener {
    public void onTap();
    public void onHorizontalSwipe(float percent);
    public void onVerticalSwipe(float percent);
    public void onHorizontalSwipeEnd(float percent);
    public void onVerticalSwipeEnd(float percent);
}
