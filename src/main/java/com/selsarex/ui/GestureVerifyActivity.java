/*
 * Unlocks the app for a returning user with a gesture pattern, and on start also checks for an app
 * update and refreshes the user's staff permissions. onCreate builds the views and listeners, then
 * sends the update check, which immediately sends the permission request as well. Both replies are
 * decrypted with the user's secret and write into the shared user model held by the application. A
 * correct gesture opens the main tab screen. Four wrong gestures, the forget option or the
 * other-account option lead to the login screen, and the first two also clear the stored gesture
 * and mark the user logged out.
 */
package com.selsarex.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.model.LzyResponse;
import com.selsarex.utils.ImageLoader;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.PermissionsUtil;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.selsarex.view.GestureContentView;
import com.selsarex.view.GestureDrawline;
import com.lzy.okgo.OkGo;
import com.taobao.sophix.SophixManager;
import com.xym.softupdate.SoftUpdateManager;
import com.xym.softupdate.model.SoftUpdateItem;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener {
    private long mExitTime = 0;
    private String mParamPhoneNumber;
    private int mParamIntentCode;

    private RelativeLayout mTopLayout;
    // 头部文字提示
    private TextView mTextTitle;
    // 取消
    private TextView mTextCancel;
    // 头像
    private ImageView mImgUserLogo;
    // 用户账户名称
    private TextView mTextPhoneNumber;
    // 提示文本
    private TextView mTextTip;
    // 手势密码容器
    private FrameLayout mGestureContainer;
    // 手势视图
    private GestureContentView mGestureContentView;
    // 忘记手势密码
    private TextView mTextForget;
    // 使用其他账号登录
    private TextView mTextOther;
    /**
     * Source of the user model read for the masked number, the avatar, the stored gesture lookup
     * and the request secret.
     */
    private SelsaRexApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_verify);
        app = (SelsaRexApp) getApplication();
        setUpViews();
        setUpListeners();
        checkSoftUpdate();
    }

    private void setUpViews() {
        // Asks for camera and storage access at startup; the result callback does nothing, so the
        // screen continues the same way whatever the user grants.
        PermissionsUtil.checkPermissions(this,
                new PermissionsUtil.PermissionsRequestListener() {
                    @Override
                    public void accept(Boolean hasPermission) {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE);

        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextCancel = (TextView) findViewById(R.id.text_cancel);
        mImgUserLogo = (ImageView) findViewById(R.id.user_logo);
        mTextPhoneNumber = (TextView) findViewById(R.id.text_phone_number);
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
        mTextOther = (TextView) findViewById(R.id.text_other_account);

        // Shows only the masked form of the stored mobile; getProtectedMobile defines the pattern.
        mTextPhoneNumber.setText(getProtectedMobile(app.getUserModel().mobile));
        ImageLoader.showCircle(mImgUserLogo, app.getUserModel().avatar_url);

        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(this, true, Utils.checkGesture(this, app.getUserModel().mobile), new GestureDrawline.GestureCallBack() {
            // Attempts left. Each failure decrements it before testing, so the tip shows 3, then
            // 2, then 1 remaining, and the fourth failure resets the account.
            int nember = 4;

            @Override
            public void onGestureCodeInput(String inputCode) {
            }

            @Override
            public void checkedSuccess() {
                // Clears the drawn path right away, before leaving for the main screen.
                mGestureContentView.clearDrawlineState(0L);
                // 登录成功直接进入主页面
                Intent inent = new Intent(GestureVerifyActivity.this, MainTabActivity.class);
                startActivity(inent);
                finish();
            }

            @Override
            public void checkedFail() {
                nember -= 1;
                // At zero the stored gesture is erased and loginStatus is set false and persisted,
                // so the user must sign in again through LoginActivity.
                if (nember == 0) {
                    Utils.saveGestureResult(GestureVerifyActivity.this, app.getUserModel().mobile, "");
                    app.getUserModel().loginStatus = false;
                    app.getUserService().saveUser();
                    login();
                } else {
                    // 登录失败提醒
                    mGestureContentView.clearDrawlineState(300L);
                    // Reveals the tip with the count left after the decrement above and shakes it
                    // to draw attention to the failure.
                    mTextTip.setVisibility(View.VISIBLE);
                    mTextTip.setText("手势密码不正确,剩余尝试" + nember + "次");
                    Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
                    mTextTip.startAnimation(shakeAnimation);
                }
            }
        });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
    }

    private void setUpListeners() {

        mTextCancel.setOnClickListener(this);
        mTextForget.setOnClickListener(this);
        mTextOther.setOnClickListener(this);
    }

    /**
     * 对用户账户进行特殊处理
     */
    private String getProtectedMobile(String phoneNumber) {
        // Keeps the first three characters and those at indexes 7 to 10, masking the middle:
        // "12345678901" becomes "123****8901". Null, empty or shorter input yields an empty
        // string, and any characters past index 10 are dropped.
        String result = "";
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 11) {
            result = new StringBuilder().append(phoneNumber.subSequence(0, 3))
                    .append("****")
                    .append(phoneNumber.subSequence(7, 11)).toString();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 其他账户登录
            case R.id.text_other_account:
                // Switching accounts leaves the saved gesture and login flag untouched, unlike the
                // forget case below.
                login();
                break;
            // 忘记手势密码
            case R.id.text_forget_gesture:
                // Forgetting the gesture clears it and persists a logged-out state before going to
                // login, the same reset used after the final failed attempt.
                Utils.saveGestureResult(GestureVerifyActivity.this, app.getUserModel().mobile, "");
                app.getUserModel().loginStatus = false;
                app.getUserService().saveUser();
                login();
                break;
        }
    }

    /**
     * Finishes this screen, so pressing back from login does not return to the gesture prompt.
     */
    private void login() {
        Intent inent = new Intent(this, LoginActivity.class);
        startActivity(inent);
        finish();
    }

    /**
     * Sends the current version for comparison; appUrl and version_update in the reply decide what
     * happens next. The permission request is sent right after this one without waiting for its
     * reply, so the two may complete in either order.
     */
    public void checkSoftUpdate() {
        String result = JsonEncrypt.checkSoftUpdate(Utils.getVersion(this), app);
        OkGo.<LzyResponse>post("https://appapi.example/smartMall/appapi/version/loadUpToDateVersion" + JsonEncrypt.headers(app)).tag(this)
                .upString(result)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            JSONObject object = new JSONObject(obj);
                            String appurl = object.optString("appUrl", "");
                            String version_update = object.optString("version_update", "0");
                            // A non-empty appUrl with version_update "1" starts a forced update
                            // through SoftUpdateManager, and a non-empty appUrl with any other
                            // flag does nothing. A blank appUrl instead asks SophixManager to
                            // query and load a new patch.
                            if (Utils.notBlank(appurl)) {
                                if (version_update.equals("1")) {
                                    SoftUpdateItem suitem = new SoftUpdateItem();
                                    suitem.setFileURL(appurl);
                                    suitem.setForce("1");
                                    suitem.setVerCode(object.optString("version", ""));
                                    suitem.setMsg(object.optString("version_note", ""));
                                    // receiveMsgHandler is passed in so the manager can report
                                    // back to this screen.
                                    SoftUpdateManager suManager = new SoftUpdateManager(GestureVerifyActivity.this, suitem, "",receiveMsgHandler);
                                    suManager.checkUpdate();
                                }
                            } else {
                                SophixManager.getInstance().queryAndLoadNewPatch();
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
        getStaffPermission();
    }

    // Any result reported by the update manager closes this screen
    private Handler receiveMsgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    /**
     * No body is uploaded; only the header string appended to the URL goes with the request. The
     * decrypted reply is handed to processPermissionData.
     */
    public void getStaffPermission() {
        OkGo.<LzyResponse>post("https://appapi.example/mallTask/appapi/staff/getStaffPermission" + JsonEncrypt.headers(app)).tag(this)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            processPermissionData(obj);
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
     * Stores the malls array as JSON text, picks the first mall when no mall_id is set, and
     * derives two flags from permission nodes before saving the user. A missing key throws and is
     * caught, leaving the remaining fields unchanged and the user unsaved. An empty malls array
     * with no mall_id ends the same way at the index-0 lookup.
     */
    private void processPermissionData(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            app.getUserModel().malls = object.getJSONArray("malls").toString();
            if (!Utils.notBlank(app.getUserModel().mall_id))
                app.getUserModel().mall_id = object.getJSONArray("malls").getJSONObject(0).getString("mall_id");

            JSONObject node = object.getJSONObject("permission").getJSONObject("node");

            // report is true only when the report node exists and its is_visible is "1"; a missing
            // node, a missing field (defaulting to "0") or any other value makes it false.
            if (node.optJSONObject("taskManage/report/report") != null && node.optJSONObject("taskManage/report/report").optString("is_visible", "0").equals("1")) {
                app.getUserModel().report = true;
            } else {
                app.getUserModel().report = false;
            }
            // workorder is true if either the all-orders node or the my-orders node is visible, so
            // visibility of one's own orders alone enables it.
            if ((node.optJSONObject("taskManage/workorderManage/allWorkorder") != null && node.optJSONObject("taskManage/workorderManage/allWorkorder").optString("is_visible", "0").equals("1")) || (node.optJSONObject("taskManage/workorderManage/myWorkorder") != null && node.optJSONObject("taskManage/workorderManage/myWorkorder").optString("is_visible", "0").equals("1"))) {
                app.getUserModel().workorder = true;
            } else {
                app.getUserModel().workorder = false;
            }
            // Reached, and the user saved, only when every lookup above succeeded.
            app.getUserService().saveUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
