/*
 * Robolectric tests drive the log list, the log detail and the screening screens against a server
 * that the tests can post to and stop. The helpers chain: openLog goes from home to MyLogActivity
 * and waits for its first page, openRow taps one of its rows into MyLogDetailActivity, openObject
 * walks the home task list into TaskObjectActivity, and openScreening leads from the log screen to
 * ScreeningActivity. Without extra setup the log list shows two rows. The paging tests first call
 * signIn and tenMoreFinishedTasks to add ten logged tasks. Most steps wait for a row count or a
 * text together with idle(), so each assertion sees the screen after it has handled its reply.
 */
package com.selsarex.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsarex.AppTestBase;
import com.selsarex.R;
import com.selsarex.model.GetTaskObjectListItemModel;
import com.selsarex.model.HomeTaskList;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.view.NoSlideListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27 my logs, J28 log detail, J29 screening. */
public class MyLogTest extends OfflineLogTestBase {

    /**
     * Controller of the log screen opened by the latest openLog, so a test can pause and resume
     * that screen. It is null until openLog runs.
     */
    private ActivityController<MyLogActivity> logScreen;

    /** Rows of a pull-to-refresh list, its header and footer not counted. */
    private static int rows(Activity a, int id) {
        return rowCount(refreshableList(a, id));
    }

    /** Ten more one-item 消防巡检 tasks of the user, each created and answered (so finished and logged). */
    private void tenMoreFinishedTasks() throws Exception {
        // If no type has that name, type stays empty and is still sent in the requests below.
        String type = "";
        JSONArray types = post("taskType/getTaskTypeList", JsonEncrypt.getTaskTypeList(app)).getJSONArray("types");
        // Every type is scanned, so if several share the name, the id of the last one is kept.
        for (int i = 0; i < types.length(); i++) {
            if (types.getJSONObject(i).getString("name").equals("消防巡检")) {
                type = types.getJSONObject(i).getString("id");
            }
        }
        // Only the first object and the first item of the type are used, so all ten tasks share
        // them. A reply without objects or items makes getJSONObject(0) throw JSONException.
        JSONObject slots = post("taskType/getTaskObjectAndItemList", JsonEncrypt.getTaskObjectAndItemList("", type, app));
        String object = slots.getJSONArray("objects").getJSONObject(0).getString("id");
        String item = slots.getJSONArray("items").getJSONObject(0).getString("id");
        for (int i = 0; i < 10; i++) {
            // Each pass creates a new task, and the task_id from that reply is the task the submit
            // answers.
            String task = post("task/createTask", JsonEncrypt.createTask("", type, object, item, "", app)).getString("task_id");
            // Answers the item with "1001" for both codes and a timestamp in whole seconds; for
            // example, 12345 ms divided by 1000 gives "12".
            post("task/submitTaskItem", JsonEncrypt.submitTaskObject(task, object, item, type, "1001", "1001", "", "", "", "", "",
                    String.valueOf(System.currentTimeMillis() / 1000), app));
        }
    }

    /**
     * Drags the list up by a finger until its last row shows, and once more, quicker than a reply comes
     * (no reply is handled in between), as a user scrolls to the bottom.
     */
    private static void scrollToEnd(Activity a, int id) {
        ListView l = refreshableList(a, id);
        // Adapter positions include header and footer views. With 12 adapter entries, dragging
        // stops once position 11 is visible. The bound of ten drags ends the loop if the end is
        // never reached.
        for (int n = 0; n < 10 && l.getLastVisiblePosition() < l.getAdapter().getCount() - 1; n++) {
            dragUp(l);
        }
        // This drag comes with the last row already in view. The paging tests rely on it to bring
        // in the next page.
        dragUp(l);
    }

    /** Home → 日志, once its first page is shown. */
    private MyLogActivity openLog() {
        // Kept in logScreen so later steps can drive this screen's lifecycle.
        logScreen = openFromHome(R.id.entry_log, MyLogActivity.class);
        final MyLogActivity log = logScreen.get();
        // The wait needs at least one row, so a log list that stays empty never satisfies it.
        waitUntil(() -> rows(log, R.id.log_activity_list) > 0 && idle());
        return log;
    }

