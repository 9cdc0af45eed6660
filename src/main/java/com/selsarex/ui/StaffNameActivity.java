/*
 * Fills one staff list from one of three server calls, chosen by the caller, and returns a single
 * tapped entry. onCreate sets up the list and, in the two group cases, adds the group entry first.
 * getStaffList then appends the decrypted server list after it. The tapped and chosen fields carry
 * the selection from the click listener to the 确定 handler, which sets the entry's selected flag
 * and returns it.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.StaffNameAdapter;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.StaffsModel;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 选择人员. "type" names the caller: ScreeningActivity lists the user's subordinates,
 * WorkFpCountActivity the members of the group in "is_execute_group", NewWorkorderActivity the
 * members of that group for the work-order type in "workorder_type_id". For a group the group
 * itself ("staffName") comes first. A tap selects or deselects a row; 确定 returns the tapped row
 * as "objstaff", whose selected flag tells whether it was chosen.
 */
public class StaffNameActivity extends BaseActivity {

    private SelsaRexApp app;
    /**
     * Given to the adapter at creation; entries added later are followed by notifyDataSetChanged.
     */
    private List<StaffsModel> staffList = new ArrayList<>();
    private StaffNameAdapter staffNameAdapter;
    private StaffsModel tapped;
    // Whether the tapped row is chosen: a second tap on the same row deselects it.
    private boolean chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_name);
        app = (SelsaRexApp) getApplication();
        ((TextView) findViewById(R.id.title_name)).setText("选择人员");
        TextView txtRightTv = (TextView) findViewById(R.id.txt_right_tv);
        txtRightTv.setText("确定");
        txtRightTv.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }

        // A tap changes only the selection fields; nothing is returned until 确定.
        ListView listView = (ListView) findViewById(R.id.staff_listview);
        staffNameAdapter = new StaffNameAdapter(this, R.layout.item_malls_dialog, staffList);
        listView.setAdapter(staffNameAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StaffsModel obj = staffList.get(position);
                // Tapping A first gives true because A differs from the null tapped; tapping A
                // again gives false and a third time true; tapping B after A gives true again.
                chosen = obj != tapped || !chosen;
                tapped = obj;
                staffNameAdapter.setSelectedIndex(position, true);
            }
        });

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String groupId = intent.getStringExtra("is_execute_group");
        // This branch returns before the group entry is added, so the list holds only the
        // subordinates.
        if ("ScreeningActivity".equals(type)) {
            getStaffList("staff/getStaffSubordinate", JsonEncrypt.getStaffSubordinate(app.getUserModel().staff_id, app));
            return;
        }
        // The group itself: its id lets the caller tell it from a member.
        StaffsModel group = new StaffsModel();
        group.setStaff_id(groupId);
        group.setStaff_name(intent.getStringExtra("staffName"));
        group.setAvatar_url("");
        // Added before the request is sent, so the server's entries come after it and the group
        // stays at position 0.
        staffList.add(group);
        if ("NewWorkorderActivity".equals(type)) {
            getStaffList("workorder/getWorkorderTypeStaffList", JsonEncrypt.getWorkorderTypeStaffList(intent.getStringExtra("workorder_type_id"), groupId, app));
        } else {
            getStaffList("staff/getStaffListByGroupId", JsonEncrypt.getStaffListByGroupId(groupId, app));
        }
    }

    private void getStaffList(String path, String body) {
        OkGo.post("https://appapi.example/mallTask/appapi/" + path + JsonEncrypt.headers(app)).tag(this)
                .upString(body)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            // The data is decrypted with the user's secret and its "list" array is
                            // mapped to StaffsModel. Any failure is only printed and leaves the
                            // list as it was.
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            List<StaffsModel> list = new Gson().fromJson(new JSONObject(obj).getJSONArray("list").toString(),
                                    new TypeToken<List<StaffsModel>>() {
                                    }.getType());
                            staffList.addAll(list);
                            staffNameAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The error message is split at '#'. A leading 999 opens LoginActivity and
                        // closes this screen, while "998#text" shows text as a toast; the length
                        // check stops a bare 998 from reading past the array.
                        String[] err = Utils.breakStr2Array(e.getLocalizedMessage(), "#");
                        if (err[0].equals("999")) {
                            startActivity(new Intent(StaffNameActivity.this, LoginActivity.class));
                            finish();
                        } else if (err[0].equals("998") && err.length > 1) {
                            Utils.toast(StaffNameActivity.this, err[1]);
                        }
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.title_right_bt:
                // Nothing tapped leaves the caller's choice as it was.
                if (tapped != null) {
                    // The flag is set here from the taps.
                    tapped.setSelected(chosen);
                    Intent intent = new Intent();
                    // putExtra needs the entry to be Serializable or Parcelable to travel back in
                    // the result intent.
                    intent.putExtra("objstaff", tapped);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }
    }
}
