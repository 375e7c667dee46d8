/*
 * Serializable notification record whose public fields carry beacon identifiers and display
 * content, plus per-row list state that the swipeable adapter reads and writes while binding and
 * swiping.
 */
package com.valdetia.browsalite.domain.model;

import java.io.Serializable;
import java.util.Comparator;

public class MNotification extends MBase implements Serializable {
    public String id;

    public String name;

    public String uuid;

    public String majorId;

    public String minorId;

    public String content;

    public String description;

    public String type;

    public long created;

    // For user swipe feature
    public int viewType = 0;

    public boolean isDeleting = false;
    public boolean isPinnedToSwipeLeft = false;
    /**
     * The adapter's onGetSwipeReactionType returns this value as it is when a touch lands inside
     * the row's container.
     */
    public int swipeReactionType = 131074;

    // Sorts notifications by descending id
    public static class MNotificationComparator implements Comparator<MNotification> {
        @Override
        public int compare(MNotification notification1, MNotification notification2) {
            return (notification2.id).compareTo(notification1.id);
        }
    }
}
