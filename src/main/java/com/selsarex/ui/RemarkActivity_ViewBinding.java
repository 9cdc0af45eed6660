/*
 * Binds ten title-bar and remark-editing views of a RemarkActivity layout into its fields, and
 * clears them on unbind. The one-argument constructor searches the activity's decor view, and the
 * two-argument one searches a given root. Each id is required and must match its field's type.
 * Unbind releases the activity and may run only once.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;

public class RemarkActivity_ViewBinding implements Unbinder {
  private RemarkActivity target;

  @UiThread
  public RemarkActivity_ViewBinding(RemarkActivity target) {
    // The decor view only contains the layout after setContentView, so this must run after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemarkActivity_ViewBinding(RemarkActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is absent under source, and casts
    // the view to the class given.
    target.txtLeftTv = Utils.findRequiredViewAsType(source, R.id.txt_left_tv, "field 'txtLeftTv'", TextView.class);
    target.titleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'titleLeftBtn'", ImageView.class);
    target.titleLeftBt = Utils.findRequiredViewAsType(source, R.id.title_left_bt, "field 'titleLeftBt'", RelativeLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.txtRightTv = Utils.findRequiredViewAsType(source, R.id.txt_right_tv, "field 'txtRightTv'", TextView.class);
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", ImageView.class);
    target.titleRightBt = Utils.findRequiredViewAsType(source, R.id.title_right_bt, "field 'titleRightBt'", RelativeLayout.class);
    target.titleRlBg = Utils.findRequiredViewAsType(source, R.id.title_rl_bg, "field 'titleRlBg'", RelativeLayout.class);
    // ex_edittext must be an EditText here, since the activity attaches its text watcher to this
    // field.
    target.exEdittext = Utils.findRequiredViewAsType(source, R.id.ex_edittext, "field 'exEdittext'", EditText.class);
    target.maxLengthTxt = Utils.findRequiredViewAsType(source, R.id.max_length_txt, "field 'maxLengthTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemarkActivity target = this.target;
    // A null target shows unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views; the activity must not use them afterwards.
    target.txtLeftTv = null;
    target.titleLeftBtn = null;
    target.titleLeftBt = null;
    target.titleName = null;
    target.txtRightTv = null;
    target.titleRightBtn = null;
    target.titleRightBt = null;
    target.titleRlBg = null;
    target.exEdittext = null;
    target.maxLengthTxt = null;
  }
}
