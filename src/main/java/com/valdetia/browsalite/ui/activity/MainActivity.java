/*
 * Runs the app's single screen, which layers a swipeable list of beacon notifications, a web view
 * for link content, a settings panel and a radar panel over one layout. AltBeacon ranging writes
 * the latest beacons into SyncData, and a thread wakes every REFRESH_PERIOD ms to run
 * updateActiveBeaconList on the UI thread. That method derives enter and range-change triggers,
 * throttles them against SyncData.getNotifications, asks the backend, and stores any returned
 * notification in the database and in SyncData.mNotifications. While the activity is stopped, new
 * content becomes a system notification. Otherwise it becomes a timed in-app banner. Tapping
 * either opens a dialog or the web view.
 */
package com.valdetia.browsalite.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.plus.PlusShare;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.ogaclejapan.arclayout.ArcLayout;
import com.valdetia.browsalite.R;
import com.valdetia.browsalite.common.BrowsaLiteApplication;
import com.valdetia.browsalite.common.Constants;
import com.valdetia.browsalite.common.SyncData;
import com.valdetia.browsalite.db.MyDBHandler;
import com.valdetia.browsalite.domain.api.BackendServices;
import com.valdetia.browsalite.domain.api.WSThread;
import com.valdetia.browsalite.domain.model.MBeacon;
import com.valdetia.browsalite.domain.model.MGetNotification;
import com.valdetia.browsalite.domain.model.MNotification;
import com.valdetia.browsalite.ui.adapter.MNotificationSwipeableAdapter;
import com.valdetia.browsalite.util.AnimatorUtils;
import com.valdetia.browsalite.util.DialogUtil;
import com.valdetia.browsalite.util.MyBrowser;
import com.valdetia.browsalite.util.MyChromeBrowser;
import com.valdetia.browsalite.util.StringUtil;
import com.valdetia.browsalite.util.XMLParser;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * BeaconConsumer lets the beacon manager bind to this activity; onBeaconServiceConnect is called
 * once that binding is connected.
 */
public class MainActivity extends BaseActivity implements BeaconConsumer {

    /**
     * Tick of the refresh thread in milliseconds, also the step of the banner countdown and the
     * base of the background scan timing.
     */
    public static final int REFRESH_PERIOD = 1000;
    /**
     * Banner lifetime in milliseconds, counted down by REFRESH_PERIOD per tick; because the value
     * must drop below zero before the banner hides, 10000 lasts eleven ticks (9000, 8000, ... 0,
     * then -1000).
     */
    public static final int NOTIFICATION_PERIOD = 10000;

    /**
     * Static so that the static beaconStart can reach it; each onCreate replaces it with the
     * application-wide instance and binds to it.
     */
    private static BeaconManager beaconManager;
    /**
     * Null identifiers act as wildcards, so this region matches every beacon; the same region
     * object is used for every start-ranging call.
     */
    private static Region beaconRegion = new Region("myRangingUniqueId", null, null, null);

