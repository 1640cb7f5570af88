package cn.peldevo.commons;

/**
 * The code's hidden strings pass through here. None is decoded: the text comes back unchanged, so
 * the lookups made with it find nothing and take their own no-result paths.
 */
public class StringDecoder {
    /**
     * Returns the same reference it is given, null included.
     */
    public static String decode(String text) {
        return text;
    }
}
