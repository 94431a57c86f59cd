/*
 * Tests the Me tab of Home and the screens reached from it. Covered are the profile rename, the
 * settings with their protocol pages, the password change through identity check and new password,
 * and saving the call-centre picture. Most tests sign in through BackendTest.signIn, build Home
 * with SignInTest.home, and follow each started screen with SignInTest.open. Server answers are
 * awaited with waitFor or waitForToast. The SMS code comes from the test server's record for the
 * phone.
 */
package com.daldania.digital.screen.account;

import static com.daldania.digital.screen.account.SignInTest.page;
import static com.daldania.digital.screen.account.SignInTest.mePage;
import static com.daldania.digital.screen.account.SignInTest.open;
import static com.daldania.digital.screen.account.SignInTest.text;
import static com.daldania.digital.screen.account.SignInTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldania.digital.screen.BackendTest;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.work.activity.AdProfitActivity;
import com.daldania.digital.screen.work.activity.CallCenterActivity;
import com.daldania.digital.screen.work.activity.HomeActivity;
import com.daldania.digital.screen.work.activity.ModifyLoginPwdActivity;
import com.daldania.digital.screen.work.activity.MyLoveWorkActivity;
import com.daldania.digital.screen.work.activity.MyPacketActivity;
import com.daldania.digital.screen.work.activity.MyWorkActivity;
import com.daldania.digital.screen.work.activity.PublishAdActivity;
import com.daldania.digital.screen.work.activity.SettingActivity;
import com.daldania.digital.screen.work.activity.UserInfoActivity;
import com.daldania.digital.screen.work.activity.VerifyIdentityActivity;
import com.daldania.digital.screen.work.view.dialog.PrivateProtocolDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

public class MeTest extends BackendTest {
    /**
     * Set by openMe. Tests reuse this controller to pause, resume or destroy Home.
     */
    private ActivityController<HomeActivity> home;
    /**
     * Root view of the MeFragment, filled in once the user's name shows.
     */
    private View me;

    /** Signs in and shows the Me page of Home. */
    private void openMe() {
        // The intent that signIn's login click started is turned into a running Home with storage
        // already granted.
        home = SignInTest.home(shadowOf(signIn(PASSWORD)).getNextStartedActivity());
        me = mePage(home.get());
    }

    /** Opens the password change from the Me page, through the settings. */
    private VerifyIdentityActivity openVerify() {
        openMe();
        me.findViewById(R.id.settingView).performClick();
        // open checks that the next start is SettingActivity and builds it from that intent.
        SettingActivity setting = open(home.get(), SettingActivity.class);
        setting.findViewById(R.id.pwdView).performClick();
        return open(setting, VerifyIdentityActivity.class);
    }

