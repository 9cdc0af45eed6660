/*
 * Shows a swipeable list of images passed in the intent, starting at a given position, with a
 * current/total counter, and lets the user delete the image on screen. The activity changes the
 * list in place. back() returns the remaining list as the "images" result with RESULT_OK when the
 * screen is closed by the title button, by the back key or by deleting the last image.
 * advCurrentItem is kept in step by the page listener, so the delete dialog removes the image
 * currently shown.
 */
package com.selsarex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.R;
import com.selsarex.adapter.DiscussPreviewAdapter;
import com.selsarex.utils.ImageItem;
import com.selsarex.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class ViwePageActivity extends BaseActivity {
    @BindView(R.id.title_right_bt)
    RelativeLayout title_right_bt;
    @BindView(R.id.title_right_btn)
    ImageView title_right_btn;
    @BindView(R.id.title_name)
    TextView title_name;

    private ViewPager viewPager;
    private TextView textView;
    /**
     * Zero-based index of the page on screen. It starts from the position extra and is updated by
     * onPageSelected.
     */
    private int advCurrentItem = 0;
    private boolean is_cancelled = false;
    private DiscussPreviewAdapter dpAdapter;
    // 图片列表
    private List<ImageItem> images;
    private String deleteFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_viwe_page);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
        //通过Intent拿到用户选择了第几幅图片，显示到ViewPage中
        Intent intent = getIntent();
        if (intent != null) {
            deleteFlag = intent.getStringExtra("deleteFlag");
            advCurrentItem = intent.getIntExtra("position", 0);
            // The images extra is required as a List of ImageItem, because initialize calls size
            // on it.
            images = (List<ImageItem>) intent.getSerializableExtra("images");
            is_cancelled = intent.getBooleanExtra("is_cancelled",false);
        }
        initialize();
    }

    private void initialize() {
        if (is_cancelled){
            title_right_bt.setVisibility(View.GONE);
        }else {
            title_right_btn.setImageResource(R.drawable.icon_delete);
        }
        title_name.setText("图片查看");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        textView = (TextView) findViewById(R.id.numtext);
        // The counter starts at 1. When setCurrentItem moves the pager to another page,
        // onPageSelected replaces this text.
        textView.setText(1 + "/" + images.size());
        // Delete is shown only when deleteFlag is exactly "1". Otherwise the button is hidden even
        // when is_cancelled is false.
        if (Utils.notBlank(deleteFlag) && deleteFlag.equals("1")) {
            title_right_btn.setVisibility(View.VISIBLE);
        } else {
            title_right_bt.setVisibility(View.GONE);
            title_right_btn.setVisibility(View.INVISIBLE);
        }
        loadPreviewView();
    }

    /**
     * 查看图片
     */
    private void loadPreviewView() {
        // A new adapter is built on every call, so after a delete the pager is rebuilt from the
        // changed list and positioned at advCurrentItem.
        dpAdapter = new DiscussPreviewAdapter(this, images);
        viewPager.setAdapter(dpAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(advCurrentItem);
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                back();
                break;
            case R.id.title_right_bt:
                productMsgs();
                break;

        }
    }

    private void productMsgs() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage("确认删除该图片")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Removes the image on screen. Deleting index 2 of 3 leaves a size
                                // of 2, so the index equals the size and the view wraps to the
                                // first image. Deleting index 1 of 3 keeps index 1, which now
                                // shows what was the third image.
                                images.remove(advCurrentItem);
                                if (images.size() > 0) {
                                    if (advCurrentItem == images.size()) {
                                        advCurrentItem = 0;
                                    }
                                    loadPreviewView();
                                    textView.setText((advCurrentItem + 1) + "/" + images.size());
                                } else {
                                    // With no images left, the screen closes and returns the empty
                                    // list.
                                    back();
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).show();
    }

    private void back() {
        Intent intent = new Intent();
        // The cast requires the list to be Serializable, as it was when it arrived as a
        // serializable extra. The caller reads it under the same "images" key.
        intent.putExtra("images", (Serializable) images);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back() just like the title back button, so the caller gets the
        // list with any deletions.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 滑动改变点文字
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // arg0 is zero-based, so page 0 of 5 reads 1/5.
            textView.setText(arg0 + 1 + "/" + images.size());
            advCurrentItem = arg0;
        }

    };
}
