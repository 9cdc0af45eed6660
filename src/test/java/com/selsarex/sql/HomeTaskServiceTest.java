/*
 * Runs the offline task store through one download, record and commit cycle for its own mall key,
 * checking what getTaskList, getRecordList and uploadRecordRecordId return after each step. Task
 * and item fixtures are written as JSON and parsed with Gson. download wraps them in a
 * reply-shaped document, so saveTaskListList receives the same model objects a parsed reply would
 * give. The steps build on each other: the items recorded are the ones read back after the second
 * download, and the commit checks read the records saved just before them.
 */
package com.selsarex.sql;

import com.google.gson.Gson;
import com.selsarex.model.HomeTaskList;
import com.selsarex.model.HomeTaskList.TaskList.ListBean;
import com.selsarex.model.HomeTaskList.TaskList.ListBean.ObjectList;
import com.selsarex.model.HomeTaskList.TaskList.ListBean.ObjectList.IiemList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The offline store (J16-J18) on the schema SelsaRexApp builds from assets/sql/init.sql, in the order the offline
 * screens call it: download (delTaskList, saveTaskListList, getTaskList), record (saveTaskObjectItemRecordBean),
 * commit (getRecordList, uploadRecordRecordId).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTaskServiceTest {
    /**
     * Key passed to every store call. The one lookup with M2 shows that rows are kept apart per
     * mall.
     */
    private static final String MALL = "M1";

    @Test
    public void downloadRecordAndCommitFollowTheStoreRules() {
        // Epoch seconds. future is 86400 s (one day) ahead and past is 60 s behind, so T2 and the
        // stale record count as expired while T1 and T3 stay open.
        long now = System.currentTimeMillis() / 1000;
        String future = String.valueOf(now + 86400), past = String.valueOf(now - 60);

        // download 1: T2's cancelled time has passed, I3 is answered already on the server
        download(task("T1", future, item("I1", ""), item("I2", ""), item("I3", "1001")),
                task("T2", past, item("I4", "")), task("T3", future, item("I5", "")));
        // T2 is dropped because its cancelled time has passed. The expected order is T1 then T3.
        List<ListBean> tasks = HomeTaskService.getTaskList(MALL);
        assertEquals("[T1, T3]", taskIds(tasks));
        assertTrue(HomeTaskService.getTaskList("M2").isEmpty());
        ListBean t1 = tasks.get(0);
        assertTrue(t1.is_agent());
        ObjectList o1 = t1.getObject_list().get(0);
        // item_cnt keeps the stored value 3, yet only I1 and I2 are listed, because I3 already
        // carries result 1001.
        assertEquals(3, o1.getItem_cnt());
        assertEquals(2, o1.getItem_list().size());
        IiemList i1 = o1.getItem_list().get(0);
        assertEquals("I1", i1.getItem_id());
        assertEquals("漏水", i1.getExts().get(0).getName());
        assertEquals("轻微,严重", i1.getExts().get(0).getLabels());
        assertEquals("F1", i1.getForm_exts().get(0).getExt_id());
        assertEquals("1", i1.getForm_exts().get(0).getIs_required());
        // The fixture's form_exts have no value field, and the store hands back an empty string
        // rather than null.
        assertEquals("", i1.getForm_exts().get(0).getValue());
        assertEquals("王伟", i1.getStaff_list().get(0).getStaff_name());
        assertEquals("5", i1.getCc_rel_id());

        // download 2 no longer holds T3: soft-deleted and hidden; T1 is updated in place, not doubled
        download(task("T1", future, item("I1", ""), item("I2", ""), item("I3", "1001")));
        // T1 is saved a second time. A doubled object or item list would show up here as a size of
        // 2 or 4.
        tasks = HomeTaskService.getTaskList(MALL);
        assertEquals("[T1]", taskIds(tasks));
        assertEquals(1, tasks.get(0).getObject_list().size());
        assertEquals(2, tasks.get(0).getObject_list().get(0).getItem_list().size());

        // OfflineTaskActivity saves I1 abnormal with photos, a form value and the cc contact
        i1 = tasks.get(0).getObject_list().get(0).getItem_list().get(0);
        IiemList i2 = tasks.get(0).getObject_list().get(0).getItem_list().get(1);
        // Items read from getTaskList lack the task and object fields that saving needs, so they
        // are copied in first.
        asRowCopies(i1, tasks.get(0), o1);
        i1.setResult("1003");
        i1.setImages("/p/a.jpg,/p/b.jpg");
        i1.getForm_exts().get(0).setValue("12.50");
        i1.setIs_cc_group("0");
        i1.setFinish_time(String.valueOf(now));
        assertTrue(HomeTaskService.saveTaskObjectItemRecordBean(i1, MALL));
        // Once I1 has a result it is no longer listed, which makes I2 the first open item.
        assertEquals("I2", HomeTaskService.getTaskList(MALL).get(0).getObject_list().get(0).getItem_list().get(0).getItem_id());
        // the download screen's "normal" on the last open item: the task leaves the list
        asRowCopies(i2, tasks.get(0), o1);
        i2.setResult("1001");
        // I2 was the last open item of T1's only object, so T1 drops out of the list entirely.
        assertTrue(HomeTaskService.saveTaskObjectItemRecordBean(i2, MALL));
        assertTrue(HomeTaskService.getTaskList(MALL).isEmpty());
        // a record whose task's cancelled time has passed is not offered for commit
        IiemList stale = item("I4", "1001");
        stale.setTask_id("T2");
        stale.setType_id("Y1");
        stale.setObject_id("O1");
        stale.setCancelled_time(past);
        assertTrue(HomeTaskService.saveTaskObjectItemRecordBean(stale, MALL));

        List<IiemList> records = HomeTaskService.getRecordList(MALL);
        // The two records are I1 and I2; I4 is filtered out by its passed cancelled time.
        assertEquals(2, records.size());
        IiemList r1 = records.get(0);
        assertEquals("I1", r1.getItem_id());
        assertEquals("1003", r1.getResult());
        // Paths saved through setImages come back from getImage_urls as the same comma-joined
        // string.
        assertEquals("/p/a.jpg,/p/b.jpg", r1.getImage_urls());
        assertEquals("12.50", r1.getForm_exts().get(0).getValue());
        assertEquals("5", r1.getCc_rel_id());
        assertEquals("0", r1.getIs_cc_group());
        // asRowCopies copied this from T1, so it is the value one day ahead.
        assertEquals(future, r1.getCancelled_time());

        // the commit screen marks a submitted record uploaded: it is not offered again
        assertTrue(HomeTaskService.uploadRecordRecordId(r1.getAutoId(), "R9"));
        assertEquals("I2", HomeTaskService.getRecordList(MALL).get(0).getItem_id());
        assertEquals(1, HomeTaskService.getRecordList(MALL).size());
        // No record row has key 9999, so nothing is updated and the call returns false.
        assertFalse(HomeTaskService.uploadRecordRecordId(9999, "R0"));
    }

    // as OfflineDownloadTaskActivity.processTaskData stores a reply
    private static void download(ListBean... list) {
        // The varargs array is serialised as a JSON array and wrapped in taskList.list with
        // totalPage 1, the shape of a single-page reply.
        String json = "{\"taskList\":{\"totalPage\":1,\"list\":" + new Gson().toJson(list) + "}}";
        HomeTaskList reply = new Gson().fromJson(json, HomeTaskList.class);
        // The delete runs before the save. That is why T3 vanishes after the second download while
        // T1 is stored only once.
        assertTrue(HomeTaskService.delTaskList(MALL));
        assertTrue(HomeTaskService.saveTaskListList(reply.getTaskList().getList(), MALL));
    }

    private static ListBean task(String taskId, String cancelled, IiemList... items) {
        // overdue_time and cancelled_time take the same value. Every task gets one object with
        // item_cnt 3 and finished_item_cnt 1, whatever items are passed.
        String json = "{\"task_id\":\"" + taskId + "\",\"type_id\":\"Y1\",\"type_name\":\"消防巡检\",\"overdue_time\":\""
                + cancelled + "\",\"cancelled_time\":\"" + cancelled + "\",\"task_status\":\"1001\",\"staff_id\":\"1\","
                + "\"sys_time\":\"0\",\"is_agent\":true,\"object_list\":[{\"object_id\":\"O1\",\"object_name\":\"消火栓\","
                + "\"object_desc\":\"\",\"area_name\":\"一层\",\"parent_area\":\"A座\",\"item_cnt\":3,\"finished_item_cnt\":1}]}";
        ListBean task = new Gson().fromJson(json, ListBean.class);
        List<IiemList> list = new ArrayList<>();
        for (IiemList item : items) {
            list.add(item);
        }
        // The JSON template has no item_list, so the items are attached after parsing, copied into
        // a mutable list.
        task.getObject_list().get(0).setItem_list(list);
        return task;
    }

    private static IiemList item(String itemId, String result) {
        // Only item_id and result vary. An empty result leaves the item open; 1001 lists it as
        // answered.
        String json = "{\"item_id\":\"" + itemId + "\",\"item_name\":\"压力\",\"item_type\":\"1001\",\"workorder_type_name\":\"维修\","
                + "\"result\":\"" + result + "\",\"finish_time\":\"\",\"workorder_cnt\":0,\"finished_workorder_cnt\":0,"
                + "\"exts\":[{\"ext_id\":\"E1\",\"name\":\"漏水\",\"desc\":\"\",\"labels\":\"轻微,严重\"}],"
                + "\"form_exts\":[{\"ext_id\":\"F1\",\"name\":\"读数\",\"type\":\"1\",\"config\":\"{}\",\"is_required\":\"1\"}],"
                + "\"staff_list\":[{\"avatar_url\":\"\",\"mobile\":\"13800000003\",\"staff_code\":\"wangwei\",\"staff_id\":\"3\",\"staff_name\":\"王伟\"}],"
                + "\"is_cc_group\":\"1\",\"cc_rel_id\":\"5\",\"cc_rel_name\":\"王伟\",\"is_unusual_cc\":\"0\"}";
        return new Gson().fromJson(json, IiemList.class);
    }

    // what the download screen's task and object rows copy onto an item before it is recorded
    private static void asRowCopies(IiemList item, ListBean task, ObjectList object) {
        item.setTask_id(task.getTask_id());
        item.setType_id(task.getType_id());
        item.setCancelled_time(task.getCancelled_time());
        item.setOverdue_time(task.getOverdue_time());
        item.setType_name(task.getType_name());
        item.setObject_id(object.getObject_id());
        item.setArea_name(object.getArea_name());
        item.setParent_area(object.getParent_area());
        item.setObject_name(object.getObject_name());
    }

    private static String taskIds(List<ListBean> tasks) {
        // Returns List.toString output, for example [T1, T3], so the assertions also check the
        // order.
        List<String> ids = new ArrayList<>();
        for (ListBean task : tasks) {
            ids.add(task.getTask_id());
        }
        return ids.toString();
    }
}
