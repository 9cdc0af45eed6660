/*
 * Shows a paged, pull-to-refresh list of work orders filtered by scope and status, with an
 * unread-message count in the title. onCreate binds the views and, only when the user has the
 * work-order permission, creates the adapter and listeners; otherwise it shows the note and
 * returns early. onResume refreshes the count from the notification store and, when permitted,
 * reloads page 1. getWorkorderList sends workorder_flag and workorder_status with the page number,
 * and changeStatus and the scope picker change those fields and restart from page 1. loading,
 * page_no and totalPage are shared with the last-item listener to page forward one request at a
 * time.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.MyWorkorderAdapter;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.MyWorkOrderListModel;
import com.selsarex.sql.DBMyNotification;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.selsarex.view.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的工单: the work orders by status (全部, 待分配, 待执行, 待检核), mine or all of the mall,
 * paged. A row opens the work order's details. Without the work-order permission only the note
 * shows.
 */
public class MyWorkorderActivity extends BaseActivity {

    @BindView(R.id.note_taskmanahe)
    LinearLayout noteTaskmanahe;
    @BindView(R.id.title_home_message)
    TextView title_home_message;
    @BindView(R.id.iv_home_msg_btn)
    ImageView iv_home_msg_btn;
    @BindView(R.id.iv_home_screening_btn)
    ImageView iv_home_screening_btn;
    @BindView(R.id.txt_malls_img)
    ImageView txtMallsImg;
    @BindView(R.id.btn_order_commit)
    RadioButton btn_order_commit;
    @BindView(R.id.btn_order_status1)
    RadioButton btn_order_status1;
    @BindView(R.id.btn_order_status2)
    RadioButton btn_order_status2;
    @BindView(R.id.btn_order_status3)
    RadioButton btn_order_status3;
    @BindView(R.id.workorder_listview)
    PullToRefreshListView workorder_listview;
    @BindView(R.id.txt_home_left_tv)
    TextView txtHomeLeftTv;
    @BindView(R.id.title_home_left_btn)
    ImageView titleHomeLeftBtn;

