/*
 * Holds one page of work-order rows and the total page count. Each row keeps the work order's id,
 * object and item names, type name, creation time and an avatar URL, all as strings.
 */
package com.selsarex.model;

import java.util.List;

/**
 * Reply of workorder/getReportWorkorderList: {list, totalPage}.
 */
public class ExceptionWorkorderModel {
    private List<ListBean> list;
    /**
     * Counts pages, not rows; the list holds only the rows of this page.
     */
    private int totalPage;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public static class ListBean {
        private String workorder_id;
        private String object_name;
        private String item_name;
        private String create_time;
        private String workorder_type_name;
        private String avatar_url;

        public String getWorkorder_id() {
            return workorder_id;
        }

        public String getObject_name() {
            return object_name;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getWorkorder_type_name() {
            return workorder_type_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
