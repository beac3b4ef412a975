/*
 * Lets the user fill in and submit a worker profile with photo, contact details, service
 * categories, service area, ID card images and a set of detail pictures. On start it fetches the
 * user's existing profile; when one comes back, it prefills the fields and keeps its image URLs,
 * and the category list is then built and matched against the stored ids. Each picture view opens
 * the gallery after storing its request code in currentCode. The picked image is compressed on a
 * new thread, handed back to the main thread through handler and uploaded, and the returned URL
 * goes wherever currentCode points. Submitting checks the fields in a fixed order and posts them
 * to the save endpoint.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.lanvotor.R;
import com.lanvotor.adapter.UploadImgAdapter;
import com.lanvotor.app.WKApp;
import com.lanvotor.bean.DataWorkerCat;
import com.lanvotor.bean.EventMessage;
import com.lanvotor.config.UserConfig;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.listener.OnSelectChecBoxListener;
import com.lanvotor.param.ParamSaveWorker;
import com.lanvotor.param.ParamUploadFile;
import com.lanvotor.result.ResultDataBoolean;
import com.lanvotor.result.ResultUpload;
import com.lanvotor.result.ResultWorkerDetail;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.ToastUtil;
import com.lanvotor.widget.photo.UriUtils;
import com.iceteck.silicompressorr.SiliCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishWorkerAcitvity extends BaseActivity implements View.OnClickListener  {
    private AppCompatImageView mUserIv;
    private AppCompatEditText mNameEdt,mPhoneEdt;
    private AppCompatTextView mCatTv;
    private AppCompatTextView mAddressEdt;
    private AppCompatEditText mPromiseEdt;
    private AppCompatEditText mIntroduceEdt;
    private AppCompatEditText mWeChatEdt;
    private RecyclerView mPicRc;
    private AppCompatButton mSubmitBtn;
    private AppCompatImageView mFrontIv,mBackIv;
    private CheckBox mProtocolCb;
    private UploadImgAdapter mAdapter;
    /**
     * Detail picture URLs followed by one "tail" entry added in initView; both inserts (server
     * pictures and new uploads) go before that last entry, and requestSaveWorker leaves it out
     * when joining.
     */
    public List<String> mDetailList = new ArrayList<>();
    private List<DataWorkerCat> mCatDatas;
    /**
     * Local path of whichever picture is being handled, not only the user photo: chooseAlbum sets
     * it to the gallery path, then overwrites it with the compressed file's path, and
     * requestUpload sends that.
     */
    private String userIconPath;
    //头像，正面，背面（文件服务器的url）
    private String userUrl,serviceType;
    public String frontUrl,backUrl;
    /**
     * Request code of the slot last opened by openAlbum; the gallery is always started with
     * PHOTO_REQUEST_GALLERY, so this field alone tells the upload callback where the returned URL
     * belongs.
     */
    public int currentCode;
    //用来操作是否是编辑工匠
    private boolean isEdit=false;
    /**
     * Profile returned by requestWorkerInfo, or null when none came back or the request failed;
     * initCatData and requestSaveWorker both read it.
     */
    private ResultWorkerDetail.DataWorker workerData;
    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_publish_worker;
    }

    @Override
    protected boolean onOpenEventBus() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        isEdit=getIntent().getBooleanExtra("isEdit",false);
        // The "tail" entry is added before the adapter is built, so the list handed to it already
        // ends with that entry.
        mDetailList.add("tail");
        mUserIv=findViewById(R.id.user_iv);
        mNameEdt=findViewById(R.id.contact_edt);
        mPhoneEdt=findViewById(R.id.phone_edt);
        mCatTv=findViewById(R.id.category_tv);
        mPromiseEdt=findViewById(R.id.promise_edt);
        mPicRc=findViewById(R.id.pic_rec);
        mIntroduceEdt=this.findViewById(R.id.introduce_edt);
        mAddressEdt=findViewById(R.id.address_edt);
        mSubmitBtn=findViewById(R.id.submit_btn);
        mWeChatEdt=findViewById(R.id.wechat_edt);
        mFrontIv=findViewById(R.id.front_iv);
        mBackIv=findViewById(R.id.lisence_back_iv);
        mProtocolCb=findViewById(R.id.protocol_cb);
        GridLayoutManager layoutManager=new GridLayoutManager(this,4);
        mPicRc.setLayoutManager(layoutManager);
        mAdapter=new UploadImgAdapter(R.layout.list_item_upload,mDetailList);
        // Every item's upload callback opens the gallery for a detail picture; the position
        // argument is not used.
        mAdapter.setUploadListener(new UploadImgAdapter.OnItemUploadListener() {
            @Override
            public void onUpload(int position) {
                openAlbum(REQ_DETAIL);
            }
        });
        mPicRc.setAdapter(mAdapter);
        // The profile request is started after all views are found because its success callback
        // writes into them.
        requestWorkerInfo();
    }

    @Override
    protected void initAction() {
        mSubmitBtn.setOnClickListener(this);
        mCatTv.setOnClickListener(this);
        mUserIv.setOnClickListener(this);
        mFrontIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        this.findViewById(R.id.protocol_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(PublishWorkerAcitvity.this,ProtocolActivity.class);
                intent.putExtra("type",ProtocolActivity.PROTOCOL_RUZHU);
                intent.putExtra("title","工匠发布须知");
                startActivity(intent);
            }
        });
        mAddressEdt.setOnClickListener(this);
    }
    /**
     * Loads the current user's profile. On success with data it prefills the form, and in each of
     * the three outcomes shown (success, failure, network error) it ends with initCatData, so the
     * category list is built even without a profile.
     */
    private void requestWorkerInfo(){
        showProgress("努力加载中...");
        RetrofitRestFactory.createRestAPI().requestMyWorkerInfo().enqueue(new WKNetCallBack<ResultWorkerDetail>() {
            @Override
            public void onDismiss() {
                super.onDismiss();
                cancelProgress();
            }

            @Override
            public void onSuccess(ResultWorkerDetail result) {
                workerData=result.data;
                // Null data means no profile yet: the fields stay empty and the submit button
                // keeps its layout text.
                if(workerData!=null) {
                    ImageLoadUtil.loadNormalImage(PublishWorkerAcitvity.this, workerData.photo, mUserIv, R.mipmap.icon_user_default, 10);
                    userUrl=workerData.photo;
                    mNameEdt.setText(workerData.name);
                    mPhoneEdt.setText(workerData.contactWay);
                    mPromiseEdt.setText(workerData.notice);
                    mIntroduceEdt.setText(workerData.introduce);
                    // Server pictures go in at index 0 so "tail" stays last: ["a","b"] into
                    // ["tail"] gives ["a","b","tail"].
                    mDetailList.addAll(0, workerData.detailList);
                    mAdapter.setNewData(mDetailList);
                    mAdapter.notifyDataSetChanged();
                    // Keeping serviceType, frontUrl, backUrl and userUrl lets a save with no new
                    // picks resend the stored values.
                    serviceType = workerData.serviceType;
                    frontUrl = workerData.idcard;
                    backUrl = workerData.idcardBg;
                    ImageLoadUtil.loadNormalImage(PublishWorkerAcitvity.this, frontUrl, mFrontIv, R.mipmap.icon_lisence_front);
                    ImageLoadUtil.loadNormalImage(PublishWorkerAcitvity.this, backUrl, mBackIv, R.mipmap.icon_lisence_back);
                    mAddressEdt.setText(workerData.address);
                    mWeChatEdt.setText(workerData.wechat);
                    mSubmitBtn.setText("保存信息");
                }
                initCatData();
            }

            @Override
            public void onFailed(String code, String msg) {
                initCatData();
            }

            @Override
            public void onNetError() {
                initCatData();
            }
        });
    }
    /**
     * Copies the key and name of each entry in WorkerActivity.workers into mCatDatas for the
     * category dialog, and builds a label from the names whose id appears in the stored
     * serviceType. With serviceType "2,5" and workers keyed 2 "A" and 5 "B", typeText becomes
     * "A/B/" and is trimmed to "A/B".
     */
    private void initCatData(){
        String[] typeIds=null;
        if(workerData!=null&&!TextUtils.isEmpty(workerData.serviceType)){
            typeIds=workerData.serviceType.split(",");
        }
        mCatDatas=new ArrayList<>();
        String typeText="";
        for(int i=0;i<WorkerActivity.workers.size();i++){
            DataWorkerCat dataCat=new DataWorkerCat();
            dataCat.id=WorkerActivity.workers.get(i).key;
            dataCat.name=WorkerActivity.workers.get(i).name;
            mCatDatas.add(dataCat);
            if(typeIds!=null){
                for(int j=0;j<typeIds.length;j++){
                    // Ids are compared as strings, so an id repeated in serviceType adds its name
                    // twice.
                    if(typeIds[j].equals(""+dataCat.id)){
                        typeText+=dataCat.name+"/";
                    }
                }
            }
        }
        // The label is set only when at least one id matched; otherwise the view keeps the text it
        // already had.
        if(typeText.endsWith("/")){
            typeText=typeText.substring(0,typeText.length()-1);
            mCatTv.setText(typeText);
        }
    }
    /**
     * Built as a field while the activity is created on the main thread, so handleMessage runs
     * there; the compression thread posts an empty message to it to hide the compress dialog and
     * start the upload.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancelProgress();
            requestUpload();
        }
    };
    /**
     * Uploads the file at userIconPath with source 1 and, on success, routes result.data by
     * currentCode to the photo, the front or back ID image, or a new detail picture. Failure only
     * hides the dialog, and a network error also shows a timeout toast.
     */
    private void requestUpload(){
        ParamUploadFile paramUploadFile=new ParamUploadFile();
        paramUploadFile.file=userIconPath;
        paramUploadFile.source=1;
        showProgress("文件上传中...");
        RetrofitRestFactory.createFileAPI().requestUpload(paramUploadFile).enqueue(new WKNetCallBack<ResultUpload>() {
            @Override
            public void onSuccess(ResultUpload result) {
                cancelProgress();
                if(currentCode==REQ_LOGO){
                    userUrl=result.data;
                    ImageLoadUtil.loadNormalImage(PublishWorkerAcitvity.this, userUrl, mUserIv, R.mipmap.icon_rect_default);
                }else if(currentCode==REQ_FRONT){
                    frontUrl=result.data;
                    ImageLoadUtil.loadNormalImage(PublishWorkerAcitvity.this, frontUrl, mFrontIv, R.mipmap.icon_rect_default);
                }else if(currentCode==REQ_BACK){
                    backUrl=result.data;
                    ImageLoadUtil.loadNormalImage(PublishWorkerAcitvity.this, backUrl, mBackIv, R.mipmap.icon_rect_default);
                }else if(currentCode==REQ_DETAIL){
                    // Inserting at size-1 keeps "tail" last: ["a","tail"] becomes
                    // ["a","new","tail"].
                    mDetailList.add(mDetailList.size()-1,result.data);
                    mAdapter.setNewData(mDetailList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                cancelProgress();
            }

            @Override
            public void onNetError() {
                cancelProgress();
                ToastUtil.Toast("上传超时");
            }
        });
    }
    /**
     * Builds the request from the current fields, then checks them in a fixed order; the first
     * empty one shows its toast and returns before any network call. contactWay and mobile are
     * both read from the phone field.
     */
    private void requestSaveWorker(){
        ParamSaveWorker paramSaveWorker=new ParamSaveWorker();
        // Without a profile yet (workerData null) the save makes a new one, even in edit mode.
        if(isEdit&&workerData!=null){
            paramSaveWorker.id=workerData.id;
        }
        paramSaveWorker.name=mNameEdt.getText().toString();
        paramSaveWorker.photo=userUrl;
        paramSaveWorker.contactWay=mPhoneEdt.getText().toString();
        paramSaveWorker.wechat=mWeChatEdt.getText().toString();
        paramSaveWorker.idcard=frontUrl;
        paramSaveWorker.idcardBg=backUrl;
        paramSaveWorker.notice=mPromiseEdt.getText().toString();
        paramSaveWorker.introduce=mIntroduceEdt.getText().toString();
        paramSaveWorker.address=mAddressEdt.getText().toString();
        paramSaveWorker.serviceType=serviceType;
        paramSaveWorker.city=UserConfig.getCityCode();
        paramSaveWorker.mobile=mPhoneEdt.getText().toString();
        // Coordinates are sent only after an address was picked on this screen, since mLocation is
        // set only from the address page's result.
        if(mLocation!=null) {
            paramSaveWorker.longitude = mLocation.getLongitude();
            paramSaveWorker.latitude = mLocation.getLatitude();
        }
        String detail="";
        if(mDetailList!=null){
            // The loop stops before the last entry so the "tail" slot is never sent, and the
            // last picture gets no comma: ["a","b","tail"] gives "a,b". With only "tail" the
            // result is empty and the check below rejects it.
            for (int i=0;i<mDetailList.size()-1;i++){
                if (i != mDetailList.size() - 2) {
                    detail += mDetailList.get(i) + ",";
                } else {
                    detail += mDetailList.get(i);
                }
            }
        }
        paramSaveWorker.details=detail;
        if(TextUtils.isEmpty(paramSaveWorker.photo)){
            ToastUtil.Toast( "请上传头像");
            return;
        }
        if(TextUtils.isEmpty(paramSaveWorker.name)){
            ToastUtil.Toast( "请填写姓名");
            return;
        }
        if(TextUtils.isEmpty(paramSaveWorker.mobile)){
            ToastUtil.Toast( "请填写电话号码");
            return;
        }
        if(TextUtils.isEmpty(paramSaveWorker.serviceType)){
            ToastUtil.Toast( "请选择服务工种");
            return;
        }
        if(TextUtils.isEmpty(paramSaveWorker.notice)){
            ToastUtil.Toast( "请填写服务承诺");
            return;
        }
        if(TextUtils.isEmpty(paramSaveWorker.details)){
            ToastUtil.Toast( "请上传服务项目图片");
            return;
        }
        if(TextUtils.isEmpty(paramSaveWorker.idcard)){
            ToastUtil.Toast( "请上传身份证正面");
            return;
        }
        if(TextUtils.isEmpty(paramSaveWorker.idcardBg)){
            ToastUtil.Toast( "请上传身份证反面");
            return;
        }
        if(TextUtils.isEmpty(paramSaveWorker.introduce)){
            ToastUtil.Toast( "请填写个人简介");
            return;
        }
        if(TextUtils.isEmpty(paramSaveWorker.address)){
            ToastUtil.Toast( "请选择服务区域");
            return;
        }
        if(TextUtils.isEmpty(paramSaveWorker.wechat)){
            ToastUtil.Toast( "请填写微信号");
            return;
        }
        if(!mProtocolCb.isChecked()){
            ToastUtil.Toast( "请勾选《工匠发布须知》");
            return;
        }
        showProgress("努力加载中...");
        // On a successful response the server message is shown, but the screen closes only when
        // data is true.
        RetrofitRestFactory.createRestAPI().requestSaveWorker(paramSaveWorker).enqueue(new WKNetCallBack<ResultDataBoolean>() {
            @Override
            public void onSuccess(ResultDataBoolean result) {
                cancelProgress();
                ToastUtil.Toast(result.message);
                if(result.data){
                    finish();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                cancelProgress();
                ToastUtil.Toast(msg);
            }

            @Override
            public void onNetError() {
                cancelProgress();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // The three ID and photo views and the detail grid share one gallery flow and differ only
        // in the request code; the category dialog replaces serviceType with the ids it returns
        // and puts the names in the label.
        switch (v.getId()){
            case R.id.address_edt:
                Intent intent=new Intent(PublishWorkerAcitvity.this, PoiActivity.class);
                startActivityForResult(intent,REQ_ADDRESS);
                break;
            case R.id.category_tv:
                DialogUtil.showCheckBoxDialog(this, mCatDatas, new OnSelectChecBoxListener() {
                    @Override
                    public void onSelect(List<Integer> ids,String id,String name) {
                        serviceType = id;
                        mCatTv.setText(name);
                    }
                });
                break;
            case R.id.front_iv:
                openAlbum(REQ_FRONT);
                break;
            case R.id.lisence_back_iv:
                openAlbum(REQ_BACK);
                break;
            case R.id.submit_btn:
                requestSaveWorker();
                break;
            case R.id.user_iv:
                openAlbum(REQ_LOGO);
                break;
        }
    }
    private static final int REQ_LOGO=1003;
    private static final int REQ_FRONT=1004;
    private static final int REQ_BACK=1005;
    private static final int REQ_DETAIL=1006;
    /**
     * Payment success shows its message and closes this screen; failure only shows the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventMessage message) {
        if (message.type == EventMessage.WXPAY_SUCCESS) {
            finish();
            ToastUtil.Toast(message.content);
        }else if(message.type==EventMessage.WXPAY_FAIL){
            ToastUtil.Toast(message.content);
        }
    }
    /**
     * Stores reqCode before the pick because the gallery result arrives under
     * PHOTO_REQUEST_GALLERY and carries nothing else that tells which slot it was for.
     */
    private void openAlbum(int reqCode){
        currentCode=reqCode;
        Intent intent=new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }
    private static final int PHOTO_REQUEST_GALLERY = 2;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address result is used whatever the result code, as long as data is present; it
        // fills the area text and the location used for the coordinates.
        if(requestCode==REQ_ADDRESS) {
            if (data != null) {
                mAddressEdt.setText(data.getStringExtra("address"));
                mLocation = data.getParcelableExtra("location");
            }
        }else {
            // A gallery pick that does not return RESULT_OK stops here and nothing is uploaded.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case PHOTO_REQUEST_GALLERY:
                        // 从相册返回的数据
                        chooseAlbum(data);
                        break;
                }
            }
        }
    }
    private static final int REQ_ADDRESS = 10002;
    LatLonPoint mLocation;
    /**
     * Resolves the picked Uri to a file path, then compresses it on a new thread into
     * WKApp.getWkPicPath(). The compressed path replaces userIconPath before the handler message
     * is sent, so requestUpload sends the compressed file.
     */
    private void chooseAlbum(Intent data){
        if (data != null) {
            userIconPath = UriUtils.getImageAbsolutePath(this,data.getData());
            showProgress("文件压缩中...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    userIconPath = SiliCompressor.with(PublishWorkerAcitvity.this).compress(userIconPath,new File(WKApp.getWkPicPath()),true);
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }
    }
}
