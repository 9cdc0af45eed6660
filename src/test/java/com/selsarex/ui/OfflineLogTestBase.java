package com.selsarex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarex.AppTestBase;
import com.selsarex.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the offline, log and screening tests (J16-J18, J27-J29). */
abstract class OfflineLogTestBase extends AppTestBase {

    /** Signs in (unless done) and opens the home screen the way the gesture screen leads to it. */
    MainTabActivity home() {
        if (!app.getUserModel().loginStatus) {
            signIn();
        }
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    /** Starts, as Android would, the screen that from asked for last; it must be of the expected class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** True when no request's progress dialog is showing. */
    static boolean idle() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Every view under root (root included) that matches. */
    static List<View> views(View root, Predicate<View> p) {
        List<View> found = new ArrayList<>();
        if (p.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), p));
            }
        }
        return found;
    }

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

    /** Taps the entry with this text in the latest bottom wheel dialog (Util.alertBottomWheelOption). */
    static void pick(String name) {
        ListView list = (ListView) views(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof ListView).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** Writes a real 320x240 JPEG to the file. */
    static File jpeg(File file) throws IOException {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(img, "jpg", file);
        return file;
    }

    static File bytes(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Pulls the list down by a finger from its top, slowly, and lets go, as a user asks for a refresh. */
    static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        touch(list, t, MotionEvent.ACTION_DOWN, x, 5);
        for (int y = 25; y <= 805; y += 20) {
            touch(list, t, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, t, MotionEvent.ACTION_UP, x, 805);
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

    static void touch(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Clicks the title bar's right button (title_right_bt, XML onClick). */
    static void titleRight(Activity a) {
        a.findViewById(R.id.title_right_bt).performClick();
    }
}
