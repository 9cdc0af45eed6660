// Stand-in for the soft-update library's com.xym.softupdate.SoftUpdateManager: it shows the
// update's message and reports the user's answer to the handler. Nothing is downloaded.
package com.xym.softupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.xym.softupdate.model.SoftUpdateItem;

public class SoftUpdateManager {

    /** Message what values sent to the handler. */
    public static final int UPDATE = 1;
    public static final int LATER = 0;

    private Activity activity;
    private SoftUpdateItem item;
    private Handler handler;

    // path: where the library would store the download; the stand-in downloads nothing.
    public SoftUpdateManager(Activity activity, SoftUpdateItem item, String path, Handler handler) {
        this.activity = activity;
        this.item = item;
        this.handler = handler;
    }

    public void checkUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + item.getVerCode())
                .setMessage(item.getMsg())
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.sendEmptyMessage(UPDATE);
                    }
                });
        // A forced update ("1") can only be accepted.
        if (!"1".equals(item.getForce())) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.sendEmptyMessage(LATER);
                }
            });
        }
        builder.show();
    }
}
