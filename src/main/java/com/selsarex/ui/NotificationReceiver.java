package com.selsarex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selsarex.sql.DBMyNotification;

/**
 * Stores an incoming push message (action com.selsarex.PUSH) for MyNotificationActivity: extra
 * "params" is the message as JSON text ({title, content, type, mall_id, task_id,
 * task_status, workorder_id, item_id, object_id}), extra "aliid" its push id.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DBMyNotification dbMyNotification = new DBMyNotification(context);
        dbMyNotification.insert(intent.getStringExtra("params"), intent.getIntExtra("aliid", 0));
        dbMyNotification.close();
    }
}
