/*
 * Reads the work-order task reply, whose data sits under one key, task. The same class serves both
 * levels: the outer object only has task set and the inner one holds the fields, so callers read
 * getTask().getX() and the outer getters return null. Every value, ids, flags and times included,
 * is kept as text.
 */
package com.selsarex.model;

/**
 * Reply of the Fp/Zx/Jh work-order task content: {task:{…}}.
 */
public class WorkFPModel {
    /**
     * Null when the reply lacks task; the inner object's own task stays null.
     */
    private WorkFPModel task;
    private String task_status;
    private String option_flag;
    private String workorder_id;
    private String workorder_name;
    private String workorder_type_name;
    private String expected_time;
    private String overdue_time;
    private String execute_rel_id;
    /**
     * A flag held as text; compare it as a string.
     */
    private String is_execute_group;
    private String executor;
    private String selected_executor;
    private String remark;
    private String images;
    private String image_urls;
    private String video_url;

    public WorkFPModel getTask() {
        return task;
    }

    public String getTask_status() {
        return task_status;
    }

    public String getOption_flag() {
        return option_flag;
    }

    public String getWorkorder_id() {
        return workorder_id;
    }

    public String getWorkorder_name() {
        return workorder_name;
    }

    public String getWorkorder_type_name() {
        return workorder_type_name;
    }

    public String getExpected_time() {
        return expected_time;
    }

    public String getOverdue_time() {
        return overdue_time;
    }

    public String getExecute_rel_id() {
        return execute_rel_id;
    }

    public String getIs_execute_group() {
        return is_execute_group;
    }

    public String getExecutor() {
        return executor;
    }

    public String getSelected_executor() {
        return selected_executor;
    }

    public String getRemark() {
        return remark;
    }

    public String getImages() {
        return images;
    }

    public String getImage_urls() {
        return image_urls;
    }

    public String getVideo_url() {
        return video_url;
    }
}
