/*
 * Looks up each view of a work-order log row by its resource id and stores it in the matching
 * field of WorkorderLogListAdapter.ViewHolder, then clears those fields again on unbind. The
 * constructor fills all fifteen fields from one source view. unbind nulls them and works once per
 * binding, because a second call finds target already null and throws.
 */
package com.selsarex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;
import com.selsarex.view.fullScreen;

public class WorkorderLogListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are written. It is set in the constructor and cleared in unbind; null
   * afterwards marks the binding as used up.
   */
  private WorkorderLogListAdapter.ViewHolder target;

  /**
   * Must run on the UI thread with a source view already inflated from the row layout that holds
   * every id below.
   */
  @UiThread
  public WorkorderLogListAdapter$ViewHolder_ViewBinding(WorkorderLogListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if an id is absent or its
    // view has another type, so a layout change breaks here instead of later. Note that
    // R.id.creator feeds txtObjectName.
    target.txtObjectName = Utils.findRequiredViewAsType(source, R.id.creator, "field 'txtObjectName'", TextView.class);
    target.layoutImages = Utils.findRequiredViewAsType(source, R.id.layout_images, "field 'layoutImages'", LinearLayout.class);
    target.ivImage1 = Utils.findRequiredViewAsType(source, R.id.iv_image1, "field 'ivImage1'", ImageView.class);
    target.ivImage2 = Utils.findRequiredViewAsType(source, R.id.iv_image2, "field 'ivImage2'", ImageView.class);
    target.ivImage3 = Utils.findRequiredViewAsType(source, R.id.iv_image3, "field 'ivImage3'", ImageView.class);
    target.ivImage4 = Utils.findRequiredViewAsType(source, R.id.iv_image4, "field 'ivImage4'", ImageView.class);
    target.ivImage5 = Utils.findRequiredViewAsType(source, R.id.iv_image5, "field 'ivImage5'", ImageView.class);
    target.imgVideoPrepare = Utils.findRequiredViewAsType(source, R.id.img_video_prepare, "field 'imgVideoPrepare'", ImageView.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txt_remark, "field 'txtRemark'", TextView.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", FrameLayout.class);
    target.videoObject = Utils.findRequiredViewAsType(source, R.id.video_object, "field 'videoObject'", fullScreen.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.Title = Utils.findRequiredViewAsType(source, R.id.title_11, "field 'Title'", TextView.class);
    target.tvTiem2 = Utils.findRequiredViewAsType(source, R.id.tv_tiem2, "field 'tvTiem2'", TextView.class);
    target.iv_workorderStatusImg = Utils.findRequiredViewAsType(source, R.id.iv_workorder_status_img, "field 'iv_workorderStatusImg'", ImageView.class);
  }

  /**
   * Subclasses overriding this must call super so these fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    WorkorderLogListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields, so a repeated call hits the null check above
    // rather than touching the holder.
    this.target = null;

    // Nulling each field lets the holder stop referencing the row's views.
    target.txtObjectName = null;
    target.layoutImages = null;
    target.ivImage1 = null;
    target.ivImage2 = null;
    target.ivImage3 = null;
    target.ivImage4 = null;
    target.ivImage5 = null;
    target.imgVideoPrepare = null;
    target.txtRemark = null;
    target.layoutVideo = null;
    target.videoObject = null;
    target.txtTime = null;
    target.Title = null;
    target.tvTiem2 = null;
    target.iv_workorderStatusImg = null;
  }
}
