/*
 * Robolectric tests for the photo doodle screen and the multi-photo viewer. The doodle test opens
 * GraffitiActivity on a generated JPEG and drives one touch stroke. It then reads the line
 * recorded on the view's private canvas through reflection and Robolectric's ShadowCanvas, and
 * checks that confirming saves a new file. The viewer test opens ViwePageActivity on three local
 * photos built by photos(), pages through them and deletes one. It checks the counter and the
 * returned list, then checks that the delete button is hidden when deleteFlag is "0". jpeg(), app
 * and confirm() come from TaskScreensTestBase.
 */
package com.selsarex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.utils.ImageItem;
import com.selsarex.utils.Resources;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** J11 Photo doodle and J13 Photos viewer. */
public class PhotoScreensTest extends TaskScreensTestBase {

    @Test
    public void doodleDrawsOnThePhotoAndSavesItAsANewFile() throws Exception {
        File photo = jpeg(new File(Resources.IMAGEBASEPATH + "/JPEG_1_.jpg"));
        Intent intent = new Intent(app, GraffitiActivity.class).putExtra("image", photo.getPath());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are attached.
        GraffitiActivity screen = Robolectric.buildActivity(GraffitiActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // One draw pass into an offscreen bitmap the size of the window, so the doodle view has
        // been drawn once before any touch arrives.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));

        // a finger stroke from the left edge to the middle, halfway down the photo
        GraffitiActivity.GraffitiView doodle = (GraffitiActivity.GraffitiView) ((ViewGroup) screen.findViewById(R.id.fl_graffiti)).getChildAt(0);
        // The stroke runs along this y, half the view's height.
        float y = doodle.getHeight() / 2f;
        // All three events share the down time t, 10 ms apart, so the view sees them as one
        // gesture.
        long t = SystemClock.uptimeMillis();
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, doodle.getWidth() / 2f, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, doodle.getWidth() / 2f, y, 0));
        // drawn onto the photo itself, in the photo's coordinates (320x240)
        Field onPhoto = GraffitiActivity.GraffitiView.class.getDeclaredField("canvas");
        onPhoto.setAccessible(true);
        ShadowCanvas.LinePaintHistoryEvent line = ((ShadowCanvas) Shadow.extract(onPhoto.get(doodle))).getDrawnLine(0);
        // Each check allows 1 pixel. The stroke ends at half the view's width and lands at 160,
        // half of 320; y lands at 120, half of 240. So view points are scaled into photo pixels.
        assertEquals(0, line.startX, 1);
        assertEquals(160, line.stopX, 1);
        assertEquals(120, line.startY, 1);
        assertEquals(Color.RED, line.paint.getColor());

        // The right title button confirms the doodle and finishes with RESULT_OK and the saved
        // path under "imagePath".
        screen.findViewById(R.id.title_right_bt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String saved = shadowOf(screen).getResultIntent().getStringExtra("imagePath");
        assertNotEquals(photo.getPath(), saved);
        // The saved file decodes at the photo's own width, 320.
        assertEquals(320, BitmapFactory.decodeFile(saved).getWidth());
    }

    /**
     * Builds one local ImageItem per path, in argument order; no paths give an empty list.
     */
    private static List<ImageItem> photos(String... paths) {
        List<ImageItem> l = new ArrayList<>();
        for (String p : paths) {
            ImageItem i = new ImageItem();
            i.setImagePath(p);
            i.setLocal(true);
            l.add(i);
        }
        return l;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void viewerPagesDeletesWhenAllowedAndReturnsTheRest() throws Exception {
        String a = jpeg(new File(Resources.SDPATH + "a.jpg")).getPath();
        String b = jpeg(new File(Resources.SDPATH + "b.jpg")).getPath();
        String c = jpeg(new File(Resources.SDPATH + "c.jpg")).getPath();
        // The cast picks the Serializable overload of putExtra. Position 1 opens b, and deleteFlag
        // "1" allows deleting.
        Intent intent = new Intent(app, ViwePageActivity.class).putExtra("images", (java.io.Serializable) photos(a, b, c))
                .putExtra("position", 1).putExtra("deleteFlag", "1");
        ViwePageActivity screen = Robolectric.buildActivity(ViwePageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        TextView counter = (TextView) screen.findViewById(R.id.numtext);
        assertEquals(1, pager.getCurrentItem());
        // The counter shows the current index plus one over the total: index 1 of 3 gives "2/3".
        assertEquals("2/3", counter.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());
        // Back on b, so the delete below removes the middle photo.
        pager.setCurrentItem(1);

        screen.findViewById(R.id.title_right_bt).performClick();
        confirm();
        assertEquals(2, pager.getAdapter().getCount());
        // the pager stays on the second page, now the last
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", counter.getText().toString());
        // The left title button finishes with RESULT_OK and the photos that are left under
        // "images".
        screen.findViewById(R.id.title_left_bt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<ImageItem> rest = (List<ImageItem>) shadowOf(screen).getResultIntent().getSerializableExtra("images");
        assertEquals(2, rest.size());
        // The two remaining photos keep their order, a then c.
        assertEquals(a, rest.get(0).getImagePath());
        assertEquals(c, rest.get(1).getImagePath());

        // from a log (deleteFlag "0") there is no delete
        intent.putExtra("deleteFlag", "0");
        screen = Robolectric.buildActivity(ViwePageActivity.class, intent).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.title_right_bt).getVisibility());
    }
}
