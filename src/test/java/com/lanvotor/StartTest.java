package com.lanvotor;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lanvotor.activity.FlashActivity;
import com.lanvotor.activity.GuideActivity;
import com.lanvotor.activity.MainActivity;
import com.lanvotor.fragment.HomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher's splash shows the consent on a fresh install; agreeing leads through the guide to the
 * main screen's home tab; declining ends the splash. Also the README's start command: it prints each screen.
 */
public class StartTest extends AppTest {

    @Test
    public void agreeingLeadsThroughTheGuideToTheHomeTab() {
        Activity flash = AppRun.launch();
        assertTrue(flash instanceof FlashActivity);
        assertEquals(View.VISIBLE, flash.findViewById(R.id.protocol_layout).getVisibility());
        assertTrue(AppRun.show(flash).contains("《隐私政策》《用户协议》"));

        AppRun.click(flash, R.id.agree_btn);
        Activity guide = AppRun.next(flash);
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = guide.findViewById(R.id.pager);
        // All 4 guide pages are visited and printed. Each needs an idle before it is shown.
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            AppRun.idle();
            AppRun.show(guide);
        }
        AppRun.click(guide, R.id.tiyan_btn);

        Activity main = AppRun.next(guide);
        assertTrue(main instanceof MainActivity);
        AppRun.show(main);
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
    }

    @Test
    public void decliningEndsTheSplash() {
        Activity flash = AppRun.launch();
        // think_btn declines the consent, which must finish the splash without opening another
        // screen.
        AppRun.click(flash, R.id.think_btn);
        assertTrue(flash.isFinishing());
    }
}
