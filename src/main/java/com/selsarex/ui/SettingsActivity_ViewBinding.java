/*
 * Connects SettingsActivity's @BindView fields to the views of its layout and releases them again.
 * ButterKnife.bind(this) in SettingsActivity finds this class by its name and calls the
 * single-argument constructor, which searches from the window's decor view. unbind clears every
 * field the constructor set.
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
import com.selsarex.view.SwitchView;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the whole window as the search root, so any view in the activity's content can be
    // bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with the given id and type; otherwise Butter Knife throws,
    // naming the field in the message so the broken binding can be found.
    target.txtLeftTv = Utils.findRequiredViewAsType(source, R.id.txt_left_tv, "field 'txtLeftTv'", TextView.class);
    target.titleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'titleLeftBtn'", ImageView.class);
    target.titleLeftBt = Utils.findRequiredViewAsType(source, R.id.title_left_bt, "field 'titleLeftBt'", RelativeLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.txtRightTv = Utils.findRequiredViewAsType(source, R.id.txt_right_tv, "field 'txtRightTv'", TextView.class);
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", ImageView.class);
    target.titleRightBt = Utils.findRequiredViewAsType(source, R.id.title_right_bt, "field 'titleRightBt'", RelativeLayout.class);
    target.titleRlBg = Utils.findRequiredViewAsType(source, R.id.title_rl_bg, "field 'titleRlBg'", RelativeLayout.class);
    target.img11 = Utils.findRequiredViewAsType(source, R.id.img11, "field 'img11'", ImageView.class);
    target.lnlChangeHome = Utils.findRequiredViewAsType(source, R.id.lnl_change_home, "field 'lnlChangeHome'", RelativeLayout.class);
    target.vSettingsIswifi = Utils.findRequiredViewAsType(source, R.id.v_settings_iswifi, "field 'vSettingsIswifi'", SwitchView.class);
    target.changeName = Utils.findRequiredViewAsType(source, R.id.change_name, "field 'changeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLeftTv = null;
    target.titleLeftBtn = null;
    target.titleLeftBt = null;
    target.titleName = null;
    target.txtRightTv = null;
    target.titleRightBtn = null;
    target.titleRightBt = null;
    target.titleRlBg = null;
    target.img11 = null;
    target.lnlChangeHome = null;
    target.vSettingsIswifi = null;
    target.changeName = null;
  }
}
