/*
 * Exercises the points store screens against the test server. store() logs a user in with a city
 * set and opens ScoreStoreActivity from the home tab's gift icon, and each test goes on from
 * there. Sign-in, sharing, exchanging goods, the records pager, the ranking and the rules page are
 * checked through view texts, toasts, dialogs and the next started activity. row() lays out a
 * RecyclerView at a fixed size so its children exist, and goods() walks the store's rows to tap an
 * item by name. Several tests share both helpers, so a change to the list layout reaches all of
 * them.
 */
package com.lanvotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvotor.activity.AddressActivity;
import com.lanvotor.activity.ScoreDetailActivity;
import com.lanvotor.activity.ScoreStoreActivity;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultScoreTrace;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The points store from the home tab: sign-in, sharing, exchanging goods, the records, the ranking and the rules. */
public class PointsTest extends AppTest {

    /** Logs in with the city chosen and opens the points store from the home tab's gift icon. */
    private static Activity store(String mobile) {
        AppRun.SERVER.log();   // the server runs before the first screen
        // The city set here decides, with every city's goods, which goods the store lists.
        UserConfig.setCityCode("230900");
        UserConfig.setCityName("七台河市");
        Activity main = AppRun.login(mobile);
        AppRun.click(main, R.id.gift_iv);
        Activity store = AppRun.next(main);
        assertTrue(store instanceof ScoreStoreActivity);
        return store;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads from the window's decor view, so views anywhere in the window are found by id.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static List<?> data(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** The laid-out row of a list (the store's header counts as a row). */
    private static View row(RecyclerView rv, int i) {
        // Measuring and laying out at 1080 by 6000 pixels lets the list create its rows without
        // the activity being shown. getChildAt(i) then gives the i-th laid-out row, which matches
        // adapter position i only while the list is not scrolled.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.getChildAt(i);
    }

    /** Taps the goods of that name in the store and returns its detail screen. */
    private static Activity goods(Activity store, String name) {
        RecyclerView rv = store.findViewById(R.id.recycler_view);
        // Starts at 1 because row 0 is the header, and runs to the data size inclusive, since the
        // header makes the rows one more than the data.
        for (int i = 1; i <= data(rv).size(); i++) {
            if (AppRun.texts(row(rv, i)).contains(name)) {
                AppRun.click(row(rv, i));
                return AppRun.next(store);
            }
        }
        // Reached only when no row's texts contain the name.
        throw new AssertionError("not in the store: " + name);
    }

