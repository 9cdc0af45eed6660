package com.selsarex.ui;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.selsarex.R;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends Activity {

    /**
     * Colours the status bar like the title bar: "1002" 超时 orange, "1003" 逾期/撤销
     * help_button_view, anything else ("1001") the normal blue. API 21+ only; the callers check.
     */
    public void windowsColor(String type) {
        int color = R.color.blue;
        if ("1002".equals(type)) {
            color = R.color.orange;
        } else if ("1003".equals(type)) {
            color = R.color.help_button_view;
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(color));
    }
}
