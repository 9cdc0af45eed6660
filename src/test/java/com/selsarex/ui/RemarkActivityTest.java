package com.selsarex.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.TaskObjectDetailModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J15 Remark. */
public class RemarkActivityTest extends TaskScreensTestBase {

    @Test
    public void countsUpTo200AppendsTagsAndReturnsTheRemark() {
        TaskObjectDetailModel.Exts exts = new TaskObjectDetailModel.Exts();
        exts.setName("外观");
        exts.setLabels("破损,锈蚀");
        ArrayList<TaskObjectDetailModel.Exts> list = new ArrayList<>();
        list.add(exts);
        Intent intent = new Intent(app, RemarkActivity.class).putExtra("remark", "已检查").putExtra("extsRemark", list);
        RemarkActivity screen = Robolectric.buildActivity(RemarkActivity.class, intent).setup().get();
        EditText edit = (EditText) screen.findViewById(R.id.ex_edittext);
        TextView counter = (TextView) screen.findViewById(R.id.max_length_txt);
        assertEquals("已检查", edit.getText().toString());
        assertEquals("3/200", counter.getText().toString());

        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.fl_exts);
        assertEquals(2, tags.getChildCount());
        tags.getChildAt(1).performClick();
        assertEquals("已检查锈蚀", edit.getText().toString());
        assertEquals("5/200", counter.getText().toString());

        edit.setText(new String(new char[250]).replace('\0', '字'));
        assertEquals("200/200", counter.getText().toString());
        edit.setText("箱门锈蚀");

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("箱门锈蚀", shadowOf(screen).getResultIntent().getStringExtra("mRemark"));
    }
}
