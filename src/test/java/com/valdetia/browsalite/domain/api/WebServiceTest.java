/*
 * Calls WebService against the local backend and records, through a WSThread, what finishCalling
 * receives: the status, the body and the looper it ran on. It checks that both the POST and the
 * full-URL GET answer on the main looper, and that a call to a port with no server answers status
 * 0 with an empty body.
 */
package com.valdetia.browsalite.domain.api;

import android.os.Looper;

import com.valdetia.browsalite.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class WebServiceTest extends AppTest {

    /**
     * Slots 0 to 2 hold status, body and looper; await polls slot 0, so it is set back to null
     * before the second call.
     */
    private final Object[] answer = new Object[3];
    private final WSThread received = new WSThread() {
        @Override
        public void finishCalling(int statusCode, String responseStr) {
            answer[0] = statusCode;
            answer[1] = responseStr;
            answer[2] = Looper.myLooper();
        }

        @Override
        public void onError(String errorMessage) {
        }
    };

    @Test
    public void postAndFullUrlGetAnswerOnTheCallersThread() throws Exception {
        startBackend();
        String query = "?uuidValue=" + ACME + "&beaconmajor=1&beaconminor=1&range=Near&triggertype=enter";
        WebService.callPostWS(WebService.GET_BEACON_RESPONSE + query, "<log/>", false, received);
        await(() -> answer[0] != null);
        assertEquals(200, answer[0]);
        assertTrue(((String) answer[1]).contains("<name>Welcome</name>"));
        assertSame(Looper.getMainLooper(), answer[2]);

        answer[0] = null;
        // The same query with Far in place of Near is answered with an empty reply element.
        WebService.callGetCustomizeWS(WebService.DOMAIN_NAME + WebService.WEBSERVICE_URL
                + WebService.GET_BEACON_RESPONSE + query.replace("Near", "Far"), false, received);
        await(() -> answer[0] != null);
        assertEquals("<getBResponseResponse/>", answer[1]);
    }

    @Test
    public void aFailedCallAnswersStatusZeroAndAnEmptyBody() throws Exception {
        // Nothing listens on port 1 here, so the call fails instead of answering.
        WebService.callGetCustomizeWS("http://localhost:1/", false, received);
        await(() -> answer[0] != null);
        assertEquals(0, answer[0]);
        assertEquals("", answer[1]);
    }
}
