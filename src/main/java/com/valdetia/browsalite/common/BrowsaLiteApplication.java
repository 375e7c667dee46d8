package com.valdetia.browsalite.common;

import android.app.Application;

import com.valdetia.browsalite.ui.activity.MainActivity;

/**
 * The app's Application. It holds the MainActivity that last came to the foreground.
 */
public class BrowsaLiteApplication extends Application {

    private MainActivity mainActivity;

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
