/*
 * One page of task rows together with the total page count, read through getters only.
 */
package com.selsarex.model;

import java.util.List;

/**
 * A page of task/getWorkorderTaskList: {list, totalPage}.
 */
public class GetTaskListModel {
    private List<GetTaskList> list;
    private int totalPage;

    public List<GetTaskList> getList() {
        return list;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
