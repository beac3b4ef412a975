/*
 * Runs a form screen for publishing a categorized listing (title, category, optional areas,
 * description, photos, contact, address) and saving it to the server, with an optional paid top
 * placement. On start it loads an existing listing into the form: the intent id in edit mode,
 * otherwise the first item of the user's own listing page. Photos go gallery → SiliCompressor on a
 * worker thread → Handler on the main thread → upload, and each returned value is inserted into
 * mDetailList ahead of a trailing "tail" entry. Saving validates the fields in a fixed order and
 * posts them; a response carrying pay data starts WxPayUtil, whose outcome arrives later as an
 * EventBus EventMessage.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.lanvotor.R;
import com.lanvotor.adapter.UploadImgAdapter;
import com.lanvotor.app.WKApp;
import com.lanvotor.bean.EventMessage;
import com.lanvotor.bean.WxPayData;
import com.lanvotor.config.UserConfig;
import com.lanvotor.listener.OnSelectListener;
import com.lanvotor.listener.OnSetleSelectListener;
import com.lanvotor.param.ParamSaveConvinent;
import com.lanvotor.param.ParamUploadFile;
import com.lanvotor.result.ResultConvinentDetail;
import com.lanvotor.result.ResultIndustryTypeList;
import com.lanvotor.result.ResultMyArticle;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Submit, category, top-placement and address views all route through the single onClick below.
 * The protocol link uses its own listener.
 */
