/*
 * Renders one row per inspection item, showing its name, a work-order icon and a status badge.
 * getView reuses the recycled row or inflates home_finish_task_item, and sets every view it
 * touches on each call. Leftovers from the previous item bound to a recycled row therefore do not
 * show through. The resource id given to the constructor goes only to the superclass, and rows
 * always use the layout named in getView.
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
import com.selsarex.model.HomeTaskList;
import com.selsarex.utils.Utils;

import java.util.List;

public class HomeFinishTaskAdapter extends ArrayAdapter<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> {

    /**
     * Kept to inflate rows and resolve strings; it is the same Context handed to the superclass.
     */
    private Context context;

    public HomeFinishTaskAdapter(Context context, int resource, List<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            // The parent is passed so the root's XML layout params apply, and attach is false
            // because the ListView adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.home_finish_task_item,
                    parent, false);
        }
        final HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj = getItem(position);
        // The item is stored as the row's tag, so code holding only the row view can get back the
        // bound item.
        view.setTag(obj);

        TextView nameText = (TextView) view.findViewById(R.id.object_name_txt);

        nameText.setText(obj.getItem_name());

        ImageView  tv_workorder_img = (ImageView) view.findViewById(R.id.iv_workorder_img);
        // The icon is hidden unless the item has work orders. With 3 orders and 3 finished it
        // shows icon_woek2, and with 3 orders and 1 finished it shows icon_work1.
        if (obj.getWorkorder_cnt() > 0) {
            tv_workorder_img.setVisibility(View.VISIBLE);
            if (obj.getWorkorder_cnt() == obj.getFinished_workorder_cnt()) {
                tv_workorder_img.setImageResource(R.drawable.icon_woek2);
            } else {
                tv_workorder_img.setImageResource(R.drawable.icon_work1);
            }
        } else {
            tv_workorder_img.setVisibility(View.GONE);
        }

        TextView status_text = (TextView) view.findViewById(R.id.obj_status_text);

        // Result codes are "1001" normal and "1002" excellent; any other non-blank code shows as
        // abnormal. A blank result clears the badge.
        if (Utils.notBlank(obj.getResult())) {
            if (obj.getResult().equals("1001")) {
                status_text.setText(context.getString(R.string.txt_normal));
                status_text.setBackgroundResource(R.drawable.circle_blue15);
            } else if (obj.getResult().equals("1002")) {
                status_text.setText(context.getString(R.string.txt_excellent));
                status_text.setBackgroundResource(R.drawable.circle_blue215);
            } else {
                status_text.setText(context.getString(R.string.txt_abnormal));
                status_text.setBackgroundResource(R.drawable.circle_orange15);
            }
        } else {
            // Text and background are both cleared, or a recycled row would keep the previous
            // item's badge.
            status_text.setText("");
            status_text.setBackgroundResource(0);
        }

        return view;
    }
}
