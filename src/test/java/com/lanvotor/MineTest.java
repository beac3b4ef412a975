/*
 * Tests the Mine tab and each screen reached from it against AppRun's test server. mine() keeps
 * the main screen in an ActivityController so that back() can pause and resume it, the way it is
 * resumed when a screen above it closes. The small helpers read a view's text, an adapter's items
 * and a laid-out row, skip the permission bridge's own activity in the started-activity queue, and
 * search the server log. pullOffline runs a refresh or load-more with the network off. The server
 * and UserConfig's preferences carry over between tests, so each test logs in with its own number
 * or clears the login first.
 */
package com.lanvotor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvotor.activity.AddressActivity;
import com.lanvotor.activity.EditNameActivity;
import com.lanvotor.activity.LoginActivity;
import com.lanvotor.activity.MainActivity;
import com.lanvotor.activity.MessageActivity;
import com.lanvotor.activity.MyAchActivity;
import com.lanvotor.activity.ProtocolActivity;
import com.lanvotor.activity.PublishBusinessActivity;
import com.lanvotor.activity.PublishConvinentActivity;
import com.lanvotor.activity.PublishWorkerAcitvity;
import com.lanvotor.config.UserConfig;
import com.lanvotor.fragment.FragmentAch;
import com.lanvotor.result.ResultAchList;
import com.lanvotor.util.PriceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and what it leads to: profile, avatar, nickname, addresses, messages, achievements, about us. */
public class MineTest extends AppTest {

    /** Logs in (unless mobile is null) with the city chosen, and opens the main screen's Mine tab. */
    private static ActivityController<MainActivity> mine(String mobile) {
        AppRun.SERVER.log();   // the server runs (and Retrofit answers on the main thread) before the first screen
        UserConfig.setCityCode("230900");
        UserConfig.setCityName("七台河市");
        if (mobile != null) {
            AppRun.login(mobile);
        } else {   // UserConfig keeps the preferences of the test before: start as a fresh install does
            UserConfig.logout();
            UserConfig.setCustomerService(null);
        }
        // kept in hand (unlike AppRun.start) to pause and resume it; AndPermission's bridge bound as AppRun.start does
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands the binder registered here to any bindService call for BridgeService's
        // component, so AndPermission's bridge connects without a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.buildService(BridgeService.class).create().get().onBind(new Intent()));
        // setup() takes the activity through create, start and resume before the Mine tab is
        // clicked.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.idle();
        AppRun.click(main.get(), R.id.btn_mine);
        return main;
    }

