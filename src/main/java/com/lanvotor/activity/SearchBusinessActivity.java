/*
 * Searches listings by a typed or spoken keyword and shows the results in a list that can be
 * refreshed and paged. Every edit of the search field starts a cascade: the business list is
 * queried first, the worker list only when that first page comes back empty, and the convenience
 * list after that. The three request methods share currentPage and currentType, so refresh and
 * load-more repeat whichever stage last filled the screen. On a fresh start, each stage swaps in
 * its own layout manager and adapter. Voice input runs through a speech recognizer whose final
 * text is written into the search field, which sets off the same cascade.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.BusinessListAdapter;
import com.lanvotor.adapter.ConvinentListAdapter;
import com.lanvotor.adapter.WorkerListAdapter;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.ResultBusinessList;
import com.lanvotor.result.ResultConvinentList;
import com.lanvotor.result.ResultWorkerList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.DipUtil;
import com.lanvotor.util.PermissionUtil;
import com.lanvotor.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Implements both pull listeners itself. onRefresh and onLoadMore pick a request method by
 * currentType.
 */
public class SearchBusinessActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener{
    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    private AppCompatEditText mSearchEdt;
    private AppCompatImageView mRecordIv;
    private AppCompatImageView mListenIv;
    private LinearLayoutCompat mListenLayer;
    private BusinessListAdapter mAdapter;
    private WorkerListAdapter mWAdapter;
    private ConvinentListAdapter mCAdapter;
    /**
     * Page number sent with the next request of the active stage. A full page of 6 moves it
     * forward, and a short page leaves it and marks the end. Each restart or stage switch sets it
     * back to 1.
     */
    private int currentPage = 1;
    /**
     * Stage that fills the list: 1 business, 2 worker, 3 convenience. Only requestBusiness and the
     * empty-first-page fallthroughs write it, so every new search begins again at 1.
     */
    private int currentType = 1;

