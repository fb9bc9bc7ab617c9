package com.jaltelix.qysdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.IAdAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's example: a game's Activity that joins the library and hears its ad results.
 */
public class GameActivity extends Activity implements IAdAdapter {
    public final List<String> adEvents = new ArrayList<>();
    public FrameLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frame = new FrameLayout(this);
        setContentView(frame);

        AdHelper.registerAdapter(this);
        if (AdHelper.getPlatform() == null) {
            AdHelper.init();
        }
        AdHelper.getSDKHolder().init(getApplication(), "2882303761517", "5871751", "yy-app", "yy-key");
        AdHelper.showPrivacyPolicy(this, frame, false);
        // Both managers load now; the game calls showAd() / showAd(close) when it wants an ad.
        AdHelper.getInteractionMgr().init(this, "interstitial-code");
        AdHelper.getNativeInteractionMgr().init(this, frame, "native-code");
    }

    @Override
    public void onInteractionLoaded() {
        adEvents.add("loaded");
    }

    @Override
    public void onInteractionError() {
        adEvents.add("error");
    }

    @Override
    public void onInteractionClosed() {
        adEvents.add("closed");
    }
}
