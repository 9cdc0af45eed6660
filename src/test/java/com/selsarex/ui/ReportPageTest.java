package com.selsarex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.selsarex.R;
import com.selsarex.model.TaskExceptionModel;
import com.selsarex.utils.JsonEncrypt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J30 the report page (WorkStatementWebActivity), J31 its exception items (TaskExceptionListAvtivity) and J32 its
 * exception work orders (WorkOrderExceptionListActivity). The WebView runs no script here: the tests load the page the
 * WebView was given from the back-end and call the bridge object as the page's links would.
 */
public class ReportPageTest extends WorkorderTestBase {
    private static final String PAGE = "https://member.mall-task.example/mallTask/task/getRealTimeUnusualItemStatistics";

    /** The report screen of the test: it is stopped afterwards, as when the user leaves it. */
    private ActivityController<WorkStatementWebActivity> screen;

    /**
     * The report screen sets a process-wide StrictMode policy that ends the JVM when a leaked SQLite object is
     * finalized: earlier tests' leftovers are finalized before it, and the policy is lifted after the test.
     */
    @Before
    public void finalizeEarlierTests() {
        System.gc();
        System.runFinalization();
    }

    @After
    public void leaveReport() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /** Signs in and opens the 报表 tab from the main screen. */
    private WorkStatementWebActivity openReport() {
        screen = openFromHome(R.id.rb_tab_report, WorkStatementWebActivity.class);
        return screen.get();
    }

    private static WebView web(WorkStatementWebActivity report) {
        return (WebView) report.findViewById(R.id.web);
    }

