/*
 * Covers three advertising screens: the user's published ads with stop and restart, the ad
 * earnings list with its rule dialog and per-ad ban screen, and the billing details with income
 * and spending tabs and a year-month picker. Lists are read through WalletTest's row and rows
 * helpers, and the stop/restart toggle waits for a new toast before settling. The tests that skip
 * signIn check the empty state each list shows when it is opened without signing in.
 */
package com.daldania.digital.screen.me;

import static com.daldania.digital.screen.me.WalletTest.opened;
import static com.daldania.digital.screen.me.WalletTest.row;
import static com.daldania.digital.screen.me.WalletTest.rows;
import static com.daldania.digital.screen.me.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldania.digital.screen.BackendTest;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.work.activity.AdBanActivity;
import com.daldania.digital.screen.work.activity.AdProfitActivity;
import com.daldania.digital.screen.work.activity.BillingDetailsActivity;
import com.daldania.digital.screen.work.activity.PublishAdActivity;
import com.daldania.digital.screen.work.model.PublishAdItem;
import com.daldania.digital.screen.work.view.dialog.AdBanTipDialog;
import com.daldania.digital.screen.work.view.dialog.AdProfitRuleDialog;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdTest extends BackendTest {

    /**
     * Returns the TextView's current text color, which tells which tab is selected.
     */
    private static int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Goes through row, so the list is laid out first and i counts attached children.
     */
    private static String rowText(Activity a, int i, int id) {
        return ((TextView) row(a, R.id.recycler_view, i).findViewById(id)).getText().toString();
    }

    /**
     * Clicks the stop/restart button on row i, waits for a toast beyond those already counted and
     * checks its text. It then settles so the work that follows finishes before the caller reads
     * row states.
     */
    private void toggle(Activity a, int i, String toast) {
        int toasts = ShadowToast.shownToastCount();
        row(a, R.id.recycler_view, i).findViewById(R.id.tv_stop_publish).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        settle();
    }

    /**
     * Row 0 cycles from 投放中 to 已暂停 and back, with the button label following it. Row 2, still
     * under review, hides its stop button.
     */
    @Test
    public void myAdsStopAndRestartPlacement() {
        signIn(PASSWORD);
        PublishAdActivity a = Robolectric.buildActivity(PublishAdActivity.class).setup().get();
        waitFor(() -> rows(a, R.id.recycler_view) == 3);
        assertEquals(View.GONE, visibility(a, R.id.tv_empty));
        assertEquals("夏季菜单推广", rowText(a, 0, R.id.tv_name));
        assertEquals("1200次", rowText(a, 0, R.id.tv_show_number));
        assertEquals("35.5", rowText(a, 0, R.id.tv_cost_money));
        assertEquals("审核中", rowText(a, 2, R.id.tv_status));
        assertEquals(View.GONE, row(a, R.id.recycler_view, 2).findViewById(R.id.tv_stop_publish).getVisibility());
        assertEquals("投放中", rowText(a, 0, R.id.tv_status));
        assertEquals("停止投放", rowText(a, 0, R.id.tv_stop_publish));
        toggle(a, 0, "停止投放成功！");
        assertEquals("已暂停", rowText(a, 0, R.id.tv_status));
        assertEquals("重新投放", rowText(a, 0, R.id.tv_stop_publish));
        toggle(a, 0, "重新投放成功！");
        assertEquals("投放中", rowText(a, 0, R.id.tv_status));
        // A status with no label, bound to the holder that showed one, shows none.
        RecyclerView list = a.findViewById(R.id.recycler_view);
        ((MultiTypeAdapter) list.getAdapter()).setItems(Collections.singletonList(new PublishAdItem()));
        // onBindViewHolder is called directly on the holder already attached at row 0. A layout
        // pass could hand the item a fresh holder instead.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(row(a, R.id.recycler_view, 0)), 0);
        assertEquals("", rowText(a, 0, R.id.tv_status));
    }

    /**
     * The 投放中 tab filters the list down to the single playing ad and turns blue. Stopping that ad
     * empties the tab and shows tv_empty. Back on the all tab the three ads return, and the
     * stopped one now reads 已暂停.
     */
    @Test
    public void myAdsPlayingTabAndEmpty() {
        signIn(PASSWORD);
        PublishAdActivity a = Robolectric.buildActivity(PublishAdActivity.class).setup().get();
        waitFor(() -> rows(a, R.id.recycler_view) == 3);
        int blue = a.getColor(R.color.theme_blue), black = a.getColor(R.color.text_black);
        a.findViewById(R.id.tv_playing).performClick();
        waitFor(() -> rows(a, R.id.recycler_view) == 1);
        assertEquals(blue, color(a, R.id.tv_playing));
        assertEquals(black, color(a, R.id.tv_all));
        toggle(a, 0, "停止投放成功！");
        assertEquals(0, rows(a, R.id.recycler_view));
        assertEquals(View.VISIBLE, visibility(a, R.id.tv_empty));
        a.findViewById(R.id.tv_all).performClick();
        waitFor(() -> rows(a, R.id.recycler_view) == 3);
        assertEquals(View.GONE, visibility(a, R.id.tv_empty));
        assertEquals(blue, color(a, R.id.tv_all));
        assertEquals(black, color(a, R.id.tv_playing));
        assertEquals("已暂停", rowText(a, 0, R.id.tv_status));
    }

    /**
     * Without signIn the list stays empty and tv_empty is shown.
     */
    @Test
    public void myAdsEmptyWhenRefused() {
        PublishAdActivity a = Robolectric.buildActivity(PublishAdActivity.class).setup().get();
        settle();
        assertEquals(0, rows(a, R.id.recycler_view));
        assertEquals(View.VISIBLE, visibility(a, R.id.tv_empty));
    }

    /**
     * Amounts are shown as ￥, the number and 元 without forced decimals, for example ￥4元 and
     * ￥12.5元. Tapping a row opens AdBanActivity with a cover URL built from the stub server's base
     * URL, together with the ad's name.
     */
    @Test
    public void earningsListRuleDetailAndItem() {
        signIn(PASSWORD);
        AdProfitActivity a = Robolectric.buildActivity(AdProfitActivity.class).setup().get();
        waitFor(() -> rows(a, R.id.recycler_view) == 3);
        assertEquals(View.GONE, visibility(a, R.id.tv_empty));
        assertEquals("夏季菜单推广", rowText(a, 0, R.id.tv_name));
        assertEquals("￥12.5元", rowText(a, 0, R.id.tv_total_money));
        assertEquals("￥3.2元", rowText(a, 0, R.id.tv_predict_money));
        assertEquals("￥4元", rowText(a, 1, R.id.tv_total_money));

        a.findViewById(R.id.ll_rule).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule instanceof AdProfitRuleDialog && rule.isShowing());
        rule.findViewById(R.id.tv_confirm).performClick();
        assertFalse(rule.isShowing());

        assertEquals(BillingDetailsActivity.class.getName(), opened(a, R.id.tv_detail));
        row(a, R.id.recycler_view, 0).performClick();
        Intent ban = shadowOf(a).getNextStartedActivity();
        assertEquals(AdBanActivity.class.getName(), ban.getComponent().getClassName());
        assertEquals(server.url() + "/media/poster/101.png", ban.getStringExtra(AdBanActivity.EXTRA_COVER));
        assertEquals("夏季菜单推广", ban.getStringExtra(AdBanActivity.EXTRA_DESC));
    }

    /**
     * The wait is on tv_empty becoming visible, because the row count is zero both before and
     * after the load fails.
     */
    @Test
    public void earningsEmptyWhenRefused() {
        AdProfitActivity a = Robolectric.buildActivity(AdProfitActivity.class).setup().get();
        waitFor(() -> visibility(a, R.id.tv_empty) == View.VISIBLE);
        assertEquals(0, rows(a, R.id.recycler_view));
    }

    /**
     * The ban button opens AdBanTipDialog each time, and both cancel and confirm close it.
     */
    @Test
    public void adBanShowsAdAndTip() {
        Intent intent = new Intent().putExtra(AdBanActivity.EXTRA_COVER, server.url() + "/media/poster/101.png")
                .putExtra(AdBanActivity.EXTRA_DESC, "夏季菜单推广");
        AdBanActivity a = Robolectric.buildActivity(AdBanActivity.class, intent).setup().get();
        assertEquals("夏季菜单推广", text(a, R.id.tv_desc));
        waitFor(() -> ((ImageView) a.findViewById(R.id.iv_cover)).getDrawable() != null);
        for (int button : new int[]{R.id.tv_cancel, R.id.tv_confirm}) {
            a.findViewById(R.id.tv_ban).performClick();
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip instanceof AdBanTipDialog && tip.isShowing());
            tip.findViewById(button).performClick();
            assertFalse(tip.isShowing());
        }
    }

    /** Picks the month on the year-month picker that monthView opens, then confirms it. */
    private static void pick(Activity a, YearMonth month) {
        // The picker dialog is searched by walking its whole view tree. It must hold exactly two
        // NumberPickers, year then month, and a button labelled 确定; if that button is missing,
        // submit stays null and the click throws NullPointerException.
        a.findViewById(R.id.monthView).performClick();
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<NumberPicker> pickers = new ArrayList<>();
        View submit = null;
        for (View v : views) {
            if (v instanceof NumberPicker) {
                pickers.add((NumberPicker) v);
            } else if (v instanceof Button && ((Button) v).getText().toString().equals("确定")) {
                submit = v;
            }
        }
        assertEquals(2, pickers.size());
        // The month picker starts at the month monthView shows; for example, a value of 3 formats
        // as 03月.
        assertEquals(text(a, R.id.monthView), String.format("%02d月", pickers.get(1).getValue()));
        pickers.get(0).setValue(month.getYear());
        pickers.get(1).setValue(month.getMonthValue());
        submit.performClick();
        settle();
    }

    /**
     * Depth-first, parent before children, so out receives v itself followed by every view under
     * it.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Top totals use one decimal (￥16.5), while rows use two decimals with a sign (+12.50,
     * -20.00). The income row checked is yellow and the spending row blue. tv_tab_in and
     * tv_tab_out narrow the current month's 3 rows to 2 and 1, and the chosen tab turns blue.
     */
    @Test
    public void billDetailsTabsAndMonthPicker() {
        signIn(PASSWORD);
        BillingDetailsActivity a = Robolectric.buildActivity(BillingDetailsActivity.class).setup().get();
        settle();
        assertEquals(String.format("%02d月", YearMonth.now().getMonthValue()), text(a, R.id.monthView));
        assertEquals("￥16.5", text(a, R.id.tv_in_money));
        assertEquals("￥20.0", text(a, R.id.tv_out_money));
        assertEquals(3, rows(a, R.id.recycler_view));
        assertEquals("+12.50", rowText(a, 0, R.id.tv_profit));
        assertEquals(a.getColor(R.color.text_yellow), ((TextView) row(a, R.id.recycler_view, 0).findViewById(R.id.tv_profit)).getCurrentTextColor());

        a.findViewById(R.id.tv_tab_in).performClick();
        settle();
        assertEquals(2, rows(a, R.id.recycler_view));
        assertEquals(a.getColor(R.color.theme_blue), color(a, R.id.tv_tab_in));
        assertEquals(a.getColor(R.color.text_black_55), color(a, R.id.tv_tab_all));
        a.findViewById(R.id.tv_tab_out).performClick();
        settle();
        assertEquals(1, rows(a, R.id.recycler_view));
        assertEquals("提现", rowText(a, 0, R.id.tv_name));
        assertEquals("-20.00", rowText(a, 0, R.id.tv_profit));
        assertEquals(a.getColor(R.color.theme_blue), ((TextView) row(a, R.id.recycler_view, 0).findViewById(R.id.tv_profit)).getCurrentTextColor());

        // Two months back has no records, so income reads ￥0.0 and the empty view shows. The
        // previous month has its own totals of ￥100.0 and ￥8.0 and one -8.00 row.
        pick(a, YearMonth.now().minusMonths(2));
        assertEquals("￥0.0", text(a, R.id.tv_in_money));
        assertEquals(0, rows(a, R.id.recycler_view));
        assertEquals(View.VISIBLE, visibility(a, R.id.tv_empty));
        YearMonth last = YearMonth.now().minusMonths(1);
        pick(a, last);
        assertEquals(String.format("%02d月", last.getMonthValue()), text(a, R.id.monthView));
        assertEquals("￥100.0", text(a, R.id.tv_in_money));
        assertEquals("￥8.0", text(a, R.id.tv_out_money));
        assertEquals(1, rows(a, R.id.recycler_view));
        assertEquals("-8.00", rowText(a, 0, R.id.tv_profit));
        assertEquals(View.GONE, visibility(a, R.id.tv_empty));
    }
}
