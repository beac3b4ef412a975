/*
 * Launch screen. On the first run it shows a privacy-consent panel; on later runs it plays a
 * fade-in, and in both cases it checks for a newer app version in the background. Every path ends
 * at startMain. The agree button calls it directly. The animation end calls it when no update
 * dialog is pending. The update dialog's continue button calls it if it has not run yet.
 * hasStartMain stops a second run, and needUpdate holds back the animation path while the dialog
 * is open. startMain opens GuideActivity when the stored last version is below 1; otherwise it
 * adds ADFragment into fg_adFragment.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvotor.R;
import com.lanvotor.app.WKApp;
import com.lanvotor.config.UserConfig;
import com.lanvotor.fragment.ADFragment;
import com.lanvotor.result.ResultVersionInfo;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.DialogUtil;

public class FlashActivity extends BaseActivity implements Animation.AnimationListener {

    /**
     * Set at the start of startMain, so the animation end and the dialog's continue button cannot
     * both start the next screen.
     */
    private boolean hasStartMain = false;

    /**
     * Set only when the version reply reports a code above 1. It then stops onAnimationEnd from
     * calling startMain.
     */
    private boolean needUpdate;

    private RelativeLayout mRootLayout;
    private LinearLayoutCompat mProtocolLayout;
    private TextView mProtocolTv;
    private Button mAgreeBtn;
    private TextView mThinkBtn;
    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_flash;
    }

    @Override
    protected void initView() {

        if (!isTaskRoot()) { //判断该Activity是不是任务栈的根Activity，不是则直接结束
            finish();
            return;
        }

        // The version request starts before the views are bound. Its reply can arrive before or
        // after the animation ends, which is why both flags are checked.
        requestVersion();

        mRootLayout = findViewById(R.id.root_layout);
        mProtocolTv = findViewById(R.id.protocol_tv);
        mProtocolLayout = findViewById(R.id.protocol_layout);
        mAgreeBtn = findViewById(R.id.agree_btn);
        mThinkBtn = findViewById(R.id.think_btn);
        // The animation is loaded with this activity as its listener, and setDuration fixes the
        // fade at 1000 ms whatever the resource says.
        Animation alphaInAnim = AnimationUtils.loadAnimation(this,R.anim.alpha_in);
        alphaInAnim.setAnimationListener(this);
        alphaInAnim.setDuration(1000);

        // On the first run the animation is never started, so onAnimationEnd never fires. In that
        // case startMain can only be reached from the agree button or the update dialog.
        if(UserConfig.isFirstInApp()){
            mProtocolLayout.setVisibility(View.VISIBLE);
        }else{
            mRootLayout.startAnimation(alphaInAnim);
        }
        String content = "您也可以在系统设置中关闭授权，可能影响部分功能使用。请在使用前查看并同意完整的《隐私政策》《用户协议》";
        SpannableString protocolString = new SpannableString(content);
        // Span offsets are character indexes into content, which is 51 characters long. Indexes
        // 39–45 cover 《隐私政策》 and 45–51 cover 《用户协议》, so any change to the wording needs new
        // offsets.
        protocolString.setSpan(new ForegroundColorSpan(Color.argb(255,0,121,254)),47,51, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolString.setSpan(new ClickableSpan(){
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(FlashActivity.this,WebViewActivity.class);
                intent.putExtra("url","file:android_asset/privacy.html");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.argb(255,0,121,254));
                ds.setUnderlineText(false);
            }
        }, 39, 45, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolString.setSpan(new ClickableSpan(){
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(FlashActivity.this,WebViewActivity.class);
                intent.putExtra("url","file:android_asset/user_protocol.html");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.argb(255,0,121,254));
                ds.setUnderlineText(false);
            }
        }, 45, 51, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
        // would only be coloured text.
        mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        mProtocolTv.setText(protocolString);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the first-run flag so that later launches play the animation, then calls
                // initAll, which only runs after consent is given.
                UserConfig.setFirstInApp(false);
                WKApp.getInstance().initAll();
                startMain();
                finish();
            }
        });

        mThinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining closes the screen without clearing the flag, so the consent panel
                // appears again on the next launch.
                finish();
            }
        });
    }

    /**
     * The empty body drops the Back press, so Back cannot leave the launch screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void startGuide(){
        Intent intent = new Intent(this,GuideActivity.class);
        startActivity(intent);
    }
    private void startMain() {
        hasStartMain = true;
        // GuideActivity stores last version 1 when it finishes. While the stored value is below 1
        // (for example 0), the guide opens and this screen closes.
        if (1 > UserConfig.getLastVersion()) {
            startGuide();
            finish();
        } else {
            // Adding the fragment is skipped once the activity has been destroyed. The isDestroyed
            // check only runs on API 17 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && isDestroyed()) {
            } else {

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                ADFragment adFragment = new ADFragment();
                transaction.add(R.id.fg_adFragment,adFragment);
                transaction.commit();
            }
        }
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(!hasStartMain && !needUpdate){
            startMain();
        }

    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void requestVersion(){
        RetrofitRestFactory.createRestAPI()
                .requestVersionInfo()
                .enqueue(new WKNetCallBack<ResultVersionInfo>() {
                    @Override
                    public void onSuccess(ResultVersionInfo result) {
                        // Any server version code above 1 counts as newer. It sets needUpdate
                        // before the dialog appears, which blocks the animation path.
                        if(result.data.android_version_code > 1){
                            needUpdate = true;
                            DialogUtil.showUpdateDialog(FlashActivity.this,
                                    result.data.android_forced_upgrade,
                                    result.data.android_version_name,
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the download URL from the reply with ACTION_VIEW, so
                                    // another app handles it.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.data.android_download_url));
                                    startActivity(intent);

                                }
                            },
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Continuing past the dialog goes through startMain, unless the
                            // animation end already ran it before the reply set needUpdate.
                            if(!hasStartMain){
                                startMain();
                            }
                        }
                    });
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }
}
