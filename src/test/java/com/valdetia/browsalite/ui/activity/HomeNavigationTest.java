/*
 * Launches MainActivity before each test and drives its views by id. click idles the main looper
 * for one second of clock time after each click, so that animations and posted work finish before
 * the assertions. Panel tests open the arc menu before each choice, since the entries act from
 * there, and back is checked against whichever panel is open. Settings changes act on
 * SyncData.notificationFrequency and the database, which the tests read directly.
 */
package com.valdetia.browsalite.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.valdetia.browsalite.AppTest;
import com.valdetia.browsalite.R;
import com.valdetia.browsalite.common.SyncData;
import com.valdetia.browsalite.db.MyDBHandler;
import com.valdetia.browsalite.domain.model.MBeacon;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's arc menu, settings, radar, web view, back and options menu.
 */
public class HomeNavigationTest extends AppTest {

    private MainActivity activity;

    @Before
    public void home() {
        activity = launchMain(new Intent());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** Clicks, then lets the next frames and the animations run. */
    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Gives the resource the button's drawable was made from, so a test can tell which icon is
     * shown.
     */
    private static int image(View button) {
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theBeaconButtonOpensAndClosesTheArcMenuWhoseEntriesSwitchPanels() {
        click(R.id.ib_beacon);
        // Opening spins the settings entry to 720 degrees, two full turns, and swaps the beacon
        // icon for the close image.
        assertEquals(View.VISIBLE, view(R.id.menu_layout).getVisibility());
        assertEquals(720f, view(R.id.ib_settings).getRotation(), 0);
        assertEquals(R.drawable.img_button_beacons_close, image(view(R.id.ib_beacon)));
        click(R.id.ib_beacon);
        // Closing hides the menu as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, view(R.id.menu_layout).getVisibility());

        click(R.id.ib_beacon);
        click(R.id.ib_settings);
        // Choosing an entry closes the menu and shows that entry's panel.
        assertEquals(View.INVISIBLE, view(R.id.menu_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_settings).getVisibility());
        click(R.id.ib_beacon);
        click(R.id.ib_radar);
        assertEquals(View.VISIBLE, view(R.id.layout_radar).getVisibility());
        // Only one panel shows at a time: the radar replaces settings.
        assertEquals(View.GONE, view(R.id.layout_settings).getVisibility());
        click(R.id.ib_beacon);
        click(R.id.ib_beacons);
        assertEquals(View.GONE, view(R.id.layout_radar).getVisibility());
    }

    @Test
    public void settingsStepTheFrequencyShowTheVersionAndClearContentAfterAsking() {
        TextView frequency = (TextView) view(R.id.tv_settings_notification_frequency);
        assertEquals("10 minutes", frequency.getText().toString());
        // At index 0, 10 minutes, there is no lower step, so minus is disabled and drawn with its
        // disabled icon.
        assertFalse(view(R.id.ib_settings_notification_frequency_minus).isEnabled());
        assertEquals(R.drawable.ic_minus_disabled, image(view(R.id.ib_settings_notification_frequency_minus)));
        // Three steps from index 0 reach index 3, "4 hours", the last option, where plus is
        // disabled.
        for (int i = 0; i < 3; i++) {
            click(R.id.ib_settings_notification_frequency_plus);
        }
        assertEquals("4 hours", frequency.getText().toString());
        assertEquals(3, SyncData.notificationFrequency);
        assertFalse(view(R.id.ib_settings_notification_frequency_plus).isEnabled());
        assertEquals(R.drawable.ic_plus_disabled, image(view(R.id.ib_settings_notification_frequency_plus)));
        // One step back to index 2 shows "1 hour" and enables plus again.
        click(R.id.ib_settings_notification_frequency_minus);
        assertEquals("1 hour", frequency.getText().toString());
        assertTrue(view(R.id.ib_settings_notification_frequency_plus).isEnabled());
        assertEquals("1.0", ((TextView) view(R.id.tv_settings_version)).getText().toString());

        MyDBHandler db = new MyDBHandler(app, null, null, 0);
        // One row in the database and the same notification in SyncData, so clearing has both to
        // empty.
        db.addNotification(notification("1", "Notification", "Hello", "Hi"));
        SyncData.mNotifications.add(db.getNotifications().get(0));
        // Clearing first asks in a dialog; only its positive button empties the list and the
        // database.
        click(R.id.ll_settings_clear_content);
        assertEquals("Clear content", latestDialog().getTitleView().getText().toString());
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(SyncData.mNotifications.isEmpty());
        assertTrue(db.getNotifications().isEmpty());
    }

    @Test
    public void theRadarPlacesBeaconsByRingAndDistanceAndTellsAboutATappedOne() throws Exception {
        click(R.id.ib_beacon);
        click(R.id.ib_radar);
        RelativeLayout overlay = (RelativeLayout) view(R.id.layout_radar_overlay);
        range(beacon(ACME, "7", "1", IMMEDIATE), beacon(ACME, "7", "2", NEAR), beacon(ACME, "7", "3", FAR));
        // The overlay gets one child view per ranged beacon, each tagged with its MBeacon.
        await(() -> overlay.getChildCount() == 3);
        Map<String, View> icons = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            View icon = overlay.getChildAt(i);
            icons.put(((MBeacon) icon.getTag()).range, icon);
        }
        // Farther beacons sit higher on screen: every icon is above this center line, and each
        // range is above the closer one.
        float centerY = overlay.getHeight() * (1 - 0.1951219512195122f);
        assertTrue(icons.get("Immediate").getY() < centerY);
        assertTrue(icons.get("Near").getY() < icons.get("Immediate").getY());
        assertTrue(icons.get("Far").getY() < icons.get("Near").getY());
        assertEquals(R.drawable.ic_beacon_far, image(icons.get("Far")));

        // NEAR at rssi -10 is 1.0 m; the dialog's title is the beacon's name and its text the
        // UUID, major, minor and distance.
        icons.get("Near").performClick();
        assertEquals("Acme Beacons", latestDialog().getTitleView().getText().toString());
        assertEquals(ACME + "\n\nMajor: 7  Minor: 2\nDistance: 1.0 m", latestDialog().getContentView().getText().toString());
    }

    @Test
    public void theWebViewLoadsWithTitleAndProgressAndBackClosesSettingsRadarWebViewThenGoesHome() {
        click(R.id.ib_beacon);
        click(R.id.ib_settings);
        // The about link loads a fixed page and hides settings; until the page finishes, the title
        // shows the URL.
        click(R.id.rl_settings_about_us);
        WebView webView = (WebView) view(R.id.wv_web_view);
        assertEquals("https://www.vendor.example/about-us/", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, view(R.id.layout_settings).getVisibility());
        TextView title = (TextView) view(R.id.tv_web_view_title);
        assertEquals("https://www.vendor.example/about-us/", title.getText().toString());
        ProgressBar progress = (ProgressBar) view(R.id.pb_web_view_loading_progress);
        // The WebViewClient's callbacks are called by hand: start shows the progress bar, finish
        // hides it and puts the page title in the header.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "https://www.vendor.example/about-us/", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, "https://www.vendor.example/about-us/");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(String.valueOf(webView.getTitle()), title.getText().toString());

        click(R.id.ib_beacon);
        click(R.id.ib_settings);
        // Back with settings open closes only settings, and the web view stays.
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.layout_settings).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rl_web_view).getVisibility());
        click(R.id.ib_beacon);
        click(R.id.ib_radar);
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.layout_radar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rl_web_view).getVisibility());
        // The back button closes the web view and brings the notification list back.
        click(R.id.ib_back);
        assertEquals(View.GONE, view(R.id.rl_web_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.recycler_view).getVisibility());
        // Nothing has been started so far; with no panel or web view open, back starts the home
        // screen instead of finishing.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theOptionsMenuHasItsSettingsItem() {
        // The toolbar's menu carries a Settings item.
        assertEquals("Settings", ((Toolbar) view(R.id.action_bar)).getMenu().findItem(R.id.action_settings).getTitle().toString());
    }
}
