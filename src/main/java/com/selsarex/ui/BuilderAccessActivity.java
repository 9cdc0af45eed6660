/*
 * Shows one decoration worker's access pass and lets staff record an entry or an exit. The id
 * passed in the "result" intent extra drives a fetch of the pass, and the decrypted reply fills
 * the views and sets the action button. That button's label then decides whether a click posts an
 * enter request or an exit request. When either request gets code "0", the screen fetches the pass
 * again so it shows the new state; code "998" shows a blocking message that closes the screen.
 * accessId, captured from the latest fetch, is shared state that the exit call depends on.
 */
package com.selsarex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.model.BuilderAccessModel;
import com.selsarex.model.LzyResponse;
import com.selsarex.utils.ImageLoader;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class BuilderAccessActivity extends BaseActivity {
    @BindView(R.id.txt_left_tv)
    TextView txtLeftTv;
    @BindView(R.id.title_left_btn)
    ImageView titleLeftBtn;
    @BindView(R.id.title_left_bt)
    RelativeLayout titleLeftBt;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.txt_right_tv)
    TextView txtRightTv;
    @BindView(R.id.title_right_btn)
    ImageView titleRightBtn;
    @BindView(R.id.title_right_bt)
    RelativeLayout titleRightBt;
    @BindView(R.id.mall_name)
    TextView mallName;
    @BindView(R.id.head_portrait_img)
    ImageView headPortraitImg;
    @BindView(R.id.exhibition_room_name)
    TextView exhibitionRoomName;
    @BindView(R.id.access_name)
    TextView accessName;
    @BindView(R.id.people_type)
    TextView peopleType;
    @BindView(R.id.tiem)
    TextView tiem;
    @BindView(R.id.record_tiem)
    TextView recordTiem;
    @BindView(R.id.access_result)
    TextView accessResult;
    @BindView(R.id.tv1)
    TextView tv1;

    /**
     * Application object that supplies the logged-in user's secret for decrypting replies and the
     * context JsonEncrypt needs to build bodies and headers.
     */
    private SelsaRexApp app;
    /**
     * builderId stays fixed for the screen's life. accessId is overwritten by each successful
     * fetch and is blank when the worker has no open visit.
     */
    private String builderId, accessId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_builder_access);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        titleName.setText("装修人员出入证");
        // This is null if the launching intent lacks the extra; it is passed unchecked into every
        // request body.
        builderId = getIntent().getStringExtra("result");
        getBuilderAccess();
    }

    /**
     * Posts the encrypted query, decrypts result.data with the user's secret, and on code "0" maps
     * the data field with Gson before rendering. Codes other than "0" and "998" are ignored. A
     * decrypt or parse failure is only printed, so the screen keeps its previous contents.
     */
    public void getBuilderAccess() {
        String result = JsonEncrypt.builderAccess(builderId, "1", app);
        OkGo.<LzyResponse>post("https://appapi.example/mallTask/appapi/decoretion/builder/builderAccess" + JsonEncrypt.headers(app)).tag(this)
                .upString(result)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            JSONObject jsonObj = new JSONObject(obj);
                            Log.e("返回结果：", jsonObj.toString());
                            if (jsonObj.getString("code").equals("998")) {
                                errorMsgs(jsonObj.getString("message"));
                            } else if (jsonObj.getString("code").equals("0")) {
                                Gson gson = new Gson();
                                BuilderAccessModel object = gson.fromJson(jsonObj.getString("data"), BuilderAccessModel.class);
                                initActivity(object);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base callback's handling runs first; then the request method and URL
                        // are logged along with the exception.
                        super.onError(call, response, e);
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    /**
     * The dialog is not cancelable, so neither back nor an outside tap dismisses it; its single
     * button finishes the activity.
     */
    private void errorMsgs(String msg) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).
                show();
    }

    /**
     * A non-blank accessId marks an open visit, so the button offers the exit action on a blue
     * background; a blank one offers entry on orange. btnClick later compares against the label
     * set here.
     */
    private void initActivity(BuilderAccessModel obj) {
        accessId = obj.getAccessId();
        mallName.setText(obj.getMallName());
        ImageLoader.show(headPortraitImg, obj.getImage());
        exhibitionRoomName.setText(obj.getStoreName());
        accessName.setText(obj.getBuilderName());
        peopleType.setText(obj.getBuilderType());
        // A blank time clears its field rather than keeping text from an earlier fetch, since this
        // method runs again after every enter or exit.
        if (Utils.notBlank(obj.getDecorationEndTime())) {
            // The end time is shown as a date only, while the last-entry time below includes the
            // time of day.
            tiem.setText(Utils.timeStamp2DateWithoutTime(obj.getDecorationEndTime()));
        } else {
            tiem.setText("");
        }
        if (Utils.notBlank(obj.getLastEnterTime())) {
            recordTiem.setText(Utils.timeStamp2Date(obj.getLastEnterTime()));
        } else {
            recordTiem.setText("");
        }
        if (Utils.notBlank(obj.getAccessId())) {
            accessResult.setBackgroundResource(R.drawable.circle_blue15);
            accessResult.setText("出场");
            tv1.setText("上次进场");
        } else {
            accessResult.setBackgroundResource(R.drawable.circle_orang2_5);
            accessResult.setText("进场");
            tv1.setText("上次出场");
        }
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.access_result:
                // The request is chosen from the displayed label, so the action matches what the
                // last render offered; any label other than the entry text sends an exit.
                if (accessResult.getText().equals("进场")) {
                    getBuilderEnter();
                } else {
                    builderExit();
                }
                break;
            case R.id.title_left_bt:
                finish();
                break;
        }
    }

    /**
     * Sends the same builderAccess payload as the query, but to the enter endpoint. On code "0" it
     * fetches the pass again, which refreshes accessId and the button.
     */
    public void getBuilderEnter() {
        String result = JsonEncrypt.builderAccess(builderId, "1", app);
        OkGo.<LzyResponse>post("https://appapi.example/mallTask/appapi/decoretion/builder/builderEnter" + JsonEncrypt.headers(app)).tag(this)
                .upString(result)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            JSONObject jsonObj = new JSONObject(obj);
                            if (jsonObj.getString("code").equals("998")) {
                                errorMsgs(jsonObj.getString("message"));
                            } else if (jsonObj.getString("code").equals("0")) {
                                getBuilderAccess();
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
     * The body is built from accessId, so this depends on an earlier successful fetch having set
     * it. On code "0" it fetches the pass again so the button reflects the closed visit.
     */
    public void builderExit() {
        String result = JsonEncrypt.builderExit("1", accessId, app);
        OkGo.<LzyResponse>post("https://appapi.example/mallTask/appapi/decoretion/builder/builderExit" + JsonEncrypt.headers(app)).tag(this)
                .upString(result)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            JSONObject jsonObj = new JSONObject(obj);
                            if (jsonObj.getString("code").equals("998")) {
                                errorMsgs(jsonObj.getString("message"));
                            } else if (jsonObj.getString("code").equals("0")) {
                                getBuilderAccess();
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
}
