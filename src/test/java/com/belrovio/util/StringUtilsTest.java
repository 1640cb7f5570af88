/*
 * Tests three utilities. DHCC_ToastUtils must replace the shown toast and fill its custom layouts.
 * DHCC_StringUtils must follow its formatting and parsing rules. DHCC_DuoJinBaoUtil must report
 * its init result and keep a pati value that outlives the in-memory field.
 */
package com.belrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.belrovio.R;
import com.belrovio.util.duoduojinbao.DHCC_DuoJinBaoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads a TextView from the latest toast's custom view by id, so it only works for toasts
     * built with their own layout.
     */
    private static String text(int id) {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void newToastCancelsThePreviousAndNetworkErrorsStaySilent() {
        DHCC_ToastUtils.showToast(context, "first");
        // DHCC_ToastUtils.toast holds the current toast, which the next showToast cancels before
        // showing its own.
        Toast first = DHCC_ToastUtils.toast;
        DHCC_ToastUtils.showToast(context, "second");
        assertTrue(shadowOf(first).isCancelled());
        assertSame(DHCC_ToastUtils.toast, ShadowToast.getLatestToast());
        assertEquals("second", text(R.id.message));

        DHCC_ToastUtils.showToast(context, "网络请求异常");
        // The count stays at two, so the network-error message is never shown.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void integralAndRewardToastsShowTheirText() {
        DHCC_ToastUtils.showIntegralToastOnMainThread(context, "签到成功", "10", null);
        assertEquals("签到成功", text(R.id.dialog_msg));
        assertEquals("10", text(R.id.dialog_integral_number));
        // A null unit is shown as empty text.
        assertEquals("", text(R.id.dialog_integral_unit));
        DHCC_ToastUtils.showRewardToastOnMainThread(context, "奖励已到账");
        assertEquals("奖励已到账", text(R.id.tv_content));
    }

    @Test
    public void stringRules() throws Exception {
        // The date is parsed in the local time zone, so formatting it again gives back the same
        // digits.
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-05 08:09");
        assertEquals("2024-03-05", DHCC_StringUtils.formatDate(date));
        assertEquals("2024-03-05 08:09", DHCC_StringUtils.formatDateTime(date));
        // Below 1000 the value stays in metres. Above that it is shown in km with two decimals,
        // trailing zeros dropped. The third decimal is dropped, not rounded up: 12345 gives 12.34
        // and 12005 gives 12.
        assertEquals("850m", DHCC_StringUtils.formatDistance("850"));
        assertEquals("12.34km", DHCC_StringUtils.formatDistance("12345"));
        assertEquals("12.05km", DHCC_StringUtils.formatDistance("12050"));
        assertEquals("12.3km", DHCC_StringUtils.formatDistance("12300"));
        assertEquals("12km", DHCC_StringUtils.formatDistance("12005"));
        // Only an 11-digit number is masked, keeping its first three and last four digits; the
        // 7-digit string comes back unchanged.
        assertEquals("138****5678", DHCC_StringUtils.maskPhoneNumber("13812345678"));
        assertEquals("1381234", DHCC_StringUtils.maskPhoneNumber("1381234"));
        // From 10000 up, the value is shown in 万 with one decimal and trailing zeros dropped, so
        // 120567 gives 12 and 123456 gives 12.3. Smaller values stay plain, and null gives "0".
        assertEquals("12.3万", DHCC_StringUtils.formatWanUnit("123456"));
        assertEquals("12万", DHCC_StringUtils.formatWanUnit("120567"));
        assertEquals("9999", DHCC_StringUtils.formatWanUnit("9999"));
        assertEquals("0", DHCC_StringUtils.formatWanUnit(null));
        // Surrounding spaces are trimmed. Unparsable or null input gives the default, which
        // parseIntOrZero fixes at 0.
        assertEquals(42, DHCC_StringUtils.parseIntOrDefault(" 42 ", 7));
        assertEquals(7, DHCC_StringUtils.parseIntOrDefault("4x", 7));
        assertEquals(7, DHCC_StringUtils.parseIntOrDefault(null, 7));
        assertEquals(0, DHCC_StringUtils.parseIntOrZero("4x"));
        assertEquals(1.5f, DHCC_StringUtils.parseFloatOrDefault("1.5", 0f), 0f);
        assertTrue(DHCC_StringUtils.isEmail("a.b@shop.com"));
        assertFalse(DHCC_StringUtils.isEmail("a.b@"));
        assertFalse(DHCC_StringUtils.isEmail(null));
        // With no width to spare, only the ellipsis is left.
        assertEquals("...", DHCC_StringUtils.ellipsizeToWidth(0, new TextView(context), "a"));
    }

    @Test
    public void jinbaoInitResultAndPatiOutlivingMemory() {
        boolean[] heard = new boolean[1];
        // The result is checked right after the call, so the callback must run synchronously.
        DHCC_DuoJinBaoUtil.initJinbao(context, result -> heard[0] = result);
        assertTrue(heard[0]);
        assertTrue(DHCC_DuoJinBaoUtil.initSuccess);
        String pati = DHCC_DuoJinBaoUtil.getPddPati();
        assertNotEquals("", pati);
        DHCC_DuoJinBaoUtil.pddPati = null; // the process started again
        // The same value comes back after the field is cleared, so it is kept somewhere outside
        // memory.
        assertEquals(pati, DHCC_DuoJinBaoUtil.getPddPati());

        // A null context makes init fail and sets initSuccess to false. After that, clearing the
        // field leaves no kept value, and an empty string comes back.
        DHCC_DuoJinBaoUtil.initJinbao(null, result -> heard[0] = result);
        assertFalse(heard[0] || DHCC_DuoJinBaoUtil.initSuccess);
        DHCC_DuoJinBaoUtil.pddPati = null;
        assertEquals("", DHCC_DuoJinBaoUtil.getPddPati());
    }
}
