/*
 * Keeps one shared instance and the last context passed to instance(); isApkDebugable reads that
 * context to test the FLAG_DEBUGGABLE bit.
 */
package com.dk.translate.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

public class CrashHelp
{
    private final static CrashHelp crashHelp = new CrashHelp();
    private static Context mcontext = null;

    public static boolean isApkDebugable()
    {
        try
        {
            ApplicationInfo info= mcontext.getApplicationInfo();
            return (info.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        }catch(Exception e){}
        return false;
    }

    public static CrashHelp instance(Context context, Class<Activity> bugclass, String buglyid) {
        mcontext = context;
        return crashHelp;
    }

}
