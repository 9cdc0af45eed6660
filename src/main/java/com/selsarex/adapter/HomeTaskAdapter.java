/*
 * Binds home-screen task rows from HomeTaskList.TaskList.ListBean items. Each row picks between an
 * open-task layout and a finished-task layout inside the same inflated item view. Rows with a
 * non-blank task status go through initTask, which sets time and type headers by comparing each
 * item with the one before it, then fills a nested NoSlideListView through HomeTaskObjAdapter. The
 * other rows go through finishTask, which shows either a single work-order summary or a nested
 * HomeFinishTaskTypeAdapter list. On both nested-list paths, task fields are written into the
 * item's ObjectList beans before they reach the nested adapter, so the model objects change during
 * binding.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.HomeTaskList;
import com.selsarex.ui.TaskObjectActivity;
import com.selsarex.utils.ImageLoader;
import com.selsarex.utils.Utils;
import com.selsarex.view.NoSlideListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Position order matters here, because several header decisions compare the item at position with
 * the item at position - 1.
 */
public class HomeTaskAdapter extends ArrayAdapter<HomeTaskList.TaskList.ListBean> {
	private Context context;
	/**
	 * Reassigned on every open-row bind, so it refers only to the adapter of the most recently
	 * bound open row.
	 */
	private HomeTaskObjAdapter homeTaskObjAdapter;
	/**
	 * Reassigned on every finished-row bind (non-work-order case), so it refers only to the most
	 * recently bound one.
	 */
	private HomeFinishTaskTypeAdapter homeFinishTaskTypeAdapter;


	public HomeTaskAdapter(Context context, int resource,List<HomeTaskList.TaskList.ListBean> objects){
		super(context,resource, objects);
		this.context=context;
	}

