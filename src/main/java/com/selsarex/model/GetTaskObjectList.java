/*
 * Serializable node describing one task object: its identity, description, area, result, item and
 * work-order counts, and time values, with only getters and setters. Nodes can nest: objects holds
 * child nodes of the same type and task links the GetTaskList summary, so serializing one node
 * writes everything reachable from it.
 */
package com.selsarex.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here either, so changing the field set breaks reading data
 * serialized before the change.
 */
public class GetTaskObjectList implements Serializable {

    private String area_name;
    private String update_time;
    private String result;
    private String overdue_time;
    private String cancelled_time;
    private String remark;
    private String object_desc;
    /**
     * Item counts are Strings while the work-order and result counters below are ints, so unset
     * values read null and 0 respectively.
     */
    private String item_cnt;
    private String finished_item_cnt;
    private String object_id;

    private String object_name;

    /**
     * Children of the same type, null until set. The List assigned here must itself be
     * serializable at runtime, or writing this node throws NotSerializableException.
     */
    private List<GetTaskObjectList> objects;

    private int workorder_cnt;

    private int normal_cnt;
    private int excellent_cnt;
    private int negative_cnt;
    private int finished_workorder_cnt;
    /**
     * The GetTaskList summary this node belongs to; it is serialized along with the node.
     */
    private GetTaskList task;

    public GetTaskList getTask() {
        return task;
    }

    public void setTask(GetTaskList task) {
        this.task = task;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public int getWorkorder_cnt() {
        return workorder_cnt;
    }

    public void setWorkorder_cnt(int workorder_cnt) {
        this.workorder_cnt = workorder_cnt;
    }

    public int getNormal_cnt() {
        return normal_cnt;
    }

    public void setNormal_cnt(int normal_cnt) {
        this.normal_cnt = normal_cnt;
    }

    public int getNegative_cnt() {
        return negative_cnt;
    }

    public void setNegative_cnt(int negative_cnt) {
        this.negative_cnt = negative_cnt;
    }

    public String getItem_cnt() {
        return item_cnt;
    }

    public void setItem_cnt(String item_cnt) {
        this.item_cnt = item_cnt;
    }

    public int getFinished_workorder_cnt() {
        return finished_workorder_cnt;
    }

    public void setFinished_workorder_cnt(int finished_workorder_cnt) {
        this.finished_workorder_cnt = finished_workorder_cnt;
    }

    public String getFinished_item_cnt() {
        return finished_item_cnt;
    }

    public void setFinished_item_cnt(String finished_item_cnt) {
        this.finished_item_cnt = finished_item_cnt;
    }

    public int getExcellent_cnt() {
        return excellent_cnt;
    }

    public void setExcellent_cnt(int excellent_cnt) {
        this.excellent_cnt = excellent_cnt;
    }

    public String getCancelled_time() {
        return cancelled_time;
    }

    public void setCancelled_time(String cancelled_time) {
        this.cancelled_time = cancelled_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<GetTaskObjectList> getObjects() {
        return objects;
    }

    public void setObjects(List<GetTaskObjectList> objects) {
        this.objects = objects;
    }

    public String getObject_desc() {
        return object_desc;
    }

    public void setObject_desc(String object_desc) {
        this.object_desc = object_desc;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getObject_name() {
        return object_name;
    }

    public void setObject_name(String object_name) {
        this.object_name = object_name;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getOverdue_time() {
        return overdue_time;
    }

    public void setOverdue_time(String overdue_time) {
        this.overdue_time = overdue_time;
    }
}
