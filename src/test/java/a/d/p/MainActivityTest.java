/*
 * Robolectric tests of the main screen: the tabs and their asset grids, the drawer's Rate us and
 * Privacy items, back with the drawer open, and the rate prompt. Each test starts from an activity
 * that has already run setup, which idles the main looper.
 */
package a.d.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.GridView;
import android.widget.TextView;

import a.d.p.a.GridFragment;
import a.d.p.a.PrivacyDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import xdev.paint.design2.R;

/** MainActivity reads System.currentTimeMillis: instrumented, it reads Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "a.d.p.MainActivity")
public class MainActivityTest {
    /**
     * Kept as a field so the rate test can pause and resume the same activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /**
     * Calls the listener directly with the real menu item, as a tap in the drawer would. It then
     * idles so posted work, such as a dialog transaction, has run.
     */
    private void select(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsEightDesignTabsEachWithItsFolder() throws Exception {
        assertEquals("XDev", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.main_layout);
        assertEquals(8, pager.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            String folder = "design" + (i + 1);
            assertEquals(folder, pager.getAdapter().getPageTitle(i));
            // FragmentPagerAdapter creates a fragment only for the current page and its
            // neighbours. So each page is selected and the looper idled before its fragment is
            // looked up.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            // Found by its path argument rather than by its index in the manager's list.
            GridFragment tab = (GridFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> folder.equals(f.getArguments().getString("path"))).findFirst().get();
            // The grid must have one item per file that AssetManager lists in the folder.
            assertEquals(activity.getAssets().list(folder).length, ((GridView) tab.getView()).getAdapter().getCount());
        }
    }

    @Test
    public void rateUsOpensTheStoreOrElseTheWebPage() {
        select(R.id.nav_rateus);
        // Intent checks are off by default in Robolectric, so the market URI starts and carries
        // request code 1.
        ShadowActivity.IntentForResult market = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.parse("market://details?id=xdev.paint.design2"), market.intent.getData());
        assertEquals(1, market.requestCode);

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=xdev.paint.design2"));
        // Only the web intent resolves. checkActivities makes starting an unresolved intent throw
        // ActivityNotFoundException, so the market attempt fails and the web page opens with
        // request code 2.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        select(R.id.nav_rateus);
        ShadowActivity.IntentForResult browser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(web.getData(), browser.intent.getData());
        assertEquals(2, browser.requestCode);
    }

    @Test
    public void privacyShowsTheDialog() {
        select(R.id.nav_privacy);
        // Looked up in the framework fragment manager under the tag privacy, because PrivacyDialog
        // is an android.app.DialogFragment.
        PrivacyDialog dialog = (PrivacyDialog) activity.getFragmentManager().findFragmentByTag("privacy");
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void backClosesAnOpenDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        // The close is animated: let the drag helper settle on Robolectric's clock.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void ratePromptShowsUntilRatedAndAResumeAfterEightSecondsMarksRated() {
        App app = (App) activity.getApplication();
        // A fresh App is not yet rated, so the prompt shows.
        activity.checkToShowRate();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Five seconds after the click is under eight, so this resume leaves rated false. Four
        // more seconds make nine, so the next resume sets it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        controller.pause().resume();
        assertFalse(app.getRated());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        controller.pause().resume();
        assertTrue(app.getRated());

        // Clears the latest dialog, so null afterwards proves that no new prompt was shown once
        // the app is rated.
        ShadowDialog.reset();
        activity.checkToShowRate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
