/*
 * Binds exception work-order entries to rows. The title joins the object name and the item name
 * with a dot, followed by the formatted creation time, the work-order type name and a round avatar
 * loaded from the entry's URL. Each of these fields is overwritten on every bind, so recycled rows
 * show no stale text, and the row is tagged with its entry so code holding the view can reach it.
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
import com.selsarex.model.ExceptionWorkorderModel;
import com.selsarex.utils.ImageLoader;
import com.selsarex.utils.Utils;

import java.util.List;

public class WorkOrderExceptionAdapter extends ArrayAdapter<ExceptionWorkorderModel.ListBean> {
    private Context context;


    public WorkOrderExceptionAdapter(Context context, int resource, List<ExceptionWorkorderModel.ListBean> objects) {
        super(context, resource, objects);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // No parent is passed, so the row root's layout parameters from the layout file are
            // not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_workorder_exception, null);
        }

        ExceptionWorkorderModel.ListBean obj = getItem(position);
        view.setTag(obj);

        //显示 object名 + item名
        TextView finish_workorder_name = view.findViewById(R.id.finish_workorder_name);
        // An object named "Pump" with item "Seal" shows as "Pump.Seal".
        finish_workorder_name.setText(obj.getObject_name() + "." + obj.getItem_name());
        //创建时间
        TextView create_time_tv = view.findViewById(R.id.create_time_tv);
        create_time_tv.setText(Utils.timeStamp3(obj.getCreate_time()));
        //workorder 类型
        TextView finish_work_type = view.findViewById(R.id.finish_work_type);
        finish_work_type.setText(obj.getWorkorder_type_name());
        //设置头像
        ImageView finish_avatar_url = view.findViewById(R.id.finish_avatar_url);
        ImageLoader.showCircle(finish_avatar_url, obj.getAvatar_url());
        return view;
    }
}
