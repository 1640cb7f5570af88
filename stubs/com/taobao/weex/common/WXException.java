/*
 * Stand-in for the mini-program renderer's error type (a host program, not available here).
 */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
