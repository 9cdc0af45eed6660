/*
 * Covers the video recorder and the video player, each built straight from an intent. Recording is
 * toggled by two taps on one label and must finish with an mp4 path under Resources.SDPATH.
 * Playback must start on the given file and return RESULT_OK only after the delete is confirmed.
 */
package com.selsarex.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.selsarex.R;
import com.selsarex.utils.Resources;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12 Video recording and J14 Video playback. */
public class VideoScreensTest extends TaskScreensTestBase {

    @Test
    public void recordingStartsAndStoppingReturnsTheMp4Path() {
        grantCameraPermissions();
        VideoRecordingActivity screen = Robolectric.buildActivity(VideoRecordingActivity.class).setup().get();
        TextView record = (TextView) screen.findViewById(R.id.tv_record);
        // The first tap starts recording, shown by the label switching; the second tap stops it
        // and ends the screen.
        record.performClick();
        assertEquals("停止录制", record.getText().toString());
        record.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getExtras().getString("video_path");
        assertTrue(path, path.startsWith(Resources.SDPATH) && path.endsWith(".mp4"));
    }

    @Test
    public void playbackPlaysTheLocalVideoAndOnlyAConfirmedDeleteReturnsOk() throws Exception {
        File clip = bytes(new File(Resources.SDPATH + "clip.mp4"), 1024);
        Intent intent = new Intent(app, VideoPlaybackActivity.class).putExtra("video", clip.getPath());
        VideoPlaybackActivity screen = Robolectric.buildActivity(VideoPlaybackActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.video_activity_down));
        assertEquals(clip.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("删除", text(screen, R.id.txt_right_tv));
        // Leaving by the back button yields RESULT_CANCELED, so only the delete path reports a
        // change to the caller.
        screen.findViewById(R.id.title_left_bt).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        // A new screen is built for the delete case because the first one was already left by its
        // back button.
        screen = Robolectric.buildActivity(VideoPlaybackActivity.class, intent).setup().get();
        screen.findViewById(R.id.title_right_bt).performClick();
        // The delete button only asks for confirmation; the result becomes RESULT_OK once the
        // dialog is confirmed.
        assertEquals("确认删除", latestAlertMessage());
        confirm();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
