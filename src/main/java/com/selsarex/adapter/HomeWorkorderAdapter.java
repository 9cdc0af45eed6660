/*
 * Renders the home screen's workorder task list, grouping consecutive rows by workorder status.
 * For each row whose status is one of three codes, getView fills an item layout. It compares the
 * row with the previous one to decide whether to show a group header (workorder_type) and a
 * section banner (work_ll with ov_name and an icon). The isposition flag is the only state carried
 * between getView calls, so which banner shows depends on rows being drawn in order from position
 * 0, where the flag is reset.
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
import com.selsarex.model.HomeTaskList;
import com.selsarex.utils.Utils;

import java.util.List;

/**
 * 首页工单任务列表
 */
public class HomeWorkorderAdapter extends ArrayAdapter<HomeTaskList.WorkorderTask>{

	private Context context;
	/**
	 * Set once a section banner has been shown, so later groups hide work_ll. At position 0 it is
	 * left false for the second status code, so the next group still shows a banner.
	 */
	private Boolean isposition = false;
	
	public HomeWorkorderAdapter(Context context, int resource, List<HomeTaskList.WorkorderTask> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.home_workorder_item, null);
		}
		HomeTaskList.WorkorderTask obj = getItem(position);
		convertView.setTag(obj);

		final LinearLayout work_ll = convertView.findViewById(R.id.work_ll);
		final TextView workorder_type = convertView.findViewById(R.id.workorder_type);
		final TextView tv_workorder_name = convertView.findViewById(R.id.tv_workorder_name);
		final TextView item_overdue_time = convertView.findViewById(R.id.tv_expected_time);
		final TextView tv_work_name = convertView.findViewById(R.id.tv_work_name);
		final TextView ov_name = convertView.findViewById(R.id.ov_name);
		final ImageView home_item_img = convertView.findViewById(R.id.home_item_img);

		// Only these three status codes are bound; every other row is returned as inflated or
		// recycled.
		if (obj.getWorkorder_status().equals("1001")
				|| obj.getWorkorder_status().equals("1002")
				|| obj.getWorkorder_status().equals("1003")){
			ImageView ivAgentImg = convertView.findViewById(R.id.iv_agent_img);
			if (obj.is_agent()) {
				ivAgentImg.setVisibility(View.VISIBLE);
			} else {
				ivAgentImg.setVisibility(View.GONE);
			}
			if (position == 0) {
				isposition = false;
				workorder_type.setVisibility(View.VISIBLE);
				work_ll.setVisibility(View.VISIBLE);
				if (obj.getWorkorder_status().equals("1001")) {
					workorder_type.setText("待分配工单");
					ov_name.setText("工单任务");
					home_item_img.setImageResource(R.drawable.home_work_icon);
					isposition = true;
				} else if (obj.getWorkorder_status().equals("1002")) {
					workorder_type.setText("待执行工单");
					// The banner is marked overdue unless compare_date of the overdue time against
					// the server time returns 1. A blank overdue time always gives the normal
					// banner.
					if (Utils.notBlank(obj.getOverdue_time()) && Utils.compare_date(Utils.timeStamp2Date(obj.getOverdue_time()), Utils.timeStamp2Date(obj.getSys_time())) != 1) {
						ov_name.setText("超时工单");
						home_item_img.setImageResource(R.drawable.icon_time);
					} else {
						ov_name.setText("工单任务");
						home_item_img.setImageResource(R.drawable.home_work_icon);
					}
				} else if (obj.getWorkorder_status().equals("1003")) {
					workorder_type.setText("待检核工单");
					ov_name.setText("工单任务");
					home_item_img.setImageResource(R.drawable.home_work_icon);
					isposition = true;
				} else {
					workorder_type.setVisibility(View.GONE);
				}
			} else {
				HomeTaskList.WorkorderTask previous = getItem(position - 1);
				// Consecutive rows sharing a status form one group, so only the first row of each
				// group shows the header.
				if (obj.getWorkorder_status().equals(previous.getWorkorder_status())) {
					workorder_type.setVisibility(View.GONE);
					work_ll.setVisibility(View.GONE);
				} else {
					workorder_type.setVisibility(View.VISIBLE);
					if (!isposition) {
						work_ll.setVisibility(View.VISIBLE);
						ov_name.setText("工单任务");
						home_item_img.setImageResource(R.drawable.home_work_icon);
						isposition = true;
					} else {
						work_ll.setVisibility(View.GONE);
					}
					if (obj.getWorkorder_status().equals("1001")) {
						workorder_type.setText("待分配工单");
					} else if (obj.getWorkorder_status().equals("1002")) {
						workorder_type.setText("待执行工单");
					} else if (obj.getWorkorder_status().equals("1003")) {
						workorder_type.setText("待检核工单");
					} else {
						workorder_type.setVisibility(View.GONE);
					}
				}
			}
			// For example, object name A and item name B show as A.B.
			tv_workorder_name.setText(obj.getObject_name() + "." + obj.getItem_name());
			if (Utils.notBlank(obj.getCreate_time())) {
				item_overdue_time.setText(Utils.timeStamp4(obj.getCreate_time()));
			} else {
				item_overdue_time.setText("");
			}
			tv_work_name.setText(obj.getWorkorder_type_name());
		}
		return convertView;
	}
}
