/*
 * Binds the mi game-center and ad SDKs to the IADSDKHolder contract. init stores the ad app ID and
 * starts MiCommplatform and YyManager. login, which the consent dialog calls when the user
 * accepts, then starts the mediation ad SDK with that stored ID, records the agreement and signs
 * in. exit, called when the user declines, asks the platform to confirm leaving. init therefore
 * has to run before login, or APPID is still null when the ad SDK starts.
 */
package com.jaltelix.qysdk.mi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.coco.sdkyy.YyManager;
import com.jaltelix.qysdk.ad.IADSDKHolder;
import com.jaltelix.qysdk.utils.GlobalUtils;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class SDKHolder implements IADSDKHolder {

    /**
     * Static so the ID set in init is visible to login on whichever instance handles it.
     */
    private static String APPID;

    private static SDKHolder m_instance = null;

    private boolean m_bInited = false;

    public static SDKHolder getInstance(){
        if(m_instance == null)
            m_instance = new SDKHolder();

        return m_instance;
    }

    @Override
    public void init(Context context, String adAppId, String adAppKey, String yyAppId, String yyAppKey) {

        // 广告初始化
        APPID = adAppId;
        // context must be the Application, because the YyManager call at the end of this method
        // casts it and throws ClassCastException otherwise.
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(adAppId);
        appInfo.setAppKey(adAppKey);

        // The listener only logs; nothing here waits for init to finish before login can run.
        MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int code) {
                Log.e("SDKHolder", "MiSDK init success");
            }

            @Override
            public void onMiSplashEnd() {
                Log.e("SDKHolder", "onMiSplashEnd");
            }
        });

        // YyManager 初始化
        YyManager.init((Application) context, yyAppId, yyAppKey);
    }

    /**
     * 登陆小米, 用户同意或展开自动登陆
     * @param context
     */
    @Override
    public void login(final Context context) {
        // 设置初始化器
        MiMoNewSdk.init(context, APPID, GlobalUtils.getAppName(context), new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .setStaging(false)
                        .build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.d("MIMO", "mediation config init success");
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.d("MIMO", "mediation config init failed");
                    }
                });

        // 显示隐私协议用户同意
        MiCommplatform.getInstance().onUserAgreed((Activity) context);
        // 执行登陆操作
        MiCommplatform.getInstance().miLogin((Activity) context,new OnLoginProcessListener() {
            // Codes 0 and -18006 leave the app running; any other code finishes the Activity and
            // kills the process, so a failed login ends the app.
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                    case 0:// 登录成功
                        accountInfo.getUid();
                        accountInfo.getSessionId();
                        break;
                    case -18006:
                        //已经登录
                        break;
                    default: // 登录失败
                        // The instanceof check guards only finish; killProcess runs either way.
                        if(context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                }
            }
        });
    }

    @Override
    public void exit(Context context) {
        // context must be an Activity, since it is cast here and again in the callback.
        MiCommplatform.getInstance().miAppExit((Activity) context,new OnExitListner(){
            @Override
            public void onExit(int code) {
                switch (code) {
                    // Only code 10001 finishes the Activity and exits the process; other codes
                    // return without action.
                    case 10001:
                        ((Activity) context).finish();
                        System.exit(0);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void jumpToGameCenter() {
    }
}
