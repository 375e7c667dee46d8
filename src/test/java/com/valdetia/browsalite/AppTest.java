package com.valdetia.browsalite;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.valdetia.browsalite.common.SyncData;
import com.valdetia.browsalite.domain.model.MNotification;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.altbeacon.beacon.service.BeaconService;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: the real beacon service bound, Bluetooth LE present and on, Analytics in dry
 * run, and the app's shared state as a fresh process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        GoogleAnalytics.getInstance(app).setDryRun(true);
        BeaconService service = Robolectric.buildService(BeaconService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BeaconService.class), service.onBind(new Intent()));
        SyncData.activeBeaconArrayList = new ArrayList<>();
        SyncData.oldBeacons.clear();
        SyncData.getNotifications.clear();
        SyncData.mNotifications = new ArrayList<>();
        SyncData.notificationFrequency = 0;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    protected static MNotification notification(String id, String type, String name, String content) {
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
