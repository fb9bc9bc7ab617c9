/*
 * Reads the app's display name, which is the application label that the package manager resolves,
 * returned as a String.
 */
package com.jaltelix.qysdk.utils;

import android.content.Context;

public class GlobalUtils {

    // 应用名称
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
