/*
 * Base of every Robolectric test here. Before each test it makes the host report Bluetooth LE on,
 * binds a real BeaconService, turns the distance into a function of rssi alone and empties
 * SyncData's static state; after each test it tears down every activity it launched. Subclasses
 * start MainActivity with launchMain and feed beacons to its RangeNotifier with range. They wait
 * on background threads with await or tick, both of which run the main looper so that results
 * posted by those threads land. The backend server is static and outlives a single test once
 * started.
 */
package com.valdetia.browsalite;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.sun.net.httpserver.HttpServer;
import com.valdetia.browsalite.common.SyncData;
import com.valdetia.browsalite.domain.model.MNotification;
import com.valdetia.browsalite.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.distance.DistanceCalculator;
import org.altbeacon.beacon.service.BeaconService;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: the real beacon service bound, Bluetooth LE present and on, Analytics in dry
 * run, and the app's shared state as a fresh process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Proximity UUIDs passed as id1 of the test beacons and of the notifications that notification
     * builds.
     */
    public static final String ACME = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    public static final String ESTIMOTE = "b9407f30-f5f8-466e-aff9-25556b57fe6d";
    /** Ranges by rssi, as the test's distance calculator gives them: distance = -rssi / 10. */
    public static final int IMMEDIATE = -1, NEAR = -10, FAR = -40;

    /** The backend stand-in, on the port that the pom's browsalite.domain names. */
    protected static HttpServer backend;

    protected Application app;
    /**
     * Every controller launchMain built, in launch order, so closeActivities can pause, stop and
     * destroy each one and lastController can reach the newest.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        // Normal permissions are granted at install
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Reports Bluetooth LE hardware and an enabled adapter, so ranging can start as it would
        // on a device with Bluetooth on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        GoogleAnalytics.getInstance(app).setDryRun(true);
        // With a null URL, BeaconManager does not try to download a distance model.
        BeaconManager.setDistanceModelUpdateUrl(null);
        // Registers the real service's binder for its component, so the bindService call made for
        // MainActivity connects to this instance.
        BeaconService service = Robolectric.buildService(BeaconService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BeaconService.class), service.onBind(new Intent()));
        // SyncData is static and would carry lists and the frequency setting from one test to the
        // next in the same JVM; index 0 is the first setting, shown as 10 minutes.
        SyncData.activeBeaconArrayList = new ArrayList<>();
        SyncData.oldBeacons.clear();
        SyncData.getNotifications.clear();
        SyncData.mNotifications = new ArrayList<>();
        SyncData.notificationFrequency = 0;
        // txPower is ignored. NEAR = -10 gives 1.0 m, FAR = -40 gives 4.0 m, IMMEDIATE = -1 gives
        // 0.1 m and -80 gives 8.0 m; the radar dialog prints the 1.0 m.
        Beacon.setDistanceCalculator(new DistanceCalculator() {
            @Override
            public double calculateDistance(int txPower, double rssi) {
                return -rssi / 10;
            }
        });
    }

    @After
    public void closeActivities() {
        // Lets ButterKnife take clicks again, as the next frame would
        idle();
        // Activities that a test already paused and stopped are still in the list and pass through
        // the same chain.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Starts a server on port 18089 whose replies come from the TSV file; later calls reuse it, so
     * it stays up across tests and classes until stopBackend.
     */
    protected static void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(18089, "stubs/backend/content.tsv");
        }
    }

    /**
     * Stops at once, with no grace delay, and clears the field so the next startBackend builds a
     * new server; it needs a server to be running.
     */
    protected static void stopBackend() {
        backend.stop(0);
        backend = null;
    }

    /** Starts MainActivity the way the app does, with the beacon service connected. */
    protected MainActivity launchMain(Intent intent) {
        // setup() takes the activity through create, start and resume; idling then runs what was
        // posted, such as the beacon service connection.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected ActivityController<MainActivity> lastController() {
        // Throws when no activity was launched in this test.
        return (ActivityController<MainActivity>) controllers.get(controllers.size() - 1);
    }

    /** Reports these beacons in view through the RangeNotifier that MainActivity registered. */
    protected void range(Beacon... beacons) {
        // Calls the registered notifier directly, with a null region, instead of scanning; calling
        // with no arguments reports an empty view.
        BeaconManager.getInstanceForApplication(app).getRangingNotifier()
                .didRangeBeaconsInRegion(Arrays.asList(beacons), null);
    }

    protected static Beacon beacon(String uuid, String major, String minor, int rssi) {
        // txPower is fixed, so under the test calculator only rssi sets the distance.
        return new Beacon.Builder().setId1(uuid).setId2(major).setId3(minor).setTxPower(-59).setRssi(rssi).build();
    }

    protected static MaterialDialog latestDialog() {
        // Throws ClassCastException when the newest dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to fifteen seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any sleep, so one that already holds returns at once;
        // each round sleeps 50 ms to let background threads work, then idles so their posts run,
        // and the assertion fails the test once fifteen seconds have passed.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    /** Lets MainActivity's refresh thread run one tick. */
    protected static void tick() throws InterruptedException {
        // Sleeps one refresh period plus a 200 ms margin, then runs whatever the refresh thread
        // posted to the main looper.
        Thread.sleep(MainActivity.REFRESH_PERIOD + 200);
        idle();
    }

    protected static MNotification notification(String id, String type, String name, String content) {
        // The beacon is fixed to the ACME UUID with major 1 and minor 2, and created is now; the
        // description is "about " plus the name, which the content dialog shows under the content,
        // as in "Hello there\nabout Hello".
        MNotification n = new MNotification();
        n.id = id;
        n.type = type;
        n.name = name;
        n.content = content;
        n.description = "about " + name;
        n.uuid = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
        n.majorId = "1";
        n.minorId = "2";
        n.created = System.currentTimeMillis();
        return n;
    }
}
