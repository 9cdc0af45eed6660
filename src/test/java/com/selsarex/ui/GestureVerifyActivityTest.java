/*
 * Covers the unlock screen that a restart from the launcher shows to a signed-in user who has a
 * saved gesture. unlockScreen reaches it through openMainTab and then a new LoginActivity built
 * from the launcher intent. The tests cover the right gesture with permissions reloaded from the
 * server, three counted wrong tries followed by logout, the other-account and forget links, and a
 * forced update that replaces the patch query.
 */
package com.selsarex.ui;

import android.widget.TextView;

import com.selsarex.R;
import com.selsarex.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J4 unlock with the gesture. */
public class GestureVerifyActivityTest extends SignedInBase {

    /** Signs in and sets the gesture, then starts the app again from the launcher, which asks for the gesture. */
    private GestureVerifyActivity unlockScreen() {
        openMainTab();
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class, launcher()).setup().get();
        // Clears what the earlier screens logged, so patchQueried only sees a query made after the
        // unlock screen opens.
        ShadowLog.clear();
        return follow(start, GestureVerifyActivity.class);
    }

    private static boolean patchQueried() {
        // Any entry under the patch manager's log tag counts as a query.
        return !ShadowLog.getLogsForTag("SophixManager").isEmpty();
    }

    @Test
    public void rightGestureOpensMainTabsAfterReloadingPermissions() {
        // permissions changed on the server since the sign-in are taken over on the next unlock
        app.getUserModel().workorder = false;
        app.getUserModel().report = false;
        app.getUserModel().malls = "";
        final GestureVerifyActivity unlock = unlockScreen();
        // The mobile number is shown with digits 4 to 7 replaced by stars: 13800000001 becomes
        // 138****0001.
        assertEquals("138****0001", text(unlock, R.id.text_phone_number));
        // Both the reloaded permission and the patch query arrive after the screen opens, so the
        // test waits for both.
        waitUntil(() -> app.getUserModel().workorder && patchQueried());
        assertTrue(app.getUserModel().report);
        assertTrue(app.getUserModel().malls.contains("星河广场"));

        draw(unlock, GESTURE);
        follow(unlock, MainTabActivity.class);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void wrongGestureCountsDownAndTheFourthLogsOut() {
        GestureVerifyActivity unlock = unlockScreen();
        TextView tip = unlock.findViewById(R.id.text_tip);
        // left counts 3, 2, 1, matching the tip after the first, second and third wrong draw. The
        // pattern 1, 2, 3 is not the saved gesture.
        for (int left = 3; left >= 1; left--) {
            draw(unlock, 1, 2, 3);
            assertEquals("手势密码不正确,剩余尝试" + left + "次", tip.getText().toString());
            assertFalse(unlock.isFinishing());
        }
        // The fourth wrong draw clears the saved gesture and signs out.
        draw(unlock, 1, 2, 3);
        follow(unlock, LoginActivity.class);
        assertTrue(unlock.isFinishing());
        assertEquals("", Utils.checkGesture(app, "13800000001"));
        // saved too: the next start shows the login form
        app.onCreate();
        assertFalse(app.getUserModel().loginStatus);
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class, launcher()).setup().get();
        assertFalse(start.isFinishing());
    }

    @Test
    public void otherAccountKeepsTheGestureAndForgetClearsIt() {
        GestureVerifyActivity unlock = unlockScreen();
        unlock.findViewById(R.id.text_other_account).performClick();
        follow(unlock, LoginActivity.class);
        assertTrue(unlock.isFinishing());
        // Other account leaves both the gesture and the sign-in in place, so the next launcher
        // start shows the unlock screen again.
        assertEquals("12357", Utils.checkGesture(app, "13800000001"));
        assertTrue(app.getUserModel().loginStatus);

        unlock = follow(Robolectric.buildActivity(LoginActivity.class, launcher()).setup().get(), GestureVerifyActivity.class);
        // Forget gesture clears both the gesture and the sign-in, unlike other account.
        unlock.findViewById(R.id.text_forget_gesture).performClick();
        follow(unlock, LoginActivity.class);
        assertTrue(unlock.isFinishing());
        assertEquals("", Utils.checkGesture(app, "13800000001"));
        assertFalse(app.getUserModel().loginStatus);
    }

    @Test
    public void aNewerForcedVersionRunsTheUpdateInsteadOfThePatchQuery() {
        // Gives the back-end a newer version marked forced; its notes become the message of the
        // update dialog.
        server.setLatestVersion("2.0", "https://appapi.example/download/app.apk", "修复已知问题", "1");
        final GestureVerifyActivity unlock = unlockScreen();
        waitForAlertDialog();
        assertEquals("修复已知问题", latestAlertMessage());
        // Checked while the dialog is up: the update path ran instead of the patch query.
        assertFalse(patchQueried());
        // the update manager's answer closes the screen
        confirm();
        waitUntil(unlock::isFinishing);
    }
}
