/*
 * Shows the signed-in account's offline tasks from local storage as three nested lists: tasks,
 * then objects, then items. It also lets the user replace that data from the server, record an
 * item as normal without a form, or open an item for detail. onResume rebuilds the list through
 * HomeTaskService, keyed by the user's mall_id, and shows how many records wait to be committed.
 * btnClick routes clicks by view id. Item rows share one swipe state, held in activity fields,
 * across every inner list. Returning from a started screen triggers onResume, which is how changes
 * made there appear.
 */
package com.selsarex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import backgroundblurpopupwindow.BackgroundBlurPopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.HomeFinishTaskAdapter;
import com.selsarex.adapter.TaskExtsAdapter;
import com.selsarex.model.HomeTaskList;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.TaskObjectDetailModel;
import com.selsarex.sql.HomeTaskService;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.selsarex.view.NoSlideListView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class OfflineDownloadTaskActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.offline_listView)
    ListView offlineListView;
    @BindView(R.id.txt_download_count)
    TextView txtDownloadCount;
    @BindView(R.id.fl_download_btn)
    FrameLayout flDownloadBtn;
    @BindView(R.id.offline_ll)
    LinearLayout offlineLl;

    private SelsaRexApp app;
    private OfflineTaskAdapter offlineTaskAdapter;
    /**
     * Position of the row left scrolled open by a long leftward drag, or -1 when none is open.
     * Every MyAdapter instance shares this field, so positions from different inner lists are
     * compared with each other.
     */
    private int lastPosition = -1;
    /**
     * X of the previous ACTION_MOVE event, compared with the next one to set isRight. ACTION_DOWN
     * does not reset it, so the first move of a gesture is compared with the last move of the
     * previous gesture.
     */
    private float lastXOffset = 0;
    /**
     * X recorded at ACTION_DOWN, used on ACTION_UP to measure how far the finger travelled.
     */
    private float downX = 0;
    /**
     * Direction of the latest move event: true when x grew since the previous move.
     */
    private boolean isRight = false;
    /**
     * Replaced by each showScreeningWindow call, so the reset button's listener dismisses the most
     * recently built popup.
     */
    private BackgroundBlurPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_task);
        // Must follow setContentView, because the binding looks the views up in the window's
        // content.
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        title_name.setText("离线任务");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so records saved or committed in the screens started from here
        // show when the user returns.
        List<HomeTaskList.TaskList.ListBean> taskList = HomeTaskService.getTaskList(app.getUserModel().mall_id);//---列表数据-----
        offlineTaskAdapter = new OfflineTaskAdapter(this, R.layout.item_task_object, taskList);
        offlineListView.setAdapter(offlineTaskAdapter);
        // The list was just rebuilt with all rows at their start, so no row counts as open any
        // more.
        lastPosition = -1;

        //  获取当前登录账号有多少待提交的结果
        if (HomeTaskService.getRecordList(app.getUserModel().mall_id) != null && HomeTaskService.getRecordList(app.getUserModel().mall_id).size() > 0) {
            txtDownloadCount.setVisibility(View.VISIBLE);
            txtDownloadCount.setText(HomeTaskService.getRecordList(app.getUserModel().mall_id).size() + "");
        } else {
            txtDownloadCount.setVisibility(View.GONE);
        }
    }


    /**
     * Dispatches on the clicked view's id, and ids without a case are ignored. The item buttons
     * carry their item as a tag, set in MyAdapter.getView.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.fl_download_btn:
                Intent intent = new Intent(this, OfflineTaskCommitActivity.class);
                // Request code 5 gets no special handling in onActivityResult; the refresh comes
                // from onResume.
                startActivityForResult(intent , 5);
                break;
            case R.id.task_download:
                // A download needs a network connection and no pending records. Otherwise the user
                // is told there is no network, or errorMsgs sends them to commit first, because
                // processTaskData replaces the stored tasks.
                if (Utils.isNetworkAvailable(OfflineDownloadTaskActivity.this)) {
                    if (HomeTaskService.getRecordList(app.getUserModel().mall_id) != null && HomeTaskService.getRecordList(app.getUserModel().mall_id).size() > 0) {//判断是否有待提交的数据
                        errorMsgs();
                    } else {
                        getsenTaskList();
                    }
                } else {
                    Utils.toast(OfflineDownloadTaskActivity.this, "无网络无法下载");
                }
                break;
            case R.id.objcet_txt_abnormal://异常
                HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj = (HomeTaskList.TaskList.ListBean.ObjectList.IiemList) v.getTag();
                // The abnormal button always opens the detail screen with result "1003".
                intentTaskActivity(obj, "1003");
                break;
            case R.id.objcet_txt_normal://正常
                HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj1 = (HomeTaskList.TaskList.ListBean.ObjectList.IiemList) v.getTag();
                // An item with form extensions needs the detail screen to fill in the form.
                // Without them, result "1001" is recorded here directly.
                if (obj1.getForm_exts() != null && obj1.getForm_exts().size() > 0) {//判断是否有表单
                    intentTaskActivity(obj1, "1001");
                } else {
                    obj1.setResult("1001");
                    String timeStr = Utils.imeStamp3(Utils.getCurrentDateTime());
                    // Drops the last three characters of the stamp string, so a 13-character stamp
                    // keeps its first 10.
                    obj1.setFinish_time(timeStr.substring(0, timeStr.length() - 3));
                    HomeTaskService.saveTaskObjectItemRecordBean(obj1, app.getUserModel().mall_id);
                    // The list is rebuilt from storage after the save so the row reflects the new
                    // record.
                    List<HomeTaskList.TaskList.ListBean> taskList = HomeTaskService.getTaskList(app.getUserModel().mall_id);
                    offlineTaskAdapter = new OfflineTaskAdapter(this, R.layout.item_task_object, taskList);
                    offlineListView.setAdapter(offlineTaskAdapter);
                    // No empty check is needed here, since a record was just saved.
                    txtDownloadCount.setVisibility(View.VISIBLE);
                    txtDownloadCount.setText(HomeTaskService.getRecordList(app.getUserModel().mall_id).size() + "");
                }
                break;
        }
    }

    private void errorMsgs() {
        // Not cancelable, so the only way out is confirming, which opens the commit screen.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage("您当前有待提交的任务，需要先提交")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(OfflineDownloadTaskActivity.this, OfflineTaskCommitActivity.class);
                                startActivityForResult(intent, 5);
                            }
                        }).show();
    }

    //下载离线任务数据------------------------------------------
    public void getsenTaskList() {
        // Header data from JsonEncrypt is appended to the URL, and the encrypted body comes from
        // JsonEncrypt.getTaskList. Tagging with this activity lets OkGo cancel the request by tag.
        OkGo.post("https://api.example/mallTask/appapi/task/getOfflineTaskList" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(JsonEncrypt.getTaskList("1", "1001", 1000, 1, app))
                .execute(new DialogCallback<LzyResponse>(this) {
            @Override
            public void onSuccess(LzyResponse result, Call call, Response response) {
                try {
                    // The response data is decrypted with the user's secret before parsing. Any
                    // exception, from decryption or from processTaskData, is only printed and not
                    // shown to the user.
                    String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                    processTaskData(obj);//解析数据
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Logs the request method, URL and exception text.
                Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
            }
        });
    }

    private void processTaskData(String obj) {
        Gson gson = new Gson();
        HomeTaskList gsonData = gson.fromJson(obj, HomeTaskList.class);
        // Every stored task for this mall is deleted before saving. A response with a null or
        // empty list therefore leaves the offline list empty.
        HomeTaskService.delTaskList(app.getUserModel().mall_id);
        if (gsonData.getTaskList().getList() != null && gsonData.getTaskList().getList().size() > 0) {
            HomeTaskService.saveTaskListList(gsonData.getTaskList().getList(), app.getUserModel().mall_id);
        }
        List<HomeTaskList.TaskList.ListBean> taskList = HomeTaskService.getTaskList(app.getUserModel().mall_id);//获取离线任务数据---列表数据-----
        // A new adapter over the freshly stored data replaces the old one.
        offlineTaskAdapter = new OfflineTaskAdapter(this, R.layout.item_task_object, taskList);
        offlineListView.setAdapter(offlineTaskAdapter);
    }

    //  离线任务列表
    public class OfflineTaskAdapter extends ArrayAdapter<HomeTaskList.TaskList.ListBean> {
        private Context context;
        /**
         * Holds only the inner adapter built by the latest getView call; each row gets its own.
         */
        private OfflineTaskTypeAdapter offlineTaskTypeAdapter;

        public OfflineTaskAdapter(Context context, int textViewResourceId, List<HomeTaskList.TaskList.ListBean> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Reuses the recycled row when there is one. Inner lists are rebuilt on every bind
                // either way.
                view = LayoutInflater.from(context).inflate(R.layout.item_offline_task, null);
            }
            HomeTaskList.TaskList.ListBean obj = getItem(position);
            view.setTag(obj);
            TextView finish_task_time_tv = (TextView) view.findViewById(R.id.iv_overdue_tv);//逾期时间
            // The due label is built from the task's cancelled time.
            finish_task_time_tv.setText(Utils.timeStamp3DateWithoutTime(obj.getCancelled_time()) + "逾期");

            TextView finish_woekoeder_type_tv = (TextView) view.findViewById(R.id.finish_woekoeder_type_tv);//标题
            NoSlideListView listview_task = (NoSlideListView) view.findViewById(R.id.homeitem_finishtask);

            finish_woekoeder_type_tv.setText(obj.getType_name());
            // Copies task-level fields onto each object so the levels below can pass them on.
            // These setters change the model objects themselves, so the values stay on them after
            // this call.
            List<HomeTaskList.TaskList.ListBean.ObjectList> objectLis = new ArrayList<>();
            for (int i = 0; i < obj.getObject_list().size(); i++) {
                HomeTaskList.TaskList.ListBean.ObjectList litmListBean = obj.getObject_list().get(i);
                litmListBean.setTask_id(obj.getTask_id());
                litmListBean.setType_id(obj.getType_id());
                litmListBean.setCancelled_time(obj.getCancelled_time());
                litmListBean.setOverdue_time(obj.getOverdue_time());
                litmListBean.setType_name(obj.getType_name());
                objectLis.add(litmListBean);
            }

            // A new inner adapter is created on each bind, so scrolling the outer list rebuilds
            // the nested lists.
            offlineTaskTypeAdapter = new OfflineTaskTypeAdapter(context, R.layout.item_home_finish, objectLis);
            listview_task.setAdapter(offlineTaskTypeAdapter);
            listview_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });

            return view;
        }
    }

    //  任务类型
    public class OfflineTaskTypeAdapter extends ArrayAdapter<HomeTaskList.TaskList.ListBean.ObjectList> {
        private Context context;
        private HomeFinishTaskAdapter homeFinishTaskAdapter;

        public OfflineTaskTypeAdapter(Context context, int textViewResourceId, List<HomeTaskList.TaskList.ListBean.ObjectList> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.activity_offline_task_type, null);
            }
            HomeTaskList.TaskList.ListBean.ObjectList obj = getItem(position);
            view.setTag(obj);
            TextView type_name_finish = (TextView) view.findViewById(R.id.type_name_finish);//类型标题
            type_name_finish.setText(obj.getObject_name());

            NoSlideListView listview_task = (NoSlideListView) view.findViewById(R.id.listview_task_type);
            List<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> objectLis = new ArrayList<>();

            for (int i = 0; i < obj.getItem_list().size(); i++) {
                HomeTaskList.TaskList.ListBean.ObjectList.IiemList litmListBean = obj.getItem_list().get(i);
                // Items that already hold a result are skipped, so answered items drop out once
                // the list is rebuilt. The object's fields are copied onto each remaining item so
                // that intentTaskActivity passes a fully filled item.
                if (!Utils.notBlank(litmListBean.getResult())) {
                    litmListBean.setTask_id(obj.getTask_id());
                    litmListBean.setType_id(obj.getType_id());
                    litmListBean.setObject_id(obj.getObject_id());
                    litmListBean.setCancelled_time(obj.getCancelled_time());
                    litmListBean.setOverdue_time(obj.getOverdue_time());
                    litmListBean.setType_name(obj.getType_name());
                    litmListBean.setArea_name(obj.getArea_name());
                    litmListBean.setParent_area(obj.getParent_area());
                    litmListBean.setObject_name(obj.getObject_name());
                    objectLis.add(litmListBean);
                }
            }

            // Third level: item rows with their action buttons.
            MyAdapter itemAdapter = new MyAdapter(context, R.layout.item_home_task, objectLis);
            listview_task.setAdapter(itemAdapter);
            listview_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });

            return view;
        }
    }


    /**
     * Item rows. Each row shows its content at screen width inside a horizontal scroll view with
     * two action buttons, and the touch listener turns taps and drags into scrolling, opening
     * details or the standards popup.
     */
    private class MyAdapter extends ArrayAdapter<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> {
        private Context context;

        public MyAdapter(Context context, int textViewResourceId, List<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> dataobj) {
            super(context, textViewResourceId, dataobj);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_task_object, parent, false);
            }
            final HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj = getItem(position);
            // The row and both buttons carry the item, which is what btnClick reads back from the
            // buttons.
            view.setTag(obj);

            Log.e("999999999999", position + "");
            TextView nameText = (TextView) view.findViewById(R.id.object_name_txt);
            TextView updateTimeText = (TextView) view.findViewById(R.id.update_time_text);
            TextView objStatusText = (TextView) view.findViewById(R.id.obj_status_text);
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_scrollview);
            TextView objcet_txt_normal = (TextView) view.findViewById(R.id.objcet_txt_normal);
            objcet_txt_normal.setTag(obj);
            TextView objcet_txt_abnormal = (TextView) view.findViewById(R.id.objcet_txt_abnormal);
            objcet_txt_abnormal.setTag(obj);

            nameText.setText(obj.getItem_name());
            ImageView iv_workorder_img = (ImageView) view.findViewById(R.id.iv_workorder_img);
            // The work-order icon is hidden when there are no work orders. With some, one drawable
            // is used when all are finished (3 of 3) and the other otherwise (2 of 3).
            if (obj.getWorkorder_cnt() > 0) {
                iv_workorder_img.setVisibility(View.VISIBLE);
                if (obj.getWorkorder_cnt() == obj.getFinished_workorder_cnt()) {
                    iv_workorder_img.setImageResource(R.drawable.icon_woek2);
                } else {
                    iv_workorder_img.setImageResource(R.drawable.icon_work1);
                }
            } else {
                iv_workorder_img.setVisibility(View.GONE);
            }

            // Item type "1001" switches the two button labels; any other type gets the other pair.
            if (obj.getItem_type().equals("1001")) {//执行--无法执行
                objcet_txt_normal.setText("执行");
                objcet_txt_abnormal.setText("无法执行");
            } else {
                objcet_txt_normal.setText("正常");
                objcet_txt_abnormal.setText("异常");
            }


            // Sets the content to the screen width, so the content alone fills the screen and
            // anything after it in the scroll view needs horizontal scrolling to be seen.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            contentLayout.setLayoutParams(params);

            // Classifies the gesture on ACTION_UP by the distance from downX, using the shared
            // swipe fields. Returning false leaves normal scrolling to the scroll view.
            horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, MotionEvent ev) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = ev.getX();
                            if (lastPosition != -1 && lastPosition != position) {
                            }
                            Log.e("TaskObjectActivity.this", "触发了点击事件222");

                            break;
                        case MotionEvent.ACTION_MOVE:
                            // For example, moves at x=100 and then x=120 set isRight to true; a
                            // next move at 110 sets it to false.
                            if (ev.getX() > lastXOffset) {
                                isRight = true;
                            } else {//左滑动
                                isRight = false;
                            }
                            lastXOffset = ev.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Three cases follow: an exact tap (distance 0), a short drag under 70
                            // dp, or a longer drag. For example, down at 100 and up at 160 gives
                            // 60 px, which counts as short when 70 dp exceeds 60 px.
                            float distance = Math.abs(ev.getX() - downX);
                            if (distance == 0.0) {//手指不动
                                // On a tap: if this row is the open one it scrolls back and is
                                // marked closed. If no row is open, the item opens with its
                                // current result. If another row is open, only the marker is
                                // cleared.
                                if (lastPosition == position) {
                                    // Posted so the scroll runs after the current touch event has
                                    // been handled.
                                    v.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((HorizontalScrollView) v).fullScroll(HorizontalScrollView.FOCUS_LEFT);
                                            lastPosition = -1;
                                        }
                                    });
                                } else if (lastPosition == -1) {
                                    HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj = (HomeTaskList.TaskList.ListBean.ObjectList.IiemList) v.getTag();
                                    intentTaskActivity(obj, obj.getResult());
                                } else {
                                    lastPosition = -1;
                                }
                            } else if (distance > 0 && distance < Utils.dpToPx(70, OfflineDownloadTaskActivity.this)) {
                                // A short drag snaps the row. A rightward finger scrolls to the
                                // right end; a leftward finger returns to the left edge and opens
                                // the item's detail screen.
                                v.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isRight) {
                                            ((HorizontalScrollView) v).fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                                        } else {
                                            ((HorizontalScrollView) v).fullScroll(HorizontalScrollView.FOCUS_LEFT);
                                            Log.e("TaskObjectActivity.this", "触发了点击事件88888");
                                            HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj = (HomeTaskList.TaskList.ListBean.ObjectList.IiemList) v.getTag();
                                            intentTaskActivity(obj, obj.getResult());
                                        }
                                    }
                                });
                            } else {//手指滑动
                                // A longer drag: rightward while already at the left edge nudges
                                // the view 100 px and shows the item's extension standards, or a
                                // toast when there are none. The view then returns left. A
                                // leftward drag marks this row open and reveals the right end.
                                v.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isRight) {
                                            if (((HorizontalScrollView) v).getScrollX() == 0) {
                                                TranslateAnimation translateAnimation = new TranslateAnimation(0, 100, 0, 0);
                                                translateAnimation.setDuration(300);
                                                v.startAnimation(translateAnimation);
                                                HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj = (HomeTaskList.TaskList.ListBean.ObjectList.IiemList) v.getTag();
                                                if (obj.getExts() != null && obj.getExts().size() > 0) {
                                                    showScreeningWindow(obj.getExts());
                                                } else {
                                                    Toast.makeText(OfflineDownloadTaskActivity.this, "没有异常标准项", Toast.LENGTH_SHORT).show();
                                                }
                                                Log.i("TaskObjectActivity", "run: " + position);
                                            }
                                            ((HorizontalScrollView) v).fullScroll(HorizontalScrollView.FOCUS_LEFT);
                                        } else {//向左滑动
                                            lastPosition = position;
                                            ((HorizontalScrollView) v).fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                                        }
                                    }
                                });
                            }
                            break;
                    }
                    return false;
                }
            });

            return view;
        }
    }

    //传递数据-------------------------------------------------
    private void intentTaskActivity(HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj, String objresult) {
        Intent intent = new Intent(OfflineDownloadTaskActivity.this, OfflineTaskActivity.class);
        intent.putExtra("taskObjectDetail", obj);
        intent.putExtra("objresult", objresult);
        startActivityForResult(intent, 3);
    }


    //显示筛选窗口---------------------------------------------
    private void showScreeningWindow(List<TaskObjectDetailModel.Exts> exts) {
        // Builds a new full-screen popup with a blurred, darkened backdrop on each call, listing
        // the given extensions.
        View view = getLayoutInflater().inflate(R.layout.popupwindow_exts, null);
        popupWindow = new BackgroundBlurPopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, this, true);
        popupWindow.setFocusable(true);
        // A background drawable is set so that on older platform versions touches outside the
        // popup and the back key can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBlurRadius(10);
        popupWindow.setDownScaleFactor(1.2f);
        popupWindow.setDarkColor(Color.parseColor("#a0000000"));
        popupWindow.resetDarkPosition();
        popupWindow.darkFillScreen();

        ImageView txtResetBtn = (ImageView) view.findViewById(R.id.iv_reset_btn);
        ListView listview = (ListView) view.findViewById(R.id.pop_exts_list);

        TaskExtsAdapter adapter = new TaskExtsAdapter(OfflineDownloadTaskActivity.this, R.layout.item_malls_dialog, exts);
        listview.setAdapter(adapter);

        // The reset image only closes the popup.
        txtResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Anchored at the top-start of the root layout with no offset, covering the screen.
            popupWindow.showAtLocation(offlineLl, Gravity.TOP | Gravity.START, 0, 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the superclass; refreshing after request codes 3 and 5 happens in
        // onResume.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
