/*
 * Models the home task screen's data: a paged list of tasks, where each task holds its objects and
 * each object holds its items, plus a separate flat list of work-order tasks. Values come as
 * strings, ints and booleans named after the reply keys. Tasks, objects and items also have
 * setters for part of their fields, while work-order tasks are read-only. Only the innermost item
 * type is Serializable, so it alone can be passed on whole, as an extra for example.
 */
package com.selsarex.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of task/getTaskList, task/getOfflineTaskList and task/getFinishedTaskList:
 * {taskList:{list, totalPage}, workorderTaskList}. Parsed with Gson, so field names are the JSON keys.
 */
public class HomeTaskList {
    /**
     * Stays null if the reply has no taskList object; the task rows sit one level down, in its
     * list.
     */
    private TaskList taskList;
    /**
     * Work-order tasks come unpaged, beside the paged taskList rather than inside it.
     */
    private List<WorkorderTask> workorderTaskList;

    public TaskList getTaskList() {
        return taskList;
    }

    public List<WorkorderTask> getWorkorderTaskList() {
        return workorderTaskList;
    }

    /**
     * The paged part of the reply: the rows of the current page and the total page count.
     */
    public static class TaskList {
        private List<ListBean> list;
        /**
         * Counts pages, not rows; comparing a requested page number against it tells whether more
         * pages exist.
         */
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        /**
         * One task with its type, status, times, assignee and group, and the objects it covers.
         */
        public static class ListBean {
            // 本地数据库行号 (T_task_list.autoId)
            private int autoId;
            /**
             * Objects and items below repeat a task_id field of their own, so each still names its
             * task when it is handled apart from this row.
             */
            private String task_id;
            /**
             * The task type comes as an id and a display name, and ObjectList and IiemList repeat
             * both.
             */
            private String type_id;
            private String type_name;
            /**
             * Times are kept as the strings that were received; nothing in this class parses or
             * compares them.
             */
            private String overdue_time;
            private String cancelled_time;
            /**
             * Status is a string code, compared as text, and is kept apart from workorder_status.
             */
            private String task_status;
            /**
             * staff_id has a setter, while staff_name and avatar_url below are read-only.
             */
            private String staff_id;
            /**
             * sys_time is one of the times with a setter; finish_time and execute_time have none.
             */
            private String sys_time;
            private String finish_time;
            private String avatar_url;
            private String staff_name;
            /**
             * A flag held as a string, unlike the boolean is_agent and execute_flag below, so
             * callers compare its text.
             */
            private String is_execute_group;
            private String task_source;
            private String task_type;
            private String workorder_status;
            private String group_name;
            private String execute_time;
            // JSON boolean; the getter is is_agent()
            private boolean is_agent;
            /**
             * This flag has no setter, unlike is_agent and unlike execute_flag on ObjectList.
             */
            private boolean execute_flag;
            /**
             * Null if the reply omits the key; otherwise it holds one entry per object of the
             * task.
             */
            private List<ObjectList> object_list;

            public int getAutoId() {
                return autoId;
            }

            /**
             * Holds 0 until it is assigned here, since an unset int field defaults to 0.
             */
            public void setAutoId(int autoId) {
                this.autoId = autoId;
            }

            public String getTask_id() {
                return task_id;
            }

