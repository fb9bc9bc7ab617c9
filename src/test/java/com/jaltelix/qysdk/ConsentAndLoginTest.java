/*
 * Drives GameActivity's startup through the consent dialog that showPrivacyPolicy places in the
 * frame, and through SDKHolder's login and exit. Each test starts a fresh activity after clearing
 * the trapped exit status and the list of killed processes. That lets agreeing, declining,
 * following the privacy link, logging in and exiting be checked one at a time. An ending app shows
 * up as finish(), a killed pid, or the qysdk.exit property that ExitTrappingRunner sets.
 */
package com.jaltelix.qysdk;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.caoque.cqsdk.R;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.WebActivity;
import com.jaltelix.qysdk.example.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The exit-trapping runner lets the decline and exit paths call System.exit without stopping the
 * test JVM.
 */
@RunWith(ExitTrappingRunner.class)
public class ConsentAndLoginTest {
    private GameActivity game;

    @Before
    public void startGame() {
        // Both records are reset before the activity starts, so any exit status or kill seen later
        // comes from this test alone.
        System.clearProperty("qysdk.exit");
        ShadowProcess.clearKilledProcesses();
        // setup() runs onCreate, which registers the game, initializes the SDKs, starts both ad
        // loads and shows the consent dialog unless consent was stored before.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * The app counts as still running only while the activity is not finishing and its process was
     * not killed.
     */
    private void assertStillRunning() {
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void agreeingLogsInAndIsRemembered() {
        // The first analytics log is the init carrying the "yy-app" id that GameActivity passes to
        // SDKHolder.init.
        assertEquals("init yy-app", ShadowLog.getLogsForTag("YyManager").get(0).msg);
        assertEquals(View.GONE, game.frame.findViewById(R.id.service).getVisibility());

        // Accepting removes the dialog from the frame and stores privacyPolicy=true in the "data"
        // preferences.
        game.frame.findViewById(R.id.dialog_yes).performClick();

        assertEquals(0, game.frame.getChildCount());
        assertStillRunning();
        assertTrue(game.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("privacyPolicy", false));
        // Once consent is stored, showPrivacyPolicy with false adds nothing, while true shows the
        // dialog again anyway.
        AdHelper.showPrivacyPolicy(game, game.frame, false);
        assertEquals(0, game.frame.getChildCount());
        AdHelper.showPrivacyPolicy(game, game.frame, true);
        assertEquals(1, game.frame.getChildCount());
    }

    @Test
    public void decliningRemovesTheDialogAndEndsTheProcess() {
        // Declining also removes the dialog, then shows an alert and calls exit with status 0
        // straight away, without idling the looper; the runner records that status.
        game.frame.findViewById(R.id.dialog_no).performClick();

        assertEquals(0, game.frame.getChildCount());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("0", System.getProperty("qysdk.exit"));
    }

    @Test
    public void privacyLinkOpensThePolicyPage() {
        // Clicking text5 starts WebActivity, with the policy address in the "url" extra.
        game.frame.findViewById(R.id.text5).performClick();

        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // WebActivity's content view is the WebView it builds, so child 0 of android.R.id.content
        // is that WebView.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(intent.getStringExtra("url").endsWith("privacy.html?company=ExampleCompany"));
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loginGoesOnWhenSignedInAndEndsTheAppOtherwise() {
        // With the ids set in onCreate, two logins in a row and a game-center jump must leave the
        // app running.
        AdHelper.getSDKHolder().login(game);
        AdHelper.getSDKHolder().login(game);
        AdHelper.getSDKHolder().jumpToGameCenter();
        assertStillRunning();

        // Re-initializing with the first two ids empty makes the next login fail, and that failure
        // finishes the activity and kills the process.
        AdHelper.getSDKHolder().init(game.getApplication(), "", "", "yy-app", "yy-key");
        AdHelper.getSDKHolder().login(game);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitEndsTheAppOnlyWhenConfirmed() {
        // Cancelling the exit dialog must change nothing. Idling the main looper runs any work the
        // button posted before the checks.
        AdHelper.getSDKHolder().exit(game);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertStillRunning();
        assertNull(System.getProperty("qysdk.exit"));

        // Confirming finishes the activity and exits with status 0.
        AdHelper.getSDKHolder().exit(game);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertEquals("0", System.getProperty("qysdk.exit"));
    }
}
