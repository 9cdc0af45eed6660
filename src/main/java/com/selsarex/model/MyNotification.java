/*
 * Groups the types for a saved push message. Only ParamsBean is declared: it carries the message
 * title, content and type, ids that point at a mall, task, item, object or work order, a task
 * status, and two local values, the read flag and the row id.
 */
package com.selsarex.model;

/**
 * A stored push message (DBMyNotification).
 */
public class MyNotification {

    /**
     * The message as stored in the params column (Gson). isRead and sqlId come from the table.
     */
    public static class ParamsBean {
        private String title;
        private String content;
        private String type;
        private String mall_id;
        private String task_id;
        private String item_id;
        private String object_id;
        private String task_status;
        private String workorder_id;
        /**
         * isRead and sqlId are the only fields with setters, so they can be filled in after the
         * message is parsed; as ints they hold 0 until set.
         */
        private int isRead;
        private int sqlId;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getMall_id() {
            return mall_id;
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

        public String getTask_status() {
            return task_status;
        }

        public String getWorkorder_id() {
            return workorder_id;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getSqlId() {
            return sqlId;
        }

        public void setSqlId(int sqlId) {
            this.sqlId = sqlId;
        }
    }
}
