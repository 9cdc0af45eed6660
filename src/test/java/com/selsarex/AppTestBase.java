package com.selsarex;

import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;

import com.selsarex.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the app against the back-end stand-in: a fresh server (its seed state) for every test,
 * the app pointed at it through selsarex.api, and a way to wait for replies delivered on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected backend.Server server;
    protected SelsaRexApp app;

    /**
     * WorkStatementWebActivity sets a process-wide StrictMode policy that ends the process on leaked objects, and
     * Robolectric keeps it from one test to the next: every test starts and ends with the lax policy.
     */
    @Before
    public void startBackend() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        server = backend.Server.startForTests();
        app = (SelsaRexApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        server.stop();
    }

    /** Idles the main looper until the condition holds, for 10 seconds at most. */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs the seed's main user in through LoginActivity; returns when the gesture is asked for. */
    protected LoginActivity signIn() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_staff_code)).setText("zhangming");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> login.findViewById(R.id.gesture_layout).getVisibility() == View.VISIBLE);
        return login;
    }
}
