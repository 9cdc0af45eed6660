/*
 * Binds task list entries to rows and switches the row between two layouts on the task status.
 * Status 1001 shows a gray expected-completion label, the work-order icon, the formatted expected
 * time and the status name. Any other status hides those and shows the finish date followed by the
 * status name in green, plus the section with the staff name, round avatar and a second icon. In
 * both cases the icon follows the work order status: 1004 gives one drawable and every other value
 * the other.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.GetTaskList;
import com.selsarex.utils.ImageLoader;
import com.selsarex.utils.Utils;

import java.util.List;

public class WorkObjectListAdapter extends ArrayAdapter<GetTaskList> {
    private Context context;


    public WorkObjectListAdapter(Context context, int resource, List<GetTaskList> objects) {
        super(context, resource, objects);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated without a parent, so layout parameters from the row root in the layout file
            // are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_work_obj, null);
        }

        GetTaskList obj = getItem(position);
        view.setTag(obj);
        TextView tv_workorder_name = view.findViewById(R.id.tv_workorder_name);
        ImageView tv_workorder_img = view.findViewById(R.id.tv_workorder_img);
        TextView item_overdue_time = view.findViewById(R.id.tv_expected_time);
        TextView tv_workorder_task_status = view.findViewById(R.id.tv_workorder_task_status);
        tv_workorder_task_status.setText(obj.getStatus_name());//工作订单状态

        TextView tv_expectedss_time = view.findViewById(R.id.tv_expectedss_time);
        LinearLayout overdue_rl = view.findViewById(R.id.overdue_rl);
        // Hidden on every bind and shown again only in the non-1001 branch, so a recycled row
        // never keeps the staff section from an earlier binding.
        overdue_rl.setVisibility(View.GONE);


        ImageView tv_workorder_img2 = view.findViewById(R.id.tv_workorder_img2);
        ImageView iv_staff_img = view.findViewById(R.id.iv_staff_img);
        TextView staff_name_tv = view.findViewById(R.id.staff_name_tv);

        tv_workorder_name.setText(obj.getWorkorder_name());
        // Both branches set the text, color and visibility of each view they share, because a
        // recycled row may arrive from either branch.
        if (obj.getTask_status().equals("1001")) {
            tv_expectedss_time.setText("期望完成时间");
            tv_expectedss_time.setTextColor(context.getResources().getColor(R.color.gray));
            tv_workorder_img.setVisibility(View.VISIBLE);
            item_overdue_time.setVisibility(View.VISIBLE);
            tv_workorder_task_status.setVisibility(View.VISIBLE);
            if (obj.getWorkorder_status().equals("1004")) {
                tv_workorder_img.setImageResource(R.drawable.icon_woek2);
            } else {
                tv_workorder_img.setImageResource(R.drawable.icon_work1);
            }
            // A blank expected time clears the text an earlier binding left.
            if (Utils.notBlank(obj.getExpected_time())) {
                item_overdue_time.setText(Utils.timeStamp3(obj.getExpected_time()));
            } else {
                item_overdue_time.setText("");
            }

        } else {
            // The formatted finish time and the status name are joined directly, with no separator
            // between them.
            tv_expectedss_time.setText(Utils.timeStamp3DateWithoutTime(obj.getFinish_time()) + obj.getStatus_name());
            tv_expectedss_time.setTextColor(context.getResources().getColor(R.color.green2));
            overdue_rl.setVisibility(View.VISIBLE);
            tv_workorder_img.setVisibility(View.GONE);
            item_overdue_time.setVisibility(View.GONE);
            tv_workorder_task_status.setVisibility(View.GONE);

            overdue_rl.setVisibility(View.VISIBLE);
            staff_name_tv.setText(obj.getStaff_name());
            ImageLoader.showCircle(iv_staff_img, obj.getAvatar_url());
            if (obj.getWorkorder_status().equals("1004")) {
                tv_workorder_img2.setImageResource(R.drawable.icon_woek2);
            } else {
                tv_workorder_img2.setImageResource(R.drawable.icon_work1);
            }
        }
        return view;
    }
}
