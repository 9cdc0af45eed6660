package com.selsarex.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.GetTaskObjectListItemModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 Task object items. */
public class TaskObjectActivityTest extends TaskScreensTestBase {

    /** The row of the item with that name, as the list draws it. */
    static View row(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((GetTaskObjectListItemModel) list.getAdapter().getItem(i)).getItem_name().equals(item)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no item " + item);
    }

    static String badge(ListView list, String item) {
        TextView status = (TextView) row(list, item).findViewById(R.id.obj_status_text);
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    /** Opens the started fire-inspection task's 1号消防栓 (开启测试 正常, 外观检查 异常 in the seed). */
    static TaskObjectActivity openHydrant() {
        Intent open = tapHomeObject("1号消防栓", 2);
        assertEquals(TaskObjectActivity.class.getName(), open.getComponent().getClassName());
        TaskObjectActivity screen = Robolectric.buildActivity(TaskObjectActivity.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.taskobjec_listView);
        waitUntil(() -> idle() && list.getAdapter() != null && list.getAdapter().getCount() == 4);
        return screen;
    }

    private static void tap(View row) {
        View scroller = row.findViewById(R.id.horizontal_scrollview);
        long t = SystemClock.uptimeMillis();
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 20, 0));
    }

    @Test
    public void itemsShowBadgesNormalIsSubmittedAtOnceAndTheRestOpenTheirScreens() {
        signIn();
        TaskObjectActivity screen = openHydrant();
        ListView list = (ListView) screen.findViewById(R.id.taskobjec_listView);
        assertEquals("正常", badge(list, "开启测试"));
        assertEquals("异常", badge(list, "外观检查"));
        assertEquals("", badge(list, "通道畅通"));

        // quick normal: submitted at once, the reloaded list shows the badge
        row(list, "通道畅通").findViewById(R.id.objcet_txt_normal).performClick();
        waitUntil(() -> idle() && "正常".equals(badge(list, "通道畅通")));

        // an item with forms opens the entry screen; it is the last one unanswered
        row(list, "压力记录").findViewById(R.id.objcet_txt_normal).performClick();
        Intent entry = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TaskActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("1001", entry.getStringExtra("objresult"));
        assertTrue(entry.getBooleanExtra("is_finally", false));
        assertEquals("1002", entry.getStringExtra("item_typ"));

        // an answered item opens its log detail, from a tap as from its buttons
        tap(row(list, "开启测试"));
        Intent detail = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MyLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(entry.getStringExtra("task_id"), detail.getStringExtra("taskId"));
        row(list, "外观检查").findViewById(R.id.objcet_txt_abnormal).performClick();
        assertEquals(MyLogDetailActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aReusedRowAReturnWithResultAndAFailedReloadKeepTheListRight() throws Exception {
        signIn();
        ActivityController<TaskObjectActivity> c = Robolectric.buildActivity(TaskObjectActivity.class,
                tapHomeObject("1号消防栓", 2)).setup();
        TaskObjectActivity screen = c.get();
        ListView list = (ListView) screen.findViewById(R.id.taskobjec_listView);
        waitUntil(() -> idle() && list.getAdapter() != null && list.getAdapter().getCount() == 4);

        // the row of an unanswered item, reused for an answered one, shows its label
        View reused = row(list, "通道畅通");
        assertEquals(View.GONE, reused.findViewById(R.id.obj_status_text).getVisibility());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((GetTaskObjectListItemModel) list.getAdapter().getItem(i)).getItem_name().equals("开启测试")) {
                assertEquals(View.VISIBLE, list.getAdapter().getView(i, reused, list).findViewById(R.id.obj_status_text).getVisibility());
            }
        }

        // 通道畅通 entered as 正常: its screen returns RESULT_OK, then this one resumes (two reloads)
        row(list, "通道畅通").findViewById(R.id.objcet_txt_abnormal).performClick();
        Intent entry = shadowOf(screen).getNextStartedActivityForResult().intent;
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class, entry).setup().get();
        waitUntil(() -> idle() && "通道畅通".equals(text(task, R.id.txt_task_item_name)));
        task.findViewById(R.id.item_task_txt_normal).performClick();
        task.findViewById(R.id.title_right_bt).performClick();
        waitUntil(task::isFinishing);
        c.pause();
        shadowOf(screen).receiveResult(entry, shadowOf(task).getResultCode(), null);
        c.resume();
        waitUntil(() -> idle() && "正常".equals(badge(list, "通道畅通")));
        // 压力记录 is the last item left
        row(list, "压力记录").findViewById(R.id.objcet_txt_normal).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivityForResult().intent.getBooleanExtra("is_finally", false));

        // back on the screen while the network is down: the emptied list shows no rows
        server.stop();
        c.pause().resume();
        waitWithClock(() -> idle() && list.getChildCount() == 0);
    }
}
