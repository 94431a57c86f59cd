/*
 * Tests the wallet screen and the recharge and withdraw flows against the stub backend, where the
 * signed-in balance starts at 88.5. The static helpers text, opened, rows and row are also used by
 * AdTest: they read a TextView, report which activity a click starts, count adapter items, and lay
 * out a list so its rows can be clicked. Recharge and withdraw tests first check the validation
 * toasts, then open a fresh wallet to see whether the balance and the income and spending totals
 * changed.
 */
package com.daldania.digital.screen.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldania.digital.screen.BackendTest;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.work.activity.AdProfitActivity;
import com.daldania.digital.screen.work.activity.BillingDetailsActivity;
import com.daldania.digital.screen.work.activity.CallCenterActivity;
import com.daldania.digital.screen.work.activity.MyPacketActivity;
import com.daldania.digital.screen.work.activity.RechargeActivity;
import com.daldania.digital.screen.work.activity.WebViewActivity;
import com.daldania.digital.screen.work.activity.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


public class WalletTest extends BackendTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks id and returns the class name of the activity that click queued; it throws
     * NullPointerException if the click started nothing.
     */
    static String opened(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Counts adapter items rather than laid-out rows, so it needs no layout pass and includes rows
     * off screen.
     */
    static int rows(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /** The list's row i, after the layout pass a frame would run. */
    static View row(Activity a, int list, int i) {
        // EXACTLY specs of 1080 by 5000 give the list a fixed size so the layout manager attaches
        // as many rows as fit. getChildAt returns null for an i past those rows.
        RecyclerView rv = a.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.getChildAt(i);
    }

    /**
     * Opens a fresh wallet and waits until tv_money equals balance exactly, for example 88.5 with
     * no ￥ sign. Callers use this to read the server's state after another screen changed it.
     */
    private MyPacketActivity wallet(String balance) {
        MyPacketActivity a = Robolectric.buildActivity(MyPacketActivity.class).setup().get();
        waitFor(() -> text(a, R.id.tv_money).equals(balance));
        return a;
    }

    /**
     * Fills the amount field given by money, sets the agreement box and presses confirm. Recharge
     * passes et_money and withdraw passes et_input_money.
     */
    private void confirm(Activity a, int money, String amount, boolean agree) {
        ((EditText) a.findViewById(money)).setText(amount);
        ((CheckBox) a.findViewById(R.id.chb_protocol)).setChecked(agree);
        a.findViewById(R.id.tv_confirm).performClick();
    }

    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Income ￥116.5 and spending ￥28.0 are the starting totals. adPublishView is checked after the
     * queued intents are cleared, so only a launch from that click could be found.
     */
    @Test
    public void walletShowsSummaryAndOpensItsScreens() {
        signIn(PASSWORD);
        MyPacketActivity a = wallet("88.5");
        assertEquals("￥116.5", text(a, R.id.tv_in_money));
        assertEquals("￥28.0", text(a, R.id.tv_out_money));
        assertEquals(RechargeActivity.class.getName(), opened(a, R.id.tv_rechange));
        assertEquals(WithdrawActivity.class.getName(), opened(a, R.id.tv_without));
        assertEquals(BillingDetailsActivity.class.getName(), opened(a, R.id.billView));
        assertEquals(AdProfitActivity.class.getName(), opened(a, R.id.adProfitView));
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.adPublishView).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Checks run in order: a whitespace-only amount, then the unchecked agreement, then an
     * unparsable amount such as a lone dot. Selecting one pay way deselects the other.
     */
    @Test
    public void rechargeChecksAmountAgreementAndWay() {
        signIn(PASSWORD);
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        confirm(a, R.id.et_money, "  ", true);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        confirm(a, R.id.et_money, "50", false);
        assertEquals("请勾选充值服务协议", ShadowToast.getTextOfLatestToast());
        confirm(a, R.id.et_money, ".", true);
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.wechatView).performClick();
        assertEquals(R.drawable.ic_box_unselect, icon(a, R.id.iv_alipay_select));
        assertEquals(R.drawable.ic_box_select, icon(a, R.id.iv_wechat_select));
        a.findViewById(R.id.alipayView).performClick();
        assertEquals(R.drawable.ic_box_select, icon(a, R.id.iv_alipay_select));
        assertEquals(R.drawable.ic_box_unselect, icon(a, R.id.iv_wechat_select));
        assertEquals(CallCenterActivity.class.getName(), opened(a, R.id.ll_contact));
    }

    /**
     * Without payNextPaid the order shows no toast and the balance stays 88.5. After it,
     * confirming 50 again credits it, so the balance becomes 138.5 and income 116.5 + 50 = 166.5.
     */
    @Test
    public void rechargeIsCreditedOnlyWhenPaid() {
        signIn(PASSWORD);
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        int toasts = ShadowToast.shownToastCount();
        confirm(a, R.id.et_money, "50", true);
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        wallet("88.5");

        server.payNextPaid();
        a.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("充值成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("￥166.5", text(wallet("138.5"), R.id.tv_in_money));
    }

    /**
     * A ten-digit number is refused as malformed. PHONE passes, the server records a code, and the
     * send button gives way to a countdown that reads 30s after 30 seconds. By 60 seconds the
     * countdown hides and the button returns.
     */
    @Test
    public void withdrawChecksPhoneAndCountsDownAfterSms() {
        signIn(PASSWORD);
        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        assertEquals("微信", text(a, R.id.tv_pay_way));
        assertEquals(View.GONE, a.findViewById(R.id.alipayView).getVisibility());
        EditText phone = a.findViewById(R.id.et_phone);
        View send = a.findViewById(R.id.tv_send_verify);
        send.performClick();
        assertEquals("请填写验证手机", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000000");
        send.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText(PHONE);
        send.performClick();
        waitFor(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.smsCode(PHONE));
        assertEquals(View.GONE, send.getVisibility());
        View time = a.findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        // idleFor advances the main looper's clock and runs the countdown's delayed steps without
        // any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", text(a, R.id.tv_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, time.getVisibility());
        assertEquals(View.VISIBLE, send.getVisibility());
    }

    /**
     * rl_clear is shown only while the amount field has text; clicking it empties the field and
     * hides rl_clear.
     */
    @Test
    public void withdrawChecksAmountAgreementAndClears() {
        signIn(PASSWORD);
        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        View clear = a.findViewById(R.id.rl_clear);
        confirm(a, R.id.et_input_money, "", true);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, clear.getVisibility());
        confirm(a, R.id.et_input_money, "10", false);
        assertEquals("请勾选服务协议", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", text(a, R.id.et_input_money));
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(WebViewActivity.class.getName(), opened(a, R.id.ll_potocol));
    }

    /**
     * Withdrawing 8.5 from 88.5 leaves ￥80, shown without decimals, and raises spending from 28.0
     * to 36.5.
     */
    @Test
    public void withdrawWithinBalanceLowersIt() {
        signIn(PASSWORD);
        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        waitFor(() -> text(a, R.id.tv_money).equals("￥88.5"));
        confirm(a, R.id.et_input_money, "8.5", true);
        waitFor(() -> "发起提现申请成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(a, R.id.tv_money).equals("￥80"));
        assertEquals("￥36.5", text(wallet("80"), R.id.tv_out_money));
    }

    /**
     * 88.51 is 0.01 over the balance. No toast appears, and both this screen and a fresh wallet
     * still show 88.5.
     */
    @Test
    public void withdrawOverBalanceIsRefused() {
        signIn(PASSWORD);
        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        waitFor(() -> text(a, R.id.tv_money).equals("￥88.5"));
        int toasts = ShadowToast.shownToastCount();
        confirm(a, R.id.et_input_money, "88.51", true);
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("￥88.5", text(a, R.id.tv_money));
        wallet("88.5");
    }
}
