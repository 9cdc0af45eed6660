/*
 * Carries one page of the task report item reply. The rows sit one level down, so a caller reads
 * getItems().getList(); either step is null when the reply leaves that key out, and an absent
 * totalPage reads 0.
 */
package com.selsarex.model;

import java.util.List;

/**
 * Reply of task/getTaskReportItemList: {items:{list}, totalPage}.
 */
public class TaskExceptionModel {
    private ItemsBean items;
    private int totalPage;

    public ItemsBean getItems() {
        return items;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public static class ItemsBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }

    /**
     * One reported item: the ids tie it back to its task, object and type, and the names and time
     * are display text.
     */
    public static class ListBean {
        private String task_id;
        private String item_id;
        private String object_id;
        private String type_id;
        private String item_name;
        private String finish_time;
        private String staff_name;
        private String url;
        /**
         * Both counts are ints, so a missing key reads as 0 rather than null; with 3 and 1 the row
         * counts 3 work orders, 1 of them finished.
         */
        private int workorder_cnt;
        private int finished_workorder_cnt;

        public String getTask_id() {
            return task_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getObject_id() {
            return object_id;
        }

        public String getType_id() {
            return type_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public String getStaff_name() {
            return staff_name;
        }

        public String getUrl() {
            return url;
        }

        public int getWorkorder_cnt() {
            return workorder_cnt;
        }

        public int getFinished_workorder_cnt() {
            return finished_workorder_cnt;
        }
    }
}
