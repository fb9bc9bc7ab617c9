/*
 * Checks AdHelper's static registry. init registers the mi platform's managers only once.
 * getAdapter fails until an adapter is registered. With isDebug on, banner, video and native code
 * ids are swapped for fixed placeholders, while interstitial and empty ids are left alone. The
 * tests change static state, so each one sets up or restores what it relies on.
 */
package com.jaltelix.qysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.IAdAdapter;
import com.jaltelix.qysdk.ad.IInteractionManager;
import com.jaltelix.qysdk.example.GameActivity;
import com.jaltelix.qysdk.mi.InteractionManager;
import com.jaltelix.qysdk.mi.NativeInteractionManager;
import com.jaltelix.qysdk.mi.SDKHolder;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ExitTrappingRunner.class)
public class AdHelperTest {

    @Test
    public void initRegistersTheMiPlatformAndHandsOutTheFirstRegistration() {
        // Calling init twice keeps the first registration: the manager handed out before the
        // second call is the one returned after it.
        AdHelper.init();
        IInteractionManager first = AdHelper.getInteractionMgr();
        AdHelper.init();

        assertEquals("mi", AdHelper.getPlatform());
        assertSame(first, AdHelper.getInteractionMgr());
        assertTrue(first instanceof InteractionManager);
        assertTrue(AdHelper.getSDKHolder() instanceof SDKHolder);
        assertTrue(AdHelper.getNativeInteractionMgr() instanceof NativeInteractionManager);
        // The mi platform registers no banner, custom or reward-video manager, so these getters
        // give null.
        assertNull(AdHelper.getBannerMgr());
        assertNull(AdHelper.getCustomAdMgr());
        assertNull(AdHelper.getRewardVideoMgr());
    }

    @Test
    public void adapterMustBeRegisteredBeforeUse() {
        // Clearing the adapter with null makes getAdapter fail with an AssertionError carrying the
        // message below, rather than return null.
        AdHelper.registerAdapter(null);
        AssertionError error = assertThrows(AssertionError.class, AdHelper::getAdapter);
        assertEquals("need registerAdapter first!", error.getMessage());

        // A GameActivity made with new is enough here, because it is used only as an IAdAdapter
        // and its onCreate never runs.
        IAdAdapter game = new GameActivity();
        AdHelper.registerAdapter(game);
        assertSame(game, AdHelper.getAdapter());
    }

    @Test
    public void debugSwapsBannerVideoAndNativeCodeIds() {
        // With isDebug false, the given code id comes back unchanged.
        assertEquals("my-native", AdHelper.getCodeId("native", "my-native"));
        // isDebug is a public static flag, so the finally block sets it back to false for any
        // later test in the same sandbox.
        AdHelper.isDebug = true;
        try {
            assertEquals("BANNER_AD_ID_PLACEHOLDER", AdHelper.getCodeId("banner", "b"));
            assertEquals("VIDEO_AD_ID_PLACEHOLDER", AdHelper.getCodeId("video", "v"));
            assertEquals("NATIVE_AD_ID_PLACEHOLDER", AdHelper.getCodeId("native", "n"));
            // Interstitial ids are kept even in debug mode, and an empty native id stays empty
            // instead of becoming the placeholder.
            assertEquals("i", AdHelper.getCodeId("interstitial", "i"));
            assertEquals("", AdHelper.getCodeId("native", ""));
        } finally {
            AdHelper.isDebug = false;
        }
    }
}
