/*
 * Binds the list and two title text views of an OfflineTaskCommitActivity layout into its fields
 * and clears them on unbind. Each view is required, and unbind may run only once.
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

public class OfflineTaskCommitActivity_ViewBinding implements Unbinder {
  private OfflineTaskCommitActivity target;

  @UiThread
  public OfflineTaskCommitActivity_ViewBinding(OfflineTaskCommitActivity target) {
    // Uses the window's decor view as search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineTaskCommitActivity_ViewBinding(OfflineTaskCommitActivity target, View source) {
    this.target = target;

    // The list must be a PullToRefreshListView in the layout or the typed lookup fails.
    target.activityList = Utils.findRequiredViewAsType(source, R.id.activity_list, "field 'activityList'", PullToRefreshListView.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.txtRightTv = Utils.findRequiredViewAsType(source, R.id.txt_right_tv, "field 'txtRightTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineTaskCommitActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityList = null;
    target.title_name = null;
    target.txtRightTv = null;
  }
}
