// Stand-in for Unity Ads (the SDK is not served here): only the finish states of a shown ad.
package com.unity3d.ads;

public class UnityAds {
    public enum FinishState {
        SKIPPED, COMPLETED
    }
}
