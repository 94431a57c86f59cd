/*
 * Robolectric tests drive the "my works" and favourites screens against the backend that
 * `BackendTest` connects to, and assert on list rows, view visibility, colours, started intents
 * and toasts. The first test saves a video as a new work through `EditMaterialPresenter`. It then
 * checks that `MyWorkActivity` lists that work above an older one, follows the publish button into
 * `MaterialPutDetailActivity`, and projects the poster onto a box's first ad slot. The other tests
 * cover the refused empty list, the two tabs of `MyLoveWorkActivity`, and toggling favourites from
 * `MaterialDetailActivity`.
 */
package com.daldania.digital.screen.me;

import static com.daldania.digital.screen.me.WalletTest.row;
import static com.daldania.digital.screen.me.WalletTest.rows;
import static com.daldania.digital.screen.me.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.daldania.digital.screen.BackendTest;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.interfaces.IUploadFileCallback;
import com.daldania.digital.screen.work.activity.MaterialDetailActivity;
import com.daldania.digital.screen.work.activity.MaterialPutDetailActivity;
import com.daldania.digital.screen.work.activity.MyLoveWorkActivity;
import com.daldania.digital.screen.work.activity.MyWorkActivity;
import com.daldania.digital.screen.work.presenter.EditMaterialPresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

public class WorkTest extends BackendTest {

    /**
     * Text of the `TextView` with `id` inside row `i` of the list `list`.
     */
    private static String rowText(Activity a, int list, int i, int id) {
        return ((TextView) row(a, list, i).findViewById(id)).getText().toString();
    }

