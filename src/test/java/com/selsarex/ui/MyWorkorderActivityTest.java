/*
 * Tests MyWorkorderActivity on the work orders WorkorderTestBase provides: four orders in all,
 * narrowed by the status tab buttons. A row tap opens WorkorderInfoActivity with the order's id
 * and status. With eleven more orders the list shows ten, then fifteen after scrolling to the end.
 * A pull loads the first page again with the newest order at the top. When the user's workorder
 * flag is false, only the note shows and the list stays empty.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsarex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: 我的工单 (MyWorkorderActivity): the work orders by status, paged; a row opens the details. */
public class MyWorkorderActivityTest extends WorkorderTestBase {

    private static PullToRefreshListView list(MyWorkorderActivity a) {
        // The screen's pull-to-refresh list; callers take the inner ListView through
        // getRefreshableView.
        return (PullToRefreshListView) a.findViewById(R.id.workorder_listview);
    }

    @Test
    public void statusTabsFilterAndARowOpensItsDetails() {
        final MyWorkorderActivity mine = Robolectric.buildActivity(MyWorkorderActivity.class).setup().get();
        assertEquals(View.GONE, mine.findViewById(R.id.note_taskmanahe).getVisibility());
        final ListView lv = list(mine).getRefreshableView();
        // rows gives one text per row for the given view id, so the size is the row count.
        waitUntil(() -> rows(lv, R.id.tv_workorder_name).size() == 4);
        assertEquals(Arrays.asList("箱门锁扣更换", "照明线路检查", "卫生间灯管更换", "消防栓箱门维修"), rows(lv, R.id.tv_workorder_name));
        assertEquals("期望完成时间", rows(lv, R.id.tv_expectedss_time).get(0));

        mine.findViewById(R.id.btn_order_status1).performClick();
        // The first status tab leaves only 消防栓箱门维修.
        waitUntil(() -> rows(lv, R.id.tv_workorder_name).equals(Collections.singletonList("消防栓箱门维修")));

        // 待检核 shows when the work was done instead of the expected time.
        mine.findViewById(R.id.btn_order_status3).performClick();
        waitUntil(() -> rows(lv, R.id.tv_workorder_name).equals(Collections.singletonList("照明线路检查")));
        assertEquals("完成时间", rows(lv, R.id.tv_expectedss_time).get(0));
        // The time shows as yyyy-MM-dd HH:mm.
        assertTrue(rows(lv, R.id.tv_expected_time).get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("设施维修", rows(lv, R.id.tv_workorder_task_status).get(0));

        tapRow(lv, 0);
        Intent started = shadowOf(mine).getNextStartedActivity();
        assertEquals(WorkorderInfoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("workorder_id").matches("\\d+"));
        // The third tab's status, "1003", is passed on with the order id.
        assertEquals("1003", started.getStringExtra("workorder_status"));
    }

    @Test
    public void theListPagesOnAtTheEndAndStartsAgainOnPull() throws Exception {
        // Eleven new orders plus the four already there make 15: a first page of ten, then five
        // more at the end.
        createWorkorders("消防栓箱门维修", 11, "巡查工单");
        MyWorkorderActivity mine = Robolectric.buildActivity(MyWorkorderActivity.class).setup().get();
        PullToRefreshListView ptr = list(mine);
        final ListView lv = ptr.getRefreshableView();
        waitUntil(() -> rows(lv, R.id.tv_workorder_name).size() == 10);
        scrollToEnd(ptr);
        waitUntil(() -> rows(lv, R.id.tv_workorder_name).size() == 15);

        // One newer order. The pull reloads only the first page of ten, with this order first.
        createWorkorders("消防栓箱门维修", 1, "新建工单");
        pullDown(ptr);
        waitWithClock(() -> rows(lv, R.id.tv_workorder_name).size() == 10
                && rows(lv, R.id.tv_workorder_name).get(0).equals("新建工单1"));
    }

    @Test
    public void withoutThePermissionOnlyTheNoteShows() {
        // With the permission off, the note shows and the list is hidden. A status tab then loads
        // no rows.
        app.getUserModel().workorder = false;
        MyWorkorderActivity mine = Robolectric.buildActivity(MyWorkorderActivity.class).setup().get();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.note_taskmanahe).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.workorder_listview).getVisibility());
        mine.findViewById(R.id.btn_order_status2).performClick();
        assertEquals(0, rows(list(mine).getRefreshableView(), R.id.tv_workorder_name).size());
    }
}
