/*
 * Robolectric tests of the home tab's service screens: notices, a banner filtered by office, the
 * service guide through to a process and its downloadable image, home services by type, map
 * navigation, the consent pages and tel links. The city is set before each test, and homeTab
 * starts a fresh MainActivity only for the tests that go through the home tab. The row helper lays
 * out a list and skips BaseQuickAdapter header rows, so callers index data items. The clickText
 * helper finds a shown TextView with an exact text, searching depth-first, then taps its nearest
 * clickable ancestor.
 */
package com.lanvotor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvotor.activity.BusinessDetailActivity;
import com.lanvotor.activity.HomeServiceActivity;
import com.lanvotor.activity.MainActivity;
import com.lanvotor.activity.MapActivity;
import com.lanvotor.activity.WebViewActivity;
import com.lanvotor.activity.WorkerDetailActivity;
import com.lanvotor.activity.home.BanShiZhiNan;
import com.lanvotor.activity.home.GongGaoActivity;
import com.lanvotor.activity.home.GongGongActivity;
import com.lanvotor.activity.home.LiuChengDetailActivity;
import com.lanvotor.activity.home.YiQingActivity;
import com.lanvotor.activity.home.ZhiNanDetailActivity;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.CommonBanner;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's service screens: notices, the service guide, home services, the map and the web pages. */
public class ServicesTest extends AppTest {

    @Before
    public void chooseCity() {
        // The city is set here but MainActivity is not started, because two tests open other
        // activities directly.
        UserConfig.setCityCode("230900");
        UserConfig.setCityName("七台河市");
    }

