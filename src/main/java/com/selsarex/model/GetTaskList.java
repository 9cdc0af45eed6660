/*
 * Serializable summary of one task in a list: area, status, type, assigned staff, work-order and
 * object counts, and time values, behind plain getters and setters with no logic. Most values are
 * Strings, including some counts and all times. The two work-order counters are ints and the two
 * flags are primitive booleans, so an unset field reads as null, 0 or false depending on its type.
 * GetTaskObjectList keeps one of these as its task.
 */
package com.selsarex.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's shape.
 * Adding, removing or retyping a field changes that value, and data serialized before the change
 * then fails to deserialize.
 */
public class GetTaskList implements Serializable {

    private String area_name;
    private String cancelled_time;
    private String evaluate;
    /**
     * Primitive boolean, so it can never be null and reads false until set, unlike TaskBean's
     * boxed Boolean.
     */
    private boolean execute_flag;
    private String finish_time;
    /**
     * Object counts are Strings, so numeric use needs parsing. A null or non-numeric value makes
     * Integer.parseInt throw.
     */
    private String finished_object_cnt;
    /**
     * The getter is named iswork() rather than isIswork(), so JavaBeans introspection does not
     * pair it with setIswork.
     */
    private boolean iswork;
    private String object_cnt;
    private String overdue_time;
    private String parent_area;
    private String remark;
    private String task_id;
    /**
     * Times are kept as strings with no format check, so ordering them as text holds only if every
     * value uses the same fixed-width layout.
     */
    private String expected_time;
    private String  task_status;
    private String status_name;

    private String type_id;
    private String type_name;
    private String task_type;
    private String workorder_name;
    private String staff_id;
    private String staff_name;
    private String  avatar_url;

    /**
     * Work-order counters are ints that read 0 until set, and nothing here checks
     * finished_workorder_cnt against workorder_cnt.
     */
    private int  workorder_cnt;
    private int   finished_workorder_cnt;

    private String workorder_status;

    public String getWorkorder_status() {
        return workorder_status;
    }

    public void setWorkorder_status(String workorder_status) {
        this.workorder_status = workorder_status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getExpected_time() {
        return expected_time;
    }

    public void setExpected_time(String expected_time) {
        this.expected_time = expected_time;
    }

    public String getWorkorder_name() {
        return workorder_name;
    }

    public void setWorkorder_name(String workorder_name) {
        this.workorder_name = workorder_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getFinished_workorder_cnt() {
        return finished_workorder_cnt;
    }

    public void setFinished_workorder_cnt(int finished_workorder_cnt) {
        this.finished_workorder_cnt = finished_workorder_cnt;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public int getWorkorder_cnt() {
        return workorder_cnt;
    }

    public void setWorkorder_cnt(int workorder_cnt) {
        this.workorder_cnt = workorder_cnt;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getCancelled_time() {
        return cancelled_time;
    }

    public void setCancelled_time(String cancelled_time) {
        this.cancelled_time = cancelled_time;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public boolean isExecute_flag() {
        return execute_flag;
    }

    public void setExecute_flag(boolean execute_flag) {
        this.execute_flag = execute_flag;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getFinished_object_cnt() {
        return finished_object_cnt;
    }

    public void setFinished_object_cnt(String finished_object_cnt) {
        this.finished_object_cnt = finished_object_cnt;
    }

    public boolean iswork() {
        return iswork;
    }

    public void setIswork(boolean iswork) {
        this.iswork = iswork;
    }

    public String getObject_cnt() {
        return object_cnt;
    }

    public void setObject_cnt(String object_cnt) {
        this.object_cnt = object_cnt;
    }

    public String getOverdue_time() {
        return overdue_time;
    }

    public void setOverdue_time(String overdue_time) {
        this.overdue_time = overdue_time;
    }

    public String getParent_area() {
        return parent_area;
    }

    public void setParent_area(String parent_area) {
        this.parent_area = parent_area;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

}
