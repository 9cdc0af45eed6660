/*
 * Drives a screen for creating a task: the user picks an area, a task type, an object and an item,
 * marks the result as normal or abnormal with optional exception labels, and attaches up to five
 * watermarked photos, a video and a remark. Choices cascade through requests. The mall area list
 * builds the area picker, the chosen area_id loads task types, and the chosen type_id loads
 * objects and items. Submitting creates the task to get task_id. commitObj then uploads the photos
 * one by one, tracking its place in idx, uploads the video, and finally intz assembles the item
 * body that submitTaskObject posts. Fields shared across these asynchronous callbacks (task_id,
 * video_id, images, objresult, exceptionChBChecked) carry state from one step to the next.
 */
package com.selsarex.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import backgroundblurpopupwindow.BackgroundBlurPopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.TaskExtsAdapter;
import com.selsarex.adapter.TaskObjectImgAdapter;
import com.selsarex.model.HttpMsg;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.Pickers;
import com.selsarex.model.TaskObjectDetailModel;
import com.selsarex.utils.Bimp;
import com.selsarex.utils.FileUtils;
import com.selsarex.utils.ImageItem;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.PermissionsUtil;
import com.selsarex.utils.Resources;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.selsarex.view.FlowLayout;
import com.selsarex.view.StringDialogCallback;
import com.selsarex.view.Util;
import com.selsarex.view.fullScreen;
import com.google.gson.Gson;
import com.lvfq.pickerview.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Sub-screens are started with fixed request codes that onActivityResult matches: TAKE_PICTURE (1)
 * for the camera, 7 for GraffitiActivity, 6 for ViwePageActivity, 4 for VideoRecordingActivity, 5
 * for VideoPlaybackActivity and 9 for RemarkActivity.
 */
