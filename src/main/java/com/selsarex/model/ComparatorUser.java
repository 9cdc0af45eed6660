/*
 * Raw Comparator that sorts HomeTaskList.WorkorderTask items by the natural order of their
 * workorder status values.
 */
package com.selsarex.model;

import java.util.Comparator;

public class ComparatorUser implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        // Any other element type makes these casts throw ClassCastException.
        HomeTaskList.WorkorderTask task0 = (HomeTaskList.WorkorderTask) arg0;
        HomeTaskList.WorkorderTask task1 = (HomeTaskList.WorkorderTask) arg1;

        // Order work order tasks by their status
        return task0.getWorkorder_status().compareTo(task1.getWorkorder_status());
    }

}
