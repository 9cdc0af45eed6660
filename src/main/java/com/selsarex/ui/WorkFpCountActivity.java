/*
 * Loads one assignment task from the server by task_id and shows its work order, time, executor
 * and remark. The user can either send the task back or assign it with a chosen executor and time.
 * onCreate first switches the user's current mall when the intent names a different one, then
 * getWorkorderStatisticList posts an encrypted request. On success it stores the decoded task in
 * objStr and fills the screen through initActivity. Status "1002" turns the screen into a
 * read-only record of the result. Otherwise btnClick opens the staff and time pickers or calls
 * submitFpWorkorderTaskResult, which finishes the screen on success. Staff_id and is_execute_group
 * start from the task and change when a staff choice comes back in onActivityResult.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.StaffsModel;
import com.selsarex.model.WorkFPModel;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.selsarex.view.Util;
import com.google.gson.Gson;
import com.lvfq.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkFpCountActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.title_rl_bg)
    RelativeLayout title_rl_bg;
    @BindView(R.id.workorder_name)
    TextView workorderName;
    @BindView(R.id.workorder_tiem)
    TextView workorderTiem;
    @BindView(R.id.staff_name)
    TextView staffName;

    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.staffname_img)
    ImageView staffnameImg;
    @BindView(R.id.ov_time)
    ImageView ovTime;
    @BindView(R.id.send_back_btn)
    TextView send_backBtn;
    @BindView(R.id.distribution_btn)
    TextView distributionBtn;
    @BindView(R.id.tv_option_fiag)
    TextView tv_option_fiag;
    @BindView(R.id.ll_is_visibility_fp)
    LinearLayout llIsVisibilityFp;


    /**
     * Application object that supplies the user model, the secret used to decrypt replies and the
     * input for request headers.
     */
    private SelsaRexApp app;
    private String task_id;
    /**
     * Taken from the intent at first, then replaced by the loaded task's status in initActivity.
     * Every button that changes the task compares it with "1002".
     */
    private String task_status;
    /**
     * Executor id sent with either action: the task's execute_rel_id at first, then whichever
     * staff member is picked.
     */
    private String Staff_id;
    private String is_execute_group;
    /**
     * The loaded task. It stays null until the first request succeeds.
     */
    private WorkFPModel objStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp_work);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        Intent intent = getIntent();
        task_id = intent.getStringExtra("task_id");
        task_status = intent.getStringExtra("task_status");
        String Mall_id = intent.getStringExtra("Mall_id");

        // Runs only when the intent names a mall other than the current one. The user's malls JSON
        // is scanned; on a match the current mall id is replaced, the mall name is toasted and the
        // user is saved. All of this happens before getWorkorderStatisticList runs.
        if (Mall_id != null) {
            try {
                JSONArray dataArray = new JSONArray(app.getUserModel().malls);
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
                // A malformed malls string is only logged, and the task still loads under the
                // current mall.
                e.printStackTrace();
            }
        }


        getWorkorderStatisticList();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
    }


    public void getWorkorderStatisticList() {
        // The body is built by JsonEncrypt from the task id. The request is tagged with this
        // activity, so OkGo can cancel it by that tag.
        String result = JsonEncrypt.getFpWorkorderTaskContent(task_id, app);
        PostRequest request = OkGo.post("https://appapi.malltask.example/mallTask/appapi/task/getFpWorkorderTaskContent" + JsonEncrypt.headers(app)).tag(this).upString(result);
        request.execute(new DialogCallback<LzyResponse>(WorkFpCountActivity.this) {
            @Override
            public void onSuccess(LzyResponse result, Call call, Response response) {
                try {
                    // The data field is decrypted with the user's secret and parsed as
                    // WorkFPModel, and its task becomes objStr. Any failure here is only logged,
                    // which leaves objStr null and the screen unfilled.
                    String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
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
                // After the superclass handling, the request method, the URL and the exception are
                // logged.
                Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
            }
        });
    }

    private void initActivity() {
        title_name.setText(objStr.getWorkorder_type_name());
        workorderName.setText("关联工单：   " + objStr.getWorkorder_name());
        // The server's status replaces the intent's, so later button checks follow the loaded
        // task.
        task_status = objStr.getTask_status();
        // Only status 1001 shows expected_time. For 1002 the overdue time is shown further down
        // instead, when present.
        if (task_status.equals("1001")) {
            workorderTiem.setText(Utils.timeStamp3(objStr.getExpected_time()));
        }

        Staff_id = objStr.getExecute_rel_id();
        is_execute_group = objStr.getIs_execute_group();
        staffName.setText(objStr.getExecutor());

        // The group icon appears only for group-executed tasks, and btnClick opens the staff
        // picker only while it is visible.
        if (objStr.getIs_execute_group().equals("1")) {
            staffnameImg.setVisibility(View.VISIBLE);
        } else {
            staffnameImg.setVisibility(View.GONE);
        }

        tv_option_fiag.setVisibility(View.GONE);
        // For status 1002 the action area and picker icons are hidden and both buttons are greyed.
        // The selected executor is shown and the remark box is disabled. option_flag "1" is
        // reported as assigned; any other value is reported as sent back.
        if (task_status.equals("1002")) {
            llIsVisibilityFp.setVisibility(View.GONE);
            staffnameImg.setVisibility(View.GONE);
            ovTime.setVisibility(View.GONE);
            send_backBtn.setBackgroundResource(R.drawable.circle_gray_color);
            distributionBtn.setBackgroundResource(R.drawable.circle_gray_color);
            staffName.setText(objStr.getSelected_executor());

            if (Utils.notBlank(objStr.getOverdue_time())) {
                workorderTiem.setText(Utils.timeStamp3(objStr.getOverdue_time()));
            }
            if (Utils.notBlank(objStr.getRemark())) {
                editText.setText("    " + objStr.getRemark());
            }

            editText.setEnabled(false);
            tv_option_fiag.setVisibility(View.VISIBLE);
            if (objStr.getOption_flag().equals("1")) {
                tv_option_fiag.setText("处理结果：  已分配");
            }else {
                tv_option_fiag.setText("处理结果：  已退回");
            }
        } else {
            llIsVisibilityFp.setVisibility(View.VISIBLE);
        }
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.rl_set_name:
                // This action and the next two are ignored for status 1002.
                if (!task_status.equals("1002")) {
                    if (staffnameImg.getVisibility() == View.VISIBLE) {
                        Intent intent = new Intent(this, StaffNameActivity.class);
                        intent.putExtra("type", "WorkFpCountActivity");
                        // Although the key is is_execute_group, it carries the task's
                        // execute_rel_id, the id that onActivityResult compares the picked staff
                        // against.
                        intent.putExtra("is_execute_group", objStr.getExecute_rel_id());
                        intent.putExtra("staffName", objStr.getExecutor());
                        // Request code 8 is also used for the work-order screen below.
                        // onActivityResult acts only on a non-null objstaff extra.
                        startActivityForResult(intent, 8);
                    }
                }
                break;
            case R.id.rl_workorder_tiem:
                if (!task_status.equals("1002")) {
                    inifinish_timeTiem();
                }
                break;
            case R.id.send_back_btn:
                if (!task_status.equals("1002")) {
                    // Sending back requires a remark but not a time. A time is sent only when the
                    // shown text converts to a non-blank stamp.
                    if (Utils.notBlank(editText.getText().toString())) {
                        String cousume_start = "";
                        String timeStr = Utils.timeString2TimeStamp(workorderTiem.getText().toString());
                        if (Utils.notBlank(timeStr)) {
                            // Drops the last three characters of the stamp text, so 1234567890123
                            // becomes 1234567890.
                            cousume_start = timeStr.substring(0, timeStr.length() - 3);
                        }
                        // Option "0" is the send-back result; the assignment below sends "1", the
                        // value initActivity reports as assigned.
                        submitFpWorkorderTaskResult("0", editText.getText().toString(), cousume_start, Staff_id);
                    } else {
                        Toast.makeText(this, "备注不能为空", Toast.LENGTH_LONG).show();
                    }

                }
                break;
            case R.id.distribution_btn:
                if (!task_status.equals("1002")) {
                    // Assigning requires a shown time, while the remark may be empty.
                    if (Utils.notBlank(workorderTiem.getText().toString())) {
                        String timeStr = Utils.timeString2TimeStamp(workorderTiem.getText().toString());
                        String cousume_start = timeStr.substring(0, timeStr.length() -3);
                        submitFpWorkorderTaskResult("1", editText.getText().toString(), cousume_start, Staff_id);
                    } else {
                        Toast.makeText(this, "时间不能为空", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.rl_workorder:
                // No work order is known until the task has loaded.
                if (objStr != null) {
                    Intent intent = new Intent(this, WorkorderInfoActivity.class);
                    intent.putExtra("workorder_id", objStr.getWorkorder_id());
                    startActivityForResult(intent, 8);
                }
                break;
        }
    }

    private void inifinish_timeTiem() {
        TimePickerView.Type type = TimePickerView.Type.ALL;
        // The picked time is shown in this pattern, and the send-back and assign branches convert
        // that text back with timeString2TimeStamp.
        final String format = "yyyy-MM-dd HH:mm";
        Util.alertTimerPicker(this, type, format, new Util.TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String data) {
                workorderTiem.setText(data);
            }
        });
    }

    public void submitFpWorkorderTaskResult(String option, final String remark, String overdue_time, String staff_id) {
        // is_execute_group comes from the field, so a staff choice made in onActivityResult
        // changes what is submitted.
        String result = JsonEncrypt.submitFpWorkorderTaskResult(task_id, option, remark, overdue_time, staff_id, is_execute_group, app);
        final PostRequest request = OkGo.post("https://appapi.malltask.example/mallTask/appapi/task/submitFpWorkorderTaskResult" + JsonEncrypt.headers(app)).tag(this).upString(result);
        request.execute(new DialogCallback<LzyResponse>(WorkFpCountActivity.this) {
            @Override
            public void onSuccess(LzyResponse result, Call call, Response response) {
                try {
                    // The decrypted reply is not used. Getting past this call without an exception
                    // is what closes the screen.
                    UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The error message is split on "#". When the first part is 998, the second part
                // is shown, so "998#text" toasts text.
                String[] err = Utils.breakStr2Array(e.getLocalizedMessage(), "#");
                if (err[0].equals("998")) {
                    Toast.makeText(WorkFpCountActivity.this, err[1], Toast.LENGTH_SHORT).show();
                }

                Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers launched from this screen use code 8. A staff result is recognised by its
        // objstaff extra.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            StaffsModel objStaff = (StaffsModel) data.getSerializableExtra("objstaff");
            if (objStaff != null) {
                // Choosing the group itself marks the task as group-executed with the group's id.
                // Choosing a person switches to individual execution with that staff id.
                if (objStaff.getStaff_id().equals(objStr.getExecute_rel_id())) {
                    is_execute_group = "1";
                } else {
                    is_execute_group = "0";
                }
                // The picked id becomes the executor sent with either action, and its name
                // replaces the shown executor.
                Staff_id = objStaff.getStaff_id();
                staffName.setText(objStaff.getStaff_name());
            }
        }
    }
}
