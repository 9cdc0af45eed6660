/*
 * Holds the fields of a work order as plain strings, each with a getter and a setter, and does no
 * checks or conversion. Ids, names, expected time, status codes and the remark keep exactly the
 * text they were given. Each setter stores its argument as is, and every field starts null until
 * set.
 */
package com.selsarex.adapter;

public class WorkorderInfoModel {

    private String workorder_id;
    private String workorder_name;
    private String cc_id;
    private String cc_name;
    private String type_name;
    private String area_name;
    private String object_name;
    private String item_name;
    /**
     * Kept as text with no parsing here, so any date formatting has to happen where the value is
     * shown.
     */
    private String expected_time;
    private String workorder_type_name;
    /**
     * The type id and type name are separate fields, so setting one does not update the other.
     */
    private String workorder_type_id;
    /**
     * Status codes are strings, so comparing them against a code such as "1004" needs string
     * equality rather than a numeric check.
     */
    private String workorder_status;
    private String staff_id;
    private String staff_name;
    private String remark;
    /**
     * Typed as this same class, so an instance can wrap a nested work order whose own fields are
     * read through getWorkorder. The outer and inner objects are separate, and either may leave
     * any field null.
     */
    private WorkorderInfoModel workorder;

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public String getCc_name() {
        return cc_name;
    }

    public void setCc_name(String cc_name) {
        this.cc_name = cc_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getExpected_time() {
        return expected_time;
    }

    public void setExpected_time(String expected_time) {
        this.expected_time = expected_time;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getObject_name() {
        return object_name;
    }

    public void setObject_name(String object_name) {
        this.object_name = object_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public WorkorderInfoModel getWorkorder() {
        return workorder;
    }

    public void setWorkorder(WorkorderInfoModel workorder) {
        this.workorder = workorder;
    }

    public String getWorkorder_id() {
        return workorder_id;
    }

    public void setWorkorder_id(String workorder_id) {
        this.workorder_id = workorder_id;
    }

    public String getWorkorder_name() {
        return workorder_name;
    }

    public void setWorkorder_name(String workorder_name) {
        this.workorder_name = workorder_name;
    }

    public String getWorkorder_status() {
        return workorder_status;
    }

    public void setWorkorder_status(String workorder_status) {
        this.workorder_status = workorder_status;
    }

    public String getWorkorder_type_id() {
        return workorder_type_id;
    }

    public void setWorkorder_type_id(String workorder_type_id) {
        this.workorder_type_id = workorder_type_id;
    }

    public String getWorkorder_type_name() {
        return workorder_type_name;
    }

    public void setWorkorder_type_name(String workorder_type_name) {
        this.workorder_type_name = workorder_type_name;
    }
}
