/*
 * Drives MainActivity end to end: beacons are fed through range, the app asks the backend on port
 * 18089, and the test waits on SyncData, the database, the banner, posted system notifications or
 * toasts. SyncData's lists grow with each reply and await polls their sizes, so the steps inside a
 * test depend on their order. startBackend reuses the server AppTest keeps, or starts a new one
 * after a test has stopped it.
 */
package com.valdetia.browsalite.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valdetia.browsalite.AppTest;
import com.valdetia.browsalite.R;
import com.valdetia.browsalite.common.SyncData;
import com.valdetia.browsalite.db.MyDBHandler;
import com.valdetia.browsalite.domain.api.BackendServices;
import com.valdetia.browsalite.domain.api.WSThread;
import com.valdetia.browsalite.domain.model.MBeacon;
import com.valdetia.browsalite.domain.model.MGetNotification;
import com.valdetia.browsalite.domain.model.MNotification;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Beacons in view turning into stored notifications, through MainActivity and the backend
 * stand-in.
 */
public class BeaconContentTest extends AppTest {

    @Before
    public void backend() throws Exception {
        startBackend();
    }

    @Test
    public void inTheForegroundABeaconsContentIsStoredListedAndShownFromTheBanner() throws Exception {
        MainActivity activity = launchMain(new Intent());
        TextView banner = (TextView) activity.findViewById(R.id.tv_notification);

        // A NEAR beacon at 1.0 m enters; the reply's name and content are stored in the database
        // and SyncData, and the banner shows the beacon's name.
        range(beacon(ACME, "1", "1", NEAR));
        await(() -> SyncData.mNotifications.size() == 1);
        MNotification stored = new MyDBHandler(app, null, null, 0).getNotifications().get(0);
        assertEquals("Welcome", stored.name);
        assertEquals("Welcome to our store!", stored.content);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Got Notification From Beacon Acme Beacons", banner.getText().toString());
        // A plain notification opens a dialog whose text is the content, a newline, then the
        // description.
        banner.performClick();
        assertEquals("Welcome to our store!\nOpen daily from 9 to 18", latestDialog().getContentView().getText().toString());

        // Farther away: "exit" is sent with the range one step closer, and its URL opens
        range(beacon(ACME, "1", "1", FAR));
        await(() -> SyncData.mNotifications.size() == 2);
        // mNotifications is newest first, so index 0 holds the URL reply from the exit.
        assertEquals("URL", SyncData.mNotifications.get(0).type);
        assertEquals("Got URL From Beacon Acme Beacons", banner.getText().toString());
        // A URL notification loads its content in the web view instead of opening a dialog.
        banner.performClick();
        assertEquals("http://www.company.example/offers", shadowOf((WebView) activity.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
        // Both replies are in the database, not only in SyncData.
        assertEquals(2, new MyDBHandler(app, null, null, 0).getNotifications().size());

        // Out of range: the banner shows for about ten seconds
        range(beacon(ACME, "1", "1", -80));
        await(() -> SyncData.mNotifications.size() == 3);
        assertEquals("Got URL From Beacon Acme Beacons", banner.getText().toString());
        // The time is read only after the banner is seen, and await polls every 50 ms, so one
        // second of slack is allowed under NOTIFICATION_PERIOD.
        long shown = System.currentTimeMillis();
        await(() -> banner.getVisibility() == View.GONE);
        assertTrue(System.currentTimeMillis() - shown >= MainActivity.NOTIFICATION_PERIOD - 1000);
    }

    @Test
    public void inTheBackgroundANotificationIsPostedWhoseTapReopensHomeOnTheContent() throws Exception {
        launchMain(new Intent());
        // Pausing and stopping puts the app in the background, where a reply is posted as a system
        // notification instead of the banner.
        lastController().pause().stop();

        range(beacon(ESTIMOTE, "2", "3", IMMEDIATE));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("BrowsaLite - Coupon", shadowOf(posted).getContentTitle().toString());
        // A newer notification leaves the older one its own content
        range(beacon(ESTIMOTE, "2", "3", IMMEDIATE), beacon(ACME, "1", "1", NEAR));
        await(() -> shadowOf(manager).getAllNotifications().size() == 2);

        // The tap's PendingIntent can hold several intents; the last is the one that comes to the
        // top, and it is launched as a new MainActivity.
        Intent[] tap = shadowOf(posted.contentIntent).getSavedIntents();
        MainActivity reopened = launchMain(tap[tap.length - 1]);
        // The first posted notification still opens its own content, so the newer one did not
        // overwrite its intent.
        assertEquals("https://www.company.example/coupon.png",
                shadowOf((WebView) reopened.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
    }

    @Test
    public void destroyingHomeStopsItsRefreshThread() throws Exception {
        // Built outside launchMain so closeActivities does not destroy it a second time;
        // afterwards each live thread whose class is declared inside MainActivity must end within
        // two seconds.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == MainActivity.class) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void aReplyIsNotAskedAgainWithinTheFrequencyWindowAndAnEmptyReplyStoresNothing() throws Exception {
        MainActivity activity = launchMain(new Intent());
        // Both beacons are asked, so getNotifications gets two entries, but major 9 minor 9 is
        // answered with nothing and only one notification is stored.
        range(beacon(ACME, "1", "1", NEAR), beacon(ACME, "9", "9", NEAR));
        await(() -> SyncData.getNotifications.size() == 2);
        assertEquals(1, SyncData.mNotifications.size());

        // Out of view and back within the window of the setting: nothing is asked
        leaveAndComeBack();
        tick();
        assertEquals(1, SyncData.mNotifications.size());

        // A reply 15 minutes old is outside the 10 minutes of the first setting, not the 20 of
        // the second
        for (MGetNotification asked : SyncData.getNotifications) {
            // Moves each recorded ask 15 minutes into the past.
            asked.updated -= 15 * 60 * 1000;
        }
        // Plus moves the setting to index 1, whose 20-minute window still covers the backdated
        // ask, so nothing is stored.
        activity.findViewById(R.id.ib_settings_notification_frequency_plus).performClick();
        leaveAndComeBack();
        tick();
        assertEquals(1, SyncData.mNotifications.size());
        // Minus returns to 10 minutes; the ask is now out of the window, so the beacon is asked
        // again and a second notification is stored.
        activity.findViewById(R.id.ib_settings_notification_frequency_minus).performClick();
        leaveAndComeBack();
        await(() -> SyncData.mNotifications.size() == 2);
    }

    /**
     * An empty ranging empties oldBeacons, so the next NEAR sighting counts as a new entry;
     * waiting after each step makes sure the app handled the leave before the return.
     */
    private void leaveAndComeBack() throws Exception {
        range();
        await(() -> SyncData.oldBeacons.isEmpty());
        range(beacon(ACME, "1", "1", NEAR));
        await(() -> !SyncData.oldBeacons.isEmpty());
    }

    @Test
    public void exitIsSentOneRangeCloserAndEnterAsItIs() throws Exception {
        // Each row is trigger, range sent and expected reply name; Immediate and Near exits expect
        // the same reply, so an exit one range closer than Immediate stays Immediate, and Unknown
        // steps to Far.
        String[][] sentAndAnswer = {
                {"exit", "Immediate", "Goodbye"}, {"exit", "Near", "Goodbye"},
                {"exit", "Far", "Today's offers"}, {"exit", "Unknown", "Opening hours"},
                {"enter", "Near", "Welcome"}};
        for (String[] c : sentAndAnswer) {
            MBeacon b = new MBeacon();
            b.uuid = ACME;
            b.majorId = "1";
            b.minorId = "1";
            b.trigger = c[0];
            b.range = c[1];
            final String[] reply = new String[1];
            // getBeaconResponse builds the request from the MBeacon fields and answers through the
            // given WSThread.
            BackendServices.getBeaconResponse(b, new WSThread() {
                @Override
                public void finishCalling(int statusCode, String responseStr) {
                    reply[0] = responseStr;
                }

                @Override
                public void onError(String errorMessage) {
                }
            });
            await(() -> reply[0] != null);
            // The message names the failing trigger and range.
            assertTrue(c[0] + " " + c[1], reply[0].contains("<name>" + c[2] + "</name>"));
        }
    }

    @Test
    public void aFailedBackendCallShowsTheUnstableConnectionToast() throws Exception {
        // With the server stopped, the request fails and the app shows its connection toast.
        stopBackend();
        launchMain(new Intent());
        range(beacon(ACME, "1", "1", NEAR));
        await(() -> "Your internet connection is unstable!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
