/*
 * Collects app-wide settings: cache sizes, default pages, beacon identifiers and a layout string,
 * screen names, range labels and distance bounds, database name and version, notification types
 * and a share template.
 */
package com.valdetia.browsalite.common;

public class Constants {

    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * A quarter of the heap limit, read once at class load; a 256 MiB heap gives 64 MiB.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;
    public static final int MAX_DISK_CACHE_SIZE = 82493440;
    public static final String AD_ID = "YOUR_AD_ID";
    public static final String DEFAULT_URL = "https://www.company.example/";
    public static final String ABOUT_US_URL = "https://www.company.example/about-us/";
    /**
     * Compared by BackendServices.getBeaconResponse and sent as the triggertype query value.
     */
    public static final String TRIGGER_TYPE_ENTER = "enter";
    public static final String TRIGGER_TYPE_EXIT = "exit";

    public static final String ESTIMOTE_BEACON_UUID = "b9407f30-f5f8-466e-aff9-25556b57fe6d";
    public static final String VALDETIA_BEACON_UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    public static final String NETOBJEX_BEACON_UUID = "74278bda-b644-4520-8f0c-720eaf059935";
    public static final String BC_BEACON_UUID = "61687109-905f-4436-91f8-e602f514c96d";
    public static final String BEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25";

    public static final String HOME_SCREEN = "Home Screen";
    public static final String RADAR_SCREEN = "Radar Screen";
    public static final String SETTINGS_SCREEN = "Settings Screen";
    public static final String WEB_VIEW_SCREEN = "Web View Screen";

    /**
     * BackendServices sends one of these as the range query value.
     */
    public static final String BEACON_RANGE_IMMEDIATE = "Immediate";
    public static final String BEACON_RANGE_NEAR = "Near";
    public static final String BEACON_RANGE_FAR = "Far";
    public static final String BEACON_RANGE_UNKNOWN = "Unknown";

    /**
     * Ascending upper bounds paired with the Immediate, Near and Far labels.
     */
    public static final double IMMEDIATE_MAXIMUM = .25;
    public static final double NEAR_MAXIMUM = 2.0;
    public static final double FAR_MAXIMUM = 7.0;

    public static final String DATABASE_NAME = "browsalite.db";
    /**
     * Raising this makes MyDBHandler run onUpgrade, which drops stored notifications.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String NOTIFICATION_TYPE_NOTIFICATION = "Notification";
    public static final String NOTIFICATION_TYPE_URL = "URL";
    public static final String NOTIFICATION_TYPE_COUPON = "Coupon";

    /**
     * Its single %s takes the text to share.
     */
    public static final String TWITTER_URL = "https://twitter.com/intent/tweet?text=%s";
    public static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
}
