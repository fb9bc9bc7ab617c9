// Stand-in for the MiMo mediation SDK's feed ad: its image is a solid square written to the cache.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {
    public static final long LIFETIME_MS = 30 * 60 * 1000;

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    private final String name;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private final List<MMAdImage> images = new ArrayList<>();
    private final Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);

    MMFeedAd(Context context, String name, int width, int height) {
        this.name = name;
        logo.eraseColor(Color.GRAY);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(255, 152, 0));
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            images.add(new MMAdImage("file://" + file.getAbsolutePath()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - loadedAt > LIFETIME_MS;
    }

    public List<MMAdImage> getImageList() {
        return images;
    }

    public Bitmap getAdLogo() {
        return logo;
    }

    public String getTitle() {
        return "广告 " + name;
    }

    public String getDescription() {
        return "试玩 " + name;
    }

    /**
     * This stub always returns an empty string, unlike the real SDK, which returns the served ad's
     * call-to-action text.
     */
    public String getCTAText() {
        return "";
    }

    public void registerView(Context context, ViewGroup container, View adView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams adLogoParams,
                             final FeedAdInteractionListener listener, Object videoListener) {
        List<View> all = new ArrayList<>(clickViews);
        all.addAll(creativeViews);
        for (View view : all) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        listener.onAdShown(this);
    }
}
