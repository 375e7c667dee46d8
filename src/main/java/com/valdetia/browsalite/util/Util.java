package com.valdetia.browsalite.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * General Util functions for the App
 */
public class Util {
    /**
     * Determines if a package is installed
     */
    public static boolean isPackageInstalled(Context context, String uri) {
        // get the package manager
        PackageManager pm = context.getPackageManager();

        boolean found;

        // The installation check depends only on whether the lookup throws NameNotFoundException;
        // the GET_ACTIVITIES flag affects only the returned details.
        try {
            // check to see if a specific package is installed
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            found = true;
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }

        return found;
    }
}
