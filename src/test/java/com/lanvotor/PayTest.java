package com.lanvotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvotor.activity.MainActivity;
import com.lanvotor.activity.PublishConvinentActivity;
import com.lanvotor.param.ParamSaveBusiness;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** WeChat Pay: buying a business's top placement from Mine, and the pay result WeChat hands back. */
public class PayTest extends AppTest {

    @Test
    public void fromMineBuyABusinessTopPlacement() throws IOException {
        Activity main = AppRun.login("13400000031");
        AppRun.click(main, R.id.btn_mine);
        AppRun.click(main, R.id.business_settop_layout);
        assertEquals("您还未发布店铺信息", ShadowToast.getTextOfLatestToast());

        ParamSaveBusiness b = new ParamSaveBusiness();   // a business, saved through the app's API (its form is another job's)
        b.name = "钱记面馆";
        b.city = "230902";
        b.categorySettingId = 101;
        b.contactWay = "13400000031";
        assertEquals("200", RetrofitRestFactory.createRestAPI().requestSaveBusiness(b).execute().body().status);
        main = AppRun.start(new Intent(main, MainActivity.class));
        AppRun.click(main, R.id.btn_mine);
        AppRun.click(main, R.id.business_settop_layout);
        Dialog top = ShadowDialog.getLatestDialog();
        assertEquals("钱记面馆", ((TextView) top.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("还未购买指置顶服务，购买后置顶生效，取消不退费", ((TextView) top.findViewById(R.id.desc_tv)).getText().toString());
        assertEquals("立即支付￥9.9元", ((TextView) top.findViewById(R.id.submit_btn)).getText().toString());
        AppRun.click(top.findViewById(R.id.submit_btn));
        assertTrue(CraftsmanTest.said("POST /company/top.json?topSettingId=11").endsWith("-> 200"));
        assertTrue(CraftsmanTest.said("order ").contains(" unpaid: company "));
    }

    @Test
    public void payResultReachesTheWaitingScreens() {
        Activity main = AppRun.login("13400000032");
        AppRun.click(main, R.id.btn_mine);
        AppRun.click(main, R.id.my_article_layout);
        AppRun.next(main);   // 我的发布 waits for the result to reload its list
        // a form that paid: WeChat's own screen covered it, so it is stopped
        ActivityController<PublishConvinentActivity> form = Robolectric.buildActivity(PublishConvinentActivity.class).setup();
        AppRun.idle();
        form.pause().stop();

        int lists = lists();
        assertTrue(deliver(-2).isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(form.get().isFinishing());

        assertTrue(deliver(0).isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.get().isFinishing());
        assertTrue(lists() > lists);
    }

    /** How often the server was asked for my posts. */
    private static int lists() {
        int n = 0;
        for (String line : AppRun.SERVER.log()) {
            n += line.contains("POST /convenienceinfo/list.json") ? 1 : 0;
        }
        return n;
    }

    /** Starts WXPayEntryActivity with the result as the WeChat app sends it (its message extras and the PayResp bundle). */
    private static Activity deliver(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx0000";
        resp.extData = "companySettop";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, sdk)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                // the checksum WeChat signs its message with, by the SDK's own (obfuscated) function
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        return AppRun.start(intent);
    }
}