    /** Taps log row index (0 = the first row under the list's header) and opens its detail. */
    private static MyLogDetailActivity openRow(MyLogActivity log, int index) {
        ListView l = refreshableList(log, R.id.log_activity_list);
        // Header views come first in adapter positions, so with one header, index 0 becomes
        // position 1.
        int position = index + l.getHeaderViewsCount();
        // Builds a fresh row view from the adapter for the click and passes the position as both
        // the position and the id.
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
        final MyLogDetailActivity detail = follow(log, MyLogDetailActivity.class);
        // The detail counts as loaded once its remark view exists and nothing is pending.
        waitUntil(() -> detail.findViewById(R.id.txt_remark) != null && idle());
        return detail;
    }

    @Test
    public void logListShowsMyTasksWithTheUnreadBadgeAndRefreshes() {
        // The base data gives two logs, and before any push the message badge is hidden.
        MyLogActivity log = openLog();
        assertEquals(View.GONE, log.findViewById(R.id.title_home_message).getVisibility());
        assertEquals(2, rows(log, R.id.log_activity_list));
        String shown = texts(log.findViewById(R.id.log_activity_list));
        // Checks the order: the 卫生检查 log comes above the 消防巡检 log in the list's text.
        assertTrue(shown.indexOf("卫生检查") < shown.indexOf("消防巡检"));

        String note = "{\"title\":\"工单提醒\",\"content\":\"您有新的工单\",\"type\":\"1\",\"mall_id\":\"1\"}";
        // Two pushes with the same payload make two unread messages, so the badge should read "2".
        push(1, note);
        push(2, note);
        // The badge is read again on resume, so pausing and resuming shows the new count without
        // leaving the screen.
        logScreen.pause().resume();
        TextView badge = (TextView) log.findViewById(R.id.title_home_message);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        final PullToRefreshListView ptr = (PullToRefreshListView) log.findViewById(R.id.log_activity_list);
        pullDown(ptr);
        // Checked right after the pull, before any reply is handled; after the reply, the row
        // count is still two.
        assertTrue(ptr.isRefreshing());
        waitUntil(() -> !ptr.isRefreshing() && idle());
        assertEquals(2, rows(log, R.id.log_activity_list));

        MyLogDetailActivity detail = openRow(log, 0);
        // Opened from the log list, the detail hides the title's right button, which is the redo
        // button when the detail is opened from an item (see itemLogDetailRedoes…).
        assertEquals(View.GONE, detail.findViewById(R.id.title_right_bt).getVisibility());
    }

    @Test
    public void logListLoadsTheNextPageAtTheBottom() throws Exception {
        signIn();
        tenMoreFinishedTasks();
        final MyLogActivity log = openLog();
        // The first page shows ten of the twelve logs (two existing plus ten new). Scrolling to
        // the end brings in the other two.
        assertEquals(10, rows(log, R.id.log_activity_list));
        scrollToEnd(log, R.id.log_activity_list);
        waitUntil(() -> rows(log, R.id.log_activity_list) == 12 && idle());
    }

