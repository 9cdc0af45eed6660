/*
 * Renders each object as a group: a heading with the object name and an embedded NoSlideListView
 * of its items, drawn by HomeFinishTaskAdapter. Before binding, the object's task, type and object
 * ids are written onto each of its items. The click handler can then build its Intent from the
 * tapped item alone. Tapping an item opens MyLogDetailActivity with those ids. Every getView call
 * builds a new child list, adapter and click listener for the row.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.HomeTaskList;
import com.selsarex.ui.MyLogDetailActivity;
import com.selsarex.view.NoSlideListView;

import java.util.ArrayList;
import java.util.List;

public class HomeFinishTaskTypeAdapter extends ArrayAdapter<HomeTaskList.TaskList.ListBean.ObjectList> {
    private Context context;
    /**
     * Holds only the child adapter built by the latest getView call; each embedded list keeps its
     * own adapter through setAdapter.
     */
    private HomeFinishTaskAdapter homeFinishTaskAdapter;

    public HomeFinishTaskTypeAdapter(Context context, int resource, List<HomeTaskList.TaskList.ListBean.ObjectList> objects) {
        super(context, resource, objects);
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            // Inflated with a null root, so the layout_* attributes on the XML root get no parent
            // to apply to.
            view = LayoutInflater.from(context).inflate(R.layout.home_finish_task_type_item,
                    null);
        }
        final HomeTaskList.TaskList.ListBean.ObjectList obj = getItem(position);
        view.setTag(obj);

        TextView type_name_finish = (TextView) view.findViewById(R.id.type_name_finish);
        type_name_finish.setText(obj.getObject_name());

        NoSlideListView listview_task = (NoSlideListView) view.findViewById(R.id.listview_task_type);

        List<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> objectLis = new ArrayList<>();

        // The loop writes the parent's ids onto each item through its setters. The detail Intent
        // below reads them from the item.
        for (int i = 0; i < obj.getItem_list().size(); i++) {
            HomeTaskList.TaskList.ListBean.ObjectList.IiemList litmListBean = obj.getItem_list().get(i);
            litmListBean.setTask_id(obj.getTask_id());
            litmListBean.setType_id(obj.getType_id());
            litmListBean.setObject_id(obj.getObject_id());
            objectLis.add(litmListBean);
        }

        // item_home_task is passed only as the superclass resource; HomeFinishTaskAdapter inflates
        // its own row layout.
        homeFinishTaskAdapter = new HomeFinishTaskAdapter(context, R.layout.item_home_task, objectLis);
        listview_task.setAdapter(homeFinishTaskAdapter);
        listview_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition returns the child adapter's element, so the cast holds. This
                // obj shadows the outer object.
                HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj
                        = (HomeTaskList.TaskList.ListBean.ObjectList.IiemList) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(context, MyLogDetailActivity.class);
                intent.putExtra("taskId", obj.getTask_id());
                intent.putExtra("Item_id", obj.getItem_id());
                intent.putExtra("object_id", obj.getObject_id());
                // The "type" extra is the same constant for every item.
                intent.putExtra("type", "TaskOverdueObjectActivity");
                intent.putExtra("type_id", obj.getType_id());
                context.startActivity(intent);
            }
        });

        return view;
    }


}
