/*
 * Binds the title text, the right-hand text and the notification list of MyNotificationActivity
 * from a root view, and sets them back to null on unbind. A second unbind throws.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;

public class MyNotificationActivity_ViewBinding implements Unbinder {
  private MyNotificationActivity target;

  @UiThread
  public MyNotificationActivity_ViewBinding(MyNotificationActivity target) {
    // Uses the window's decor view as the root, so the content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyNotificationActivity_ViewBinding(MyNotificationActivity target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.txtRightTv = Utils.findRequiredViewAsType(source, R.id.txt_right_tv, "field 'txtRightTv'", TextView.class);
    target.listviewNotification = Utils.findRequiredViewAsType(source, R.id.listview_notification, "field 'listviewNotification'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNotificationActivity target = this.target;
    // A binding that was already cleared has no target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.txtRightTv = null;
    target.listviewNotification = null;
  }
}
