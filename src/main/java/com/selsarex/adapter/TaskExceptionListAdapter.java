/*
 * Builds rows of item_task_exception for inspection items, showing the item name, formatted finish
 * time, staff name and a circular avatar loaded by ImageLoader. A work-order icon shows whether
 * all of the item's work orders are finished, using the same icon pair as the other task lists.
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
import com.selsarex.model.TaskExceptionModel;
import com.selsarex.utils.ImageLoader;
import com.selsarex.utils.Utils;

import java.util.List;

public class TaskExceptionListAdapter extends ArrayAdapter<TaskExceptionModel.ListBean> {
    private Context context;

    public TaskExceptionListAdapter(Context context, int resource, List<TaskExceptionModel.ListBean> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_task_exception, null);
        }
        TaskExceptionModel.ListBean obj = getItem(position);
        view.setTag(obj);
        TextView itme_task_name_tv = (TextView) view.findViewById(R.id.itme_task_name_tv);
        itme_task_name_tv.setText(obj.getItem_name());

        TextView itme_time_tv = (TextView) view.findViewById(R.id.itme_time_tv);
        // The finish time goes through Utils.timeStamp3, the same formatter the work-order list
        // uses for its expected time.
        itme_time_tv.setText(Utils.timeStamp3(obj.getFinish_time()));

        TextView staff_name_tv = (TextView) view.findViewById(R.id.staff_name_tv);
        staff_name_tv.setText(obj.getStaff_name());

        ImageView iv_staff_img = (ImageView)view.findViewById(R.id.iv_staff_img);
        ImageLoader.showCircle(iv_staff_img,obj.getUrl());

        ImageView tv_workorder_img = (ImageView)view.findViewById(R.id.tv_workorder_img);
        //工单数量为0时不显示
        if (obj.getWorkorder_cnt() > 0){
            tv_workorder_img.setVisibility(View.VISIBLE);
            // Equal counts, such as 2 of 2, select icon_woek2, while 1 of 2 selects icon_work1.
            if (obj.getWorkorder_cnt() == obj.getFinished_workorder_cnt())
                tv_workorder_img.setImageResource(R.drawable.icon_woek2);
            else
                tv_workorder_img.setImageResource(R.drawable.icon_work1);
        }else {
            // INVISIBLE, unlike GONE, keeps the icon's space, so the row layout does not shift
            // when there are no work orders.
            tv_workorder_img.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
