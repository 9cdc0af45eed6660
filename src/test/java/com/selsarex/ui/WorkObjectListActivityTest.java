/*
 * Drives the work-order statistics screen and the paged task lists it opens, through Robolectric
 * against the server the tests call. A statistics screen is built from an intent carrying
 * task_flag and task_status. Tapping one of its rows starts WorkObjectListActivity, whose rows are
 * read with rows and tapped with tapRow. The intent each tap starts is then checked for its target
 * screen and extras. Other tests open a list directly with openTaskList to check paging,
 * pull-to-refresh, a refused session token and a failed reload.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsarex.R;
import com.selsarex.model.GetTaskList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: work-order task statistics (WorkObjectOneActivity) and the paged task lists (WorkObjectListActivity). */
public class WorkObjectListActivityTest extends WorkorderTestBase {

    /**
     * Builds and sets up a statistics screen from the same extras the app gives it; taskStatus
     * chooses the counts shown, 1001 for open tasks and 1002 for finished ones in the tests below.
     */
    private WorkObjectOneActivity statistics(String taskStatus) {
        Intent intent = new Intent(app, WorkObjectOneActivity.class);
        intent.putExtra("task_flag", "1");
        intent.putExtra("task_status", taskStatus);
        return Robolectric.buildActivity(WorkObjectOneActivity.class, intent).setup().get();
    }

    @Test
    public void openCountsLeadToTheTasksOfEachKind() {
        final WorkObjectOneActivity one = statistics("1001");
        // The counts arrive from the server after setup, so the test waits on one of them before
        // comparing any label.
        waitUntil(() -> text(one, R.id.tv_work_cnt3).equals("1"));
        assertEquals(Arrays.asList("待分配", "待执行", "待检核"),
                Arrays.asList(text(one, R.id.tv_work_name1), text(one, R.id.tv_work_name2), text(one, R.id.tv_work_name3)));
        // With the seed data, each of the three kinds holds exactly one open task.
        assertEquals(Arrays.asList("1", "1", "1"),
                Arrays.asList(text(one, R.id.tv_work_cnt1), text(one, R.id.tv_work_cnt2), text(one, R.id.tv_work_cnt3)));

        // Each row opens the list of its kind, and a task there opens the screen of that kind.
        int[] rowIds = {R.id.rl_zx_count, R.id.rl_jh_count, R.id.rl_fp_count};
        // These arrays are indexed together with rowIds: the list opened from row i must show
        // names[i] in state states[i], and tapping its task must start screens[i].
        String[] names = {"消防栓箱门维修", "卫生间灯管更换", "照明线路检查"};
        String[] states = {"待分配", "待执行", "待检核"};
        Class<?>[] screens = {WorkFpCountActivity.class, WorkZxCountActivity.class, WorkJhCountActivity.class};
        for (int i = 0; i < 3; i++) {
            one.findViewById(rowIds[i]).performClick();
            // Each pass clicks the same statistics screen again and follows to the fresh list
            // screen that click started.
            final WorkObjectListActivity listScreen = follow(one, WorkObjectListActivity.class);
            final ListView lv = refreshableList(listScreen, R.id.activity_list);
            waitUntil(() -> rows(lv, R.id.tv_workorder_name).size() == 1);
            assertEquals(names[i], rows(lv, R.id.tv_workorder_name).get(0));
            assertEquals(states[i], rows(lv, R.id.tv_workorder_task_status).get(0));
            // The first data row comes after any header rows, so its item is read at
            // getHeaderViewsCount(); its task_id is compared below with the extra the tap passes
            // on.
            GetTaskList task = (GetTaskList) lv.getItemAtPosition(lv.getHeaderViewsCount());

            tapRow(lv, 0);
            Intent started = shadowOf(listScreen).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(task.getTask_id(), started.getStringExtra("task_id"));
            // The task_status given to the statistics screen travels through the list into the
            // task screen's intent unchanged.
            assertEquals("1001", started.getStringExtra("task_status"));
        }
    }

    @Test
    public void doneCountsShowTheKindsAndTheFinishedTasks() {
        final WorkObjectOneActivity one = statistics("1002");
        // In the finished view the labels name kinds instead of states; waiting on the second lets
        // the reply be drawn first.
        waitUntil(() -> text(one, R.id.tv_work_name2).equals("执行类"));
        assertEquals("分配类", text(one, R.id.tv_work_name1));
        assertEquals("检核类", text(one, R.id.tv_work_name3));
        // For the second kind an image takes the place of the count, which is hidden.
        assertEquals(View.VISIBLE, one.findViewById(R.id.workorder_img2).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.tv_work_cnt2).getVisibility());

