/*
 * Signs a user in with a phone number and an SMS code. The message button asks for an image
 * captcha through a dialog and then requests a code for the typed number. The login button checks
 * both fields before posting them. A successful login stores the returned token, profile and
 * chat-account fields in UserConfig, opens the main screen and finishes this one. The edit fields
 * bound in initView are read only later, from the click handlers attached in initAction.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.lanvotor.R;
import com.lanvotor.config.UserConfig;
import com.lanvotor.listener.OnCodeSelectListener;
import com.lanvotor.param.ParamLogin;
import com.lanvotor.param.ParamObtainMsgCode;
import com.lanvotor.result.ResultLogin;
import com.lanvotor.result.ResultObtainMsgCode;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.ToastUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read both when an SMS code is requested and when logging in; each read takes the current
     * text, and nothing is trimmed.
     */
    private AppCompatEditText mPhoneEdt;
    private AppCompatEditText mCodeEdt;

    @Override
    protected void initView() {
        mPhoneEdt = findViewById(R.id.phone_edt);
        mCodeEdt = findViewById(R.id.code_edt);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
        // Both buttons go to onClick below, which dispatches on the view id.
        findViewById(R.id.msg_btn).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        // The protocol screen is opened with the privacy type and a title; the receiving screen reads both
        // extras by these exact keys.
        findViewById(R.id.protocol_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,ProtocolActivity.class);
                intent.putExtra("type",ProtocolActivity.PROTOCOL_YINSI);
                intent.putExtra("title","隐私协议");
                startActivity(intent);
            }
        });
    }

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two buttons fall through the switch and do nothing.
        switch (view.getId()){
            case R.id.login_btn:
                requestLogin();
                break;
            case R.id.msg_btn:
                // Copied into a final local, so the captcha callback sends the number typed at the
                // moment of the tap, not any later edit.
                final String mobileId = mPhoneEdt.getText().toString();
                if (TextUtils.isEmpty(mobileId)){
                    ToastUtil.Toast("请输入手机号");
                }else{
                    // Only the second callback argument is sent, as the captcha; the first
                    // argument is not read here.
                    DialogUtil.showVCodeAlert(this, new OnCodeSelectListener() {
                        @Override
                        public void onSelect(String code, String imgcode) {
                            ParamObtainMsgCode paramObtainMsgCode = new ParamObtainMsgCode();
                            paramObtainMsgCode.mobile = mobileId;
                            paramObtainMsgCode.captcha = imgcode;
                            RetrofitRestFactory.createRestAPI().requestMsgCode(paramObtainMsgCode).enqueue(new WKNetCallBack<ResultObtainMsgCode>() {
                                @Override
                                public void onSuccess(ResultObtainMsgCode result) {
                                    // Prefixing an empty string turns a null message into the text
                                    // "null" instead of passing null to the toast.
                                    ToastUtil.Toast(""+result.message);
                                }

                                @Override
                                public void onFailed(String code, String msg) {
                                    ToastUtil.Toast(""+msg);
                                }

                                @Override
                                public void onNetError() {

                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    /**
     * Validates the two fields locally and posts them; nothing is sent when either check fails.
     */
    private void requestLogin(){
        ParamLogin paramLogin = new ParamLogin();
        paramLogin.mobile = mPhoneEdt.getText().toString();
        paramLogin.code = mCodeEdt.getText().toString();

        // Only the length is checked, not the characters: "1380013800" (10 characters) is
        // rejected, while any 11-character text passes.
        if (TextUtils.isEmpty(paramLogin.mobile) || paramLogin.mobile.length() != 11){
            ToastUtil.Toast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(paramLogin.code)){
            ToastUtil.Toast("请输入验证码");
            return;
        }
        // The progress dialog is shown only after validation passes, and each of the three
        // callbacks cancels it.
        showProgress("努力加载中...");
        RetrofitRestFactory.createRestAPI().requestLogin(paramLogin).enqueue(new WKNetCallBack<ResultLogin>() {
            @Override
            public void onSuccess(ResultLogin result) {
                cancelProgress();
                // All session fields are written before the main screen is started, so that screen
                // starts with the new values already stored.
                UserConfig.setUserToken(result.data.token);
                UserConfig.setMobile(result.data.mobile);
                UserConfig.setUserIcon(result.data.photo);
                UserConfig.setUserId(result.data.id);
                UserConfig.setUserName(result.data.nickName);
                UserConfig.setHXUserName(result.data.huanxinUserName);
                UserConfig.setHxPassword(result.data.huanxinUserPwd);
                TextUtils.isEmpty(result.data.huanxinUserName);
                Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                startActivity(intent);
                // Finishing after startActivity removes the login screen from the back stack, so
                // back from the main screen does not return here.
                finish();
            }

            @Override
            public void onFailed(String code, String msg) {
                cancelProgress();
                ToastUtil.Toast(""+msg);
            }

            @Override
            public void onNetError() {
                cancelProgress();
            }
        });
    }
}
