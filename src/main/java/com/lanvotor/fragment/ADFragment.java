/*
 * Shows a splash advertisement and then hands off to the main screen. initView, called from
 * BaseFragment's onCreateView, wires the skip and image taps and starts a 3.5-second countdown.
 * onActivityCreated then fetches the ad, and its image and link fill in when the response arrives.
 * Whichever comes first, a skip tap or the end of the countdown, starts MainActivity and finishes
 * the host activity. A tap on the image opens the ad link in WebViewActivity once a link has been
 * received.
 */
package com.lanvotor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotor.R;
import com.lanvotor.activity.MainActivity;
import com.lanvotor.activity.WebViewActivity;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultAdInfo;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;

public class ADFragment extends BaseFragment {
    private TextView skip;
    private ImageView imageView;
    private CountDownTimer timer;
    /**
     * Ad target URL; it stays null until the ad request succeeds with data, so a tap on the image
     * before then does nothing.
     */
    private String link ;

    @Override
    protected int OnCreateFragmentById() {
        return R.layout.fragment_ad;
    }

    @Override
    protected void initView() {
        skip = findViewById(R.id.tv_ad_skip);
        imageView = findViewById(R.id.img_ad_image);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first keeps onFinish from launching MainActivity a second time after
                // the skip.
                timer.cancel();
                startMain();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linkJump(link);
            }
        });
        startCountDown();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is made here rather than in initView, so the countdown is already running
        // while the ad loads; a failed or empty response leaves the layout's image in place and no
        // link.
        requestAdInfo();
    }

    private void requestAdInfo() {
        RetrofitRestFactory.createRestAPI()
                .requestAdInfo()
                .enqueue(new WKNetCallBack<ResultAdInfo>() {
                    @Override
                    public void onSuccess(ResultAdInfo result) {
                        if (result.data != null){
                            // The image load is skipped if the fragment has been detached by the
                            // time the response arrives.
                            if (getContext() != null)
                                ImageLoadUtil.loadNormalImage(getContext(),result.data.pic,imageView,R.mipmap.pic_flash);
                            link = result.data.androidHref;
                        }
                    }

                    @Override
                    public void onFailed(String code, String errorString) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }

    private void linkJump(String link){
        if (!TextUtils.isEmpty(link)){
            Intent it = new Intent(getActivity(), WebViewActivity.class);
            it.putExtra("url",link);
            startActivity(it);
        }
    }

    private void startCountDown() {
        timer = new CountDownTimer(3500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: about 3500 ms remaining shows 3, and about
                // 2500 ms shows 2.
                skip.setText(String.format("跳过 %ss", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                startMain();
            }
        };
        timer.start();
    }

    private void startMain() {
        // getActivity is null once the fragment is detached, and in that case nothing is started.
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown so it cannot start MainActivity after this fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initAction() {

    }

}
