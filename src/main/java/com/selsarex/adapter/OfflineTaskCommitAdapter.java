/*
 * Renders offline-submitted inspection items as rows of item_offline_commit_task_list. Each row
 * joins the parent area and object name into one title, formats the finish timestamp through
 * Utils.timeStamp2Date, and shows the type and item names. A status badge takes its text and
 * rounded background from the item's result code. The row's tag is set to the current item on
 * every call, since rows are recycled.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.HomeTaskList;
import com.selsarex.utils.Utils;

import java.util.List;

	public class OfflineTaskCommitAdapter extends ArrayAdapter<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> {
		private Context context;

		public OfflineTaskCommitAdapter(Context context, int resource, List<HomeTaskList.TaskList.ListBean.ObjectList.IiemList> objects) {
			super(context, resource, objects);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_offline_commit_task_list, null);
			}
			HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj = getItem(position);
			view.setTag(obj);
			TextView tv_commit_task_name = (TextView) view.findViewById(R.id.tv_commit_task_name);
			// The two strings are joined with no separator, so parent area "B1" and object "Pump"
			// give "B1Pump".
			tv_commit_task_name.setText(obj.getParent_area()+obj.getObject_name());
			TextView tv_commit_task_time = (TextView) view.findViewById(R.id.tv_commit_task_time);
			tv_commit_task_time.setText(Utils.timeStamp2Date(obj.getFinish_time()));
			TextView tv_commit_task_type_name = (TextView) view.findViewById(R.id.tv_commit_task_type_name);
			tv_commit_task_type_name .setText(obj.getType_name());
			TextView tv_commit_task_item_name = (TextView) view.findViewById(R.id.tv_commit_task_item_name);
			tv_commit_task_item_name .setText(obj.getItem_name());
			TextView item_commit_task_status = (TextView) view.findViewById(R.id.item_commit_task_status);
			// A non-blank result of "1001" maps to the normal string on circle_blue15, "1002" to
			// the excellent string on circle_blue215, and any other code to the abnormal string on
			// circle_orange15.
			if(Utils.notBlank(obj.getResult())){
				if (obj.getResult().equals("1001")){
					item_commit_task_status.setText(context.getString(R.string.txt_normal));
					item_commit_task_status.setBackgroundResource(R.drawable.circle_blue15);
				}else if (obj.getResult().equals("1002")){
					item_commit_task_status.setText(context.getString(R.string.txt_excellent));
					item_commit_task_status.setBackgroundResource(R.drawable.circle_blue215);
				}else {
					item_commit_task_status.setText(context.getString(R.string.txt_abnormal));
					item_commit_task_status.setBackgroundResource(R.drawable.circle_orange15);
				}
			}
			return view;
		}
	}
