/*
 * Tests the login screen both as the launcher entry and as a screen other screens ask for, with
 * sign-in by staff code and password and by mobile and SMS code, all against the back-end. A
 * successful sign-in shows a gesture pad. Drawing GESTURE saves the gesture under the mobile
 * number and moves on to the main tabs, unless a goto extra asks for a result instead. The SMS
 * test copies System.out through Tee to read the code the back-end prints, and restores the stream
 * in a finally block.
 */
package com.selsarex.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import com.selsarex.R;
import com.selsarex.SelsaRexApp;
import com.selsarex.sql.DBHelper;
import com.selsarex.sql.SQLConfig;
import com.selsarex.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 start, J2 sign-in with staff code and password, J3 sign-in with mobile and SMS code. */
public class LoginActivityTest extends SignedInBase {

    @Test
    public void launcherOpensLoginAndLaterTheGestureOfTheSavedUser() {
        // the application has its task database with the schema, in a file of its own
        assertNotEquals(SQLConfig.DB_NAME, DBHelper.DB_NAME);
        assertEquals(DBHelper.DB_NAME, SelsaRexApp.dbHelper.getDatabaseName());
        // Opening the database runs the helper's creation on first use. The sqlite_master lookup
        // then proves the schema made T_task_list.
        Cursor c = SelsaRexApp.dbHelper.getReadableDatabase()
                .rawQuery("select name from sqlite_master where type = 'table' and name = ?", new String[]{"T_task_list"});
        assertEquals(1, c.getCount());
        c.close();

        // The manifest's launcher component is LoginActivity, so launcher() starts the same class
        // that is built here.
        assertEquals(LoginActivity.class.getName(), launcher().getComponent().getClassName());
        // No user is saved yet, so the form shows and the activity stays open.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class, launcher()).setup().get();
        assertFalse(first.isFinishing());
        assertEquals(View.VISIBLE, first.findViewById(R.id.login_form).getVisibility());

        openMainTab();
        // Kept so the check after the reload can show that the same session was restored.
        String token = app.getUserModel().token;
        // a new start of the process loads the saved user
        app.onCreate();
        assertTrue(app.getUserModel().loginStatus);
        assertEquals(token, app.getUserModel().token);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, launcher()).setup().get();
        // With a saved user and gesture, a launcher start forwards to the unlock screen and
        // finishes itself.
        follow(again, GestureVerifyActivity.class);
        assertTrue(again.isFinishing());

        // login asked for by another screen shows the form although a gesture is saved
        LoginActivity asked = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        // This intent only names the class and has no launcher action or category. The form stays
        // and nothing else is started.
        assertFalse(asked.isFinishing());
        assertNull(shadowOf(asked).getNextStartedActivity());

        // logged in without a gesture: the form
        Utils.saveGestureResult(app, app.getUserModel().mobile, "");
        // An empty gesture counts as none saved, so even a launcher start stays on the form.
        LoginActivity noGesture = Robolectric.buildActivity(LoginActivity.class, launcher()).setup().get();
        assertFalse(noGesture.isFinishing());
        assertNull(shadowOf(noGesture).getNextStartedActivity());
    }

    @Test
    public void staffCodeSignInSetsTheGestureAndOpensMainTabs() {
        LoginActivity login = signIn();
        assertTrue(app.getUserModel().loginStatus);
        assertTrue(Utils.notBlank(app.getUserModel().token));
        assertTrue(Utils.notBlank(app.getUserModel().auth_code));
        assertTrue(Utils.notBlank(app.getUserModel().staff_id));
        assertEquals("13800000001", app.getUserModel().mobile);
        assertEquals("1", app.getUserModel().mall_id);
        assertTrue(app.getUserModel().malls.contains("星河广场"));
        assertTrue(app.getUserModel().workorder);
        assertTrue(app.getUserModel().report);

        draw(login, GESTURE);
        // The drawn gesture is saved under the signed-in mobile number.
        assertEquals("12357", Utils.checkGesture(app, "13800000001"));
        follow(login, MainTabActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInAskedForByTheReportPageReturnsOk() {
        // goto WebViewActivity marks the sign-in as asked for by the report page. Success then
        // returns RESULT_OK instead of showing the gesture pad or starting another screen.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("goto", "WebViewActivity");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.edit_staff_code, "zhangming");
        type(login, R.id.edit_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(app.getUserModel().loginStatus);
        assertEquals(View.GONE, login.findViewById(R.id.gesture_layout).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher()).setup().get();
        // Checks run in order: staff code first, then password. Both refusals happen locally.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入员工编号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_staff_code, "zhangming");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // no request went out: none showed its progress dialog
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password reaches the server; its message appears as a toast and the form stays.
        type(login, R.id.edit_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app.getUserModel().loginStatus);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void mobileSignInWithTheSmsCode() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher()).setup().get();
        // The mobile radio button swaps which input block is visible.
        login.findViewById(R.id.rb_mobile).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_mobile).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.layout_staff_code).getVisibility());
        // An empty mobile number is refused before any request is made.
        login.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // the back-end's stand-in for an SMS gateway prints the code
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Tee keeps console output visible while copying it into printed. Autoflush pushes each
        // println through at once.
        System.setOut(new PrintStream(new Tee(out, printed), true));
        String code;
        try {
            type(login, R.id.edit_mobile, "13800000001");
            login.findViewById(R.id.btn_get_code).performClick();
            waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
            // Matches the printed line: SMS, then the number, then the digits of the code.
            Matcher m = Pattern.compile("SMS 13800000001 (\\d+)").matcher(printed.toString());
            assertTrue(m.find());
            code = m.group(1);
        } finally {
            // Restored in finally, so a failed wait does not leave System.out redirected for later
            // tests.
            System.setOut(out);
        }

        // Picks a code certain to differ from the real one: 222222 if the real code is 111111,
        // otherwise 111111.
        type(login, R.id.edit_code, code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.btn_mobile_login).performClick();
        waitUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app.getUserModel().loginStatus);

        type(login, R.id.edit_code, code);
        login.findViewById(R.id.btn_mobile_login).performClick();
        // As with staff-code sign-in, success shows the gesture pad rather than finishing the
        // screen.
        waitUntil(() -> login.findViewById(R.id.gesture_layout).getVisibility() == View.VISIBLE);
        assertTrue(app.getUserModel().loginStatus);
        assertEquals("13800000001", app.getUserModel().mobile);
        assertTrue(Utils.notBlank(app.getUserModel().token));
        draw(login, GESTURE);
        follow(login, MainTabActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Writes to both streams. */
    private static final class Tee extends OutputStream {
        /**
         * a is the original console stream and b the capture buffer. Each write goes to a first.
         */
        private final OutputStream a, b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int x) throws java.io.IOException {
            a.write(x);
            b.write(x);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
            // The array overload is also overridden, so a bulk write reaches each stream in one
            // call instead of byte by byte.
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
