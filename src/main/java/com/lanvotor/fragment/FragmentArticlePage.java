/*
 * Shows the user's own posted listings for one status, with the same ten-per-page refresh and
 * load-more paging as the achievement list, and adds actions on each item. Callbacks from
 * ArticleListAdapter refresh a listing, delete it and remove its row, open
 * PublishConvinentActivity in edit mode, or start the pin-to-top purchase. That purchase is a
 * chain: fetch the pin options for the listing's city, show a dialog, request an order for the
 * chosen option and hand its payment fields to WxPayUtil. The payment result comes back as an
 * EventBus message, and a success reloads the list.
 */
package com.lanvotor.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.activity.PublishConvinentActivity;
import com.lanvotor.adapter.ArticleListAdapter;
import com.lanvotor.bean.EventMessage;
import com.lanvotor.listener.OnArticleListener;
import com.lanvotor.listener.OnSelectListener;
import com.lanvotor.result.ResultDataBoolean;
import com.lanvotor.result.ResultMyArticle;
import com.lanvotor.result.ResultSetleIn;
import com.lanvotor.result.ResultSetleInfo;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.ToastUtil;
import com.lanvotor.util.WxPayUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentArticlePage extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefresh;
    private ArticleListAdapter mAdapter;
    /**
     * Status filter from the "pageIndex" argument, sent with every list request.
     */
    private int currentStatus;
    /**
     * Next page to request; it is reset to 1 on refresh and advances only when a full page of 10
     * arrives.
     */
    private int currentPageNo;

    public static FragmentArticlePage newInstance(int pageIndex) {
        FragmentArticlePage fragment = new FragmentArticlePage();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int OnCreateFragmentById() {
        return R.layout.fragment_article_list;
    }

    @Override
    protected void initView() {
        mRefresh = findViewById(R.id.refresh_layout);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        currentStatus = getArguments().getInt("pageIndex", 0);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ArticleListAdapter(R.layout.list_item_article);
        mRecyclerView.setAdapter(mAdapter);
        // Each callback receives the row position and its data, and the handlers below use them to
        // call the server by listing id.
        mAdapter.setOnArticleListener(new OnArticleListener() {
            @Override
            public void onRefreshClick(int pos, ResultMyArticle.DataArticle data) {
                requestRefreshArticle(data.id);
            }

            @Override
            public void onTopClick(int pos, ResultMyArticle.DataArticle data) {
                // The first detail image becomes the dialog picture, or an empty string when the
                // listing has none.
                String photo = "";
                if (data.detailList!=null && data.detailList.size()>0)
                    photo = data.detailList.get(0);
                requestConvinentTopInfo(data.id,data.city,data.name,photo,data.topFlag,data.topEndDate);
            }

            @Override
            public void onEditClick(int pos, ResultMyArticle.DataArticle data) {
                Intent intent = new Intent(getContext(), PublishConvinentActivity.class);
                // isEdit and id tell the publish screen to edit this listing rather than create a
                // new one.
                intent.putExtra("isEdit",true);
                intent.putExtra("id",data.id);
                startActivity(intent);
            }

            @Override
            public void onDelClick(int pos, ResultMyArticle.DataArticle data) {
                requestDelArticle(data.id,pos);
            }
        });
        requestMyArticles(true);
    }

    /**
     * 信息刷新
     */
    private void requestRefreshArticle(long id){
        // Asks the server to refresh one listing and shows a toast on success; the list itself is
        // not reloaded.
        RetrofitRestFactory.createRestAPI()
                .requestRefreshConvinent((int)id)
                .enqueue(new WKNetCallBack<ResultDataBoolean>() {
                    @Override
                    public void onSuccess(ResultDataBoolean result) {
                        cancelProgress();
                        ToastUtil.Toast("刷新成功");
                    }

                    @Override
                    public void onFailed(String code, String errorString) {

                    }

                    @Override
                    public void onNetError() {
                        ToastUtil.Toast("网络异常请检查您的网络");
                    }
                });
    }
    /**
     * Loads the pin options for the listing's city and then shows the purchase dialog; cid is kept
     * until an option is chosen.
     */
    private void requestConvinentTopInfo(long cid , String cityName, String title, String photo, int topflag, String enddate){
        RetrofitRestFactory.createRestAPI()
                .requestConvinentInfo(cityName)
                .enqueue(new WKNetCallBack<ResultSetleInfo>() {
                    @Override
                    public void onSuccess(ResultSetleInfo result) {
                        String endstr = "";
                        // A topflag of 0 gets a notice that pinning has not been bought yet and
                        // starts after purchase. Any other value shows enddate and says a purchase
                        // extends it. Both notices say cancelling brings no refund.
                        if (topflag == 0){
                            endstr = "还未购买指置顶服务，购买后置顶生效，取消不退费";
                        }else {
                            endstr = enddate + "到期，购买后有效期将顺延，取消不退费";
                        }
                        DialogUtil.showSetConvinentTopDialog(getContext(), result.data,title,photo,endstr, new OnSelectListener() {
                            @Override
                            public void onSelect(int id, String desc) {
                                // A non-positive id from the dialog sends no request and only
                                // shows a prompt to choose a duration.
                                if (id > 0)
                                    requestSetConvinentTop((int)cid,id);
                                else
                                    ToastUtil.Toast("请选择指定时间");
                            }
                        });
                    }

                    @Override
                    public void onFailed(String code, String errorString) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });

    }

    private void requestSetConvinentTop(int cid,int setid){
        // Every callback below closes the progress dialog, since each one ends the request.
        showProgress("努力加载中...");
        RetrofitRestFactory.createRestAPI()
                .requestConvinentSetTop(cid,setid)
                .enqueue(new WKNetCallBack<ResultSetleIn>() {
                    @Override
                    public void onSuccess(ResultSetleIn result) {
                        cancelProgress();
                        // The response carries the prepared payment fields, which go to WxPayUtil
                        // along with a tag string; the outcome arrives later through onGetMessage.
                        if (result.data != null){
                            WxPayUtil payUtil = new WxPayUtil();
                            payUtil.pay(result.data.partnerid,result.data.prepayid,result.data.noncestr,result.data.timestamp,result.data.packageInfo,result.data.sign,"companySettop");
                        }
                    }

                    @Override
                    public void onFailed(String code, String errorString) {
                        cancelProgress();
                    }

                    @Override
                    public void onNetError() {
                        cancelProgress();
                    }
                });
    }

    /**
     * Receives payment results on the main thread, which works because onOpenEventBus returns
     * true. A success auto-refreshes the list so the new pin state shows, and both outcomes toast
     * the message text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventMessage message) {
        if (message.type == EventMessage.WXPAY_SUCCESS){
            mRefresh.autoRefresh();
            ToastUtil.Toast(message.content);
        }
        else if (message.type == EventMessage.WXPAY_FAIL)
            ToastUtil.Toast(message.content);
    }

    private void requestDelArticle(long id,int pos){
        showProgress("努力加载中...");
        RetrofitRestFactory.createRestAPI()
                .requestDelConvinent((int)id)
                .enqueue(new WKNetCallBack<ResultDataBoolean>() {
                    @Override
                    public void onSuccess(ResultDataBoolean result) {
                        cancelProgress();
                        ToastUtil.Toast("删除成功");
                        // Removes only that row locally instead of reloading the list; pos is the
                        // index captured when delete was tapped.
                        mAdapter.remove(pos);
                    }

                    @Override
                    public void onFailed(String code, String errorString) {
                        cancelProgress();
                        ToastUtil.Toast(errorString);
                    }

                    @Override
                    public void onNetError() {
                        cancelProgress();
                        ToastUtil.Toast("网络异常请检查您的网络");
                    }
                });
    }

    private void requestMyArticles(boolean isRefresh) {
        if (isRefresh) {
            currentPageNo = 1;
            mRefresh.setNoMoreData(false);
        }
        RetrofitRestFactory.createRestAPI()
                .requestMyArticle(currentStatus, currentPageNo, 10)
                .enqueue(new WKNetCallBack<ResultMyArticle>() {
                    @Override
                    public void onSuccess(ResultMyArticle result) {
                        // Unlike the achievement list, this list stops its indicators inside each
                        // outcome callback.
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                        // A page with fewer than 10 items ends paging. For example, page 3
                        // returning 7 items keeps currentPageNo at 3 and disables load-more until
                        // the next refresh.
                        if (result.data.list.size() < 10) {
                            mRefresh.setNoMoreData(true);
                        } else {
                            currentPageNo++;
                        }
                        // A refresh replaces the list contents, and a load-more appends.
                        if (isRefresh)
                            mAdapter.setNewData(result.data.list);
                        else
                            mAdapter.addData(result.data.list);
                    }

                    @Override
                    public void onFailed(String code, String errorString) {
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                        ToastUtil.Toast("" + errorString);
                    }

                    @Override
                    public void onNetError() {
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                        ToastUtil.Toast("网络异常请检查您的网络");
                    }
                });
    }

    /**
     * Turns on BaseFragment's EventBus registration, which onGetMessage needs to receive payment
     * results.
     */
    @Override
    protected boolean onOpenEventBus() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestMyArticles(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestMyArticles(false);
    }
}
