/*
 * Lets the user send the task results stored offline for their mall. A tap on 提交 starts a chain:
 * commitRecord hands the first record's images and video to a TaskUpload, and its callback calls
 * submitRecord. A successful submit removes that record from records, notifies the adapter and
 * calls commitRecord again. When the list is empty the screen closes.
 */
package com.selsarex.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.OfflineTaskCommitAdapter;
import com.selsarex.model.HomeTaskList;
import com.selsarex.sql.HomeTaskService;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.StringDialogCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 离线任务提交: lists the results saved offline and commits them one by one (images, video, then
 * the result). A committed record is marked uploaded and leaves the list.
 */
public class OfflineTaskCommitActivity extends BaseActivity {
    @BindView(R.id.activity_list)
    PullToRefreshListView activityList;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.txt_right_tv)
    TextView txtRightTv;
    private SelsaRexApp app;
    /**
     * Offline records of the user's mall, filled once in onCreate; the record at index 0 is always
     * the next one committed.
     */
    private List<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> records;
    private OfflineTaskCommitAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_task_commit);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        title_name.setText("待提交任务");
        txtRightTv.setText("提交");
        txtRightTv.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
        // Pull-to-refresh is turned off because the list comes from local storage.
        activityList.setMode(PullToRefreshBase.Mode.DISABLED);
        records = HomeTaskService.getRecordList(app.getUserModel().mall_id);
        adapter = new OfflineTaskCommitAdapter(this, R.layout.item_offline_commit_task_list, records);
        activityList.getRefreshableView().setAdapter(adapter);
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.title_right_bt://提交
                // With an empty list a toast is shown and no chain starts, so 提交成功 appears only
                // after at least one record was submitted.
                if (records.size() > 0) {
                    commitRecord();
                } else {
                    Toast.makeText(this, "没有待提交的任务", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Commits the first record left in the list; when none is left the screen closes.
     */
    private void commitRecord() {
        // Example with three records: three rounds of upload and submit each remove the first
        // record; the fourth call finds the list empty, shows 提交成功 and closes the screen.
        if (records.size() > 0) {
            final HomeTaskList.TaskList.ListBean.ObjectList.IiemList record = records.get(0);
            // image_urls holds comma-separated image paths. A blank value means no images, while
            // "a.jpg,b.jpg" gives two image uploads before the video.
            String[] paths = Utils.notBlank(record.getImage_urls()) ? record.getImage_urls().split(",") : new String[0];
            new TaskUpload(this, app, record.getTask_id(), Arrays.asList(paths), record.getVideo_url()) {
                @Override
                void onUploaded(List<String> imageIds, String video_id) {
                    submitRecord(record, imageIds, video_id);
                }
            }.upload(0);
        } else {
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void submitRecord(final HomeTaskList.TaskList.ListBean.ObjectList.IiemList record, List<String> imageIds, String video_id) {
        // The ids from the uploads take the place of the stored image paths, joined again with
        // commas. The video id, null when there is no video, takes the place of the video path;
        // every other field comes from the stored record.
        String s = JsonEncrypt.offlineSubmitTaskObject(record.getTask_id(), record.getObject_id(), record.getItem_id(), record.getType_id(),
                record.getItem_type(), record.getResult(), TextUtils.join(",", imageIds), video_id, record.getRemark(),
                record.getItem_ext_ids(), record.getItem_ext_names(), record.getFinish_time(), record, record.getIs_cc_group(), record.getCc_rel_id(), app);
        OkGo.<String>post("https://appapi.tasks.example/mallTask/appapi/task/submitTaskItem" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(s)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // The reply's "result" must read true in any case. Otherwise error_msg
                            // is shown and the chain stops with this record still first, so the
                            // next 提交 tap retries it and uploads its files again.
                            if (Boolean.parseBoolean(object.getString("result"))) {
                                String data = UrlApi.decryptResult(object.getString("data"), app.getUserModel().secret);
                                // The stored record, found by its autoId, gets the server's
                                // record_id, or "0" when the reply has none, before it leaves the
                                // list.
                                HomeTaskService.uploadRecordRecordId(record.getAutoId(), new JSONObject(data).optString("record_id", "0"));
                                records.remove(record);
                                adapter.notifyDataSetChanged();
                                commitRecord();
                            } else {
                                Toast.makeText(OfflineTaskCommitActivity.this, object.optString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request also stops the chain; the records not yet sent stay
                        // listed.
                        Toast.makeText(OfflineTaskCommitActivity.this, "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }
}
