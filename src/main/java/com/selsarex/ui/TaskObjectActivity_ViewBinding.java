/*
 * Links TaskObjectActivity's four annotated view fields to views found by id, and clears them
 * again. The one-argument constructor searches the activity window's decor view, the two-argument
 * one the given root view. unbind sets every field back to null.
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

public class TaskObjectActivity_ViewBinding implements Unbinder {
  private TaskObjectActivity target;

  @UiThread
  public TaskObjectActivity_ViewBinding(TaskObjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskObjectActivity_ViewBinding(TaskObjectActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type.
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.object_desc_text = Utils.findRequiredViewAsType(source, R.id.object_desc_text, "field 'object_desc_text'", TextView.class);
    target.title_rl_bg = Utils.findRequiredViewAsType(source, R.id.title_rl_bg, "field 'title_rl_bg'", RelativeLayout.class);
    target.objectListview = Utils.findRequiredViewAsType(source, R.id.object_listview, "field 'objectListview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskObjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the check above.
    this.target = null;

    target.title_name = null;
    target.object_desc_text = null;
    target.title_rl_bg = null;
    target.objectListview = null;
  }
}
