/*
 * Shows and saves two user settings kept on the shared user model: which home page opens after
 * login, and the is_wifi switch. onCreate fills in the current values, btnClick reacts to taps on
 * the title button, the home page row and the switch, and showHomePageDialog offers the three home
 * page choices. Each change is written to the user model and saved at once through
 * getUserService().saveUser().
 */
package com.selsarex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.view.SwitchView;

public class SettingsActivity extends BaseActivity {

    private SelsaRexApp app;
    @BindView(R.id.change_name)
    TextView changeName;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.img11)
    ImageView img11;
    @BindView(R.id.lnl_change_home)
    RelativeLayout lnlChangeHome;
    @BindView(R.id.title_left_btn)
    ImageView titleLeftBtn;
    @BindView(R.id.title_left_bt)
    RelativeLayout titleLeftBt;
    @BindView(R.id.v_settings_iswifi)
    SwitchView vSettingsIswifi;

    @BindView(R.id.txt_left_tv)
    TextView txtLeftTv;
    @BindView(R.id.txt_right_tv)
    TextView txtRightTv;
    @BindView(R.id.title_right_btn)
    ImageView titleRightBtn;
    @BindView(R.id.title_right_bt)
    RelativeLayout titleRightBt;
    @BindView(R.id.title_rl_bg)
    RelativeLayout titleRlBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects it once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//关闭Actionbar（标题栏）
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        titleName.setText(R.string.btn_settings);
        // changeHome is the index into homePageNames in showHomePageDialog, so 0 and 1 pick the
        // first two labels and any other value shows the third.
        if (app.getUserModel().changeHome == 0){
            changeName.setText("任务");
        }else if (app.getUserModel().changeHome == 1){
            changeName.setText("工单");
        }else {
            changeName.setText("报表");
        }
        // The switch starts from the stored is_wifi value.
        vSettingsIswifi.setOpened(app.getUserModel().is_wifi);
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.lnl_change_home:
                showHomePageDialog();
                break;
            case R.id.v_settings_iswifi:
                // The switch's state after the tap is copied into is_wifi and saved; both branches
                // end in the same saveUser call.
                if(vSettingsIswifi.isOpened()) {
                    app.getUserModel().is_wifi = true;
                } else {
                    app.getUserModel().is_wifi = false;
                }
                app.getUserService().saveUser();
                break;
        }
    }

    /**
     * Lists the three choices as a single-choice dialog under a custom blue title with white,
     * centred text 150 pixels high; the stored changeHome picks the preselected row.
     */
    private void showHomePageDialog(){
        final String[] homePageNames = new String[]{"任务","工单","报表"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView tv = new TextView(this);
        tv.setText("默认登录首页");
        tv.setTextSize(20);
        tv.setGravity(Gravity.CENTER);
        tv.setHeight(150);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setBackgroundResource(R.color.blue);
        builder.setCustomTitle(tv);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.select_dialog_singlechoice, homePageNames);
        builder.setSingleChoiceItems(adapter,app.getUserModel().changeHome,
                new DialogInterface.OnClickListener(){
                    // Each tap updates the label and saves the index right away, without waiting
                    // for the button; choosing the third row stores 2 and shows the third label.
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0){
                            changeName.setText("任务");
                        }else if (which == 1){
                            changeName.setText("工单");
                        }else {
                            changeName.setText("报表");
                        }
                        app.getUserModel().changeHome = which;
                        app.getUserService().saveUser();
                    }
        });
        // The button does nothing itself; pressing it only closes the dialog, since the choice is
        // already saved.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
