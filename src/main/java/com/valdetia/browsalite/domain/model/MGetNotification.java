/*
 * Holds a notification id together with its update timestamp.
 */
package com.valdetia.browsalite.domain.model;

public class MGetNotification extends MBase {

    public String id;

    public long updated;

    public MGetNotification() {
    }
}
