/*
 * Receives the WeChat SDK's payment result, turns it into a success or failure EventMessage, posts
 * it on the event bus and closes the activity. The API object is created in onCreate and reused in
 * onNewIntent, so it must exist before any Intent is handled. Each handled Intent that carries a
 * response reaches onResp, which finishes the activity.
 */
package com.lanvotor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvotor.bean.EventMessage;
import com.lanvotor.util.EventBusUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 针对微信支付的返回信息处理activity
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private final static String APP_ID = "YOUR_WECHAT_APP_ID";//微信支付平台申请的公共账号的id
    private final static String key = "YOUR_API_KEY";//API密钥，在商户平台设置

    IWXAPI mApi;//微信支付提供的类

    @Override
    protected void onCreate(Bundle savedInstanceState) {       //onCreate只会执行一次
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, APP_ID, true);    //创建API实例
        mApi.handleIntent(getIntent(), this);   //处理Intent
    }

    @Override
    protected void onNewIntent(Intent intent) {     //再次收到Intent时，会调用onNewIntent。此时再次调用mApi.handleIntent方法,处理发送过来的Intent
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest Intent rather than the one
        // the activity was started with.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq baseReq){
    }

    @Override
    public void onResp(BaseResp baseResp){  //支付触发会调用的方法，用来接收支付结果
        // Only ERR_OK counts as success; every other code, including a user cancel, posts
        // WXPAY_FAIL.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK){

            EventMessage eventMessage = new EventMessage();
            eventMessage.type = EventMessage.WXPAY_SUCCESS;
            eventMessage.content = "支付成功";
            EventBusUtil.post(eventMessage);
        }else{
            EventMessage eventMessage = new EventMessage();
            eventMessage.type = EventMessage.WXPAY_FAIL;
            eventMessage.content = "支付失败";
            EventBusUtil.post(eventMessage);
        }
        // Both branches post before finishing, so listeners get exactly one result message for
        // each response.
        finish();       //退出该Activity
    }
}
