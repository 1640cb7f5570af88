/*
 * The launcher screen; its whole behaviour comes from the ad base class.
 */
package com.belrovio.act;

import com.galderel.moduletencentad.DHCC_BaseTxAdActivity;

public class DHCC_LauncherActivity extends DHCC_BaseTxAdActivity {
}
