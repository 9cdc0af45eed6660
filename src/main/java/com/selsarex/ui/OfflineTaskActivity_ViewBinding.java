/*
 * Binds the views of an OfflineTaskActivity layout into that activity's fields, and clears them
 * again on unbind. Both constructors end in the two-argument one, which looks up every id under a
 * root view. Each lookup must succeed with the stated type, so a missing view makes construction
 * fail rather than leave a null field. The binding keeps the activity in its own target field
 * until unbind releases it. A second unbind call throws.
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
import com.selsarex.view.MyListView;
import com.selsarex.view.fullScreen;

public class OfflineTaskActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that bindings were
   * already cleared.
   */
  private OfflineTaskActivity target;

  @UiThread
  public OfflineTaskActivity_ViewBinding(OfflineTaskActivity target) {
    // With no explicit root, the window's decor view is used, so every id below is searched in the
    // whole activity window; the content view must already be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineTaskActivity_ViewBinding(OfflineTaskActivity target, View source) {
    // Stored before the lookups so unbind can later reach the same activity whose fields are
    // filled here.
    this.target = target;

    // findRequiredViewAsType looks up the id under source, throws IllegalStateException if it is
    // absent, and casts it to the given class; the quoted text names the field in that exception's
    // message.
    target.taskExtsFl = Utils.findRequiredViewAsType(source, R.id.task_exts_fl, "field 'taskExtsFl'", FlowLayout.class);
    target.taskLlLayout = Utils.findRequiredViewAsType(source, R.id.task_ll_layout, "field 'taskLlLayout'", LinearLayout.class);
    target.task_area_name_txt = Utils.findRequiredViewAsType(source, R.id.task_area_name_txt, "field 'task_area_name_txt'", TextView.class);
    target.task_cancelled_time_txt = Utils.findRequiredViewAsType(source, R.id.task_cancelled_time_txt, "field 'task_cancelled_time_txt'", TextView.class);
    target.txt_task_type_name = Utils.findRequiredViewAsType(source, R.id.txt_task_type_name, "field 'txt_task_type_name'", TextView.class);
    target.txt_task_objecj_name = Utils.findRequiredViewAsType(source, R.id.txt_task_objecj_name, "field 'txt_task_objecj_name'", TextView.class);
    target.txt_task_item_name = Utils.findRequiredViewAsType(source, R.id.txt_task_item_name, "field 'txt_task_item_name'", TextView.class);
    // Field name and id differ here: item_task_status_text is filled from txt_task_status, so
    // renaming either side needs care.
    target.item_task_status_text = Utils.findRequiredViewAsType(source, R.id.txt_task_status, "field 'item_task_status_text'", TextView.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.title_rl_bg = Utils.findRequiredViewAsType(source, R.id.title_rl_bg, "field 'title_rl_bg'", RelativeLayout.class);
    target.iv_vedio_btn = Utils.findRequiredViewAsType(source, R.id.iv_vedio_btn, "field 'iv_vedio_btn'", ImageView.class);
    // The view with id img_activity_down is cast to fullScreen, so the layout must declare that
    // class for this id or the cast fails.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.img_activity_down, "field 'videoView'", fullScreen.class);
    target.fl_activity_img = Utils.findRequiredViewAsType(source, R.id.fl_activity_img, "field 'fl_activity_img'", FrameLayout.class);
    target.title_right_btn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'title_right_btn'", ImageView.class);
    // RemarkeditText is typed as TextView, so the layout view at edit_text_task only has to be a
    // TextView or subclass.
    target.RemarkeditText = Utils.findRequiredViewAsType(source, R.id.edit_text_task, "field 'RemarkeditText'", TextView.class);
    target.title_right_bt = Utils.findRequiredViewAsType(source, R.id.title_right_bt, "field 'title_right_bt'", RelativeLayout.class);
    target.item_task_txt_normal = Utils.findRequiredViewAsType(source, R.id.item_task_txt_normal, "field 'item_task_txt_normal'", TextView.class);
    target.item_task_txt_abnormal = Utils.findRequiredViewAsType(source, R.id.item_task_txt_abnormal, "field 'item_task_txt_abnormal'", TextView.class);
    target.listviewForm = Utils.findRequiredViewAsType(source, R.id.listview_form, "field 'listviewForm'", MyListView.class);
    target.rlTaskIsCcGroup = Utils.findRequiredViewAsType(source, R.id.rl_task_is_cc_group, "field 'rlTaskIsCcGroup'", RelativeLayout.class);
    target.ivIsCcGroup = Utils.findRequiredViewAsType(source, R.id.iv_is_cc_group, "field 'ivIsCcGroup'", ImageView.class);
    target.tvIsCcGroupValue = Utils.findRequiredViewAsType(source, R.id.tv_is_cc_group_value, "field 'tvIsCcGroupValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the field can be cleared before the activity's fields are nulled.
    OfflineTaskActivity target = this.target;
    // Guards against a second unbind; the first call leaves target null, so a repeat throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree; code that
    // touches these fields after unbind gets null.
    target.taskExtsFl = null;
    target.taskLlLayout = null;
    target.task_area_name_txt = null;
    target.task_cancelled_time_txt = null;
    target.txt_task_type_name = null;
    target.txt_task_objecj_name = null;
    target.txt_task_item_name = null;
    target.item_task_status_text = null;
    target.title_name = null;
    target.title_rl_bg = null;
    target.iv_vedio_btn = null;
    target.videoView = null;
    target.fl_activity_img = null;
    target.title_right_btn = null;
    target.RemarkeditText = null;
    target.title_right_bt = null;
    target.item_task_txt_normal = null;
    target.item_task_txt_abnormal = null;
    target.listviewForm = null;
    target.rlTaskIsCcGroup = null;
    target.ivIsCcGroup = null;
    target.tvIsCcGroupValue = null;
  }
}
