package com.aerserv.sdk;

import java.util.List;

/**
 * Stand-in for the AerServ ad network SDK (not served by any registry): receives the ad's events.
 */
public interface AerServEventListener {
    void onAerServEvent(AerServEvent event, List<Object> args);
}
