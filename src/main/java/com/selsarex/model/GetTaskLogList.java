/*
 * Holds one page of task log rows and a flag that marks the last page. Each row names a task, its
 * type and its area, and carries counts for normal, excellent and negative results and for images,
 * remarks and videos. All fields are read through getters only.
 */
package com.selsarex.model;

import java.util.List;

/**
 * Reply of taskLog/getTaskLogList: {list, isLastPage}.
 */
public class GetTaskLogList {
    private List<ListBean> list;
    /**
     * Paging here stops on this flag, not on a total page count as in the other list replies.
     */
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public static class ListBean {
        private String task_id;
        private String type_name;
        private String area_name;
        private String parent_area;
        /**
         * Unset counts stay at Java's default of 0.
         */
        private int normal_cnt;
        private int excellent_cnt;
        private int negative_cnt;
        private int images_cnt;
        private int remark_cnt;
        private int video_cnt;

        public String getTask_id() {
            return task_id;
        }

        public String getType_name() {
            return type_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getParent_area() {
            return parent_area;
        }

        public int getNormal_cnt() {
            return normal_cnt;
        }

        public int getExcellent_cnt() {
            return excellent_cnt;
        }

        public int getNegative_cnt() {
            return negative_cnt;
        }

        public int getImages_cnt() {
            return images_cnt;
        }

        public int getRemark_cnt() {
            return remark_cnt;
        }

        public int getVideo_cnt() {
            return video_cnt;
        }
    }
}
