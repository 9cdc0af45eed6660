/*
 * Binds and releases the views of a comment-list row holder. The constructor assigns each holder
 * field from the row view in one pass. unbind then clears the same fields so the holder no longer
 * references the views.
 */
package com.selsarex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;

public class MyLogDetailCommentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind.
   */
  private MyLogDetailCommentListAdapter.ViewHolder target;

  @UiThread
  public MyLogDetailCommentListAdapter$ViewHolder_ViewBinding(MyLogDetailCommentListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.txtStaffName = Utils.findRequiredViewAsType(source, R.id.txt_staff_name, "field 'txtStaffName'", TextView.class);
    target.txtCommentContent = Utils.findRequiredViewAsType(source, R.id.txt_comment_content, "field 'txtCommentContent'", TextView.class);
    target.txtCommentTime = Utils.findRequiredViewAsType(source, R.id.txt_comment_time, "field 'txtCommentTime'", TextView.class);
    target.action_comment_ly = Utils.findRequiredViewAsType(source, R.id.action_comment_ly, "field 'action_comment_ly'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLogDetailCommentListAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.txtStaffName = null;
    target.txtCommentContent = null;
    target.txtCommentTime = null;
    target.action_comment_ly = null;
  }
}
