/*
 * Tests the login screen: password and SMS login with their local checks and server refusals, the
 * countdown of the send button, the protocol pages, the WeChat icon, and reopening with a stored
 * token. Its static helpers open, text, waitForToast, home, mePage and page are shared with
 * MeTest. They chain together: a click queues a started intent, open or home turns that intent
 * into a running screen, and mePage finds the Me tab inside Home.
 */
package com.daldania.digital.screen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daldania.digital.screen.BackendTest;
import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.work.activity.HomeActivity;
import com.daldania.digital.screen.work.activity.LoginActivity;
import com.daldania.digital.screen.work.activity.WebViewActivity;
import com.daldania.digital.screen.work.fragment.MeFragment;
import com.daldania.digital.screen.work.view.dialog.PrivateProtocolDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SignInTest extends BackendTest {

    /** Builds the screen that the given one started last, after checking its class. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Removes the intent from the queue, so calling open twice needs two starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the new screen through create, start and resume, like a real launch.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Home as a user who granted it storage before (its permission request then asks nothing). */
    static ActivityController<HomeActivity> home(Intent intent) {
        // Granting both permissions up front means Home's permission request returns at once
        // instead of waiting for a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** Shows the Me tab of Home and waits until it shows the user's name; returns its view. */
    static View mePage(HomeActivity home) {
        home.findViewById(R.id.meView).performClick();
        View me = null;
        // MeFragment must already be added once the tab is clicked; requireView throws if its view
        // is not created yet.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                me = f.requireView();
            }
        }
        // A separate variable is needed because the lambda can only capture a variable that is
        // never reassigned, and me is reassigned in the loop.
        View page = me;
        waitFor(() -> text(page, R.id.tv_name).length() > 0);
        return page;
    }

    /** Checks that the page the given screen opened loads the url; returns the title it shows. */
    static String page(Activity from, String url) {
        WebViewActivity page = open(from, WebViewActivity.class);
        // The page's layout is expected to hold the title TextView as child 0 and the WebView as
        // child 1 of the content root's first child; other orders break both lookups.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    @Test
    public void cachedTokenOpensHomeAsThatUser() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no token yet, the login screen starts nothing.
        assertNull(shadowOf(first).getNextStartedActivity());
        // Signing in stores a token. The Home intent it queued is only discarded here.
        shadowOf(signIn(PASSWORD)).getNextStartedActivity();
        // A new start: the token in memory is gone, the stored one is left.
        MyApplication.setToken("");
        // The new login screen finds the stored token and starts Home by itself, so its next
        // started intent is Home's.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("小王奶茶店", text(mePage(home(shadowOf(login).getNextStartedActivity()).get()), R.id.tv_name));
    }

    @Test
    public void passwordLoginChecksAndRefusal() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login).performClick();
        // Each local check answers at once and blocks the request. The order is phone, then
        // password, then the protocol box.
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_pwd)).setText("654321");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请勾选用户协议及隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.chb_protocol)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // Only with all three filled in does a request go out, and the wrong password is refused
        // by the server asynchronously.
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void smsLoginAfterCountdown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_send_verify).performClick();
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.tv_send_verify).performClick();
        waitForToast("验证码发送成功！");
        assertEquals(View.GONE, login.findViewById(R.id.tv_send_verify).getVisibility());
        assertEquals("60s", text(login, R.id.tv_time));
        // After 59 of the 60 seconds, one second remains on the display.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1s", text(login, R.id.tv_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The last second hides the timer and shows the send button again.
        assertEquals(View.GONE, login.findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_send_verify).getVisibility());

        login.findViewById(R.id.tv_login_verify).performClick();
        // Switching to code login shows the code field and hides the password field.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_verify).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_pwd).getVisibility());
        ((CheckBox) login.findViewById(R.id.chb_protocol)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        EditText code = login.findViewById(R.id.et_verify);
        code.setText("1");
        login.findViewById(R.id.tv_login).performClick();
        // The one-digit code reaches the server and is refused there. The eleven-digit code below
        // is refused locally, so its toast is checked without waiting.
        waitForToast("验证码错误");
        code.setText("12345678901");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // The issued code is accepted, and Home is started.
        code.setText(String.valueOf(server.smsCode(PHONE)));
        login.findViewById(R.id.tv_login).performClick();
        waitForToast("登录成功！");
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void protocolPagesAndWechatIcon() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_user_protocol).performClick();
        assertEquals("用户协议", page(login, PrivateProtocolDialog.Companion.getUSER_PROTOCOL()));
        login.findViewById(R.id.tv_private_zhengche).performClick();
        assertEquals("隐私政策", page(login, PrivateProtocolDialog.Companion.getPRIVATE_ZHENGCHE()));

        login.findViewById(R.id.iv_login_wechat).performClick();
        // The WeChat icon also requires the protocol box to be ticked.
        assertEquals("请勾选用户协议及隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.chb_protocol)).setChecked(true);
        login.findViewById(R.id.iv_login_wechat).performClick();
        assertEquals("微信登录", ShadowToast.getTextOfLatestToast());
        // Even with the box ticked, the icon only shows a toast and starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
