/*
 * Keeps a local SQLite copy of a three-level task tree (task, then object, then item) and a table
 * of item results entered on the device. Saving starts at saveTaskListList, which upserts each
 * task by taskId and typeId and hands its objects to saveTaskObjectListList. That method in turn
 * hands each object's items to saveTaskObjectItemListList, so one call stores a whole tree.
 * getTaskList rebuilds the tree by left-joining item rows to result records and keeps only items
 * that have no result yet. getRecordList, uploadRecordRecordId and getUnusualRecordList work on
 * the result records, and delTaskList hides tasks through the isDel flag rather than removing
 * rows. Every method gets its database from the shared SelsaRexApp.dbHelper and closes that
 * database itself before returning.
 */
package com.selsarex.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selsarex.SelsaRexApp;
import com.selsarex.model.HomeTaskList;
import com.selsarex.model.TaskObjectDetailModel;
import com.selsarex.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//所有工单数据存入数据库
public class HomeTaskService {
    /**
     * Tag for every Log.d call here; failures are logged at debug level and reported only through
     * return values, never rethrown.
     */
    private static final String TAG = "HomeTaskService";

    //清除旧工单数据
    public static boolean delTaskList(String mall_id) {
        boolean isOK = true;
        SQLiteDatabase db = null;
        try {
            db = SelsaRexApp.dbHelper.getReadableDatabase();
            // All eleven columns are read into beans, although the update loop below uses only
            // autoId; the index-based getters depend on this exact column order.
            String sql = "select autoId, taskId, typeId, typeName, overdueTime, cancelledTime, taskStatus, staffId, is_agent, sysTime, mall_id " +
                    " from T_task_list" +
                    " where mall_id=?";
            // String.valueOf on a null mall_id binds the text "null" rather than throwing.
            Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(mall_id)});
            List<HomeTaskList.TaskList.ListBean> list = new ArrayList<HomeTaskList.TaskList.ListBean>();
            while (cur != null && cur.moveToNext()) {
                HomeTaskList.TaskList.ListBean obj = new HomeTaskList.TaskList.ListBean();
                // The counter walks the select list left to right, so adding or reordering a
                // column in the SQL must be mirrored in these reads; the selected mall_id column
                // is never read.
                int i = 0;
                obj.setAutoId(cur.getInt(i++));
                obj.setTask_id(cur.getString(i++));
                obj.setType_id(cur.getString(i++));
                obj.setType_name(cur.getString(i++));
                obj.setOverdue_time(cur.getString(i++));
                obj.setCancelled_time(cur.getString(i++));
                obj.setTask_status(cur.getString(i++));
                obj.setStaff_id(cur.getString(i++));
                // is_agent is stored as text; only the exact value "1" maps to true, and null or
                // any other value maps to false.
                String is_agent = cur.getString(i++);
                if (is_agent != null && is_agent.equals("1")) {
                    obj.setIs_agent(true);
                } else {
                    obj.setIs_agent(false);
                }
                obj.setSys_time(cur.getString(i++));
                list.add(obj);
            }

            // A writable handle is fetched before updating, because the handle above was opened
            // for reading.
            db = SelsaRexApp.dbHelper.getWritableDatabase();
            if (list.size() > 0) {
                for (int l = 0; l < list.size(); l++) {
                    HomeTaskList.TaskList.ListBean task = list.get(l);
                    ContentValues contentValue = new ContentValues();

                    // Stored as text "1"; getTaskList keeps only rows where isDel = 0.
                    contentValue.put("isDel", "1");
                    db.update("T_task_list", contentValue, "autoId=?",
                            new String[]{String.valueOf(task.getAutoId())});

                }
            }

