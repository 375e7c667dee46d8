package com.aerserv.sdk;

import android.content.Context;

/**
 * Stand-in for the AerServ ad network SDK (not served by any registry): an ad placement's settings.
 */
public class AerServConfig {
    boolean preload;
    AerServEventListener listener;

    /**
     * The stand-in serves no ads, so it needs neither the context nor the placement.
     */
    public AerServConfig(Context context, String placement) {
    }

    public AerServConfig setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public AerServConfig setEventListener(AerServEventListener listener) {
        this.listener = listener;
        return this;
    }
}
