/*
 * Signs a staff member in through a chain of encrypted requests, each reply starting the next
 * step. register stores a fresh secret in the shared UserModel, login decrypts its reply with that
 * secret and fills the user's fields, getStaffPermission adds the malls and rights, and afterLogin
 * decides where the screen goes. Each step writes the model back through UserService before going
 * on, so a later screen or a restart sees what has been stored so far. Buttons in the layout call
 * btnClick, which checks the inputs before anything is sent.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.model.LzyResponse;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.selsarex.view.GestureContentView;
import com.selsarex.view.GestureDrawline;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 登录. Started by the launcher it goes straight on to the gesture unlock when the saved user is
 * logged in and has a gesture. Otherwise it signs in with staff code and password, or with mobile
 * and SMS code, loads the permissions and malls, has the user draw a gesture and opens the main
 * tabs. Started with the extra "goto" it only signs in and returns RESULT_OK.
 */
public class LoginActivity extends BaseActivity {

    /**
     * The application object holding the shared UserModel and UserService that every step reads
     * and writes.
     */
    private SelsaRexApp app;
    private LinearLayout loginForm, layoutStaffCode, layoutMobile, gestureLayout;
    private EditText editStaffCode, editPassword, editMobile, editCode;
    private FrameLayout gestureContainer;
    /**
     * Any non-null value means the caller only wants a login result; the text itself is not read.
     */
    private String gotoPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (SelsaRexApp) getApplication();
        // Only a start from the launcher may skip the form. GestureVerifyActivity and the "999"
        // screens come here to log in again even though the gesture is still saved.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && app.getUserModel().loginStatus
                && Utils.notBlank(Utils.checkGesture(this, app.getUserModel().mobile))) {
            // The gesture screen takes over the unlock, and this activity leaves without showing a
            // layout.
            startActivity(new Intent(this, GestureVerifyActivity.class));
            finish();
            return;
        }
        // The layout is set only after the early exit, so the skipped path never builds the form.
        setContentView(R.layout.activity_login);
        gotoPage = getIntent().getStringExtra("goto");
        loginForm = (LinearLayout) findViewById(R.id.login_form);
        layoutStaffCode = (LinearLayout) findViewById(R.id.layout_staff_code);
        layoutMobile = (LinearLayout) findViewById(R.id.layout_mobile);
        gestureLayout = (LinearLayout) findViewById(R.id.gesture_layout);
        editStaffCode = (EditText) findViewById(R.id.edit_staff_code);
        editPassword = (EditText) findViewById(R.id.edit_password);
        editMobile = (EditText) findViewById(R.id.edit_mobile);
        editCode = (EditText) findViewById(R.id.edit_code);
        gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            // The two radio buttons swap which input group is visible; the typed text stays in
            // both.
            case R.id.rb_staff_code:
                layoutStaffCode.setVisibility(View.VISIBLE);
                layoutMobile.setVisibility(View.GONE);
                break;
            case R.id.rb_mobile:
                layoutStaffCode.setVisibility(View.GONE);
                layoutMobile.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_login:
                final String staffCode = editStaffCode.getText().toString().trim();
                // Unlike the staff code, the password is kept as typed, spaces included.
                final String password = editPassword.getText().toString();
                if (!Utils.notBlank(staffCode)) {
                    Utils.toast(this, "请输入员工编号");
                } else if (!Utils.notBlank(password)) {
                    Utils.toast(this, "请输入密码");
                } else {
                    // A new secret is fetched first; login runs only after register has stored it.
                    register(new Runnable() {
                        @Override
                        public void run() {
                            login("staff/staffCodeLogin", JsonEncrypt.staff_code_login(staffCode, password, "android", app));
                        }
                    });
                }
                break;
            case R.id.btn_get_code:
                final String mobile = editMobile.getText().toString().trim();
                if (!Utils.notBlank(mobile)) {
                    Utils.toast(this, "请输入手机号");
                } else {
                    // The code request also goes after register, so the secret is in place for the
                    // mobile login that follows.
                    register(new Runnable() {
                        @Override
                        public void run() {
                            getLoginCode(mobile);
                        }
                    });
                }
                break;
            case R.id.btn_mobile_login:
                String loginMobile = editMobile.getText().toString().trim();
                String code = editCode.getText().toString().trim();
                if (!Utils.notBlank(loginMobile)) {
                    Utils.toast(this, "请输入手机号");
                } else if (!Utils.notBlank(code)) {
                    Utils.toast(this, "请输入验证码");
                } else {
                    // No register here: the reply is decrypted with the secret stored when the
                    // code was requested.
                    login("staff/mobileLogin", JsonEncrypt.mobile_login(loginMobile, code, "android", app));
                }
                break;
        }
    }

    /**
     * Gets the secret every later body is encrypted with. The reply is encrypted with the same
     * fixed key as the request.
     */
    private void register(final Runnable next) {
        // The device's Android ID is sent as the client code.
        String clientCode = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The headers string is added to the URL itself, and tag(this) marks the request with this
        // activity.
        OkGo.post("https://appapi.example/mallTask/appapi/client/register" + JsonEncrypt.headers(app)).tag(this)
                .upString(JsonEncrypt.register(clientCode))
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            // This reply cannot use the stored secret, since it is the one
                            // delivering it, so the fixed register key is used.
                            String obj = UrlApi.decryptResult((String) result.data, "YOUR_REGISTER_SECRET");
                            app.getUserModel().secret = new JSONObject(obj).getString("secret");
                            // Saved before next runs, so the secret is kept even if the next step
                            // fails.
                            app.getUserService().saveUser();
                            // next runs only when the secret was read; a parse failure stops the
                            // chain here.
                            next.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base callback handles the error first; showError then adds the
                        // server's own text when there is one.
                        super.onError(call, response, e);
                        showError(e);
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    private void getLoginCode(String mobile) {
        OkGo.post("https://appapi.example/mallTask/appapi/staff/getLoginCode" + JsonEncrypt.headers(app)).tag(this)
                .upString(JsonEncrypt.mobile_getLoginCode(mobile, app))
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        Utils.toast(LoginActivity.this, "验证码已发送");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showError(e);
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    private void login(String path, String body) {
        OkGo.post("https://appapi.example/mallTask/appapi/" + path + JsonEncrypt.headers(app)).tag(this)
                .upString(body)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            // Decrypted with the secret register saved, so register must have
                            // succeeded earlier.
                            JSONObject object = new JSONObject(UrlApi.decryptResult((String) result.data, app.getUserModel().secret));
                            // getString throws when a key is missing, which ends the block; fields
                            // set before the failing key stay changed in memory but are not saved.
                            app.getUserModel().token = object.getString("token");
                            app.getUserModel().auth_code = object.getString("auth_code");
                            app.getUserModel().staff_id = object.getString("staff_id");
                            app.getUserModel().staff_name = object.getString("staff_name");
                            app.getUserModel().mobile = object.getString("mobile");
                            app.getUserModel().avatar_url = object.getString("avatar_url");
                            app.getUserModel().mall_id = object.getString("mall_id");
                            // The malls array is kept as JSON text, the form the model's malls
                            // field holds.
                            app.getUserModel().malls = object.getJSONArray("malls").toString();
                            // loginStatus is set only after every field was read, so a stored true
                            // means a complete login reply.
                            app.getUserModel().loginStatus = true;
                            // Stored before the permission request, so the login holds even if
                            // that request fails.
                            app.getUserService().saveUser();
                            getStaffPermission();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showError(e);
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    /**
     * Loads the permissions and malls the way GestureVerifyActivity does, then goes on whether or
     * not they arrived.
     */
    private void getStaffPermission() {
        // No body is sent with this request.
        OkGo.post("https://appapi.example/mallTask/appapi/staff/getStaffPermission" + JsonEncrypt.headers(app)).tag(this)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(UrlApi.decryptResult((String) result.data, app.getUserModel().secret));
                            // The server's mall list replaces the one from login.
                            app.getUserModel().malls = object.getJSONArray("malls").toString();
                            // An existing mall choice is kept and only a blank one takes the first
                            // mall; an empty list throws here, skipping the rights below.
                            if (!Utils.notBlank(app.getUserModel().mall_id))
                                app.getUserModel().mall_id = object.getJSONArray("malls").getJSONObject(0).getString("mall_id");
                            // node maps each permission path to an object carrying is_visible.
                            JSONObject node = object.getJSONObject("permission").getJSONObject("node");
                            app.getUserModel().report = isVisible(node, "taskManage/report/report");
                            // Work orders are open when either the all or the my work-order page
                            // is visible.
                            app.getUserModel().workorder = isVisible(node, "taskManage/workorderManage/allWorkorder")
                                    || isVisible(node, "taskManage/workorderManage/myWorkorder");
                            app.getUserService().saveUser();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after the try block whether or not parsing worked, so the user
                        // goes on, possibly with the rights saved earlier.
                        afterLogin();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                        // A failed request also goes on, keeping whatever rights were saved
                        // before.
                        afterLogin();
                    }
                });
    }

    private boolean isVisible(JSONObject node, String name) {
        // For {"taskManage/report/report":{"is_visible":"1"}} and that name this gives true; a
        // missing entry or is_visible "0" gives false, and a missing is_visible defaults to "0".
        return node.optJSONObject(name) != null && node.optJSONObject(name).optString("is_visible", "0").equals("1");
    }

    /**
     * From the report page the login only has to succeed. Otherwise the user draws the gesture
     * that unlocks the app from now on, and the main tabs open.
     */
    private void afterLogin() {
        // Sign-in only: the caller gets RESULT_OK and no gesture is asked for.
        if (gotoPage != null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // The form gives way to the gesture pad on the same screen.
        loginForm.setVisibility(View.GONE);
        gestureLayout.setVisibility(View.VISIBLE);
        GestureContentView gestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                // The first gesture drawn is stored under the user's mobile, the same key the
                // start-up check passes to checkGesture.
                Utils.saveGestureResult(LoginActivity.this, app.getUserModel().mobile, inputCode);
                startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
                finish();
            }

            // Neither does anything here; the screen reacts only to onGestureCodeInput.
            @Override
            public void checkedSuccess() {
            }

            @Override
            public void checkedFail() {
            }
        });
        // The pad is shown by attaching it to the container from the layout.
        gestureContentView.setParentView(gestureContainer);
    }

    /**
     * "998#message" shows the server's message.
     */
    private void showError(Exception e) {
        // An error message "998#wrong code" splits into ["998", "wrong code"] and the second part
        // is shown.
        String[] err = Utils.breakStr2Array(e.getLocalizedMessage(), "#");
        // Any other code, or a 998 with no text after it, shows nothing here.
        if (err[0].equals("998") && err.length > 1) {
            Utils.toast(this, err[1]);
        }
    }
}
