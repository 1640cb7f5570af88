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
        return ReflectionHelpers.getStaticField(a_2.class, "a");
    }

    @Test
    public void callsAreCountedPerKeyAndStamped() {
        long before = System.currentTimeMillis();
        a_2.a("login");
        a_2.a("login");
        a_2.a("auth");
        assertEquals("2", counts().get("login"));
        assertEquals("1", counts().get("auth"));
        long stamp = Long.parseLong(counts().get("loginTime"));
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
    }

    @Test
    public void textThatIsNotANumberIsLeft() {
        a_2.a("bad", "x");
        a_2.a("bad");
        assertEquals("x", counts().get("bad"));
        assertFalse(counts().containsKey("badTime"));
    }
}
