/*
 * Fills the @BindView fields of MyLogDetailActivity by looking up each id under a root view, and
 * sets them back to null on unbind. Each lookup throws if its id is missing or the view has
 * another type, naming the field in the message. unbind may run only once per binding.
 */
package com.selsarex.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsarex.R;
import com.selsarex.view.MyListView;

public class MyLogDetailActivity_ViewBinding implements Unbinder {
  private MyLogDetailActivity target;

  @UiThread
  public MyLogDetailActivity_ViewBinding(MyLogDetailActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content must
    // already be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLogDetailActivity_ViewBinding(MyLogDetailActivity target, View source) {
    this.target = target;

    // This Utils is ButterKnife's internal helper. The quoted text only names the field in the
    // error raised for a missing or wrongly typed view.
    target.titleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'titleLeftBtn'", ImageView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.txtTaskAreaName = Utils.findRequiredViewAsType(source, R.id.txt_task_area_name, "field 'txtTaskAreaName'", TextView.class);
    target.txtFinishTime = Utils.findRequiredViewAsType(source, R.id.txt_finish_time, "field 'txtFinishTime'", TextView.class);
    target.rowStopTime = Utils.findRequiredViewAsType(source, R.id.row_stop_time, "field 'rowStopTime'", TableRow.class);
    target.txtStopTime = Utils.findRequiredViewAsType(source, R.id.txt_stop_time, "field 'txtStopTime'", TextView.class);
    target.listviewDetail = Utils.findRequiredViewAsType(source, R.id.listview_detail, "field 'listviewDetail'", MyListView.class);
    target.txtRight_tv = Utils.findRequiredViewAsType(source, R.id.txt_right_tv, "field 'txtRight_tv'", TextView.class);
    target.titleRight_bt = Utils.findRequiredViewAsType(source, R.id.title_right_bt, "field 'titleRight_bt'", RelativeLayout.class);
    target.txtCreator = Utils.findRequiredViewAsType(source, R.id.txt_creator, "field 'txtCreator'", TextView.class);
    target.tvTiem2 = Utils.findRequiredViewAsType(source, R.id.tv_tiem2, "field 'tvTiem2'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txt_taskObjectItem = Utils.findRequiredViewAsType(source, R.id.txt_task_object_item, "field 'txt_taskObjectItem'", TextView.class);
    target.iv_result11 = Utils.findRequiredViewAsType(source, R.id.iv_result11, "field 'iv_result11'", ImageView.class);
    target.layoutBoxRemarkAction = Utils.findRequiredViewAsType(source, R.id.layout_box_remark_action, "field 'layoutBoxRemarkAction'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLogDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws instead of running again.
    this.target = null;

    // Every bound field is set back to null, so code reading one after unbinding gets null.
    target.titleLeftBtn = null;
    target.titleName = null;
    target.txtTaskAreaName = null;
    target.txtFinishTime = null;
    target.rowStopTime = null;
    target.txtStopTime = null;
    target.listviewDetail = null;
    target.txtRight_tv = null;
    target.titleRight_bt = null;
    target.txtCreator = null;
    target.tvTiem2 = null;
    target.txtTime = null;
    target.txt_taskObjectItem = null;
    target.iv_result11 = null;
    target.layoutBoxRemarkAction = null;
  }
}
