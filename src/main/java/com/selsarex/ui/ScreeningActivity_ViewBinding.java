/*
 * Binds ScreeningActivity's annotated view fields from a source view and releases them on unbind,
 * following ButterKnife's Unbinder contract. The one-argument constructor uses the activity
 * window's decor view as the source, so it must run after the layout is set. Each field is
 * assigned by resource id through ButterKnife's type-checked lookup, and unbind nulls the same
 * fields and can succeed only once.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;

public class ScreeningActivity_ViewBinding implements Unbinder {
  private ScreeningActivity target;

  @UiThread
  public ScreeningActivity_ViewBinding(ScreeningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreeningActivity_ViewBinding(ScreeningActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing from the layout or the
    // view has another type.
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.screening_Cb1 = Utils.findRequiredViewAsType(source, R.id.screening_cb1, "field 'screening_Cb1'", CheckBox.class);
    target.screening_Cb2 = Utils.findRequiredViewAsType(source, R.id.screening_cb2, "field 'screening_Cb2'", CheckBox.class);
    target.screening_Cb4 = Utils.findRequiredViewAsType(source, R.id.screening_cb4, "field 'screening_Cb4'", CheckBox.class);
    target.screening_Cb5 = Utils.findRequiredViewAsType(source, R.id.screening_cb5, "field 'screening_Cb5'", CheckBox.class);
    target.screening_Cb6 = Utils.findRequiredViewAsType(source, R.id.screening_cb6, "field 'screening_Cb6'", CheckBox.class);
    target.screening_Cb7 = Utils.findRequiredViewAsType(source, R.id.screening_cb7, "field 'screening_Cb7'", CheckBox.class);
    target.screening_Cb9 = Utils.findRequiredViewAsType(source, R.id.screening_cb9, "field 'screening_Cb9'", CheckBox.class);
    target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", TextView.class);
    target.staff_name = Utils.findRequiredViewAsType(source, R.id.staff_name, "field 'staff_name'", TextView.class);
    target.txt_task_type_name = Utils.findRequiredViewAsType(source, R.id.txt_task_type_name, "field 'txt_task_type_name'", TextView.class);
    target.tv_sequence_type = Utils.findRequiredViewAsType(source, R.id.tv_sequence_type, "field 'tv_sequence_type'", TextView.class);
    target.rl_set_name = Utils.findRequiredViewAsType(source, R.id.rl_set_name, "field 'rl_set_name'", RelativeLayout.class);
    // view_ll is looked up untyped, matching its plain View field.
    target.view_ll = Utils.findRequiredView(source, R.id.view_ll, "field 'view_ll'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreeningActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once unbound.
    target.title_name = null;
    target.screening_Cb1 = null;
    target.screening_Cb2 = null;
    target.screening_Cb4 = null;
    target.screening_Cb5 = null;
    target.screening_Cb6 = null;
    target.screening_Cb7 = null;
    target.screening_Cb9 = null;
    target.start_time = null;
    target.end_time = null;
    target.staff_name = null;
    target.txt_task_type_name = null;
    target.tv_sequence_type = null;
    target.rl_set_name = null;
    target.view_ll = null;
  }
}
