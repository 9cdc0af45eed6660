/*
 * Shows the details of one workorder named by intent extras, switches to its transfer log on
 * demand, and sends reminders for it. onCreate may first make the intent's mall the user's current
 * mall, then posts an encrypted request whose decrypted reply fills workorderInfoModel and,
 * through initActivity, the text views. The reminder button's state comes from workorder_status
 * plus a date stored per workorder id in the SharedPreferences file workorder_id, which a
 * successful reminder rewrites. The log list is requested only on the first switch to the log
 * view, and its rows open task screens chosen by row position and task type.
 */
package com.selsarex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.WorkorderInfoModel;
import com.selsarex.adapter.WorkorderLogListAdapter;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.WorkorderInfoListModel;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkorderInfoActivity extends Activity {
    @BindView(R.id.workorder_name)
    TextView workorderName;
    @BindView(R.id.expected_time)
    TextView expectedTime;
    @BindView(R.id.area_name)
    TextView areaName;
    @BindView(R.id.workorder_txt_task_object)
    TextView workorder_txt_taskObject;
    @BindView(R.id.workorder_txt_task_type)
    TextView workorder_txt_taskType;
    @BindView(R.id.workorder_txt_item)
    TextView workorder_txtTtem;
    @BindView(R.id.workorder_txt_type)
    TextView workorder_txtType;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.activity_list)
    PullToRefreshListView activity_list;
    @BindView(R.id.info)
    LinearLayout info;
    @BindView(R.id.workorder_staff_name)
    TextView workorder_staff_name;
    @BindView(R.id.tv_reminder_btn)
    TextView tvReminder_btn;
    private SelsaRexApp app;
    private WorkorderInfoModel workorderInfoModel;
    private List<WorkorderInfoListModel> logList;
    private WorkorderLogListAdapter adapter;
    /**
     * Becomes true as soon as the log request is sent, not when it succeeds, so later switches to
     * the log view reuse whatever initListView set up.
     */
    private Boolean logRequested = false;
    /**
     * Both come from intent extras; workorder_id is the request key for all three server calls and
     * also the SharedPreferences key for the last reminder date.
     */
    private String workorder_id ,workorder_status;
    /**
     * Stays false until initActivity sets it, so a reminder tap before the details arrive only
     * shows the already-reminded toast.
     */
    private boolean isClick;
    @BindView(R.id.re_workorder_is_assign_group)
    RelativeLayout re_workorder_is_assign_group;
    @BindView(R.id.workorder_is_assign_group)
    TextView workorder_is_assign_group;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workorder_info);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        workorder_id = getIntent().getStringExtra("workorder_id");
        workorder_status = getIntent().getStringExtra("workorder_status");
        // Optional extra; when it differs from the current mall_id, the matching entry in the
        // user's malls JSON array becomes current, its mall_name is toasted and the user is saved.
        // Example: current mall "5", extra "7", malls [{mall_id:"5"},{mall_id:"7",mall_name:...}]
        // makes mall_id "7".
        String Mall_id = getIntent().getStringExtra("Mall_id");
        if (Mall_id!=null){
            try {
                JSONArray dataArray = new JSONArray(app.getUserModel().malls);
                if (!app.getUserModel().mall_id.equals(Mall_id)&&dataArray!=null){
                    if (dataArray.length()>0){
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject objstr = dataArray.getJSONObject(i);
                            if (Mall_id.equals(objstr.getString("mall_id"))){
                                app.getUserModel().mall_id = objstr.getString("mall_id");
                                Utils.errorToast(this,objstr.getString("mall_name"));
                                app.getUserService().saveUser();
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        getWorkorderStatisticList();
    }
    /**
     * Returns the date string last saved for this workorder id, or an empty string when none is
     * stored or reading preferences throws.
     */
    public static String  checkWorkorder_id(Context c, String workorder_id) {
        String flag = "";
        try {
            final SharedPreferences prefs = c.getSharedPreferences("workorder_id", MODE_PRIVATE);
            flag = prefs.getString(workorder_id, "");
        } catch (Exception e) {
            Log.e("checkGesture", e.getMessage(), e);
        }
        return flag;
    }
    /**
     * Overwrites any earlier date for the same id; commit writes synchronously, so the value is
     * stored before the reminder UI updates.
     */
    public static void saveWorkorder_id(Context c,String workorder_id , String date){
        SharedPreferences settings =c.getSharedPreferences("workorder_id", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(workorder_id, date);
        editor.commit();
    }

    // Loads the workorder details
    public void getWorkorderStatisticList() {
        // The same encrypted body built from workorder_id is sent to the detail, reminder and log
        // endpoints; tag(this) groups these OkGo requests under this activity.
        String result = JsonEncrypt.getWorkorderInfo(workorder_id, app);
        PostRequest objectPostRequest = OkGo.post("https://appapi.example/mallTask/appapi/workorder/getWorkorderInfo" + JsonEncrypt.headers(app)).tag(this).upString(result);
        objectPostRequest.execute(new DialogCallback<LzyResponse>(this) {
            @Override
            public void onSuccess(LzyResponse result, Call call, Response response) {
                try {
                    // The reply's data field is an encrypted string decoded with the user's
                    // secret; Gson then maps it to a wrapper whose getWorkorder yields the model
                    // read by initActivity. Any failure here is only printed, leaving the views
                    // with their layout text.
                    String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                    Gson gson = new Gson();
                    WorkorderInfoModel object = gson.fromJson(obj, WorkorderInfoModel.class);
                    workorderInfoModel = object.getWorkorder();
                    initActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Runs after DialogCallback's own error handling and logs the request method and
                // URL together with the exception.
                Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
            }
        });
    }

    private void initActivity() {
        // Shown first because the branches below only hide it when the status is missing or not
        // "1002".
        tvReminder_btn.setVisibility(View.VISIBLE);
        workorderName.setText("工单名称：           " + workorderInfoModel.getWorkorder_name());
        expectedTime.setText("期望完成时间： " + Utils.timeStamp3(workorderInfoModel.getExpected_time()));
        areaName.setText("区域：                " + workorderInfoModel.getArea_name());
        workorder_txt_taskObject.setText("任务对象：       " + workorderInfoModel.getObject_name());
        workorder_txt_taskType.setText("任务类型：       " + workorderInfoModel.getType_name());
        workorder_txtTtem.setText("任务项：           " + workorderInfoModel.getItem_name());
        workorder_txtType.setText("工单类型：       " + workorderInfoModel.getWorkorder_type_name());
        workorder_staff_name.setText("对接人：           " + workorderInfoModel.getStaff_name());
        // The cc row is shown only for a non-blank, positive cc_id: "12" shows the cc name, while
        // "0" or a blank id hides the whole row.
        if (Utils.notBlank(workorderInfoModel.getCc_id())    && Integer.parseInt(workorderInfoModel.getCc_id())>0){
            workorder_is_assign_group.setText("抄送人：           " + workorderInfoModel.getCc_name());
        }else {
            re_workorder_is_assign_group.setVisibility(View.GONE);
        }

        if (Utils.notBlank(workorderInfoModel.getRemark())) {
            tvRemark.setText(workorderInfoModel.getRemark());
        } else {
            tvRemark.setText("");
        }
        // Reminders are allowed once per day, only for status 1002
        if (Utils.notBlank(workorder_status)){
            if (workorder_status.equals("1002")){
                // Compares the stored date with the current value of Utils.getCurrentDateTimesdf
                // as strings. Equal means a reminder was already sent, so the button turns gray
                // and isClick is false; a different or missing date leaves it blue and clickable.
                // Example: a value stored on an earlier day differs from today's, so isClick
                // becomes true.
                if (Utils.notBlank(checkWorkorder_id(this,workorder_id))){

                    if (Utils.getCurrentDateTimesdf().equals(checkWorkorder_id(this,workorder_id))){
                        tvReminder_btn.setBackgroundResource(R.drawable.circle_gray_color);
                        isClick = false;
                    }else {
                        tvReminder_btn.setBackgroundResource(R.drawable.circle_blue15);
                        isClick = true;
                    }
                }else {
                    tvReminder_btn.setBackgroundResource(R.drawable.circle_blue15);
                    isClick = true;
                }
            }else {
                // Any status other than "1002" hides the reminder button, and isClick keeps its
                // false default.
                tvReminder_btn.setVisibility(View.GONE);
            }
        }else {
            tvReminder_btn.setVisibility(View.GONE);
        }




    }


    /**
     * Dispatches clicks by view id; info and activity_list share the same space, and each tab
     * click shows one and hides the other.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.location_back:
                finish();
                break;
            case R.id.btn_workorder_info:
                activity_list.setVisibility(View.GONE);
                info.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_transfer_record:
                info.setVisibility(View.GONE);
                activity_list.setVisibility(View.VISIBLE);
                // The inner list takes the layout's "gone" as well.
                activity_list.getRefreshableView().setVisibility(View.VISIBLE);
                // The first switch to the log view starts the log request; later switches only
                // toggle visibility.
                if (!logRequested) {
                    getWorkorderLogList();
                    logRequested = true;
                }
                break;
            // Row clicks carry their list position as an Integer tag, which indexes logList, so
            // the log must have loaded before a row is tapped.
            case R.id.title_11: {
                Intent intent = new Intent();
                Integer position = (Integer) view.getTag();
                WorkorderInfoListModel obj = logList.get(position);
                // Position 0 opens MyLogDetailActivity with task, item and object ids. Other rows
                // pick a count screen by task_type: "1001" opens WorkZxCountActivity, "1002" opens
                // WorkFpCountActivity, and anything else opens WorkJhCountActivity. All are
                // started with request code 3.
                if (position == 0) {
                    intent = new Intent(this, MyLogDetailActivity.class);
                    intent.putExtra("taskId", obj.getTask_id());
                    intent.putExtra("Item_id", obj.getItem_id());
                    intent.putExtra("object_id", obj.getObject_id());
                    startActivityForResult(intent, 3);
                } else {
                    if (obj.getTask_type().equals("1001")) {
                        intent = new Intent(this, WorkZxCountActivity.class);
                    } else if (obj.getTask_type().equals("1002")) {
                        intent = new Intent(this, WorkFpCountActivity.class);
                    } else {
                        intent = new Intent(this, WorkJhCountActivity.class);
                    }
                    intent.putExtra("task_id", obj.getTask_id());
                    // These count screens always receive task_status "1002", whatever the row's
                    // own state.
                    intent.putExtra("task_status", "1002");
                    startActivityForResult(intent, 3);
                }
            }
                break;
            case R.id.tv_reminder_btn:
                // isClick gates the request; when it is false the user only gets a toast saying
                // they already reminded today.
                if (isClick)
                geturgeWorkorder();
                else
                    Toast.makeText(WorkorderInfoActivity.this,"您今天已经催过单啦",Toast.LENGTH_SHORT).show();
                break;
        }
    }
    // Sends a reminder for the workorder and records today's date
    public void geturgeWorkorder() {
        String result = JsonEncrypt.getWorkorderInfo(workorder_id, app);
        PostRequest objectPostRequest = OkGo.post("https://appapi.example/mallTask/appapi/workorder/urgeWorkorder" + JsonEncrypt.headers(app)).tag(this).upString(result);
        objectPostRequest.execute(new DialogCallback<LzyResponse>(this) {
            @Override
            public void onSuccess(LzyResponse result, Call call, Response response) {
                try {
                    // Decryption runs before the date is saved, so a reply that fails to decrypt
                    // leaves the button active and no date stored.
                    String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                    Gson gson = new Gson();
                    // Storing today's value means the next initActivity on the same date takes the
                    // gray branch; the button is also grayed now so the open screen matches.
                    saveWorkorder_id(WorkorderInfoActivity.this,workorder_id,Utils.getCurrentDateTimesdf());
                    tvReminder_btn.setBackgroundResource(R.drawable.circle_gray_color);
                    isClick = false;
                    Toast.makeText(WorkorderInfoActivity.this,"催单成功",Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
            }
        });
    }

    // Loads the workorder's transfer log
    public void getWorkorderLogList() {
        String result = JsonEncrypt.getWorkorderInfo(workorder_id, app);
        PostRequest objectPostRequest = OkGo.post("https://appapi.example/mallTask/appapi/workorder/getWorkorderLogList" + JsonEncrypt.headers(app)).tag(this).upString(result);
        objectPostRequest.execute(new DialogCallback<LzyResponse>(this) {
            @Override
            public void onSuccess(LzyResponse result, Call call, Response response) {
                try {
                    String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                    Gson gson = new Gson();
                    WorkorderInfoListModel object = gson.fromJson(obj, WorkorderInfoListModel.class);
                    initListView(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
            }
        });
    }

    private void initListView(WorkorderInfoListModel object) {
        // Each call builds a new adapter over the returned log list; PULL_FROM_END limits the pull
        // gesture to the end of the list.
        logList = object.getLogList();
        adapter = new WorkorderLogListAdapter(this);
        adapter.setObjectList(logList);
        activity_list.setAdapter(adapter);

        activity_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }
}
