/*
 * Shows a static about screen. After binding the title-bar and version views, it sets the page
 * title and a label holding the app version from Utils.getVersion; its click handler only closes
 * the screen.
 */
package com.selsarex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.R;
import com.selsarex.utils.Utils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.title_left_btn)
    ImageView mTitleLeftBtn;
    @BindView(R.id.title_left_bt)
    RelativeLayout mTitleLeftBt;
    @BindView(R.id.txt_left_tv)
    TextView mTxtLeftTv;
    @BindView(R.id.title_name)
    TextView mTitleName;
    @BindView(R.id.title_right_btn)
    ImageView mTitleRightBtn;
    @BindView(R.id.title_right_bt)
    RelativeLayout mTitleRightBt;
    @BindView(R.id.txt_right_tv)
    TextView mTxtRightTv;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come after setContentView because the bound views come from the inflated
        // layout; the setText calls below would otherwise hit null fields.
        ButterKnife.bind(this);
        mTitleName.setText("关于我们");
        version.setText("当前版本号：" + Utils.getVersion(this));
    }

    /**
     * Only the left title-bar button is handled; clicks from any other view fall through the
     * switch and do nothing.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
        }
    }
}
