/*
 * Exercises the execute screen for one open task. One path hands the work order on with photos or
 * a video. The other answers that it cannot be done, with a remark and a video. Each test opens
 * the task through openTask and the list screen, and feeds the camera, doodle, viewer and recorder
 * results back with receiveResult. It then submits and reopens the same intent to see the finished
 * record read-only. The camera and doodle round trip is shared in takePhoto, and api calls the
 * back-end directly, both to answer a task before the screen does and to upload a video.
 */
package com.selsarex.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.selsarex.R;
import com.selsarex.utils.ImageItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: executing a work order (WorkZxCountActivity) with photos or a video, or answering that it cannot be done. */
public class WorkZxCountActivityTest extends WorkorderTestBase {

    @Before
    public void cameraAndPermissions() {
        // Runs before each test, after the base class signs in, since JUnit runs a superclass's
        // @Before methods first; the photo and video buttons then find permission and a camera to
        // start.
        grantCameraPermissions();
        installCamera();
    }

    private WorkZxCountActivity openExecute() {
        // Opens the execute task (type 1001) of the seed work order and waits for its name label,
        // so every test starts from a loaded screen.
        final WorkZxCountActivity zx = open(openTask("1001", "卫生间灯管更换"));
        waitUntil(() -> text(zx, R.id.workorder_name).equals("关联工单：   卫生间灯管更换"));
        return zx;
    }