	@Override
	public View getView(final int position,View convertView,ViewGroup parent){

		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_home_task, null);

		}


        HomeTaskList.TaskList.ListBean obj = getItem(position);

        view.setTag(obj);

		LinearLayout task_home = (LinearLayout) view.findViewById(R.id.task_home);
		LinearLayout finish_task_home = (LinearLayout) view.findViewById(R.id.finish_task_home);

		// items with a task status are open tasks, the others are finished ones
        if (Utils.notBlank(obj.getTask_status())){
			task_home.setVisibility(View.VISIBLE);
			finish_task_home.setVisibility(View.GONE);
			initTask(view,obj,position);
		}else {
			task_home.setVisibility(View.GONE);
			finish_task_home.setVisibility(View.VISIBLE);
			finishTask(view,obj,position);
		}
		return view;
	}


	/**
	 * Fills the finished-task half of the row: finish time, circular avatar, staff name and a
	 * badge. It then shows either a work-order summary (task source "1002") or a nested list of
	 * the task's objects, hiding the other.
	 */
	private void finishTask(View view,HomeTaskList.TaskList.ListBean obj, final int position){

		TextView finish_task_time_tv = (TextView) view.findViewById(R.id.finish_task_time_tv);
		finish_task_time_tv.setText(Utils.formatDateTime2(obj.getFinish_time()));

		ImageView finish_task_headportrait_im = (ImageView) view.findViewById(R.id.finish_task_headportrait_im);
		ImageLoader.showCircle(finish_task_headportrait_im,obj.getAvatar_url());

		TextView finish_name_tv = (TextView) view.findViewById(R.id.finish_name_tv);
		finish_name_tv.setText(obj.getStaff_name());

		TextView finish_woekoeder_type_tv = (TextView) view.findViewById(R.id.finish_woekoeder_type_tv);

		NoSlideListView listview_task = (NoSlideListView) view.findViewById(R.id.homeitem_finishtask);

		LinearLayout finish_workorder_home = (LinearLayout) view.findViewById(R.id.finish_workorder_home);
		TextView finish_workorder_name = (TextView) view.findViewById(R.id.finish_workorder_name);
		ImageView finish_workorder_img = (ImageView) view.findViewById(R.id.finish_workorder_img);
		TextView finish_work_name_tv = (TextView) view.findViewById(R.id.finish_work_name_tv);
		TextView finish_result_tv = (TextView) view.findViewById(R.id.finish_result_tv);
		ImageView iv_agent_img= (ImageView) view.findViewById(R.id.iv_finish_agent_img);

		// The agent icon wins when is_agent is true, even if the execute-group flag is also "1";
		// the group icon appears only when the flag is "1" and is_agent is false.
		if (obj.is_agent()||obj.getIs_execute_group().equals("1")){
			iv_agent_img.setVisibility(View.VISIBLE);
			if (obj.is_agent()){
				iv_agent_img.setImageResource(R.drawable.home_agent_x);
			}else {
				iv_agent_img.setImageResource(R.drawable.icon_is_group);
			}
		}else {
			iv_agent_img.setVisibility(View.GONE);
		}


		// task source "1002" marks a work order
		if (obj.getTask_source().equals("1002")){
			finish_woekoeder_type_tv.setVisibility(View.VISIBLE);
			// Task type "1001" and "1002" each get their own fixed label; any other type value
			// falls through to the third label.
			if (obj.getTask_type().equals("1001")){
				finish_woekoeder_type_tv.setText("执行类工单");
			}else if (obj.getTask_type().equals("1002")){
				finish_woekoeder_type_tv.setText("分配类工单");
			}else {
				finish_woekoeder_type_tv.setText("检核类工单");
			}

			Drawable typeIcon = context.getResources().getDrawable(R.drawable.icon_home_workoeder);
			// setCompoundDrawables draws using the drawable's existing bounds, so they must be set
			// first; width and height both use the minimum width, which gives a square icon.
			typeIcon.setBounds(0, 0, typeIcon.getMinimumWidth(), typeIcon.getMinimumWidth());
			finish_woekoeder_type_tv.setCompoundDrawables(typeIcon, null, null, null);

			// A work order shows no nested list, only a summary built from the first item of the
			// first object.
			listview_task.setVisibility(View.GONE);

			// Only object_list[0] and its item_list[0] are read; a null or empty item list hides
			// the summary block instead.
			if (obj.getObject_list().get(0).getItem_list()!=null&&obj.getObject_list().get(0).getItem_list().size()>0){
				finish_workorder_home.setVisibility(View.VISIBLE);

				// Object name and item name are joined with a dot, e.g. object "A" and item "B"
				// give "A.B".
				finish_workorder_name.setText(obj.getObject_list().get(0).getObject_name()+"."+obj.getObject_list().get(0).getItem_list().get(0).getItem_name());
				// Work-order status "1004" selects icon_woek2; every other status selects
				// icon_work1.
				if (obj.getWorkorder_status().equals("1004")){
					finish_workorder_img.setImageResource(R.drawable.icon_woek2);
				}else {
					finish_workorder_img.setImageResource(R.drawable.icon_work1);
				}
				finish_work_name_tv.setText(obj.getObject_list().get(0).getItem_list().get(0).getWorkorder_type_name());
				finish_result_tv.setText(obj.getObject_list().get(0).getItem_list().get(0).getOption_text());
			}else {
				finish_workorder_home.setVisibility(View.GONE);
			}

		}else {

			// With group name "G" and type name "T" the label reads "G-T"; a blank group name
			// shows just "T".
			if (Utils.notBlank(obj.getGroup_name())){
				finish_woekoeder_type_tv.setText(obj.getGroup_name()+"-"+obj.getType_name());
			}else {
				finish_woekoeder_type_tv.setText(obj.getType_name());
			}

			Drawable typeIcon = context.getResources().getDrawable(R.drawable.icon_task_home);
			typeIcon.setBounds(0, 0, typeIcon.getMinimumWidth(), typeIcon.getMinimumWidth());
			finish_woekoeder_type_tv.setCompoundDrawables(typeIcon, null, null, null);

			listview_task.setVisibility(View.VISIBLE);
			finish_workorder_home.setVisibility(View.GONE);

			List<HomeTaskList.TaskList.ListBean.ObjectList> objectLis = new ArrayList<>();

			// Each object bean gets the parent task and type ids written into it in place, not
			// into a copy, before being handed to HomeFinishTaskTypeAdapter.
			for (int i = 0; i < obj.getObject_list().size(); i++){

				HomeTaskList.TaskList.ListBean.ObjectList litmListBean = obj.getObject_list().get(i);
				litmListBean.setTask_id(obj.getTask_id());
				litmListBean.setType_id(obj.getType_id());
				objectLis.add(litmListBean);

			}
			homeFinishTaskTypeAdapter = new HomeFinishTaskTypeAdapter(context, R.layout.item_home_finish, objectLis);
			listview_task.setAdapter(homeFinishTaskTypeAdapter);
			listview_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					HomeTaskList.TaskList.ListBean.ObjectList itemAtPosition = (HomeTaskList.TaskList.ListBean.ObjectList) adapterView.getItemAtPosition(i);


				}
			});
		}

	}

	/**
	 * Fills the open-task half of the row. Status "1001" and "1003" each set the clock icon, time
	 * text, badge and header visibility. After that, every status sets the type name and builds
	 * the nested object list.
	 */
	private void initTask(View view, final HomeTaskList.TaskList.ListBean obj, final int position){

		LinearLayout timeHeader = (LinearLayout) view.findViewById(R.id.work_ll);
		LinearLayout type_name_is = (LinearLayout) view.findViewById(R.id.type_name_is);
		ImageView home_item_img = (ImageView) view.findViewById(R.id.home_item_img);
		TextView if_overdue_time_tv = (TextView) view.findViewById(R.id.if_overdue_time_tv);
		TextView task_cancelled_time_tv = (TextView) view.findViewById(R.id.task_cancelled_time_tv);
		ImageView iv_agent_img = (ImageView) view.findViewById(R.id.iv_agent_img);

		if (obj.getTask_status().equals("1001")){
			// a 1003 row may have hidden the clock icon and the type name header of this view
			home_item_img.setVisibility(View.VISIBLE);
			type_name_is.setVisibility(View.VISIBLE);
			// For status "1001" only the agent badge can appear; the execute-group flag is not
			// checked in this branch.
			if (obj.is_agent()){
				iv_agent_img.setVisibility(View.VISIBLE);
				iv_agent_img.setImageResource(R.drawable.home_agent_x);
			}else {
				iv_agent_img.setVisibility(View.GONE);
			}
			// The first row always shows its time header, since there is no previous item to
			// compare with.
			if (position == 0) {
				timeHeader.setVisibility(View.VISIBLE);

				// Time text is set only when both overdue and execute times are non-blank. If
				// compare_date(overdue, sys) and compare_date(execute, sys) both return 1, the
				// execute time shows in gray with the start label. If only the overdue check
				// returns 1, the overdue time shows in green. If the overdue check is not 1, a
				// fixed label shows in pink, along with the cancelled time.
				if (Utils.notBlank(obj.getOverdue_time()) && Utils.notBlank(obj.getExecute_time())) {
					if (Utils.compare_date(Utils.timeStamp2Date(obj.getOverdue_time()), Utils.timeStamp2Date(obj.getSys_time())) == 1) {
						if (Utils.compare_date(Utils.timeStamp2Date(obj.getExecute_time()), Utils.timeStamp2Date(obj.getSys_time())) == 1) {
							if_overdue_time_tv.setText(Utils.formatDateTime3(obj.getExecute_time()) + "开始");
							if_overdue_time_tv.setTextColor(getContext().getResources().getColor(R.color.gray9));
							task_cancelled_time_tv.setVisibility(View.GONE);
							home_item_img.setImageResource(R.drawable.icon_time);
						} else {

							if_overdue_time_tv.setText(Utils.formatDateTime3(obj.getOverdue_time()) + "超时");
							if_overdue_time_tv.setTextColor(getContext().getResources().getColor(R.color.green));
							home_item_img.setImageResource(R.drawable.icon_time);
							task_cancelled_time_tv.setVisibility(View.GONE);
						}


					} else {
						if_overdue_time_tv.setText("已超时");
						if_overdue_time_tv.setTextColor(getContext().getResources().getColor(R.color.pink));
						task_cancelled_time_tv.setVisibility(View.VISIBLE);
						task_cancelled_time_tv.setText(Utils.timeStamp4(obj.getCancelled_time()) + "逾期");
						home_item_img.setImageResource(R.drawable.icon_time_overdue);
					}
				}

			} else {

				// These are the same three outcomes as for the first row, but here header
				// visibility depends on the previous item.
				if (Utils.notBlank(obj.getOverdue_time()) && Utils.notBlank(obj.getExecute_time())) {

					if (Utils.compare_date(Utils.timeStamp2Date(obj.getOverdue_time()), Utils.timeStamp2Date(obj.getSys_time())) == 1) {

						if (Utils.compare_date(Utils.timeStamp2Date(obj.getExecute_time()), Utils.timeStamp2Date(obj.getSys_time())) == 1) {
							if_overdue_time_tv.setText(Utils.formatDateTime3(obj.getExecute_time()) + "开始");
							if_overdue_time_tv.setTextColor(getContext().getResources().getColor(R.color.gray9));
							task_cancelled_time_tv.setVisibility(View.GONE);
							home_item_img.setImageResource(R.drawable.icon_time);
						} else {

							if_overdue_time_tv.setText(Utils.formatDateTime3(obj.getOverdue_time()) + "超时");
							if_overdue_time_tv.setTextColor(getContext().getResources().getColor(R.color.green));
							task_cancelled_time_tv.setVisibility(View.GONE);
							home_item_img.setImageResource(R.drawable.icon_time);
						}

						HomeTaskList.TaskList.ListBean previous = getItem(position - 1);

						// hide the time header when the previous item shows the same one
						if (Utils.notBlank(previous.getOverdue_time())) {
							// The header hides only when Utils.timeStamp3 of both overdue times
							// match and the raw execute times are equal. Only the immediate
							// neighbour is compared, so rows with equal times that are not
							// adjacent each get their own header.
							if (Utils.timeStamp3(obj.getOverdue_time()).equals(Utils.timeStamp3(previous.getOverdue_time())) && obj.getExecute_time().equals(previous.getExecute_time())) {
								timeHeader.setVisibility(View.GONE);
							} else {
								timeHeader.setVisibility(View.VISIBLE);

							}
						} else {
							timeHeader.setVisibility(View.VISIBLE);
						}

					} else {

						HomeTaskList.TaskList.ListBean item = getItem(position - 1);

						// In the overdue case the header is always hidden for rows after the
						// first, whatever the previous item holds.
						timeHeader.setVisibility(View.GONE);
						home_item_img.setImageResource(R.drawable.icon_time_overdue);
						if_overdue_time_tv.setText("已超时");
						if_overdue_time_tv.setTextColor(getContext().getResources().getColor(R.color.pink));
						task_cancelled_time_tv.setVisibility(View.VISIBLE);
						task_cancelled_time_tv.setText(Utils.timeStamp4(obj.getCancelled_time()) + "逾期");
					}

				}
			}

		}else if (obj.getTask_status().equals("1003")){

			if (obj.is_agent()||obj.getIs_execute_group().equals("1")){
				iv_agent_img.setVisibility(View.VISIBLE);
				if (obj.is_agent()){
					iv_agent_img.setImageResource(R.drawable.home_agent_x);
				}else {
					iv_agent_img.setImageResource(R.drawable.icon_is_group);
				}
			}else {
				iv_agent_img.setVisibility(View.GONE);
			}
			// Status "1003" rows never show the clock icon; a "1001" bind makes it visible again
			// on a recycled view.
			home_item_img.setVisibility(View.GONE);
			if (position == 0){
				timeHeader.setVisibility(View.VISIBLE);
				task_cancelled_time_tv.setVisibility(View.VISIBLE);
				type_name_is.setVisibility(View.VISIBLE);
				if_overdue_time_tv.setText(Utils.format2(obj.getCancelled_time())+"逾期");
				if_overdue_time_tv.setTextColor(getContext().getResources().getColor(R.color.pink));
				task_cancelled_time_tv.setText(Utils.timeMinute(obj.getCancelled_time()));

			}else {

				HomeTaskList.TaskList.ListBean previous = getItem(position - 1);
				// hide the date header when the previous item has the same day
				if (Utils.timeStamp2DateWithoutTime(obj.getCancelled_time()).equals(Utils.timeStamp2DateWithoutTime(previous.getCancelled_time()))){
					timeHeader.setVisibility(View.GONE);

				}else {
					timeHeader.setVisibility(View.VISIBLE);
				}

				if_overdue_time_tv.setText(Utils.format2(obj.getCancelled_time())+"逾期");
				if_overdue_time_tv.setTextColor(getContext().getResources().getColor(R.color.pink));
				task_cancelled_time_tv.setVisibility(View.VISIBLE);
				task_cancelled_time_tv.setText(Utils.timeMinute(obj.getCancelled_time()));

				// The type-name header hides only when Utils.timeStamp3 of both cancelled times
				// match and the type names are equal. This way, consecutive rows of one type at
				// one time share a single type header.
				if (Utils.timeStamp3(obj.getCancelled_time()).equals(Utils.timeStamp3(previous.getCancelled_time()))&&obj.getType_name().equals(previous.getType_name())){

					type_name_is.setVisibility(View.GONE);

				}else {
					type_name_is.setVisibility(View.VISIBLE);
				}

			}

		}

		TextView task_home_type = (TextView) view.findViewById(R.id.task_home_type);
		task_home_type.setText(obj.getType_name());

		NoSlideListView listview_task = (NoSlideListView) view.findViewById(R.id.listview_task);

		List<HomeTaskList.TaskList.ListBean.ObjectList> objectLis = new ArrayList<>();

		// copy the task fields onto each object so the object list can use them
		for (int i = 0; i < obj.getObject_list().size(); i++){

			// The beans from obj.getObject_list() are changed in place. HomeTaskObjAdapter and the
			// click handler below read status, execute time, sys time and the execute flag from
			// them.
			HomeTaskList.TaskList.ListBean.ObjectList objectBean = obj.getObject_list().get(i);
			objectBean.setTask_id(obj.getTask_id());
			objectBean.setType_id(obj.getType_id());
			objectBean.setOverdue_time(obj.getOverdue_time());
			objectBean.setCancelled_time(obj.getCancelled_time());
			objectBean.setTask_status(obj.getTask_status());
			objectBean.setExecute_flag(obj.isExecute_flag());
			objectBean.setExecute_time(obj.getExecute_time());
			objectBean.setSys_time(obj.getSys_time());
			objectLis.add(objectBean);

		}

		// A fresh adapter is built on every bind, so a recycled row's nested list always reflects
		// the current item.
		homeTaskObjAdapter = new HomeTaskObjAdapter(context, R.layout.item_home_task, objectLis);
		listview_task.setAdapter(homeTaskObjAdapter);
		listview_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent=new Intent();
				HomeTaskList.TaskList.ListBean.ObjectList obj = (HomeTaskList.TaskList.ListBean.ObjectList) adapterView.getItemAtPosition(i);

				// With no execute time, TaskObjectActivity opens regardless of execute_flag. With
				// an execute time, it opens only if compare_date(execute, sys) is not 1 and
				// execute_flag is true; otherwise a toast is shown.
				if (Utils.notBlank(obj.getExecute_time())){
					if (Utils.compare_date(Utils.timeStamp2Date(obj.getExecute_time()),Utils.timeStamp2Date(obj.getSys_time()))==1){
						Utils.toast(context,"该任务不属于您，或者未开始");
					}else {
						if (!obj.isExecute_flag()){
							Utils.toast(context,"该任务不属于您，或者未开始");
						}else {
							intent = new Intent(context, TaskObjectActivity.class);
							intent.putExtra("task_id", obj.getTask_id());
							intent.putExtra("type_id", obj.getType_id());
							intent.putExtra("Overdue_time", obj.getOverdue_time());
							intent.putExtra("Cancelled_time", obj.getCancelled_time());
							intent.putExtra("object_id", obj.getObject_id());
							// Rows opened from this nested list always pass "1001" as the type
							// extra.
							intent.putExtra("type", "1001");
							context.startActivity(intent);
						}
					}
				}else {

					intent = new Intent(context, TaskObjectActivity.class);
					intent.putExtra("task_id", obj.getTask_id());
					intent.putExtra("type_id", obj.getType_id());
					intent.putExtra("Overdue_time", obj.getOverdue_time());
					intent.putExtra("Cancelled_time", obj.getCancelled_time());
					intent.putExtra("object_id", obj.getObject_id());
					intent.putExtra("type", "1001");
					context.startActivity(intent);
				}

			}
		});

	}



}
