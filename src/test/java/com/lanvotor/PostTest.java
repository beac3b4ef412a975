/*
 * Tests the convenience-post screens against the test server. It covers the column-filtered list
 * reached from the home tab, a post's detail with like, call, share and recommended posts, and the
 * publish form from its first missing field to a saved post that is then edited. Most steps reuse
 * BusinessTest's helpers to tap texts and rows, submit forms and pick pictures. Results are read
 * from toasts, dialogs, started intents, the share log and the server's request log. Tests that
 * depend on the city set it in UserConfig before logging in.
 */
package com.lanvotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.activity.ConvinentDetailActivity;
import com.lanvotor.activity.ConvinentListActivity;
import com.lanvotor.activity.PublishConvinentActivity;
import com.lanvotor.config.UserConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.lanvotor.BusinessTest.pick;
import static com.lanvotor.BusinessTest.picture;
import static com.lanvotor.BusinessTest.rows;
import static com.lanvotor.BusinessTest.submit;
import static com.lanvotor.BusinessTest.tapRow;
import static com.lanvotor.BusinessTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Convenience posts: the list by column, a post's detail, and publishing one. */
public class PostTest extends AppTest {

    @Test
    public void browsePostsByColumn() {
        // no city chosen: the posts of every city, six a page
        UserConfig.setCityCode("");
        Activity main = AppRun.login("13500000011");
        AppRun.click(main, R.id.btn_score);
        Activity list = AppRun.next(main);
        assertTrue(list instanceof ConvinentListActivity);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Six rows is one full page; calling onLoadMore directly must then request page 2 with the
        // same size and an empty keyword and column.
        assertEquals(6, data(rv).size());
        SmartRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        ((ConvinentListActivity) list).onLoadMore(refresh);   // what the layout calls on a pull-up
        AppRun.idle();
        assertTrue(AppRun.SERVER.log().toString().contains("/convenienceinfo/search.json?keyword=&columnId=&pageIndex=2&pageSize=6"));

        // Tapping the 卖房 column narrows the list to its one post, tagged #卖房#.
        tapText(list, "卖房");
        assertEquals(1, data(rv).size());
        String row = rows(rv);
        assertTrue(row, row.contains("新兴区两室一厅出售") && row.contains("#卖房#"));

        // a row's call button: the notice, then the dialer
        AppRun.click(rv.getChildAt(0).findViewById(R.id.call_layout));
        Dialog notice = ShadowDialog.getLatestDialog();
        AppRun.click(notice.findViewById(R.id.call_tv));
        // The dialer intent carries the poster's number as a tel: URI.
        assertEquals("tel:13900000004", shadowOf(list).getNextStartedActivity().getData().toString());

        AppRun.click(rv.getChildAt(0));
        Activity detail = AppRun.next(list);
        assertTrue(detail instanceof ConvinentDetailActivity);
        // The detail screen receives the tapped post's id, here 3, as the int extra convinentId.
        assertEquals(3, detail.getIntent().getIntExtra("convinentId", 0));
    }

    @Test
    public void thePostListStopsLoadingWhenTheNetworkIsDown() {
        Activity main = AppRun.login("13311000003");
        AppRun.click(main, R.id.btn_score);
        Activity list = AppRun.next(main);
        // Both calls to pullOffline on the post list must yield the network error message.
        assertEquals("网络异常请检查您的网络", MineTest.pullOffline(list, false));
        assertEquals("网络异常请检查您的网络", MineTest.pullOffline(list, true));
    }

