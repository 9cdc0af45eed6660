/*
 * Reads the work-order log reply. The class is both the wrapper and the entry: the outer object
 * only has logList set, and each entry fills the remaining fields while its own logList stays
 * null. All values, times and ids included, are text.
 */
package com.selsarex.model;

import java.util.List;

/**
 * Reply of workorder/getWorkorderLogList: {logList:[…]}.
 */
public class WorkorderInfoListModel {
    /**
     * Null when the reply has no logList key.
     */
    private List<WorkorderInfoListModel> logList;
    private String task_id;
    private String item_id;
    private String object_id;
    /**
     * task_type and option_flag are text codes; compare them as strings.
     */
    private String task_type;
    private String option_flag;
    private String dept_name;
    private String creator;
    private String remark;
    private String time;
    private String title;
    private String images;
    private String video;

    public List<WorkorderInfoListModel> getLogList() {
        return logList;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getTask_type() {
        return task_type;
    }

    public String getOption_flag() {
        return option_flag;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getCreator() {
        return creator;
    }

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }
}
