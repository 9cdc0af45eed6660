/*
 * Binds the eight views of MyTaskLogListAdapter.ViewHolder by resource id as soon as it is
 * constructed. unbind later releases them by nulling every field. Through target, the binding
 * keeps the holder it filled so that unbind can clear it. Any later call to unbind throws.
 */
package com.selsarex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;

public class MyTaskLogListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyTaskLogListAdapter.ViewHolder target;

    @UiThread
    public MyTaskLogListAdapter$ViewHolder_ViewBinding(MyTaskLogListAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.txtTaskTypeName = Utils.findRequiredViewAsType(view, R.id.txt_task_type_name, "field 'txtTaskTypeName'", TextView.class);
        viewHolder.txtTaskAreaName = Utils.findRequiredViewAsType(view, R.id.txt_task_area_name, "field 'txtTaskAreaName'", TextView.class);
        viewHolder.imgImage = Utils.findRequiredViewAsType(view, R.id.img_image, "field 'imgImage'", ImageView.class);
        viewHolder.imgRemark = Utils.findRequiredViewAsType(view, R.id.img_remark, "field 'imgRemark'", ImageView.class);
        viewHolder.imgVideo = Utils.findRequiredViewAsType(view, R.id.img_video, "field 'imgVideo'", ImageView.class);
        viewHolder.txtNormalCnt = Utils.findRequiredViewAsType(view, R.id.txt_normal_cnt, "field 'txtNormalCnt'", TextView.class);
        viewHolder.txtExcellentCnt = Utils.findRequiredViewAsType(view, R.id.txt_excellent_cnt, "field 'txtExcellentCnt'", TextView.class);
        viewHolder.txtNegativeCnt = Utils.findRequiredViewAsType(view, R.id.txt_negative_cnt, "field 'txtNegativeCnt'", TextView.class);
    }

    /**
     * Target is cleared before the fields. A second unbind therefore finds null and throws
     * "Bindings already cleared." instead of silently doing nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        MyTaskLogListAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            viewHolder.txtTaskTypeName = null;
            viewHolder.txtTaskAreaName = null;
            viewHolder.imgImage = null;
            viewHolder.imgRemark = null;
            viewHolder.imgVideo = null;
            viewHolder.txtNormalCnt = null;
            viewHolder.txtExcellentCnt = null;
            viewHolder.txtNegativeCnt = null;
        }
    }
}
