/*
 * Robolectric tests of the main screen and its home tab: permission prompts and location, tab
 * switching, back-to-exit, choosing a city, the banners and business list, the service tiles' link
 * lists and the community notices. Tests first set the UserConfig and WKApp values they depend on,
 * then start an activity. They tap through AppRun and check the intents, toasts and server log
 * lines that follow. The helpers find what to tap and play the user's side of screens. row lays a
 * list out, and tappable finds a view by its exact text and climbs to a clickable ancestor.
 * started pops the next started intent, and answerPrompt answers the AndPermission bridge.
 */
package com.lanvotor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvotor.activity.BusinessDetailActivity;
import com.lanvotor.activity.ChangeCityActivity;
import com.lanvotor.activity.MainActivity;
import com.lanvotor.activity.MapActivity;
import com.lanvotor.activity.WebViewActivity;
import com.lanvotor.activity.home.GongGaoActivity;
import com.lanvotor.app.WKApp;
import com.lanvotor.config.UserConfig;
import com.lanvotor.fragment.HomeFragment;
import com.lanvotor.fragment.MineFragment;
import com.lanvotor.bean.LinkItem;
import com.lanvotor.result.ResultOpenCityList;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the home tab for a city, choosing the city, the service tiles and the community notices. */
public class HomeTest extends AppTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The city as ChangeCityActivity stores it (新兴区 of 七台河市). */
    private static Activity mainInXinXing() {
        // All three values are set because choosingACityReloadsTheHomeTab shows ChangeCityActivity
        // writing the code, city name and poi name together.
        UserConfig.setCityCode("230902");
        UserConfig.setCityName("新兴区");
        UserConfig.setPoiName("七台河市");
        return AppRun.start(new Intent(app(), MainActivity.class));
    }

    private static Fragment tab(Activity main, Class<? extends Fragment> cls) {
        // Fragments are found by a tag equal to their class's simple name. A fragment that was
        // never added gives null, and the caller's isVisible call then fails.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
    }

    /** Lays a list out as the screen draws it; returns the row view at an adapter position. */
    private static View row(RecyclerView rv, int position) {
        // Same fixed layout as in CraftsmanTest, so the rows that fit get holders. The
        // assertNotNull names the missing position instead of failing with a null pointer.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The names of a list of links, in order. */
    private static String names(RecyclerView rv) {
        // The list's toString gives "[a, b]", the form used by the expected strings in
        // eachServiceTileListsTheCitysLinksAndOpensThem.
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            out.add(((LinkItem) o).name);
        }
        return out.toString();
    }

    /** The screen that {@code from} started last, as an intent (not started). */
    private static Intent started(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next intent not yet taken.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** The view showing exactly {@code text}, or its nearest ancestor that reacts to a tap. */
    private static View tappable(View root, String text) {
        // Fails at once when no TextView shows exactly this text.
        View v = find(root, text);
        assertNotNull("not on screen: " + text, v);
        // Climbs parents until a view has a click listener. If none has one, it stops at the
        // topmost View, and the tap then does nothing.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Depth-first in child order, matching the whole text exactly, so the first match in that
     * order is returned.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the permission prompt (AndPermission's screen) that {@code from} opened: the user allows location only. */
    private static List<String> answerPrompt(Activity from) {
        Intent prompt = null;
        // Idles up to 50 times while looking for the prompt, so a prompt that never comes fails
        // the assertion below instead of looping forever.
        for (int i = 0; i < 50 && prompt == null; i++) {
            AppRun.idle();
            prompt = shadowOf(from).getNextStartedActivity();
            if (prompt != null && prompt.getComponent() == null) {
                prompt = null;   // the system's own dialog that the bridge's request opens
            }
        }
        assertNotNull("no permission prompt", prompt);
        // The prompt must be the bridge screen that requests the permissions.
        assertEquals(BridgeActivity.class.getName(), prompt.getComponent().getClassName());
        // setup takes the bridge through creation to resume, where it makes the permission request
        // that the shadow records.
        Activity bridge = Robolectric.buildActivity(BridgeActivity.class, prompt).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge).getLastRequestedPermission();
        // The first permission's name decides the whole answer. Example: a storage request gets -1
        // (PERMISSION_DENIED) for every entry, and a location request gets 0 (PERMISSION_GRANTED).
        boolean grant = asked.requestedPermissions[0].contains("LOCATION");
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = grant ? 0 : -1;
        }
        if (grant) {
            // Granted in the application shadow as well, so later permission checks agree with the
            // answer given.
            shadowOf(app()).grantPermissions(asked.requestedPermissions);
        }
        // The answer is passed back in the bridge's own request code.
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        AppRun.idle();
        List<String> list = new ArrayList<>();
        // Returns every requested name, so the caller can see which permissions each prompt asked
        // for.
        Collections.addAll(list, asked.requestedPermissions);
        return list;
    }

    @Test
    public void theMainScreenAsksForPermissionsLocatesAndSwitchesTabs() {
        // The shadow geocoder returns one place for any lookup. AMapLocationClient is given it, so
        // a location fix resolves to that sub-locality.
        Geocoder geocoder = new Geocoder(app());
        Address place = new Address(Locale.CHINA);
        place.setLocality("七台河市");
        place.setSubLocality("桃山区");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(place));
        AMapLocationClient.setGeocoder(geocoder);

        // Both values start at 0, and the test then expects both prompts to appear.
        UserConfig.setRefuseStorage(0);   // UserConfig keeps its preferences from the test before
        UserConfig.setRefuseLocation(0);
        Activity main = AppRun.start(new Intent(app(), MainActivity.class));
        // Two prompts are answered without assuming their order, and their requests are merged for
        // the check below.
        List<String> asked = answerPrompt(main);
        asked.addAll(answerPrompt(main));
        assertTrue(asked.toString(), asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && asked.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The storage prompt was denied by answerPrompt, so its warning toast must show.
        assertEquals("拒绝存储权限将导致app部分功能无法正常使用", ShadowToast.getTextOfLatestToast());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.77);
        fix.setLongitude(131.02);
        fix.setTime(System.currentTimeMillis());
        // A GPS fix is simulated after permission was granted, so it reaches the app's listener.
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(fix);
        AppRun.idle();
        // The stored latitude and longitude are the fix's values as strings, and the district
        // comes from the shadow geocoder.
        assertEquals("45.77", UserConfig.getLat());
        assertEquals("131.02", UserConfig.getLon());
        assertEquals("桃山区", WKApp.currentDistrict);

        assertTrue(tab(main, HomeFragment.class).isVisible());
        // Switching tabs shows one fragment and hides the other.
        AppRun.click(main, R.id.btn_mine);
        assertTrue(tab(main, MineFragment.class).isVisible());
        assertFalse(tab(main, HomeFragment.class).isVisible());
        AppRun.click(main, R.id.btn_home);
        assertTrue(tab(main, HomeFragment.class).isVisible());
        assertFalse(tab(main, MineFragment.class).isVisible());

        // The first back press only shows the exit hint; a second press right after it finishes
        // the activity.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void choosingACityReloadsTheHomeTab() {
        // With an empty city code, the home tab shows its no-data layer.
        UserConfig.setCityCode("");   // UserConfig keeps its preferences from the test before
        Activity main = AppRun.start(new Intent(app(), MainActivity.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodata_layer).getVisibility());
        AppRun.click(main, R.id.choose_city_tv);
        ChangeCityActivity change = (ChangeCityActivity) AppRun.next(main);
        RecyclerView cities = change.findViewById(R.id.city_recyclerview);
        List<String> shown = new ArrayList<>();
        // Each open city is shown as its index letter followed by its name.
        for (ResultOpenCityList.DataOpenCity c : change.mCities) {
            shown.add(c.firstWord + c.cityName);
        }
        assertEquals("[J鸡西市, J佳木斯市, Q七台河市]", shown.toString());

        // A snapshot of the log size, so only requests made after the tap are checked.
        int before = AppRun.SERVER.log().size();
        // Row 2 is the third city. The district label inside it is climbed to its clickable
        // ancestor and tapped.
        AppRun.click(tappable(row(cities, 2), "新兴区"));
        assertEquals("230902", UserConfig.getCityCode());
        assertEquals("新兴区", UserConfig.getCityName());
        assertEquals("七台河市", UserConfig.getPoiName());
        assertTrue(change.isFinishing());
        String asked = AppRun.SERVER.log().subList(before, AppRun.SERVER.log().size()).toString();
        // Choosing the district reloads the home tab's banner lists for the new code.
        assertTrue(asked, asked.contains("GET /banner/list.json?city=230902 -> 200"));
        assertTrue(asked, asked.contains("GET /organization/banneropenlist.json?city=230902 -> 200"));

        // "use my district": the located district, then one the server does not serve
        WKApp.currentDistrict = "桃山区";
        AppRun.click(main, R.id.loc_layout);
        change = (ChangeCityActivity) AppRun.next(main);
        assertEquals("桃山区", ((TextView) change.findViewById(R.id.district_tv)).getText().toString());
        AppRun.click(change, R.id.district_tv);
        // Tapping the located district stores its own code and name.
        assertEquals("230903", UserConfig.getCityCode());
        assertEquals("桃山区", UserConfig.getCityName());
        assertTrue(change.isFinishing());

        WKApp.currentDistrict = "道里区";
        AppRun.click(main, R.id.loc_layout);
        change = (ChangeCityActivity) AppRun.next(main);
        AppRun.click(change, R.id.district_tv);
        // A district the server does not serve leaves the code empty.
        assertEquals("", UserConfig.getCityCode());
        // Cleared again, because WKApp keeps static state that later tests would read.
        WKApp.currentDistrict = null;
    }

    /** Taps page {@code real} of a banner as the user would, with the banner's own page view. */
    private static void tapBanner(Banner banner, int real) {
        // The page's view holder is built and bound straight from the adapter, so its click
        // listener runs without laying out ViewPager2.
        BannerAdapter adapter = banner.getAdapter();
        ViewGroup pages = (ViewGroup) banner.getViewPager2().getChildAt(0);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(pages, adapter.getItemViewType(real + 1));
        adapter.bindViewHolder(holder, real + 1);   // page 0 is the loop's copy of the last one
        holder.itemView.performClick();
        AppRun.idle();
    }

    @Test
    public void theHomeTabShowsTheCitysBannersAndBusinesses() {
        Activity main = mainInXinXing();
        Banner top = main.findViewById(R.id.topbanner_view);
        // Each page's target is recorded as its short class name plus extras, then sorted, so the
        // order of the pages does not matter.
        List<String> opened = new ArrayList<>();   // the two banner lists arrive in either order
        for (int i = 0; i < top.getRealCount(); i++) {
            tapBanner(top, i);
            Intent next = started(main);
            opened.add(next.getComponent().getShortClassName() + " " + next.getExtras());
        }
        Collections.sort(opened);
        // getExtras is null for a screen opened without extras, which is why one entry ends in
        // null.
        assertEquals("[.activity.BusinessDetailActivity Bundle[{companyId=1}], "
                + ".activity.WebViewActivity Bundle[{url=https://www.example.org/activity}], "
                + ".activity.home.GongGaoActivity null, "
                + ".activity.home.GongGongActivity Bundle[{orgId=11}]]", opened.toString());

        Banner businessBanner = main.findViewById(R.id.business_banner_view);
        // The business banner must hold two real pages, and its first opens company 2.
        assertEquals(2, businessBanner.getRealCount());
        tapBanner(businessBanner, 0);
        assertEquals(2, started(main).getIntExtra("companyId", 0));

        RecyclerView list = main.findViewById(R.id.business_recview);
        String all = businessNames(list);   // other tests may have published more businesses in this city
        for (String name : new String[]{"万家福超市", "刘记烧烤", "川味快餐", "老张家火锅"}) {
            // Only presence is checked, because the city's list may hold more businesses.
            assertTrue(all, all.contains(name));
        }
        AppRun.click(tappable(main.findViewById(R.id.industry_group), "美食"));
        // The industry label narrows the list to one matching business.
        assertEquals("[老张家火锅]", businessNames(list));   // 美食 · 火锅
        AppRun.click(tappable(main.findViewById(R.id.industry_group), "烧烤"));
        assertEquals("[刘记烧烤]", businessNames(list));
        SmartRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        int before = AppRun.SERVER.log().size();
        // The refresh reloads page 1 with the last chosen industry still applied.
        refresh.autoRefresh();
        AppRun.idle();
        assertTrue(AppRun.SERVER.log().subList(before, AppRun.SERVER.log().size()).toString().contains("industryId=102&pageIndex=1"));
        before = AppRun.SERVER.log().size();
        // The filtered first page was short, so load-more must not send another search.
        refresh.autoLoadMore();   // one short page: the list has ended
        AppRun.idle();
        assertFalse(AppRun.SERVER.log().subList(before, AppRun.SERVER.log().size()).toString().contains("/company/search.json"));
        // The first row of the filtered list opens the detail of company 2.
        AppRun.click(row(list, 0));
        Intent detail = started(main);
        assertEquals(BusinessDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("companyId", 0));

        NestedScrollView scroll = main.findViewById(R.id.scroll_view);
        View goTop = main.findViewById(R.id.go_top_iv);
        // Scrolling to the child's height minus the view's height reaches the bottom, which brings
        // up the go-top button.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        AppRun.idle();
        assertEquals(View.VISIBLE, goTop.getVisibility());
        AppRun.click(goTop);
        // Tapping the button hides it again.
        assertEquals(View.GONE, goTop.getVisibility());
    }

    private static String businessNames(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            out.add(((com.lanvotor.result.ResultBusinessList.DataBusiness) o).name);
        }
        // Sorted, so the comparisons do not depend on the server's order.
        Collections.sort(out);
        return out.toString();
    }

    @Test
    public void eachServiceTileListsTheCitysLinksAndOpensThem() {
        Activity main = mainInXinXing();
        // CALL_PHONE is granted up front, so the hospital row's consult label starts ACTION_CALL
        // directly.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // tile, the links it lists, whether a third-party notice comes first
        Object[][] tiles = {
                {R.id.zwbl, "[黑龙江政务服务网, 国家政务服务平台]", false},
                {R.id.xybl, "[信用七台河, 信用中国]", false},
                {R.id.jbts, "[12345市民热线, 12315消费投诉]", false},
                {R.id.ylfw, "[七台河市人民医院, 七台河市中医医院]", true},
                {R.id.jtcx, "[公交查询, 12306火车票]", true},
                {R.id.jmjf, "[电费缴纳, 燃气缴费]", true},
        };
        // firstLinks[i] is the URL of tile i's first link row.
        String[] firstLinks = {"https://zwfw.hlj.gov.cn/", "https://www.creditchina.gov.cn/", "https://www.12345.gov.cn/",
                "https://www.example.org/qth-hospital", "https://www.example.org/bus", "https://www.95598.cn/"};
        for (int i = 0; i < tiles.length; i++) {
            // Each tile opens its own screen; the class name in the assertion message tells which
            // screen failed.
            AppRun.click(main, (Integer) tiles[i][0]);
            Activity screen = AppRun.next(main);
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            assertEquals(screen.getClass().getSimpleName(), tiles[i][1], names(list));
            AppRun.click(row(list, 1));   // row 0 is the screen's header
            // Tiles flagged true show a third-party notice first, and the web page opens only
            // after its OK.
            if ((Boolean) tiles[i][2]) {
                Dialog notice = ShadowDialog.getLatestDialog();
                assertTrue(((TextView) notice.findViewById(R.id.title_tv)).getText().toString().startsWith("本服务由("));
                AppRun.click(notice.findViewById(R.id.ok_tv));
            }
            Intent web = started(screen);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(firstLinks[i], web.getStringExtra("url"));
            // Index 3 is the hospital tile, whose first link row also has a consult label that
            // dials.
            if (i == 3) {
                AppRun.click(row(list, 1).findViewById(R.id.zixun_label));
                Intent call = started(screen);
                assertEquals(Intent.ACTION_CALL, call.getAction());
                assertEquals("tel:0464-8290120", call.getDataString());
            }
        }
    }

    @Test
    public void communityNoticesOfTheChosenCommunity() {
        // -1 clears the saved community, so GongGaoActivity chooses one by the location set below.
        UserConfig.setShequId(-1);   // UserConfig keeps its preferences from the test before
        WKApp.currentLat = 45.80;    // located as MainActivity's listener stores it: nearest to 兴富社区
        WKApp.currentLon = 130.93;
        Activity main = mainInXinXing();
        AppRun.click(main, R.id.sqgg);
        Activity gongGao = AppRun.next(main);
        assertEquals("新兴区兴富社区", ((TextView) gongGao.findViewById(R.id.name_tv)).getText().toString());
        RecyclerView list = gongGao.findViewById(R.id.recycler_view);
        // The chosen community has two notices.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(row(list, 0)).contains("兴富社区本周六义诊活动通知"));

        AppRun.click(gongGao, R.id.location_btn);
        Intent map = started(gongGao);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map receives the community's latitude and address as extras.
        assertEquals(45.798, map.getDoubleExtra("lat", 0), 1e-9);
        assertEquals("七台河市新兴区兴富街道12号", map.getStringExtra("address"));
        AppRun.click(gongGao, R.id.phone_btn);
        assertEquals("tel:0464-8251001", started(gongGao).getDataString());

        // Tapping a notice opens the web screen and fetches that notice's detail.
        AppRun.click(row(list, 0));
        Activity web = AppRun.next(gongGao);
        assertTrue(web instanceof WebViewActivity);
        assertTrue(AppRun.SERVER.log().toString().contains("GET /notice/info.json?noticeId=1 -> 200"));
        View shareButton = tappable(web.findViewById(R.id.title_layout), "分享");
        // The share button is shown only after the detail has loaded, so it is checked before the
        // tap.
        assertTrue(shareButton.isShown());   // once the detail has loaded
        AppRun.click(shareButton);
        Dialog share = ShadowDialog.getLatestDialog();
        AppRun.click(share.findViewById(R.id.weixin_layout));
        // Choosing a share target closes the share dialog.
        assertFalse(share.isShowing());

        AppRun.click(gongGao, R.id.exchange_tv);
        Dialog communities = ShadowDialog.getLatestDialog();
        // Switching the community stores its id and reloads the notice list.
        AppRun.click(tappable(communities.findViewById(R.id.recycler_view), "新兴区红旗社区"));
        assertEquals(2, UserConfig.getShequId());
        assertTrue(AppRun.texts(row(list, 0)).contains("红旗社区垃圾分类宣传周"));

        // The stored community id decides what the next visit shows.
        gongGao = AppRun.start(new Intent(app(), GongGaoActivity.class));   // the next visit
        assertEquals("新兴区红旗社区", ((TextView) gongGao.findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void communityNoticesOfAStaleOrAnUnloadedCommunity() {
        // The saved community belongs to another district than the chosen code. The activity must
        // ignore it and choose by location within the chosen district.
        UserConfig.setShequId(3);   // 桃西社区 of 桃山区 saved, then 新兴区 chosen
        UserConfig.setShequName("桃山区桃西社区");
        UserConfig.setShequLon("131.01");
        UserConfig.setShequLat("45.77");
        UserConfig.setCityCode("230902");
        WKApp.currentLat = 45.80;
        WKApp.currentLon = 130.93;
        Activity gongGao = AppRun.start(new Intent(app(), GongGaoActivity.class));
        assertEquals("新兴区兴富社区", ((TextView) gongGao.findViewById(R.id.name_tv)).getText().toString());
        assertTrue(AppRun.texts(gongGao.findViewById(R.id.recycler_view)).contains("兴富社区本周六义诊活动通知"));

        AppRun.offline(true);   // the community of the extra never comes
        // Offline, the community for orgId 2 never loads, so both buttons must start nothing.
        gongGao = AppRun.start(new Intent(app(), GongGaoActivity.class).putExtra("orgId", 2));
        AppRun.click(gongGao, R.id.location_btn);
        AppRun.click(gongGao, R.id.phone_btn);
        assertNull(shadowOf(gongGao).getNextStartedActivity());
    }

    @Test
    public void communityNoticesPageOnInTheNextCommunity() {
        // Reads the server's live notices table through reflection, so the copies added below are
        // served. They are removed in finally, so other tests see the original table.
        List<JsonObject> notices = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(AppRun.SERVER, "store"), "table",
                ReflectionHelpers.ClassParameter.from(String.class, "notices"));
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {   // 桃西社区 has 11 notices for this test
            // Deep copies of entry 3 with new ids from 100 to 109 are added.
            JsonObject more = notices.get(3).deepCopy();
            more.addProperty("id", 100 + i);
            added.add(more);
        }
        notices.addAll(added);
        try {
            UserConfig.setShequId(-1);
            UserConfig.setCityCode("230900");
            WKApp.currentLat = 45.80;
            WKApp.currentLon = 130.93;
            Activity gongGao = AppRun.start(new Intent(app(), GongGaoActivity.class));
            RecyclerView list = gongGao.findViewById(R.id.recycler_view);
            assertEquals(2, list.getAdapter().getItemCount());   // 兴富社区: one short page
            AppRun.click(gongGao, R.id.exchange_tv);
            AppRun.click(tappable(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), "桃山区桃西社区"));
            // The first page holds 10 of the 11 notices.
            assertEquals(10, list.getAdapter().getItemCount());
            SmartRefreshLayout refresh = gongGao.findViewById(R.id.refresh_layout);
            // autoLoadMore returning true shows load-more is still enabled after the earlier short
            // page.
            assertTrue(refresh.autoLoadMore());   // the layout takes a pull-up again
            ((GongGaoActivity) gongGao).onLoadMore(refresh);   // what it calls once its footer is out
            AppRun.idle();
            // The second page adds the eleventh notice.
            assertEquals(11, list.getAdapter().getItemCount());
        } finally {
            // Removes exactly the added copies, even when an assertion fails.
            notices.removeAll(added);
        }
    }
}
