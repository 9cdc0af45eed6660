/*
 * Connects WorkFpCountActivity's twelve annotated view fields to views found by id, and sets all
 * twelve back to null in unbind. The one-argument constructor searches the activity's decor view;
 * the two-argument one accepts any root view that contains every id. findRequiredViewAsType throws
 * when an id is absent or the view has another type, so the layout must contain all twelve views
 * with matching types.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;

public class WorkFpCountActivity_ViewBinding implements Unbinder {
  private WorkFpCountActivity target;

  @UiThread
  public WorkFpCountActivity_ViewBinding(WorkFpCountActivity target) {
    // Searches the window's decor view, so binding has to follow setContentView, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkFpCountActivity_ViewBinding(WorkFpCountActivity target, View source) {
    // The target is kept so that unbind can later clear the same activity's fields.
    this.target = target;

    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.title_rl_bg = Utils.findRequiredViewAsType(source, R.id.title_rl_bg, "field 'title_rl_bg'", RelativeLayout.class);
    target.workorderName = Utils.findRequiredViewAsType(source, R.id.workorder_name, "field 'workorderName'", TextView.class);
    target.workorderTiem = Utils.findRequiredViewAsType(source, R.id.workorder_tiem, "field 'workorderTiem'", TextView.class);
    target.staffName = Utils.findRequiredViewAsType(source, R.id.staff_name, "field 'staffName'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.staffnameImg = Utils.findRequiredViewAsType(source, R.id.staffname_img, "field 'staffnameImg'", ImageView.class);
    target.ovTime = Utils.findRequiredViewAsType(source, R.id.ov_time, "field 'ovTime'", ImageView.class);
    target.send_backBtn = Utils.findRequiredViewAsType(source, R.id.send_back_btn, "field 'send_backBtn'", TextView.class);
    target.distributionBtn = Utils.findRequiredViewAsType(source, R.id.distribution_btn, "field 'distributionBtn'", TextView.class);
    target.tv_option_fiag = Utils.findRequiredViewAsType(source, R.id.tv_option_fiag, "field 'tv_option_fiag'", TextView.class);
    target.llIsVisibilityFp = Utils.findRequiredViewAsType(source, R.id.ll_is_visibility_fp, "field 'llIsVisibilityFp'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkFpCountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind call throws IllegalStateException instead of
    // running again.
    this.target = null;

    // Once these are null, activity code that runs after unbind must not use the bound views.
    target.title_name = null;
    target.title_rl_bg = null;
    target.workorderName = null;
    target.workorderTiem = null;
    target.staffName = null;
    target.editText = null;
    target.staffnameImg = null;
    target.ovTime = null;
    target.send_backBtn = null;
    target.distributionBtn = null;
    target.tv_option_fiag = null;
    target.llIsVisibilityFp = null;
  }
}
