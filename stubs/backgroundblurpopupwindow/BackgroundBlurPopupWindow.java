// Stand-in for the BackgroundBlurPopupWindow library: a PopupWindow shown over a darkened screen.
// It draws no blur; the blur radius and scale factor are accepted and not used.
package backgroundblurpopupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BackgroundBlurPopupWindow extends PopupWindow {

    private Activity activity;
    private int darkColor;
    private boolean darkFillScreen;
    private View darkView;

    public BackgroundBlurPopupWindow(View contentView, int width, int height, Activity activity, boolean focusable) {
        super(contentView, width, height, focusable);
        this.activity = activity;
    }

    public void setBlurRadius(int blurRadius) {
    }

    public void setDownScaleFactor(float downScaleFactor) {
    }

    public void setDarkColor(int darkColor) {
        this.darkColor = darkColor;
    }

    public void resetDarkPosition() {
        darkFillScreen = false;
    }

    public void darkFillScreen() {
        darkFillScreen = true;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dark layer lies over the whole activity window, under the popup.
        if (darkFillScreen && darkView == null) {
            darkView = new View(activity);
            darkView.setBackgroundColor(darkColor);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(darkView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        if (darkView != null) {
            ((ViewGroup) darkView.getParent()).removeView(darkView);
            darkView = null;
        }
        super.dismiss();
    }
}
