/*
 * Turns dates, numbers and raw strings into display text, parses numeric strings with a fallback
 * instead of throwing, and fits text to a TextView's width. The class has no fields, so every
 * method stands alone. Each parse helper catches any exception, including the one thrown for null
 * input, and returns zero or the caller's default instead.
 */
package com.belrovio.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.util.PatternsCompat;

import com.galderel.baselib.LogUtils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DHCC_StringUtils {
    public static String formatDate(Date date) {
        // A new SimpleDateFormat is built on each call, so callers on different threads never
        // share one formatter; the pattern uses the default locale and time zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String formatDateTime(Date date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    public static String stripHtmlTags(String str) {
        // Inside the brackets, '.' and [^>] combine to any character except '>', so each '<'
        // through the next '>' is removed, e.g. "<b>Hi</b>" becomes "Hi"; a '<' with no closing
        // '>' stays.
        return str.replaceAll("<[.[^>]]*>", "");
    }

    /**
     * Moves the point three places left when the digit string is longer than three: "1234" gives
     * front "1", hundreds '2', tens '3', so "1.23km"; "1050" gives "1.05km", "1200" gives "1.2km"
     * and "1000" gives "1km". The last digit is always dropped, and three or fewer digits just get
     * "m", e.g. "999m".
     */
    public static String formatDistance(String distance) {
        if (TextUtils.isEmpty(distance)) return "";
        if (distance.length() > 3) {
            String front = distance.substring(0, distance.length() - 3);
            String hundreds = String.valueOf(distance.charAt(distance.length() - 3));
            String tens = String.valueOf(distance.charAt(distance.length() - 2));
            String decimal;
            if (!hundreds.equals("0")) {
                decimal = "." + hundreds;
            } else {
                decimal = "";
            }
            // A nonzero tens digit overrides the choice above and always shows both digits, even
            // when hundreds is '0'.
            if (!tens.equals("0")) {
                decimal = "." + hundreds + tens;
            }
            distance = front + decimal + "km";
        } else {
            distance = distance + "m";
        }
        return distance;
    }

    public static String formatNumber(double number) {
        // getInstance uses the default locale, so the decimal separator follows the device
        // setting.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false); // 不使用千位分隔符
        return nf.format(number);
    }

    public static String maskPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }

        // Only strings of exactly 11 characters are masked; any other length comes back unchanged.
        if (phoneNumber.length() != 11) {
            return phoneNumber;
        }

        // The first run of 3+4+4 digits keeps its outer groups, e.g. "13812345678" becomes
        // "138****5678"; an 11-character string containing a non-digit does not match and is
        // returned as is.
        return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String extractAlphanumeric(String str) {
        // Only ASCII letters and digits match, so "a-1 B" yields "a1B" and every other character,
        // accented or CJK letters included, is dropped.
        String regex = "[0-9A-Za-z]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);

        StringBuilder stringBuilder = new StringBuilder();
        while (m.find()) {
            stringBuilder.append(m.group(0));
        }

        return stringBuilder.toString();
    }

    /**
     * Returns content unchanged when the TextView's Paint measures it at or under width; otherwise
     * it shortens the text behind a "..." until it fits.
     */
    public static String ellipsizeToWidth(float width, TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        Paint paint = textView.getPaint();
        // The first cut replaces only the last character with the ellipsis, e.g. "abcdef" becomes
        // "abcde..."; the loop below then tries "abcd...", "abc..." and so on.
        if (paint.measureText(content) > width) {
            // 最开始做一次截取
            content = content.substring(0, content.length() - 1) + "...";
        }

        // Each pass strips the three-character ellipsis and one more character; once only the
        // ellipsis is left it is returned even if it does not fit.
        while (paint.measureText(content) > width && content.length() > "...".length()) {
            content = content.substring(0, content.length() - "...".length() - 1) + "...";
        }
        return content;
    }

    @Deprecated
    public static String toStringOrEmpty(Object object) {
        return object != null ? object.toString() : "";
    }

    public static String longToString(long num) {
        // Zero maps to an empty string rather than "0", e.g. 42 gives "42" and 0 gives "".
        return num != 0L ? num + "" : "";
    }

    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        // matches() requires the whole string to fit the pattern, so leading or trailing spaces
        // fail.
        return PatternsCompat.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static int parseIntOrZero(String str) {
        try {
            // No trimming is done, so " 5", like null or an overflowing value, yields 0 after the
            // stack trace is printed.
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long parseLongOrZero(String number) {
        try {
            // Null or malformed input returns 0L after the stack trace is printed.
            return Long.parseLong(number);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public static int randomInt(int start, int end) {
        Random random = new Random();
        // Random.nextInt(end) needs end > 0 or it throws. The draw in [0, end) is reduced modulo
        // (end - start + 1) and shifted by start, e.g. start 5, end 10: nextInt gives 0..9, mod 6
        // gives 0..5, so the result lies in 5..10.
        return random.nextInt(end) % (end - start + 1) + start;
    }

    /**
     * Rewrites a digit string longer than four characters in units of 万 (ten thousand) with one
     * decimal digit: "123456" gives "12.3万" and "120000" gives "12万". Shorter strings come back
     * unchanged, null or empty input gives "0", and a string already containing 万 is returned
     * untouched.
     */
    public static String formatWanUnit(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0";
        }

        if (number.contains("万")) {
            return number;
        }
        if (number.length() > 4) {
            String front = number.substring(0, number.length() - 4);
            String back = String.valueOf(number.charAt(number.length() - 4));
            if (!back.equals("0")) {
                back = "." + back;
            } else {
                back = "";
            }
            number = front + back + "万";
        }
        return number;
    }

    public static void setTextOrDefault(TextView textView, CharSequence oldValue, CharSequence newValue) {
        if (textView == null) {
            // A null view is only logged, and nothing is set.
            LogUtils.d("TextView is null");
            return;
        }

        // oldValue wins whenever it is non-empty; newValue is shown only as the fallback.
        if (TextUtils.isEmpty(oldValue)) {
            textView.setText(newValue);
        } else {
            textView.setText(oldValue);
        }
    }

    public static float parseFloatOrDefault(String numStr, float defaultValue) {
        float result = defaultValue;
        try {
            // Float.parseFloat throws on null, so null input also returns defaultValue.
            result = Float.parseFloat(numStr);
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return result;
    }

    public static int parseIntOrDefault(String numStr, int defaultValue) {
        int result = defaultValue;
        if (TextUtils.isEmpty(numStr)) {
            return result;
        }
        try {
            // Trimming lets " 42 " parse to 42, which Integer.valueOf would reject untrimmed; the
            // empty check above returns the default for null or "" before any exception can occur.
            result = Integer.valueOf(numStr.trim());
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return result;
    }

    public static long parseLongOrDefault(String numStr, long defaultValue) {
        long result = defaultValue;
        try {
            // Unlike parseIntOrDefault, the input is not trimmed, so " 42" falls back to
            // defaultValue.
            result = Long.parseLong(numStr);
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return result;
    }

    public static double parseDoubleOrZero(String numStr) {
        double result = 0;
        if (TextUtils.isEmpty(numStr)) {
            // Null or empty input returns 0 at once; otherwise surrounding spaces are trimmed
            // first, e.g. " 3.5 " gives 3.5.
            return result;
        }
        try {
            result = Double.parseDouble(numStr.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String removeSpecialChars(String content) {
        // Spaces and punctuation are deleted along with every other unlisted character, e.g. "Hi,
        // 你好!" gives "Hi你好".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"; // 只保留字母、数字和汉字
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        return m.replaceAll("").trim();
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
