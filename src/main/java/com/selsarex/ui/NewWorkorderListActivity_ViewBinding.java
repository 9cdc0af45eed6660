/*
 * Binds NewWorkorderListActivity's pull-to-refresh list (id new_work_activity_list) and title
 * TextView into its activityList and title_name fields, and unbind sets both back to null.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NewWorkorderListActivity_ViewBinding implements Unbinder {
  private NewWorkorderListActivity target;

  @UiThread
  public NewWorkorderListActivity_ViewBinding(NewWorkorderListActivity target) {
    // Looks the views up in the window's decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewWorkorderListActivity_ViewBinding(NewWorkorderListActivity target, View source) {
    this.target = target;

    // ButterKnife throws if the id is absent or the view has another type, and names the field in
    // the message.
    target.activityList = Utils.findRequiredViewAsType(source, R.id.new_work_activity_list, "field 'activityList'", PullToRefreshListView.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewWorkorderListActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityList = null;
    target.title_name = null;
  }
}
