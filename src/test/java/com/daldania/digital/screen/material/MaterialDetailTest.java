/*
 * Drives MaterialDetailActivity under Robolectric against the stub backend and checks what the
 * poster detail screen shows and where each of its buttons leads. Each test signs in, opens a
 * poster by id through open, then clicks views and reads back texts, drawable resource ids,
 * toasts, dialogs and the next started activity from Robolectric shadows. Poster 101 carries a
 * video that is downloaded to external storage, 102 serves sharing, editing and projection, and
 * 999 drives the case where no detail text is shown.
 */
package com.daldania.digital.screen.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.digital.screen.BackendTest;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.bean.MaterialDetailData;
import com.daldania.digital.screen.bean.SrcPositionData;
import com.daldania.digital.screen.utils.GsonUtil;
import com.daldania.digital.screen.work.activity.BoxSettingActivity;
import com.daldania.digital.screen.work.activity.CallCenterActivity;
import com.daldania.digital.screen.work.activity.EditMaterialActivity;
import com.daldania.digital.screen.work.activity.ManagerBoxActivity;
import com.daldania.digital.screen.work.activity.MaterialDetailActivity;
import com.daldania.digital.screen.work.activity.MaterialPutDetailActivity;
import com.daldania.digital.screen.work.view.AutoPlayVideoView;
import com.daldania.digital.screen.work.view.BindBoxDialog;
import com.daldania.digital.screen.work.view.dialog.LoadingProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class MaterialDetailTest extends BackendTest {

    /**
     * Builds the detail screen for posterId with the fixed title that the push screen later
     * receives, runs it through setup, then calls settle so the detail request can finish before
     * any assertion. Clearing the application's queue of started activities first stops a later
     * getNextStartedActivity from returning an intent queued by earlier steps.
     */
    static MaterialDetailActivity open(int posterId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialDetailActivity.class)
                .putExtra(MaterialDetailActivity.EXTRA_POSTER_ID, posterId)
                .putExtra(MaterialDetailActivity.EXTRA_TITLE, "素材");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MaterialDetailActivity detail = Robolectric.buildActivity(MaterialDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    /**
     * Looks the view up under the window's decor view, so the same lookup serves activities here
     * and, through the View overload, list rows and dialogs.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Throws ClassCastException if id names a view that is not a TextView, and
     * NullPointerException if no such view exists under v.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the ImageView's current drawable was created from, so icons are
     * compared by resource rather than by pixels.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks view and returns the latest toast once the toast count has risen. The count is taken
     * before the click, so a toast left over from an earlier step cannot end the wait.
     */
    private String click(View view) {
        int toasts = ShadowToast.shownToastCount();
        view.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Poster 101 starts as collected (ic_collect). Each click on rl_collect flips the icon and
     * toasts the outcome, so two clicks bring it back to where it started.
     */
    @Test
    public void detailShowsPosterTogglesFavouriteAndPlaysItsVideo() {
        signIn(PASSWORD);
        MaterialDetailActivity detail = open(101);
        assertEquals("奶茶 夏日", text(detail, R.id.tv_statement));
        assertEquals("清爽夏日奶茶海报", text(detail, R.id.tv_detail));
        ImageView collect = detail.findViewById(R.id.iv_collect);
        assertEquals(R.drawable.ic_collect, icon(collect));
        // The latest dialog right after open is taken to be the loading progress for the download;
        // the cast fails if some other dialog was shown last.
        LoadingProgressDialog progress = (LoadingProgressDialog) ShadowDialog.getLatestDialog();
        ImageView cover = detail.findViewById(R.id.coverImageView);
        // The cover becoming GONE with a drawable set marks the end of the download. Only after
        // that is the progress expected to be closed and the file expected to be non-empty.
        waitFor(() -> cover.getVisibility() == View.GONE && cover.getDrawable() != null);
        assertFalse(progress.isShowing());
        // The video is stored as <posterId>.mp4 directly under the external files directory, for
        // example files/101.mp4, and the same path is handed to the video view.
        String path = detail.getExternalFilesDir(null) + "/101.mp4";
        assertTrue(new File(path).length() > 0);
        // getVideoPath on the VideoView shadow reports the path last passed to setVideoPath.
        assertEquals(path, shadowOf((AutoPlayVideoView) detail.findViewById(R.id.videoview)).getVideoPath());

        assertEquals("取消收藏成功", click(detail.findViewById(R.id.rl_collect)));
        assertEquals(R.drawable.ic_uncollect, icon(collect));
        assertEquals("收藏成功", click(detail.findViewById(R.id.rl_collect)));
        assertEquals(R.drawable.ic_collect, icon(collect));
    }

    /**
     * Restarts the stub server on its old port with a data directory that holds only seed.json.
     * The detail for poster 101 still loads, but its video download ends in the failure toast.
     */
    @Test
    public void videoTheMediaHostDoesNotServeFailsToDownload() throws Exception {
        // The port is reused so the restarted server is reachable at the same address as before
        // the stop.
        int port = server.port();
        server.stop();
        Path data = Files.createTempDirectory("seed");
        Files.copy(Paths.get("stubs/server/data/seed.json"), data.resolve("seed.json"));
        // The property is set only around StubServer.start. The finally block clears it and
        // deletes the temporary copy and directory even if the start throws.
        System.setProperty("stub.data.dir", data.toString());
        try {
            server = StubServer.start(port);
        } finally {
            System.clearProperty("stub.data.dir");
            Files.delete(data.resolve("seed.json"));
            Files.delete(data);
        }
        signIn(PASSWORD);
        MaterialDetailActivity detail = open(101);
        Dialog progress = ShadowDialog.getLatestDialog();
        // A failed download must close the progress dialog and keep the cover visible instead of
        // swapping it for the video.
        waitFor(() -> "下载失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.coverImageView).getVisibility());
    }

    /**
     * Each pass reopens the share board and checks all four entries before picking one. Index 0
     * toasts that the platform share failed, while 2 and 3 toast their copy action; index 1 is
     * never picked.
     */
    @Test
    public void shareBoardCopiesOrReportsThePlatformUnavailable() {
        signIn(PASSWORD);
        MaterialDetailActivity detail = open(102);
        int[] picks = {0, 2, 3};
        String[] toasts = {"WEIXIN 分享失败啦", "复制文本按钮", "复制链接按钮"};
        for (int i = 0; i < picks.length; i++) {
            detail.findViewById(R.id.shareView).performClick();
            // The board is an AlertDialog list, so its entries are read off its ListView in
            // display order and compared as a whole.
            AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
            List<Object> items = new ArrayList<>();
            for (int j = 0; j < board.getListView().getCount(); j++) {
                items.add(board.getListView().getItemAtPosition(j));
            }
            assertEquals(Arrays.asList("微信", "微信朋友圈", "复制文本", "复制链接"), items);
            shadowOf(board).clickOnItem(picks[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The edit button forwards the poster's layers as a JSON list under extra_src_position; for
     * poster 102 that list holds two entries.
     */
    @Test
    public void editOpensTheEditorWithThePosterLayers() {
        signIn(PASSWORD);
        MaterialDetailActivity detail = open(102);
        detail.findViewById(R.id.contentEditView).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditMaterialActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, GsonUtil.fromJsonToList(edit.getStringExtra("extra_src_position"), SrcPositionData.class).size());
    }

    /**
     * With a bound box, projection goes straight to MaterialPutDetailActivity, carrying the title
     * set in open, the poster id and the loaded MaterialDetailData.
     */
    @Test
    public void projectWithABoxOpensThePushScreen() {
        signIn(PASSWORD);
        MaterialDetailActivity detail = open(102);
        detail.findViewById(R.id.projectionView).performClick();
        Intent put = shadowOf(detail).getNextStartedActivity();
        assertEquals(MaterialPutDetailActivity.class.getName(), put.getComponent().getClassName());
        assertEquals("素材", put.getStringExtra(MaterialPutDetailActivity.EXTRA_TITLE));
        assertEquals(102, put.getIntExtra(MaterialPutDetailActivity.EXTRA_POSTER_ID, 0));
        assertEquals("招牌咖啡", ((MaterialDetailData) put.getSerializableExtra(MaterialPutDetailActivity.EXTRA_MATERIAL_INFO)).getPoster_name());
    }

    /**
     * Unbinding device 1 through BoxSettingActivity first makes projection show BindBoxDialog
     * instead. tv_bind leads to ManagerBoxActivity and tv_buy to CallCenterActivity, and each
     * closes the dialog.
     */
    @Test
    public void projectWithoutABoxOffersBindingOrBuying() {
        signIn(PASSWORD);
        Intent setting = new Intent(RuntimeEnvironment.getApplication(), BoxSettingActivity.class)
                .putExtra(BoxSettingActivity.EXTRA_DEVICE_ID, 1).putExtra(BoxSettingActivity.EXTRA_DEVICE_STATUS, 1);
        assertEquals("解绑成功", click(Robolectric.buildActivity(BoxSettingActivity.class, setting).setup().get()
                .findViewById(R.id.tv_delete)));
        MaterialDetailActivity detail = open(102);
        Class<?>[] targets = {ManagerBoxActivity.class, CallCenterActivity.class};
        int[] buttons = {R.id.tv_bind, R.id.tv_buy};
        // The dialog is reopened on every pass because clicking either button dismisses it.
        for (int i = 0; i < 2; i++) {
            detail.findViewById(R.id.projectionView).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof BindBoxDialog);
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(targets[i].getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * For poster 999, tv_detail stays empty and no dialog is shown. Edit starts nothing, and
     * projection only toasts a request to reopen the page without starting an activity.
     */
    @Test
    public void unknownPosterLeavesEditIdleAndAsksToReopenForProjection() {
        signIn(PASSWORD);
        MaterialDetailActivity detail = open(999);
        assertEquals("", text(detail, R.id.tv_detail));
        assertNull(ShadowDialog.getLatestDialog());
        detail.findViewById(R.id.contentEditView).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.projectionView).performClick();
        assertEquals("网络异常，请重新进入页面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
