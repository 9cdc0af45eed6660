/*
 * Shows a paged list of exception work orders for one area, which arrives as a JSON string in the
 * "data" extra. onCreate sets the title from that JSON, builds the adapter over a shared list and
 * requests page 1. getsenTaskList posts an encrypted request, and on success the decrypted JSON
 * goes to processTaskData. processTaskData appends the rows, advances the page counter and records
 * whether more pages remain, then hands off to initActivity or refreshActivity depending on
 * refreshFlag. Reaching the last item loads the next page, pulling down clears the list and
 * restarts at page 1, and tapping a row opens that work order's details.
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
import com.selsarex.adapter.WorkOrderExceptionAdapter;
import com.selsarex.model.ExceptionWorkorderModel;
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

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderExceptionListActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.activity_list)
    PullToRefreshListView activityList;

    private SelsaRexApp app;
    /**
     * This is the one list the adapter reads. It is only mutated in place, never replaced after
     * onCreate, so notifyDataSetChanged is enough for the adapter to see new rows.
     */
    private List<ExceptionWorkorderModel.ListBean> getTaskList;
    private WorkOrderExceptionAdapter adapter;
    /**
     * Both values are sent with every request. page_no is the next 1-based page to ask for, and it
     * is incremented only after a non-empty page arrives.
     */
    private int page_size = 10;
    private int page_no = 1;
    /**
     * downloadMoreFlag gates the last-item listener. refreshFlag is true only while a
     * scroll-triggered next-page load is pending, and refreshActivity resets it.
     */
    private boolean downloadMoreFlag = false;
    private boolean refreshFlag = false;
    /**
     * Kept as the raw JSON so it can be reused in every request body, not only for the title.
     */
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_list);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
        data = getIntent().getStringExtra("data");
        // If the extra is not valid JSON, the exception is only printed and the title stays unset;
        // the list is still requested.
        try {
            JSONObject dataobj = new JSONObject(data);
            title_name.setText(dataobj.optString("area_name") + "列表");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getTaskList = new ArrayList<ExceptionWorkorderModel.ListBean>();
        // The adapter is not attached to the ListView here. initActivity attaches it once a load
        // has returned rows.
        adapter = new WorkOrderExceptionAdapter(this, R.layout.item_homepage_overdue, getTaskList);
        getsenTaskList();
    }

    public void getsenTaskList() {
        // JsonEncrypt.headers adds its query part to the URL. The body is built from the page
        // size, the page number and the area JSON.
        OkGo.<LzyResponse>post("https://appapi.mall-task.example/mallTask/appapi/workorder/getReportWorkorderList" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(JsonEncrypt.getTaskReportItemList2(page_size, page_no, data, app))
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            // result.data is cast to String and decrypted with the user's secret.
                            // Any exception here, including one thrown while parsing in
                            // processTaskData, is only printed, so no list update follows.
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            processTaskData(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Ends the pull-to-refresh animation even when the request fails, so the
                        // list can be pulled again.
                        activityList.onRefreshComplete();
                        Utils.breakStr2Array(e.getLocalizedMessage(), "#");
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    private void processTaskData(String obj) {
        Gson gson = new Gson();
        ExceptionWorkorderModel gsonData = gson.fromJson(obj, ExceptionWorkorderModel.class);
        List<ExceptionWorkorderModel.ListBean> taskList = gsonData.getList();
        // An empty or missing list skips the page bookkeeping, so downloadMoreFlag keeps its
        // previous value.
        if (taskList != null && taskList.size() > 0) {
            // For example, with page_no 2 and a total of 3 pages, more remain. On page 3, 3 >= 3
            // turns loading off, and page_no then becomes 4.
            if (page_no >= gsonData.getTotalPage())
                downloadMoreFlag = false;
            else
                downloadMoreFlag = true;
            getTaskList.addAll(taskList);
            page_no++;
        } else {
            // An empty reply to a scroll load empties the list and restarts paging at 1. An empty
            // first load or refresh leaves the list as it is.
            if (refreshFlag) {
                getTaskList.clear();
                adapter.notifyDataSetChanged();
                page_no = 1;
            }
        }
        // A scroll load (refreshFlag) only notifies the adapter, so the rows on screen stay. The
        // first load and pull-to-refresh go through initActivity, which sets the listeners again.
        if (refreshFlag) {
            refreshActivity();
        } else {
            initActivity();
        }
    }

    private void initActivity() {
        // With no rows, the adapter is not attached. The listeners below are still set, so
        // pull-to-refresh keeps working after an empty first load.
        if (getTaskList != null && getTaskList.size() > 0) {
            ListView actualListView = activityList.getRefreshableView();
            registerForContextMenu(actualListView);
            actualListView.setAdapter(adapter);
        }
        activityList.onRefreshComplete();
        activityList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Scroll loads start only while the last reply reported further pages.
                if (downloadMoreFlag) {
                    //标记为刷新数据
                    Log.e("+++请求任务数据 ++++", "setOnLastItemVisibleListener");
                    // Marks this as a scroll load, so processTaskData ends in refreshActivity and
                    // keeps the rows on screen.
                    refreshFlag = true;
                    getsenTaskList();
                }
            }
        });
        activityList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The "last updated" label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getApplication(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                new GetDataTask().execute();
                //清空旧数据
                getTaskList.clear();
                adapter.notifyDataSetChanged();
                // Cleared so the reply to this request is handled as a fresh load through
                // initActivity.
                refreshFlag = false;
                //刷新请求第一页
                page_no = 1;
                getsenTaskList();
                Log.e("+++请求任务数据 ++++", "setOnRefreshListener");
            }
        });
        activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the item through the parent lets the ListView account for any header
                // rows the pull-to-refresh view adds before the adapter's rows.
                ExceptionWorkorderModel.ListBean obj = (ExceptionWorkorderModel.ListBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(WorkOrderExceptionListActivity.this, WorkorderInfoActivity.class);
                intent.putExtra("workorder_id", obj.getWorkorder_id());
                startActivity(intent);
            }
        });
    }

    private void refreshActivity() {
        if (getTaskList != null && getTaskList.size() > 0) {
            adapter.notifyDataSetChanged();
        }
        activityList.onRefreshComplete();
        // Reset so the next reply is treated as a fresh load, unless the last-item listener sets
        // the flag again.
        refreshFlag = false;
    }

    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            try {
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
            }
            return null;
        }
    }

    /**
     * Only the title bar's left button is handled, and it closes this screen.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
        }
    }
}