    @Test
    public void mePageShowsUserAndOpensEntries() {
        openMe();
        assertEquals("小王奶茶店", text(me, R.id.tv_name));
        waitFor(() -> ((ImageView) me.findViewById(R.id.iv_avatar)).getDrawable() != null);
        // Parallel arrays: the entry at index i must start the screen at index i, for example
        // packetView starts MyPacketActivity.
        int[] entries = {R.id.tv_service, R.id.rl_enter, R.id.packetView, R.id.adView, R.id.profitView,
                R.id.loveMaterialView, R.id.myWorkView, R.id.settingView};
        Class<?>[] screens = {CallCenterActivity.class, UserInfoActivity.class, MyPacketActivity.class, PublishAdActivity.class,
                AdProfitActivity.class, MyLoveWorkActivity.class, MyWorkActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // start caused by this click.
            assertEquals(screens[i].getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        }
        // These four entries start no screen, so nothing is queued after their clicks.
        for (int id : new int[]{R.id.vipView, R.id.feedbackView, R.id.companyView, R.id.questionView}) {
            me.findViewById(id).performClick();
            assertNull(shadowOf(home.get()).getNextStartedActivity());
        }
        // The boxes and Me pages ask again; Home is closed before the answers come.
        synchronized (server) {
            // Switching tabs makes both pages request their data again. Home is then destroyed
            // while those requests are still open.
            home.get().findViewById(R.id.managerView).performClick();
            home.get().findViewById(R.id.meView).performClick();
            home.pause().stop().destroy();
        }
        // Waits until the client has no calls left and the looper is idle, so the late answers run
        // against the destroyed Home before the test ends.
        settle();
    }

    @Test
    public void profileRenameReachesMePage() {
        openMe();
        me.findViewById(R.id.rl_enter).performClick();
        UserInfoActivity info = open(home.get(), UserInfoActivity.class);
        assertEquals("小王奶茶店", text(info, R.id.tv_nickname));
        assertEquals(PHONE, text(info, R.id.tv_phone));
        assertEquals("上海市浦东新区", text(info, R.id.tv_address));
        info.findViewById(R.id.nicknameView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // A confirm with the field still empty leaves the dialog open.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.tv_content)).setText("老王咖啡");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        waitForToast("用户信息更新成功！");
        waitFor(() -> text(info, R.id.tv_nickname).equals("老王咖啡"));

        // Back on the Me page, its resume loads the new name; the profile opened again shows it.
        home.pause().resume();
        // Pausing and resuming Home makes the Me page reload, and the wait ends once it shows the
        // renamed value.
        waitFor(() -> text(me, R.id.tv_name).equals("老王咖啡"));
        me.findViewById(R.id.rl_enter).performClick();
        assertEquals("老王咖啡", text(open(home.get(), UserInfoActivity.class), R.id.tv_nickname));
    }

    @Test
    public void settingsShowVersionAndProtocols() {
        // Built directly without signing in, since the version and the protocol links do not need
        // a user.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0", text(setting, R.id.tv_version));
        setting.findViewById(R.id.userProtocolView).performClick();
        // The WebView must load the user protocol URL, and the title the page shows must end with
        // the expected text.
        assertTrue(page(setting, PrivateProtocolDialog.Companion.getUSER_PROTOCOL()).endsWith("用户许可协议"));
        setting.findViewById(R.id.privateProtocolView).performClick();
        assertTrue(page(setting, PrivateProtocolDialog.Companion.getPRIVATE_ZHENGCHE()).endsWith("用户隐私协议"));
    }

    @Test
    public void passwordChangeClosesBothScreensAndTakesEffect() {
        VerifyIdentityActivity verify = openVerify();
        assertEquals(PHONE, text(verify, R.id.tv_phone));
        verify.findViewById(R.id.tv_send).performClick();
        waitForToast("验证码发送成功！");
        assertEquals(View.GONE, verify.findViewById(R.id.tv_send).getVisibility());
        assertEquals("60s", text(verify, R.id.tv_time));
        // Advancing the looper clock by the full 60 seconds ends the countdown, which brings the
        // send button back and hides the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, verify.findViewById(R.id.tv_send).getVisibility());
        assertEquals(View.GONE, verify.findViewById(R.id.tv_time).getVisibility());

        ((EditText) verify.findViewById(R.id.et_verify)).setText(String.valueOf(server.smsCode(PHONE)));
        verify.findViewById(R.id.tv_next).performClick();
        ModifyLoginPwdActivity modify = open(verify, ModifyLoginPwdActivity.class);
        assertEquals(PHONE, text(modify, R.id.tv_phone));
        ((EditText) modify.findViewById(R.id.et_pwd)).setText("654321");
        ((EditText) modify.findViewById(R.id.et_pwd_again)).setText("654321");
        modify.findViewById(R.id.tv_confirm).performClick();
        waitForToast("密码修改成功");
        assertTrue(modify.isFinishing());
        assertTrue(verify.isFinishing());

        // The old password is now refused and the new one accepted, which shows the change reached
        // the server.
        signIn(PASSWORD);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        signIn("654321");
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeChecksAndWrongCode() {
        VerifyIdentityActivity verify = openVerify();
        verify.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_verify)).setText("1");
        verify.findViewById(R.id.tv_next).performClick();
        ModifyLoginPwdActivity modify = open(verify, ModifyLoginPwdActivity.class);
        EditText pwd = modify.findViewById(R.id.et_pwd);
        EditText again = modify.findViewById(R.id.et_pwd_again);
        // The checks run in order: empty password, empty confirmation, then a mismatch between the
        // two. Each one answers at once, without a request.
        modify.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("654321");
        modify.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        again.setText("654320");
        modify.findViewById(R.id.tv_confirm).performClick();
        assertEquals("两次密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        again.setText("654321");
        modify.findViewById(R.id.tv_confirm).performClick();
        // The server's refusal arrives asynchronously, so the test waits for it. Both screens stay
        // open afterwards.
        waitForToast("验证码错误");
        assertFalse(modify.isFinishing());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void callCentreSavesPictureToGallery() {
        CallCenterActivity call = Robolectric.buildActivity(CallCenterActivity.class).setup().get();
        ContentResolver resolver = call.getContentResolver();
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // The resolver shadow gives inserted rows increasing ids, so the first save writes to the
        // stream registered under id 1.
        shadowOf(resolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), picture);
        call.findViewById(R.id.tv_save_picture).performClick();
        assertEquals("保存图片成功!", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver.InsertStatement insert = shadowOf(resolver).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // A non-empty stream shows that picture bytes were written, not just a row inserted.
        assertTrue(picture.size() > 0);

        // The second save gets id 2. Opening its stream throws, which must yield the failure toast
        // instead of a crash.
        shadowOf(resolver).registerOutputStreamSupplier(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), () -> {
            throw new SecurityException("no storage permission");
        });
        call.findViewById(R.id.tv_save_picture).performClick();
        assertEquals("保存图片失败!", ShadowToast.getTextOfLatestToast());
    }
}
