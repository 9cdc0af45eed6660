/*
 * Holds one work-order listing as plain mutable state: who it is assigned to, copied to and
 * executed by, its area, item, object and type, and a list of nested WorkorderList entries. Every
 * getter and setter only stores or returns the field reference, with no validation, defaults or
 * copying, so each field stays null until set. The info field has this same class, so one model
 * can wrap another that carries its own list. Only the outer class declares Serializable; the
 * nested entry class does not.
 */
package com.selsarex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names keep their snake_case form and carry no renaming annotations, so a reflection-based
 * mapper such as Gson, used elsewhere in this program, would by default bind to these exact names;
 * renaming a field changes the key it maps.
 */
public class WorkorderListModel implements Serializable {
  /**
   * Assignment, copy and execution each have a display name and a separate rel id string; nothing
   * here keeps a name and its id in step, so callers must set both.
   */
  private String assign_name;
  private String assign_rel_id;
  private String cc_name;
  private String cc_rel_id;
  private String execute_name;
  private String execute_rel_id;
  /**
   * The is_ flags are stored as strings rather than booleans, and nothing here parses or checks
   * them, so any test of their value has to compare text.
   */
  private String is_assign;
  private String is_assign_group;
  private String is_cc_group;
  private String is_execute_group;
  /**
   * This list-level staff name is independent of the staff_name in each WorkorderList entry.
   */
  private String staff_name;
  private String area_name;
  private String workorder_type_name;
  /**
   * Area id and parent area are plain strings; no link between them is enforced.
   */
  private String area_id;
  /**
   * Typed as the enclosing class, so a model can nest another complete model; nothing prevents a
   * chain of such models or a cycle.
   */
  private WorkorderListModel info;
  private String item_id;
  private String item_name;
  private String object_id;
  private String object_name;
  private String parent_area;
  private String record_id;
  private String type_id;
  private String type_name;
  private String workorder_type;
  /**
   * Holds whatever list reference the setter received, so changes made through either reference
   * show in both; it is null until set, so check before iterating.
   */
  private List<WorkorderList> workorderList;

  public String getAssign_name() {
    return assign_name;
  }

  public void setAssign_name(String assign_name) {
    this.assign_name = assign_name;
  }

  public String getAssign_rel_id() {
    return assign_rel_id;
  }

  public void setAssign_rel_id(String assign_rel_id) {
    this.assign_rel_id = assign_rel_id;
  }

  public String getCc_name() {
    return cc_name;
  }

  public void setCc_name(String cc_name) {
    this.cc_name = cc_name;
  }

  public String getCc_rel_id() {
    return cc_rel_id;
  }

  public void setCc_rel_id(String cc_rel_id) {
    this.cc_rel_id = cc_rel_id;
  }

  public String getExecute_name() {
    return execute_name;
  }

  public void setExecute_name(String execute_name) {
    this.execute_name = execute_name;
  }

  public String getExecute_rel_id() {
    return execute_rel_id;
  }

  public void setExecute_rel_id(String execute_rel_id) {
    this.execute_rel_id = execute_rel_id;
  }

  public String getIs_assign() {
    return is_assign;
  }

  public void setIs_assign(String is_assign) {
    this.is_assign = is_assign;
  }

  public String getIs_assign_group() {
    return is_assign_group;
  }

  public void setIs_assign_group(String is_assign_group) {
    this.is_assign_group = is_assign_group;
  }

  public String getIs_cc_group() {
    return is_cc_group;
  }

  public void setIs_cc_group(String is_cc_group) {
    this.is_cc_group = is_cc_group;
  }

  public String getIs_execute_group() {
    return is_execute_group;
  }

  public void setIs_execute_group(String is_execute_group) {
    this.is_execute_group = is_execute_group;
  }

  public String getStaff_name() {
    return staff_name;
  }

  public void setStaff_name(String staff_name) {
    this.staff_name = staff_name;
  }

