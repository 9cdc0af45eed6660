/*
 * Binds work-order entries to rows of the item_new_work_list layout. getView reuses a recycled row
 * when one is supplied and otherwise inflates a new one. It then fills the type name, order name
 * and creator text, picks one of two status icons, and formats the expected time through Utils.
 * The entry is stored as the row's tag so code holding the view can read it back.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.WorkorderListModel;
import com.selsarex.utils.Utils;

import java.util.List;

public class NewWorkorderListAdapter extends ArrayAdapter<WorkorderListModel.WorkorderList> {

    private Context context;

    public NewWorkorderListAdapter(Context context, int resource, List<WorkorderListModel.WorkorderList> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a row that scrolled off screen, so every field below must be rewritten
        // for each position or values from the earlier entry would remain.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_new_work_list, null);
        }
        WorkorderListModel.WorkorderList obj = getItem(position);
        view.setTag(obj);
        TextView tv_workorder_name = (TextView) view.findViewById(R.id.tv_new_workorder_name);
        ImageView tv_workorder_img = (ImageView) view.findViewById(R.id.new_workorder_img);
        TextView item_overdue_time = (TextView) view.findViewById(R.id.tv_new_expectedss_time);
        TextView tv_workorder_task_status = (TextView) view.findViewById(R.id.tv_new_workorder_task_name);
        TextView tv_work_type = (TextView)view.findViewById(R.id.tv_work_type);
        tv_work_type.setText(obj.getWorkorder_type_name());
        tv_workorder_name.setText(obj.getWorkorder_name());
        // The view named for task status receives the creator here.
        tv_workorder_task_status.setText(obj.getCreator());
        // The status must be non-null because equals is called on it; only the exact string "1004"
        // selects icon_woek2, and any other value selects icon_work1.
        if (obj.getWorkorder_status().equals("1004")){
            tv_workorder_img.setVisibility(View.VISIBLE);
            tv_workorder_img.setImageResource(R.drawable.icon_woek2);
        }else {
            tv_workorder_img.setImageResource(R.drawable.icon_work1);
        }
        // The expected time is written only when it is not blank, else cleared.
        if(Utils.notBlank(obj.getExpected_time())){
            item_overdue_time.setText(Utils.timeStamp3(obj.getExpected_time()));
        }else {
            item_overdue_time.setText("");
        }
        return view;
    }
}
