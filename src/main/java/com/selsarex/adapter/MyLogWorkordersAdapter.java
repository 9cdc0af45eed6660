/*
 * Backs a list view with work-order beans and shows each bean's workorder name in a row inflated
 * from item_my_log_workorders. The list starts empty and is replaced as a whole by
 * setWorkorderList, which also tells the view to redraw.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.GetTaskDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The work orders linked to one log record, one name per row. The host list opens a row's work
 * order from getItem.
 */
public class MyLogWorkordersAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so the view shows no rows until setWorkorderList is called.
	 */
	private List<GetTaskDetails.RecordsModel.ObjectListBean> workorderList = new ArrayList<>();

	public MyLogWorkordersAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return workorderList.size();
	}

	@Override
	public Object getItem(int i) {
		return workorderList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// A row's position doubles as its id.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// A new row is inflated only when no recycled one is offered; a reused row keeps its
		// layout and only has its name text replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_log_workorders, null);
		}
		TextView txtWorkorderName = (TextView) convertView.findViewById(R.id.txt_workorder_name);
		txtWorkorderName.setText(workorderList.get(i).getWorkorder_name());
		return convertView;
	}

	public void setWorkorderList(List<GetTaskDetails.RecordsModel.ObjectListBean> workorderList) {
		this.workorderList = workorderList;
		notifyDataSetChanged();
	}
}
