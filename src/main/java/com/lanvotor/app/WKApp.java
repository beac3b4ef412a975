/*
 * Application subclass that runs once per process: it records itself as a static instance, caches
 * screen size, density and version code, and opens the UserConfig preferences. Location service,
 * vibrator and speech SDK setup live in initAll. onCreate calls initAll only after the
 * first-in-app flag has been stored as false; until someone calls initAll, locationService and
 * mVibrator stay null. Static helpers return external-storage directories for temporary video and
 * pictures, creating them on demand.
 */
package com.lanvotor.app;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lanvotor.config.UserConfig;
import com.lanvotor.location.LocationService;
import com.lanvotor.util.CommonUtil;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;

public class WKApp extends Application {

    private static WKApp sIntance;
    public LocationService locationService;
    public Vibrator mVibrator;
    /**
     * Pixel width and height of the default display, filled once by initScreen in onCreate.
     */
    public static int sWidth;
    public static int sHeight;
    private static int VERSION_CODE;
    /**
     * Scale factor and dots per inch from DisplayMetrics, e.g. density 2.0 at 320 dpi; densityDpi
     * is widened from int to float.
     */
    public static float sDensity;
    public static float sDensityDpi;
    public static double currentLat;
    public static double currentLon;
    public static String currentCity;
    public static String currentDistrict;

    @Override
    public void onCreate() {
        super.onCreate();

        sIntance = this;
        initScreen();
        VERSION_CODE = CommonUtil.getVersionCode();

        // Must run before isFirstInApp, because UserConfig's preferences field is null until init.
        UserConfig.init(this);
        if (!UserConfig.isFirstInApp()) {
            initAll();
        }
    }

    public static WKApp getInstance() {
        return sIntance;
    }

    public void initAll() {
        initGaoDeLocation();

        // Initialises the speech SDK with an "appid=" parameter string built from the literal that
        // follows.
        SpeechUtility.createUtility(WKApp.this, "appid=" + "YOUR_APP_ID");
    }

    /**
     * 获取屏幕的高宽
     */
    private void initScreen() {
        WindowManager mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = mWm.getDefaultDisplay();
        sWidth = display.getWidth();
        sHeight = display.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        sDensity = dm.density;
        sDensityDpi = dm.densityDpi;
    }

    private void initGaoDeLocation() {
        /***定位服务***/
        locationService = new LocationService(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Get the video temp directory, creating it if missing
     */
    public static String getWkVideoPath() {
        File sdDir = Environment.getExternalStorageDirectory();
        File dir = new File(sdDir, "WuKong/videotemp");
        if (!dir.exists())
            dir.mkdirs();
        // Result is the storage root plus the fixed subpath with a trailing slash, e.g.
        // "<root>/WuKong/videotemp/"; the mkdirs result is ignored, so the path is returned even
        // if creation failed.
        return String.format("%s/%s/", sdDir, "WuKong/videotemp");
    }

    public static String getWkPicPath() {
        File sdDir = Environment.getExternalStorageDirectory();
        File dir = new File(sdDir, "WuKong/pictemp");
        if (!dir.exists())
            dir.mkdirs();
        // Same pattern as getWkVideoPath, for the pictemp directory.
        return String.format("%s/%s/", sdDir, "WuKong/pictemp");
    }

    public static int getVersionCode() {
        // Zero acts as the not-yet-read marker, so a stored code of 0 is fetched again from
        // CommonUtil on every call.
        if (VERSION_CODE == 0) {
            VERSION_CODE = CommonUtil.getVersionCode();
        }
        return VERSION_CODE;
    }
}
