/*
 * Shows a paged, pull-to-refresh list of task logs fetched from a remote API, filtered by a picked
 * day and by screening options, and opens a log's detail screen on tap. Every load goes through
 * getData, which packs the current filter fields, pageSize and pageNo into an encrypted request
 * body and posts it; the response is decrypted, parsed and appended to the adapter. initData and a
 * returned screening result restart at page 1 on a cleared list, while reaching the list's bottom
 * asks for the next page unless isLastPage or refreshFlag holds. onResume refreshes the
 * unread-notification badge in the title bar.
 */
package com.selsarex.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.MyTaskLogListAdapter;
import com.selsarex.model.GetTaskLogList;
import com.selsarex.model.LzyResponse;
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
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 日志模块
 */
public class MyLogActivity extends BaseActivity {

    //1是我的日志  2是全部日志
    private String logFlag = "1";

    /**
     * Evaluation filter sent with each request; "" is its default, restored by initData.
     */
    private String evaluate = "";
    private String hasImages = "0"; // 是否查询带照片的日志 1查询
    private String hasVideo = "0"; // 是否查询带视频的日志 1查询
    private String hasRemark = "0"; // 是否查询带备注的日志 1查询

    /**
     * Today's date as text, shown in the time header when the screen opens.
     */
    private String date;
    /** The picked day's start in seconds, sent as select_time; "" until a day is picked. */
    private String selectTime = "";
    /**
     * Taken from each successful response; once true, reaching the bottom requests no further
     * page.
     */
    private boolean isLastPage = false;

    /**
     * Rows asked for per request; pageNo is 1-based and is reset to 1 whenever the list is
     * cleared.
     */
    private int pageSize = 10;
    private int pageNo = 1;

    private MyTaskLogListAdapter myTaskLogListAdapter;
    private SelsaRexApp app;
    /**
     * Set before a pull refresh or a page load, and cleared only once its response has come.
     * Reaching the bottom again while a request is in flight therefore starts no second request.
     */
    private boolean refreshFlag;
    /**
     * Labels for the wheel switcher, where index 0 maps to logFlag "1" and index 1 to "2".
     */
    private ArrayList<String> myLogList;

