/*
 * Shows the detail of one task item. initData reads the task, item and object ids from the
 * launching intent and may switch the user's current mall. Each onResume then posts an encrypted
 * request, decrypts the reply into a GetTaskDetails and fills the header views and the record
 * list. btnClick is the click handler for the title buttons and for views inside rows, which carry
 * a record, a comment or a row position in their tag. Liking and commenting share record_id and
 * attentionType; each successful request reloads the whole detail.
 */
package com.selsarex.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.MyLogDetailObjectListAdapter;
import com.selsarex.model.GetTaskDetails;
import com.selsarex.model.LzyResponse;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.selsarex.view.MyListView;
import com.selsarex.view.StringDialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLogDetailActivity extends BaseActivity {

    @BindView(R.id.title_left_btn)
    ImageView titleLeftBtn;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.txt_task_area_name)
    TextView txtTaskAreaName;
    @BindView(R.id.txt_finish_time)
    TextView txtFinishTime;
    @BindView(R.id.row_stop_time)
    TableRow rowStopTime;
    @BindView(R.id.txt_stop_time)
    TextView txtStopTime;
    @BindView(R.id.listview_detail)
    MyListView listviewDetail;
    @BindView(R.id.txt_right_tv)
    TextView txtRight_tv;
    @BindView(R.id.title_right_bt)
    RelativeLayout titleRight_bt;
    @BindView(R.id.txt_creator)
    TextView txtCreator;
    @BindView(R.id.tv_tiem2)
    TextView tvTiem2;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_task_object_item)
    TextView txt_taskObjectItem;
    @BindView(R.id.iv_result11)
    ImageView iv_result11;
    @BindView(R.id.layout_box_remark_action)
    LinearLayout layoutBoxRemarkAction;
    /**
     * Set once in initData from intent extras and passed unchanged to the detail, comment, like
     * and redo requests; each is null when its extra is absent.
     */
    private String taskId;
    private String Item_id;
    private Context context;
    /**
     * Last decoded detail. It is set back to null at every reload and filled again only when a
     * reply parses, and btnClick reads its records and task for the remark and redo cases.
     */
    private GetTaskDetails getTaskDetails;
    private SelsaRexApp app;
    /**
     * Record that the next like or comment request targets; set when a comment's reply view or a
     * row's remark button is tapped.
     */
    private String record_id;
    /**
     * Likers of the record last given to updateLikeListTxt, keyed by staff id as text with the
     * staff name as value; a new map is made on each call.
     */
    private Map<String, String> likeList;
    /**
     * Sent unchanged in the like request and flipped between "1" and "0" after that request
     * succeeds; it also picks the like label in the remark popup.
     */
    private String attentionType = "1";
    private String object_id;
    private String is_agent;
    /**
     * Built on the first remark tap and reused after that; the like and comment cases of btnClick
     * dismiss it.
     */
    private PopupWindow popupWindowRemarkAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_log_detail);
        // Runs after setContentView so the ids exist in the inflated layout; it fills every
        // @BindView field above.
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        // windowsColor is only called on API 21 (Lollipop) and later.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
        // Kept for inflating the popups and for getting their colour resources.
        context = this;
        initData();
    }

    /**
     * Reads the ids from the intent. When a Mall_id extra names a mall other than the current one,
     * it searches the user's malls JSON array; a matching entry becomes the current mall, its name
     * is shown in a toast and the user is saved.
     */
    private void initData() {

        txtRight_tv.setText("重做");
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskId");
        Item_id = intent.getStringExtra("Item_id");
        object_id = intent.getStringExtra("object_id");
        Log.i("GifHeaderParser", "initData: " + taskId);
        String Mall_id = intent.getStringExtra("Mall_id");
        if (Mall_id != null) {
            try {
                JSONArray jsonArray = new JSONArray(app.getUserModel().malls);
                // When the requested mall is already current, the array is not searched, so no
                // toast or save happens.
                if (!app.getUserModel().mall_id.equals(Mall_id)) {
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objstr = jsonArray.getJSONObject(i);
                            // Only an entry whose "mall_id" equals Mall_id changes state. For
                            // example, with entries for "7" and "9" and Mall_id "9", only the
                            // second entry is applied. If nothing matches, the current mall stays
                            // as it was.
                            if (Mall_id.equals(objstr.getString("mall_id"))) {
                                app.getUserModel().mall_id = objstr.getString("mall_id");
                                Utils.errorToast(this, objstr.getString("mall_name"));
                                app.getUserService().saveUser();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed malls string, or an entry without the read keys, stops the search
                // here; anything applied before that point stays applied.
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the first resume after onCreate and again on each return, including the return from
     * TaskActivity, so the detail is fetched again every time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getTaskDetails != null) {
            getTaskDetails = null;
        }
        listviewDetail.removeAllViews();

        getTaskDetail();
    }

    /**
     * Posts the ids, encrypted by JsonEncrypt, to getTaskItemDetail with JsonEncrypt.headers(app)
     * appended to the URL and this activity as the tag. On success it decrypts result.data with
     * the user's secret and parses it with Gson.
     */
    private void getTaskDetail() {
        // The redo button reads the detail, so it waits for the reload to show it again.
        titleRight_bt.setVisibility(View.GONE);
        String result = JsonEncrypt.getTaskObjectDetail(object_id, taskId, Item_id,app);
        PostRequest request = OkGo.post("https://appapi.mall-task.example/mallTask/appapi/task/getTaskItemDetail" + JsonEncrypt.headers(app)).tag(this)
                .upString(result);
        request.execute(new DialogCallback<LzyResponse>(this) {
            @Override
            public void onSuccess(LzyResponse result, Call call, Response response) {
                try {
                    // Any exception from here on (decryption, parsing or a missing task) is caught
                    // below and only printed. Views set before the failure keep their new values
                    // and the rest keep their old ones.
                    String data = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                    Gson gson = new Gson();
                    getTaskDetails = gson.fromJson(data, GetTaskDetails.class);
                    is_agent = getTaskDetails.getTask().getIs_agent();
                    // The cancel-time check below can hide the button again, so it ends up visible
                    // only when the execute flag is set and the cancel time is not 0.
                    if (getTaskDetails.getTask().getExecute_flag()) {
                        titleRight_bt.setVisibility(View.VISIBLE);
                    } else {
                        titleRight_bt.setVisibility(View.GONE);
                    }
                    titleName.setText(getTaskDetails.getTask().getItem_name());
                    if (Utils.notBlank(getTaskDetails.getTask().getParent_area())) {
                        // With a parent area the label reads parent, three spaces, then area.
                        // Without one, the area name keeps the same three-space lead, e.g. "
                        // B2".
                        txtTaskAreaName.setText(getTaskDetails.getTask().getParent_area() + "   " + getTaskDetails.getTask().getArea_name());
                    } else {
                        txtTaskAreaName.setText("   " + getTaskDetails.getTask().getArea_name());
                    }
                    iv_result11.setImageResource(R.drawable.icon_mylog_result1);
                    Utils.timeStamp3(getTaskDetails.getTask().getFinish_time() + "");
                    Utils.timeStamp3(getTaskDetails.getTask().getCreate_time() + "");
                    String stopTime = Utils.timeStamp3(getTaskDetails.getTask().getCancelled_time() + "");
                    Log.d("GifHeaderParser", "onSuccess: " + getTaskDetails.getTask().getCancelled_time());
                    // The cancel time is compared in its string form with "0". A value of 0 hides
                    // both the stop row and the redo button; any other value shows the formatted
                    // stop time.
                    if (!String.valueOf(getTaskDetails.getTask().getCancelled_time()).equals("0")) {
                        txtStopTime.setText(stopTime);
                    } else {
                        rowStopTime.setVisibility(View.GONE);
                        titleRight_bt.setVisibility(View.GONE);
                    }
                    // The view named for the finish time shows the task type name.
                    txtFinishTime.setText(getTaskDetails.getTask().getType_name());
                    txt_taskObjectItem.setText(getTaskDetails.getTask().getObject_name());
                    txtCreator.setText(getTaskDetails.getTask().getCreator() + "创建了任务");


                    // The create time feeds two views: minute-level text in tvTiem2 and the date
                    // without a time in txtTime.
                    String ti = Utils.timeMinute(getTaskDetails.getTask().getCreate_time() + "");
                    tvTiem2.setText(ti);
                    txtTime.setText(Utils.timeStamp2DateWithoutTime(getTaskDetails.getTask().getCreate_time() + ""));
                    // A new adapter is made on each successful reload, so the list always reflects
                    // the records of the latest reply.
                    MyLogDetailObjectListAdapter myLogDetailObjectListAdapter = new MyLogDetailObjectListAdapter(MyLogDetailActivity.this, R.layout.activity_about, getTaskDetails.getRecords(), is_agent,app);

                    listviewDetail.setAdapter(myLogDetailObjectListAdapter);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                // The callback's own error handling runs first, then the method and URL are logged
                // and the message is shown as a toast; the redo button stays hidden.
                super.onError(call, response, e);
                Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                Utils.errorToast(MyLogDetailActivity.this, e.getLocalizedMessage());
            }

        });
    }

    /**
     * Each row case casts the tapped view's tag, so that view must carry the matching type: a
     * CommentListBean, a RecordsModel or an Integer position. Ids without a case are ignored.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.action_comment_ly:
                GetTaskDetails.RecordsModel.CommentListBean commentListBean = (GetTaskDetails.RecordsModel.CommentListBean) v.getTag();
                // A reply targets the record of the comment being answered, and passes that
                // comment's author, id and content as the quote.
                record_id = commentListBean.getRecord_id();
                actionComment(v, commentListBean.getStaff_name(), commentListBean.getComment_id() + "", commentListBean.getContent());
                break;
            case R.id.new_workorder:
                GetTaskDetails.RecordsModel record = (GetTaskDetails.RecordsModel) v.getTag();
                Intent intent = new Intent(this, NewWorkorderListActivity.class);
                intent.putExtra("record_id", record.getRecord_id());
                intent.putExtra("item_id", Item_id);
                startActivity(intent);
                break;
            case R.id.iv_remark_action:
                // The tag indexes the current record list. updateLikeListTxt must run before
                // showRemarkActionPop, because the popup's like label is chosen from the
                // attentionType it sets.
                Integer position = (Integer) v.getTag();
                GetTaskDetails.RecordsModel obj = getTaskDetails.getRecords().get(position);
                updateLikeListTxt(obj);
                record_id = obj.getRecord_id();
                showRemarkActionPop(v);
                break;
            case R.id.layout_action_like:
                // Uses the record_id and attentionType left by the last remark tap.
                actionLike();
                popupWindowRemarkAction.dismiss();
                break;
            case R.id.layout_action_comment:
                // A plain comment passes empty quote fields, so no reply hint is set and the
                // request carries an empty quote id and content.
                actionComment(v, "", "", "");
                popupWindowRemarkAction.dismiss();
                break;
            case R.id.title_right_bt:
                // Started for a result with request code 3; onResume reloads the detail when the
                // user comes back.
                Intent redoIntent = new Intent(this, TaskActivity.class);
                redoIntent.putExtra("task_id", taskId);
                redoIntent.putExtra("Item_id", Item_id);
                redoIntent.putExtra("type_id",getTaskDetails.getTask().getType_id());
                redoIntent.putExtra("object_id",object_id);
                redoIntent.putExtra("is_Detail","MyLogDetailActivity");
                redoIntent.putExtra("item_typ", getTaskDetails.getTask().getItem_type());
                startActivityForResult(redoIntent,3);
                break;
        }
    }

    /**
     * Rebuilds likeList from the record's comments, keeping only those of type "1002", and sets
     * attentionType by whether the current user's staff id is among the keys; the return value is
     * that same field. The comment list and each comment type must be non-null. Example: comments
     * of type 1001 by staff 5, 1002 by 5 and 1002 by 8, with the user being 8, give keys {5, 8}
     * and "0".
     */
    private String updateLikeListTxt(GetTaskDetails.RecordsModel obj) {
        likeList = new HashMap<String, String>();
        if (obj.getCommentList().size() > 0) {
            for (int i = 0; i < obj.getCommentList().size(); i++) {
                GetTaskDetails.RecordsModel.CommentListBean comment = obj.getCommentList().get(i);
                if (!comment.getComment_type().equals("1001")) {
                    if (comment.getComment_type().equals("1002")) {
                        // The key is the updater id as text, so one person with several likes
                        // counts once and the later name wins.
                        likeList.put(comment.getUpdate_by() + "", comment.getStaff_name());
                    }
                }
            }
            String likeName = "";
            // "0" when the current user is among the likers, otherwise "1"
            attentionType = "1";
            Iterator<Map.Entry<String, String>> iter = likeList.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                String val = entry.getValue();
                if (!likeName.equals("")) {
                    // The first name starts the text and each later one follows a comma, e.g.
                    // "A,B", in the map's iteration order.
                    likeName = likeName + "," + val;
                } else {
                    likeName = val;
                }
                // staff_id is compared as a string with the key, so both must use the same text
                // form of the id.
                if (app.getUserModel().staff_id.equals(key)) {
                    attentionType = "0";
                }
            }

        } else {
            // A record with no comments keeps the plain like label.
            attentionType = "1";
        }
        return attentionType;
    }

    /**
     * Builds a new popup on every call and anchors it at the bottom of layoutBoxRemarkAction.
     * quotename only sets the reply hint, while quoteid and quoteContent are passed through to
     * submitComment. Tapping the popup's background dismisses it without sending.
     */
    private void actionComment(View v, String quotename, final String quoteid, final String quoteContent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_log_detail_comment_pop, null);
        FrameLayout layout_pop_bg = (FrameLayout) contentView.findViewById(R.id.layout_pop_bg);
        final EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
        TextView txt_submit = (TextView) contentView.findViewById(R.id.txt_submit);
        final PopupWindow popupWindowComment = new PopupWindow(contentView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // ADJUST_RESIZE lets the popup's window shrink above the soft keyboard so the edit box
        // stays in view.
        popupWindowComment.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindowComment.setFocusable(true);
        popupWindowComment.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        if (!quotename.equals("")) {
            editText.setHint("回复：" + quotename);
        }
        layout_pop_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowComment.dismiss();
            }
        });
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text sends nothing and keeps the popup open; text made only of spaces is
                // still sent.
                if (!editText.getText().toString().equals("")) {
                    submitComment(popupWindowComment, editText.getText(), quoteid, quoteContent);
                }
            }
        });
        popupWindowComment.showAtLocation(layoutBoxRemarkAction, Gravity.BOTTOM, 0, 0);
        // The keyboard is toggled only after the popup is shown and the edit box has focus.
        // toggleSoftInput flips the current keyboard state rather than forcing it open.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The comment goes to the record_id field, not to a parameter, so it targets whichever record
     * the last reply or remark tap selected.
     */
    private void submitComment(final PopupWindow popupWindowComment, Editable text, String quoteid, String quoteContent) {

        String result = JsonEncrypt.submitTaskComment(record_id, taskId + "", text.toString(), quoteid, quoteContent,app);

        PostRequest request = OkGo.post("https://appapi.mall-task.example/mallTask/appapi/taskComment/submitTaskComment" + JsonEncrypt.headers(app)).tag(this)
                .upString(result);
        request.execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                try {
                    // On success the detail is reloaded and then the popup is dismissed.
                    if (getTaskDetails != null) {
                        getTaskDetails = null;
                    }
                    listviewDetail.removeAllViews();
                    getTaskDetail();
                    popupWindowComment.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the popup stays open with the typed text, so it can be sent again.
                super.onError(call, response, e);
                Utils.errorToast(MyLogDetailActivity.this, e.getLocalizedMessage());
                Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
            }

        });
    }

    /**
     * Sends the attentionType value that updateLikeListTxt left for record_id, then reloads the
     * detail after the server accepts it.
     */
    private void actionLike() {
        String result = JsonEncrypt.attentionask(record_id, taskId + "", attentionType,app);
        PostRequest request = OkGo.post("https://appapi.mall-task.example/mallTask/appapi/taskComment/attentionTask" + JsonEncrypt.headers(app)).tag(this)
                .upString(result);
        request.execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                try {
                    if (attentionType.equals("0")) {
                    }
                    // The flip keeps the field in step with the request just sent. For example,
                    // "1" becomes "0", so a second like without reopening the popup sends the
                    // opposite value. The next remark tap recomputes it from the reloaded records.
                    attentionType = attentionType.equals("1") ? "0" : "1";
                    if (getTaskDetails != null) {
                        getTaskDetails = null;
                    }
                    listviewDetail.removeAllViews();
                    getTaskDetail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Utils.errorToast(MyLogDetailActivity.this, e.getLocalizedMessage());
                Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
            }

        });
    }

    /**
     * The popup is inflated on the first call only, and later calls reuse its content view, so
     * only the like label changes per call.
     */
    private void showRemarkActionPop(View btnRemark) {
        View contentView;
        if (popupWindowRemarkAction == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_remark_action_popup, null);
            popupWindowRemarkAction = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
            popupWindowRemarkAction.setFocusable(true);
            popupWindowRemarkAction.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(android.R.color.transparent)));
        } else {
            contentView = popupWindowRemarkAction.getContentView();
        }
        TextView txtLike = (TextView) contentView.findViewById(R.id.txt_like);
        // The label depends on attentionType, so callers must set that field first, as the remark
        // case of btnClick does.
        if (attentionType.equals("0")) {
            txtLike.setText("取消赞");
        } else {
            txtLike.setText("赞");
        }
        int[] location = new int[2];
        btnRemark.getLocationOnScreen(location);
        // Placed from the window's top-right corner. The x offset is the button width plus the
        // bottom padding of layoutBoxRemarkAction, and y is the button's top on screen. For
        // example, a 48 px button, 16 px padding and a top at 600 give offsets 64 and 600.
        popupWindowRemarkAction.showAtLocation(layoutBoxRemarkAction, Gravity.TOP | Gravity.RIGHT, btnRemark.getWidth() + layoutBoxRemarkAction.getPaddingBottom(), location[1]);
    }
}
