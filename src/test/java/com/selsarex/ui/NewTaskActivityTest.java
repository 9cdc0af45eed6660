/*
 * Drives the new-task screen end to end under Robolectric against the test backend. Each test
 * signs in, builds the activity and waits for the preselected area before choosing area, type,
 * object and item through dialogs. Photos, videos and remarks arrive as faked results from the
 * camera, recorder, remark, image viewer and player screens. Outcomes are read from toasts, the
 * finishing flag, the result code and the next started activity. The screen field is set by
 * openAndPick or by a test directly, and the text and click helpers only work after that. One test
 * steps the main looper by hand so it can end the session in the middle of an upload.
 */
package com.selsarex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selsarex.AppTestBase;
import com.selsarex.R;
import com.selsarex.utils.Resources;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 New task (and J14's delete as NewTaskActivity uses it). */
public class NewTaskActivityTest extends TaskScreensTestBase {

    /**
     * The activity under test, read by text and click, so it must be assigned before either helper
     * is called.
     */
    private NewTaskActivity screen;

    /**
     * The cast is unchecked, so the id must name a TextView or a subclass such as EditText.
     */
    private TextView text(int id) {
        return (TextView) screen.findViewById(id);
    }

    /**
     * performClick runs the listener directly; any loading it starts is awaited separately by the
     * callers with waitUntil.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /** Signs in, opens the screen, takes 一楼's sub-area from the area picker, then type, object and item. */
    private void openAndPick(int subArea, String object, String item) {
        signIn();
        screen = Robolectric.buildActivity(NewTaskActivity.class).setup().get();
        // Waits until the default area label is shown and the app is idle, so the later pickers
        // act on loaded data.
        waitUntil(() -> "一楼东区".equals(text(R.id.task_area_name_txt).getText().toString()) && idle());
        // subArea 0 keeps the preselected 一楼东区. In the first test, first wheel 0 with subArea 1
        // gives 一楼西区, which is then asserted.
        if (subArea != 0) {
            click(R.id.task_area_name_txt);
            // The wheels are reached through the parent of the first NumberPicker in the dialog:
            // child 0 is the first-level wheel and child 1 the sub-area wheel.
            ViewGroup wheels = (ViewGroup) views(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                    v -> v instanceof NumberPicker).get(0).getParent();
            ((NumberPicker) wheels.getChildAt(0)).setValue(0);
            ((NumberPicker) wheels.getChildAt(1)).setValue(subArea);
            confirm();
            // Idles after the area change so it is processed before the type list opens.
            waitUntil(AppTestBase::idle);
        }
        // Order matters: objects are picked only after the type pick has been processed. The item
        // pick follows the object pick without waiting.
        click(R.id.txt_task_type_name);
        pick("消防巡检");
        waitUntil(AppTestBase::idle);
        click(R.id.txt_task_objecj_name);
        pick(object);
        click(R.id.txt_task_item_name);
        pick(item);
    }

    /**
     * Taps the video button and checks that it starts VideoRecordingActivity for a result. It then
     * answers with RESULT_OK and a 2048-byte file under Resources.SDPATH as video_path, so nothing
     * is actually recorded.
     */
    private void recordVideo() throws Exception {
        click(R.id.iv_vedio_btn);
        Intent rec = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VideoRecordingActivity.class.getName(), rec.getComponent().getClassName());
        // aRefusedSubmitSaysWhyAndTheRetryStillHasTheVideo checks this same path for existence, so
        // it depends on the name clip.mp4.
        File video = bytes(new File(Resources.SDPATH + "clip.mp4"), 2048);
        shadowOf(screen).receiveResult(rec, Activity.RESULT_OK, new Intent().putExtra("video_path", video.getPath()));
    }

    @Test
    public void abnormalTaskWithPhotoVideoAndRemarkIsCreatedAndOpensItsWorkorders() throws Exception {
        // Permissions and a camera are set up before the screen opens, because addPhoto goes
        // through the camera.
        grantCameraPermissions();
        installCamera();
        openAndPick(1, "A组灭火器", "外观检查");
        assertEquals("一楼西区", text(R.id.task_area_name_txt).getText().toString());
        // Choosing 异常 shows the label checkboxes in task_exts_fl; only the box reading 锈蚀 is
        // ticked.
        click(R.id.item_task_txt_abnormal);
        assertEquals("异常", text(R.id.txt_task_status).getText().toString());
        View labels = screen.findViewById(R.id.task_exts_fl);
        assertEquals(View.VISIBLE, labels.getVisibility());
        for (int i = 0; i < ((ViewGroup) labels).getChildCount(); i++) {
            CheckBox box = (CheckBox) ((ViewGroup) labels).getChildAt(i);
            if (box.getText().toString().equals("锈蚀")) {
                box.performClick();
            }
        }

        // photo: camera, doodle, watermark
        addPhoto(screen);
        // Two tiles means the added photo plus the add tile; the deletion test below leaves a
        // count of 1 for the add tile alone.
        assertEquals(2, ((GridView) screen.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

        recordVideo();
        // After a video is received, the preview frame replaces the record button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_activity_img).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_vedio_btn).getVisibility());

        // A real RemarkActivity is built from the started intent, and its own result code and
        // intent are handed back, so both sides of the remark exchange run.
        click(R.id.rl_remark);
        Intent remarkIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, remarkIntent).setup().get();
        ((EditText) remark.findViewById(R.id.ex_edittext)).setText("箱体锈蚀");
        remark.findViewById(R.id.title_right_bt).performClick();
        shadowOf(screen).receiveResult(remarkIntent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("箱体锈蚀", text(R.id.edit_text_task).getText().toString());

        click(R.id.title_right_bt);
        confirm(); // 目前处于3G/4G网络 … 继续上传
        // Submission is asynchronous; the screen finishing marks that it has completed.
        waitUntil(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewWorkorderListActivity.class.getName(), next.getComponent().getClassName());
        // A record_id other than "0" shows that the created record was passed to the work-order
        // list.
        assertNotEquals("0", next.getStringExtra("record_id"));

        // the log list shows the new task first: abnormal, with image, video and remark
        MyLogActivity log = Robolectric.buildActivity(MyLogActivity.class).setup().get();
        // The adapter count includes the list's header and footer views, which is why rows are
        // read from the wrapped adapter below.
        ListView list = refreshableList(log, R.id.log_activity_list);
        waitUntil(() -> idle() && list.getAdapter() != null && list.getAdapter().getCount() > 2);
        ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = rows.getView(0, null, list);
        assertEquals("消防巡检", text(row, R.id.txt_task_type_name));
        // The log row lays out area and sub-area with spaces, unlike the form label 一楼西区.
        assertEquals("一楼   西区", text(row, R.id.txt_task_area_name));
        assertEquals("1", text(row, R.id.txt_negative_cnt));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_image).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_video).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_remark).getVisibility());
    }

    @Test
    public void refusesAMissingResultOrEvidenceAndANormalResultReturnsOk() {
        // Three submits in order: without a status, abnormal without media, then normal. The
        // normal one needs no media and ends with RESULT_OK.
        openAndPick(0, "1号消防栓", "外观检查");
        click(R.id.title_right_bt);
        assertEquals("任务对象状态不能为空", ShadowToast.getTextOfLatestToast());
        click(R.id.item_task_txt_abnormal);
        click(R.id.title_right_bt);
        assertEquals("异常时，图片或视频不能为空", ShadowToast.getTextOfLatestToast());

        click(R.id.item_task_txt_normal);
        click(R.id.title_right_bt);
        confirm();
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Unlike the abnormal case, a normal task starts no work-order list.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aPhotoOrVideoDeletedInTheViewerOrPlayerNoLongerCounts() throws Exception {
        grantCameraPermissions();
        installCamera();
        openAndPick(0, "1号消防栓", "外观检查");
        click(R.id.item_task_txt_abnormal);
        addPhoto(screen);
        recordVideo();

        GridView grid = (GridView) screen.findViewById(R.id.noScrollgridview);
        // Tile 0 is the photo. Tapping it opens the image viewer for a result, whose delete button
        // and confirmation run in a real ViwePageActivity before its result is fed back.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent viewer = shadowOf(screen).getNextStartedActivityForResult().intent;
        ViwePageActivity pages = Robolectric.buildActivity(ViwePageActivity.class, viewer).setup().get();
        pages.findViewById(R.id.title_right_bt).performClick();
        confirm();
        shadowOf(screen).receiveResult(viewer, shadowOf(pages).getResultCode(), shadowOf(pages).getResultIntent());
        assertEquals(1, grid.getAdapter().getCount()); // only the add tile

        click(R.id.fl_activity_img);
        Intent player = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The path is kept before playback so the file's removal can be checked afterwards.
        File video = new File(player.getStringExtra("video"));
        VideoPlaybackActivity play = Robolectric.buildActivity(VideoPlaybackActivity.class, player).setup().get();
        play.findViewById(R.id.title_right_bt).performClick();
        confirm();
        shadowOf(screen).receiveResult(player, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
        assertEquals(View.GONE, screen.findViewById(R.id.fl_activity_img).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_vedio_btn).getVisibility());
        // Deleting in the player removes the file itself, not only the screen's reference to it.
        assertTrue(!video.exists());

        // With both the photo and the video gone, the abnormal-media rule refuses the submit
        // again.
        click(R.id.title_right_bt);
        assertEquals("异常时，图片或视频不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFirstAreaWithoutSubAreasStillGivesThePickerAndTheTypes() {
        // Adds a childless first-level area 地下 to the backend. The screen then shows it by
        // default, and 一楼 moves to index 1 of the first wheel.
        backend.TestState.addFirstAreaWithoutChildren(server, "地下");
        signIn();
        screen = Robolectric.buildActivity(NewTaskActivity.class).setup().get();
        waitUntil(() -> idle() && "地下".equals(text(R.id.task_area_name_txt).getText().toString()));
        click(R.id.task_area_name_txt);
        ViewGroup wheels = (ViewGroup) views(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                v -> v instanceof NumberPicker).get(0).getParent();
        ((NumberPicker) wheels.getChildAt(0)).setValue(1);
        ((NumberPicker) wheels.getChildAt(1)).setValue(0);
        confirm();
        waitUntil(AppTestBase::idle);
        assertEquals("一楼东区", text(R.id.task_area_name_txt).getText().toString());
        click(R.id.txt_task_type_name);
        // Reaching the type pick is the check: types still load after switching away from an area
        // without sub-areas.
        pick("消防巡检");
    }

    /**
     * Counts every ProgressDialog Robolectric recorded as shown, not just the open ones, so the
     * count only grows and can mark upload stages.
     */
    private static long progressDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    @Test
    public void aRefusedSubmitSaysWhyAndTheRetryStillHasTheVideo() throws Exception {
        // No camera is installed because this test attaches only a video.
        grantCameraPermissions();
        openAndPick(0, "1号消防栓", "外观检查");
        click(R.id.item_task_txt_abnormal);
        recordVideo();
        File video = new File(Resources.SDPATH + "clip.mp4");
        // Baseline count, so the loop below can wait for two more progress dialogs.
        long before = progressDialogs();
        click(R.id.title_right_bt);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 继续上传
        // replies handled one at a time: the task is created and the video is on its way when the session ends
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time and sleeps 20 ms while idle to let replies arrive.
        // It stops after two new progress dialogs or 500 rounds, which is about 10 s if the looper
        // stays idle.
        for (int i = 0; progressDialogs() < before + 2 && i < 500; i++) {
            if (main.isIdle()) {
                Thread.sleep(20);
            } else {
                main.runOneTask();
            }
        }
        // Replaces the session code so the pending upload is refused as an ended login; the real
        // code is kept to restore for the retry.
        String code = app.getUserModel().auth_code;
        app.getUserModel().auth_code = "ended";
        waitUntil(AppTestBase::idle);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The refused upload leaves the recorded video file in place.
        assertTrue(video.exists());

        app.getUserModel().auth_code = code;
        // With the code restored, a second submit needs no network confirmation here. It finishes,
        // opens the work-order list and leaves no video file.
        click(R.id.title_right_bt);
        waitUntil(screen::isFinishing);
        assertEquals(NewWorkorderListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!video.exists());
    }
}
