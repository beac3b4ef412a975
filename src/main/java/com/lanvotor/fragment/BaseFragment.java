/*
 * Base class for the app's fragments. A subclass names its layout and fills in initView,
 * initAction and initData, and onCreateView inflates that layout once, caches it in mView and runs
 * the hooks in that order. It also offers view lookup in the cached layout, activity starts with a
 * slide transition and one reusable progress dialog. EventBus registration is optional and tied to
 * onCreate and onDestroy.
 */
package com.lanvotor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvotor.R;
import com.lanvotor.app.WKApp;
import com.lanvotor.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * Root of the inflated layout, kept across onCreateView calls so a fragment that comes back
     * from the back stack reuses its views instead of inflating them again.
     */
    protected View mView;

    /**
     * Resets the resource configuration to defaults before inflation, so text is laid out at the
     * default font scale of 1 rather than the user's setting.
     */
    private Resources updateResources() {
        Resources res = getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        updateResources();
        // A layout id of 0 skips inflation and all three hooks, and the method returns whatever
        // mView already holds, which is null on the first call.
        if (this.OnCreateFragmentById() != 0) {
            if (mView == null) {
                mView = inflater.inflate(this.OnCreateFragmentById(), null);
                // An empty listener makes the root clickable, so taps on empty areas are consumed
                // here instead of reaching views beneath the fragment.
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                initStatusBar(mView);
                // initView and initAction run only when the layout is first inflated; initData
                // below runs on every onCreateView.
                this.initView();
                this.initAction();
            }
            this.initData();
        }

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreData(savedInstanceState);
        }
    }

    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Searches only the cached root, so it must not be called before onCreateView has inflated
     * mView.
     */
    public <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    protected void startActivityWithAnim(Context context, Class<?> cls, int outAnim, int inAnim) {
        startActivity(new Intent(context, cls));
        getActivity().overridePendingTransition(outAnim, inAnim);
    }

    public void startActivityWithAnim(Context context, Class<?> cls, Bundle args) {
        Intent intent = new Intent(context, cls);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void startActivityWithAnim(Intent body) {
        startActivity(body);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private Dialog mProgressDg;

    protected void showProgress(String msg) {
        if (mProgressDg == null) {
            // The dialog is built once and reused; later calls only change its text and show it
            // again.
            mProgressDg = new Dialog(getActivity(), R.style.ProgressStyle);
            mProgressDg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            mProgressDg.setContentView(R.layout.dialog_progress);
            // The width is 70 percent of WKApp.sWidth, so a width of 1080 px gives 756 px.
            mProgressDg.getWindow().setLayout((int) (WKApp.sWidth * 0.7f), ViewGroup.LayoutParams.WRAP_CONTENT);
            mProgressDg.setCancelable(true);
            mProgressDg.setCanceledOnTouchOutside(false);

        }
        TextView loadingTv = mProgressDg.findViewById(R.id.progress_tv);

        loadingTv.setText(msg);
        // Tapping the message cancels the dialog; touches outside the dialog are ignored, so apart
        // from this tap only the back key cancels it.
        loadingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgressDg.cancel();
            }
        });
        mProgressDg.show();
    }

    protected void cancelProgress() {
        if (mProgressDg != null) {
            mProgressDg.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and the unregister in onDestroy both check onOpenEventBus, so a
        // subclass that returns true must also declare a @Subscribe method, which EventBus
        // requires.
        if (onOpenEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelProgress();
        LogUtil.i("HTTPRxManager", getPageName() + " onDestroy");
        if (onOpenEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void onRestoreData(Bundle savedInstanceState) {
    }

    protected void onLogin() {

    }

    protected void onLogOut() {

    }

    protected boolean onOpenEventBus() {
        return false;
    }

    protected boolean isNeedListenLogin() {
        return false;
    }

    protected void onNewArguments(Bundle newArguments) {
    }

    protected abstract int OnCreateFragmentById();

    protected abstract void initView();

    protected abstract void initAction();

    protected abstract void initData();

    private void initStatusBar(View mview) {
    }
}