    /**
     * The toast count is taken before the click so that the wait ends only on a toast shown by
     * this click; without it, a toast left from an earlier step would pass at once.
     */
    private static void click(View v, String toast) {
        int toasts = ShadowToast.shownToastCount();
        v.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myWorksListSavedWorkAndPushOne() throws Exception {
        signIn(PASSWORD);
        File video = File.createTempFile("work", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        AtomicBoolean saved = new AtomicBoolean();
        // `onUploadFileFail` leaves `saved` false, so the test gets past `waitFor(saved::get)`
        // only after a successful save.
        new EditMaterialPresenter().uploadFile(video, "新作品", new IUploadFileCallback() {
            @Override
            public void onUploadFileSuccess() {
                saved.set(true);
            }

            @Override
            public void onUploadFileFail() {
            }
        });
        waitFor(saved::get);

        MyWorkActivity a = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        // Two rows are expected: the work just saved at index 0 and the older "我的奶茶海报" at index 1,
        // so the list shows newest first.
        waitFor(() -> rows(a, R.id.recycler_view) == 2);
        assertEquals(View.GONE, a.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("新作品", rowText(a, R.id.recycler_view, 0, R.id.tv_name));
        assertEquals("我的奶茶海报", rowText(a, R.id.recycler_view, 1, R.id.tv_name));
        // Publishing the second row must start `MaterialPutDetailActivity` with that poster's id,
        // 9001, as its extra.
        row(a, R.id.recycler_view, 1).findViewById(R.id.tv_publish).performClick();
        Intent put = shadowOf(a).getNextStartedActivity();
        assertEquals(MaterialPutDetailActivity.class.getName(), put.getComponent().getClassName());
        assertEquals(9001, put.getIntExtra(MaterialPutDetailActivity.EXTRA_POSTER_ID, 0));

        // The captured intent is passed on so the new activity gets the poster id extra.
        MaterialPutDetailActivity p = Robolectric.buildActivity(MaterialPutDetailActivity.class, put).setup().get();
        assertEquals("投屏", text(p, R.id.tv_title));
        assertEquals("我的奶茶海报", text(p, R.id.tv_poster_name));
        // `settle()` runs before row 0 is clicked so that the box list has been filled.
        settle();
        row(p, R.id.rv_box, 0).performClick();
        assertEquals("夏季菜单", rowText(p, R.id.rv_ad, 0, R.id.tv_ad));
        row(p, R.id.rv_ad, 0).performClick();
        click(p.findViewById(R.id.projectionView), "物料投放成功!");
        settle();
        // After projecting, the first ad slot no longer reads "夏季菜单" but the poster's name, so the
        // selected ad was replaced rather than a new one added.
        assertEquals("我的奶茶海报", rowText(p, R.id.rv_ad, 0, R.id.tv_ad));
    }

    @Test
    public void myWorksEmptyWhenRefused() {
        MyWorkActivity a = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(a, R.id.recycler_view));
    }

    /**
     * Opens the favourites screen and checks that it holds `count` rows, with the empty view
     * visible exactly when `count` is 0. The activity is returned for further checks.
     */
    private MyLoveWorkActivity favourites(int count) {
        MyLoveWorkActivity a = Robolectric.buildActivity(MyLoveWorkActivity.class).setup().get();
        settle();
        assertEquals(count, rows(a, R.id.recyclerview));
        assertEquals(count == 0 ? View.VISIBLE : View.GONE, a.findViewById(R.id.tv_empty).getVisibility());
        return a;
    }

    /**
     * Opens the detail screen for `posterId` and taps the collect button. That one tap toggles, so
     * the expected toast tells whether the poster was added or removed.
     */
    private void favourite(int posterId, String toast) {
        Intent intent = new Intent().putExtra(MaterialDetailActivity.EXTRA_POSTER_ID, posterId);
        MaterialDetailActivity d = Robolectric.buildActivity(MaterialDetailActivity.class, intent).setup().get();
        settle();
        click(d.findViewById(R.id.rl_collect), toast);
    }

    @Test
    public void favouritesListTabsAndOpenDetail() {
        signIn(PASSWORD);
        MyLoveWorkActivity a = favourites(1);
        assertEquals("夏日奶茶", rowText(a, R.id.recyclerview, 0, R.id.tv_name));
        TextView played = a.findViewById(R.id.tv_newest), made = a.findViewById(R.id.tv_hostest);
        // Selecting the second tab empties the list. The selected tab gets `theme_blue` text on
        // white, and the other gets `#A4ACAF` text on a transparent background.
        made.performClick();
        assertEquals(0, rows(a, R.id.recyclerview));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(a.getColor(R.color.theme_blue), made.getCurrentTextColor());
        assertEquals(Color.parseColor("#A4ACAF"), played.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) made.getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) played.getBackground()).getColor());
        // Switching back after `settle()` must restore the single row and swap the colours back.
        played.performClick();
        settle();
        assertEquals(1, rows(a, R.id.recyclerview));
        assertEquals(View.GONE, a.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(a.getColor(R.color.theme_blue), played.getCurrentTextColor());
        assertEquals(Color.parseColor("#A4ACAF"), made.getCurrentTextColor());

        // A row click must start `MaterialDetailActivity` carrying poster id 101 and its title as
        // extras.
        row(a, R.id.recyclerview, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra(MaterialDetailActivity.EXTRA_POSTER_ID, 0));
        assertEquals("夏日奶茶", detail.getStringExtra(MaterialDetailActivity.EXTRA_TITLE));
    }

    /**
     * Worked trace: the signed-in user starts with poster 101 ("夏日奶茶") as a favourite. Tapping 102
     * adds it ("收藏成功") and tapping 101 removes that one, so the list holds only "招牌咖啡". Tapping
     * 102 again removes it and leaves an empty list.
     */
    @Test
    public void favouritesFollowTheDetailScreen() {
        signIn(PASSWORD);
        favourite(102, "收藏成功");
        favourite(101, "取消收藏成功");
        assertEquals("招牌咖啡", rowText(favourites(1), R.id.recyclerview, 0, R.id.tv_name));
        favourite(102, "取消收藏成功");
        favourites(0);
    }
}
