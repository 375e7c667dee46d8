package com.valdetia.browsalite.ui.activity;

import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Base of the app's activities: the shared Google Analytics tracker and view injection.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TRACKING_ID = "YOUR_TRACKING_ID";

    private static Tracker tracker;

    /**
     * One tracker for the whole app, created on first use.
     */
    public Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(getApplicationContext()).newTracker(TRACKING_ID);
        }
        return tracker;
    }

    /**
     * Binds the annotated views and click handlers of the current content view.
     */
    public void injectViews() {
        ButterKnife.inject(this);
    }
}
