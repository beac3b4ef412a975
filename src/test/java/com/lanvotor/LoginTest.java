/*
 * Drives the login flow with Robolectric against the test server that AppRun holds. It covers a
 * login attempt with a code the user does not get in, a full login, a log-out from the settings
 * screen, and tokens the server does not accept. Each test reads the screen started, the latest
 * toast or the server log, and checks UserConfig's logged-out flag.
 */
package com.lanvotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lanvotor.activity.LoginActivity;
import com.lanvotor.activity.MainActivity;
import com.lanvotor.activity.MessageActivity;
import com.lanvotor.activity.SettingActivity;
import com.lanvotor.config.UserConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log-in with the captcha and the SMS code, log-out from the settings screen, and an expired token. */
public class LoginTest extends AppTest {

    @Test
    public void logsInWithTheSmsCodeFromTheServer() {
        Activity login = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // With the phone field still empty, the code button answers with a toast instead of asking
        // for a code.
        AppRun.click(login, R.id.msg_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // The code typed here is one the test does not expect to log in with; the assertions below
        // check that the user stays logged out.
        login = AppRun.askCode("13800000011");
        ((EditText) login.findViewById(R.id.code_edt)).setText("000000");
        AppRun.click(login, R.id.login_btn);
        // The last server log entry is the request this click made, so the toast must repeat the
        // server's answer to the login POST.
        String said = AppRun.SERVER.log().get(AppRun.SERVER.log().size() - 1);
        assertTrue(said + " toast=" + ShadowToast.getTextOfLatestToast(), said.contains("POST /passport/login.json -> ") && said.endsWith(" " + ShadowToast.getTextOfLatestToast()));
        assertTrue(UserConfig.isLogout());

        // AppRun.login goes through the whole flow and returns the screen it lands on, which must
        // be the main screen.
        assertTrue(AppRun.login("13800000011") instanceof MainActivity);
        assertFalse(UserConfig.isLogout());
    }

    @Test
    public void logOutFromTheSettingsScreen() {
        Activity main = AppRun.login("13800000012");
        // Saved so the old token can be put back after the log-out below.
        String token = UserConfig.getUserToken();
        AppRun.click(main, R.id.btn_mine);
        AppRun.click(main, R.id.setting_layout);
        Activity setting = AppRun.next(main);
        assertTrue(setting instanceof SettingActivity);
        AppRun.click(setting, R.id.logout_layout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only confirming the dialog logs out; the checks below rely on it.
        AppRun.click(confirm.findViewById(R.id.ok_tv));

        assertTrue(UserConfig.isLogout());
        assertTrue(AppRun.next(setting) instanceof LoginActivity);
        // While logged out, the publish button leads to the login screen, not to a form.
        main = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppRun.click(main, R.id.btn_publish);
        assertTrue(AppRun.next(main) instanceof LoginActivity);

        // Putting the token back clears the logged-out state locally, so only the server's answer
        // to the messages screen's request can set it again.
        UserConfig.setUserToken(token);   // the server has forgotten the old token
        AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        assertTrue(UserConfig.isLogout());
    }

    @Test
    public void anExpiredTokenLeadsToTheLoginScreen() {
        UserConfig.setUserToken("expired");
        AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        // The app's queue of started activities shows that opening the messages screen with a
        // token the server refuses sends the user to login.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserConfig.isLogout());
    }
}
