/*
 * Hosts the main screen: a tabbed pager of eight GridFragments, a navigation drawer with rate and
 * privacy entries, and all ad display. The ad flow always passes through one pending reward
 * request, a callback plus a position stored by showReward. Whichever path completes first
 * delivers it once and then clears it: the Google rewarded video, a Unity placement, or a shown
 * interstitial. Static fields expose the current instance, the screen width and two shared drawing
 * bitmaps to other classes, and all of them are set in onCreate. The rate dialog is gated by the
 * App "rate" flag, which onResume sets after the user has been away long enough following a tap on
 * the rate button.
 */
package a.d.p;

import a.d.p.a.GridFragment;
import a.d.p.a.PrivacyDialog;
import a.d.p.a.ViewPagerAdapter;
import a.d.r.o.RewardInterface;

import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import xdev.paint.design2.R;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener,
        NavigationView.OnNavigationItemSelectedListener, IUnityMonetizationListener, IShowAdListener {

    /**
     * Pending reward request. It is non-null only between showReward and the first path that
     * delivers it, so a reward fires at most once per request.
     */
    private RewardInterface callback = null;
    private int posReward = 0;

    /**
     * Kept as char arrays and turned back into a String with new String(...) at each use.
     */
    public final static char[] ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000".toCharArray();
    public final static char[] BANNER_ID = "ca-app-pub-0000000000000000/0000000000".toCharArray();
    public final static char[] POPUP_ID = "ca-app-pub-0000000000000000/0000000001".toCharArray();
    public final static char[] REWARD_ID = "ca-app-pub-0000000000000000/0000000002".toCharArray();


    // Initialize Ads plugins
    public static final String UNITY_APP_ID = "0000000"; //game ID in Unity Ads project
    /**
     * onAdFinished and showUnityAds compare incoming placement ids against these names to choose a
     * branch.
     */
    public final static String bannerPlacementId = "Banner";
    // These are placement IDs for default android rewarded and interstitial ads from Unity Ads as well
    private final static String rewardedPlacementId = "rewardedVideo";
    private final static String interstitialPlacementId = "video";

    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;




    /**
     * Static so other classes can reach the live activity; it is reassigned on every onCreate.
     */
    public static MainActivity mainActivity = null;
    private TextView titleBarText;

    /**
     * Each 1536 by 1536 ARGB_8888 bitmap takes 4 bytes per pixel, that is 1536 × 1536 × 4 =
     * 9,437,184 bytes, so the pair needs about 18 MB. Both are replaced on each onCreate.
     */
    public static Bitmap colorLayer = null;
    public static Bitmap lineLayer = null;
    /**
     * Holds 1 until onCreate reads the display metrics, so any reader before that sees 1, not 0.
     */
    public static int SCREEN_WIDTH = 1;

    /**
     * Counts interstitial requests made while no Google interstitial was loaded. After five such
     * misses, the next one triggers the Unity fallback.
     */
    private int POP_UNITY_COUNTER = 0;
    private final int POP_UNITY_MAX = 5;
    //required by unity
    @Override
    public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobileAds.initialize(this, new String(ADMOB_APP_ID));
        // Init Unity Ads service object
        UnityMonetization.initialize(this, UNITY_APP_ID, this, false);

        mainActivity = this;

        // requestFeature must be called before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_horizontal_ntb);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleBarText = findViewById(R.id.toolbar_title);
        titleBarText.setText("XDev");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        initViewPager();


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Width in pixels of the default display.
        SCREEN_WIDTH = dm.widthPixels;

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(new String(POPUP_ID));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);


        // onAdClosed starts a new load so the next showFullAds finds an ad ready. A failed load is
        // ignored here and retried on the next showFullAds.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }
        });

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();


        // Allocated last, after the UI and ads are set up.
        colorLayer = Bitmap.createBitmap(1536, 1536, Bitmap.Config.ARGB_8888);
        lineLayer = Bitmap.createBitmap(1536, 1536, Bitmap.Config.ARGB_8888);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; the activity only handles back normally once the
        // drawer is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_rateus) {
            showDownloadLink();
        } else if (id == R.id.nav_privacy) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            PrivacyDialog dialog = new PrivacyDialog();
            dialog.show(ft, "privacy");
        }
        // Returning true marks the tapped item as handled for the drawer.
        return true;
    }

    private void initViewPager() {

        //init viewpager
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());


        // Each folder name becomes one page: it is passed as "path" with a 1-based "id" from 1 to
        // 8, and its lowercase form is the tab title.
        String[] imageFolders = new String[8];
        imageFolders[0] = "design1";
        imageFolders[1] = "design2";
        imageFolders[2] = "design3";
        imageFolders[3] = "design4";
        imageFolders[4] = "design5";
        imageFolders[5] = "design6";
        imageFolders[6] = "design7";
        imageFolders[7] = "design8";
        int id = 1;
        for (String folder : imageFolders) {
            GridFragment gridFragment = new GridFragment();
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putString("path", folder);
            fragmentArgs.putInt("id", id);
            gridFragment.setArguments(fragmentArgs);
            viewPagerAdapter.addFragment(gridFragment, folder.toLowerCase());
            id++;
        }

        ViewPager vp = findViewById(R.id.main_layout);
        vp.setAdapter(viewPagerAdapter);
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
        // Binds the tab strip to the pager so tapping a tab and swiping pages stay in step.
        viewPagerTab.setViewPager(vp);
    }


    /**
     * If an interstitial is loaded it is shown, and any pending reward is delivered as soon as it
     * is shown. Otherwise a new load starts and the Unity counter advances.
     */
    public void showFullAds() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            if (callback != null) {
                callback.reward(posReward);
                callback = null;
            }

        } else {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // Trace: the counter climbs 0→5 over the first five misses. On the sixth miss it sees
            // 5, resets to 0 and shows the Unity interstitial, so Unity is tried on every sixth
            // miss.
            if (POP_UNITY_COUNTER < POP_UNITY_MAX) {
                POP_UNITY_COUNTER++;
            } else {
                POP_UNITY_COUNTER = 0;
                showUnityAds(interstitialPlacementId);
            }

        }
    }

    /**
     * The request is stored before any ad is tried, so every later path can deliver it. The order
     * tried is Google rewarded, then Unity rewarded. If Unity is not ready, showUnityAds falls
     * back to showFullAds.
     */
    public void showReward(int pos, RewardInterface callback) {
        this.callback = callback;
        this.posReward = pos;
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            loadRewardedVideoAd();
            // A load is started for next time, while Unity covers the current request.
            showUnityAds(rewardedPlacementId);
        }
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(new String(REWARD_ID),
                new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        // Forwards the lifecycle to the rewarded ad, as the Google ads library expects in
        // onResume, onPause and onDestroy.
        mRewardedVideoAd.resume(this);
        super.onResume();
        // startTimeRate is non-zero only after the positive rate button was tapped. A return after
        // more than 8000 ms (8 s) marks the app rated, so checkToShowRate stops showing the
        // dialog. A quicker return leaves the time set, so a later resume can still mark it.
        if (startTimeRate != 0) {
            if (System.currentTimeMillis() - startTimeRate > 8000) {
                App app = (App) getApplicationContext();
                app.setRated(true);
            }

        }
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    // reward ads
    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * Reloads at once so the next showReward can use a loaded video.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Fires only when the video grants its reward; closing early leaves the request pending.
        if (callback != null) {
            callback.reward(posReward);
            callback = null;
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Only a network error produces a toast; other error codes are silent.
        if (i == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            Toast.makeText(this.getBaseContext(), "Check your network connection!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * 0 means the rate button has not been tapped in this activity instance.
     */
    private long startTimeRate = 0;
    public void checkToShowRate() {
        // Posted to the UI thread so callers on any thread can request the dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                App app = (App) getApplicationContext();
                if (app.getRated()) //if rated, don't show rate dlg.
                    return;

                // Zero install days, launch times and remind interval satisfy the library's
                // conditions at once, so App's "rate" flag is the only real gate on the dialog.
                AppRate.with(MainActivity.this)
                        .setInstallDays(0)
                        .setLaunchTimes(0)
                        .setRemindInterval(0)
                        .setShowLaterButton(true)
                        .setShowNeverButton(false)
                        .setDebug(false)
                        .setOnClickButtonListener(new OnClickButtonListener() {

                            @Override
                            public void onClickButton(int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    startTimeRate = System.currentTimeMillis();
                                }
                            }
                        })
                        .monitor();

                // Re-enables the library's own show flag before the check, so an earlier choice in
                // the dialog does not suppress it.
                AppRate.with(MainActivity.this).clearAgreeShowDialog();
                AppRate.showRateDialogIfMeetsConditions(MainActivity.this);
            }
        });

    }

    public void showDownloadLink() {
        // Tries the store app's market scheme first. If no app handles it,
        // ActivityNotFoundException switches to the web page; request codes 1 and 2 tell the two
        // routes apart.
        String link = "market://details?id=";
        String packageName = this.getPackageName();

        try {
            // Open the Google Play app if it is installed:
            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(link + packageName)), 1);

        } catch (ActivityNotFoundException anfe) {
            // Open the web browser instead:
            startActivityForResult(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + packageName)), 2);
        }
    }


    //Callback for the unity Ads

    @Override
    public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
    }

    @Override
    public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {
    }

    @Override
    public void onAdStarted(String placementId) {

    }

    @Override
    public void onAdFinished(String placementId, UnityAds.FinishState finishState) {

        // Only a COMPLETED finish delivers the reward; skipped or errored ads leave the request
        // pending.
        if (finishState == UnityAds.FinishState.COMPLETED) {
            if (placementId.equals(rewardedPlacementId)) {
                if (callback != null) {
                    callback.reward(posReward);
                    callback = null;
                }
            } else if (placementId.equals(interstitialPlacementId)) {
                if (callback != null) {
                    callback.reward(posReward);
                    callback = null;
                }
            }

        }
    }

    public void showUnityAds(String placementId) {
        // When the placement is ready, only "SHOW_AD" content is shown, with this activity as
        // listener so onAdFinished receives the result. When it is not ready, a rewarded request
        // falls back to the interstitial path and an interstitial request drops the pending
        // reward. This cannot loop, because showFullAds only ever calls back here with the
        // interstitial placement.
        if (UnityMonetization.isReady(placementId)) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent(placementId);
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ((ShowAdPlacementContent) placementContent).show(this, this);
            }
        } else {
            if (placementId.equals(rewardedPlacementId)) {
                showFullAds();
            } else if (placementId.equals(interstitialPlacementId)) {
                callback = null;
            }
        }
    }


}
