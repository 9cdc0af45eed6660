/*
 * Shows a paged list of tasks that match filters passed in through the launching intent, fetching
 * one page at a time from the server. getsenTaskList posts the filters with the current page_no,
 * decrypts the reply with the user's secret and hands it to processTaskData, which appends rows to
 * getTaskList, the list the adapter draws from. refreshFlag decides how a reply is shown. It is
 * false for the first load and for a pull-to-refresh, which go through initActivity, and true for
 * a load-more, which goes through refreshActivity. downloadMoreFlag lets a scroll to the bottom
 * ask for the next page only while the last reply said more pages remain.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.HomeTaskAdapter;
import com.selsarex.model.HomeTaskList;
import com.selsarex.model.LzyResponse;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ScreeningResultListActivity extends BaseActivity {

    @BindView(R.id.title_name)
    TextView title_name;

    @BindView(R.id.activity_list)
    PullToRefreshListView activityList;

    private SelsaRexApp app;
    private HomeTaskAdapter adapter;
    /**
     * Rows shown by the adapter; this same list object is handed to HomeTaskAdapter, so rows are
     * added or cleared here and then announced with notifyDataSetChanged.
     */
    private List<HomeTaskList.TaskList.ListBean> getTaskList;
    private int totalPage;
    private int page_size = 10;
    /**
     * One-based number of the next page to request; processTaskData advances it after each
     * non-empty page, and a pull-to-refresh resets it to 1.
     */
    private int page_no = 1;
    private String evaluate, has_image, has_video, has_remark, has_subordinate, staff_id, task_flag, type_id;
    private String sequence, start_time, end_time, has_workorder, task_status;
    private String area_id = "";

    /**
     * True only while the last non-empty reply showed pages beyond the one just loaded; read by
     * the last-item listener.
     */
    private boolean downloadMoreFlag = false;
    /**
     * Set by a load-more so that its reply goes through refreshActivity; refreshActivity and a
     * pull-to-refresh clear it, which sends other replies to initActivity.
     */
    private boolean refreshFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_list);
        ButterKnife.bind(this);

        app = (SelsaRexApp) getApplication();

        title_name.setText("搜索列表");
        task_flag = "1";
        task_status = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }

        // getStringExtra returns null for any extra the caller did not put, and the field then
        // holds null.
        Intent intent = getIntent();
        evaluate = intent.getStringExtra("evaluate");
        has_image = intent.getStringExtra("hasImages");
        has_video = intent.getStringExtra("hasVedio");
        has_remark = intent.getStringExtra("hasRemark");
        has_subordinate = intent.getStringExtra("has_subordinate");
        staff_id = intent.getStringExtra("staff_id");
        task_flag = intent.getStringExtra("task_flag");
        type_id = intent.getStringExtra("type_id");
        sequence = intent.getStringExtra("sequence");
        start_time = intent.getStringExtra("start_time");
        end_time = intent.getStringExtra("end_time");
        has_workorder = intent.getStringExtra("has_workorder");
        task_status = intent.getStringExtra("task_status");
        area_id = intent.getStringExtra("area_id");

        getTaskList = new ArrayList<>();

        // The adapter is built here but attached to the list view only by initActivity, once a
        // reply has brought at least one row.
        adapter = new HomeTaskAdapter(this, R.layout.item_homepage_overdue, getTaskList);
        getsenTaskList();
    }

    /**
     * Posts the filters with page_no and page_size, with JsonEncrypt.headers(app) appended to the
     * URL; tag(this) marks the call with this activity, the key OkGo uses to cancel requests by
     * tag.
     */
    public void getsenTaskList() {
        OkGo.<LzyResponse<String>>post("https://appapi.taskhub.example/mallTask/appapi/task/getFinishedTaskList" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(JsonEncrypt.getTaskSrceenList(task_flag, task_status, page_size, page_no, staff_id, has_subordinate, type_id, start_time, end_time, sequence, evaluate, has_video, has_image, has_remark, has_workorder, area_id, app))
                .execute(new DialogCallback<LzyResponse<String>>(this) {
                    @Override
                    public void onSuccess(final LzyResponse<String> result, Call call, Response response) {
                        try {
                            // result.data is decrypted with the signed-in user's secret before
                            // parsing; any exception here or in processTaskData is printed and
                            // dropped, and the display steps after it do not run.
                            String decryptResult = UrlApi.decryptResult(result.data, app.getUserModel().secret);
                            processTaskData(decryptResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // super.onError runs DialogCallback's own error handling first, then the
                        // request method, URL and exception are logged.
                        super.onError(call, response, e);
                        Utils.breakStr2Array(e.getLocalizedMessage(), "#");
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    /**
     * Worked example with 3 pages in total: the reply to page 1 holds rows, 1 < 3 so
     * downloadMoreFlag turns true and page_no becomes 2; the reply to page 3 sets the flag false
     * since 3 >= 3 and leaves page_no at 4, so scrolling asks for no further page.
     */
    private void processTaskData(String decryptResult) {
        Gson gson = new Gson();
        HomeTaskList gsonData = gson.fromJson(decryptResult, HomeTaskList.class);

        List<HomeTaskList.TaskList.ListBean> taskList = gsonData.getTaskList().getList();
        // An empty or missing page leaves page_no and downloadMoreFlag as they were; only when it
        // answers a load-more is the list cleared and page_no reset to 1.
        if (taskList != null && taskList.size() > 0) {
            if (page_no >= gsonData.getTaskList().getTotalPage()) {
                downloadMoreFlag = false;
            } else {
                downloadMoreFlag = true;
            }
            getTaskList.addAll(taskList);
            page_no++;
        } else if (refreshFlag) {
            getTaskList.clear();
            page_no = 1;
        }

        if (refreshFlag) {
            refreshActivity();
        } else {
            initActivity();
        }
    }

    /**
     * Used for load-more replies: the rows were already appended, so a notify redraws the attached
     * list. The notify and the end of the refresh animation happen only when rows exist, but
     * refreshFlag is cleared either way, so the next reply goes to initActivity unless another
     * load-more sets it.
     */
    private void refreshActivity() {
        if (getTaskList != null && getTaskList.size() > 0) {
            adapter.notifyDataSetChanged();
            activityList.onRefreshComplete();
        }
        refreshFlag = false;
    }

    /**
     * Used for the first load and for pull-to-refresh replies. The adapter is set again on each
     * call that has rows, which also redraws the list emptied by a pull-to-refresh, and the three
     * listeners are set on every call.
     */
    private void initActivity() {
        if (getTaskList != null && getTaskList.size() > 0) {
            ListView actualListView = activityList.getRefreshableView();
            registerForContextMenu(actualListView);
            actualListView.setAdapter(adapter);
        }
        // Ends a pull-to-refresh whatever the reply held.
        activityList.onRefreshComplete();

        // Reaching the last row requests the next page after a 50 ms pause, but only when
        // downloadMoreFlag says more pages exist.
        activityList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (downloadMoreFlag) {
                    Log.e("+++请求任务数据 ++++", "setOnLastItemVisibleListener");
                    // Cleared until the reply sets it again, so the same page is not asked for twice.
                    downloadMoreFlag = false;
                    // Routes the reply through refreshActivity, which redraws the appended rows.
                    refreshFlag = true;
                    getsenTaskList();
                }
            }
        });

        activityList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last-updated label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getApplication(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new GetDataTask().execute();

                // Empties the rows and redraws at once, then restarts from page 1; with
                // refreshFlag false the reply reaches initActivity, which reattaches the adapter
                // and ends the refresh animation.
                getTaskList.clear();
                adapter.notifyDataSetChanged();
                refreshFlag = false;
                page_no = 1;
                getsenTaskList();

                Log.e("+++请求任务数据 ++++", "setOnRefreshListener");
            }
        });
        activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                HomeTaskList.TaskList.ListBean obj = (HomeTaskList.TaskList.ListBean) parent.getItemAtPosition(position);
                // Task type "1001" opens WorkZxCountActivity, "1002" WorkFpCountActivity and "1003"
                // WorkJhCountActivity. An inspection task (no type) opens its log, as in MyLogActivity.
                if (obj.getTask_type().equals("1001")) {
                    intent = new Intent(ScreeningResultListActivity.this, WorkZxCountActivity.class);
                } else if (obj.getTask_type().equals("1002")) {
                    intent = new Intent(ScreeningResultListActivity.this, WorkFpCountActivity.class);
                } else if (obj.getTask_type().equals("1003")) {
                    intent = new Intent(ScreeningResultListActivity.this, WorkJhCountActivity.class);
                } else {
                    intent = new Intent(ScreeningResultListActivity.this, MyLogDetailActivity.class);
                    intent.putExtra("taskId", obj.getTask_id());
                }
                // Every target gets task_id and task_status "1002", and the log screen also gets
                // the id under taskId; the launched screen's result comes back with request code
                // 3.
                intent.putExtra("task_id", obj.getTask_id());
                intent.putExtra("task_status", "1002");
                startActivityForResult(intent, 3);
            }
        });
    }

    /**
     * Click handler for the title bar; only the left button is handled, and it closes the screen.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
        }
    }

    /**
     * Sleeps three seconds on a background thread and returns null; it overrides nothing that runs
     * on the UI thread, so it does not touch the list.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            return null;
        }
    }
}
