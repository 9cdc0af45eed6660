/*
 * Binds MyLogActivity's eight annotated views from a source view, routes clicks on the screening
 * and message buttons to its btnClick, and undoes all of this in unbind.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsarex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyLogActivity_ViewBinding implements Unbinder {
  private MyLogActivity target;

  /**
   * Kept only so that unbind can detach the click listeners it attached.
   */
  private View screeningBtnView;
  private View msgBtnView;

  @UiThread
  public MyLogActivity_ViewBinding(MyLogActivity target) {
    // With no source given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLogActivity_ViewBinding(final MyLogActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw, naming the field in the message, when the id is absent
    // or the view has another type.
    target.my_log_time_tv = Utils.findRequiredViewAsType(source, R.id.my_log_time_tv, "field 'my_log_time_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_home_screening_btn, "field 'iv_home_screening_btn' and method 'btnClick'");
    target.iv_home_screening_btn = Utils.castView(view, R.id.iv_home_screening_btn, "field 'iv_home_screening_btn'", ImageView.class);
    screeningBtnView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // dispatched, so btnClick runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(clickedView);
      }
    });
    target.txtHomeLeftTv = Utils.findRequiredViewAsType(source, R.id.txt_home_left_tv, "field 'txtHomeLeftTv'", TextView.class);
    target.titleHomeLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_home_left_btn, "field 'titleHomeLeftBtn'", ImageView.class);
    target.titleHomeMessage = Utils.findRequiredViewAsType(source, R.id.title_home_message, "field 'titleHomeMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_home_msg_btn, "field 'ivHomeMsgBtn' and method 'btnClick'");
    target.ivHomeMsgBtn = Utils.castView(view, R.id.iv_home_msg_btn, "field 'ivHomeMsgBtn'", ImageView.class);
    msgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(clickedView);
      }
    });
    target.logDownBtn = Utils.findRequiredViewAsType(source, R.id.log_down_btn, "field 'logDownBtn'", ImageView.class);
    target.logActivityList = Utils.findRequiredViewAsType(source, R.id.log_activity_list, "field 'logActivityList'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLogActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_log_time_tv = null;
    target.iv_home_screening_btn = null;
    target.txtHomeLeftTv = null;
    target.titleHomeLeftBtn = null;
    target.titleHomeMessage = null;
    target.ivHomeMsgBtn = null;
    target.logDownBtn = null;
    target.logActivityList = null;

    // Detaching the listeners stops later clicks from reaching the released activity through
    // btnClick.
    screeningBtnView.setOnClickListener(null);
    screeningBtnView = null;
    msgBtnView.setOnClickListener(null);
    msgBtnView = null;
  }
}
