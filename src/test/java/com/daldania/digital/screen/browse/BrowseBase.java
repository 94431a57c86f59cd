package com.daldania.digital.screen.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daldania.digital.screen.BackendTest;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.work.activity.HomeActivity;
import com.daldania.digital.screen.work.activity.MaterialDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers for the browsing screens: home after sign-in, lists, and the screens a tap opens. */
abstract class BrowseBase extends BackendTest {

    /** Signs in and opens the home screen the login starts, with storage access already given. */
    protected HomeActivity home() {
        // Granted before the activity is built, so the home screen starts with storage already
        // allowed and shows no permission dialog that other tests would have to dismiss.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // signIn returns the login activity, and the intent that activity started is what opens
        // home.
        return open(HomeActivity.class, next(signIn(PASSWORD)));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible, so views are attached before the caller
        // looks them up.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static Intent next(Activity activity) {
        // The intent is consumed, so a second call returns the next started activity, or null if
        // there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The page view at a position of a pager filled by a FragmentPagerAdapter. */
    protected static View page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The fragment's view is used directly, so getItem must hand back the instance the pager
        // attached; a fragment that was never attached has no view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The list under root with that id, once it holds count items. */
    protected static RecyclerView list(View root, int id, int count) {
        RecyclerView rv = root.findViewById(id);
        // The count must match exactly, so a list that settles at any other size never passes.
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /** The row view at a position, scrolled into the list first. */
    protected static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // scrollToPosition lays out on a later pass, so the holder can be null until then.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void assertDetail(Intent intent, int posterId, String title) {
        assertEquals(MaterialDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing extra fail against any real poster id.
        assertEquals(posterId, intent.getIntExtra(MaterialDetailActivity.EXTRA_POSTER_ID, -1));
        assertEquals(title, intent.getStringExtra(MaterialDetailActivity.EXTRA_TITLE));
    }
}
