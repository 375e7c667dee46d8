/*
 * Startup screen that loads the saved notifications into the shared SyncData list, sorted highest
 * id first, binds to the AltBeacon service and checks Bluetooth Low Energy before going on. When
 * Bluetooth is available, it builds a preloading AerServ interstitial. The interstitial's event
 * listener shows the ad once it is preloaded and moves on to MainActivity when the ad fails, its
 * video completes or it is dismissed. If Bluetooth is off, a dialog offers the settings screen,
 * and returning from that screen repeats the check. Refusing, or a device without support, ends
 * the process.
 */
package com.valdetia.browsalite.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;
import com.aerserv.sdk.AerServVirtualCurrency;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdetia.browsalite.R;
import com.valdetia.browsalite.common.Constants;
import com.valdetia.browsalite.common.SyncData;
import com.valdetia.browsalite.db.MyDBHandler;
import com.valdetia.browsalite.domain.model.MNotification;
import com.valdetia.browsalite.util.DialogUtil;

import java.util.Collections;
import java.util.List;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

public class SplashActivity extends BaseActivity implements BeaconConsumer {

    public static final String TAG = "SplashActivity";

    public static final int DELAY = 1000;

    /**
     * Request code for the Bluetooth settings screen; onActivityResult re-runs the check only for
     * this code.
     */
    public static final int INTENT_REQUEST_CODE = 1;

    // Indicates if the Main intent has been started
    private boolean startIntent = false;

    private BeaconManager beaconManager;

    private AerServInterstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Shared per-application instance; onDestroy unbinds this activity from it.
        beaconManager = BeaconManager.getInstanceForApplication(this);

        // Load stored notifications from the local database
        MyDBHandler db = new MyDBHandler(getApplicationContext(), Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);

        // Assigns the stored rows to a static field before any navigation to MainActivity can
        // happen, since navigation waits for ad events.
        SyncData.mNotifications = db.getNotifications();
        
        // Sorts the shared list itself in place, so it is held with the highest id first.
        Collections.sort(SyncData.mNotifications, new MNotification.MNotificationComparator());

        try {
            // The parser layout tells the library how to read beacon advertisements and is added
            // before bind. Any exception here is ignored, and the splash still goes on to the
            // Bluetooth check.
            beaconManager.getBeaconParsers().add(new BeaconParser().
                    setBeaconLayout(Constants.BEACON_LAYOUT));
            beaconManager.bind(this);
        } catch (Exception e) {

        }

