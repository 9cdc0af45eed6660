/*
 * Lists task records in a popup, one row per record, showing the object name and a status badge
 * whose text and background come from the record's result code. Each getView call wraps the row in
 * a fresh holder bound by ButterKnife, so the view lookups run on every bind rather than being
 * cached on the view.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.R;
import com.selsarex.model.GetTaskDetails;
import com.selsarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TaskStatusPopListAdapter extends BaseAdapter {
    private List<GetTaskDetails.RecordsModel> objectList = new ArrayList<>();
    private Context context;

    public TaskStatusPopListAdapter(Context context, List<GetTaskDetails.RecordsModel> objectList) {
        this.context = context;
        this.objectList = objectList;
    }

    @Override
    public int getCount() {
        return objectList.size();
    }

    @Override
    public Object getItem(int i) {
        return objectList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        if (v == null) {
            // Inflated with no parent, so the layout parameters declared on the row root in the
            // layout file are not applied.
            v = LayoutInflater.from(context).inflate(R.layout.item_task_object_whitout_scroll, null);
        }
        ViewHolder viewHolder = new ViewHolder(v);
        GetTaskDetails.RecordsModel objectListBean = objectList.get(i);
        viewHolder.objectNameTxt.setText(objectListBean.getObject_name());
        // Any non-blank result other than 1001 and 1002 shows as abnormal.
        if (Utils.notBlank(objectListBean.getResult())) {//1001:normal 1002: excellent, otherwise abnormal
            if (objectListBean.getResult().equals("1001")) {
                viewHolder.objStatusText.setText(context.getString(R.string.txt_normal));
                viewHolder.objStatusText.setBackgroundResource(R.drawable.circle_blue15);
            } else if (objectListBean.getResult().equals("1002")) {
                viewHolder.objStatusText.setText(context.getString(R.string.txt_excellent));
                viewHolder.objStatusText.setBackgroundResource(R.drawable.circle_blue215);
            } else{
                viewHolder.objStatusText.setText(context.getString(R.string.txt_abnormal));
                viewHolder.objStatusText.setBackgroundResource(R.drawable.circle_orange15);
            }
        } else {
            // A blank result resets both text and background, so a recycled row does not keep the
            // previous record's badge.
            viewHolder.objStatusText.setText("");
            viewHolder.objStatusText.setBackgroundResource(0);
        }
        return v;
    }

    class ViewHolder {
        @BindView(R.id.object_name_txt)
        TextView objectNameTxt;
        @BindView(R.id.update_time_text)
        TextView updateTimeText;
        @BindView(R.id.obj_status_text)
        TextView objStatusText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
