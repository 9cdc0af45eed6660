package com.selsarex.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selsarex.R;

/**
 * Draws a gesture the way a finger does: touch events sent to the activity's window, from point to
 * point of the GestureContentView in gesture_container (points numbered 1..9 row by row).
 */
final class GestureTouches {

    private GestureTouches() {
    }

    static void draw(Activity activity, int... points) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth() > 0 ? decor.getWidth() : 320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight() > 0 ? decor.getHeight() : 470, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        ViewGroup grid = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gesture_container)).getChildAt(0);
        int[] origin = new int[2];
        grid.getLocationInWindow(origin);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            View point = grid.getChildAt(points[i] - 1);
            float x = origin[0] + (point.getLeft() + point.getRight()) / 2f;
            float y = origin[1] + (point.getTop() + point.getBottom()) / 2f;
            send(activity, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == points.length - 1) {
                send(activity, down, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    private static void send(Activity activity, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }
}
