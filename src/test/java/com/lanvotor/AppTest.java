package com.lanvotor;

import com.lanvotor.app.WKApp;
import com.lanvotor.config.UserConfig;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test runs as a new install of the app under Robolectric. UserConfig keeps the first app's preferences in
 * static fields, and WKApp the last location fix, which a new process would not have, so they are let go after
 * each test, and the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Both UserConfig fields are cleared together, so neither keeps the finished test's
     * application. The location goes back to 0 and null, and offline(false) keeps a cut network
     * from reaching the next test.
     */
    @After
    public void endProcess() {
        ReflectionHelpers.setStaticField(UserConfig.class, "preferences", null);
        ReflectionHelpers.setStaticField(UserConfig.class, "editor", null);
        WKApp.currentLat = 0;
        WKApp.currentLon = 0;
        WKApp.currentCity = null;
        WKApp.currentDistrict = null;
        AppRun.offline(false);
    }
}
