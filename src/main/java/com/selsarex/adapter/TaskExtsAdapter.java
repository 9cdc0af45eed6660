/*
 * Displays name and description pairs from a task object's extension entries, one item_task_exts
 * row per entry. Recycled rows are reused, both texts are rewritten on every call, and the entry
 * is stored as the row's tag.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.TaskObjectDetailModel;

import java.util.List;

public class TaskExtsAdapter extends ArrayAdapter<TaskObjectDetailModel.Exts> {
    private Context context;

    public TaskExtsAdapter(Context context, int resource, List<TaskObjectDetailModel.Exts> list) {
        super(context, resource, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_task_exts, null);
        }
        TaskObjectDetailModel.Exts obj = getItem(position);
        // The tag lets code holding the row view recover its Exts entry.
        view.setTag(obj);
        TextView extsName = (TextView) view.findViewById(R.id.exts_name);
        TextView extsDesc = (TextView) view.findViewById(R.id.exts_desc);
        extsName.setText(obj.getName());
        extsDesc.setText(obj.getDesc());
        return view;
    }
}
