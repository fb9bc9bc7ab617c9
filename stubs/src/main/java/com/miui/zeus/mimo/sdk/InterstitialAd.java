// Stand-in for the MiMo interstitial ad SDK: no ad service; a load with a code id succeeds and the
// ad is a plain dialog.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

/**
 * Both listeners are called synchronously inside loadAd and show. A failed load also clears the
 * earlier code id, so a later show reports render failure -400.
 */
public class InterstitialAd {

    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface InterstitialAdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdClosed();

        void onRenderFail(int code, String message);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    private String loadedCodeId;

    public void loadAd(String codeId, InterstitialAdLoadListener listener) {
        loadedCodeId = null;
        if (codeId == null || codeId.isEmpty()) {
            listener.onAdLoadFailed(-300, "empty code id");
            return;
        }
        loadedCodeId = codeId;
        listener.onAdLoadSuccess();
    }

    public void show(Activity activity, final InterstitialAdInteractionListener listener) {
        if (loadedCodeId == null) {
            listener.onRenderFail(-400, "no ad loaded");
            return;
        }
        TextView creative = new TextView(activity);
        creative.setText("广告 " + loadedCodeId);
        creative.setOnClickListener(v -> listener.onAdClick());
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(creative).create();
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
        listener.onAdShow();
    }
}
