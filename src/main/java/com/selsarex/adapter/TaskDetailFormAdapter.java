/*
 * Shows a task's submitted form fields read-only in the task_form_item_listview layout. Each row
 * holds three alternative sections: text, single choice and a multi-choice flow layout. getView
 * picks one by the field's type code and hides the others. Text and number fields, and
 * multi-choice answers, go into a disabled EditText, while single-choice answers go into a plain
 * TextView.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.GetTaskDetails;
import com.selsarex.model.Pickers;
import com.selsarex.utils.Utils;
import com.selsarex.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

	public class TaskDetailFormAdapter extends ArrayAdapter<GetTaskDetails.RecordsModel.form_ext_submission> {
		private ArrayList<Pickers> list = new ArrayList<Pickers>();
		private Context context;

		public TaskDetailFormAdapter(Context context, int resource, List<GetTaskDetails.RecordsModel.form_ext_submission> objects) {
			super(context, resource, objects);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Passing the parent with false lets the row use the layout's own layout
				// parameters without attaching it; the list attaches the returned view itself.
				view = LayoutInflater.from(context).inflate(R.layout.task_form_item_listview, parent, false);
			}
			GetTaskDetails.RecordsModel.form_ext_submission obj = getItem(position);
			view.setTag(obj);

			//单选
			RelativeLayout rl_radio_form = (RelativeLayout) view.findViewById(R.id.rl_radio_form);
			TextView tv_radio_form_neme = (TextView) view.findViewById(R.id.tv_radio_form_neme);
			TextView tv_radio_form_value = (TextView) view.findViewById(R.id.tv_radio_form_value);
			ImageView iv_radio_form_img = (ImageView) view.findViewById(R.id.iv_radio_form_img);
			// The single-choice image is hidden for every row.
			iv_radio_form_img.setVisibility(View.GONE);
			//多选
			LinearLayout ll_multiple_choice_form = (LinearLayout) view.findViewById(R.id.ll_multiple_choice_form);
			FlowLayout fl_multiple_choice_form_value = (FlowLayout) view.findViewById(R.id.fl_multiple_choice_form_value);
			TextView tv_multiple_choice_form_name = (TextView) view.findViewById(R.id.tv_multiple_choice_form_name);
			//编辑文本
			RelativeLayout rl_text_form = (RelativeLayout) view.findViewById(R.id.rl_text_form);
			EditText edit_text_form_value = (EditText) view.findViewById(R.id.edit_text_form_value);
			TextView tv_text_form_name = (TextView) view.findViewById(R.id.tv_text_form_name);

			//文本输入型：1001
			//数字输入型：1002
			//单选输入:1003
			//多选输入：1004
			if (obj.getType().equals("1001")||obj.getType().equals("1002")){
				rl_text_form.setVisibility(View.VISIBLE);
				rl_radio_form.setVisibility(View.GONE);
				ll_multiple_choice_form.setVisibility(View.GONE);
				tv_text_form_name.setText(obj.getName()+" :");
				edit_text_form_value.setText(obj.getValue());
				// Disabling the field keeps the submitted value from being edited in this detail
				// view.
				edit_text_form_value.setEnabled(false);
			}else if (obj.getType().equals("1003")){	//单选输入:1003
				rl_text_form.setVisibility(View.GONE);
				rl_radio_form.setVisibility(View.VISIBLE);
				ll_multiple_choice_form.setVisibility(View.GONE);
				tv_radio_form_neme.setText(obj.getName()+" :");
				tv_radio_form_value.setText(obj.getValue());
			}else if (obj.getType().equals("1004")){	//多选输入：1004
				// Multi-select answers reuse the text section rather than the flow layout.
				rl_text_form.setVisibility(View.VISIBLE);
				rl_radio_form.setVisibility(View.GONE);
				ll_multiple_choice_form.setVisibility(View.GONE);
				tv_text_form_name.setText(obj.getName()+" :");
				// A blank multi-select value shows an empty field.
				if (Utils.notBlank(obj.getValue())){
					// Commas become two spaces, so "A,B,C" shows as "A  B  C".
					edit_text_form_value.setText(obj.getValue().replaceAll(",","  "));
				} else {
					edit_text_form_value.setText("");
				}
				edit_text_form_value.setEnabled(false);
			}

			return view;
		}
	}
