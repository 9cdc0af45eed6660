/*
 * Connects the activity's five bound view fields to views in a given root, and clears them again.
 * The constructor finds each required view by id and casts it to the field's type. unbind nulls
 * every field and can succeed only once.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;

public class OfflineDownloadTaskActivity_ViewBinding implements Unbinder {
  private OfflineDownloadTaskActivity target;

  @UiThread
  public OfflineDownloadTaskActivity_ViewBinding(OfflineDownloadTaskActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineDownloadTaskActivity_ViewBinding(OfflineDownloadTaskActivity target,
      View source) {
    this.target = target;

    // A missing view or a wrong type fails here, and the message names the field.
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.offlineListView = Utils.findRequiredViewAsType(source, R.id.offline_listView, "field 'offlineListView'", ListView.class);
    target.txtDownloadCount = Utils.findRequiredViewAsType(source, R.id.txt_download_count, "field 'txtDownloadCount'", TextView.class);
    target.flDownloadBtn = Utils.findRequiredViewAsType(source, R.id.fl_download_btn, "field 'flDownloadBtn'", FrameLayout.class);
    target.offlineLl = Utils.findRequiredViewAsType(source, R.id.offline_ll, "field 'offlineLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineDownloadTaskActivity target = this.target;
    // A second unbind call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_name = null;
    target.offlineListView = null;
    target.txtDownloadCount = null;
    target.flDownloadBtn = null;
    target.offlineLl = null;
  }
}
