/*
 * Binds three title-bar views of ViwePageActivity to its fields and clears them again. The
 * one-argument constructor searches the activity's window decor view, and unbind nulls the fields
 * and can run only once.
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

public class ViwePageActivity_ViewBinding implements Unbinder {
  private ViwePageActivity target;

  @UiThread
  public ViwePageActivity_ViewBinding(ViwePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViwePageActivity_ViewBinding(ViwePageActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class; the quoted text names the
    // field in the error raised when the view is missing.
    target.title_right_bt = Utils.findRequiredViewAsType(source, R.id.title_right_bt, "field 'title_right_bt'", RelativeLayout.class);
    target.title_right_btn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'title_right_btn'", ImageView.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViwePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_right_bt = null;
    target.title_right_btn = null;
    target.title_name = null;
  }
}
