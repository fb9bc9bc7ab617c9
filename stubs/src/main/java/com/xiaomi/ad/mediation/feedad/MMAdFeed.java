// Stand-in for the MiMo mediation SDK's feed ads: no ad service; every code id serves ads made here.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * The listener is called synchronously inside load(). With adCount 2 and code id "c", the ads get
 * ids "c_0" and "c_1".
 */
public class MMAdFeed {

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    private final Context context;
    private final String codeId;

    public MMAdFeed(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        if (codeId == null || codeId.isEmpty()) {
            listener.onFeedAdLoadError(new MMAdError(-300));
            return;
        }
        List<MMFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < config.adCount; i++) {
            ads.add(new MMFeedAd(context, codeId + "_" + i, config.imageWidth, config.imageHeight));
        }
        listener.onFeedAdLoaded(ads);
    }
}
