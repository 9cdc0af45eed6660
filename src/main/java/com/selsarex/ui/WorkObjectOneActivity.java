/*
 * Shows three counts of mall work order tasks and opens the matching task list. Each onResume
 * posts getWorkorderStatisticList for the task_flag and task_status from the Intent, and
 * initActivity fills the three rows from the decrypted JSON reply. For task_status 1002 the rows
 * show category names and images instead of counts; otherwise they show the fp_count, zx_count and
 * jh_count values. btnClick passes task_flag and task_status on to WorkObjectListActivity, with a
 * task_type for each row.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.model.LzyResponse;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.UrlApi;
import com.selsarex.view.DialogCallback;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 商场工单任务统计
 */
public class WorkObjectOneActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.title_rl_bg)
    RelativeLayout title_rl_bg;
    @BindView(R.id.tv_work_cnt1)
    TextView tvWork_cnt1;
    @BindView(R.id.tv_work_name1)
    TextView tvWork_name1;
    @BindView(R.id.tv_work_cnt2)
    TextView tvWork_cnt2;
    @BindView(R.id.tv_work_name2)
    TextView tvWork_name2;
    @BindView(R.id.tv_work_name3)
    TextView tvWork_name3;
    @BindView(R.id.tv_work_cnt3)
    TextView tvWork_cnt3;
    @BindView(R.id.workorder_img1)
    ImageView workorderImg1;
    @BindView(R.id.workorder_img2)
    ImageView workorderImg2;
    @BindView(R.id.workorder_img3)
    ImageView workorderImg3;
    private SelsaRexApp app;
    /**
     * Both come from the Intent; task_status selects the row layout, and both are forwarded to the
     * list screen.
     */
    private String task_flag, task_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_object_one);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        title_name.setText("工单任务");
        Intent intent = getIntent();
        task_flag = intent.getStringExtra("task_flag");
        task_status = intent.getStringExtra("task_status");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
    }

    @Override
    protected void onResume() {
        // Fetching in onResume refreshes the counts each time the screen comes back to the front,
        // including after a list screen closes.
        getWorkorderStatisticList();
        super.onResume();
    }
    public void getWorkorderStatisticList() {
        String result = JsonEncrypt.getWorkorderStatisticList(task_flag, task_status, app);
        OkGo.<LzyResponse<String>> post("https://appapi.mall-task.example/mallTask/appapi/task/getWorkorderStatisticList" + JsonEncrypt.headers(app)).tag(this)
                .upString(result)
                .execute(new DialogCallback<LzyResponse<String>>(this) {
                    @Override
                    public void onSuccess(LzyResponse<String> result, Call call, Response response) {
                        try {
                            // Decrypted with the user's secret; if this throws, the exception is
                            // printed and the rows are not filled.
                            String obj = UrlApi.decryptResult(result.data, app.getUserModel().secret);
                            initActivity(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    /**
     * With status 1002, the three images are shown and labeled 分配类, 执行类 and 检核类, and no counts are
     * set. Otherwise the count views are shown and labeled 待分配, 待执行 and 待检核, with fp_count,
     * zx_count and jh_count in that order.
     */
    private void initActivity(String obj) {
        try {
            JSONObject json = new JSONObject(obj);
            if (task_status.equals("1002")) {
                workorderImg1.setVisibility(View.VISIBLE);
                workorderImg2.setVisibility(View.VISIBLE);
                workorderImg3.setVisibility(View.VISIBLE);
                tvWork_name1.setText("分配类");
                tvWork_name2.setText("执行类");
                tvWork_name3.setText("检核类");
            } else {
                tvWork_cnt1.setVisibility(View.VISIBLE);
                tvWork_cnt2.setVisibility(View.VISIBLE);
                tvWork_cnt3.setVisibility(View.VISIBLE);
                tvWork_name1.setText("待分配");
                tvWork_name2.setText("待执行");
                tvWork_name3.setText("待检核");
                tvWork_cnt1.setText(json.getString("fp_count"));
                tvWork_cnt2.setText(json.getString("zx_count"));
                tvWork_cnt3.setText(json.getString("jh_count"));
            }
        } catch (Exception Ex) {
            // Any exception, such as a missing count key or a reply that is not a JSON object, is
            // only logged and may leave the rows partly set.
            Log.e("zx_count", Ex.getMessage(), Ex);
        }
    }

    public void btnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            // rl_zx_count sends task_type 1002, rl_jh_count sends 1001 and rl_fp_count sends 1003.
            // The list screen uses task_type both in its request and to pick the detail screen for
            // a tapped row.
            case R.id.rl_zx_count:
                intent = new Intent(this, WorkObjectListActivity.class);
                intent.putExtra("task_type", "1002");
                intent.putExtra("task_flag", task_flag);
                intent.putExtra("task_status", task_status);
                // This class does not override onActivityResult; the counts are refreshed by
                // onResume on return.
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_jh_count:
                intent = new Intent(this, WorkObjectListActivity.class);
                intent.putExtra("task_type", "1001");
                intent.putExtra("task_flag", task_flag);
                intent.putExtra("task_status", task_status);
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_fp_count:
                intent = new Intent(this, WorkObjectListActivity.class);
                intent.putExtra("task_type", "1003");
                intent.putExtra("task_flag", task_flag);
                intent.putExtra("task_status", task_status);
                startActivityForResult(intent, 3);
                break;
        }
    }
}
