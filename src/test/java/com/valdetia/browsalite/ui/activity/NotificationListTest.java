/*
 * Seeds the database and SyncData with two notifications, then launches MainActivity so the list
 * shows them: Offers, a URL type, at position 0 and Hello, a plain notification, at 1. Rows are
 * read by child index, index 0 being the top row, and swipes are made from hand-built touch
 * events. Delete and share act on the notification in SyncData and on the database, so the checks
 * read both, or the intent the activity started.
 */
package com.valdetia.browsalite.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdetia.browsalite.AppTest;
import com.valdetia.browsalite.R;
import com.valdetia.browsalite.common.SyncData;
import com.valdetia.browsalite.db.MyDBHandler;

import com.valdetia.browsalite.domain.model.MNotification;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification list as MainActivity and MNotificationSwipeableAdapter join it: rows, tap,
 * swipe, delete and share.
 */
public class NotificationListTest extends AppTest {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void storedNotifications() {
        MNotification hello = notification("1", "Notification", "Hello", "Hello there");
        // A URL notification whose content points at the backend port.
        MNotification offers = notification("2", "URL", "Offers", "http://127.0.0.1:18089/offers.png");
        MyDBHandler db = new MyDBHandler(app, null, null, 0);
        db.addNotification(hello);
        db.addNotification(offers);
        // Newest first, as the app keeps mNotifications, so Offers is row 0.
        SyncData.mNotifications = new ArrayList<>(Arrays.asList(offers, hello));
        activity = launchMain(new Intent());
        list = (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    private View row(int position) {
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheirFieldsAndOnlyOtherTypesLoadAnImage() {
        assertEquals("Offers", text(row(0), R.id.tv_notification_name));
        assertEquals(ACME, text(row(0), R.id.tv_notification_uuid));
        assertEquals("1", text(row(0), R.id.tv_notification_major_id));
        assertEquals("2", text(row(0), R.id.tv_notification_minor_id));
        assertFalse(text(row(0), R.id.tv_notification_time_stamp).isEmpty());
        // The URL row shows img_logo in its circle, while the plain row's circle stays empty.
        ImageView image = (ImageView) row(0).findViewById(R.id.iv_circle);
        assertEquals(R.drawable.img_logo, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) row(1).findViewById(R.id.iv_circle)).getDrawable());
    }

    @Test
    public void aRecycledRowBoundToAPlainNotificationShowsNoImage() {
        // Rebinding the URL row's holder to the plain notification must clear the image the
        // earlier bind set, as happens when a row is recycled.
        RecyclerView.ViewHolder offersRow = list.getChildViewHolder(row(0));
        list.getAdapter().bindViewHolder(offersRow, 1);
        idle();
        assertNull(((ImageView) offersRow.itemView.findViewById(R.id.iv_circle)).getDrawable());
    }

    @Test
    public void tappingARowShowsItsContent() {
        row(1).findViewById(R.id.container).performClick();
        // A plain row opens its content and description in a dialog; idling before the next click
        // lets that dialog settle.
        assertEquals("Hello there\nabout Hello", latestDialog().getContentView().getText().toString());
        idle();
        // A URL row loads its content in the web view instead.
        row(0).findViewById(R.id.container).performClick();
        assertEquals("http://127.0.0.1:18089/offers.png",
                shadowOf((WebView) activity.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
    }

    private void swipeLeft(View row) {
        // Goes down 10 px from the right edge at the row's mid-height, moves left ten times by a
        // twelfth of the width, lifts at the last point, then idles two seconds for the settle
        // animation; for a width of 1200, x runs from 1190 down to 190.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x - i * list.getWidth() / 12f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x - 10 * list.getWidth() / 12f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void swipingLeftLeavesOneRowOpenAndDeleteRemovesItForGood() {
        swipeLeft(row(0));
        // The pinned flag lives on the MNotification in SyncData, and the row's content slides
        // left to uncover the buttons.
        assertTrue(SyncData.mNotifications.get(0).isPinnedToSwipeLeft);
        assertTrue(row(0).findViewById(R.id.container).getTranslationX() < 0);
        // Only one row stays open: swiping row 1 unpins row 0.
        swipeLeft(row(1));
        assertFalse(SyncData.mNotifications.get(0).isPinnedToSwipeLeft);
        assertTrue(SyncData.mNotifications.get(1).isPinnedToSwipeLeft);

        // Delete removes Hello, id 1, from both SyncData and the database, leaving Offers, id 2.
        row(1).findViewById(R.id.btn_delete).performClick();
        assertEquals(1, SyncData.mNotifications.size());
        assertEquals("2", new MyDBHandler(app, null, null, 0).getNotifications().get(0).id);
        assertEquals(1, new MyDBHandler(app, null, null, 0).getNotifications().size());
    }

    @Test
    public void deletingTheTopRowLeavesTheNextRowItsId() {
        // Item ids follow the notification, not the position: once the top row is deleted, Hello's
        // id moves to position 0.
        long helloId = list.getAdapter().getItemId(1);
        swipeLeft(row(0));
        row(0).findViewById(R.id.btn_delete).performClick();
        assertEquals(helloId, list.getAdapter().getItemId(0));
    }

    private Intent share(int row, int network) {
        row(row).findViewById(R.id.btn_share).performClick();
        idle();
        MaterialDialog dialog = latestDialog();
        // Picks list entry number network in the share dialog and returns the intent the activity
        // started.
        dialog.getListView().performItemClick(null, network, network);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareStartsEachNetworkWithTheTitleAndTheUrl() {
        // The share dialog lists five networks, in the order 0 to 4 that share uses below.
        assertEquals(5, latestDialogItems());
        // A plain notification is shared as its name, a newline and a fixed vendor URL.
        String text = "Hello\nhttps://www.vendor.example/";

        Intent facebook = share(1, 0);
        assertTrue(facebook.getComponent().getClassName().startsWith("com.facebook"));

        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("https");
        // Registers an app in the twitter package that views https links, so the share goes to it;
        // the text is URL-encoded, the newline becoming %0A.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.twitter.android", "Composer"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.twitter.android", "Composer"), view);
        Intent twitter = share(1, 1);
        assertEquals("com.twitter.android", twitter.getPackage());
        assertEquals("https://twitter.com/intent/tweet?text=Hello%0Ahttps%3A%2F%2Fwww.vendor.example%2F", twitter.getDataString());

        Intent plus = share(1, 2);
        assertEquals(Intent.ACTION_SEND, plus.getAction());
        assertEquals(text, plus.getStringExtra(Intent.EXTRA_TEXT));

        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does.
        Intent email = share(1, 3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", email.getDataString());
        assertEquals(text, email.getStringExtra(Intent.EXTRA_TEXT));

        // The URL row shares its own content in place of the fixed URL.
        Intent sms = share(0, 4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Offers\nhttp://127.0.0.1:18089/offers.png", sms.getStringExtra("sms_body"));
    }

    private int latestDialogItems() {
        // Opens the share dialog on row 0 only to count its entries, then dismisses it; the list
        // adapter is still read after the dismiss.
        row(0).findViewById(R.id.btn_share).performClick();
        idle();
        MaterialDialog dialog = latestDialog();
        dialog.dismiss();
        return dialog.getListView().getAdapter().getCount();
    }
}
