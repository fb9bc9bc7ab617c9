/*
 * Static registry that wires the ad system to one platform. init builds class names from the fixed
 * platform string, creates each SDK holder and ad manager by reflection, and appends them to
 * per-type lists, while the getters always return element 0 of those lists. A separately
 * registered IAdAdapter receives load, error and close events from the managers through
 * getAdapter. Call order matters: init must run before any getter, or get(0) throws
 * IndexOutOfBoundsException, and registerAdapter must run before a manager fires a callback, or
 * getAdapter throws AssertionError.
 */
package com.jaltelix.qysdk.ad;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class AdHelper {

    /**
     * Null until init copies platform into it; getPlatform returns this value.
     */
    private static String initializedPlatform;
    private static final String platform = "mi";
    public static boolean isDebug = false;       // 测试模式还是正式模式
    public static boolean Enabled = true;   // 是否启用广告

    /**
     * Each list is appended to by its register method and read only at index 0 by the matching
     * getter; a failed reflective lookup leaves a null entry, so that getter then returns null.
     */
    private static ArrayList<IADSDKHolder> sdkHolders = new ArrayList<>();
    private static ArrayList<IBannerManager> bannerManagers = new ArrayList<>();
    private static ArrayList<ICustomAdManager> customAdManagers = new ArrayList<>();
    private static ArrayList<IRewardVideoManager> rewardVideoManagers = new ArrayList<>();
    private static ArrayList<IInteractionManager> interactionManagers = new ArrayList<>();
    private static ArrayList<INativeInteractionManager> nativeInteractionManagers = new ArrayList<>();

    /**
     * Returns the new element's index, which init ignores.
     */
    private static int registerSdkHolder(IADSDKHolder o) {
        sdkHolders.add(o);
        return sdkHolders.size() - 1;
    }

    private static int registerBannerManager(IBannerManager o) {
        bannerManagers.add(o);
        return bannerManagers.size() - 1;
    }

    private static int registerCustomAdManager(ICustomAdManager o) {
        customAdManagers.add(o);
        return customAdManagers.size() - 1;
    }

    private static int registerRewardVideoManager(IRewardVideoManager o) {
        rewardVideoManagers.add(o);
        return rewardVideoManagers.size() - 1;
    }

    private static int registerInteractionManager(IInteractionManager o){
        interactionManagers.add(o);
        return  interactionManagers.size() - 1;
    }

    private static int registerNativeInteractionManager(INativeInteractionManager o) {
        nativeInteractionManagers.add(o);
        return nativeInteractionManagers.size() - 1;
    }

    /**
     * The named class needs a public no-arg constructor; any lookup or construction failure is
     * printed and becomes null, but a class of the wrong type still fails with ClassCastException
     * at the caller's cast, which sits outside this try.
     */
    private static Object instanceByReflect(String path) {
        Object obj = null;
        try {
            Class clazz = Class.forName(path);
            obj = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    private static IAdAdapter adAdapter = null;

    public static void registerAdapter(IAdAdapter adapter) {
        AdHelper.adAdapter = adapter;
    }

    public static IAdAdapter getAdapter() {
        if (adAdapter == null) {
            // Fails fast instead of letting a manager callback reach a null adapter.
            throw new AssertionError("need registerAdapter first!");
        }
        return AdHelper.adAdapter;
    }

    /**
     * Class names are built from platform, e.g. "com.jaltelix.qysdk.mi.BannerManager". Calling init
     * again appends a second set, but the getters still return the first.
     */
    public static void init() {
        Log.e("AdHelper", "初始化广告SDK, 调试环境：" + isDebug);

        initializedPlatform = platform;

        // 1.注册SDKHolder对象
        registerSdkHolder((IADSDKHolder) instanceByReflect("com.jaltelix.qysdk." + platform + ".SDKHolder"));

        // 2. 注册广告管理器
        registerBannerManager((IBannerManager) instanceByReflect("com.jaltelix.qysdk." + platform + ".BannerManager"));
        registerCustomAdManager((ICustomAdManager) instanceByReflect("com.jaltelix.qysdk." + platform + ".CustomAdManager"));
        registerRewardVideoManager((IRewardVideoManager) instanceByReflect("com.jaltelix.qysdk." + platform + ".RewardVideoManagers"));
        registerInteractionManager((IInteractionManager) instanceByReflect("com.jaltelix.qysdk." + platform + ".InteractionManager"));
        registerNativeInteractionManager((INativeInteractionManager)instanceByReflect("com.jaltelix.qysdk." + platform + ".NativeInteractionManager"));
    }

    public static String getPlatform() {
        return initializedPlatform;
    }

    public static IBannerManager getBannerMgr() {
        return bannerManagers.get(0);
    }

    public static ICustomAdManager getCustomAdMgr() {
        return customAdManagers.get(0);
    }

    public static IRewardVideoManager getRewardVideoMgr() {
        return rewardVideoManagers.get(0);
    }

    public static IInteractionManager getInteractionMgr(){
        return  interactionManagers.get(0);
    }

    public static INativeInteractionManager getNativeInteractionMgr() { return nativeInteractionManagers.get(0); }

    /**
     * 展示隐私政策
     *
     * @param context   上下文
     * @param showAgain 为 true 时即使已同意也再次展示
     */
    public static void showPrivacyPolicy(Context context, FrameLayout frameLayout, Boolean showAgain) {
        new PrivacyPolicyHelper().show(context, frameLayout, showAgain);
    }

    public static IADSDKHolder getSDKHolder() {
        return sdkHolders.get(0);
    }

    /**
     * With isDebug false, or an empty codeId, returns codeId unchanged; otherwise banner, video
     * and native get fixed test IDs and any other ad type keeps its own. Example: in debug,
     * getCodeId("splash", "x") returns "x". With isDebug true, a null codeId throws
     * NullPointerException at equals.
     */
    public static String getCodeId(String ad, String codeId){
        if (isDebug == false || codeId.equals(""))
            return codeId;
        switch (ad){
            case "banner":
                return "BANNER_AD_ID_PLACEHOLDER";  // Banner
            case "video":
                return "VIDEO_AD_ID_PLACEHOLDER";  // 激励视频广告
            case "native":
                return "NATIVE_AD_ID_PLACEHOLDER";  // 原生广告
        }
        return codeId;
    }
}
