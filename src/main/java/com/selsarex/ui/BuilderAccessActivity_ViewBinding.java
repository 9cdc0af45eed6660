/*
 * Wires BuilderAccessActivity's annotated view fields. The constructor looks up each id under the
 * given root view and assigns it with a type check, and unbind clears the same fields. One binding
 * instance serves one activity, and unbind may run only once because it drops its target reference
 * before clearing the fields.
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

public class BuilderAccessActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private BuilderAccessActivity target;

  @UiThread
  public BuilderAccessActivity_ViewBinding(BuilderAccessActivity target) {
    // With no root given, the search covers the activity's window decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuilderAccessActivity_ViewBinding(BuilderAccessActivity target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is missing or the view has
    // another class. A layout change that drops one of these ids therefore breaks binding when the
    // screen starts.
    target.txtLeftTv = Utils.findRequiredViewAsType(source, R.id.txt_left_tv, "field 'txtLeftTv'", TextView.class);
    target.titleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'titleLeftBtn'", ImageView.class);
    target.titleLeftBt = Utils.findRequiredViewAsType(source, R.id.title_left_bt, "field 'titleLeftBt'", RelativeLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.txtRightTv = Utils.findRequiredViewAsType(source, R.id.txt_right_tv, "field 'txtRightTv'", TextView.class);
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", ImageView.class);
    target.titleRightBt = Utils.findRequiredViewAsType(source, R.id.title_right_bt, "field 'titleRightBt'", RelativeLayout.class);
    target.mallName = Utils.findRequiredViewAsType(source, R.id.mall_name, "field 'mallName'", TextView.class);
    target.headPortraitImg = Utils.findRequiredViewAsType(source, R.id.head_portrait_img, "field 'headPortraitImg'", ImageView.class);
    target.exhibitionRoomName = Utils.findRequiredViewAsType(source, R.id.exhibition_room_name, "field 'exhibitionRoomName'", TextView.class);
    target.accessName = Utils.findRequiredViewAsType(source, R.id.access_name, "field 'accessName'", TextView.class);
    target.peopleType = Utils.findRequiredViewAsType(source, R.id.people_type, "field 'peopleType'", TextView.class);
    target.tiem = Utils.findRequiredViewAsType(source, R.id.tiem, "field 'tiem'", TextView.class);
    target.recordTiem = Utils.findRequiredViewAsType(source, R.id.record_tiem, "field 'recordTiem'", TextView.class);
    target.accessResult = Utils.findRequiredViewAsType(source, R.id.access_result, "field 'accessResult'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuilderAccessActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the guard above trips on any later call.
    this.target = null;

    target.txtLeftTv = null;
    target.titleLeftBtn = null;
    target.titleLeftBt = null;
    target.titleName = null;
    target.txtRightTv = null;
    target.titleRightBtn = null;
    target.titleRightBt = null;
    target.mallName = null;
    target.headPortraitImg = null;
    target.exhibitionRoomName = null;
    target.accessName = null;
    target.peopleType = null;
    target.tiem = null;
    target.recordTiem = null;
    target.accessResult = null;
    target.tv1 = null;
  }
}