public class PublishConvinentActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatEditText mTitleEdt;
    private AppCompatTextView mCatTv;
    private AppCompatEditText mContentEdt, mContactEdt, mPhoneEdt;
    private AppCompatTextView mAddressEdt;
    private AppCompatTextView mSettopTv;
    private CheckBox mProtocolCb;
    private RecyclerView mDetailRec;
    private Button mSubmit;
    private AppCompatEditText mConsAreaEdt, mUseAreaEdt;
    private View consLayout, useAreaLayout;
    /**
     * Listing id sent to the detail request; -1 when the intent carries no "id". It is sent back
     * as param.id on save only when isEdit is true.
     */
    private long cid;

    private String userIconPath;
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");
    private UploadImgAdapter mAdapter;
    /**
     * Image list shared with UploadImgAdapter. The last element is always the "tail" marker added
     * in initView, and real images are inserted before it.
     */
    public List<String> mDetailList = new ArrayList<>();
    private List<ResultIndustryTypeList.DataIndustry> industryData;
    /**
     * -1 means no category chosen yet; requestSaveConvinent rejects that value. Otherwise it holds
     * one of the ids 1 to 5 from industryData, or a child id picked in showIndustryPickerView.
     */
    private int categoryId = -1;
    /**
     * Top-placement option id sent as topSettingId. It stays 0 until the dialog sets it, and a new
     * address resets it to -1.
     */
    private int settingId;
    private boolean isEdit = false;
    private ResultConvinentDetail.DataConvinent editData;

    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * This is the request code the address picker (PoiActivity) is started with, and
     * onActivityResult matches it.
     */
    private static final int REQ_LOGO = 10001;
    private static final int REQ_LICENSE = 10002;
    private static final int REQ_VIDEO = 10003;
    private static final int REQ_DETAIL = 10004;

    /**
     * Created on the main thread, so handleMessage runs there: it closes the compression progress
     * and starts the upload once the worker thread in chooseAlbum has written the compressed path
     * to userIconPath.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancelProgress();
            requestUpload();
        }
    };

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_publish_convinent;
    }

    @Override
    protected void initView() {
        // Both extras decide which listing is loaded. With isEdit false the cid from here is
        // replaced by requestMyArticles.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        cid = getIntent().getLongExtra("id",-1);
        mDetailRec = findViewById(R.id.pic_rec);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mDetailRec.setLayoutManager(manager);
        // This marker stays last so the adapter has an upload slot. Uploads use size()-1 to insert
        // before it, and the details join in requestSaveConvinent stops before it.
        mDetailList.add("tail");
        mAdapter = new UploadImgAdapter(R.layout.list_item_upload, mDetailList);
        mAdapter.setUploadListener(new UploadImgAdapter.OnItemUploadListener() {
            @Override
            public void onUpload(int position) {
                openAlbum(REQ_DETAIL);
            }
        });
        mDetailRec.setAdapter(mAdapter);

        mTitleEdt = findViewById(R.id.title_edt);
        mCatTv =  findViewById(R.id.category_tv);
        mContentEdt =  findViewById(R.id.content_edt);
        mContactEdt =  findViewById(R.id.contact_edt);
        mPhoneEdt =  findViewById(R.id.phone_edt);
        mAddressEdt =  findViewById(R.id.address_edt);
        mSettopTv =  findViewById(R.id.settop_tv);
        consLayout = findViewById(R.id.cons_layout);
        useAreaLayout = findViewById(R.id.use_area_layout);
        mConsAreaEdt =  findViewById(R.id.cons_edt);
        mUseAreaEdt =  findViewById(R.id.use_area_edt);
        mProtocolCb =  findViewById(R.id.protocol_cb);
        mSubmit =  findViewById(R.id.submit_btn);

        // The category choices are fixed on the client with ids 1 to 5. Ids 3, 4 and 5 are the
        // ones needArea and the save check treat as needing building and usable area.
        industryData = new ArrayList<>();
        ResultIndustryTypeList.DataIndustry secondHand = new ResultIndustryTypeList.DataIndustry();
        secondHand.name = "二手物品";
        secondHand.id = 1;
        ResultIndustryTypeList.DataIndustry jobs = new ResultIndustryTypeList.DataIndustry();
        jobs.name = "招聘";
        jobs.id = 2;
        ResultIndustryTypeList.DataIndustry houseSale = new ResultIndustryTypeList.DataIndustry();
        houseSale.name = "卖房";
        houseSale.id = 3;
        ResultIndustryTypeList.DataIndustry rental = new ResultIndustryTypeList.DataIndustry();
        rental.name = "出租";
        rental.id = 4;
        ResultIndustryTypeList.DataIndustry shopTransfer = new ResultIndustryTypeList.DataIndustry();
        shopTransfer.name = "商铺出兑";
        shopTransfer.id = 5;

        industryData.add(secondHand);
        industryData.add(jobs);
        industryData.add(houseSale);
        industryData.add(rental);
        industryData.add(shopTransfer);

        // Both branches end in requestArticleDetail; the non-edit branch first needs to learn
        // which id to load.
        if(isEdit){
            requestArticleDetail();
        }else{
            requestMyArticles();
        }
    }

    private void requestMyArticles() {
        RetrofitRestFactory.createRestAPI()
                .requestMyArticle(0, 1, 10)
                .enqueue(new WKNetCallBack<ResultMyArticle>() {
                    @Override
                    public void onSuccess(ResultMyArticle result) {
                        // The detail is loaded when a listing comes back. cid is then replaced,
                        // but isEdit stays false, so a later save sends no id.
                        if(result.data.list!=null&&result.data.list.size()>0){
                            cid = result.data.list.get(0).id;
                            requestArticleDetail();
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
     * Asks for the top-placement options of currentCity, which is null until a listing detail or
     * an address pick fills it. The chosen option sets settingId, the label and the submit
     * button's pay amount.
     */
    private void requestConvInfo() {
        RetrofitRestFactory.createRestAPI()
                .requestConvinentInfo(currentCity)
                .enqueue(new WKNetCallBack<ResultSetleInfo>() {
                    @Override
                    public void onSuccess(ResultSetleInfo result) {
                        DialogUtil.showSetleDialog(PublishConvinentActivity.this, result.data, new OnSetleSelectListener() {
                            @Override
                            public void onSelect(String text, int id, long price) {
                                settingId = id;
                                mSettopTv.setText(text);
                                // The price is turned into the button text through
                                // PriceUtil.cent2Yuan, so the button then offers payment instead
                                // of a plain save.
                                mSubmit.setText("立即支付￥"+PriceUtil.cent2Yuan(price)+"元");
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

    /**
     * Fills the form from the server copy of listing cid. The query also sends the app's current
     * coordinates and the configured city code.
     */
    private void requestArticleDetail() {
        RetrofitRestFactory.createRestAPI()
                .requestConvinentDetail(cid, WKApp.currentLon, WKApp.currentLat, UserConfig.getCityCode())
                .enqueue(new WKNetCallBack<ResultConvinentDetail>() {
                    @Override
                    public void onSuccess(ResultConvinentDetail result) {
                        editData = result.data;
                        if(editData!=null){
                            mTitleEdt.setText(editData.title);
                            categoryId = editData.categorySettingId;
                            // The listing's own city replaces currentCity, so a later
                            // top-placement request and the save use it unless an address pick
                            // overrides it.
                            currentCity = result.data.city;
                            // Called here for its side effect of showing or hiding the area inputs
                            // for the loaded category.
                            needArea(categoryId);
                            mConsAreaEdt.setText(editData.buildArea);
                            mUseAreaEdt.setText(editData.useArea);
                            mContentEdt.setText(editData.contents);
                            mPhoneEdt.setText(editData.user.mobile);
                            mAddressEdt.setText(editData.address);
                            mContactEdt.setText(editData.name);
                            // Inserting at index 0 keeps the "tail" marker last. Example: [tail]
                            // plus [a, b] gives [a, b, tail].
                            mDetailList.addAll(0,editData.detailList);
                            mAdapter.setNewData(mDetailList);
                            mAdapter.notifyDataSetChanged();
                            mSubmit.setText("保存修改");
                        }
                        // Sets the category label by matching id against the fixed list. If
                        // editData was null or the id is outside 1 to 5, no entry matches and the
                        // label stays unchanged.
                        for (int i = 0; i < industryData.size(); i++) {
                            if(categoryId==industryData.get(i).id){
                                mCatTv.setText(industryData.get(i).name);
                                break;
                            }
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
    protected void initAction() {
        mSubmit.setOnClickListener(this);
        mCatTv.setOnClickListener(this);
        mSettopTv.setOnClickListener(this);
        findViewById(R.id.protocol_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishConvinentActivity.this,ProtocolActivity.class);
                intent.putExtra("type",ProtocolActivity.PROTOCOL_RUZHU);
                intent.putExtra("title","发布须知");
                startActivity(intent);
            }
        });
        mAddressEdt.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Shows the area inputs only for categories 3, 4 and 5 and reports whether they apply. Keep
     * this id set in step with the check in requestSaveConvinent.
     */
    private boolean needArea(int id) {
        if(id==3||id==4||id==5){
            consLayout.setVisibility(View.VISIBLE);
            useAreaLayout.setVisibility(View.VISIBLE);
            return true;
        }else{
            consLayout.setVisibility(View.GONE);
            useAreaLayout.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Returning true lets BaseActivity deliver EventMessage payment results to onGetMessage.
     */
    @Override
    protected boolean onOpenEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                requestSaveConvinent();
                break;
            case R.id.address_edt:
                // The result comes back under REQ_LICENSE with address text, location and city
                // code.
                startActivityForResult(new Intent(this, PoiActivity.class),REQ_LICENSE);
                break;
            case R.id.category_tv:
                // The dialog reports the picked id, which also toggles the area inputs through
                // needArea.
                DialogUtil.showConvCatDialog(this, industryData, new OnSelectListener() {
                    @Override
                    public void onSelect(int id, String text) {
                        categoryId=id;
                        needArea(categoryId);
                        mCatTv.setText(text);
                    }
                });
                break;
            case R.id.settop_tv:
                requestConvInfo();
                break;
        }
    }

    /**
     * The req argument is not used for routing; every pick returns under PHOTO_REQUEST_GALLERY and
     * is handled by chooseAlbum.
     */
    private void openAlbum(int req) {
        //相册中选择
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    LatLonPoint mLocation;
    public String currentCity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address result is taken whenever data is non-null, with no check of resultCode.
        if (requestCode == REQ_LICENSE) {
            if(data!=null){
                mAddressEdt.setText(data.getStringExtra("address"));
                mLocation = data.getParcelableExtra("location");
                currentCity = data.getStringExtra("cityCode");
                // Top-placement options are requested per currentCity, so a choice made for the
                // previous city is cleared and the button is reset.
                settingId = -1;
                mSettopTv.setText("");
                mSubmit.setText("保存修改");
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_GALLERY:
                    if (data != null) {
                        chooseAlbum(data);
                    }
                    break;
            }
        }
    }

    /**
     * Resolves the picked Uri to a file path, then compresses off the main thread into
     * WKApp.getWkPicPath(). The result overwrites userIconPath, which requestUpload later reads.
     * The progress shown here is closed by the handler.
     */
    private void chooseAlbum(Intent data) {
        userIconPath = UriUtils.getImageAbsolutePath(this, data.getData());//相册路径
        showProgress("文件压缩中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                userIconPath = SiliCompressor.with(PublishConvinentActivity.this).compress(userIconPath, new File(WKApp.getWkPicPath()), true);
                // Hands control back to the main thread; the message content is ignored.
                handler.sendEmptyMessage(0);
            }
        }).start();

    }

    /**
     * Uploads the compressed file with source 1 and appends the returned value to the image list.
     * Each failure path only closes the progress, so no image is added.
     */
    private void requestUpload() {
        ParamUploadFile param = new ParamUploadFile();
        param.file = userIconPath;
        param.source = 1;
        showProgress("文件上传中...");
        RetrofitRestFactory.createFileAPI()
                .requestUpload(param)
                .enqueue(new WKNetCallBack<ResultUpload>() {
                    @Override
                    public void onSuccess(ResultUpload result) {
                        cancelProgress();
                        // Example: [a, tail] with result b becomes [a, b, tail].
                        mDetailList.add(mDetailList.size()-1,result.data);
                        mAdapter.setNewData(mDetailList);
                        mAdapter.notifyDataSetChanged();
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
     * Copies every input into ParamSaveConvinent, then validates in a fixed order: title,
     * category, areas for ids 3 to 5, description, images, contact, phone, protocol box. The first
     * failure shows its toast and stops. Only after all checks pass is the request sent.
     */
    private void requestSaveConvinent() {

        ParamSaveConvinent param = new ParamSaveConvinent();
        if (isEdit) {
            param.id = cid;
        }
        param.title = mTitleEdt.getText().toString();
        param.categorySettingId = categoryId;
        param.mobile = mPhoneEdt.getText().toString();
        param.address = mAddressEdt.getText().toString();
        param.contents = mContentEdt.getText().toString();
        param.city = currentCity;
        param.name = mContactEdt.getText().toString();
        param.buildArea = mConsAreaEdt.getText().toString();
        param.useArea = mUseAreaEdt.getText().toString();

        // needArea also shows or hides the area inputs here, so saving can change the layout.
        if(needArea(categoryId)){
            param.buildArea = mConsAreaEdt.getText().toString();
            param.useArea = mUseAreaEdt.getText().toString();
        }
        if(mLocation!=null){
            param.longitude = mLocation.getLongitude();
            param.latitude = mLocation.getLatitude();
        }

        // Joins image entries up to index size()-2, skipping the "tail" marker. Each entry gets a
        // comma after it: [a, b, tail] gives "a,b,". With only [tail] the loop never runs, details
        // is "", and the image check below stops the save.
        String details = "";
        if (mDetailList != null) {
            for (int i = 0; i < mDetailList.size() - 1; i++) {
                if (i != mDetailList.size() - 1) {
                    details += mDetailList.get(i) + ",";
                } else {
                    details += mDetailList.get(i);
                }
            }
        }
        param.details = details;
        // Sent as is: 0 when no top option was picked, -1 after an address change.
        param.topSettingId = settingId;

        if (TextUtils.isEmpty(param.title)) {
            ToastUtil.Toast("请填写标题");
            return;
        }

        if (param.categorySettingId == -1) {
            ToastUtil.Toast("请选择发布栏目");
            return;
        }

        // Repeats the id set used by needArea. Empty area text blocks the save only for these
        // categories.
        if (param.categorySettingId==3||param.categorySettingId==4||param.categorySettingId==5) {
            if (TextUtils.isEmpty(param.buildArea)) {
                ToastUtil.Toast("请填写建筑面积");
                return;
            }
            if (TextUtils.isEmpty(param.useArea)) {
                ToastUtil.Toast("请填写使用面积");
                return;
            }
        }

        if (TextUtils.isEmpty(param.contents)) {
            ToastUtil.Toast("请填写描述内容");
            return;
        }

        if (TextUtils.isEmpty(param.details)) {
            ToastUtil.Toast("请上传相关图片");
            return;
        }

        if (TextUtils.isEmpty(param.name)) {
            ToastUtil.Toast("请填写联系人");
            return;
        }

        if (TextUtils.isEmpty(param.mobile)) {
            ToastUtil.Toast("请填写手机号");
            return;
        }

        if(!mProtocolCb.isChecked()){
            ToastUtil.Toast("请勾选发布须知");
            return;
        }

        showProgress("努力加载中...");
        RetrofitRestFactory.createRestAPI()
                .requestSaveConvinent(param)
                .enqueue(new WKNetCallBack<ResultSetleIn>() {
                    @Override
                    public void onSuccess(ResultSetleIn result) {
                        cancelProgress();
                        // Non-null data means payment is due, and the screen stays open until the
                        // EventBus result. Null data means the save needed no payment, so the
                        // screen closes at once.
                        if(result.data!=null){
                            WxPayData wxPayData = result.data;
                            WxPayUtil wxPayUtil = new WxPayUtil();
                            wxPayUtil.pay(wxPayData.partnerid, wxPayData.prepayid,
                                    wxPayData.noncestr, wxPayData.timestamp,wxPayData.packageInfo,
                                    wxPayData.sign,"businessPay");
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

    //消息订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventMessage event) {
        // Payment success closes the screen with a message; failure only shows its message and
        // keeps the form open.
        if (event.type == EventMessage.WXPAY_SUCCESS) {
            finish();
            ToastUtil.Toast(event.content);
        }else if(event.type==EventMessage.WXPAY_FAIL){
            ToastUtil.Toast(event.content);
        }
    }

    TimePickerView pickerView;

    /**
     * Builds a year-month-day date picker that writes the picked date into tv using mSdf. Both
     * Calendar bounds use zero-based months, so month argument 1 is the second month.
     */
    private void showTimePicker(TextView tv) {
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
        // The custom layout replaces the picker's default buttons. pickerView is assigned when
        // build returns, before the picker is shown and any of these click handlers can run.
        pickerView = pvCustomTime
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect above with the current wheel
                                // value; dismissing without it, as the cancel icon does, leaves tv
                                // unchanged.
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
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();

        pickerView.show();
    }

    TimePickerBuilder pvCustomTime;

    /**
     * Turns a flat list into a two-level tree. Entries with parentId 0 become roots, and each gets
     * a fresh children list of entries whose parentId equals its id. Example: {id 1, parent 0},
     * {id 7, parent 1} gives one root holding child 7. Entries whose parent is not a root are
     * dropped, and null input returns null.
     */
    private List<ResultIndustryTypeList.DataIndustry> sortIndustryList(List<ResultIndustryTypeList.DataIndustry> data) {
        if (data == null) return null;
        List<ResultIndustryTypeList.DataIndustry> firstClass = new ArrayList<>();
        int i, j = 0;
        for (i = 0; i < data.size(); i++) {
            if (data.get(i).parentId == 0) {
                firstClass.add(data.get(i));
            }
        }
        for (i = 0; i < firstClass.size(); i++) {
            ResultIndustryTypeList.DataIndustry dataIndustry = firstClass.get(i);
            dataIndustry.children = new ArrayList<>();
            for (j = 0; j < data.size(); j++) {
                ResultIndustryTypeList.DataIndustry childIndustry = data.get(j);
                // The parentId > 0 check keeps root entries from being added as children.
                if (childIndustry.parentId > 0 && childIndustry.parentId == dataIndustry.id) {
                    dataIndustry.children.add(childIndustry);
                }
            }
        }
        return firstClass;
    }

    List<String> options1Items = new ArrayList<>();
    ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    /**
     * Builds two-level picker columns from industryData and each entry's children. Selecting sets
     * categoryId to the child's id and labels the category "parent/child".
     */
    private void showIndustryPickerView() {

        // options1Items and options2Items are fields that are never cleared here, so each call
        // appends to whatever earlier calls added.
        for (int i = 0; i < industryData.size(); i++) {//遍历一级栏目
            options1Items.add(industryData.get(i).name);

            ArrayList<String> children = new ArrayList<>();//该栏目的二级列表
            for (int k = 0; k < industryData.get(i).children.size(); k++) {
                children.add(industryData.get(i).children.get(k).name);
            }
            options2Items.add(children);
        }
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(PublishConvinentActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.size() > 0 ? options1Items.get(options1) : "";
                String tx2 = options2Items.size() > 0 && options2Items.get(options1).size() > 0
                        ? options2Items.get(options1).get(options2) : "";
                categoryId = industryData.get(options1).children.get(options2).id;
                mCatTv.setText(tx + "/" + tx2);
            }
        }).setTitleText("请选择").setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

}
