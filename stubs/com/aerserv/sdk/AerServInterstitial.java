package com.aerserv.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stand-in for the AerServ ad network SDK (not served by any registry). It shows no ad: with
 * preload on it reports PRELOAD_READY, and show() reports AD_DISMISSED, as when the user closes an
 * ad that is not a video, each on the main thread.
 */
public class AerServInterstitial {
    private final AerServConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AerServInterstitial(AerServConfig config) {
        this.config = config;
        if (config.preload) {
            report(AerServEvent.PRELOAD_READY);
        }
    }

    public void show() {
        report(AerServEvent.AD_DISMISSED);
    }

    private void report(final AerServEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (config.listener != null) {
                    config.listener.onAerServEvent(event, new ArrayList<Object>());
                }
            }
        });
    }
}
