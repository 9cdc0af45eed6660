/*
 * Checks the assign task of a work order. A test either picks an executor through the staff
 * picker, sets a deadline and assigns, or sends the task back with a remark. It then verifies the
 * outcome through the execute task this creates, or by reopening the same task read-only. The last
 * two tests cover a task already answered on the server and a task that failed to load.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selsarex.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J20: assigning a work order (WorkFpCountActivity), with the executor chosen in StaffNameActivity (J26). */
public class WorkFpCountActivityTest extends WorkorderTestBase {

    private WorkFpCountActivity openAssign() {
        final WorkFpCountActivity fp = open(openTask("1002", "消防栓箱门维修"));
        // The title text appearing marks the task data as loaded, so the other fields are read
        // only after it.
        waitUntil(() -> text(fp, R.id.title_name).equals("设施维修"));
        return fp;
    }

    /** Opens the work order's execute task and its details; returns the details screen. */
    private WorkorderInfoActivity executeTaskDetails(String deadline) {
        final WorkZxCountActivity zx = open(openTask("1001", "消防栓箱门维修"));
        // The execute task's overdue line carries the deadline set on assign, so matching it shows
        // this execute task came from the assignment.
        waitUntil(() -> text(zx, R.id.zx_overdue_time).equals("超时：   " + deadline));
        zx.findViewById(R.id.rl_workorder).performClick();
        return followToDetails(zx, "消防栓箱门维修");
    }

    @Test
    public void assigningToAMemberWithADeadlineOpensTheExecuteTask() {
        WorkFpCountActivity fp = openAssign();
        assertEquals("关联工单：   消防栓箱门维修", text(fp, R.id.workorder_name));
        // The group is the executor preset before any choice, with staffname_img shown for
        // changing it.
        assertEquals("维修组", text(fp, R.id.staff_name));
        assertEquals(View.VISIBLE, fp.findViewById(R.id.staffname_img).getVisibility());

        fp.findViewById(R.id.rl_set_name).performClick();
        chooseStaff(fp, Arrays.asList("维修组", "张明", "王伟"), "王伟");
        assertEquals("王伟", text(fp, R.id.staff_name));

        fp.findViewById(R.id.rl_workorder_tiem).performClick();
        pickDateTime(tomorrow());
        // The expected text formats the same tomorrow() value as yyyy-MM-dd HH:mm, so it matches
        // whatever minute the picker was set to.
        String deadline = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(tomorrow().getTime());
        assertEquals(deadline, text(fp, R.id.workorder_tiem));
        ((EditText) fp.findViewById(R.id.edit_text)).setText("今天处理");
        fp.findViewById(R.id.distribution_btn).performClick();
        waitUntil(fp::isFinishing);

        // The execute task now exists, with the deadline, for the chosen member.
        WorkorderInfoActivity info = executeTaskDetails(deadline);
        assertEquals("对接人：           王伟", text(info, R.id.workorder_staff_name));
    }

    @Test
    public void choosingTheGroupAgainAssignsToTheGroup() {
        WorkFpCountActivity fp = openAssign();
        fp.findViewById(R.id.rl_set_name).performClick();
        chooseStaff(fp, Arrays.asList("维修组", "张明", "王伟"), "王伟");
        fp.findViewById(R.id.rl_set_name).performClick();
        // Picking the group after a member must replace the member, so the group stays selectable
        // in the list.
        chooseStaff(fp, Arrays.asList("维修组", "张明", "王伟"), "维修组");
        assertEquals("维修组", text(fp, R.id.staff_name));
        fp.findViewById(R.id.rl_workorder_tiem).performClick();
        pickDateTime(tomorrow());
        fp.findViewById(R.id.distribution_btn).performClick();
        waitUntil(fp::isFinishing);

        // The deadline is read back from the screen here, since this test never formats it from
        // tomorrow().
        WorkorderInfoActivity info = executeTaskDetails(text(fp, R.id.workorder_tiem));
        assertEquals("对接人：           维修组", text(info, R.id.workorder_staff_name));
    }

    @Test
    public void returningNeedsARemarkAndLeavesTheTaskReadOnly() {
        WorkFpCountActivity fp = openAssign();
        fp.findViewById(R.id.send_back_btn).performClick();
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(fp.isFinishing());

        ((EditText) fp.findViewById(R.id.edit_text)).setText("不属于维修范围");
        fp.findViewById(R.id.send_back_btn).performClick();
        waitUntil(fp::isFinishing);

        // A copy of the original intent reopens the same task, now answered, to check that it is
        // shown read-only.
        final WorkFpCountActivity done = open(new Intent(fp.getIntent()));
        waitUntil(() -> text(done, R.id.tv_option_fiag).equals("处理结果：  已退回"));
        assertEquals("    不属于维修范围", text(done, R.id.edit_text));
        assertFalse(done.findViewById(R.id.edit_text).isEnabled());
        assertEquals(View.GONE, done.findViewById(R.id.ll_is_visibility_fp).getVisibility());
        // A returned task takes no second answer.
        done.findViewById(R.id.distribution_btn).performClick();
        assertFalse(done.isFinishing());
    }

    @Test
    public void aTaskHandledElsewhereShowsTheServersMessage() throws Exception {
        final WorkFpCountActivity fp = openAssign();
        // Another member of the group assigns it first.
        api("task/submitFpWorkorderTaskResult", new JSONObject().put("task_id", fp.getIntent().getStringExtra("task_id"))
                .put("option", "1").put("remark", "").put("overdue_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400))
                .put("execute_id", "").put("is_execute_group", ""));
        // The api call above already answered the task (option 1, deadline now plus 86400 seconds,
        // one day ahead), so this assign must come back with the server's message and leave the
        // screen open.
        fp.findViewById(R.id.distribution_btn).performClick();
        waitUntil(() -> "该任务已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fp.isFinishing());
    }

    @Test
    public void aTaskThatFailedToLoadOpensNoWorkorder() {
        // With the server stopped, the task never loads, so the screen has no work order to open
        // when its row is tapped.
        server.stop();
        WorkFpCountActivity fp = open(new Intent(app, WorkFpCountActivity.class).putExtra("task_id", "1").putExtra("task_status", "1001"));
        waitUntil(() -> idle());
        fp.findViewById(R.id.rl_workorder).performClick();
        // No started activity means the tap was ignored rather than opening details with empty
        // data.
        assertNull(shadowOf(fp).getNextStartedActivity());
    }
}
