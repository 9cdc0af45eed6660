/*
 * Covers the offline flow: downloading open tasks into the local store, entering results without
 * the server, and committing them later. Tests open the offline screen from home, usually
 * download, then answer rows. Stored answers are read back through HomeTaskService for the user's
 * mall_id, and committed ones through the server's log detail screen. Row buttons carry their
 * IiemList as the view tag, which lets items be found by name or by ids. Network failure is
 * produced through the ConnectivityManager shadow or by pointing the API property at a port with
 * nothing listening.
 */
package com.selsarex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.HomeTaskList.TaskList.ListBean.ObjectList.IiemList;
import com.selsarex.model.TaskObjectDetailModel;
import com.selsarex.sql.HomeTaskService;
import com.selsarex.utils.JsonEncrypt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 offline download, J17 offline entry, J18 offline commit. */
public class OfflineTaskTest extends OfflineLogTestBase {

    /**
     * Controller of the most recently opened offline screen, kept so a test can pause and resume
     * it to refresh the pending badge.
     */
    private ActivityController<OfflineDownloadTaskActivity> offlineScreen;

    /** Home → 离线任务. */
    private OfflineDownloadTaskActivity openOffline() {
        // Stores the controller before returning its activity.
        offlineScreen = openFromHome(R.id.entry_offline, OfflineDownloadTaskActivity.class);
        return offlineScreen.get();
    }

    /** Opens 离线任务 and downloads the task list. */
    private OfflineDownloadTaskActivity downloaded() {
        final OfflineDownloadTaskActivity offline = openOffline();
        offline.findViewById(R.id.task_download).performClick();
        // Completion is judged by the 开启测试 row's normal button alone appearing.
        waitUntil(() -> button(offline, R.id.objcet_txt_normal, "开启测试") != null);
        return offline;
    }

    /** The first shown row button (objcet_txt_normal/abnormal) of the item with this name. */
    private static View button(Activity a, int id, String itemName) {
        // Only shown views count, so an item whose row has gone gives null; every tag here must be
        // an IiemList.
        for (View v : shown(a, id)) {
            if (itemName.equals(((IiemList) v.getTag()).getItem_name())) {
                return v;
            }
        }
        return null;
    }

    private static boolean rowShown(Activity a, IiemList item) {
        for (View v : shown(a, R.id.objcet_txt_normal)) {
            IiemList i = (IiemList) v.getTag();
            // Matches task, object and item ids, so it recognises this exact item rather than any
            // row with the same name.
            if (i.getTask_id().equals(item.getTask_id()) && i.getObject_id().equals(item.getObject_id())
                    && i.getItem_id().equals(item.getItem_id())) {
                return true;
            }
        }
        return false;
    }

    /** A tap on the item's row (the swipe row's scroller gets a down and an up at the same place). */
    private static void tapRow(Activity a, String itemName) {
        View row = button(a, R.id.objcet_txt_normal, itemName);
        // Climbs from the button up to its horizontal_scrollview ancestor, which receives the
        // touch events.
        while (row.getId() != R.id.horizontal_scrollview) {
            row = (View) row.getParent();
        }
        // Down and up at (10,10) with one timestamp and no move, so the scroller sees a tap rather
        // than a swipe; idling then runs what the tap posted.
        long t = SystemClock.uptimeMillis();
        touch(row, t, MotionEvent.ACTION_DOWN, 10, 10);
        touch(row, t, MotionEvent.ACTION_UP, 10, 10);
        ShadowLooper.idleMainLooper();
    }

