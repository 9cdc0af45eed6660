/*
 * Chains the media uploads of one task item. upload(idx) sends image idx, and its success callback
 * stores the returned id and calls upload(idx + 1). Once idx passes the last image the video is
 * sent; after its reply, or at once when there is no video, onUploaded receives the collected ids.
 * Each request waits for the previous reply, so the ids keep the order of paths. A failed request
 * or an exception stops the chain, and onUploaded is then not called.
 */
package com.selsarex.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.selsarex.SelsaRexApp;
import com.selsarex.model.LzyResponse;
import com.selsarex.utils.Bimp;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.lzy.okgo.OkGo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Uploads a task item's images one by one, then its video, for TaskActivity and
 * OfflineTaskCommitActivity, and hands the ids the server returns to onUploaded (video_id is null
 * when there is no video), which submits.
 */
abstract class TaskUpload {
    private final Activity activity;
    private final SelsaRexApp app;
    private final String task_id, video_path;
    private final List<String> paths;
    /**
     * Grows across callbacks and is never cleared, so one instance serves a single run started
     * with upload(0).
     */
    private final List<String> imageIds = new ArrayList<>();

    TaskUpload(Activity activity, SelsaRexApp app, String task_id, List<String> paths, String video_path) {
        this.activity = activity;
        this.app = app;
        this.task_id = task_id;
        this.paths = paths;
        this.video_path = video_path;
    }

    abstract void onUploaded(List<String> imageIds, String video_id);

    /**
     * Uploads image idx, then the next ones, then the video. Callers start with upload(0).
     */
    void upload(final int idx) {
        try {
            String obj, url;
            // Example with two paths and a video: upload(0) and upload(1) send images, upload(2)
            // sends the video and its id ends the chain. Without a video, upload(2) calls
            // onUploaded(imageIds, null) at once.
            if (idx < paths.size()) {
                Bitmap bm = Bimp.revitionImageSize(paths.get(idx));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap from Bimp.revitionImageSize is encoded as JPEG at quality 100 and
                // sent as unwrapped Base64 text.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                obj = JsonEncrypt.uploadImage(Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP), task_id, app);
                url = "https://appapi.tasks.example/mallTask/appapi/task/uploadImage";
            } else if (Utils.notBlank(video_path)) {
                // The whole video file is read into memory and Base64-encoded in one piece.
                obj = JsonEncrypt.uploadVedio(task_id, Base64.encodeToString(NewTaskActivity.getByetsFromFile(new File(video_path)), Base64.NO_WRAP), app);
                url = "https://appapi.tasks.example/mallTask/appapi/task/uploadVideo";
            } else {
                onUploaded(imageIds, null);
                return;
            }
            OkGo.<LzyResponse>post(url + JsonEncrypt.headers(app))
                    .tag(activity)
                    .upString(obj)
                    .execute(new DialogCallback<LzyResponse>(activity) {
                        @Override
                        public void onSuccess(LzyResponse result, Call call, Response response) {
                            try {
                                String data = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                                String id = new JSONObject(data).getString("id");
                                // idx tells whether this reply answers an image or the video,
                                // since both share this callback.
                                if (idx < paths.size()) {
                                    imageIds.add(id);
                                    upload(idx + 1);
                                } else {
                                    onUploaded(imageIds, id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // The error is only shown and no retry is made here, so the caller's
                            // submit step never runs.
                            Toast.makeText(activity, "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
                            Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