  public String getArea_name() {
    return area_name;
  }

  public void setArea_name(String area_name) {
    this.area_name = area_name;
  }

  public String getWorkorder_type_name() {
    return workorder_type_name;
  }

  public void setWorkorder_type_name(String workorder_type_name) {
    this.workorder_type_name = workorder_type_name;
  }

  public String getArea_id() {
    return area_id;
  }

  public void setArea_id(String area_id) {
    this.area_id = area_id;
  }

  /**
   * Returns the nested model, or null if none was set.
   */
  public WorkorderListModel getInfo() {
    return info;
  }

  public void setInfo(WorkorderListModel info) {
    this.info = info;
  }

  public String getItem_id() {
    return item_id;
  }

  public void setItem_id(String item_id) {
    this.item_id = item_id;
  }

  public String getItem_name() {
    return item_name;
  }

  public void setItem_name(String item_name) {
    this.item_name = item_name;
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

  public String getParent_area() {
    return parent_area;
  }

  public void setParent_area(String parent_area) {
    this.parent_area = parent_area;
  }

  public String getRecord_id() {
    return record_id;
  }

  public void setRecord_id(String record_id) {
    this.record_id = record_id;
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

  public String getWorkorder_type() {
    return workorder_type;
  }

  public void setWorkorder_type(String workorder_type) {
    this.workorder_type = workorder_type;
  }

  /**
   * Returns the stored list itself, not a copy.
   */
  public List<WorkorderList> getWorkorderList() {
    return workorderList;
  }

  public void setWorkorderList(List<WorkorderList> workorderList) {
    this.workorderList = workorderList;
  }

  /**
   * Static nested type for one work order in the list; being static, it holds no reference to an
   * outer model and can be built on its own.
   */
  public static class WorkorderList {
    /**
     * creator and create_by are separate fields; nothing here derives one from the other.
     */
    private String creator;
    private String area_name;
    private String create_by;
    /**
     * Times are kept as raw strings with no format parsed or checked, so any comparison or date
     * arithmetic needs parsing first.
     */
    private String create_time;
    private String end_record_id;
    private String expected_time;
    /**
     * Source and end record ids are independent strings; no relation to the outer record_id is
     * enforced.
     */
    private String source_record_id;
    private String staff_id;
    private String staff_name;
    private String update_by;
    private String update_time;
    private String workorder_id;
    private String workorder_name;
    /**
     * Status is free text with no fixed set of values checked here.
     */
    private String workorder_status;
    /**
     * Type id and type name are stored separately and not kept consistent with each other.
     */
    private String workorder_type_id;
    private String workorder_type_name;

    public String getCreator() {
      return creator;
    }

    public void setCreator(String creator) {
      this.creator = creator;
    }

    public String getArea_name() {
      return area_name;
    }

    public void setArea_name(String area_name) {
      this.area_name = area_name;
    }

    public String getCreate_by() {
      return create_by;
    }

    public void setCreate_by(String create_by) {
      this.create_by = create_by;
    }

    public String getCreate_time() {
      return create_time;
    }

    public void setCreate_time(String create_time) {
      this.create_time = create_time;
    }

    public String getEnd_record_id() {
      return end_record_id;
    }

    public void setEnd_record_id(String end_record_id) {
      this.end_record_id = end_record_id;
    }

    public String getExpected_time() {
      return expected_time;
    }

    public void setExpected_time(String expected_time) {
      this.expected_time = expected_time;
    }

    public String getSource_record_id() {
      return source_record_id;
    }

    public void setSource_record_id(String source_record_id) {
      this.source_record_id = source_record_id;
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

    public String getUpdate_by() {
      return update_by;
    }

    public void setUpdate_by(String update_by) {
      this.update_by = update_by;
    }

    public String getUpdate_time() {
      return update_time;
    }

    public void setUpdate_time(String update_time) {
      this.update_time = update_time;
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
}
