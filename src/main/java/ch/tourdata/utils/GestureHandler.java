/*
 * Turns a left-to-right horizontal fling into finishing the given activity. The touch listener
 * passes every event to a GestureDetector, and its onFling checks distance, direction and speed
 * before calling finish.
 */
package ch.tourdata.utils;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe handling of a screen: a horizontal swipe from left to right goes back (finishes the
 * activity).
 */
public class GestureHandler implements View.OnTouchListener {
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MIN_VELOCITY = 200;

    private final GestureDetector detector;

    public GestureHandler(final Activity activity) {
        // The detector is built once per handler and holds the activity for the fling callback.
        detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // dx must be positive, so right-to-left flings never finish. Example: e1.x 100,
                // e2.x 260, dy 40, velocityX 300 gives dx 160 > 120, 160 > 40 and 300 > 200, so
                // the activity finishes.
                if (dx > SWIPE_MIN_DISTANCE && Math.abs(dx) > Math.abs(dy) && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
                    activity.finish();
                    return true;
                }
                return false;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning the detector's result lets the view keep receiving the gesture's later events.
        return onTouchEvent(event);
    }
}
