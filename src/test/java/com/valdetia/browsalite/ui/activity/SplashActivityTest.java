/*
 * Drives SplashActivity through Robolectric under three device set-ups and checks where each start
 * leads. The first test stores two notifications before setup. It then expects SyncData to hold
 * them with the newer first, beacon monitoring to be registered, exactly one MainActivity intent,
 * the splash finishing, and the home list to show the newer item on top. The second turns
 * Bluetooth off and follows the dialog's OK into Bluetooth settings and back. The third removes
 * the Bluetooth LE feature and expects only the failure dialog. Checks on started activities come
 * only after idle(), while the SyncData checks run straight after setup().
 */
package com.valdetia.browsalite.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdetia.browsalite.AppTest;
import com.valdetia.browsalite.R;
import com.valdetia.browsalite.common.SyncData;
import com.valdetia.browsalite.db.MyDBHandler;

import org.altbeacon.beacon.BeaconManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    @Test
    public void startLoadsStoredNotificationsAndOpensHomeOnceTheAdIsClosed() {
        // Rows are stored before buildActivity because the assertions right after setup() expect
        // SyncData.mNotifications already loaded from them.
        MyDBHandler db = new MyDBHandler(app, null, null, 0);
        db.addNotification(notification("1", "Notification", "Older", "Hello"));
        db.addNotification(notification("2", "Notification", "Newer", "Hi"));

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Index 0 holds id "2", the row added second, so the list comes back newer first. The size
        // of 2 shows that neither row was dropped or doubled.
        assertEquals("2", SyncData.mNotifications.get(0).id);
        assertEquals(2, SyncData.mNotifications.size());
        idle();

        // The first monitored region must carry this unique id, which shows that start-up
        // registered beacon monitoring with BeaconManager.
        assertEquals("myMonitoringUniqueId", BeaconManager.getInstanceForApplication(app)
                .getMonitoredRegions().iterator().next().getUniqueId());
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // A second call returning null shows that exactly one activity was started, and the splash
        // itself must be finishing.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());

        // The captured intent is passed to launchMain, so home is checked with the data the splash
        // loaded. Its first row reads "Newer", matching the SyncData order.
        RecyclerView list = (RecyclerView) launchMain(home).findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Newer", ((TextView) list.getChildAt(0).findViewById(R.id.tv_notification_name)).getText());
    }

    @Test
    public void withBluetoothOffOkOpensItsSettingsAndTheCheckRunsAgainOnReturn() {
        // Bluetooth is switched off on the adapter's shadow before setup, so the start-up check
        // sees it disabled and shows the dialog instead of going on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MaterialDialog dialog = latestDialog();
        assertEquals("Bluetooth disabled", dialog.getTitleView().getText().toString());
        // OK must start Bluetooth settings for a result, not a plain start, so that returning from
        // settings reaches the activity's result handling.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.intent.getAction());

        // Bluetooth is re-enabled before RESULT_OK is delivered, so the check that runs again
        // passes and, after idle(), home is the next started activity.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutBluetoothLeTheFailedDialogShowsAndHomeDoesNotOpen() {
        // Without the LE feature start-up fails outright. Even after idle() no activity is
        // started, so home never opens.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertEquals("Bluetooth failed", latestDialog().getTitleView().getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
