/*
 * Pins StringUtil's boundaries: distances 0.25, 2 and 7 give Immediate, Near and Far, while 7.01
 * gives Unknown, so the tested upper bounds are inclusive. A trigger needs a change in proximity,
 * and an unchanged one gives "". Frequency codes 0 and 3 map to 600000 and 14400000 ms (10
 * minutes, 4 hours), and code 6 maps to 0.
 */
package com.valdetia.browsalite.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StringUtilTest {

    @Test
    public void rangesIncludeTheirUpperBound() {
        assertEquals("Immediate", StringUtil.getProximity(0.25));
        assertEquals("Near", StringUtil.getProximity(2));
        assertEquals("Far", StringUtil.getProximity(7));
        assertEquals("Unknown", StringUtil.getProximity(7.01));
    }

    @Test
    public void movingFartherIsExitCloserIsEnterAndStayingIsNothing() {
        assertEquals("exit", StringUtil.getTrigger("Near", "Far"));
        assertEquals("enter", StringUtil.getTrigger("Unknown", "Immediate"));
        assertEquals("", StringUtil.getTrigger("Far", "Far"));
    }

    @Test
    public void frequencyCodesGiveMillisecondsAndUnknownCodesNone() {
        assertEquals(600000, StringUtil.getCheckNotificationTime(0));
        assertEquals(14400000, StringUtil.getCheckNotificationTime(3));
        assertEquals(0, StringUtil.getCheckNotificationTime(6));
    }
}
