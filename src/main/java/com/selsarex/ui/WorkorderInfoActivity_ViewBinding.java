/*
 * Binds fourteen view fields of WorkorderInfoActivity, including the pull-to-refresh log list and
 * the reminder button, to views found by id under a root view, and nulls them on unbind.
 * ButterKnife's findRequiredViewAsType throws when an id is absent or a view has the wrong type,
 * so the bound layout must hold all these ids. WorkorderInfoActivity calls ButterKnife.bind(this)
 * after setContentView, which lets the decor-view constructor find them.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WorkorderInfoActivity_ViewBinding implements Unbinder {
  private WorkorderInfoActivity target;

  @UiThread
  public WorkorderInfoActivity_ViewBinding(WorkorderInfoActivity target) {
    // Delegates with the decor view as root, so all lookups below search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkorderInfoActivity_ViewBinding(WorkorderInfoActivity target, View source) {
    this.target = target;

    target.workorderName = Utils.findRequiredViewAsType(source, R.id.workorder_name, "field 'workorderName'", TextView.class);
    target.expectedTime = Utils.findRequiredViewAsType(source, R.id.expected_time, "field 'expectedTime'", TextView.class);
    target.areaName = Utils.findRequiredViewAsType(source, R.id.area_name, "field 'areaName'", TextView.class);
    target.workorder_txt_taskObject = Utils.findRequiredViewAsType(source, R.id.workorder_txt_task_object, "field 'workorder_txt_taskObject'", TextView.class);
    target.workorder_txt_taskType = Utils.findRequiredViewAsType(source, R.id.workorder_txt_task_type, "field 'workorder_txt_taskType'", TextView.class);
    target.workorder_txtTtem = Utils.findRequiredViewAsType(source, R.id.workorder_txt_item, "field 'workorder_txtTtem'", TextView.class);
    target.workorder_txtType = Utils.findRequiredViewAsType(source, R.id.workorder_txt_type, "field 'workorder_txtType'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    // The list is bound as PullToRefreshListView; the activity reaches the inner ListView through
    // getRefreshableView when it shows the log.
    target.activity_list = Utils.findRequiredViewAsType(source, R.id.activity_list, "field 'activity_list'", PullToRefreshListView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", LinearLayout.class);
    target.workorder_staff_name = Utils.findRequiredViewAsType(source, R.id.workorder_staff_name, "field 'workorder_staff_name'", TextView.class);
    target.tvReminder_btn = Utils.findRequiredViewAsType(source, R.id.tv_reminder_btn, "field 'tvReminder_btn'", TextView.class);
    target.re_workorder_is_assign_group = Utils.findRequiredViewAsType(source, R.id.re_workorder_is_assign_group, "field 're_workorder_is_assign_group'", RelativeLayout.class);
    target.workorder_is_assign_group = Utils.findRequiredViewAsType(source, R.id.workorder_is_assign_group, "field 'workorder_is_assign_group'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkorderInfoActivity target = this.target;
    // Only the first unbind succeeds; target is cleared before the fields, so a repeated call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views, and any later use of
    // these fields in the activity meets null.
    target.workorderName = null;
    target.expectedTime = null;
    target.areaName = null;
    target.workorder_txt_taskObject = null;
    target.workorder_txt_taskType = null;
    target.workorder_txtTtem = null;
    target.workorder_txtType = null;
    target.tvRemark = null;
    target.activity_list = null;
    target.info = null;
    target.workorder_staff_name = null;
    target.tvReminder_btn = null;
    target.re_workorder_is_assign_group = null;
    target.workorder_is_assign_group = null;
  }
}