    /** What the WebView tells its client when a page loads. */
    private static void pageLoaded(WebView web, String url) {
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    /** The page calls window.android.addAndroid on the WebView's bridge thread. */
    private static void bridge(WebView web, String data) throws Exception {
        Object android = shadowOf(web).getJavascriptInterface("android");
        Thread t = new Thread(() -> ((WorkStatementWebActivity) android).addAndroid(data));
        t.start();
        t.join();
    }

    /** The page's HTML, fetched from the back-end as the WebView would fetch the URL it was given. */
    private static String fetch(String url) throws Exception {
        URL u = new URL(System.getProperty("selsarex.api") + new URL(url).getFile());
        try (InputStream in = u.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void reportPageLoadsTheMallAndItsBridgeSwitchesMallAndOpensNotes() throws Exception {
        push(7, "{\"title\":\"新工单\",\"content\":\"请处理\",\"type\":\"workorder\"}");
        WorkStatementWebActivity report = openReport();
        WebView web = web(report);
        assertEquals(View.GONE, report.findViewById(R.id.note_taskmanahe).getVisibility());
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(PAGE + "?mall_id=1&noteCount=1&mallCount=2", url);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        pageLoaded(web, url);

        bridge(web, "toNote");
        assertEquals(MyNotificationActivity.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        bridge(web, "changeMall");
        AlertDialog dialog = waitForAlertDialog();
        ListView malls = (ListView) dialog.findViewById(R.id.list_v);
        assertEquals(2, malls.getAdapter().getCount());
        shadowOf(malls).performItemClick(1);
        waitUntil(() -> !dialog.isShowing() && shadowOf(web).getLastLoadedUrl().startsWith(PAGE));
        String other = app.getUserModel().mall_id;
        assertNotEquals("1", other);
        assertEquals(PAGE + "?mall_id=" + other + "&noteCount=1&mallCount=2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bridgeAnswersOnlyTheReportPage() throws Exception {
        WorkStatementWebActivity report = openReport();
        WebView web = web(report);
        bridge(web, "toNote");
        assertNull(shadowOf(report).getNextStartedActivity());
        pageLoaded(web, "https://elsewhere.example/mallTask/task/getRealTimeUnusualItemStatistics");
        bridge(web, "toNote");
        assertNull(shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void thePagesLoginLinkSignsInAndReloadsWithTheUsersCookies() {
        WorkStatementWebActivity report = openReport();
        WebView web = web(report);
        String url = shadowOf(web).getLastLoadedUrl();
        pageLoaded(web, url);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "login:false"));
        ShadowActivity.IntentForResult ask = shadowOf(report).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, ask.intent).setup().get();
        submitAccount(login);
        waitUntil(login::isFinishing);

        shadowOf(report).receiveResult(ask.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("token=" + app.getUserModel().token));
        assertTrue(cookies, cookies.contains("auth_code=" + app.getUserModel().auth_code));
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void withoutReportPermissionTheNoteShowsAndBackCloses() {
        app.getUserModel().report = false;
        screen = Robolectric.buildActivity(WorkStatementWebActivity.class).setup();
        WorkStatementWebActivity report = screen.get();
        assertEquals(View.VISIBLE, report.findViewById(R.id.note_taskmanahe).getVisibility());
        assertNull(shadowOf(web(report)).getLastLoadedUrl());
        report.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(report.isFinishing());
    }

    /**
     * Taps the first area's count of the given kind ("item" or "workorder") on the report page: returns the screen it
     * opens (built), once it lists as many rows as the page's count (read from the page the WebView was given; a page
     * of 10 at most) under the area's name and that title.
     */
    private Activity tapFirstCount(String type, String title) throws Exception {
        WorkStatementWebActivity report = openReport();
        WebView web = web(report);
        String url = shadowOf(web).getLastLoadedUrl();
        pageLoaded(web, url);
        String html = fetch(url);
        Matcher day = Pattern.compile("start_time:'(\\d+)'").matcher(html);
        Matcher link = Pattern.compile("go\\('" + type + "','(\\d+)','([^']*)'\\)\">(\\d+)<").matcher(html);
        assertTrue(day.find() && link.find());
        JSONObject data = new JSONObject().put("type", type).put("area_id", link.group(1)).put("area_name", link.group(2))
                .put("start_time", day.group(1)).put("end_time", day.group(1));
        bridge(web, data.toString());
        Intent started = shadowOf(report).getNextStartedActivity();
        assertEquals(data.toString(), started.getStringExtra("data"));
        Class<? extends Activity> kind = type.equals("workorder") ? WorkOrderExceptionListActivity.class : TaskExceptionListAvtivity.class;
        assertEquals(kind.getName(), started.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(kind, started).setup().get();
        int count = Integer.parseInt(link.group(3));
        assertTrue(count > 0);
        ListView rows = refreshableList(list, R.id.activity_list);
        waitUntil(() -> rowCount(rows) == Math.min(count, 10));
        assertEquals(link.group(2) + title, text(list, R.id.title_name));
        return list;
    }

    @Test
    public void itemCountOpensTheAreasExceptionItems() throws Exception {
        TaskExceptionListAvtivity list = (TaskExceptionListAvtivity) tapFirstCount("item", "异常项列表");
        ListView rows = refreshableList(list, R.id.activity_list);

        int first = rows.getHeaderViewsCount();
        View row = rows.getAdapter().getView(first, null, rows);
        // newest first: the finished cleaning task's lighting item comes after the fire task's cabinet item
        assertEquals("照明检查", text(row, R.id.itme_task_name_tv));
        shadowOf(rows).performItemClick(first);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MyLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("taskId").length() > 0);
    }

    @Test
    public void aPullThatFindsNoExceptionItemsLeftEmptiesTheListAndEnds() throws Exception {
        TaskExceptionListAvtivity list = (TaskExceptionListAvtivity) tapFirstCount("item", "异常项列表");
        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.activity_list);
        ListView rows = ptr.getRefreshableView();
        // every listed item is answered 正常 again
        for (int i = 0; i < rowCount(rows); i++) {
            TaskExceptionModel.ListBean r = (TaskExceptionModel.ListBean) rows.getAdapter().getItem(rows.getHeaderViewsCount() + i);
            post("task/submitTaskItem", JsonEncrypt.submitTaskObject(r.getTask_id(), r.getObject_id(), r.getItem_id(), r.getType_id(),
                    "1002", "1001", "", "", "", "", "", String.valueOf(System.currentTimeMillis() / 1000), app));
        }
        pullDown(ptr);
        waitWithClock(() -> idle() && rowCount(rows) == 0 && !ptr.isRefreshing());
    }

    @Test
    public void workorderCountOpensTheAreasOpenWorkordersPageByPage() throws Exception {
        // the first area (一楼) has 3 open work orders of the seed and these 11
        createWorkorders("消防栓箱门维修", 11, "巡查工单");
        WorkOrderExceptionListActivity list = (WorkOrderExceptionListActivity) tapFirstCount("workorder", "列表");
        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.activity_list);
        ListView rows = ptr.getRefreshableView();

        // at the end, page 2 comes in below the rows on screen
        scrollToEnd(ptr);
        waitUntil(() -> rowCount(rows) == 14 && idle());
        assertTrue(rows.getFirstVisiblePosition() > 0);
        // a pull starts again from page 1
        pullDown(ptr);
        waitWithClock(() -> rowCount(rows) == 10 && idle());

        shadowOf(rows).performItemClick(rows.getHeaderViewsCount());
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(WorkorderInfoActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(info.getStringExtra("workorder_id").length() > 0);
    }

    @Test
    public void theExceptionWorkordersLayOutWhileAFailedPullIsPendingAndStopSpinning() throws Exception {
        WorkOrderExceptionListActivity list = (WorkOrderExceptionListActivity) tapFirstCount("workorder", "列表");
        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.activity_list);
        ListView rows = ptr.getRefreshableView();
        server.stop();
        pullDown(ptr);
        untilEmptied(rows);
        moveList(rows);
        waitWithClock(() -> idle());
        assertFalse(ptr.isRefreshing());
    }

    @Test
    public void aPullOverADayWithoutWorkordersStopsSpinning() {
        String day = "{\"type\":\"workorder\",\"area_id\":\"\",\"area_name\":\"一楼\",\"start_time\":\"86400\",\"end_time\":\"86400\"}";
        WorkOrderExceptionListActivity list = Robolectric.buildActivity(WorkOrderExceptionListActivity.class,
                new Intent(app, WorkOrderExceptionListActivity.class).putExtra("data", day)).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.activity_list);
        waitUntil(() -> idle());
        pullFromTop(ptr);
        assertTrue(ptr.isRefreshing());
        waitWithClock(() -> !ptr.isRefreshing() && idle());
    }
}
