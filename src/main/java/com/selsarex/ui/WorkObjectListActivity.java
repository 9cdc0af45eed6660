/*
 * Shows a paged, pull-to-refresh list of work order tasks, filtered by the task_flag, task_status
 * and task_type passed in the starting Intent. Each onResume clears the list and fetches page 1
 * through getsenTaskList. processTaskData appends each nonempty page, advances page_no and sets
 * downloadMoreFlag. refreshFlag then picks the follow-up: initActivity for a fresh load, which
 * also attaches the adapter and listeners, or refreshActivity for a load-more. Reaching the last
 * item fetches the next page while downloadMoreFlag is set, and tapping a row opens a detail
 * screen chosen by task_type.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.os.AsyncTask;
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
import com.selsarex.adapter.WorkObjectListAdapter;
import com.selsarex.model.GetTaskList;
import com.selsarex.model.GetTaskListModel;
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

public class WorkObjectListActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.activity_list)
    PullToRefreshListView activityList;
    /**
     * Backing list shared with the adapter; it is cleared and filled in place, so the adapter
     * keeps the same reference.
     */
    List<GetTaskList> getTaskList;
    private SelsaRexApp app;
    private WorkObjectListAdapter workObjectListAdapter;
    /**
     * Page count taken from the latest reply.
     */
    private int totalPage;
    /**
     * page_no is the next page to request; it starts at 1 and advances after each nonempty page.
     */
    private int page_size = 10, page_no = 1;
    /**
     * downloadMoreFlag allows a load-more. refreshFlag marks the request in flight as a load-more,
     * so its reply goes to refreshActivity.
     */
    private boolean downloadMoreFlag = false, refreshFlag = false;
    private String task_flag, task_status, task_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_list);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        title_name.setText("工单任务");
        Intent intent = getIntent();
        task_flag = intent.getStringExtra("task_flag");
        task_status = intent.getStringExtra("task_status");
        task_type = intent.getStringExtra("task_type");
        getTaskList = new ArrayList<GetTaskList>();
        // The adapter is built here but is attached to the list only in initActivity, once a fresh
        // load returns rows.
        workObjectListAdapter = new WorkObjectListAdapter(this, R.layout.item_homepage_overdue, getTaskList);
    }

    @Override
    protected void onResume() {
        // Clearing before the fetch makes a return from a detail screen reload from page 1 instead
        // of appending.
        if (getTaskList != null) {
            getTaskList.clear();
            workObjectListAdapter.notifyDataSetChanged();
        }
        page_no = 1;
        refreshFlag = false;
        getsenTaskList();
        super.onResume();
    }

    /*分页获取工单任务列表*/
    public void getsenTaskList() {
        // The body is built from page_size and page_no at call time, so page_no must already hold
        // the wanted page.
        OkGo.<LzyResponse<String>> post("https://appapi.mall-task.example/mallTask/appapi/task/getWorkorderTaskList" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(JsonEncrypt.getWorkorderTaskList(page_size, page_no, task_flag, task_status, task_type, app))
                .execute(new DialogCallback<LzyResponse<String>>(this) {
                    @Override
                    public void onSuccess(LzyResponse<String> result, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult(result.data,app.getUserModel().secret);
                            processTaskData(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Stops the refresh indicator so that a failed pull or load-more does not
                        // keep spinning. Only an error code of 999 before the # sends the user to
                        // LoginActivity and closes this screen.
                        activityList.onRefreshComplete();
                        String[] err = Utils.breakStr2Array(e.getLocalizedMessage(), "#");
                        if (!err[0].equals("1") ) {
                            if(err[0].equals("999")){
                                Intent inent = new Intent(WorkObjectListActivity.this, LoginActivity.class);
                                startActivity(inent);
                                finish();
                            }
                        }
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });

    }

    /**
     * Example with totalPage 3: page 1 returns rows, 1 >= 3 is false, so more is allowed and
     * page_no becomes 2. Page 2 does the same and page_no becomes 3. Page 3 gives 3 >= 3, so
     * downloadMoreFlag turns false and page_no becomes 4. An empty page leaves downloadMoreFlag as
     * it was.
     */
    private void processTaskData(String obj) {
        Gson gson = new Gson();
        GetTaskListModel gsonData = gson.fromJson(obj, GetTaskListModel.class);
        totalPage = gsonData.getTotalPage();
        List<GetTaskList> taskList = gsonData.getList();
        if (taskList != null && taskList.size() > 0) {
            if (page_no >= totalPage) {
                downloadMoreFlag = false;
            } else {
                downloadMoreFlag = true;
            }
            getTaskList.addAll(taskList);
            page_no += 1;
        } else {
            // An empty reply to a load-more clears all shown rows and resets to page 1. An empty
            // fresh load leaves the already cleared list alone.
            if (refreshFlag) {
                getTaskList.clear();
                page_no = 1;
            }
        }
        if (refreshFlag) {
            refreshActivity();
        } else {
            initActivity();
        }
    }

    /**
     * Updates the adapter that is already attached, and an empty list hides the view. It resets
     * refreshFlag, so the next reply counts as a fresh load unless the flag is set again.
     */
    private void refreshActivity() {
        if (getTaskList != null && getTaskList.size() > 0) {
            workObjectListAdapter.notifyDataSetChanged();
            activityList.onRefreshComplete();
            activityList.setVisibility(View.VISIBLE);
        } else {
            activityList.setVisibility(View.GONE);
        }
        refreshFlag = false;
    }
    /**
     * Runs after every fresh load, so the adapter and all three listeners are set again each time.
     * An empty result hides the list but still installs the listeners.
     */
    private void initActivity() {
        if (getTaskList != null && getTaskList.size() > 0) {
            activityList.setVisibility(View.VISIBLE);
            ListView actualListView = activityList.getRefreshableView();
            registerForContextMenu(actualListView);
            actualListView.setAdapter(workObjectListAdapter);
            activityList.onRefreshComplete();
        } else {
            activityList.setVisibility(View.GONE);
        }
        activityList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                try {
                    Thread.sleep(50); //1000为1秒钟
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Without downloadMoreFlag, reaching the end does nothing; the flag is set only
                // when the page just loaded is below totalPage.
                if (downloadMoreFlag) {
                    Log.e("+++请求任务数据 ++++", "setOnLastItemVisibleListener");
                    refreshFlag = true;
                    getsenTaskList();
                }
            }
        });

        // Set a listener to be invoked when the list should be refreshed.
        activityList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplication(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Do work to refresh the list here.
                new GetDataTask().execute();
                // A pull refresh discards all rows and restarts at page 1 as a fresh load, which
                // goes back through initActivity.
                getTaskList.clear();
                workObjectListAdapter.notifyDataSetChanged();
                refreshFlag = false;
                page_no = 1;
                getsenTaskList();
                Log.e("+++请求任务数据 ++++", "setOnRefreshListener");
            }
        });
        activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                GetTaskList obj = (GetTaskList) parent.getItemAtPosition(position);
                // task_type 1001 opens WorkZxCountActivity, 1002 opens WorkFpCountActivity, and
                // any other value opens WorkJhCountActivity; each gets the row's task id and
                // status.
                if (task_type.equals("1001")) {
                    intent = new Intent(WorkObjectListActivity.this, WorkZxCountActivity.class);
                } else if (task_type.equals("1002")) {
                    intent = new Intent(WorkObjectListActivity.this, WorkFpCountActivity.class);
                } else {
                    intent = new Intent(WorkObjectListActivity.this, WorkJhCountActivity.class);
                }
                intent.putExtra("task_id", obj.getTask_id());
                intent.putExtra("task_status", obj.getTask_status());
                startActivityForResult(intent, 3);
            }
        });

    }

    /**
     * Defines no onPostExecute, so its result is never used.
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
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No result is handled here; onResume reloads the list when a started screen returns.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
