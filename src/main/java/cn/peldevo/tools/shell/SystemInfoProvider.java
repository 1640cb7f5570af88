/*
 * Gives one shared, Context-bound object for reading device and app data: package and activity
 * lookups, system properties, network type, location updates, network interfaces and system
 * services. Most lookups first pass a gate from VersionChecker, a permission check, CSCenter or
 * ProviderFilter. When the gate is closed they return null or -1 instead of throwing, so callers
 * must handle those values. The names of most reflected methods and classes come from
 * StringDecoder and are called through ReflectHelper or DH.SyncMtd. The PackageManager and
 * telephony objects are fetched on first use and kept in fields for later calls.
 */
package cn.peldevo.tools.shell;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.TextUtils;

import cn.peldevo.commons.CSCenter;
import cn.peldevo.commons.StringDecoder;
import cn.peldevo.commons.VersionChecker;
import cn.peldevo.commons.threads.LooperProvider;
import cn.peldevo.tools.FlyLog;
import cn.peldevo.tools.utils.DH;
import cn.peldevo.tools.utils.ReflectHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SystemInfoProvider {
    /**
     * Fetched on first use by either network-type method and then shared by both, so the service
     * is looked up at most once while it stays non-null.
     */
    private Object telephonyService;
    private PackageManager packageManager;

    private ConcurrentHashMap<String, Object> objectCache;
    private ConcurrentHashMap<String, Integer> intCache;
    private ConcurrentHashMap<String, Long> longCache;
    private Context context;
    /**
     * Set once by getInstance, so the Context passed on later calls is ignored.
     */
    private static SystemInfoProvider instance;

    private SystemInfoProvider(Context context) {
        this.context =context;
        objectCache = new ConcurrentHashMap<String, Object>();
        intCache = new ConcurrentHashMap<String, Integer>();
        longCache = new ConcurrentHashMap<String, Long>();
        FlyLog.getInstance().d("[DH] def syi loaded");
    }

    /**
     * The first call builds the instance from its Context, and every later call returns that same
     * object. The second null check inside the lock stops two threads that race on first use from
     * both constructing one.
     */
    public static SystemInfoProvider getInstance(Context context) {
        if(instance == null) {
            synchronized (SystemInfoProvider.class) {
                if(instance == null) {
                    instance = new SystemInfoProvider(context);
                }
            }
        }

        return instance;
    }

    public ApplicationInfo getApplicationInfo() {
        return context.getApplicationInfo();
    }

    /**
     * Returns null when package access is not allowed. Otherwise it returns whatever the
     * reflective call on the Context's PackageManager yields, with the intent and flag passed as
     * Intent and int.
     */
    public ResolveInfo resolveActivity(Intent intent, int flag) {
        if (VersionChecker.isPackageAccessAllowed()) {
            return ReflectHelper.invokeInstanceMethod(context.getPackageManager(),
                    StringDecoder.decode("015'flYh9hkfm8iMff*hEhfCek>fkfffkJk$ge"),
                    new Object[]{intent, flag}, new Class[]{Intent.class, int.class}, null);
        }
        return null;
    }

    public List<ResolveInfo> queryIntentActivities(Intent intent, int flag) {
        if (VersionChecker.isPackageAccessAllowed()) {
            return ReflectHelper.invokeInstanceMethod(context.getPackageManager(),
                    StringDecoder.decode("0196fgfi,h;flgegg>gkhgkWgnUhOflfffkOehShk"),
                    new Object[]{intent, flag}, new Class[]{Intent.class, int.class}, null);
        }
        return null;
    }

    /**
     * Has three paths. When useCacheBufferService is true it calls packageManager directly, with
     * no gate. Otherwise the package must be this app's own or package access must be allowed, or
     * the method falls through to null. For example, another package on OS version 26 tries
     * PackageLister.callService first and uses packageManager only if that returns null, while OS
     * 25 or the own package goes straight to packageManager. On the gated path packageName must be
     * non-null, since equals is called on it.
     */
    public Object getPackageInfo(final String packageName, final int type, boolean useCacheBufferService) throws Throwable {
        // Filled lazily and shared with getApplicationInfo(String, int).
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }

        if(useCacheBufferService) {
            return DH.SyncMtd.invokeInstanceMethod(packageManager, StringDecoder.decode("0148gl$hk-in]feJgjVfSgl)h-gg+g7ghfm"),
                    new Object[]{packageName, type}, new Class[] {String.class, int.class});
        }
        else {
            if(packageName.equals(DH.SyncMtd.getPackageName()) || VersionChecker.isPackageAccessAllowed()) {
                // for other packages on newer systems, try the lister first and fall back to the package manager
                if(DH.SyncMtd.getOSVersionIntForFly() > 25 && !packageName.equals(DH.SyncMtd.getPackageName())) {
                    Object info = PackageLister.callService(context, packageName, type);
                    return info != null ? info : DH.SyncMtd.invokeInstanceMethod(packageManager, StringDecoder.decode("014Xgl;hkPinRfeNgj-fXgl,hTgg.gHghfm"),
                            new Object[]{packageName, type}, new Class[] {String.class, int.class});
                }
                else {
                    return DH.SyncMtd.invokeInstanceMethod(packageManager, StringDecoder.decode("014Ngl>hkUinXfePgjSfPglXh3gg$g2ghfm"),
                            new Object[]{packageName, type}, new Class[] {String.class, int.class});
                }
            }
        }

        return null;
    }

    /**
     * TextUtils.equals treats a null name as not matching instead of throwing. A missing package
     * surfaces as PackageManager's NameNotFoundException, but only when the gate passes; otherwise
     * the result is null.
     */
    public ApplicationInfo getApplicationInfo(final String packageName, int flags) throws PackageManager.NameNotFoundException {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        if(TextUtils.equals(packageName, context.getPackageName()) || VersionChecker.isPackageAccessAllowed()) {
            return packageManager.getApplicationInfo(packageName, flags);
        }

        return null;
    }

    public String getProperty(String property) {
        // An empty string is the fallback, so callers cannot tell an empty property from a failed
        // lookup.
        return getPropertyOrDefault(property, "");
    }

    public String getPropertyOrDefault(String property, String dft) {
        // dft goes in as the no-throw fallback and property as the call argument. A non-null
        // result goes through String.valueOf, so a non-String value comes back in its toString
        // form.
        Object value = ReflectHelper.invokeStaticMethodNoThrow(ReflectHelper.importClassNoThrow(StringDecoder.decode("027fgFfeflfmfkfefnfmhkfngngehk=kh^fhinflfmIlhWfl;kHfkLhUhk"), null),
                StringDecoder.decode("0032gl)hk"), dft, property);

        if(value != null) {
            return String.valueOf(value);
        }

        return dft;
    }

    /**
     * Stays -1 when the permission check fails. With phone-state data disabled in CSCenter, the
     * value comes from CSCenter instead of the telephony service.
     */
    public int getNetworkTypeCompat() {
        int result = -1;
        if (PermissionHelper.getInstance(context).getChecker().hasPermission(StringDecoder.decode("035fgOfeflfmfkfefnYlhPflfhfkhkhkfkfm%gRfnilikhfhnfjinhmijgiikfjgnhehfheik"))) {
            if(CSCenter.getInstance().isPhoneStateDataEnable()) {
                if (telephonyService == null) {
                    telephonyService = DH.SyncMtd.getSystemServiceSafe(StringDecoder.decode("005ljAfm<gh"));
                }

                // A failed reflective call yields -1, which matches the value used for a missing
                // permission.
                result = ReflectHelper.invokeInstanceMethodNoThrow(telephonyService, StringDecoder.decode("014<gl*hk2gi8hkBhifmflgjhege,lh"), -1);
            }
            else {
                result = CSCenter.getInstance().getNetworkType();
            }
        }
        return result;
    }

    /**
     * Unlike getNetworkTypeCompat, this needs OS version 24 or higher and checks permission
     * through DH.SyncMtd. For example, on version 23 it returns -1 without touching the telephony
     * service.
     */
    public int getNetworkType2() {
        if(DH.SyncMtd.getOSVersionIntForFly() >= 24
                && DH.SyncMtd.checkPermission(StringDecoder.decode("035fg7feflfmfkfefn*lh[flfhfkhkhkfkfm:g$fnilikhfhnfjinhmijgiikfjgnhehfheik"))) {
            int result = -1;
            if(CSCenter.getInstance().isPhoneStateDataEnable()) {
                if (telephonyService == null) {
                    telephonyService = DH.SyncMtd.getSystemServiceSafe(StringDecoder.decode("005ljMfmLgh"));
                }

                result = ReflectHelper.invokeInstanceMethodNoThrow(telephonyService, StringDecoder.decode("018Mgl@hkOhnGfkf*giNhkRhifmflgjhege^lh"), -1);

            }
            else {
                result = CSCenter.getInstance().getNetworkType();
            }

            return result;
        }

        return -1;
    }

    /**
     * The listener is typed Object, so its interface class is loaded by name to build the
     * reflective signature. Callbacks are tied to the Looper from LooperProvider. Nothing happens
     * when updates are not allowed or the provider is filtered out.
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance, Object listener) {
        if(VersionChecker.isLocationUpdateAllowed()) {
            try {
                if (cn.peldevo.tools.utils.ProviderFilter.getInstance().isAvailable(provider)) {
                    Object locationManager = DH.SyncMtd.getSystemServiceSafe(StringDecoder.decode("008iDfmCefk-fkfmLg"));
                    // This runs before the null check on locationManager, so a failed class lookup
                    // is caught and logged even when no manager exists.
                    Class<?> clsLocationListener = Class.forName(StringDecoder.decode("033fg(feflfmfkfefn(i-fmOefk^fkfmYg0fnhgfmVefkGfkfmRg.hgfkhkRkhghKfl"));
                    if(locationManager != null) {
                        ReflectHelper.invokeInstanceMethod(locationManager, StringDecoder.decode("022Zfl@h(fgfiFh=hk:k%hgfmCefkWfkfm7g>gm.l2fe]fkhWhk"),
                                new Object[] { provider, minTime, minDistance, listener, LooperProvider.getInstance().getLooper()}, new Class[] {String.class, long.class, float.class, clsLocationListener, Looper.class});
                    }
                }
            }
            catch (Throwable t) {
                // Every failure, including a missing class or a failed reflective call, is only
                // logged, and the method returns normally.
                FlyLog.getInstance().w(t);
            }
        }
    }

    public Enumeration<NetworkInterface> getNetworkInterfaces() {
        try {
            // Any Throwable is logged and turned into a null return, so callers must check for
            // null before iterating.
            return NetworkInterface.getNetworkInterfaces();
        } catch (Throwable t) {
            FlyLog.getInstance().w(t);
        }

        return null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public Enumeration<InetAddress> getInetAddresses(NetworkInterface nif) {
        // A raw cast of the reflective result, with null as the fallback when the call fails.
        return (Enumeration) ReflectHelper.invokeInstanceMethodNoThrow(nif, StringDecoder.decode("016GglAhk>gg3ghk=hffefefl1h>hkhkQhHhk"), null);
    }

    /**
     * Returns null when service access is not allowed, when ProviderFilter rejects the name or
     * when the looked-up service object is missing. Otherwise the name is passed to a reflective
     * call on that object.
     */
    public Object getSystemService(String name) {
        if(VersionChecker.isServiceAccessAllowed()) {
            if (cn.peldevo.tools.utils.ProviderFilter.getInstance().isAvailable(name)) {
                Object windowManager = DH.SyncMtd.getSystemServiceSafe(StringDecoder.decode("008i8fmEefk<fkfm=g"));
                if (windowManager != null) {
                    return ReflectHelper.invokeInstanceMethodNoThrow(windowManager,
                            StringDecoder.decode("020,glMhk'hg,fShk6k9ke:gKfmhi'g0hgfmZefkNfkfm7g"), null, name);
                }
            }
        }

        return null;
    }
}
