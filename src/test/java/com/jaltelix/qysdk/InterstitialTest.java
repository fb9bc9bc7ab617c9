/*
 * Exercises the mi interstitial and native ad managers through GameActivity: loading at startup,
 * showing, closing, and the adapter events they report. The analytics stub logs each reported
 * action, so actions() rebuilds the list of action numbers, while adEvents holds the adapter
 * callbacks in order. Native ads are counted by the frame children that hold R.id.native_layout.
 * The clock is moved to test the thirty-second gap between shows, the ad lifetime and the range of
 * layout indexes.
 */
package com.jaltelix.qysdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caoque.cqsdk.R;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.INativeInteractionManager;
import com.jaltelix.qysdk.example.GameActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(ExitTrappingRunner.class)
public class InterstitialTest {
    /**
     * Counts tests started in this class; the third test, for example, starts with the clock moved
     * 3 hours.
     */
    private static int runs;
    private GameActivity game;
    private INativeInteractionManager nativeAds;

    @Before
    public void startGame() {
        // The registry's managers live for the whole run and keep their last show time, while the
        // clock starts again in each test: move it past every earlier show.
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        nativeAds = AdHelper.getNativeInteractionMgr();
        // onCreate has already loaded both ads, so clearing the log and the event list leaves only
        // what the test itself causes.
        ShadowLog.clear();
        game.adEvents.clear();
    }

    private static List<Integer> actions() {
        List<Integer> actions = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YyManager")) {
            // A message such as "action 33 app yy-app" splits on spaces into four parts, and part
            // 1 is the number, here 33.
            actions.add(Integer.parseInt(item.msg.split(" ")[1]));
        }
        return actions;
    }

    private View lastNativeView() {
        // The newest child of the frame is the last ad shown. The lookup gives null if that child
        // holds no native layout.
        return game.frame.getChildAt(game.frame.getChildCount() - 1).findViewById(R.id.native_layout);
    }

    private int nativeViews() {
        int count = 0;
        for (int i = 0; i < game.frame.getChildCount(); i++) {
            if (game.frame.getChildAt(i).findViewById(R.id.native_layout) != null) count++;
        }
        return count;
    }

    @Test
    public void interstitialLoadsShowsAndReports() {
        // Loading finishes inside init, so "loaded" is already reported before any show.
        AdHelper.getInteractionMgr().init(game, "interstitial-code");
        assertEquals(Arrays.asList("loaded"), game.adEvents);

        AdHelper.getInteractionMgr().showAd();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        // Clicking the dialog's view reports through the click listener. Idling runs the dismiss
        // listener, which Dialog posts to the main looper, so the close is reported.
        shadowOf(ad).getView().performClick();
        ad.dismiss();
        shadowOf(getMainLooper()).idle();

        // The full clicked-and-closed flow reports these five actions, while a failed load reports
        // 30 then 32 instead.
        assertEquals(Arrays.asList(30, 31, 33, 34, 36), actions());
        assertEquals(Arrays.asList("loaded", "closed"), game.adEvents);
    }

    @Test
    public void interstitialWithoutCodeIdFails() {
        AdHelper.getInteractionMgr().init(game, "");
        // An empty code id fails the load at once, so the adapter hears only "error".
        assertEquals(Arrays.asList(30, 32), actions());
        assertEquals(Arrays.asList("error"), game.adEvents);
    }

    @Test
    public void nativeAdShowsInTheFrameAndClosesWithItsButton() throws InterruptedException {
        nativeAds.init(game, game.frame, "native-code");
        assertEquals(Arrays.asList("loaded"), game.adEvents);
        // close 1 keeps the close controls that close 0 hides.
        nativeAds.showAd(1);

        View ad = lastNativeView();
        // The title shown comes from the loaded ad, and it names the code id.
        assertTrue(((TextView) ad.findViewById(R.id.apptitle)).getText().toString().contains("native-code"));
        // The stub ad's call-to-action text is empty, so the button shows this text.
        assertEquals("立即下载", ((TextView) ad.findViewById(R.id.native_but)).getText().toString());
        // The icon goes through Universal Image Loader, and the URI it loads is the file the ad
        // wrote to the cache.
        String image = ImageLoader.getInstance().getLoadingUriForView((ImageView) ad.findViewById(R.id.native_icon));
        assertTrue(image, image.startsWith("file:") && image.contains("native-code"));
        assertNotNull(((ImageView) ad.findViewById(R.id.native_ad)).getDrawable());
        View close = ad.findViewById(R.id.right_close_button);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.native_close).getVisibility());
        // The right close button appears only after a delay. The loop sleeps in real time for up
        // to 50 × 100 ms = 5 s, idling the main looper between sleeps so posted work can run.
        assertEquals(View.INVISIBLE, close.getVisibility());
        for (int i = 0; i < 50 && close.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        assertEquals(0, nativeViews());
        // The close-button path ends with 36 and has no 34.
        assertEquals(Arrays.asList(30, 31, 33, 36), actions());
        assertEquals(Arrays.asList("loaded", "closed"), game.adEvents);
    }

    @Test
    public void nativeAdWithoutCloseIsClosedByItsClick() {
        // There is no init here, so the ad loaded in onCreate is shown. With close 0 and no
        // visible close control, clicking the ad itself closes it.
        nativeAds.showAd(0);
        View ad = lastNativeView();
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.native_close).getVisibility());

        ad.performClick();
        assertEquals(0, nativeViews());
        // This path reports 33 and 34 with no 36, while the close-button path ends with 36.
        assertEquals(Arrays.asList(33, 34), actions());
        assertEquals(Arrays.asList("closed"), game.adEvents);
    }

    @Test
    public void nativeAdShowsOnlyThirtySecondsAfterTheLastShow() {
        // The first show goes through because setup moved the clock past every earlier one. At 29
        // s a second show is refused, and at 31 s one more goes through.
        nativeAds.showAd(1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(29));
        nativeAds.showAd(1);
        assertEquals(1, nativeViews());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        nativeAds.showAd(1);
        assertEquals(2, nativeViews());
    }

    @Test
    public void nativeAdWithoutCodeIdFails() {
        nativeAds.init(game, game.frame, "");
        assertEquals(Arrays.asList(30, 32), actions());
        assertEquals(Arrays.asList("error"), game.adEvents);
    }

    @Test
    public void expiredNativeAdIsLoadedAgainInsteadOfShown() {
        // 31 minutes is past MMFeedAd.LIFETIME_MS of 30 × 60 × 1000 ms, so the ad from onCreate is
        // expired. showAd loads a new one (30, 31, "loaded") and shows nothing.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        nativeAds.showAd(1);
        assertEquals(0, nativeViews());
        assertEquals(Arrays.asList(30, 31), actions());
        assertEquals(Arrays.asList("loaded"), game.adEvents);
    }

    @Test
    public void portraitOffersFiveLayouts() {
        // In portrait, index 5 is out of range. After the clock moves past the 30-second gap, a
        // fractional 4.9 still shows an ad.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> nativeAds.showAd(1, 5));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        nativeAds.showAd(1, 4.9);
        assertEquals(1, nativeViews());
    }
}
