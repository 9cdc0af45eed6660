/*
 * Shows one work-order execution task and lets the user attach photos, one recorded video and a
 * remark, then submit the task as executed or not executable. onCreate may first switch the user's
 * current mall, then loads the task. Only once that reply is decrypted and parsed does
 * initActivity fill the views, so objStr stays null until then. Submitting runs a chain of network
 * callbacks: each new local photo is uploaded one at a time through the shared idx and
 * needUploadImages, then the video, then the final result with every image id, the video id, the
 * option and the remark. Photo capture passes through the camera, then GraffitiActivity, then
 * watermarking, linked by request codes in onActivityResult.
 */
package com.selsarex.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.adapter.TaskObjectImgAdapter;
import com.selsarex.model.HttpMsg;
import com.selsarex.model.LzyResponse;
import com.selsarex.model.WorkFPModel;
import com.selsarex.utils.Bimp;
import com.selsarex.utils.FileUtils;
import com.selsarex.utils.ImageItem;
import com.selsarex.utils.JsonEncrypt;
import com.selsarex.utils.PermissionsUtil;
import com.selsarex.utils.Resources;
import com.selsarex.utils.UrlApi;
import com.selsarex.utils.Utils;
import com.selsarex.view.DialogCallback;
import com.selsarex.view.StringDialogCallback;
import com.selsarex.view.fullScreen;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkZxCountActivity extends BaseActivity {

    @BindView(R.id.title_right_btn)
    ImageView title_right_btn;
    private static final int TAKE_PICTURE = 1;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.title_rl_bg)
    RelativeLayout title_rl_bg;
    @BindView(R.id.img_activity_down)
    fullScreen videoView;
    @BindView(R.id.fl_activity_img)
    FrameLayout fl_activity_img;
    @BindView(R.id.no_zx_btn)
    TextView no_zxBtn;
    @BindView(R.id.zh_btn)
    TextView zhBtn;
    @BindView(R.id.iv_vedio_btn)
    ImageView iv_vedio_btn;
    private SelsaRexApp app;
    @BindView(R.id.workorder_name)
    TextView workorderName;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.zx_overdue_time)
    TextView zxOverdueTime;
    @BindView(R.id.tv_option_fiag)
    TextView tv_option_fiag;
    @BindView(R.id.ll_is_visibility)
    LinearLayout llIsVisibility;
    /**
     * Every image shown in the grid: server images (not local, with an id) and new local ones. The
     * adapter holds this list, notifyDataSetChanged shows additions, and a result from request 6
     * replaces the list.
     */
    private List<ImageItem> images = new ArrayList<>();
    /**
     * Local images still needing upload in the current submit, in upload order. Its items are the
     * same objects held in images, so ids set during upload are seen when getObjectResult joins
     * images.
     */
    private List<ImageItem> needUploadImages = new ArrayList<>();
    private String filepath;
    private String task_id;
    private String task_status;
    private WorkFPModel objStr;
    private TaskObjectImgAdapter adapter;
    private File  scaledFile;
    /**
     * "0" from no_zx_btn or "1" from zh_btn. It is set just before commitObj and sent in the final
     * result.
     */
    private String option;
    private Uri uri;
    /**
     * Either the task's server video URL or a local path returned by request 4. A non-blank value
     * makes commitObj and the upload chain include uploadVedio.
     */
    private String video_path;
    /**
     * Index into needUploadImages of the upload in flight. commitObj resets it to 0, and only the
     * upload success callback advances it.
     */
    private int idx;
    /**
     * Server id of the video uploaded in this submit. It stays null when no video is uploaded and
     * is sent as is.
     */
    private String video_id;
    private GridView noScrollgridview;
    /**
     * Set by initActivity for status "1002". It is passed to the adapter and the image viewer, and
     * it blocks adding photos from the grid.
     */
    private Boolean is_cancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zx_work);
        ButterKnife.bind(this);
        app = (SelsaRexApp) getApplication();
        Intent intent = getIntent();
        task_id = intent.getStringExtra("task_id");
        task_status = intent.getStringExtra("task_status");
        String Mall_id = intent.getStringExtra("Mall_id");
        // When a Mall_id extra arrives that differs from the user's current mall, the matching
        // entry in the user's malls JSON becomes the current mall. Its name is toasted and the
        // user is saved before the task is requested.
        if(Mall_id!=null){
            JSONArray dataArray = null;
            try {
                dataArray = new JSONArray(app.getUserModel().malls);
                if(!app.getUserModel().mall_id.equals(Mall_id)){
                    if(dataArray==null||dataArray.length()<=0){
                    }else{
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject objstr= dataArray.getJSONObject(i);
                            if(Mall_id.equals(objstr.getString("mall_id"))) {
                                app.getUserModel().mall_id  = objstr.getString("mall_id");
                                Utils.errorToast(this, objstr.getString("mall_name"));
                                app.getUserService().saveUser();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed malls string leaves the current mall unchanged; the task is still
                // loaded below.
                e.printStackTrace();
            }
        }
        getWorkorderStatisticList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
    }

    /**
     * Posts the encrypted task request. The reply's data is decrypted with the user's secret and
     * parsed as WorkFPModel, and its nested task becomes objStr before initActivity runs. A
     * parsing failure is only printed, so the views stay unfilled and objStr stays null.
     */
    public void getWorkorderStatisticList() {
        String result = JsonEncrypt.getFpWorkorderTaskContent(task_id, app);
        OkGo.<LzyResponse>post("https://api.example/mallTask/appapi/task/getZxWorkorderTaskContent"+ JsonEncrypt.headers(app))
                .tag(this)
                .upString(result)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse lzyResponse, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) lzyResponse.data, app.getUserModel().secret);
                            Gson gson = new Gson();
                            WorkFPModel object = gson.fromJson(obj, WorkFPModel.class);
                            objStr = object.getTask();
                            initActivity();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Runs after DialogCallback's own error handling and only logs the request
                        // method, URL and exception.
                        Log.e("错误信息",call.request().method()+ "\nurl："+call.request().url()+e.toString());
                    }
                });
    }

    /**
     * Fills the screen from objStr and wires the grid and video listeners. It must run only after
     * objStr is set by getWorkorderStatisticList.
     */
    private void initActivity() {
        // The server status replaces the intent extra, so later button checks in btnClick use the
        // loaded status.
        task_status = objStr.getTask_status();
        if (task_status.equals("1002")){
            is_cancelled = true;
        }
        if (Utils.notBlank(objStr.getOverdue_time())){
            zxOverdueTime.setText("超时：   "+Utils.timeStamp3(objStr.getOverdue_time()));
        }
        // Status "1002" makes the screen read-only: the stored result is shown, the input area and
        // record button are hidden, the remark is disabled and both action buttons are greyed.
        if (task_status.equals("1002")) {
            tv_option_fiag.setVisibility(View.VISIBLE);
            llIsVisibility.setVisibility(View.GONE);
            iv_vedio_btn.setVisibility(View.GONE);
            // Option flag "1" is shown with the executed text; any other value is shown with the
            // cannot-execute text, matching the option values btnClick sends.
            if(objStr.getOption_flag().equals("1")){
                tv_option_fiag.setText("处理结果：  已执行");
            }else{
                tv_option_fiag.setText("处理结果：  无法执行");
            }
            editText.setEnabled(false);
            no_zxBtn.setBackgroundResource(R.drawable.circle_gray_color);
            zhBtn.setBackgroundResource(R.drawable.circle_gray_color);
        }else {
            llIsVisibility.setVisibility(View.VISIBLE);
        }
        title_name.setText(objStr.getWorkorder_type_name());
        workorderName.setText("关联工单：   " + objStr.getWorkorder_name());
        editText.setText(objStr.getRemark());
        noScrollgridview = (GridView)findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter receives this same images list, so images added below or in onActivityResult
        // appear once the adapter is refreshed.
        adapter = new TaskObjectImgAdapter(this, images,is_cancelled);
        noScrollgridview.setAdapter(adapter);

        // A stored video is shown in place of the record button, and its URL goes into video_path.
        if(Utils.notBlank(objStr.getVideo_url())){
            fl_activity_img.setVisibility(View.VISIBLE);
            iv_vedio_btn.setVisibility(View.GONE);
            video_path = objStr.getVideo_url();
            Uri uri = Uri.parse(objStr.getVideo_url());
            videoView.setVideoURI(uri);
            videoView.start();
        }
        // Ids and URLs are paired by index, with ids split on commas and URLs on semicolons. For
        // example, images "11,12" with image_urls "a.jpg;b.jpg" give two remote items, 11 with
        // a.jpg and 12 with b.jpg.
        if(Utils.notBlank(objStr.getImage_urls()) &&Utils.notBlank(objStr.getImages()) ) {
            String[] ids = objStr.getImages().split(",");
            String[] urls = objStr.getImage_urls().split(";");
            if (ids != null && ids.length > 0) {
                for (int i = 0; i < ids.length; i++) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(urls[i]);
                    takePhoto.setLocal(false);
                    takePhoto.setImageId(ids[i]);
                    images.add(takePhoto);
                }
                // Setting the adapter again makes the grid redraw with the images just added.
                noScrollgridview.setAdapter(adapter);
            }
        }

        //查看图片
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to images.size() lies past every image and starts photo
                // capture, unless the task is read-only.
                if (position == images.size()) {
                    if (!is_cancelled) {
                        PermissionsUtil.checkPermissions(WorkZxCountActivity.this, new PermissionsUtil.PermissionsRequestListener() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    photo();
                                } else {
                                    Toast.makeText(WorkZxCountActivity.this, "缺少权限无法拍照", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                } else {
                    // The clicked cell's tag carries its image path. A blank tag is reported as an
                    // invalid image instead of opening the viewer.
                    String path = (String) view.getTag();
                    if (Utils.notBlank(path)) {
                        Intent intent = new Intent(WorkZxCountActivity.this, ViwePageActivity.class);
                        // The whole list goes to the viewer. Its returned list comes back under
                        // request 6 and replaces images.
                        intent.putExtra("images", (Serializable) images);
                        intent.putExtra("position", position);
                        intent.putExtra("deleteFlag", "1");
                        intent.putExtra("is_cancelled",is_cancelled);
                        startActivityForResult(intent, 6);
                    } else {
                        Toast.makeText(WorkZxCountActivity.this, "图片无效", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Once prepared, the player seeks to the start and pauses, so the view shows a still frame
        // instead of playing through.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(1);
                videoView.pause();
            }
        });
    }

    /**
     * Starts the camera only when an app can handle the capture intent. The output file comes from
     * createImageFile, whose path stays in mCurrentPhotoPath for the TAKE_PICTURE result. If the
     * file cannot be created, nothing starts.
     */
    public void photo(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "com.selsarex", photoFile);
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

    /**
     * Path of the last capture target. onActivityResult reads it after TAKE_PICTURE to pass the
     * photo to GraffitiActivity.
     */
    private String mCurrentPhotoPath;
    /**
     * Builds a target path under Resources.IMAGEBASEPATH named from a second-resolution timestamp,
     * so two captures within the same second share one file. The file itself is not created here.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        String fileUrl = Resources.IMAGEBASEPATH;
        File fileFile = new File(fileUrl);
        if (!fileFile.exists()) {
            // mkdir creates only the last directory level, so the parent directories must already
            // exist.
            fileFile.mkdir();
        }
        File image = new File(fileUrl + "/" + imageFileName + ".jpg");
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Dispatches the screen's button clicks by view id.
     */
    public void  btnClick(View v){
        switch (v.getId()) {
            case R.id.title_left_bt://返回
                finish();
                break;
            case R.id.iv_vedio_btn://录制视频
                PermissionsUtil.checkPermissions(this, new PermissionsUtil.PermissionsRequestListener() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(WorkZxCountActivity.this, VideoRecordingActivity.class);
                            startActivityForResult(intent, 4);
                        } else {
                            Toast.makeText(WorkZxCountActivity.this, "缺少权限无法录制", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.no_zx_btn:
                // A read-only task ignores both action buttons.
                if(task_status.equals("1002")) {
                }else{
                    // A remark is required only when reporting the task as not executable.
                    if(!Utils.notBlank(editText.getText().toString())){
                        Toast.makeText(this, "备注不能为空", Toast.LENGTH_LONG).show();
                    }else{
                        option ="0";
                        commitObj();
                    }
                }
                break;
            case R.id.zh_btn:
                if(task_status.equals("1002")) {
                }else{
                    option ="1";
                    commitObj();
                }
                break;
            case R.id.rl_workorder:
                // No work order is known until the task has loaded.
                if (objStr != null) {
                    Intent intent = new Intent(this, WorkorderInfoActivity.class);
                    intent.putExtra("workorder_id",objStr.getWorkorder_id());
                    // No branch in onActivityResult handles request 8, so returning from the work
                    // order info screen changes nothing here.
                    startActivityForResult(intent, 8);
                }
                break;
        }
    }

    /**
     * Starts the submit chain at its first needed step: new photos first, else the video, else the
     * final result. Each later step is started from the success callback of the step before it.
     */
    private void commitObj(){
        List<ImageItem> imageList = getNeedUploadImages();
        // Submitting is refused only when there are no images at all and no video. For example, a
        // task with only server images skips the uploads and goes straight to getObjectResult.
        if((imageList == null || (imageList!= null && imageList.size()<=0)) && !Utils.notBlank(video_path) &&(images ==null || (images!= null && images.size()<=0)) ){
            Toast.makeText(this, "图片或视频不能为空", Toast.LENGTH_LONG).show();
        }else {
            if (imageList != null && imageList.size() > 0) {
                // A new submit uploads only what this one needs, not what an earlier attempt listed.
                needUploadImages.clear();
                needUploadImages.addAll(imageList);
                idx = 0;
                String fileName = needUploadImages.get(idx).getImagePath();
                switchPhotoToString(fileName,idx);
            } else if (Utils.notBlank(video_path)) {
                uploadVedio();
            } else {
                getObjectResult();
            }
        }
    }

    /**
     * Returns null when images is empty, otherwise a list that may be empty. It keeps only local
     * items without a server id, because remote ones and ones an earlier submit uploaded have one.
     */
    private List<ImageItem> getNeedUploadImages() {
        List<ImageItem> tempList = null;
        if(images != null && images.size()>0){
            tempList = new ArrayList<>();
            for(int i=0; i<images.size(); i++){
                if(images.get(i).isLocal() && !Utils.notBlank(images.get(i).getImageId()))
                    tempList.add(images.get(i));
            }
        }
        return tempList;
    }

    /**
     * Loads the file resized through Bimp and compresses it to JPEG at quality 100. It
     * Base64-encodes the bytes without line breaks, wraps them with JsonEncrypt.uploadImage and
     * uploads them. An exception is only printed, and no request is sent.
     */
    private void switchPhotoToString(String fileName,int index) {
        try {
            Bitmap bm = Bimp.revitionImageSize(fileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            String imgobj = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            String result = JsonEncrypt.uploadImage(imgobj, task_id, app);
            uplodeStaffAvatar(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one encoded image. On success the returned id is stored on needUploadImages[idx],
     * which is also the matching entry in images, so resubmits skip it and the final result
     * includes it.
     */
    public void uplodeStaffAvatar(String result) {
        OkGo.<LzyResponse>post("https://api.example/mallTask/appapi/task/uploadImage"+ JsonEncrypt.headers(app))
                .tag(this)
                .upString(result)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse lzyResponse, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) lzyResponse.data, app.getUserModel().secret);
                            JSONObject object = new JSONObject(obj);
                            ImageItem item = needUploadImages.get(idx);
                            item.setImageId(object.getString("id"));
                            // With three photos, idx goes 0, 1, 2. The success for idx 2 falls to
                            // the else branch, which moves on to the video or the final result.
                            if(idx<(needUploadImages.size()-1)) {
                                idx++;
                                String fileName = needUploadImages.get(idx).getImagePath();
                                // Only the file just uploaded is deleted, so a failed upload
                                // leaves its file for the next submit.
                                switchPhotoToString(fileName,idx);
                                Utils.delSDFile(item.getImagePath());
                            }else {
                                if(Utils.notBlank(video_path)){
                                    uploadVedio();
                                }else{
                                    getObjectResult();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("错误信息",call.request().method()+ "\nurl："+call.request().url()+e.toString());
                    }
                });
    }

    /**
     * Reads the whole local video into memory and uploads it Base64-encoded. On success it stores
     * the returned id, sends the final result and then deletes the local file.
     */
    public void uploadVedio() {
        String imgobj = Base64.encodeToString(getByetsFromFile(new File(video_path)), Base64.NO_WRAP);
        String obj = JsonEncrypt.uploadVedio(task_id, imgobj, app);
        OkGo.<LzyResponse>post("https://api.example/mallTask/appapi/task/uploadVideo" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(obj)
                .execute(new DialogCallback<LzyResponse>(this) {
                    @Override
                    public void onSuccess(LzyResponse lzyResponse, Call call, Response response) {
                        try {
                            String obj = UrlApi.decryptResult((String) lzyResponse.data, app.getUserModel().secret);
                            JSONObject object = new JSONObject(obj);
                            video_id = object.getString("id");
                            getObjectResult();
                            Utils.delSDFile(video_path);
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
     * Allocates an array of the file's length and fills it in a loop, because one read may return
     * fewer bytes than requested.
     */
    public static byte[] getByetsFromFile(File file) {
        FileInputStream is = null;
        long length = file.length();
        byte[] fileData = new byte[(int) length];
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        int bytesRead = 0;
        while (bytesRead != fileData.length) {
            try {
                bytesRead +=
                        is.read(fileData, bytesRead, fileData.length - bytesRead);
            } catch (IOException e) {
                e.printStackTrace();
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
     * Joins the ids of all images, server and newly uploaded, with commas. For example, ids 11, 12
     * and 13 give "11,12,13", and an empty list gives "". It then sends them with the option,
     * video_id and remark.
     */
    private void getObjectResult() {
        StringBuffer businessBuffer= new StringBuffer();
        if(images!=null&&images.size()>0){
            for (int i =0;i<images.size();i++){
                if(i!=(images.size()-1)){
                    businessBuffer.append(images.get(i).getImageId()).append(",");
                }else{
                    businessBuffer.append(images.get(i).getImageId());
                }
            }
        }
        String result = JsonEncrypt.submitZxWorkorderTaskResult(task_id,option,businessBuffer.toString(),video_id,editText.getText().toString(),app);
        submitTaskObject(result);
    }

    /**
     * Sends the final result and reads the reply as a raw string. Its result field is parsed as a
     * boolean into the shared static HttpMsg.result.
     */
    public void submitTaskObject(String result) {
        OkGo.<String>post("https://api.example/mallTask/appapi/task/submitZxWorkorderTaskResult" + JsonEncrypt.headers(app))
                .tag(this)
                .upString(result)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(result);
                            HttpMsg.result = Boolean.parseBoolean(object.getString("result"));
                            if (HttpMsg.result) {
                                // The decrypted data is parsed only to check that it is JSON. If
                                // parsing fails, the exception is caught and the screen stays open
                                // without setting a result.
                                String obj = UrlApi.decryptResult(object.getString("data"), app.getUserModel().secret);
                                new JSONObject(obj);
                                 // RESULT_OK tells the calling screen that the task was submitted.
                                 setResult(RESULT_OK);
                                finish();
                            }else{
                                // Only error code "998" gets a dialog; other failures show nothing
                                // here.
                                if(object.getString("error_code").equals("998")){
                                    errorMsgs(object.getString("error_msg"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The message is split on "#", so "998#text" toasts "text". Other codes
                        // are only logged.
                        String [] err = Utils.breakStr2Array(e.getLocalizedMessage(), "#");
                        if(err[0].equals("998")) {
                            Toast.makeText(WorkZxCountActivity.this,err[1], Toast.LENGTH_SHORT).show();
                        }
                        Log.e("错误信息",call.request().method()+ "\nurl："+call.request().url()+e.toString());
                    }
                });
    }

    /**
     * Shows the error in a dialog that cannot be dismissed by back or an outside touch. Confirm
     * closes the screen, and cancel only closes the dialog.
     */
    private void errorMsgs(String error){
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage(error)
                .setCancelable(false)//是否可以取消这个对话框
                .setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Request codes chain the media flows: 1 (TAKE_PICTURE) leads to GraffitiActivity as 7, 7 adds
     * a watermarked photo, 4 sets the recorded video, 5 drops the video, and 6 takes the image
     * list back from the viewer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recording screen returns its file path, which replaces video_path and plays in place
        // of the record button.
        if(requestCode==4&&resultCode==RESULT_OK){
            Bundle bundle=data.getExtras();
            fl_activity_img.setVisibility(View.VISIBLE);
            iv_vedio_btn.setVisibility(View.GONE);
            video_path = bundle.getString("video_path");
            videoView.setVideoPath(video_path);
            videoView.start();
        }else if(requestCode==7&&resultCode==RESULT_OK){
            // A photo is added only while fewer than five images are listed.
            if(images.size()<5&&resultCode==RESULT_OK) {
                String imagePath = data.getStringExtra("imagePath");
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                // The watermarked copy gets a new name from the current milliseconds, and the
                // edited image from GraffitiActivity is deleted once the copy is saved.
                String imageFilePath = Resources.SDPATH + String.valueOf(System.currentTimeMillis()) + ".jpg";
                //如果需要在图片加入水印或者其他操作在这里进行
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(new Date(System.currentTimeMillis()));
                Bitmap mWater = BitmapFactory.decodeResource(getResources(), R.drawable.icon_img_watermark);
                // The watermark icon and the current time, formatted as "yyyy-MM-dd HH:mm:ss", are
                // drawn onto the photo.
                Bitmap img = FileUtils.createBitmap(bitmap, mWater, time);
                FileUtils.saveBitmap(img, imageFilePath);

                ImageItem takePhoto = new ImageItem();
                takePhoto.setImagePath(imageFilePath);
                Utils.delSDFile(imagePath);
                // Marking the item local with no id makes getNeedUploadImages pick it up on the
                // next submit.
                takePhoto.setLocal(true);
                images.add(takePhoto);
                adapter.notifyDataSetChanged();
            }
        }else if(requestCode==TAKE_PICTURE&&resultCode==RESULT_OK){
            // The five-image cap is also checked before editing, so no edit starts when the grid
            // is full.
            if(images.size()<5&&resultCode==RESULT_OK) {
                Intent intent = new Intent(this,GraffitiActivity.class);
                intent.putExtra("image",mCurrentPhotoPath);
                startActivityForResult(intent, 7);
            }
        }  else if(requestCode == 5&&resultCode==RESULT_OK){
            // The video view is hidden, the record button comes back, and the file at video_path
            // is deleted. video_path itself is not cleared here.
            fl_activity_img.setVisibility(View.GONE);
            iv_vedio_btn.setVisibility(View.VISIBLE);
            Utils.delSDFile(video_path);
        } else if(requestCode == 6&&data!=null){
            images = (List<ImageItem>) data.getSerializableExtra("images");
            adapter.setImages(images);
            adapter.notifyDataSetChanged();
        }
    }
}
