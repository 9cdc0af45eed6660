/*
 * Binds one task row from a GetTaskList entry in one of two forms. Rows flagged iswork show only
 * the area name and an object count. Other rows show type, area, a dated line and a finished/total
 * count, then restyle by task status code. Code "1003" greys the row, "1002" swaps the count for a
 * staff panel and finish date, and "1001" may recolour and redate the deadline. Recycled rows keep
 * earlier settings, so several views are reset near the top before the branches run.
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

public class HomePageOverdueAdapter extends ArrayAdapter<GetTaskList> {

    private Context context;

    public HomePageOverdueAdapter(Context context, int resource, List<GetTaskList> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_homepage_overdue,
                    null);
        }
        final GetTaskList obj = getItem(position);
        view.setTag(obj);

        TextView itme_type_name = (TextView) view.findViewById(R.id.itme_type_name);
        TextView itme_area_name = (TextView) view.findViewById(R.id.itme_area_name);
        TextView item_overdue_time = (TextView) view.findViewById(R.id.item_overdue_time);
        TextView item_object_cnt = (TextView) view.findViewById(R.id.item_object_cnt);
        // The count badge is made visible and green on every bind because other branches hide it
        // or give it a grey background.
        item_object_cnt.setVisibility(View.VISIBLE);
        item_object_cnt.setBackgroundResource(R.drawable.circle_green);
        TextView work_name = (TextView) view.findViewById(R.id.itme_work_name);
        ImageView tv_work_img = (ImageView) view.findViewById(R.id.tv_work_img);
        //已完成
        LinearLayout overdue_rl = (LinearLayout) view.findViewById(R.id.overdue_rl);
        // The staff panel starts hidden; only the "1002" branch of non-work rows shows it.
        overdue_rl.setVisibility(View.GONE);
        ImageView tv_workorder_img = (ImageView) view.findViewById(R.id.tv_workorder_img);
        ImageView iv_staff_img = (ImageView) view.findViewById(R.id.iv_staff_img);
        TextView staff_name_tv = (TextView) view.findViewById(R.id.staff_name_tv);

        // Work rows hide the type, area and time views and reuse the work-name view for the area
        // name.
        if (obj.iswork()) {
            work_name.setVisibility(View.VISIBLE);
            tv_work_img.setVisibility(View.GONE);
            itme_type_name.setVisibility(View.GONE);
            itme_area_name.setVisibility(View.GONE);
            item_overdue_time.setVisibility(View.GONE);
            // Here the badge shows only the object count, and a "1002" status hides it.
            item_object_cnt.setText(obj.getObject_cnt());
            work_name.setText(" " + obj.getArea_name());
            if (obj.getTask_status().equals("1002")) {
                item_object_cnt.setVisibility(View.GONE);
            }
        } else {
            work_name.setVisibility(View.GONE);
            itme_type_name.setVisibility(View.VISIBLE);
            itme_area_name.setVisibility(View.VISIBLE);
            item_overdue_time.setVisibility(View.VISIBLE);
            itme_type_name.setText(obj.getType_name());
            // the layout's colours, in place of the gray a recycled "1003" row set
            itme_type_name.setTextColor(context.getResources().getColor(R.color.black2));
            itme_area_name.setTextColor(context.getResources().getColor(R.color.gray9));
            // Parent area and area name are joined by four spaces, so "A" and "B" give "A    B".
            // With no parent area the name still gets the four-space prefix.
            if (Utils.notBlank(obj.getParent_area())) {
                itme_area_name.setText(obj.getParent_area() + "    " + obj.getArea_name());
            } else {
                itme_area_name.setText("    " + obj.getArea_name());
            }

            // The deadline text and its black2 color are set only when an overdue time exists.
            // Otherwise the text is cleared.
            if (Utils.notBlank(obj.getOverdue_time())) {
                // Called only for a non-blank value. The formatted date takes a fixed suffix.
                item_overdue_time.setText(Utils.timeStamp3DateWithoutTime(obj.getOverdue_time()) + "截止");
                item_overdue_time.setTextColor((context.getResources().getColor(R.color.black2)));
            } else {
                item_overdue_time.setText("");
            }
            // Finished and total counts, so 2 of 5 reads "2/5".
            item_object_cnt.setText(obj.getFinished_object_cnt() + "/" + obj.getObject_cnt());
            // The status codes are checked in turn; any other code keeps the defaults set above.
            if (obj.getTask_status().equals("1003")) {
                // Same icon rule as in HomeFinishTaskAdapter: hidden with no work orders,
                // icon_woek2 when all are finished, icon_work1 otherwise.
                if (obj.getWorkorder_cnt() > 0) {
                    tv_work_img.setVisibility(View.VISIBLE);
                    if (obj.getWorkorder_cnt() == obj.getFinished_workorder_cnt()) {
                        tv_work_img.setImageResource(R.drawable.icon_woek2);
                    } else {
                        tv_work_img.setImageResource(R.drawable.icon_work1);
                    }
                } else {
                    tv_work_img.setVisibility(View.GONE);
                }
                itme_type_name.setTextColor((context.getResources().getColor(R.color.gray)));
                itme_area_name.setTextColor((context.getResources().getColor(R.color.gray)));
                item_overdue_time.setTextColor((context.getResources().getColor(R.color.gray)));
                item_object_cnt.setBackgroundResource(R.drawable.circle_grayyness);
            } else if (obj.getTask_status().equals("1002")) {
                // For "1002" the count and tv_work_img are hidden, and the work-order state goes
                // to tv_workorder_img.
                tv_work_img.setVisibility(View.GONE);
                item_object_cnt.setVisibility(View.GONE);
                overdue_rl.setVisibility(View.VISIBLE);
                staff_name_tv.setText(obj.getStaff_name());
                ImageLoader.showCircle(iv_staff_img, obj.getAvatar_url());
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

                // The finish date replaces the line only when present, but the green colour
                // applies either way.
                if (Utils.notBlank(obj.getFinish_time())) {
                    item_overdue_time.setText(Utils.timeStamp3DateWithoutTime(obj.getFinish_time()) + "  完成");
                }
                item_overdue_time.setTextColor((context.getResources().getColor(R.color.green2)));
            } else if (obj.getTask_status().equals("1001")) {
                item_object_cnt.setVisibility(View.VISIBLE);
                // Shown first, then hidden again below when there are no work orders.
                tv_work_img.setVisibility(View.VISIBLE);
                if (obj.getWorkorder_cnt() > 0) {
                    tv_work_img.setVisibility(View.VISIBLE);
                    if (obj.getWorkorder_cnt() == obj.getFinished_workorder_cnt()) {
                        tv_work_img.setImageResource(R.drawable.icon_woek2);
                    } else {
                        tv_work_img.setImageResource(R.drawable.icon_work1);
                    }
                } else {
                    tv_work_img.setVisibility(View.GONE);
                }
                if (Utils.notBlank(obj.getOverdue_time())) {
                    // When compare_date of the converted deadline against the current time returns
                    // anything but 1, the line turns viewfinder_laser. If a cancelled time exists,
                    // its date then replaces the text.
                    if (Utils.compare_date(Utils.timeStamp2Date(obj.getOverdue_time()),
                            Utils.getCurrentDateTime()) != 1) {
                        item_overdue_time.setTextColor((context.getResources().getColor(R.color.viewfinder_laser)));
                        if (Utils.notBlank(obj.getCancelled_time())) {
                            item_overdue_time.setText(Utils.timeStamp3DateWithoutTime(obj.getCancelled_time()) + "截止");
                        }
                    }
                }
            }
        }
        return view;
    }
}