            public void setTask_id(String task_id) {
                this.task_id = task_id;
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

            public String getOverdue_time() {
                return overdue_time;
            }

            public void setOverdue_time(String overdue_time) {
                this.overdue_time = overdue_time;
            }

            public String getCancelled_time() {
                return cancelled_time;
            }

            public void setCancelled_time(String cancelled_time) {
                this.cancelled_time = cancelled_time;
            }

            public String getTask_status() {
                return task_status;
            }

            public void setTask_status(String task_status) {
                this.task_status = task_status;
            }

            public String getStaff_id() {
                return staff_id;
            }

            public void setStaff_id(String staff_id) {
                this.staff_id = staff_id;
            }

            public String getSys_time() {
                return sys_time;
            }

            public void setSys_time(String sys_time) {
                this.sys_time = sys_time;
            }

            /**
             * From here down to execute_time the fields have getters only, so code can read them
             * but not change them.
             */
            public String getFinish_time() {
                return finish_time;
            }

            public String getAvatar_url() {
                return avatar_url;
            }

            public String getStaff_name() {
                return staff_name;
            }

            public String getIs_execute_group() {
                return is_execute_group;
            }

            public String getTask_source() {
                return task_source;
            }

            public String getTask_type() {
                return task_type;
            }

            public String getWorkorder_status() {
                return workorder_status;
            }

            public String getGroup_name() {
                return group_name;
            }

            public String getExecute_time() {
                return execute_time;
            }

            public boolean is_agent() {
                return is_agent;
            }

            public void setIs_agent(boolean is_agent) {
                this.is_agent = is_agent;
            }

            public boolean isExecute_flag() {
                return execute_flag;
            }

            /**
             * Returns the stored list itself, so changes a caller makes to it show up in this row.
             */
            public List<ObjectList> getObject_list() {
                return object_list;
            }

            /**
             * Replaces the whole list; nothing from the old one is kept.
             */
            public void setObject_list(List<ObjectList> object_list) {
                this.object_list = object_list;
            }

            /**
             * One object of a task: where it is, its own status and times, how many items and work
             * orders it has and how many of them are finished, and its items.
             */
            public static class ObjectList {
                private String object_id;
                private String task_id;
                private String type_id;
                private String object_name;
                private String object_desc;
                /**
                 * Items repeat area_name, parent_area and the object name, so an item can be shown
                 * without its parent object.
                 */
                private String area_name;
                private String parent_area;
                private String overdue_time;
                private String cancelled_time;
                private String task_status;
                private String execute_time;
                private String sys_time;
                private String type_name;
                /**
                 * item_cnt is the total and finished_item_cnt is the finished part; both have
                 * setters, while the work-order pair below does not.
                 */
                private int item_cnt;
                private int finished_item_cnt;
                private int workorder_cnt;
                private int finished_workorder_cnt;
                /**
                 * Unlike the flag on the task row, this one has a setter.
                 */
                private boolean execute_flag;
                /**
                 * Holds this object's items; the element type is Serializable, unlike this class.
                 */
                private List<IiemList> item_list;

                public String getObject_id() {
                    return object_id;
                }

                public void setObject_id(String object_id) {
                    this.object_id = object_id;
                }

                public String getTask_id() {
                    return task_id;
                }

                public void setTask_id(String task_id) {
                    this.task_id = task_id;
                }

                public String getType_id() {
                    return type_id;
                }

                public void setType_id(String type_id) {
                    this.type_id = type_id;
                }

                public String getObject_name() {
                    return object_name;
                }

                public void setObject_name(String object_name) {
                    this.object_name = object_name;
                }

                public String getObject_desc() {
                    return object_desc;
                }

                public void setObject_desc(String object_desc) {
                    this.object_desc = object_desc;
                }

                public String getArea_name() {
                    return area_name;
                }

                public void setArea_name(String area_name) {
                    this.area_name = area_name;
                }

                public String getParent_area() {
                    return parent_area;
                }

                public void setParent_area(String parent_area) {
                    this.parent_area = parent_area;
                }

                public String getOverdue_time() {
                    return overdue_time;
                }

                public void setOverdue_time(String overdue_time) {
                    this.overdue_time = overdue_time;
                }

                public String getCancelled_time() {
                    return cancelled_time;
                }

                public void setCancelled_time(String cancelled_time) {
                    this.cancelled_time = cancelled_time;
                }

                public String getTask_status() {
                    return task_status;
                }

                public void setTask_status(String task_status) {
                    this.task_status = task_status;
                }

                public String getExecute_time() {
                    return execute_time;
                }

                public void setExecute_time(String execute_time) {
                    this.execute_time = execute_time;
                }

                public String getSys_time() {
                    return sys_time;
                }

                public void setSys_time(String sys_time) {
                    this.sys_time = sys_time;
                }

                public String getType_name() {
                    return type_name;
                }

                public void setType_name(String type_name) {
                    this.type_name = type_name;
                }

                public int getItem_cnt() {
                    return item_cnt;
                }

                public void setItem_cnt(int item_cnt) {
                    this.item_cnt = item_cnt;
                }

                public int getFinished_item_cnt() {
                    return finished_item_cnt;
                }

                public void setFinished_item_cnt(int finished_item_cnt) {
                    this.finished_item_cnt = finished_item_cnt;
                }

                public int getWorkorder_cnt() {
                    return workorder_cnt;
                }

                public int getFinished_workorder_cnt() {
                    return finished_workorder_cnt;
                }

                public boolean isExecute_flag() {
                    return execute_flag;
                }

                public void setExecute_flag(boolean execute_flag) {
                    this.execute_flag = execute_flag;
                }

                public List<IiemList> getItem_list() {
                    return item_list;
                }

                public void setItem_list(List<IiemList> item_list) {
                    this.item_list = item_list;
                }

                /**
                 * One item of an object (the name keeps its spelling). It travels as the Serializable extra
                 * "taskObjectDetail", so its lists hold Serializable elements.
                 */
                public static class IiemList implements Serializable {
                    /**
                     * Being a static nested class, it serializes without its enclosing ObjectList,
                     * which is not Serializable. Like the task row's autoId, this holds 0 until
                     * setAutoId assigns it.
                     */
                    private int autoId;
                    private String record_id;
                    /**
                     * An item carries its own item, object, task and type ids, so it can be looked
                     * up or passed on without its parents.
                     */
                    private String item_id;
                    private String object_id;
                    private String task_id;
                    private String type_id;
                    private String area_name;
                    private String parent_area;
                    private String object_name;
                    private String type_name;
                    private String overdue_time;
                    private String cancelled_time;
                    private String result;
                    /**
                     * Extension ids and names come as two single strings, next to the structured
                     * exts and form_exts lists below.
                     */
                    private String item_ext_ids;
                    private String item_ext_names;
                    /**
                     * images and image_urls are single strings, not lists, so any split into
                     * several entries is left to the caller.
                     */
                    private String images;
                    private String image_urls;
                    private String remark;
                    private String item_type;
                    private String video_url;
                    private String finish_time;
                    private String item_name;
                    private String workorder_type_name;
                    /**
                     * These cc flags are strings, not booleans, so a caller tests them by their
                     * text.
                     */
                    private String is_cc_group;
                    private String cc_rel_id;
                    private String cc_rel_name;
                    private String is_unusual_cc;
                    /**
                     * The only field of this class without a setter, so code cannot change it
                     * after it has been read in.
                     */
                    private String option_text;
                    /**
                     * Unlike on ObjectList, both work-order counts here have setters.
                     */
                    private int workorder_cnt;
                    private int finished_workorder_cnt;
                    /**
                     * Serializing the item writes these lists along with it, and an element that
                     * is not Serializable makes that write fail with NotSerializableException.
                     */
                    private List<TaskObjectDetailModel.Exts> exts;
                    private List<TaskObjectDetailModel.FormExts> form_exts;
                    private List<TaskObjectDetailModel.Staff_list> staff_list;

                    public int getAutoId() {
                        return autoId;
                    }

                    public void setAutoId(int autoId) {
                        this.autoId = autoId;
                    }

                    public String getRecord_id() {
                        return record_id;
                    }

                    public void setRecord_id(String record_id) {
                        this.record_id = record_id;
                    }

                    public String getItem_id() {
                        return item_id;
                    }

                    public void setItem_id(String item_id) {
                        this.item_id = item_id;
                    }

                    public String getObject_id() {
                        return object_id;
                    }

                    public void setObject_id(String object_id) {
                        this.object_id = object_id;
                    }

                    public String getTask_id() {
                        return task_id;
                    }

                    public void setTask_id(String task_id) {
                        this.task_id = task_id;
                    }

                    public String getType_id() {
                        return type_id;
                    }

                    public void setType_id(String type_id) {
                        this.type_id = type_id;
                    }

                    public String getArea_name() {
                        return area_name;
                    }

                    public void setArea_name(String area_name) {
                        this.area_name = area_name;
                    }

                    public String getParent_area() {
                        return parent_area;
                    }

                    public void setParent_area(String parent_area) {
                        this.parent_area = parent_area;
                    }

                    public String getObject_name() {
                        return object_name;
                    }

                    public void setObject_name(String object_name) {
                        this.object_name = object_name;
                    }

                    public String getType_name() {
                        return type_name;
                    }

                    public void setType_name(String type_name) {
                        this.type_name = type_name;
                    }

                    public String getOverdue_time() {
                        return overdue_time;
                    }

                    public void setOverdue_time(String overdue_time) {
                        this.overdue_time = overdue_time;
                    }

                    public String getCancelled_time() {
                        return cancelled_time;
                    }

                    public void setCancelled_time(String cancelled_time) {
                        this.cancelled_time = cancelled_time;
                    }

                    public String getResult() {
                        return result;
                    }

                    public void setResult(String result) {
                        this.result = result;
                    }

                    public String getItem_ext_ids() {
                        return item_ext_ids;
                    }

                    public void setItem_ext_ids(String item_ext_ids) {
                        this.item_ext_ids = item_ext_ids;
                    }

                    public String getItem_ext_names() {
                        return item_ext_names;
                    }

                    public void setItem_ext_names(String item_ext_names) {
                        this.item_ext_names = item_ext_names;
                    }

                    public String getImages() {
                        return images;
                    }

                    public void setImages(String images) {
                        this.images = images;
                    }

                    public String getImage_urls() {
                        return image_urls;
                    }

                    public void setImage_urls(String image_urls) {
                        this.image_urls = image_urls;
                    }

                    public String getRemark() {
                        return remark;
                    }

                    public void setRemark(String remark) {
                        this.remark = remark;
                    }

                    public String getItem_type() {
                        return item_type;
                    }

                    public void setItem_type(String item_type) {
                        this.item_type = item_type;
                    }

                    public String getVideo_url() {
                        return video_url;
                    }

                    public void setVideo_url(String video_url) {
                        this.video_url = video_url;
                    }

                    public String getFinish_time() {
                        return finish_time;
                    }

                    public void setFinish_time(String finish_time) {
                        this.finish_time = finish_time;
                    }

                    public String getItem_name() {
                        return item_name;
                    }

                    public void setItem_name(String item_name) {
                        this.item_name = item_name;
                    }

                    public String getWorkorder_type_name() {
                        return workorder_type_name;
                    }

                    public void setWorkorder_type_name(String workorder_type_name) {
                        this.workorder_type_name = workorder_type_name;
                    }

                    public String getIs_cc_group() {
                        return is_cc_group;
                    }

                    public void setIs_cc_group(String is_cc_group) {
                        this.is_cc_group = is_cc_group;
                    }

                    public String getCc_rel_id() {
                        return cc_rel_id;
                    }

                    public void setCc_rel_id(String cc_rel_id) {
                        this.cc_rel_id = cc_rel_id;
                    }

                    public String getCc_rel_name() {
                        return cc_rel_name;
                    }

                    public void setCc_rel_name(String cc_rel_name) {
                        this.cc_rel_name = cc_rel_name;
                    }

                    public String getIs_unusual_cc() {
                        return is_unusual_cc;
                    }

                    public void setIs_unusual_cc(String is_unusual_cc) {
                        this.is_unusual_cc = is_unusual_cc;
                    }

                    public String getOption_text() {
                        return option_text;
                    }

                    public int getWorkorder_cnt() {
                        return workorder_cnt;
                    }

                    public void setWorkorder_cnt(int workorder_cnt) {
                        this.workorder_cnt = workorder_cnt;
                    }

                    public int getFinished_workorder_cnt() {
                        return finished_workorder_cnt;
                    }

                    public void setFinished_workorder_cnt(int finished_workorder_cnt) {
                        this.finished_workorder_cnt = finished_workorder_cnt;
                    }

                    public List<TaskObjectDetailModel.Exts> getExts() {
                        return exts;
                    }

                    public void setExts(List<TaskObjectDetailModel.Exts> exts) {
                        this.exts = exts;
                    }

                    public List<TaskObjectDetailModel.FormExts> getForm_exts() {
                        return form_exts;
                    }

                    public void setForm_exts(List<TaskObjectDetailModel.FormExts> form_exts) {
                        this.form_exts = form_exts;
                    }

                    public List<TaskObjectDetailModel.Staff_list> getStaff_list() {
                        return staff_list;
                    }

                    public void setStaff_list(List<TaskObjectDetailModel.Staff_list> staff_list) {
                        this.staff_list = staff_list;
                    }
                }
            }
        }
    }

    /**
     * An open work-order task of the home list (workorderTaskList).
     */
    public static class WorkorderTask {
        /**
         * Every field of this class has a getter only, so nothing here changes a row once it has
         * been read in.
         */
        private String task_id;
        /**
         * Two separate status strings; neither is derived from the other in this class.
         */
        private String task_status;
        private String workorder_status;
        private String overdue_time;
        private String sys_time;
        /**
         * The object and item names sit on the row itself, with no object or item id linking it to
         * the objects and items in taskList.
         */
        private String object_name;
        private String item_name;
        private String create_time;
        private String workorder_type_name;
        /**
         * A boolean, as on the task rows, and read through is_agent().
         */
        private boolean is_agent;

        public String getTask_id() {
            return task_id;
        }

        public String getTask_status() {
            return task_status;
        }

        public String getWorkorder_status() {
            return workorder_status;
        }

        public String getOverdue_time() {
            return overdue_time;
        }

        public String getSys_time() {
            return sys_time;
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

        public boolean is_agent() {
            return is_agent;
        }
    }
}
