/*
 * Application subclass that installs app-wide SmartRefreshLayout defaults when the class loads. In
 * onCreate it stores itself in the static instance and sets up file paths and logging in every
 * process. Only the main process, whose name matches the package name, runs initComponents. On API
 * 28 and later, every other process instead gets its own WebView data directory suffix.
 * getInstance returns null until onCreate has run.
 */
package com.belrovio;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.manager.DHCC_FilePathManager;
import com.belrovio.manager.DHCC_ReWardManager;
import com.belrovio.manager.DHCC_RouterManager;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.log.DHCC_XxLogUtils;
import com.belrovio.widget.refresh.DHCC_ShipRefreshFooter;
import com.belrovio.widget.refresh.DHCC_ShipRefreshHeader;
import com.galderel.baselib.HjyUnit;
import com.galderel.baselib.LogUtils;
import com.galderel.module.live.DHCC_ImManager;
import com.galderel.module.live.DHCC_TXLiveManager;
import com.galderel.module.live.live.DHCC_TVCNetWorkStateReceiver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.BufferedReader;
import java.io.FileReader;

public class DHCC_BaseApplication extends Application {
    public static DHCC_BaseApplication instance;//app单例设计
    /**
     * Starts true and is replaced with the debuggable flag only in initComponents, so in non-main
     * processes isDebug stays true.
     */
    public boolean debug = true;// sdk调试

    static {

        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Each refresh layout that sets no header of its own gets a new
                // DHCC_ShipRefreshHeader.
                return new DHCC_ShipRefreshHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Each refresh layout that sets no footer of its own gets a new
                // DHCC_ShipRefreshFooter.
                return new DHCC_ShipRefreshFooter(context);
            }
        });
        //设置全局初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {

                //全局设置（优先级最低）
                layout.setReboundDuration(100);
                //设置Footer的高度

                layout.setFooterHeight(50);
                //自动加载
                layout.autoLoadMore();
                layout.setEnableHeaderTranslationContent(true);
                layout.setEnableAutoLoadMore(true);
                layout.setDisableContentWhenLoading(false);
                layout.setEnableOverScrollDrag(false);
                // Primary color text_red and accent white, in the order SmartRefreshLayout's
                // setPrimaryColorsId takes them.
                layout.setPrimaryColorsId(R.color.text_red, android.R.color.white);


            }
        });
    }


    public static DHCC_BaseApplication getInstance() {
        return instance;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so code reached from the calls below can use getInstance.
        instance=this;

        HjyUnit.init(this);


        //保证文件路径存在
        DHCC_FilePathManager.getInstance().createDirs();
        DHCC_XxLogUtils.getInstance().init();




        String processName = getProcessNameByPid(android.os.Process.myPid());
        // The name must equal the package name, ignoring case; a null name from a failed read
        // counts as a non-main process.
        if ((processName != null) && processName.equalsIgnoreCase(getPackageName())) {
            initComponents();
        } else {
            // From API 28, WebView refuses one data directory shared by several processes, so each
            // non-main process gets a suffix made of its name plus "wq".
            if (Build.VERSION.SDK_INT >= 28)
                WebView.setDataDirectorySuffix(processName + "wq");
        }
    }

    /**
     * cmdline holds NUL-separated arguments. NULs become spaces and the ends are trimmed, so
     * "com.example:push\0" gives "com.example:push". Any failure, including an empty file where
     * readLine returns null, prints the trace and returns null.
     */
    public static String getProcessNameByPid(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            return reader.readLine().replace('\0', ' ').trim();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    public void initComponents() {
        // The assignment stores the debuggable flag in debug and passes it to LogUtils in one
        // step.
        LogUtils.setDebug(debug = DHCC_CommonUtils.isAppDebuggable(this));
        DHCC_CrashHandler.getInstance().init(instance);
        DHCC_RouterManager.init();
        DHCC_ReWardManager.requestConfig();
        // An IM logout posts the "live_video_off_line" event on the event bus.
        DHCC_ImManager.init(this, DHCC_CommonConstant.imSdkAppId, new DHCC_ImManager.ImInitListener() {
            @Override
            public void onLogout() {
                DHCC_EventBusManager.getInstance().post(new DHCC_EventBusBean("live_video_off_line"));
            }
        });
        DHCC_TXLiveManager.initLicence(this, DHCC_CommonConstant.liveLicenceUrl, DHCC_CommonConstant.liveLicenceKey);
        // Registered on the application for CONNECTIVITY_ACTION broadcasts and not unregistered in
        // this class.
        registerReceiver(new DHCC_TVCNetWorkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    public boolean isDebug() {
        return debug;
    }



}