public class NewTaskActivity extends BaseActivity {
    private TaskObjectImgAdapter adapter;
    /**
     * Photos to attach. onActivityResult stops adding once five are held, and each item's image id
     * is filled in only while commitObj uploads it.
     */
    private List<ImageItem> images = new ArrayList<>();
    private List<CheckBox> checkBoxExceptionList;
    private GridView noScrollgridview;
    private SelsaRexApp app;
    private String taskname;
    private String object_ids;
    /**
     * Server id of the created task, empty until createTask succeeds. Once it is set, the submit
     * button skips validation and creation and goes straight to commitObj, so a failed upload is
     * retried against the same task.
     */
    private String task_id;
    private String item_ids;
    private String item_type;
    private String video_id;
    /**
     * Result code of the status choice: "1001" from the normal button and "1003" from the abnormal
     * one. It stays null until one of them is tapped.
     */
    private String objresult;
    private String type_id;
    @BindView(R.id.edit_text_task)
    TextView remarkText;
    @BindView(R.id.fl_activity_img)
    FrameLayout fl_activity_img;
    @BindView(R.id.img_activity_down)
    fullScreen videoView;
    OptionsPickerView taskType;
    OptionsPickerView pvOptions;
    @BindView(R.id.txt_task_item_name)
    TextView txt_task_item_name;
    @BindView(R.id.txt_task_objecj_name)
    TextView txt_task_objecj_name;
    @BindView(R.id.txt_task_type_name)
    TextView txt_task_type_name;
    @BindView(R.id.task_area_name_txt)
    TextView task_area_name_txt;
    @BindView(R.id.iv_vedio_btn)
    ImageView iv_vedio_btn;
    @BindView(R.id.item_task_txt_normal)
    TextView item_task_txt_normal;
    @BindView(R.id.item_task_txt_abnormal)
    TextView item_task_txt_abnormal;
    @BindView(R.id.task_exts_fl)
    FlowLayout taskExtsFl;
    @BindView(R.id.txt_task_status)
    TextView item_task_status_text;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.title_right_btn)
    ImageView title_right_btn;
    @BindView(R.id.task_ll_layout)
    LinearLayout taskLlLayout;//布局的根节点视图
    @BindView(R.id.task_time_rl)
    RelativeLayout task_time_rl;
    /**
     * Area used to query task types, objects and items and to create the task. It is set while
     * parsing the area list and again on every area picker selection.
     */
    private String area_id;
    private BackgroundBlurPopupWindow popupWindow;
    /**
     * Exception standards of the chosen task item. They drive both the checkbox row shown for an
     * abnormal result and the standards popup.
     */
    private List<TaskObjectDetailModel.Exts> exts;

    // 照相获取图片
    private static final int TAKE_PICTURE = 1;
    private String filepath;
    private String mCurrentPhotoPath;
    private Uri uri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        app = (SelsaRexApp) getApplication();
        // Binding needs the views created by setContentView and must finish before any bound field
        // below is used.
        ButterKnife.bind(this);
        // 初始化
        title_name.setText("新建任务");
        title_right_btn.setImageResource(R.drawable.icon_commit_white);
        task_time_rl.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
        // initActivity prepares the grid, scroller and video view before getMallArea starts the
        // first request, whose success handler writes to the bound area label.
        initActivity();
        getMallArea();
    }


    /**
     * 获取商场区域列表
     */
    public void getMallArea() {
        // Every endpoint here appends JsonEncrypt.headers(app) to the URL and posts a body built
        // by JsonEncrypt, tagging the request with this activity.
        OkGo.<LzyResponse>post("https://appapi.tasks.example/mallTask/appapi/mall/area/getMallAreaList" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(JsonEncrypt.getMallArea(app.getUserModel().mall_id, app))
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            // result.data is decrypted with the logged-in user's secret before
                            // parsing. A decrypt or parse exception is only printed, which leaves
                            // pvOptions null so tapping the area label does nothing.
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            getMallAreaSuccess(obj);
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
     * Turns the decrypted area JSON into the two picker levels: pickers.areas is the first column
     * and options2Items holds one child list per area. Each area gets an extra "全部" entry carrying
     * the area's own id, appended after its real children or standing alone when it has none. For
     * example, areas A(10){a1(11), a2(12)} and B(20){} give [[a1, a2, 全部(10)], [全部(20)]].
     */
    private void getMallAreaSuccess(String obj) {
        Gson gson = new Gson();
        ArrayList<Pickers> options1Items = new ArrayList<>();
        ArrayList<ArrayList<Pickers>> options2Items = new ArrayList<>();
        Pickers pickers = gson.fromJson(obj, Pickers.class);
        ArrayList<Pickers> childAreaItems = new ArrayList<>();
        ArrayList<Pickers> mallAreaListModels = new ArrayList<>();
        ArrayList<Pickers> options1ItemsModels = pickers.areas;
        if (options1ItemsModels != null && options1ItemsModels.size() > 0) {
            // The first area's name serves both as the prefix of the area label and as the title
            // of the one-column picker.
            taskname = options1ItemsModels.get(0).getName();
            for (int i = 0; i < options1ItemsModels.size(); i++) {
                ArrayList<Pickers> mallAreaListModels1 = new ArrayList<>();

                if (options1ItemsModels.get(i).child != null && options1ItemsModels.get(i).child.size() > 0) {
                    mallAreaListModels1.add(new Pickers(options1ItemsModels.get(i).getId(), "全部"));
                    // The default area is the first area's first child, set when the first area
                    // has children. The name label is built the same way.
                    if (i == 0) {
                        area_id = options1ItemsModels.get(0).child.get(0).getId();
                        task_area_name_txt.setText(taskname + options1ItemsModels.get(0).child.get(0).getName());
                    }
                    // "全部" is appended after index 0 has been read for the default, so the default
                    // stays a real child. This mutates the parsed area's own child list, which the
                    // picker later shows.
                    options1ItemsModels.get(i).child.add(new Pickers(options1ItemsModels.get(i).getId(), "全部"));

                    mallAreaListModels = options1ItemsModels.get(i).child;
                    options2Items.add(mallAreaListModels);
                    // childAreaItems is the same list object as the child list of the last area
                    // that has children. showOptions uses it only when there is at most one area.
                    childAreaItems = options1ItemsModels.get(i).child;
                } else {
                    mallAreaListModels1.add(new Pickers(options1ItemsModels.get(i).getId(), "全部"));
                    options2Items.add(mallAreaListModels1);
                    // Any childless area, at whatever index, resets area_id to the first area's id
                    // and the label to the first area's name. In the A/B example above, area_id
                    // ends as "10", not a1's "11".
                    area_id = options1ItemsModels.get(0).getId();
                    task_area_name_txt.setText(taskname);
                }
            }
            // Task types need area_id, so they are only requested when at least one area came
            // back.
            getTaskTypeList();
        }
        options1Items = pickers.areas;
        // If pickers.areas is null, showOptions receives null and takes its one-column branch with
        // the empty childAreaItems.
        showOptions(options1Items, options2Items, childAreaItems);
    }

    /**
     * True when pvOptions was built with two linked columns and false for one column. The
     * selection listener reads it to know what its indexes point into.
     */
    private boolean istype = false;

    /**
     * The picker is rebuilt each time area data arrives. The selection listener closes over the
     * three lists passed in, so it reads the data of the response that built it.
     */
    private void showOptions(ArrayList<Pickers> options1Items, ArrayList<ArrayList<Pickers>> options2Items, ArrayList<Pickers> childAreaItems) {
        pvOptions = new OptionsPickerView<>(this);
        // Two linked columns appear only when there is more than one top-level area. A single area
        // shows just its children plus the appended "全部" entry, e.g. a1, a2, 全部.
        if (options1Items != null && options1Items.size() > 1) {
            pvOptions.setPicker(options1Items, options2Items, true);
            pvOptions.setTitle("选择区域");
            istype = true;
        } else {
            pvOptions.setPicker(childAreaItems);

            pvOptions.setTitle(taskname);
            istype = false;
        }

        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(1, 1, 1);
        pvOptions.setTextSize(18);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2) {
                if (istype) {
                    // The ids match only for the appended "全部" entry, because it carries the
                    // parent area's id. With A(10)/a2(12) the label becomes "Aa2" and area_id
                    // "12". With A/全部 the label is "A" and area_id "10".
                    if (options1Items.get(options1).getId().equals(options2Items.get(options1).get(option2).getId())) {
                        task_area_name_txt.setText(options1Items.get(options1).getName());
                    } else {
                        task_area_name_txt.setText(options1Items.get(options1).getName() + options2Items.get(options1).get(option2).getName());
                    }
                    area_id = options2Items.get(options1).get(option2).getId();
                } else {
                    // In the one-column case the label is prefixed with the first area's name, so
                    // child a1 under area A reads "Aa1".
                    area_id = childAreaItems.get(options1).getId();
                    task_area_name_txt.setText(taskname + childAreaItems.get(options1).getName());
                }
                // The earlier type, object and item belong to the old area, so their labels are
                // blanked and types reloaded for the new area_id. Submit validation checks these
                // labels, so the user must pick again before creating a task.
                txt_task_type_name.setText("");
                txt_task_objecj_name.setText("");
                txt_task_item_name.setText("");
                getTaskTypeList();
            }
        });

    }

    /**
     * Task types for the current area, replaced wholesale by each getTaskTypeList response. It
     * becomes null if the response lacks a types list, a case btnClick checks before opening the
     * wheel.
     */
    private ArrayList<Pickers> typesItems = new ArrayList<>();

    public void getTaskTypeList() {
        // The body is built from the area_id current at call time. A later area change sends
        // another request, and whichever response arrives last sets typesItems.
        String s = JsonEncrypt.getTaskTypeList(area_id, app);
        OkGo.<LzyResponse>post("https://appapi.tasks.example/mallTask/appapi/taskType/getTaskTypeList" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(s)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            getTaskTypeSuccess(obj);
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

    private void getTaskTypeSuccess(String obj) {
        Gson gson = new Gson();
        Pickers pickers = gson.fromJson(obj, Pickers.class);
        typesItems = pickers.types;
    }

    private void showgetTaskType(ArrayList<Pickers> options1Items, ArrayList<ArrayList<Pickers>> options2Items) {
        taskType = new OptionsPickerView<>(this);
        taskType.setPicker(options1Items, options2Items, true);
        taskType.setTitle("任务类型");
        taskType.setCyclic(false, false, false);
        taskType.setSelectOptions(1, 1, 1);
        taskType.setTextSize(18);
        taskType.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2) {
                txt_task_type_name.setText(options1Items.get(options1).getName());
                txt_task_objecj_name.setText(options2Items.get(options1).get(option2).getName());
                type_id = options1Items.get(options1).getId();
                object_ids = options2Items.get(options1).get(option2).getId();
                String tx2 = options1Items.get(options1).getId() + options2Items.get(options1).get(option2).getId();
                Log.e("分别是2个级别的选中位置", "ssssss：" + tx2);
            }
        });
        taskType.show();
    }

    /**
     * Sets up the photo grid, the horizontal status scroller and the video preview. Views not
     * covered by ButterKnife are looked up here.
     */
    public void initActivity() {
        // The exception checkbox row stays hidden until an abnormal result is chosen for an item
        // that has exception standards.
        taskExtsFl.setVisibility(View.GONE);
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new TaskObjectImgAdapter(this, images, false);
        noScrollgridview.setAdapter(adapter);
        // 初始化
        contentLayout = (LinearLayout) findViewById(R.id.content_layout2);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview2);
        // The video preview frame stays hidden until a recording comes back with request code 4.
        fl_activity_img.setVisibility(View.GONE);
        // 设置布局的宽度等于屏幕宽度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        contentLayout.setLayoutParams(params);
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final View view = v;
                switch (event.getAction()) {
                    // Direction is taken from the last two MOVE positions, not from the down
                    // point, so a gesture that reverses near its end counts as the final
                    // direction.
                    case MotionEvent.ACTION_MOVE:
                        // 判断是左滑还是右滑
                        if (event.getX() > lastXOffset) {
                            isRight = true;
                        } else {
                            isRight = false;
                        }
                        lastXOffset = event.getX();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // 记录按下时的x坐标值，以便在滑动结束后，判断实际移动位置
                        downX = event.getX();
                        break;

                    case MotionEvent.ACTION_UP:
                        // 获得手指在屏幕上实际移动的距离
                        float distance = Math.abs(event.getX() - downX);
                        // Zero movement, such as a plain tap, leaves the scroll alone. A move
                        // shorter than 70 dp (140 px at density 2.0) scrolls fully toward the last
                        // move's direction; a longer one scrolls fully to the opposite end.
                        // Posting defers fullScroll until after this ACTION_UP, which the scroll
                        // view still handles because the listener returns false.
                        if (distance == 0) {
                            break;
                        } else if (distance > 0 && distance < dpToPx(70)) {
                            v.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (isRight) {
                                        ((HorizontalScrollView) view).fullScroll(View.FOCUS_RIGHT);
                                    } else {
                                        ((HorizontalScrollView) view).fullScroll(View.FOCUS_LEFT);
                                    }
                                }
                            });

                        } else {
                            v.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (isRight) {
                                        ((HorizontalScrollView) view).fullScroll(View.FOCUS_LEFT);
                                    } else {
                                        ((HorizontalScrollView) view).fullScroll(View.FOCUS_RIGHT);
                                    }

                                }
                            });

                        }
                        break;
                }
                // 返回false，不拦截事件，以便继续触发点击事件
                return false;
            }
        });
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // A position equal to images.size() is one past the last photo. Tapping it
                // requests camera and storage permissions and opens the camera only if all are
                // granted.
                if (position == images.size()) {
                    PermissionsUtil.checkPermissions(NewTaskActivity.this, new PermissionsUtil.PermissionsRequestListener() {

                        @Override
                        public void accept(Boolean hasPermission) {
                            if (hasPermission) {
                                photo();
                            } else {
                                Toast.makeText(NewTaskActivity.this, "缺少权限无法拍照", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    // Photo cells are expected to carry their local path as the view tag. The
                    // whole list and the tapped position go to the viewer with deleteFlag "1", and
                    // request code 6 returns the possibly edited list.
                    String currentImgLocalPath = (String) itemView.getTag();
                    if (Utils.notBlank(currentImgLocalPath)) {
                        Intent intent = new Intent(NewTaskActivity.this, ViwePageActivity.class);
                        intent.putExtra("images", (Serializable) images);
                        intent.putExtra("position", position);
                        intent.putExtra("deleteFlag", "1");
                        startActivityForResult(intent, 6);
                    } else {
                        Toast.makeText(NewTaskActivity.this, "图片无效", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // After start() in onActivityResult, preparing the recorded video moves it to the 1 ms
        // position and pauses it, so the preview stops near its start instead of playing on.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(1);
                videoView.pause();
            }
        });

    }


    // 按下时的x坐标
    private float downX = 0;
    // 滑动时的最后一次x坐标
    private float lastXOffset = 0;
    // 是否向右滑动
    private boolean isRight = false;
    // 始终保持在容器中的视图
    private LinearLayout contentLayout;
    // 外围的大布局
    private HorizontalScrollView horizontalScrollView;

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 70 dp at density 1.5 gives 105.0
     * + 0.5 = 105.5, which becomes 105.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Launches the system camera to write straight into a file from createImageFile. The camera
     * result comes back under TAKE_PICTURE.
     */
    public void photo() {
        //调用系统相机拍照
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有相机
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            // If creating the file throws, photoFile stays null and the camera is not started.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    Uri photoURI = FileProvider.getUriForFile(this, "com.selsarex", photoFile);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                }
                startActivityForResult(takePictureIntent, TAKE_PICTURE);
            }
        }
    }

    private File createImageFile() throws IOException {
        // The name is precise to the second, so two shots within the same second reuse one path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        String dir = Resources.IMAGEBASEPATH;
        File file = new File(dir);
        if (!file.exists()) {
            // mkdir creates only the last directory level. The path is returned even when the
            // directory could not be made.
            file.mkdir();
        }
        File image = new File(dir + "/" + imageFileName + ".jpg");
        // Kept because the camera's result intent carries no path. onActivityResult hands this
        // path to GraffitiActivity.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Objects and items for the current area and type, replaced by each getTaskObjectAndItemList
     * response. Until that response arrives, both still hold the previous lists.
     */
    private ArrayList<Pickers> objectsItems = new ArrayList<>();
    private ArrayList<Pickers> itemsItems = new ArrayList<>();

    /**
     * 获取具体的任务和任务项列表
     * getTaskObjectAndItemList
     */
    public void getTaskObjectAndItemList() {
        // The query needs both area_id and type_id, so it is only issued after a type is picked.
        String s = JsonEncrypt.getTaskObjectAndItemList(area_id, type_id, app);
        OkGo.<LzyResponse>post("https://appapi.tasks.example/mallTask/appapi/taskType/getTaskObjectAndItemList" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(s)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            Gson gson = new Gson();
                            Pickers pickers = gson.fromJson(obj, Pickers.class);
                            objectsItems = pickers.objects;
                            itemsItems = pickers.items;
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


    // 点击事件
    public void btnClick(View v) {
        // Each case is keyed on the id of the clicked view. Picking a type resets object and item,
        // and picking an item sets the exception standards and button texts used by the result
        // buttons.
        switch (v.getId()) {

            case R.id.title_left_bt:
                // The back button asks for confirmation before leaving without saving.
                productMsgs();
                break;
            case R.id.task_area_name_txt:
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            case R.id.txt_task_type_name://任务类型
                if (typesItems != null && typesItems.size() > 0) {
                    // Picking a type blanks the object and item labels, reloads objects and items
                    // for area and type, and hides the exception row while clearing any checked
                    // labels.
                    Util.alertBottomWheelOption(this, typesItems, new Util.OnWheelViewClick() {
                        @Override
                        public void onClick(View view, int postion) {
                            txt_task_type_name.setText(typesItems.get(postion).getName());
                            type_id = typesItems.get(postion).getId();
                            txt_task_objecj_name.setText("");
                            txt_task_item_name.setText("");
                            getTaskObjectAndItemList();
                            clearTaskExts();
                        }
                    });
                } else {
                    Toast.makeText(this, "暂无任务类型选择", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.txt_task_objecj_name://任务对象名字
                // Objects and items depend on the chosen type, so the type label must be filled
                // first. An empty label shows a prompt instead.
                if (txt_task_type_name.getText().toString().equals("")) {
                    Toast.makeText(this, "请先选择任务类型", Toast.LENGTH_LONG).show();
                } else {
                    if (objectsItems != null && objectsItems.size() > 0) {
                        Util.alertBottomWheelOption(this, objectsItems, new Util.OnWheelViewClick() {
                            @Override
                            public void onClick(View view, int postion) {
                                txt_task_objecj_name.setText(objectsItems.get(postion).getName());
                                object_ids = objectsItems.get(postion).getId();
                                clearTaskExts();
                            }
                        });
                    } else {
                        Toast.makeText(this, "暂无任务对象选择", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.txt_task_item_name://任务项名字
                if (txt_task_type_name.getText().toString().equals("")) {
                    Toast.makeText(this, "请先选择任务类型", Toast.LENGTH_LONG).show();
                } else {
                    if (itemsItems != null && itemsItems.size() > 0) {
                        Util.alertBottomWheelOption(this, itemsItems, new Util.OnWheelViewClick() {
                            @Override
                            public void onClick(View view, int postion) {
                                txt_task_item_name.setText(itemsItems.get(postion).getName());
                                item_ids = itemsItems.get(postion).getId();
                                item_type = itemsItems.get(postion).getItem_type();
                                // exts and extsRemark become the same list object. changeResult
                                // then relabels the two result buttons for this item's type.
                                exts = itemsItems.get(postion).getExts();
                                extsRemark = exts;
                                changeResult();
                                clearTaskExts();

                            }
                        });
                    } else {
                        Toast.makeText(this, "暂无任务项选择", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.ex_img:
                if (exts != null && exts.size() > 0) {
                    // The popup lists the chosen item's exception standards. Without an item, or
                    // with an item that has none, a toast appears instead.
                    showScreeningWindow();
                } else {
                    Toast.makeText(this, "暂无异常项标准", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.fl_activity_img:// 视屏播放
                Intent intent = new Intent(this, VideoPlaybackActivity.class);
                // When the playback screen returns RESULT_OK under code 5, the recording is
                // deleted and the record button comes back.
                intent.putExtra("video", video_path);
                startActivityForResult(intent, 5);
                break;
            case R.id.iv_vedio_btn:// 录制视频
                // Recording needs camera, microphone and both storage permissions, and any refusal
                // shows a toast instead.
                PermissionsUtil.checkPermissions(this, new PermissionsUtil.PermissionsRequestListener() {

                    @Override
                    public void accept(Boolean hasPermission) {
                        if (hasPermission) {
                            Intent intent = new Intent(NewTaskActivity.this, VideoRecordingActivity.class);
                            NewTaskActivity.this.startActivityForResult(intent, 4);
                        } else {
                            Toast.makeText(NewTaskActivity.this, "缺少权限无法录制", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                break;
            case R.id.rl_remark://备注
                Intent remark = new Intent(this, RemarkActivity.class);
                // RemarkActivity receives the item's exception standards and the current remark
                // text. Request code 9 brings back the edited remark.
                remark.putExtra("extsRemark", (Serializable) extsRemark);
                remark.putExtra("remark", remarkText.getText().toString());
                startActivityForResult(remark, 9);
                break;
            case R.id.item_task_txt_normal:// 正常
                // Choosing normal clears checked exception labels and hides their row, then
                // returns the status scroller to its left end.
                objresult = "1001";
                intHorizontalScrollView(objresult);
                horizontalScrollView.fullScroll(View.FOCUS_LEFT);
                clearTaskExts();
                break;
            case R.id.item_task_txt_abnormal:// 异常
                objresult = "1003";
                intHorizontalScrollView(objresult);
                horizontalScrollView.fullScroll(View.FOCUS_LEFT);
                // Exception checkboxes appear only when the chosen item has standards; otherwise
                // an abnormal result carries no labels.
                if (exts != null && exts.size() > 0) {
                    taskExtsFl.setVisibility(View.VISIBLE);
                    initRadioBtnCouponList();
                } else {
                    taskExtsFl.setVisibility(View.GONE);
                }
                break;
            case R.id.title_right_bt:// 提交按钮
                String task_item_remark = remarkText.getText().toString();
                // With task_id already set, validation and task creation are skipped and the
                // upload chain restarts on the existing task.
                if (Utils.notBlank(task_id)) {
                    commitObj();
                } else {
                    if (!Utils.notBlank(txt_task_type_name.getText().toString())) {
                        Toast.makeText(this, "任务类型不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!Utils.notBlank(txt_task_objecj_name.getText().toString())) {
                        Toast.makeText(this, "任务对象不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!Utils.notBlank(txt_task_item_name.getText().toString())) {
                        Toast.makeText(this, "任务项不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!Utils.notBlank(item_task_status_text.getText().toString())) {
                        Toast.makeText(this, "任务对象状态不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An abnormal result ("1003", and also "1002") needs at least one photo or a
                    // recorded video. For example, zero photos with an empty video_path stops the
                    // submit here.
                    if (objresult.equals("1002") || objresult.equals("1003")) {
                        if (!(images != null && images.size() > 0)) {
                            if (!Utils.notBlank(video_path)) {
                                Toast.makeText(NewTaskActivity.this, "异常时，图片或视频不能为空", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                    // The remark is read now and goes into the create-task body. intz reads it
                    // again later for the item body.
                    String newobj = JsonEncrypt.createTask(area_id, type_id, object_ids, item_ids,task_item_remark, app);
                    // The request goes out directly only when the user's model has is_wifi set and
                    // the device is on Wi-Fi. Every other combination first shows the mobile-data
                    // warning.
                    if (app.getUserModel().is_wifi && Utils.isWifi(this)) {
                        createTask(newobj);
                    } else {
                        productMsgs(newobj);
                    }
                }
                break;
        }
    }

    /**
     * Continuing sends the create request. Cancelling does nothing, so the form stays as filled.
     */
    private void productMsgs(String newObj) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage("目前处于3G/4G网络，继续操作会产生大量流量费，建议您使用WIFI网络")
                .setCancelable(false)
                .setPositiveButton("继续上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        createTask(newObj);
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }


    /**
     * Only hides the row and clears the recorded labels. The checkbox views remain until
     * initRadioBtnCouponList rebuilds them.
     */
    private void clearTaskExts() {
        taskExtsFl.setVisibility(View.GONE);
        if (exceptionChBChecked != null && exceptionChBChecked.size() > 0) {
            exceptionChBChecked.clear();
        }
    }

    /**
     * Item type "1001" labels the buttons 执行/无法执行, and any other type uses 正常/异常. The status text
     * is hidden so the previous choice is no longer shown.
     */
    private void changeResult() {
        item_task_status_text.setVisibility(View.GONE);
        if (item_type.equals("1001")) {
            item_task_txt_normal.setText("执行");
            item_task_txt_abnormal.setText("无法执行");
        } else {
            item_task_txt_normal.setText("正常");
            item_task_txt_abnormal.setText("异常");
        }
    }

    private void productMsgs() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage("确认返回将不保存已操作的数据")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // RESULT_OK is set even though nothing was saved, so the caller gets the
                        // same code as after a successful normal submit.
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * 创建任务
     * createTask
     */
    public void createTask(String s) {
        OkGo.<LzyResponse>post("https://appapi.tasks.example/mallTask/appapi/task/createTask" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(s)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            JSONObject object = new JSONObject(obj);
                            task_id = object.getString("task_id");
                            commitObj();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(NewTaskActivity.this, "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    /**
     * 依次上传图片、视频，再提交任务项
     */
    private void commitObj() {
        if (images != null && images.size() > 0) {
            idx = 0;
            String loaclImgPath = images.get(idx).getImagePath();
            switchPhotoToString(loaclImgPath, idx);
        } else {
            if (Utils.notBlank(video_path)) {
                uploadVedio();
            } else {
                intz();
            }
        }
    }


    /**
     * Builds and sends the final item body once all uploads are done, reading the server image
     * ids, video_id and checked labels left by the earlier steps.
     */
    private void intz() {
        // 遍历图片
        StringBuffer businessBuffer = new StringBuffer();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                // Joins server image ids with commas and no trailing comma, so ids "7" and "9"
                // give "7,9". With no photos the string is empty.
                if (i != images.size() - 1) {
                    businessBuffer.append(images.get(i).getImageId()).append(",");
                } else {
                    businessBuffer.append(images.get(i).getImageId());
                }
            }
        }

        String item_result = objresult;
        String task_item_remark = remarkText.getText().toString();

        StringBuilder checkEx = new StringBuilder();
        // Checked labels are joined with commas in the order they were ticked, so ["a", "b"] gives
        // "a,b". No labels gives an empty string.
        for (int i = 0; i < exceptionChBChecked.size(); i++) {
            if (i != 0 && i != exceptionChBChecked.size()) {
                checkEx.append(",");
            }
            checkEx.append(exceptionChBChecked.get(i));
        }


        String strTime = Utils.imeStamp3(Utils.getCurrentDateTime());
        // Drops the last three characters of the string from Utils.imeStamp3 before it goes into
        // the body.
        strTime = strTime.substring(0, strTime.length() - 3);
        // video_id is still null when no video was recorded. The remark is read from the text view
        // again here, after the uploads.
        String body = JsonEncrypt.submitTaskObject(task_id, object_ids, item_ids, type_id, item_type, item_result,
                businessBuffer.toString(), video_id, task_item_remark, "", checkEx.toString(), strTime, app);

        submitTaskObject(body);
    }

    /**
     * 提交任务项里面的任务
     * submitTaskObject
     */
    public void submitTaskObject(String s) {
        OkGo.<String>post("https://appapi.tasks.example/mallTask/appapi/task/submitTaskItem" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(s)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // HttpMsg.result is a static field, so the outcome is also visible to
                            // any other code that reads it.
                            HttpMsg.result = Boolean.parseBoolean(object.getString("result"));
                            if (HttpMsg.result) {//上传成功
                                if (Utils.notBlank(video_path)) {
                                    // The local recording is deleted only after the server accepts
                                    // the item.
                                    Utils.delSDFile(video_path);
                                }
                                if (objresult.equals("1003")) {
                                    String obj = UrlApi.decryptResult(object.getString("data"), app.getUserModel().secret);
                                    JSONObject object2 = new JSONObject(obj);
                                    // An abnormal result opens the work order list for the new
                                    // record, with record_id defaulting to "0" when absent. A
                                    // normal result just returns RESULT_OK.
                                    String record_id = object2.optString("record_id", "0");
                                    Intent intent = new Intent(NewTaskActivity.this, NewWorkorderListActivity.class);
                                    intent.putExtra("record_id", record_id);
                                    intent.putExtra("item_id", item_ids);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    setResult(RESULT_OK);
                                    finish();
                                }

                            } else {
                                // A rejected submit shows the server's error_msg and leaves the
                                // screen and task_id as they are.
                                Toast.makeText(NewTaskActivity.this, object.optString("error_msg"), Toast.LENGTH_LONG).show();
                                if (object.getString("error_code").equals("998")) {
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(NewTaskActivity.this, "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    // 当前上传的图片下标
    private int idx;

    /**
     * Maps a result code to the status label and badge: "1001" is normal with a blue badge, "1002"
     * excellent with the second blue badge, and any other code abnormal with an orange badge.
     */
    private void intHorizontalScrollView(String result) {

        item_task_status_text.setVisibility(View.VISIBLE);
        if (result.equals("1001")) {
            item_task_status_text.setText(getString(R.string.txt_normal));
            item_task_status_text.setBackgroundResource(R.drawable.circle_blue15);
        } else if (result.equals("1002")) {
            item_task_status_text.setText(getString(R.string.txt_excellent));
            item_task_status_text.setBackgroundResource(R.drawable.circle_blue215);
        } else {
            item_task_status_text.setText(getString(R.string.txt_abnormal));
            item_task_status_text.setBackgroundResource(R.drawable.circle_orange15);
        }
    }

    private void switchPhotoToString(String loaclImgPath, int index) {
        try {
            // The photo is loaded through Bimp.revitionImageSize and re-encoded as JPEG at quality
            // 100. Base64 NO_WRAP keeps line breaks out of the JSON body. An exception here is
            // only printed, which halts the upload chain.
            Bitmap bm = Bimp.revitionImageSize(loaclImgPath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            String imgobj = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            String obj = JsonEncrypt.uploadImage(imgobj, task_id, app);
            uplodeStaffAvatar(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each successful photo upload stores the returned id on images[idx] before moving to the next
     * photo, or to the video or intz after the last one.
     */
    public void uplodeStaffAvatar(String obj) {
        OkGo.<LzyResponse>post("https://appapi.tasks.example/mallTask/appapi/task/uploadImage" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(obj)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            JSONObject object = new JSONObject(obj);
                            images.get(idx).setImageId(object.getString("id"));
                            // 更新
                            if (idx < images.size() - 1) {
                                ++idx;
                                String loaclImgPath = images.get(idx).getImagePath();
                                switchPhotoToString(loaclImgPath, idx);
                            } else {
                                if (Utils.notBlank(video_path)) {
                                    uploadVedio();
                                } else {
                                    intz();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(NewTaskActivity.this, "提交失败，请稍后重试", Toast.LENGTH_LONG).show();
                        Log.e("错误信息", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }

    /**
     * 上传视频
     * uploadVedio
     */
    public void uploadVedio() {
        String imgobj = Base64.encodeToString(getByetsFromFile(new File(video_path)), Base64.NO_WRAP);
        String obj = JsonEncrypt.uploadVedio(task_id, imgobj, app);
        OkGo.<LzyResponse>post("https://appapi.tasks.example/mallTask/appapi/task/uploadVideo" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(obj)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse result, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) result.data, app.getUserModel().secret);
                            JSONObject object = new JSONObject(obj);
                            video_id = object.getString("id");
                            // The local video file is kept until the submit succeeds, so a retry
                            // can upload it again.
                            intz();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(NewTaskActivity.this, "提交视频失败，请稍后重试", Toast.LENGTH_LONG).show();
                        Log.e("错误信息视频文件", call.request().method() + "\nurl：" + call.request().url() + e.toString());
                    }
                });
    }


    /**
     * Reads a file into one array sized from file.length(), cast to int. It loops because a single
     * read may return fewer bytes than asked. It stops at end of stream or on an IOException, and
     * any unfilled tail stays zero. An empty file gives a zero-length array without reading.
     */
    public static byte[] getByetsFromFile(File file) {
        FileInputStream is = null;
        long fileSize = file.length();
        byte[] fileData = new byte[(int) fileSize];
        // 当前读取的字节大小
        int len = 0;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        while (len != fileData.length) {
            try {
                int read = is.read(fileData, len, fileData.length - len);
                if (read == -1) {
                    break;
                }
                len += read;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileData;
    }

    /**
     * 初始化异常项多选按钮
     */
    private void initRadioBtnCouponList() {
        checkBoxExceptionList = new ArrayList<>();
        taskExtsFl.removeAllViews();
        for (int i = 0; i < exts.size(); i++) {
            TaskObjectDetailModel.Exts banner = exts.get(i);
            if (Utils.notBlank(banner.getLabels())) {
                String itemLable[] = banner.getLabels().split(",");
                for (int j = 0; j < itemLable.length; j++) {
                    if (Utils.notBlank(itemLable[j])) {
                        CheckBox radioButton = new CheckBox(this);
                        radioButton.setBackgroundResource(R.drawable.bg_exception_item_button);
                        radioButton.setTextAppearance(this, R.style.exceptionButtonTextStyle);
                        radioButton.setButtonDrawable(android.R.color.transparent);
                        radioButton.setPadding(25, 10, 25, 10);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = Utils.dip2px(this, 10);
                        radioButton.setLayoutParams(params);
                        radioButton.setTextSize(14);
                        radioButton.setText(itemLable[j]);
                        radioButton.setClickable(true);
                        // The label text is stored as a tag so the listener can record it.
                        // Checking adds it to exceptionChBChecked, and unchecking removes its
                        // first occurrence.
                        radioButton.setTag(R.id.tag_id, itemLable[j]);
                        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                String id = (String) buttonView.getTag(R.id.tag_id);
                                if (isChecked) {
                                    exceptionChBChecked.add(id);
                                } else {
                                    int indexOf = exceptionChBChecked.indexOf(id);
                                    if (indexOf != -1) {
                                        exceptionChBChecked.remove(indexOf);
                                    }
                                }
                                buttonView.setClickable(true);
                            }
                        });
                        taskExtsFl.addView(radioButton);
                    }
                }
            }

        }
    }

    /**
     * Labels currently checked, in the order they were ticked. intz joins them for the submit and
     * clearTaskExts empties the list.
     */
    private List<String> exceptionChBChecked = new ArrayList<>();//存储的多选值

    /**
     * Builds a new full-screen blurred popup on each call, listing the current exts through
     * TaskExtsAdapter. The reset button only closes it.
     */
    private void showScreeningWindow() {
        if (exts != null && exts.size() > 0) {
            View popupView = getLayoutInflater().inflate(R.layout.popupwindow_exts, null);
            popupWindow = new BackgroundBlurPopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, this, true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            popupWindow.setBlurRadius(10);
            popupWindow.setDownScaleFactor(1.2f);
            popupWindow.setDarkColor(Color.parseColor("#a0000000"));
            popupWindow.resetDarkPosition();
            popupWindow.darkFillScreen();
            ImageView txtResetBtn = (ImageView) popupView.findViewById(R.id.iv_reset_btn);
            ListView listview = (ListView) popupView.findViewById(R.id.pop_exts_list);
            TaskExtsAdapter adapter = new TaskExtsAdapter(this, R.layout.item_malls_dialog, exts);
            listview.setAdapter(adapter);
            txtResetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Anchored to the root layout at the top-left corner with no offset, so the
                // match-parent window covers the screen.
                popupWindow.showAtLocation(taskLlLayout, Gravity.START | Gravity.TOP, 0, 0);
            }
        }
    }


    /**
     * Local path of the recorded video; empty or null means there is none. Code 4 sets it, code 5
     * deletes the file and clears it, and a successful submit deletes the file.
     */
    private String video_path;

    /**
     * Exception standards passed to RemarkActivity. After an item is picked it is the same list
     * object as exts.
     */
    private List<TaskObjectDetailModel.Exts> extsRemark = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished recording hides the record button, shows the preview and starts playback,
        // which the prepared listener then pauses near the start.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            fl_activity_img.setVisibility(View.VISIBLE);
            iv_vedio_btn.setVisibility(View.GONE);
            video_path = bundle.getString("video_path");

            videoView.setVideoPath(video_path);
            videoView.start();
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            // The five-photo cap is checked again when the edited photo returns. The result is
            // stamped with the watermark icon and the current time, saved as a new file under
            // Resources.SDPATH, and added as a local image.
            if (images.size() < 5 && resultCode == RESULT_OK) {
                String imagePath = data.getStringExtra("imagePath");
                Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
                String imageFilePath = Resources.SDPATH + String.valueOf(System.currentTimeMillis()) + ".jpg";
                //当前日期时间，用作水印
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(new Date(System.currentTimeMillis()));
                Bitmap mWater = BitmapFactory.decodeResource(getResources(), R.drawable.icon_img_watermark);
                Bitmap b = FileUtils.createBitmap(originalBitmap, mWater, time);
                FileUtils.saveBitmap(b, imageFilePath);
                ImageItem takePhoto = new ImageItem();
                takePhoto.setImagePath(imageFilePath);
                takePhoto.setLocal(true);
                images.add(takePhoto);

                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            // The camera has written mCurrentPhotoPath. The photo goes to GraffitiActivity for
            // editing, and the edited path returns under request code 7.
            if (images.size() < 5 && resultCode == RESULT_OK) {
                Intent intent = new Intent(this, GraffitiActivity.class);
                intent.putExtra("image", mCurrentPhotoPath);
                startActivityForResult(intent, 7);
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            fl_activity_img.setVisibility(View.GONE);
            iv_vedio_btn.setVisibility(View.VISIBLE);
            // The playback screen returning RESULT_OK deletes the recording and clears video_path,
            // so submit treats the form as having no video.
            Utils.delSDFile(video_path);
            video_path = "";
        } else if (requestCode == 6) {
            if (data != null) {
                images = (List<ImageItem>) data.getSerializableExtra("images");
                adapter.setImages(images);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 9) {//备注
            remarkText.setText(data.getStringExtra("mRemark"));
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Returning true from the error listener marks the error as handled, so VideoView shows no
        // default error dialog and only a log line is written.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Log.d("video", "setOnErrorListener ");
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
