/*
 * Stand-in for the mini-program runtime's callback type (a host program, not available here):
 * answers an asynchronous runtime call with a code and a value.
 */
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int code, Object pArgs);
}