    @Test
    public void postDetail() {
        // With area 230902 chosen, the 商铺出兑 column holds 临街商铺转让.
        UserConfig.setCityCode("230902");
        Activity main = AppRun.login("13500000012");
        AppRun.click(main, R.id.btn_score);
        Activity list = AppRun.next(main);
        tapText(list, "商铺出兑");
        tapRow((RecyclerView) list.findViewById(R.id.recycler_view), "临街商铺转让");
        Activity detail = AppRun.next(list);
        String seen = AppRun.show(detail);
        assertTrue(seen, seen.contains("#商铺出兑#临街商铺转让") && seen.contains("110平 | 90平 | 兴富街临街门市，客流稳定，设备齐全。")
                && seen.contains("七台河市新兴区兴富街60号"));
        assertEquals(1, data((RecyclerView) detail.findViewById(R.id.pic_recy)).size());

        // like it once
        TextView like = detail.findViewById(R.id.like_tv);
        // The count read before liking lets the reopened screen check that it rose by exactly one;
        // a second like is refused on this screen and on the new one.
        int likes = Integer.parseInt(like.getText().toString());
        AppRun.click(like);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        AppRun.click(like);
        assertEquals("您现在不能点赞", ShadowToast.getTextOfLatestToast());
        // A copy of the intent starts a new detail screen that loads the count again.
        Activity again = AppRun.start(new Intent(detail.getIntent()));
        assertEquals(likes + 1 + "", ((TextView) again.findViewById(R.id.like_tv)).getText().toString());
        AppRun.click(again, R.id.like_tv);
        assertEquals("您现在不能点赞", ShadowToast.getTextOfLatestToast());

        // call the poster
        tapText(detail, "打电话");
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.call_tv));
        assertEquals("tel:13900000001", shadowOf(detail).getNextStartedActivity().getData().toString());

        // share to WeChat
        AppRun.click(detail, R.id.share_layout);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.weixin_frend_layout));
        // The first line logged under the tag share holds the share type, the post's page URL, an
        // image URL and the title.
        String shared = ShadowLog.getLogsForTag("share").get(0).msg;
        assertTrue(shared, shared.startsWith("type-->FRIEND") && shared.contains("url-->https://m.shop.example/h5/convenience/5?inApp=true")
                && shared.contains("imgurl-->http") && shared.contains("临街商铺转让"));
        // Sharing sends exactly one request to WeChat.
        assertEquals(1, BusinessTest.wechatRequests());

        // a recommended post opens its own detail
        RecyclerView more = detail.findViewById(R.id.recycler_view);
        // The first text of the first recommended row is kept, to check that the detail it opens
        // shows it.
        String first = rows(more).split(" \\| ")[0];
        AppRun.click(more.getChildAt(0));
        assertTrue(AppRun.show(AppRun.next(detail)).contains(first));
    }

    @Test
    public void publishAndEditAPost() throws Exception {
        UserConfig.setCityCode("230902");
        UserConfig.setCityName("新兴区");
        UserConfig.setPoiName("七台河市");
        Activity main = AppRun.login("13500000013");
        AppRun.click(main, R.id.btn_publish);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.conv_layout));
        Activity form = AppRun.next(main);
        assertTrue(form instanceof PublishConvinentActivity);

        // Each submit call names the toast the form must show for the first field still missing,
        // so the calls follow the form's order of required fields.
        submit(form, "请填写标题");
        ((EditText) form.findViewById(R.id.title_edt)).setText("兴富小区两室出租");
        submit(form, "请选择发布栏目");
        // The area fields stay hidden until the 出租 column is chosen, which then makes the building
        // and usable areas required.
        assertEquals(View.GONE, form.findViewById(R.id.cons_layout).getVisibility());
        AppRun.click(form, R.id.category_tv);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "出租");
        assertEquals(View.VISIBLE, form.findViewById(R.id.cons_layout).getVisibility());
        submit(form, "请填写建筑面积");
        ((EditText) form.findViewById(R.id.cons_edt)).setText("70");
        submit(form, "请填写使用面积");
        ((EditText) form.findViewById(R.id.use_area_edt)).setText("58");
        submit(form, "请填写描述内容");
        ((EditText) form.findViewById(R.id.content_edt)).setText("家电齐全，月租900。");
        submit(form, "请上传相关图片");
        RecyclerView pics = form.findViewById(R.id.pic_rec);
        // The return value is discarded; the call lays out the picture list so that its first
        // child exists for pick.
        rows(pics);
        pick(form, pics.getChildAt(0).findViewById(R.id.pic_iv), picture());
        submit(form, "请填写联系人");
        ((EditText) form.findViewById(R.id.contact_edt)).setText("孙女士");
        submit(form, "请填写手机号");
        ((EditText) form.findViewById(R.id.phone_edt)).setText("13500000013");
        AppRun.click(form, R.id.address_edt);
        Activity poi = AppRun.next(form);
        ((EditText) poi.findViewById(R.id.keyword_edt)).setText("兴富街");
        AppRun.idle();
        tapRow((RecyclerView) poi.findViewById(R.id.poi_recycler), "新兴区兴富街");
        // The POI screen's result code and intent are passed back to the form through
        // receiveResult, which fills the address.
        shadowOf(form).receiveResult(poi.getIntent(), shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
        // the pin option with its price
        AppRun.click(form, R.id.settop_tv);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "置顶3天");
        // Choosing 置顶3天 sets the button to ￥2, the same price as in my posts' pin dialog.
        assertEquals("立即支付￥2元", ((TextView) form.findViewById(R.id.submit_btn)).getText().toString());
        submit(form, "请勾选发布须知");
        AppRun.click(form, R.id.protocol_cb);

        // the save, then WeChat Pay for the pin (unpaid here)
        AppRun.click(form, R.id.submit_btn);
        // With a pin chosen, the form saves the post, sends one pay request and stays open, since
        // the payment is not completed here.
        assertTrue(AppRun.SERVER.log().toString().contains("POST /convenienceinfo/save.json -> 200"));
        assertEquals(1, BusinessTest.wechatRequests());   // the pay request
        assertFalse(form.isFinishing());

        // editing from my posts shows the saved post; saving without a pin closes the form
        AppRun.click(main, R.id.btn_mine);
        AppRun.click(main, R.id.my_article_layout);
        Activity mine = AppRun.next(main);
        RecyclerView myPosts = mine.findViewById(R.id.recycler_view);
        assertTrue(rows(myPosts), rows(myPosts).contains("兴富小区两室出租"));
        // Editing from the first row opens the form filled with each saved field, with the button
        // reading 保存修改.
        AppRun.click(myPosts.getChildAt(0).findViewById(R.id.edit_tv));
        Activity edit = AppRun.next(mine);
        String seen = AppRun.show(edit);
        assertTrue(seen, seen.contains("兴富小区两室出租 | 出租 | 70 | 58 | 家电齐全，月租900。")
                && seen.contains("孙女士 | 13500000013 | 七台河市新兴区兴富街") && seen.contains("保存修改"));
        ((EditText) edit.findViewById(R.id.content_edt)).setText("家电齐全，月租850。");
        // The notice box is ticked again; with no pin chosen, the save finishes the form.
        AppRun.click(edit, R.id.protocol_cb);
        AppRun.click(edit, R.id.submit_btn);
        assertTrue(edit.isFinishing());
    }

    private static List<?> data(RecyclerView rv) {
        // The raw BaseQuickAdapter cast returns the adapter's data list, the items behind the
        // rows.
        return ((BaseQuickAdapter) rv.getAdapter()).getData();
    }
}