    @Test
    public void anExpiredLoginSendsTheLogScreenToLogin() {
        final MyLogActivity log = openLog();
        // With this token the next request fails as a stale login, so the screen finishes and
        // starts LoginActivity.
        app.getUserModel().token = "expired";
        pullDown((PullToRefreshListView) log.findViewById(R.id.log_activity_list));
        waitUntil(log::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logDetailShowsTheRecordsWithImagesLabelsCommentsAndLikes() {
        // Row 1 is the 消防巡检 log, which sorts below 卫生检查 in the list.
        MyLogDetailActivity detail = openRow(openLog(), 1);
        String shown = texts(detail.getWindow().getDecorView());
        assertEquals("消防巡检", text(detail, R.id.title_name));
        assertTrue(shown.contains("张明完成了任务"));
        assertTrue(shown.contains("张明重做了任务"));
        assertTrue(shown.contains("备注：箱门破损，需要更换"));
        assertTrue(shown.contains("请尽快安排维修"));
        assertTrue(shown.contains("张明 回复 李强"));
        StringBuilder likes = new StringBuilder();
        // Joins the text of every shown like list. Before this test likes anything, only 李强 has
        // liked.
        for (View v : shown(detail, R.id.txt_like_list)) {
            likes.append(((TextView) v).getText());
        }
        assertEquals("李强", likes.toString());
        assertEquals(1, shown(detail, R.id.iv_image1).size());
        // The first shown label block of the records carries the 破损 label.
        assertTrue(texts(shown(detail, R.id.detail_fl_exts).get(0)).contains("破损"));
        assertEquals(1, shown(detail, R.id.new_workorder).size());
    }

    @Test
    public void likeCommentAndReplyReachTheServer() {
        final MyLogDetailActivity detail = openRow(openLog(), 1);
        // Index 1 is the action button of the second record shown.
        shown(detail, R.id.iv_remark_action).get(1).performClick();
        View actions = popupWith(R.id.layout_action_like);
        // The current user has not liked this record yet, so the popup offers 赞.
        assertEquals("赞", text(actions, R.id.txt_like));
        actions.findViewById(R.id.layout_action_like).performClick();
        // The two names may come in either order. (?s) lets . cross the line breaks between the
        // joined texts.
        waitUntil(() -> idle() && texts(detail.getWindow().getDecorView()).matches("(?s).*(李强,张明|张明,李强).*"));
        // Each record's own like label, whichever row was bound before it.
        ListView records = (ListView) detail.findViewById(R.id.listview_detail);
        // Record 1 was just liked, so its label offers 取消赞, while record 0 still offers 赞.
        assertEquals("取消赞", text(records.getAdapter().getView(1, null, records), R.id.txt_like));
        assertEquals("赞", text(records.getAdapter().getView(0, null, records), R.id.txt_like));

        shown(detail, R.id.iv_remark_action).get(1).performClick();
        actions = popupWith(R.id.layout_action_like);
        // The popup now reflects the like and offers 取消赞; the comment action is taken from the
        // same popup.
        assertEquals("取消赞", text(actions, R.id.txt_like));
        actions.findViewById(R.id.layout_action_comment).performClick();
        View pop = popupWith(R.id.edit_content);
        ((EditText) pop.findViewById(R.id.edit_content)).setText("收到");
        pop.findViewById(R.id.txt_submit).performClick();
        waitUntil(() -> idle() && texts(detail.getWindow().getDecorView()).contains("收到"));

        // Looks for 李强's comment by its text and taps it to reply. break stops at the first match.
        for (View c : shown(detail, R.id.action_comment_ly)) {
            if (texts(c).contains("请尽快安排维修")) {
                c.performClick();
                break;
            }
        }
        pop = popupWith(R.id.edit_content);
        EditText reply = (EditText) pop.findViewById(R.id.edit_content);
        // A reply input shows the author of the comment being answered in its hint.
        assertEquals("回复：李强", reply.getHint().toString());
        reply.setText("马上处理");
        pop.findViewById(R.id.txt_submit).performClick();
        waitUntil(() -> idle() && texts(detail.getWindow().getDecorView()).contains("马上处理"));
        String shown = texts(detail.getWindow().getDecorView());
        // lastIndexOf is greater than indexOf only if "张明 回复 李强" now appears twice: the reply
        // already there and the new one.
        assertTrue(shown.lastIndexOf("张明 回复 李强") > shown.indexOf("张明 回复 李强"));
    }

    /** Home → the task whose object matches → 任务项 (TaskObjectActivity), once its items are shown. */
    private TaskObjectActivity openObject(Predicate<HomeTaskList.TaskList.ListBean.ObjectList> which) {
        // Waits for the home list to load, then checks each non-header row's objects against
        // which.
        final MainTabActivity main = home();
        final ListView home = refreshableList(main, R.id.home_task_list);
        waitUntil(() -> rows(main, R.id.home_task_list) > 0 && idle());
        for (int i = home.getHeaderViewsCount(); i < home.getAdapter().getCount(); i++) {
            HomeTaskList.TaskList.ListBean task = (HomeTaskList.TaskList.ListBean) home.getAdapter().getItem(i);
            for (HomeTaskList.TaskList.ListBean.ObjectList o : task.getObject_list()) {
                if (which.test(o)) {
                    // Scrolls to the matching row and runs the main looper so that row's nested
                    // object lists are laid out and shown.
                    home.setSelection(i);
                    ShadowLooper.idleMainLooper();
                    for (View v : shown(main, R.id.listview_task)) {
                        NoSlideListView objects = (NoSlideListView) v;
                        for (int k = 0; k < objects.getAdapter().getCount(); k++) {
                            // Compares by identity, so only the object list of the row just
                            // matched can be tapped, even if another row holds an equal object.
                            if (objects.getAdapter().getItem(k) == o) {
                                // The click passes a null view with the position as the id.
                                objects.performItemClick(null, k, k);
                                final TaskObjectActivity items = follow(main, TaskObjectActivity.class);
                                // TaskObjectActivity counts as loaded once at least one item
                                // button is shown.
                                waitUntil(() -> !shown(items, R.id.objcet_txt_abnormal).isEmpty() && idle());
                                return items;
                            }
                        }
                    }
                }
            }
        }
        // Reached when no object on any row satisfies which; it fails the test.
        throw new AssertionError("no such object on the home list");
    }

    @Test
    public void itemLogDetailRedoesAndOpensTheNewWorkOrderList() {
        // Picks the 1号消防栓 object that has two finished items.
        TaskObjectActivity items = openObject(o -> o.getObject_name().equals("1号消防栓") && o.getFinished_item_cnt() == 2);
        for (View b : shown(items, R.id.objcet_txt_abnormal)) {
            // Each item button carries its item model as its tag. Every button whose item is 外观检查
            // is tapped.
            if (((GetTaskObjectListItemModel) b.getTag()).getItem_name().equals("外观检查")) {
                b.performClick();
            }
        }
        final MyLogDetailActivity detail = follow(items, MyLogDetailActivity.class);
        waitUntil(() -> !shown(detail, R.id.new_workorder).isEmpty() && idle());
        assertEquals("外观检查", text(detail, R.id.title_name));

        // Opened from an item, the detail shows the redo button in its title.
        assertTrue(detail.findViewById(R.id.title_right_bt).isShown());
        titleRight(detail);
        // Redo starts TaskActivity for a result. Its extras mark the caller and carry the item
        // type "1002" and the task, item and object ids.
        Intent redo = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(TaskActivity.class.getName(), redo.getComponent().getClassName());
        assertEquals("MyLogDetailActivity", redo.getStringExtra("is_Detail"));
        assertEquals("1002", redo.getStringExtra("item_typ"));
        assertFalse(redo.getStringExtra("task_id").isEmpty());
        assertFalse(redo.getStringExtra("Item_id").isEmpty());
        assertFalse(redo.getStringExtra("object_id").isEmpty());

        shown(detail, R.id.new_workorder).get(0).performClick();
        Intent orders = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewWorkorderListActivity.class.getName(), orders.getComponent().getClassName());
        // The work-order list gets the same item id that redo used, plus the record id.
        assertEquals(redo.getStringExtra("Item_id"), orders.getStringExtra("item_id"));
        assertFalse(orders.getStringExtra("record_id").isEmpty());
    }

    @Test
    public void aReloadOfTheItemLogThatFailsLeavesNoRedo() throws Exception {
        TaskObjectActivity items = openObject(o -> o.getObject_name().equals("1号消防栓") && o.getFinished_item_cnt() == 2);
        for (View b : shown(items, R.id.objcet_txt_abnormal)) {
            if (((GetTaskObjectListItemModel) b.getTag()).getItem_name().equals("外观检查")) {
                b.performClick();
            }
        }
        // Keeps the controller, not just the activity, so the test can pause and resume the detail
        // later.
        ActivityController<MyLogDetailActivity> screen = followController(items, MyLogDetailActivity.class);
        final MyLogDetailActivity detail = screen.get();
        waitUntil(() -> !shown(detail, R.id.new_workorder).isEmpty() && idle());
        assertTrue(detail.findViewById(R.id.title_right_bt).isShown());

        // back on the screen while the network is down: the reload fails, redo (which needs the detail) is gone
        server.stop();
        // Resuming reloads the detail. With the server stopped the reload fails, and the redo
        // button is hidden.
        screen.pause().resume();
        waitUntil(AppTestBase::idle);
        assertFalse(detail.findViewById(R.id.title_right_bt).isShown());
    }

    // ---- screening ----

    private ScreeningActivity openScreening() {
        MyLogActivity log = openLog();
        // The screening button of the log screen leads to ScreeningActivity.
        log.findViewById(R.id.iv_home_screening_btn).performClick();
        return follow(log, ScreeningActivity.class);
    }

    /** Picks yesterday as the start date in the date dialog. */
    private static void startYesterday(ScreeningActivity screening) {
        screening.findViewById(R.id.start_time).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Yesterday is today minus one day; Calendar rolls the month and year back when needed.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar.MONTH is zero-based, and so is the month updateDate takes, so it is passed
        // unchanged.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // %tF gives year-month-day with the month and day padded to two digits; for example, month
        // index 2 shows as "03".
        assertEquals(String.format("%tF", c), text(screening, R.id.start_time));
    }

    /** 确定: the result list, once its first reply is in. */
    private static ScreeningResultListActivity results(ScreeningActivity screening) {
        // The save button opens the result list; the wait lets its first reply be handled.
        screening.findViewById(R.id.screeing_save_ivbtn).performClick();
        ScreeningResultListActivity result = follow(screening, ScreeningResultListActivity.class);
        waitUntil(AppTestBase::idle);
        return result;
    }

    @Test
    public void screeningByTypeOrderAndDateOpensEachRowsScreen() {
        final ScreeningActivity screening = openScreening();
        startYesterday(screening);
        screening.findViewById(R.id.rl_task_type).performClick();
        // The type choices load first, so the test waits until their dialog is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && idle());
        pick("卫生检查");
        assertEquals("卫生检查", text(screening, R.id.txt_task_type_name));
        screening.findViewById(R.id.rl_sequence_type).performClick();
        pick("倒序");

        ScreeningResultListActivity result = results(screening);
        // Screening by 卫生检查 from yesterday in reverse order gives four rows.
        assertEquals(4, rows(result, R.id.activity_list));
        ListView l = refreshableList(result, R.id.activity_list);
        int first = l.getHeaderViewsCount();
        l.performItemClick(null, first, first);
        // The first row opens WorkZxCountActivity for a result, with status "1002" and a task id.
        Intent zx = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(WorkZxCountActivity.class.getName(), zx.getComponent().getClassName());
        assertEquals("1002", zx.getStringExtra("task_status"));
        assertFalse(zx.getStringExtra("task_id").isEmpty());
        l.performItemClick(null, first + 1, first + 1);
        // The second row opens WorkFpCountActivity instead.
        assertEquals(WorkFpCountActivity.class.getName(),
                shadowOf(result).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // the inspection task's row opens its log
        l.performItemClick(null, first + 3, first + 3);
        // Robolectric only records the started intent, so the detail screen is built from it here.
        final MyLogDetailActivity detail = Robolectric.buildActivity(MyLogDetailActivity.class,
                shadowOf(result).getNextStartedActivityForResult().intent).setup().get();
        waitUntil(() -> idle() && text(detail, R.id.title_name).equals("卫生检查"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("完成了任务"));
    }

    @Test
    public void screeningResultsArePaged() throws Exception {
        signIn();
        tenMoreFinishedTasks();
        ScreeningActivity screening = openScreening();
        startYesterday(screening);
        final ScreeningResultListActivity result = results(screening);
        // The first result page holds ten rows. The first scroll to the end brings the total to
        // 17.
        assertEquals(10, rows(result, R.id.activity_list));
        scrollToEnd(result, R.id.activity_list);
        waitUntil(() -> rows(result, R.id.activity_list) == 17 && idle());
        // A further scroll to the end adds nothing, so the count stays 17.
        scrollToEnd(result, R.id.activity_list);
        waitUntil(AppTestBase::idle);
        assertEquals(17, rows(result, R.id.activity_list));
    }

    /** 选择人员 (StaffNameActivity) from the screening: taps the row of name, 确定, and hands the result back. */
    private void chooseStaff(ScreeningActivity screening, String name, int taps) {
        screening.findViewById(R.id.rl_set_name).performClick();
        // The intent ScreeningActivity started for a result. The staff screen is built from it and
        // its result is handed back to it.
        Intent ask = shadowOf(screening).getNextStartedActivityForResult().intent;
        final StaffNameActivity staff = Robolectric.buildActivity(StaffNameActivity.class, ask).setup().get();
        final ListView l = (ListView) staff.findViewById(R.id.staff_listview);
        // Waits until the staff list has loaded.
        waitUntil(() -> l.getAdapter().getCount() > 0 && idle());
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (name.equals(((com.selsarex.model.StaffsModel) l.getAdapter().getItem(i)).getStaff_name())) {
                // One tap selects the name and a second tap clears it, as the evaluation test
                // shows.
                for (int t = 0; t < taps; t++) {
                    l.performItemClick(null, i, i);
                }
            }
        }
        // The title's right button confirms the choice.
        titleRight(staff);
        // Delivers StaffNameActivity's result code and intent to the screening, as the system
        // would on return.
        shadowOf(screening).receiveResult(ask, shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
    }

    @Test
    public void screeningByStaffAndEvaluation() {
        ScreeningActivity screening = openScreening();
        startYesterday(screening);
        // Ticks the screening_cb2 check box, which stays set for both searches below.
        screening.findViewById(R.id.screening_cb2).performClick();

        chooseStaff(screening, "王伟", 1);
        assertEquals("王伟", text(screening, R.id.staff_name));
        // With 王伟 chosen, the screening finds no rows.
        assertEquals(0, rows(results(screening), R.id.activity_list));

        chooseStaff(screening, "王伟", 2);
        // Tapping 王伟 twice leaves no one chosen, and the same screening then finds one 卫生检查 row.
        assertEquals("", text(screening, R.id.staff_name));
        ScreeningResultListActivity result = results(screening);
        assertEquals(1, rows(result, R.id.activity_list));
        assertTrue(texts(result.findViewById(R.id.activity_list)).contains("卫生检查"));
    }

    @Test
    public void theDatePickerFiltersTheLogsAndAFailedPullStopsSpinning() {
        final MyLogActivity log = openLog();
        // This button opens a date picker that filters the log list by date.
        log.findViewById(R.id.log_down_btn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tomorrow has no logs, so the list empties, and the date label shows the picked day as
        // yyyy-MM-dd.
        waitUntil(() -> rows(log, R.id.log_activity_list) == 0 && idle());
        assertEquals(DateFormat.format("yyyy-MM-dd", tomorrow).toString(), text(log, R.id.my_log_time_tv));
        log.findViewById(R.id.my_log_time_tv).performClick();
        // Tapping the date label opens a new date picker, not the one used before.
        assertTrue(ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // With the server stopped the pull fails, and the test checks that the refresh spinner
        // still stops.
        server.stop();
        final PullToRefreshListView ptr = (PullToRefreshListView) log.findViewById(R.id.log_activity_list);
        pullDown(ptr);
        assertTrue(ptr.isRefreshing());
        waitWithClock(() -> !ptr.isRefreshing() && idle());
    }
}
