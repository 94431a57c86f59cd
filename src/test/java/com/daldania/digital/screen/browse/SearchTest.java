/*
 * Tests the search screen: a keyword plus the search button lists matching posters, and blank
 * input is ignored. It also checks that history is kept newest first without repeats and survives
 * restarts, and that a keyword with no match shows the empty label. restart keeps one controller
 * in a field and destroys the old screen before building a new one, so the history must be read
 * back from what the screen stored. search, results and history drive the screen as a user would
 * and return what it shows.
 */
package com.daldania.digital.screen.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldania.digital.screen.R;
import com.daldania.digital.screen.work.activity.HomeActivity;
import com.daldania.digital.screen.work.activity.MaterialSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends BrowseBase {
    /**
     * Null until the first restart of a test; JUnit builds a new instance for each test, so it
     * never carries over between tests.
     */
    private ActivityController<MaterialSearchActivity> screen;

    /** Opens the search screen anew, after destroying the one open before. */
    private MaterialSearchActivity restart() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        screen = Robolectric.buildActivity(MaterialSearchActivity.class).setup();
        return screen.get();
    }

    private static RecyclerView search(MaterialSearchActivity a, String keyword, String firstResult) {
        ((EditText) a.findViewById(R.id.et_search)).setText(keyword);
        a.findViewById(R.id.rl_search).performClick();
        return results(a, firstResult);
    }

    /** The result list once its first row shows that caption (null: once the empty view shows). */
    private static RecyclerView results(MaterialSearchActivity a, String firstResult) {
        RecyclerView rv = a.findViewById(R.id.rv_result);
        // With a null firstResult only the empty view is waited for, so null must be passed for
        // searches that match nothing.
        waitFor(() -> firstResult == null ? a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE
                : rv.getAdapter().getItemCount() > 0 && text(row(rv, 0).findViewById(R.id.tv_desc)).equals(firstResult));
        return rv;
    }

    /** The history rows, shown by focusing the search box as a user does. */
    private static List<String> history(MaterialSearchActivity a) {
        // The history list appears on focus, so focusing must come before the rows are read.
        a.findViewById(R.id.et_search).requestFocus();
        RecyclerView rv = a.findViewById(R.id.rv_history);
        List<String> texts = new ArrayList<>();
        // Each row is scrolled into view by row before its text is read, so a history longer than
        // the screen is still read in full.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(text(row(rv, i).findViewById(R.id.tv_name)));
        }
        return texts;
    }

    @Test
    public void searchListsMatchesWithCoversThatOpenDetails() {
        HomeActivity home = home();
        home.findViewById(R.id.libView).performClick();
        page(home, 1).findViewById(R.id.search_view).performClick();
        MaterialSearchActivity a = open(MaterialSearchActivity.class, next(home));

        RecyclerView rv = search(a, "咖啡", "香浓咖啡视频海报");
        assertEquals(1, rv.getAdapter().getItemCount());
        // Once results show, the history list is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rv_history).getVisibility());
        ImageView cover = row(rv, 0).findViewById(R.id.iv_cover);
        waitFor(() -> cover.getDrawable() != null);
        row(rv, 0).performClick();
        assertDetail(next(a), 102, "招牌咖啡");
    }

    @Test
    public void historyIsNewestFirstWithoutRepeatsAndSurvivesRestart() {
        MaterialSearchActivity a = restart();
        assertEquals(List.of(), history(a));
        search(a, "咖啡", "香浓咖啡视频海报");
        search(a, "奶茶", "清爽夏日奶茶海报");
        // Repeating the first keyword moves it back to the front instead of adding a second entry.
        search(a, "咖啡", "香浓咖啡视频海报");
        assertEquals(List.of("咖啡", "奶茶"), history(a));

        // The old instance is destroyed, so the new screen must rebuild its history from stored
        // state.
        a = restart();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_history).getVisibility());
        assertEquals(List.of("咖啡", "奶茶"), history(a));
        // a history item searches again and comes first
        row(a.findViewById(R.id.rv_history), 1).performClick();
        assertEquals("奶茶", text(a.findViewById(R.id.et_search)));
        assertEquals(View.GONE, a.findViewById(R.id.rv_history).getVisibility());
        results(a, "清爽夏日奶茶海报");
        assertEquals(List.of("奶茶", "咖啡"), history(a));
        // its delete removes it, for good
        row(a.findViewById(R.id.rv_history), 1).findViewById(R.id.rl_close).performClick();
        assertEquals(List.of("奶茶"), history(a));
        // One more restart shows the deletion was stored and not only removed from the list.
        assertEquals(List.of("奶茶"), history(restart()));
    }

    @Test
    public void blankSearchIsIgnoredAndNoMatchShowsEmptyView() {
        MaterialSearchActivity a = restart();
        // Pressing search with an empty box adds nothing to history.
        a.findViewById(R.id.rl_search).performClick();
        assertEquals(List.of(), history(a));

        search(a, "火锅", null);
        assertEquals("没有找到相关素材", text(a.findViewById(R.id.emptyView)));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_result)).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.rv_history).getVisibility());
        // A keyword with no match is still added to history, and focusing the box shows the list
        // again.
        assertEquals(List.of("火锅"), history(a));
        View history = a.findViewById(R.id.rv_history), empty = a.findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, history.getVisibility());
        // the white history list covers the empty label
        ViewGroup body = (ViewGroup) history.getParent();
        // This holds when the empty label is hidden or comes before the history list in their
        // shared parent, which puts the history list on top of it.
        assertTrue(!empty.isShown() || body.indexOfChild(empty) < body.indexOfChild(history));
    }
}
