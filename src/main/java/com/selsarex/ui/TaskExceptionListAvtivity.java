/*
 * Shows a paged, pull-to-refresh list of exception items for the area described by the launching
 * intent's "data" JSON, and opens a detail screen for a tapped item. onCreate builds the empty
 * list and adapter and sends the first request. getsenTaskList posts the page size, page number
 * and data string, decrypts the reply with the user's secret and passes it to processTaskData.
 * processTaskData appends the page, advances page_no and sets downloadMoreFlag, then routes to
 * refreshActivity for a load-more reply or to initActivity otherwise. initActivity attaches the
 * adapter and installs the listeners: pull-to-refresh restarts at page 1, and reaching the last
 * item fetches the next page while more remain.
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
import com.selsarex.adapter.TaskExceptionListAdapter;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.TaskExceptionModel;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskExceptionListAvtivity extends BaseActivity{
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.activity_list)
    PullToRefreshListView activityList;
    /**
     * Pages are appended to this list and pull-to-refresh clears it; it is passed to the adapter,
     * which is then only notified.
     */
    private List<TaskExceptionModel.ListBean> getTaskList;
    private TaskExceptionListAdapter adapter;
    private SelsaRexApp app = null;
    private int page_size = 10;
    /**
     * Next page to request: it starts at 1, goes up by one after each non-empty page, and returns
     * to 1 on pull-to-refresh.
     */
    private int page_no = 1;
    /**
     * The area_name in this string forms the title, and the whole string goes into every request
     * body.
     */
    private String data;

    /**
     * True while the page just loaded is below the server's total page count, and only then does
     * reaching the list end fetch more.
     */
    private boolean downloadMoreFlag = false;
    /**
     * Only the last-item listener sets this, so a reply arriving with it true is treated as a
     * load-more page; the first load and pull-to-refresh leave it false.
     */
    private boolean refreshFlag = false;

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
        // A malformed string only leaves the title unset, because JSONException is caught and
        // printed.
        try {
            JSONObject dataobj = new JSONObject(data);
            title_name.setText(dataobj.optString("area_name") + "异常项列表");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getTaskList = new ArrayList<>();
        adapter = new TaskExceptionListAdapter(this, R.layout.item_homepage_overdue, getTaskList);
        getsenTaskList();
    }


    public void getsenTaskList() {
        PostRequest request = OkGo.post("https://appapi.example/mallTask/appapi/task/getTaskReportItemList"+ JsonEncrypt.headers(app)).tag(this);
        // The body carries the current page_size and page_no, so page_no must already point at the
        // wanted page.
        request.upString(JsonEncrypt.getTaskReportItemList2(page_size,page_no,data,app)).execute(new DialogCallback<LzyResponse>(this) {

            @Override
            public void onSuccess(LzyResponse result, Call call, Response response) {
                try {
                    // Any failure in decrypting, parsing or updating the list is caught and only
                    // printed, so neither UI path runs for that reply.
                    String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                    processTaskData(obj);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Utils.breakStr2Array(e.getLocalizedMessage(), "#");
                Log.e("错误信息",call.request().method() + "\n" +"url：" +call.request().url() + e.toString());
            }
        });
    }
    private void processTaskData(String obj){
        Gson gson = new Gson();
        TaskExceptionModel gsonData = gson.fromJson(obj, TaskExceptionModel.class);
        List<TaskExceptionModel.ListBean> taskList = gsonData.getItems().getList();
        // An empty page leaves page_no and downloadMoreFlag unchanged; during a load-more it also
        // clears the list and restarts paging at 1.
        if (taskList != null && taskList.size() > 0) {
            // The check runs before the increment: with a total of 3, loading page 3 gives 3 >= 3,
            // so no further page is requested, and page_no becomes 4.
            if (page_no >= gsonData.getTotalPage()) {
                downloadMoreFlag = false;
            } else {
                downloadMoreFlag = true;
            }
            getTaskList.addAll(taskList);
            page_no += 1;
        } else {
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

    private void refreshActivity() {
        // The refresh indicator is completed only when items exist, but the flag is always reset
        // so later replies go to initActivity.
        if (getTaskList != null && getTaskList.size() > 0) {
            adapter.notifyDataSetChanged();
            activityList.onRefreshComplete();
        }
        refreshFlag = false;
    }
    private void initActivity() {
        // Each call attaches the adapter again and registers the inner ListView for a context
        // menu, but only once items exist.
        if (getTaskList != null && getTaskList.size() > 0) {
            ListView actualListView = activityList.getRefreshableView();
            registerForContextMenu(actualListView);
            actualListView.setAdapter(adapter);
        }
        // Ends a pull-to-refresh whatever the reply held.
        activityList.onRefreshComplete();
        // Load the next page when the last item becomes visible.
        activityList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The reply to this request goes to refreshActivity, which notifies the adapter
                // instead of attaching it again.
                if (downloadMoreFlag) {
                    Log.e("+++请求任务数据 ++++", "setOnLastItemVisibleListener");
                    refreshFlag = true;
                    getsenTaskList();
                }
            }
        });
        activityList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplication(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                new GetDataTask().execute();
                // The list is cleared and page_no reset before the request, so the reply refills
                // the list from page 1; with refreshFlag false it goes through initActivity, which
                // ends the refresh animation.
                getTaskList.clear();
                adapter.notifyDataSetChanged();
                refreshFlag = false;
                page_no = 1;
                getsenTaskList();
                Log.e("+++请求任务数据 ++++", "setOnRefreshListener");
            }
        });
        activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item's task, item, type and object ids go to the detail screen,
                // started with request code 3.
                TaskExceptionModel.ListBean obj = (TaskExceptionModel.ListBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(TaskExceptionListAvtivity.this, MyLogDetailActivity.class);
                intent.putExtra("taskId", obj.getTask_id());
                intent.putExtra("Item_id", obj.getItem_id());
                intent.putExtra("type_id", obj.getType_id());
                intent.putExtra("object_id", obj.getObject_id());
                startActivityForResult(intent, 3);
            }
        });
    }

    public void btnClick(final View v) {
        // Ids other than the title bar's left button are ignored.
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
        }
    }

    /**
     * It sleeps for three seconds and returns null; with no onPostExecute, nothing reacts when it
     * finishes.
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
