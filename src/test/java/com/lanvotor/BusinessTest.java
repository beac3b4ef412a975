/*
 * Drives the business screens end to end against the stub server under Robolectric. It covers the
 * detail screen with rating, calling, copying, sharing, navigation and editing; the list filtered
 * by industry and sub-industry; recommendations sent with the user's location; a refresh while
 * offline; and the publish form, field by field. Most tests store a city in UserConfig first, then
 * walk the app through AppRun and check what is shown, toasted or logged by the server. The
 * helpers tap views by their visible text, lay lists out so their rows exist, feed picked files
 * back as gallery results and count requests handed to the WeChat SDK.
 */
package com.lanvotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.activity.BusinessDetailActivity;
import com.lanvotor.activity.BusinessListActivity;
import com.lanvotor.activity.ChangeCityActivity;
import com.amap.api.services.core.LatLonPoint;
import com.lanvotor.activity.LoginActivity;
import com.lanvotor.activity.MainActivity;
import com.lanvotor.activity.MapActivity;
import com.contrarywind.view.WheelView;
import com.lanvotor.activity.PublishBusinessActivity;
import com.lanvotor.result.ResultIndustryTypeList;
import com.lanvotor.widget.tab.SuperTabGroup;
import com.lanvotor.widget.tab.TabAdapter;
import com.bumptech.glide.Glide;
import com.lanvotor.widget.banner.DataBean;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.lanvotor.config.UserConfig;
import com.lanvotor.app.WKApp;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Businesses: the detail screen, the list by industry, publishing one, and the address search of the form. */
public class BusinessTest extends AppTest {

    /**
     * Stores a city code, district name and place name in UserConfig so the list and form screens
     * have a city to query and show. Tests call it before opening those screens.
     */
    private static void city() {
        UserConfig.setCityCode("230902");
        UserConfig.setCityName("新兴区");
        UserConfig.setPoiName("七台河市");
    }

    /** Taps the row of the list that shows {@code text}. */
    static void tapRow(RecyclerView rv, String text) {
        // Lays the list out first so its rows exist as children; only rows that fit in the
        // 20000-pixel layout height can be found.
        rows(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (AppRun.texts(rv.getChildAt(i)).contains(text)) {
                AppRun.click(rv.getChildAt(i));
                return;
            }
        }
        // Failing with the list's visible texts shows which rows were actually there.
        throw new AssertionError(text + " not in " + AppRun.texts(rv));
    }

