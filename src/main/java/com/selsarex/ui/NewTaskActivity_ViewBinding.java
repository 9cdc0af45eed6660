/*
 * Fills NewTaskActivity's view fields from a layout and clears them again. The constructor finds
 * each view by resource id beneath a root view, checks its type, and stores it in a field of the
 * activity. unbind later sets those same fields to null and detaches from the activity. The
 * activity's layout must be set before construction, and unbind can run only once per binding
 * object.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;
import com.selsarex.view.FlowLayout;
import com.selsarex.view.fullScreen;

public class NewTaskActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the bindings as already cleared.
   */
  private NewTaskActivity target;

  @UiThread
  public NewTaskActivity_ViewBinding(NewTaskActivity target) {
    // With no root given, the search starts at the decor view of the activity's window, covering
    // the whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTaskActivity_ViewBinding(NewTaskActivity target, View source) {
    this.target = target;

    // Every lookup throws if its id is missing under source or the view found is not an instance
    // of the requested class, and the quoted string names the field in that error. The custom
    // FlowLayout and fullScreen views are checked the same way as framework widgets.
    target.taskExtsFl = Utils.findRequiredViewAsType(source, R.id.task_exts_fl, "field 'taskExtsFl'", FlowLayout.class);
    target.taskLlLayout = Utils.findRequiredViewAsType(source, R.id.task_ll_layout, "field 'taskLlLayout'", LinearLayout.class);
    target.task_area_name_txt = Utils.findRequiredViewAsType(source, R.id.task_area_name_txt, "field 'task_area_name_txt'", TextView.class);
    target.txt_task_type_name = Utils.findRequiredViewAsType(source, R.id.txt_task_type_name, "field 'txt_task_type_name'", TextView.class);
    target.txt_task_objecj_name = Utils.findRequiredViewAsType(source, R.id.txt_task_objecj_name, "field 'txt_task_objecj_name'", TextView.class);
    // The field name and the id differ here: item_task_status_text is read from txt_task_status.
    // Renaming either one means keeping this pairing in step.
    target.item_task_status_text = Utils.findRequiredViewAsType(source, R.id.txt_task_status, "field 'item_task_status_text'", TextView.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.iv_vedio_btn = Utils.findRequiredViewAsType(source, R.id.iv_vedio_btn, "field 'iv_vedio_btn'", ImageView.class);
    // videoView is found under img_activity_down and must be a fullScreen instance. remarkText
    // below likewise comes from edit_text_task, but it only needs to be some TextView, so any
    // subclass placed under that id is accepted.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.img_activity_down, "field 'videoView'", fullScreen.class);
    target.fl_activity_img = Utils.findRequiredViewAsType(source, R.id.fl_activity_img, "field 'fl_activity_img'", FrameLayout.class);
    target.title_right_btn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'title_right_btn'", ImageView.class);
    target.remarkText = Utils.findRequiredViewAsType(source, R.id.edit_text_task, "field 'remarkText'", TextView.class);
    target.task_time_rl = Utils.findRequiredViewAsType(source, R.id.task_time_rl, "field 'task_time_rl'", RelativeLayout.class);
    target.txt_task_item_name = Utils.findRequiredViewAsType(source, R.id.txt_task_item_name, "field 'txt_task_item_name'", TextView.class);
    target.item_task_txt_normal = Utils.findRequiredViewAsType(source, R.id.item_task_txt_normal, "field 'item_task_txt_normal'", TextView.class);
    target.item_task_txt_abnormal = Utils.findRequiredViewAsType(source, R.id.item_task_txt_abnormal, "field 'item_task_txt_abnormal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTaskActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set to null so the activity holds no view references after unbinding.
    // Any field added to the constructor needs a matching line here.
    target.taskExtsFl = null;
    target.taskLlLayout = null;
    target.task_area_name_txt = null;
    target.txt_task_type_name = null;
    target.txt_task_objecj_name = null;
    target.item_task_status_text = null;
    target.title_name = null;
    target.iv_vedio_btn = null;
    target.videoView = null;
    target.fl_activity_img = null;
    target.title_right_btn = null;
    target.remarkText = null;
    target.task_time_rl = null;
    target.txt_task_item_name = null;
    target.item_task_txt_normal = null;
    target.item_task_txt_abnormal = null;
  }
}
