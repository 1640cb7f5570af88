/*
 * Checks CallCounter's static counts map, read through reflection: count raises a per-key number
 * kept as decimal text and stores the current time in milliseconds under the key plus "Time". A
 * value that is not a number is left as it is, and no time is written for it.
 */
package com.cmic.sso.sdk.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushCmicCounterTest {
    private static Map<String, String> counts() {
        // counts is a private static field, so it is read with ReflectionHelpers.
        return ReflectionHelpers.getStaticField(CallCounter.class, "counts");
    }

    @Test
    public void callsAreCountedPerKeyAndStamped() {
        long before = System.currentTimeMillis();
        CallCounter.count("login");
        CallCounter.count("login");
        CallCounter.count("auth");
        assertEquals("2", counts().get("login"));
        assertEquals("1", counts().get("auth"));
        // The stamp must fall between the time read before counting and now.
        long stamp = Long.parseLong(counts().get("loginTime"));
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
    }

    @Test
    public void textThatIsNotANumberIsLeft() {
        // put stores the raw text, so count then meets a value it cannot parse.
        CallCounter.put("bad", "x");
        CallCounter.count("bad");
        assertEquals("x", counts().get("bad"));
        assertFalse(counts().containsKey("badTime"));
    }
}
