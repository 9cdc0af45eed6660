package com.selsarex.ui;

import com.selsarex.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {
    @Test
    public void staffCodeSignInFillsTheUserModel() {
        signIn();
        assertTrue(app.getUserModel().loginStatus);
        assertTrue(app.getUserModel().workorder);
        assertEquals("13800000001", app.getUserModel().mobile);
    }
}
