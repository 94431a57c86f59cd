/*
 * Tests the library page, which is the second page of home. It covers the five-column category
 * grid, the theme list with its poster and more taps, the search entry, and pull-to-refresh. It
 * also covers the standalone activity that shows the same page. The refresh test counts the
 * onChanged notifications of each list's adapter, to show that one pull reloads both lists exactly
 * once and that the layout then returns to its idle state.
 */
package com.daldania.digital.screen.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldania.digital.screen.R;
import com.daldania.digital.screen.work.activity.HomeActivity;
import com.daldania.digital.screen.work.activity.MaterialCategoryActivity;
import com.daldania.digital.screen.work.activity.MaterialCategoryAllActivity;
import com.daldania.digital.screen.work.activity.MaterialList2Activity;
import com.daldania.digital.screen.work.activity.MaterialSearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LibraryTest extends BrowseBase {

    @Test
    public void libraryShowsCategoryGridAndThemesThatOpenTheirScreens() {
        HomeActivity home = home();
        home.findViewById(R.id.libView).performClick();
        View lib = page(home, 1);

        RecyclerView top = list(lib, R.id.rv_category, 5);
        // The grid shows the five top categories in a single row of five spans.
        assertEquals(5, ((GridLayoutManager) top.getLayoutManager()).getSpanCount());
        assertEquals("餐饮", text(row(top, 0).findViewById(R.id.tv_category_name)));
        // The tap on row 1 is checked by the category title it passes to the category screen.
        row(top, 1).performClick();
        Intent category = next(home);
        assertEquals(MaterialCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("零售", category.getStringExtra(MaterialCategoryActivity.EXTRA_TITLE));

        RecyclerView themes = list(lib, R.id.recyclerview, 3);
        View row = row(themes, 1);
        assertEquals("促销活动", text(row.findViewById(R.id.tv_title)));
        assertEquals("新店开业", text(row.findViewById(R.id.tv_right)));
        row.findViewById(R.id.iv_right).performClick();
        assertDetail(next(home), 104, "新店开业");
        // The more view of the same row opens the all-posters screen with the theme's id and
        // title.
        row.findViewById(R.id.tv_more).performClick();
        Intent more = next(home);
        assertEquals(MaterialCategoryAllActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(2, more.getIntExtra(MaterialCategoryAllActivity.EXTRA_THEME_ID, -1));
        assertEquals("促销活动", more.getStringExtra(MaterialCategoryAllActivity.EXTRA_THEME_TITLE));

        lib.findViewById(R.id.search_view).performClick();
        assertEquals(MaterialSearchActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void pullToRefreshReloadsCategoriesAndThemes() {
        HomeActivity home = home();
        home.findViewById(R.id.libView).performClick();
        View lib = page(home, 1);
        RecyclerView top = list(lib, R.id.rv_category, 5), themes = list(lib, R.id.recyclerview, 3);
        // loads[0] counts reloads of the category grid and loads[1] those of the theme list; the
        // observers are registered after the first load, so that load is not counted.
        int[] loads = new int[2];
        for (int k = 0; k < 2; k++) {
            // The anonymous observer can capture only an effectively final copy of k.
            int list = k;
            (k == 0 ? top : themes).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    loads[list]++;
                }
            });
        }

        SmartRefreshLayout refresh = lib.findViewById(R.id.refresh);
        // All events share one timestamp, and the pull is a straight vertical drag at the layout's
        // centre from y 10 down to 1200 in 30-pixel steps.
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 1200; y += 30) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1200, 0));
        // Main-looper time is moved on so the timed steps of the refresh can run before the counts
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> loads[0] == 1 && loads[1] == 1);
        // None is the layout's idle state, so the refresh has finished and is no longer showing
        // its header.
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void materialList2ShowsTheLibraryPage() {
        // This activity needs no sign-in and no intent, and shows the same grid and theme list
        // directly in its content.
        MaterialList2Activity activity = Robolectric.buildActivity(MaterialList2Activity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        assertEquals("餐饮", text(row(list(content, R.id.rv_category, 5), 0).findViewById(R.id.tv_category_name)));
        row(list(content, R.id.recyclerview, 3), 0).findViewById(R.id.iv_left).performClick();
        assertDetail(next(activity), 101, "夏日奶茶");
    }
}
