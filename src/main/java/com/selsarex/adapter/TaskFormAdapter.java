/*
 * Binds a list of form field items to reusable rows. Each row shows one of three sections, chosen
 * by the item's type code: a text section for 1001 and 1002, a single-choice section for 1003 and
 * a multiple-choice section for 1004. Multiple choice builds one check box per configured option
 * inside the flow layout. Single choice opens a bottom wheel picker when the row is clicked. Both
 * write the choice straight back into the item's value as a comma-separated string, so a recycled
 * row rebinds to the current selection, and items pass between views and listeners through view
 * tags rather than captured positions.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.Pickers;
import com.selsarex.model.TaskObjectDetailModel;
import com.selsarex.utils.Utils;
import com.selsarex.view.FlowLayout;
import com.selsarex.view.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class TaskFormAdapter extends ArrayAdapter<TaskObjectDetailModel.FormExts> {
    private Context context;
    /**
     * Reassigned on every getView call, so it holds the text field of whichever row was bound
     * last, not of a fixed position.
     */
    private EditText edit_text_form_value;
    private TaskObjectDetailModel.FormExts currentForm;
    /**
     * Shared by every row. Each click on a single-choice row clears and refills it, and the picker
     * callback reads the chosen entry from it by index, so it must not change while a picker is
     * open.
     */
    private ArrayList<Pickers> list = new ArrayList<>();
    private String opt = "+";
    private double n1 = 0, n2 = 0;

    public TaskFormAdapter(Context context, int resource, List<TaskObjectDetailModel.FormExts> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each of the three type branches below sets the visibility of all
        // three sections instead of relying on the inflated defaults.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.task_form_item_listview, parent, false);
        }

        TaskObjectDetailModel.FormExts obj = getItem(position);
        view.setTag(obj);

        RelativeLayout rl_radio_form = view.findViewById(R.id.rl_radio_form);
        TextView tv_radio_form_neme = view.findViewById(R.id.tv_radio_form_neme);
        TextView tv_radio_form_value = view.findViewById(R.id.tv_radio_form_value);
        // The click listener below reads the item back from this tag, so the item it edits matches
        // the row's current binding even after recycling.
        rl_radio_form.setTag(obj);

        LinearLayout ll_multiple_choice_form = view.findViewById(R.id.ll_multiple_choice_form);
        FlowLayout fl_multiple_choice_form_value = view.findViewById(R.id.fl_multiple_choice_form_value);
        TextView tv_multiple_choice_form_name = view.findViewById(R.id.tv_multiple_choice_form_name);

        //text
        RelativeLayout rl_text_form = view.findViewById(R.id.rl_text_form);
        edit_text_form_value = view.findViewById(R.id.edit_text_form_value);
        TextView tv_text_form_name = view.findViewById(R.id.tv_text_form_name);
        if (obj.getType().equals("1001") || obj.getType().equals("1002")) {//1001/1002:input,1003:radio button,1004:Multiple Select
            rl_text_form.setVisibility(View.VISIBLE);
            rl_radio_form.setVisibility(View.GONE);
            ll_multiple_choice_form.setVisibility(View.GONE);

            tv_text_form_name.setText(obj.getName() + " :");
            edit_text_form_value.setText(obj.getValue());
            // The row position is stored on the text field itself, so a reused field carries the
            // position of its latest binding.
            edit_text_form_value.setTag(position);

            try {
                JSONObject jsonobj = new JSONObject(currentForm.getConfig());
                String input_type = jsonobj.optString("input_type", "");
                String min_size = jsonobj.optString("min_size", "");
                String max_size = jsonobj.optString("max_size", "");
            } catch (Exception e) {

            }
        } else if (obj.getType().equals("1003")) {//下拉选择
            rl_text_form.setVisibility(View.GONE);
            rl_radio_form.setVisibility(View.VISIBLE);
            ll_multiple_choice_form.setVisibility(View.GONE);
            tv_radio_form_neme.setText(obj.getName() + " :");
            tv_radio_form_value.setText(obj.getValue());
        } else if (obj.getType().equals("1004")) {//多选
            rl_text_form.setVisibility(View.GONE);
            rl_radio_form.setVisibility(View.GONE);
            ll_multiple_choice_form.setVisibility(View.VISIBLE);
            tv_multiple_choice_form_name.setText(obj.getName() + " :");
            // If the config cannot be parsed or lacks select_items, config stays empty and
            // "".split(",") yields one empty label, which goes to the notBlank check below instead
            // of straight into a box.
            String config = "";
            try {
                JSONObject jsonobj = new JSONObject(obj.getConfig());
                config = jsonobj.getString("select_items");
            } catch (Exception e) {
            }
            String[] labels = config.split(",");
            // The row view is reused: its boxes of an earlier call go first.
            fl_multiple_choice_form_value.removeAllViews();
            for (int j = 0; j < labels.length; j++) {
                if (Utils.notBlank(labels[j])) {
                    CheckBox radioButton = new CheckBox(context);
                    // Each check box carries two tags: the item, which the listener updates, and
                    // under tag_id the raw label, which is matched against the value. The shown
                    // text has spaces removed, but the stored label keeps them.
                    radioButton.setTag(obj);
                    radioButton.setBackgroundResource(R.drawable.bg_form_blue215);
                    radioButton.setTextAppearance(context, R.style.exceptionButtonTextStyle);
                    radioButton.setButtonDrawable(android.R.color.transparent);
                    radioButton.setPadding(25, 10, 25, 10);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = Utils.dip2px(context, 10);
                    radioButton.setLayoutParams(params);
                    radioButton.setTextSize(14);
                    String s1 = labels[j].replaceAll(" ", "");
                    radioButton.setText(s1);
                    radioButton.setClickable(true);
                    radioButton.setTag(R.id.tag_id, labels[j]);
                    // Checked when the value's comma-separated parts contain the raw label
                    // exactly, so with value "A,B" and labels A, B and C only A and B start
                    // checked. This runs before the listener is attached, so setting the initial
                    // state does not rewrite the value.
                    radioButton.setChecked(obj.getValue() != null && Arrays.asList(obj.getValue().split(",")).contains(labels[j]));

                    // Rebuilds the selection from the item's current value, adds or drops this
                    // label and joins it back: value "A,B" becomes "A,B,C" when C is checked and
                    // "A" when B is unchecked.
                    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            TaskObjectDetailModel.FormExts temp = (TaskObjectDetailModel.FormExts) buttonView.getTag();//获取当前选择的object
                            String id = (String) buttonView.getTag(R.id.tag_id);//获取当前选择的选项
                            List<String> form_Checked = new ArrayList<String>();
                            // A blank value starts from an empty list, since splitting it would
                            // leave an empty first entry and checking C would then store ",C".
                            if (Utils.notBlank(temp.getValue())) {
                                String[] temp2 = temp.getValue().split(",");
                                if (temp.getValue() != null) {
                                    for (int i = 0; i < temp2.length; i++) {
                                        form_Checked.add(temp2[i]);
                                    }
                                }
                            }
                            if (isChecked) {
                                form_Checked.add(id);
                            } else {
                                // Only the first occurrence is removed, and a label missing from
                                // the value leaves the list unchanged.
                                int indexOf = form_Checked.indexOf(id);
                                if (indexOf != -1) {
                                    form_Checked.remove(indexOf);
                                }
                            }
                            // Written to the model item, not the view, so the choice survives row
                            // recycling and is what a later rebind reads.
                            temp.setValue(TaskFormAdapter.listToString(form_Checked));
                            buttonView.setClickable(true);

                        }
                    });

                    fl_multiple_choice_form_value.addView(radioButton);
                }
            }
        }

        // Attached on every bind whatever the type, though the section is visible only for type
        // 1003.
        rl_radio_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TaskObjectDetailModel.FormExts temp = (TaskObjectDetailModel.FormExts) v.getTag();

                // Clears options left by an earlier click so the picker shows only this item's
                // options.
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                String config = "";
                try {
                    JSONObject jsonobj = new JSONObject(temp.getConfig());
                    config = jsonobj.getString("select_items");
                } catch (Exception e) {
                }
                String[] labels = config.split(",");
                for (int i = 0; i < labels.length; i++) {
                    // Unlike the multiple-choice boxes, empty labels are kept here, so a config
                    // without select_items still gives a picker with one empty entry.
                    list.add(new Pickers("0", labels[i]));
                }
                if (list != null && list.size() > 0) {
                    Util.alertBottomWheelOption(context, list, new Util.OnWheelViewClick() {
                        @Override
                        public void onClick(View view, int postion) {
                            // The picker's index is resolved against the shared list, then both
                            // this row's label and the item's value take the chosen name.
                            tv_radio_form_value.setText(list.get(postion).getName());
                            temp.setValue(list.get(postion).getName());
                        }
                    });
                }
            }
        });

        return view;
    }


    /**
     * 将List<String>类型转成String
     *
     * @param stringList
     * @return
     */
    public static String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }


}