    /** Back on the main screen after another screen closed. */
    private static void back(ActivityController<MainActivity> main) {
        // Replays the pause and resume callbacks the main screen gets when another screen returns
        // to it, so it rereads the state that screen changed.
        main.pause().resume();
        AppRun.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<?> data(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    private static View row(RecyclerView rv, int i) {
        // A RecyclerView makes no child views until it is measured and laid out; child i is then
        // the i-th row shown from the top.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getChildAt(i);
    }

    /** The screen {@code from} started last, past the permission bridge's own screen. */
    private static String started(Activity from) {
        String name;
        do {
            // Each call removes one intent from the queue; intents for classes outside
            // com.lanvotor, such as the permission bridge's screen, are skipped.
            name = shadowOf(from).getNextStartedActivity().getComponent().getClassName();
        } while (!name.startsWith("com.lanvotor"));
        return name;
    }

    private static boolean logged(String line) {
        // A substring match against every entry the server logged so far.
        for (String s : AppRun.SERVER.log()) {
            if (s.contains(line)) {
                return true;
            }
        }
        return false;
    }

    /** Pulls the list down (or scrolls it to its end) with the network down; the spinner stops; returns the message shown. */
    static String pullOffline(Activity list, boolean more) {
        SmartRefreshLayout layout = list.findViewById(R.id.refresh_layout);
        AppRun.offline(true);
        ShadowToast.reset();
        if (more) {
            ((OnLoadMoreListener) list).onLoadMore(layout);   // what the layout calls at the list's end
        } else {
            // Starts the pull-to-refresh as if the user had dragged the list down.
            layout.autoRefresh();
        }
        for (int i = 0; i < 3; i++) {   // the pull, the failed request, the spinner's close
            // Moving the main looper's clock one second lets delayed work, such as the spinner's
            // closing animation, run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            AppRun.idle();
        }
        // The network comes back before the assertions, so a failed check does not leave later
        // steps offline.
        AppRun.offline(false);
        // None means the refresh or load-more spinner has finished even though the request failed.
        assertEquals(RefreshState.None, layout.getState());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void mineLeadsToLoginThenShowsTheAgentsProfile() {
        ActivityController<MainActivity> c = mine(null);
        MainActivity main = c.get();
        // mine(null) cleared the customer service number, so this value was set again while the
        // main screen started.
        assertEquals("0464-8281234", UserConfig.getCustomerService());
        // Each of these entries, tapped while logged out, must start the login screen.
        for (int id : new int[]{R.id.login_layout, R.id.user_iv, R.id.my_address, R.id.my_message, R.id.business_layout}) {
            AppRun.click(main, id);
            assertEquals(LoginActivity.class.getName(), started(main));
        }

        AppRun.login("13900000001");
        // The login happened behind the main screen, so it is resumed to show the new profile.
        back(c);
        AppRun.show(main);
        assertEquals("老张", text(main, R.id.username_tv));
        // The avatar's URL from the profile was fetched from the server.
        assertTrue(logged("GET /files/user-1.png"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_ach_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.company_have_layout).getVisibility());
        assertEquals("老张家火锅", text(main, R.id.company_name_tv));
        assertNull(((ImageView) main.findViewById(R.id.company_layer_iv)).getDrawable());   // approved, not expired
        assertEquals(View.VISIBLE, main.findViewById(R.id.worker_layout).getVisibility());   // no craftsman yet
    }

    @Test
    public void changesTheAvatarFromTheGallery() throws Exception {
        MainActivity main = mine("13300000001").get();
        AppRun.click(main, R.id.user_iv);
        // The avatar tap starts the gallery picker for a result; receiveResult below feeds the
        // chosen file back through onActivityResult.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 64×64 PNG is written so the app has an actual image to decode and upload.
        File png = File.createTempFile("avatar", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppRun.idle();
        // The stored file name is taken from the upload's log entry.
        String stored = AppRun.fromServerLog("source=1) -> /files/");
        assertTrue(logged("POST /webuser/save.json -> 200"));
        // The byte count of the download must equal png.length(), the size of the file written
        // above.
        assertTrue(logged("GET /files/" + stored + " -> " + png.length() + " bytes"));   // the new avatar, loaded to show
    }

    @Test
    public void editsTheNickname() {
        ActivityController<MainActivity> c = mine("13300000002");
        AppRun.click(c.get(), R.id.username_tv);
        Activity edit = AppRun.next(c.get());
        assertTrue(edit instanceof EditNameActivity);
        // Saving an empty name is refused with a toast, and the screen stays open.
        AppRun.click(edit, R.id.save_btn);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.name_edt)).setText("小王");
        AppRun.click(edit, R.id.save_btn);
        assertTrue(edit.isFinishing());
        back(c);
        assertEquals("小王", text(c.get(), R.id.username_tv));
        // A plain user's profile hides the achievement entry that the agent's profile shows.
        assertEquals(View.GONE, c.get().findViewById(R.id.my_ach_layout).getVisibility());   // not an agent
    }

    @Test
    public void addsPagesEditsAndDeletesAddresses() {
        MainActivity main = mine("13300000003").get();
        AppRun.click(main, R.id.my_address);
        AddressActivity book = (AddressActivity) AppRun.next(main);
        RecyclerView rv = book.findViewById(R.id.recycler_view);
        // A new user starts with no addresses.
        assertEquals(0, data(rv).size());

        AppRun.click(book, R.id.add_btn);
        Dialog form = ShadowDialog.getLatestDialog();
        int[] fields = {R.id.name_edt, R.id.phone_edt, R.id.address_edt};
        String[] refused = {"请填写姓名", "请填写手机号", "请填写详细地址"};
        // Each round saves with the remaining fields empty: the toast names the first empty field,
        // and that field is then filled. Name and address both get "地址1", the phone gets the
        // user's number.
        for (int i = 0; i < 3; i++) {
            AppRun.click(form.findViewById(R.id.ok_tv));
            assertEquals(refused[i], ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(fields[i])).setText(i == 1 ? "13300000003" : "地址1");
        }
        // Each round saves the filled form and opens a new one with "地址n". So addresses 1 to 11
        // are saved, and the form holding "地址12" is cancelled below, unsaved.
        for (int n = 2; n <= 12; n++) {
            AppRun.click(form.findViewById(R.id.ok_tv));
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            AppRun.click(book, R.id.add_btn);
            form = ShadowDialog.getLatestDialog();
            ((EditText) form.findViewById(R.id.name_edt)).setText("王五");
            ((EditText) form.findViewById(R.id.phone_edt)).setText("13300000003");
            ((EditText) form.findViewById(R.id.address_edt)).setText("地址" + n);
        }
        form.cancel();
        // Eleven were saved, but the first page holds ten; loading more brings the eleventh.
        assertEquals(10, data(rv).size());
        book.onLoadMore(book.findViewById(R.id.refresh_layout));
        AppRun.idle();
        assertEquals(11, data(rv).size());

        // Row 0's form holds "地址11", the last one saved, so the list shows the newest first.
        AppRun.click(row(rv, 0).findViewById(R.id.edit_tv));
        form = ShadowDialog.getLatestDialog();
        assertEquals("地址11", ((EditText) form.findViewById(R.id.address_edt)).getText().toString());
        ((EditText) form.findViewById(R.id.address_edt)).setText("新兴区兴富街1号");
        AppRun.click(form.findViewById(R.id.ok_tv));
        assertTrue(AppRun.texts(row(rv, 0)).contains("新兴区兴富街1号"));

        AppRun.click(row(rv, 0).findViewById(R.id.del_tv));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(9, data(rv).size());
        // After the delete, the top row shows the next-newest address.
        assertTrue(AppRun.texts(row(rv, 0)).contains("地址10"));
    }

    @Test
    public void showsTheUsersMessagesFromMineAndFromHome() {
        MainActivity main = mine("13300000004").get();
        AppRun.click(main, R.id.my_message);
        Activity messages = AppRun.next(main);
        // show returns what the message screen displays, checked below for this user's messages
        // only.
        String seen = AppRun.show(messages);
        assertTrue(seen.contains("积分商城上新：定制帆布袋、话费充值券。"));
        assertTrue(seen.contains("欢迎使用城市生活服务"));
        assertFalse(seen.contains("未通过审核"));   // another user's message
        // The list asks for the first page, ten items at a time.
        assertTrue(logged("GET /message/list.json?pageIndex=1&pageSize=10 -> 200"));

        // The message icon on the Home tab opens the same message screen.
        AppRun.click(main, R.id.btn_home);
        AppRun.click(main, R.id.msg_iv);
        assertTrue(AppRun.next(main) instanceof MessageActivity);
    }

    @Test
    public void theAddressesAndMessagesStopLoadingWhenTheNetworkIsDown() {
        MainActivity main = mine("13311000001").get();
        // For both lists, a refresh and a load-more each end with the network error toast and a
        // stopped spinner.
        for (int id : new int[]{R.id.my_address, R.id.my_message}) {
            AppRun.click(main, id);
            Activity list = AppRun.next(main);
            assertEquals("网络异常请检查您的网络", pullOffline(list, false));
            assertEquals("网络异常请检查您的网络", pullOffline(list, true));
        }
    }

    @Test
    public void showsTheAgentsAchievementsOfEachPeriod() {
        // This is the agent from the first test, whose profile shows the achievement entry.
        MainActivity main = mine("13900000001").get();
        AppRun.click(main, R.id.my_ach_layout);
        Activity ach = AppRun.next(main);
        assertTrue(ach instanceof MyAchActivity);
        assertEquals("老张", text(ach, R.id.username_tv));
        ViewPager pager = ach.findViewById(R.id.veiw_pager);
        ViewGroup tabs = ach.findViewById(R.id.tab_group);
        String[] totals = new String[4];
        for (int i = 0; i < 4; i++) {
            // The first tab is selected when the screen opens, so only the later tabs are clicked.
            if (i > 0) {
                AppRun.click(tabs.getChildAt(i));
            }
            // When the fragment for this position already exists, the pager adapter's
            // instantiateItem returns that one, so its list is the one on screen.
            FragmentAch page = (FragmentAch) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, i);
            long sum = 0;
            for (Object a : data((RecyclerView) page.getView().findViewById(R.id.recycler_view))) {
                sum += ((ResultAchList.DataAch) a).amount;
            }
            totals[i] = text(ach, R.id.amount_tv);
            // The shown total must equal PriceUtil.cent2Yuan of the summed amounts. For the first
            // tab, the sum converts to 29.9.
            assertEquals("￥" + PriceUtil.cent2Yuan(sum), totals[i]);   // the period's total is its list's sum
        }
        assertEquals("￥29.9", totals[0]);
        assertEquals("￥1329.9", totals[3]);
    }

    @Test
    public void aboutUsCustomerServiceAndTheAgreements() {
        MainActivity main = mine(null).get();
        AppRun.click(main, R.id.about_us_layout);
        Activity about = AppRun.next(main);
        // The displayed text includes the screen's tab titles, separated by " | ".
        assertTrue(AppRun.show(about).contains("关于我们 | 联系客服 | "));
        // The second tab shows the customer service line.
        AppRun.click(((ViewGroup) about.findViewById(R.id.tab_group)).getChildAt(1));
        TextView contact = about.findViewById(R.id.contact_tv);
        assertEquals("客服电话：0464-8281234", contact.getText().toString());
        AppRun.click(contact);
        // Tapping the contact line starts an intent with the number as tel: data; its action is
        // not checked here.
        assertEquals("tel:0464-8281234", shadowOf(about).getNextStartedActivity().getData().toString());

        // With CALL_PHONE granted, the Mine tab's customer service button places the call at once
        // with ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        AppRun.click(main, R.id.customer_service);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0464-8281234", call.getDataString());

        Activity login = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The login screen's agreement link opens the privacy agreement.
        AppRun.click(login, R.id.protocol_tv);
        Activity protocol = AppRun.next(login);
        assertTrue(AppRun.show(protocol).contains("隐私协议"));
        assertEquals(protocol.getString(R.string.yinsi_protocol), text(protocol, R.id.content_tv));

        // The publish forms need a logged-in user; LoginTest shows that publish otherwise leads to
        // login.
        AppRun.login("13300000005");
        Class<?>[] forms = {PublishBusinessActivity.class, PublishConvinentActivity.class, PublishWorkerAcitvity.class};
        String[] titles = {"商家入驻须知", "发布须知", "工匠发布须知"};
        for (int i = 0; i < 3; i++) {
            Activity form = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), forms[i]));
            AppRun.click(form, R.id.protocol_tv);
            protocol = AppRun.next(form);
            assertTrue(protocol instanceof ProtocolActivity);
            assertTrue(AppRun.show(protocol).contains(titles[i]));
            // The three forms show different titles but the same agreement text.
            assertEquals(protocol.getString(R.string.ruzhu_protocol), text(protocol, R.id.content_tv));
        }
    }
}
