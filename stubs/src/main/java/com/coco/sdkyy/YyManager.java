// Stand-in for the analytics SDK (YyManager): it logs each action under the tag "YyManager".
package com.coco.sdkyy;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class YyManager {
    private static final YyManager INSTANCE = new YyManager();
    private String appId;

    public static void init(Application application, String appId, String appKey) {
        INSTANCE.appId = appId;
        Log.i("YyManager", "init " + appId);
    }

    public static YyManager getYy(Context context) {
        return INSTANCE;
    }

    public void addAction(int action) {
        Log.i("YyManager", "action " + action + " app " + appId);
    }
}