    @BindView(R.id.my_log_time_tv)
    TextView my_log_time_tv;
    @BindView(R.id.iv_home_screening_btn)
    ImageView iv_home_screening_btn;
    @BindView(R.id.txt_home_left_tv)
    TextView txtHomeLeftTv;
    @BindView(R.id.title_home_left_btn)
    ImageView titleHomeLeftBtn;
    @BindView(R.id.title_home_message)
    TextView titleHomeMessage;
    @BindView(R.id.iv_home_msg_btn)
    ImageView ivHomeMsgBtn;
    @BindView(R.id.log_down_btn)
    ImageView logDownBtn;
    @BindView(R.id.log_activity_list)
    PullToRefreshListView logActivityList;
    /**
     * A new instance is opened on every onResume and closed in onStop, so the two calls stay
     * paired.
     */
    private DBMyNotification dbMyNotification;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_log);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        date = Utils.getCurrentDateTimesdf();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dbMyNotification = new DBMyNotification(this);
        // A count of 0 hides the badge; any other count is shown as its digits, so 3 unread shows
        // "3".
        int count = dbMyNotification.countUnRead();
        if (count == 0) {
            titleHomeMessage.setVisibility(View.GONE);
        } else {
            titleHomeMessage.setVisibility(View.VISIBLE);
            titleHomeMessage.setText("" + count);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        dbMyNotification.close();
    }

    private void initView() {
        iv_home_screening_btn.setPadding(20, 20, 20, 20);
        iv_home_screening_btn.setBackgroundResource(R.drawable.icon_screening);
        String isVisible = "";
        txtHomeLeftTv.setText(R.string.my_log);
        if (isVisible.equals("1")) {
            myLogList = new ArrayList<>();
            myLogList.add("我的日志");
            myLogList.add("全部日志");
            titleHomeLeftBtn.setVisibility(View.VISIBLE);

            View.OnClickListener titleLogOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.alertBottomWheelOption(MyLogActivity.this, myLogList, new Util.OnWheelViewClick() {
                        @Override
                        public void onClick(View view, int postion) {
                            // Choosing a wheel entry changes logFlag and the title, then initData
                            // reloads from page 1 with default filters.
                            if (postion == 0) {
                                logFlag = "1";
                                txtHomeLeftTv.setText(R.string.my_log);
                            } else if (postion == 1) {
                                logFlag = "2";
                                txtHomeLeftTv.setText(R.string.all_log);
                            }
                            initData();
                        }
                    });

                }
            };
            titleHomeLeftBtn.setOnClickListener(titleLogOnClickListener);
            txtHomeLeftTv.setOnClickListener(titleLogOnClickListener);
        } else {
            titleHomeLeftBtn.setVisibility(View.GONE);
        }

        my_log_time_tv.setText(date);
        myTaskLogListAdapter = new MyTaskLogListAdapter(MyLogActivity.this);
        logActivityList.setAdapter(myTaskLogListAdapter);
        //点击当前日志
        logActivityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyLogActivity.this, MyLogDetailActivity.class);
                // The list's position counts one leading row before the adapter's first item, so
                // position 1 reads index 0 of the adapter list.
                intent.putExtra("taskId", myTaskLogListAdapter.getList().get(position - 1).getTask_id());
                startActivity(intent);
            }
        });
        // 拉到低部
        logActivityList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //判断是否是最后一页
                if (isLastPage || refreshFlag) {
                } else {
                    refreshFlag = true;
                    // loadMoreData keeps the current filters and list contents and only advances
                    // pageNo before requesting.
                    loadMoreData();
                }
            }
        });

        logActivityList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull header shows when this refresh began, with date and time abbreviated.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 下拉刷新
                refreshFlag = true;
                // Pull to refresh starts again from page 1 on an emptied list, with the screening
                // filters back at their defaults and the picked day kept.
                initData();
            }
        });
    }

    @OnClick({R.id.iv_home_msg_btn, R.id.iv_home_screening_btn})
    public void btnClick(View view) {
        // Both bound buttons arrive here; the date-picker cases share one path that opens a picker
        // preset to today.
        switch (view.getId()) {
            case R.id.my_log_time_tv:
            case R.id.log_down_btn:
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(MyLogActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // DatePicker months are 0-based like Calendar's, so the picked
                                // values can be set directly.
                                calendar.set(year, monthOfYear, dayOfMonth);
                                my_log_time_tv.setText(DateFormat.format("yyy-MM-dd",
                                        calendar));
                                String stamp = Utils.timeString3TimeStamp((String) DateFormat.format("yyy-MM-dd",
                                        calendar));
                                // Seconds: the millisecond stamp without its last three digits.
                                selectTime = stamp.substring(0, stamp.length() - 3);
                                // The new selectTime is kept, while page, list and screening
                                // filters are reset before the reload.
                                initData();
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.iv_home_msg_btn:
                Intent intent = new Intent(this, MyNotificationActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_home_screening_btn:
                Intent screeningIntent = new Intent(MyLogActivity.this, ScreeningActivity.class);
                // The current filters go out under the same keys onActivityResult reads back,
                // including the spelling "hasVedio".
                screeningIntent.putExtra("evaluate", evaluate);
                screeningIntent.putExtra("hasImages", hasImages);
                screeningIntent.putExtra("hasVedio", hasVideo);
                screeningIntent.putExtra("hasRemark", hasRemark);
                // ScreeningActivity requires task_flag; "2" (every task of the mall) keeps its staff filters.
                screeningIntent.putExtra("task_flag", "2");
                // Request code 2 is the case handled in onActivityResult.
                startActivityForResult(screeningIntent, 2);
                break;
        }
    }

    /**
     * 请求日志数据
     */
    private void initData() {
        // The filters are reset and the adapter list is emptied before getData, so the first
        // page's rows replace the old ones instead of being appended after them.
        pageNo = 1;
        evaluate = "";
        hasImages = "0";
        hasVideo = "0";
        hasRemark = "0";
        myTaskLogListAdapter.getList().clear();
        getData();

    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // For example, after page 1 has loaded, this asks for page 2; onError steps it back if
        // that request fails.
        pageNo++;
        getData();
    }

    private void getData() {
        // The body is built from the fields as they stand at call time, so callers must set pageNo
        // and the filters first.
        String result = JsonEncrypt.getTaskLogList(selectTime, logFlag, evaluate, hasImages, hasVideo, hasRemark, pageSize, pageNo, app);
        getTaskLogList(result);
    }

    /**
     * 加载我的日志列表
     *
     * @param data
     */
    private void getTaskLogList(String data) {

        // The API headers from the app are appended to the URL, and the request body is the
        // encrypted string from getData.
        OkGo.post("https://appapi.company.example/mallTask/appapi/taskLog/getTaskLogList" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(data)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            // The payload is encrypted and is decrypted with the logged-in user's
                            // secret before Gson parses it. Any exception in this block is
                            // printed and ends the refresh.
                            String jsonFirst = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            Gson gson = new Gson();
                            GetTaskLogList getTaskLogList = gson.fromJson(jsonFirst, GetTaskLogList.class);
                            // Rows are appended, never replaced, so clearing for a fresh load is
                            // left to initData and onActivityResult.
                            myTaskLogListAdapter.addList(getTaskLogList.getList());
                            myTaskLogListAdapter.notifyDataSetChanged();
                            isLastPage = getTaskLogList.isLastPage();
                            // Clearing the flag and completing the refresh on both the success and
                            // the exception path lets a later bottom reach or pull start a new
                            // request.
                            refreshFlag = false;
                            logActivityList.onRefreshComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            refreshFlag = false;
                            logActivityList.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed page is asked for again at the next bottom reach.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        refreshFlag = false;
                        logActivityList.onRefreshComplete();
                        // A message whose text before the first "#" is "999" sends the user to
                        // LoginActivity and finishes this screen.
                        if (Utils.breakStr2Array(e.getLocalizedMessage(), "#")[0].equals("999")) {

                            Intent inent = new Intent(MyLogActivity.this, LoginActivity.class);
                            startActivity(inent);
                            finish();
                        }
                        // Logs the request method and URL together with the exception.
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code used when ScreeningActivity is started.
            case 2:
                if (resultCode == RESULT_OK) {
                    // 获取筛选条件
                    evaluate = data.getStringExtra("evaluate");
                    hasImages = data.getStringExtra("hasImages");
                    hasVideo = data.getStringExtra("hasVedio");
                    hasRemark = data.getStringExtra("hasRemark");
                    pageNo = 1;
                    myTaskLogListAdapter.getList().clear();
                    getData();
                }
                break;
        }
    }

}
