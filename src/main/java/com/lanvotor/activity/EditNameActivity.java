/*
 * Lets the user enter a nickname and save it to the server. The save button set up in initAction
 * rejects empty input with a toast. Otherwise, requestSaveUserInfo sends the name while a progress
 * dialog is shown. The screen closes only when the save succeeds, so after a failure the user can
 * edit the name and try again.
 */
package com.lanvotor.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.lanvotor.R;
import com.lanvotor.param.ParamSaveName;
import com.lanvotor.result.ResultSaveUserInfo;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.ToastUtil;

public class EditNameActivity extends BaseActivity {

    private AppCompatEditText mNameEdt;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_edt_nickname;
    }

    @Override
    protected void initView() {

        mNameEdt = findViewById(R.id.name_edt);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = mNameEdt.getText().toString();
                // TextUtils.isEmpty only rejects a zero-length string, so a name made only of
                // spaces is still sent.
                if (TextUtils.isEmpty(nickName)){
                    ToastUtil.Toast("请输入姓名");
                    return;
                }
                requestSaveUserInfo(nickName);
            }
        });
    }

    private void requestSaveUserInfo(String nickName){
        ParamSaveName paramSaveName = new ParamSaveName();
        paramSaveName.nickName = nickName;
        // The progress dialog is shown before the request starts, and each of the three callbacks
        // cancels it.
        showProgress("努力加载中...");
        RetrofitRestFactory.createRestAPI()
                .requestSaveUserInfo(paramSaveName)
                .enqueue(new WKNetCallBack<ResultSaveUserInfo>() {
                    @Override
                    public void onSuccess(ResultSaveUserInfo result) {
                        cancelProgress();
                        finish();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        cancelProgress();
                        // Shows the server's message and leaves the screen open for another
                        // attempt.
                        ToastUtil.Toast(msg);
                    }

                    @Override
                    public void onNetError() {
                        // A network error only hides the progress dialog and shows no message.
                        cancelProgress();
                    }
                });
    }
}
