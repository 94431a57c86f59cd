/*
 * Tests the category screens reached from the library page of home. fromLibrary signs in, switches
 * to the library page and taps a row of either the top category grid or the theme list. It returns
 * the intent that tap started, and each test then opens that intent as its own activity. The tests
 * check tab titles, poster captions and the detail intent each poster sends. They also check the
 * empty label of a tab with no posters, the full list of a theme, and that a page restored after
 * recreation still loads its posters.
 */
package com.daldania.digital.screen.browse;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daldania.digital.screen.R;
import com.daldania.digital.screen.work.activity.HomeActivity;
import com.daldania.digital.screen.work.activity.MaterialCategoryActivity;
import com.daldania.digital.screen.work.activity.MaterialCategoryAllActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CategoryTest extends BrowseBase {

    /** The library's screen opened by a tap on the top category or theme "more" at that position. */
    private Intent fromLibrary(int list, int position, int tap) {
        HomeActivity home = home();
        home.findViewById(R.id.libView).performClick();
        // The category grid must hold exactly five items and the theme list three before the row
        // is read, so a change in the backend's data must change these counts.
        RecyclerView rv = list(page(home, 1), list, list == R.id.rv_category ? 5 : 3);
        View row = row(rv, position);
        (tap == 0 ? row : row.findViewById(tap)).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to next
        // returns a different started activity.
        return next(home);
    }

    @Test
    public void categoryTabsListTheirPostersThatOpenDetails() {
        // The controller is kept, not only the activity, so the test can recreate the screen later
        // as a rotation would.
        ActivityController<MaterialCategoryActivity> controller = Robolectric.buildActivity(MaterialCategoryActivity.class,
                fromLibrary(R.id.rv_category, 0, 0)).setup();
        MaterialCategoryActivity category = controller.get();
        assertEquals("餐饮", text(category.findViewById(R.id.tv_title)));
        TabLayout tabs = category.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("奶茶", tabs.getTabAt(0).getText().toString());
        assertEquals("咖啡", tabs.getTabAt(1).getText().toString());

        RecyclerView first = list(page(category, 0), R.id.recyclerview, 1);
        assertEquals("夏日奶茶", text(row(first, 0).findViewById(R.id.tv_desc)));
        row(first, 0).performClick();
        assertDetail(next(category), 101, "夏日奶茶");

        // Clicking the tab's own view selects it, and the pager must follow to page 1.
        tabs.getTabAt(1).view.performClick();
        assertEquals(1, ((ViewPager) category.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView second = list(page(category, 1), R.id.recyclerview, 1);
        assertEquals("招牌咖啡", text(row(second, 0).findViewById(R.id.tv_desc)));
        row(second, 0).performClick();
        assertDetail(next(category), 102, "招牌咖啡");

        // The pages the system brings back after a rotation still list their category's posters.
        MaterialCategoryActivity turned = controller.recreate().get();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the instance the fragment manager restored for page 0 rather than going
        // through the adapter.
        Fragment restored = turned.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        RecyclerView again = list(restored.requireView(), R.id.recyclerview, 1);
        assertEquals("夏日奶茶", text(row(again, 0).findViewById(R.id.tv_desc)));
    }

    @Test
    public void tabWithoutPostersShowsEmptyLabel() {
        // Row 3 of the category grid opens a category whose only tab has no posters.
        MaterialCategoryActivity category = open(MaterialCategoryActivity.class, fromLibrary(R.id.rv_category, 3, 0));
        TabLayout tabs = category.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 1);
        assertEquals("培训", tabs.getTabAt(0).getText().toString());
        View empty = page(category, 0).findViewById(R.id.tv_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) page(category, 0).findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void categoryAllListsEveryPosterOfTheTheme() {
        // Here the tap lands on the more view inside theme row 2, not on the row itself, and it
        // opens the screen listing all of that theme's posters.
        MaterialCategoryAllActivity all = open(MaterialCategoryAllActivity.class, fromLibrary(R.id.recyclerview, 2, R.id.tv_more));
        assertEquals("节日海报", text(all.findViewById(R.id.tv_title)));
        // That screen has no pager, so its list is found under the activity's content view.
        RecyclerView rv = list(all.findViewById(android.R.id.content), R.id.recyclerview, 2);
        assertEquals("美发沙龙", text(row(rv, 0).findViewById(R.id.tv_desc)));
        assertEquals("新年快乐", text(row(rv, 1).findViewById(R.id.tv_desc)));
        row(rv, 1).performClick();
        assertDetail(next(all), 106, "新年快乐");
    }
}
