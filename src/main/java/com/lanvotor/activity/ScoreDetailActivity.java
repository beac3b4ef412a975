/*
 * Shows one points-exchange item, loaded by the goodsId extra, with its picture, points cost,
 * name, HTML description and remaining stock. The buy button opens an address dialog and sends the
 * exchange for the picked address, and a successful response closes the screen.
 */
package com.lanvotor.activity;

import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvotor.R;
import com.lanvotor.app.WKApp;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.listener.OnSelectListener;
import com.lanvotor.result.ResultDataBoolean;
import com.lanvotor.result.ResultScoreGoodsDetail;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.ToastUtil;

public class ScoreDetailActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView mTopIv;
    private AppCompatTextView mScoreTv,mTitleTv,mDescTv,mNumTv;
    /**
     * Taken from the "goodsId" extra, 0 when absent; both the detail and the exchange requests
     * send it.
     */
    private int goodsId;
    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_score_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        goodsId=getIntent().getIntExtra("goodsId",0);
        mTopIv=this.findViewById(R.id.pic_iv);
        // The picture's height is set in code to WKApp.sWidth while its width fills the parent,
        // before any detail has loaded.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, WKApp.sWidth);
        mTopIv.setLayoutParams(layoutParams);
        mScoreTv=findViewById(R.id.total_score_tv);
        mNumTv=findViewById(R.id.left_num_tv);
        mTitleTv=findViewById(R.id.goods_title_tv);
        mDescTv=findViewById(R.id.desc_tv);
        requestGoodsDetail();
    }

    @Override
    protected void initAction() {
        findViewById(R.id.btn_buy).setOnClickListener(this);
    }
    private void requestGoodsDetail(){
        RetrofitRestFactory.createRestAPI().requestScoreGoodsDetail(goodsId).enqueue(new WKNetCallBack<ResultScoreGoodsDetail>() {
            @Override
            public void onSuccess(ResultScoreGoodsDetail result) {
                ImageLoadUtil.loadNormalImage(ScoreDetailActivity.this,result.data.pic,mTopIv,R.mipmap.icon_rect_default);
                // Prefixing with "" turns the number into a String, so setText does not treat it
                // as a string resource id; the same prefix on detail turns a null into the text
                // "null".
                mScoreTv.setText(""+result.data.integral);
                mTitleTv.setText(result.data.name);
                mDescTv.setText(Html.fromHtml(""+result.data.detail));
                mNumTv.setText("剩余数量："+result.data.stock);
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
    private void requestBuyGoods(int addressId){
        showProgress("努力加载中...");
        // The loading dialog is hidden in onDismiss rather than in the outcome methods; onSuccess
        // shows the success toast and closes without reading result.data.
        RetrofitRestFactory.createRestAPI().requestBuyGoods(goodsId,addressId).enqueue(new WKNetCallBack<ResultDataBoolean>() {
            @Override
            public void onDismiss() {
                super.onDismiss();
                cancelProgress();
            }

            @Override
            public void onSuccess(ResultDataBoolean result) {
                ToastUtil.Toast("兑换成功");
                finish();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_buy:
                DialogUtil.showAddressDialog(this, new OnSelectListener() {
                    @Override
                    public void onSelect(int addressId, String name) {
                       // The dialog reports the picked address's id, which the exchange is sent to.
                       requestBuyGoods(addressId);
                    }
                });
                break;
        }
    }
}
