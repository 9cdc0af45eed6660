/*
 * Collects task filter choices (rating checkboxes, attachment flags, staff, task category, sort
 * order and a date range) and starts ScreeningResultListActivity with them as string extras.
 * onCreate binds the views and hides the staff and subordinate controls when the incoming
 * task_flag is "1". It also seeds both dates with Utils.getCurrentDateTimesdf(), the sort with
 * "正序" and the category with "全部". btnClick, dispatched by view id, drives everything else: date
 * dialogs, wheel pickers, the staff list opened for a result, reset and submit. Category, sort and
 * staff are sent from the type_id, sequence and staff_id fields, not from their labels, while the
 * dates are read from the label text.
 */
package com.selsarex.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.Pickers;
import com.selsarex.model.StaffsModel;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.selsarex.view.Util;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛选条件页
 */

public class ScreeningActivity extends BaseActivity {
    /**
     * Extra keys written on submit and read back from the launching intent in onActivityResult, so
     * both sides depend on the same strings.
     */
    public static final String INTENT_EVALUATE = "evaluate";
    public static final String INTENT_HAS_IMAGES = "hasImages";
    public static final String INTENT_HAS_REMARK = "hasRemark";
    public static final String INTENT_HAS_VEDIO = "hasVedio";
    /**
     * Used to build the encrypted category request and to read the user's secret that decrypts its
     * reply.
     */
    private SelsaRexApp app;
    /**
     * Last staff returned by the staff list; only its selection flag, name and id are read.
     */
    private StaffsModel objStaff;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.screening_cb1)
    CheckBox screening_Cb1;// 优
    @BindView(R.id.screening_cb2)
    CheckBox screening_Cb2;// 差
    @BindView(R.id.screening_cb4)
    CheckBox screening_Cb4;
    @BindView(R.id.screening_cb5)
    CheckBox screening_Cb5;
    @BindView(R.id.screening_cb6)
    CheckBox screening_Cb6;
    @BindView(R.id.screening_cb7)
    CheckBox screening_Cb7;
    @BindView(R.id.screening_cb9)
    CheckBox screening_Cb9;//是否包含下属的任务
    @BindView(R.id.start_time)
    TextView start_time;//开始时间
    @BindView(R.id.end_time)
    TextView end_time;//结束时间
    @BindView(R.id.staff_name)
    TextView staff_name;//选择员工

   @BindView(R.id.txt_task_type_name)
    TextView txt_task_type_name;//任务分类

    @BindView(R.id.tv_sequence_type)
    TextView tv_sequence_type;//排序方式
    /**
     * Refilled on each category tap: btnClick clears it, then getTaskTypeSuccess adds a leading
     * "全部" entry with id "-1" before the server's types.
     */
    private ArrayList<Pickers> typesItems = new ArrayList<>();// 任务分类
    /**
     * Rebuilt on every sort tap with two fixed entries; the wheel callback indexes into this same
     * list.
     */
    private ArrayList<Pickers> list=new ArrayList<>();// 排序

    /**
     * An empty string means no category filter; picking "全部" maps back to empty.
     */
    private String type_id="";//任务分类ID
    private String sequence="";// 排序方式 1:正序,2:倒序

    @BindView(R.id.rl_set_name)
    RelativeLayout rl_set_name;
    @BindView(R.id.view_ll)
    View view_ll;
    /**
     * An empty string means no staff filter; only the request-code 8 result sets or clears it.
     */
    private String staff_id="";
    /**
     * Read from the launching intent and passed through unchanged on submit; "1" hides the staff
     * row, its divider and the subordinate checkbox.
     */
    private String task_flag;//任务标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.item_screening);
        app = (SelsaRexApp) getApplication();
        // Must follow setContentView so the annotated views exist; every @BindView field is null
        // until this runs.
        ButterKnife.bind(this);

        title_name.setText("筛选条件");

        task_flag=getIntent().getStringExtra("task_flag");
        if (task_flag.equals("1")){// 隐藏员工选择和下属任务条件
            rl_set_name.setVisibility(View.GONE);
            screening_Cb9.setVisibility(View.GONE);
            view_ll.setVisibility(View.GONE);
        }else {
            rl_set_name.setVisibility(View.VISIBLE);
            screening_Cb9.setVisibility(View.VISIBLE);
            view_ll.setVisibility(View.VISIBLE);
        }
        // Both dates start as the same current-date string, which the submit path later converts.
        start_time.setText(Utils.getCurrentDateTimesdf());
        end_time.setText(Utils.getCurrentDateTimesdf());

        tv_sequence_type.setText("正序");
        // Keeps the field in step with the "正序" label; without it an untouched sort would send an
        // empty sequence.
        sequence="1";
        txt_task_type_name.setText("全部");
    }

    /**
     * Single click handler for the layout, dispatching on the clicked view's id; an unlisted id
     * does nothing.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:// 返回
                finish();
                break;
            case R.id.rl_set_name:// 成员列表
                Intent staffIntent = new Intent(this, StaffNameActivity.class);
                 staffIntent.putExtra("type","ScreeningActivity");
                // Request code 8 is the one onActivityResult matches to read back the chosen
                // staff.
                startActivityForResult(staffIntent, 8);
                break;
            case R.id.rl_task_type://任务分类
                // Clearing first stops a repeat tap from appending a second copy of the
                // categories; the picker is opened from the network callback, not here.
                if (typesItems != null) {
                    typesItems.clear();
                }
                getTaskTypeList();
                break;
            case R.id.start_time:// 开始日期
                // The dialog opens on today's date rather than the date currently shown, and the
                // chosen date replaces the label text that submit reads.
                final Calendar s = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        s.set(year, monthOfYear, dayOfMonth);
                        start_time.setText(android.text.format.DateFormat.format("yyy-MM-dd", s));
                    }
                }, s.get(Calendar.YEAR), s.get(Calendar.MONTH), s.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.end_time://结束日期
                // Same flow as the start date, writing the end label instead.
                final Calendar ed = Calendar.getInstance();
                DatePickerDialog edialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        ed.set(year, monthOfYear, dayOfMonth);
                        end_time.setText(android.text.format.DateFormat.format("yyy-MM-dd", ed));
                    }
                }, ed.get(Calendar.YEAR), ed.get(Calendar.MONTH), ed.get(Calendar.DAY_OF_MONTH));
                edialog.show();
                break;
            case R.id.rl_sequence_type:// 排序方式
                list=new ArrayList<>();
                String id[]={"1","2"};
                String name[]={"正序","倒序"};
                for (int i = 0; i < name.length; i++) {
                    list.add(new Pickers(id[i], name[i]));
                }
                // For example, picking index 1 sets the label to "倒序" and sequence to "2".
                Util.alertBottomWheelOption(this, list, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        tv_sequence_type.setText(list.get(postion).getName());
                        sequence=list.get(postion).getId();
                    }
                });
                break;
            case R.id.clear_screening_items_ivbtn://全部清空
                // Resets every widget and field to the onCreate defaults; sequence returns to "1"
                // to match the "正序" label.
                screening_Cb1.setChecked(false);
                screening_Cb2.setChecked(false);
                screening_Cb4.setChecked(false);
                screening_Cb5.setChecked(false);
                screening_Cb6.setChecked(false);
                screening_Cb7.setChecked(false);
                screening_Cb9.setChecked(false);
                staff_name.setText("");// 选择员工
                tv_sequence_type.setText("正序");// 排序方式
                txt_task_type_name.setText("全部");// 任务分类
                start_time.setText(Utils.getCurrentDateTimesdf());// 开始日期
                end_time.setText(Utils.getCurrentDateTimesdf());// 结束日期

                type_id="";//任务分类ID
                sequence="1";// 排序方式 1:正序,2:倒序
                staff_id="";
                break;
            case R.id.screeing_save_ivbtn:// 确定
                Intent intent = new Intent(this, ScreeningResultListActivity.class);
                StringBuilder temp = new StringBuilder();
                // Builds a comma-separated rating code list: both boxes give "1001,1003", only the
                // second gives "1003", neither gives an empty string.
                temp.append(screening_Cb1.isChecked() ? "1001" : "");//1001	优评
                if (screening_Cb2.isChecked()) {
                    if (!temp.toString().equals("")) {
                        temp.append(",");
                    }
                    temp.append("1003");//1003	差评
                }
                String startTime = Utils.timeString3TimeStamp(start_time.getText().toString());
                // Drops the helper result's last three characters, so a 13-character value keeps
                // its first 10; this local shadows the start_time view field for the rest of the
                // case.
                String start_time = startTime.substring(0, startTime.length() - 3);//开始时间

                String endTime = Utils.timeString3TimeStamp(end_time.getText().toString());
                String end_time = endTime.substring(0, endTime.length() - 3);//结束时间

                intent.putExtra(INTENT_EVALUATE, temp.toString());
                // Flags are sent as the strings "1" or "0" rather than booleans.
                intent.putExtra(INTENT_HAS_IMAGES, screening_Cb4.isChecked() ? "1" : "0");
                intent.putExtra(INTENT_HAS_REMARK, screening_Cb5.isChecked() ? "1" : "0");
                intent.putExtra(INTENT_HAS_VEDIO, screening_Cb6.isChecked() ? "1" : "0");
                intent.putExtra("has_workorder", screening_Cb7.isChecked() ? "1" : "0");
                intent.putExtra("staff_id", staff_id);//员工ID
                intent.putExtra("has_subordinate", screening_Cb9.isChecked() ? "1" : "0");
                intent.putExtra("task_flag", task_flag);//任务标识
                intent.putExtra("type_id", type_id);//任务分类
                intent.putExtra("sequence", sequence);// 排序方式 1:正序,2:倒序
                intent.putExtra("start_time", start_time);
                intent.putExtra("end_time", end_time);
                // Status is fixed to "1002" on every submit; no widget changes it.
                intent.putExtra("task_status","1002");// 任务状态

                startActivity(intent);

                break;
            default:
                break;
        }

    }

    //获取任务分类类型列表
    public void getTaskTypeList() {
        // The encrypted body is built from app, and the string from JsonEncrypt.headers is
        // concatenated onto the endpoint path.
        String obj =  JsonEncrypt.getTaskTypeList(app);
        OkGo.post("https://appapi.tasks.example/mallTask/appapi/taskType/getTaskTypeList" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(obj)
                .execute(new DialogCallback<LzyResponse<String>>(ScreeningActivity.this) {
                    @Override
                    public void onSuccess(LzyResponse<String> result, Call call, Response response) {
                        try {
                            // Decrypts with the logged-in user's secret; a failure here is only
                            // printed, so no picker appears.
                            String ret = UrlApi.decryptResult(result.data, app.getUserModel().secret);
                            getTaskTypeSuccess(ret);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Logs the HTTP method, the request URL and the exception after the base
                        // callback's own handling.
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    /**
     * Parses the decrypted JSON's "types" array into typesItems after the "全部" entry, then opens
     * the wheel picker. The picker is opened after the try block, so a parse failure still opens
     * it with whatever items were added before the failure.
     */
    private void getTaskTypeSuccess(String ret) {
        try {
            JSONObject resultObj = new JSONObject(ret);
            JSONArray dataArray = resultObj.getJSONArray("types");
            Pickers tempObj=new Pickers();
            tempObj.setId("-1");
            tempObj.setName("全部");
            typesItems.add(tempObj);
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.getJSONObject(i);
                    Pickers a=new Pickers();
                    // optString yields an empty string for a missing id or name rather than
                    // throwing.
                    a.setId(obj.optString("id"));
                    a.setName(obj.optString("name"));
                    typesItems.add(a);
                }
            }
        } catch (Exception e) {
            Log.e("loginByPasswordResponce", e.getMessage(), e);
        }
        Util.alertBottomWheelOption(this, typesItems, new Util.OnWheelViewClick() {
            @Override
            public void onClick(View view, int postion) {
                txt_task_type_name.setText(typesItems.get(postion).getName());
                type_id=typesItems.get(postion).getId();
                // Turns the "-1" of the "全部" entry back into an empty type_id, meaning no category
                // filter.
                if (type_id.equals("-1")) {
                    type_id = "";
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restores the rating and attachment checkboxes from the extras of the intent that started
        // this activity; this branch only ever checks boxes, never clears them.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            Intent intent = getIntent();
            String evaluate = intent.getStringExtra(INTENT_EVALUATE);
            String hasImages = intent.getStringExtra(INTENT_HAS_IMAGES);
            String hasVedio = intent.getStringExtra(INTENT_HAS_VEDIO);
            String hasRemark = intent.getStringExtra(INTENT_HAS_REMARK);
            // For example, "1001,1003" splits into two codes and checks both boxes; any other code
            // falls to default and is ignored.
            String[] arr = evaluate.split(",");
            for (int i = 0; i < arr.length; i++) {
                switch (arr[i]) {
                    case "1001":// 优评
                        screening_Cb1.setChecked(true);
                        break;
                    case "1003":// 差评
                        screening_Cb2.setChecked(true);
                        break;

                    default:
                        break;
                }
            }
            // notBlank guards the equals call; only the exact string "1" checks the box.
            if (Utils.notBlank(hasImages) && hasImages.equals("1")) {
                screening_Cb4.setChecked(true);// 有照片
            }
            if (Utils.notBlank(hasVedio) && hasVedio.equals("1")) {
                screening_Cb6.setChecked(true);
            }
            if (Utils.notBlank(hasRemark) && hasRemark.equals("1")) {
                screening_Cb5.setChecked(true);// 有文字
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) {// 成员列表
            // A null staff leaves the current selection untouched; a deselected one clears both
            // the name label and staff_id.
            objStaff = (StaffsModel) data.getSerializableExtra("objstaff");
            if (objStaff != null) {
                if (objStaff.isSelected()) {
                    staff_name.setText(objStaff.getStaff_name());
                    staff_id=objStaff.getStaff_id();
                } else {
                    staff_name.setText("");
                    staff_id="";
                }
            }
        }
    }
}
