/*
 * Connects the views of the MyWorkorderActivity layout to the activity's fields and later releases
 * them. The constructor looks up each view by its resource id under a root view and assigns it to
 * the matching field. unbind then sets every one of those fields to null and forgets the activity.
 * Binding needs the activity's content view to exist already, and each binding object can be
 * unbound once.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyWorkorderActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets this to null, which is how a repeated unbind
   * call is detected.
   */
  private MyWorkorderActivity target;

  @UiThread
  public MyWorkorderActivity_ViewBinding(MyWorkorderActivity target) {
    // With no root given, the search starts at the window's decor view, so any view anywhere in
    // the activity's window hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWorkorderActivity_ViewBinding(MyWorkorderActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent under source, or the view found is not an
    // instance of the given class, the call throws, and the quoted text names the field in that
    // error. Fields are assigned directly, so they must be visible from this class in the same
    // package.
    target.noteTaskmanahe = Utils.findRequiredViewAsType(source, R.id.note_taskmanahe, "field 'noteTaskmanahe'", LinearLayout.class);
    target.title_home_message = Utils.findRequiredViewAsType(source, R.id.title_home_message, "field 'title_home_message'", TextView.class);
    target.iv_home_msg_btn = Utils.findRequiredViewAsType(source, R.id.iv_home_msg_btn, "field 'iv_home_msg_btn'", ImageView.class);
    target.iv_home_screening_btn = Utils.findRequiredViewAsType(source, R.id.iv_home_screening_btn, "field 'iv_home_screening_btn'", ImageView.class);
    target.txtMallsImg = Utils.findRequiredViewAsType(source, R.id.txt_malls_img, "field 'txtMallsImg'", ImageView.class);
    // The four order buttons must be RadioButton instances, so a layout that puts another view
    // type under these ids fails here at binding time.
    target.btn_order_commit = Utils.findRequiredViewAsType(source, R.id.btn_order_commit, "field 'btn_order_commit'", RadioButton.class);
    target.btn_order_status1 = Utils.findRequiredViewAsType(source, R.id.btn_order_status1, "field 'btn_order_status1'", RadioButton.class);
    target.btn_order_status2 = Utils.findRequiredViewAsType(source, R.id.btn_order_status2, "field 'btn_order_status2'", RadioButton.class);
    target.btn_order_status3 = Utils.findRequiredViewAsType(source, R.id.btn_order_status3, "field 'btn_order_status3'", RadioButton.class);
    target.workorder_listview = Utils.findRequiredViewAsType(source, R.id.workorder_listview, "field 'workorder_listview'", PullToRefreshListView.class);
    target.txtHomeLeftTv = Utils.findRequiredViewAsType(source, R.id.txt_home_left_tv, "field 'txtHomeLeftTv'", TextView.class);
    target.titleHomeLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_home_left_btn, "field 'titleHomeLeftBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorkorderActivity target = this.target;
    // Guards against a second unbind: after the first call target is null, so repeating the call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views. Any field added to the
    // constructor needs a matching null assignment here.
    target.noteTaskmanahe = null;
    target.title_home_message = null;
    target.iv_home_msg_btn = null;
    target.iv_home_screening_btn = null;
    target.txtMallsImg = null;
    target.btn_order_commit = null;
    target.btn_order_status1 = null;
    target.btn_order_status2 = null;
    target.btn_order_status3 = null;
    target.workorder_listview = null;
    target.txtHomeLeftTv = null;
    target.titleHomeLeftBtn = null;
  }
}
