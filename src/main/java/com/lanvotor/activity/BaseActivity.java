/*
 * Common base for the app's screens. onCreate inflates the subclass's layout, registers the
 * activity with AppManager, wires an optional title bar and then calls initView, initAction and
 * initData in that order. A subclass opts into EventBus by overriding onOpenEventBus, which
 * controls registration in onStart and removal in onDestroy. One progress dialog, built on first
 * use, is shared by showProgress and cancelProgress.
 */
package com.lanvotor.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotor.R;
import com.lanvotor.app.AppManager;
import com.lanvotor.app.WKApp;
import com.lanvotor.widget.WKTitleView;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements WKTitleView.BackViewCallBack {

    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Slide transitions of 1000 ms for entering and leaving, applied only on API 21 and up,
        // where window transitions exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition_ei = new Slide();
            transition_ei.setDuration(1000);
            Transition transition_re = new Slide();
            transition_re.setDuration(1000);
            getWindow().setEnterTransition(transition_ei);
            getWindow().setExitTransition(transition_re);
        }

        mContentView = getLayoutInflater().inflate(contetViewLayoutId(), null);
        setContentView(mContentView);
        AppManager.getInstance().addActivityToStack(this);

        // Only layouts that contain a title_layout get dark status-bar icons and a back button
        // that goes through onBackPressed.
        if (findViewById(R.id.title_layout) != null) {
            setStatusBarColorDarkNoFull();
            WKTitleView view = findViewById(R.id.title_layout);
            view.setOnClickBackView(new WKTitleView.BackViewCallBack() {
                @Override
                public void onBackViewClick() {
                    onBackPressed();
                }
            });
        }

        // Called in this fixed order after the content view is set, so each step can look up
        // views; subclasses find their views in initView before initAction attaches listeners.
        initView();
        initAction();
        initData();
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // setToDefaults resets fontScale to 1. The reset runs on every getResources call, so a
        // changed system font size is undone each time resources are read.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    protected abstract int contetViewLayoutId();
    protected abstract void initView();
    protected abstract void initAction();
    protected abstract void initData();


    @Override
    public void onBackViewClick() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered from the first onStart until onDestroy, so a screen stopped behind WeChat still
        // gets the pay result. A subclass that returns true from onOpenEventBus must declare at
        // least one subscriber method, or EventBus throws on register.
        if (onOpenEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must return the same value as in onStart, or unregistering is either skipped or
        // attempted for an object that was never registered.
        if (onOpenEventBus()) {
            EventBus.getDefault().unregister(this);
        }

    }

    protected boolean onOpenEventBus(){
        return false;
    }

    private Dialog mProgressDg;
    protected void showProgress(String msg, boolean cancelable){
        // Built once and reused, so later calls only update the cancelable flag, the message and
        // the click handler. Its width is 70% of WKApp.sWidth, and touching outside never
        // dismisses it.
        if(mProgressDg == null) {
            mProgressDg = new Dialog(this, R.style.ProgressStyle);
            mProgressDg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDg.setContentView(R.layout.dialog_progress);

            mProgressDg.getWindow().setLayout((int)(WKApp.sWidth * 0.7f), LinearLayout.LayoutParams.WRAP_CONTENT);
            mProgressDg.setCanceledOnTouchOutside(false);
        }
        mProgressDg.setCancelable(cancelable);
        TextView view = mProgressDg.findViewById(R.id.progress_tv);
        view.setText(msg);
        // Tapping the message cancels the dialog even when cancelable is false.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDg.cancel();
            }
        });
        mProgressDg.show();
    }

    protected void showProgress(String msg){
        showProgress(msg, true);
    }

    protected void cancelProgress(){
        if(mProgressDg != null)
            mProgressDg.cancel();
    }

    public void setStatusBarColorDarkNoFull() {
        // Runs only on API 23 and up. It sets the whole visibility value to the light-status-bar
        // flag, which gives dark icons and clears any other UI flags set earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
