/*
 * Follows an abnormal answer from the item list to the entry screen, then into RemarkActivity.
 * Checks that the remark starts with the entry's text, that the label tags append to it, that the
 * counter stops at 200 characters, and that back returns the remark.
 */
package com.selsarex.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J15 Remark, opened from the entry screen of an item with labels. */
public class RemarkActivityTest extends TaskScreensTestBase {

    @Test
    public void countsUpTo200AppendsTheItemsTagsAndReturnsTheRemark() {
        signIn();
        TaskObjectActivity items = Robolectric.buildActivity(TaskObjectActivity.class, tapHomeObject("A组灭火器", 0)).setup().get();
        ListView list = (ListView) items.findViewById(R.id.taskobjec_listView);
        // Waits for the object's 4 item rows to load.
        waitUntil(() -> idle() && list.getAdapter() != null && list.getAdapter().getCount() == 4);
        TaskObjectActivityTest.row(list, "外观检查").findViewById(R.id.objcet_txt_abnormal).performClick();
        TaskActivity entry = Robolectric.buildActivity(TaskActivity.class,
                shadowOf(items).getNextStartedActivityForResult().intent).setup().get();
        waitUntil(() -> idle() && "外观检查".equals(text(entry, R.id.txt_task_item_name)));
        ((TextView) entry.findViewById(R.id.edit_text_task)).setText("已检查");
        entry.findViewById(R.id.rl_remark).performClick();
        RemarkActivity screen = Robolectric.buildActivity(RemarkActivity.class,
                shadowOf(entry).getNextStartedActivityForResult().intent).setup().get();
        EditText edit = (EditText) screen.findViewById(R.id.ex_edittext);
        TextView counter = (TextView) screen.findViewById(R.id.max_length_txt);
        assertEquals("已检查", edit.getText().toString());
        // The counter is length over 200: "已检查" has 3 characters.
        assertEquals("3/200", counter.getText().toString());

        // the item's labels 破损,锈蚀 and 缺失,模糊
        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.fl_exts);
        assertEquals(4, tags.getChildCount());
        // Each tapped label's text is appended to the remark: 3 + 2 + 2 characters gives 7.
        tags.getChildAt(1).performClick();
        tags.getChildAt(2).performClick();
        assertEquals("已检查锈蚀缺失", edit.getText().toString());
        assertEquals("7/200", counter.getText().toString());

        // 250 characters are set, but the counter reads 200/200, so the length stops at the limit.
        edit.setText(new String(new char[250]).replace('\0', '字'));
        assertEquals("200/200", counter.getText().toString());
        edit.setText("箱门锈蚀");

        // Back finishes with RESULT_OK and the current text under "mRemark".
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("箱门锈蚀", shadowOf(screen).getResultIntent().getStringExtra("mRemark"));
    }
}
