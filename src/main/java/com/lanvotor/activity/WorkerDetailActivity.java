/*
 * Shows one worker's profile, picked by the "workerId" extra, and lets the user comment on, call,
 * share or copy the WeChat ID of that worker. initView sets up the ability grid, the picture list
 * and the recommended-worker list, then starts three independent requests: detail, recommendations
 * and comment permission. Each request's success callback fills views and stores values (mobile,
 * WeChat, photo, comment flag) that onClick reads later. Until a callback arrives those values
 * keep their defaults, so taps before then act on null or false.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.AbilityAdapter;
import com.lanvotor.adapter.PicListAdapter;
import com.lanvotor.adapter.WorkerListAdapter;
import com.lanvotor.config.UserConfig;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.listener.OnCommentListener;
import com.lanvotor.result.ResultDataBoolean;
import com.lanvotor.result.ResultWorkerDetail;
import com.lanvotor.result.ResultWorkerList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.CommonUtil;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.ToastUtil;
import com.lanvotor.widget.ratingbar.AndRatingBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkerDetailActivity extends BaseActivity implements View.OnClickListener {

    private AndRatingBar mBar;
    private PicListAdapter mPicAdapter;
    private View mChatView;
    private AbilityAdapter abilityAdapter;
    private AppCompatTextView mNameTv;
    private AppCompatImageView mPhotoIv;
    private AppCompatImageView mCommentIv;
    private AppCompatTextView mNoticeTv;
    /**
     * Read once in initView with -1 as the default when the extra is absent; every request and the
     * share link use it as given.
     */
    private int workerId;
    private RecyclerView mAbilityRec;
    private RecyclerView mPicRec;
    private AppCompatTextView mIntroTv;
    private RecyclerView mRecommendRec;
    private WorkerListAdapter mWorkerAdapter;
    /**
     * Set only by a successful detail response; until then the call dialog receives null.
     */
    private String currentMobile;
    private String hxUserName;
    private AppCompatTextView mDistanceTv;
    private String weChat;
    /**
     * Starts false, so before the check request returns a tap on the comment area shows the
     * already-commented toast instead of opening the dialog.
     */
    private boolean canComment = false;
    private AppCompatTextView mRatingScoreTv;
    /**
     * Kept from the detail response so the share dialog can pass the same image later; null until
     * that response arrives.
     */
    private String photo;


    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_worker_detail;
    }

    @Override
    protected void initView() {
        // Must run before the requests at the end of this method, since each of them sends
        // workerId.
        workerId = getIntent().getIntExtra("workerId", -1);
        mChatView = findViewById(R.id.chat_view);
        mCommentIv = findViewById(R.id.comment_iv);
        mNameTv = findViewById(R.id.name_tv);
        mPhotoIv = findViewById(R.id.user_iv);
        mDistanceTv = findViewById(R.id.distance_tv);
        mBar = findViewById(R.id.rating_bar);
        mRatingScoreTv = findViewById(R.id.score_tv);
        mAbilityRec = findViewById(R.id.ability_recycler);
        // Ability tags are laid out four per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mAbilityRec.setLayoutManager(manager);
        abilityAdapter = new AbilityAdapter(R.layout.list_item_ability);
        mAbilityRec.setAdapter(abilityAdapter);
        mPicRec = findViewById(R.id.pic_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mPicRec.setLayoutManager(layoutManager);
        mPicAdapter = new PicListAdapter(R.layout.list_item_pic, null);
        mPicRec.setAdapter(mPicAdapter);
        mNoticeTv = findViewById(R.id.notice_tv);
        mIntroTv = findViewById(R.id.introduce_tv);
        mRecommendRec = findViewById(R.id.recommend_rec);
        LinearLayoutManager recommendManager = new LinearLayoutManager(this);
        recommendManager.setOrientation(RecyclerView.VERTICAL);
        mRecommendRec.setLayoutManager(recommendManager);
        mWorkerAdapter = new WorkerListAdapter(R.layout.list_item_worker, null);
        mRecommendRec.setAdapter(mWorkerAdapter);
        mWorkerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a new instance of this same screen on top of the current one, so browsing
                // recommendations builds up a back stack of detail screens.
                Intent intent = new Intent(WorkerDetailActivity.this, WorkerDetailActivity.class);
                ResultWorkerList.DataWorker dataWorker = (ResultWorkerList.DataWorker) adapter.getData().get(position);
                intent.putExtra("workerId", dataWorker.id);
                startActivity(intent);
            }
        });
        // The three requests are enqueued together and may complete in any order; each callback
        // writes only its own views and fields.
        requestWorkerDetail();
        requestRecommendWorkerList();
        requestCheckComment();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
        findViewById(R.id.comment_layout).setOnClickListener(this);
        findViewById(R.id.call_layout).setOnClickListener(this);
        findViewById(R.id.share_layout).setOnClickListener(this);
        findViewById(R.id.wx_layout).setOnClickListener(this);
        mChatView.setOnClickListener(this);
    }

    private void requestWorkerDetail() {
        // Longitude and latitude are converted to Double before sending; the city code is passed
        // unchanged.
        RetrofitRestFactory.createRestAPI().requestWorkerDetail(workerId, Double.valueOf(UserConfig.getLon()), Double.valueOf(UserConfig.getLat()), UserConfig.getCityCode()).
                enqueue(new WKNetCallBack<ResultWorkerDetail>() {
                    @Override
                    public void onSuccess(ResultWorkerDetail result) {
                        // serviceTypeOutput is a comma-separated string, and each piece becomes
                        // one ability tag. For example, "a,b" gives two tags; none gives no tags.
                        String ability = result.data.serviceTypeOutput;
                        List<String> list = TextUtils.isEmpty(ability) ? new ArrayList<String>()
                                : Arrays.asList(ability.split(","));
                        abilityAdapter.setNewData(list);
                        mNameTv.setText(result.data.name);
                        photo = result.data.photo;
                        // Loads the photo into the header image with a default placeholder; the
                        // photo field above keeps the same URL for sharing.
                        ImageLoadUtil.loadNormalImage(WorkerDetailActivity.this, result.data.photo, mPhotoIv
                                , R.mipmap.icon_rect_default, 10);
                        String distance;
                        // Distances above 100 are capped in the label, e.g. 150 shows "99km+",
                        // while 12 shows the number followed by "km".
                        if (result.data.distance > 100) {
                            distance = "99km+";
                        } else {
                            distance = result.data.distance + "km";
                        }
                        mDistanceTv.setText(distance);
                        mNoticeTv.setText(result.data.notice);
                        mIntroTv.setText(result.data.introduce);
                        // Reads mobile through the nested user object, so the response must
                        // include it for this callback to finish filling the remaining views.
                        currentMobile = result.data.user.mobile;
                        weChat = result.data.wechat;
                        mRatingScoreTv.setText(CommonUtil.formatScore(result.data.commentScore));
                        // The same score feeds both the formatted text and the star bar so they
                        // stay in step.
                        mBar.setRating(result.data.commentScore);
                        mPicAdapter.setNewData(result.data.detailList);
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }

    private void requestRecommendWorkerList() {
        // Asks for page 1 with 10 entries only; the recommended list never loads further pages.
        RetrofitRestFactory.createRestAPI().requestWorkerRecommendList(workerId, 1, 10,
                Double.valueOf(UserConfig.getLon()), Double.valueOf(UserConfig.getLat())).
                enqueue(new WKNetCallBack<ResultWorkerList>() {
                    @Override
                    public void onSuccess(ResultWorkerList result) {
                        mWorkerAdapter.setNewData(result.data.list);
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
     * 判断是不是能评论
     */
    private void requestCheckComment() {
        RetrofitRestFactory.createRestAPI().requestCheckComment(workerId, 2).
                enqueue(new WKNetCallBack<ResultDataBoolean>() {
                    @Override
                    public void onSuccess(ResultDataBoolean result) {
                        // The server's answer alone decides whether a comment can be sent; the
                        // icon is switched to match.
                        canComment = result.data;
                        if (canComment) {
                            mCommentIv.setImageResource(R.mipmap.icon_comment);
                        } else {
                            mCommentIv.setImageResource(R.mipmap.icon_comment_gray);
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

    /**
     * Scores arrive already truncated to int by the dialog callback in onClick.
     */
    private void requestSaveComment(int scoreService, int scoreTec, int scoreHonest) {
        RetrofitRestFactory.createRestAPI().requestSaveComment(workerId, 2,
                scoreService, scoreTec, scoreHonest).
                enqueue(new WKNetCallBack<ResultDataBoolean>() {
                    @Override
                    public void onSuccess(ResultDataBoolean result) {
                        ToastUtil.Toast("评论成功");
                        // After a successful save the flag and icon go back to the disabled state,
                        // so a second tap shows the already-commented toast without a new request.
                        canComment = false;
                        mCommentIv.setImageResource(R.mipmap.icon_comment_gray);
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {
                        ToastUtil.Toast("网络异常请检查您的网络");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_layout:
                if (!canComment) {
                    ToastUtil.Toast("您已经评论过了");
                    return;
                }
                // The dialog is titled with the name currently shown, which is empty text if the
                // detail response has not arrived yet.
                DialogUtil.showCallCommentDialog(this, mNameTv.getText().toString(), new OnCommentListener() {
                    @Override
                    public void onComment(float service, float tec, float honest) {
                        // The float ratings are cast to int, which drops any fraction, e.g. 4.5
                        // becomes 4.
                        requestSaveComment((int) service, (int) tec, (int) honest);
                    }
                });
                break;
            case R.id.call_layout:
                // currentMobile is null if the detail request has not succeeded.
                DialogUtil.showCallNoticeDialog(this, getString(R.string.worker_call_notice), currentMobile);
                break;
            case R.id.share_layout:
                // The share link is built from workerId plus an inApp flag; the title, description
                // and photo come from what the detail response filled in.
                DialogUtil.showChooseShareLayout(this, mNameTv.getText().toString(),mIntroTv.getText().toString(),
                        false,photo,"https://m.app.example/h5/craftsman/"
                                + workerId + "?inApp=true");
                break;
            case R.id.wx_layout:
                // weChat is null until the detail request succeeds; nothing is copied without one.
                if (TextUtils.isEmpty(weChat)) {
                    break;
                }
                CommonUtil.copyContentToClipboard(weChat, this);
                ToastUtil.Toast("微信已复制到剪贴板");

                break;
        }
    }
}