    private static Activity homeTab() {
        // Each call starts a new MainActivity for the chosen city.
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void noticesOpenTheirPages() {
        Activity main = homeTab();
        AppRun.click(main, R.id.yqtz);
        Activity yiqing = AppRun.next(main);
        assertTrue(yiqing instanceof YiQingActivity);
        String shown = AppRun.show(yiqing);
        assertTrue(shown, shown.contains("秋冬季流感防控提示") && shown.contains("疫苗接种点开放时间调整"));
        // Index 1 is the second data item, because row() adds the header count.
        clickRow(yiqing.findViewById(R.id.recycler_view), 1);
        Activity page = AppRun.next(yiqing);
        // The notice's WebView must have loaded that notice's page address.
        assertEquals("https://m.portal.example/h5/epidemic/6", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        clickText(page.findViewById(R.id.title_layout), "分享");   // shown once the notice's detail has come
        // The share dialog must show the messaging app's share option.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("微信"));

        AppRun.click(main, R.id.ggxx);
        Activity gonggong = AppRun.next(main);
        shown = AppRun.show(gonggong);
        assertTrue(shown, shown.contains("政务服务中心延时服务公告") && shown.contains("不动产登记网上预约上线"));
        clickRow(gonggong.findViewById(R.id.recycler_view), 0);
        page = AppRun.next(gonggong);
        assertEquals("https://m.app.example/h5/public/7", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // the top banner of an office opens the public information of that office only
        Banner banner = main.findViewById(R.id.topbanner_view);
        // Keeps the index of the last banner item with kind 2 and id 11.
        int at = -1;
        for (int i = 0; i < banner.getRealCount(); i++) {
            CommonBanner item = (CommonBanner) banner.getAdapter().getData(i);
            if (item.kind == 2 && item.id == 11) {
                at = i;
            }
        }
        // Real index at is shown on page at + 1, because the looping Banner puts an extra page
        // ahead of its first item.
        banner.setCurrentItem(at + 1, false);
        AppRun.idle();
        // ViewPager2 holds its pages in a RecyclerView, which is its first child.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // Tapping this banner page opens GongGongActivity as the next screen from main.
        AppRun.click(pages.findViewHolderForAdapterPosition(at + 1).itemView);
        gonggong = AppRun.next(main);
        assertTrue(gonggong instanceof GongGongActivity);
        shown = AppRun.show(gonggong);
        // Only that office's notice may be listed, not the other office's.
        assertTrue(shown, shown.contains("政务服务中心延时服务公告") && !shown.contains("不动产登记网上预约上线"));
    }

    @Test
    public void serviceGuideToAProcessAndItsImage() throws Exception {
        Activity main = homeTab();
        AppRun.click(main, R.id.bszn);
        Activity offices = AppRun.next(main);
        assertTrue(offices instanceof BanShiZhiNan);
        String shown = AppRun.show(offices);
        // Only offices of the chosen city may be listed, and none from the other city.
        assertTrue(shown, shown.contains("七台河市政务服务中心") && shown.contains("七台河市不动产登记中心") && !shown.contains("鸡西"));
        clickRow(offices.findViewById(R.id.recycler_view), 0);
        Activity office = AppRun.next(offices);
        assertTrue(office instanceof ZhiNanDetailActivity);
        shown = AppRun.show(office);
        assertTrue(shown, shown.contains("集中办理户籍") && shown.contains("业务范围") && shown.contains("户口迁移办理") && shown.contains("营业执照申领"));

        // With the permission already granted, the phone button starts the call intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppRun.click(office, R.id.phone_btn);
        Intent call = shadowOf(office).getNextStartedActivity();
        assertEquals("tel:0464-12345", call.getDataString());
        clickText(office.findViewById(R.id.title_layout), "分享");
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("微信"));
        AppRun.click(office, R.id.location_btn);
        // The location button opens a screen that shows the office's address.
        assertTrue(AppRun.show(AppRun.next(office)).contains("七台河市桃山区山湖路88号"));

        // The look label inside the first service row opens that service's process page.
        AppRun.click(row(office.findViewById(R.id.business_detail_rv), 0).findViewById(R.id.look_label));
        Activity process = AppRun.next(office);
        assertTrue(process instanceof LiuChengDetailActivity);
        shown = AppRun.show(process);
        assertTrue(shown, shown.contains("户口迁移办理") && shown.contains("携带身份证、户口簿"));

        // This is the folder the process image is expected to be saved in.
        File dir = new File(Environment.getExternalStorageDirectory(), "wkImg");
        // With storage removed, the download must stop with a toast before creating the folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AppRun.click(process, R.id.liucheng_download_btn);
        assertEquals("无法存储", ShadowToast.getTextOfLatestToast());
        assertFalse(dir.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            AppRun.click(process, R.id.liucheng_download_btn);
        } catch (NullPointerException e) {
            // MediaStore reads the written file back, which the host's ImageDecoder (Robolectric's legacy
            // graphics on SDK 35) cannot; its native graphics would need a second sandbox, and so a second server
            assertEquals(ImageDecoder.class.getName(), e.getStackTrace()[0].getClassName());
        }
        // The image file is written even though the read-back fails, and exactly one file must
        // exist.
        assertEquals(1, dir.list().length);
        // Reads the first two bytes of the single saved file.
        byte[] head = new byte[2];
        new FileInputStream(new File(dir, dir.list()[0])).read(head);
        assertTrue(head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);   // a JPEG
    }

    @Test
    public void homeServicesListTheCraftsmenOfAType() {
        Activity main = homeTab();
        AppRun.click(main, R.id.jjfw);
        Activity services = AppRun.next(main);
        assertTrue(services instanceof HomeServiceActivity);
        RecyclerView craftsmen = services.findViewById(R.id.worker_recycler);
        String shown = AppRun.texts(craftsmen);
        assertTrue(shown, shown.contains("孙师傅") && !shown.contains("陈师傅"));   // 家具维修 first

        // Tapping the locksmith tab swaps the craftsman list to that type.
        clickText(services.findViewById(R.id.worker_pager), "开锁服务");
        shown = AppRun.show(services);
        assertTrue(shown, shown.contains("陈师傅") && !shown.contains("孙师傅"));
        clickRow(craftsmen, 0);
        Intent detail = shadowOf(services).getNextStartedActivity();
        assertEquals(WorkerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The locksmith craftsman is the same workerId 2 that the keyword search finds.
        assertEquals(2, detail.getIntExtra("workerId", -1));
        assertTrue(AppRun.show(AppRun.start(detail)).contains("公安备案开锁"));
    }

    @Test
    public void theMapHandsNavigationToAMapApp() {
        // Business 1 is opened directly, and its guide layout leads to the map screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class).putExtra("companyId", 1);
        Activity business = AppRun.start(intent);
        AppRun.click(business, R.id.guide_layout);
        Activity map = AppRun.next(business);
        assertTrue(AppRun.show(map).contains("七台河市新兴区兴富街58号"));
        // Parallel arrays: tapping the i-th choice in the dialog must build an intent aimed at the
        // i-th package.
        String[] apps = {"com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.map"};
        int[] choices = {R.id.amap_tv, R.id.baidu_tv, R.id.tecent_tv};
        for (int i = 0; i < 3; i++) {
            AppRun.click(map, R.id.guide_btn);
            AppRun.click(ShadowDialog.getLatestDialog().findViewById(choices[i]));
            Intent navigate = shadowOf(map).getNextStartedActivity();
            assertEquals(apps[i], navigate.getPackage());
            // Each app's intent must carry the same destination value in its data.
            assertTrue(navigate.getDataString(), navigate.getDataString().contains("45.801"));
        }

        Activity community = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), GongGaoActivity.class));
        AppRun.click(community, R.id.location_btn);
        // The community notice screen's location button opens a map that shows its own address.
        assertTrue(AppRun.show(AppRun.next(community)).contains("七台河市新兴区兴富街道12号"));

        // Started with no extras, so the map has no place, and guiding must only show a toast.
        map = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        AppRun.click(map, R.id.guide_btn);
        assertEquals("暂无位置信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theConsentsPagesAndATelLink() throws Exception {
        Activity flash = AppRun.launch();
        TextView consent = flash.findViewById(R.id.protocol_tv);
        Spanned text = (Spanned) consent.getText();
        String[] titles = {"隐私政策", "用户协议"};
        for (String title : titles) {
            // Finds the title inside its book-title brackets. The range from at + 1 to at + 2 lies
            // on the title's first character, so the span returned is the one over the title.
            int at = text.toString().indexOf("《" + title + "》");
            // onClick is called directly, as a tap on that part of the text would call it.
            text.getSpans(at + 1, at + 2, ClickableSpan.class)[0].onClick(consent);
            Activity page = AppRun.next(flash);
            String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertTrue(url, url.matches("file:(///)?android_asset/.*"));   // a WebView reads both as the app's assets
            // Strips everything up to and including android_asset/ to get the asset path, and
            // opens it through the AssetManager.
            InputStream asset = page.getAssets().open(url.substring(url.indexOf("android_asset/") + "android_asset/".length()));
            // The \A delimiter makes the Scanner return the whole page as one token.
            assertTrue(new Scanner(asset, "UTF-8").useDelimiter("\\A").next().contains("<title>" + title + "</title>"));
        }

        Activity page = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://www.example.org/activity"));
        WebView web = page.findViewById(R.id.web_view);
        // Returning true means the page consumes the tel link instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0464-12345"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0464-12345", dial.getDataString());
        // Since checkActivities(true), starting an activity that nothing can resolve throws in
        // Robolectric, so the next call exercises the no-dialer path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // a tablet: no dialer
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0464-12345"));
        // Even with no dialer, the link is still consumed and the page stays open.
        assertFalse(page.isFinishing());
    }

    private static void clickRow(RecyclerView list, int index) {
        AppRun.click(row(list, index));
    }

    /** The list's row that shows the adapter's data item {@code index}. */
    private static View row(RecyclerView list, int index) {
        // Exact 1080×1920 specs, followed by layout, bind the rows so their view holders can be
        // looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // BaseQuickAdapter puts header rows first, so data item 0 sits at the adapter position
        // equal to the header count.
        int header = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        return list.findViewHolderForAdapterPosition(index + header).itemView;
    }

    /** Taps the view that shows {@code text} (or its clickable parent). */
    private static void clickText(View root, String text) {
        View found = find(root, text);
        // Climbs parents until it reaches a view that takes taps, such as a tab that holds the
        // label.
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        AppRun.click(found);
    }

    private static View find(View view, String text) {
        // Only an exact text match on a shown view counts, so labels on hidden pages are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order, so the first shown match wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
