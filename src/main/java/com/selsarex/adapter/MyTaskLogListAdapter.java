/*
 * Adapts task-log summaries for a list. Each row shows the type name, the area, three counts, and
 * image, remark and video icons that are visible only when the matching count is above zero. The
 * list starts empty. setList replaces it and addList appends to it, and neither one notifies the
 * view. Each getView binds a fresh ButterKnife ViewHolder to the row view, whether newly inflated
 * or recycled.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.R;
import com.selsarex.model.GetTaskLogList;
import com.selsarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyTaskLogListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list so getCount and addList work before setList is called.
     */
    private List<GetTaskLogList.ListBean> list = new ArrayList<>();

    public MyTaskLogListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_task_log_list, null);
        }
        // A new holder is made on every call, so the ButterKnife view lookups run again even for
        // recycled rows.
        ViewHolder viewHolder = new ViewHolder(view);
        GetTaskLogList.ListBean logItem = this.list.get(i);

        viewHolder.txtTaskTypeName.setText(logItem.getType_name());
        // The text is "parent   area" when a parent area exists. Otherwise it is the area name
        // with the same three-space lead.
        if(Utils.notBlank(logItem.getParent_area())){
            viewHolder.txtTaskAreaName.setText(logItem.getParent_area() + "   " + logItem.getArea_name());
        }else {
            viewHolder.txtTaskAreaName.setText("   " + logItem.getArea_name());
        }
        // Appending "" turns the count into text, so setText receives a string.
        viewHolder.txtExcellentCnt.setText(logItem.getExcellent_cnt() + "");
        viewHolder.txtNegativeCnt.setText(logItem.getNegative_cnt() + "");
        viewHolder.txtNormalCnt.setText(logItem.getNormal_cnt() + "");

        // Each icon is set both ways, so a recycled row never keeps the previous item's icon.
        if (logItem.getImages_cnt() > 0) {
            viewHolder.imgImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgImage.setVisibility(View.GONE);
        }
        if (logItem.getRemark_cnt() > 0) {
            viewHolder.imgRemark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgRemark.setVisibility(View.GONE);
        }
        if (logItem.getVideo_cnt() > 0) {
            viewHolder.imgVideo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgVideo.setVisibility(View.GONE);
        }
        return view;
    }

    public List<GetTaskLogList.ListBean> getList() {
        return this.list;
    }

    public void setList(List<GetTaskLogList.ListBean> list) {
        // The caller's list object itself is kept, so a later addList appends into that same list.
        this.list = list;
    }

    public void addList(List<GetTaskLogList.ListBean> list) {
        this.list.addAll(list);
    }

    static class ViewHolder {
        @BindView(R.id.txt_task_type_name)
        TextView txtTaskTypeName;
        @BindView(R.id.txt_task_area_name)
        TextView txtTaskAreaName;
        @BindView(R.id.img_image)
        ImageView imgImage;
        @BindView(R.id.img_remark)
        ImageView imgRemark;
        @BindView(R.id.img_video)
        ImageView imgVideo;
        @BindView(R.id.txt_normal_cnt)
        TextView txtNormalCnt;
        @BindView(R.id.txt_excellent_cnt)
        TextView txtExcellentCnt;
        @BindView(R.id.txt_negative_cnt)
        TextView txtNegativeCnt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