    /**
     * Business results use this two-column grid, while worker and convenience results share the
     * vertical linear manager. Both are built once in initView and swapped in on each restart.
     */
    GridLayoutManager gridManager;
    LinearLayoutManager linearManager;
    @Override
    protected void initView() {
        // When true, the screen goes straight into voice input right after issuing the first
        // search.
        boolean isFromSound = getIntent().getBooleanExtra("isFromSound",false);
        // Asks for recording permission before the recognizer is created and before any session
        // can start.
        PermissionUtil.recordPermissions(this);
        initRecognizer();
        mListenLayer = findViewById(R.id.listen_layer);
        // 拦截点击，避免穿透到下层视图
        mListenLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mRecordIv = findViewById(R.id.record_iv);
        mListenIv = findViewById(R.id.listening_iv);
        mListenIv.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Worked out again from the view's current size on each outline pass, so the 20dp
                // rounded corners follow any resize. setClipToOutline below makes the GIF clip to
                // this shape.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DipUtil.dip2px(20));
            }
        });
        mListenIv.setClipToOutline(true);
        Glide.with(this).asGif().load(R.raw.listen).into(mListenIv);
        mRecordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is shown before listening begins. It is hidden again on a failed
                // start, in onError, or when the last result arrives.
                mListenLayer.setVisibility(View.VISIBLE);
                startListening();
            }
        });
        mSearchEdt = findViewById(R.id.search_edt);
        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including the setText from a voice result, and always
                // restarts at the business stage on page 1.
                requestBusiness(true);
            }
        });
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        gridManager = new GridLayoutManager(this,2);
        linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(RecyclerView.VERTICAL);
        // Only the business adapter is attached at first. The worker and convenience adapters are
        // built here and attached by their stage when it shows a first page.
        mAdapter = new BusinessListAdapter(this,R.layout.list_item_business,null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchBusinessActivity.this,BusinessDetailActivity.class);
                // The clicked row's id is read from the adapter's own data at that position, so it
                // matches what is on screen even after pages were appended.
                intent.putExtra("companyId",((ResultBusinessList.DataBusiness)adapter.getData().get(position)).id);
                startActivity(intent);
            }
        });
        mWAdapter = new WorkerListAdapter(R.layout.list_item_worker,null);
        mWAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchBusinessActivity.this,WorkerDetailActivity.class);
                intent.putExtra("workerId",((ResultWorkerList.DataWorker)adapter.getData().get(position)).id);
                startActivity(intent);
            }
        });
        mCAdapter = new ConvinentListAdapter(this,R.layout.list_item_convinent,null);
        mCAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchBusinessActivity.this,ConvinentDetailActivity.class);
                intent.putExtra("convinentId",((ResultConvinentList.DataConvinent)adapter.getData().get(position)).id);
                startActivity(intent);
            }
        });
        // First search, sent with whatever text the field holds at this point.
        requestBusiness(true);
        // Voice input starts only after the first search has been sent, so a recognized phrase
        // later replaces those results through the text watcher.
        if(isFromSound) {
            mListenLayer.setVisibility(View.VISIBLE);
            startListening();
        }


    }

    // 语音听写对象
    private SpeechRecognizer mIat;


    private void initRecognizer() {
        // Created with mInitListener, which reports a failed init only by a toast. mIat is then
        // used by startListening and released in onDestroy.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
    }

    /**
     * Result code of the last startListening call, checked right after it.
     */
    int ret = 0;// 函数调用返回值

    private void startListening() {
        // Parameters are set again before each session, so each one starts from the same settings.
        setParam();
        // A new buffer for each session keeps text from an earlier session out of the new result.
        sb = new StringBuffer();
        ret = mIat.startListening(mRecognizerListener);
        // Only a failed start is handled here, which also hides the overlay. Recognition errors
        // after a successful start arrive in onError.
        if (ret != ErrorCode.SUCCESS) {
            mListenLayer.setVisibility(View.GONE);
            ToastUtil.Toast("对不起我没听清楚");
        }
    }

    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "plain");
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // Reads the language parameter back after setting it, only for the log.
        Log.e("WK","last language:" + mIat.getParameter(SpeechConstant.LANGUAGE));

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "3000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "2000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");
        // 设置音频保存格式和路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Each session's audio is saved as wav to the same fixed path under external storage.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * showLoading true means start over: grid layout, page 1, the end-of-data flag cleared and the
     * list replaced. False means append the next page to the list already shown.
     */
    private void requestBusiness(boolean showLoading){
        currentType = 1;
        if(showLoading) {
            mRecyclerView.setLayoutManager(gridManager);
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        // Sends the keyword, an empty second filter, the page, a page size of 6 and the stored
        // location and city code. Longitude and latitude are stored as strings and parsed with
        // Double.valueOf.
        RetrofitRestFactory.createRestAPI()
                .requestBusinessList(mSearchEdt.getText().toString(),"",currentPage,6, Double.valueOf(UserConfig.getLon()),Double.valueOf(UserConfig.getLat()),UserConfig.getCityCode())
                .enqueue(new WKNetCallBack<ResultBusinessList>() {
                    @Override
                    public void onDismiss() {
                        // Both finish calls are made because the callback cannot tell whether a
                        // refresh or a load-more started the request.
                        super.onDismiss();
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                    }
                    @Override
                    public void onSuccess(ResultBusinessList result) {
                        // An empty first business page falls through to the worker search, which
                        // resets the page to 1. The chain is business, then worker, then the
                        // convenience list. currentType records which stage produced the list on
                        // screen, so refresh and load-more stay on that stage.
                        if (currentPage == 1 && (result.data.list == null || result.data.list.size() == 0)) {
                            currentType = 2;
                            requestWorker(true);
                            return;
                        }
                        // Fewer than the 6 items requested ends paging. Otherwise the page counter
                        // is advanced for the next load-more.
                        if(result.data.list.size() < 6) {
                            mRefresh.setNoMoreData(true);
                        }else {
                            currentPage ++;
                        }
                        // On a restart the adapter is attached again, since an earlier search may
                        // have left the worker or convenience adapter in the RecyclerView.
                        if(showLoading) {
                            mAdapter.setNewData(result.data.list);
                            mRecyclerView.setAdapter(mAdapter);
                        }else {
                            mAdapter.addData(result.data.list);
                        }
                    }

                    @Override
                    public void onNetError() {
                        // Stops both spinners and tells the user the network failed. The list,
                        // page counter and stage stay as they were.
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                        ToastUtil.Toast("网络异常请检查您的网络");
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }
                });
    }

    private void requestWorker(boolean showLoading){
        if(showLoading) {
            // Worker results replace the business grid with the linear manager.
            mRecyclerView.setLayoutManager(linearManager);
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        RetrofitRestFactory.createRestAPI()
                .requestWorkerList(mSearchEdt.getText().toString(),null,currentPage,6, Double.valueOf(UserConfig.getLon()),Double.valueOf(UserConfig.getLat()),UserConfig.getCityCode())
                .enqueue(new WKNetCallBack<ResultWorkerList>() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                    }
                    @Override
                    public void onSuccess(ResultWorkerList result) {
                        // An empty first worker page moves the search on to the convenience list,
                        // setting currentType to 3 so later refresh and load-more calls go there.
                        if (currentPage == 1 && (result.data.list == null || result.data.list.size() == 0)) {
                            currentType = 3;
                            requestConvinent(true);
                            return;
                        }
                        // Same paging rule as the business stage: only a full page of 6 moves the
                        // counter forward.
                        if(result.data.list.size() < 6) {
                            mRefresh.setNoMoreData(true);
                        }else {
                            currentPage ++;
                        }
                        if(showLoading) {
                            mWAdapter.setNewData(result.data.list);
                            // Attaching this adapter on a restart replaces the business adapter
                            // that was in the view.
                            mRecyclerView.setAdapter(mWAdapter);
                        }else {
                            mWAdapter.addData(result.data.list);
                        }
                    }

                    @Override
                    public void onNetError() {
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                        ToastUtil.Toast("网络异常请检查您的网络");
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }
                });
    }

    private void requestConvinent(boolean showLoading){
        if(showLoading) {
            currentPage = 1;
            // Convenience results share the linear manager with the worker stage.
            mRecyclerView.setLayoutManager(linearManager);
            mRefresh.setNoMoreData(false);
        }
        RetrofitRestFactory.createRestAPI()
                .requestConvinentList(mSearchEdt.getText().toString(),null,currentPage,6, Double.valueOf(UserConfig.getLon()),Double.valueOf(UserConfig.getLat()),UserConfig.getCityCode())
                .enqueue(new WKNetCallBack<ResultConvinentList>() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                    }
                    @Override
                    public void onSuccess(ResultConvinentList result) {
                        // This is the last stage of the chain. An empty first page shows a toast
                        // and an empty list in place of the previous query's.
                        if (currentPage == 1 && (result.data.list == null || result.data.list.size() == 0)) {
                            mCAdapter.setNewData(null);
                            mRecyclerView.setAdapter(mCAdapter);
                            ToastUtil.Toast("暂无数据");
                            return;
                        }
                        // A short page ends paging here too. Since this is the last stage, nothing
                        // further is tried.
                        if(result.data.list.size() < 6) {
                            mRefresh.setNoMoreData(true);
                        }else {
                            currentPage ++;
                        }
                        if(showLoading) {
                            mCAdapter.setNewData(result.data.list);
                            mRecyclerView.setAdapter(mCAdapter);
                        }else {
                            // Load-more pages are appended after the rows already shown.
                            mCAdapter.addData(result.data.list);
                        }
                    }

                    @Override
                    public void onNetError() {
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                        ToastUtil.Toast("网络异常请检查您的网络");
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }
                });
    }

    @Override
    protected void initAction() {


    }



    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts the active stage at page 1 with the current text and does not go back
        // to the business stage.
        if(currentType == 1) {
            requestBusiness(true);
        }else if(currentType == 2){
            requestWorker(true);
        }else {
            requestConvinent(true);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more asks the active stage for the page held in currentPage and appends it.
        // requestBusiness sets currentType to 1, the value it already has on this branch.
        if(currentType == 1) {
            requestBusiness(false);
        }else if(currentType == 2){
            requestWorker(false);
        }else {
            requestConvinent(false);
        }
    }

    @Override
    protected int contetViewLayoutId() {
        // Layout that supplies every view looked up in initView.
        return R.layout.activity_search_business_list;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a recognizer that was never created. cancel ends any running
        // session before destroy releases the recognizer.
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d("WK", "SpeechRecognizer init() code = " + code);
            // Only a failed init is shown to the user, with the returned code in the message.
            // Success is just logged.
            if (code != ErrorCode.SUCCESS) {
                ToastUtil.Toast("初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code" + "查询解决方案");
            }
        }
    };


    // 存储听写结果
    private StringBuffer sb;

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onError(SpeechError error) {
            // A recognition error only hides the overlay. The search field and the current list
            // are left unchanged.
            mListenLayer.setVisibility(View.GONE);
        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Partial results are appended in arrival order. setParam asks for plain text with no
            // punctuation, so the fragments are joined as they are.
            sb.append(results.getResultString());

            if (isLast) {
                mListenLayer.setVisibility(View.GONE);
                Log.i("WLK", "翻译--》"+sb.toString());
                // Setting the text replaces the whole field and fires afterTextChanged, so the
                // recognized phrase starts a new business search at once.
                mSearchEdt.setText(sb.toString());
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };


}
