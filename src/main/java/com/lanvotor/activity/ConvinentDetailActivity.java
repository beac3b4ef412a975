/*
 * Shows one posting, identified by the "convinentId" extra, together with a recommended list.
 * initView fires three independent asynchronous requests: the detail, the recommendations and a
 * like-eligibility check. Their callbacks fill the views and the fields sharePhoto, mobileId and
 * canSetLike, which the share, call and like click handlers read later. Tapping a recommended item
 * opens another instance of this activity for that item.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.ConvinentListAdapter;
import com.lanvotor.adapter.PicListAdapter;
import com.lanvotor.config.UserConfig;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.result.ResultConvinentDetail;
import com.lanvotor.result.ResultConvinentList;
import com.lanvotor.result.ResultDataBoolean;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.CommonUtil;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.DipUtil;
import com.lanvotor.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class ConvinentDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * -1 when the extra is missing. It is still sent to all three requests.
     */
    private int convinentId;
    private AppCompatTextView mTitleTv;
    private AppCompatTextView mAddressTv;
    private AppCompatTextView mUseAreaTv;
    private AppCompatTextView mBuildAreaTv;
    private AppCompatTextView mLikeTv;
    private AppCompatTextView mDescTv;
    private AppCompatImageView mUserIv;
    private AppCompatTextView mTimeTv;
    private RecyclerView mPicRec;
    private PicListAdapter mPicAdapter;

    private RecyclerView mRecyclerView;
    private ConvinentListAdapter mAdapter;
    /**
     * The first detail image, or the poster's photo when there are no detail images. It stays null
     * until the detail loads.
     */
    private String sharePhoto;
    /**
     * The poster's mobile from the detail response, passed to the call dialog. It stays null if
     * the call button is tapped before the detail arrives.
     */
    private String mobileId;
    /**
     * Starts false, so likes are refused until the eligibility check says otherwise. A successful
     * like sets it back to false.
     */
    private boolean canSetLike = false;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_convinent_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        convinentId = getIntent().getIntExtra("convinentId", -1);
        mTitleTv = findViewById(R.id.detail_title_tv);
        mAddressTv = findViewById(R.id.address_tv);
        mUseAreaTv = findViewById(R.id.use_area_tv);
        mBuildAreaTv = findViewById(R.id.build_area_tv);
        mLikeTv = findViewById(R.id.like_tv);
        mDescTv = findViewById(R.id.desc_tv);
        mTimeTv = findViewById(R.id.time_tv);
        mUserIv = findViewById(R.id.user_iv);
        mPicRec = findViewById(R.id.pic_recy);
        LinearLayoutManager managers = new LinearLayoutManager(this);
        managers.setOrientation(RecyclerView.VERTICAL);
        mPicRec.setLayoutManager(managers);
        // Starts with no data. The detail callback supplies the images through setNewData.
        mPicAdapter = new PicListAdapter(R.layout.list_item_pic, null);
        mPicRec.setAdapter(mPicAdapter);
        //recommend
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ConvinentListAdapter(this, R.layout.list_item_convinent, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A new instance is stacked on top of this one, with the tapped item's id as its
                // convinentId.
                Intent intent = new Intent(ConvinentDetailActivity.this, ConvinentDetailActivity.class);
                intent.putExtra("convinentId", ((ResultConvinentList.DataConvinent) adapter.getData().get(position)).id);
                startActivity(intent);
            }
        });
        requestConvinentDetail();
        requestConvinentRecommend();
        // Type 2 is also the type passed to requestSetLike, so the check and the like refer to the
        // same kind of target.
        requestCheckLike(convinentId, 2);
    }

    @Override
    protected void initAction() {
        findViewById(R.id.share_layout).setOnClickListener(this);
        findViewById(R.id.call_layout).setOnClickListener(this);
        mLikeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_layout:
                // Title and description are taken from the views at tap time, so a tap before the
                // detail loads shares the layout's default text. The share URL is built from
                // convinentId.
                DialogUtil.showChooseShareLayout(ConvinentDetailActivity.this, mTitleTv.getText().toString(), mDescTv.getText().toString(),
                        true, sharePhoto, "https://m.shop.example/h5/convenience/" + convinentId + "?inApp=true");
                break;
            case R.id.call_layout:
                DialogUtil.showCallNoticeDialog(this, getString(R.string.convinent_call_notice),mobileId);
                break;
            case R.id.like_tv:
                // Relies on canSetLike, which only the check and like callbacks change.
                if (canSetLike) {
                    requestSetLike(convinentId, 2);
                } else {
                    ToastUtil.Toast("您现在不能点赞");
                }
                break;
        }
    }


    /**
     * UserConfig longitude and latitude must parse as numbers; otherwise Double.valueOf throws
     * before any request is sent.
     */
    private void requestConvinentDetail() {
        RetrofitRestFactory.createRestAPI()
                .requestConvinentDetail(convinentId, Double.valueOf(UserConfig.getLon()),
                        Double.valueOf(UserConfig.getLat()), UserConfig.getCityCode())
                .enqueue(new WKNetCallBack<ResultConvinentDetail>() {
                    @Override
                    public void onSuccess(ResultConvinentDetail result) {
                        ImageLoadUtil.loadNormalImage(ConvinentDetailActivity.this,
                                result.data.photo, mUserIv, R.mipmap.icon_rect_default, DipUtil.dip2px(8.0F));
                        mPicAdapter.setNewData(result.data.detailList);
                        // The share image is chosen here: the first detail image when there is
                        // one, otherwise the poster's photo.
                        if (result.data.detailList != null && result.data.detailList.size() > 0) {
                            sharePhoto = result.data.detailList.get(0);
                        } else {
                            sharePhoto = result.data.user.photo;
                        }
                        // Values above 100 are capped in the text. For example, 150 shows "99km+"
                        // and 100 shows "100km", because the test is a strict greater-than.
                        String distance = result.data.distance > 100 ? "99km+" : result.data.distance + "km";
                        mAddressTv.setText(distance + " | " + result.data.address);
                        mLikeTv.setText(result.data.likedCnt + "");
                        mDescTv.setText(result.data.contents);
                        mTimeTv.setText(result.data.reflushTimeOutput);
                        mobileId = result.data.user.mobile;
                        String tag = "";
                        // Kinds 1 to 5 each get a tag prefix. Any other kind leaves the tag empty,
                        // so the title is shown as is. The tag and the color "#ff0000" are passed
                        // to CommonUtil.setStringColor.
                        if (result.data.kind == 1) {
                            tag = "#二手物品#";
                        } else if (result.data.kind == 2) {
                            tag = "#招聘#";
                        } else if (result.data.kind == 3) {
                            tag = "#卖房#";
                        } else if (result.data.kind == 4) {
                            tag = "#出租#";
                        } else if (result.data.kind == 5) {
                            tag = "#商铺出兑#";
                        }
                        String title = tag + result.data.title;
                        mTitleTv.setText(CommonUtil.setStringColor(title, tag, "#ff0000"));
                        // The area block is made visible only for kinds 3, 4 and 5. For other
                        // kinds its visibility stays as the layout sets it.
                        if (result.data.kind == 3 || result.data.kind == 4 || result.data.kind == 5) {
                            findViewById(R.id.area_layout).setVisibility(View.VISIBLE);
                            mBuildAreaTv.setText(result.data.buildArea + "平");
                            mUseAreaTv.setText(result.data.useArea + "平");
                        }
                    }

                    // Errors are ignored, so the views keep their layout defaults and sharePhoto
                    // and mobileId stay null.
                    @Override
                    public void onFailed(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }

    private void requestConvinentRecommend() {
        RetrofitRestFactory.createRestAPI()
                .requestConvinentRecommond(convinentId, 1, 10, Double.valueOf(UserConfig.getLon()),
                        Double.valueOf(UserConfig.getLat()))
                .enqueue(new WKNetCallBack<ResultConvinentList>() {
                    @Override
                    public void onSuccess(ResultConvinentList result) {
                        // Replaces the whole recommended list with the response's list.
                        mAdapter.setNewData(result.data.list);
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }

    private void requestCheckLike(int id, int type) {
        RetrofitRestFactory.createRestAPI()
                .requestCheckCanSetLike(id, type)
                .enqueue(new WKNetCallBack<ResultDataBoolean>() {
                    @Override
                    public void onSuccess(ResultDataBoolean result) {
                        // The flag follows the server's answer. true shows icon_like and allows
                        // tapping; false shows icon_red_like.
                        canSetLike = result.data;
                        if (result.data) {
                            CommonUtil.setTextViewTopDrawable(ConvinentDetailActivity.this, mLikeTv, R.mipmap.icon_like);
                        } else {
                            CommonUtil.setTextViewTopDrawable(ConvinentDetailActivity.this, mLikeTv, R.mipmap.icon_red_like);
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

    private void requestSetLike(int id, int type) {
        RetrofitRestFactory.createRestAPI()
                .requestSetLike(id, type)
                .enqueue(new WKNetCallBack<ResultDataBoolean>() {
                    @Override
                    public void onSuccess(ResultDataBoolean result) {
                        // Blocks further likes on this screen and switches to the red icon. The
                        // like count text is not refreshed.
                        canSetLike = false;
                        CommonUtil.setTextViewTopDrawable(ConvinentDetailActivity.this, mLikeTv, R.mipmap.icon_red_like);
                        ToastUtil.Toast("点赞成功");
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Shows the server's message for the failure and leaves canSetLike true,
                        // so the user can tap again.
                        ToastUtil.Toast(msg);
                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }
}