    private List<IiemList> pending() {
        // Results stored locally and not yet committed for the current user's mall_id; the tests
        // expect this to be empty after a successful commit.
        return HomeTaskService.getRecordList(app.getUserModel().mall_id);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * In 外观检查's entry (opened with 异常): the label 破损, a photo (camera, then the doodle screen's
     * result), a video and a remark; an abnormal result without photo or video is refused first.
     * Submitting stores the result and closes the entry.
     */
    private void recordAbnormal(OfflineDownloadTaskActivity offline) throws Exception {
        // Expects a downloaded offline screen, since it looks up the 外观检查 row.
        grantCameraPermissions();
        installCamera();
        button(offline, R.id.objcet_txt_abnormal, "外观检查").performClick();
        OfflineTaskActivity entry = follow(offline, OfflineTaskActivity.class);

        // Submitting before any media checks the abnormal-media refusal first.
        titleRight(entry);
        assertEquals("异常时，图片或视频不能为空", toast());

        for (View v : views(entry.findViewById(R.id.task_exts_fl), v -> v instanceof CheckBox)) {
            if (((CheckBox) v).getText().toString().equals("破损")) {
                v.performClick();
            }
        }

        GridView grid = (GridView) entry.findViewById(R.id.noScrollgridview);
        // Tile 0 with a null view starts the camera. An OK result with no data then starts the
        // doodle screen, whose imagePath result becomes the photo.
        grid.performItemClick(null, 0, 0);
        Intent camera = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(entry).receiveResult(camera, Activity.RESULT_OK, null);
        Intent doodle = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(GraffitiActivity.class.getName(), doodle.getComponent().getClassName());
        // A real JPEG is written to the cache so the stored image path points at a file, which
        // entryStoresResultLabelsPhotoVideoAndRemark checks with isFile.
        File drawn = jpeg(new File(app.getCacheDir(), "doodle.jpg"));
        shadowOf(entry).receiveResult(doodle, Activity.RESULT_OK, new Intent().putExtra("imagePath", drawn.getPath()));

        entry.findViewById(R.id.iv_vedio_btn).performClick();
        Intent recorder = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(VideoRecordingActivity.class.getName(), recorder.getComponent().getClassName());
        // A 2048-byte file; its name clip.mp4 is what the stored video_url is later matched
        // against.
        File video = bytes(new File(app.getCacheDir(), "clip.mp4"), 2048);
        shadowOf(entry).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("video_path", video.getPath()));

        entry.findViewById(R.id.rl_remark).performClick();
        Intent remark = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(RemarkActivity.class.getName(), remark.getComponent().getClassName());
        // The remark screen is not built here; its result is supplied directly under the mRemark
        // extra.
        shadowOf(entry).receiveResult(remark, Activity.RESULT_OK, new Intent().putExtra("mRemark", "箱门破损"));

