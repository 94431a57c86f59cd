/*
 * Signs in with the right password, then checks three things: the success toast, that Home is the
 * screen started next, and that the login screen is finishing.
 */
package com.daldania.digital.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.daldania.digital.screen.work.activity.HomeActivity;
import com.daldania.digital.screen.work.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends BackendTest {
    @Test
    public void passwordLoginOpensHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        LoginActivity login = signIn(PASSWORD);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the intent that the login click inside signIn produced.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
