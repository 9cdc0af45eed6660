/*
 * Fills in one task item online, using the result-entry page inherited from OfflineTaskActivity.
 * initActivity fetches the item detail first, and only after that does the parent build the page,
 * whose fields (itemInfo, images, video_path, objresult, the remark box) hold the item and the
 * user's input. On submit, btnClick checks the input and may ask for confirmation. commitObj then
 * uploads the media through TaskUpload, and submitTaskObject sends the result and closes with
 * RESULT_OK.
 */
package com.selsarex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.selsarex.R;
import com.selsarex.model.HomeTaskList;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.TaskObjectDetailModel;
import com.selsarex.utils.ImageItem;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.selsarex.view.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 任务项结果录入. The entry page of OfflineTaskActivity (result, labels, forms, contact, photos,
 * video, remark), but the item is loaded from the server and the result is submitted online.
 */
public class TaskActivity extends OfflineTaskActivity {
    /**
     * Ids of the item being filled in, read from the launching intent.
     */
    private String task_id, item_id, type_id, object_id, item_type;
    private boolean is_finally;// 最后一项
    /**
     * Detail as the server returned it; submitTaskObject passes it on with the answers.
     */
    private TaskObjectDetailModel taskObjectDetail;

    /**
     * OfflineTaskActivity.onCreate calls this to build the page. The item is loaded first, and the
     * page is built from it once it arrives.
     */
    @Override
    public void initActivity() {
        Intent intent = getIntent();
        task_id = intent.getStringExtra("task_id");
        // Extra keys are case-sensitive and read exactly as spelled here ("Item_id", "item_typ");
        // a caller that uses other keys leaves the field null.
        item_id = intent.getStringExtra("Item_id");
        type_id = intent.getStringExtra("type_id");
        object_id = intent.getStringExtra("object_id");
        item_type = intent.getStringExtra("item_typ");
        // Defaults to false, in which case the result is submitted without the confirmation
        // dialog.
        is_finally = intent.getBooleanExtra("is_finally", false);
        OkGo.<LzyResponse>post("https://appapi.tasks.example/mallTask/appapi/task/getTaskItemDetail" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(JsonEncrypt.getTaskObjectDetail(object_id, task_id, item_id, app))
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            Gson gson = new Gson();
                            taskObjectDetail = gson.fromJson(obj, TaskObjectDetailModel.class);
                            // The page shows "item"; its form rows are the model's, so the values
                            // typed in are the ones submitted.
                            itemInfo = gson.fromJson(new JSONObject(obj).getString("item"), HomeTaskList.TaskList.ListBean.ObjectList.IiemList.class);
                            itemInfo.setForm_exts(taskObjectDetail.getForm_exts());
                            // The parent builds the page only once itemInfo is set; if parsing
                            // fails the error is printed and the page is never built.
                            TaskActivity.super.initActivity();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                        Utils.errorToast(TaskActivity.this, e.getLocalizedMessage());
                        // A failed load closes the screen because there is no item to show.
                        finish();
                    }
                });
    }

    /**
     * Submit is handled here; every other click, and a submit without a result, goes to the page.
     */
    @Override
    public void btnClick(View v) {
        if (v.getId() != R.id.title_right_bt || !Utils.notBlank(objresult)) {
            super.btnClick(v);
            return;
        }
        // Result 1003 needs at least one image or a non-blank video path before anything is
        // uploaded.
        if (objresult.equals("1003") && images.size() <= 0 && !Utils.notBlank(video_path)) {
            Toast.makeText(this, "异常时，图片或视频不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // For result 1001 every required form row must be filled. When its config JSON has a
        // min_size, the value must be at least that long: min_size "5" with the value "abc" (3
        // characters) stops the submit. A config that does not parse leaves only the emptiness
        // check.
        if (objresult.equals("1001") && itemInfo.getForm_exts() != null) {
            for (TaskObjectDetailModel.FormExts form : itemInfo.getForm_exts()) {// 判断是否填写表单
                if ("1".equals(form.getIs_required())) {
                    String min_size = "";
                    try {
                        min_size = new JSONObject(form.getConfig()).optString("min_size", "");
                    } catch (Exception e) {
                    }
                    if (!Utils.notBlank(form.getValue())) {
                        Toast.makeText(this, "请填写" + form.getName() + "项内容", Toast.LENGTH_LONG).show();
                        return;
                    } else if (Utils.notBlank(min_size) && form.getValue().length() < Integer.parseInt(min_size)) {
                        Toast.makeText(this, "您填写的" + form.getName() + "项内容长度不够", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
        // Cancelling the dialog submits nothing and keeps the page open.
        if (is_finally) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage("您已完成该任务，提交后将不能修改")
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            commitObj();
                        }
                    }).setNegativeButton(getString(R.string.btn_cancel), null).show();
        } else {
            commitObj();
        }
    }

    /**
     * Uploads the images, then the video, and then submits the item.
     */
    private void commitObj() {
        // Paths are collected in display order, and TaskUpload returns the image ids in that same
        // order.
        List<String> paths = new ArrayList<>();
        for (ImageItem image : images) {
            paths.add(image.getImagePath());
        }
        new TaskUpload(this, app, task_id, paths, video_path) {
            @Override
            void onUploaded(List<String> imageIds, String video_id) {
                submitTaskObject(imageIds, video_id);
            }
        }.upload(0);
    }

    private void submitTaskObject(List<String> imageIds, String video_id) {
        // The last three characters of the stamp are cut off before it is sent as the finish time.
        String strTime = Utils.imeStamp3(Utils.getCurrentDateTime());
        String s = JsonEncrypt.submitTaskObject(task_id, object_id, item_id, type_id, item_type, objresult,
                TextUtils.join(",", imageIds), video_id, RemarkeditText.getText().toString(), "", TextUtils.join(",", exceptionChBChecked),
                strTime.substring(0, strTime.length() - 3), taskObjectDetail, is_cc_group, cc_rel_id, app);
        OkGo.<String>post("https://appapi.tasks.example/mallTask/appapi/task/submitTaskItem" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(s)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // Boolean.parseBoolean accepts only "true" in any case. Any other
                            // value shows the server's error_msg and leaves the page open, and a
                            // later submit uploads all the media again.
                            if (Boolean.parseBoolean(object.getString("result"))) {//上传成功
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(TaskActivity.this, object.optString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request keeps the page and its input so the user can try again.
                        Toast.makeText(TaskActivity.this, "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }
}