    @Test
    public void businessDetail() {
        city();
        // Logging in ends on the screen the login opens, whose business list is read for the
        // tapped row.
        Activity main = AppRun.login("13500000001");
        tapRow((RecyclerView) main.findViewById(R.id.business_recview), "老张家火锅");
        Activity detail = AppRun.next(main);
        String seen = AppRun.show(detail);
        assertTrue(seen, seen.contains("老张家火锅 | 10:00-22:00") && seen.contains("七台河市新兴区兴富街58号")
                && seen.contains("明码标价，假一赔十 | 刷卡支付 | 免费上网 | 免费停车 | 二十年老字号"));
        float score = ((RatingBar) detail.findViewById(R.id.rating_bar)).getRating();
        // The score text must equal the rating truncated to an integer; for example, a rating of
        // 4.5 must show 4.
        assertTrue(score >= 4 && ((TextView) detail.findViewById(R.id.score_tv)).getText().toString().equals((int) score + ""));
        BannerAdapter banner = ((Banner) detail.findViewById(R.id.banner)).getAdapter();
        // getRealCount ignores the banner's looping extras. The first item must be the video with
        // viewType 2, which is the value MultipleTypesAdapter turns into a player page.
        assertEquals(3, banner.getRealCount());     // the video, then the two pictures
        assertTrue(((DataBean) banner.getData(0)).imageUrl.endsWith("/files/company-1.mp4"));
        assertEquals(2, ((DataBean) banner.getData(0)).viewType);
        assertEquals(2, ((BaseQuickAdapter) ((RecyclerView) detail.findViewById(R.id.pic_rec)).getAdapter()).getData().size());

        // rate it: three ratings, once
        AppRun.click(detail, R.id.comment_layout);
        // The latest dialog is the rating dialog that the click just opened.
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.service_rating)).setRating(5);
        ((RatingBar) rate.findViewById(R.id.tec_rating)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.honest_rating)).setRating(3);
        AppRun.click(rate.findViewById(R.id.ok_tv));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The server must have received the comment for object 1, carrying the first rating as
        // serviceScore.
        assertTrue(AppRun.SERVER.log().toString(), AppRun.SERVER.log().toString().contains("/user/comment/save.json?objId=1&objType=1&serviceScore=5"));
        AppRun.click(detail, R.id.comment_layout);
        // A second tap after a successful comment must be refused with a toast.
        assertEquals("您已经评论过了", ShadowToast.getTextOfLatestToast());

        // call: the notice, then the dialer with the business's number
        AppRun.click(detail, R.id.phone_iv);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice dialog must show the call notice string before anything is dialled.
        assertTrue(AppRun.texts(notice.getWindow().getDecorView()).contains(detail.getString(R.string.business_call_notice)));
        AppRun.click(notice.findViewById(R.id.call_tv));
        // The started intent's data must carry the business's phone number as a tel: Uri.
        assertEquals("tel:0464-8256688", shadowOf(detail).getNextStartedActivity().getData().toString());

        // the boss's WeChat to the clipboard
        AppRun.click(detail, R.id.wx_layout);
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("laozhang_hg", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // share to WeChat: the SDK is handed the page, its title and picture (and refuses it: no WeChat here)
        AppRun.click(detail, R.id.share_layout);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.weixin_layout));
        // The share code logs the page address, picture and title under the share tag; the first
        // such entry is read.
        String shared = ShadowLog.getLogsForTag("share").get(0).msg;
        assertTrue(shared, shared.contains("url-->https://m.shop-portal.example/h5/business/1?inApp=true")
                && shared.contains("imgurl-->http") && shared.contains("title-->老张家火锅"));
        // Exactly one request reached the WeChat SDK, which refuses it because WeChat is not
        // installed.
        assertEquals(1, wechatRequests());

        // navigate
        AppRun.click(detail, R.id.guide_layout);
        // Navigation must open MapActivity, and the map screen must show the business's address.
        Activity map = AppRun.next(detail);
        assertTrue(map instanceof MapActivity);
        assertTrue(AppRun.show(map).contains("七台河市新兴区兴富街58号"));

        // the add button: one's own business to edit
        AppRun.click(detail, R.id.add_v);
        Activity edit = AppRun.next(detail);
        assertTrue(edit instanceof PublishBusinessActivity);
        // The add button opens the publish form in edit mode through the isEdit extra.
        assertTrue(edit.getIntent().getBooleanExtra("isEdit", false));

        // a recommended business opens its own detail
        tapRow((RecyclerView) detail.findViewById(R.id.recycler_view), "刘记烧烤");
        Activity other = AppRun.next(detail);
        assertTrue(AppRun.show(other).contains("刘记烧烤 | 16:00-02:00"));

        // logged out, the add button asks to log in first
        UserConfig.logout();
        // After the logout above, the same button must lead to the login screen instead of the
        // form.
        AppRun.click(other, R.id.add_v);
        assertTrue(AppRun.next(other) instanceof LoginActivity);
    }

    @Test
    public void businessesByIndustry() {
        city();
        // Starting the list directly needs no login; the city stored above is enough for it.
        Activity list = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BusinessListActivity.class));
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        String seen = AppRun.show(list);
        // On open, the first industry and its first sub-tab are selected, so exactly one business
        // is listed.
        assertTrue(seen, seen.contains("美食 | 火锅 | 休闲娱乐 | KTV | 丽人") && seen.contains("火锅 | 烧烤 | 快餐小吃 | 老张家火锅"));
        assertEquals(1, ((BaseQuickAdapter) rv.getAdapter()).getData().size());

        // Choosing another industry selects that industry's first sub-tab, whose rows must include
        // the supermarket.
        tapText(list, "购物");   // its first sub-tab, 超市便利
        assertTrue(rows(rv), rows(rv).contains("万家福超市"));
        tapText(list, "美食");
        tapText(list, "快餐小吃");
        assertEquals(1, ((BaseQuickAdapter) rv.getAdapter()).getData().size());
        assertTrue(rows(rv), rows(rv).contains("川味快餐"));
        // The request for the chosen sub-industry must ask for the first page with ten rows per
        // page.
        assertTrue(AppRun.SERVER.log().toString().contains("industryId=103&pageIndex=1&pageSize=10"));

        tapRow(rv, "川味快餐");
        assertTrue(AppRun.show(AppRun.next(list)).contains("川味快餐 | 06:30-20:30"));
    }

    @Test
    public void recommendationsFromTheUsersPlace() {
        city();
        // Sets the last location fix that the detail screen sends with its recommendation request;
        // AppTest clears it after each test.
        WKApp.currentLon = 130.95;
        WKApp.currentLat = 45.8;
        AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class).putExtra("companyId", 1));
        // The logged recommendation request must carry the longitude and latitude just set, in
        // that order.
        assertTrue(CraftsmanTest.said("/company/recommend.json").contains("&longitude=130.95&latitude=45.8 "));
    }

    @Test
    public void listRefreshEndsWhenTheNetworkIsDown() {
        city();
        Activity list = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BusinessListActivity.class));
        // The offline refresh on the list must report the network-error message.
        assertEquals("网络异常请检查您的网络", MineTest.pullOffline(list, false));
    }

    /** Industries whose sub-industry list is empty or null: choosing one picks no sub-tab, and the others still work. */
    @Test
    public void industriesWithoutSubIndustries() {
        // The activity only provides a context and a window; the tab group below is built, fed and
        // tapped on its own.
        Activity list = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BusinessListActivity.class));
        List<ResultIndustryTypeList.DataIndustry> fathers = new ArrayList<>();
        fathers.add(industry("家政"));
        fathers.add(industry("维修"));
        // The first industry has an empty child list and the second a null one, so both shapes are
        // covered.
        fathers.get(1).children = null;
        fathers.add(industry("美食", industry("火锅")));
        List<String> chosen = new ArrayList<>();
        SuperTabGroup group = new SuperTabGroup(list);
        // Records each selection as "father index/child index".
        group.setOnItemSelectListener((father, child) -> chosen.add(father + "/" + child));
        group.setAdapter(new TabAdapter(list, fathers));
        // Tapping an industry without sub-industries must report nothing. Tapping the third one
        // reports father 2 with its first child 0, so exactly one entry is recorded.
        tapText(group, "维修");
        tapText(group, "美食");
        assertEquals("[2/0]", chosen.toString());
    }

    private static ResultIndustryTypeList.DataIndustry industry(String name, ResultIndustryTypeList.DataIndustry... children) {
        ResultIndustryTypeList.DataIndustry d = new ResultIndustryTypeList.DataIndustry();
        d.name = name;
        // Copies the varargs into a mutable list, so a call with no children gives an empty list,
        // not null.
        d.children = new ArrayList<>(Arrays.asList(children));
        return d;
    }

    /** The texts of a list's rows, laid out as on a screen. */
    static String rows(RecyclerView rv) {
        // Measures the list at 1080 pixels wide and up to 20000 tall, then lays it out. This makes
        // the RecyclerView create child views for its rows without a real window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        return AppRun.texts(rv);
    }

    /** Taps the text a person sees (its clickable holder). */
    static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError(text + " not in " + AppRun.texts(root));
        }
        // Climbs from the matched text to its first clickable ancestor. It stops at a ListView
        // row, because such rows are clicked through the list rather than through themselves.
        while (!v.isClickable() && !(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof ListView) {
            ListView list = (ListView) v.getParent();
            int at = list.indexOfChild(v);
            // A ListView row is clicked through performItemClick with its index and item id, as a
            // tap on the list would do.
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
            AppRun.idle();
        } else {
            AppRun.click(v);
        }
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly. The first match in depth-first order wins, whether or
        // not it is shown.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void publishAndEditABusiness() throws Exception {
        city();
        Activity main = AppRun.login("13500000002");
        AppRun.click(main, R.id.btn_mine);
        AppRun.click(main, R.id.business_layout);
        Activity form = AppRun.next(main);
        assertTrue(form instanceof PublishBusinessActivity);

        // the settle-in placement with its price
        AppRun.click(form, R.id.setle_date_cb);
        // With the placement box checked, a settle-in time is required, so the first submit stops
        // there.
        submit(form, "请选择入驻时间");
        AppRun.click(form, R.id.setlein_time_tv);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "入驻3个月");
        // Picking the three-month option sets the price shown on the submit button.
        assertEquals("立即支付￥299元", ((TextView) form.findViewById(R.id.submit_btn)).getText().toString());

        // Each submit below is refused with the toast for the first field still missing, so the
        // order of steps follows the form's checks.
        submit(form, "请上传企业标志");
        pick(form, R.id.logo_iv, picture());
        submit(form, "请上填写商家名称");
        ((EditText) form.findViewById(R.id.name_edt)).setText("试营业小馆");
        submit(form, "请选择行业分类");
        AppRun.click(form, R.id.industry_edt);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The second wheel is the sub-industry one; index 2 picks the third entry under the
        // selected industry.
        wheels(picker.getWindow().getDecorView()).get(1).setCurrentItem(2);   // 美食, then its third: 快餐小吃
        tapText(picker.getWindow().getDecorView(), "确定");
        assertEquals("美食/快餐小吃", ((TextView) form.findViewById(R.id.industry_edt)).getText().toString());
        submit(form, "请选择营业时间");
        AppRun.click(form, R.id.open_time_edt);
        Dialog hours = ShadowDialog.getLatestDialog();
        ((WheelView) hours.findViewById(R.id.wheel_start)).setCurrentItem(8);
        ((WheelView) hours.findViewById(R.id.wheel_start_minute)).setCurrentItem(2);
        ((WheelView) hours.findViewById(R.id.wheel_end)).setCurrentItem(21);
        AppRun.click(hours.findViewById(R.id.ok_tv));
        // The chosen hour and minute wheel indexes must read back as this opening range.
        assertEquals("08:30 至 21:00", ((TextView) form.findViewById(R.id.open_time_edt)).getText().toString());
        submit(form, "请填写联系电话");
        ((EditText) form.findViewById(R.id.phone_edt)).setText("0464-8000001");
        submit(form, "请选择详细地址");
        AppRun.click(form, R.id.address_edt);
        Activity poi = AppRun.next(form);
        ((EditText) poi.findViewById(R.id.keyword_edt)).setText("七台河站");
        AppRun.idle();
        tapRow((RecyclerView) poi.findViewById(R.id.poi_recycler), "七台河站");
        // Robolectric does not deliver results between activities on its own, so the POI screen's
        // result is fed to the form by hand.
        shadowOf(form).receiveResult(poi.getIntent(), shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
        assertEquals("七台河市新兴区站前街1号", ((TextView) form.findViewById(R.id.address_edt)).getText().toString());
        submit(form, "请选择入驻时间");   // a new address may change the city, so the placement is chosen again
        AppRun.click(form, R.id.setlein_time_tv);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "入驻3个月");
        submit(form, "请填写老板微信");
        ((EditText) form.findViewById(R.id.wechat_edt)).setText("shiying_xg");
        submit(form, "请上传营业执照");
        pick(form, R.id.license_tv, picture());
        submit(form, "请上选择店内设施");
        AppRun.click(form, R.id.cb_cardpay);
        AppRun.click(form, R.id.cb_freepark);
        submit(form, "请填写经营承诺");
        ((EditText) form.findViewById(R.id.promise_edt)).setText("明码标价");
        submit(form, "请填写商家介绍");
        ((EditText) form.findViewById(R.id.introduce_edt)).setText("家常小炒，盒饭外卖。");
        submit(form, "请上传商家视频");
        File video = File.createTempFile("shop", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        pick(form, R.id.video_layout, video);
        assertEquals("视频上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Glide.with(form).asDrawable().isMemoryCacheable());   // the video thumbnail's options stay its own
        submit(form, "请上传店铺详情图片");
        RecyclerView grid = form.findViewById(R.id.recycler_view);
        // Lays out the picture grid so its add cell exists as a child before it is tapped.
        rows(grid);
        pick(form, grid.getChildAt(0).findViewById(R.id.pic_iv), picture());   // the grid's add cell
        assertEquals(2, ((BaseQuickAdapter) grid.getAdapter()).getData().size());
        AppRun.click(form, R.id.discount_tv);
        Dialog discount = ShadowDialog.getLatestDialog();
        ((WheelView) discount.findViewById(R.id.wheel_discount)).setCurrentItem(4);
        AppRun.click(discount.findViewById(R.id.ok_tv));
        // Index 4 of the discount wheel must read back as this discount.
        assertEquals("8折", ((TextView) form.findViewById(R.id.discount_tv)).getText().toString());
        submit(form, "请选择折扣日期");
        AppRun.click(form, R.id.start_date_tv);
        // Confirming each date picker without moving it keeps today's date, which the end date
        // must then show.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish));
        AppRun.click(form, R.id.end_date_tv);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) form.findViewById(R.id.end_date_tv)).getText().toString());
        submit(form, "请勾选入驻协议");
        AppRun.click(form, R.id.protocol_cb);

        // the save, then WeChat Pay for the priced placement (it stays unpaid here)
        AppRun.click(form, R.id.submit_btn);
        // The save must reach the server and get a 200 answer.
        assertTrue(AppRun.SERVER.log().toString(), AppRun.SERVER.log().toString().contains("POST /company/save.json -> 200"));
        assertEquals(1, wechatRequests());   // the pay request
        // The form stays open, because the WeChat payment is never completed.
        assertFalse(form.isFinishing());

        // editing shows the saved business
        main = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main screen was started anew above, and its mine tab leads to the edit link of the
        // business just saved.
        AppRun.click(main, R.id.btn_mine);
        AppRun.click(main, R.id.company_edit_tv);
        Activity edit = AppRun.next(main);
        String seen = AppRun.show(edit);
        // The saved discount reads back with one decimal, and both discount dates read back as
        // today.
        assertTrue(seen, seen.contains("试营业小馆 | 美食/快餐小吃 | 08:30 至 21:00 | 0464-8000001 | 七台河市新兴区站前街1号 | shiying_xg")
                && seen.contains("明码标价 | 家常小炒，盒饭外卖。") && seen.contains("8.0折 | " + today + " | " + today) && seen.contains("保存修改"));
        assertTrue(((CheckBox) edit.findViewById(R.id.cb_freepark)).isChecked());
    }

    /** The requests WeChat's SDK was given (here it refuses each: WeChat is not installed). */
    static int wechatRequests() {
        int n = 0;
        // Counts the lines under the WeChat SDK's log tag that begin with sendReq, one for each
        // request handed over.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            n += item.msg.startsWith("sendReq") ? 1 : 0;
        }
        return n;
    }

    static void submit(Activity form, String toast) {
        // Taps submit and expects the given toast as the newest one, so each call checks one
        // validation step.
        AppRun.click(form, R.id.submit_btn);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A picture file as the gallery would hand it over. */
    static File picture() throws Exception {
        File f = File.createTempFile("pic", ".png");
        // A small solid-colour bitmap is written out as a PNG, so the upload carries real image
        // data.
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.rgb(200, 120, 40));
        FileOutputStream out = new FileOutputStream(f);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /** Taps the view with that id, picks the file in the gallery the app opens, and waits for the upload. */
    static void pick(Activity form, int id, File file) {
        pick(form, form.findViewById(id), file);
    }

    static void pick(Activity form, View view, File file) {
        AppRun.click(view);
        // The click must open a gallery with ACTION_PICK. Its result is then delivered as the
        // file's Uri.
        Intent gallery = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        int before = AppRun.SERVER.log().size();
        // Idles for up to 50 rounds until an upload appears among the log lines added since the
        // pick, then idles once more so the answer is handled.
        for (int i = 0; i < 50 && !AppRun.SERVER.log().subList(before, AppRun.SERVER.log().size()).toString().contains("/file/upload.json"); i++) {
            AppRun.idle();
        }
        AppRun.idle();
        // Only lines logged after the pick are searched, so an earlier upload cannot satisfy this
        // check.
        assertTrue(AppRun.SERVER.log().subList(before, AppRun.SERVER.log().size()).toString().contains("POST /file/upload.json -> 200"));
    }

    /**
     * Collects every WheelView under the view in depth-first order, which is how the picker's
     * second wheel is found.
     */
    private static List<WheelView> wheels(View view) {
        List<WheelView> out = new ArrayList<>();
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(wheels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void searchAnAddressInAnotherCity() {
        city();
        Activity main = AppRun.login("13500000003");
        AppRun.click(main, R.id.btn_mine);
        AppRun.click(main, R.id.business_layout);
        Activity form = AppRun.next(main);
        AppRun.click(form, R.id.address_edt);
        Activity poi = AppRun.next(form);
        // The search starts limited to the district stored by city().
        assertEquals("新兴区", ((TextView) poi.findViewById(R.id.limit_tv)).getText().toString());
        EditText keyword = poi.findViewById(R.id.keyword_edt);
        RecyclerView rv = poi.findViewById(R.id.poi_recycler);
        keyword.setText("医院");
        AppRun.idle();
        // Results must come from the current city only, with nothing from the other city.
        assertTrue(rows(rv), rows(rv).contains("七台河市人民医院") && !rows(rv).contains("鸡西市"));

        // another search city: 鸡西市's 鸡冠区
        AppRun.click(poi, R.id.limit_tv);
        Activity cities = AppRun.next(poi);
        assertTrue(cities instanceof ChangeCityActivity);
        rows((RecyclerView) cities.findViewById(R.id.city_recyclerview));
        tapText(cities, "鸡冠区");
        // The city picker's result is passed back to the POI screen by hand, like the other
        // results here.
        shadowOf(poi).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // The limit label must now name the newly chosen district.
        assertEquals("鸡冠区", ((TextView) poi.findViewById(R.id.limit_tv)).getText().toString());
        keyword.setText("医院");
        AppRun.idle();
        assertTrue(rows(rv), rows(rv).contains("鸡西市人民医院") && !rows(rv).contains("七台河市"));

        // the pick goes back to the form: its address, point and city
        tapRow(rv, "鸡西市人民医院");
        // The pick's result carries the other city's code and point, so the form can switch to
        // that city.
        Intent result = shadowOf(poi).getResultIntent();
        assertEquals("230302", result.getStringExtra("cityCode"));
        // The latitude is compared within a tolerance of 1e-6.
        assertEquals(45.2968, ((LatLonPoint) result.getParcelableExtra("location")).getLatitude(), 1e-6);
        shadowOf(form).receiveResult(poi.getIntent(), shadowOf(poi).getResultCode(), result);
        assertEquals("鸡西市鸡冠区中心大街62号", ((TextView) form.findViewById(R.id.address_edt)).getText().toString());
    }
}
