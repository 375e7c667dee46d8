/*
 * Process-wide lists and counters in public static fields, so any component can read or replace
 * them; every list starts empty, the frequency starts at zero, and each value lives until the
 * process ends.
 */
package com.valdetia.browsalite.common;

import com.valdetia.browsalite.domain.model.MBeacon;
import com.valdetia.browsalite.domain.model.MGetNotification;
import com.valdetia.browsalite.domain.model.MNotification;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;

public class SyncData {
    public static List<Beacon> activeBeaconArrayList = new ArrayList<>();
    public static List<MBeacon> oldBeacons = new ArrayList<>();
    public static List<MBeacon> newBeacons = new ArrayList<>();
    public static List<MGetNotification> getNotifications = new ArrayList<>();
    public static List<MNotification> mNotifications = new ArrayList<>();
    public static List<String> notificationFrequencies = new ArrayList<>();
    public static int notificationFrequency = 0;
}
