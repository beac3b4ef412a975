/*
 * Hosts the bottom tab bar and swaps the home, publish and mine fragments in one container. It
 * also starts a location client whose fixes go to UserConfig and to static WKApp fields. The home
 * and mine taps call setSelect, which restyles the old and new tab, hides every tagged fragment,
 * and then shows the tab's existing fragment or adds a new one tagged with its class's simple
 * name. Publish and score taps first check UserConfig.isLogout and send logged-out users to
 * LoginActivity. The location client is created in initView and stopped in onDestroy. Two back
 * presses within two seconds exit through AppManager.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lanvotor.R;
import com.lanvotor.app.AppManager;
import com.lanvotor.app.WKApp;
import com.lanvotor.config.UserConfig;
import com.lanvotor.fragment.BaseFragment;
import com.lanvotor.fragment.HomeFragment;
import com.lanvotor.fragment.MineFragment;
import com.lanvotor.fragment.PublishFragment;
import com.lanvotor.location.LocationService;
import com.lanvotor.result.ResultVersionInfo;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.PermissionUtil;
import com.lanvotor.util.ToastUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mBtnHome;
    public LinearLayout mBtnPublish;
    public LinearLayout mBtnScore;
    private LinearLayout mBtnMine;
    private ImageView mHomeIv;
    private ImageView mPublishIv;
    private ImageView mScoreIv;
    private ImageView mMineIv;

    private TextView mHomeTv;
    private TextView mPublishTv;
    private TextView mScoreTv;
    private TextView mMineTv;

    /**
     * Index of the tab styled as selected (0 home, 1 publish, 2 score, 3 mine); setSelect reads it
     * to reset the old tab before styling the new one.
     */
    private int mCurrentIndex = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show it.
     */
    private long exitTime = 0;
    /**
     * Kept in a field so onDestroy stops the client this screen created, even if the shared
     * reference in WKApp is replaced.
     */
    private LocationService mLocationService;

    @Override
    protected void initView() {
        mBtnHome = findViewById(R.id.btn_home);
        mBtnPublish = findViewById(R.id.btn_publish);
        mBtnScore = findViewById(R.id.btn_score);
        mBtnMine = findViewById(R.id.btn_mine);

        mHomeIv = findViewById(R.id.iv_home);
        mPublishIv = findViewById(R.id.iv_publish);
        mScoreIv = findViewById(R.id.iv_score);
        mMineIv = findViewById(R.id.iv_mine);

        mHomeTv = findViewById(R.id.home_tv);
        mPublishTv = findViewById(R.id.publish_tv);
        mScoreTv = findViewById(R.id.score_tv);
        mMineTv = findViewById(R.id.mine_tv);
        // With mCurrentIndex already 0, this resets and then re-selects home, and adds
        // HomeFragment unless a fragment with that tag is already attached.
        setSelect(0);

        // The storage permission request is made before location is started.
        PermissionUtil.storagePermissions(this);
        requestLocation();
    }
    /**
     * Fetches version info from the server and offers an update when the server reports a higher
     * version.
     */
    private void requestVersion(){
        RetrofitRestFactory.createRestAPI().requestVersionInfo().enqueue(new WKNetCallBack<ResultVersionInfo>() {

            @Override
            public void onSuccess(ResultVersionInfo result) {
                // The dialog appears only when the server's android_version_code is above 1: a
                // value of 2 shows it, while 1 or 0 do not. The forced-upgrade flag and the
                // version name are handed to the dialog.
                if(result.data.android_version_code > 1){
                    DialogUtil.showUpdateDialog(MainActivity.this,result.data.android_forced_upgrade,result.data.android_version_name,new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // Opens the download URL with ACTION_VIEW, so whichever installed app
                            // handles that URL receives it.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.data.android_download_url));
                            startActivity(intent);
                        }
                    },new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {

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

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
        // All four tabs and the sound button go to onClick, which dispatches on the view id.
        mBtnHome.setOnClickListener(this);
        mBtnPublish.setOnClickListener(this);
        mBtnScore.setOnClickListener(this);
        mBtnMine.setOnClickListener(this);
        findViewById(R.id.btn_sound).setOnClickListener(this);
    }

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This screen's own location client, whose listener holds this screen; a newer main
        // screen's client is left running.
        mLocationService.stop();
    }

    private void requestLocation(){
        PermissionUtil.locationPermissions(this);
        // -----------location config ------------
        WKApp.getInstance().locationService = mLocationService = new LocationService(getApplicationContext());
        //注册监听
        WKApp.getInstance().locationService.setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Each fix is written twice: as strings through UserConfig, for example 31.23
                // becomes "31.23", and as raw values in static WKApp fields, together with city
                // and district.
                UserConfig.setLat(""+aMapLocation.getLatitude());
                UserConfig.setLon(""+aMapLocation.getLongitude());
                WKApp.currentLat = aMapLocation.getLatitude();
                WKApp.currentLon = aMapLocation.getLongitude();
                WKApp.currentCity = aMapLocation.getCity();
                WKApp.currentDistrict = aMapLocation.getDistrict();
            }
        });
        // Started only after the listener is registered, so the first fix is delivered to it.
        WKApp.getInstance().locationService.start();
    }


    /**
     * Restyles the tab bar for index which and then makes that tab's fragment the visible one.
     */
    public void setSelect(int which) {
        // 先将当前选中项置为未选中
        switch(mCurrentIndex) {
            // The previously selected tab goes back to its normal icon and grey text; an index
            // outside 0 to 3 resets nothing.
            case 0:
                mHomeIv.setImageResource(R.mipmap.icon_home_tab);
                mHomeTv.setTextColor(getResources().getColor(R.color.text_color_666));
                break;
            case 1:
                mPublishIv.setImageResource(R.mipmap.icon_publish_tab);
                mPublishTv.setTextColor(getResources().getColor(R.color.text_color_666));
                break;
            case 2:
                mScoreIv.setImageResource(R.mipmap.icon_score_tab);
                mScoreTv.setTextColor(getResources().getColor(R.color.text_color_666));
                break;
            case 3:
                mMineIv.setImageResource(R.mipmap.icon_mine_tab);
                mMineTv.setTextColor(getResources().getColor(R.color.text_color_666));
                break;
            default:
                break;
        }
        // The new tab's text turns red; home, score and mine also get a selected icon, while
        // publish keeps its normal icon.
        switch(which) {
            case 0:
                mHomeTv.setTextColor(getResources().getColor(R.color.text_red));
                mHomeIv.setImageResource(R.mipmap.icon_home_tab_select);
                break;
            case 1:
                mPublishTv.setTextColor(getResources().getColor(R.color.text_red));
                mPublishIv.setImageResource(R.mipmap.icon_publish_tab);
                break;
            case 2:
                mScoreTv.setTextColor(getResources().getColor(R.color.text_red));
                mScoreIv.setImageResource(R.mipmap.icon_score_tab_select);
                break;
            case 3:
                mMineTv.setTextColor(getResources().getColor(R.color.text_red));
                mMineIv.setImageResource(R.mipmap.icon_mine_tab_select);
                break;
            default:
                break;
        }
        // Updated before the fragment work, because the branches below can return early.
        mCurrentIndex = which;
        // 开启一个Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 先隐藏所有Fragment
        Fragment homeFrg = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        Fragment publishFrg = getSupportFragmentManager().findFragmentByTag(PublishFragment.class.getSimpleName());
        Fragment userFrg = getSupportFragmentManager().findFragmentByTag(MineFragment.class.getSimpleName());
        // Each hide is committed in its own transaction, queued before the show transaction below;
        // the commits run in that order, so the target ends up visible even though it was just
        // hidden.
        if (homeFrg != null) getSupportFragmentManager().beginTransaction().hide(homeFrg).commit();
        if (publishFrg != null) getSupportFragmentManager().beginTransaction().hide(publishFrg).commit();
        if (userFrg != null) getSupportFragmentManager().beginTransaction().hide(userFrg).commit();
        BaseFragment newFrag = null;
        switch(which) {
            case 0:
                // An existing fragment is only shown, with an early return, so a second tap never
                // adds a duplicate.
                homeFrg = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
                if (homeFrg != null) {
                    transaction.show(homeFrg);
                    transaction.commit();
                    return;
                }
                // First visit: a new instance is created, which addFragment tags to match the
                // lookups above.
                newFrag = new HomeFragment();
                break;
            case 1:
                publishFrg = getSupportFragmentManager().findFragmentByTag(PublishFragment.class.getSimpleName());
                if (publishFrg != null) {
                    transaction.show(publishFrg);
                    transaction.commit();
                    return;
                }
                newFrag = new PublishFragment();
                break;
            case 2:

                break;
            case 3:
                userFrg = getSupportFragmentManager().findFragmentByTag(MineFragment.class.getSimpleName());
                if (userFrg != null) {
                    transaction.show(userFrg);
                    transaction.commit();
                    return;
                }
                newFrag = new MineFragment();
                break;
            default:
                break;
        }
        addFragment(newFrag);
    }

    /**
     * 动态添加Fragemnt
     */
    private void addFragment(Fragment newFrag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag is the runtime class's simple name, for example "HomeFragment", the same key
        // setSelect looks up, so later switches reuse this instance.
        transaction.add(R.id.main_container, newFrag, newFrag.getClass().getSimpleName());
        transaction.show(newFrag);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Example: with exitTime 0, the first press is always more than 2000 ms later, so it shows
        // the toast and records the time. A second press 1500 ms later exits; one made 2500 ms
        // later shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            exitTime = System.currentTimeMillis();
            ToastUtil.Toast("再按一次退出应用");
        } else {
            AppManager.getInstance().exitApp();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_home:
                setSelect(0);
                break;
            case R.id.btn_publish:
                // Publish and score never call setSelect. Logged-out users are sent to login;
                // otherwise publish opens a dialog and score opens a separate screen, so the tab
                // styling stays as it was.
                if (UserConfig.isLogout()){
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }else{
                    DialogUtil.showPublishDialog(this);
                }

                break;
            case R.id.btn_score:
                if (UserConfig.isLogout()){
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }else{
                    startActivity(new Intent(MainActivity.this, ConvinentListActivity.class));
                }
                break;
            case R.id.btn_mine:
                setSelect(3);
                break;
            case R.id.btn_sound:
                Intent intent = new Intent(MainActivity.this,SearchBusinessActivity.class);
                // The search screen is opened with the boolean extra "isFromSound" set to true.
                intent.putExtra("isFromSound",true);
                startActivity(intent);
                break;
        }
    }
}
