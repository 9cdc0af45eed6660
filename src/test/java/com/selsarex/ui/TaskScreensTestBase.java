package com.selsarex.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarex.AppTestBase;
import com.selsarex.R;
import com.selsarex.adapter.HomeTaskAdapter;
import com.selsarex.model.HomeTaskList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the task-screen tests (J8 to J15). */
public abstract class TaskScreensTestBase extends AppTestBase {

    /** True when no request's progress dialog is showing. */
    protected static boolean idle() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Taps the entry with this text in the bottom wheel dialog (Util.alertBottomWheelOption). */
    protected static void pick(String name) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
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

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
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

    /**
     * Plays the camera for a screen that asked for a photo: writes a JPEG at the file its
     * EXTRA_OUTPUT names (FileProvider "root" path) and returns RESULT_OK. Returns that file.
     */
    protected static File takePhoto(Activity screen) throws IOException {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            throw new AssertionError("camera not opened: " + camera);
        }
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = jpeg(new File(out.getPath().substring("/root".length())));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        return file;
    }

    /** Runs the doodle screen the camera result opened, saves it and hands its result back. */
    protected static void saveDoodle(Activity screen) {
        Intent doodle = shadowOf(screen).getNextStartedActivityForResult().intent;
        GraffitiActivity g = Robolectric.buildActivity(GraffitiActivity.class, doodle).setup().get();
        g.findViewById(R.id.title_right_bt).performClick();
        shadowOf(screen).receiveResult(doodle, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
    }

    /**
     * Opens the home task list and taps the object of that name whose task has that many items
     * answered; returns the intent the tap started (TaskObjectActivity).
     */
    protected static Intent tapHomeObject(String objectName, int answered) {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.home_task_list)).getRefreshableView();
        waitUntil(() -> idle() && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        HomeTaskAdapter rows = (HomeTaskAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            List<HomeTaskList.TaskList.ListBean.ObjectList> objects = rows.getItem(i).getObject_list();
            for (int j = 0; j < objects.size(); j++) {
                if (objects.get(j).getObject_name().equals(objectName) && objects.get(j).getFinished_item_cnt() == answered) {
                    ListView inner = (ListView) rows.getView(i, null, list).findViewById(R.id.listview_task);
                    inner.performItemClick(null, j, j);
                    Intent started = shadowOf(main).getNextStartedActivity();
                    if (started != null) {
                        return started;
                    }
                }
            }
        }
        throw new AssertionError("no object " + objectName);
    }

    /** True when a shown TextView under root (lists included, once laid out) has this text. */
    protected static boolean hasText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