            // The cursor is closed only after the updates, because the loop above has already
            // copied every autoId it needs into the list.
            if (cur != null) {
                cur.close();
            }

            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            // Any exception from the query or the updates ends up here, and the method reports
            // false.
            Log.d(TAG, "delTaskList failed!", e);
            isOK = false;
        }
        return isOK;
    }

    /**
     * Upserts each task bean and then cascades into its objects and items. A task's identity is
     * the taskId/typeId pair alone, so a stored row with the same pair is updated and takes this
     * call's mall_id. The return value reflects only exceptions raised in this loop: the nested
     * save methods catch and log their own errors, and their results are ignored. A null list
     * throws on size() and returns false.
     */
    public static boolean saveTaskListList(List<HomeTaskList.TaskList.ListBean> list, String mall_id) {
        boolean isOK = true;
        SQLiteDatabase db = null;
        try {

            // The handle is fetched again on every pass because the nested save calls close the
            // helper's database, and SQLiteOpenHelper reopens it on the next get call.
            for (int i = 0; i < list.size(); i++) {
                db = SelsaRexApp.dbHelper.getReadableDatabase();
                HomeTaskList.TaskList.ListBean obj = list.get(i);
                Cursor cur = db.rawQuery("select autoId from T_task_list" +
                                " where taskId=? and typeId=?",
                        new String[]{obj.getTask_id(), obj.getType_id()});
                // -1 marks "not stored yet". Row ids found by the lookup are positive, so autoId >
                // 0 below selects update over insert; if duplicates exist, only the first matching
                // row is updated.
                int autoId = -1;
                if (cur != null && cur.moveToNext()) {
                    autoId = cur.getInt(0);
                }
                if (cur != null) {
                    cur.close();
                }

                db = SelsaRexApp.dbHelper.getWritableDatabase();
                ContentValues contentValue = new ContentValues();
                contentValue.put("taskId", obj.getTask_id());
                contentValue.put("typeId", obj.getType_id());
                contentValue.put("typeName", obj.getType_name());
                contentValue.put("overdueTime", obj.getOverdue_time());
                contentValue.put("cancelledTime", obj.getCancelled_time());
                contentValue.put("taskStatus", obj.getTask_status());
                contentValue.put("staffId", obj.getStaff_id());
                contentValue.put("sysTime", obj.getSys_time());
                // The boolean is written as "1"/"0", the same encoding that delTaskList and
                // getTaskList read back.
                contentValue.put("is_agent", obj.is_agent() == true ? "1" : "0");
                contentValue.put("mall_id", mall_id);
                // Writing "0" revives a task that delTaskList had hidden. For example, delTaskList
                // followed by saving tasks A and B leaves A and B visible, while any earlier task
                // C that was not resent stays hidden.
                contentValue.put("isDel", "0");

                if (autoId > 0) {
                    db.update("T_task_list", contentValue, "autoId=?",
                            new String[]{String.valueOf(autoId)});
                } else {
                    db.insert("T_task_list", null, contentValue);
                }


                // The objects inherit this task's ids. A null object_list throws inside
                // saveTaskObjectListList, is logged there, and this loop goes on to the next task.
                List<HomeTaskList.TaskList.ListBean.ObjectList> object_list = obj.getObject_list();
                //存任务对象列表
                saveTaskObjectListList(object_list, obj.getTask_id(), obj.getType_id());
            }

            // Closes the handle from the last pass; with an empty list db stays null and nothing
            // is opened or closed.
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            Log.d(TAG, "saveHomeTaskListList failed!", e);
            isOK = false;
        }
        return isOK;
    }

    //对象数据存储
    public static boolean saveTaskObjectListList(List<HomeTaskList.TaskList.ListBean.ObjectList> list, String taskId, String typeId) {
        boolean isOK = true;
        SQLiteDatabase db = null;
        try {
            // This first writable handle is replaced inside the loop; it is used only when the
            // list is empty, in which case it is simply closed.
            db = SelsaRexApp.dbHelper.getWritableDatabase();
            for (int i = 0; i < list.size(); i++) {
                db = SelsaRexApp.dbHelper.getReadableDatabase();
                HomeTaskList.TaskList.ListBean.ObjectList obj = list.get(i);
                Cursor cur = db.rawQuery("select autoId from T_task_object_list" +
                                " where taskId=? and typeId=? and objectId=?",
                        new String[]{taskId, typeId, obj.getObject_id()});
                // -1 means no row with these three ids exists, so the code below inserts; a found
                // positive autoId means update.
                int autoId = -1;
                if (cur != null && cur.moveToNext()) {
                    autoId = cur.getInt(0);
                }
                if (cur != null) {
                    cur.close();
                }

                db = SelsaRexApp.dbHelper.getWritableDatabase();
                ContentValues contentValue = new ContentValues();
                contentValue.put("objectId", obj.getObject_id());
                contentValue.put("taskId", taskId);
                contentValue.put("typeId", typeId);
                contentValue.put("objectdesc", obj.getObject_desc());
                contentValue.put("areaName", obj.getArea_name());
                contentValue.put("parent_area", obj.getParent_area());
                // itemCnt and finishedItemCnt are read back in getTaskList with Integer.parseInt,
                // so a null or non-numeric value stored here makes that whole read stop early.
                contentValue.put("finishedItemCnt", obj.getFinished_item_cnt());
                contentValue.put("objectName", obj.getObject_name());
                contentValue.put("itemCnt", obj.getItem_cnt());

                if (autoId > 0) {
                    db.update("T_task_object_list", contentValue, "autoId=?",
                            new String[]{String.valueOf(autoId)});
                } else {
                    db.insert("T_task_object_list", null, contentValue);
                }

                // A null item_list throws inside saveTaskObjectItemListList, where it is caught
                // and logged, so the remaining objects are still saved.
                List<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> item_list = obj.getItem_list();
                //任务点存储
                saveTaskObjectItemListList(item_list, taskId, typeId, obj.getObject_id());
            }

            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            Log.d(TAG, "saveTaskObjectListList failed!", e);
            isOK = false;
        }
        return isOK;
    }

    //任务点数据存储
    public static boolean saveTaskObjectItemListList(List<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> list, String taskId, String typeId, String objectId) {
        boolean isOK = true;
        SQLiteDatabase db = null;
        try {
            db = SelsaRexApp.dbHelper.getWritableDatabase();
            for (int i = 0; i < list.size(); i++) {
                // Skips items for which Utils.notBlank(result) is true: no lookup, no insert and
                // no update takes place for them.
                if (Utils.notBlank(list.get(i).getResult())) {
                    continue;
                }
                db = SelsaRexApp.dbHelper.getReadableDatabase();
                HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj = list.get(i);
                Cursor cur = db.rawQuery("select autoId from T_task_object_item_list" +
                                " where taskId=? and typeId=? and objectId=? and itemId=?",
                        new String[]{taskId, typeId, objectId, obj.getItem_id()});
                // -1 means insert; a positive autoId from the four-id lookup means the existing
                // row is updated in place.
                int autoId = -1;
                if (cur != null && cur.moveToNext()) {
                    autoId = cur.getInt(0);
                }
                if (cur != null) {
                    cur.close();
                }

                db = SelsaRexApp.dbHelper.getWritableDatabase();
                ContentValues contentValue = new ContentValues();
                contentValue.put("itemId", obj.getItem_id());
                contentValue.put("objectId", objectId);
                contentValue.put("taskId", taskId);
                contentValue.put("typeId", typeId);
                contentValue.put("itemName", obj.getItem_name());
                contentValue.put("item_type", obj.getItem_type());
                contentValue.put("workorderTypeName", obj.getWorkorder_type_name());
                // Only items that passed the notBlank check reach this point, so whatever is
                // stored here is blank by that test.
                contentValue.put("result", obj.getResult());//当前已选点检结果(未记录为空)
                contentValue.put("finishTime", obj.getFinish_time());//完成时间	完成时间
                // workorderCnt and finishedWorkorderCnt are read back with Integer.parseInt, so
                // they need to hold numeric values.
                contentValue.put("workorderCnt", obj.getWorkorder_cnt());//整改工单总个数
                contentValue.put("finishedWorkorderCnt", obj.getFinished_workorder_cnt());//已完成的整改工单个数
                // Both flags are fixed constants here and do not come from the bean.
                contentValue.put("is_create_workorder", "1");//是否允许生成工单
                contentValue.put("is_must", "0");//是否必填
                // Gson turns the three list fields into JSON text that getTaskList parses with
                // org.json by key name. A null list becomes the text "null", which later fails to
                // parse as a JSONArray and yields an empty list.
                Gson gson = new Gson();
                contentValue.put("exts", gson.toJson(obj.getExts()));//扩展信息  扩展信息
                contentValue.put("is_cc_group", obj.getIs_cc_group());//是否有抄送组(1-是,0-否)	是否有抄送组
                contentValue.put("cc_rel_id", obj.getCc_rel_id());//抄送组ID	抄送组ID
                contentValue.put("cc_rel_name", obj.getCc_rel_name());//抄送组名称	抄送组名称
                contentValue.put("is_unusual_cc", obj.getIs_unusual_cc());//异常工单是否抄送(1-是,0-否)	异常工单是否抄送
                contentValue.put("form_exts", gson.toJson(obj.getForm_exts()));//异常工单表单扩展项	异常工单表单扩展项
                contentValue.put("staff_list", gson.toJson(obj.getStaff_list()));//工单接收员工	工单接收员工


                // One row per four-id key: a found row is overwritten with every column above, and
                // a missing one is inserted.
                if (autoId > 0) {
                    db.update("T_task_object_item_list", contentValue, "autoId=?",
                            new String[]{String.valueOf(autoId)});
                } else {
                    db.insert("T_task_object_item_list", null, contentValue);
                }


            }

            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            Log.d(TAG, "saveTaskObjectItemListList failed!", e);
            isOK = false;
        }
        return isOK;
    }


    //本地存储记录
    public static boolean saveTaskObjectItemRecordBean(HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj, String mall_id) {
        boolean isOK = true;
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = SelsaRexApp.dbHelper.getReadableDatabase();
            cur = db.rawQuery("select autoId from T_task_object_item_record" +
                            " where itemId=? and objectId=? and typeId=? and taskId=?",
                    new String[]{obj.getItem_id(), obj.getObject_id(), obj.getType_id(), obj.getTask_id()});
            // -1 means no record exists yet for this item, so the code below inserts; a positive
            // autoId means the existing record is updated.
            int autoId = -1;
            if (cur != null && cur.moveToNext()) {
                //记录已存在，更新
                autoId = cur.getInt(0);
            }
            // The read cursor stays open until finally; only its first column of the first row was
            // needed.
            db = SelsaRexApp.dbHelper.getWritableDatabase();
            ContentValues contentValue = new ContentValues();
            contentValue.put("recordId", obj.getRecord_id());
            contentValue.put("itemId", obj.getItem_id());
            contentValue.put("objectId", obj.getObject_id());
            contentValue.put("taskId", obj.getTask_id());
            contentValue.put("typeId", obj.getType_id());
            contentValue.put("areaName", obj.getArea_name());
            contentValue.put("parentArea", obj.getParent_area());
            contentValue.put("objectName", obj.getObject_name());
            contentValue.put("typeName", obj.getType_name());
            contentValue.put("overdueTime", obj.getOverdue_time());
            contentValue.put("cancelledTime", obj.getCancelled_time());
            contentValue.put("result", obj.getResult());
            contentValue.put("itemExtIds", obj.getItem_ext_ids());
            contentValue.put("itemExtNames", obj.getItem_ext_names());
            contentValue.put("imageUrls", obj.getImages());
            contentValue.put("remark", obj.getRemark());
            contentValue.put("itemType", obj.getItem_type());
            contentValue.put("videoUrl", obj.getVideo_url());//点检录像文件地址
            contentValue.put("finishTime", obj.getFinish_time());
            contentValue.put("mall_id", mall_id);
            contentValue.put("item_name", obj.getItem_name());
            // "0" puts the record in getRecordList's upload set until uploadRecordRecordId sets it
            // to "1".
            contentValue.put("uploadFlag", "0");
            // form_exts becomes JSON text that getRecordList parses back. A null list is written
            // as "null", which getRecordList turns into an empty list.
            Gson gson = new Gson();
            contentValue.put("form_exts", gson.toJson(obj.getForm_exts()));//异常工单表单_扩展项	异常工单表单_扩展项
            contentValue.put("is_cc_group", obj.getIs_cc_group());//是否有抄送组(1-是 0-否)	是否有抄送组(1-是 0-否)
            contentValue.put("cc_rel_id", obj.getCc_rel_id());//抄送组ID	抄送组ID
            // Updates the record found by the four-id lookup, or inserts a new one when none was
            // found.
            if (autoId > 0) {
                db.update("T_task_object_item_record", contentValue, "autoId=?",
                        new String[]{String.valueOf(autoId)});
            } else {
                db.insert("T_task_object_item_record", null, contentValue);
            }

        } catch (Exception e) {
            isOK = false;
            Log.d(TAG, "saveTaskObjectItemRecordBean failed!", e);
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return isOK;
    }

    //获取有未完成任务点的任务列表
    public static List<HomeTaskList.TaskList.ListBean> getTaskList(String mall_id) {
        List<HomeTaskList.TaskList.ListBean> list = new ArrayList<HomeTaskList.TaskList.ListBean>();
        try {

            SQLiteDatabase db = SelsaRexApp.dbHelper.getReadableDatabase();
            String sql = "select autoId, taskId, typeId, typeName, overdueTime, cancelledTime, taskStatus, staffId, is_agent, sysTime, mall_id " +
                    " from T_task_list" +
                    " where mall_id=? and isDel = 0 and cancelledTime>?";

            // The current time is formatted with Utils.imeStamp3, and its last three characters
            // are removed to form the cutoff bound against cancelledTime.
            String currentTimeStr = Utils.imeStamp3(Utils.getCurrentDateTime());
            Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(mall_id), currentTimeStr.substring(0, currentTimeStr.length() - 3)});
            while (cur != null && cur.moveToNext()) {
                HomeTaskList.TaskList.ListBean obj = new HomeTaskList.TaskList.ListBean();
                // Starts at 1 to skip autoId, which is not copied into these beans.
                int i = 1;
                obj.setTask_id(cur.getString(i++));
                obj.setType_id(cur.getString(i++));
                obj.setType_name(cur.getString(i++));
                obj.setOverdue_time(cur.getString(i++));
                obj.setCancelled_time(cur.getString(i++));
                obj.setTask_status(cur.getString(i++));
                obj.setStaff_id(cur.getString(i++));
                String is_agent = cur.getString(i++);
                if (is_agent != null && is_agent.equals("1")) {
                    obj.setIs_agent(true);
                } else {
                    obj.setIs_agent(false);
                }
                obj.setSys_time(cur.getString(i++));

                // Objects are matched only by taskId and typeId; mall_id and isDel play no part at
                // this level.
                String sqlObjectList = "select autoId, objectId, taskId, typeId, objectName, objectdesc, areaName, parent_area, itemCnt, finishedItemCnt from T_task_object_list" +
                        " where taskId=? and typeId=?";
                Cursor curObjectList = db.rawQuery(sqlObjectList, new String[]{obj.getTask_id(), obj.getType_id()});
                List<HomeTaskList.TaskList.ListBean.ObjectList> listObjects = new ArrayList<HomeTaskList.TaskList.ListBean.ObjectList>();
                while (curObjectList != null && curObjectList.moveToNext()) {
                    HomeTaskList.TaskList.ListBean.ObjectList object = new HomeTaskList.TaskList.ListBean.ObjectList();
                    // Starts at 1 so the object's autoId is skipped.
                    int i2 = 1;
                    object.setObject_id(curObjectList.getString(i2++));
                    object.setTask_id(curObjectList.getString(i2++));
                    object.setType_id(curObjectList.getString(i2++));
                    object.setObject_name(curObjectList.getString(i2++));
                    object.setObject_desc(curObjectList.getString(i2++));
                    object.setArea_name(curObjectList.getString(i2++));
                    object.setParent_area(curObjectList.getString(i2++));
                    // parseInt throws on a null or non-numeric count. That jumps to the outer
                    // catch, which drops the task being built and every task after it.
                    object.setItem_cnt(Integer.parseInt(curObjectList.getString(i2++)));
                    object.setFinished_item_cnt(Integer.parseInt(curObjectList.getString(i2++)));
                    // The left join keeps items that have no record and gives them null result and
                    // finishTime. When a record exists, its result and finishTime replace the item
                    // table's own columns of the same name.
                    String sqlItemList = "select i.autoId, i.itemId, i.objectId, i.taskId, i.typeId, i.itemName, i.item_type, i.workorderTypeName, r.result" +
                            ", r.finishTime, i.workorderCnt, i.finishedWorkorderCnt, i.exts, i.is_cc_group, i.cc_rel_id, i.cc_rel_name" +
                            ", i.is_unusual_cc, i.form_exts, i.staff_list" +
                            " from T_task_object_item_list i" +
                            " left join T_task_object_item_record r on r.itemId=i.itemId and r.objectId=i.objectId" +
                            " and r.typeId=i.typeId and r.taskId=i.taskId" +
                            " where i.taskId=? and i.typeId=? and i.objectId=?";
                    Cursor curItemList = db.rawQuery(sqlItemList, new String[]{obj.getTask_id(), obj.getType_id(), object.getObject_id()});
                    List<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> listItems = new ArrayList<HomeTaskList.TaskList.ListBean.ObjectList.IiemList>();
                    while (curItemList != null && curItemList.moveToNext()) {
                        HomeTaskList.TaskList.ListBean.ObjectList.IiemList item = new HomeTaskList.TaskList.ListBean.ObjectList.IiemList();
                        // Starts at 1 to skip i.autoId.
                        int i3 = 1;
                        item.setItem_id(curItemList.getString(i3++));
                        item.setObject_id(curItemList.getString(i3++));
                        item.setTask_id(curItemList.getString(i3++));
                        item.setType_id(curItemList.getString(i3++));
                        item.setItem_name(curItemList.getString(i3++));
                        item.setItem_type(curItemList.getString(i3++));
                        item.setWorkorder_type_name(curItemList.getString(i3++));
                        item.setResult(curItemList.getString(i3++));
                        item.setFinish_time(curItemList.getString(i3++));
                        // Same parseInt rule as above: a non-numeric work order count ends the
                        // whole read at the outer catch.
                        item.setWorkorder_cnt(Integer.parseInt(curItemList.getString(i3++)));
                        item.setFinished_workorder_cnt(Integer.parseInt(curItemList.getString(i3++)));

                        List<TaskObjectDetailModel.Exts> extsList = new ArrayList<TaskObjectDetailModel.Exts>();
                        JSONArray dataArray = null;
                        try {
                            // i3++ runs before the JSONArray constructor can throw, so later
                            // column reads stay aligned even when this column fails to parse.
                            dataArray = new JSONArray(curItemList.getString(i3++));
                            if (dataArray != null && dataArray.length() > 0) {
                                for (int i1 = 0; i1 < dataArray.length(); i1++) {
                                    JSONObject objstr = dataArray.getJSONObject(i1);
                                    TaskObjectDetailModel.Exts a = new TaskObjectDetailModel.Exts();
                                    // getString throws when a key is missing; the catch below then
                                    // keeps the entries parsed before the bad element and drops
                                    // the rest.
                                    a.setDesc(objstr.getString("desc"));
                                    a.setName(objstr.getString("name"));
                                    a.setExt_id(objstr.getString("ext_id"));
                                    a.setLabels(objstr.getString("labels"));

                                    extsList.add(a);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        item.setExts(extsList);
                        item.setIs_cc_group(curItemList.getString(i3++));
                        item.setCc_rel_id(curItemList.getString(i3++));
                        item.setCc_rel_name(curItemList.getString(i3++));
                        item.setIs_unusual_cc(curItemList.getString(i3++));

                        List<TaskObjectDetailModel.FormExts> form_exts = new ArrayList<TaskObjectDetailModel.FormExts>();
                        try {
                            dataArray = new JSONArray(curItemList.getString(i3++));
                            if (dataArray != null && dataArray.length() > 0) {
                                for (int i1 = 0; i1 < dataArray.length(); i1++) {
                                    JSONObject objstr = dataArray.getJSONObject(i1);
                                    TaskObjectDetailModel.FormExts a = new TaskObjectDetailModel.FormExts();
                                    a.setExt_id(objstr.getString("ext_id"));
                                    a.setName(objstr.getString("name"));
                                    a.setType(objstr.getString("type"));
                                    a.setConfig(objstr.getString("config"));
                                    // value and is_required are optional and default to "", while
                                    // ext_id, name, type and config must be present.
                                    a.setValue(objstr.optString("value", ""));
                                    a.setIs_required(objstr.optString("is_required", ""));

                                    form_exts.add(a);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        item.setForm_exts(form_exts);

                        List<TaskObjectDetailModel.Staff_list> staff_list = new ArrayList<TaskObjectDetailModel.Staff_list>();
                        try {
                            // Same pattern for the staff_list column: a parse failure leaves an
                            // empty or partial list, and the item is still kept.
                            dataArray = new JSONArray(curItemList.getString(i3++));
                            if (dataArray != null && dataArray.length() > 0) {
                                for (int i1 = 0; i1 < dataArray.length(); i1++) {
                                    JSONObject objstr = dataArray.getJSONObject(i1);
                                    TaskObjectDetailModel.Staff_list a = new TaskObjectDetailModel.Staff_list();
                                    a.setAvatar_url(objstr.getString("avatar_url"));
                                    a.setMobile(objstr.getString("mobile"));
                                    a.setStaff_code(objstr.getString("staff_code"));
                                    a.setStaff_id(objstr.getString("staff_id"));
                                    // staff_name is optional; avatar_url, mobile, staff_code and
                                    // staff_id are required keys.
                                    a.setStaff_name(objstr.optString("staff_name", ""));

                                    staff_list.add(a);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        item.setStaff_list(staff_list);

                        // An item counts as pending only when the joined record result is null or
                        // exactly ""; any other value, even whitespace, removes it.
                        if (item.getResult() == null || item.getResult().equals("")) {//只保留未完成工单
                            listItems.add(item);
                        }
                    }
                    object.setItem_list(listItems);
                    // Objects left with no pending items are dropped. setItem_list was just given
                    // a non-null list, so the null check always passes.
                    if (object.getItem_list() != null && object.getItem_list().size() > 0) {//只保留有未完成工单的对象
                        listObjects.add(object);
                    }
                    // Each item cursor is closed once its object is finished, before the next
                    // object's query opens a new one.
                    if (curItemList != null) {
                        curItemList.close();
                    }
                }
                obj.setObject_list(listObjects);
                // Tasks with no remaining objects are left out of the result.
                if (obj.getObject_list() != null && obj.getObject_list().size() > 0) {//只保留有未完成工单的任务类型
                    list.add(obj);

                }
                if (curObjectList != null) {
                    curObjectList.close();
                }
            }

            if (cur != null) {
                cur.close();
            }

            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            // The list is returned as built so far; callers cannot tell a partial read from a
            // complete one.
            Log.d(TAG, "getTaskList failed!", e);
        }
        return list;
    }


    //获取所有需要提交的记录列表
    public static List<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> getRecordList(String mall_id) {
        List<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> list = new ArrayList<HomeTaskList.TaskList.ListBean.ObjectList.IiemList>();
        try {

            SQLiteDatabase db = SelsaRexApp.dbHelper.getReadableDatabase();
            String sql = "select r.autoId, r.recordId, r.itemId, r.objectId, r.taskId, r.typeId, r.areaName, r.parentArea, " +
                    "r.objectName, r.typeName, r.overdueTime, r.cancelledTime, r.result," +
                    "r.itemExtIds, r.itemExtNames, r.imageUrls, r.remark, r.itemType, r.videoUrl, r.finishTime," +
                    "r.item_name, r.is_cc_group, r.cc_rel_id, r.form_exts, r.uploadFlag" +
                    " from T_task_object_item_record r" +
                    " where r.mall_id=? and r.uploadFlag=0 and cancelledTime>?";
            // The cutoff is built the same way as in getTaskList: the formatted time minus its
            // last three characters.
            String currentTimeStr = Utils.imeStamp3(Utils.getCurrentDateTime());
            Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(mall_id), currentTimeStr.substring(0, currentTimeStr.length() - 3)});
            while (cur != null && cur.moveToNext()) {
                HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj = new HomeTaskList.TaskList.ListBean.ObjectList.IiemList();
                // Starts at 0 because autoId is copied here; the final uploadFlag column is
                // selected but never read.
                int i = 0;
                obj.setAutoId(cur.getInt(i++));
                obj.setRecord_id(cur.getString(i++));
                obj.setItem_id(cur.getString(i++));
                obj.setObject_id(cur.getString(i++));
                obj.setTask_id(cur.getString(i++));
                obj.setType_id(cur.getString(i++));
                obj.setArea_name(cur.getString(i++));
                obj.setParent_area(cur.getString(i++));
                obj.setObject_name(cur.getString(i++));
                obj.setType_name(cur.getString(i++));
                obj.setOverdue_time(cur.getString(i++));
                obj.setCancelled_time(cur.getString(i++));
                obj.setResult(cur.getString(i++));
                obj.setItem_ext_ids(cur.getString(i++));
                obj.setItem_ext_names(cur.getString(i++));
                obj.setImage_urls(cur.getString(i++));
                obj.setRemark(cur.getString(i++));
                obj.setItem_type(cur.getString(i++));
                obj.setVideo_url(cur.getString(i++));//点检录像文件地址	点检录像文件地址
                obj.setFinish_time(cur.getString(i++));
                obj.setItem_name(cur.getString(i++));
                obj.setIs_cc_group(cur.getString(i++));//是否有抄送组(1-是 0-否)	是否有抄送组(1-是 0-否)
                obj.setCc_rel_id(cur.getString(i++));//抄送组ID	抄送组ID

                List<TaskObjectDetailModel.FormExts> form_exts = new ArrayList<TaskObjectDetailModel.FormExts>();
                try {
                    // Text written by saveTaskObjectItemRecordBean through Gson; "null" or
                    // malformed JSON leaves form_exts empty or partial via the catch below.
                    JSONArray dataArray = new JSONArray(cur.getString(i++));
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i1 = 0; i1 < dataArray.length(); i1++) {
                            JSONObject objstr = dataArray.getJSONObject(i1);
                            TaskObjectDetailModel.FormExts a = new TaskObjectDetailModel.FormExts();
                            a.setExt_id(objstr.getString("ext_id"));
                            a.setName(objstr.getString("name"));
                            a.setType(objstr.getString("type"));
                            // config is a required key; a missing key throws and ends parsing of
                            // the remaining elements.
                            a.setConfig(objstr.getString("config"));
                            a.setValue(objstr.optString("value", ""));

                            form_exts.add(a);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                obj.setForm_exts(form_exts);

                list.add(obj);
            }

            if (cur != null) {
                cur.close();
            }

            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            Log.d(TAG, "getRecordList failed!", e);
        }
        return list;
    }

    /**
     * Marks one record as uploaded by storing the recordId returned for it and setting uploadFlag
     * to "1", so getRecordList stops returning it. It returns false when no row has this autoId,
     * for example after deleteObjectItemRecord removed it, and also on an exception.
     */
    public static boolean uploadRecordRecordId(int autoId, String recordId) {
        boolean isOK = true;
        SQLiteDatabase db = null;
        try {
            db = SelsaRexApp.dbHelper.getWritableDatabase();
            ContentValues contentValue = new ContentValues();
            contentValue.put("recordId", recordId);
            contentValue.put("uploadFlag", "1");
            int count = db.update("T_task_object_item_record", contentValue, "autoId=?", new String[]{String.valueOf(autoId)});
            // update returns the number of rows changed; autoId is unique, so this is 0 or 1.
            if (count > 0) {
                isOK = true;
            } else {
                isOK = false;
            }
        } catch (Exception e) {
            Log.d(TAG, "uploadRecordRecordId failed!", e);
            isOK = false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isOK;
    }

    //获取所有异常的列表
    public static List<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> getUnusualRecordList(String mall_id) {
        List<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> list = new ArrayList<HomeTaskList.TaskList.ListBean.ObjectList.IiemList>();
        try {

            SQLiteDatabase db = SelsaRexApp.dbHelper.getReadableDatabase();
            String sql = "select r.autoId, r.recordId, r.itemId, r.objectId, r.taskId, r.typeId, r.areaName, r.parentArea, " +
                    "r.objectName, r.typeName, r.overdueTime, r.cancelledTime, r.result," +
                    "r.itemExtIds, r.itemExtNames, r.imageUrls, r.remark, r.itemType, r.videoUrl, r.finishTime," +
                    "r.item_name, r.uploadFlag" +
                    " from T_task_object_item_record r" +
                    " where r.mall_id=? and r.result='1003' and cancelledTime>?";
            String currentTimeStr = Utils.imeStamp3(Utils.getCurrentDateTime());
            Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(mall_id), currentTimeStr.substring(0, currentTimeStr.length() - 3)});
            while (cur != null && cur.moveToNext()) {
                HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj = new HomeTaskList.TaskList.ListBean.ObjectList.IiemList();
                // Index reads follow the select list from autoId through item_name; uploadFlag is
                // selected but not read.
                int i = 0;
                obj.setAutoId(cur.getInt(i++));
                obj.setRecord_id(cur.getString(i++));
                obj.setItem_id(cur.getString(i++));
                obj.setObject_id(cur.getString(i++));
                obj.setTask_id(cur.getString(i++));
                obj.setType_id(cur.getString(i++));
                obj.setArea_name(cur.getString(i++));
                obj.setParent_area(cur.getString(i++));
                obj.setObject_name(cur.getString(i++));
                obj.setType_name(cur.getString(i++));
                obj.setOverdue_time(cur.getString(i++));
                obj.setCancelled_time(cur.getString(i++));
                obj.setResult(cur.getString(i++));
                obj.setItem_ext_ids(cur.getString(i++));
                obj.setItem_ext_names(cur.getString(i++));
                obj.setImage_urls(cur.getString(i++));
                obj.setRemark(cur.getString(i++));
                obj.setItem_type(cur.getString(i++));
                obj.setVideo_url(cur.getString(i++));//点检录像文件地址	点检录像文件地址
                obj.setFinish_time(cur.getString(i++));
                obj.setItem_name(cur.getString(i++));

                list.add(obj);
            }

            if (cur != null) {
                cur.close();
            }

            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            // Logged under the same message text as getRecordList.
            Log.d(TAG, "getRecordList failed!", e);
        }
        return list;
    }

    //删除项目
    public static void deleteObjectItemRecord(HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj) {
        SQLiteDatabase db = null;
        try {
            // execSQL binds the four ids in the order of the placeholders: taskId, typeId,
            // objectId, itemId.
            db = SelsaRexApp.dbHelper.getWritableDatabase();
            String sql = "delete from T_task_object_item_record where  taskId=? and typeId=? and objectId=? and itemId=?";
            db.execSQL(sql, new String[]{
                    obj.getTask_id(),
                    obj.getType_id(),
                    obj.getObject_id(),
                    obj.getItem_id()});

            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
            Log.d(TAG, "deleteCommunicationBookObject failed!", e);
        }
    }
}
