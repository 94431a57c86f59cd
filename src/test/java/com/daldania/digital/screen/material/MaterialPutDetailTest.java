/*
 * Exercises MaterialPutDetailActivity, the screen that puts poster 102 onto a box's playlist. It
 * is reached by clicking projection on the detail screen, so it receives the intent that screen
 * really builds. Tests tap rows of the box list (rv_box) and ad list (rv_ad), switch between
 * replace and append mode through PutSettingDialog, push, and compare the ad names listed
 * afterwards. rows and layOut force a layout pass on a RecyclerView so its children exist to be
 * read and clicked.
 */
package com.daldania.digital.screen.material;

import static com.daldania.digital.screen.material.MaterialDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.daldania.digital.screen.BackendTest;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.CommonRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.work.activity.MaterialDetailActivity;
import com.daldania.digital.screen.work.activity.MaterialPutDetailActivity;
import com.daldania.digital.screen.work.view.dialog.PutSettingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaterialPutDetailTest extends BackendTest {
    /**
     * Set by open and read by ads, tapRow and push, so open must run first in each test.
     */
    private MaterialPutDetailActivity put;

    /** Opens the push screen of poster 102 from its detail screen, as the user does. */
    private void open() {
        signIn(PASSWORD);
        MaterialDetailActivity detail = MaterialDetailTest.open(102);
        detail.findViewById(R.id.projectionView).performClick();
        // getNextStartedActivity returns the intent the detail screen queued on the projection
        // click. Building the push screen from it checks the extras exactly as the app sends them.
        put = Robolectric.buildActivity(MaterialPutDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        settle();
    }

    /** The texts of view id in the rows of a list. */
    static List<String> rows(RecyclerView list, int id) {
        // A RecyclerView has no child views until it is laid out. Only the rows that fit the 1000
        // by 2000 area set by layOut are returned, in on-screen order.
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    static RecyclerView layOut(RecyclerView list) {
        // measure(0, 0) passes an UNSPECIFIED spec of size zero for both sides. layout then fixes
        // the bounds so the layout manager attaches rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private List<String> ads() {
        return rows(put.findViewById(R.id.rv_ad), R.id.tv_ad);
    }

    /**
     * list is a view id. index counts attached children, so it matches the adapter position only
     * while the list is not scrolled.
     */
    private void tapRow(int list, int index) {
        layOut(put.findViewById(list)).getChildAt(index).performClick();
    }

    /**
     * Like a plain click, but the wait also requires settled(), so the work after a successful
     * push has finished before the caller reads ads().
     */
    private String push() {
        int toasts = ShadowToast.shownToastCount();
        put.findViewById(R.id.projectionView).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts && settled());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The ad list stays empty until a box is tapped. In replace mode the ad at row 1 is swapped
     * for the poster, so 会员日 becomes 招牌咖啡 while row 0 stays.
     */
    @Test
    public void pushReplacesTheChosenAdOfTheChosenBox() {
        open();
        assertEquals("招牌咖啡", text(put, R.id.tv_poster_name));
        assertEquals("素材", text(put, R.id.tv_title));
        assertEquals(Arrays.asList("门店1号屏"), rows(put.findViewById(R.id.rv_box), R.id.tv_font));
        assertEquals(Arrays.asList(), ads());
        tapRow(R.id.rv_box, 0);
        assertEquals(Arrays.asList("夏季菜单", "会员日"), ads());
        tapRow(R.id.rv_ad, 1);
        assertEquals("物料投放成功!", push());
        assertEquals(Arrays.asList("夏季菜单", "招牌咖啡"), ads());
    }

    /**
     * Replace mode is the default. Pushing with no box, and then with a box but no ad, gives two
     * different refusals.
     */
    @Test
    public void pushNeedsABoxAndInReplaceModeAnAd() {
        open();
        assertEquals("替换", text(put, R.id.tv_type));
        assertEquals("替换指定盒子的播放列表", text(put, R.id.tv_tips));
        put.findViewById(R.id.projectionView).performClick();
        assertEquals("请选择投放的盒子", ShadowToast.getTextOfLatestToast());
        tapRow(R.id.rv_box, 0);
        put.findViewById(R.id.projectionView).performClick();
        assertEquals("替换模式需选择对应的盒子和广告！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Binding box 123456 through CommonRequest before opening gives a second box; the listener
     * ignores the outcome, and settle lets the bind finish. Choosing the second box drops the ad
     * picked under the first, so the push is refused as if no ad had been chosen.
     */
    @Test
    public void anotherBoxDropsTheAdChosenUnderTheFirst() {
        signIn(PASSWORD);
        CommonRequest.getInstance(RuntimeEnvironment.getApplication()).bindBox(123456, new RetrofitListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
            }

            @Override
            public void onError(BaseResponse data, String msg) {
            }
        });
        settle();
        open();
        assertEquals(Arrays.asList("门店1号屏", "星河盒子"), rows(put.findViewById(R.id.rv_box), R.id.tv_font));
        tapRow(R.id.rv_box, 0);
        tapRow(R.id.rv_ad, 0);
        tapRow(R.id.rv_box, 1);
        put.findViewById(R.id.projectionView).performClick();
        assertEquals("替换模式需选择对应的盒子和广告！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Append mode needs only a box and adds the poster at the end of that box's list, which gives
     * three ads. Cancelling the setting dialog closes it and leaves the mode unchanged.
     */
    @Test
    public void settingSwitchesToAppendWhichAddsWithoutAnAd() {
        open();
        put.findViewById(R.id.setttingView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add).performClick();
        assertEquals("追加", text(put, R.id.tv_type));
        assertEquals("将以上内容追加到指定盒子的播放列表中", text(put, R.id.tv_tips));
        put.findViewById(R.id.setttingView).performClick();
        PutSettingDialog dialog = (PutSettingDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("追加", text(put, R.id.tv_type));
        tapRow(R.id.rv_box, 0);
        assertEquals("物料投放成功!", push());
        assertEquals(Arrays.asList("夏季菜单", "会员日", "招牌咖啡"), ads());
        put.findViewById(R.id.setttingView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_replace).performClick();
        assertEquals("替换", text(put, R.id.tv_type));
    }
}
