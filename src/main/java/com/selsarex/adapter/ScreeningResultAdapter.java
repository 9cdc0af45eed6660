/*
 * Fills rows of the item_homepage_overdue layout from task entries, in one of two modes chosen by
 * iswork(). Work mode shows only the area name and an object count. Otherwise the row shows type,
 * area, due date and a finished/total counter, then styles them by task status. Status "1003"
 * greys the text and counter, "1002" swaps the counter for the inspector's avatar, name and finish
 * date, and "1001" recolours the due date after comparing it with the current time. Widgets that
 * these branches change are reset near the top of each call, so a recycled row does not keep
 * another status's look.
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

public class ScreeningResultAdapter extends ArrayAdapter<GetTaskList> {

    private Context context;

    public ScreeningResultAdapter(Context context, int resource, List<GetTaskList> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_homepage_overdue, null);
        }
        GetTaskList obj = getItem(position);
        view.setTag(obj);
        TextView itme_type_name = (TextView) view.findViewById(R.id.itme_type_name);
        TextView itme_area_name = (TextView) view.findViewById(R.id.itme_area_name);
        TextView item_overdue_time = (TextView) view.findViewById(R.id.item_overdue_time);
        TextView item_object_cnt = (TextView) view.findViewById(R.id.item_object_cnt);
        // The counter and its green background are restored on every call because the "1003" and
        // "1002" branches below change them, and this row may be a recycled one.
        item_object_cnt.setVisibility(View.VISIBLE);
        item_object_cnt.setBackgroundResource(R.drawable.circle_green);
        TextView work_name = (TextView) view.findViewById(R.id.itme_work_name);
        ImageView tv_work_img = (ImageView) view.findViewById(R.id.tv_work_img);
        LinearLayout overdue_rl = (LinearLayout) view.findViewById(R.id.overdue_rl);
        // The inspector panel starts hidden; only the "1002" branch shows it.
        overdue_rl.setVisibility(View.GONE);
        ImageView tv_workorder_img = (ImageView) view.findViewById(R.id.tv_workorder_img);

        /**
         * 待完成和已完成列表
         */
        ImageView iv_staff_img = (ImageView) view.findViewById(R.id.iv_staff_img);
        TextView staff_name_tv = (TextView) view.findViewById(R.id.staff_name_tv);

        // Work mode hides the task fields and the work-order icon and shows the area name after
        // one leading space, with the raw object count in the counter; status "1002" hides that
        // counter again.
        if (obj.iswork()) {
            work_name.setVisibility(View.VISIBLE);
            tv_work_img.setVisibility(View.GONE);
            itme_type_name.setVisibility(View.GONE);
            itme_area_name.setVisibility(View.GONE);
            item_overdue_time.setVisibility(View.GONE);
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
            // With a parent area the two names are joined by four spaces, for example "B1
            // Lobby"; without one the area name is still prefixed by the four spaces.
            if (Utils.notBlank(obj.getParent_area())) {
                itme_area_name.setText(obj.getParent_area() + "    " + obj.getArea_name());
            } else {
                itme_area_name.setText("    " + obj.getArea_name());
            }
            //overdue_time
            if (Utils.notBlank(obj.getOverdue_time())) {
                // The overdue timestamp is shown as a date without time, followed by the deadline
                // marker; a blank value clears any text left by a recycled row.
                item_overdue_time.setText(Utils.timeStamp3DateWithoutTime(obj.getOverdue_time()) + "截止");
                item_overdue_time.setTextColor(context.getResources().getColor(R.color.black2));
            } else {
                item_overdue_time.setText("");
            }
            // The counter reads finished over total, so 3 finished objects out of 5 give "3/5".
            item_object_cnt.setText(obj.getFinished_object_cnt() + "/" + obj.getObject_cnt());


            if (obj.getTask_status().equals("1003")) {
                //待巡查状态
                //work_order_cnt    integer 工单数量
                //(若为0，不显示)
                //finished_workorder_cnt    integer 已完成工单数量
                //        (若相同,工单图标为已完成
                //        若不同，工单图标为未完成)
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
                //color
                itme_type_name.setTextColor(context.getResources().getColor(R.color.gray));
                itme_area_name.setTextColor(context.getResources().getColor(R.color.gray));
                item_overdue_time.setTextColor(context.getResources().getColor(R.color.gray));
                // The grey background replaces the green one set at the top of the call.
                item_object_cnt.setBackgroundResource(R.drawable.circle_grayyness);
            } else if (obj.getTask_status().equals("1002")) {

                tv_work_img.setVisibility(View.GONE);
                item_object_cnt.setVisibility(View.GONE);
                // Finished tasks trade the counter and the task's own work-order icon for the
                // inspector panel, which carries a separate work-order icon.
                overdue_rl.setVisibility(View.VISIBLE);
                staff_name_tv.setText(obj.getStaff_name());
                ImageLoader.showCircle(iv_staff_img, obj.getAvatar_url());
                //巡查人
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
                // Without a finish time, the date text keeps the overdue value written above and
                // is only recoloured green.
                if (Utils.notBlank(obj.getFinish_time()))
                    item_overdue_time.setText(Utils.timeStamp3DateWithoutTime(obj.getFinish_time()) + "  完成");

                item_overdue_time.setTextColor(context.getResources().getColor(R.color.green2));
            } else if (obj.getTask_status().equals("1001")) {
                //待处理
                item_object_cnt.setVisibility(View.VISIBLE);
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
                // compare_date receives the formatted overdue date and the current time. Any
                // result other than 1 colours the date with viewfinder_laser, and when a cancelled
                // time is present the text is replaced by that date plus the deadline marker.
                if (Utils.notBlank(obj.getOverdue_time()) && Utils.compare_date((Utils.timeStamp2Date(obj.getOverdue_time())), Utils.getCurrentDateTime()) != 1) {
                    item_overdue_time.setTextColor(context.getResources().getColor(R.color.viewfinder_laser));
                    if (Utils.notBlank(obj.getCancelled_time()))
                        item_overdue_time.setText(Utils.timeStamp3DateWithoutTime(obj.getCancelled_time()) + "截止");
                }
            }

        }
        return view;
    }
}
