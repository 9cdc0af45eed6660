/*
 * Tests the main tabs screen reached after sign-in. It covers the home task list with its header
 * of work-order groups, recycled row views in the task adapters, the screen and extras each entry
 * starts, the permission gate on the work-order tab, and a session the server no longer accepts.
 * Rows are made through the adapters' getView, with or without a recycled view, so reuse is
 * checked without scrolling. Started screens are read from Robolectric's shadow of the activity.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.adapter.HomePageOverdueAdapter;
import com.selsarex.adapter.ScreeningResultAdapter;
import com.selsarex.model.GetTaskList;
import com.selsarex.model.HomeTaskList;
import com.selsarex.view.NoSlideListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 main tabs, and the expired session that leads back to login. */
public class MainTabActivityTest extends SignedInBase {

    /** The list of work-order tasks above the tasks (a header of the task list). */
    private static NoSlideListView workorderTasks(MainTabActivity main) {
        ListView list = refreshableList(main, R.id.home_task_list);
        // Headers take the first getHeaderViewsCount adapter positions, and for those positions
        // the list's adapter returns the header view itself.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View header = list.getAdapter().getView(i, null, list);
            if (header instanceof NoSlideListView) {
                return (NoSlideListView) header;
            }
        }
        // An AssertionError makes a missing header report as a test failure.
        throw new AssertionError("no work-order task list");
    }

    @Test
    public void homeListShowsTasksAndWorkorderTasksThatOpenByStatus() {
        final MainTabActivity main = openMainTab();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tab_task)).isChecked());
        final ListView list = refreshableList(main, R.id.home_task_list);
        waitUntil(() -> rowCount(list) > 0);
        // the first task row: an open fire inspection; a finished task shows its finished block
        ListAdapter rows = list.getAdapter();
        // The first task row sits right after the header views.
        View first = rows.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("消防巡检", text(first, R.id.task_home_type));
        assertEquals(View.VISIBLE, first.findViewById(R.id.task_home).getVisibility());
        boolean finishedShown = false;
        int expired = -1, open = -1;
        // Scans only the task rows between headers and footers. It remembers the last expired row
        // (status 1003) and the last open row (status 1001).
        for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++) {
            finishedShown |= rows.getView(i, null, list).findViewById(R.id.finish_task_home).getVisibility() == View.VISIBLE;
            String status = ((HomeTaskList.TaskList.ListBean) rows.getItem(i)).getTask_status();
            expired = status.equals("1003") ? i : expired;
            open = status.equals("1001") ? i : open;
        }
        assertTrue(finishedShown);
        // the row of the expired task (no clock icon), scrolled away and reused for an open task, shows the clock
        View reused = rows.getView(open, rows.getView(expired, null, list), list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.home_item_img).getVisibility());

        // the work-order tasks, grouped by status, each opening the screen of its step
        NoSlideListView workorders = workorderTasks(main);
        String[] titles = {"待分配工单", "待执行工单", "待检核工单"};
        Class<?>[] screens = {WorkFpCountActivity.class, WorkZxCountActivity.class, WorkJhCountActivity.class};
        // Exactly three groups, in the same order as titles and screens.
        assertEquals(3, workorders.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View row = workorders.getAdapter().getView(i, null, workorders);
            assertEquals(titles[i], text(row, R.id.workorder_type));
            assertEquals(View.VISIBLE, row.findViewById(R.id.workorder_type).getVisibility());
            // Passing position and id i fires the list's item click listener the way a tap would.
            workorders.performItemClick(row, i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(next.getStringExtra("task_id").length() > 0);
        }
        assertEquals("公共卫生间.照明检查", text(workorders.getAdapter().getView(1, null, workorders), R.id.tv_workorder_name));
    }

    /** Home-page and screening task rows (adapters no screen sets): a row reused after an expired task's. */
    @Test
    public void aTaskRowReusedAfterAnExpiredOneLosesItsGrayAndDeadline() {
        // The first task is expired and has an overdue time; the second is open with none.
        List<GetTaskList> tasks = Arrays.asList(task("1003", "1700000000"), task("1001", ""));
        for (ArrayAdapter<GetTaskList> a : Arrays.<ArrayAdapter<GetTaskList>>asList(new HomePageOverdueAdapter(app, 0, tasks),
                new ScreeningResultAdapter(app, 0, tasks))) {
            // Row 1 receives row 0's expired view as convertView. Any overdue text, colour or
            // badge left over from row 0 fails the checks below.
            View row = a.getView(1, a.getView(0, null, null), null);
            assertEquals("", text(row, R.id.item_overdue_time));
            // ARGB colours: 0xFF333333 and 0xFF666666 are the text colours expected on an open
            // row.
            assertEquals(0xFF333333, ((TextView) row.findViewById(R.id.itme_type_name)).getCurrentTextColor());
            assertEquals(0xFF666666, ((TextView) row.findViewById(R.id.itme_area_name)).getCurrentTextColor());
            // Checks that the object count badge's background was created from circle_green.
            assertEquals(R.drawable.circle_green, shadowOf(row.findViewById(R.id.item_object_cnt).getBackground()).getCreatedFromResId());
        }
    }

    private static GetTaskList task(String status, String overdueTime) {
        GetTaskList t = new GetTaskList();
        t.setTask_status(status);
        t.setOverdue_time(overdueTime);
        t.setType_name("消防巡检");
        t.setArea_name("一楼");
        return t;
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainTabActivity main = openMainTab();
        // entries and screens are parallel arrays: clicking entry i must start screens[i].
        int[] entries = {R.id.rb_tab_workorder, R.id.rb_tab_report, R.id.entry_new_task, R.id.entry_offline,
                R.id.entry_workorder_open, R.id.entry_workorder_done, R.id.entry_log, R.id.entry_builder,
                R.id.entry_settings, R.id.entry_about};
        Class<?>[] screens = {MyWorkorderActivity.class, WorkStatementWebActivity.class, NewTaskActivity.class,
                OfflineDownloadTaskActivity.class, WorkObjectOneActivity.class, WorkObjectOneActivity.class,
                MyLogActivity.class, BuilderAccessActivity.class, SettingsActivity.class, AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(screens[i].getSimpleName(), next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Both work-order entries open the same screen with task_flag 1. Only task_status
            // differs: 1001 for the open entry, 1002 for the done one.
            if (entries[i] == R.id.entry_workorder_open || entries[i] == R.id.entry_workorder_done) {
                assertEquals("1", next.getStringExtra("task_flag"));
                assertEquals(entries[i] == R.id.entry_workorder_open ? "1001" : "1002", next.getStringExtra("task_status"));
            }
        }
    }

    @Test
    public void theWorkorderTabNeedsThePermission() {
        LoginActivity login = signIn();
        draw(login, GESTURE);
        // The intent that would open the main tabs is kept and used twice, once under each
        // permission setting.
        Intent toMain = shadowOf(login).getNextStartedActivity();
        // a staff member without the work-order permission, whose default page is 工单
        app.getUserModel().workorder = false;
        app.getUserModel().changeHome = 1;
        // Without the permission the tab is hidden, and the default page is not opened either.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, toMain).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.rb_tab_workorder).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());

        app.getUserModel().workorder = true;
        // With the permission and changeHome 1, building the screen starts MyWorkorderActivity
        // straight away.
        main = Robolectric.buildActivity(MainTabActivity.class, toMain).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_tab_workorder).getVisibility());
        assertEquals(MyWorkorderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionLeadsToLogin() {
        final MainTabActivity main = openMainTab();
        final ListView list = refreshableList(main, R.id.home_task_list);
        waitUntil(() -> rowCount(list) > 0);
        // the server no longer knows the session
        app.getUserModel().token = "expired";
        // The log screen makes its request with the rejected token. That finishes the log screen
        // and starts login.
        main.findViewById(R.id.entry_log).performClick();
        final MyLogActivity log = follow(main, MyLogActivity.class);
        waitUntil(log::isFinishing);
        follow(log, LoginActivity.class);
    }
}
