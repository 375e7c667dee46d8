/*
 * Plain data holder for one beacon record, with public fields that callers set directly; the
 * distance field lets a list of beacons be ordered nearest first through the nested comparator.
 */
package com.valdetia.browsalite.domain.model;

import java.util.Comparator;

public class MBeacon extends MBase {

    public String id;

    public String uuid;

    public String majorId;

    public String minorId;

    public String range;

    public String trigger;

    public long updated;

    // Used for sorting by distance
    public double distance;

    // Sorts beacons by ascending distance
    public static class CustomComparator implements Comparator<MBeacon> {
        @Override
        public int compare(MBeacon o1, MBeacon o2) {
            return Double.compare(o1.distance, o2.distance);
        }
    }
}
