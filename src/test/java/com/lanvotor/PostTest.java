package com.lanvotor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.activity.ConvinentDetailActivity;
import com.lanvotor.activity.ConvinentListActivity;
import com.lanvotor.config.UserConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Convenience posts: the list by column, a post's detail, and publishing one. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    @Test
    public void browsePostsByColumn() {
        // no city chosen yet: the posts of every city, six a page
        Activity main = AppRun.login("13500000011");
        AppRun.click(main, R.id.btn_score);
        Activity list = AppRun.next(main);
        assertTrue(list instanceof ConvinentListActivity);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        assertEquals(6, data(rv).size());
        SmartRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        ((ConvinentListActivity) list).onLoadMore(refresh);   // what the layout calls on a pull-up
        AppRun.idle();
        assertTrue(AppRun.SERVER.log().toString().contains("/convenienceinfo/search.json?keyword=&columnId=&pageIndex=2&pageSize=6"));

        tapText(list, "卖房");
        assertEquals(1, data(rv).size());
        String row = rows(rv);
        assertTrue(row, row.contains("新兴区两室一厅出售") && row.contains("#卖房#"));

        // a row's call button: the notice, then the dialer
        AppRun.click(rv.getChildAt(0).findViewById(R.id.call_layout));
        Dialog notice = ShadowDialog.getLatestDialog();
        AppRun.click(notice.findViewById(R.id.call_tv));
        assertEquals("tel:13900000004", shadowOf(list).getNextStartedActivity().getData().toString());

        AppRun.click(rv.getChildAt(0));
        Activity detail = AppRun.next(list);
        assertTrue(detail instanceof ConvinentDetailActivity);
        assertEquals(3, detail.getIntent().getIntExtra("convinentId", 0));
    }

    private static java.util.List<?> data(RecyclerView rv) {
        return ((BaseQuickAdapter) rv.getAdapter()).getData();
    }

    /** The texts of a list's rows, laid out as on a screen. */
    private static String rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        return AppRun.texts(rv);
    }

    /** Taps the text a person sees (its clickable holder). */
    private static void tapText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError(text + " not in " + AppRun.show(activity));
        }
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        AppRun.click(v);
    }

    private static View find(View view, String text) {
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
}
