/*
 * Tests push() messages as seen through the unread badge on MyLogActivity and the list of
 * MyNotificationActivity. In the first test, two pushes give a badge of 2, and the list shows them
 * newest first. A tap on a message clears its unread dot and opens the work-order or log screen
 * named by its type, with the ids from its payload. After one more push, restarting the log screen
 * shows one unread message. The second test checks paging: 25 pushes show as 20 rows, then all 25
 * once the list reaches its end.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarex.AppTestBase;
import com.selsarex.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J33 notifications: push messages stored by NotificationReceiver, listed by MyNotificationActivity, counted by the
 * badge.
 */
public class MyNotificationActivityTest extends AppTestBase {

    private static String title(ListView list, int position) {
        // Builds a fresh row view on each call, so it reflects the adapter's current data.
        return text(list.getAdapter().getView(position, null, list), R.id.txt_notification_title);
    }

    private static int dot(ListView list, int position) {
        // Visibility of the unread dot on a freshly built row view.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.iv_notification_unread).getVisibility();
    }

    @Test
    public void pushedMessagesAreListedNewestFirstAndATapReadsAndOpensThem() {
        signIn();
        // A "task" message carries the task, item and object ids that the log detail is opened
        // with.
        push(1, "{\"title\":\"日志评论\",\"content\":\"李强评论了你的任务\",\"type\":\"task\",\"mall_id\":\"1\","
                + "\"task_id\":\"11\",\"item_id\":\"12\",\"object_id\":\"13\"}");
        // A "workorder" message carries the work-order id. Its mall_id of 100 comes back as the
        // Mall_id extra.
        push(2, "{\"title\":\"工单催办\",\"content\":\"请尽快处理\",\"type\":\"workorder\",\"mall_id\":\"100\","
                + "\"workorder_id\":\"21\"}");
        ActivityController<MyLogActivity> logs = Robolectric.buildActivity(MyLogActivity.class).setup();
        TextView badge = logs.get().findViewById(R.id.title_home_message);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        logs.get().findViewById(R.id.iv_home_msg_btn).performClick();
        Intent started = shadowOf(logs.get()).getNextStartedActivity();
        assertEquals(MyNotificationActivity.class.getName(), started.getComponent().getClassName());
        // The log screen is paused and stopped, so restart() later can bring it back and refresh
        // the badge.
        logs.pause().stop();
        MyNotificationActivity notes = Robolectric.buildActivity(MyNotificationActivity.class, started).setup().get();
        ListView list = notes.findViewById(R.id.listview_notification);
        assertEquals(2, list.getAdapter().getCount());
        // Push 2 is the newer one, so it is at position 0.
        assertEquals("工单催办", title(list, 0));
        assertEquals("日志评论", title(list, 1));
        assertEquals(View.VISIBLE, dot(list, 0));

        shadowOf(list).performItemClick(0);
        Intent target = shadowOf(notes).getNextStartedActivity();
        assertEquals(WorkorderInfoActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("21", target.getStringExtra("workorder_id"));
        assertEquals("100", target.getStringExtra("Mall_id"));
        // Tapping row 0 marks only that message read; row 1 keeps its dot.
        assertEquals(View.GONE, dot(list, 0));
        assertEquals(View.VISIBLE, dot(list, 1));

        shadowOf(list).performItemClick(1);
        target = shadowOf(notes).getNextStartedActivity();
        assertEquals(MyLogDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("11", target.getStringExtra("taskId"));
        assertEquals("12", target.getStringExtra("Item_id"));
        assertEquals("13", target.getStringExtra("object_id"));
        // The log detail gets the message's ids, with mall_id 1 as Mall_id.
        assertEquals("1", target.getStringExtra("Mall_id"));

        push(3, "{\"title\":\"新任务\",\"content\":\"消防巡检\",\"type\":\"\"}");
        logs.restart().start().resume();
        // Of three pushes, two have been read, so the badge shows 1.
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void messagesComeTwentyAPageAndTheRestAtTheEndOfTheList() {
        for (int i = 1; i <= 25; i++) {
            // Pushes 1 to 25, so a larger number means a newer message.
            push(i, "{\"title\":\"消息" + i + "\",\"content\":\"\",\"type\":\"\"}");
        }
        MyNotificationActivity notes = Robolectric.buildActivity(MyNotificationActivity.class).setup().get();
        ListView list = notes.findViewById(R.id.listview_notification);
        // The first page holds 20 messages, newest first, so 消息25 is at row 0.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("消息25", title(list, 0));
        // Selecting the last row of the page brings in the other five, with 消息1, the oldest, at
        // row 24.
        list.setSelection(19);
        waitUntil(() -> list.getAdapter().getCount() == 25);
        assertEquals("消息1", title(list, 24));
    }
}
