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
import com.valdetia.browsalite.domain.model.MNotification;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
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

        range(beacon(ACME, "1", "1", NEAR));
        await(() -> SyncData.mNotifications.size() == 1);
        MNotification stored = new MyDBHandler(app, null, null, 0).getNotifications().get(0);
        assertEquals("Welcome", stored.name);
        assertEquals("Welcome to our store!", stored.content);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Got Notification From Beacon Acme Beacons", banner.getText().toString());
        banner.performClick();
        assertEquals("Welcome to our store!\nOpen daily from 9 to 18", latestDialog().getContentView().getText().toString());

        // Farther away: "exit" is sent with the range one step closer, and its URL opens
        range(beacon(ACME, "1", "1", FAR));
        await(() -> SyncData.mNotifications.size() == 2);
        assertEquals("URL", SyncData.mNotifications.get(0).type);
        assertEquals("Got URL From Beacon Acme Beacons", banner.getText().toString());
        banner.performClick();
        assertEquals("http://www.company.example/offers", shadowOf((WebView) activity.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
        assertEquals(2, new MyDBHandler(app, null, null, 0).getNotifications().size());
    }

    @Test
    public void inTheBackgroundANotificationIsPostedWhoseTapReopensHomeOnTheContent() throws Exception {
        launchMain(new Intent());
        lastController().pause().stop();

        range(beacon(ESTIMOTE, "2", "3", IMMEDIATE));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("BrowsaLite - Coupon", shadowOf(posted).getContentTitle().toString());

        Intent[] tap = shadowOf(posted.contentIntent).getSavedIntents();
        MainActivity reopened = launchMain(tap[tap.length - 1]);
        assertEquals("https://www.company.example/coupon.png",
                shadowOf((WebView) reopened.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
    }

    @Test
    public void aFailedBackendCallShowsTheUnstableConnectionToast() throws Exception {
        stopBackend();
        launchMain(new Intent());
        range(beacon(ACME, "1", "1", NEAR));
        await(() -> "Your internet connection is unstable!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
