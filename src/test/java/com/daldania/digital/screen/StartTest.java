package com.daldania.digital.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldania.digital.screen.work.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends BackendTest {
    @Test
    public void launcherShowsLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(activity, activity.findViewById(R.id.tv_login).getContext());
    }
}
