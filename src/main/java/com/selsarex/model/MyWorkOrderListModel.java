/*
 * Carries one page of the work-order list reply: the page's rows and the total page count. The
 * fields have no setters, so only a reflective reply parser fills them; an absent list stays null
 * and an absent totalPage reads 0.
 */
package com.selsarex.model;

import java.util.List;

/**
 * Reply of workorder/getWorkorderList: {list, totalPage}.
 */
public class MyWorkOrderListModel {
    private List<WorkorderListModel> list;
    private int totalPage;

    public List<WorkorderListModel> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * One row; every field, the times and the status included, is kept as the server's text.
     */
    public static class WorkorderListModel {
        private String workorder_id;
        private String workorder_name;
        private String workorder_type_name;
        private String workorder_status;
        private String expected_time;
        private String finished_time;

        public String getWorkorder_id() {
            return workorder_id;
        }

        public String getWorkorder_name() {
            return workorder_name;
        }

        public String getWorkorder_type_name() {
            return workorder_type_name;
        }

        public String getWorkorder_status() {
            return workorder_status;
        }

        public String getExpected_time() {
            return expected_time;
        }

        public String getFinished_time() {
            return finished_time;
        }
    }
}