    private SelsaRexApp app;
    private MyWorkorderAdapter myWorkorderAdapter;
    private List<MyWorkOrderListModel.WorkorderListModel> workorderList = new ArrayList<>();
    //1是我的工单  2是全部工单
    private String workorder_flag = "1";
    /**
     * Empty means every status (全部); otherwise 1001, 1002 or 1003 from the status buttons.
     */
    private String workorder_status = "";
    /**
     * page_no is the last page received; totalPage stays 0 until a reply arrives, so no next page
     * is asked for before then.
     */
    private int page_size = 10, page_no = 1, totalPage;
    /**
     * Set while a request is in flight; the last-item listener waits on it.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_workorder);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
        txtHomeLeftTv.setText("我的工单");
        if (!app.getUserModel().workorder) {
            noteTaskmanahe.setVisibility(View.VISIBLE);
            workorder_listview.setVisibility(View.GONE);
            // Returning here leaves the adapter and listeners unset, which is why onResume and
            // changeStatus check the permission before using them.
            return;
        }
        noteTaskmanahe.setVisibility(View.GONE);

        myWorkorderAdapter = new MyWorkorderAdapter(this, R.layout.item_work_obj, workorderList);
        // Starts with the empty status, matching 全部.
        myWorkorderAdapter.setWorkorder(workorder_status);
        workorder_listview.getRefreshableView().setAdapter(myWorkorderAdapter);
        workorder_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the list's own adapter, so header rows, if any,
                // are accounted for instead of indexing workorderList directly.
                MyWorkOrderListModel.WorkorderListModel obj = (MyWorkOrderListModel.WorkorderListModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(MyWorkorderActivity.this, WorkorderInfoActivity.class);
                intent.putExtra("workorder_id", obj.getWorkorder_id());
                intent.putExtra("workorder_status", obj.getWorkorder_status());
                startActivity(intent);
            }
        });
        workorder_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down keeps the current scope and status and restarts at page 1.
                getWorkorderList(1);
            }
        });
        workorder_listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!loading && page_no < totalPage) {
                    getWorkorderList(page_no + 1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The store is opened and closed around a single count, so no helper is held while the
        // screen is away.
        DBMyNotification dbMyNotification = new DBMyNotification(this);
        int count = dbMyNotification.countUnRead();
        dbMyNotification.close();
        // A zero count hides the badge; otherwise it shows the number, so 3 unread gives "3".
        if (count == 0) {
            title_home_message.setVisibility(View.GONE);
        } else {
            title_home_message.setVisibility(View.VISIBLE);
            title_home_message.setText("" + count);
        }
        // Reloads page 1 on every return, so changes made on the details screen show.
        if (app.getUserModel().workorder) {
            getWorkorderList(1);
        }
    }

    /**
     * Posts one page for the current scope and status; success clears on page 1 and appends
     * otherwise, and both callbacks clear loading and end the refresh animation.
     */
    private void getWorkorderList(final int page) {
        loading = true;
        OkGo.post("https://appapi.example/mallTask/appapi/workorder/getWorkorderList" + JsonEncrypt.headers(app)).tag(this)
                .upString(JsonEncrypt.getWorkorderList(workorder_flag, workorder_status, page_size, page, app))
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            // The reply's data is decrypted with the user's secret before it
                            // parses as JSON.
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            MyWorkOrderListModel data = new Gson().fromJson(obj, MyWorkOrderListModel.class);
                            if (page == 1) {
                                workorderList.clear();
                            }
                            // Appends after any page-1 clearing; later pages extend the list.
                            workorderList.addAll(data.getList());
                            totalPage = data.getTotalPage();
                            // page_no moves only when a page arrives, so a failed request leaves
                            // paging where it was.
                            page_no = page;
                            myWorkorderAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Cleared even when parsing threw, so paging is not left blocked.
                        loading = false;
                        workorder_listview.onRefreshComplete();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loading = false;
                        workorder_listview.onRefreshComplete();
                        // The error message is split on '#': field 0 is a code and field 1 an
                        // optional text. 999 opens login and finishes this screen, 998 with a text
                        // shows that text as a toast, and any other code is only logged.
                        String[] err = Utils.breakStr2Array(e.getLocalizedMessage(), "#");
                        if (err[0].equals("999")) {
                            startActivity(new Intent(MyWorkorderActivity.this, LoginActivity.class));
                            finish();
                        } else if (err[0].equals("998") && err.length > 1) {
                            Utils.toast(MyWorkorderActivity.this, err[1]);
                        }
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_commit:
                changeStatus("");
                break;
            case R.id.btn_order_status1:
                changeStatus("1001");
                break;
            case R.id.btn_order_status2:
                changeStatus("1002");
                break;
            case R.id.btn_order_status3:
                changeStatus("1003");
                break;
            case R.id.iv_home_msg_btn:
                startActivity(new Intent(this, MyNotificationActivity.class));
                break;
            case R.id.txt_home_left_tv:
            case R.id.title_home_left_btn:
                // The wheel's positions map to flags by adding one: position 0, 我的工单, gives "1"
                // and position 1, 全部工单, gives "2".
                final ArrayList<String> flags = new ArrayList<>();
                flags.add("我的工单");
                flags.add("全部工单");
                Util.alertBottomWheelOption(this, flags, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        workorder_flag = "" + (postion + 1);
                        txtHomeLeftTv.setText(flags.get(postion));
                        // Changing scope keeps the current status and restarts at page 1.
                        getWorkorderList(1);
                    }
                });
                break;
        }
    }

    /**
     * Ignored without the permission, since the adapter was never created then.
     */
    private void changeStatus(String status) {
        if (!app.getUserModel().workorder) {
            return;
        }
        // Stored before the request so getWorkorderList sends the new status.
        workorder_status = status;
        // The adapter picks the time column by the status, so it is told before the rows change.
        myWorkorderAdapter.setWorkorder(status);
        getWorkorderList(1);
    }
}
