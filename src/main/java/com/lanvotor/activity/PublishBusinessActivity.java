/*
 * Drives a form for creating or editing a merchant listing: on start it asks the server for the
 * user's existing business and for the industry list, and fills the fields from whatever returns.
 * Picked images or a video are compressed on a worker thread, then uploaded, and the returned URL
 * is kept in a field or the detail list. The fields currentCode and userIconPath carry one pick
 * through that pick, compress and upload chain. On submit the fields are checked in a fixed order
 * and built into a ParamSaveBusiness. The reply either starts a WeChat payment, whose outcome
 * comes back as an EventBus message, or closes the screen. The submit button's text changes with
 * the mode: confirm, save changes, or an amount to pay.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.lanvotor.R;
import com.lanvotor.adapter.UploadImgAdapter;
import com.lanvotor.app.WKApp;
import com.lanvotor.bean.EventMessage;
import com.lanvotor.bean.WxPayData;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.listener.OnDiscountListener;
import com.lanvotor.listener.OnSetleSelectListener;
import com.lanvotor.listener.OnShopTimeListener;
import com.lanvotor.param.ParamSaveBusiness;
import com.lanvotor.param.ParamUploadFile;
import com.lanvotor.result.ResultBusinessDetail;
import com.lanvotor.result.ResultIndustryTypeList;
import com.lanvotor.result.ResultSetleIn;
import com.lanvotor.result.ResultSetleInfo;
import com.lanvotor.result.ResultUpload;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.PriceUtil;
import com.lanvotor.util.ToastUtil;
import com.lanvotor.util.WxPayUtil;
import com.lanvotor.widget.photo.UriUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.iceteck.silicompressorr.SiliCompressor;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>商家入驻</p>
 */
