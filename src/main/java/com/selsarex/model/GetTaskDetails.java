/*
 * Holds a task's detail: a TaskBean with the task's own attributes and a list of RecordsModel
 * entries, each with nested lists of linked work orders, comments and extension-form values. All
 * of it is plain fields behind getters and setters with no logic. Lists are stored and returned by
 * reference, so changes made through a returned list change this object. Several accessor names
 * differ from the fields they touch, so tools that bind by property name and tools that bind by
 * field name see different names for the same value.
 */
package com.selsarex.model;

import java.util.List;

public class GetTaskDetails {


    /**
     * Null until setRecords is called, so a caller that iterates getRecords must handle null.
     */
    private List<RecordsModel> records;

    public List<RecordsModel> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsModel> records) {
        this.records = records;
    }

    /**
     * The bean property is named task but the backing field is item, so property-based binding
     * uses "task" and field-based binding uses "item" for this value.
     */
    public TaskBean getTask() {
        return item;
    }

    public void setTask(TaskBean task) {
        this.item = task;
    }

    /**
     * Backing field for getTask and setTask; it is null until set, and its place after the
     * accessors has no effect in Java.
     */
    private TaskBean item;

    /**
     * One record within the task detail: who created it and when, its result and remark, media
     * references as strings, and three nested lists of work orders, comments and extension-form
     * values.
     */
    public static class RecordsModel {
        /**
         * Exposed as the objectList property through getObjectList and setObjectList, not under
         * its field name.
         */
        private List<ObjectListBean> workorders;
        /**
         * Exposed as the commentList property through getCommentList and setCommentList, not under
         * its field name.
         */
        private List<CommentListBean> comments;
        private String create_by;
        private String create_time;
        /**
         * image_urls and images, like video and video_url, are separate strings that nothing here
         * links, so each one must be set on its own.
         */
        private String image_urls;
        private String images;
        private String object_name;
        private String record_id;
        private String remark;
        private String result;

        /**
         * Held as a single String; nothing here splits it or reads any structure inside it.
         */
        private String item_ext_names;
        private String staff_name;
        private String video;
        private String video_url;
        /**
         * The field has the same simple name as the nested class form_ext_submission. Java keeps
         * field names and type names apart, so this compiles, and the accessors below spell the
         * type out by its fully qualified name.
         */
        private List<form_ext_submission> form_ext_submission;

        public List<ObjectListBean> getObjectList() {
            return workorders;
        }

        public void setObjectList(List<ObjectListBean> objectList) {
            this.workorders = objectList;
        }

        public List<CommentListBean> getCommentList() {
            return comments;
        }

        public void setCommentList(List<CommentListBean> commentList) {
            this.comments = commentList;
        }

        /**
         * Returns the stored list itself, so items added through it become part of this record.
         */
        public List<com.selsarex.model.GetTaskDetails.RecordsModel.form_ext_submission> getForm_ext_submission() {
            return form_ext_submission;
        }

        public void setForm_ext_submission(List<com.selsarex.model.GetTaskDetails.RecordsModel.form_ext_submission> form_ext_submission) {
            this.form_ext_submission = form_ext_submission;
        }

        public String getItem_ext_names() {
            return item_ext_names;
        }

        public void setItem_ext_names(String item_ext_names) {
            this.item_ext_names = item_ext_names;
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

        public String getImage_urls() {
            return image_urls;
        }

        public void setImage_urls(String image_urls) {
            this.image_urls = image_urls;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getObject_name() {
            return object_name;
        }

        public void setObject_name(String object_name) {
            this.object_name = object_name;
        }

        public String getRecord_id() {
            return record_id;
        }

        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        /**
         * Identifier and name of one work order linked to a record, both kept as strings.
         */
        public static class ObjectListBean {
            private String workorder_id;
            private String workorder_name;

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

        }

        /**
         * One comment on a record, with its ids, content, type, the author's name and avatar, and
         * an optional quoted comment.
         */
        public static class CommentListBean {

            /**
             * comment_id and task_id are primitive ints that read 0 when never set, so 0 cannot be
             * told apart from a missing id.
             */
            private int comment_id;
            private String quote_name;
            private String content;
            private String comment_type;
            private int task_id;
            private String record_id;
            /**
             * quote_id and quote_content are typed Object, so callers must check the runtime type
             * before using them; both are null until set.
             */
            private Object quote_id;
            private Object quote_content;

            /**
             * update_time and update_by are ints that read 0 until set, unlike the String fields,
             * which read null.
             */
            private int update_time;
            private int update_by;
            private String staff_name;
            private String avatar_url;

            public String getRecord_id() {
                return record_id;
            }

            public void setRecord_id(String record_id) {
                this.record_id = record_id;
            }

            public String getQuote_name() {
                return quote_name;
            }

            public void setQuote_name(String quote_name) {
                this.quote_name = quote_name;
            }

            public String getAvatar_url() {
                return avatar_url;
            }

            public void setAvatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
            }

            public int getComment_id() {
                return comment_id;
            }

            public void setComment_id(int comment_id) {
                this.comment_id = comment_id;
            }

            public String getComment_type() {
                return comment_type;
            }

            public void setComment_type(String comment_type) {
                this.comment_type = comment_type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public Object getQuote_content() {
                return quote_content;
            }

            public void setQuote_content(Object quote_content) {
                this.quote_content = quote_content;
            }

            public Object getQuote_id() {
                return quote_id;
            }

            public void setQuote_id(Object quote_id) {
                this.quote_id = quote_id;
            }

            public String getStaff_name() {
                return staff_name;
            }

            public void setStaff_name(String staff_name) {
                this.staff_name = staff_name;
            }

            public int getTask_id() {
                return task_id;
            }

            public void setTask_id(int task_id) {
                this.task_id = task_id;
            }

            public int getUpdate_by() {
                return update_by;
            }

            public void setUpdate_by(int update_by) {
                this.update_by = update_by;
            }

            public int getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(int update_time) {
                this.update_time = update_time;
            }
        }

        /**
         * One extension-form entry held as four strings; value is not converted according to type
         * here.
         */
        public static class form_ext_submission {

            private String ext_id;
            private String name;
            private String type;
            private String value;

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

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Attributes of the task itself: area, creator, executor, status, type and plan, counters for
     * excellent, normal and negative results, and several time values.
     */
    public static class TaskBean {
        private String evaluate;
        /**
         * The time fields here (cancelled, create, finish, overdue, update) are ints that read 0
         * when unset, while the String fields read null.
         */
        private int cancelled_time;
        private String area_name;
        private String parent_area;

        private int create_time;
        private String creator;
        /**
         * The excellent, normal and negative counters are independent ints; nothing here keeps
         * them consistent with each other or with the records list.
         */
        private int excellent_cnt;
        private String executor;
        private int finish_time;
        private int negative_cnt;
        private int normal_cnt;
        /**
         * object_ids and objects are single strings; nothing here splits them or checks that they
         * line up.
         */
        private String object_ids;
        private String objects;
        private int overdue_time;
        private String plan_name;
        private String remark;
        private String roles;
        private String task_status;
        private String type_id;
        private String type_name;
        private int update_by;
        private int update_time;
        private String object_name;
        /**
         * Boxed Boolean with three states: true, false, or null when never set. Unboxing a null
         * value, for example in if (getExecute_flag()), throws NullPointerException.
         */
        private Boolean execute_flag;
        /**
         * Held as a String rather than a boolean, and no parsing happens here.
         */
        private String is_agent;
        private String result;
        private String item_type;
        private String item_name;
        public String getIs_agent() {
            return is_agent;
        }

        public void setIs_agent(String is_agent) {
            this.is_agent = is_agent;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        /**
         * Returns the boxed value unchanged, which may be null.
         */
        public Boolean getExecute_flag() {
            return execute_flag;
        }

        public void setExecute_flag(Boolean execute_flag) {
            this.execute_flag = execute_flag;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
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

        public String getParent_area() {
            return parent_area;
        }

        public void setParent_area(String parent_area) {
            this.parent_area = parent_area;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public int getCancelled_time() {
            return cancelled_time;
        }

        public void setCancelled_time(int cancelled_time) {
            this.cancelled_time = cancelled_time;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getCreator() {
            return creator;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public int getExcellent_cnt() {
            return excellent_cnt;
        }

        public void setExcellent_cnt(int excellent_cnt) {
            this.excellent_cnt = excellent_cnt;
        }

        public String getExecutor() {
            return executor;
        }

        public void setExecutor(String executor) {
            this.executor = executor;
        }

        public int getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(int finish_time) {
            this.finish_time = finish_time;
        }

        public int getNegative_cnt() {
            return negative_cnt;
        }

        public void setNegative_cnt(int negative_cnt) {
            this.negative_cnt = negative_cnt;
        }

        public int getNormal_cnt() {
            return normal_cnt;
        }

        public void setNormal_cnt(int normal_cnt) {
            this.normal_cnt = normal_cnt;
        }

        public String getObject_ids() {
            return object_ids;
        }

        public void setObject_ids(String object_ids) {
            this.object_ids = object_ids;
        }

        public String getObjects() {
            return objects;
        }

        public void setObjects(String objects) {
            this.objects = objects;
        }

        public int getOverdue_time() {
            return overdue_time;
        }

        public void setOverdue_time(int overdue_time) {
            this.overdue_time = overdue_time;
        }

        public String getPlan_name() {
            return plan_name;
        }

        public void setPlan_name(String plan_name) {
            this.plan_name = plan_name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRoles() {
            return roles;
        }

        public void setRoles(String roles) {
            this.roles = roles;
        }

        public String getTask_status() {
            return task_status;
        }

        public void setTask_status(String task_status) {
            this.task_status = task_status;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public int getUpdate_by() {
            return update_by;
        }

        public void setUpdate_by(int update_by) {
            this.update_by = update_by;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }
    }
}
