/*
 * Tests that the settings screen saves the default home tab and the Wi-Fi switch, and that both
 * still hold after app.onCreate() reloads the signed-in user. The home-tab test also signs in
 * again through the launcher and gesture unlock to see the report tab open first. The last test
 * checks the about screen's title and version and that its back button closes it. follow() builds
 * the activity that the given screen started last.
 */
package com.selsarex.ui;

import android.app.AlertDialog;

import com.selsarex.R;
import com.selsarex.view.SwitchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 settings and J7 about, both reached from the main tabs. */
public class SettingsActivityTest extends SignedInBase {

    @Test
    public void theDefaultHomeTabIsSavedAndOpensNextTime() {
        MainTabActivity main = openMainTab();
        main.findViewById(R.id.entry_settings).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        assertEquals("任务", text(settings, R.id.change_name));

        settings.findViewById(R.id.lnl_change_home).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The list starts on item 0, which matches the shown "任务".
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Item 2 picks 报表, and the label updates at once.
        shadowOf(dialog).clickOnItem(2);
        assertEquals("报表", text(settings, R.id.change_name));

        // the next start of the app opens on the report tab
        app.onCreate();
        // Re-running the application's onCreate reloads the user model, which keeps the chosen
        // index 2.
        assertEquals(2, app.getUserModel().changeHome);
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class, launcher()).setup().get();
        GestureVerifyActivity unlock = follow(start, GestureVerifyActivity.class);
        draw(unlock, GESTURE);
        MainTabActivity next = follow(unlock, MainTabActivity.class);
        // With changeHome 2, the main screen starts the report activity first.
        assertEquals(WorkStatementWebActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        // A freshly built settings screen reads the saved choice back.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("报表", text(settings, R.id.change_name));
    }

    @Test
    public void theWifiSwitchIsSaved() {
        MainTabActivity main = openMainTab();
        main.findViewById(R.id.entry_settings).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        SwitchView wifi = settings.findViewById(R.id.v_settings_iswifi);
        // The switch starts off for this user.
        assertFalse(wifi.isOpened());
        wifi.performClick();
        assertTrue(wifi.isOpened());
        app.onCreate();
        assertTrue(app.getUserModel().is_wifi);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        wifi = settings.findViewById(R.id.v_settings_iswifi);
        assertTrue(wifi.isOpened());
        wifi.performClick();
        // Switching off is saved at once, with no restart needed to see it.
        assertFalse(app.getUserModel().is_wifi);
    }

    @Test
    public void aboutShowsTheVersion() {
        MainTabActivity main = openMainTab();
        main.findViewById(R.id.entry_about).performClick();
        AboutActivity about = follow(main, AboutActivity.class);
        assertEquals("关于我们", text(about, R.id.title_name));
        assertEquals("当前版本号：1.0", text(about, R.id.version));
        about.findViewById(R.id.title_left_bt).performClick();
        // The left title button finishes the about screen.
        assertTrue(about.isFinishing());
    }
}