public class PublishBusinessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * All gallery picks use PHOTO_REQUEST_GALLERY as the request code. The REQ_* values are kept
     * in currentCode to say which field the upload fills.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;//相册选择
    private static final int REQ_LOGO = 10001;//logo
    /**
     * REQ_LICENSE is also the request code for the address picker in onClick. onActivityResult
     * treats any result under this code as an address.
     */
    private static final int REQ_LICENSE = 10002;//营业执照
    private static final int REQ_VIDEO = 10003;//视频
    private static final int REQ_DETAIL = 10004;//店铺详情

    TimePickerBuilder pvCustomTime;
    TimePickerView pickerView;

    /**
     * Formats the date chosen in showTimePicker, for example "2020-05-01", into the discount start
     * or end field. It is only used on the main thread.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");//日期格式

    private AppCompatTextView mLicenseTv;//营业执照拍摄
    private AppCompatTextView mOpenTimeEdt;//营业时间
    private AppCompatTextView mIndustryEdt;//行业分类选择
    private AppCompatTextView mStartDateTv;//折扣开始时间
    private AppCompatTextView mEndDateTv;//折扣结束时间
    private AppCompatTextView mDiscountTv;//折扣选择（如3.5折）
    private AppCompatTextView mSetleTimeTv;//入驻时间

    private AppCompatImageView mLogoIv;//企业标志
    private AppCompatImageView mLicenseIv;//营业执照
    private AppCompatImageView mVideoIv;//视频

    private AppCompatEditText mNameEdt;//企业名称
    private AppCompatEditText mPhoneEdt;//电话
    private AppCompatTextView mAddressEdt;//详细地址
    private AppCompatEditText mWeChatEdt;//老板微信
    private AppCompatEditText mIntroduceEdt;//店铺介绍
    private AppCompatEditText mPromiseEdt;//经营承诺

    private CheckBox mCbCardPay;//刷卡支付
    private CheckBox mCbFreeNet;//免费wi-fi
    private CheckBox mCbFreePark;//免费停车
    private CheckBox mCbNoSmoke;//无烟区
    private CheckBox mCbSofa;//沙发
    private CheckBox mCbFreeRoom;//包房
    private CheckBox mSetleInCb;//置顶时间
    private CheckBox protocolCb;//协议

    private RecyclerView mDetailRec;  //店铺信息
    private UploadImgAdapter mAdapter;

    /**
     * The order is card pay, wifi, parking, no smoke, room, sofa. Position i stands for facility
     * id i+1 both when loading and when saving, so reordering this array changes which ids are
     * sent.
     */
    private CheckBox[] freeCase;//店内设施
    private Button mSubmit;//确定

    /**
     * Holds the local path of the latest pick. The worker thread overwrites it with the compressed
     * file's path, and requestUpload then reads it.
     */
    private String userIconPath = ""; //本地的图片路径
    /**
     * Comes from the loaded business or from the address picker. It is sent with the save and used
     * as the city for the settle-in options request.
     */
    private String currentCity;//设定当前的城市
    /**
     * A value of -1 means no category. requestSaveBusiness rejects that, and choosing a top
     * category with no children resets it to -1.
     */
    public int categoryId = -1;//商家分类id
    /**
     * The list always ends with the "tail" item added in initView. Real image URLs sit before it,
     * and the save joins every entry except the last.
     */
    public List<String> mDetailList = new ArrayList<>();
    /**
     * Sent as the business id only when the screen was opened with isEdit true.
     */
    private long companyId;//商家id
    public String licenseUrl;//营业执照返回的url
    public String videoUrl;//视频
    public String logoUrl;//logo
    /**
     * Set by openAlbum and read after the asynchronous upload, so a second pick made before the
     * first upload finishes redirects where that upload's URL goes.
     */
    private int currentCode = 0;//请求code
    /**
     * Zero counts as no discount. Only a value above zero makes the discount dates required.
     */
    private double mCurrentDiscount = 0d;//当前折扣
    private LatLonPoint mLocation;
    /**
     * A value of -1 means no settle-in option has been chosen. It is reset whenever the address,
     * and with it the city, changes.
     */
    private int settingId = -1;//置顶id
    private boolean isEdit = false;

    /**
     * Created as a field initializer, so it is bound to the main thread's looper. The compression
     * thread posts to it so cancelProgress and requestUpload run on the UI thread.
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
     * options1Items holds the top-level category names. options2Items holds, at the same index,
     * the names of that category's children. showIndustryPickerView rebuilds both.
     */
    List<String> options1Items = new ArrayList<>();
    ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_publish_business;
    }

    @Override
    protected boolean onOpenEventBus() {
        return true;
    }

    @Override
    protected void initView() {

        // When true, the save sends companyId so the server can treat the request as an edit.
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        protocolCb = findViewById(R.id.protocol_cb);
        mLogoIv = findViewById(R.id.logo_iv);
        mDetailRec = findViewById(R.id.recycler_view);

        // A four-column grid of detail images. Tapping the upload cell of any item opens the
        // gallery with REQ_DETAIL.
        GridLayoutManager manager = new GridLayoutManager(this,4);
        mDetailRec.setLayoutManager(manager);
        // Adds the placeholder that stays last in the list. Uploads are inserted before it, at
        // size-1, and loaded details are inserted at 0.
        mDetailList.add("tail");
        mAdapter = new UploadImgAdapter(R.layout.list_item_upload, mDetailList);
        mAdapter.setUploadListener(new UploadImgAdapter.OnItemUploadListener() {
            @Override
            public void onUpload(int position) {
                openAlbum(REQ_DETAIL);
            }
        });
        mDetailRec.setAdapter(mAdapter);

        mLicenseTv = findViewById(R.id.license_tv);
        mLicenseIv = findViewById(R.id.license_iv);

        mOpenTimeEdt = findViewById(R.id.open_time_edt);
        mIndustryEdt = findViewById(R.id.industry_edt);

        mStartDateTv = findViewById(R.id.start_date_tv);
        mEndDateTv = findViewById(R.id.end_date_tv);
        mDiscountTv = findViewById(R.id.discount_tv);
        mVideoIv = findViewById(R.id.video_iv);
        mNameEdt = findViewById(R.id.name_edt);
        mPhoneEdt = findViewById(R.id.phone_edt);
        mAddressEdt = findViewById(R.id.address_edt);
        mWeChatEdt = findViewById(R.id.wechat_edt);
        mPromiseEdt = findViewById(R.id.promise_edt);
        mIntroduceEdt = findViewById(R.id.introduce_edt);
        mCbCardPay = findViewById(R.id.cb_cardpay);
        mCbFreeNet = findViewById(R.id.cb_freenet);
        mCbFreePark = findViewById(R.id.cb_freepark);
        mCbNoSmoke = findViewById(R.id.cb_nosmoke);
        mCbFreeRoom = findViewById(R.id.cb_affordroom);
        mCbSofa = findViewById(R.id.cb_sofa);
        // Fixes the id mapping used when loading and saving. The order puts the room box before
        // the sofa box, unlike the field declarations.
        freeCase = new CheckBox[]{mCbCardPay, mCbFreeNet, mCbFreePark, mCbNoSmoke, mCbFreeRoom, mCbSofa};
        mSetleInCb = findViewById(R.id.setle_date_cb);
        // The settle-in section only shows while this box is checked. Unchecking it puts the
        // button back to the plain confirm text; checking it leaves the text unchanged until an
        // option is chosen in requestSetleInInfo.
        mSetleInCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    findViewById(R.id.setlein_layout).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.setlein_layout).setVisibility(View.GONE);
                    mSubmit.setText("确定");
                }
            }
        });
        mSubmit = findViewById(R.id.submit_btn);
        mSetleTimeTv = findViewById(R.id.setlein_time_tv);
        // The two requests run in parallel and may finish in either order. The category name is
        // therefore set by whichever finishes second: getCatNameById after the business loads, or
        // sortIndustryList after the list loads.
        requestIndustryList(false);
        requestMyCompanyInfo();
    }

    private void requestMyCompanyInfo(){
        showProgress("努力加载中...");
        RetrofitRestFactory.createRestAPI().requestMyBusiness().enqueue(new WKNetCallBack<ResultBusinessDetail>() {
            @Override
            public void onSuccess(ResultBusinessDetail result) {
                // A null data block leaves the form empty and the button on its default text, as
                // for a first registration.
                ResultBusinessDetail.DataBusiness data = result.data;
                if (data != null){
                    companyId = data.id;
                    logoUrl = data.logo;
                    currentCity = data.city;
                    ImageLoadUtil.loadNormalImage(PublishBusinessActivity.this, data.logo, mLogoIv, R.mipmap.icon_rect_default, 8);
                    mNameEdt.setText(data.name);
                    categoryId = data.categorySettingId;
                    shopBeginTime = data.businessHoursBegin;
                    shopEndTime = data.businessHoursEnd;
                    // Keeps the raw begin and end values in fields for the save, and shows them
                    // joined, for example "09:00 至 21:00".
                    mOpenTimeEdt.setText(data.businessHoursBegin + " 至 " + data.businessHoursEnd);
                    mPhoneEdt.setText(data.contactWay);
                    mAddressEdt.setText(data.address);
                    mWeChatEdt.setText(data.bossWechat);
                    licenseUrl = data.businessLicense;
                    // The license preview is only shown when a URL exists. Otherwise the view
                    // keeps its layout default.
                    if (!TextUtils.isEmpty(licenseUrl)){
                        ImageLoadUtil.loadNormalImage(PublishBusinessActivity.this, licenseUrl, mLicenseIv, R.mipmap.icon_rect_default);
                        mLicenseIv.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(data.facilitiesSettingIds)){
                        // Each comma-separated id checks the box at index id-1. For example "2,5"
                        // checks wifi and room. A non-numeric entry throws NumberFormatException,
                        // and an id outside 1 to 6 indexes outside the array.
                        String[] facilityIds = data.facilitiesSettingIds.split(",");
                        if (facilityIds != null){
                            for (int i=0; i<facilityIds.length; i++){
                                int facilityId = Integer.valueOf(facilityIds[i]);
                                freeCase[facilityId-1].setChecked(true);
                            }
                        }
                    }
                    mIntroduceEdt.setText(data.introduce);
                    mPromiseEdt.setText(data.notice);
                    videoUrl = data.video;
                    ImageLoadUtil.loadNetVideoThumb(PublishBusinessActivity.this, videoUrl, mVideoIv);
                    // Inserting at index 0 keeps the "tail" placeholder last, which the save and
                    // the upload insertion both depend on.
                    mDetailList.addAll(0, data.detailList);
                    mAdapter.setNewData(mDetailList);
                    mAdapter.notifyDataSetChanged();
                    mCurrentDiscount = data.discount;
                    mDiscountTv.setText(data.discount + "折");
                    mStartDateTv.setText(data.discountDateBegin);
                    mEndDateTv.setText(data.discountDateEnd);

                    // Returns "" while the industry list has not arrived yet. In that case
                    // sortIndustryList sets the text later, once it finds this categoryId.
                    String catName = getCatNameById(data.categorySettingId);
                    if (!TextUtils.isEmpty(catName)) {
                        mIndustryEdt.setText(catName);
                    }
                    // The label shows this is an edit of an existing business.
                    mSubmit.setText("保存修改");
                }
            }

            @Override
            public void onFailed(String code, String msg) {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                // Closing the progress here covers success, failure and network error alike, since
                // all three callbacks leave it to onDismiss.
                cancelProgress();
            }
        });
    }

    private void requestSetleInInfo(){
        // The options depend on currentCity. If no city has been loaded or picked yet, the request
        // goes out with whatever value currentCity holds.
        RetrofitRestFactory.createRestAPI().requestSettleInfo(currentCity).enqueue(new WKNetCallBack<ResultSetleInfo>() {
            @Override
            public void onSuccess(ResultSetleInfo result) {
                DialogUtil.showSetleDialog(PublishBusinessActivity.this, result.data, new OnSetleSelectListener() {
                    @Override
                    public void onSelect(String dtext, int id, long price) {
                        settingId = id;
                        mSetleTimeTv.setText(dtext);
                        mSubmit.setText("立即支付￥" + PriceUtil.cent2Yuan(price) + "元");
                    }
                });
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
        mLogoIv.setOnClickListener(this);
        mLicenseIv.setOnClickListener(this);
        mLicenseTv.setOnClickListener(this);
        mOpenTimeEdt.setOnClickListener(this);
        mIndustryEdt.setOnClickListener(this);
        mStartDateTv.setOnClickListener(this);
        mEndDateTv.setOnClickListener(this);
        mDiscountTv.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mSetleTimeTv.setOnClickListener(this);
        findViewById(R.id.video_layout).setOnClickListener(this);
        mAddressEdt.setOnClickListener(this);

        findViewById(R.id.protocol_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishBusinessActivity.this, ProtocolActivity.class);
                intent.putExtra("type",ProtocolActivity.PROTOCOL_RUZHU);
                intent.putExtra("title","商家入驻须知");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.address_edt:
                // The address picker returns an address, a location and a city code.
                // onActivityResult reads them under the REQ_LICENSE code.
                Intent intent = new Intent(this, PoiActivity.class);
                startActivityForResult(intent, REQ_LICENSE);
                break;

            case R.id.discount_tv:
                DialogUtil.showDiscountDialog(this, new OnDiscountListener() {
                    @Override
                    public void onDiscount(String dtext, double discount) {
                        mDiscountTv.setText(dtext);
                        mCurrentDiscount = discount;
                    }
                });
                break;

            case R.id.end_date_tv:
                showTimePicker(mEndDateTv);
                break;

            case R.id.industry_edt:
                // On a first tap before the list has loaded, this fetches it and opens the picker
                // from the success callback instead.
                if (industryData == null){
                    requestIndustryList(true);
                    return;
                }
                showIndustryPickerView();
                break;

            case R.id.license_iv:
                // Tapping the preview shows the current license image at larger size; tapping the
                // text picks a new one.
                DialogUtil.showImageDialog(this, licenseUrl);
                break;

            case R.id.license_tv:
                openAlbum(REQ_LICENSE);
                break;

            case R.id.logo_iv:
                openAlbum(REQ_LOGO);
                break;

            case R.id.open_time_edt:
                // The dialog returns the open and close times, which fill both the display and the
                // fields sent on save.
                DialogUtil.showShopOpenDialog(this, new OnShopTimeListener() {
                    @Override
                    public void onShopTime(String start, String end) {
                        mOpenTimeEdt.setText(start + " 至 " + end);
                        shopBeginTime = start;
                        shopEndTime = end;
                    }
                });
                break;

            case R.id.setlein_time_tv:
                requestSetleInInfo();
                break;

            case R.id.start_date_tv:
                showTimePicker(mStartDateTv);
                break;

            case R.id.submit_btn:
                requestSaveBusiness();
                break;

            case R.id.video_layout:
                openAlbum(REQ_VIDEO);
                break;
        }
    }

    /**
     * Set either from the loaded business or from the opening-hours dialog. Only the begin value
     * is checked before saving.
     */
    private String shopBeginTime;
    private String shopEndTime;

    /**
     * Records which field the pick is for, because the result always comes back under
     * PHOTO_REQUEST_GALLERY. Videos use the video media store and everything else uses images.
     */
    private void openAlbum(int code){
        currentCode = code;
        if (code == REQ_VIDEO){
            startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI), PHOTO_REQUEST_GALLERY);
        }else{
            startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTO_REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked here, not resultCode. A cancelled picker that
        // returns no intent changes nothing.
        if (requestCode == REQ_LICENSE){
            if (data != null){
                mAddressEdt.setText(data.getStringExtra("address"));
                mLocation = data.getParcelableExtra("location");
                currentCity = data.getStringExtra("cityCode");
                // A new address may mean a new city, so any settle-in option chosen for the old
                // city is dropped. The button goes back to the save label, and the user must
                // choose again.
                settingId = -1;
                mSetleTimeTv.setText("");
                mSubmit.setText("保存修改");
            }
        }else {
            // Other results are used only when the user confirmed the pick. PHOTO_REQUEST_GALLERY
            // is the only code handled.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case PHOTO_REQUEST_GALLERY:
                        chooseAlbum(data);
                        break;
                }
            }
        }
    }

    /**
     * 选择相册图片或视频，压缩后上传
     */
    private void chooseAlbum(final Intent data) {
        // A null intent, as when nothing was picked, starts no compression and shows no progress.
        if (data != null) {
            Uri uri = data.getData();
            // Resolves the content URI to a file path on the main thread. The worker then replaces
            // this path with the path of the compressed output.
            userIconPath = UriUtils.getImageAbsolutePath(this, uri);
            showProgress("文件压缩中...");
            // Compression runs off the main thread because it can take long, especially for video.
            // The thread reads currentCode to choose video or image compression.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (currentCode == REQ_VIDEO){
                            userIconPath = SiliCompressor.with(PublishBusinessActivity.this).compressVideo(userIconPath, WKApp.getWkVideoPath());
                        }else {
                            userIconPath = SiliCompressor.with(PublishBusinessActivity.this).compress(userIconPath, new File(WKApp.getWkPicPath()), true);
                        }
                        // Hands off to the main-thread handler, which closes the compression
                        // progress and starts the upload. If compression throws, the progress
                        // closes on the main thread and nothing is uploaded.
                        handler.sendEmptyMessage(0);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancelProgress();
                                ToastUtil.Toast("文件压缩失败");
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void requestUpload(){
        // Uploads whatever userIconPath holds when the handler fires, which is the compressed file
        // from the most recent pick.
        ParamUploadFile file = new ParamUploadFile();
        file.file = userIconPath;
        file.source = 1;
        showProgress("文件上传中...");
        RetrofitRestFactory.createFileAPI().requestUpload(file).enqueue(new WKNetCallBack<ResultUpload>() {
            @Override
            public void onSuccess(ResultUpload result) {
                cancelProgress();
                // currentCode decides which field gets the returned URL. Logo, license and video
                // replace the previous value; detail images are added.
                if (currentCode == REQ_LOGO){
                    logoUrl = result.data;
                    ImageLoadUtil.loadNormalImage(PublishBusinessActivity.this, logoUrl, mLogoIv, R.mipmap.icon_rect_default);
                }else if (currentCode == REQ_LICENSE){
                    licenseUrl = result.data;
                    ImageLoadUtil.loadNormalImage(PublishBusinessActivity.this, licenseUrl, mLicenseIv, R.mipmap.icon_rect_default);
                    mLicenseTv.setText("重新上传");
                    mLicenseIv.setVisibility(View.VISIBLE);
                }else if (currentCode == REQ_VIDEO){
                    videoUrl = result.data;
                    ImageLoadUtil.loadNetVideoThumb(PublishBusinessActivity.this, videoUrl, mVideoIv);
                    ToastUtil.Toast("视频上传成功");
                }else if(currentCode == REQ_DETAIL){
                    // Inserts before the last element, so the "tail" placeholder stays at the end.
                    // For example, ["a", "tail"] becomes ["a", "b", "tail"].
                    mDetailList.add(mDetailList.size()-1, result.data);
                    mAdapter.setNewData(mDetailList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                cancelProgress();
                ToastUtil.Toast("视频上传失败" + msg);
            }

            @Override
            public void onNetError() {
                cancelProgress();
                ToastUtil.Toast("上传超时");
            }
        });
    }

    private void requestSaveBusiness(){
        ParamSaveBusiness business = new ParamSaveBusiness();
        // Without isEdit the id is left unset, so the save is sent without the existing business
        // id.
        if (isEdit){
            business.id = companyId;
        }
        business.logo = logoUrl;
        business.name = mNameEdt.getText().toString();
        business.categorySettingId = categoryId;
        business.businessHoursBegin = shopBeginTime;
        business.businessHoursEnd = shopEndTime;
        business.contactWay = mPhoneEdt.getText().toString();
        business.address = mAddressEdt.getText().toString();
        business.bossWechat = mWeChatEdt.getText().toString();
        business.businessLicense = licenseUrl;
        // Builds the ids of the checked boxes. With wifi and room checked, the text is "2,5," and
        // then "2,5" once the trailing comma is removed. With none checked it stays empty and the
        // check below rejects it.
        StringBuffer tagsFacilities = new StringBuffer();
        for (int i=0; i<freeCase.length; i++){
            if (freeCase[i].isChecked()){
                tagsFacilities.append((i+1) + ",");
            }
        }
        String facilities = tagsFacilities.toString();
        if (tagsFacilities.toString().endsWith(",")){
            facilities = facilities.substring(0, facilities.length() - 1);
        }
        business.facilitiesSettingIds = facilities;
        business.notice = mPromiseEdt.getText().toString();
        business.introduce = mIntroduceEdt.getText().toString();
        business.video = videoUrl;
        business.city = currentCity;

        // Joins every entry except the last "tail" placeholder. ["a", "b", "tail"] loops over i =
        // 0 and 1 and gives "a,b". A list holding only the placeholder gives "", which the details
        // check rejects.
        String detail = "";
        if (mDetailList != null){
            for (int i=0; i<mDetailList.size()-1; i++){
                if (i == mDetailList.size()-2){
                    detail += mDetailList.get(i);
                }else {
                    detail += mDetailList.get(i) + ",";
                }
            }
        }
        business.details = detail;
        business.discount = mCurrentDiscount;
        business.discountDateBegin = mStartDateTv.getText().toString();
        business.discountDateEnd = mEndDateTv.getText().toString();
        // Coordinates are only sent after the address picker has supplied a location in this
        // session. Editing without picking an address sends none.
        if (mLocation != null){
            business.longitude = mLocation.getLongitude();
            business.latitude = mLocation.getLatitude();
        }

        // The settle-in selection is only required while its section is shown. It is checked
        // before every other field.
        if (mSetleInCb.isChecked()){
            business.topSettingId = settingId;
            if (business.topSettingId == -1){
                ToastUtil.Toast("请选择入驻时间");
                return;
            }
        }

        // The checks run in a fixed order and stop at the first failure, so only one message shows
        // per tap. The server request is sent only when every check passes.
        if (TextUtils.isEmpty(logoUrl)){
            ToastUtil.Toast("请上传企业标志");
            return;
        }

        if (TextUtils.isEmpty(business.name)){
            ToastUtil.Toast("请上填写商家名称");
            return;
        }

        if (business.categorySettingId == -1){
            ToastUtil.Toast("请选择行业分类");
            return;
        }

        if (TextUtils.isEmpty(business.businessHoursBegin)){
            ToastUtil.Toast("请选择营业时间");
            return;
        }

        if (TextUtils.isEmpty(business.contactWay)){
            ToastUtil.Toast("请填写联系电话");
            return;
        }

        if (TextUtils.isEmpty(business.address)){
            ToastUtil.Toast("请选择详细地址");
            return;
        }

        if (TextUtils.isEmpty(business.bossWechat)){
            ToastUtil.Toast("请填写老板微信");
            return;
        }

        if (TextUtils.isEmpty(business.businessLicense)){
            ToastUtil.Toast("请上传营业执照");
            return;
        }

        if (TextUtils.isEmpty(business.facilitiesSettingIds)){
            ToastUtil.Toast("请上选择店内设施");
            return;
        }

        if (TextUtils.isEmpty(business.notice)){
            ToastUtil.Toast("请填写经营承诺");
            return;
        }

        if (TextUtils.isEmpty(business.introduce)){
            ToastUtil.Toast("请填写商家介绍");
            return;
        }

        if (TextUtils.isEmpty(business.video)){
            ToastUtil.Toast("请上传商家视频");
            return;
        }

        if (TextUtils.isEmpty(business.details)){
            ToastUtil.Toast("请上传店铺详情图片");
            return;
        }

        // Dates are only required when a discount above zero is set. An empty date with no
        // discount passes.
        if (business.discount > 0 && (TextUtils.isEmpty(business.discountDateBegin) || TextUtils.isEmpty(business.discountDateEnd))){
            ToastUtil.Toast("请选择折扣日期");
            return;
        }

        if (!protocolCb.isChecked()){
            ToastUtil.Toast("请勾选入驻协议");
            return;
        }

        showProgress("努力加载中...");
        // A non-null data block carries WeChat payment parameters, so the screen stays open until
        // onGetMessage reports the outcome. Null data means the save needed no payment, and the
        // screen closes.
        RetrofitRestFactory.createRestAPI().requestSaveBusiness(business).enqueue(new WKNetCallBack<ResultSetleIn>() {
            @Override
            public void onSuccess(ResultSetleIn result) {
                cancelProgress();
                if (result.data != null){
                    WxPayData wxp = result.data;
                    WxPayUtil wxpUtil = new WxPayUtil();
                    // The "businessPay" tag is passed to WxPayUtil with the server's parameters.
                    // The payment result later arrives as an EventBus message with type
                    // WXPAY_SUCCESS or WXPAY_FAIL.
                    wxpUtil.pay(wxp.partnerid,wxp.prepayid,wxp.noncestr,wxp.timestamp,wxp.packageInfo,wxp.sign,"businessPay");
                }else{
                    finish();
                }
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventMessage message){
        // Payment outcome events: success closes the screen after showing the message, and
        // failure only shows it.
        if (message.type == EventMessage.WXPAY_SUCCESS){
            finish();
            ToastUtil.Toast(message.content);
        }else if(message.type == EventMessage.WXPAY_FAIL){
            ToastUtil.Toast(message.content);
        }
    }

    /**
     * 时间选择器
     */
    private void showTimePicker(final TextView tv) {
        // The picker opens on today's date. The range bounds use Calendar, whose month argument
        // counts from zero.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv.setText(mSdf.format(date));
            }
        });
        pvCustomTime.setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the current wheel position,
                                // and the picker is then closed. The cancel icon only closes it.
                                pickerView.returnData();
                                pickerView.dismissImmediately();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismissImmediately();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false}) // 只显示年月日
                .setLabel("年","月","日","时","分","秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D);
        // pickerView is assigned after build. This is safe for the buttons above because they read
        // it only when tapped, after show.
        pickerView = pvCustomTime.build();
        pickerView.show();
    }

    private void requestIndustryList(boolean isclick){
        RetrofitRestFactory.createRestAPI().requestIndustryType().enqueue(new WKNetCallBack<ResultIndustryTypeList>() {
            @Override
            public void onSuccess(ResultIndustryTypeList result) {
                // A null list from the server leaves industryData null. A later tap on the
                // industry field then fetches it again.
                industryData = sortIndustryList(result.data);
                if (isclick){
                    showIndustryPickerView();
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

    private List<ResultIndustryTypeList.DataIndustry> industryData;

    /**
     * Builds a two-level tree: items with parentId 0 become top categories, and each other item is
     * attached to the top item whose id equals its parentId. An item whose parent is not a top
     * item is left out. It also shows the label for categoryId if it matches a child.
     */
    private List<ResultIndustryTypeList.DataIndustry> sortIndustryList(List<ResultIndustryTypeList.DataIndustry> list){
        if (list == null){
            return null;
        }
        List<ResultIndustryTypeList.DataIndustry> dataList = new ArrayList<>();
        for (int i=0; i<list.size(); i++){
            if (list.get(i).parentId == 0){
                dataList.add(list.get(i));
            }
        }
        for (int i=0; i<dataList.size(); i++){
            ResultIndustryTypeList.DataIndustry dataIndustry = dataList.get(i);
            // Replaces any children the server may have sent, so each top item holds only the
            // children matched from the flat list.
            dataIndustry.children = new ArrayList<>();
            for (int j=0; j<list.size(); j++){
                ResultIndustryTypeList.DataIndustry child = list.get(j);
                if (child.parentId > 0 && child.parentId == dataIndustry.id){
                    dataIndustry.children.add(child);
                    // If the business has already loaded, this fills in the "parent/child" label
                    // that getCatNameById could not produce earlier. For example, categoryId 5
                    // under a top item "A" with child "B" shows "A/B".
                    if (categoryId == child.id) {
                        mIndustryEdt.setText(dataIndustry.name + "/" + child.name);
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * Finds the first child with this id and returns "parent/child". It returns "" when the list
     * is not loaded or no child matches; only children are searched, never top items.
     */
    public String getCatNameById(int id) {
        String name = "";
        if (industryData != null) {
            for (int i = 0; i < industryData.size(); i++) {
                ResultIndustryTypeList.DataIndustry parent = industryData.get(i);
                if (parent.children != null) {
                    for (int j = 0; j < parent.children.size(); j++) {
                        if (parent.children.get(j).id == id) {
                            name = parent.name + "/" + parent.children.get(j).name;
                            return name;
                        }
                    }
                }
            }
        }
        return name;
    }

    private void showIndustryPickerView(){
        // Both lists are cleared before refilling, so each opening reflects industryData without
        // duplicates from earlier openings.
        options1Items.clear();
        options2Items.clear();
        for (int i=0; i<industryData.size(); i++){
            options1Items.add(industryData.get(i).name);
            ArrayList<String> items = new ArrayList<>();
            for (int j=0; j<industryData.get(i).children.size(); j++){
                items.add(industryData.get(i).children.get(j).name);
            }
            options2Items.add(items);
        }

        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String catName = "";
                // The size checks guard against empty lists, for example a top category with no
                // children giving tx2 as "" and a label like "A/".
                String tx = options1Items.size() > 0 ? options1Items.get(options1) : "";
                String tx2 = options2Items.size() > 0 && options2Items.get(options1).size() > 0
                        ? options2Items.get(options1).get(option2) : "";

                catName = tx + "/" + tx2;
                // A top category with no children gives no category (-1), so the save asks for one.
                categoryId = industryData.get(options1).children.isEmpty() ? -1
                        : industryData.get(options1).children.get(option2).id;
                mIndustryEdt.setText(catName);
            }
        }).setTitleText("请选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // The two lists are linked: the second wheel shows options2Items at the index chosen in
        // the first wheel.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }
}
