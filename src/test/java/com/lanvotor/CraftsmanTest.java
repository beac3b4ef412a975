/*
 * Robolectric tests that drive the craftsman screens through AppRun. Each test sets UserConfig
 * values (city code, location, login), starts an activity and taps views. It then checks toasts,
 * dialogs, started intents and the lines in the test server's log that AppRun.SERVER keeps. The
 * helpers at the end are shared by the tests: row lays a list out so its rows exist, adapter and
 * names read a list's data, said finds the newest matching log line, and pick answers the gallery
 * with a real PNG file. said, pick and row are package-visible, not private.
 */
package com.lanvotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvotor.activity.HomeServiceActivity;
import com.lanvotor.activity.MainActivity;
import com.lanvotor.activity.PublishBusinessActivity;
import com.lanvotor.activity.PublishConvinentActivity;
import com.lanvotor.activity.PublishWorkerAcitvity;
import com.lanvotor.activity.WorkerActivity;
import com.lanvotor.activity.WorkerDetailActivity;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultWorkerList;
import com.lanvotor.util.ShareUtils;
import com.lanvotor.widget.tab.TabGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Craftsmen: the detail screen, the list by type, publishing/editing one's profile, the publish chooser. */
public class CraftsmanTest extends AppTest {

    /**
     * Opens the first craftsman of the home-service list, then checks the detail's content, one
     * rating, the refused second rating, the dial intent, the share dialog and the WeChat copy.
     */
    @Test
    public void craftsmanDetailRateCallShareCopyWechat() {
        Activity main = AppRun.login("13400000001");
        // Set before the service screen starts, so the list it loads belongs to this district.
        UserConfig.setCityCode("230903");
        Activity service = AppRun.start(new Intent(main, HomeServiceActivity.class));
        // row lays the list out first, because a RecyclerView has no view holder for position 0
        // until it has been measured and laid out.
        AppRun.click(row((RecyclerView) service.findViewById(R.id.worker_recycler), 0));
        Activity detail = AppRun.next(service);
        assertTrue(detail instanceof WorkerDetailActivity);
        String seen = AppRun.show(detail);
        assertTrue(seen, seen.contains("孙师傅") && seen.contains("家具维修") && seen.contains("价格透明"));
        // The detail's picture list must hold exactly one item. The recommendations must not be
        // empty and must not start with the craftsman being shown.
        assertEquals(1, adapter(detail, R.id.pic_recyclerview).getData().size());
        List<?> recommended = adapter(detail, R.id.recommend_rec).getData();
        assertFalse(recommended.isEmpty());
        assertFalse(((ResultWorkerList.DataWorker) recommended.get(0)).name.equals("孙师傅"));

        AppRun.click(detail, R.id.comment_layout);
        // The comment_layout tap opened the rating dialog, so it is the latest dialog here.
        Dialog rate = ShadowDialog.getLatestDialog();
        ((android.widget.RatingBar) rate.findViewById(R.id.service_rating)).setRating(5);
        AppRun.click(rate.findViewById(R.id.ok_tv));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // said returns the newest log line holding the key, so this checks the last comment save
        // of this object; "-> 200" is the status that the log line ends with.
        assertTrue(said("GET /user/comment/save.json?objId=3&objType=2").endsWith("-> 200"));
        AppRun.click(detail, R.id.comment_layout);
        // After a successful rating, the same tap must give the already-rated toast instead of the
        // dialog.
        assertEquals("您已经评论过了", ShadowToast.getTextOfLatestToast());

        AppRun.click(detail, R.id.call_layout);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.call_tv));
        // getNextStartedActivity takes the queued intent; the call dialog's button must have
        // started a tel: URI for the craftsman's phone.
        assertEquals("tel:13900000011", shadowOf(detail).getNextStartedActivity().getDataString());

        AppRun.click(detail, R.id.share_layout);
        // Nothing is asserted after this tap; the test only goes on past the share target's click.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.weixin_layout));

        AppRun.click(detail, R.id.wx_layout);
        assertEquals("微信已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The WeChat id must be the text of the clip's first item.
        assertEquals("sun_furniture", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A square picture to share (decoded, so immutable), of the thumbnail's size or larger: thumbnail and picture stay usable. */
    @Test
    public void shareThumbnailOfASquarePicture() {
        // One side equal to the thumbnail size of 132 and one larger. The copy with isMutable
        // false makes the source immutable, like a decoded picture.
        for (int side : new int[]{132, 200}) {
            Bitmap picture = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
            // Fails if either the returned icon or the source bitmap has been recycled; the
            // message names the side that failed.
            assertFalse("side " + side, ShareUtils.crateWeixinShareIcon(picture, 132).isRecycled() || picture.isRecycled());
        }
    }

    @Test
    public void craftsmenByTypeTabs() {
        // The list shows the first type's tab on start, and names lists that tab's craftsmen.
        UserConfig.setCityCode("230903");
        Activity list = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), WorkerActivity.class));
        assertEquals("孙师傅", names(list));   // first tab 家具维修

        TabGroup tabs = list.findViewById(R.id.tab_group);
        // The last tab index is WorkerActivity.workers.size() - 1. An empty list makes names
        // return "".
        AppRun.click(tabs.getItem(WorkerActivity.workers.size() - 1).getContentView());   // 白钢装饰: nobody here
        assertEquals("", names(list));
        // Tab index 26 lists the same craftsman again, so one craftsman can appear under more than
        // one type.
        AppRun.click(tabs.getItem(26).getContentView());   // 家具翻新
        assertEquals("孙师傅", names(list));
        AppRun.click(row((RecyclerView) list.findViewById(R.id.recycler_view), 0));
        // The default of -1 makes a missing workerId extra fail the check instead of passing as 0.
        assertEquals(3, shadowOf(list).getNextStartedActivity().getIntExtra("workerId", -1));
    }

    @Test
    public void craftsmenFromTheUsersPlaceAndRefreshOffline() {
        UserConfig.setCityCode("230903");
        // Location is stored as strings, and they reach the search request unchanged.
        UserConfig.setLon("130.95");
        UserConfig.setLat("45.8");
        Activity list = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), WorkerActivity.class));
        // The & on both sides checks that longitude and latitude are whole parameters in the
        // middle of the query.
        assertTrue(said("/craftsman/search.json").contains("&longitude=130.95&latitude=45.8&"));
        // MineTest.pullOffline runs the list's refresh offline; the text it returns must be the
        // network-error toast.
        assertEquals("网络异常请检查您的网络", MineTest.pullOffline(list, false));
    }

    @Test
    public void publishChooserOpensEachForm() {
        Activity main = AppRun.login("13400000002");
        int[] entries = {R.id.business_layout, R.id.worker_layout, R.id.conv_layout};
        Class<?>[] forms = {PublishBusinessActivity.class, PublishWorkerAcitvity.class, PublishConvinentActivity.class};
        // The same three steps are repeated for each entry, and entries[i] must open forms[i].
        for (int i = 0; i < entries.length; i++) {
            AppRun.click(main, R.id.btn_publish);
            AppRun.click(ShadowDialog.getLatestDialog().findViewById(entries[i]));
            Intent next;
            // Intents are popped in start order until one belongs to this app's package, so the
            // permission bridge's screen, which lies outside it, is skipped.
            do {   // past the permission bridge's screen
                next = shadowOf(main).getNextStartedActivity();
            } while (!next.getComponent().getClassName().startsWith("com.lanvotor"));
            assertEquals(forms[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void publishEditAndCancelACraftsmanProfile() throws IOException {
        Activity main = AppRun.login("13400000003");
        UserConfig.setCityCode("230902");
        AppRun.click(main, R.id.btn_publish);   // the chooser opens the form in edit mode; this user has no profile yet
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.worker_layout));
        Activity form = AppRun.next(main);

        // Each submit expects the toast for the first field still missing, so these steps follow
        // the form's own check order. Filling a field early would change which toast comes next.
        submit(form, "请上传头像");
        pick(form, form.findViewById(R.id.user_iv));
        submit(form, "请填写姓名");
        ((EditText) form.findViewById(R.id.contact_edt)).setText("郭师傅");
        submit(form, "请填写电话号码");
        ((EditText) form.findViewById(R.id.phone_edt)).setText("13400000003");
        submit(form, "请选择服务工种");
        AppRun.click(form, R.id.category_tv);
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView boxes = types.findViewById(R.id.check_rec);
        // Checking six boxes makes the sixth one raise the limit toast.
        for (int i = 0; i < 6; i++) {
            ((CheckBox) row(boxes, i).findViewById(R.id.check_box)).setChecked(true);
        }
        assertEquals("最多选择5个分类", ShadowToast.getTextOfLatestToast());
        AppRun.click(types.findViewById(R.id.ok_tv));
        // The label joins the five accepted types with '/' in list order; the sixth is left out.
        assertEquals("家具维修/沙发清洗/同城快递/家具拆装/沙发换面", ((TextView) form.findViewById(R.id.category_tv)).getText().toString());
        AppRun.click(form, R.id.category_tv);   // opened again, it shows the five chosen
        types = ShadowDialog.getLatestDialog();
        // i < 5 is the expected state: the first five boxes are checked and the sixth is not.
        for (int i = 0; i < 6; i++) {
            assertEquals("box " + i, i < 5, ((CheckBox) row((RecyclerView) types.findViewById(R.id.check_rec), i).findViewById(R.id.check_box)).isChecked());
        }
        // Cancelled rather than confirmed, so the five chosen before stay as they are.
        types.cancel();
        submit(form, "请填写服务承诺");
        ((EditText) form.findViewById(R.id.promise_edt)).setText("准时上门");
        submit(form, "请上传服务项目图片");
        // The picture slot is inside the first row of pic_rec, so that row is laid out before its
        // image view is tapped.
        pick(form, row((RecyclerView) form.findViewById(R.id.pic_rec), 0).findViewById(R.id.pic_iv));
        submit(form, "请上传身份证正面");
        pick(form, form.findViewById(R.id.front_iv));
        submit(form, "请上传身份证反面");
        pick(form, form.findViewById(R.id.lisence_back_iv));
        submit(form, "请填写个人简介");
        ((EditText) form.findViewById(R.id.introduce_edt)).setText("木工十年");
        submit(form, "请选择服务区域");
        AppRun.click(form, R.id.address_edt);
        // The address tap starts a picker. receiveResult answers it with request code 10002 and
        // the address and location extras the form reads.
        Intent poi = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(poi, 10002, new Intent().putExtra("address", "七台河市新兴区兴富街")
                .putExtra("location", new LatLonPoint(45.8, 130.94)));
        submit(form, "请填写微信号");
        ((EditText) form.findViewById(R.id.wechat_edt)).setText("guo_mg");
        submit(form, "请勾选《工匠发布须知》");
        ((CheckBox) form.findViewById(R.id.protocol_cb)).setChecked(true);
        // With every field filled, the save succeeds and the form closes itself.
        submit(form, "保存成功");
        assertTrue(form.isFinishing());

        // Mine shows the new profile; its edit button opens the form filled in, and the save keeps the same profile
        main = AppRun.start(new Intent(main, MainActivity.class));
        AppRun.click(main, R.id.btn_mine);
        assertTrue(AppRun.show(main).contains("郭师傅"));
        AppRun.click(main, R.id.worker_edit_tv);
        form = AppRun.next(main);
        // In edit mode the submit button carries the save-information label instead of the publish
        // one.
        assertEquals("保存信息", ((TextView) form.findViewById(R.id.submit_btn)).getText().toString());
        ((EditText) form.findViewById(R.id.contact_edt)).setText("郭木工");
        ((CheckBox) form.findViewById(R.id.protocol_cb)).setChecked(true);
        // The protocol box was ticked again just above, because the check must pass on this save
        // too.
        submit(form, "保存成功");
        // Checks the newest save request, which is the edit just submitted.
        assertTrue(said("POST /craftsman/save.json").endsWith("-> 200"));
        main = AppRun.start(new Intent(main, MainActivity.class));
        AppRun.click(main, R.id.btn_mine);
        assertTrue(AppRun.show(main).contains("郭木工"));

        // cancel the listing after the confirm dialog
        AppRun.click(main, R.id.worker_top_tv);
        // Cancelling takes effect only after the confirm dialog's OK.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv));
        assertTrue(said("GET /craftsman/cancel.json").endsWith("-> 200"));
        // worker_layout on the mine tab must be visible after the cancel.
        assertEquals(View.VISIBLE, main.findViewById(R.id.worker_layout).getVisibility());
    }

    /** The server's newest log line that holds {@code key}. */
    static String said(String key) {
        // Scans from the end, so the newest line wins when the same key was logged more than once.
        List<String> log = AppRun.SERVER.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).contains(key)) {
                return log.get(i);
            }
        }
        // A missing line fails the test with the key in its message, rather than returning null.
        throw new AssertionError("not in the server's log: " + key);
    }

    /**
     * Taps submit and compares the latest toast with the expected one.
     */
    private static void submit(Activity form, String toast) {
        AppRun.click(form, R.id.submit_btn);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps a picture slot and answers the gallery with a new PNG file. */
    static void pick(Activity activity, View slot) throws IOException {
        AppRun.click(slot);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // The slot must have started a gallery pick and nothing else.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File png = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40x30 PNG is written, so the file the form decodes is a valid image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK and the file's Uri are what the form reads as the picked picture.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppRun.idle();
    }

    static View row(RecyclerView rv, int position) {
        // Fixed 1080x1920 exact measure specs make the list create holders for the rows that fit.
        // A position outside that area has no holder, and the call below then fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity activity, int id) {
        // The cast assumes the list's adapter is a BaseQuickAdapter.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    /**
     * Joins the craftsmen's names with commas in adapter order, or returns "" for an empty list.
     */
    private static String names(Activity list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : adapter(list, R.id.recycler_view).getData()) {
            sb.append(sb.length() > 0 ? "," : "").append(((ResultWorkerList.DataWorker) o).name);
        }
        return sb.toString();
    }
}