    /**
     * Inner adapter kept for notify calls; the RecyclerView itself is given mWrappedAdapter, built
     * around it by the swipe manager.
     */
    private RecyclerView.Adapter notificationAdapter;

    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerViewSwipeManager mRecyclerViewSwipeManager;
    private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.wv_web_view)
    WebView webView;
    @InjectView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @InjectView(R.id.tv_web_view_title)
    TextView tvWebViewTitle;
    @InjectView(R.id.pb_web_view_loading_progress)
    ProgressBar progressBar;
    @InjectView(R.id.rl_web_view)
    RelativeLayout layoutWebView;
    @InjectView(R.id.ib_back)
    ImageButton ibBack;
    @InjectView(R.id.ib_settings_notification_frequency_plus)
    ImageButton ibSettingsPlus;
    @InjectView(R.id.ib_settings_notification_frequency_minus)
    ImageButton ibSettingsMinus;
    @InjectView(R.id.ib_beacon)
    ImageButton fab;
    @InjectView(R.id.menu_layout)
    View menuLayout;
    @InjectView(R.id.arc_layout)
    ArcLayout arcLayout;
    @InjectView(R.id.layout_settings)
    LinearLayout layoutSettings;
    @InjectView(R.id.layout_radar)
    RelativeLayout layoutRadar;
    @InjectView(R.id.layout_radar_overlay)
    RelativeLayout layoutRadarOverlay;
    @InjectView(R.id.tv_settings_notification_frequency)
    TextView tvSettingsNotificationFrequency;
    @InjectView(R.id.tv_settings_version)
    TextView tvSettingsVersion;
    @InjectView(R.id.tv_notification)
    TextView tvNotification;

    /**
     * Created in onCreate and used to add, delete and clear stored notifications alongside the
     * in-memory list.
     */
    private MyDBHandler myDBHandler;
    private boolean webViewDisplaying = false;
    private boolean isDeleting = false;
    /**
     * False between onResume and onStop and true after onStop, so it tells whether new content
     * should go to the system tray instead of the banner.
     */
    private boolean sendNotification;
    /**
     * isSettings and isRadar are kept mutually exclusive by setSettingsVisible and
     * setRadarVisible, and onBackPressed checks them before the web view.
     */
    private boolean isSettings = false;
    private boolean isRadar = false;
    /**
     * Banner countdown in milliseconds; -1 (or any negative value) means no banner is timing out,
     * which the refresh tick checks before decrementing.
     */
    private long notificationExpired = -1;
    private MNotification currentNotification;
    /**
     * Per-tick buckets of ranged beacons by range, filled only while the radar is shown, then
     * sorted and drawn.
     */
    private List<MBeacon> immediate = new ArrayList<>();
    private List<MBeacon> near = new ArrayList<>();
    private List<MBeacon> far = new ArrayList<>();
    private int beaconSize = 0;
    /**
     * Radar geometry in pixels, measured once on the first radar tick that finds both overlay
     * sizes at zero; drawBeacon treats a zero centre as not yet measured.
     */
    private double radarWidthSize = 0;
    private double radarHeightSize = 0;
    private double immediateSize = 0;
    private double nearSize = 0;
    private double farSize = 0;
    private double centerX = 0;
    private double centerY = 0;
    /**
     * Started in onCreate and interrupted in onDestroy; it is the only thing that drives
     * updateActiveBeaconList and the banner countdown.
     */
    private Thread refreshThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Loaded before setNotificationFrequency below, which indexes into this list.
        SyncData.notificationFrequencies = Arrays.asList(getResources().getStringArray(R.array.notification_frequencies));

        // Views must be bound before setupRecyclerView and the web view setup below use them.
        injectViews();

        setupRecyclerView();

        myDBHandler = new MyDBHandler(getApplicationContext(), Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);

        // MyBrowser only stays in place until the first navigateToWebView call, which installs its
        // own client.
        webView.setWebChromeClient(new MyChromeBrowser());
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        setNotificationFrequency(SyncData.notificationFrequency);

        // If the package lookup fails, the exception is ignored and the version label keeps
        // whatever the layout gives it.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvSettingsVersion.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {

        }

        // bind connects to the beacon service asynchronously; onBeaconServiceConnect sets the
        // range notifier and starts ranging once connected, and background mode stays on until
        // onResume turns it off.
        beaconManager = BeaconManager.getInstanceForApplication(this);
        beaconManager.bind(this);
        // In background mode each scan lasts REFRESH_PERIOD + 100 = 1100 ms, with 1000 ms between
        // scans.
        beaconManager.setBackgroundScanPeriod(REFRESH_PERIOD + 100);
        beaconManager.setBackgroundBetweenScanPeriod(REFRESH_PERIOD);
        BeaconManager.setAndroidLScanningDisabled(false);
        beaconManager.setBackgroundMode(true);
        // Ranging is also started from onBeaconServiceConnect; a RemoteException raised here is
        // ignored.
        beaconStart();

        // Sleeps for REFRESH_PERIOD, then posts the work to the UI thread because it touches views
        // and the adapter. interrupt() in onDestroy wakes the sleep with InterruptedException,
        // which ends the loop.
        refreshThread = new Thread() {

            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(REFRESH_PERIOD);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateActiveBeaconList();
                                // The countdown only runs while the value is non-negative; the
                                // tick that takes it below zero hides the banner, and later ticks
                                // leave it alone.
                                if (notificationExpired >= 0) {
                                    notificationExpired -= REFRESH_PERIOD;

                                    if (notificationExpired < 0) {
                                        tvNotification.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        refreshThread.start();

        // Runs last so that every view is ready when a tap on a system notification starts the
        // activity with its extras.
        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings menu item is consumed here and does nothing else.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBeaconServiceConnect() {
        // Each ranging callback replaces SyncData.activeBeaconArrayList with a fresh copy instead
        // of changing it in place, so a loop already iterating the previous list keeps its own
        // reference.
        beaconManager.setRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beaconCollection, Region region) {
                SyncData.activeBeaconArrayList = new ArrayList<>(beaconCollection);
            }
        });

        try {
            beaconManager.startRangingBeaconsInRegion(beaconRegion);
        } catch (RemoteException e) {
        }
    }

    private static void beaconStart() {
        try {
            beaconManager.startRangingBeaconsInRegion(beaconRegion);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the refresh loop and releases the beacon service binding made in onCreate.
        refreshThread.interrupt();
        beaconManager.unbind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scan mode is only switched while bound; onResume does the reverse, so scanning runs at
        // foreground rate only while the screen is visible.
        if (beaconManager.isBound(this)) {
            beaconManager.setBackgroundMode(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        sendNotification = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((BrowsaLiteApplication) getApplicationContext()).setMainActivity(this);
        if (beaconManager.isBound(this)) {
            beaconManager.setBackgroundMode(false);
        }
        sendNotification = false;
    }

    @Override
    public void onBackPressed() {
        // Closes the topmost layer first: settings, then radar, then the web view. With none open
        // it sends the user to the home screen instead of finishing, so the activity and its
        // refresh thread keep running.
        if (isSettings) {
            setSettingsVisible(false);
        } else if (isRadar) {
            setRadarVisible(false);
        } else if (webViewDisplaying) {
            getTracker().setScreenName(Constants.HOME_SCREEN);
            getTracker().send(new HitBuilders.ScreenViewBuilder().build());
            webViewDisplaying = false;
            tvHeaderTitle.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            tvWebViewTitle.setVisibility(View.GONE);
            layoutWebView.setVisibility(View.GONE);
            ibBack.setVisibility(View.GONE);
        } else {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
    }

    @OnClick(R.id.ib_back)
    public void onBackClicked() {
        onBackPressed();
    }

    @OnClick(R.id.ib_beacons)
    public void onBeaconsClicked(View view) {
        // Each arc menu item first calls onFabClicked to fold the menu and reset the button icon,
        // then shows its own panel; the beacons item just hides settings and radar to return to
        // the list.
        getTracker().setScreenName(Constants.HOME_SCREEN);
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
        onFabClicked();
        setSettingsVisible(false);
    }

    @OnClick(R.id.ib_settings)
    public void onSettingsClicked(View view) {
        getTracker().setScreenName(Constants.SETTINGS_SCREEN);
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
        onFabClicked();
        setSettingsVisible(true);
    }

    @OnClick(R.id.ib_radar)
    public void onRadarClicked(View view) {
        getTracker().setScreenName(Constants.RADAR_SCREEN);
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());
        onFabClicked();
        setRadarVisible(true);
    }

    @OnClick(R.id.ib_beacon)
    public void onFabClicked(View view) {
        onFabClicked();
    }

    @OnClick(R.id.menu_layout)
    public void onMenuLayoutClicked(View view) {
        onFabClicked();
    }

    /**
     * Having a click listener makes the panel clickable, so taps on it stop there rather than
     * reaching the views underneath; the radar panel handler below does the same.
     */
    @OnClick(R.id.layout_settings)
    public void onSettingsLayoutClicked(View view) {

    }

    @OnClick(R.id.layout_radar)
    public void onRadarLayoutClicked(View view) {

    }

    @OnClick(R.id.rl_settings_about_us)
    public void onSettingsAboutUsClicked(View view) {
        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("About us")
                .build());

        // Settings are hidden so they do not cover the web panel that opens next.
        setSettingsVisible(false);
        navigateToWebView("https://www.vendor.example/about-us/");
    }

    @OnClick(R.id.ll_settings_clear_content)
    public void onSettingsClearContentClicked(View view) {
        DialogUtil.showDialog(this,
                R.string.dialog_clear_content_title,
                R.string.dialog_clear_content_message,
                R.string.dialog_button_positive_yes,
                R.string.dialog_button_negative_no,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        getTracker().send(new HitBuilders.EventBuilder()
                                .setCategory("Action")
                                .setAction("Clear content")
                                .build());
                        // Memory, database and view are cleared together so the list never shows
                        // entries the database no longer holds.
                        SyncData.mNotifications.clear();
                        myDBHandler.clearAllNotifications();
                        notificationAdapter.notifyDataSetChanged();
                    }
                });
    }

    @OnClick(R.id.ib_settings_notification_frequency_plus)
    public void onSettingsFrequencyPlusClicked(View view) {
        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Adjust notification frequency")
                .build());
        // setNotificationFrequency disables plus at the last index and minus at index 0, which
        // keeps this shared index within notificationFrequencies.
        SyncData.notificationFrequency++;
        setNotificationFrequency(SyncData.notificationFrequency);
    }

    @OnClick(R.id.ib_settings_notification_frequency_minus)
    public void onSettingsFrequencyMinusClicked(View view) {
        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Adjust notification frequency")
                .build());
        SyncData.notificationFrequency--;
        setNotificationFrequency(SyncData.notificationFrequency);
    }

    @OnClick(R.id.ib_settings_back)
    public void onSettingsBackClicked(View view) {
        onBackPressed();
    }

    @OnClick(R.id.ib_radar_back)
    public void onRadarBackClicked(View view) {
        onBackPressed();
    }

    @OnClick(R.id.tv_notification)
    public void onNotificationClicked(View view) {
        // Stops the countdown so the next tick leaves the banner alone, then opens the
        // notification that the banner was last set to.
        notificationExpired = -1;
        tvNotification.setVisibility(View.GONE);
        // Plain notifications show their text in a dialog; any other type carries a URL in content
        // and opens in the web view.
        if (currentNotification.type.equals(Constants.NOTIFICATION_TYPE_NOTIFICATION)) {
            try {
                DialogUtil.showErrorDialog(this,
                        currentNotification.name,
                        currentNotification.content + "\n" + currentNotification.description,
                        getString(R.string.dialog_button_positive_ok));
            } catch (Exception e) {

            }
        } else {
            try {
                setSettingsVisible(false);
                navigateToWebView(currentNotification.content);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Always clears the radar flag and hides the radar as well, so at most one panel is ever open.
     */
    private void setSettingsVisible(boolean visible) {
        isSettings = visible;
        isRadar = false;
        if (visible) {
            layoutSettings.setVisibility(View.VISIBLE);
            layoutRadar.setVisibility(View.GONE);
        } else {
            layoutSettings.setVisibility(View.GONE);
            layoutRadar.setVisibility(View.GONE);
        }
    }

    private void setRadarVisible(boolean visible) {
        isRadar = visible;
        isSettings = false;
        if (visible) {
            layoutRadar.setVisibility(View.VISIBLE);
            layoutSettings.setVisibility(View.GONE);
        } else {
            layoutRadar.setVisibility(View.GONE);
            layoutSettings.setVisibility(View.GONE);
        }
    }

    /**
     * The button's selected state records whether the arc menu is open: it picks hide or show,
     * swaps the icon, and only then flips the state.
     */
    private void onFabClicked() {
        if (fab.isSelected()) {
            hideMenu();
            fab.setImageDrawable(getResources().getDrawable(R.drawable.img_button_beacons));
        } else {
            showMenu();
            fab.setImageDrawable(getResources().getDrawable(R.drawable.img_button_beacons_close));
        }
        fab.setSelected(!fab.isSelected());
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getApplicationContext());

        mRecyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        // Blocks vertical scrolling while a swipe animation is still running on a row.
        mRecyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        mRecyclerViewTouchActionGuardManager.setEnabled(true);

        mRecyclerViewSwipeManager = new RecyclerViewSwipeManager();

        // The adapter is built over SyncData.mNotifications itself, so rows change by editing that
        // list and then calling a notify method.
        MNotificationSwipeableAdapter myItemAdapter = new MNotificationSwipeableAdapter(this, SyncData.mNotifications);
        myItemAdapter.setEventListener(new MNotificationSwipeableAdapter.EventListener() {
            @Override
            public void onItemViewClicked(View v) {
                handleOnItemViewClicked(v);
            }

            @Override
            public void onUnderSwipeableViewButtonDeleteClicked(View v) {
                handleOnUnderSwipeableViewButtonDeleteClicked(v);
            }

            @Override
            public void onUnderSwipeableViewButtonShareClicked(View v) {
                handleOnUnderSwipeableViewButtonShareClicked(v);
            }
        });
        notificationAdapter = myItemAdapter;

        // The list shows the swipe-wrapped adapter, while notificationAdapter keeps the inner one
        // for the notify calls made elsewhere in this class.
        mWrappedAdapter = mRecyclerViewSwipeManager.createWrappedAdapter(myItemAdapter);

        final GeneralItemAnimator animator = new SwipeDismissItemAnimator();
        // Change animations are turned off, so rows updated through notifyItemChanged are redrawn
        // without a change animation.
        animator.setSupportsChangeAnimations(false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mWrappedAdapter);
        mRecyclerView.setItemAnimator(animator);

        if (supportsViewElevation()) {

        }
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext()).color(getResources().getColor(R.color.myPrimaryColor)).sizeResId(R.dimen.divider_size).margin(R.dimen.padding_tiny, R.dimen.padding_tiny).build());

        mRecyclerViewTouchActionGuardManager.attachRecyclerView(mRecyclerView);
        mRecyclerViewSwipeManager.attachRecyclerView(mRecyclerView);
    }

    /**
     * Runs on the UI thread once per tick. It turns the latest ranged beacons into MBeacons and
     * derives each one's trigger by comparing its range with the previous tick's entry in
     * SyncData.oldBeacons. Triggers that pass checkNotification request content. When the radar is
     * shown, it is redrawn. Last, beacons not seen this tick are dropped from oldBeacons, so a
     * beacon that returns later counts as an enter again.
     */
    private void updateActiveBeaconList() {

        SyncData.newBeacons.clear();

        // Radar icons are rebuilt from scratch on every tick, so the overlay is emptied first even
        // when the radar is hidden.
        layoutRadarOverlay.removeAllViews();
        if (isRadar) {
            immediate.clear();
            near.clear();
            far.clear();
            // Measurement happens once; if the overlay is not laid out yet, both sizes read zero
            // and the next tick tries again. Sizes scale from a 720-pixel-wide layout: a
            // 1080-pixel overlay gives ratio 1.5 and ring radii 240, 540 and 990.
            if (radarWidthSize == 0 && radarHeightSize == 0) {
                radarWidthSize = layoutRadarOverlay.getMeasuredWidth();
                radarHeightSize = layoutRadarOverlay.getMeasuredHeight();
                centerX = radarWidthSize / 2;
                // The centre sits that fraction of the height above the bottom edge: for an
                // 820-pixel-high overlay, centerY = 820 - 160 = 660.
                centerY = radarHeightSize - radarHeightSize * 0.1951219512195122;
                beaconSize = getResources().getDimensionPixelSize(R.dimen.abc_text_size_medium_material);
                double ratio = radarWidthSize / 720;
                immediateSize = 160 * ratio;
                nearSize = 360 * ratio;
                farSize = 660 * ratio;
            }
        }

        for (Beacon beacon : SyncData.activeBeaconArrayList) {
            MBeacon mBeacon = new MBeacon();
            // Joining UUID, major and minor with "&" gives the same physical beacon the same id on
            // every tick, which is what beaconExisted matches on.
            mBeacon.id = beacon.getId1() + "&" + beacon.getId2() + "&" + beacon.getId3();
            mBeacon.uuid = beacon.getId1().toString();
            mBeacon.majorId = beacon.getId2().toString();
            mBeacon.minorId = beacon.getId3().toString();
            mBeacon.range = StringUtil.getProximity(beacon.getDistance());
            mBeacon.distance = beacon.getDistance();
            mBeacon.updated = System.currentTimeMillis();
            // Removing the old entry and adding the new one keeps one entry per id in oldBeacons,
            // holding the latest range for the next tick's comparison.
            MBeacon existedMBeacon = beaconExisted(mBeacon.id, SyncData.oldBeacons);
            if (existedMBeacon != null) {
                mBeacon.trigger = StringUtil.getTrigger(existedMBeacon.range, mBeacon.range);
                SyncData.oldBeacons.remove(existedMBeacon);
            } else {
                // A beacon with no entry from the previous tick counts as just entered.
                mBeacon.trigger = Constants.TRIGGER_TYPE_ENTER;
            }
            SyncData.newBeacons.add(mBeacon);
            SyncData.oldBeacons.add(mBeacon);
            // Beacons whose trigger is empty are not sent; the rest are sent only when
            // checkNotification allows it.
            if (!mBeacon.trigger.isEmpty()) {
                if (checkNotification(mBeacon)) {
                    getTracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Request to service")
                            .build());
                    // The callback captures this tick's mBeacon, so the throttle record and the
                    // stored notification use the range and trigger that caused the request.
                    BackendServices.getBeaconResponse(mBeacon, new WSThread() {
                        @Override
                        public void finishCalling(int status, String result) {
                            if (status == 200) {
                                // Only a 200 reply is recorded for throttling; a failed request
                                // leaves no record, so the next qualifying tick asks again.
                                updateGetNotification(mBeacon);
                                try {
                                    // A reply whose response element is empty carries no content
                                    // and is skipped.
                                    if (!result.contains("<getBResponseResponse/>")) {
                                        Document doc = XMLParser.getDomElement(result);
                                        Element e = (Element) doc.getDocumentElement().getElementsByTagName("getBResponseResp").item(0);
                                        // Only a non-empty responseType produces a stored
                                        // notification.
                                        if (!XMLParser.getValue(e, "responseType").isEmpty()) {
                                            getTracker().send(new HitBuilders.EventBuilder()
                                                    .setCategory("Action")
                                                    .setAction("Got notification")
                                                    .build());
                                            MNotification mNotification = new MNotification();
                                            // The creation time in milliseconds serves as the id,
                                            // which the delete handler later passes to the
                                            // database.
                                            mNotification.id = String.valueOf(System.currentTimeMillis());
                                            mNotification.uuid = mBeacon.uuid;
                                            mNotification.majorId = mBeacon.majorId;
                                            mNotification.minorId = mBeacon.minorId;
                                            mNotification.type = XMLParser.getValue(e, "responseType");
                                            mNotification.isDeleting = isDeleting;
                                            // Plain notifications take their body from
                                            // contenttext; any other type stores the URL from
                                            // contenturl, which is later opened in the web view.
                                            if (mNotification.type.equals(Constants.NOTIFICATION_TYPE_NOTIFICATION)) {
                                                mNotification.content = XMLParser.getValue(e, "contenttext");
                                            } else {
                                                mNotification.content = XMLParser.getValue(e, "contenturl");
                                            }
                                            mNotification.description = XMLParser.getValue(e, "description");
                                            mNotification.name = XMLParser.getValue(e, "name");
                                            mNotification.created = new Date().getTime();
                                            String name = StringUtil.getSupportedBeacon(mBeacon.uuid);
                                            // Falls back to the UUID when the beacon has no
                                            // supported name.
                                            if (name.equals("")) {
                                                name = mBeacon.uuid;
                                            }
                                            // Stored in the database and inserted at the top of
                                            // the shared list, so the newest appears first.
                                            myDBHandler.addNotification(mNotification);
                                            SyncData.mNotifications.add(0, mNotification);
                                            notificationAdapter.notifyDataSetChanged();

                                            // While stopped, the content goes to the system tray.
                                            // Otherwise it becomes the banner, kept in
                                            // currentNotification for onNotificationClicked and
                                            // timed by NOTIFICATION_PERIOD. If showing the banner
                                            // throws, the system notification is posted instead.
                                            if (mNotification.type.equals(Constants.NOTIFICATION_TYPE_NOTIFICATION)) {
                                                try {
                                                    if (sendNotification) {
                                                        sendNotification(mNotification.type, mNotification.content, mNotification, name);
                                                    } else {
                                                        currentNotification = mNotification;
                                                        tvNotification.setText("Got " + mNotification.type + " From Beacon " + name);
                                                        tvNotification.setVisibility(View.VISIBLE);
                                                        notificationExpired = NOTIFICATION_PERIOD;
                                                    }
                                                } catch (Exception e1) {
                                                    sendNotification(mNotification.type, mNotification.content, mNotification, name);
                                                }
                                            } else {
                                                try {
                                                    if (sendNotification) {
                                                        sendNotification(mNotification.type, mNotification.content, mNotification, name);
                                                    } else {
                                                        currentNotification = mNotification;
                                                        tvNotification.setText("Got " + mNotification.type + " From Beacon " + name);
                                                        tvNotification.setVisibility(View.VISIBLE);
                                                        notificationExpired = NOTIFICATION_PERIOD;
                                                    }
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                    sendNotification(mNotification.type, mNotification.content, mNotification, name);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (status == 0) {
                                // Status 0 is treated as no connection and only shown as a toast,
                                // with no throttle record.
                                Toast.makeText(getApplicationContext(), "Your internet connection is unstable!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(getApplicationContext(), "Your internet connection is unstable!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            if (isRadar) {
                switch (mBeacon.range) {
                    case Constants.BEACON_RANGE_IMMEDIATE:
                        immediate.add(mBeacon);
                        break;
                    case Constants.BEACON_RANGE_NEAR:
                        near.add(mBeacon);
                        break;
                    case Constants.BEACON_RANGE_FAR:
                        far.add(mBeacon);
                        break;
                }
            }
        }

        if (isRadar) {
            // Within each ring the sorted index spreads beacons over directions: immediate cycles
            // up, right, down, left (index % 4), near cycles up, right, left (index % 3), and
            // every far beacon is drawn straight up.
            Collections.sort(immediate, new MBeacon.CustomComparator());
            Collections.sort(near, new MBeacon.CustomComparator());
            Collections.sort(far, new MBeacon.CustomComparator());
            for (MBeacon mBeacon : immediate) {
                drawBeacon(mBeacon, immediate.indexOf(mBeacon) % 4);
            }
            for (MBeacon mBeacon : near) {
                drawBeacon(mBeacon, near.indexOf(mBeacon) % 3);
            }
            for (MBeacon mBeacon : far) {
                drawBeacon(mBeacon, 0);
            }
        }

        // Walks the original list while removing from a copy, so the list being iterated is never
        // modified; the result keeps only ids seen this tick.
        List<MBeacon> copy = new ArrayList<>(SyncData.oldBeacons);
        for (MBeacon oldBeacon : SyncData.oldBeacons) {
            MBeacon newBeacon = beaconExisted(oldBeacon.id, SyncData.newBeacons);
            if (newBeacon == null) {
                copy.remove(oldBeacon);
            }
        }
        SyncData.oldBeacons.clear();
        SyncData.oldBeacons.addAll(copy);
    }

    /**
     * Linear search by id that returns the first match, or null when none matches.
     */
    private MBeacon beaconExisted(String id, List<MBeacon> mBeacons) {
        for (MBeacon mBeacon : mBeacons) {
            if (mBeacon.id.equals(id)) {
                return mBeacon;
            }
        }
        return null;
    }

    /**
     * Adds one clickable icon for the beacon to the overlay, choosing its drawable by range and
     * its position from getXShouldBe and getYShouldBe.
     */
    private void drawBeacon(final MBeacon mBeacon, int direction) {
        // A zero centre means the radar has not been measured yet, so nothing is drawn until a
        // later tick.
        if (centerX == 0 || centerY == 0) {
            return;
        }

        ImageButton imageButton = new ImageButton(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(beaconSize, beaconSize);

        switch (mBeacon.range) {
            case Constants.BEACON_RANGE_IMMEDIATE:
                imageButton.setImageResource(R.drawable.ic_beacon_immediate);
                break;
            case Constants.BEACON_RANGE_NEAR:
                imageButton.setImageResource(R.drawable.ic_beacon_near);
                break;
            case Constants.BEACON_RANGE_FAR:
                imageButton.setImageResource(R.drawable.ic_beacon_far);
                break;
        }

        imageButton.setLayoutParams(lp);
        imageButton.setTag(mBeacon);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setX(getXShouldBe(mBeacon.range, direction, mBeacon.distance));
        imageButton.setY(getYShouldBe(mBeacon.range, direction, mBeacon.distance));

        layoutRadarOverlay.addView(imageButton);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = StringUtil.getSupportedBeacon(mBeacon.uuid);
                // The dialog shows UUID, major, minor and the distance rounded to two decimals:
                // 1.2345 becomes round(123.45) = 123, then 1.23.
                DialogUtil.showDialog(
                        MainActivity.this,
                        name,
                        mBeacon.uuid.concat("\n\n")
                                .concat(getString(R.string.major) + mBeacon.majorId + "  " + getString(R.string.minor) + mBeacon.minorId)
                                .concat("\n")
                                .concat(String.format(getString(R.string.distance), String.valueOf(Math.round(mBeacon.distance * 100) / 100.0))),
                        null,
                        null,
                        null);
            }
        });
    }

    /**
     * Returns the icon's left edge, subtracting beaconSize / 2 to centre the icon on its point.
     * Immediate beacons move out by immediateSize scaled by distance / IMMEDIATE_MAXIMUM: with
     * immediateSize 240 and a distance of half that maximum, direction 1 puts the point 120 pixels
     * right of centerX.
     */
    private float getXShouldBe(String range, int direction, double distance) {
        switch (range) {
            case Constants.BEACON_RANGE_IMMEDIATE:
                switch (direction) {
                    case 0:
                    case 2:
                        return Math.round(centerX - beaconSize / 2);
                    case 1:
                        return Math.round(centerX + (immediateSize * (distance / Constants.IMMEDIATE_MAXIMUM)) - beaconSize / 2);
                    case 3:
                        return Math.round(centerX - (immediateSize * (distance / Constants.IMMEDIATE_MAXIMUM)) - beaconSize / 2);
                    default:
                        return Math.round(centerX - beaconSize / 2);
                }
            case Constants.BEACON_RANGE_NEAR:
                switch (direction) {
                    case 0:
                        return Math.round(centerX - beaconSize / 2);
                    case 1:
                        // Near beacons start at immediateSize and add (distance -
                        // IMMEDIATE_MAXIMUM) / 1.75 of the gap to nearSize: with 240 and 540 and a
                        // distance 0.875 past the maximum, 0.5 × 300 + 240 = 390 pixels right.
                        return Math.round(centerX + ((distance - Constants.IMMEDIATE_MAXIMUM) / 1.75) * (nearSize - immediateSize) + immediateSize - beaconSize / 2);
                    case 2:
                        return Math.round(centerX - ((distance - Constants.IMMEDIATE_MAXIMUM) / 1.75) * (nearSize - immediateSize) - immediateSize - beaconSize / 2);
                    default:
                        return Math.round(centerX - beaconSize / 2);
                }
            // Far beacons always lie on the vertical centre line; only their height varies.
            case Constants.BEACON_RANGE_FAR:
                // distance 2 - 7
                return Math.round(centerX - beaconSize / 2);
            default:
                return Math.round(centerX - beaconSize / 2);
        }
    }

    /**
     * Mirrors getXShouldBe on the vertical axis, where smaller y is higher on screen, so placing a
     * beacon above the centre subtracts from centerY.
     */
    private float getYShouldBe(String range, int direction, double distance) {
        switch (range) {
            case Constants.BEACON_RANGE_IMMEDIATE:
                switch (direction) {
                    case 0:
                        return Math.round(centerY - (immediateSize * (distance / Constants.IMMEDIATE_MAXIMUM)) - beaconSize / 2);
                    case 1:
                    case 3:
                        return Math.round(centerY - beaconSize / 2);
                    case 2:
                        return Math.round(centerY + (immediateSize * (distance / Constants.IMMEDIATE_MAXIMUM)) - beaconSize / 2);
                    default:
                        return Math.round(centerY - beaconSize / 2);
                }
            case Constants.BEACON_RANGE_NEAR:
                switch (direction) {
                    case 0:
                        return Math.round(centerY - ((distance - Constants.IMMEDIATE_MAXIMUM) / 1.75) * (nearSize - immediateSize) - immediateSize - beaconSize / 2);
                    case 1:
                    case 2:
                        return Math.round(centerY - beaconSize / 2);
                    default:
                        return Math.round(centerY - beaconSize / 2);
                }
            case Constants.BEACON_RANGE_FAR:
                // distance 2 - 7
                return Math.round(centerY - ((distance - Constants.NEAR_MAXIMUM) / 5) * (farSize - nearSize) - nearSize - beaconSize / 2);
            default:
                return Math.round(centerY - beaconSize / 2);
        }
    }

    /**
     * Posts a system notification titled with the app name and the content type and closed when
     * tapped; the tap starts MainActivity with the notification and beacon name as extras, which
     * handleIntent reads in onCreate.
     */
    private void sendNotification(String title, String message, MNotification notification, String name) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle(getString(R.string.app_name) + " - " + title)
                        .setContentText(message)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setAutoCancel(true);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        Intent resultIntent = new Intent(this, MainActivity.class);
        // The notification travels as a Serializable extra, matching getSerializable in
        // handleIntent.
        resultIntent.putExtra("notificationObject", notification);
        resultIntent.putExtra("notificationName", name);
        stackBuilder.addNextIntent(resultIntent);
        // Casting the time to int gives each post its own id, so a new notification doesn't
        // replace older ones. Extras aren't part of PendingIntent identity, so the id is also the
        // request code: each notification keeps its own PendingIntent and extras.
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Only an intent carrying notificationObject is acted on; a normal launch has no such extra
     * and passes through untouched. Unlike a banner tap, the dialog text also names the beacon.
     */
    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("notificationObject")) {
                MNotification mNotification = (MNotification) bundle.getSerializable("notificationObject");
                String name = bundle.getString("notificationName");
                if (mNotification.type.equals(Constants.NOTIFICATION_TYPE_NOTIFICATION)) {
                    try {
                        DialogUtil.showErrorDialog(
                                this,
                                mNotification.name,
                                mNotification.content + "\n" + mNotification.description + "\nGot Notification From Beacon " + name,
                                getString(R.string.dialog_button_positive_ok));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        setSettingsVisible(false);
                        navigateToWebView(mNotification.content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void navigateToWebView(String url) {
        getTracker().setScreenName(Constants.WEB_VIEW_SCREEN);
        getTracker().send(new HitBuilders.ScreenViewBuilder().build());

        if (!url.contains("http://") && !url.contains("https://")) {
            url = "http://".concat(url);
        }

        // Hides the list and header and shows the web panel with its back button;
        // webViewDisplaying lets onBackPressed undo exactly this.
        tvHeaderTitle.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        ibBack.setVisibility(View.VISIBLE);
        tvWebViewTitle.setVisibility(View.VISIBLE);
        layoutWebView.setVisibility(View.VISIBLE);
        webViewDisplaying = true;
        // The URL serves as the title until onPageFinished replaces it with the page title, when
        // the page has one.
        tvWebViewTitle.setText(url);
        webView.loadUrl(url);

        // Each call installs a new client, replacing MyBrowser from onCreate; it shows the bar
        // when a page starts, copies the WebView's progress on each resource load and hides the
        // bar when the page finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                progressBar.setProgress(view.getProgress());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                if (webView.getTitle() != null) {
                    tvWebViewTitle.setText(webView.getTitle());
                }
            }
        });
    }

    /**
     * Records when a request for this beacon, trigger and range last succeeded. The key
     * concatenates id, major, minor, trigger and range, exactly as checkNotification does, and an
     * existing record only gets its time refreshed, so each key has one record.
     */
    private void updateGetNotification(MBeacon mBeacon) {
        MGetNotification mGetNotification = new MGetNotification();
        mGetNotification.id = mBeacon.id.concat(mBeacon.majorId).concat(mBeacon.minorId).concat(mBeacon.trigger).concat(mBeacon.range);
        mGetNotification.updated = System.currentTimeMillis();

        boolean notificationExisted = false;
        for (MGetNotification getNotification : SyncData.getNotifications) {
            if (getNotification.id.equals(mGetNotification.id)) {
                getNotification.updated = mGetNotification.updated;
                notificationExisted = true;
                break;
            }
        }

        if (!notificationExisted) {
            SyncData.getNotifications.add(mGetNotification);
        }
    }

    /**
     * Returns false while a record with the same key is younger than the window
     * StringUtil.getCheckNotificationTime gives for the current frequency, measured in elapsed
     * milliseconds. With a 60000 window, a record 30000 ms old blocks the request and one 61000 ms
     * old allows it. No record at all means true.
     */
    private boolean checkNotification(MBeacon mBeacon) {
        boolean result = true;
        String id = mBeacon.id.concat(mBeacon.majorId).concat(mBeacon.minorId).concat(mBeacon.trigger).concat(mBeacon.range);

        for (MGetNotification getNotification : SyncData.getNotifications) {
            if (getNotification.id.equals(id)) {
                if ((System.currentTimeMillis() - getNotification.updated) <= StringUtil.getCheckNotificationTime(SyncData.notificationFrequency)) {
                    result = false;
                }
                // Keys are unique, so the first match decides.
                break;
            }
        }
        return result;
    }

    /**
     * Opens a stored notification the same way a banner tap does; list row taps come through here.
     */
    private void viewNotification(MNotification mNotification) {
        if (mNotification.type.equals(Constants.NOTIFICATION_TYPE_NOTIFICATION)) {
            try {
                DialogUtil.showErrorDialog(
                        this,
                        mNotification.name,
                        mNotification.content + "\n" + mNotification.description,
                        getString(R.string.dialog_button_positive_ok));
            } catch (Exception e) {

            }
        } else {
            try {
                setSettingsVisible(false);
                navigateToWebView(mNotification.content);
            } catch (Exception e) {

            }
        }
    }

    /**
     * The menu is made visible first so its children can animate; each arc item then flies out
     * from the button spinning 720°, all together over 400 ms with an overshoot.
     */
    private void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);

        List<Animator> animList = new ArrayList<>();

        int len = arcLayout.getChildCount();
        for (int i = 0; i < len; i++) {
            animList.add(createShowItemAnimator(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.playTogether(animList);
        animSet.start();
    }

    private void hideMenu() {
        List<Animator> animList = new ArrayList<>();

        for (int i = arcLayout.getChildCount() - 1; i >= 0; i--) {
            animList.add(createHideItemAnimator(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        animSet.setInterpolator(new AnticipateInterpolator());
        animSet.playTogether(animList);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The menu turns invisible only after the items have flown back, so the closing
                // animation stays on screen.
                menuLayout.setVisibility(View.INVISIBLE);
            }
        });
        animSet.start();
    }

    private Animator createShowItemAnimator(View item) {
        // dx and dy are the offset from the item to the button. The item is placed on the button
        // before the animator runs, so the first frame does not show it at rest. getX includes
        // translation, which is why the hide animator resets translation at its end.
        float dx = fab.getX() - item.getX();
        float dy = fab.getY() - item.getY();

        item.setRotation(0f);
        item.setTranslationX(dx);
        item.setTranslationY(dy);

        return ObjectAnimator.ofPropertyValuesHolder(
                item,
                AnimatorUtils.rotation(0f, 720f),
                AnimatorUtils.translationX(dx, 0f),
                AnimatorUtils.translationY(dy, 0f)
        );
    }

    private Animator createHideItemAnimator(final View item) {
        float dx = fab.getX() - item.getX();
        float dy = fab.getY() - item.getY();

        Animator anim =
                ObjectAnimator.ofPropertyValuesHolder(
                        item,
                        AnimatorUtils.rotation(720f, 0f),
                        AnimatorUtils.translationX(0f, dx),
                        AnimatorUtils.translationY(0f, dy)
                );

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Returning the item to its layout position makes the next show measure dx and dy
                // from there rather than from the button.
                item.setTranslationX(0f);
                item.setTranslationY(0f);
            }
        });

        return anim;
    }

    /**
     * Disables minus at index 0 and plus at the last index, then shows the label at that index;
     * with four entries, index 3 disables plus. The index must lie within notificationFrequencies
     * for the get below.
     */
    private void setNotificationFrequency(int notificationFrequency) {
        if (notificationFrequency == 0) {
            ibSettingsMinus.setEnabled(false);
            ibSettingsMinus.setImageDrawable(getResources().getDrawable(R.drawable.ic_minus_disabled));
        } else {
            ibSettingsMinus.setEnabled(true);
            ibSettingsMinus.setImageDrawable(getResources().getDrawable(R.drawable.ic_minus));
        }

        if (notificationFrequency == SyncData.notificationFrequencies.size() - 1) {
            ibSettingsPlus.setEnabled(false);
            ibSettingsPlus.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus_disabled));
        } else {
            ibSettingsPlus.setEnabled(true);
            ibSettingsPlus.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus));
        }

        tvSettingsNotificationFrequency.setText(SyncData.notificationFrequencies.get(notificationFrequency));
    }

    private void handleOnItemViewClicked(View v) {
        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("View beacon content")
                .build());

        // Rows are found from the clicked view's adapter position; NO_POSITION is ignored.
        int position = mRecyclerView.getChildAdapterPosition(v);
        if (position != RecyclerView.NO_POSITION) {
            MNotification mNotification = SyncData.mNotifications.get(position);
            // Clearing the pin closes any open swipe on the row before its content opens.
            mNotification.isPinnedToSwipeLeft = false;
            notificationAdapter.notifyDataSetChanged();
            viewNotification(mNotification);
        }
    }

    private void handleOnUnderSwipeableViewButtonDeleteClicked(View v) {
        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Delete beacon content")
                .build());

        int position = mRecyclerView.getChildAdapterPosition(v);
        if (position != RecyclerView.NO_POSITION) {
            MNotification mNotification = SyncData.mNotifications.get(position);
            // The id is read before the row is removed because the database delete runs
            // afterwards.
            final String id = mNotification.id;

            mNotification.isPinnedToSwipeLeft = false;
            notificationAdapter.notifyItemChanged(position);

            SyncData.mNotifications.remove(position);
            // Removing the top row refreshes the whole list; any other row gets an item-removed
            // notification.
            if (position == 0) {
                notificationAdapter.notifyDataSetChanged();
            } else {
                notificationAdapter.notifyItemRemoved(position);
            }

            myDBHandler.deleteNotification(id);
        }
    }

    private void handleOnUnderSwipeableViewButtonShareClicked(View v) {
        int position = mRecyclerView.getChildAdapterPosition(v);
        if (position != RecyclerView.NO_POSITION) {
            getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Action")
                    .setAction("Share beacon content")
                    .build());

            MNotification mNotification = SyncData.mNotifications.get(position);
            mNotification.isPinnedToSwipeLeft = false;
            notificationAdapter.notifyDataSetChanged();
            final String title = mNotification.name;
            final String url = mNotification.content;
            // Content that is not a web URL, such as plain notification text, is replaced with a
            // fixed site address, so every share target receives a link.
            final String finalUrl = Patterns.WEB_URL.matcher(url).matches() ? url : "https://www.vendor.example/";
            new MaterialDialog.Builder(this)
                    .title(R.string.dialog_share_title)
                    .items(R.array.social_networks)
                    .negativeText(R.string.dialog_button_negative_cancel)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // Cases 0 to 4 send to Facebook, Twitter, Google+, email and SMS, so
                            // their order must match the entries of R.array.social_networks.
                            switch (which) {
                                case 0: {
                                    getTracker().send(new HitBuilders.EventBuilder()
                                            .setCategory("Action")
                                            .setAction("Share facebook")
                                            .build());
                                    FacebookSdk.sdkInitialize(getApplicationContext());
                                    ShareDialog shareDialog = new ShareDialog(MainActivity.this);

                                    ShareLinkContent content = new ShareLinkContent.Builder()
                                            .setContentTitle(title)
                                            .setContentDescription(finalUrl)
                                            .setContentUrl(Uri.parse(finalUrl))
                                            .build();
                                    shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                                    break;
                                }
                                case 1: {
                                    getTracker().send(new HitBuilders.EventBuilder()
                                            .setCategory("Action")
                                            .setAction("Share twitter")
                                            .build());
                                    String tweetUrl = String.format(Constants.TWITTER_URL, StringUtil.urlEncode(title.concat("\n").concat(finalUrl)));
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));

                                    // Narrow down to official Twitter app, if available:
                                    List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
                                    for (ResolveInfo info : matches) {
                                        // If several activities match, the last matching package
                                        // wins; with none, the intent goes to whatever handles the
                                        // URL.
                                        if (info.activityInfo.packageName.toLowerCase().startsWith(Constants.TWITTER_PACKAGE_NAME)) {
                                            intent.setPackage(info.activityInfo.packageName);
                                        }
                                    }
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    break;
                                }
                                case 2: {
                                    getTracker().send(new HitBuilders.EventBuilder()
                                            .setCategory("Action")
                                            .setAction("Share google plus")
                                            .build());
                                    Intent shareIntent = new PlusShare.Builder(getApplicationContext())
                                            .setType("text/plain")
                                            .setText(title)
                                            .setContentUrl(Uri.parse(finalUrl))
                                            .getIntent();
                                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivityForResult(shareIntent, 0);
                                    break;
                                }
                                case 3: {
                                    getTracker().send(new HitBuilders.EventBuilder()
                                            .setCategory("Action")
                                            .setAction("Share via email")
                                            .build());
                                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                            "mailto", "", null));
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                    emailIntent.putExtra(Intent.EXTRA_TEXT, title.concat("\n").concat(finalUrl));
                                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The chooser is titled with the text of the selected list
                                    // item; the SMS case below does the same.
                                    startActivity(Intent.createChooser(emailIntent, text));
                                    break;
                                }
                                case 4: {
                                    getTracker().send(new HitBuilders.EventBuilder()
                                            .setCategory("Action")
                                            .setAction("Share via sms")
                                            .build());
                                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                                    smsIntent.setType("vnd.android-dir/mms-sms");
                                    smsIntent.putExtra("sms_body", title.concat("\n").concat(finalUrl));
                                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(Intent.createChooser(smsIntent, text));
                                    break;
                                }
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * True from API 21 (Lollipop) onward.
     */
    private boolean supportsViewElevation() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }
}
