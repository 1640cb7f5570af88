/*
 * Robolectric tests of SystemInfoProvider that check what it returns with and without permissions.
 * Before each test, setUp clears the provider's static singleton field by reflection, so each test
 * gets a provider built for the current application and nothing carries over. The tests cover the
 * app's own info and system properties, the network-type lookups as permissions are granted, and
 * access to other packages before and after the package-query permission.
 */
package cn.peldevo.tools.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.NetworkInterface;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushSystemInfoProviderTest {
    // the permissions as the code asks for them (its hidden strings, not decoded)
    private static final String PERM_COMPAT = "035fgOfeflfmfkfefnYlhPflfhfkhkhkfkfm%gRfnilikhfhnfjinhmijgiikfjgnhehfheik";
    /**
     * Granted together with PERM_COMPAT in the network test; both constants reach Robolectric
     * exactly as written.
     */
    private static final String PERM_2 = "035fg7feflfmfkfefn*lh[flfhfkhkhkfkfm:g$fnilikhfhnfjinhmijgiikfjgnhehfheik";
    private Application app;
    private SystemInfoProvider provider;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without this reset, getInstance would return the provider made in an earlier test for
        // that test's application.
        ReflectionHelpers.setStaticField(SystemInfoProvider.class, "instance", null);
        provider = SystemInfoProvider.getInstance(app);
    }

    @Test
    public void appInfoPropertiesAndInterfaces() {
        assertEquals(app.getPackageName(), provider.getApplicationInfo().packageName);
        // An unset property reads as an empty string, and in that case the default variant returns
        // the default it is given.
        assertEquals("", provider.getProperty("ro.build.type"));
        assertEquals("dft", provider.getPropertyOrDefault("ro.build.type", "dft"));
        NetworkInterface nif = Collections.list(provider.getNetworkInterfaces()).get(0);
        assertNotNull(nif.getName());
        // For this interface the provider returns null, not an empty list of addresses.
        assertNull(provider.getInetAddresses(nif));
    }

    @Test
    public void networkTypeFollowsPermissionAndPhoneStateSwitch() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // An active LTE mobile network is present, but with neither permission granted both
        // lookups give -1.
        assertEquals(-1, provider.getNetworkTypeCompat());
        assertEquals(-1, provider.getNetworkType2());
        shadowOf(app).grantPermissions(PERM_COMPAT, PERM_2);
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, provider.getNetworkTypeCompat());
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, provider.getNetworkType2());
        // phone-state data on: the telephony lookup by the hidden names finds nothing
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting one more permission lowers both results back to -1, and the test pins that.
        assertEquals(-1, provider.getNetworkTypeCompat());
        assertEquals(-1, provider.getNetworkType2());
    }

    @Test
    public void otherPackagesOnlyWithAccess() throws Throwable {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        Intent main = new Intent(Intent.ACTION_MAIN);
        // Before QUERY_ALL_PACKAGES, intent resolution, info on the other package and the "gps"
        // service all give null, while the app's own package is still found.
        assertNull(provider.resolveActivity(main, 0));
        assertNull(provider.queryIntentActivities(main, 0));
        assertNull(provider.getPackageInfo("com.other.app", 0, false));
        assertNull(provider.getApplicationInfo("com.other.app", 0));
        assertNull(provider.getSystemService("gps"));
        assertEquals(app.getPackageName(), provider.getApplicationInfo(app.getPackageName(), 0).packageName);

        // Granting the permission is enough for the same provider to return the installed package;
        // no new provider is built.
        shadowOf(app).grantPermissions(Manifest.permission.QUERY_ALL_PACKAGES);
        assertEquals("com.other.app", ((PackageInfo) provider.getPackageInfo("com.other.app", 0, false)).packageName);
        assertEquals("com.other.app", provider.getApplicationInfo("com.other.app", 0).packageName);
    }
}
