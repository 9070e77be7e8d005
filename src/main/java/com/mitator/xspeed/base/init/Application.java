/*
 * Base application class that loads three native libraries when the class is first initialised. In
 * onCreate it sets up compose state and runs the subclass's initApplication only after privacy
 * agreement. It then finds the current process among the running ones. The main process, whose
 * name equals the package name, shows a test warning, and any other process of this package gets
 * its own WebView data directory suffix.
 */
package com.mitator.xspeed.base.init;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.zallalia.android.framework.BaseApplication;
import com.zallalia.android.lib.log.ZLog;
import com.mitator.xspeed.core.AAFComposeStateManager;
import com.mitator.xspeed.core.MnaContext;
import com.mitator.xspeed.privacy.AgreementPrivacy;

import unnamed.DeviceInfoUtils;

public abstract class Application extends BaseApplication {

    static {

        // Each library is loaded in its own try block, so a missing one is printed and skipped
        // without stopping the others or failing class initialisation.
        try {

            System.loadLibrary("c++_shared");

        } catch (UnsatisfiedLinkError ule) {

            ule.printStackTrace();

        }

        try {

            System.loadLibrary("logcomm");

        } catch (UnsatisfiedLinkError ule) {

            ule.printStackTrace();

        }

        try {

            System.loadLibrary("rtmp");

        } catch (UnsatisfiedLinkError ule) {

            ule.printStackTrace();

        }

    }

    private static final String TAG = "Application";

    /**
     * The overrides below answer base class queries from MnaContext, except d, which always
     * returns true, and c, which always returns false.
     */
    @Override
    protected String e() {
        return MnaContext.INSTANCE.getTag();
    }

    @Override
    protected boolean a() {
        return MnaContext.INSTANCE.isOfficial();
    }

    @Override
    protected boolean d() {
        return true;
    }

    @Override
    protected boolean b() {
        return MnaContext.INSTANCE.isRelease();
    }

    @Override
    protected boolean c() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ZLog.h(TAG, "================= Application onCreate start =================");

        Log.w(TAG, "================= base BaseApplication onCreate start ================= ");

        AAFComposeStateManager.INSTANCE.init(this);

        Log.e(TAG, "base BaseApplication isOfficial:" + MnaContext.INSTANCE.isRelease());
        Log.e(TAG, "base BaseApplication hasAgreedPrivacy:" + AgreementPrivacy.INSTANCE.hasAgreedPrivacy());
        Log.e(TAG, "base BaseApplication isXriver:" + MnaContext.INSTANCE.isXriverMode());
        // Without agreement, initApplication is not called at all here; only a log line records
        // that the agreement must be shown.
        if (AgreementPrivacy.INSTANCE.hasAgreedPrivacy()) {
            Log.d(TAG, "base BaseApplication MnaApplicationInit");
            initApplication(this);
        } else {
            Log.d(TAG, "base BaseApplication show agreement");
        }

        ActivityManager activityManager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        // Only the entry whose pid matches this process and whose name contains the package name
        // is acted on; for example, a process named pkg:web matches contains but not
        // equalsIgnoreCase, so it takes the else branch.
        for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
            int pid = android.os.Process.myPid();
            if (info.pid == pid && info.processName != null && info.processName.contains(this.getPackageName())) {

                Log.e(TAG, "Application initCore process: name:" + info.processName + " and id:" + info.pid);
                if (info.processName.equalsIgnoreCase(getPackageName())) {

                    MnaContext.INSTANCE.showTestWarning();

                } else {
                    // secondary processes need their own WebView data directory
                    if (DeviceInfoUtils.getSdkVersion() >= 28) {
                        // setDataDirectorySuffix exists only from API 28, and it must run before
                        // any WebView is created in this process.
                        WebView.setDataDirectorySuffix(info.processName);
                    }
                    Log.e(TAG, "Application skip initCore process: name:" + info.processName + " and id:" + info.pid);
                }
            }
        }

        Log.w(TAG, "================= base BaseApplication onCreate end================= ");
        ZLog.h(TAG, "================= Application onCreate start =================");
    }

    public abstract void initApplication(Application app);

}
