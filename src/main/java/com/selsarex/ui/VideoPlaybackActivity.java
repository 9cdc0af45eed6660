/*
 * Plays one video in a loop, given as a web address or a local path in the intent, and lets the
 * user delete it after a confirmation dialog. onCreate reads the extras and hides the delete
 * controls according to them, then intiView sets the source and starts playback. btnClick routes
 * title-bar clicks either to finishing with RESULT_CANCELED or to the dialog, whose confirm button
 * stops playback and finishes with RESULT_OK.
 */
package com.selsarex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.R;
import com.selsarex.view.fullScreen;

public class VideoPlaybackActivity extends BaseActivity {
    @BindView(R.id.video_activity_down)
    fullScreen videoView;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.title_right_bt)
    RelativeLayout title_right_bt;
    @BindView(R.id.txt_right_tv)
    TextView txt_right_tv;

    /**
     * Location of the video from the video extra. The extra is required, because intiView calls
     * contains on this value.
     */
    private String video;
    private boolean is_cancelled;

    public static final String INTENT_VIDEO = "video";
    public static final String INTENT_DELETE_FLAG = "deleteFlag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playback);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
        title_name.setText("视频预览");
        Intent intent = getIntent();
        // When the flag is present, any value other than "0" hides the right-hand label. When the
        // flag is absent, the label is set to the delete text.
        if (intent.hasExtra(INTENT_DELETE_FLAG)){
            if (!intent.getStringExtra(INTENT_DELETE_FLAG).equals("0")){
                txt_right_tv.setVisibility(View.GONE);
            }
        }else {
            txt_right_tv.setText("删除");
        }
        video = intent.getStringExtra(INTENT_VIDEO);
        // A true is_cancelled hides the whole right-hand button, so no delete is offered whatever
        // the flag says.
        is_cancelled = intent.getBooleanExtra("is_cancelled",false);
        if (is_cancelled){
            title_right_bt.setVisibility(View.GONE);
        }
        intiView();
    }

    private void intiView() {

        // "https" contains "http", so this matches any location containing http and parses it as a
        // URI. Anything else is handed over as a filesystem path.
        if (video.contains("https") || video.contains("http")) {
            Uri uri = Uri.parse(video);
            videoView.setVideoURI(uri);
        }else {
            videoView.setVideoPath(video);
        }
        videoView.setOnPreparedListener(new MediaPlayer. OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is switched on once the player is prepared, so the video keeps
                // restarting until the screen closes.
                mp.setLooping(true);
            }
        });
        // Called before preparation finishes; VideoView keeps the start request and begins playing
        // once the player is prepared.
        videoView.start();
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                // The caller only gets RESULT_OK after a confirmed delete.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.title_right_bt:
                productMsgs();
                break;
        }
    }

    private void productMsgs() {
        // setCancelable(false) means the dialog can only be closed through one of its two buttons.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.simpledialog_title))
                .setMessage("确认删除")
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Playback is paused and stopped, which releases the player,
                                // before the result is set and the screen finishes.
                                videoView.pause();
                                videoView.stopPlayback();
                                videoView = null;
                                setResult(RESULT_OK);
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {
                            // Cancelling only closes the dialog. Playback continues and no result
                            // is set.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

}
