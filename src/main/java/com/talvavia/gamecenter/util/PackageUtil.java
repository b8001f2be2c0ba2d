/*
 * Reads facts about installed packages from PackageManager. The version getters and getAppMetaData
 * look at this app itself through the application singleton, and they return fallbacks instead of
 * throwing when a lookup fails. isPackageInstalled checks any package name through a given
 * context.
 */
package com.talvavia.gamecenter.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talvavia.gamecenter.base.WGApplication;

import java.util.Iterator;
import java.util.Set;

public class PackageUtil {

    /**
     * Returns null when the package is not installed instead of propagating NameNotFoundException,
     * so callers must null-check the result.
     */
    private static PackageInfo getPackageInfo(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return pkgInfo;
    }

    public static int getVersionCode() {
        Context context = WGApplication.getInstance();
        PackageInfo pkgInfo = getPackageInfo(context, context.getPackageName());
        // A result of 0 means the app's own package info could not be read.
        return (pkgInfo != null) ? pkgInfo.versionCode : 0;
    }

    public static String getVersionName() {
        Context context = WGApplication.getInstance();
        PackageInfo pkgInfo = getPackageInfo(context, context.getPackageName());
        return (pkgInfo != null) ? pkgInfo.versionName : "";
    }

    public static String getAppMetaData() {
        // This default is returned when there is no metadata, when the key is absent, or when
        // reading fails.
        String resultData = "fanqie";
        Context context = WGApplication.getInstance();
        PackageManager packageManager = context.getPackageManager();
        try
        {
            // GET_META_DATA is required here; without it metaData stays null and the default would
            // always be returned.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null)
            {
                Set<String> sets = applicationInfo.metaData.keySet();
                Iterator<String> iterator = sets.iterator();
                while (iterator.hasNext())
                {
                    String iteratorKey = iterator.next();
                    Object iteratorValue = applicationInfo.metaData.get(iteratorKey);
                    // A linear scan over all keys that stops at the first match. If the key is
                    // present with a null value, toString throws, the catch below swallows it, and
                    // the default is kept.
                    if ("UMENG_CHANNEL".equals(iteratorKey))
                    {
                        resultData = iteratorValue.toString();
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        LogUtil.i("555", "----->getAppMetaData UMENG_CHANNEL=" + resultData);
        return resultData;
    }

    /**
     * 判断应用是否安装
     * @param context
     * @param packageName
     * @return true: 已安装, false: 没安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Only the context is checked; the package name is passed straight to PackageManager.
        if (context == null) {
            throw new IllegalArgumentException("context may not be null.");
        }
        boolean isPluginInstalled = false;

        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags of 0 request basic info only; reaching the next line means the package exists.
            packageManager.getPackageInfo(packageName, 0);
            isPluginInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isPluginInstalled;
    }
}
