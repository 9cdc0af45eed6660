/*
 * Shows the home task list and sends taps on it, the tabs and the entry row to other screens.
 * onCreate builds a pull-to-refresh list whose header is a second, non-sliding list of work-order
 * tasks, wires refresh, paging and item taps, then may open the work-order or report screen at
 * once according to the user's saved home choice. onResume checks the task tab and reloads page 1.
 * getTaskList posts the paged request, decrypts the reply with the user's secret and fills both
 * lists, clearing them first on page 1. The loading flag, page_no and totalPage are shared between
 * getTaskList and the last-item listener, which asks for the next page only while no request is
 * running.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.HomeTaskAdapter;
import com.selsarex.adapter.HomeWorkorderAdapter;
import com.selsarex.model.ComparatorUser;
import com.selsarex.model.HomeTaskList;
import com.selsarex.model.LzyResponse;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.selsarex.view.NoSlideListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页. Tab 任务 is the home task list: the open work-order tasks on top, then the open, expired
 * and finished tasks, paged. Tabs 工单 (only with the work-order permission) and 报表 open their
 * screens, and the row of entries reaches the other modules. Opens on the tab chosen in settings.
 */
public class MainTabActivity extends BaseActivity {

    /**
     * Source of the user model (permission, home choice, secret) and of the request headers.
     */
    private SelsaRexApp app;
    private PullToRefreshListView homeTaskList;
    private RadioButton rbTabTask;
    /**
     * Rows of the main list; the adapter holds this same list, so it is changed in place and the
     * adapter notified, never replaced.
     */
    private List<HomeTaskList.TaskList.ListBean> taskList = new ArrayList<>();
    /**
     * Rows of the header list, refilled only when page 1 arrives.
     */
    private List<HomeTaskList.WorkorderTask> workorderTaskList = new ArrayList<>();
    private HomeTaskAdapter homeTaskAdapter;
    private HomeWorkorderAdapter homeWorkorderAdapter;
    /**
     * page_no is the last page received (1-based); totalPage comes from the last reply and stays 0
     * until one arrives, so the last-item listener cannot page before then.
     */
    private int page_size = 10, page_no = 1, totalPage;
    /**
     * True from the moment a request is posted until its success or error callback runs.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        app = (SelsaRexApp) getApplication();
        ((TextView) findViewById(R.id.title_name)).setText("任务");
        findViewById(R.id.title_left_bt).setVisibility(View.GONE);
        rbTabTask = (RadioButton) findViewById(R.id.rb_tab_task);
        // The 工单 tab is hidden, not just disabled, for users without the work-order permission.
        findViewById(R.id.rb_tab_workorder).setVisibility(app.getUserModel().workorder ? View.VISIBLE : View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }

        // The work-order tasks sit above the tasks, as the list's header.
        NoSlideListView workorderListView = new NoSlideListView(this, null);
        // The header adapter is bound to workorderTaskList, which getTaskList refills on page 1.
        homeWorkorderAdapter = new HomeWorkorderAdapter(this, R.layout.home_workorder_item, workorderTaskList);
        workorderListView.setAdapter(homeWorkorderAdapter);
        workorderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent is the header list itself, so position indexes its own rows with no
                // header offset.
                HomeTaskList.WorkorderTask obj = (HomeTaskList.WorkorderTask) parent.getItemAtPosition(position);
                // The work order's status tells the kind of task: 1001 assign, 1002 execute,
                // 1003 check.
                Intent intent;
                if (obj.getWorkorder_status().equals("1001")) {
                    intent = new Intent(MainTabActivity.this, WorkFpCountActivity.class);
                } else if (obj.getWorkorder_status().equals("1002")) {
                    intent = new Intent(MainTabActivity.this, WorkZxCountActivity.class);
                } else {
                    intent = new Intent(MainTabActivity.this, WorkJhCountActivity.class);
                }
                // All three count screens take the same two extras.
                intent.putExtra("task_id", obj.getTask_id());
                intent.putExtra("task_status", obj.getTask_status());
                startActivity(intent);
            }
        });

        homeTaskList = (PullToRefreshListView) findViewById(R.id.home_task_list);
        homeTaskAdapter = new HomeTaskAdapter(this, R.layout.item_home_task, taskList);
        // The header is added before setAdapter, the order older Android versions require for
        // addHeaderView.
        ListView listView = homeTaskList.getRefreshableView();
        listView.addHeaderView(workorderListView);
        listView.setAdapter(homeTaskAdapter);
        homeTaskList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1, which clears both lists when the reply
                // comes.
                getTaskList(1);
            }
        });
        homeTaskList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with totalPage 3 and page_no 2, reaching the end loads page 3; at
                // page_no 3 nothing more is asked.
                if (!loading && page_no < totalPage) {
                    getTaskList(page_no + 1);
                }
            }
        });

        // 默认登录首页: the 工单 and 报表 tabs are screens of their own, opened over the tasks.
        if (app.getUserModel().changeHome == 1 && app.getUserModel().workorder) {
            // changeHome 1 opens the work orders only with the permission; otherwise the task list
            // stays home. This activity is not finished, so back returns to the tasks.
            startActivity(new Intent(this, MyWorkorderActivity.class));
        } else if (app.getUserModel().changeHome == 2) {
            startActivity(new Intent(this, WorkStatementWebActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the task tab as current again after coming back from a screen another tab opened.
        rbTabTask.setChecked(true);
        // Tasks change on the screens opened from here, so the list starts again on every return.
        getTaskList(1);
    }

    /**
     * Posts one page of the task request; success replaces or appends rows and records page_no and
     * totalPage, and both callbacks clear loading and end the refresh animation.
     */
    private void getTaskList(final int page) {
        loading = true;
        // The JsonEncrypt headers are appended to the URL string itself, and the body is the
        // encrypted string built from the page size and page number.
        OkGo.post("https://appapi.example/mallTask/appapi/task/getTaskList" + JsonEncrypt.headers(app)).tag(this)
                .upString(JsonEncrypt.getTaskList("1", "", page_size, page, app))
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            // The reply's data is a string that must be decrypted with the user's
                            // secret before it parses as JSON.
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            HomeTaskList data = new Gson().fromJson(obj, HomeTaskList.class);
                            if (page == 1) {
                                taskList.clear();
                                workorderTaskList.clear();
                                // Sent with page 1 only, ordered by the work order's status.
                                if (data.getWorkorderTaskList() != null) {
                                    workorderTaskList.addAll(data.getWorkorderTaskList());
                                    Collections.sort(workorderTaskList, new ComparatorUser());
                                }
                                homeWorkorderAdapter.notifyDataSetChanged();
                            }
                            // Appends after any page-1 clearing above, so page 2 onward extend the
                            // list.
                            taskList.addAll(data.getTaskList().getList());
                            totalPage = data.getTaskList().getTotalPage();
                            // page_no moves only when a page arrives, so a failed request leaves
                            // paging where it was.
                            page_no = page;
                            homeTaskAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not parsing threw, so a bad reply never leaves paging
                        // blocked.
                        loading = false;
                        homeTaskList.onRefreshComplete();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // super.onError runs first, then the same cleanup as on success.
                        super.onError(call, response, e);
                        loading = false;
                        homeTaskList.onRefreshComplete();
                        // The message's first '#'-separated field is compared with 999; on a match
                        // the login screen opens and this activity finishes.
                        if (Utils.breakStr2Array(e.getLocalizedMessage(), "#")[0].equals("999")) {
                            startActivity(new Intent(MainTabActivity.this, LoginActivity.class));
                            finish();
                        }
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    /**
     * Handles the tab and entry taps; an id not listed falls through and does nothing.
     */
    public void btnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rb_tab_workorder:
                startActivity(new Intent(this, MyWorkorderActivity.class));
                break;
            case R.id.rb_tab_report:
                startActivity(new Intent(this, WorkStatementWebActivity.class));
                break;
            case R.id.entry_new_task:
                startActivity(new Intent(this, NewTaskActivity.class));
                break;
            case R.id.entry_offline:
                startActivity(new Intent(this, OfflineDownloadTaskActivity.class));
                break;
            case R.id.entry_workorder_open:
            case R.id.entry_workorder_done:
                // 待办 shows the counts of open work-order tasks, 已办 the finished ones.
                intent = new Intent(this, WorkObjectOneActivity.class);
                intent.putExtra("task_flag", "1");
                // Example: 待办 sends task_status 1001 and 已办 1002, both with task_flag 1.
                intent.putExtra("task_status", v.getId() == R.id.entry_workorder_open ? "1001" : "1002");
                startActivity(intent);
                break;
            case R.id.entry_log:
                startActivity(new Intent(this, MyLogActivity.class));
                break;
            case R.id.entry_builder:
                intent = new Intent(this, BuilderAccessActivity.class);
                intent.putExtra("result", "1");
                startActivity(intent);
                break;
            case R.id.entry_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.entry_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }
}
