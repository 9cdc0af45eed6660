/*
 * Lists the items of one task object, lets the user answer each as normal or abnormal, and sends
 * the answers to a server. onCreate copies the launch extras into fields. Each onResume clears the
 * list and calls getTaskObjectList, whose reply is decrypted, parsed into data and handed to
 * initActivity, which colors the header and binds MyAdapter. Row buttons reach btnClick, and row
 * taps and swipes go through touch listeners in MyAdapter that share lastPosition, downX,
 * lastXOffset and isRight. Child screens open with request code 3, and a RESULT_OK return, like a
 * successful submitTaskObject, fetches the list again.
 */
package com.selsarex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import backgroundblurpopupwindow.BackgroundBlurPopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.TaskExtsAdapter;
import com.selsarex.model.GetTaskObjectListItemModel;
import com.selsarex.model.HomeTaskList;
import com.selsarex.model.HttpMsg;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.TaskObjectDetailModel;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.selsarex.view.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class TaskObjectActivity extends BaseActivity {
    private SelsaRexApp app;
    private ListView listView;
    private String object_id;
    private String type;//任务状态
    private String type_id;
    private String task_id;
    private String Overdue_time;
    private String Cancelled_time;
    private String remark;
    /**
     * Position of the row last left fully scrolled right by a drag, or -1 when no row is recorded
     * as open; reset to -1 whenever a new adapter is bound.
     */
    private int lastPosition = -1;
    /**
     * X of the previous move event; it is kept across gestures, so the first move of a new gesture
     * is compared with the last move of the one before.
     */
    private float lastXOffset = 0;
    /**
     * X where the current touch went down; on up, the travel from here tells a tap from a short or
     * long drag.
     */
    private float downX = 0;
    /**
     * True when the latest move event lay to the right of the one before; on up it picks between
     * the rightward and leftward handling of a drag.
     */
    private boolean isRight = false;
    /**
     * Number of items that already carry a non-blank result, counted afresh in initActivity.
     */
    private int position_size = 0;
    /**
     * Item count of the last non-empty reply; together with position_size it tells whether the
     * item being answered is the only one left.
     */
    private int list_size;
    /**
     * Sent to TaskActivity as an extra; set to true when the item opened is the last unanswered
     * one.
     */
    private boolean is_finally = false;
    private List<HomeTaskList.TaskList.ListBean.ObjectList> objectList;
    /**
     * Items shown in the list; replaced by every parsed reply, so it can be null or empty
     * afterwards.
     */
    private List<GetTaskObjectListItemModel> data = new ArrayList<>();

    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.object_desc_text)
    TextView object_desc_text;
    @BindView(R.id.title_rl_bg)
    RelativeLayout title_rl_bg;
    @BindView(R.id.object_listview)
    LinearLayout objectListview;


    /**
     * Holds the exts popup; showScreeningWindow builds a new one on each call.
     */
    private BackgroundBlurPopupWindow popupWindow;

    /**
     * Copies the launch extras into fields before any fetch: the requests and child intents need
     * task_id, type_id and object_id, and initActivity needs type and the two time stamps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_objec);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Default status color; initActivity may switch it to 1002 or 1003 once the times are
            // compared.
            windowsColor("1001");
        }
        Intent intent = getIntent();
        task_id = intent.getStringExtra("task_id");
        type_id = intent.getStringExtra("type_id");
        Overdue_time = intent.getStringExtra("Overdue_time");
        Cancelled_time = intent.getStringExtra("Cancelled_time");
        object_id = intent.getStringExtra("object_id");
        title_name.setText("任务项");
        type = getIntent().getStringExtra("type");
    }

    /**
     * Runs on first show and on every return to this screen; after a RESULT_OK return it fetches
     * again, after onActivityResult has already started a fetch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // data can be null after a reply without items, hence the check.
        if(data != null){
            data.clear();
            // The shown adapter holds this list, so it must hear of the change.
            if (listView != null && listView.getAdapter() != null) {
                ((MyAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
        getTaskObjectList();
    }

    /**
     * Posts the query built from object_id, task_id and type_id; the reply's data field holds the
     * item list encrypted with the user's secret.
     */
    public void getTaskObjectList() {
        String result = JsonEncrypt.getTaskObjectList(object_id, task_id, type_id, app);
        OkGo.<LzyResponse>post("https://appapi.tasks.example/mallTask/appapi/task/getTaskItemList" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(result)
                .execute(new DialogCallback<LzyResponse>(TaskObjectActivity.this) {
                    @Override

                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            // Uses the secret of the current user model; any failure here or in
                            // parsing lands in the catch and leaves the screen as it was.
                            String result_msg = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            Gson gson = new Gson();
                            GetTaskObjectListItemModel gsonData = gson.fromJson(result_msg, GetTaskObjectListItemModel.class);
                            // data is replaced even when the reply is empty, but only a non-empty
                            // list updates list_size and rebinds, so after an empty reply the list
                            // view keeps its old adapter.
                            data = gsonData.getItems();
                            if (data != null && data.size() > 0) {
                                list_size = data.size();
                                initActivity();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Logs the request method and URL with the exception; the list is left
                        // untouched on failure.
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }


                });
    }
    /**
     * Counts answered items, recolors the header from type and the cancel and overdue times, shows
     * the remark line, then binds a new MyAdapter over data; callers only reach it with a
     * non-empty data.
     */
    private void initActivity() {
        listView = (ListView) findViewById(R.id.taskobjec_listView);
        // Counted afresh for each reply, so two replies to overlapping fetches don't add up.
        position_size = 0;
        // Example: five items, three of them with a result, give position_size 3 and list_size 5.
        for (int i = 0; i < data.size(); i++) {
            if (Utils.notBlank(data.get(i).getResult())) {
                position_size++;
            }
        }
        // Type 1003 gets the same header color as a task whose cancel-time check fails below.
        if (type.equals("1003")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                windowsColor("1003");
                title_rl_bg.setBackgroundResource(R.color.help_button_view);
            }
        } else {
            // Without an overdue time, neither time is compared and the header keeps the color set
            // in onCreate.
            if (Utils.notBlank(Overdue_time)) {
                // compare_date of the cancel time against now must return 1 for the task to go on
                // to the overdue check; any other value takes the last branch.
                if (Utils.compare_date(Utils.timeStamp2Date(Cancelled_time), Utils.getCurrentDateTime()) == 1) {
                    if (Utils.compare_date(Utils.timeStamp2Date(Overdue_time), Utils.getCurrentDateTime()) == 1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            windowsColor("1001");
                        }
                    } else {
                        // Overdue check not returning 1: orange header and status color 1002.
                        title_rl_bg.setBackgroundResource(R.color.orange);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            windowsColor("1002");
                        }
                    }
                } else {
                    title_rl_bg.setBackgroundResource(R.color.help_button_view);
                    // Overwriting type changes later behavior: the adapter bound below blocks
                    // swipes on unanswered rows, and intentTaskActivity opens the detail screen
                    // instead of TaskActivity.
                    type="1003";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        windowsColor("1003");
                    }
                }
            }
        }
        // The remark line is shown with its prefix string only when remark is not blank, otherwise
        // it is removed from the layout.
        if (Utils.notBlank(remark)) {
            object_desc_text.setText(getString(R.string.txt_remark) + remark);
            object_desc_text.setVisibility(View.VISIBLE);
        } else {
            object_desc_text.setVisibility(View.GONE);
        }
        // The adapter wraps data itself, so clearing data in onResume empties the shown rows.
        MyAdapter myAdapter = new MyAdapter(this, R.layout.item_task_object, data);
        listView.setAdapter(myAdapter);
        // Any row recorded as open belonged to the previous adapter's views, so the record is
        // dropped.
        lastPosition = -1;
    }

    /**
     * Handles the back button and the two row buttons; the row buttons carry their item as tag,
     * set in MyAdapter.getView.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                // Returns RESULT_OK to the screen that started this one.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.objcet_txt_abnormal:
                GetTaskObjectListItemModel obj =(GetTaskObjectListItemModel) v.getTag();
                // Answered items open their detail screen; unanswered ones open TaskActivity with
                // result 1003.
                if (Utils.notBlank(obj.getResult())) {
                    getintentWorkorderInfo(obj);
                } else {
                    intentTaskActivity(obj,"1003");
                }
                break;
            case R.id.objcet_txt_normal:
                // A stamp for the current time, with its last three characters cut off, is sent as
                // the answer time.
                String timeStr = Utils.imeStamp3(Utils.getCurrentDateTime());
                 obj = (GetTaskObjectListItemModel)v.getTag();
                // Body for answering this item with result 1001; it is used only on the
                // direct-submit paths below.
                String submitResult = JsonEncrypt.submitTaskObject(task_id, object_id, obj.getItem_id(), type_id, obj.getItem_type(), "1001"
                        , "", "", "", "", "", timeStr.substring(0, timeStr.length() - 3), app);
                if (Utils.notBlank(obj.getResult())) {
                    getintentWorkorderInfo(obj);
                } else {
                    // Items with form_exts go to TaskActivity to fill the form instead of being
                    // submitted directly.
                    if (obj.getForm_exts() != null && obj.getForm_exts().size() > 0) {
                        intentTaskActivity(obj,"1001");
                    } else {
                        // Example: list_size 5 and position_size 4 give 5 == 4 + 1, so this is the
                        // last unanswered item and the user must confirm before it is sent.
                        if (list_size == position_size + 1) {
                            productMsgs(submitResult,"您已完成该任务，提交后将不能修改");
                        } else {
                            submitTaskObject(submitResult);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Opens TaskActivity for an item with the given result, or the detail screen when type is
     * 1003.
     */
    private void intentTaskActivity(GetTaskObjectListItemModel obj, String objresult){
        // Same last-item test as in btnClick; the outcome reaches TaskActivity as is_finally.
        if (list_size == position_size + 1) {
            is_finally=true;
        }
        if(type.equals("1003")){//已撤销
            getintentWorkorderInfo(obj);
        }else {
            Intent intent = new Intent(TaskObjectActivity.this, TaskActivity.class);
            intent.putExtra("task_id", task_id);
            intent.putExtra("Item_id", obj.getItem_id());
            intent.putExtra("type_id", type_id);
            intent.putExtra("object_id", object_id);
            intent.putExtra("objresult", objresult);
            intent.putExtra("is_finally", is_finally);
            intent.putExtra("item_typ", obj.getItem_type());
            // Request code 3 ties the return to the refetch in onActivityResult.
            startActivityForResult(intent, 3);
        }
    }

    /**
     * The task id extra is named taskId here, while TaskActivity receives it as task_id.
     */
    private void getintentWorkorderInfo(GetTaskObjectListItemModel obj){
        Intent intent = new Intent(TaskObjectActivity.this, MyLogDetailActivity.class);
        intent.putExtra("taskId", task_id);
        intent.putExtra("Item_id", obj.getItem_id());
        intent.putExtra("type_id", type_id);
        intent.putExtra("object_id", object_id);
        startActivityForResult(intent, 3);
    }

    // 确认后提交最后一项，取消则重新加载任务项列表
    private void productMsgs(String submitResult,String msg) {
        // setCancelable(false) stops back and outside touches from closing the dialog, so one of
        // its two buttons always runs.
        new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitTaskObject(submitResult);
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getTaskObjectList();
                    }
                }).show();
    }

    /**
     * Sends one answer; the reply is plain JSON whose result field is read as a boolean.
     */
    public void submitTaskObject(String result) {
        OkGo.<String>post("https://appapi.tasks.example/mallTask/appapi/task/submitTaskItem" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(result)
                .execute(new StringDialogCallback (TaskObjectActivity.this) {
                    @Override

                    public void onSuccess(String result, Call call, Response response) {
                        try {
                            JSONObject jsonObject =new JSONObject(result);
                            // Stored in the static HttpMsg.result, where other code can read this
                            // outcome; only true refetches, while false or a parse error leaves
                            // the list unchanged.
                            HttpMsg.result = Boolean.parseBoolean(jsonObject.getString("result"));
                            if (HttpMsg.result) {
                                getTaskObjectList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }
    /**
     * Shows an item's exts in a full-screen popup that blurs and darkens what lies behind it; the
     * image button inside closes it.
     */
    private void showScreeningWindow(List<TaskObjectDetailModel.Exts> exts) {


        View view ;
        view = getLayoutInflater().inflate(R.layout.popupwindow_exts, null);
        popupWindow = new BackgroundBlurPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                this, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBlurRadius(10);
        popupWindow.setDownScaleFactor(1.2f);
        popupWindow.setDarkColor(Color.parseColor("#a0000000"));
        popupWindow.resetDarkPosition();
        popupWindow.darkFillScreen();
        ImageView txtResetBtn = (ImageView) view.findViewById(R.id.iv_reset_btn);
        ListView listview = (ListView) view.findViewById(R.id.pop_exts_list);
        TaskExtsAdapter adapter = new TaskExtsAdapter(this,R.layout.item_malls_dialog,exts);
        listview.setAdapter(adapter);

       txtResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
           // Anchored to the object list layout at its top-left with no offset; its match-parent
           // size makes it cover the window.
           popupWindow.showAtLocation(objectListview, Gravity.TOP | Gravity.START, 0, 0);
        }
    }

    /**
     * Binds each item to a row whose content is one screen wide inside a horizontal scroll view,
     * so whatever the layout places after the content is reached only by scrolling.
     */
    private class MyAdapter extends ArrayAdapter<GetTaskObjectListItemModel> {
        private Context context;

        public MyAdapter(Context context, int resource, List<GetTaskObjectListItemModel> dataobj) {
            super(context, resource, dataobj);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows keep old tags and listeners, so every tag and listener below is set
            // again for each position.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_task_object, parent, false);
            }
            final GetTaskObjectListItemModel obj = getItem(position);  // 获取当前项的实例
            // Tags on the row and both buttons let btnClick and the touch listeners find the item
            // without its position.
            view.setTag(obj);
            Log.e("999999999999", position + "");
            TextView nameText = (TextView) view.findViewById(R.id.object_name_txt);
            TextView timeText = (TextView) view.findViewById(R.id.update_time_text);
            TextView status_text = (TextView) view.findViewById(R.id.obj_status_text);
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_scrollview);
            TextView objcet_txt_normal = (TextView) view.findViewById(R.id.objcet_txt_normal);
            objcet_txt_normal.setTag(obj);
            TextView objcet_txt_abnormal = (TextView) view.findViewById(R.id.objcet_txt_abnormal);
            objcet_txt_abnormal.setTag(obj);
            nameText.setText(obj.getItem_name());
            ImageView iv_workorder_img = (ImageView) view.findViewById(R.id.iv_workorder_img);
            // The icon shows only when the item has work orders: one image when all are finished,
            // another while any remain open.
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
            if (Utils.notBlank(obj.getFinish_time())) {
                timeText.setText(Utils.timeStamp3(obj.getFinish_time()));
            } else {
                timeText.setText("");
            }
            // Result 1001 reads normal, 1002 excellent, and any other non-blank value abnormal.
            if (Utils.notBlank(obj.getResult())) {
                status_text.setVisibility(View.VISIBLE);
                if (obj.getResult().equals("1001")) {
                    status_text.setText(getString(R.string.txt_normal));
                    status_text.setBackgroundResource(R.drawable.circle_blue15);
                } else if (obj.getResult().equals("1002")) {
                    status_text.setText(getString(R.string.txt_excellent));
                    status_text.setBackgroundResource(R.drawable.circle_blue215);
                } else {
                    status_text.setText(getString(R.string.txt_abnormal));
                    status_text.setBackgroundResource(R.drawable.circle_orange15);
                }
            } else {
                status_text.setVisibility(View.GONE);
            }

            // Item type 1001 gets execute and cannot-execute labels, other types normal and
            // abnormal; btnClick handles both buttons the same way either way.
            if (obj.getItem_type().equals("1001")) {
                objcet_txt_normal.setText("执行");
                objcet_txt_abnormal.setText("无法执行");
            } else {
                objcet_txt_normal.setText("正常");
                objcet_txt_abnormal.setText("异常");
            }

            // Sets the content width to the screen width in pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            contentLayout.setLayoutParams(params);

            // For type 1003 only a blocking listener is installed, so no tap or drag on the row
            // opens anything.
            if(type.equals("1003")){
                horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.e("chen","HorizontalScrollView-onTouch");
                        GetTaskObjectListItemModel obj =(GetTaskObjectListItemModel) v.getTag();
                        // Returning true consumes the touch, so unanswered rows can't scroll;
                        // answered rows scroll freely.
                        if(Utils.notBlank(obj.getResult())){
                            return false;
                        }else {
                            return true;
                        }
                    }
                });

            }else {
                // On up, the travel from downX tells a tap from a short or long drag, and the
                // direction comes from the last move event.
                horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(final View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Start point for the distance measured on up.
                                downX = event.getX();
                                //如果上一个打开的item没有关闭，关闭它
                                if (lastPosition != -1 && lastPosition != position) {
                                    // A null view is skipped, so nothing is scrolled back for it.
                                    View openedItemView = Utils.getViewByPosition(listView, lastPosition);

                                    if (openedItemView != null) {
                                        HorizontalScrollView horizontalScrollView = (HorizontalScrollView)
                                                openedItemView.findViewById(R.id.horizontal_scrollview);
                                        horizontalScrollView.smoothScrollTo(0, 0);
                                    }

                                }
                                Log.e("TaskObjectActivity.this", "触发了点击事件222");
                                break;
                            case MotionEvent.ACTION_UP:
                                // Example: down at 100 px and up at 130 px give distance 30, which
                                // is compared with 20 dp converted to pixels for this screen.
                                float distance = Math.abs(event.getX() - downX);
                                //距离为0，则认为是点击事件
                                if (distance == 0) {
                                    Log.e("TaskObjectActivity.this", "触发了点击事件333");
                                    //如果上一次打开的是当前item，则关闭它
                                    if (lastPosition == position) {
                                        // Posted so the scroll runs after the scroll view has
                                        // handled this up event itself, since the listener returns
                                        // false and doesn't stop that handling.
                                        v.post(new Runnable() {
                                            public void run() {
                                                ((HorizontalScrollView) v).fullScroll(View.FOCUS_LEFT);
                                                lastPosition = -1;
                                            }
                                        });
                                    } else if (lastPosition == -1) { //如果上一次为空要进入任务
                                        GetTaskObjectListItemModel obj =(GetTaskObjectListItemModel) v.getTag();
                                        if (Utils.notBlank(obj.getResult())) {
                                            getintentWorkorderInfo(obj);
                                        } else {
                                            // On this branch the result passed is blank.
                                            intentTaskActivity(obj,obj.getResult());
                                        }
                                    } else {
                                        //不为空关闭，则赋值为空
                                        lastPosition = -1;
                                    }
                                } else if (distance > 0 && distance < Utils.dpToPx(20, TaskObjectActivity.this)) {
                                    // A short drag that last moved right scrolls the row fully
                                    // right without recording it in lastPosition; otherwise the
                                    // row scrolls back and the item opens as on a tap.
                                    v.post(new Runnable() {
                                        public void run() {
                                            if (isRight) {
                                                ((HorizontalScrollView) v).fullScroll(View.FOCUS_RIGHT);
                                            } else {
                                                ((HorizontalScrollView) v).fullScroll(View.FOCUS_LEFT);
                                                Log.e("TaskObjectActivity.this", "触发了点击事件88888");
                                                GetTaskObjectListItemModel obj =(GetTaskObjectListItemModel) v.getTag();
                                                if (Utils.notBlank(obj.getResult())) {
                                                    getintentWorkorderInfo(obj);
                                                } else {
                                                    intentTaskActivity(obj,obj.getResult());
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    v.post(new Runnable() {
                                        public void run() {
                                            if (isRight) {
                                                HorizontalScrollView scrollView = ((HorizontalScrollView) v);
                                                int scrolledX = scrollView.getScrollX();
                                                // A rightward drag on a row already at its start
                                                // plays a 100 px nudge and shows the item's exts, or
                                                // a toast when it has none; the row then scrolls
                                                // back to its start.
                                                if (scrolledX == 0) {
                                                    TranslateAnimation translateAnimation = new TranslateAnimation(
                                                            0, 100, 0, 0);
                                                    translateAnimation.setDuration(300);
                                                    v.startAnimation(translateAnimation);
                                                    GetTaskObjectListItemModel ObjectItemmodel =(GetTaskObjectListItemModel)v.getTag();
                                                    if (ObjectItemmodel.getExts() != null && ObjectItemmodel.getExts().size() > 0) {
                                                        showScreeningWindow(ObjectItemmodel.getExts());
                                                    } else {
                                                        Toast.makeText(TaskObjectActivity.this, "没有异常标准项", Toast.LENGTH_SHORT).show();
                                                    }
                                                    Log.i(TaskObjectActivity.class.getSimpleName(), "run: " + position);
                                                }
                                                ((HorizontalScrollView) v).fullScroll(View.FOCUS_LEFT);

                                            } else {
                                                // A long leftward drag leaves this row fully
                                                // scrolled right and records it, so the next touch
                                                // on another row scrolls it back.
                                                lastPosition = position;
                                                ((HorizontalScrollView) v).fullScroll(View.FOCUS_RIGHT);
                                            }
                                        }
                                    });
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Equal X counts as leftward.
                                if (event.getX() > lastXOffset) {
                                    isRight = true;
                                } else {
                                    isRight = false;
                                }
                                lastXOffset = event.getX();
                                break;


                        }
                        // Returning false lets the scroll view process every event as well, so the
                        // row follows the finger.
                        return false;
                    }
                });
            }

            return view;
        }
    }


    /**
     * Both child screens use request code 3; only a RESULT_OK return refetches here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            getTaskObjectList();
        }
    }

}
