/*
 * Turns touches on a view into tap and swipe callbacks. A down records the start point. Each later
 * event while dragging reports the offset from that point as a percentage of screen size, and an
 * up ends the drag. The larger axis of the offset picks vertical or horizontal callbacks.
 */
package dalmeza.com.dalmeza.ui.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {

    private Context context;

    private Point screenSize;

    private SwipeListener swipeListener;

    public static int STATE_IDLE = 0,STATE_DRAGGING=1,STATE_FLING=2;

    private int state;

    PointF downPoint = new PointF(),movePoint = new PointF(),upPoint = new PointF();

    private int xMode = 2;

    private int yMode = 2;

    public SwipeTouchListener(Context context,Point screenSize) {
        this.context = context;
        this.screenSize = screenSize;
    }

    private float distance(float x0,float y0,float x1,float y1) {
        float dx = x1-x0;
        float dy = y1-y0;
        return (float)Math.sqrt(dx*dx+dy*dy);
    }

    /**
     * The current point is passed first and the down point second. Example: screen height 1000 and
     * finger moved up 300 gives 300/600*100 = 50, while a move of 900 gives 150, clamped to 100.
     * Equal offsets, including none, count as horizontal.
     */
    private void dispatchSwipe(float x0,float y0,float x1,float y1,int action) {
        // horizontal swipe or verticle swipe?
        if(Math.abs(x0-x1)<Math.abs(y0-y1)) { // verticle dragging
            float percent = (y1-y0)/(screenSize.y*0.6f)*100;
            percent = percent<-100?-100:percent;
            percent=percent>100?100:percent;
            if (swipeListener != null) {
                if (action == MotionEvent.ACTION_MOVE) {
                    swipeListener.onVerticalSwipe(percent);
                } else if (action == MotionEvent.ACTION_UP) {
                    swipeListener.onVerticalSwipeEnd(percent);
                }
            }
        } else {
            // Negated so that a rightward drag is positive, with full range at 80 percent of
            // screen width.
            float percent = -(x1-x0)/(screenSize.x*0.8f)*100f;
            percent = percent<-100?-100:percent;
            percent=percent>100?100:percent;
            if (swipeListener != null) {
                if (action == MotionEvent.ACTION_MOVE) {
                    swipeListener.onHorizontalSwipe(percent);
                } else if (action == MotionEvent.ACTION_UP) {
                    swipeListener.onHorizontalSwipeEnd(percent);
                }
            }
        }
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // This runs before the switch, so an up still in the dragging state sends its swipe-end
        // callback before the state returns to idle.
        if(state==STATE_DRAGGING) {
            dispatchSwipe(event.getX(), event.getY(), downPoint.x, downPoint.y, event.getAction());
        }

        switch(event.getAction()&MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                state = STATE_DRAGGING;
                downPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                float len = distance(event.getX(), event.getY(), downPoint.x, downPoint.y);
                        // A release within 10 pixels of the down point counts as a tap, which
                        // follows the swipe-end callback.
                        if(len <= 10f) { // tap up
                            if(swipeListener != null)
                                swipeListener.onTap();
                        }
                state = STATE_IDLE;
                break;
        }
        // Consuming every event keeps this listener receiving the rest of the gesture.
        return true;
    }
}
