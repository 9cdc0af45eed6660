/*
 * Adapts work orders for a list. Each row shows the order's name and type, plus one time chosen by
 * the status set through setWorkorder. For status "1003" the row shows the finished time labelled
 * "完成时间". For any other status it shows the expected time labelled "期望完成时间". getView calls equals
 * on that status, so setWorkorder must be given a non-null value before rows are drawn.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.model.MyWorkOrderListModel;
import com.selsarex.utils.Utils;

import java.util.List;

public class MyWorkorderAdapter extends ArrayAdapter<MyWorkOrderListModel.WorkorderListModel> {

    private Context context;
    /**
     * Shared by all rows, so every row of one list uses the same time label and field.
     */
    private String workorder_status;

    public MyWorkorderAdapter(Context context, int resource, List<MyWorkOrderListModel.WorkorderListModel> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    public void setWorkorder(String workorder_status){
        this.workorder_status = workorder_status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_work_obj, null);
        }
        MyWorkOrderListModel.WorkorderListModel obj = getItem(position);

        // The work order is stored as the row's tag, so code holding the row view can get the item
        // back.
        view.setTag(obj);
        TextView tv_workorder_name = (TextView) view.findViewById(R.id.tv_workorder_name);
        ImageView tv_workorder_img = (ImageView) view.findViewById(R.id.tv_workorder_img);
        TextView item_overdue_time = (TextView) view.findViewById(R.id.tv_expected_time);
        TextView tv_workorder_task_status = (TextView) view.findViewById(R.id.tv_workorder_task_status);
        tv_workorder_img.setVisibility(View.VISIBLE);
        item_overdue_time.setVisibility(View.VISIBLE);
        tv_workorder_task_status.setVisibility(View.VISIBLE);
        tv_workorder_task_status.setText(obj.getWorkorder_type_name());
        // The image view ends up hidden, because this later GONE overrides the VISIBLE set above.
        tv_workorder_img.setVisibility(View.GONE);
        tv_workorder_name.setText(obj.getWorkorder_name());

        TextView tv_expectedss_time = (TextView) view.findViewById(R.id.tv_expectedss_time);
        // cleared for a blank time, so a recycled row shows no other work order's time
        item_overdue_time.setText("");
        // "1003" selects the finished time. Every other status value, including unknown ones,
        // falls to the expected time.
        if(workorder_status.equals("1003")){
            tv_expectedss_time.setText("完成时间");
            if(Utils.notBlank(obj.getFinished_time())){
                item_overdue_time.setText(Utils.timeStamp3(obj.getFinished_time()));
            }

        }else{
            tv_expectedss_time.setText("期望完成时间");
            if(Utils.notBlank(obj.getExpected_time())){
                item_overdue_time.setText(Utils.timeStamp3(obj.getExpected_time()));
            }
        }
        return view;
    }
}
