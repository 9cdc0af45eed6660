/*
 * Checks the work-order details screen reached from the user's own work-order list: its fields, an
 * urge button that works once a day, and the log of steps with its photos and links.
 * fromMyWorkorders opens that list on a status tab, taps the named order and follows to the
 * details. The tests then click buttons and inspect the views and the intents the screen starts.
 * The urge is checked again on a reopened screen, to show its used state outlives the screen that
 * used it.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selsarex.R;
import com.selsarex.utils.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: a work order's details, its log with images, and the once-a-day urge (WorkorderInfoActivity). */
public class WorkorderInfoActivityTest extends WorkorderTestBase {

    /** Opens 我的工单, picks the status tab and taps the named work order; returns the details screen. */
    private WorkorderInfoActivity fromMyWorkorders(int statusTab, String name) {
        // A new list screen is built on each call; the tab click chooses which work orders it
        // loads.
        MyWorkorderActivity mine = Robolectric.buildActivity(MyWorkorderActivity.class).setup().get();
        mine.findViewById(statusTab).performClick();
        final ListView lv = refreshableList(mine, R.id.workorder_listview);
        waitUntil(() -> rows(lv, R.id.tv_workorder_name).contains(name));
        // The row is tapped by its position among the data rows, found from the list of names.
        tapRow(lv, rows(lv, R.id.tv_workorder_name).indexOf(name));
        return followToDetails(mine, name);
    }

    @Test
    public void detailsShowAndTheUrgeWorksOnceADay() {
        WorkorderInfoActivity info = fromMyWorkorders(R.id.btn_order_status2, "卫生间灯管更换");
        // Only the first 8 characters, the label, are compared, since the time after it follows
        // the seed's deadline.
        assertEquals("期望完成时间： ", text(info, R.id.expected_time).substring(0, 8));
        assertEquals("区域：                东区", text(info, R.id.area_name));
        assertEquals("任务对象：       公共卫生间", text(info, R.id.workorder_txt_task_object));
        assertEquals("任务类型：       卫生检查", text(info, R.id.workorder_txt_task_type));
        assertEquals("任务项：           照明检查", text(info, R.id.workorder_txt_item));
        assertEquals("工单类型：       设施维修", text(info, R.id.workorder_txt_type));
        assertEquals("对接人：           张明", text(info, R.id.workorder_staff_name));
        // This order is not assigned to a group, so the group row stays hidden.
        assertEquals(View.GONE, info.findViewById(R.id.re_workorder_is_assign_group).getVisibility());
        assertEquals("请及时处理", text(info, R.id.tv_remark));

        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_reminder_btn).getVisibility());
        info.findViewById(R.id.tv_reminder_btn).performClick();
        // The first urge waits for a server reply, so the test waits for its toast.
        waitUntil(() -> "催单成功".equals(ShadowToast.getTextOfLatestToast()));
        info.findViewById(R.id.tv_reminder_btn).performClick();
        // The second urge's refusal is read right after the click, without waiting.
        assertEquals("您今天已经催过单啦", ShadowToast.getTextOfLatestToast());

        // Opened again the same day, the urge stays used.
        final WorkorderInfoActivity again = open(new Intent(info.getIntent()));
        waitUntil(() -> text(again, R.id.workorder_name).endsWith("卫生间灯管更换"));
        // Clearing the toasts makes sure the refusal read next comes from the reopened screen.
        ShadowToast.reset();
        again.findViewById(R.id.tv_reminder_btn).performClick();
        assertEquals("您今天已经催过单啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLogShowsEveryStepAndOpensItsScreens() {
        WorkorderInfoActivity info = fromMyWorkorders(R.id.btn_order_commit, "箱门锁扣更换");
        // This finished work order shows no urge button.
        assertEquals(View.GONE, info.findViewById(R.id.tv_reminder_btn).getVisibility());

        info.findViewById(R.id.btn_transfer_record).performClick();
        // Opening the log hides the info panel.
        assertEquals(View.GONE, info.findViewById(R.id.info).getVisibility());
        final ListView lv = refreshableList(info, R.id.activity_list);
        waitUntil(() -> rows(lv, R.id.title_11).size() == 4);
        // Four steps in order, with the finding's remark and creator on the first row.
        assertEquals(Arrays.asList("发现异常", "已分配", "已执行", "验证通过"), rows(lv, R.id.title_11));
        assertTrue(lv.isShown());
        assertEquals("备注：箱门破损，需要更换", rows(lv, R.id.txt_remark).get(0));
        assertEquals("工程部（张明）", rows(lv, R.id.creator).get(0));
        // The same day's second step hides the date; the first step shows it, in a recycled row too.
        View sameDay = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
        assertEquals(View.GONE, sameDay.findViewById(R.id.txt_time).getVisibility());
        View top = lv.getAdapter().getView(lv.getHeaderViewsCount(), sameDay, lv);
        assertEquals(View.VISIBLE, top.findViewById(R.id.txt_time).getVisibility());

        // The finding's photo opens the viewer over the log's photos, read-only.
        int first = lv.getHeaderViewsCount();
        View finding = lv.getAdapter().getView(first, null, lv);
        // The finding row carries a photo; its viewer gets deleteFlag 0, so nothing can be
        // deleted, over the log's two photos.
        assertEquals(View.VISIBLE, finding.findViewById(R.id.iv_image1).getVisibility());
        finding.findViewById(R.id.iv_image1).performClick();
        Intent viewer = shadowOf(info).getNextStartedActivity();
        assertEquals(ViwePageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("0", viewer.getStringExtra("deleteFlag"));
        assertEquals(2, ((List<ImageItem>) viewer.getSerializableExtra("images")).size());

        // A step's title opens its record: the finding's log detail, a task's own screen read-only.
        finding.findViewById(R.id.title_11).performClick();
        Intent detail = shadowOf(info).getNextStartedActivity();
        assertEquals(MyLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The finding's log detail is opened by its numeric task id.
        assertTrue(detail.getStringExtra("taskId").matches("\\d+"));
        // first + 2 is the executed step; its title opens the execute screen with status 1002.
        lv.getAdapter().getView(first + 2, null, lv).findViewById(R.id.title_11).performClick();
        Intent executed = shadowOf(info).getNextStartedActivity();
        assertEquals(WorkZxCountActivity.class.getName(), executed.getComponent().getClassName());
        assertEquals("1002", executed.getStringExtra("task_status"));

        // The info tab brings the details back and hides the log.
        info.findViewById(R.id.btn_workorder_info).performClick();
        assertTrue(info.findViewById(R.id.info).isShown() && !lv.isShown());
    }
}
