/*
 * Connects the about screen's fields to the views of its layout and disconnects them again. The
 * constructor looks up each view by id and stores it in the activity's field; unbind clears those
 * fields and may run only once per binding.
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

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Without an explicit root the whole window's decor view is searched, so this must be called
    // after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, naming the field in
    // the message.
    target.mTitleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'mTitleLeftBtn'", ImageView.class);
    target.mTitleLeftBt = Utils.findRequiredViewAsType(source, R.id.title_left_bt, "field 'mTitleLeftBt'", RelativeLayout.class);
    target.mTxtLeftTv = Utils.findRequiredViewAsType(source, R.id.txt_left_tv, "field 'mTxtLeftTv'", TextView.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'mTitleName'", TextView.class);
    target.mTitleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'mTitleRightBtn'", ImageView.class);
    target.mTitleRightBt = Utils.findRequiredViewAsType(source, R.id.title_right_bt, "field 'mTitleRightBt'", RelativeLayout.class);
    target.mTxtRightTv = Utils.findRequiredViewAsType(source, R.id.txt_right_tv, "field 'mTxtRightTv'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released together with the activity.
    target.mTitleLeftBtn = null;
    target.mTitleLeftBt = null;
    target.mTxtLeftTv = null;
    target.mTitleName = null;
    target.mTitleRightBtn = null;
    target.mTitleRightBt = null;
    target.mTxtRightTv = null;
    target.version = null;
  }
}
