package com.selsarex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsarex.ui.LoginActivity;
import com.selsarex.ui.MainTabActivity;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the back-end stand-in: a fresh server (its seed state) for every test,
 * the app pointed at it through selsarex.api, and a way to wait for replies delivered on the main looper. Below,
 * the steps the screen tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final OkHttpClient http = new OkHttpClient();

    protected backend.Server server;
    protected SelsaRexApp app;

    /**
     * WorkStatementWebActivity sets a process-wide StrictMode policy that ends the process on leaked objects, and
     * Robolectric keeps it from one test to the next: every test starts and ends with the lax policy.
     */
    @Before
    public void startBackend() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        server = backend.Server.startForTests();
        app = (SelsaRexApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        server.stop();
    }

    /** Idles the main looper until the condition holds, for 10 seconds at most. */
    protected static void waitUntil(BooleanSupplier done) {
        waitFor(done, 10000, ShadowLooper::idleMainLooper);
    }

    /** Idles the main looper and moves its clock on, for scrolling and animations, until done (20 seconds at most). */
    protected static void waitWithClock(BooleanSupplier done) {
        waitFor(done, 20000, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)));
    }

    private static void waitFor(BooleanSupplier done, long millis, Runnable step) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step.run();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** True when no request's progress dialog is showing. */
    protected static boolean idle() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Signs the seed's main user in through LoginActivity; returns when the gesture is asked for. */
    protected LoginActivity signIn() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitAccount(login);
        waitUntil(() -> login.findViewById(R.id.gesture_layout).getVisibility() == View.VISIBLE);
        return login;
    }

    /** Enters the seed's main user's account on the login screen and presses 登录. */
    protected static void submitAccount(LoginActivity login) {
        ((EditText) login.findViewById(R.id.edit_staff_code)).setText("zhangming");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Signs in (unless done) and opens the home screen the way the gesture screen leads to it. */
    protected MainTabActivity home() {
        if (!app.getUserModel().loginStatus) {
            signIn();
        }
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    /** Home → the entry with this id: the screen it starts, built as {@link #followController} does. */
    protected <T extends Activity> ActivityController<T> openFromHome(int entry, Class<T> screen) {
        MainTabActivity main = home();
        main.findViewById(entry).performClick();
        return followController(main, screen);
    }

    /** Starts, as Android would, the screen that from (or a screen before it) asked for last; it must be expected. */
    protected static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** The screen {@link #followController} starts. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return followController(from, expected).get();
    }

    /** The text of the TextView with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the screen's TextView with this id. */
    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The list inside the screen's pull-to-refresh list with this id. */
    protected static ListView refreshableList(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Rows of a list, its header and footer not counted (none before it has an adapter). */
    protected static int rowCount(ListView l) {
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Runs the main looper's tasks one at a time until the list has emptied, so its reload has just begun. */
    protected static void untilEmptied(ListView lv) {
        for (int n = 0; rowCount(lv) > 0 && n < 1000; n++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(0, rowCount(lv));
    }

    /** Its parent lays the list out a pixel lower, as when the view above it changes size; the list's measure stays. */
    protected static void moveList(ListView lv) {
        lv.layout(lv.getLeft(), lv.getTop() + 1, lv.getRight(), lv.getBottom() + 1);
    }

    /** Every view under root (root included) that matches. */
    protected static List<View> views(View root, Predicate<View> p) {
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

    /** Taps the entry with this text in the latest bottom wheel dialog (Util.alertBottomWheelOption). */
    protected static void pick(String name) {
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

    /** Waits until the latest alert dialog other than the requests' progress dialogs shows; returns it. */
    protected static AlertDialog waitForAlertDialog() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the positive button of the latest alert dialog. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String latestAlertMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** A finger event at (x, y) of the view, in a gesture that went down at down. */
    protected static void touch(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Scrolls the list back to its top, then pulls it down by a finger from its top, slowly, and lets go, as a user
     * asks for a refresh.
     */
    protected static void pullDown(PullToRefreshListView ptr) {
        final ListView lv = ptr.getRefreshableView();
        waitWithClock(() -> {
            if (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= 0) {
                return true;
            }
            lv.scrollListBy(-lv.getHeight() / 2);
            return false;
        });
        pullFromTop(ptr);
    }

    /** A finger pulls the list down from its top, slowly, and lets go. */
    protected static void pullFromTop(PullToRefreshListView ptr) {
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f;
        touch(ptr, t, MotionEvent.ACTION_DOWN, x, 5);
        for (int y = 25; y <= 805; y += 20) {
            touch(ptr, t, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(ptr, t, MotionEvent.ACTION_UP, x, 805);
    }

    /** Writes a real 320x240 JPEG (grey, with a white square) to the file. */
    protected static File jpeg(File file) throws IOException {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.fillRect(100, 60, 120, 120);
        g.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(img, "jpg", file);
        return file;
    }

    protected static File bytes(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** The photo and recording screens check these permissions. */
    protected void grantCameraPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Makes a camera app resolve ACTION_IMAGE_CAPTURE, as on a device. */
    protected void installCamera() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.camera";
        info.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
    }

    /** Sends a push message the way the push service hands it to the app. */
    protected void push(int aliid, String params) {
        app.sendBroadcast(new Intent("com.selsarex.PUSH").setPackage("com.selsarex")
                .putExtra("params", params).putExtra("aliid", aliid));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Posts an encrypted body to the back-end the way the app does (with its JsonEncrypt headers), in the signed-in
     * session; returns the reply's decrypted data.
     */
    protected JSONObject post(String path, String body) throws Exception {
        Request request = new Request.Builder().url(server.address() + "/mallTask/appapi/" + path + JsonEncrypt.headers(app))
                .post(RequestBody.create(MediaType.parse("text/plain"), body)).build();
        try (Response reply = http.newCall(request).execute()) {
            JSONObject envelope = new JSONObject(reply.body().string());
            assertTrue(envelope.toString(), envelope.getBoolean("result"));
            return new JSONObject(UrlApi.decryptResult(envelope.getString("data"), app.getUserModel().secret));
        }
    }
}
