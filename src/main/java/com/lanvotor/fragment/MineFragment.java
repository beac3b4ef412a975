/*
 * Builds the account page, which changes with login state and routes taps to the screens behind
 * it. Each onResume switches the layout by login state. When the user is signed in, it fetches the
 * profile, and the callback stores it in mUserInfo, which initCompanyAndWorker and the pin-to-top
 * flow then read. onClick serves a few entries to everyone and sends signed-out users to login for
 * the rest. A new avatar takes three steps in order: gallery pick, file upload, then saving the
 * returned URL to the profile. Pinning the company fetches the offer, shows a dialog, then
 * requests payment parameters and hands them to WxPayUtil.
 */
package com.lanvotor.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvotor.R;
import com.lanvotor.activity.AboutUsActivity;
import com.lanvotor.activity.AddressActivity;
import com.lanvotor.activity.EditNameActivity;
import com.lanvotor.activity.LoginActivity;
import com.lanvotor.activity.MessageActivity;
import com.lanvotor.activity.MyAchActivity;
import com.lanvotor.activity.MyArticleActivity;
import com.lanvotor.activity.PublishBusinessActivity;
import com.lanvotor.activity.PublishWorkerAcitvity;
import com.lanvotor.activity.SettingActivity;
import com.lanvotor.config.UserConfig;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.listener.OnSelectListener;
import com.lanvotor.param.ParamSavePhoto;
import com.lanvotor.param.ParamUploadFile;
import com.lanvotor.result.ResultDataBoolean;
import com.lanvotor.result.ResultSaveUserInfo;
import com.lanvotor.result.ResultSetleIn;
import com.lanvotor.result.ResultSetleInfo;
import com.lanvotor.result.ResultStringData;
import com.lanvotor.result.ResultUpload;
import com.lanvotor.result.ResultUserInfo;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.CommonUtil;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.ToastUtil;
import com.lanvotor.util.WxPayUtil;
import com.lanvotor.widget.photo.UriUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Copied from the company in initCompanyAndWorker and used in the pin dialog text when topFlag
     * is non-zero; it stays null until a profile with a company has loaded.
     */
    private String topEndDate;

    /**
     * Sent to MessageActivity as the haveUnRead extra.
     */
    private boolean haveUnRead;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after
     * state loss.
     */
    public MineFragment() {

    }

    private AppCompatImageView mUserIv;

    private AppCompatTextView mUserTv;

    private AppCompatTextView mRuleTv;

    /**
     * Prompt to publish a business, shown when the profile has no company; companyEdtLayout is the
     * card for an existing company, and exactly one of the two is visible after onResume or
     * initCompanyAndWorker.
     */
    private View companyLayout;

    private View companyEdtLayout;

    /**
     * Same pairing as the company views: the publish prompt here and the existing-profile card in
     * workerEdtLayout.
     */
    private View workerLayout;

    private View workerEdtLayout;

    /**
     * Last profile whose data was non-null; null until the first successful fetch, and read at tap
     * time by the pin flow and card listeners.
     */
    private ResultUserInfo mUserInfo;

    private AppCompatImageView mCompanyIv;

    private AppCompatImageView mWorkerIv;

    /**
     * Status badge over the company logo: pending, rejected, expired or empty.
     */
    private AppCompatImageView mCompanyStateIv;

    private AppCompatImageView mWorkerStateIv;

    /**
     * Opens the pin-to-top dialog, while mWorkerSetTv opens a confirm dialog that deletes the
     * worker profile.
     */
    private AppCompatTextView mCompanySetTv;

    private AppCompatTextView mWorkerSetTv;

    private AppCompatTextView mCompanyNameTv;

    private AppCompatTextView mWorkerNameTv;

    private AppCompatTextView mCompanyEditTv;

    private AppCompatTextView mWorkerEditTv;

    /**
     * Binds every view used later, so it must run before initAction, which calls
     * setOnClickListener on mUserTv and mUserIv. The customer-service number is fetched here, once
     * per view creation, so UserConfig holds it before the call entry is tapped.
     */
    @Override
    protected void initView() {

        findViewById(R.id.login_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When signed in, this tap does nothing; the avatar and name have their own
                // listeners.
                if(UserConfig.isLogout()){
                    Intent loginIt = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIt);
                }
            }
        });

        mUserIv = findViewById(R.id.user_iv);
        mUserTv = findViewById(R.id.username_tv);
        mRuleTv = findViewById(R.id.rule_tv);

        companyLayout = findViewById(R.id.business_layout);
        companyEdtLayout = findViewById(R.id.company_have_layout);
        workerLayout = findViewById(R.id.worker_layout);
        workerEdtLayout = findViewById(R.id.worker_have_layout);

        mCompanyIv = findViewById(R.id.company_iv);
        mWorkerIv = findViewById(R.id.worker_iv);
        mCompanyStateIv = findViewById(R.id.company_layer_iv);
        mWorkerStateIv = findViewById(R.id.worker_layer_iv);
        mCompanySetTv = findViewById(R.id.company_top_tv);
        mWorkerSetTv = findViewById(R.id.worker_top_tv);
        mCompanyNameTv = findViewById(R.id.company_name_tv);
        mWorkerNameTv = findViewById(R.id.worker_name_tv);
        mCompanyEditTv = findViewById(R.id.company_edit_tv);
        mWorkerEditTv = findViewById(R.id.worker_edit_tv);
        requestCustomerPhone();
    }

    /**
     * Runs every time the page is shown, so returning from login, name editing or publishing
     * refreshes it. The signed-out branch puts both cards back to the publish prompts, whatever a
     * previous profile had shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!UserConfig.isLogout()){
            findViewById(R.id.logined_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.login_tv).setVisibility(View.GONE);
            findViewById(R.id.logout_layout).setVisibility(View.VISIBLE);
            // Hidden until the profile callback decides from the agent field whether the
            // achievements entry applies.
            findViewById(R.id.my_ach_layout).setVisibility(View.GONE);
            findViewById(R.id.zhanwei_layout).setVisibility(View.INVISIBLE);
            // Asynchronous; visibility of the agent views and both cards is settled in the
            // callback.
            requestUserInfo();
        }else {
            findViewById(R.id.logined_layout).setVisibility(View.GONE);
            findViewById(R.id.login_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.logout_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.my_ach_layout).setVisibility(View.INVISIBLE);

            workerLayout.setVisibility(View.VISIBLE);
            workerEdtLayout.setVisibility(View.GONE);
            companyLayout.setVisibility(View.VISIBLE);
            companyEdtLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Routes the static entries to onClick; the edit and set buttons on the company and worker
     * cards get their listeners in initCompanyAndWorker instead.
     */
    @Override
    protected void initAction() {
        findViewById(R.id.business_layout).setOnClickListener(this);
        findViewById(R.id.customer_service).setOnClickListener(this);
        findViewById(R.id.my_message).setOnClickListener(this);
        findViewById(R.id.my_address).setOnClickListener(this);
        findViewById(R.id.my_article_layout).setOnClickListener(this);
        findViewById(R.id.business_settop_layout).setOnClickListener(this);
        findViewById(R.id.my_ach_layout).setOnClickListener(this);
        findViewById(R.id.edit_iv).setOnClickListener(this);
        mUserTv.setOnClickListener(this);
        mUserIv.setOnClickListener(this);
        findViewById(R.id.about_us_layout).setOnClickListener(this);
        findViewById(R.id.logout_layout).setOnClickListener(this);
        findViewById(R.id.worker_layout).setOnClickListener(this);
        findViewById(R.id.setting_layout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int OnCreateFragmentById() {
        return R.layout.fragment_mine;
    }

    /**
     * Works in three stages. The first switch serves about, customer service and settings to
     * anyone. Signed-out users are then sent to login. The second switch handles account features.
     * Moving a case between the switches changes whether it needs login.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.about_us_layout:
                Intent aboutUsIt = new Intent(getContext(),AboutUsActivity.class);
                startActivity(aboutUsIt);
                return;
            case R.id.customer_service:
                // CALL_PHONE is requested at runtime through AndPermission before dialling the
                // number that requestCustomerPhone stored in UserConfig; denial only shows a toast
                // that some features will not work.
                AndPermission.with(getContext()).runtime().permission(Manifest.permission.CALL_PHONE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                CommonUtil.callPhone(getContext(),UserConfig.getCustomerService());
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtil.Toast("拒绝权限将导致app部分功能无法正常使用");
                    }
                }).start();
                return;
            // Both the logout row and the settings row open SettingActivity.
            case R.id.logout_layout:
            case R.id.setting_layout:
                startActivity(new Intent(getContext(),SettingActivity.class));
                return;
        }

        if(UserConfig.isLogout()){
            Intent loginIt = new Intent(getContext(),LoginActivity.class);
            startActivity(loginIt);
            return;
        }

        switch (view.getId()){
            case R.id.edit_iv:
            case R.id.username_tv:
                Intent userIt = new Intent(getContext(),EditNameActivity.class);
                startActivity(userIt);
                return;
            case R.id.my_article_layout:
                Intent articleIt = new Intent(getContext(),MyArticleActivity.class);
                startActivity(articleIt);
                return;
            case R.id.my_ach_layout:
                Intent achIt = new Intent(getContext(),MyAchActivity.class);
                startActivity(achIt);
                return;
            case R.id.my_address:
                Intent addressIt = new Intent(getContext(),AddressActivity.class);
                startActivity(addressIt);
                return;
            case R.id.my_message:
                Intent messageIt = new Intent(getContext(),MessageActivity.class);
                messageIt.putExtra("haveUnRead",haveUnRead);
                startActivity(messageIt);
                return;
            case R.id.worker_layout:
                Intent workerIt = new Intent(getContext(),PublishWorkerAcitvity.class);
                startActivity(workerIt);
                return;

            case R.id.business_layout:
                Intent businessIt = new Intent(getContext(),PublishBusinessActivity.class);
                startActivity(businessIt);
                return;
            case R.id.business_settop_layout:
                // Needs a loaded profile that has a company, since the city comes from it;
                // otherwise a toast says no shop has been published yet.
                if(mUserInfo != null && mUserInfo.data != null && mUserInfo.data.company != null){
                    requestBusinessTopInfo(mUserInfo.data.company.city);
                }else {
                    ToastUtil.Toast("您还未发布店铺信息");
                }
                return;
            case R.id.user_iv:
                if(!UserConfig.isLogout()){
                    // The request code passed here is ignored; openAlbum always starts the
                    // picker with PHOTO_REQUEST_GALLERY, which is the code onActivityResult
                    // switches on.
                    openAlbum(REQ_UPLOAD_USER);
                }else {
                    Intent loginIt = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIt);
                }
                return;
        }
    }

    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int REQ_UPLOAD_USER = 1031;
    /**
     * Absolute file path resolved by chooseAlbum and read by requestUpload.
     */
    private String userIconPath;
    /**
     * Opens the system picker on external images with ACTION_PICK; the chosen item comes back
     * through onActivityResult.
     */
    private void openAlbum(int req){
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks stop here, so chooseAlbum only ever sees a successful result.
        if (resultCode != Activity.RESULT_OK) {
            // 如果用户取消了当前的操作，就不会进行任何操作
            return;
        }
        switch (requestCode) {

            //给相册返回的路径
            case PHOTO_REQUEST_GALLERY:
                // 从相册返回的数据
                chooseAlbum(data);
                break;
        }
    }


    /**
     * 相册返回数据
     *
     * @param data
     */
    private void chooseAlbum(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            userIconPath = UriUtils.getImageAbsolutePath(getContext(), uri);
            requestUpload();
        }
    }

    /**
     * Tags the upload with source 1 and shows a progress dialog that each of the three callbacks
     * closes. On success the returned data, the stored file's address, goes to
     * requestSaveUserInfo; failures end silently and the avatar is unchanged.
     */
    private void requestUpload(){

        ParamUploadFile paramUploadFile = new ParamUploadFile();
        paramUploadFile.file = userIconPath;
        paramUploadFile.source = 1;
        showProgress("文件上传中...");

        RetrofitRestFactory.createFileAPI().requestUpload(paramUploadFile).enqueue(new WKNetCallBack<ResultUpload>() {
            @Override
            public void onSuccess(ResultUpload uploadResult) {
                cancelProgress();
                requestSaveUserInfo(uploadResult.data);
            }

            @Override
            public void onFailed(String code, String msg) {
                cancelProgress();
            }

            @Override
            public void onNetError() {
                cancelProgress();
            }
        });
    }

    /**
     * Saves the uploaded address in the profile. The avatar is redrawn only after the server
     * accepts it, with the default user icon as placeholder. Failures are ignored, so the old
     * image stays.
     */
    private void requestSaveUserInfo(final String photoUrl){

        ParamSavePhoto paramSavePhoto = new ParamSavePhoto();
        paramSavePhoto.photo = photoUrl;

        RetrofitRestFactory.createRestAPI().requestSaveUserInfo(paramSavePhoto).enqueue(new WKNetCallBack<ResultSaveUserInfo>() {
            @Override
            public void onSuccess(ResultSaveUserInfo result) {
                ImageLoadUtil.loadNormalImage(getActivity(),photoUrl,mUserIv,R.mipmap.icon_user_default);
            }

            @Override
            public void onFailed(String code, String msg) {
            }

            @Override
            public void onNetError() {
            }
        });
    }

    /**
     * Fetches the pin-to-top offers for the company's city and shows them in a dialog with the
     * company name, logo and a message. The callback reads mUserInfo.data.company, so it relies on
     * the profile still holding a company when the reply arrives.
     */
    private void requestBusinessTopInfo(String city){

        RetrofitRestFactory.createRestAPI().requestCompanyTop(city).enqueue(new WKNetCallBack<ResultSetleInfo>() {
            @Override
            public void onSuccess(ResultSetleInfo result) {

                // For example, topFlag 0 gives the not-yet-purchased notice, while topFlag 1 with
                // topEndDate set prefixes that date to the notice that a new purchase extends it;
                // either way no refund on cancel.
                String customerString = mUserInfo.data.company.topFlag == 0
                        ?"还未购买指置顶服务，购买后置顶生效，取消不退费"
                        :topEndDate + "到期，购买后有效期将顺延，取消不退费";

                DialogUtil.showSetTopDialog(getContext(),
                        result.data,mUserInfo.data.company.name,customerString,mUserInfo.data.company.logo,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int days, String title) {
                                // A selection of zero or fewer days is refused with a toast asking
                                // the user to choose a time.
                                if(days > 0){
                                    requestSetCompanyTop(days);
                                }else {
                                    ToastUtil.Toast("请选择指定时间");
                                }
                            }
                        });
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.Toast(msg);
            }

            @Override
            public void onNetError() {

            }
        });
    }

    /**
     * Asks the server to create an order for the chosen number of days. The reply's payment fields
     * are passed, in the order WxPayUtil.pay takes them, with the tag companySettop; a reply
     * without data does nothing.
     */
    private void requestSetCompanyTop(int days){

        RetrofitRestFactory.createRestAPI().requestBusinessSetTop(days).enqueue(new WKNetCallBack<ResultSetleIn>() {
            @Override
            public void onSuccess(ResultSetleIn result) {
                if(result.data != null){
                    new WxPayUtil().pay(result.data.partnerid,result.data.prepayid,result.data.noncestr,
                            result.data.timestamp,result.data.packageInfo,result.data.sign,"companySettop");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.Toast(msg);
            }

            @Override
            public void onNetError() {
            }
        });
    }

    /**
     * A reply with null data returns early and leaves mUserInfo and the views as they were.
     * Otherwise a non-null agent shows the achievements entry and rule text and hides the
     * placeholder; a null agent does the reverse.
     */
    private void requestUserInfo(){
        RetrofitRestFactory.createRestAPI().requestUserInfo().enqueue(new WKNetCallBack<ResultUserInfo>() {
            @Override
            public void onSuccess(ResultUserInfo result) {
                if(result.data == null){
                    return;
                }
                mUserInfo = result;
                if(mUserInfo.data.agent == null){
                    findViewById(R.id.my_ach_layout).setVisibility(View.GONE);
                    findViewById(R.id.zhanwei_layout).setVisibility(View.INVISIBLE);
                    mRuleTv.setVisibility(View.INVISIBLE);
                }else {
                    findViewById(R.id.my_ach_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.zhanwei_layout).setVisibility(View.GONE);
                    mRuleTv.setVisibility(View.VISIBLE);
                }

                // The avatar is drawn circular here, whereas requestSaveUserInfo reloads it with
                // loadNormalImage.
                ImageLoadUtil.loadCircleImage(MineFragment.this,result.data.photo,mUserIv);

                // An empty nickname leaves the name text as it was.
                if(!TextUtils.isEmpty(result.data.nickName)){
                    mUserTv.setText(result.data.nickName);
                }

                initCompanyAndWorker();
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.Toast(msg);
            }

            @Override
            public void onNetError() {

            }
        });
    }

    /**
     * For the company and the craftsman separately, this shows either the publish prompt or the
     * filled card. The card listeners are set again on every refresh, each replacing the last.
     */
    private void initCompanyAndWorker(){
        if(mUserInfo.data == null){
            return;
        }
        if(mUserInfo.data.company != null){
            companyLayout.setVisibility(View.GONE);
            companyEdtLayout.setVisibility(View.VISIBLE);

            topEndDate = mUserInfo.data.company.topEndDate;

            ImageLoadUtil.loadNormalImage(MineFragment.this,mUserInfo.data.company.logo,
                    mCompanyIv,R.mipmap.icon_rect_default);
            // Status 1 and 3 pick the pending and rejected badges, any other clears it. An expired
            // flag is applied afterwards, so it wins over either.
            if(mUserInfo.data.company.status == 1){
                mCompanyStateIv.setImageResource(R.mipmap.icon_state_daishenhe);
            }else  if(mUserInfo.data.company.status == 3){
                mCompanyStateIv.setImageResource(R.mipmap.icon_state_yijujue);
            }else {
                mCompanyStateIv.setImageDrawable(null);
            }

            if(mUserInfo.data.company.expireFlag){
                mCompanyStateIv.setImageResource(R.mipmap.icon_state_yiguoqi);
            }

            mCompanyNameTv.setText(mUserInfo.data.company.name);
            // Reads mUserInfo at tap time, so the latest fetched profile decides the city.
            mCompanySetTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestBusinessTopInfo(mUserInfo.data.company.city);
                }
            });

            mCompanyEditTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent businessIt = new Intent(getContext(),PublishBusinessActivity.class);
                    // Opens the publish screen with isEdit true, unlike the publish prompt in
                    // onClick, which sends no extra.
                    businessIt.putExtra("isEdit",true);
                    startActivity(businessIt);
                }
            });
        }else {
            companyLayout.setVisibility(View.VISIBLE);
            companyEdtLayout.setVisibility(View.GONE);
        }

        if(mUserInfo.data.craftsman != null){
            workerLayout.setVisibility(View.GONE);
            workerEdtLayout.setVisibility(View.VISIBLE);
            // Same badge rule as the company: status 1 pending, 3 rejected, otherwise cleared,
            // then an expired flag overrides.
            if(mUserInfo.data.craftsman.status == 1){
                mWorkerStateIv.setImageResource(R.mipmap.icon_state_daishenhe);
            }else  if(mUserInfo.data.craftsman.status == 3){
                mWorkerStateIv.setImageResource(R.mipmap.icon_state_yijujue);
            }else {
                mWorkerStateIv.setImageDrawable(null);
            }

            if(mUserInfo.data.craftsman.expireFlag){
                mWorkerStateIv.setImageResource(R.mipmap.icon_state_yiguoqi);
            }

            ImageLoadUtil.loadNormalImage(getContext(),mUserInfo.data.craftsman.photo,
                    mWorkerIv,R.mipmap.icon_rect_default);
            mWorkerNameTv.setText(mUserInfo.data.craftsman.name);

            mWorkerEditTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent workIt = new Intent(getContext(),PublishWorkerAcitvity.class);
                    workIt.putExtra("isEdit",true);
                    startActivity(workIt);
                }
            });

            mWorkerSetTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirmation dialog; the cancel listener does nothing, and only confirm
                    // sends the delete request.
                    DialogUtil.showIosAlert(getContext(),"取消", "确定", "您确定要注销吗?",new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showProgress("努力加载中...");
                            // On success the worker card is swapped for the publish prompt at
                            // once, and the profile is fetched again to refresh the rest. Failures
                            // only close the progress dialog.
                            RetrofitRestFactory.createRestAPI().requestDelWorker().enqueue(new WKNetCallBack<ResultDataBoolean>() {
                                @Override
                                public void onSuccess(ResultDataBoolean result) {
                                    cancelProgress();

                                    requestUserInfo();
                                    workerLayout.setVisibility(View.VISIBLE);
                                    workerEdtLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onFailed(String code, String msg) {
                                    cancelProgress();
                                }

                                @Override
                                public void onNetError() {
                                    cancelProgress();
                                }
                            });
                        }
                    });

                }
            });

        }else {
            workerLayout.setVisibility(View.VISIBLE);
            workerEdtLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the customer-service number for the city code in UserConfig and stores it back
     * there for the call entry. Failures leave the stored value untouched.
     */
    private void requestCustomerPhone(){
        RetrofitRestFactory.createRestAPI().requestCustomerPhone(UserConfig.getCityCode()).enqueue(new WKNetCallBack<ResultStringData>() {
            @Override
            public void onSuccess(ResultStringData result) {
                UserConfig.setCustomerService(result.data);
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
