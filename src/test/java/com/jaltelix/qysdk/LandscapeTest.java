package com.jaltelix.qysdk;

import static org.junit.Assert.assertNotNull;

import com.caoque.cqsdk.R;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The layout set is chosen once and kept for good once a portrait game has started, so this test
 * runs in a sandbox of its own: the stock runner's, which no other test uses.
 */
@RunWith(RobolectricTestRunner.class)
public class LandscapeTest {

    @Test
    @Config(qualifiers = "land")
    public void landscapeOffersSevenLayouts() {
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        AdHelper.getNativeInteractionMgr().showAd(1, 6);
        assertNotNull(game.frame.findViewById(R.id.native_layout));
    }
}
