/*
 * Binds the views of the WorkObjectOneActivity layout to that activity's fields, and clears them
 * again. The one-argument constructor uses the window's decor view as the root. The two-argument
 * constructor looks up each id under that root and assigns it to the field of the same role.
 * unbind nulls the fields and can succeed only once per binding, because a second call throws.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;

public class WorkObjectOneActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Being null afterwards is how unbind detects that it has already run.
   */
  private WorkObjectOneActivity target;

  @UiThread
  public WorkObjectOneActivity_ViewBinding(WorkObjectOneActivity target) {
    // The decor view is the root of the whole window, so every id in the content view can be found
    // under it once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkObjectOneActivity_ViewBinding(WorkObjectOneActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under the root or the view is not of the given class.
    // The quoted string names the field in that error.
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.title_rl_bg = Utils.findRequiredViewAsType(source, R.id.title_rl_bg, "field 'title_rl_bg'", RelativeLayout.class);
    target.tvWork_name1 = Utils.findRequiredViewAsType(source, R.id.tv_work_name1, "field 'tvWork_name1'", TextView.class);
    target.tvWork_name2 = Utils.findRequiredViewAsType(source, R.id.tv_work_name2, "field 'tvWork_name2'", TextView.class);
    target.tvWork_name3 = Utils.findRequiredViewAsType(source, R.id.tv_work_name3, "field 'tvWork_name3'", TextView.class);
    target.tvWork_cnt1 = Utils.findRequiredViewAsType(source, R.id.tv_work_cnt1, "field 'tvWork_cnt1'", TextView.class);
    target.tvWork_cnt2 = Utils.findRequiredViewAsType(source, R.id.tv_work_cnt2, "field 'tvWork_cnt2'", TextView.class);
    target.tvWork_cnt3 = Utils.findRequiredViewAsType(source, R.id.tv_work_cnt3, "field 'tvWork_cnt3'", TextView.class);
    target.workorderImg1 = Utils.findRequiredViewAsType(source, R.id.workorder_img1, "field 'workorderImg1'", ImageView.class);
    target.workorderImg2 = Utils.findRequiredViewAsType(source, R.id.workorder_img2, "field 'workorderImg2'", ImageView.class);
    target.workorderImg3 = Utils.findRequiredViewAsType(source, R.id.workorder_img3, "field 'workorderImg3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing the field first makes a repeated unbind throw, instead of
    // nulling the fields twice.
    WorkObjectOneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views of a layout that is being torn
    // down.
    target.title_name = null;
    target.title_rl_bg = null;
    target.tvWork_name1 = null;
    target.tvWork_name2 = null;
    target.tvWork_name3 = null;
    target.tvWork_cnt1 = null;
    target.tvWork_cnt2 = null;
    target.tvWork_cnt3 = null;
    target.workorderImg1 = null;
    target.workorderImg2 = null;
    target.workorderImg3 = null;
  }
}
