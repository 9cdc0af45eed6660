package com.selsarex.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.selsarex.AppTestBase;
import com.selsarex.R;

import java.util.List;

/** Steps shared by the offline, log and screening tests (J16-J18, J27-J29). */
abstract class OfflineLogTestBase extends AppTestBase {

    /** The shown views of the screen with this id. */
    static List<View> shown(Activity a, int id) {
        return views(a.getWindow().getDecorView(), v -> v.getId() == id && v.isShown());
    }

    /** The text of every shown TextView of the screen, one per line. */
    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (View v : views(root, v -> v instanceof TextView && v.isShown())) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        return sb.toString();
    }

    /** The newest window that is not an activity's (a PopupWindow's content), holding this id. */
    static View popupWith(int id) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = wm.getRootView(names[i]);
            if (root != null && root.isShown() && root.findViewById(id) != null) {
                return root;
            }
        }
        throw new AssertionError("no window with the view");
    }

    /** A finger drag from the bottom of the view to its top. */
    static void dragUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        touch(v, t, MotionEvent.ACTION_DOWN, x, v.getHeight() - 5);
        for (int y = v.getHeight() - 25; y > 5; y -= 20) {
            touch(v, t, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(v, t, MotionEvent.ACTION_UP, x, 5);
    }

    /** Clicks the title bar's right button (title_right_bt, XML onClick). */
    static void titleRight(Activity a) {
        a.findViewById(R.id.title_right_bt).performClick();
    }
}
