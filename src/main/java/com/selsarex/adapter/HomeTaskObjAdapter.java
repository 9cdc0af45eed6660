/*
 * Binds one row per object of an open task inside the nested list that HomeTaskAdapter.initTask
 * fills. Each row shows the object name, a finished/total item counter and a work-order icon. The
 * counter colour comes from task_status, execute_time and sys_time, which initTask copies into
 * each object bean before creating this adapter.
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

public class HomeTaskObjAdapter extends ArrayAdapter<HomeTaskList.TaskList.ListBean.ObjectList> {
    private Context context;
    public HomeTaskObjAdapter(Context context,int resource,List<HomeTaskList.TaskList.ListBean.ObjectList> objects){
        super(context,resource, objects);
        this.context=context;
    }

    @Override
	public View getView(final int position,View convertView,ViewGroup parent){

		View view = convertView;
		if (view == null) {
			// Inflates against the parent without attaching, so the row's layout params come from
			// the list.
			view = LayoutInflater.from(context).inflate(R.layout.item_home_task_obj, parent, false);
		}

		HomeTaskList.TaskList.ListBean.ObjectList obj = getItem(position);

		view.setTag(obj);

		LinearLayout content_layout = (LinearLayout) view.findViewById(R.id.content_layout);

		content_layout.setTag(obj);

		TextView nameText=(TextView) view.findViewById(R.id.object_name_txt);
		TextView item_object_cnt=(TextView) view.findViewById(R.id.item_object_cnt);
		ImageView tv_workorder_img = (ImageView) view.findViewById(R.id.iv_workorder_img);

        // For example, 2 finished items out of 5 shows "2/5".
        item_object_cnt.setText(obj.getFinished_item_cnt()+"/"+obj.getItem_cnt());



        // open tasks that have not started yet are shown in gray
        if (obj.getTask_status().equals("1001")){
			// The counter is green only for status "1001" with a blank execute time or when
			// compare_date(execute, sys) is not 1; every other case is gray.
			if (Utils.notBlank(obj.getExecute_time())){
				if (Utils.compare_date(Utils.timeStamp2Date(obj.getExecute_time()),Utils.timeStamp2Date(obj.getSys_time()))==1){
					item_object_cnt.setBackgroundResource(R.drawable.circle_grayyness);
				}else {
					item_object_cnt.setBackgroundResource(R.drawable.circle_green);
				}
			}else {
				item_object_cnt.setBackgroundResource(R.drawable.circle_green);
			}
		}else {
			item_object_cnt.setBackgroundResource(R.drawable.circle_grayyness);
		}

		nameText.setText(obj.getObject_name());
		// The icon appears only with at least one work order; 3 of 3 finished gives icon_woek2,
		// while 2 of 3 gives icon_work1.
		if (obj.getWorkorder_cnt()>0){
			tv_workorder_img.setVisibility(View.VISIBLE);
			if (obj.getWorkorder_cnt() == obj.getFinished_workorder_cnt()){
				tv_workorder_img.setImageResource(R.drawable.icon_woek2);
			}else {
				tv_workorder_img.setImageResource(R.drawable.icon_work1);
			}
		}else {
			tv_workorder_img.setVisibility(View.GONE);
		}

		return view;
	}


}
