/*
 * Records a video from the camera while showing its preview, then returns the file path to the
 * calling screen as the "video_path" extra. onCreate opens the camera and registers for surface
 * callbacks, and surfaceCreated starts the preview once the surface exists. A tap on the record
 * view starts or stops recording, depending on whether a recorder exists. startRecord unlocks the
 * shared camera for the recorder, and onDestroy releases it.
 */
package com.selsarex.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selsarex.R;
import com.selsarex.utils.Resources;

/**
 * 视频录制: camera preview, start and stop; stopping returns the mp4 path as "video_path".
 */
public class VideoRecordingActivity extends BaseActivity implements SurfaceHolder.Callback {
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private SurfaceHolder surfaceHolder;
    private TextView tv_record;
    /**
     * Chosen anew by each startRecord and read by stopRecord for the result extra.
     */
    private String video_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recording);
        ((TextView) findViewById(R.id.title_name)).setText("视频录制");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
        tv_record = (TextView) findViewById(R.id.tv_record);
        surfaceHolder = ((SurfaceView) findViewById(R.id.surface_video)).getHolder();
        surfaceHolder.addCallback(this);
        // Opened before the surface exists, so it is ready when surfaceCreated attaches the
        // preview.
        camera = Camera.open();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.tv_record:
                // A non-null recorder is the only sign that recording is under way, so this one
                // view toggles between the two.
                if (mediaRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
        }
    }

    private void startRecord() {
        try {
            // The current time in milliseconds gives each recording its own file name under
            // SDPATH.
            video_path = Resources.SDPATH + System.currentTimeMillis() + ".mp4";
            mediaRecorder = new MediaRecorder();
            // The camera must be unlocked before setCamera so the recorder can drive it; the catch
            // block locks it again.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            // MediaRecorder needs this order: sources first, then the output format, then encoders
            // and size, then the file and preview, with prepare before start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(640, 480);
            mediaRecorder.setOutputFile(video_path);
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            tv_record.setText("停止录制");
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing the recorder and setting it to null puts the toggle back to idle, so the
            // next tap tries startRecord again.
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord() {
        mediaRecorder.stop();
        mediaRecorder.release();
        mediaRecorder = null;
        Intent intent = new Intent();
        intent.putExtra("video_path", video_path);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder is still non-null when the screen closes in the middle of recording.
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        camera.release();
    }
}
