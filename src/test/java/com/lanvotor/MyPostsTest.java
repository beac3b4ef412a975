/*
 * Drives the 我的发布 screen against the test server: a user logs in, two posts are saved straight
 * through the REST API, and the screen is opened from Mine. The test then checks each status tab's
 * list, how a row without pictures rebinds, and the refresh, pin, edit and delete buttons of the
 * first row. Results are read from toasts, the latest dialog, the next started activity and the
 * server lines that CraftsmanTest.said returns. The helpers find a tab's FragmentArticlePage by
 * its pageIndex argument and reach its BaseQuickAdapter through the page's recycler_view. They
 * join the titles with commas, so each list check compares one string.
 */
package com.lanvotor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.activity.PublishConvinentActivity;
import com.lanvotor.fragment.FragmentArticlePage;
import com.lanvotor.param.ParamSaveConvinent;
import com.lanvotor.result.ResultMyArticle;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.widget.tab.TabGroup;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** My posts (Mine → 我的发布): the four status tabs; refresh, pin (WeChat Pay, unpaid), edit and delete a post. */
public class MyPostsTest extends AppTest {

    @Test
    public void myPostsByStatusRefreshPinEditDelete() throws IOException {
        // Logging in, then posting, then opening the screen means the list the screen first loads
        // already holds both posts.
        Activity main = AppRun.login("13400000021");
        post("旧书转让", "/files/book.png");
        // A null details value gives this post no pictures, which the row rebinding check below
        // depends on.
        post("自行车出售", null);
        Activity mine = open(main);

        // Tab 0 lists the newer post first: 自行车出售 was saved second yet comes first.
        assertEquals("自行车出售,旧书转让", titles(mine, 0));
        TabGroup tabs = mine.findViewById(R.id.tab_group);
        String[] expected = {"", "自行车出售,旧书转让", ""};   // 审核中, 已通过, 已拒绝: the server passes every post at once
        // Tab i is checked against expected[i - 1], so tabs 1 to 3 map to entries 0 to 2, and each
        // tab is clicked before its page's titles are read.
        for (int i = 1; i <= 3; i++) {
            AppRun.click(tabs.getItem(i).getContentView());
            assertEquals("tab " + i, expected[i - 1], titles(mine, i));
        }
        AppRun.click(tabs.getItem(0).getContentView());
        // Each tab has its own page fragment and recycler_view, so the list is taken from page 0
        // after returning to that tab.
        RecyclerView list = page(mine, 0).getView().findViewById(R.id.recycler_view);
        ImageView picture = CraftsmanTest.row(list, 1).findViewById(R.id.icon_iv);   // 旧书转让's row, bound to 自行车出售 (no pictures)
        Drawable book = picture.getDrawable();
        // Binding position 1's holder with position 0's data puts a post without pictures into a
        // row that showed one; the drawable must change and not stay as the book picture.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(1), 0);
        assertNotSame(book, picture.getDrawable());
        // Rebinds row 1 to its own item before the buttons are used.
        list.getAdapter().notifyItemChanged(1);
        // The first item's id is what the server request lines below are matched against.
        ResultMyArticle.DataArticle first = (ResultMyArticle.DataArticle) adapter(mine, 0).getData().get(0);

        // Refresh is checked both by its toast and by the reflush.json request for this post's id,
        // which must have answered 200.
        AppRun.click(CraftsmanTest.row(list, 0).findViewById(R.id.refrsh_tv));
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CraftsmanTest.said("/convenienceinfo/reflush.json?convenienceInfoId=" + first.id).endsWith("-> 200"));

        AppRun.click(CraftsmanTest.row(list, 0).findViewById(R.id.top_tv));
        // The pin dialog's pay button already shows ￥1 before any option is tapped; tapping the
        // second option row changes it to ￥2.
        Dialog pin = ShadowDialog.getLatestDialog();
        TextView pay = pin.findViewById(R.id.submit_btn);
        assertEquals("立即支付￥1元", pay.getText().toString());
        AppRun.click(CraftsmanTest.row((RecyclerView) pin.findViewById(R.id.check_rec), 1));
        assertEquals("立即支付￥2元", pay.getText().toString());
        AppRun.click(pay);
        // Payment is not completed here: the server's order line must show an unpaid order for
        // this post and 置顶3天, and top.json must have answered 200.
        assertTrue(CraftsmanTest.said("order ").contains("unpaid: post " + first.id + " 置顶3天"));
        assertTrue(CraftsmanTest.said("/convenienceinfo/top.json").endsWith("-> 200"));

        AppRun.click(CraftsmanTest.row(list, 0).findViewById(R.id.edit_tv));
        Activity edit = AppRun.next(mine);
        assertTrue(edit instanceof PublishConvinentActivity);
        assertEquals("自行车出售", ((TextView) edit.findViewById(R.id.title_edt)).getText().toString());

        // After deletion, both the screen's own list and a newly opened screen, which loads again,
        // hold only 旧书转让.
        AppRun.click(CraftsmanTest.row(list, 0).findViewById(R.id.del_tv));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("旧书转让", titles(mine, 0));
        assertEquals("旧书转让", titles(open(main), 0));   // the server no longer has it
    }

    /** Opens 我的发布 from Mine. */
    private static Activity open(Activity main) {
        // Each call opens a new 我的发布 activity, and the activity returned is the one main started.
        AppRun.click(main, R.id.btn_mine);
        AppRun.click(main, R.id.my_article_layout);
        return AppRun.next(main);
    }

    /** Publishes a post through the app's own API (the publish form is another job's). */
    private static void post(String title, String pictures) throws IOException {
        // Only the fields below are set; the save must return status "200", or the test fails
        // before the screen is opened.
        ParamSaveConvinent p = new ParamSaveConvinent();
        p.title = title;
        // details carries the picture path, or null for a post without one.
        p.details = pictures;
        p.categorySettingId = 1;
        p.contents = title + "，价格面议";
        p.name = "钱先生";
        p.mobile = "13400000021";
        p.city = "230902";
        p.address = "七台河市新兴区";
        assertEquals("200", RetrofitRestFactory.createRestAPI().requestSaveConvinent(p).execute().body().status);
    }

    private static Fragment page(Activity activity, int status) {
        // Returns the FragmentArticlePage whose pageIndex argument equals status; the test uses 0
        // to 3 for the four tabs. If no such page exists yet, the test fails with an
        // AssertionError.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentArticlePage && f.getArguments().getInt("pageIndex") == status) {
                return f;
            }
        }
        throw new AssertionError("no page " + status);
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity activity, int status) {
        // Both casts expect the page's recycler_view to hold a BaseQuickAdapter.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) page(activity, status).getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    private static String titles(Activity activity, int status) {
        // Titles are joined in list order with a comma only between items, so an empty list gives
        // "" and two posts give "自行车出售,旧书转让".
        StringBuilder sb = new StringBuilder();
        for (Object o : adapter(activity, status).getData()) {
            sb.append(sb.length() > 0 ? "," : "").append(((ResultMyArticle.DataArticle) o).title);
        }
        return sb.toString();
    }
}
