// Stand-in for AdMob's RewardItem (the SDK is not served here).
package com.google.android.gms.ads.reward;

public class RewardItem {
}
