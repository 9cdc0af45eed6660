/*
 * Lists malls in a selection dialog so the current choice stands out: the row whose mall id equals
 * the id given to the constructor is coloured pink, and every other row gray9.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.MallsModel;

import java.util.List;

public class MallsDialogAdapter extends ArrayAdapter<MallsModel> {

	private Context context;
	private String mall_id;
	
	public MallsDialogAdapter(Context context, int resource, int textViewResourceId, List<MallsModel> objects, String mall_id) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.mall_id = mall_id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_malls_dialog, null);
		}
		MallsModel obj = getItem(position);
		// The model is stored as the row's tag so code holding the view can recover the mall.
		convertView.setTag(obj);
		TextView nameTV = convertView.findViewById(R.id.tv_store_name);
		// If mall_id is null, equals returns false and every row stays gray.
		if (obj.getMall_id().equals(mall_id)) {
			nameTV.setTextColor(context.getResources().getColor(R.color.pink));
		} else {
			nameTV.setTextColor(context.getResources().getColor(R.color.gray9));
		}
		nameTV.setText(obj.getMall_name());
		return convertView;
	}

	
	
	
}
