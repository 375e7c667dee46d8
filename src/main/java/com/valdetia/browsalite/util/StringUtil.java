package com.valdetia.browsalite.util;

import android.text.TextUtils;

import com.valdetia.browsalite.common.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtil {
    /**
     * Formats the unformatted distance to a legible proximity value
     *
     * @param distance The unformatted distance
     * @return Human readable proximity
     */
    public static String getProximity(double distance) {
        String proximity;

        // Each band includes its upper bound: 0.25 gives "Immediate", 2 gives "Near", 7 gives
        // "Far", and 7.01 gives "Unknown". Negative distances give "Immediate"; NaN fails every
        // comparison and gives "Unknown".
        if (distance <= Constants.IMMEDIATE_MAXIMUM) {
            proximity = Constants.BEACON_RANGE_IMMEDIATE;
        } else if (distance <= Constants.NEAR_MAXIMUM) {
            proximity = Constants.BEACON_RANGE_NEAR;
        } else if (distance <= Constants.FAR_MAXIMUM) {
            proximity = Constants.BEACON_RANGE_FAR;
        } else {
            proximity = Constants.BEACON_RANGE_UNKNOWN;
        }

        return proximity;
    }

    /**
     * Indicates whether the user enter or exit a location
     *
     * @param existingTrigger Proximity of the existing beacon the user is interacting with
     * @param newTrigger      Proximity of the new beacon the user is entering
     * @return "enter" if the user enters a location, "exit" if the user leaves a location, "" if unchanged
     */
    public static String getTrigger(String existingTrigger, String newTrigger) {
        String trigger;

        // A higher index means farther, so a larger new index reports "exit": "Near" (2) to "Far"
        // (3) is "exit", and "Far" to "Immediate" is "enter". Unrecognised labels rank as 4, like
        // "Unknown".
        if (StringUtil.getIndexOfProximity(existingTrigger) < StringUtil.getIndexOfProximity(newTrigger)) {
            trigger = Constants.TRIGGER_TYPE_EXIT;
        } else if (StringUtil.getIndexOfProximity(existingTrigger) == StringUtil.getIndexOfProximity(newTrigger)) {
            trigger = "";
        } else {
            trigger = Constants.TRIGGER_TYPE_ENTER;
        }

        return trigger;
    }

    /**
     * Returns the index of a human legible proximity
     *
     * @return 1 (closest) to .. to 4 (farthest)
     */
    public static int getIndexOfProximity(String proximity) {
        int indexOfProximity;

        // Matching is exact and case-sensitive, so lowercase labels also map to 4. A null argument
        // throws NullPointerException, because a String switch calls hashCode.
        switch (proximity) {
            case Constants.BEACON_RANGE_IMMEDIATE:
                indexOfProximity = 1;
                break;
            case Constants.BEACON_RANGE_NEAR:
                indexOfProximity = 2;
                break;
            case Constants.BEACON_RANGE_FAR:
                indexOfProximity = 3;
                break;
            default:
                indexOfProximity = 4;
                break;
        }

        return indexOfProximity;
    }


    /**
     * Returns an empty String if the string passed in is null or empty otherwise returns the string
     *
     * @return empty String or the string
     */
    public static String normalizeString(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }


    /**
     * Replaces a known beacon uuid with a user friendly name
     *
     * @param uuid A beacon uuid
     * @return Verbose name, or the lower-cased uuid if unknown
     */
    public static String getSupportedBeacon(String uuid) {
        // The comparison uses the lower-cased uuid, so the input's case does not matter. A null
        // uuid throws NullPointerException.
        String friendlyMessage = uuid.toLowerCase();

        if (uuid.toLowerCase().equals(Constants.NETOBJEX_BEACON_UUID)) {
            friendlyMessage = "NetObjex";
        } else if (uuid.toLowerCase().equals(Constants.BC_BEACON_UUID)) {
            friendlyMessage = "Blue Cats";
        } else if (uuid.toLowerCase().equals(Constants.ESTIMOTE_BEACON_UUID)) {
            friendlyMessage = "Estimote";
        } else if (uuid.toLowerCase().equals(Constants.VALDETIA_BEACON_UUID)) {
            friendlyMessage = "Acme Beacons";
        }

        return friendlyMessage;
    }

    /**
     * Returns the time to check notifications, in milliseconds
     */
    public static long getCheckNotificationTime(int frequencyCode) {
        // Unknown codes keep 0 and return 0 ms. Code 2 gives 3600 s, which is returned as
        // 3,600,000 ms.
        long checkTime = 0;

        switch (frequencyCode) {
            case 0:
                checkTime = 600;
                break;
            case 1:
                checkTime = 1200;
                break;
            case 2:
                checkTime = 3600;
                break;
            case 3:
                checkTime = 14400;
                break;
            case 4:
                checkTime = 43200;
                break;
            case 5:
                checkTime = 86400;
                break;
            default:
                break;
        }

        // calculate from seconds to milliseconds
        return checkTime * 1000;
    }

    /**
     * Url encodes the String passed in
     */
    public static String urlEncode(String string) {
        // UTF-8 is always supported, so the catch only satisfies the checked exception. Spaces
        // come out as "+", not "%20".
        String encoded = "";

        try {
            encoded = URLEncoder.encode(string, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // falls back to an empty string
        }

        return encoded;
    }
}
