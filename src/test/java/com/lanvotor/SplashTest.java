/*
 * Robolectric tests of the splash a returning user sees. The user is marked as not new and as
 * having seen version 1, so an update prompt appears only when the shared server is set to version
 * 2; those tests restore version 1 in finally. The first launch helper lets the splash draw at
 * once. The second creates the activity and idles until the version prompt appears before making
 * it visible. The pass helper advances the main looper 50 ms at a time, so the ad countdown runs.
 */
package com.lanvotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanvotor.activity.FlashActivity;
import com.lanvotor.activity.MainActivity;
import com.lanvotor.activity.WebViewActivity;
import com.lanvotor.config.UserConfig;
import com.lanvotor.fragment.ADFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash of a returning user: the fade-in, the ad with its countdown, and the update prompt. */
public class SplashTest extends AppTest {

    /** A user who agreed and went through the guide before. */
    private static Activity launchAsReturningUser() {
        UserConfig.setFirstInApp(false);
        // Matches the server's default version 1, so no update prompt appears unless a test raises
        // the server's version.
        UserConfig.setLastVersion(1);
        return AppRun.launch();
    }

    /** As {@link #launchAsReturningUser()}, but the splash draws (and so fades in) only once the version check is answered. */
    private static Activity launchOnceTheVersionIsAnswered() {
        UserConfig.setFirstInApp(false);
        UserConfig.setLastVersion(1);
        // Only created, not started, so the splash does not draw while the version check is
        // pending.
        ActivityController<FlashActivity> splash = Robolectric.buildActivity(FlashActivity.class).create();
        // Idles at most 50 rounds and stops early as soon as a dialog exists.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            AppRun.idle();
        }
        splash.start().resume().visible();
        AppRun.idle();
        return splash.get();
    }

    /** Lets time pass frame by frame, as the screen draws. */
    private static void pass(long ms) {
        // Steps are 50 ms each, so pass(3600) runs 72 steps.
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        AppRun.idle();
    }

    private static boolean showsAd(Activity flash) {
        // The ad counts as shown only when an ADFragment sits in the ad container.
        return ((FragmentActivity) flash).getSupportFragmentManager().findFragmentById(R.id.fg_adFragment) instanceof ADFragment;
    }

    @Test
    public void theAdCountsDownOpensItsPageAndLeadsToTheMainScreen() {
        Activity flash = launchAsReturningUser();   // the fade-in runs as the screen draws
        assertTrue(showsAd(flash));
        // The ad must have been fetched from the server and answered with 200.
        assertTrue(AppRun.SERVER.log().toString().contains("GET /banner/app/ad.json -> 200"));
        TextView skip = flash.findViewById(R.id.tv_ad_skip);
        // The countdown starts at 3 seconds.
        assertEquals("跳过 3s", skip.getText().toString());

        // Tapping the ad opens its web page while the splash stays on the countdown.
        AppRun.click(flash, R.id.img_ad_image);
        Intent page = shadowOf(flash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.org/welcome", page.getStringExtra("url"));

        pass(3600);   // the countdown runs out
        // When the countdown ends, the splash starts MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(flash.isFinishing());

        // A second launch checks that the skip button leads to the main screen just as the
        // countdown does.
        flash = launchAsReturningUser();
        AppRun.click(flash, R.id.tv_ad_skip);
        assertTrue(AppRun.next(flash) instanceof MainActivity);
        assertTrue(flash.isFinishing());
    }

    @Test
    public void anUpdatePromptAfterTheFadeLeavesTheOneAd() {
        AppRun.SERVER.setAppVersion(2, "1.1.0");
        // The server's store field is fetched only to hold its monitor while the splash launches.
        Object server = ReflectionHelpers.getField(AppRun.SERVER, "store");
        try {
            Activity flash;
            synchronized (server) {   // the server answers the version once the fade has run
                flash = launchAsReturningUser();
            }
            assertTrue(showsAd(flash));
            // After the lock is released, idling lets the version answer arrive and the prompt
            // show over the ad.
            AppRun.idle();
            AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.close_iv));
            // Counts every ADFragment; closing the prompt must not add a second ad.
            int ads = 0;
            for (Fragment f : ((FragmentActivity) flash).getSupportFragmentManager().getFragments()) {
                ads += f instanceof ADFragment ? 1 : 0;
            }
            assertEquals(1, ads);
        } finally {
            // Resets the shared server's version so other tests see version 1.
            AppRun.SERVER.setAppVersion(1, "1.0.0");
        }
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdatePrompt() {
        AppRun.SERVER.setAppVersion(2, "1.1.0");
        try {
            Activity flash = launchOnceTheVersionIsAnswered();
            Dialog update = ShadowDialog.getLatestDialog();
            // The prompt's title carries the server's version name.
            assertEquals("新版本:1.1.0", ((TextView) update.findViewById(R.id.title_tv)).getText().toString());
            assertTrue(!showsAd(flash));   // the prompt holds the splash past its fade-in

            AppRun.click(update.findViewById(R.id.download_btn));
            Intent download = shadowOf(flash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            // The download opens the APK address under the test server's base URL.
            assertEquals(AppRun.SERVER.baseUrl() + "/files/app-release.apk", download.getDataString());

            AppRun.click(update.findViewById(R.id.close_iv));
            assertTrue(!update.isShowing());
            // Closing the prompt lets the splash go on to show its ad.
            assertTrue(showsAd(flash));
        } finally {
            AppRun.SERVER.setAppVersion(1, "1.0.0");
        }
    }
}
