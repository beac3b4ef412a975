package com.lanvotor.activity;

import android.content.Intent;
import android.view.View;

import com.lanvotor.R;
import com.lanvotor.app.AppManager;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultDataBoolean;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.ToastUtil;

/**
 * Settings screen. For now it holds only 退出登录, shown while a user is logged in. Log-out asks
 * for confirmation, tells the server, then finishes every screen, clears the token
 * (AppManager.reLogin) and opens the login screen.
 */
public class SettingActivity extends BaseActivity {

    private View mLogoutLayout;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        mLogoutLayout = findViewById(R.id.logout_layout);
    }

    @Override
    protected void onResume() {
        // Checked on every resume rather than once in initView, so the row follows login state
        // changes made while this screen was in the background.
        super.onResume();
        // MineFragment opens this screen before its login check, so it can be reached logged out.
        mLogoutLayout.setVisibility(UserConfig.isLogout() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initAction() {
        mLogoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 取消 listener does nothing; only 确定 leads to the server call.
                DialogUtil.showIosAlert(SettingActivity.this, "取消", "确定", "您确定要退出登录吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestLogout();
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void requestLogout() {
        // The progress dialog stays up until one of the three callbacks closes it.
        showProgress("努力加载中...");
        RetrofitRestFactory.createRestAPI().requestLogout().enqueue(new WKNetCallBack<ResultDataBoolean>() {
            @Override
            public void onSuccess(ResultDataBoolean result) {
                // Progress is closed first, while this activity is still running, because reLogin
                // finishes it.
                cancelProgress();
                // reLogin finishes every screen on the stack (this one too) and calls
                // UserConfig.logout; the login screen then leads back to MainActivity.
                AppManager.getInstance().reLogin();
                // finish() only schedules the close, so this activity can still start
                // LoginActivity after reLogin.
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailed(String code, String msg) {
                // A refusal from the server leaves the token and the open screens as they are.
                cancelProgress();
            }

            @Override
            public void onNetError() {
                cancelProgress();
                ToastUtil.Toast("网络异常请检查您的网络");
            }
        });
    }
}
