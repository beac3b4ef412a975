package com.lanvotor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotor.activity.LoginActivity;

import com.lanvotor.config.Constant;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens as Android would: from the launcher's intent or from the intent a screen started.
 */
public class AppRun {

    /** The app's server (the stand-in under stubs/), on the port of lanvotor.base_url that the build reserved. */
    public static final StubServer SERVER = startServer();

    /**
     * Set before the server starts and before the app's Retrofit is used, because Retrofit decides
     * its platform once.
     */
    private static StubServer startServer() {
        // Retrofit hands its answers to the main thread only on Android's VM, which it knows by this name.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // The port comes from BASE_URL, so the app's requests reach this server unchanged.
            // BASE_URL must carry an explicit port.
            return StubServer.start(URI.create(Constant.BASE_URL).getPort());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Captured at class load, before offline() can replace it, so offline(false) restores the
     * original selector.
     */
    private static final ProxySelector DIRECT = ProxySelector.getDefault();

    /** Cuts the app off its server as a dropped network would (new connections go to a proxy that isn't there), or not. */
    public static void offline(boolean off) {
        ProxySelector.setDefault(!off ? DIRECT : new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Nothing is expected to listen on loopback port 1, so every new connection fails.
                // Connections opened earlier are not affected.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    /**
     * The intent must name a component. The activity goes through create, start and resume before
     * the looper is run for its first requests.
     */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        // Android runs AndPermission's bridge service when the app binds it; Robolectric binds only what it is given.
        Application app = RuntimeEnvironment.getApplication();
        // Registered on every start, because each test runs with a new application.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.buildService(BridgeService.class).create().get().onBind(new Intent()));
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen that {@code from} started last. */
    public static Activity next(Activity from) {
        Intent intent;
        // Each read consumes one started intent. If only non-app screens remain, the assertion
        // fails.
        do {  // the permission bridge's own screen is skipped: the user does not answer it here
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no screen was started", intent);
        } while (!intent.getComponent().getClassName().startsWith("com.lanvotor"));
        return start(intent);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs the main looper until the server's answers have arrived and nothing is left to run. */
    public static void idle() {
        // Stops after 5 idle checks in a row (about 300 ms quiet) or after 200 rounds (about 12 s
        // of sleeping). The sleeps give answers from network threads time to post to the main
        // looper.
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 5; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** The value of the server's newest log line that holds {@code key}, e.g. "code=" of "sms mobile=... code=...". */
    public static String fromServerLog(String key) {
        List<String> log = SERVER.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            int at = log.get(i).indexOf(key);
            if (at >= 0) {
                // The value runs to the next space: key "code=" in "sms mobile=135 code=1234 ok"
                // gives "1234". Lines are searched newest first, so a code asked for twice gives
                // the later one.
                return log.get(i).substring(at + key.length()).split(" ")[0];
            }
        }
        throw new AssertionError("not in the server's log: " + key);
    }

    /** Types the phone number, asks for the SMS code through the captcha dialog; returns the login screen. */
    public static Activity askCode(String mobile) {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.phone_edt)).setText(mobile);
        click(login, R.id.msg_btn);
        // Relies on the captcha dialog being the latest one shown after the tap.
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.code_edt)).setText(fromServerLog("captcha="));
        click(captcha.findViewById(R.id.ok_tv));
        return login;
    }

    /** Logs in through the login screen with the SMS code from the server's log; returns the screen it opens. */
    public static Activity login(String mobile) {
        Activity login = askCode(mobile);
        ((EditText) login.findViewById(R.id.code_edt)).setText(fromServerLog("sms mobile=" + mobile + " code="));
        click(login, R.id.login_btn);
        return next(login);
    }

    /** The texts a person sees on the screen, top to bottom. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // isShown skips views that are hidden themselves or through an ancestor. The order is
        // depth-first child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Every text ends in " | ", which is what the tests' "a | b" substrings match.
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    public static String show(Activity activity) {
        String s = activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView());
        System.out.println(s);
        return s;
    }
}
