/*
 * Robolectric tests of the search screen opened from the home tab. Each test starts from the
 * MainActivity that the setup method opens for a fixed city, then reaches SearchBusinessActivity
 * through either the search icon or the sound button. The type helper puts a keyword in the field
 * and lays out the result list so its rows can be read and tapped. SpeechRecognizer.setHeardText
 * sets static text that the voice tests share, so the voice test puts it back to null at the end.
 */
package com.lanvotor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.cloud.SpeechRecognizer;
import com.lanvotor.activity.BusinessDetailActivity;
import com.lanvotor.adapter.BusinessListAdapter;
import com.lanvotor.activity.ConvinentDetailActivity;
import com.lanvotor.activity.MainActivity;
import com.lanvotor.activity.SearchBusinessActivity;
import com.lanvotor.activity.WorkerDetailActivity;
import com.lanvotor.config.UserConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search from the home tab's search icon, by keyword and by voice: businesses, else craftsmen, else posts. */
public class SearchTest extends AppTest {

    /**
     * Opened again before each test, and every test starts from it.
     */
    private Activity main;

    @Before
    public void openTheHomeTab() {
        // Set before MainActivity starts, so anything the screen reads from UserConfig when it is
        // created already names this city.
        UserConfig.setCityCode("230900");
        UserConfig.setCityName("七台河市");
        main = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void aKeywordFindsBusinessesElseCraftsmenElsePosts() {
        AppRun.click(main, R.id.search_iv);
        Activity search = AppRun.next(main);
        assertTrue(search instanceof SearchBusinessActivity);
        // These arrays are parallel, one column per i. For example, i = 1 types the second
        // keyword, expects the craftsman name in the list, and expects WorkerDetailActivity to
        // open with workerId 2.
        String[] keywords = {"老张家", "开锁", "婴儿车"};
        String[] found = {"老张家火锅", "陈师傅", "九成新婴儿车转让"};
        String[] details = {BusinessDetailActivity.class.getName(), WorkerDetailActivity.class.getName(), ConvinentDetailActivity.class.getName()};
        String[] keys = {"companyId", "workerId", "convinentId"};
        int[] ids = {1, 2, 1};
        RecyclerView list = search.findViewById(R.id.recycler_view);
        for (int i = 0; i < 3; i++) {
            // The shown text is passed as each assertion's message, so a failure prints what the
            // list actually held.
            String shown = type(search, keywords[i]);
            assertTrue(shown, shown.contains(found[i]));
            // Exactly one row must match, which is why position 0 is the row that gets tapped.
            assertEquals(shown, 1, list.getAdapter().getItemCount());
            // The view holder exists only because type() measured and laid out the list; without
            // that this lookup returns null.
            AppRun.click(list.findViewHolderForAdapterPosition(0).itemView);
            // This takes the intent off the shadow's queue. The detail screen is then started from
            // that intent, so the tapped extras are what it gets.
            Intent detail = shadowOf(search).getNextStartedActivity();
            assertEquals(details[i], detail.getComponent().getClassName());
            // The default of -1 makes a missing extra fail against every expected id.
            assertEquals(ids[i], detail.getIntExtra(keys[i], -1));
            String page = AppRun.show(AppRun.start(detail));
            assertTrue(page, page.contains(found[i]));
        }
        // A keyword that matches no business, craftsman or post must produce the no-data toast
        // instead of a row.
        type(search, "火星");
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreBusinessesLoadAfterAFullPage() {
        AppRun.click(main, R.id.search_iv);
        Activity search = AppRun.next(main);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        assertEquals(6, list.getAdapter().getItemCount());   // the city's businesses, 6 to a page
        SmartRefreshLayout refresh = search.findViewById(R.id.refresh_layout);
        ((SearchBusinessActivity) search).onLoadMore(refresh);   // a pull-up to load more
        // Lets the load-more request and its answer run before the server log and the list are
        // checked.
        AppRun.idle();
        // The second page must be asked for with the same page size of 6 as the first.
        assertTrue(CraftsmanTest.said("/company/search.json").contains("pageIndex=2&pageSize=6"));
        assertTrue(list.getAdapter() instanceof BusinessListAdapter);   // an empty next page keeps the businesses
        // The check is at least 6 rather than exactly 6, so it passes whether the next page is
        // empty or adds rows; what matters is that the first page's rows stay.
        assertTrue(list.getAdapter().getItemCount() >= 6);
    }

    @Test
    public void aVoiceEngineThatFailsToStartLeavesNoCover() {
        AppRun.click(main, R.id.search_iv);
        Activity search = AppRun.next(main);
        ((SpeechRecognizer) ReflectionHelpers.getField(search, "mIat")).destroy();   // it cannot start now
        // Tapping the microphone while the recognizer is destroyed must fail at once.
        AppRun.click(search, R.id.record_iv);
        assertEquals("对不起我没听清楚", ShadowToast.getTextOfLatestToast());
        // The listening cover must not be left over the screen after the failure.
        assertEquals(View.GONE, search.findViewById(R.id.listen_layer).getVisibility());
    }

    @Test
    public void voiceSearchFillsTheFieldAndSearches() {
        SpeechRecognizer.setHeardText(null);   // nothing heard: the listening cover closes
        // The home tab's sound button opens the search screen, and with nothing heard the cover is
        // expected to close again and the field to stay empty.
        AppRun.click(main, R.id.btn_sound);
        Activity search = AppRun.next(main);
        assertTrue(search instanceof SearchBusinessActivity);
        assertEquals(View.GONE, search.findViewById(R.id.listen_layer).getVisibility());
        assertEquals("", ((EditText) search.findViewById(R.id.search_edt)).getText().toString());

        // The recognizer will hear this word on the next listen.
        SpeechRecognizer.setHeardText("烧烤");
        search.findViewById(R.id.record_iv).performClick();
        // The cover is checked before idling, while the listen is still running.
        assertEquals(View.VISIBLE, search.findViewById(R.id.listen_layer).getVisibility());
        // Delivers the recognition result; the cover should then close and the keyword should be
        // searched.
        AppRun.idle();
        assertEquals(View.GONE, search.findViewById(R.id.listen_layer).getVisibility());
        assertEquals("烧烤", ((EditText) search.findViewById(R.id.search_edt)).getText().toString());
        String shown = AppRun.show(search);
        // The results must be filtered by the heard word: the barbecue shop appears and the hotpot
        // shop from the unfiltered list does not.
        assertTrue(shown, shown.contains("刘记烧烤") && !shown.contains("老张家火锅"));
        // Resets the shared static text so later tests hear nothing.
        SpeechRecognizer.setHeardText(null);
    }

    /** Types the keyword into the search field; returns what the result list shows. */
    private static String type(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.search_edt)).setText(keyword);
        // Lets the search that the text change starts run to its answer before the list is read.
        AppRun.idle();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // Exact 1080×1920 specs, followed by layout, make the RecyclerView bind its rows; the
        // tests then read those rows and tap them through their view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return AppRun.texts(list);
    }
}