        verifyBluetooth();
    }

    /**
     * Either prompts about Bluetooth or starts the ad flow that leads on to MainActivity; it runs
     * from onCreate and again after the settings screen returns.
     */
    private void verifyBluetooth() {
        try {
            // Check if Bluetooth Low Energy is available and enabled.
            if (!BeaconManager.getInstanceForApplication(this).checkAvailability()) {
                // Bluetooth is disabled
                showDialogBluetoothDisabled();
            } else{
                // With preloading on, the listener receives PRELOAD_READY once the ad has loaded
                // and then shows it. The listener field is initialized when the activity is
                // constructed, so it is already set here.
                AerServConfig config = new AerServConfig(this, "YOUR_AERSERV_PLACEMENT_ID")
                        .setPreload(true)
                        .setEventListener(listener);
                interstitial = new AerServInterstitial(config);
            }
        } catch(RuntimeException e) {
            // Device does not support Bluetooth Low Energy
            showDialogBluetoothFailed();
        }
    }

    /**
     * Shows the Main screen and finishes the SplashActivity
     */
    private void navigateToMainActivity() {
        // Several ad events (failure, completed video, closed ad) can each call this. The flag
        // makes MainActivity start only once.
        if (!startIntent) {
            startIntent = true;
            Intent main = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(main);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs the check again whatever resultCode says, so the user gets the dialog again if
        // Bluetooth is still off.
        if (requestCode == INTENT_REQUEST_CODE) {
            verifyBluetooth();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        beaconManager.unbind(this);
    }

    /**
     * Opens the system Bluetooth settings for a result; cancelling finishes the activity and exits
     * the process.
     */
    private void showDialogBluetoothDisabled() {

        DialogUtil.showDialog(SplashActivity.this,
                R.string.dialog_verify_bluetooth_disabled_title,
                R.string.dialog_verify_bluetooth_disabled_message,
                R.string.dialog_button_positive_ok,
                R.string.dialog_button_negative_cancel,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        Intent settingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivityForResult(settingsIntent, INTENT_REQUEST_CODE);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        SplashActivity.this.finish();
                        // Ends the whole process, not just this activity.
                        System.exit(0);
                    }
                });
    }

    /**
     * Shown when checkAvailability throws; its only button finishes the activity and exits the
     * process.
     */
    private void showDialogBluetoothFailed() {

        DialogUtil.showErrorDialog(SplashActivity.this,
                R.string.dialog_verify_bluetooth_failed_title,
                R.string.dialog_verify_bluetooth_failed_message,
                R.string.dialog_button_positive_ok,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        SplashActivity.this.finish();
                        System.exit(0);
                    }
                });
    }


    /**
     * Drives navigation once the ad is set up. A failed ad, a finished video or a closed ad leads
     * on to MainActivity. Other events only log.
     */
    private AerServEventListener listener = new AerServEventListener() {
        @Override
        public void onAerServEvent(AerServEvent event, List<Object> args) {
            String msg;

            switch (event) {
                case PRELOAD_READY:
                    msg = "Ad is ready to be shown";
                    // Shows the preloaded interstitial; navigation waits for a later completion,
                    // dismissal or failure event.
                    interstitial.show();
                    break;
                case AD_FAILED:
                    // Logs the first argument's text and still moves on, so a failed ad does not
                    // hold up startup.
                    msg = "Ad failed:" + args.get(0).toString();
                    navigateToMainActivity();
                    break;
                case VIDEO_COMPLETED:
                    msg = "COMPLETED";
                    navigateToMainActivity();
                    break;
                case AD_DISMISSED:
                    msg = "DISMISSED";
                    navigateToMainActivity();
                    break;
                case VC_READY:
                    // For both virtual currency events, the first argument is cast to
                    // AerServVirtualCurrency, and the event only logs its amount and name.
                    AerServVirtualCurrency vcr = (AerServVirtualCurrency) args.get(0);
                    msg = "Virtual Currency ready! " + vcr.getAmount() + " " + vcr.getName();
                    break;
                case VC_REWARDED:
                    AerServVirtualCurrency vcc = (AerServVirtualCurrency) args.get(0);
                    msg = "Virtual Currency rewarded! " + vcc.getAmount() + " " + vcc.getName();
                    break;
                default:
                    msg = event.toString() + " event fired with args " + args.toString();
            }
            Log.d("Debug", msg);
        }
    };


    @Override
    public void onBeaconServiceConnect() {
        // The notifier only logs region entry, exit and state changes; nothing here reacts to
        // them.
        beaconManager.setMonitorNotifier(new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region region) {
                Log.i(TAG, "I just saw a beacon named "+region.getUniqueId()+" for the first time!");

            }

            @Override
            public void didExitRegion(Region region) {
                Log.i(TAG, "I no longer see a beacon named "+region.getUniqueId());
            }

            @Override
            public void didDetermineStateForRegion(int state, Region region) {
                Log.i(TAG, "I have just switched from seeing/not seeing beacons: "+state);
            }
        });

        try {
            // A Region with null identifiers matches any beacon the registered parsers can read; a
            // RemoteException from the service is ignored.
            beaconManager.startMonitoringBeaconsInRegion(new Region("myMonitoringUniqueId", null, null, null));
        } catch (RemoteException e) {    }
    }

}
