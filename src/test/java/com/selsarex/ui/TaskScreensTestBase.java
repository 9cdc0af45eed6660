package com.selsarex.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarex.AppTestBase;
import com.selsarex.R;
import com.selsarex.adapter.HomeTaskAdapter;
import com.selsarex.model.HomeTaskList;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the task-screen tests (J8 to J15). */
public abstract class TaskScreensTestBase extends AppTestBase {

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

    /** Taps the add tile of the photo grid (noScrollgridview), plays the camera and saves the doodle it opens. */
    protected static void addPhoto(Activity screen) throws IOException {
        ((GridView) screen.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        takePhoto(screen);
        saveDoodle(screen);
    }

    /**
     * Opens the home task list and taps the object of that name whose task has that many items
     * answered; returns the intent the tap started (TaskObjectActivity).
     */
    protected static Intent tapHomeObject(String objectName, int answered) {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView list = refreshableList(main, R.id.home_task_list);
        waitUntil(() -> idle() && rowCount(list) > 0);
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
        return !views(root, v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString())).isEmpty();
    }
}
