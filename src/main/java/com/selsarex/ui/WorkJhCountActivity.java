/*
 * Shows one check task and lets the user return it or pass it. onCreate reads task_id, task_status
 * and an optional Mall_id from the starting Intent. When Mall_id names a mall other than the
 * current one, it switches the user's mall, and then it requests the task content. The decrypted
 * reply is parsed into objStr, and initActivity fills the views from it and replaces task_status
 * with the server's value. btnClick checks task_status before calling submitJhWorkorderTaskResult,
 * and a successful submission closes the screen. objStr stays null until the first load succeeds.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.WorkFPModel;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkJhCountActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.title_rl_bg)
    RelativeLayout title_rl_bg;
    @BindView(R.id.workorder_name)
    TextView workorderName;
    @BindView(R.id.send_back)
    TextView sendBack;
    @BindView(R.id.pass_validation)
    TextView passValidation;
    @BindView(R.id.edit_text)
    TextView editText;
    @BindView(R.id.ll_is_visibility_jh)
    LinearLayout llIsVisibilityJh;
    @BindView(R.id.tv_option_fiag)
    TextView tv_option_fiag;
    private SelsaRexApp app;
    /**
     * Task id from the Intent; it is sent with both the content request and the result submission.
     */
    private String task_id;
    /**
     * Starts as the Intent's value and is overwritten by initActivity; while it equals 1002, both
     * submit buttons do nothing.
     */
    private String task_status;
    /**
     * The nested task from the loaded WorkFPModel, set only after a successful load.
     */
    private WorkFPModel objStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jh_work);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        Intent intent = getIntent();
        task_id = intent.getStringExtra("task_id");
        task_status = intent.getStringExtra("task_status");
        String Mall_id = intent.getStringExtra("Mall_id");
        // Mall_id is optional; when it is absent, the user's current mall is left as it is.
        if (Mall_id != null) {
            try {
                JSONArray dataArray = new JSONArray(app.getUserModel().malls);
                // The mall list is scanned only when the requested mall differs from the current
                // one. On a match, the user model's mall_id is replaced, the mall name is shown in
                // a toast and the user is saved. A Mall_id that is not in the list changes
                // nothing, and a malformed malls string is only printed.
                if (!app.getUserModel().mall_id.equals(Mall_id)) {
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject objstr = dataArray.getJSONObject(i);
                            if (Mall_id.equals(objstr.getString("mall_id"))) {
                                app.getUserModel().mall_id = objstr.getString("mall_id");
                                Utils.errorToast(this, objstr.getString("mall_name"));
                                app.getUserService().saveUser();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The request is asynchronous, so the views are filled only when its reply arrives.
        getWorkorderStatisticList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
    }

    /**
     * Posts the encrypted request body for task_id. onSuccess decrypts result.data with the user's
     * secret, parses it as WorkFPModel and keeps its nested task. Any failure in decrypting or
     * parsing is only printed, which leaves objStr unset and the views empty.
     */
    public void getWorkorderStatisticList() {
        String result = JsonEncrypt.getFpWorkorderTaskContent(task_id, app);
        OkGo.<LzyResponse<String>> post("https://appapi.mall-task.example/mallTask/appapi/task/getJhWorkorderTaskContent" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(result)
                .execute(new DialogCallback<LzyResponse<String>>(this) {
                    @Override
                    public void onSuccess(LzyResponse<String> result, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult(result.data, app.getUserModel().secret);
                            Gson gson = new Gson();
                            WorkFPModel object = gson.fromJson(obj, WorkFPModel.class);
                            objStr = object.getTask();
                            initActivity();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // HTTP or server errors are only logged, with the request method and URL.
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    /**
     * Must run after objStr is set. For status 1002 it hides the action area, grays both buttons,
     * disables the remark and shows the outcome: option flag 1 reads as passed (验证通过), and any
     * other value reads as returned (已退回). Any other status shows the action area.
     */
    private void initActivity() {
        title_name.setText(objStr.getWorkorder_type_name());
        workorderName.setText("关联工单：   " + objStr.getWorkorder_name());
        editText.setText(objStr.getRemark());
        // The server's status replaces the Intent's, so later button checks follow the loaded
        // task.
        task_status = objStr.getTask_status();
        if (task_status.equals("1002")) {
            llIsVisibilityJh.setVisibility(View.GONE);
            sendBack.setBackgroundResource(R.drawable.circle_gray_color);
            passValidation.setBackgroundResource(R.drawable.circle_gray_color);
            editText.setEnabled(false);
            tv_option_fiag.setVisibility(View.VISIBLE);
            if (objStr.getOption_flag().equals("1")) {
                tv_option_fiag.setText("处理结果：  验证通过");
            } else {
                tv_option_fiag.setText("处理结果：  已退回");
            }
        } else {
            llIsVisibilityJh.setVisibility(View.VISIBLE);
        }
    }

    public void btnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.send_back:  // 驳回

                // Returning needs a non-blank remark; otherwise a long toast asks for one and
                // nothing is sent. A return sends option 0 with result 1003.
                if (!task_status.equals("1002")) {
                    if (!Utils.notBlank(editText.getText().toString())) {
                        Toast.makeText(WorkJhCountActivity.this, "备注不能为空", Toast.LENGTH_LONG).show();
                    } else {
                        submitJhWorkorderTaskResult("0", "1003", editText.getText().toString());
                    }
                }
                break;
            case R.id.pass_validation:    //通过验证
                // Passing sends option 1 with result 1002 and accepts an empty remark.
                if (!task_status.equals("1002")) {
                    submitJhWorkorderTaskResult("1", "1002", editText.getText().toString());
                }
                break;
            case R.id.rl_workorder:
                // No work order is known until the task has loaded.
                if (objStr != null) {
                    intent = new Intent(this, WorkorderInfoActivity.class);
                    intent.putExtra("workorder_id", objStr.getWorkorder_id());
                    startActivityForResult(intent, 8);
                }
                break;
        }
    }

    /**
     * Posts option, result and remark for task_id. On success the decrypted reply is not used; the
     * screen closes only if decrypting does not throw.
     */
    public void submitJhWorkorderTaskResult(String option, String result, String remark) {
        OkGo.<LzyResponse<String>> post("https://appapi.mall-task.example/mallTask/appapi/task/submitJhWorkorderTaskResult" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(JsonEncrypt.submitJhWorkorderTaskResult(task_id, option, result, remark, app))
                .execute(new DialogCallback<LzyResponse<String>>(this) {
                    @Override
                    public void onSuccess(LzyResponse<String> result, Call call, Response response) {
                        try {
                            UrlApi.decryptResult(result.data, app.getUserModel().secret);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The error message is split on #. When the first part is 998, the second
                        // part is shown as a short toast; every error is logged.
                        String[] err = Utils.breakStr2Array(e.getLocalizedMessage(), "#");
                        if (err[0].equals("998")) {
                            Toast toast = Toast.makeText(WorkJhCountActivity.this, err[1], Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }
}
