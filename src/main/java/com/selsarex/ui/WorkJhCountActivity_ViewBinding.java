/*
 * Binds WorkJhCountActivity's eight view fields to views by id and clears them again. The
 * one-argument constructor searches the activity's window decor view, while the two-argument one
 * searches the given source view. unbind can succeed only once per binding.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;

public class WorkJhCountActivity_ViewBinding implements Unbinder {
  private WorkJhCountActivity target;

  @UiThread
  public WorkJhCountActivity_ViewBinding(WorkJhCountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkJhCountActivity_ViewBinding(WorkJhCountActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes the constructor fail
    // instead of leaving a null field.
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.title_rl_bg = Utils.findRequiredViewAsType(source, R.id.title_rl_bg, "field 'title_rl_bg'", RelativeLayout.class);
    target.workorderName = Utils.findRequiredViewAsType(source, R.id.workorder_name, "field 'workorderName'", TextView.class);
    target.sendBack = Utils.findRequiredViewAsType(source, R.id.send_back, "field 'sendBack'", TextView.class);
    target.passValidation = Utils.findRequiredViewAsType(source, R.id.pass_validation, "field 'passValidation'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", TextView.class);
    target.tv_option_fiag = Utils.findRequiredViewAsType(source, R.id.tv_option_fiag, "field 'tv_option_fiag'", TextView.class);
    target.llIsVisibilityJh = Utils.findRequiredViewAsType(source, R.id.ll_is_visibility_jh, "field 'llIsVisibilityJh'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkJhCountActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of repeating
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.title_name = null;
    target.title_rl_bg = null;
    target.workorderName = null;
    target.sendBack = null;
    target.passValidation = null;
    target.editText = null;
    target.tv_option_fiag = null;
    target.llIsVisibilityJh = null;
  }
}
