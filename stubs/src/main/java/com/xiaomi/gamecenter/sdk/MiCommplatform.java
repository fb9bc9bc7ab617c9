// Stand-in for the game center (sign-in) SDK: no account service, one local session a process.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Init always reports code 0 with an empty list and never calls onMiSplashEnd. miLogin succeeds
 * only after onUserAgreed and with a non-empty app id, and once signed in, every later miLogin
 * returns LOGIN_EXECUTED.
 */
public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAILED = -102;
    public static final int LOGIN_EXECUTED = -18006;
    public static final int EXIT = 10001;
    public static final int EXIT_CANCELED = 10002;

    private static MiCommplatform instance;
    private final MiAppInfo appInfo;
    private boolean agreed;
    private MiAccountInfo account;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance = new MiCommplatform(appInfo);
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform(new MiAppInfo());
        }
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        agreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (account != null) {
            listener.finishLoginProcess(LOGIN_EXECUTED, null);
        } else if (agreed && appInfo.getAppId() != null && !appInfo.getAppId().isEmpty()) {
            account = new MiAccountInfo(appInfo.getAppId() + "-" + UUID.randomUUID(), UUID.randomUUID().toString());
            listener.finishLoginProcess(LOGIN_SUCCESS, account);
        } else {
            listener.finishLoginProcess(LOGIN_FAILED, null);
        }
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> listener.onExit(EXIT))
                .setNegativeButton("取消", (dialog, which) -> listener.onExit(EXIT_CANCELED))
                .setCancelable(false)
                .show();
    }
}
