/*
 * Tests the work-order list for one abnormal record and the creation screen it opens. JSON calls
 * to the test backend locate seed data and create a fresh abnormal record. linkedOrders builds the
 * list from a record_id and item_id pair. The creation test checks the prefilled fields and
 * changes the executor and cc. It then goes through the name and deadline refusals and resumes the
 * list so the new order can be followed into its details. abnormalRecordOnCcItem finds the seed's
 * task through a work order's first log and answers its 通道畅通 item abnormally through the API.
 */
package com.selsarex.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selsarex.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J24: the work orders of an abnormal record (NewWorkorderListActivity) and a new one (NewWorkorderActivity). */
public class NewWorkorderActivityTest extends WorkorderTestBase {

    /**
     * Goes through setup, so the list is created, started and resumed. The controller is returned
     * so a caller can pause and resume it later.
     */
    private ActivityController<NewWorkorderListActivity> linkedOrders(String recordId, String itemId) {
        Intent intent = new Intent(app, NewWorkorderListActivity.class);
        intent.putExtra("record_id", recordId);
        intent.putExtra("item_id", itemId);
        return Robolectric.buildActivity(NewWorkorderListActivity.class, intent).setup();
    }

    @Test
    public void theRecordsWorkOrdersOpenTheirDetails() throws Exception {
        // The seeded order 消防栓箱门维修; its source record and its first log's item select a list that
        // also holds 箱门锁扣更换.
        JSONObject w1 = workorder("消防栓箱门维修");
        JSONObject first = api("workorder/getWorkorderLogList", new JSONObject().put("workorder_id", w1.getString("workorder_id")))
                .getJSONArray("logList").getJSONObject(0);
        final NewWorkorderListActivity orders = linkedOrders(w1.getString("source_record_id"), first.getString("item_id")).get();
        assertEquals("当前异常关联工单", text(orders, R.id.title_name));
        final ListView lv = refreshableList(orders, R.id.new_work_activity_list);
        // Rows load asynchronously; waiting for exactly two names avoids reading a half-filled
        // list.
        waitUntil(() -> rows(lv, R.id.tv_new_workorder_name).size() == 2);
        assertEquals(Arrays.asList("箱门锁扣更换", "消防栓箱门维修"), rows(lv, R.id.tv_new_workorder_name));
        assertEquals(Arrays.asList("张明", "张明"), rows(lv, R.id.tv_new_workorder_task_name));

        // Given the order asserted above, row 1 is 消防栓箱门维修, so the started details must carry w1's
        // id.
        tapRow(lv, 1);
        Intent started = shadowOf(orders).getNextStartedActivity();
        assertEquals(WorkorderInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(w1.getString("workorder_id"), started.getStringExtra("workorder_id"));
    }

    @Test
    public void newWorkOrderWithChosenExecutorAndCcJoinsTheList() throws Exception {
        // An abnormal answer to an item whose type copies a group on abnormal results.
        String[] slot = abnormalRecordOnCcItem();
        ActivityController<NewWorkorderListActivity> controller = linkedOrders(slot[0], slot[1]);
        final NewWorkorderListActivity orders = controller.get();
        // The record is new and has no orders, so the wait is for the list view's INVISIBLE state.
        waitUntil(() -> orders.findViewById(R.id.new_work_activity_list).getVisibility() == View.INVISIBLE);

        orders.findViewById(R.id.new_work_gd).performClick();
        // The prefills come from the record's area, object, type and item, plus a work-order type,
        // executor group 维修组 and cc group 巡检组.
        NewWorkorderActivity create = open(shadowOf(orders).getNextStartedActivityForResult().intent);
        assertEquals("一楼-东区", text(create, R.id.workorder_txt_area));
        assertEquals("1号消防栓", text(create, R.id.workorder_txt_task_object));
        assertEquals("消防巡检", text(create, R.id.workorder_txt_task_type));
        assertEquals("通道畅通", text(create, R.id.workorder_txt_item));
        assertEquals("设施维修", text(create, R.id.workorder_type));
        assertEquals("维修组", text(create, R.id.staff_txt));
        assertEquals("巡检组", text(create, R.id.carbon_copy_recipients_tv));

        create.findViewById(R.id.rl_staff_txt).performClick();
        // Each chooser lists the group first, then its members; picking a person replaces the
        // group name in the field.
        chooseStaff(create, Arrays.asList("维修组", "张明", "王伟"), "王伟");
        assertEquals("王伟", text(create, R.id.staff_txt));
        create.findViewById(R.id.rl_carbon_copy_recipients_txt).performClick();
        chooseStaff(create, Arrays.asList("巡检组", "张明", "李强"), "李强");
        assertEquals("李强", text(create, R.id.carbon_copy_recipients_tv));

        // Name and deadline are required.
        create.findViewById(R.id.new_workorder_submit).performClick();
        // Refusals come one at a time: the name is checked before the deadline.
        assertEquals("工单名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.workorder_name_text)).setText("通道清理");
        create.findViewById(R.id.new_workorder_submit).performClick();
        assertEquals("时间不能为空", ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the screen open.
        assertFalse(create.isFinishing());
        create.findViewById(R.id.rl_work_time).performClick();
        pickDateTime(tomorrow());
        // Formatted to the minute, the same form the details screen shows under expected_time.
        String deadline = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(tomorrow().getTime());
        create.findViewById(R.id.new_workorder_submit).performClick();
        waitUntil(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // Back on the list, the new work order is there, with its executor, cc and deadline.
        controller.pause().resume();
        final ListView lv = refreshableList(orders, R.id.new_work_activity_list);
        waitUntil(() -> rows(lv, R.id.tv_new_workorder_name).equals(Collections.singletonList("通道清理")));
        tapRow(lv, 0);
        WorkorderInfoActivity info = followToDetails(orders, "通道清理");
        // The detail labels carry padding spaces, so the whole strings are compared.
        assertEquals("对接人：           王伟", text(info, R.id.workorder_staff_name));
        assertEquals("抄送人：           李强", text(info, R.id.workorder_is_assign_group));
        assertEquals("期望完成时间： " + deadline, text(info, R.id.expected_time));
    }

    /** Answers 通道畅通 of the seed's started task abnormal; returns {record_id, item_id}. */
    private String[] abnormalRecordOnCcItem() throws Exception {
        // The first log of 消防栓箱门维修 supplies the task and object whose 通道畅通 item is answered.
        JSONObject first = api("workorder/getWorkorderLogList", new JSONObject()
                .put("workorder_id", workorder("消防栓箱门维修").getString("workorder_id"))).getJSONArray("logList").getJSONObject(0);
        // Lists page 1 of up to 50 tasks with the given flag and status. The seed's task must be
        // on that page, or the method ends in the AssertionError below.
        JSONArray tasks = api("task/getTaskList", new JSONObject().put("task_flag", "1").put("task_status", "1001")
                .put("page_size", "50").put("page_no", "1")).getJSONObject("taskList").getJSONArray("list");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            if (!t.getString("task_id").equals(first.getString("task_id"))) {
                continue;
            }
            // Only the task's first object is searched for the item.
            JSONArray items = t.getJSONArray("object_list").getJSONObject(0).getJSONArray("item_list");
            for (int j = 0; j < items.length(); j++) {
                JSONObject it = items.getJSONObject(j);
                if (it.getString("item_name").equals("通道畅通")) {
                    // Submits result 1003 with no images, a remark and finish_time in seconds. The
                    // returned record_id and the item's id form the pair that linkedOrders takes.
                    String record = api("task/submitTaskItem", new JSONObject().put("task_id", t.getString("task_id"))
                            .put("object_id", first.getString("object_id")).put("item_id", it.getString("item_id"))
                            .put("type_id", t.getString("type_id")).put("item_type", it.getString("item_type"))
                            .put("result", "1003").put("images", "").put("remark", "通道堵塞")
                            .put("finish_time", String.valueOf(System.currentTimeMillis() / 1000))).getString("record_id");
                    return new String[]{record, it.getString("item_id")};
                }
            }
        }
        // Reached when neither the task nor the item is found on the listed page.
        throw new AssertionError("no 通道畅通 slot");
    }
}
