/*
 * Maps the item detail reply onto a list of form fields and defines the three element types the
 * item lists use. Exts groups exception labels under a name and description, FormExts describes
 * one input the form shows and carries its current value, and Staff_list names a staff member a
 * work order can go to. All three are Serializable, so they can be handed between screens whole.
 * Every field is text, so numeric codes and flags must be compared as strings.
 */
package com.selsarex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of task/getTaskItemDetail as TaskActivity reads it (Gson): the item slot's form_exts at the
 * top level. Its nested types are also the elements of the item lists (exts, form_exts, staff_list).
 */
public class TaskObjectDetailModel {
    /**
     * Null when the reply has no form_exts key; a caller should not assume an empty list.
     */
    private List<FormExts> form_exts;

    public List<FormExts> getForm_exts() {
        return form_exts;
    }

    /**
     * 异常标签组: labels holds the labels joined by ",".
     */
    public static class Exts implements Serializable {
        private String desc;
        private String name;
        private String ext_id;
        /**
         * With labels "a,b", splitting on "," yields the two labels a and b.
         */
        private String labels;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setExt_id(String ext_id) {
            this.ext_id = ext_id;
        }

        public String getLabels() {
            return labels;
        }

        public void setLabels(String labels) {
            this.labels = labels;
        }
    }

    /**
     * 表单扩展项: type 1001 text, 1002 number, 1003 single choice, 1004 multiple choice;
     * config is JSON text {input_type, min_size, max_size, select_items}.
     */
    public static class FormExts implements Serializable {
        private String ext_id;
        private String name;
        /**
         * Kept as text, so a check for single choice is "1003".equals(type), not a numeric
         * comparison.
         */
        private String type;
        /**
         * Still raw JSON here; a caller parses it to get input_type, the size bounds and the
         * choices.
         */
        private String config;
        /**
         * Text for every type, numbers and multiple choices included.
         */
        private String value;
        /**
         * Also text; compare it against the server's flag string rather than reading it as a
         * boolean.
         */
        private String is_required;

        public String getExt_id() {
            return ext_id;
        }

        public void setExt_id(String ext_id) {
            this.ext_id = ext_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getConfig() {
            return config;
        }

        public void setConfig(String config) {
            this.config = config;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getIs_required() {
            return is_required;
        }

        public void setIs_required(String is_required) {
            this.is_required = is_required;
        }
    }

    /**
     * 工单接收员工
     */
    public static class Staff_list implements Serializable {
        private String avatar_url;
        private String mobile;
        private String staff_code;
        private String staff_id;
        private String staff_name;

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setStaff_code(String staff_code) {
            this.staff_code = staff_code;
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
    }
}
