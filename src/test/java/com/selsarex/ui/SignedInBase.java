package com.selsarex.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selsarex.AppTestBase;
import com.selsarex.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the start and account tests: gestures drawn by touch, the main tabs they open. */
abstract class SignedInBase extends AppTestBase {

    /** The permissions the unlock screen asks for, granted as a user would have done on first start. */
    @Before
    public void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The main user's gesture in these tests: 1-2-3, down the diagonal to 5 and 7. */
    static final int[] GESTURE = {1, 2, 3, 5, 7};

    /**
     * Draws a gesture the way a finger does: touch events sent to the activity's window, from point to
     * point of the GestureContentView in gesture_container (points numbered 1..9 row by row).
     */
    static void draw(Activity activity, int... points) {
        // lets a view added since the last frame get its layout
        ShadowLooper.idleMainLooper();
        ViewGroup grid = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gesture_container)).getChildAt(0);
        int[] origin = new int[2];
        grid.getLocationInWindow(origin);
        // the window's root hands each event to the activity, as a finger's does
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            View point = grid.getChildAt(points[i] - 1);
            float x = origin[0] + (point.getLeft() + point.getRight()) / 2f;
            float y = origin[1] + (point.getTop() + point.getBottom()) / 2f;
            touch(window, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == points.length - 1) {
                touch(window, down, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    /** Signs in, draws the gesture once and returns the main tabs that open. */
    MainTabActivity openMainTab() {
        LoginActivity login = signIn();
        draw(login, GESTURE);
        return follow(login, MainTabActivity.class);
    }

    /** The launcher's start of the app. */
    Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }
}
