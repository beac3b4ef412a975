/*
 * Starts a WeChat payment. The constructor creates and registers the WeChat API handle, and pay
 * copies the given order fields into a PayReq and sends it to the WeChat app.
 */
package com.lanvotor.util;

import com.lanvotor.app.WKApp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayUtil {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI mApi;

    public WxPayUtil() {
        mApi = WXAPIFactory.createWXAPI(WKApp.getInstance(), APP_ID, true);
        mApi.registerApp(APP_ID);
    }

    /**
     * The arguments are copied into the request as they are, and appId always comes from APP_ID.
     */
    public void pay(String partnerid, String prepayid, String noncestr, String timeStamp, String packageValue, String sign,String extraData) {
        PayReq request = new PayReq();
        request.appId = APP_ID;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timeStamp;
        request.packageValue = packageValue;
        request.sign = sign;
        request.extData = extraData;
        mApi.sendReq(request);
    }


}
