package com.jaltelix.qysdk.ad;

import android.app.Activity;
import android.widget.FrameLayout;

public interface INativeInteractionManager {
    void init(Activity activity, FrameLayout frameLayout, String codeId);

    void loadAd(String codeId);

    // close == 0 hides the close button
    void showAd(int close);

    // layoutIndex -1 picks a layout at random
    void showAd(int close, double layoutIndex);
}
