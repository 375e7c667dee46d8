/*
 * Turns a beacon trigger into a backend query and sends it through WebService as a background GET,
 * whose listener gets the result.
 */
package com.valdetia.browsalite.domain.api;

import com.valdetia.browsalite.common.Constants;
import com.valdetia.browsalite.domain.model.MBeacon;

public class BackendServices {
    private static BackendServices mInstance = null;

    private BackendServices() {
    }

    public static BackendServices getInstance() {
        if (mInstance == null) {
            mInstance = new BackendServices();
        }

        return mInstance;
    }

    /**
     * Synchronized on the class, so concurrent calls build their URLs one at a time; the request
     * itself runs on WebService's own thread.
     */
    public static synchronized void getBeaconResponse(MBeacon aBeacon, WSThread received) {
        String triggerType = aBeacon.trigger;
        String range = aBeacon.range;

        // On exit, report the range one step closer than the one just left
        if (triggerType.equals(Constants.TRIGGER_TYPE_EXIT)) {
            // For example, leaving Far sends range=Near; Immediate and every enter trigger pass
            // through unchanged.
            if (range.equals(Constants.BEACON_RANGE_NEAR))
                range = Constants.BEACON_RANGE_IMMEDIATE;
            else if (range.equals(Constants.BEACON_RANGE_FAR))
                range = Constants.BEACON_RANGE_NEAR;
            else if (range.equals(Constants.BEACON_RANGE_UNKNOWN))
                range = Constants.BEACON_RANGE_FAR;
        }

        // Relative path; callGetWS prefixes the domain and gateway path.
        String url = WebService.GET_BEACON_RESPONSE + "?uuidValue=" + aBeacon.uuid +
                "&beaconmajor=" + aBeacon.majorId +
                "&beaconminor=" + aBeacon.minorId +
                "&range=" + range +
                "&triggertype=" +triggerType;

        WebService.callGetWS(url, false, received);
    }
}
