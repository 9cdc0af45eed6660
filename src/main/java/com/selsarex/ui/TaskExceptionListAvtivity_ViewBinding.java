/*
 * Binds TaskExceptionListAvtivity's title TextView and pull-to-refresh list (id activity_list)
 * into its title_name and activityList fields, and unbind sets both back to null.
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

public class TaskExceptionListAvtivity_ViewBinding implements Unbinder {
  private TaskExceptionListAvtivity target;

  @UiThread
  public TaskExceptionListAvtivity_ViewBinding(TaskExceptionListAvtivity target) {
    // The lookup root is the window's decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskExceptionListAvtivity_ViewBinding(TaskExceptionListAvtivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes ButterKnife throw and name the field.
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.activityList = Utils.findRequiredViewAsType(source, R.id.activity_list, "field 'activityList'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskExceptionListAvtivity target = this.target;
    // Unbinding twice throws rather than silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_name = null;
    target.activityList = null;
  }
}
