package io.dcloud.uniplugin;

/**
 * The app's native module, registered with the mini-program renderer as "UniAppModule".
 */
public class DHCC_UniAppModule {
}