        titleRight(entry);
        // Storing is synchronous: the entry is already finishing right after the click.
        assertTrue(entry.isFinishing());
    }

    /** 提交离线结果: the commit screen. */
    private static OfflineTaskCommitActivity openCommit(OfflineDownloadTaskActivity offline) {
        offline.findViewById(R.id.fl_download_btn).performClick();
        // The fl_download_btn tap must start OfflineTaskCommitActivity, which follow then builds.
        return follow(offline, OfflineTaskCommitActivity.class);
    }

    /** 提交: commits every stored result; returns once the commit screen has closed. */
    private static void commitAll(final OfflineTaskCommitActivity commit) {
        titleRight(commit);
        // The commit runs asynchronously, so the success toast is read only after the screen
        // finishes.
        waitUntil(commit::isFinishing);
        assertEquals("提交成功", toast());
    }

    /** The item's log detail (as 任务项 opens it for an answered item), once the server's records are shown. */
    private MyLogDetailActivity itemLog(IiemList item) {
        // The detail intent is built directly, and the extra keys keep their casing: taskId,
        // Item_id, object_id.
        Intent detail = new Intent(app, MyLogDetailActivity.class).putExtra("taskId", item.getTask_id())
                .putExtra("Item_id", item.getItem_id()).putExtra("object_id", item.getObject_id());
        final MyLogDetailActivity log = Robolectric.buildActivity(MyLogDetailActivity.class, detail).setup().get();
        // A shown remark field marks that the server's records have been rendered.
        waitUntil(() -> !shown(log, R.id.txt_remark).isEmpty() && idle());
        return log;
    }

    @Test
    public void downloadStoresTheOpenTasksAndNormalIsRecordedAtOnce() {
        OfflineDownloadTaskActivity offline = downloaded();
        // The download stores 4 tasks for the user's mall_id, the count expected from the seed.
        assertEquals(4, HomeTaskService.getTaskList(app.getUserModel().mall_id).size());
        assertTrue(texts(offline.findViewById(R.id.offline_listView)).contains("1号消防栓"));
        TextView badge = (TextView) offline.findViewById(R.id.txt_download_count);
        // With nothing pending, the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());

        View normal = button(offline, R.id.objcet_txt_normal, "开启测试");
        IiemList item = (IiemList) normal.getTag();
        // A normal tap stores the answer at once without opening an entry, and the row then leaves
        // the list.
        normal.performClick();
        waitUntil(() -> !rowShown(offline, item));

        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        List<IiemList> records = pending();
        assertEquals(1, records.size());
        assertEquals(item.getItem_id(), records.get(0).getItem_id());
        assertEquals(item.getObject_id(), records.get(0).getObject_id());
        // A normal tap stores result 1001.
        assertEquals("1001", records.get(0).getResult());
        // finish_time is in seconds and must lie within a minute of now.
        long finished = Long.parseLong(records.get(0).getFinish_time());
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - finished) < 60);
    }

    @Test
    public void downloadIsRefusedWithoutNetworkAndWhileResultsWaitToBeCommitted() {
        OfflineDownloadTaskActivity offline = openOffline();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the download is refused at once with a toast and nothing is
        // stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        offline.findViewById(R.id.task_download).performClick();
        assertEquals("无网络无法下载", toast());
        assertTrue(HomeTaskService.getTaskList(app.getUserModel().mall_id).isEmpty());

        shadowOf(cm).setActiveNetworkInfo(network);
        offline.findViewById(R.id.task_download).performClick();
        waitUntil(() -> button(offline, R.id.objcet_txt_normal, "开启测试") != null);
        button(offline, R.id.objcet_txt_normal, "开启测试").performClick();

        // With one result pending, a further download is blocked by a dialog that cannot be
        // cancelled; its confirm opens the commit screen and keeps the result.
        offline.findViewById(R.id.task_download).performClick();
        assertEquals("您当前有待提交的任务，需要先提交", latestAlertMessage());
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        confirm();
        Intent next = shadowOf(offline).getNextStartedActivity();
        assertEquals(OfflineTaskCommitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, pending().size());
    }

    @Test
    public void entryStoresResultLabelsPhotoVideoAndRemark() throws Exception {
        OfflineDownloadTaskActivity offline = downloaded();
        // The tag is read first because a stored answer removes its row, as
        // downloadStoresTheOpenTasksAndNormalIsRecordedAtOnce shows.
        IiemList item = (IiemList) button(offline, R.id.objcet_txt_abnormal, "外观检查").getTag();
        recordAbnormal(offline);

        List<IiemList> records = pending();
        assertEquals(1, records.size());
        IiemList r = records.get(0);
        assertEquals(item.getItem_id(), r.getItem_id());
        assertEquals("1003", r.getResult());
        // Only one label was ticked, so the stored label names are just 破损.
        assertEquals("破损", r.getItem_ext_names());
        assertEquals("箱门破损", r.getRemark());
        assertTrue(new File(r.getImage_urls()).isFile());
        assertTrue(r.getVideo_url().endsWith("clip.mp4"));
    }

    @Test
    public void entryFormsTakeTheCalculatorAndReachTheServer() throws Exception {
        OfflineDownloadTaskActivity offline = downloaded();
        IiemList gauge = (IiemList) button(offline, R.id.objcet_txt_normal, "压力记录").getTag();
        button(offline, R.id.objcet_txt_normal, "压力记录").performClick();
        final OfflineTaskActivity entry = follow(offline, OfflineTaskActivity.class);
        // Idles so the form list lays out its rows before they are read by position.
        ShadowLooper.idleMainLooper();

        titleRight(entry);
        // The required 压力值 field is still empty, which gives the first refusal.
        assertEquals("请填写压力值项内容", toast());

        ListView form = (ListView) entry.findViewById(R.id.listview_form);
        // Row 1 of the form is the pressure field; tapping it opens a calculator popup, located by
        // its button4 key.
        EditText pressure = (EditText) form.getChildAt(1).findViewById(R.id.edit_text_form_value);
        pressure.performClick();
        View calculator = popupWith(R.id.button4);
        // The key sequence is checked only through the resulting text, 12.50, which has two
        // decimals.
        for (int key : new int[]{R.id.button1, R.id.button3, R.id.button13, R.id.button7}) {
            calculator.findViewById(key).performClick();
        }
        calculator.findViewById(R.id.dismiss_iv).performClick();
        assertEquals("12.50", pressure.getText().toString());

        // Row 2 is a radio field answered from a pick list.
        form.getChildAt(2).findViewById(R.id.rl_radio_form).performClick();
        pick("绿区");

        titleRight(entry);
        assertTrue(entry.isFinishing());
        // Form values keep their row index: 1 is the pressure and 2 the radio choice.
        List<TaskObjectDetailModel.FormExts> forms = pending().get(0).getForm_exts();
        assertEquals("12.50", forms.get(1).getValue());
        assertEquals("绿区", forms.get(2).getValue());

        commitAll(openCommit(offline));
        String shown = texts(itemLog(gauge).findViewById(R.id.listview_detail));
        assertTrue(shown.contains("12.50"));
        assertTrue(shown.contains("绿区"));

        // A redo without forms; in recycled rows, neither the forms nor 压力值's answer stay on.
        post("task/submitTaskItem", JsonEncrypt.submitTaskObject(gauge.getTask_id(), gauge.getObject_id(), gauge.getItem_id(),
                gauge.getType_id(), "1002", "1001", "", "", "", "", "", String.valueOf(System.currentTimeMillis() / 1000), app));
        ListView records = (ListView) itemLog(gauge).findViewById(R.id.listview_detail);
        // Views are built by hand with getView; passing an earlier view as convertView tests
        // recycling.
        View first = records.getAdapter().getView(0, null, records);
        ListView answers = (ListView) first.findViewById(R.id.detail_listview_form);
        View pressureRow = answers.getAdapter().getView(1, null, answers);
        assertEquals("12.50", text(pressureRow, R.id.edit_text_form_value));
        // Reusing the pressure row for row 3 must show an empty value instead of keeping 12.50.
        assertEquals("", text(answers.getAdapter().getView(3, pressureRow, answers), R.id.edit_text_form_value));
        // Reusing record 0's view for record 1, which has no forms, must leave the form list
        // without an adapter.
        assertNull(((ListView) records.getAdapter().getView(1, first, records).findViewById(R.id.detail_listview_form)).getAdapter());
    }

    /** The entry screen of the downloaded 压力记录, laid out. */
    private OfflineTaskActivity pressureEntry() {
        OfflineDownloadTaskActivity offline = downloaded();
        button(offline, R.id.objcet_txt_normal, "压力记录").performClick();
        OfflineTaskActivity entry = follow(offline, OfflineTaskActivity.class);
        // Idles so the form rows exist before the caller reads them by position.
        ShadowLooper.idleMainLooper();
        return entry;
    }

    @Test
    public void entryFormsKeepNeitherARefusedNumberNorClearedText() {
        final OfflineTaskActivity entry = pressureEntry();
        ListView form = (ListView) entry.findViewById(R.id.listview_form);
        // itemInfo's FormExts list is the model the entry saves, so the values are checked there
        // as well as in the views.
        List<TaskObjectDetailModel.FormExts> values = entry.itemInfo.getForm_exts();

        // 检查说明 typed, then cleared
        EditText note = (EditText) form.getChildAt(0).findViewById(R.id.edit_text_form_value);
        note.performClick();
        note.setText("已查");
        // Clearing after typing must leave an empty value, not the last non-empty text.
        note.setText("");
        assertEquals("", values.get(0).getValue());

        // 压力值 10000000000, then 下一项: refused
        EditText pressure = (EditText) form.getChildAt(1).findViewById(R.id.edit_text_form_value);
        pressure.performClick();
        View calculator = popupWith(R.id.button4);
        calculator.findViewById(R.id.button1).performClick();
        // Builds the 11-digit number from the existing comment; button4 both identifies the popup
        // and, when pressed, moves to the next item.
        for (int i = 0; i < 10; i++) {
            calculator.findViewById(R.id.button12).performClick();
        }
        calculator.findViewById(R.id.button4).performClick();
        assertEquals("字段数值超出范围", toast());
        // The refused number is cleared from both the field and the model.
        assertEquals("", pressure.getText().toString());
        assertEquals("", values.get(1).getValue());
    }

    @Test
    public void aRequiredFieldWithoutMinimumLengthIsSaved() {
        // With the backend's minimum length removed, a single key press and dismiss must still
        // save, stored as 1.00.
        backend.TestState.dropMinSize(server);
        final OfflineTaskActivity entry = pressureEntry();
        ListView form = (ListView) entry.findViewById(R.id.listview_form);
        form.getChildAt(1).findViewById(R.id.edit_text_form_value).performClick();
        View calculator = popupWith(R.id.button4);
        calculator.findViewById(R.id.button1).performClick();
        calculator.findViewById(R.id.dismiss_iv).performClick();
        titleRight(entry);
        assertTrue(entry.isFinishing());
        assertEquals("1.00", pending().get(0).getForm_exts().get(1).getValue());
    }

    @Test
    public void entryWithoutResultIsRefusedAndTheContactCanBeChosen() {
        OfflineDownloadTaskActivity offline = downloaded();
        // Opens the entry by tapping the row rather than a result button, so no result is preset.
        tapRow(offline, "通道畅通");
        OfflineTaskActivity entry = follow(offline, OfflineTaskActivity.class);

        titleRight(entry);
        assertEquals("检查结果不能为空", toast());

        entry.findViewById(R.id.item_task_txt_normal).performClick();
        // A normal result shows the cc row, prefilled with the group 巡检组; picking a person
        // replaces it.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.rl_task_is_cc_group).getVisibility());
        assertEquals("巡检组", text(entry, R.id.tv_is_cc_group_value));
        entry.findViewById(R.id.rl_task_is_cc_group).performClick();
        pick("李强");
        assertEquals("李强", text(entry, R.id.tv_is_cc_group_value));

        titleRight(entry);
        IiemList r = pending().get(0);
        assertEquals("1001", r.getResult());
        // Choosing a person stores is_cc_group 0 and a non-empty cc_rel_id.
        assertEquals("0", r.getIs_cc_group());
        assertFalse(r.getCc_rel_id().isEmpty());
    }

    @Test
    public void commitUploadsTheResultsAndTheServerHoldsThem() throws Exception {
        OfflineDownloadTaskActivity offline = downloaded();
        IiemList looked = (IiemList) button(offline, R.id.objcet_txt_abnormal, "外观检查").getTag();
        recordAbnormal(offline);
        // A second item answered normally gives two pending results, both listed on the commit
        // screen.
        button(offline, R.id.objcet_txt_normal, "开启测试").performClick();
        assertEquals(2, pending().size());

        OfflineTaskCommitActivity commit = openCommit(offline);
        assertEquals(2, shown(commit, R.id.tv_commit_task_item_name).size());
        commitAll(commit);
        assertTrue(pending().isEmpty());
        // Resuming refreshes the badge, which is hidden once nothing is pending.
        offlineScreen.pause().resume();
        assertEquals(View.GONE, offline.findViewById(R.id.txt_download_count).getVisibility());

        // The server's log for the abnormal item must show its remark, image, video and label.
        MyLogDetailActivity log = itemLog(looked);
        assertTrue(texts(log.getWindow().getDecorView()).contains("备注：箱门破损"));
        assertTrue(log.findViewById(R.id.iv_image1).isShown());
        assertTrue(log.findViewById(R.id.layout_video).isShown());
        assertTrue(texts(log.findViewById(R.id.detail_fl_exts)).contains("破损"));
    }

    @Test
    public void aFailedCommitKeepsTheResultForLater() throws Exception {
        OfflineDownloadTaskActivity offline = downloaded();
        button(offline, R.id.objcet_txt_normal, "开启测试").performClick();
        OfflineTaskCommitActivity commit = openCommit(offline);

        // The network fails: nothing listens on the address any more.
        int port;
        // Opening and closing a socket on port 0 gives a port with nothing listening, so requests
        // to it fail to connect.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // Points the selsarex.api property at that port before the commit is pressed.
        System.setProperty("selsarex.api", "http://127.0.0.1:" + port);
        titleRight(commit);
        // The failure arrives asynchronously, so the test waits for its toast.
        waitUntil(() -> "提交失败，请稍后重试".equals(toast()));
        assertFalse(commit.isFinishing());
        assertEquals(1, pending().size());
        // The kept result still has no record_id, so it remains waiting to be committed.
        assertNull(pending().get(0).getRecord_id());
    }
}
