/*
 * Tests the home activity after sign-in: its five-page pager and bottom bar, the storage
 * permission dialogs of a first launch, and the home page's banner and theme list. assertBar
 * checks that the pager's position matches the bar by comparing each label's text colour with the
 * selected or the unselected colour. dialog reads the message of the latest permission dialog and
 * can press one of its buttons. After a press it idles the main looper, so whatever the press
 * starts has run before the caller checks it.
 */
package com.daldania.digital.screen.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daldania.digital.screen.R;
import com.daldania.digital.screen.work.activity.HomeActivity;
import com.daldania.digital.screen.work.activity.MaterialCategoryAllActivity;
import com.daldania.digital.screen.work.fragment.HomeFragment;
import com.daldania.digital.screen.work.fragment.ManagerBoxFragment;
import com.daldania.digital.screen.work.fragment.MaterialListFragment;
import com.daldania.digital.screen.work.fragment.MeFragment;
import com.daldania.digital.screen.work.fragment.OneKeyEditFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends BrowseBase {
    /**
     * TABS and LABELS are both in pager order, so index k of each array belongs to page k.
     */
    private static final int[] TABS = {R.id.homeView, R.id.libView, R.id.editView, R.id.managerView, R.id.meView};
    private static final int[] LABELS = {R.id.tv_home, R.id.tv_lib, R.id.tv_edit, R.id.tv_manager, R.id.tv_me};

    private static void assertBar(HomeActivity home, int selected) {
        assertEquals(selected, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        for (int k = 0; k < LABELS.length; k++) {
            // Only the selected label has the theme colour; every other label has the grey one.
            int colour = k == selected ? R.color.theme_blue : R.color.color_c6cfd2;
            assertEquals(home.getResources().getColor(colour), ((TextView) home.findViewById(LABELS[k])).getCurrentTextColor());
        }
    }

    @Test
    public void bottomBarShowsEachPageAndFollowsSwipes() {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.viewpager);
        List<Class<?>> kinds = new ArrayList<>();
        for (int k = 0; k < pager.getAdapter().getCount(); k++) {
            kinds.add(((FragmentPagerAdapter) pager.getAdapter()).getItem(k).getClass());
        }
        assertEquals(List.of(HomeFragment.class, MaterialListFragment.class, OneKeyEditFragment.class,
                ManagerBoxFragment.class, MeFragment.class), kinds);
        assertBar(home, 0);
        // The clicks visit each page once and end on page 0 again, so the swipe below starts from
        // the first page.
        for (int k : new int[]{1, 2, 3, 4, 0}) {
            home.findViewById(TABS[k]).performClick();
            assertBar(home, k);
        }
        // a swipe to the left moves one page on, and the bar with it
        pager.beginFakeDrag();
        // A leftward drag of 70% of the pager's width, released without a fling, must leave the
        // pager on page 1.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        // Idling runs the settle scroll and the page-change callbacks before the bar is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertBar(home, 1);
    }

    /** The PermissionX dialog showing now: its message, after a tap on the button given (0: none). */
    private static String dialog(int tap) {
        // This reads the most recently shown dialog, so it must run after the dialog under test
        // has appeared.
        Dialog d = ShadowDialog.getLatestDialog();
        String message = text(d.findViewById(com.permissionx.guolindev.R.id.messageText));
        if (tap != 0) {
            d.findViewById(tap).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return message;
    }

    @Test
    public void storagePermissionIsExplainedThenSentToSettingsAndDenialToasted() {
        // the phone's storage permission group, which the reason dialog lists
        PermissionGroupInfo group = new PermissionGroupInfo();
        // labelRes and icon are looked up by name among the framework's own resources;
        // getIdentifier returns 0 when a name is not found.
        group.name = "android.permission-group.STORAGE";
        group.labelRes = Resources.getSystem().getIdentifier("permgrouplab_storage", "string", "android");
        group.icon = Resources.getSystem().getIdentifier("perm_group_storage", "drawable", "android");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionGroupInfo(group);
        // Home is opened here without home(), which grants storage first, so the permission
        // request and its dialogs appear.
        HomeActivity home = open(HomeActivity.class, next(signIn(PASSWORD)));

        // The positive button of the reason dialog makes the app request both storage permissions,
        // and the shadow records that request.
        assertEquals("应用需要您同意以下权限才能正常使用", dialog(com.permissionx.guolindev.R.id.positiveBtn));
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        String storage = "[android.permission.READ_EXTERNAL_STORAGE, android.permission.WRITE_EXTERNAL_STORAGE]";
        assertEquals(storage, Arrays.toString(request.requestedPermissions));
        // denied for good: the settings dialog, whose cancel reports the denial
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您需要去应用程序设置当中手动开启权限", dialog(com.permissionx.guolindev.R.id.negativeBtn));
        // The toast lists the permissions in the same form as Arrays.toString of the requested
        // array.
        assertEquals("您拒绝了如下权限：" + storage, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homePageShowsBannersAndActiveListThatOpenDetails() {
        HomeActivity home = home();
        // Page 0 of home is itself the RecyclerView: row 0 holds the banner and the later rows
        // hold themes, four items in all.
        RecyclerView rv = (RecyclerView) page(home, 0);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        ViewGroup banner = row(rv, 0).findViewById(R.id.banner);
        assertEquals(2, banner.getChildCount());
        waitFor(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        // the banner turns to its second image, which then loads too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> ((ImageView) banner.getChildAt(1)).getDrawable() != null);
        banner.getChildAt(0).performClick();
        assertDetail(next(home), 101, "夏日奶茶");
        banner.getChildAt(1).performClick();
        assertDetail(next(home), 104, "新店开业");

        // the active list: themes with their posters, weightiest first
        assertEquals("新品推荐", text(row(rv, 1).findViewById(R.id.tv_title)));
        assertEquals("招牌咖啡", text(row(rv, 1).findViewById(R.id.tv_left)));
        row(rv, 1).findViewById(R.id.iv_left).performClick();
        assertDetail(next(home), 102, "招牌咖啡");
        row(rv, 3).findViewById(R.id.iv_right).performClick();
        assertDetail(next(home), 105, "美发沙龙");
        row(rv, 3).findViewById(R.id.tv_more).performClick();
        // The more view is checked only for the theme id it passes, 3 for this last row.
        assertEquals(3, next(home).getIntExtra(MaterialCategoryAllActivity.EXTRA_THEME_ID, -1));
    }
}
