/*
 * Exercises the item-result entry screen opened from a task object's items: a normal result whose
 * required forms must be filled, and an abnormal result that needs a photo. The fields items,
 * screen and entry are all set by open and read by submit and backToItems, so open must run first
 * in each test. backToItems replays the entry intent to the items screen with the entry screen's
 * result code and intent, as the system does on return.
 */
package com.selsarex.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selsarex.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J10 Item result entry (TaskActivity, opened from the task object's items). */
public class TaskActivityTest extends TaskScreensTestBase {

    private TaskObjectActivity items;
    private TaskActivity screen;
    private Intent entry;

    /** From the items of an object, presses a button of an item and opens the entry screen it asks for. */
    private void open(TaskObjectActivity from, String item, int button) {
        items = from;
        ListView list = (ListView) items.findViewById(R.id.taskobjec_listView);
        TaskObjectActivityTest.row(list, item).findViewById(button).performClick();
        // The pressed button starts TaskActivity for a result; keeping this intent lets
        // backToItems deliver the result against the same request.
        entry = shadowOf(items).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(TaskActivity.class, entry).setup().get();
        // The item name label being filled shows the screen has loaded the item named in the
        // intent, not merely been created.
        waitUntil(() -> idle() && item.equals(text(screen, R.id.txt_task_item_name)));
    }

    private void submit() {
        screen.findViewById(R.id.title_right_bt).performClick();
    }

    /** Hands the entry screen's result back to the items, which reload; waits for the item's badge. */
    private void backToItems(String item, String badge) {
        shadowOf(items).receiveResult(entry, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ListView list = (ListView) items.findViewById(R.id.taskobjec_listView);
        waitUntil(() -> idle() && badge.equals(TaskObjectActivityTest.badge(list, item)));
    }

    private static void key(PopupWindow calculator, int id) {
        calculator.getContentView().findViewById(id).performClick();
    }

    @Test
    public void normalResultNeedsItsRequiredFormAndSubmitsTheFormValues() {
        signIn();
        open(TaskObjectActivityTest.openHydrant(), "压力记录", R.id.objcet_txt_normal);
        assertEquals("正常", text(screen, R.id.txt_task_status));
        ViewGroup forms = (ViewGroup) screen.findViewById(R.id.listview_form);
        // Four form rows are expected for this item, and later steps address them by index 1 to 3,
        // so their order matters.
        waitUntil(() -> forms.getChildCount() == 4);

        // Submitting before any field is filled must be refused with a toast naming the required
        // 压力值 form.
        submit();
        assertEquals("请填写压力值项内容", ShadowToast.getTextOfLatestToast());

        // 压力值 through the calculator: 12.5, then 下一项
        forms.getChildAt(1).findViewById(R.id.edit_text_form_value).performClick();
        PopupWindow calculator = shadowOf(app).getLatestPopupWindow();
        key(calculator, R.id.button1);
        key(calculator, R.id.button3);
        key(calculator, R.id.button13);
        key(calculator, R.id.button7);
        key(calculator, R.id.button4);
        // 指针位置 from the wheel, 附件情况 ticked
        forms.getChildAt(2).findViewById(R.id.rl_radio_form).performClick();
        pick("绿区");
        ViewGroup choices = (ViewGroup) forms.getChildAt(3).findViewById(R.id.fl_multiple_choice_form_value);
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (((CheckBox) choices.getChildAt(i)).getText().toString().equals("软管")) {
                choices.getChildAt(i).performClick();
            }
        }
        // its rows bound again (as on any change of the list's data), the field shows each label once, 软管 checked
        ((ArrayAdapter<?>) ((ListView) forms).getAdapter()).notifyDataSetChanged();
        // The notify posts its relayout to the main looper; idling it makes the ListView rebuild
        // its children before they are read below.
        ShadowLooper.idleMainLooper();
        ViewGroup shown = (ViewGroup) forms.getChildAt(3).findViewById(R.id.fl_multiple_choice_form_value);
        assertEquals(3, shown.getChildCount());
        assertEquals("软管", ((CheckBox) shown.getChildAt(0)).getText().toString());
        assertEquals(true, ((CheckBox) shown.getChildAt(0)).isChecked());
        // A second label is ticked on the rebound views, so the submitted value carries both
        // choices and the log later shows them as "软管  枪头".
        shown.getChildAt(1).performClick();

        submit();
        // The result code is only checked once isFinishing is true, after the submit's round trip
        // has ended the screen.
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        backToItems("压力记录", "正常");

        // the item's log shows the submitted form values
        ListView list = (ListView) items.findViewById(R.id.taskobjec_listView);
        // Once answered, the item's normal button opens its log detail rather than the entry
        // screen.
        TaskObjectActivityTest.row(list, "压力记录").findViewById(R.id.objcet_txt_normal).performClick();
        MyLogDetailActivity log = Robolectric.buildActivity(MyLogDetailActivity.class,
                shadowOf(items).getNextStartedActivityForResult().intent).setup().get();
        View page = log.getWindow().getDecorView();
        // 12.50 is the calculator input 12.5 as the log formats it; waiting on it also waits for
        // the log to load.
        waitUntil(() -> idle() && hasText(page, "12.50"));
        assertEquals(true, hasText(page, "绿区"));
        assertEquals(true, hasText(page, "软管  枪头"));
    }

    @Test
    public void abnormalResultNeedsEvidenceThenUploadsThePhoto() throws Exception {
        grantCameraPermissions();
        installCamera();
        signIn();
        Intent object = tapHomeObject("A组灭火器", 0);
        TaskObjectActivity from = Robolectric.buildActivity(TaskObjectActivity.class, object).setup().get();
        ListView list = (ListView) from.findViewById(R.id.taskobjec_listView);
        waitUntil(() -> idle() && list.getAdapter() != null && list.getAdapter().getCount() == 4);
        open(from, "外观检查", R.id.objcet_txt_abnormal);
        assertEquals("异常", text(screen, R.id.txt_task_status));

        submit();
        assertEquals("异常时，图片或视频不能为空", ShadowToast.getTextOfLatestToast());

        ViewGroup labels = (ViewGroup) screen.findViewById(R.id.task_exts_fl);
        assertEquals(4, labels.getChildCount()); // 破损,锈蚀 and 缺失,模糊
        // The third label is chosen so the abnormal result carries a label along with the photo.
        labels.getChildAt(2).performClick();
        addPhoto(screen);
        // After one photo through camera and doodle, the grid holds two entries, which is the
        // evidence the earlier toast asked for.
        assertEquals(2, ((GridView) screen.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

        submit();
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        backToItems("外观检查", "异常");
    }
}
