package com.aerserv.sdk;

/**
 * Stand-in for the AerServ ad network SDK (not served by any registry): the events that the app
 * handles.
 */
public enum AerServEvent {
    PRELOAD_READY,
    AD_FAILED,
    VIDEO_COMPLETED,
    AD_DISMISSED,
    VC_READY,
    VC_REWARDED
}
