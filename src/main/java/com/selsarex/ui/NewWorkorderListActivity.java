/*
 * Shows the work orders linked to one record and item, whose ids arrive as intent extras, in a
 * pull-to-refresh list. Each onResume empties the list and posts an encrypted request. On success
 * the response data is decrypted with the user's secret and parsed by Gson, and its rows are
 * appended to the list shared with the adapter. initActivity then shows or hides the list. Tapping
 * a row opens that work order's details, and the new-workorder button passes the parsed info model
 * to NewWorkorderActivity.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.NewWorkorderListAdapter;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.WorkorderListModel;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NewWorkorderListActivity extends BaseActivity {
    @BindView(R.id.new_work_activity_list)
    PullToRefreshListView activityList;//新建工单列表
    @BindView(R.id.title_name)
    TextView title_name;

    private SelsaRexApp app;
    /**
     * This holds the info part of the last parsed response. It stays null until a request
     * succeeds, and while it is null the new-workorder button does nothing.
     */
    private WorkorderListModel model;
    private NewWorkorderListAdapter newWorkorderListAdapter;
    /**
     * A single list instance is shared with the adapter from onCreate onward. It is cleared and
     * refilled in place, never replaced, so the adapter always reads the current rows.
     */
    private List<WorkorderListModel.WorkorderList> getTaskList;
    /**
     * This is reset to false on every resume. Only when it is true does an empty response clear
     * the list.
     */
    private boolean refreshFlag = false;
    private String record_id;
    private String item_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_work_list);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        title_name.setText("当前异常关联工单");
        record_id = getIntent().getStringExtra("record_id");
        item_id = getIntent().getStringExtra("item_id");
        getTaskList = new ArrayList<WorkorderListModel.WorkorderList>();
        // The adapter wraps getTaskList itself, which is still empty at this point; rows arrive
        // only after the request made in onResume.
        newWorkorderListAdapter = new NewWorkorderListAdapter(this, R.layout.item_homepage_overdue, getTaskList);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // processTaskData appends, so clearing before each fetch keeps rows from doubling when the
        // user returns to this screen.
        if (getTaskList != null) {
            getTaskList.clear();
        }
        refreshFlag = false;
        getsenTaskList();
    }

    public void getsenTaskList() {
        // The auth query from JsonEncrypt.headers is appended to the URL, and the body is built
        // from record_id and item_id. tag(this) groups the request under this activity in OkGo.
        String url = "https://appapi.tasks.example/mallTask/appapi/workorder/getWorkorderListByItem" + JsonEncrypt.headers(app);
        OkGo.<LzyResponse>post(url)
                .tag(this)
                .upString(JsonEncrypt.getWorkorderListByItem(record_id, item_id, app))
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse jsonResponse, Call call, Response response) {
                        try {
                            // The response data is treated as an encrypted string and decrypted
                            // with the logged-in user's secret. Any failure here or in parsing is
                            // only printed, which leaves the list empty after the clear in
                            // onResume.
                            String objectString = UrlApi.decryptResult(((String) jsonResponse.data), app.getUserModel().secret);
                            processTaskData(objectString);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        // The error message is split on '#'. When its first part is "999", the
                        // login screen is opened and this activity is finished. Every error is
                        // logged with the request method and URL.
                        String errorstr[] = Utils.breakStr2Array(exception.getLocalizedMessage(), "#");
                        if (!errorstr[0].equals("1") && errorstr[0].equals("999")) {
                            Intent inent = new Intent(NewWorkorderListActivity.this, LoginActivity.class);
                            startActivity(inent);
                            finish();
                        }
                        Log.e("错误信息", call.request().method() + "\n" + "url：" + call.request().url() + exception.toString());
                    }
                });
    }

    private void processTaskData(String objectString) {

        Gson gson = new Gson();
        WorkorderListModel gsonData = gson.fromJson(objectString, WorkorderListModel.class);
        List<WorkorderListModel.WorkorderList> taskList = gsonData.getWorkorderList();
        model = gsonData.getInfo();

        // New rows are appended, never used to replace the list. A null or empty result leaves the
        // rows as they are unless refreshFlag is set.
        if (taskList != null && taskList.size() > 0) {
            getTaskList.addAll(taskList);
        } else {
            if (refreshFlag) {
                getTaskList.clear();
            }
        }

        // This runs even when nothing was added, so an empty result hides the list.
        initActivity();
    }

    private void initActivity() {
        // Setting the adapter again on each success makes the ListView re-read the shared list.
        // Only this branch ends the pull-to-refresh indicator.
        if (getTaskList != null && getTaskList.size() > 0) {
            activityList.setVisibility(View.VISIBLE);
            ListView actualListView = activityList.getRefreshableView();
            registerForContextMenu(actualListView);
            actualListView.setAdapter(newWorkorderListAdapter);
            activityList.onRefreshComplete();
        } else {
            // INVISIBLE hides the rows but keeps the list's space in the layout.
            activityList.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on each call. The tapped item is resolved through
        // parent.getItemAtPosition, and only its workorder_id is passed to the detail screen.
        activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkorderListModel.WorkorderList obj = (WorkorderListModel.WorkorderList) parent.getItemAtPosition(position);
                Intent intent = new Intent(NewWorkorderListActivity.this, WorkorderInfoActivity.class);
                intent.putExtra("workorder_id", obj.getWorkorder_id());
                startActivityForResult(intent, 3);
            }
        });

    }

    /**
     * The action depends on the clicked view's id, and two different ids both just close this
     * screen.
     */
    public void btnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.col_btn:
                finish();
                break;
            case R.id.new_work_gd:
                // This needs at least one successful load. The whole info model is sent under the
                // key "record_id".
                if (model != null) {
                    intent = new Intent(NewWorkorderListActivity.this, NewWorkorderActivity.class);
                    intent.putExtra("record_id", model);
                    startActivityForResult(intent, 3);
                }
                break;
        }
    }

    /**
     * Both screens are started with request code 3, and the result goes only to the superclass.
     * The list is reloaded by onResume when this activity returns to the foreground.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
