/*
 * Connects VideoPlaybackActivity's four annotated view fields to views found by id, and sets them
 * back to null in unbind. findRequiredViewAsType throws when an id is missing from the layout or
 * the view has another type. Binding must therefore happen after the layout is set.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;
import com.selsarex.view.fullScreen;

public class VideoPlaybackActivity_ViewBinding implements Unbinder {
  private VideoPlaybackActivity target;

  @UiThread
  public VideoPlaybackActivity_ViewBinding(VideoPlaybackActivity target) {
    // Searches the activity's decor view, so setContentView has to run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlaybackActivity_ViewBinding(VideoPlaybackActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_activity_down, "field 'videoView'", fullScreen.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.txt_right_tv = Utils.findRequiredViewAsType(source, R.id.txt_right_tv, "field 'txt_right_tv'", TextView.class);
    target.title_right_bt = Utils.findRequiredViewAsType(source, R.id.title_right_bt, "field 'title_right_bt'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlaybackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind call throws instead of clearing the fields
    // again.
    this.target = null;

    target.videoView = null;
    target.title_name = null;
    target.txt_right_tv = null;
    target.title_right_bt = null;
  }
}
