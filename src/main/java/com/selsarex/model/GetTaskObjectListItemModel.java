/*
 * Describes a task item, and the same class also serves as the wrapper of the reply through its
 * items list. Each item carries its id, name, type, result and finish time, counts of linked and
 * finished work orders, and two lists of extension entries whose types are defined in
 * TaskObjectDetailModel.
 */
package com.selsarex.model;

import java.util.List;

/**
 * Reply of task/getTaskItemList {items:[…]}; each element is an item of the same type.
 */
public class GetTaskObjectListItemModel {
    private List<GetTaskObjectListItemModel> items;
    private String item_id;
    private String item_name;
    private String item_type;
    private String result;
    private String finish_time;
    /**
     * workorder_cnt is the total and finished_workorder_cnt is the finished part of it.
     */
    private int workorder_cnt;
    private int finished_workorder_cnt;
    private List<TaskObjectDetailModel.Exts> exts;
    private List<TaskObjectDetailModel.FormExts> form_exts;

    public List<GetTaskObjectListItemModel> getItems() {
        return items;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getResult() {
        return result;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public int getWorkorder_cnt() {
        return workorder_cnt;
    }

    public int getFinished_workorder_cnt() {
        return finished_workorder_cnt;
    }

    public List<TaskObjectDetailModel.Exts> getExts() {
        return exts;
    }

    public List<TaskObjectDetailModel.FormExts> getForm_exts() {
        return form_exts;
    }
}
