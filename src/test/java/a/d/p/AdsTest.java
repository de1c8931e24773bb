/*
 * Robolectric tests of MainActivity's ad fallbacks, run against the AdMob and Unity stubs. Those
 * stubs finish loads on the main looper and read the shadowed ConnectivityManager to decide
 * whether a load succeeds. setNetwork fixes that state before start builds the activity. Each
 * reward that is paid lands in the paid list through callback.
 */
package a.d.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import a.d.r.o.RewardInterface;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final List<Integer> paid = new ArrayList<>();
    /**
     * Appends each pos passed to reward, so both how many rewards were paid and their order can be
     * asserted.
     */
    private final RewardInterface callback = paid::add;

    private static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo, or null for no active network, which the stubs treat as
        // offline.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /** Starts MainActivity; setup idles the main looper, so with a network its ads are then loaded. */
    private static MainActivity start(boolean network) {
        setNetwork(network);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void rewardIsPaidOnceByTheFirstAdThatIsReady() {
        MainActivity activity = start(true);
        activity.showReward(7, callback);
        // The rewarded video is used up: Unity's rewarded placement pays.
        activity.showReward(8, callback);
        // Unity's placement is used up too: the loaded interstitial pays at once.
        activity.showReward(9, callback);
        // Idled before the check so anything posted to the main looper has run. The expected list
        // then requires each reward to be paid exactly once, in call order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(7, 8, 9), paid);
    }

    @Test
    public void everySixthMissOfTheInterstitialTriesUnity() {
        MainActivity activity = start(true);
        // Uses up the loaded interstitial. The looper is not idled afterwards, so no reload can
        // finish, and every following call counts as a miss.
        activity.showFullAds();
        for (int miss = 1; miss <= 5; miss++) {
            activity.showFullAds();
            assertTrue(UnityMonetization.isReady("video"));
        }
        activity.showFullAds();
        // The sixth miss shows Unity's video placement, which drops out of the ready map until the
        // looper is idled again.
        assertFalse(UnityMonetization.isReady("video"));
    }

    @Test
    public void withoutNetworkAToastTellsWhyAndTheRewardIsDroppedAtTheSixthMiss() {
        MainActivity activity = start(false);
        // With no connected network, setup's idle already produces this toast.
        assertEquals("Check your network connection!", ShadowToast.getTextOfLatestToast());

        activity.showReward(1, callback);
        // A skipped rewarded Unity ad must not pay the pending reward.
        activity.onAdFinished("rewardedVideo", UnityAds.FinishState.SKIPPED);
        // showReward was miss 1 and this loop makes misses 2 to 6. At the sixth, the pending
        // reward is dropped, so even after the network returns and the ads load, nothing is paid.
        for (int miss = 2; miss <= 6; miss++) {
            activity.showFullAds();
        }
        setNetwork(true);
        shadowOf(Looper.getMainLooper()).idle();
        activity.showFullAds();
        assertEquals(Arrays.asList(), paid);
    }
}
