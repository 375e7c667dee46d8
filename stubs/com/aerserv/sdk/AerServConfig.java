package com.aerserv.sdk;

import android.content.Context;

/**
 * Stand-in for the AerServ ad network SDK (not served by any registry): an ad placement's settings.
 */
public class AerServConfig {
    final Context context;
    final String placement;
    boolean preload;
    AerServEventListener listener;

    public AerServConfig(Context context, String placement) {
        this.context = context;
        this.placement = placement;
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
