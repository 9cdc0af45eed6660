/*
 * Tests the check task of an executed work order: passing it, rejecting it, and opening it while
 * the server is down. Rejecting needs a remark and creates a new execute task for the same order.
 * Each test reaches the screen through openCheck, which waits until the linked work order name is
 * shown before returning.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selsarex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J22: checking an executed work order (WorkJhCountActivity): pass, or reject with a remark. */
public class WorkJhCountActivityTest extends WorkorderTestBase {

    private WorkJhCountActivity openCheck() {
        final WorkJhCountActivity jh = open(openTask("1003", "照明线路检查"));
        waitUntil(() -> text(jh, R.id.workorder_name).equals("关联工单：   照明线路检查"));
        assertEquals("设施维修", text(jh, R.id.title_name));
        return jh;
    }

    @Test
    public void passingClosesTheCheck() {
        WorkJhCountActivity jh = openCheck();
        jh.findViewById(R.id.pass_validation).performClick();
        waitUntil(jh::isFinishing);

        final WorkJhCountActivity done = open(new Intent(jh.getIntent()));
        // Reopening from a copy of the intent shows the task as answered: the result line filled,
        // the action area hidden and the remark locked.
        waitUntil(() -> text(done, R.id.tv_option_fiag).equals("处理结果：  验证通过"));
        assertEquals(View.GONE, done.findViewById(R.id.ll_is_visibility_jh).getVisibility());
        assertFalse(done.findViewById(R.id.edit_text).isEnabled());
    }

    @Test
    public void rejectingNeedsARemarkAndSendsTheOrderBackToTheExecutor() {
        WorkJhCountActivity jh = openCheck();
        jh.findViewById(R.id.send_back).performClick();
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(jh.isFinishing());

        ((EditText) jh.findViewById(R.id.edit_text)).setText("灯仍然闪烁");
        jh.findViewById(R.id.send_back).performClick();
        waitUntil(jh::isFinishing);

        // The executor has a new execute task for the same work order.
        final WorkZxCountActivity zx = open(openTask("1001", "照明线路检查"));
        // The new execute task is open for answering: its action area shows and the earlier result
        // line is hidden.
        waitUntil(() -> zx.findViewById(R.id.ll_is_visibility).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, zx.findViewById(R.id.tv_option_fiag).getVisibility());
    }

    @Test
    public void aTaskThatFailedToLoadOpensNoWorkorder() {
        server.stop();
        WorkJhCountActivity jh = open(new Intent(app, WorkJhCountActivity.class).putExtra("task_id", "1").putExtra("task_status", "1001"));
        waitUntil(() -> idle());
        // With the load failed, tapping the work order row starts nothing.
        jh.findViewById(R.id.rl_workorder).performClick();
        assertNull(shadowOf(jh).getNextStartedActivity());
    }
}
