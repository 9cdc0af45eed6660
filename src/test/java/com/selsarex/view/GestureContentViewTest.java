package com.selsarex.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The gesture pad as GestureVerifyActivity (verify mode, the stored code) and LoginActivity (set mode) build it,
 * driven by touches over its laid-out points: 3×3 on a 900 px square, so point n's centre is at
 * ((n-1)%3*300+150, (n-1)/3*300+150).
 */
@RunWith(RobolectricTestRunner.class)
public class GestureContentViewTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void verifyModeComparesEachDrawnCodeWithTheStoredOne() {
        GestureContentView pad = pad(true, "12369");
        draw(pad, 1, 2, 3, 5);
        draw(pad, 1, 2, 3, 2, 6, 9); // a new gesture starts a new code; back over 2: each point counts once
        tap(pad);                    // no point reached: nothing to check
        assertEquals("[fail, success]", calls.toString());
    }

    @Test
    public void setModeHandsTheDrawnCodeOn() {
        GestureContentView pad = pad(false, "");
        draw(pad, 7, 5, 3, 6);
        assertEquals("[input 7536]", calls.toString());
    }

    private GestureContentView pad(boolean verify, String stored) {
        GestureContentView pad = new GestureContentView(RuntimeEnvironment.getApplication(), verify, stored,
                new GestureDrawline.GestureCallBack() {
                    @Override
                    public void onGestureCodeInput(String inputCode) {
                        calls.add("input " + inputCode);
                    }

                    @Override
                    public void checkedSuccess() {
                        calls.add("success");
                    }

                    @Override
                    public void checkedFail() {
                        calls.add("fail");
                    }
                });
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        pad.setParentView(parent);
        parent.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 900, 1400);
        return pad;
    }

    private static void draw(View pad, int... points) {
        touch(pad, MotionEvent.ACTION_DOWN, points[0]);
        for (int i = 1; i < points.length; i++) {
            touch(pad, MotionEvent.ACTION_MOVE, points[i]);
        }
        touch(pad, MotionEvent.ACTION_UP, points[points.length - 1]);
    }

    // down and up in the gap at the pad's top left corner
    private static void tap(View pad) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0);
            pad.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void touch(View pad, int action, int point) {
        float x = (point - 1) % 3 * 300 + 150, y = (point - 1) / 3 * 300 + 150;
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        pad.dispatchTouchEvent(event);
        event.recycle();
    }
}
