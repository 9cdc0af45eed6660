/*
 * Shows one task item so the user can record a result, photos, a video, tags, a remark and form
 * values, then saves the edited item through HomeTaskService. onCreate reads the item, a preset
 * result code and the cancelled flag from the launching Intent. initActivity then fills the
 * header, contact row, photo grid, video frame, tag checkboxes and form list from that item.
 * btnClick routes taps, and the camera, graffiti, video, viewer and remark screens answer through
 * onActivityResult by request code. Numeric form fields open a popup calculator whose keys share
 * entryView, formulaView, currentNumber, opt, formIndex and currentForm, and which writes accepted
 * values into the item's form list before offlineCommit validates, copies fields into itemInfo and
 * saves.
 */
package com.selsarex.ui;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import backgroundblurpopupwindow.BackgroundBlurPopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.TaskExtsAdapter;
import com.selsarex.adapter.TaskFormAdapter;
import com.selsarex.adapter.TaskObjectImgAdapter;
import com.selsarex.model.HomeTaskList;
import com.selsarex.model.Pickers;
import com.selsarex.model.TaskObjectDetailModel;
import com.selsarex.sql.HomeTaskService;
import com.selsarex.utils.CalculatorIn;
import com.selsarex.utils.FileUtils;
import com.selsarex.utils.ImageItem;
import com.selsarex.utils.PermissionsUtil;
import com.selsarex.utils.Resources;
import com.selsarex.utils.Utils;
import com.selsarex.view.AutoFitTextView;
import com.selsarex.view.FlowLayout;
import com.selsarex.view.MyListView;
import com.selsarex.view.Util;
import com.selsarex.view.fullScreen;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

