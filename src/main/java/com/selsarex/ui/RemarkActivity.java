/*
 * Screen for editing a free-text remark, with a 200-character counter and optional tappable label
 * chips. onCreate reads the current remark and a list of extension objects from the launching
 * intent. It fills the edit box and builds one chip per comma-separated label, and each chip
 * appends its text to the box. Back, the left title button and the right title button all call
 * cfinish. cfinish returns the edit box text under the key "mRemark" with RESULT_OK.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.R;
import com.selsarex.model.TaskObjectDetailModel;
import com.selsarex.utils.Utils;
import com.selsarex.view.FlowLayout;

import java.util.Arrays;
import java.util.List;

public class RemarkActivity extends BaseActivity {

    @BindView(R.id.txt_left_tv)
    TextView txtLeftTv;
    @BindView(R.id.title_left_btn)
    ImageView titleLeftBtn;
    @BindView(R.id.title_left_bt)
    RelativeLayout titleLeftBt;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.txt_right_tv)
    TextView txtRightTv;
    @BindView(R.id.title_right_btn)
    ImageView titleRightBtn;
    @BindView(R.id.title_right_bt)
    RelativeLayout titleRightBt;
    @BindView(R.id.title_rl_bg)
    RelativeLayout titleRlBg;
    @BindView(R.id.ex_edittext)
    EditText exEdittext;
    @BindView(R.id.max_length_txt)
    TextView maxLengthTxt;
    /**
     * Holds the latest remark text; cfinish re-reads it from the edit box before returning, so it
     * need not be current at every moment.
     */
    private String mRemark;
    /**
     * Extension entries whose labels become chips; null or empty means no chips are built.
     */
    private List<TaskObjectDetailModel.Exts> exmRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        // Bind must follow setContentView so the annotated ids exist in the inflated layout.
        ButterKnife.bind(this);
        titleName.setText("备注信息");
        txtRightTv.setText("完成");

        mRemark = getIntent().getStringExtra("remark");

        // Unchecked cast of the serializable extra; a value of another type fails with
        // ClassCastException only when its elements are used.
        exmRemark = (List<TaskObjectDetailModel.Exts>) getIntent().getSerializableExtra("extsRemark");

        if (Utils.notBlank(mRemark)) {
            exEdittext.setText(mRemark);
            // The counter is set by hand because the watcher is attached only afterwards; for a
            // remark "abc" it reads "3/200".
            maxLengthTxt.setText(mRemark.length() + "/200");
        }
        // Attached after the initial setText, so filling in the passed remark does not fire the
        // watcher.
        exEdittext.addTextChangedListener(watcher);

        if (exmRemark != null && exmRemark.size()>0){
            initRadioBtnCouponList();
        }
    }

    /**
     * 选择快速描述的异常类型
     */
    private void initRadioBtnCouponList() {
        // Joins all labels with commas, then splits them again; labels ["A", "B,C"] give "A,B,C"
        // and three chips A, B and C.
        StringBuilder checkEx = new StringBuilder();
        for(int i = 0;i < exmRemark.size();i++){
            if (i != 0 && i != exmRemark.size())
                checkEx.append(",");
            checkEx.append(exmRemark.get(i).getLabels());
        }

        String re = checkEx.toString();
        // The container is found by id rather than bound, since it has no field in this class.
        FlowLayout flowLayoutCoupon= (FlowLayout) findViewById(R.id.fl_exts);
        String[] s = re.split(",");
        List<String> listA = Arrays.asList(s);
        for (int i = 0; i < listA.size(); i++) {
            String banner = listA.get(i);
            TextView radioButton = new TextView(this);

            radioButton.setBackgroundResource(R.drawable.bg_black_f7);
            radioButton.setTextAppearance(this, R.style.exceptionTextStyle);
            radioButton.setPadding(25,10,25,10);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = Utils.dip2px(this,10);
            radioButton.setLayoutParams(params);
            radioButton.setTextSize(14);
            radioButton.setText(banner);
            radioButton.setClickable(true);
            // The tag holds the chip's text so the shared click handler can read it back from the
            // view.
            radioButton.setTag(banner);

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String d = (String) v.getTag();
                    // Appends the label with no separator, so tapping "A" then "B" on text "x"
                    // gives "xAB"; setText fires the watcher and updates the counter.
                    exEdittext.setText(exEdittext.getText().toString() + d);
                }
            });

            flowLayoutCoupon.addView(radioButton);
        }
    }


    /**
     * Both title buttons end the screen the same way, keeping whatever text is in the box.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                cfinish();
                break;
            case R.id.title_right_bt:
                cfinish();
                break;
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text updates the counter and mRemark; when the text is cleared only the
            // counter resets and mRemark keeps its last value until cfinish reads the box.
            if (s.length() > 0) {
                maxLengthTxt.setText(s.length() + "/200");
                mRemark = exEdittext.getText().toString();
            }else{
                maxLengthTxt.setText("0/200");
            }

        }
    };


    /**
     * Back is consumed and returns the current text as a result; every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cfinish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void cfinish() {
        Intent intent = new Intent();
        // Reads the box directly so the result matches what is shown, even after the text was
        // cleared.
        mRemark = exEdittext.getText().toString();
        intent.putExtra("mRemark", mRemark);
        setResult(RESULT_OK, intent);
        finish();
    }
}
