/*
 * Interstitial ad manager for the mi platform: init stores the activity and code ID, then loads
 * through one lazily created InterstitialAd, and this object listens to it for both loading and
 * display. Load outcomes and the close event go to AdHelper's registered adapter, and each stage
 * is reported to YyManager with an action code.
 */
package com.jaltelix.qysdk.mi;

import android.app.Activity;
import android.util.Log;

import com.coco.sdkyy.YyManager;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.IInteractionManager;
import com.miui.zeus.mimo.sdk.InterstitialAd;

public class InteractionManager implements IInteractionManager, InterstitialAd.InterstitialAdLoadListener, InterstitialAd.InterstitialAdInteractionListener {
    private static final String TAG = "InteractionManager";
    private static InteractionManager m_instance;

    private Activity m_activity;
    private String m_codeId;
    private InterstitialAd mInterstitialAd;

    public static InteractionManager getInstance() {
        if(m_instance==null)
            m_instance = new InteractionManager();

        return m_instance;
    }

    @Override
    public void init(Activity activity, String codeId){
        m_codeId = codeId;
        // The activity must be set before loadAd, since loadAd passes it to YyManager.
        m_activity = activity;


        loadAd(m_codeId);
    }

    @Override
    public void loadAd(String codeId) {



        // Created once and reused for every later load.
        if(mInterstitialAd == null)
            mInterstitialAd = new InterstitialAd();

        YyManager.getYy(m_activity).addAction(30);
        mInterstitialAd.loadAd(codeId, this);
    }

    @Override
    public void showAd() {
        // Does nothing until init or loadAd has created the ad object.
        if(mInterstitialAd != null){
            mInterstitialAd.show(m_activity,this);
        }
    }

    @Override
    public void onAdLoadSuccess() {
        Log.d(TAG, "onAdReady");
        YyManager.getYy(m_activity).addAction(31);
        AdHelper.getAdapter().onInteractionLoaded();
    }

    @Override
    public void onAdLoadFailed(int code, String message) {
        YyManager.getYy(m_activity).addAction(32);
        AdHelper.getAdapter().onInteractionError();
    }

    /**
     * Render failures are not forwarded to the adapter, unlike load failures.
     */
    @Override
    public void onRenderFail(int code, String message) {

    }

    @Override
    public void onAdShow() {
        YyManager.getYy(m_activity).addAction(33);
        Log.d(TAG, "onAdShow");
    }

    @Override
    public void onAdClick() {
        YyManager.getYy(m_activity).addAction(34);
        Log.d(TAG, "onAdClick");
    }

    @Override
    public void onAdClosed() {
        Log.d(TAG, "onAdClose");
        YyManager.getYy(m_activity).addAction(36);
        // Nothing here reloads the ad; a fresh load needs another loadAd call.
        AdHelper.getAdapter().onInteractionClosed();
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoEnd() {

    }
}
