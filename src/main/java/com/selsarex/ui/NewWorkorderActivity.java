/*
 * Creates a work order for one record passed in by the caller. onCreate fills the read-only fields
 * from that record and seeds the executor and cc ids and their group flags from it; the arrows
 * show only for a group, and a tap opens StaffNameActivity only when its arrow shows.
 * onActivityResult replaces an id with the picked member, or with the group's own id, and
 * recomputes the group flag. Submit checks name and time, converts the time to a seconds stamp and
 * posts everything; success sets RESULT_OK and finishes.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.StaffsModel;
import com.selsarex.model.WorkorderListModel;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.selsarex.view.Util;
import com.lvfq.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 新建工单 for an abnormal record. The record's area, object, type, item and work-order type come
 * from the caller; the executor and the cc default to the type's groups, and either may be
 * narrowed to one member of its group. Name and deadline are required. Returns RESULT_OK.
 */
public class NewWorkorderActivity extends BaseActivity {

    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.title_rl_bg)
    RelativeLayout title_rl_bg;
    @BindView(R.id.work_time)
    TextView workorderTime;
    @BindView(R.id.title_right_btn)
    ImageView title_right_btn;
    @BindView(R.id.workorder_txt_area)
    TextView workorderTxtArea;
    @BindView(R.id.workorder_txt_task_object)
    TextView workorder_txt_taskObject;
    @BindView(R.id.workorder_txt_task_type)
    TextView workorder_txt_tasktype;
    @BindView(R.id.workorder_txt_item)
    TextView workorder_txtItem;
    @BindView(R.id.workorder_type)
    TextView workorderTxtType;
    @BindView(R.id.workorder_name_text)
    TextView workorder_name_text;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.staff_txt)
    TextView staff_txt;
    @BindView(R.id.carbon_copy_recipients_tv)
    TextView carbon_copy_recipients_tv;
    @BindView(R.id.staff_next)
    ImageView staffNext;
    @BindView(R.id.carbon_copy_recipients_next)
    ImageView carbonCopyRecipientsNext;
    @BindView(R.id.rl_carbon_copy_recipients_txt)
    RelativeLayout rlCarbonCopyRecipientsTxt;

    private SelsaRexApp app;
    private WorkorderListModel info;
    /**
     * Current executor and cc choices; an is_*_group flag is "1" when its id is a whole group and
     * "0" for a single member, and both are sent as they stand.
     */
    private String execute_id, is_execute_group, cc_id, is_cc_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_workorder);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        title_name.setText("新建工单");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
        // NewWorkorderListActivity passes the record's whole info under "record_id".
        info = (WorkorderListModel) getIntent().getSerializableExtra("record_id");
        // Example: parent area A and area B show "A-B"; with a blank parent only "B".
        workorderTxtArea.setText(Utils.notBlank(info.getParent_area()) ? info.getParent_area() + "-" + info.getArea_name() : info.getArea_name());
        workorder_txt_taskObject.setText(info.getObject_name());
        workorder_txt_tasktype.setText(info.getType_name());
        workorder_txtItem.setText(info.getItem_name());
        workorderTxtType.setText(info.getWorkorder_type_name());

        // Starts as the type's group; onActivityResult may replace it with one member.
        execute_id = info.getExecute_rel_id();
        is_execute_group = info.getIs_execute_group();
        staff_txt.setText(info.getExecute_name());
        // A member can be picked only from a group.
        staffNext.setVisibility("1".equals(is_execute_group) ? View.VISIBLE : View.GONE);

        cc_id = info.getCc_rel_id();
        is_cc_group = info.getIs_cc_group();
        carbon_copy_recipients_tv.setText(info.getCc_name());
        // The cc row shows only when the record has a cc id.
        rlCarbonCopyRecipientsTxt.setVisibility(Utils.notBlank(cc_id) ? View.VISIBLE : View.GONE);
        carbonCopyRecipientsNext.setVisibility("1".equals(is_cc_group) ? View.VISIBLE : View.GONE);
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.rl_work_time:
                // The picker's format is the one later passed to Utils.timeString2TimeStamp.
                Util.alertTimerPicker(this, TimePickerView.Type.ALL, "yyyy-MM-dd HH:mm", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String data) {
                        workorderTime.setText(data);
                    }
                });
                break;
            case R.id.rl_staff_txt:
                // The arrow's visibility decides whether picking is allowed, so the row does
                // nothing for a single person.
                if (staffNext.getVisibility() == View.VISIBLE) {
                    // Always passes the record's own group, not the current pick, so the whole
                    // group is offered again.
                    chooseStaff(info.getExecute_rel_id(), info.getExecute_name(), 8);
                }
                break;
            case R.id.rl_carbon_copy_recipients_txt:
                if (carbonCopyRecipientsNext.getVisibility() == View.VISIBLE) {
                    chooseStaff(info.getCc_rel_id(), info.getCc_name(), 9);
                }
                break;
            case R.id.new_workorder_submit:
                // The name is trimmed, so spaces alone count as empty; the time comes from the
                // picker.
                String name = workorder_name_text.getText().toString().trim();
                String time = workorderTime.getText().toString();
                if (!Utils.notBlank(name)) {
                    Utils.toast(this, "工单名称不能为空");
                } else if (!Utils.notBlank(time)) {
                    Utils.toast(this, "时间不能为空");
                } else {
                    // The picker gives minutes; the server takes seconds.
                    String stamp = Utils.timeString2TimeStamp(time);
                    // Example: a stamp "1234567890123" loses its last three digits and becomes
                    // "1234567890".
                    createWorkorder(name, stamp.substring(0, stamp.length() - 3));
                }
                break;
        }
    }

    /**
     * Lists the group's members for this work-order type, with the group itself first.
     */
    private void chooseStaff(String groupId, String groupName, int requestCode) {
        Intent intent = new Intent(this, StaffNameActivity.class);
        intent.putExtra("type", "NewWorkorderActivity");
        // The group id travels under the key is_execute_group for both the executor and the cc
        // picker.
        intent.putExtra("is_execute_group", groupId);
        intent.putExtra("staffName", groupName);
        intent.putExtra("workorder_type_id", info.getWorkorder_type());
        // The request code tells onActivityResult which choice to update: 8 for the executor, 9
        // for the cc.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the name, seconds deadline, description, record id, work-order type and the current
     * executor and cc choices with their group flags.
     */
    private void createWorkorder(String name, String expected_time) {
        String result = JsonEncrypt.createWorkorder(name, expected_time, editText.getText().toString(),
                info.getRecord_id(), info.getWorkorder_type(), execute_id, cc_id, is_execute_group, is_cc_group, app);
        OkGo.post("https://appapi.example/mallTask/appapi/workorder/createWorkorder" + JsonEncrypt.headers(app)).tag(this)
                .upString(result)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            // Only the decryption is needed here; the reply body is not read. If
                            // it throws, the catch keeps this screen open with no result set.
                            UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            setResult(RESULT_OK);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Same codes as elsewhere: field 0 of the '#'-split message is 999 for
                        // login and 998 for a toast of field 1.
                        String[] err = Utils.breakStr2Array(e.getLocalizedMessage(), "#");
                        if (err[0].equals("999")) {
                            startActivity(new Intent(NewWorkorderActivity.this, LoginActivity.class));
                            finish();
                        } else if (err[0].equals("998") && err.length > 1) {
                            Utils.toast(NewWorkorderActivity.this, err[1]);
                        }
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the current choice.
        if (resultCode != RESULT_OK) {
            return;
        }
        StaffsModel objStaff = (StaffsModel) data.getSerializableExtra("objstaff");
        // Only a selected row counts. The group's own row carries the group's id.
        if (objStaff == null || !objStaff.isSelected()) {
            return;
        }
        if (requestCode == 8) {
            execute_id = objStaff.getStaff_id();
            // Example: picking the group's own row returns the group id, so the flag goes back to
            // "1"; any member's id gives "0".
            is_execute_group = execute_id.equals(info.getExecute_rel_id()) ? "1" : "0";
            staff_txt.setText(objStaff.getStaff_name());
        } else if (requestCode == 9) {
            cc_id = objStaff.getStaff_id();
            is_cc_group = cc_id.equals(info.getCc_rel_id()) ? "1" : "0";
            carbon_copy_recipients_tv.setText(objStaff.getStaff_name());
        }
    }
}
