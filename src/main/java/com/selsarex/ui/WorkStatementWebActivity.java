/*
 * Shows a statistics web page for the user's current mall in a WebView, but only when the user
 * model's report flag is set; otherwise a note view is shown and the WebView is never set up.
 * initActivity builds the mall list from the user's malls JSON, counts unread notifications and
 * loads the page for the current mall. The page calls back through addAndroid, which acts only
 * while the current page's host and scheme match the base URL. From there it can open a mall
 * chooser, the notifications screen or one of two exception lists. Picking a mall saves it and
 * reloads the page. A "login:false" link opens LoginActivity, and a successful result copies the
 * token cookies and reloads. Back first walks back through the web history before closing the
 * activity.
 */
package com.selsarex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.MallsDialogAdapter;
import com.selsarex.model.MallsModel;
import com.selsarex.sql.DBMyNotification;
import com.selsarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkStatementWebActivity extends BaseActivity {
    private WebView mWebView;
    private SelsaRexApp app;
    /**
     * Opened in initActivity and closed in onStop.
     */
    private DBMyNotification dbMyNotification;
    /**
     * Counted once in initActivity and reused unchanged when the URL is rebuilt after a mall
     * change.
     */
    private int count;
    /**
     * The mall id is appended directly after the trailing "mall_id=". The host and scheme of this
     * URL are also the reference isAppPage compares against.
     */
    private String httpurl = "https://member.mall-task.example/mallTask/task/getRealTimeUnusualItemStatistics?mall_id=";
    /**
     * Holds the URL built for loading, then whatever page last finished. After login, syncCookies
     * sets the cookies for this URL.
     */
    private String urlStr;
    private List<MallsModel> mallsList;
    /**
     * The dialog position of the last mall picked in this activity, passed to the dialog's
     * adapter; it is 0 until a pick is made.
     */
    private int areaposition;
    /**
     * Marked volatile because the WebView client writes it on the UI thread while addAndroid reads
     * it on the JavaScript bridge thread.
     */
    private volatile String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);
        app = (SelsaRexApp) getApplication();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        // The VM policy ends the process on a leaked SQLite object or closeable, which is why
        // onStop closes the notification database.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
        LinearLayout note_taskmanahe = (LinearLayout) findViewById(R.id.note_taskmanahe);
        // When report is false, initActivity never runs, so mWebView, mallsList and
        // dbMyNotification stay null. goBack and onStop check for this.
        if (app.getUserModel().report) {
            note_taskmanahe.setVisibility(View.GONE);
            initActivity();
        } else {
            note_taskmanahe.setVisibility(View.VISIBLE);
        }
    }

    private void productMsgs(String msg) {
        // A modal notice that the back key cannot dismiss; its only button closes it without
        // further action.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .show();
    }

    private void initActivity() {
        mallsList = new ArrayList<MallsModel>();
        try {
            // The malls string must be a JSON array of objects with mall_id and mall_name. A parse
            // error ends the loop, keeping only the malls read so far, and mallCount in the URL
            // counts just those.
            JSONArray dataArray = new JSONArray(app.getUserModel().malls);
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject objstr = dataArray.getJSONObject(i);
                    MallsModel mall = new MallsModel();
                    mall.setMall_id(objstr.getString("mall_id"));
                    mall.setMall_name(objstr.getString("mall_name"));
                    mallsList.add(mall);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dbMyNotification = new DBMyNotification(this);
        count = dbMyNotification.countUnRead();
        // For example, mall 12 with 3 unread notes and 2 malls gives
        // "...mall_id=12&noteCount=3&mallCount=2".
        urlStr = httpurl + app.getUserModel().mall_id + "&noteCount=" + count + "&mallCount=" + mallsList.size();

        mWebView = (WebView) findViewById(R.id.web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // Exposes this activity to page scripts under the name "android". On API 17 and later,
        // only methods marked @JavascriptInterface, here addAndroid, can be called.
        mWebView.addJavascriptInterface(this, "android");
        mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        String ua = mWebView.getSettings().getUserAgentString();
        // Replacing the whole default string leaves the server seeing only the fixed app
        // identifier as the user agent.
        mWebView.getSettings().setUserAgentString(ua.replace(ua, "MallTaskAndroidApp"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTP content is never loaded inside HTTPS pages.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            boolean isSuccess = true;

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Reject pages with invalid certificates
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recording the loading page here means a bridge call is judged against the page
                // that is actually loading, not the one that was requested.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageUrl = url;
                view.loadUrl("javascript:window.java_obj.getSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (title != null && !title.equals("")) {
                }
                // For the ticket authorization path, the token and auth code from the user model
                // are appended, so a later syncCookies after login targets that URL.
                if (url.contains("/maap/authorize/client/ticket")) {
                    urlStr = url + "&token=" + app.getUserModel().token +
                            "&auth_code=" + app.getUserModel().auth_code;
                } else {
                    urlStr = url;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isSuccess = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e("2222222222", url);
                if (url.contains("https://member.mall-task.example/maap/activity/award/slotMachine")) {

                }
                if (Utils.notBlank(url)) {
                    // For example, "tel:123" splits to ["tel","123"] and returns true, so the
                    // WebView neither loads nor dials it. "tel:" splits to just ["tel"] and falls
                    // through to return false. "login:false" opens the login screen.
                    String[] strs = url.split(":");
                    if (strs.length > 0) {
                        if (strs[0].equals("tel")) {
                            if (strs.length > 1 && Utils.notBlank(strs[1])) {
                                return true;
                            }
                        } else {
                            if (strs[0].equals("login") && strs[1].equals("false")) {
                                noLogin();
                                return true;
                            } else {
                                mWebView.loadUrl(url);
                            }
                        }
                    }
                }
                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        mWebView.loadUrl(urlStr);
    }

    private void syncCookies(String url) {
        // Any cookie already stored for this URL is read first and written back after cookies are
        // enabled. The token and auth_code cookies are then set on top of it.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            Log.e("Cooklie", cookie);
        }
        // CookieSyncManager must be created before getInstance can be used.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookie != null) {
            cookieManager.setCookie(url, cookie);
        }

        // When logged out, both cookies are written with empty values, so a page does not keep an
        // earlier session's token.
        if (!app.getUserModel().loginStatus) {
            cookieManager.setCookie(url, " token=;");
            cookieManager.setCookie(url, " auth_code=");
        } else {
            cookieManager.setCookie(url, " token=" + app.getUserModel().token + ";");
            cookieManager.setCookie(url, " auth_code=" + app.getUserModel().auth_code);
        }
        CookieSyncManager.getInstance().sync();
    }

    private boolean isAppPage() {
        // Before the first onPageStarted, pageUrl is null and no bridge call is honoured.
        String current = pageUrl;
        if (current == null) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri base = Uri.parse(httpurl);
        // Both the host and the scheme must match, ignoring case. A page on another host, or the
        // same host over http, returns false.
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(base.getHost())
                && base.getScheme().equalsIgnoreCase(page.getScheme());
    }

    @JavascriptInterface
    public void addAndroid(String data) {
        if (!isAppPage()) {
            return;
        }
        if (data != null) {
            if (data.equals("changeMall")) {
                // The bridge thread has no Looper, and a dialog must be built on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showdailog();
                    }
                });
            } else if (data.equals("toNote")) {
                Intent intent = new Intent(this, MyNotificationActivity.class);
                startActivity(intent);
            } else {
                try {
                    JSONObject jsonStr = new JSONObject(data);
                    if (jsonStr.getString("type").equals("workorder")) {
                        Intent intent = new Intent(this, WorkOrderExceptionListActivity.class);
                        intent.putExtra("data", data);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, TaskExceptionListAvtivity.class);
                        intent.putExtra("data", data);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void noLogin() {
        // Request code 1 is the value onActivityResult checks to sync cookies and reload.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("goto", "WebViewActivity");
        startActivityForResult(intent, 1);
    }

    private void showdailog() {
        View view = LayoutInflater.from(this).inflate(R.layout.malls_dialog_layout, null);
        ListView listview = (ListView) view.findViewById(R.id.list_v);
        listview.setBackgroundColor(Color.argb(250, 250, 250, 250));
        // The adapter receives the last picked position and the current mall id along with the
        // mall list.
        MallsDialogAdapter adapter = new MallsDialogAdapter(this, R.layout.item_malls_dialog, areaposition, mallsList, app.getUserModel().mall_id);
        listview.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        TextView tv = new TextView(this);
        tv.setText("请选择要切换的商场");
        tv.setTextSize(22);
        tv.setGravity(Gravity.CENTER);
        tv.setHeight(200);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setBackgroundResource(R.color.blue);
        dialog.setCustomTitle(tv);
        dialog.setCancelable(true);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        //给listview设置点击的监听事件

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MallsModel obj = (MallsModel) parent.getItemAtPosition(position);
                // Stored so the dialog gets this position the next time it opens.
                areaposition = position;
                initActivity(obj);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initActivity(MallsModel obj) {
        // The choice is written to the user model and saved, so it persists beyond this screen.
        // Appending "" makes the id a String whatever the getter returns.
        app.getUserModel().mall_id = obj.getMall_id() + "";
        app.getUserService().saveUser();
        // The unread count and mall count are kept from initActivity; only the mall id changes.
        urlStr = httpurl + obj.getMall_id() + "&noteCount=" + count + "&mallCount=" + mallsList.size();
        // Posting queues the load on the WebView's thread, after the item click returns and the
        // dialog is dismissed.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(urlStr);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (app.getUserModel().loginStatus) {
                    // syncCookies targets urlStr, the last finished page, and the reload lets that
                    // page see the new login cookies.
                    syncCookies(urlStr);
                    mWebView.reload();
                }
            }
        }
    }

    private void goBack() {
        // mWebView is null when the note is shown instead of the page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
            // Back is always consumed here, so it either steps back in the page history or closes
            // the activity. Other keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
                goBack();
                consumed = true;
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null when the report flag kept initActivity from running.
        if (dbMyNotification != null) {
            dbMyNotification.close();
        }
    }
}