        one.findViewById(R.id.rl_jh_count).performClick();
        final WorkObjectListActivity listScreen = follow(one, WorkObjectListActivity.class);
        final ListView lv = refreshableList(listScreen, R.id.activity_list);
        // Two finished tasks are expected; their names are sorted before comparing, so the order
        // the server returns them in does not matter.
        waitUntil(() -> rows(lv, R.id.tv_workorder_name).size() == 2);
        List<String> names = rows(lv, R.id.tv_workorder_name);
        Collections.sort(names);
        assertEquals(Arrays.asList("照明线路检查", "箱门锁扣更换"), names);
        assertEquals(Arrays.asList("张明", "张明"), rows(lv, R.id.staff_name_tv));
        // Only the first row's time line is checked, for its executed-state ending.
        assertTrue(rows(lv, R.id.tv_expectedss_time).get(0).endsWith("已执行"));

        tapRow(lv, 0);
        Intent started = shadowOf(listScreen).getNextStartedActivity();
        // A finished task from this list opens the execute screen, with 1002 carried through as
        // its status.
        assertEquals(WorkZxCountActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1002", started.getStringExtra("task_status"));
    }

    @Test
    public void listLoadsTheNextPageAtTheEndAndStartsAgainOnPull() throws Exception {
        // Eleven new work orders each open an assign task; with the seed's one assign task that
        // makes 12, so page 1 shows 10 rows and page 2 the other 2.
        createWorkorders("消防栓箱门维修", 11, "巡查工单");
        final WorkObjectListActivity listScreen = openTaskList("1002");
        final PullToRefreshListView ptr = (PullToRefreshListView) listScreen.findViewById(R.id.activity_list);
        final ListView lv = ptr.getRefreshableView();
        waitUntil(() -> rows(lv, R.id.tv_workorder_name).size() == 10);

        // Scrolled to the end, the list asks for page 2 and appends it.
        scrollToEnd(ptr);
        waitUntil(() -> rows(lv, R.id.tv_workorder_name).size() == 12);

        // The first task is sent back elsewhere; pulling the list reloads page 1 without it.
        GetTaskList first = (GetTaskList) lv.getItemAtPosition(lv.getHeaderViewsCount());
        // Answering the first assign task with option 0 takes it off this user's assign list,
        // leaving 11 tasks.
        api("task/submitFpWorkorderTaskResult", new JSONObject().put("task_id", first.getTask_id()).put("option", "0")
                .put("remark", "重复工单").put("overdue_time", "").put("execute_id", "").put("is_execute_group", ""));
        pullDown(ptr);
        // After the pull only page 1 is back: 10 rows, none of them the answered task.
        waitWithClock(() -> rows(lv, R.id.tv_workorder_name).size() == 10
                && !rows(lv, R.id.tv_workorder_name).contains(first.getWorkorder_name()));
        scrollToEnd(ptr);
        // Page 2 now holds the one remaining task, 10 + 1 = 11.
        waitUntil(() -> rows(lv, R.id.tv_workorder_name).size() == 11);
        assertFalse(rows(lv, R.id.tv_workorder_name).contains(first.getWorkorder_name()));
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() {
        // A token the server does not accept; the list's first request must end with the screen
        // finishing and LoginActivity started.
        app.getUserModel().token = "expired";
        final WorkObjectListActivity listScreen = openTaskList("1002");
        waitUntil(listScreen::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(listScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReloadingListLaysOutAndAFailedPullStopsSpinning() {
        // A second list screen is built from the intent of the one openTaskList made, keeping its
        // controller so the test can pause and resume it.
        ActivityController<WorkObjectListActivity> screen = Robolectric.buildActivity(WorkObjectListActivity.class,
                openTaskList("1002").getIntent()).setup();
        final PullToRefreshListView ptr = (PullToRefreshListView) screen.get().findViewById(R.id.activity_list);
        final ListView lv = ptr.getRefreshableView();
        // One row is the seed's single assign task for this user.
        waitUntil(() -> rowCount(lv) == 1 && idle());
        // back from a task's screen, the list reloads and is laid out before the reply
        screen.pause().resume();
        moveList(lv);
        waitUntil(() -> rowCount(lv) == 1 && idle());
        // a pull whose request fails, the list laid out while it waits
        server.stop();
        pullDown(ptr);
        untilEmptied(lv);
        moveList(lv);
        waitWithClock(() -> idle());
        // Even after the failed request, the pull indicator must be reset.
        assertFalse(ptr.isRefreshing());
    }
}
