/*
 * Shows native feed ads as custom interstitial overlays for the mi platform. init stores the
 * activity and container, resolves the code ID through AdHelper.getCodeId, prepares the image
 * loader and the MMAdFeed, then loads one ad and picks the layout set for the current orientation.
 * loadAd keeps the first returned ad in mAd; showAd inflates one of the layouts into the
 * container, fills it from mAd, registers the views with the SDK, and removes the overlay on close
 * or click. A 30-second window after each shown ad blocks repeat shows, and results go to
 * AdHelper's adapter and YyManager.
 */
package com.jaltelix.qysdk.mi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.caoque.cqsdk.R;
import com.coco.sdkyy.YyManager;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.INativeInteractionManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NativeInteractionManager implements INativeInteractionManager {
    private static final String TAG = "NativeInteraction";
    @SuppressLint("StaticFieldLeak")
    private static NativeInteractionManager m_instance;

    private Activity m_activity;
    private String m_codeId;

    private FrameLayout mframeLayout;
    // 插屏广告
    private MMAdFeed mmAdFeed;
    /**
     * Replaced by each successful load and not cleared after showing, so a later show past the
     * 30-second window reuses it until it expires.
     */
    private MMFeedAd mAd;
    // 上次关闭时间
    private long closeTime = 0;

    public static NativeInteractionManager getInstance() {
        if (m_instance == null) {
            m_instance = new NativeInteractionManager();
        }

        return m_instance;
    }

    /**
     * 初始化
     *
     * @param activity 应用程序活动对象
     * @param codeId   广告标识
     */
    @Override
    public void init(Activity activity, FrameLayout frameLayout, String codeId) {
        m_activity = activity;
        // In debug mode this swaps in the fixed native test ID, which the reload in showAd later
        // reuses.
        m_codeId = AdHelper.getCodeId("native", codeId);
        // The ImageLoader must be initialized before showImage can display, and mmAdFeed must
        // exist before loadAd, which otherwise returns early.
        mframeLayout = frameLayout;
        // 初始化图片加载器
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(m_activity));
        // 初始化广告
        mmAdFeed = new MMAdFeed(m_activity.getApplicationContext(), m_codeId);
        // 加载广告
        loadAd(m_codeId);
        layoutInit();
    }

    /**
     * Landscape set of seven layouts; the field is static, so once layoutInit swaps in the
     * portrait set it stays for every later show in the process.
     */
    private static int layouts[] =
            new int[]{
                    R.layout.native_new_interstitial_layout_landscape,
                    R.layout.native_new_interstitial_layout_landscape1,
                    R.layout.native_new_interstitial_layout_landscape2,
                    R.layout.native_new_interstitial_layout_landscape3,
                    R.layout.native_new_interstitial_layout_landscape4,
                    R.layout.native_new_interstitial_layout_landscape_right_bottom,
                    R.layout.native_new_interstitial_layout_landscape_small
            };

    private void layoutInit() {
        // Only portrait replaces the array; any other orientation keeps whatever set is current.
        int orientation = m_activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layouts =
                    new int[]{
                            R.layout.native_new_interstitial_layout,
                            R.layout.native_new_interstitial_layout1,
                            R.layout.native_new_interstitial_layout2,
                            R.layout.native_new_interstitial_layout3,
                            R.layout.native_new_interstitial_layout4
                    };
        }
    }

    @Override
    public void loadAd(final String codeId) {
        Log.e(TAG, "加载插屏广告。");
        // Guards calls made before init, when there is no feed to load from.
        if (mmAdFeed == null) {
            Log.e(TAG, "未加载....广告未初始化");
            return;
        }
        AdHelper.getCodeId("native", codeId);
        // 记录广告加载日志
        YyManager.getYy(m_activity).addAction(30);
        MMAdConfig config = new MMAdConfig();

        config.imageWidth = 240;
        config.imageHeight = 240;
        config.adCount = 1;
        mmAdFeed.load(config, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                // A null or empty list is routed into the error callback with a synthetic error,
                // so the adapter sees a single error path.
                if (ads == null || ads.size() == 0) {
                    // 加载失败
                    onFeedAdLoadError(new MMAdError(-100));
                    return;
                }
                mAd = ads.get(0);
                Log.e(TAG, "插屏广告加载成功");
                // 记录广告加载成功日志
                AdHelper.getAdapter().onInteractionLoaded();
                YyManager.getYy(m_activity).addAction(31);
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                Log.e(TAG, "插屏广告加载失败" + error.toString());
                // 记录广告加载失败日志
                YyManager.getYy(m_activity).addAction(32);
                AdHelper.getAdapter().onInteractionError();
            }
        });
    }

    @Override
    public void showAd(int close) {
        // -1 tells showAd to pick a layout at random.
        showAd(close, -1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void showAd(int close, double layoutIndex) {
        Log.e(TAG, "展示插屏广告");
        // closeTime is set when an ad is shown, not when it closes; because it starts at 0, the
        // first call always passes. Example: shown at t=100000 ms, a call at t=125000 ms sees
        // 25000 <= 30000 and returns.
        if (System.currentTimeMillis() - closeTime <= 30000) {
            Log.e(TAG, "插屏广告应该间隔30秒");
            return;
        }
        if (mAd != null && !mAd.isExpired()) {
            // 广告加载正确
            closeTime = System.currentTimeMillis();
            final LayoutInflater layoutInflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // For -1 the index is the integer part of random times 5, so 0 to 4; any other value
            // is truncated, so 5.7 picks index 5.
            int layout = layouts[(int) (layoutIndex == -1 ? Math.random() * 5 : layoutIndex)];
            // 展示自定义插屏广告
            final View view = layoutInflater.inflate(layout, null, false);
            AQuery aQuery = new AQuery(view);
            // 展示位置
            mframeLayout.addView(view);
            // 必须关闭按钮
            if (close == 0) {
                // close 0 hides native_close; right_close_button is handled separately below.
                view.findViewById(R.id.native_close).setVisibility(View.INVISIBLE);
            }
            // 延迟展示关闭按钮
            view.findViewById(R.id.right_close_button).setVisibility(View.INVISIBLE);
            // 注册视图
            RelativeLayout bgLayout = view.findViewById(R.id.native_layout);
            // The whole background layout becomes the ordinary click area and native_but the
            // creative click area passed to registerView.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(bgLayout);
            List<View> creativeClickViews = new ArrayList<>();
            creativeClickViews.add(view.findViewById(R.id.native_but));
            final FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(0, 0);
            aQuery.id(R.id.right_close_button).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the view and reporting it as closed is the only dismissal path
                    // besides an ad click.
                    mframeLayout.removeView(view);
                    // 记录广告关闭日志
                    YyManager.getYy(m_activity).addAction(36);
                    AdHelper.getAdapter().onInteractionClosed();
                }
            });
            // 设置广告图片
            showImage(mAd.getImageList().get(0).getUrl(), view.findViewById(R.id.native_icon));
            // 设置广告官方图片
            if (mAd.getAdLogo() != null) {
                ((ImageView) view.findViewById(R.id.native_ad)).setImageBitmap(mAd.getAdLogo());
            }
            // 设置广告标题
            aQuery.id(R.id.apptitle).text(mAd.getTitle() != null ? mAd.getTitle() : "更多精彩");
            // 设置描述
            aQuery.id(R.id.appdesc).text(mAd.getDescription() != null ? mAd.getDescription() : "");
            // 设置按钮文字
            String buttonText = mAd.getCTAText() == null || "".equals(mAd.getCTAText()) ? "立即下载" : mAd.getCTAText();
            aQuery.id(R.id.native_but).text(buttonText);
            // 延迟2S展示关闭按钮
            final Timer timer = new Timer();
            // The Timer runs on its own thread, so the button is made visible through
            // runOnUiThread; cancelling inside run ends the timer after its single task.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    m_activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.findViewById(R.id.right_close_button).setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 2000);
            // 开始展示广告
            mAd.registerView(m_activity, bgLayout, bgLayout, clickViews, creativeClickViews, adLayoutParams, new MMFeedAd.FeedAdInteractionListener() {
                @Override
                public void onAdShown(MMFeedAd mmFeedAd) {
                    // 记录广告展示日志
                    YyManager.getYy(m_activity).addAction(33);
                }

                @Override
                public void onAdClicked(MMFeedAd mmFeedAd) {
                    Log.e(TAG, "插屏广告点击");
                    // A click also dismisses the overlay and reports it to the adapter as closed,
                    // not as clicked.
                    mframeLayout.removeView(view);
                    // 记录广告点击日志
                    YyManager.getYy(m_activity).addAction(34);
                    AdHelper.getAdapter().onInteractionClosed();
                }

                @Override
                public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                    Log.e(TAG, "插屏广告加载失败" + mmAdError.toString());
                    // 记录广告加载失败日志
                    YyManager.getYy(m_activity).addAction(32);
                    // Reported as an interstitial error, while the overlay stays in the container.
                    AdHelper.getAdapter().onInteractionError();
                }
            }, null);
        } else {
            // 记录广告展示失败日志
            Log.e(TAG, "显示失败，插屏广告未加载成功！");
            // With no usable ad, this reloads with the stored code ID instead of showing, so a
            // later showAd can use the result.
            loadAd(m_codeId);
        }
    }

    private void showImage(String imageUrl, ImageView imageView) {
        // Loads the image asynchronously with the singleton loader set up in init.
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }
}
