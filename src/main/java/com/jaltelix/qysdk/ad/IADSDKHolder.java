/*
 * Platform account SDK contract: setup with ad and Yy credentials, login, exit, and game-center
 * navigation.
 */
package com.jaltelix.qysdk.ad;

import android.content.Context;

public interface IADSDKHolder {
    // 广告平台初始化
    void init(Context context, String adAppId, String adAppKey, String yyAppId, String yyAppKey);

    // 登录
    void login(Context context);

    // 退出
    void exit(Context context);

    // 跳转到游戏中心
    void jumpToGameCenter();
}
