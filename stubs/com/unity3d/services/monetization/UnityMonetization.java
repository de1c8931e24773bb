// Stand-in for Unity Monetization (the SDK is not served here and its ad service can't be reached).
// A game has the default placements "video" and "rewardedVideo". Init finishes later on the main
// looper: with a connected network each placement then has ready content; shown content is used up
// and the next is ready later on the main looper.
package com.unity3d.services.monetization;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashMap;
import java.util.Map;

public class UnityMonetization {
    public enum PlacementContentState {
        WAITING, READY
    }

    private static final String[] PLACEMENTS = {"video", "rewardedVideo"};
    private static final Map<String, PlacementContent> ready = new HashMap<>();
    private static IUnityMonetizationListener listener;

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener,
            boolean testMode) {
        UnityMonetization.listener = listener;
        ready.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                listener.onUnityServicesError(UnityServices.UnityServicesError.NO_NETWORK, "No network connection");
                return;
            }
            for (String placementId : PLACEMENTS) {
                makeReady(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.containsKey(placementId);
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return ready.get(placementId);
    }

    /** Called when content is shown: the placement waits for its next content. */
    public static void usedUp(String placementId) {
        PlacementContent content = ready.remove(placementId);
        listener.onPlacementContentStateChange(placementId, content, PlacementContentState.READY,
                PlacementContentState.WAITING);
        new Handler(Looper.getMainLooper()).post(() -> makeReady(placementId));
    }

    private static void makeReady(String placementId) {
        PlacementContent content = new ShowAdPlacementContent(placementId);
        ready.put(placementId, content);
        listener.onPlacementContentReady(placementId, content);
    }
}