    @Test
    public void signsInOnceADayAndShares() {
        Activity store = store("13300000011");
        AppRun.show(store);
        assertEquals("用户0011", text(store, R.id.name_tv));
        // A new user starts at 0 points.
        assertEquals("0", text(store, R.id.score_num_tv));
        assertEquals(5, data((RecyclerView) store.findViewById(R.id.recycler_view)).size());   // this city's and every city's goods
        // The first sign-in of the day adds 2 points; a second tap on the same screen gives one
        // refusal message, and a tap on a restarted screen gives another, so both are checked.
        AppRun.click(store, R.id.sign_in_btn);
        assertEquals("签到成功，积分+2", ShadowToast.getTextOfLatestToast());
        AppRun.click(store, R.id.sign_in_btn);
        assertEquals("今日已签到，明天再来吧", ShadowToast.getTextOfLatestToast());

        // Restarting with the same intent reloads the score, now 2 after the sign-in.
        store = AppRun.start(store.getIntent());
        assertEquals("2", text(store, R.id.score_num_tv));
        AppRun.click(store, R.id.sign_in_btn);
        assertEquals("您现在还不能签到", ShadowToast.getTextOfLatestToast());

        AppRun.click(store, R.id.share_btn);
        Dialog share = ShadowDialog.getLatestDialog();
        AppRun.click(share.findViewById(R.id.weixin_layout));
        // Picking WeChat closes the share dialog before the picture is loaded.
        assertFalse(share.isShowing());
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());   // no picture given: WeChat gets the app's default one
    }

    @Test
    public void exchangesGoodsAndShowsTheRecords() {
        Activity store = store("13300000012");
        // This sign-in gives the 2 points the exchange below spends.
        AppRun.click(store, R.id.sign_in_btn);
        // The buy dialog lists saved addresses, so one is added first through AddressActivity's
        // form dialog.
        Activity book = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class));
        AppRun.click(book, R.id.add_btn);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.name_edt)).setText("钱七");
        ((EditText) form.findViewById(R.id.phone_edt)).setText("13300000012");
        ((EditText) form.findViewById(R.id.address_edt)).setText("桃山区山湖路1号");
        AppRun.click(form.findViewById(R.id.ok_tv));

        Activity detail = goods(store, "便民抽纸一提");
        assertTrue(detail instanceof ScoreDetailActivity);
        assertEquals("2", text(detail, R.id.total_score_tv));
        // The stock is parsed from "剩余数量：N" so the reopened detail can show it fell by exactly
        // one.
        int stock = Integer.parseInt(text(detail, R.id.left_num_tv).replace("剩余数量：", ""));
        AppRun.click(detail, R.id.btn_buy);
        RecyclerView addresses = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        assertTrue(AppRun.texts(row(addresses, 0)).contains("桃山区山湖路1号"));
        // Tapping the saved address confirms the exchange, which finishes the detail screen on
        // success.
        AppRun.click(row(addresses, 0));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());

        store = AppRun.start(store.getIntent());
        // Two points minus the goods' price leaves 0, so the exchange cost exactly 2.
        assertEquals("0", text(store, R.id.score_num_tv));
        detail = goods(store, "便民抽纸一提");
        assertEquals("剩余数量：" + (stock - 1), text(detail, R.id.left_num_tv));
        // With 0 points, one item is refused for points and another for stock; each refusal still
        // goes through the address dialog and is checked by its toast.
        String[][] refused = {{"定制帆布袋", "积分不足"}, {"电影票兑换券", "库存不足"}};
        for (String[] r : refused) {
            detail = goods(store, r[0]);
            AppRun.click(detail, R.id.btn_buy);
            AppRun.click(row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 0));
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }

        AppRun.click(store, R.id.score_detail_btn);
        Activity records = AppRun.next(store);
        assertEquals("0", text(records, R.id.total_score_tv));
        ViewPager pager = records.findViewById(R.id.veiw_pager);
        // Page 0 is checked as loaded; page 1 is opened through its tab first, and instantiateItem
        // is used to reach each page's fragment.
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                AppRun.click(((ViewGroup) records.findViewById(R.id.tab_group)).getChildAt(i));
            }
            View page = ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, i)).getView();
            RecyclerView rv = page.findViewById(R.id.recycler_view);
            assertEquals(1, data(rv).size());
            // The row's texts serve as the failure message, so a mismatch shows what the row held.
            assertTrue(AppRun.texts(row(rv, 0)), AppRun.texts(row(rv, 0)).contains(i == 0 ? "每日签到 | + 2" : "未领取 "));
        }
        // the record in another delivery state, the list bound again: its row shows no state icon
        RecyclerView traces = ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 1)).getView().findViewById(R.id.recycler_view);
        ((ResultScoreTrace.DataScoreTrace) data(traces).get(0)).postFlag = 0;
        // After postFlag is set to 0 on the bound item, notifying the adapter rebinds the row, and
        // its state icon must then hold no drawable.
        traces.getAdapter().notifyDataSetChanged();
        assertNull(((ImageView) row(traces, 0).findViewById(R.id.state_iv)).getDrawable());
    }

    @Test
    public void theStoreAndTheRankingStopLoadingMoreWhenTheNetworkIsDown() {
        Activity store = store("13311000002");
        // The store and the ranking screen must each give the network error message when pulled
        // offline.
        assertEquals("网络异常请检查您的网络", MineTest.pullOffline(store, true));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the progress dialog
        AppRun.click(store, R.id.score_rank_btn);
        assertEquals("网络异常请检查您的网络", MineTest.pullOffline(AppRun.next(store), true));
    }

    @Test
    public void showsTheRankingAndTheRules() {
        Activity store = store("13300000013");
        AppRun.click(store, R.id.score_rank_btn);
        Activity ranking = AppRun.next(store);
        AppRun.show(ranking);
        RecyclerView rv = ranking.findViewById(R.id.recycler_view);
        // Row 0 is the ranking header, with the user's own total and the leader at rank 1; row 1
        // holds rank 2.
        View header = row(rv, 0);
        assertEquals("0", text(header, R.id.total_score_tv));
        assertTrue(AppRun.texts(header).contains("1 | 老张 | "));   // the leader
        assertTrue(AppRun.texts(row(rv, 1)).startsWith("2 | "));

        AppRun.click(store, R.id.score_rule_tv);
        Activity rules = AppRun.next(store);
        // The rules page's texts are compared as one joined string, in order: sign-in, share and
        // business review with their points.
        assertTrue(AppRun.show(rules).contains("每日签到 | 每天签到可获得积分 | + 2 | 分享平台 | + 3 | 评价商家 | + 3"));
    }
}
