/*
 * Stand-in for the Kuaishou ad module's KsAdWrapper (its SDK is closed, not served): a loaded ad
 * the app only holds on to.
 */
package com.galderel.moduleksad;

public class KsAdWrapper {
}