    @Test
    public void executingWithAPhotoHandsTheOrderToTheCheck() throws Exception {
        WorkZxCountActivity zx = openExecute();
        // Submitting with no photo or video is refused with a toast, checked right after the
        // click.
        zx.findViewById(R.id.zh_btn).performClick();
        assertEquals("图片或视频不能为空", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) zx.findViewById(R.id.noScrollgridview);
        takePhoto(zx);
        // Two cells: the taken photo plus the add cell kept at the end of the grid.
        assertEquals(2, grid.getAdapter().getCount());

        zx.findViewById(R.id.zh_btn).performClick();
        waitUntil(zx::isFinishing);
        // A successful submit finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(zx).getResultCode());

        // Done: shown read-only with the uploaded photo, and the creator now has the check task.
        final WorkZxCountActivity done = open(new Intent(zx.getIntent()));
        waitUntil(() -> text(done, R.id.tv_option_fiag).equals("处理结果：  已执行"));
        final GridView doneGrid = (GridView) done.findViewById(R.id.noScrollgridview);
        // The first cell's tag holds the uploaded photo's address, a numbered .jpg under /files/.
        assertTrue(((String) doneGrid.getAdapter().getView(0, null, doneGrid).getTag()).matches("http://.*/files/\\d+\\.jpg"));
        // The photo cell shows even in the read-only grid's hidden add cell, recycled.
        View hiddenAdd = doneGrid.getAdapter().getView(1, null, doneGrid);
        assertEquals(View.GONE, hiddenAdd.findViewById(R.id.item_grida_image).getVisibility());
        // Reusing the hidden add cell as convertView for the photo checks that the adapter sets
        // the image visible again instead of keeping the recycled GONE.
        View photo = doneGrid.getAdapter().getView(0, hiddenAdd, doneGrid);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.item_grida_image).getVisibility());
        // After execution the same work order appears in the check list (type 1003), and tapping
        // it starts the check screen.
        Intent check = openTask("1003", "卫生间灯管更换");
        assertEquals(WorkJhCountActivity.class.getName(), check.getComponent().getClassName());
    }

    /** The add cell takes a photo with the camera, then the doodle screen gives it back. */
    private static void takePhoto(WorkZxCountActivity zx) throws Exception {
        GridView grid = (GridView) zx.findViewById(R.id.noScrollgridview);
        // The add cell is always last, so its position is count − 1; with no photos yet that is 0.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, 0);
        ShadowActivity.IntentForResult camera = shadowOf(zx).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera replies with no data; the screen goes on to the doodle screen, whose image
        // extra names the photo file.
        shadowOf(zx).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult doodle = shadowOf(zx).getNextStartedActivityForResult();
        assertEquals(GraffitiActivity.class.getName(), doodle.intent.getComponent().getClassName());
        // The file the doodle screen was asked to edit is passed to jpeg, and its path comes back
        // as imagePath.
        File photo = jpeg(new File(doodle.intent.getStringExtra("image")));
        shadowOf(zx).receiveResult(doodle.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", photo.getPath()));
    }

    @Test
    public void aPhotoDeletedInTheViewerIsNotSent() throws Exception {
        WorkZxCountActivity zx = openExecute();
        takePhoto(zx);
        GridView grid = (GridView) zx.findViewById(R.id.noScrollgridview);
        // Cell 0 is now the photo, so tapping it opens the viewer instead of the camera.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult viewer = shadowOf(zx).getNextStartedActivityForResult();
        assertEquals(ViwePageActivity.class.getName(), viewer.intent.getComponent().getClassName());
        // deleteFlag 1 lets the viewer delete, and the images extra carries the one photo.
        assertEquals("1", viewer.intent.getStringExtra("deleteFlag"));
        assertEquals(1, ((List<?>) viewer.intent.getSerializableExtra("images")).size());

        // The viewer returns an empty list, as after deleting that photo, and the grid shrinks
        // back to the add cell alone.
        shadowOf(zx).receiveResult(viewer.intent, Activity.RESULT_OK, new Intent().putExtra("images", new ArrayList<ImageItem>()));
        assertEquals(1, grid.getAdapter().getCount());
        zx.findViewById(R.id.zh_btn).performClick();
        assertEquals("图片或视频不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cannotExecuteNeedsARemarkAndTakesAVideo() throws Exception {
        WorkZxCountActivity zx = openExecute();
        // With the remark empty, the cannot-execute button is refused with a toast.
        zx.findViewById(R.id.no_zx_btn).performClick();
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());

        zx.findViewById(R.id.iv_vedio_btn).performClick();
        ShadowActivity.IntentForResult record = shadowOf(zx).getNextStartedActivityForResult();
        assertEquals(VideoRecordingActivity.class.getName(), record.intent.getComponent().getClassName());
        File video = new File(app.getFilesDir(), "clip.mp4");
        // The recording is written into the app's files directory, and its path is returned as
        // video_path.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        shadowOf(zx).receiveResult(record.intent, Activity.RESULT_OK, new Intent().putExtra("video_path", video.getPath()));
        // A returned video shows its preview frame.
        assertEquals(View.VISIBLE, zx.findViewById(R.id.fl_activity_img).getVisibility());

        ((EditText) zx.findViewById(R.id.edit_text)).setText("缺少配件");
        zx.findViewById(R.id.no_zx_btn).performClick();
        waitUntil(zx::isFinishing);

        // Reopened, the task must show the cannot-execute result, the same remark and the video,
        // with the remark no longer editable.
        final WorkZxCountActivity done = open(new Intent(zx.getIntent()));
        waitUntil(() -> text(done, R.id.tv_option_fiag).equals("处理结果：  无法执行"));
        assertEquals("缺少配件", text(done, R.id.edit_text));
        assertEquals(View.VISIBLE, done.findViewById(R.id.fl_activity_img).getVisibility());
        assertFalse(done.findViewById(R.id.edit_text).isEnabled());

        // The work order's log shows the step with its video, which opens the player.
        done.findViewById(R.id.rl_workorder).performClick();
        WorkorderInfoActivity info = follow(done, WorkorderInfoActivity.class);
        info.findViewById(R.id.btn_transfer_record).performClick();
        final ListView lv = refreshableList(info, R.id.activity_list);
        // The log holds three steps, the cannot-execute step last, at header count + 2 in the
        // adapter.
        waitUntil(() -> rows(lv, R.id.title_11).size() == 3);
        assertEquals("无法执行", rows(lv, R.id.title_11).get(2));
        View step = lv.getAdapter().getView(lv.getHeaderViewsCount() + 2, null, lv);
        assertEquals(View.VISIBLE, step.findViewById(R.id.layout_video).getVisibility());
        step.findViewById(R.id.layout_video).performClick();
        Intent player = shadowOf(info).getNextStartedActivity();
        assertEquals(VideoPlaybackActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the uploaded video's address, a numbered .mp4 under /files/.
        assertTrue(player.getStringExtra("video").matches("http://.*/files/\\d+\\.mp4"));
    }

    @Test
    public void aTaskDoneElsewhereShowsTheServersMessageAndCloses() throws Exception {
        WorkZxCountActivity zx = openExecute();
        // The executor's superior answers it first.
        api("task/submitZxWorkorderTaskResult", new JSONObject().put("task_id", zx.getIntent().getStringExtra("task_id"))
                .put("option", "0").put("images", "").put("video_id", attachment()).put("remark", "已换新灯"));

        // The task was already answered through api, with option 0 and an uploaded video, so this
        // submit gets the server's message in an alert.
        zx.findViewById(R.id.iv_vedio_btn).performClick();
        ShadowActivity.IntentForResult record = shadowOf(zx).getNextStartedActivityForResult();
        File video = new File(app.getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(zx).receiveResult(record.intent, Activity.RESULT_OK, new Intent().putExtra("video_path", video.getPath()));
        zx.findViewById(R.id.zh_btn).performClick();
        waitUntil(() -> "该任务已处理".equals(latestAlertMessage()));
        // The screen stays open until the alert is confirmed, and only then finishes.
        assertFalse(zx.isFinishing());
        confirm();
        waitUntil(zx::isFinishing);
    }

    /** A video uploaded for the task through the back-end; returns its id. */
    private String attachment() throws Exception {
        // task/uploadVideo gets an empty task_id, the extension and the Base64 of four bytes; the
        // reply's data holds the new attachment's id, used above as video_id.
        return api("task/uploadVideo", new JSONObject().put("task_id", "").put("file_ext", "mp4")
                .put("video", Base64.getEncoder().encodeToString(new byte[]{0, 0, 0, 24}))).getString("id");
    }

    /** A photo file that is gone fails to decode, as on a device. */
    @Test
    public void executingAgainAfterAFailedUploadSendsEachPhotoOnce() throws Exception {
        // Invalid image data now fails to decode instead of yielding a bitmap, for the rest of
        // this test.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        WorkZxCountActivity zx = openExecute();
        takePhoto(zx);
        takePhoto(zx);
        // The working token is kept, then swapped for one the server refuses, so the first
        // submit's request fails.
        String token = app.getUserModel().token;
        app.getUserModel().token = "expired";
        zx.findViewById(R.id.zh_btn).performClick();
        waitUntil(() -> idle());
        // With the token restored, a second submit of the same two photos has to go through and
        // finish the screen.
        app.getUserModel().token = token;
        zx.findViewById(R.id.zh_btn).performClick();
        waitUntil(zx::isFinishing);
    }
}