//离线任务
public class OfflineTaskActivity extends BaseActivity {
    /**
     * Request code for the camera intent started by photo(). onActivityResult matches it next to
     * the literal codes used for the other screens: 4 recording, 5 video detail, 6 image viewer, 7
     * graffiti, 9 remark.
     */
    private static final int TAKE_PICTURE = 1;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.title_right_btn)
    ImageView title_right_btn;
    @BindView(R.id.title_rl_bg)
    RelativeLayout title_rl_bg;
    @BindView(R.id.txt_task_status)
    TextView item_task_status_text;
    @BindView(R.id.txt_task_type_name)
    TextView txt_task_type_name;
    @BindView(R.id.txt_task_objecj_name)
    TextView txt_task_objecj_name;
    @BindView(R.id.txt_task_item_name)
    TextView txt_task_item_name;
    @BindView(R.id.task_area_name_txt)
    TextView task_area_name_txt;
    @BindView(R.id.task_cancelled_time_txt)
    TextView task_cancelled_time_txt;
    @BindView(R.id.iv_vedio_btn)
    ImageView iv_vedio_btn;
    @BindView(R.id.img_activity_down)
    fullScreen videoView;
    @BindView(R.id.title_right_bt)
    RelativeLayout title_right_bt;
    /**
     * Remark shown on screen. It is filled from the item in initActivity and from the
     * RemarkActivity result (code 9). Its text is sent to RemarkActivity and read again at commit.
     */
    @BindView(R.id.edit_text_task)
    TextView RemarkeditText;
    /**
     * Calculator popup for the field being edited. showCalculatoWindow replaces it on every call.
     * The next-item key, the close key and opening a text-input field dismiss it.
     */
    PopupWindow popupWindowCalculator;
    @BindView(R.id.fl_activity_img)
    FrameLayout fl_activity_img;
    @BindView(R.id.item_task_txt_normal)
    TextView item_task_txt_normal;
    @BindView(R.id.item_task_txt_abnormal)
    TextView item_task_txt_abnormal;
    @BindView(R.id.task_ll_layout)
    LinearLayout taskLlLayout;
    @BindView(R.id.iv_is_cc_group)
    ImageView ivIsCcGroup;
    @BindView(R.id.tv_is_cc_group_value)
    TextView tvIsCcGroupValue;
    @BindView(R.id.rl_task_is_cc_group)
    RelativeLayout rlTaskIsCcGroup;
    /**
     * Both are rebound to the newest popup each time showCalculatoWindow runs, so the shared key
     * listener always works on the most recently opened calculator.
     */
    AutoFitTextView entryView, formulaView;
    /**
     * EditText of the form row that the calculator or soft keyboard is filling. The next-item key
     * moves it to the following row.
     */
    EditText formValueEditText;
    /**
     * Position of the edited field both in itemInfo.getForm_exts() and among listviewForm's
     * children. It is read from the tapped view's tag and incremented by the next-item key.
     */
    Integer formIndex;
    TextView formName_tv;
    protected String remark, video_path;
    /**
     * An empty value blocks commit. The normal button sets "1001" and the abnormal button sets
     * "1003"; the Intent can also preset it.
     */
    protected String objresult;// 结果
    /**
     * input_type of the field the calculator was opened for. When a value is accepted, "1001"
     * rounds it half-up to a whole number, and any other type goes through Utils.DecimalFormat2.
     */
    private String inputType;
    /**
     * Item received through the Intent and edited in place. Form values, images, result and
     * contact fields are written into it before HomeTaskService saves it.
     */
    protected HomeTaskList.TaskList.ListBean.ObjectList.IiemList itemInfo;
    @BindView(R.id.listview_form)
    MyListView listviewForm;
    private GridView noScrollgridview;
    /**
     * The grid position one past the last image (position == images.size()) is handled as the
     * add-photo tile in the item click listener.
     */
    private TaskObjectImgAdapter adapter;
    private String filepath, video_id;
    /**
     * Path chosen by createImageFile for the camera output. It is handed to GraffitiActivity when
     * the camera returns.
     */
    private String mCurrentPhotoPath;
    private Uri uri;
    TaskFormAdapter taskFormAdapter;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout contentLayout;
    private BackgroundBlurPopupWindow popupWindow;
    /**
     * btn4 serves as both the next-item key and the "=" key. Its current text decides which branch
     * the key listener runs.
     */
    Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10, btn11, btn12, btn13, btn14, btn15, btn16, btn17, btn18, btn19;
    LinearLayout btn20;
    private String opt = "", currentNumber = "";
    private double n1 = 0, n2 = 0;
    /**
     * downX is where the current touch began. lastXOffset is the x of the previous move event,
     * used to tell the drag direction.
     */
    private float lastXOffset = 0, downX = 0;
    /**
     * True when the latest move event was to the right of the one before.
     */
    private boolean isRight = false;
    /**
     * Images shown in the grid. Entries from image_urls are marked not local, and graffiti results
     * are marked local. Camera and graffiti additions only proceed while the list holds fewer than
     * 5 entries.
     */
    protected List<ImageItem> images = new ArrayList<ImageItem>();
    private List<ImageItem> needUploadImages = new ArrayList<ImageItem>();
    /**
     * When true, the add tile does nothing, the record button is hidden, and the back button
     * leaves without a confirm dialog.
     */
    private boolean is_cancelled = false;// 当前任务是否过期
    private List<CheckBox> checkBoxExceptionList;
    /**
     * Labels checked in the tag checkboxes, in check order. offlineCommit joins them with commas
     * into item_ext_names.
     */
    protected List<String> exceptionChBChecked = new ArrayList<>();
    private File scaledFile;
    protected SelsaRexApp app;
    /**
     * Tag groups of the item. Each group's labels string is split on commas into checkboxes.
     * extsRemark ends up as the same list reference after initActivity.
     */
    private List<TaskObjectDetailModel.Exts> exts;
    private List<TaskObjectDetailModel.Exts> extsRemark = new ArrayList<>();
    @BindView(R.id.task_exts_fl)
    FlowLayout taskExtsFl;
    /**
     * Form entry at formIndex. The calculator reads its name, value and JSON config.
     */
    private TaskObjectDetailModel.FormExts currentForm;
    /**
     * cc_rel_id and is_cc_group are saved into the item at commit. initActivity,
     * intHorizontalScrollView and the staff picker rewrite them, and they become empty strings
     * when the contact row is hidden.
     */
    protected String cc_rel_id = "";
    protected String is_cc_group = "";
    /**
     * Choices for the contact picker. The item's own contact comes first, followed by each
     * staff_list entry.
     */
    private ArrayList<Pickers> staffList = new ArrayList<>();

    /**
     * Binding must precede initActivity, which uses the bound views and the itemInfo read here.
     * Without a taskObjectDetail extra, itemInfo stays null and initActivity throws on its first
     * access.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        app = (SelsaRexApp) this.getApplication();
        ButterKnife.bind(this);
        title_name.setText(getString(R.string.t_backlog_task_state));
        title_right_btn.setImageResource(R.drawable.icon_commit_white);
        Intent intent = getIntent();
        itemInfo = (HomeTaskList.TaskList.ListBean.ObjectList.IiemList) intent.getSerializableExtra("taskObjectDetail");
        objresult = intent.getStringExtra("objresult");
        is_cancelled = intent.getBooleanExtra("is_cancelled", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
        initActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. The prepared listener in initActivity seeks to the
        // first frame and pauses only when a video gets prepared.
        videoView.start();
    }

    /**
     * Fills every view from itemInfo and installs the scroll, grid and video listeners. It expects
     * itemInfo to be non-null and its item type to be non-null.
     */
    public void initActivity() {
        // 判断是否超时
        if (Utils.notBlank(itemInfo.getOverdue_time())) {
            // Only a compare_date result of 1 keeps the normal color. Any other result turns the
            // title bar orange and replaces the title text.
            int isOverDueTime = Utils.compare_date(Utils.timeStamp2Date(itemInfo.getOverdue_time()), Utils.getCurrentDateTime());
            if (isOverDueTime == 1) {// 没有超时
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    windowsColor("1001");
                }
            } else {// 已经超时
                title_rl_bg.setBackgroundResource(R.color.orange);
                title_name.setText("已超时");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    windowsColor("1002");
                }
            }
        }
        // 对接人
        if (Utils.notBlank(itemInfo.getIs_unusual_cc()) && itemInfo.getIs_unusual_cc().equals("0") && Utils.notBlank(itemInfo.getCc_rel_id()) && Integer.parseInt(itemInfo.getCc_rel_id()) > 0) {
            rlTaskIsCcGroup.setVisibility(View.VISIBLE);
            tvIsCcGroupValue.setText(itemInfo.getCc_rel_name());
            cc_rel_id = itemInfo.getCc_rel_id();
            if (Utils.notBlank(itemInfo.getIs_cc_group()) && itemInfo.getIs_cc_group().equals("0")) {
                ivIsCcGroup.setVisibility(View.GONE);
                is_cc_group = "0";
            } else {
                ivIsCcGroup.setVisibility(View.VISIBLE);
                is_cc_group = "1";
            }
        } else {
            rlTaskIsCcGroup.setVisibility(View.GONE);
        }
        // 照相GRIDVIEW
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter receives the images list itself, so later additions only need
        // notifyDataSetChanged. A replacement list (viewer result) must be passed in with
        // setImages.
        adapter = new TaskObjectImgAdapter(this, images, is_cancelled);
        noScrollgridview.setAdapter(adapter);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout2);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview2);
        // 按任务类型设置按钮文字
        if (itemInfo.getItem_type().equals("1001")) {
            item_task_txt_normal.setText("执行");
            item_task_txt_abnormal.setText("无法执行");
        } else {
            item_task_txt_normal.setText("正常");
            item_task_txt_abnormal.setText("异常");
        }
        fl_activity_img.setVisibility(View.GONE);
        // A result passed in through the Intent restyles the status badge and the contact row
        // before the user taps anything.
        if (Utils.notBlank(objresult)) {
            intHorizontalScrollView(objresult);
        }
        // 标签
        exts = itemInfo.getExts();
        // extsRemark and exts now point to the same list, so RemarkActivity receives the same tag
        // groups the checkboxes are built from.
        extsRemark = exts;
        if (Utils.notBlank(objresult)) {
            // Tag checkboxes are only built for the "1003" result and only when at least one tag
            // group exists.
            if (exts != null && exts.size() > 0 && objresult.equals("1003")) {
                taskExtsFl.setVisibility(View.VISIBLE);
                initRadioBtnCouponList(); // 初始化标签
            } else {
                taskExtsFl.setVisibility(View.GONE);
            }
            intHorizontalScrollView(objresult);
        } else {
            taskExtsFl.setVisibility(View.GONE);
        }
        RemarkeditText.setText(itemInfo.getRemark());
        if (is_cancelled) {// 当前任务过期时不显示录制按钮
            iv_vedio_btn.setVisibility(View.GONE);
        }
        // A stored video shows its frame and hides the record button even for tasks that are not
        // cancelled. video_path keeps the URL so that commit saves it again.
        if (Utils.notBlank(itemInfo.getVideo_url())) {
            fl_activity_img.setVisibility(View.VISIBLE);
            iv_vedio_btn.setVisibility(View.GONE);
            video_path = itemInfo.getVideo_url();
            Uri uri = Uri.parse(itemInfo.getVideo_url());
            videoView.setVideoURI(uri);
            videoView.start();
        }
        // 图片
        if (Utils.notBlank(itemInfo.getImage_urls()) && Utils.notBlank(itemInfo.getImage_urls())) {
            // Each comma-separated piece serves as both path and id. For example, "a.jpg,b.jpg"
            // yields two non-local items with those values.
            String[] ids = itemInfo.getImage_urls().split(",");
            if (ids != null && ids.length > 0) {
                for (int i = 0; i < ids.length; i++) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(ids[i]);
                    takePhoto.setLocal(false);
                    takePhoto.setImageId(ids[i]);
                    images.add(takePhoto);
                }
                noScrollgridview.setAdapter(adapter);
            }
        }
        if (Utils.notBlank(itemInfo.getParent_area())) {
            task_area_name_txt.setText(itemInfo.getParent_area() + "   " + itemInfo.getArea_name());
        } else {
            task_area_name_txt.setText("   " + itemInfo.getArea_name());
        }
        if (Utils.notBlank(itemInfo.getCancelled_time())) {
            task_cancelled_time_txt.setText(Utils.timeStamp3(itemInfo.getCancelled_time()));
        }
        txt_task_type_name.setText(itemInfo.getType_name());
        txt_task_objecj_name.setText(itemInfo.getObject_name());
        txt_task_item_name.setText(itemInfo.getItem_name());
        /**
         * 获取屏幕的宽度，设置为水平滚动布局的宽度
         */
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        contentLayout.setLayoutParams(params);
        // Returning false at every step lets HorizontalScrollView keep its own scrolling. The
        // listener only records positions and adds a snap after the finger lifts.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (event.getX() > lastXOffset) {
                            isRight = true;
                        } else {
                            isRight = false;
                        }
                        lastXOffset = event.getX();
                        break;

                    case MotionEvent.ACTION_UP:
                        float distance = Math.abs(event.getX() - downX);
                        // An up event at the down position is treated as a tap and left to the
                        // children.
                        if (distance == 0) {// 点击事件
                            return false;
                        } else if (distance > 0 && distance < dpToPx(70)) {// 滑动事件
                            // Posting runs fullScroll after the scroll view has handled this up
                            // event itself, because the listener returned false.
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isRight) {
                                        horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                                    } else {
                                        horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                                    }
                                }
                            });

                        } else {// 滑动事件
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isRight) {
                                        horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                                    } else {
                                        horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                                    }

                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // 添加图片视频
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Adding a photo needs camera and both storage permissions. On cancelled tasks the
                // add tile is ignored.
                if (arg2 == images.size()) {
                    if (!is_cancelled) { // 当前任务不在有效期，则无法修改任务
                        PermissionsUtil.checkPermissions(OfflineTaskActivity.this, new PermissionsUtil.PermissionsRequestListener() {
                            @Override
                            public void accept(Boolean hasPermission) {
                                if (hasPermission) {
                                    photo();
                                } else {
                                    Toast.makeText(OfflineTaskActivity.this, "缺少权限无法拍照", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                } else {
                    // The path comes from the grid cell's tag. The viewer receives the whole list
                    // and returns the edited list under request code 6.
                    String filePath = (String) arg1.getTag();
                    if (Utils.notBlank(filePath)) {
                        Intent intent = new Intent(OfflineTaskActivity.this, ViwePageActivity.class);
                        intent.putExtra("images", (Serializable) images);
                        intent.putExtra("position", arg2);
                        intent.putExtra("deleteFlag", "1");
                        intent.putExtra("is_cancelled", is_cancelled);
                        startActivityForResult(intent, 6);
                    } else {
                        Toast.makeText(OfflineTaskActivity.this, "图片无效", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });
        // 视频准备好后停在第一帧
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seeking to 1 ms and pausing leaves the first frame visible as a thumbnail
                // instead of playing the clip.
                videoView.seekTo(1);
                videoView.pause();
            }
        });
        if (itemInfo.getForm_exts() != null && itemInfo.getForm_exts().size() > 0) {
            // The adapter receives the item's own form list. The calculator and the text watcher
            // write values into that same list by formIndex.
            TaskFormAdapter formAdapter = new TaskFormAdapter(this, R.layout.activity_about,
                    itemInfo.getForm_exts());
            listviewForm.setAdapter(formAdapter);
        }
        // This reassignment happens regardless of the branches above, so cc_rel_id holds the
        // item's id after initActivity even when the contact row is hidden.
        cc_rel_id = itemInfo.getCc_rel_id();
        // The item's own contact is always first. Picking it later sets is_cc_group to "1", and
        // picking anyone else sets "0".
        staffList.add(new Pickers(cc_rel_id, itemInfo.getCc_rel_name()));
        if (itemInfo.getStaff_list() != null && itemInfo.getStaff_list().size() > 0) {
            for (int i = 0; i < itemInfo.getStaff_list().size(); i++) {
                Pickers picker = new Pickers();
                picker.setName(itemInfo.getStaff_list().get(i).getStaff_name());
                picker.setId(itemInfo.getStaff_list().get(i).getStaff_id());
                staffList.add(picker);
            }

        }
    }

    /**
     * Builds one checkbox per non-blank label across all tag groups. The label text is the view,
     * the tag and the value collected. With duplicate labels, unchecking one box removes the first
     * matching entry from exceptionChBChecked.
     */
    private void initRadioBtnCouponList() {
        checkBoxExceptionList = new ArrayList<>();
        // Clearing first keeps repeated taps on the abnormal button from stacking duplicate
        // checkboxes.
        taskExtsFl.removeAllViews();
        for (int i = 0; i < exts.size(); i++) {
            TaskObjectDetailModel.Exts banner = exts.get(i);
            if (Utils.notBlank(banner.getLabels())) {
                String[] labels = banner.getLabels().split(",");
                for (int j = 0; j < labels.length; j++) {
                    if (Utils.notBlank(labels[j])) {
                        CheckBox radioButton = new CheckBox(this);
                        radioButton.setBackgroundResource(R.drawable.bg_exception_item_button);
                        radioButton.setTextAppearance(this, R.style.exceptionButtonTextStyle);
                        radioButton.setButtonDrawable(android.R.color.transparent);
                        radioButton.setPadding(25, 10, 25, 10);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = Utils.dip2px(this, 10f);
                        radioButton.setLayoutParams(params);
                        radioButton.setTextSize(14);
                        radioButton.setText(labels[j]);
                        radioButton.setClickable(true);
                        radioButton.setTag(R.id.tag_id, labels[j]);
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
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, density 2.75 and
     * 70 dp give 192.5 + 0.5 = 193.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5);
    }

    /**
     * Does nothing when no camera app resolves the intent or when the target file cannot be
     * prepared. The camera writes the photo to mCurrentPhotoPath.
     */
    public void photo() {
        // 用于保存调用相机拍照后所生成的文件
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri photoURI = FileProvider.getUriForFile(this, "com.selsarex", photoFile);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                startActivityForResult(takePictureIntent, TAKE_PICTURE);
            }
        }
    }

    /**
     * Only chooses a path and creates the directory; the camera app writes the file itself. The
     * name has second precision, so two shots in the same second get the same path. mkdir creates
     * only the last directory level.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        String storageDir = Resources.IMAGEBASEPATH;
        File dir = new File(storageDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File image = new File(storageDir + "/" + imageFileName + ".jpg");
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Routes taps by view id. The views reach this method through their click setup, which is not
     * made in this class.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                // Cancelled tasks leave at once. Other tasks ask for confirmation first, because
                // leaving discards unsaved edits.
                if (is_cancelled) {
                    finish();
                } else {
                    errorMsgs("退出页面将不会保留当前操作");
                }
                break;
            case R.id.ex_img://异常标签
                if (exts == null || exts.size() <= 0) {
                    Toast.makeText(this, "没有异常标签", Toast.LENGTH_LONG).show();
                } else {
                    showScreeningWindow();
                }
                break;
            case R.id.rl_task_is_cc_group:
                // The picker only opens while the arrow icon is visible, meaning is_cc_group was
                // not "0" when the row was filled.
                if (ivIsCcGroup.getVisibility() == View.VISIBLE) {
                    if (staffList != null && staffList.size() > 0) {
                        Util.alertBottomWheelOption(this, staffList, new Util.OnWheelViewClick() {
                            @Override
                            public void onClick(View view, int postion) {
                                // Choosing the item's own contact restores group mode "1", and
                                // choosing a staff member switches to "0".
                                if (staffList.get(postion).getId().equals(cc_rel_id)) {
                                    is_cc_group = "1";
                                } else {
                                    is_cc_group = "0";
                                }
                                tvIsCcGroupValue.setText(staffList.get(postion).getName());
                                cc_rel_id = staffList.get(postion).getId();
                            }
                        });
                    } else {
                        Toast.makeText(this, "暂无对接人选择", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Video detail screen. Returning RESULT_OK under code 5 clears video_path and shows
            // the record button again.
            case R.id.fl_activity_img://视频详情
                Intent intent = new Intent(OfflineTaskActivity.this, VideoPlaybackActivity.class);
                intent.putExtra("video", video_path);
                intent.putExtra("is_cancelled", is_cancelled);
                startActivityForResult(intent, 5);
                break;
            case R.id.iv_vedio_btn://视频录制
                // The recording screen returns the file path under code 4.
                PermissionsUtil.checkPermissions(OfflineTaskActivity.this, new PermissionsUtil.PermissionsRequestListener() {
                    @Override
                    public void accept(Boolean hasPermission) {
                        if (hasPermission) {
                            Intent intent = new Intent(OfflineTaskActivity.this, VideoRecordingActivity.class);
                            startActivityForResult(intent, 4);
                        } else {
                            Toast.makeText(OfflineTaskActivity.this, "缺少权限无法录制", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.rl_remark:
                // RemarkActivity receives the tag groups and the current remark, and returns the
                // new text under code 9.
                Intent intentRemark = new Intent(this, RemarkActivity.class);
                intentRemark.putExtra("extsRemark", (Serializable) extsRemark);
                intentRemark.putExtra("remark", RemarkeditText.getText().toString());
                startActivityForResult(intentRemark, 9);
                break;
            case R.id.item_task_txt_normal:
                // The normal result hides the tag area. intHorizontalScrollView also clears the
                // contact fields unless the item qualifies for a contact.
                objresult = "1001";
                intHorizontalScrollView("1001");
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                taskExtsFl.setVisibility(View.GONE);
                break;
            case R.id.item_task_txt_abnormal:
                objresult = "1003";
                intHorizontalScrollView("1003");
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                if (exts != null && exts.size() > 0) {
                    taskExtsFl.setVisibility(View.VISIBLE);
                    // The abnormal result rebuilds the tag checkboxes each time it is tapped.
                    initRadioBtnCouponList(); // 初始化标签
                } else {
                    taskExtsFl.setVisibility(View.GONE);
                }
                break;
            case R.id.edit_text_form_value:
                // The row index is stored as the view tag. currentForm and formValueEditText must
                // be set before formPosition, because it and the calculator read them.
                formIndex = (Integer) v.getTag();
                currentForm = itemInfo.getForm_exts().get(formIndex);
                formValueEditText = (EditText) v;
                formPosition(formValueEditText);
                break;
            case R.id.title_right_bt://提交
                if (Utils.notBlank(objresult)) {
                    offlineCommit();
                } else {
                    Toast.makeText(this, "检查结果不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    //进行离线任务提交
    private void offlineCommit() {
        List<ImageItem> imageList = getNeedUploadImages();
        if (objresult.equals("1003")) {// 异常
            if ((imageList == null || (imageList != null && imageList.size() <= 0)) && !Utils.notBlank(video_path)
                    && (images == null || (images != null && images.size() <= 0))) {// 判断是否图片视频为空
                Toast.makeText(this, "异常时，图片或视频不能为空", Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (objresult.equals("1001")) {
            if (itemInfo.getForm_exts() != null && itemInfo.getForm_exts().size() > 0) {
                for (int i = 0; i < itemInfo.getForm_exts().size(); i++) {// 判断是否填写表单
                    String input_type = "", min_size = "";
                    try {
                        // A config that fails to parse leaves input_type and min_size empty, which
                        // skips the length check for that field.
                        JSONObject jsonobj = new JSONObject(itemInfo.getForm_exts().get(i).getConfig());
                        input_type = jsonobj.optString("input_type", "");
                        min_size = jsonobj.optString("min_size", "");
                    } catch (Exception e) {
                    }
                    if (Utils.notBlank(itemInfo.getForm_exts().get(i).getIs_required()) && itemInfo.getForm_exts().get(i).getIs_required().equals("1")) {// 必填
                        if (!Utils.notBlank(itemInfo.getForm_exts().get(i).getValue())) {
                            Toast.makeText(this, "请填写" + itemInfo.getForm_exts().get(i).getName() + "项内容", Toast.LENGTH_LONG).show();
                            return;
                        } else if (Utils.notBlank(input_type) && (input_type.equals("1001") || input_type.equals("1002") || input_type.equals("1003"))) {//输入框判断长度
                            // A non-numeric min_size makes Integer.parseInt throw here. For
                            // example, min_size "5" with value "abc" shows the too-short toast and
                            // stops the commit.
                            if (Utils.notBlank(min_size) && Integer.parseInt(min_size) > 0 && itemInfo.getForm_exts().get(i).getValue().length() < Integer.parseInt(min_size)) {//判断表单长度
                                Toast.makeText(this, "您填写的" + itemInfo.getForm_exts().get(i).getName() + "项内容长度不够", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                }

            }
        }
        // Paths are joined with commas and no trailing comma. For example, a.jpg and b.jpg become
        // "a.jpg,b.jpg".
        StringBuffer imgBuffer = new StringBuffer();
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                if (i != (imageList.size() - 1)) {
                    imgBuffer.append(imageList.get(i).getImagePath()).append(",");
                } else {
                    imgBuffer.append(imageList.get(i).getImagePath());
                }
            }
        }
        StringBuilder checkEx = new StringBuilder();
        // Labels ["A","B"] join to "A,B". A comma goes before every element except the first.
        for (int i = 0; i < exceptionChBChecked.size(); i++) {
            if (i != 0 && i != exceptionChBChecked.size()) {
                checkEx.append(",");
            }
            checkEx.append(exceptionChBChecked.get(i));
        }
        remark = RemarkeditText.getText().toString();
        itemInfo.setImages(imgBuffer.toString());
        itemInfo.setRemark(remark);
        itemInfo.setResult(objresult);
        itemInfo.setVideo_url(video_path);
        itemInfo.setItem_ext_names(checkEx.toString());
        String timeStr2 = Utils.imeStamp3(Utils.getCurrentDateTime());
        // Stores Utils.imeStamp3's text with its last three characters removed.
        itemInfo.setFinish_time(timeStr2.substring(0, timeStr2.length() - 3));
        itemInfo.setForm_exts(itemInfo.getForm_exts());
        itemInfo.setIs_cc_group(is_cc_group);
        itemInfo.setCc_rel_id(cc_rel_id);
        // The record is stored under the current user's mall_id. The screen then closes without
        // setting an activity result.
        HomeTaskService.saveTaskObjectItemRecordBean(itemInfo, app.getUserModel().mall_id);
        finish();
    }

    /**
     * Returns a new list holding the same ImageItem objects, or null when images is empty. Callers
     * check for null before reading the size.
     */
    private List<ImageItem> getNeedUploadImages() {
        List<ImageItem> tempList = null;
        if (images != null && images.size() > 0) {
            tempList = new ArrayList<ImageItem>();
            for (int i = 0; i < images.size(); i++) {
                tempList.add(images.get(i));
            }
        }
        return tempList;
    }

    /**
     * Confirming closes the screen and cancelling keeps it. setCancelable(false) stops a back
     * press or outside touch from dismissing the dialog.
     */
    private void errorMsgs(String error) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage(error)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                }).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Restyles the status badge for the given result code and recomputes the contact row. "1001"
     * keeps the row only under initActivity's conditions and does not refresh its text. Any other
     * code ignores is_unusual_cc, shows the row whenever cc_rel_id is positive, and resets the
     * name, id and group flag from the item, which drops a previous picker choice.
     */
    private void intHorizontalScrollView(String result) {
        if (result.equals("1001")) {
            item_task_status_text.setText(getString(R.string.txt_normal));
            item_task_status_text.setBackgroundResource(R.drawable.circle_blue15);
            if (Utils.notBlank(itemInfo.getIs_unusual_cc()) && itemInfo.getIs_unusual_cc().equals("0") && Utils.notBlank(itemInfo.getCc_rel_id()) && Integer.parseInt(itemInfo.getCc_rel_id()) > 0) {
                rlTaskIsCcGroup.setVisibility(View.VISIBLE);
            } else {
                rlTaskIsCcGroup.setVisibility(View.GONE);
                is_cc_group = "";
                cc_rel_id = "";
            }
        } else {
            item_task_status_text.setText(getString(R.string.txt_abnormal));
            item_task_status_text.setBackgroundResource(R.drawable.circle_orange15);
            if (Utils.notBlank(itemInfo.getCc_rel_id()) && Integer.parseInt(itemInfo.getCc_rel_id()) > 0) {
                rlTaskIsCcGroup.setVisibility(View.VISIBLE);
                tvIsCcGroupValue.setText(itemInfo.getCc_rel_name());
                cc_rel_id = itemInfo.getCc_rel_id();
                if (Utils.notBlank(itemInfo.getIs_cc_group()) && itemInfo.getIs_cc_group().equals("0")) {
                    ivIsCcGroup.setVisibility(View.GONE);
                    is_cc_group = "0";
                } else {
                    ivIsCcGroup.setVisibility(View.VISIBLE);
                    is_cc_group = "1";
                }
            } else {
                rlTaskIsCcGroup.setVisibility(View.GONE);
                cc_rel_id = "";
                is_cc_group = "";
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recording finished. The returned path replaces any earlier one and the video frame takes
        // the record button's place.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            fl_activity_img.setVisibility(View.VISIBLE);
            iv_vedio_btn.setVisibility(View.GONE);
            video_path = bundle.getString("video_path");
            videoView.setVideoPath(video_path);
            videoView.start();
        } else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {// 拍照完成进入涂鸦页面
            // The graffiti screen opens only while fewer than 5 images are held, so a sixth photo
            // is dropped after the camera returns.
            if (images.size() < 5) {
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, GraffitiActivity.class);
                    intent.putExtra("image", mCurrentPhotoPath);
                    startActivityForResult(intent, 7);
                }
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            fl_activity_img.setVisibility(View.GONE);
            iv_vedio_btn.setVisibility(View.VISIBLE);
            video_path = "";
        } else if (requestCode == 7) {// 涂鸦页面
            if (images.size() < 5) {
                if (resultCode == RESULT_OK) {
                    String imagePath = data.getStringExtra("imagePath");
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    String imageFilePath = Resources.SDPATH + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String time = sdf.format(new Date(System.currentTimeMillis()));
                    Bitmap mWater = BitmapFactory.decodeResource(getResources(), R.drawable.icon_img_watermark);
                    Bitmap img = FileUtils.createBitmap(bitmap, mWater, time);
                    FileUtils.saveBitmap(img, imageFilePath);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(imageFilePath);
                    Utils.delSDFile(imagePath);
                    takePhoto.setLocal(true);
                    images.add(takePhoto);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 6) {
            if (data != null) {
                // The viewer returns the whole edited list, which replaces the field. setImages is
                // needed because the adapter still holds the old list reference.
                images = (List<ImageItem>) data.getSerializableExtra("images");
                adapter.setImages(images);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 9) {
            // Runs for any result code and reads data without a null check, so RemarkActivity has
            // to return an Intent every time.
            RemarkeditText.setText(data.getStringExtra("mRemark"));
        }
    }

    // 异常标签弹窗
    private void showScreeningWindow() {
        if (exts != null && exts.size() > 0) {
            View view = getLayoutInflater().inflate(R.layout.popupwindow_exts, null);
            popupWindow = new BackgroundBlurPopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT, this, true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            popupWindow.setBlurRadius(10);
            popupWindow.setDownScaleFactor(1.2f);
            popupWindow.setDarkColor(Color.parseColor("#a0000000"));
            popupWindow.resetDarkPosition();
            popupWindow.darkFillScreen();
            ImageView txtResetBtn = (ImageView) view.findViewById(R.id.iv_reset_btn);
            ListView listview = (ListView) view.findViewById(R.id.pop_exts_list);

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
                popupWindow.showAtLocation(taskLlLayout, Gravity.TOP | Gravity.START, 0, 0);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Returning true marks a playback error as handled for MediaPlayer. The error is logged
        // instead of going further.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("video", "setOnErrorListener ");
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 表单具体问题
    private void formPosition(View v) {
        String input_type = "", max_size = "";
        try {
            JSONObject jsonobj = new JSONObject(currentForm.getConfig());
            input_type = jsonobj.optString("input_type", "");
            jsonobj.optString("min_size", "");
            max_size = jsonobj.optString("max_size", "");
        } catch (Exception e) {
        }
        if (Utils.notBlank(input_type) && input_type.equals("1001") || input_type.equals("1002")) {
            formValueEditText.setFocusable(false);
            formValueEditText.setFocusableInTouchMode(false);
            // Kept for the calculator's accept step, which rounds type "1001" to a whole number.
            inputType = input_type;
            disableShowSoftInput(v);
            showCalculatoWindow(v);
        }
        if (Utils.notBlank(input_type) && input_type.equals("1003")) {// 输入
            // When next-item moves from a calculator field to a text field, the calculator would
            // otherwise stay open over the keyboard.
            if (popupWindowCalculator != null) {
                popupWindowCalculator.dismiss();
            }
            formValueEditText.requestFocus();
            formValueEditText.setFocusable(true);
            formValueEditText.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            formValueEditText.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
            formValueEditText.setSingleLine(false);
            formValueEditText.setHorizontallyScrolling(false);
            formValueEditText.setSelection(formValueEditText.getText().length());  //将光标移至文字末尾
            // max_size caps typed characters with a length filter. A non-numeric max_size makes
            // parseInt throw.
            if (Utils.notBlank(max_size) && Integer.parseInt(max_size) > 0) {//输入字符限制
                formValueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(max_size))});
            }
            // A new watcher is added every time the field is opened. It reads formIndex when the
            // text changes, not when it was added.
            formValueEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    itemInfo.getForm_exts().get(formIndex).setValue(formValueEditText.getText().toString());
                }
            });
        }
    }

    /**
     * entryView (R.id.textView1) is the entry/result line, and formulaView (R.id.editText1) is the
     * formula line, hidden until an operator is typed.
     */
    private void showCalculatoWindow(View v) {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_window_calculator, null);
        popupWindowCalculator = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        entryView = (AutoFitTextView) popView.findViewById(R.id.textView1);
        formulaView = (AutoFitTextView) popView.findViewById(R.id.editText1);
        formulaView.setVisibility(View.GONE);
        formName_tv = (TextView) popView.findViewById(R.id.form_name_tv);
        formName_tv.setText(currentForm.getName());
        // Pre-fills the entry line with the field's stored value, so the next-item or close key
        // keeps the value when nothing is typed.
        if (Utils.notBlank(currentForm.getValue())) {
            entryView.setText(currentForm.getValue());
        } else {
            entryView.setText("");
        }
        ImageView dismiss_iv = (ImageView) popView.findViewById(R.id.dismiss_iv);
        btn1 = (Button) popView.findViewById(R.id.button1);
        btn2 = (Button) popView.findViewById(R.id.button2);
        btn3 = (Button) popView.findViewById(R.id.button3);
        btn4 = (Button) popView.findViewById(R.id.button4);
        btn5 = (Button) popView.findViewById(R.id.button5);
        btn6 = (Button) popView.findViewById(R.id.button6);
        btn7 = (Button) popView.findViewById(R.id.button7);
        btn8 = (Button) popView.findViewById(R.id.button8);
        btn9 = (Button) popView.findViewById(R.id.button9);
        btn10 = (Button) popView.findViewById(R.id.button10);
        btn11 = (Button) popView.findViewById(R.id.button11);
        btn12 = (Button) popView.findViewById(R.id.button12);
        btn13 = (Button) popView.findViewById(R.id.button13);
        btn14 = (Button) popView.findViewById(R.id.button14);
        btn15 = (Button) popView.findViewById(R.id.button15);
        btn16 = (Button) popView.findViewById(R.id.button16);
        btn17 = (Button) popView.findViewById(R.id.buttonbutton17);
        btn19 = (Button) popView.findViewById(R.id.button19);
        btn20 = (LinearLayout) popView.findViewById(R.id.button20);
        // Starts as the next-item key. operator() relabels it "=" once a formula exists.
        btn4.setText("下一项");
        btn1.setOnClickListener(lisenter);
        btn2.setOnClickListener(lisenter);
        btn3.setOnClickListener(lisenter);
        btn4.setOnClickListener(lisenter);
        btn5.setOnClickListener(lisenter);
        btn6.setOnClickListener(lisenter);
        btn7.setOnClickListener(lisenter);
        btn8.setOnClickListener(lisenter);
        btn9.setOnClickListener(lisenter);
        btn10.setOnClickListener(lisenter);
        btn11.setOnClickListener(lisenter);
        btn12.setOnClickListener(lisenter);
        btn13.setOnClickListener(lisenter);
        btn14.setOnClickListener(lisenter);
        btn15.setOnClickListener(lisenter);
        btn16.setOnClickListener(lisenter);
        btn17.setOnClickListener(lisenter);
        btn19.setOnClickListener(lisenter);
        btn20.setOnClickListener(lisenter);
        dismiss_iv.setOnClickListener(lisenter);
        popupWindowCalculator.setBackgroundDrawable(new BitmapDrawable());
        popupWindowCalculator.setFocusable(true);
        // Shown at the top-left of the window holding taskLlLayout. Being focusable, it takes key
        // and touch focus from the form.
        popupWindowCalculator.showAtLocation(taskLlLayout, Gravity.TOP | Gravity.START, 0, 0);
    }

    /**
     * Shared by every calculator key. The whole body sits in a try block, so parse failures are
     * printed and ignored. An example is new BigDecimal("-") when only a minus sign was typed.
     */
    private View.OnClickListener lisenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String edText = entryView.getText().toString();
            try {
                switch (v.getId()) {
                    // Digit keys: button1 and button3 give 1 and 2, button5 to button11 give 3 to
                    // 9, and button12 gives 0. button2, button14, button15 and button16 are +, ÷,
                    // × and -.
                    case R.id.button1:
                        intiCalculatorObj("1");
                        break;
                    case R.id.button2:
                        operator("+");
                        break;
                    case R.id.button3:
                        intiCalculatorObj("2");
                        break;
                    case R.id.button4:
                        // The key is ignored while the current number ends in "." or the formula
                        // ends in an operator, so "5." and "5+" are never accepted or evaluated.
                        if (Utils.notBlank(currentNumber) && currentNumber.substring(currentNumber.length() - 1).equals(".")) {
                            return;
                        }
                        // 算式以运算符结尾时不处理
                        String formulaText = formulaView.getText().toString();
                        if (Utils.notBlank(formulaText) && containsOperator(formulaText.substring(formulaText.length() - 1))) {
                            return;
                        }
                        currentNumber = "";
                        opt = "";
                        // The label decides the action. The next-item label stores the entry and
                        // moves on, and "=" evaluates the formula.
                        if (btn4.getText().equals("下一项")) {
                            if (Utils.notBlank(edText)) {
                                if (!entryView.getText().toString().substring(entryView.getText().toString().length() - 1).equals(".")) {
                                    // The full BigDecimal is kept for storing. Only the range
                                    // check uses the truncated num1.
                                    BigDecimal num = new BigDecimal((String) entryView.getText());
                                    double num1 = (num.setScale(2, BigDecimal.ROUND_DOWN)).doubleValue();
                                    // The range check uses the value truncated to two decimals, so
                                    // 999999999.009 gives 999999999.00 and passes. A refused value
                                    // is not written to the row.
                                    if ((num1 > 999999999 || num1 < -999999999)) {
                                        Toast.makeText(OfflineTaskActivity.this, "字段数值超出范围", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Type "1001" rounds half-up: 12.5 is stored as "13" and 12.49
                                    // as "12".
                                    if (inputType.equals("1001")) {
                                        formValueEditText.setText(num.setScale(0, BigDecimal.ROUND_HALF_UP) + "");
                                        itemInfo.getForm_exts().get(formIndex).setValue(num.setScale(0, BigDecimal.ROUND_HALF_UP) + "");
                                    } else {
                                        formValueEditText.setText(Utils.DecimalFormat2(num) + "");
                                        itemInfo.getForm_exts().get(formIndex).setValue(Utils.DecimalFormat2(num) + "");
                                    }
                                    // Moves to the next row and reopens the editor for it.
                                    // getChildAt counts the rows currently attached to the list
                                    // view, so this relies on row formIndex being attached at that
                                    // child position. A null child throws and the outer catch
                                    // ignores it.
                                    if (formIndex < itemInfo.getForm_exts().size() - 1) {
                                        formIndex++;
                                        currentForm = itemInfo.getForm_exts().get(formIndex);
                                        View touchedView = listviewForm.getChildAt((formIndex));
                                        formValueEditText = (EditText) touchedView.findViewById(R.id.edit_text_form_value);
                                        // The old popup is dismissed before formPosition opens a
                                        // fresh one or the keyboard for the next row.
                                        popupWindowCalculator.dismiss();
                                        formulaView.setVisibility(View.GONE);
                                        entryView.setText("");
                                        formulaView.setText("");
                                        formPosition(formValueEditText);
                                    } else {
                                        // After the last field, focus goes to the remark, and
                                        // toggleSoftInput flips the keyboard's shown state.
                                        popupWindowCalculator.dismiss();
                                        RemarkeditText.setEnabled(true);
                                        RemarkeditText.requestFocus();
                                        RemarkeditText.setFocusableInTouchMode(true);
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                    }
                                }
                            } else {
                                // An empty entry advances without writing a value, so the field
                                // keeps whatever it held.
                                if (formIndex < itemInfo.getForm_exts().size() - 1) {
                                    formIndex++;
                                    currentForm = itemInfo.getForm_exts().get(formIndex);
                                    View touchedView = listviewForm.getChildAt((formIndex));
                                    formValueEditText = (EditText) touchedView.findViewById(R.id.edit_text_form_value);
                                    popupWindowCalculator.dismiss();
                                    formulaView.setVisibility(View.GONE);
                                    entryView.setText("");
                                    formulaView.setText("");
                                    formPosition(formValueEditText);
                                } else {
                                    popupWindowCalculator.dismiss();
                                    RemarkeditText.setEnabled(true);
                                    RemarkeditText.requestFocus();
                                    RemarkeditText.setFocusableInTouchMode(true);
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            }

                        } else {
                            String vv = CalculatorIn.calcBracket(formulaView.getText().toString()) + "";
                            // Division by zero shows up in the result text as Infinity and is
                            // refused with a toast.
                            if (vv.contains("Infinity") || vv.contains("-Infinity")) {
                                Toast.makeText(OfflineTaskActivity.this, "被除数不能为“0”或“-0”", Toast.LENGTH_SHORT).show();
                            } else {
                                entryView.setText("" + CalculatorIn.calcBracket(formulaView.getText().toString()));
                                BigDecimal num = new BigDecimal((String) entryView.getText());
                                // A result printed in exponent form, such as "1.0E10", is only
                                // reformatted for display and not stored. Other results are stored
                                // and displayed through DecimalFormat2.
                                if (entryView.getText().toString().contains("E")) {
                                    entryView.setText(Utils.DecimalFormat2(num) + "");
                                } else {
                                    itemInfo.getForm_exts().get(formIndex).setValue(Utils.DecimalFormat2(num) + "");
                                    entryView.setText(Utils.DecimalFormat2(num) + "");
                                }
                                // After evaluating, the key returns to next-item, so the following
                                // press stores the shown result.
                                if (formIndex < itemInfo.getForm_exts().size()) {
                                    btn4.setText("下一项");
                                }
                            }
                        }
                        break;
                    case R.id.button5:
                        intiCalculatorObj("3");
                        break;
                    case R.id.button6:
                        intiCalculatorObj("4");
                        break;
                    case R.id.button7:
                        intiCalculatorObj("5");
                        break;
                    case R.id.button8:
                        intiCalculatorObj("6");
                        break;
                    case R.id.button9:
                        intiCalculatorObj("7");
                        break;
                    case R.id.button10:
                        intiCalculatorObj("8");
                        break;
                    case R.id.button11:
                        intiCalculatorObj("9");
                        break;
                    case R.id.button12:
                        intiCalculatorObj("0");
                        break;
                    case R.id.button13:
                        // Adds a decimal point. It is ignored when the entry is only "-" or
                        // already has a point, and "0" becomes "0.". While a formula is shown,
                        // e.g. "5+3" with currentNumber "3", the point goes onto the formula,
                        // giving "5+3.".
                        String str = entryView.getText().toString();
                        if (str.equals("-")) {
                            break;
                        }
                        if (str.indexOf(".") == -1) {
                            if (str.equals("0")) {
                                entryView.setText("0.");
                                currentNumber = currentNumber + ".";
                            } else if (!str.equals("")) {
                                entryView.setText(str + ".");
                                currentNumber = currentNumber + ".";
                            }
                            if (formulaView.getVisibility() == View.VISIBLE) {
                                if (Utils.notBlank(currentNumber) && !currentNumber.contains(".")) {
                                    formulaView.setText(formulaView.getText() + ".");
                                    currentNumber = currentNumber + ".";
                                }
                            }
                        }
                        break;
                    case R.id.button14:
                        operator("÷");

                        break;
                    case R.id.buttonbutton17:

                        // "00" is only appended to a started number other than "0", so it never
                        // makes leading zeros. For example, currentNumber "5" becomes "500".
                        if (Utils.notBlank(entryView.getText().toString()) && Utils.notBlank(currentNumber) && !currentNumber.equals("0")) {
                            intiCalculatorObj("00");
                        } else if (Utils.notBlank(formulaView.getText().toString()) && Utils.notBlank(currentNumber) && !currentNumber.equals("0")) {
                            intiCalculatorObj("00");
                        }
                        break;
                    case R.id.button15:
                        operator("×");
                        break;
                    case R.id.button16:
                        operator("-");
                        break;
                    case R.id.button19:
                        // Clear key: empties both lines and resets currentNumber and opt. btn4
                        // keeps its current label.
                        formulaView.setVisibility(View.GONE);
                        String innStr = entryView.getText().toString();
                        currentNumber = "";
                        opt = "";
                        if (innStr.length() > 0) {
                            entryView.setText("");
                        }
                        formulaView.setText("");
                        break;
                    case R.id.button20:
                        // Backspace trims one character from currentNumber, opt and the visible
                        // line. Example: formula "12+3" becomes "12+", which still has an
                        // operator, so "=" stays. The next press leaves "12", which goes back to
                        // the entry line with the next-item label.
                        if (Utils.notBlank(currentNumber)) {
                            currentNumber = currentNumber.substring(0, currentNumber.length() - 1);
                        }
                        if (Utils.notBlank(opt)) {
                            opt = opt.substring(0, opt.length() - 1);
                        }
                        if (formulaView.getVisibility() == View.VISIBLE) {
                            String innBStr = formulaView.getText().toString();
                            entryView.setText("");
                            if (innBStr.length() > 0) {
                                formulaView.setText(innBStr.substring(0, innBStr.length() - 1));
                            }
                            if (isContains(formulaView.getText().toString())) {
                                btn4.setText("=");
                            } else {
                                btn4.setText("下一项");
                                entryView.setText(formulaView.getText().toString());
                                formulaView.setVisibility(View.GONE);
                            }
                        } else {
                            String inn = entryView.getText().toString();
                            if (inn.length() > 0) {
                                entryView.setText(inn.substring(0, inn.length() - 1));
                            }

                            if (isContains(formulaView.getText().toString())) {
                                btn4.setText("=");
                            } else {
                                btn4.setText("下一项");
                                entryView.setText(entryView.getText().toString());
                                formulaView.setVisibility(View.GONE);
                                opt = "";
                            }

                        }
                        break;
                    case R.id.dismiss_iv:
                        // Closing stores the entry the same way as next-item, or clears the field
                        // when the entry is empty. While a formula is pending the entry line is
                        // empty, so closing then clears the field. An out-of-range value breaks
                        // out before dismiss and leaves the popup open.
                        if (Utils.notBlank(entryView.getText().toString())) {
                            BigDecimal num = new BigDecimal((String) entryView.getText());
                            double num1 = (num.setScale(2, BigDecimal.ROUND_DOWN)).doubleValue();
                            if ((num1 > 999999999 || num1 < -999999999)) {
                                Toast.makeText(OfflineTaskActivity.this, "字段数值超出范围", Toast.LENGTH_SHORT).show();
                                break;
                            } else {
                                if (inputType.equals("1001")) {
                                    formValueEditText.setText(num.setScale(0, BigDecimal.ROUND_HALF_UP) + "");
                                    itemInfo.getForm_exts().get(formIndex).setValue(num.setScale(0, BigDecimal.ROUND_HALF_UP) + "");
                                } else {
                                    formValueEditText.setText(Utils.DecimalFormat2(num) + "");
                                    itemInfo.getForm_exts().get(formIndex).setValue(Utils.DecimalFormat2(num) + "");
                                }
                            }
                        } else {
                            formValueEditText.setText("");
                            itemInfo.getForm_exts().get(formIndex).setValue("");
                        }
                        currentNumber = "";
                        opt = "";
                        popupWindowCalculator.dismiss();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Adds an operator to the formula. currentNumber holds the digits of the number being typed and
     * opt the pending operator. opt can be two characters when "-" follows another operator as a
     * sign, e.g. "5×-".
     */
    private void operator(String operator) {
        // No operator may follow a number ending in ".", e.g. "5.".
        if (Utils.notBlank(currentNumber) && currentNumber.substring(currentNumber.length() - 1).equals(".")) {
            return;
        } else {
            String entryText = entryView.getText().toString();
            String formulaText = formulaView.getText().toString();
            // When the entry line holds only "-", further operators are ignored until a digit is
            // typed.
            if (Utils.notBlank(entryText) && entryText.length() == 1 && entryText.subSequence(0, 1).equals("-")) {
            } else {
                currentNumber = "";
                // A "-" after a single operator becomes a sign. opt "×" plus "-" gives "×-".
                if (Utils.notBlank(opt) && opt.length() == 1 && operator.equals("-")) {
                    opt = opt + operator;
                } else {
                    // A two-character opt is replaced as a whole. For example, "5×-" followed by
                    // "+" becomes "5+".
                    if (opt.length() == 2) {
                        formulaView.setText(formulaText.substring(0, formulaText.length() - 2) + operator);
                        opt = operator;
                        return;
                    } else {
                        opt = operator;
                    }
                }
                // When the formula already ends in an operator, its last character is swapped. For
                // example, "5+" followed by "×" becomes "5×", and "5×" followed by "-" becomes
                // "5×-".
                if (Utils.notBlank(formulaText) && containsOperator(formulaText.substring(formulaText.length() - 1))) {
                    entryView.setText("");
                    formulaView.setText(formulaText.substring(0, formulaText.length() - 1) + opt);
                } else if (!Utils.notBlank(formulaText) && !Utils.notBlank(entryText)) {
                    if (operator.equals("-")) {
                        entryView.setText(opt);
                    }
                    opt = "";
                } else {
                    // The first operator moves the entry into the formula ("12" becomes "12+").
                    // Later ones append, the formula line is shown, and btn4 turns into "=".
                    if (formulaView.getVisibility() == View.GONE) {
                        formulaView.setText(entryText + opt);
                    } else {
                        formulaView.setText(formulaText + opt);
                    }
                    formulaView.setVisibility(View.VISIBLE);
                    btn4.setText("=");
                    entryView.setText("");
                }
            }
        }

    }

    /**
     * Appends a digit to both lines, or only to the formula once the formula holds an operator. A
     * current number of "0" is replaced instead of extended, so formula "3+0" with key 7 becomes
     * "3+7", and entry "0" becomes "7".
     */
    private void intiCalculatorObj(String obj) {
        if (isContains(formulaView.getText().toString())) {
            opt = "";
            entryView.setText("");
            String formulaText = formulaView.getText().toString();
            StringBuilder sb = new StringBuilder(formulaText);
            if (Utils.notBlank(currentNumber) && currentNumber.equals("0")) {
                currentNumber = obj;
                formulaView.setText(sb.deleteCharAt(sb.length() - 1) + obj);
            } else if (Utils.notBlank(currentNumber) && currentNumber.equals("00")) {
                currentNumber = obj;
                formulaView.setText(sb.deleteCharAt(sb.length() - 2) + obj);
            } else {
                currentNumber = currentNumber + obj;
                formulaView.setText(formulaView.getText().toString() + obj);
            }
        } else {
            String entryText = entryView.getText().toString();
            String formulaText = formulaView.getText().toString();
            StringBuilder sb = new StringBuilder(entryText);
            StringBuilder sb2 = new StringBuilder(formulaText);
            if (Utils.notBlank(currentNumber) && currentNumber.equals("0")) {
                entryView.setText(sb.deleteCharAt(sb.length() - 1) + obj);
                formulaView.setText(sb2.deleteCharAt(sb2.length() - 1) + obj);
                currentNumber = obj;
            } else if (Utils.notBlank(currentNumber) && currentNumber.equals("00")) {
                entryView.setText(sb.substring(0, sb.length() - 2) + obj);
                formulaView.setText(sb2.substring(0, sb2.length() - 2) + obj);
                currentNumber = obj;
            } else {
                entryView.setText(entryText + obj);
                formulaView.setText(formulaView.getText().toString() + obj);
                currentNumber = currentNumber + obj;
            }
        }
    }


    /**
     * Searches for an operator after the first character, so the leading sign of a negative first
     * number is not counted. "-5" gives false, "-5+2" gives true, and a blank string gives false.
     */
    private boolean isContains(String obj) {
        if (Utils.notBlank(obj)) {
            if (obj.substring(1, obj.length()).contains("+") || obj.substring(1, obj.length()).contains("-") || obj.substring(1, obj.length()).contains("×") || obj.substring(1, obj.length()).contains("÷"))
                return true;
        }
        return false;
    }

    /**
     * Checks whether the string contains +, -, × or ÷. Callers pass only the last character of a
     * formula.
     */
    private boolean containsOperator(String obj) {
        if (obj.contains("+") || obj.contains("-") || obj.contains("×") || obj.contains("÷"))
            return true;
        return false;
    }

    /**
     * Keeps the soft keyboard from opening when the field is tapped, so the calculator is the only
     * input. Old API levels get a null input type. Newer ones have setShowSoftInputOnFocus(false)
     * invoked by reflection, and a second method name is also tried. A method that is not found is
     * skipped silently.
     */
    public void disableShowSoftInput(View v) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            ((EditText) v).setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke((EditText) v, false);
            } catch (Exception e) {
            }

            try {
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke((EditText) v, false);
            } catch (Exception e) {
            }
        }
    }
}
