/*
 * Connects the views of NewWorkorderActivity's layout to fields on that activity, and later
 * releases them. One constructor looks up each view by resource id under a root view, checks its
 * type and stores it on the activity. The other constructor uses the activity window's decor view
 * as that root. unbind reverses the work by nulling every field it set, and it can succeed only
 * once per binding.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;

public class NewWorkorderActivity_ViewBinding implements Unbinder {
  /**
   * This is set only between construction and unbind. A null value afterwards marks the binding as
   * cleared, which is how unbind detects a second call.
   */
  private NewWorkorderActivity target;

  @UiThread
  public NewWorkorderActivity_ViewBinding(NewWorkorderActivity target) {
    // The whole window's decor view is the lookup root, so the activity's content view must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewWorkorderActivity_ViewBinding(NewWorkorderActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's findRequiredViewAsType fails with an exception naming
    // the quoted field if the id is absent under source or the view has another type.
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.title_rl_bg = Utils.findRequiredViewAsType(source, R.id.title_rl_bg, "field 'title_rl_bg'", RelativeLayout.class);
    // Field names do not always match ids. For example, workorderTime is bound to R.id.work_time,
    // and workorderTxtType is bound to R.id.workorder_type.
    target.workorderTime = Utils.findRequiredViewAsType(source, R.id.work_time, "field 'workorderTime'", TextView.class);
    target.title_right_btn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'title_right_btn'", ImageView.class);
    target.workorderTxtArea = Utils.findRequiredViewAsType(source, R.id.workorder_txt_area, "field 'workorderTxtArea'", TextView.class);
    target.workorder_txt_taskObject = Utils.findRequiredViewAsType(source, R.id.workorder_txt_task_object, "field 'workorder_txt_taskObject'", TextView.class);
    target.workorder_txt_tasktype = Utils.findRequiredViewAsType(source, R.id.workorder_txt_task_type, "field 'workorder_txt_tasktype'", TextView.class);
    target.workorder_txtItem = Utils.findRequiredViewAsType(source, R.id.workorder_txt_item, "field 'workorder_txtItem'", TextView.class);
    target.workorderTxtType = Utils.findRequiredViewAsType(source, R.id.workorder_type, "field 'workorderTxtType'", TextView.class);
    target.workorder_name_text = Utils.findRequiredViewAsType(source, R.id.workorder_name_text, "field 'workorder_name_text'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.staff_txt = Utils.findRequiredViewAsType(source, R.id.staff_txt, "field 'staff_txt'", TextView.class);
    target.carbon_copy_recipients_tv = Utils.findRequiredViewAsType(source, R.id.carbon_copy_recipients_tv, "field 'carbon_copy_recipients_tv'", TextView.class);
    target.staffNext = Utils.findRequiredViewAsType(source, R.id.staff_next, "field 'staffNext'", ImageView.class);
    target.carbonCopyRecipientsNext = Utils.findRequiredViewAsType(source, R.id.carbon_copy_recipients_next, "field 'carbonCopyRecipientsNext'", ImageView.class);
    target.rlCarbonCopyRecipientsTxt = Utils.findRequiredViewAsType(source, R.id.rl_carbon_copy_recipients_txt, "field 'rlCarbonCopyRecipientsTxt'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local lets this.target be reset first while the activity's fields
    // are still reachable for clearing.
    NewWorkorderActivity target = this.target;
    // A second unbind finds target null and throws, rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same sixteen fields set in the constructor are cleared here, so the activity holds no
    // view references after unbinding.
    target.title_name = null;
    target.title_rl_bg = null;
    target.workorderTime = null;
    target.title_right_btn = null;
    target.workorderTxtArea = null;
    target.workorder_txt_taskObject = null;
    target.workorder_txt_tasktype = null;
    target.workorder_txtItem = null;
    target.workorderTxtType = null;
    target.workorder_name_text = null;
    target.editText = null;
    target.staff_txt = null;
    target.carbon_copy_recipients_tv = null;
    target.staffNext = null;
    target.carbonCopyRecipientsNext = null;
    target.rlCarbonCopyRecipientsTxt = null;
  }
}
