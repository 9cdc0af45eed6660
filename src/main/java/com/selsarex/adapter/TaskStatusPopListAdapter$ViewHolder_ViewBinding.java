/*
 * Connects a row holder to its views. The constructor finds three text views in the source view by
 * id and stores them in the holder's fields, using a required-view lookup that names each field.
 * unbind clears the three fields again. unbind works once; a second call finds target null and
 * throws.
 */
package com.selsarex.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;

public class TaskStatusPopListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaskStatusPopListAdapter.ViewHolder target;

  @UiThread
  public TaskStatusPopListAdapter$ViewHolder_ViewBinding(TaskStatusPopListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.objectNameTxt = Utils.findRequiredViewAsType(source, R.id.object_name_txt, "field 'objectNameTxt'", TextView.class);
    target.updateTimeText = Utils.findRequiredViewAsType(source, R.id.update_time_text, "field 'updateTimeText'", TextView.class);
    target.objStatusText = Utils.findRequiredViewAsType(source, R.id.obj_status_text, "field 'objStatusText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskStatusPopListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.objectNameTxt = null;
    target.updateTimeText = null;
    target.objStatusText = null;
  }
}
