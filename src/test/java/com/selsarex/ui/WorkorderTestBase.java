package com.selsarex.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsarex.AppTestBase;
import com.selsarex.R;
import com.selsarex.utils.UrlApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the work-order tests: the main user signed in, screens opened from the intents
 * the app starts, list rows read and tapped, the date and time pickers answered, and a direct call
 * to the back-end for setting up more data than the seed holds.
 */
public abstract class WorkorderTestBase extends AppTestBase {

    @Before
    public void signInMainUser() {
        signIn();
    }

    /** Opens the screen an intent started by the app names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent started) {
        try {
            Class<T> cls = (Class<T>) Class.forName(started.getComponent().getClassName());
            return Robolectric.buildActivity(cls, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of view id in every data row of the list (header and footer rows left out). */
    protected static List<String> rows(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        if (a == null) {
            return out;
        }
        for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
            out.add(((TextView) a.getView(i, null, lv).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Taps the data row at index (after the list's header rows). */
    protected static void tapRow(ListView lv, int index) {
        int p = index + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, lv.getAdapter().getItemId(p));
    }

    /** Follows from to the details (WorkorderInfoActivity) it opened, once they show the named work order. */
    protected static WorkorderInfoActivity followToDetails(Activity from, String name) {
        final WorkorderInfoActivity info = follow(from, WorkorderInfoActivity.class);
        waitUntil(() -> text(info, R.id.workorder_name).endsWith(name));
        return info;
    }

    /** Scrolls the list to its last row and lets it come to rest, as a fling to the end does. */
    protected static void scrollToEnd(PullToRefreshListView ptr) {
        final ListView lv = ptr.getRefreshableView();
        waitWithClock(() -> {
            lv.scrollListBy(lv.getHeight() / 2);
            return lv.getLastVisiblePosition() == lv.getAdapter().getCount() - 1;
        });
        ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Answers the date dialog, then the time dialog that follows it, with the given moment. */
    protected static void pickDateTime(Calendar c) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Tomorrow at 10:30, the deadline the tests pick. */
    protected static Calendar tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 30);
        return c;
    }

    /**
     * Opens the list of the user's open tasks of one kind (1001 execute, 1002 assign, 1003 check), as
     * WorkObjectOneActivity does.
     */
    protected WorkObjectListActivity openTaskList(String taskType) {
        Intent intent = new Intent(app, WorkObjectListActivity.class);
        intent.putExtra("task_flag", "1");
        intent.putExtra("task_status", "1001");
        intent.putExtra("task_type", taskType);
        return Robolectric.buildActivity(WorkObjectListActivity.class, intent).setup().get();
    }

    /** Opens that list of tasks, taps the task of the named work order and returns the intent it starts. */
    protected Intent openTask(String taskType, String workorderName) {
        WorkObjectListActivity list = openTaskList(taskType);
        final ListView lv = refreshableList(list, R.id.activity_list);
        waitUntil(() -> rows(lv, R.id.tv_workorder_name).contains(workorderName));
        tapRow(lv, rows(lv, R.id.tv_workorder_name).indexOf(workorderName));
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Answers the StaffNameActivity the caller has just started: waits for the rows it lists (checked
     * against shown), taps the named one, confirms, and hands the result back to the caller.
     */
    protected static void chooseStaff(Activity caller, List<String> shown, String name) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        StaffNameActivity staff = open(started.intent);
        final ListView lv = (ListView) staff.findViewById(R.id.staff_listview);
        waitUntil(() -> rows(lv, R.id.tv_store_name).size() == shown.size());
        assertEquals(shown, rows(lv, R.id.tv_store_name));
        tapRow(lv, shown.indexOf(name));
        staff.findViewById(R.id.title_right_bt).performClick();
        assertTrue(staff.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
    }

    /** Calls the back-end directly in the signed-in session (mall_id added); returns the reply's data. */
    protected JSONObject api(String path, JSONObject body) throws Exception {
        body.put("mall_id", app.getUserModel().mall_id);
        return post(path, UrlApi.encrypt(body.toString(), app.getUserModel().secret));
    }

    /** The seed's work order of that name, as getWorkorderList gives it. */
    protected JSONObject workorder(String name) throws Exception {
        JSONArray l = api("workorder/getWorkorderList", new JSONObject().put("workorder_flag", "2")
                .put("workorder_status", "").put("page_size", 100).put("page_no", 1)).getJSONArray("list");
        for (int i = 0; i < l.length(); i++) {
            if (l.getJSONObject(i).getString("workorder_name").equals(name)) {
                return l.getJSONObject(i);
            }
        }
        throw new AssertionError("no work order " + name);
    }

    /** Creates n more work orders from the record of the named work order (each opens an assign task). */
    protected void createWorkorders(String from, int n, String prefix) throws Exception {
        JSONObject w = workorder(from);
        for (int i = 1; i <= n; i++) {
            api("workorder/createWorkorder", new JSONObject().put("workorder_name", prefix + i)
                    .put("expected_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400)).put("remark", "")
                    .put("record_id", w.getString("source_record_id")).put("workorder_type_id", w.getString("workorder_type_id"))
                    .put("execute_id", "").put("is_execute_group", ""));
        }
    }
}
