/*
 * Shows one business's detail page for the companyId passed in the launching intent. From it the
 * user can rate, share, call, copy the owner's WeChat id, open the map or edit. initView builds
 * the views and starts three independent asynchronous requests. The detail request fills the
 * header, facilities, picture list and banner, and stores the coordinates, contact data and share
 * image that onClick uses later. The recommendation request fills a grid whose items reopen this
 * same screen for another id, and the comment check sets canComment. The banner's video player is
 * held in mPlayer, which is looked up lazily from the banner on page events and paused or resumed
 * with the activity lifecycle.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.BusinessListAdapter;
import com.lanvotor.adapter.EquipAdapter;
import com.lanvotor.adapter.PicListAdapter;
import com.lanvotor.app.WKApp;
import com.lanvotor.bean.EquipmentData;
import com.lanvotor.config.UserConfig;
import com.lanvotor.listener.OnCommentListener;
import com.lanvotor.result.ResultBusinessDetail;
import com.lanvotor.result.ResultBusinessList;
import com.lanvotor.result.ResultDataBoolean;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.CommonUtil;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.ToastUtil;
import com.lanvotor.widget.banner.DataBean;
import com.lanvotor.widget.banner.MultipleTypesAdapter;
import com.lanvotor.widget.banner.VideoHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "companyId" extra, and 0 when the extra is absent; every request and the share
     * link are built from it.
     */
    private int companyId;

    private AppCompatImageView mLogoIv;
    private Banner mBanner;
    private AppCompatTextView mNameTv;
    private AppCompatTextView mOpenTimeTv;
    private AppCompatTextView mAddressTv;
    private AppCompatImageView mCommentIv;
    private AppCompatTextView mDistanceTv;
    private AppCompatTextView mNoticeTv;
    private AppCompatTextView mIntroduceTv;
    private RatingBar mRatingBar;
    private AppCompatTextView mScoreTv;
    private PicListAdapter mPicAdapter;
    private RecyclerView mPicRec;

    private RecyclerView mEquipRec;
    private EquipAdapter mEqAdapter;

    private RecyclerView mBusinessRv;
    private BusinessListAdapter mBusinessAdapter;

    /**
     * mobileId, bossWeChat and sharePhoto are filled by the detail response. Until it arrives
     * mobileId and sharePhoto are null and bossWeChat is empty, which the WeChat click treats as
     * nothing to copy.
     */
    private String mobileId;
    private String bossWeChat = "";
    private String sharePhoto;

    /**
     * Starts false and only the check request can set it true, so a tap before that answer arrives
     * shows the already-commented toast.
     */
    private boolean canComment;//是否可评论
    /**
     * Cached by stopVideo once it finds a VideoHolder in the banner; while null, the pause, resume
     * and back handlers skip the player.
     */
    private StandardGSYVideoPlayer mPlayer;

    /**
     * 经纬度信息
     */
    private String address;
    /**
     * Copied from the detail response and passed to the map screen; they are 0, 0 and a null
     * address before that response arrives.
     */
    private double lat;
    private double lon;

    /**
     * Maps a facility id as a string ("1" to "5") to its display entry; the comma-separated ids in
     * the detail response are matched against these keys.
     */
    Map<String, EquipmentData> EQList = new HashMap<>();

    @Override
    protected void initView() {
        companyId = getIntent().getIntExtra("companyId", 0);

        mPicRec = findViewById(R.id.pic_rec);
        mCommentIv = findViewById(R.id.comment_iv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mPicRec.setLayoutManager(manager);
        mPicAdapter = new PicListAdapter(R.layout.list_item_pic, null);
        mPicRec.setAdapter(mPicAdapter);
        mLogoIv = findViewById(R.id.logo_iv);
        mBanner = findViewById(R.id.banner);
        mBanner.setBannerGalleryEffect(0, 50, 10, 1f);
        mBanner.setBannerRound2(25);
        mNameTv = findViewById(R.id.name_tv);
        mOpenTimeTv = findViewById(R.id.open_time_tv);
        mAddressTv = findViewById(R.id.address_tv);
        mDistanceTv = findViewById(R.id.distance_tv);
        mNoticeTv = findViewById(R.id.notice_tv);
        mIntroduceTv = findViewById(R.id.introduce_tv);
        mRatingBar = findViewById(R.id.rating_bar);
        mScoreTv = findViewById(R.id.score_tv);
        mEquipRec = findViewById(R.id.equipment_view);
        // Facilities are shown three per row.
        GridLayoutManager equipManager = new GridLayoutManager(this, 3);
        mEquipRec.setLayoutManager(equipManager);

        // Five fixed facility entries with ids 1 to 5; each id is both its map key and the value
        // the server lists.
        EquipmentData pay_ck = new EquipmentData();
        pay_ck.name = "刷卡支付";
        pay_ck.id = 1;
        EquipmentData wifi_ck = new EquipmentData();
        wifi_ck.name = "免费上网";
        wifi_ck.id = 2;
        EquipmentData park_ck = new EquipmentData();
        park_ck.name = "免费停车";
        park_ck.id = 3;
        EquipmentData smake_ck = new EquipmentData();
        smake_ck.name = "禁止吸烟";
        smake_ck.id = 4;
        EquipmentData pg_ck = new EquipmentData();
        pg_ck.id = 5;
        pg_ck.name = "提供包间";

        EQList.put("" + pay_ck.id, pay_ck);
        EQList.put("" + wifi_ck.id, wifi_ck);
        EQList.put("" + park_ck.id, park_ck);
        EQList.put("" + smake_ck.id, smake_ck);
        EQList.put("" + pg_ck.id, pg_ck);

        mEqAdapter = new EquipAdapter(R.layout.list_item_cityname, null);
        mEquipRec.setAdapter(mEqAdapter);

        mBusinessRv = findViewById(R.id.recycler_view);
        // Recommended businesses are shown in two columns; a tap opens a new detail screen on top
        // of this one for the tapped item's id.
        GridLayoutManager bs_manager = new GridLayoutManager(this, 2);
        mBusinessRv.setLayoutManager(bs_manager);
        mBusinessAdapter = new BusinessListAdapter(this, R.layout.list_item_business, null);
        mBusinessRv.setAdapter(mBusinessAdapter);
        mBusinessAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BusinessDetailActivity.this, BusinessDetailActivity.class);
                intent.putExtra("companyId",
                        ((ResultBusinessList.DataBusiness) adapter.getData().get(position)).id);
                startActivity(intent);
            }
        });
        // The three requests run concurrently and their callbacks may arrive in any order; each
        // one writes only its own views and fields.
        requestBusinessDetail();
        requestBusinessRecommond();
        requestCheckComment();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
        // Every listed view routes to onClick, which switches on the view id.
        findViewById(R.id.comment_layout).setOnClickListener(this);
        findViewById(R.id.wx_layout).setOnClickListener(this);
        findViewById(R.id.share_layout).setOnClickListener(this);
        findViewById(R.id.guide_layout).setOnClickListener(this);
        findViewById(R.id.phone_iv).setOnClickListener(this);
        findViewById(R.id.add_v).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logged-out users are sent to login; otherwise the publish screen opens with isEdit
            // set to true.
            case R.id.add_v: {
                if (UserConfig.isLogout()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, PublishBusinessActivity.class);
                    intent.putExtra("isEdit", true);
                    startActivity(intent);
                }
            }
            break;
            // Passes whatever the detail response stored, so before it arrives the map gets 0, 0
            // and a null address.
            case R.id.guide_layout: {
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lon", lon);
                intent.putExtra("address", address);
                startActivity(intent);
            }
            break;
            // Shares the name and introduction currently on screen, the share image and a page
            // link built from companyId.
            case R.id.share_layout: {
                DialogUtil.showChooseShareLayout(this, mNameTv.getText().toString(),
                        mIntroduceTv.getText().toString(), true,
                        sharePhoto, "https://m.shop-portal.example/h5/business/" + companyId + "?inApp=true");
            }
            break;
            case R.id.wx_layout: {
                // This break leaves the whole switch, so with no WeChat id nothing is copied and
                // no toast is shown.
                if (TextUtils.isEmpty(bossWeChat)) {
                    break;
                }
                CommonUtil.copyContentToClipboard(bossWeChat, this);
                ToastUtil.Toast("已复制到剪贴板");
            }
            break;
            case R.id.phone_iv:
                DialogUtil.showCallNoticeDialog(this, getString(R.string.business_call_notice), mobileId);
                break;
            // The dialog's float scores are truncated to int before sending, so a 4.5 rating is
            // sent as 4.
            case R.id.comment_layout:
                if (!canComment) {
                    ToastUtil.Toast("您已经评论过了");
                } else {
                    DialogUtil.showCallCommentDialog(this, mNameTv.getText().toString(), new OnCommentListener() {
                        @Override
                        public void onComment(float scorefront, float scoreend, float scoresale) {
                            requestSaveComment((int) scorefront, (int) scoreend, (int) scoresale);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Detaches the player's callbacks before the screen closes.
        if (mPlayer != null)
            mPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the banner video along with the activity; both steps are skipped
        // until stopVideo has captured the player.
        if (mPlayer != null) {
            mPlayer.onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every GSY player, including the banner's, when the screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    //离开首个轮播页时暂停视频播放
    private void stopVideo(int position) {
        // The first call that finds a VideoHolder caches its player, and later calls reuse it
        // without asking the banner again. Position 0 is where initBanner places the video, so any
        // other page pauses it. For example, selecting page 2 calls stopVideo(2), which pauses,
        // while returning to page 0 does not resume playback here.
        if (mPlayer == null) {
            RecyclerView.ViewHolder mHolder = mBanner.getAdapter().getViewHolder();
            if (mHolder instanceof VideoHolder) {
                mPlayer = ((VideoHolder) mHolder).player;
                if (position != 0) {
                    mPlayer.onVideoPause();
                }
            }
        } else {
            if (position != 0) {
                mPlayer.onVideoPause();
            }
        }
    }

    private void requestBusinessDetail() {
        // Sends companyId together with the current location and the user's city code; the
        // distance in the response is displayed below.
        RetrofitRestFactory.createRestAPI().requestBusinessDetail(companyId, WKApp.currentLon,
                WKApp.currentLat, UserConfig.getCityCode()).enqueue(new WKNetCallBack<ResultBusinessDetail>() {
            @Override
            public void onSuccess(ResultBusinessDetail result) {
                // The logo becomes the share image first; initBanner falls back to the first
                // detail picture when the logo is empty.
                sharePhoto = result.data.logo;
                Glide.with(BusinessDetailActivity.this)
                        .load(result.data.logo).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mLogoIv);
                mNameTv.setText(result.data.name);
                mOpenTimeTv.setText(result.data.businessHoursBegin + "-" +
                        result.data.businessHoursEnd);
                mAddressTv.setText(result.data.address);
                String dis;
                // Distances over 100 are capped in the text: 150 shows "99km+", 100 shows "100km"
                // and 12 shows "12km".
                if (result.data.distance > 100) {
                    dis = "99km+";
                } else {
                    dis = result.data.distance + "km";
                }
                mDistanceTv.setText(dis);
                mNoticeTv.setText(result.data.notice);
                mIntroduceTv.setText(result.data.introduce);
                // Reads through result.data.user, so the response has to carry a user object; this
                // field and the next four feed onClick's call, WeChat and map actions.
                mobileId = result.data.user.mobile;
                bossWeChat = result.data.bossWechat;
                lat = result.data.latitude;
                lon = result.data.longitude;
                address = result.data.address;
                mPicAdapter.setNewData(result.data.detailList);
                mRatingBar.setRating(result.data.commentScore);
                mScoreTv.setText(CommonUtil.formatScore(result.data.commentScore));

                // Keeps only ids found in EQList, in the server's order. For example, "2,5,9"
                // yields entries 2 and 5 and drops 9. An empty or null string leaves the grid
                // empty, and a repeated id is added twice.
                String ids = result.data.facilitiesSettingIds;
                List<EquipmentData> ls = new ArrayList<>();
                if (!TextUtils.isEmpty(ids)) {
                    String[] id = ids.split(",");
                    if (null != id) {
                        for (int i = 0; i < id.length; i++) {
                            if (EQList.get(id[i]) != null)
                                ls.add(EQList.get(id[i]));
                        }
                    }
                }
                mEqAdapter.setNewData(ls);
                // Built last, after sharePhoto already holds the logo, so the fallback check in
                // initBanner sees it.
                initBanner(result);
            }

            @Override
            public void onFailed(String resultCode, String msg) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    private void initBanner(ResultBusinessDetail result) {
        // The video, if any, goes first as type 2, so it sits at position 0, which stopVideo
        // relies on; each detail picture follows as type 1.
        List<DataBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(result.data.video)) {
            list.add(new DataBean(result.data.video, "", 2));
        }
        // sharePhoto is replaced by the first picture only while it is still empty, and the check
        // happens inside the loop, so with no pictures it keeps its value.
        for (int i = 0; i < result.data.detailList.size(); i++) {
            if (TextUtils.isEmpty(sharePhoto))
                sharePhoto = result.data.detailList.get(0);
            list.add(new DataBean(result.data.detailList.get(i), "", 1));
        }
        // Ties the banner to this activity's lifecycle; both scroll and selection events route to
        // stopVideo.
        mBanner.addBannerLifecycleObserver(this)
                .setAdapter(new MultipleTypesAdapter(this, list))
                .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        stopVideo(position);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        Log.e("--", "position:" + position);
                        stopVideo(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
    }

    private void requestBusinessRecommond() {
        // Page 1 with six items, measured from the user's location.
        RetrofitRestFactory.createRestAPI().requestBusinessRecommond(
                companyId, 1, 6, WKApp.currentLon, WKApp.currentLat
        ).enqueue(new WKNetCallBack<ResultBusinessList>() {
            @Override
            public void onSuccess(ResultBusinessList result) {
                // A response without a data body leaves the recommendation grid unchanged.
                if (result.data != null)
                    mBusinessAdapter.setNewData(result.data.list);
            }

            @Override
            public void onFailed(String resultCode, String msg) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    private void requestCheckComment() {
        // The constant 1 is sent as given alongside companyId, and result.data is stored directly
        // as canComment.
        RetrofitRestFactory.createRestAPI().requestCheckComment(companyId, 1).
                enqueue(new WKNetCallBack<ResultDataBoolean>() {
                    @Override
                    public void onSuccess(ResultDataBoolean result) {
                        canComment = result.data;
                        // Only a false answer changes the icon; a true answer leaves the icon as
                        // it was.
                        if (!canComment) {
                            mCommentIv.setImageResource(R.mipmap.icon_comment_gray);
                        }
                    }

                    // On either failure callback canComment keeps its false starting value.
                    @Override
                    public void onFailed(String resultCode, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }

    private void requestSaveComment(int scoreService, int scoreTec, int scorehonst) {
        // Sends the three truncated scores in the order the dialog reported them.
        RetrofitRestFactory.createRestAPI().requestSaveComment(companyId, 1, scoreService, scoreTec, scorehonst)
                .enqueue(new WKNetCallBack<ResultDataBoolean>() {
                    @Override
                    public void onSuccess(ResultDataBoolean result) {
                        ToastUtil.Toast("评论成功");
                        // After a successful save, a second comment is blocked and the icon is
                        // greyed, matching what a false check result does.
                        canComment = false;
                        mCommentIv.setImageResource(R.mipmap.icon_comment_gray);
                    }

                    // A server-side failure shows nothing; only a network error gets a toast.
                    @Override
                    public void onFailed(String resultCode, String msg) {

                    }

                    @Override
                    public void onNetError() {
                        ToastUtil.Toast("网络异常请检查您的网络");
                    }
                });
    }

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_business_detail;
    }
}
