/*
 * Drives the box management screen and the box settings screen it starts, after signing in to the
 * test backend. The tests bind a box by its code, try a rejected code, and rename, switch and
 * unbind a box. The list controller is kept in a field, so settings can pause and stop the list
 * while the settings screen runs. back then restarts and resumes the list, which shows what the
 * settings changed. The row and text helpers come from the material detail tests.
 */
package com.daldania.digital.screen.material;

import static com.daldania.digital.screen.material.MaterialDetailTest.text;
import static com.daldania.digital.screen.material.MaterialPutDetailTest.layOut;
import static com.daldania.digital.screen.material.MaterialPutDetailTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldania.digital.screen.BackendTest;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.work.activity.BoxSettingActivity;
import com.daldania.digital.screen.work.activity.ManagerBoxActivity;
import com.daldania.digital.screen.work.view.InputVerifyCodeDialog;
import com.daldania.digital.screen.work.view.dialog.EditTextDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class ManagerBoxTest extends BackendTest {
    /**
     * Controller of the box list screen, set by open, which each test calls first.
     */
    private ActivityController<ManagerBoxActivity> boxes;

    private void open() {
        signIn(PASSWORD);
        boxes = Robolectric.buildActivity(ManagerBoxActivity.class).setup();
        settle();
    }

    private List<String> names() {
        return rows(boxes.get().findViewById(R.id.rv_box), R.id.tv_name);
    }

    /** Types a code into the bind dialog's PhoneCode and waits for the answer. */
    private void typeCode(Dialog dialog, String code) {
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.inputView)).getChildAt(1)).setText(code);
        settle();
    }

    /** Taps a box of the list and opens the settings screen it starts. */
    private BoxSettingActivity settings(int index) {
        // layOut makes the list lay out its rows before one is clicked. The intent that click
        // starts is used to build the settings screen.
        layOut(boxes.get().findViewById(R.id.rv_box)).getChildAt(index).performClick();
        Intent intent = shadowOf(boxes.get()).getNextStartedActivity();
        boxes.pause().stop();
        return Robolectric.buildActivity(BoxSettingActivity.class, intent).setup().get();
    }

    /**
     * Clicks the view and waits until one more toast has been shown, then returns that toast's
     * text. This reads messages that arrive only after the backend answers.
     */
    private String tap(View view) {
        int toasts = ShadowToast.shownToastCount();
        view.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Leaves settings and brings the list back through restart, start and resume, so its rows show
     * the changes.
     */
    private void back(BoxSettingActivity setting) {
        setting.findViewById(R.id.rl_back).performClick();
        assertTrue(setting.isFinishing());
        boxes.restart().start().resume();
        settle();
    }

    /**
     * Returns the drawable resource the switch icon was made from: ic_switch_gray when off,
     * ic_switch_green when on.
     */
    private static int icon(BoxSettingActivity setting) {
        return shadowOf(((ImageView) setting.findViewById(R.id.iv_switch)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bindingWithTheBoxCodeAddsTheBox() {
        open();
        assertEquals(Arrays.asList("门店1号屏"), names());
        assertEquals(View.GONE, boxes.get().findViewById(R.id.tv_empty).getVisibility());
        boxes.get().findViewById(R.id.rl_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputVerifyCodeDialog);
        assertEquals("1、打开星河盒子服务中心", text(dialog.getWindow().getDecorView(), R.id.tv_tip1));
        // Code 123456 binds a second box, closes the dialog and adds the box to the list.
        typeCode(dialog, "123456");
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("门店1号屏", "星河盒子"), names());
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndKeepsTheDialog() {
        open();
        boxes.get().findViewById(R.id.rl_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The server's message for the unknown code is toasted, the dialog stays open and the list
        // is unchanged.
        typeCode(dialog, "654321");
        assertEquals("盒子码不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("门店1号屏"), names());
    }

    @Test
    public void settingsRenameSwitchAndDeleteTheBox() {
        open();
        BoxSettingActivity setting = settings(0);
        assertEquals("门店1号屏", text(setting, R.id.tv_name));
        assertEquals(R.drawable.ic_switch_gray, icon(setting));
        setting.findViewById(R.id.tv_rename).performClick();
        EditTextDialog rename = (EditTextDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty name keeps the rename dialog open.
        rename.findViewById(R.id.tv_confirm).performClick();
        assertTrue(rename.isShowing());
        ((EditText) rename.findViewById(R.id.tv_content)).setText("收银台屏");
        assertEquals("修改成功", tap(rename.findViewById(R.id.tv_confirm)));
        assertFalse(rename.isShowing());
        assertEquals("收银台屏", text(setting, R.id.tv_name));
        assertEquals("设置成功", tap(setting.findViewById(R.id.iv_switch)));
        assertEquals(R.drawable.ic_switch_green, icon(setting));
        back(setting);
        assertEquals(Arrays.asList("收银台屏"), names());

        setting = settings(0);
        assertEquals(R.drawable.ic_switch_green, icon(setting));
        assertEquals("设置成功", tap(setting.findViewById(R.id.iv_switch)));
        assertEquals(R.drawable.ic_switch_gray, icon(setting));
        assertEquals("解绑成功", tap(setting.findViewById(R.id.tv_delete)));
        back(setting);
        // After unbinding the only box, the list is empty, the empty notice shows and the tip is
        // hidden.
        assertEquals(Arrays.asList(), names());
        assertEquals(View.VISIBLE, boxes.get().findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, boxes.get().findViewById(R.id.tv_tip).getVisibility());
    }
}
