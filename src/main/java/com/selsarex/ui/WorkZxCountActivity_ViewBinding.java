/*
 * Binds the thirteen view fields of WorkZxCountActivity to views looked up by id under a root
 * view, and clears them again on unbind. Each lookup goes through ButterKnife's
 * findRequiredViewAsType, which throws an exception naming the field when an id is missing or the
 * view has another type. The layout must therefore contain every id listed here. The binding keeps
 * a reference to the activity until unbind is called once.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;
import com.selsarex.view.fullScreen;

public class WorkZxCountActivity_ViewBinding implements Unbinder {
  private WorkZxCountActivity target;

  @UiThread
  public WorkZxCountActivity_ViewBinding(WorkZxCountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkZxCountActivity_ViewBinding(WorkZxCountActivity target, View source) {
    this.target = target;

    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.workorderName = Utils.findRequiredViewAsType(source, R.id.workorder_name, "field 'workorderName'", TextView.class);
    target.title_rl_bg = Utils.findRequiredViewAsType(source, R.id.title_rl_bg, "field 'title_rl_bg'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.no_zxBtn = Utils.findRequiredViewAsType(source, R.id.no_zx_btn, "field 'no_zxBtn'", TextView.class);
    target.zhBtn = Utils.findRequiredViewAsType(source, R.id.zh_btn, "field 'zhBtn'", TextView.class);
    target.iv_vedio_btn = Utils.findRequiredViewAsType(source, R.id.iv_vedio_btn, "field 'iv_vedio_btn'", ImageView.class);
    // The view with id img_activity_down is cast to fullScreen and stored as videoView; the id and
    // the field name differ, so renaming either side means changing this line too.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.img_activity_down, "field 'videoView'", fullScreen.class);
    target.fl_activity_img = Utils.findRequiredViewAsType(source, R.id.fl_activity_img, "field 'fl_activity_img'", FrameLayout.class);
    target.title_right_btn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'title_right_btn'", ImageView.class);
    target.tv_option_fiag = Utils.findRequiredViewAsType(source, R.id.tv_option_fiag, "field 'tv_option_fiag'", TextView.class);
    target.llIsVisibility = Utils.findRequiredViewAsType(source, R.id.ll_is_visibility, "field 'llIsVisibility'", LinearLayout.class);
    target.zxOverdueTime = Utils.findRequiredViewAsType(source, R.id.zx_overdue_time, "field 'zxOverdueTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkZxCountActivity target = this.target;
    // Clearing target before the field resets makes a second unbind call fail with this exception
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_name = null;
    target.workorderName = null;
    target.title_rl_bg = null;
    target.editText = null;
    target.no_zxBtn = null;
    target.zhBtn = null;
    target.iv_vedio_btn = null;
    target.videoView = null;
    target.fl_activity_img = null;
    target.title_right_btn = null;
    target.tv_option_fiag = null;
    target.llIsVisibility = null;
    target.zxOverdueTime = null;
  }
}
