/*
 * Drives the home screen, which shows a city-dependent top banner carousel, a business banner
 * carousel, a grid of shortcut buttons and a paged, industry-filtered business list. initView
 * wires every view and then starts the loads through refreshAll and requestBusiness; refreshAll
 * clears both banner lists and fires four independent requests. The two banner requests share
 * mBannerList and the hasGotBanner flag, so the top carousel is rebuilt by whichever of them
 * replies second. The business list pages through currentPage and currentId, driven by the refresh
 * layout and the industry tabs. A city-change event on the event bus repeats refreshAll, and
 * onResume updates the city labels and the no-data overlay.
 */
package com.lanvotor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.activity.BusinessDetailActivity;
import com.lanvotor.activity.ChangeCityActivity;
import com.lanvotor.activity.ConvinentListActivity;
import com.lanvotor.activity.HomeServiceActivity;
import com.lanvotor.activity.LoginActivity;
import com.lanvotor.activity.MessageActivity;
import com.lanvotor.activity.ScoreStoreActivity;
import com.lanvotor.activity.SearchBusinessActivity;
import com.lanvotor.activity.WebViewActivity;
import com.lanvotor.activity.home.BanShiZhiNan;
import com.lanvotor.activity.home.GongGaoActivity;
import com.lanvotor.activity.home.GongGongActivity;
import com.lanvotor.activity.home.JuBaoTouSu;
import com.lanvotor.activity.home.PayFeeActivity;
import com.lanvotor.activity.home.TrafficActivity;
import com.lanvotor.activity.home.XinYongCity;
import com.lanvotor.activity.home.YiLiaoFuWu;
import com.lanvotor.activity.home.YiQingActivity;
import com.lanvotor.activity.home.ZhengWuBanLi;
import com.lanvotor.adapter.BusinessListAdapter;
import com.lanvotor.adapter.HomeImageAdapter;
import com.lanvotor.app.WKApp;
import com.lanvotor.bean.EventMessage;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.CommonBanner;
import com.lanvotor.result.ResultBannerList;
import com.lanvotor.result.ResultBusinessList;
import com.lanvotor.result.ResultHomeTop;
import com.lanvotor.result.ResultIndustryTypeList;
import com.lanvotor.result.ResultOpenBannerList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.DipUtil;
import com.lanvotor.util.LogUtil;
import com.lanvotor.util.ViewUtil;
import com.lanvotor.widget.ArcView;
import com.lanvotor.widget.tab.SuperTabGroup;
import com.lanvotor.widget.tab.TabAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnRefreshLoadMoreListener {

    /**
     * Banner kind values sent by the server: requestBanner sends entries of kind 1 to the top
     * carousel and kind 2 to the business carousel, and skips every other kind.
     */
    public static final int KIND_TOP = 1;
    public static final int KIND_BUSI = 2;
    public static final int KIND_CONV = 3;
    public static final int KIND_WORKER = 4;

    /**
     * mTopBanner uses mTopAdapter over mBannerList, and mBusinessBanner uses mBusiAdapter over
     * mBusiBannerList.
     */
    private Banner mTopBanner;
    private Banner mBusinessBanner;

    private AppCompatImageView mGoTopIv;
    private SmartRefreshLayout mRefresh;
    private AppCompatTextView mCityTv;
    private ArcView mBgView;
    private RecyclerView mBusinessRv;
    private HomeImageAdapter mTopAdapter;
    private HomeImageAdapter mBusiAdapter;
    private BusinessListAdapter mBusinessAdapter;

    /**
     * Kept in a field because the top carousel's adapter is replaced after each banner reload and
     * the click listener has to be attached again.
     */
    private OnBannerListener mListener;
    /**
     * Filled by both requestBanner and requestOpenBanner, and cleared only in refreshAll, so after
     * a reload it holds the entries of both replies in arrival order.
     */
    private List<CommonBanner> mBannerList = new ArrayList<>();
    private List<CommonBanner> mBusiBannerList = new ArrayList<>();
    /**
     * False until the first of the two banner replies arrives, so only the second reply rebuilds
     * the top carousel; refreshAll resets it before each reload.
     */
    private boolean hasGotBanner = false;
    private NestedScrollView mScrollView;
    private SuperTabGroup mIndustryGroup;
    /**
     * Industry tree behind the tab group, with the pseudo entry at index 0 added in
     * requestIndustryList; the tab listener indexes into it by parent and child position.
     */
    private List<ResultIndustryTypeList.DataIndustry> mBusinessIndustry;

    /**
     * Delivered on the main thread, so the views can be touched here. The banners and industry
     * tabs are reloaded only when a city code is set, and the business list is not reloaded here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventMessage msg) {
        if (msg.type == EventMessage.CHANGE_CITY) {
            if(!TextUtils.isEmpty(UserConfig.getCityCode())) {
                refreshAll();
            }
        }
    }

    private AppCompatTextView mXinYongTv;
    private View mNoDataView;

    /**
     * Supplies the layout resource for this fragment.
     */
    @Override
    protected int OnCreateFragmentById() {
        return R.layout.fragment_home;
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
        mNoDataView = findViewById(R.id.nodata_layer);
        // The empty listener makes the overlay clickable, so it takes taps that would otherwise
        // reach the views beneath it.
        mNoDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mXinYongTv = findViewById(R.id.xinyong_tv);

        mScrollView = findViewById(R.id.scroll_view);
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Shows the go-top button only when the scroll reaches exactly the bottom: content
                // 3000 px tall in an 1800 px viewport shows it at scrollY 1200 and hides it at any
                // other offset.
                if (scrollY == mScrollView.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    mGoTopIv.setVisibility(View.VISIBLE);
                } else {
                    mGoTopIv.setVisibility(View.GONE);
                }
            }
        });
        mGoTopIv = findViewById(R.id.go_top_iv);
        mGoTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling back to the top hides the button at once, without waiting for the
                // scroll listener.
                mScrollView.smoothScrollTo(0, 0);
                mGoTopIv.setVisibility(View.GONE);
            }
        });
        mRefresh = findViewById(R.id.refresh_layout);
        // The fragment handles both gestures itself: pull to refresh reloads page 1, and load more
        // appends the next page.
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);

        mCityTv = findViewById(R.id.current_city_tv);

        mBgView = findViewById(R.id.bg_view);
        mTopBanner = findViewById(R.id.topbanner_view);
        // Lets neighbouring pages of the top carousel show at its sides.
        mTopBanner.setBannerGalleryEffect(10, 10);

        mTopBanner.addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions inside the real item count are used; a page whose colour string
                // is missing or fails to parse leaves the background as it was, because the
                // exception is caught.
                if (mTopBanner.getAdapter().getRealCount() > position && position >= 0) {
                    LogUtil.i("wlk", "position-->" + position);
                    CommonBanner image = (CommonBanner) mTopBanner.getAdapter().getData(position);
                    try {
                        LogUtil.i("wlk", "color-->" + image.bannerBgcolor);
                        mBgView.refresh(Color.parseColor(image.bannerBgcolor));
                    } catch (Exception e) {
                        LogUtil.i("WK", "颜色解析异常");
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mBusinessBanner = findViewById(R.id.business_banner_view);
        View topView = findViewById(R.id.top_layout);
        // Pushes the top bar below the status bar, plus 3 dp of extra space.
        topView.setPadding(0, ViewUtil.getStatusBarHeight() + DipUtil.dip2px(3), 0, 0);

        mIndustryGroup = findViewById(R.id.industry_group);
        mIndustryGroup.setOnItemSelectListener(new SuperTabGroup.OnItemSelectListener() {
            @Override
            public void onSelect(int parentIndex, int childIndex) {
                // Index 0 is the pseudo entry with a single child whose id is -1, so choosing it
                // sets currentId to -1 and requestBusiness sends no industry filter; any other
                // choice filters by the child industry id. The tab adapter is set only after the
                // tree exists, so the list is filled before any selection.
                currentId = mBusinessIndustry.get(parentIndex).children.get(childIndex).id;
                requestBusiness(true);

            }
        });

        mBusinessRv = findViewById(R.id.business_recview);

        // Two-column grid; the adapter starts with no data until the first business page arrives.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mBusinessRv.setLayoutManager(gridLayoutManager);
        mBusinessAdapter = new BusinessListAdapter(getContext(), R.layout.list_item_business, null);
        mBusinessRv.setAdapter(mBusinessAdapter);
        mBusinessAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), BusinessDetailActivity.class);
                // Passes the tapped business's id to the detail screen under the key companyId.
                intent.putExtra("companyId", ((ResultBusinessList.DataBusiness) adapter.getData().get(position)).id);
                startActivity(intent);
            }
        });

        if (!TextUtils.isEmpty(UserConfig.getCityName())) {
            mCityTv.setText(UserConfig.getCityName());
        }
        mListener = new OnBannerListener() {

            @Override
            public void OnBannerClick(Object data, int position) {
                CommonBanner imageData = (CommonBanner) data;
                // Top-kind entries from requestBanner have kind reset to 0 and take the link path;
                // entries from requestOpenBanner keep the kind sent by the server.
                if (imageData.kind > 0) {
                    if (imageData.kind == 1) {
                        // 公告
                        Intent intent = new Intent();

                        intent.setClass(getContext(), GongGaoActivity.class);

                        getContext().startActivity(intent);
                    } else if (imageData.kind == 2) {
                        int orgId = imageData.id;
                        Intent intent = new Intent();
                        intent.putExtra("orgId", orgId);
                        intent.setClass(getContext(), GongGongActivity.class);

                        getContext().startActivity(intent);
                    }
                } else {
                    String url = imageData.androidHref;
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("http")) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WebViewActivity.class);
                            intent.putExtra("url", url);
                            getContext().startActivity(intent);
                        } else if (url.startsWith("companyId")) {
                            String[] ss = url.split("=");
                            if (ss.length > 1) {
                                int companyId = Integer.valueOf(ss[1]);
                                Intent intent = new Intent();
                                intent.setClass(getContext(), BusinessDetailActivity.class);
                                intent.putExtra("companyId", companyId);
                                getContext().startActivity(intent);

                            }
                        }
                    }
                }
            }
        };
        mTopAdapter = new HomeImageAdapter(getContext(), mBannerList, true);
        // Paired with setCurrentItem(1) after a reload, where page 1 is shown together with the
        // colour of list entry 0.
        mTopBanner.setStartPosition(1);
        mTopBanner.setAdapter(mTopAdapter);
        mTopBanner.setOnBannerListener(mListener);

        mBusiAdapter = new HomeImageAdapter(getContext(), mBusiBannerList, false);
        mBusinessBanner.setAdapter(mBusiAdapter);
        mBusinessBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                CommonBanner imageData = (CommonBanner) data;
                String url = imageData.androidHref;
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http")) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WebViewActivity.class);
                        intent.putExtra("url", url);
                        getContext().startActivity(intent);
                    } else if (url.startsWith("companyId")) {
                        String[] ss = url.split("=");
                        if (ss.length > 1) {
                            int companyId = Integer.valueOf(ss[1]);
                            Intent intent = new Intent();
                            intent.setClass(getContext(), BusinessDetailActivity.class);
                            intent.putExtra("companyId", companyId);
                            getContext().startActivity(intent);

                        }
                    }
                }
            }
        });

        // The initial load: banners and industry tabs through refreshAll, then page 1 of the
        // business list with currentId 0, sent as the industry filter 0.
        refreshAll();
        requestBusiness(true);

    }

    /**
     * The lists are cleared and the flag reset before the requests go out, so each reply appends
     * to empty lists and the second banner reply rebuilds the carousel. Both carousels show empty
     * until data arrives. The replies can come back in any order.
     */
    private void refreshAll() {
        mTopBanner.stop();
        hasGotBanner = false;
        mBannerList.clear();
        mBusiBannerList.clear();
        mTopAdapter.notifyDataSetChanged();
        mBusiAdapter.notifyDataSetChanged();

        requestHomeTop();
        requestBanner();
        requestOpenBanner();
        requestIndustryList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the city again on each resume, so a city picked in ChangeCityActivity shows when
        // the user returns.
        mCityTv.setText(UserConfig.getCityName());
        String cityName = UserConfig.getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            // The label keeps at most two characters of the city name after its prefix: a
            // four-character name gives the prefix plus its first two characters, and a
            // two-character name is used whole.
            if (cityName.length() > 2) {
                mXinYongTv.setText("信用" + cityName.substring(0, 2));
            } else {
                mXinYongTv.setText("信用" + cityName);
            }
        }
        // With no city code the overlay hides the home content, because every city-scoped request
        // here would run without a city.
        if(TextUtils.isEmpty(UserConfig.getCityCode())){
            mNoDataView.setVisibility(View.VISIBLE);
        }else{
            mNoDataView.setVisibility(View.GONE);
        }
    }

    private boolean haveUnRead = false;

    @Override
    protected void initAction() {
        // Every id registered here is dispatched by the switch in onClick.
        findViewById(R.id.loc_layout).setOnClickListener(this);
        findViewById(R.id.msg_iv).setOnClickListener(this);
        findViewById(R.id.gift_iv).setOnClickListener(this);
        findViewById(R.id.search_iv).setOnClickListener(this);
        findViewById(R.id.xybl).setOnClickListener(this);
        findViewById(R.id.zwbl).setOnClickListener(this);
        findViewById(R.id.jbts).setOnClickListener(this);
        findViewById(R.id.ylfw).setOnClickListener(this);
        findViewById(R.id.sqgg).setOnClickListener(this);
        findViewById(R.id.yqtz).setOnClickListener(this);
        findViewById(R.id.ggxx).setOnClickListener(this);
        findViewById(R.id.bszn).setOnClickListener(this);
        findViewById(R.id.jjfw).setOnClickListener(this);
        findViewById(R.id.bmxx).setOnClickListener(this);
        findViewById(R.id.jtcx).setOnClickListener(this);
        findViewById(R.id.jmjf).setOnClickListener(this);
        findViewById(R.id.choose_city_tv).setOnClickListener(this);
    }

    private void requestHomeTop() {
        // Requests the home top data with fixed arguments 1, 4 and 3 and the current city code;
        // all three callbacks leave the result unused.
        RetrofitRestFactory.createRestAPI().requestHomeTop(1, 4, UserConfig.getCityCode(), 3)
                .enqueue(new WKNetCallBack<ResultHomeTop>() {
                    @Override
                    public void onSuccess(ResultHomeTop result) {

                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }

    private void requestBanner() {
        RetrofitRestFactory.createRestAPI().requestBannerList(UserConfig.getCityCode())
                .enqueue(new WKNetCallBack<ResultBannerList>() {
                    @Override
                    public void onSuccess(ResultBannerList result) {
                        // Both branches convert each server entry the same way: kind 1 goes to the
                        // top list with kind set to 0, so the top banner click opens its link;
                        // kind 2 goes to the business list; other kinds are dropped.
                        if (mBannerList.size() == 0) {
                            for (int i = 0; i < result.data.size(); i++) {
                                CommonBanner bean = new CommonBanner();
                                bean.id = result.data.get(i).id;
                                bean.kind = result.data.get(i).kind;
                                bean.bannerBgcolor = result.data.get(i).bgcolor;
                                bean.pic = result.data.get(i).pic;
                                bean.androidHref = result.data.get(i).androidHref;
                                if (result.data.get(i).kind == KIND_TOP) {
                                    bean.kind = 0;
                                    mBannerList.add(bean);
                                } else if (result.data.get(i).kind == KIND_BUSI) {
                                    mBusiBannerList.add(bean);
                                }
                            }

                        } else {
                            for (int i = 0; i < result.data.size(); i++) {
                                CommonBanner bean = new CommonBanner();
                                bean.id = result.data.get(i).id;
                                bean.kind = result.data.get(i).kind;
                                bean.bannerBgcolor = result.data.get(i).bgcolor;
                                bean.pic = result.data.get(i).pic;
                                bean.androidHref = result.data.get(i).androidHref;
                                if (result.data.get(i).kind == KIND_TOP) {
                                    bean.kind = 0;
                                    mBannerList.add(bean);
                                } else if (result.data.get(i).kind == KIND_BUSI) {
                                    mBusiBannerList.add(bean);
                                }
                            }
                        }
                        // the top banner is rebuilt once both banner requests have returned
                        if (!hasGotBanner) {
                            hasGotBanner = true;
                        } else {
                            mTopBanner.stop();
                            mTopAdapter = new HomeImageAdapter(getContext(), mBannerList, true);
                            mTopBanner.setStartPosition(1);
                            mTopBanner.setAdapter(mTopAdapter);
                            mTopBanner.setOnBannerListener(mListener);

                            if(mBannerList.size() > 0) {
                                try {
                                    mTopBanner.setCurrentItem(1, false);
                                    // Shows the first real page without animation and tints the
                                    // arc background from the first entry's colour; a colour that
                                    // fails to parse is only logged, and the carousel still
                                    // starts.
                                    mBgView.refresh(Color.parseColor(mBannerList.get(0).bannerBgcolor));
                                } catch (Exception e) {
                                    LogUtil.i("WK", "颜色解析异常");
                                }
                            }
                            mTopBanner.start();
                        }
                        // The business carousel is refreshed on every reply, including an empty
                        // one from a failure, with no need to wait for the other request.
                        mBusinessBanner.stop();
                        mBusiAdapter.setDatas(mBusiBannerList);
                        mBusinessBanner.start();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Failures and network errors both go to the empty-reply path, so
                        // hasGotBanner still advances.
                        onNetError();
                    }

                    // A failed reply counts as an empty one, so the other banner reply still
                    // rebuilds the top banner.
                    @Override
                    public void onNetError() {
                        ResultBannerList empty = new ResultBannerList();
                        empty.data = new ArrayList<>();
                        onSuccess(empty);
                    }
                });
    }

    private void requestOpenBanner() {
        RetrofitRestFactory.createRestAPI().requestOpenBannerList(UserConfig.getCityCode())
                .enqueue(new WKNetCallBack<ResultOpenBannerList>() {
                    @Override
                    public void onSuccess(ResultOpenBannerList result) {
                        // Open banners have no link field, so their clicks rely on the kind-based
                        // branch of mListener.
                        for (int i = 0; i < result.data.size(); i++) {
                            CommonBanner bean = new CommonBanner();
                            bean.id = result.data.get(i).id;
                            bean.kind = result.data.get(i).kind;
                            bean.bannerBgcolor = result.data.get(i).bannerBgcolor;
                            bean.pic = result.data.get(i).banner;
                            mBannerList.add(bean);
                        }
                        // Mirrors the ending of requestBanner: whichever of the two replies
                        // arrives second rebuilds the top carousel from the combined list.
                        if (!hasGotBanner) {
                            hasGotBanner = true;
                        } else {
                            mTopBanner.stop();
                            mTopAdapter = new HomeImageAdapter(getContext(), mBannerList, true);
                            mTopBanner.setStartPosition(1);
                            mTopBanner.setAdapter(mTopAdapter);
                            mTopBanner.setOnBannerListener(mListener);

                            if(mBannerList.size() > 0) {
                                try {
                                    mTopBanner.setCurrentItem(1, false);
                                    mBgView.refresh(Color.parseColor(mBannerList.get(0).bannerBgcolor));
                                } catch (Exception e) {
                                    LogUtil.i("WK", "颜色解析异常");
                                }

                            }
                            mTopBanner.start();
                        }

                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Treated like a network error, so this request still counts toward the
                        // two-reply rule.
                        onNetError();
                    }

                    // A failed reply counts as an empty one, so the other banner reply still
                    // rebuilds the top banner.
                    @Override
                    public void onNetError() {
                        ResultOpenBannerList empty = new ResultOpenBannerList();
                        empty.data = new ArrayList<>();
                        onSuccess(empty);
                    }
                });
    }

    private void requestIndustryList() {
        RetrofitRestFactory.createRestAPI().requestIndustryType()
                .enqueue(new WKNetCallBack<ResultIndustryTypeList>() {

                    @Override
                    public void onSuccess(ResultIndustryTypeList result) {
                        // The server list is turned into roots with children before the pseudo
                        // entry is put at the front.
                        mBusinessIndustry = sortIndustryList(result.data);

                        // A synthetic root with id -1 and one child with id -1; it sits at tab
                        // index 0, and choosing its child clears the industry filter in
                        // requestBusiness.
                        ResultIndustryTypeList.DataIndustry dataIndustry = new ResultIndustryTypeList.DataIndustry();
                        dataIndustry.id = -1;
                        dataIndustry.parentId = 0;
                        dataIndustry.name = "精选";
                        dataIndustry.children = new ArrayList<>();
                        ResultIndustryTypeList.DataIndustry dataIndustryChild = new ResultIndustryTypeList.DataIndustry();
                        dataIndustryChild.id = -1;
                        dataIndustryChild.parentId = 0;
                        dataIndustryChild.name = "为你推荐";
                        dataIndustry.children.add(dataIndustryChild);

                        mBusinessIndustry.add(0, dataIndustry);

                        // The tab group is created only once industries arrive; on failure it
                        // keeps its previous adapter, or has none.
                        mIndustryGroup.setAdapter(new TabAdapter(getContext(), mBusinessIndustry));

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
     * Builds a two-level tree. Entries with parentId 0 become roots, and each root gets the
     * entries whose parentId equals its id. Entries pointing at a non-root parent are left out.
     * The method returns an empty list for null input.
     */
    private List<ResultIndustryTypeList.DataIndustry> sortIndustryList(List<ResultIndustryTypeList.DataIndustry> infos) {
        if (infos == null) {
            return new ArrayList<>();
        }
        List<ResultIndustryTypeList.DataIndustry> parentIndustryList = new ArrayList<>();
        int length = infos.size();
        for (int i = 0; i < length; i++) {
            ResultIndustryTypeList.DataIndustry info = infos.get(i);
            if (info.parentId == 0) {
                parentIndustryList.add(info);
            }
        }
        for (int i = 0; i < parentIndustryList.size(); i++) {
            ResultIndustryTypeList.DataIndustry parentInfo = parentIndustryList.get(i);
            parentInfo.children = new ArrayList<>();
            for (int j = 0; j < length; j++) {
                ResultIndustryTypeList.DataIndustry info = infos.get(j);
                // The parentId > 0 check stops a root whose id is 0 from taking the other roots as
                // its children. Example: with roots id 1 and id 2, an entry with parentId 2 goes
                // under root 2.
                if (info.parentId > 0 && info.parentId == parentInfo.id) {
                    parentInfo.children.add(info);
                }
            }

        }

        return parentIndustryList;
    }

    /**
     * currentPage is the next page to request, starting at 1. currentId is the selected industry
     * id: 0 before any tab is chosen, and -1 for the pseudo entry.
     */
    int currentPage = 1;
    int currentId = 0;

    private void requestBusiness(boolean init) {
        // A fresh load goes back to page 1 and turns load-more on again, in case an earlier short
        // page turned it off.
        if (init) {
            currentPage = 1;
            mRefresh.setNoMoreData(false);
        }
        String industryId = "";
        // -1 sends an empty industryId, and any other id is sent as its decimal text, for example
        // 7 becomes "7".
        if (currentId != -1) {
            industryId = industryId + currentId;
        }

        // Asks for 10 items per page, scoped by the current location and city code.
        RetrofitRestFactory.createRestAPI().requestBusinessList("", industryId, currentPage, 10, WKApp.currentLon, WKApp.currentLat, UserConfig.getCityCode())
                .enqueue(new WKNetCallBack<ResultBusinessList>() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        // Ends both the refresh and load-more indicators, because this one request
                        // serves both gestures.
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(ResultBusinessList result) {
                        // A page shorter than 10 marks the end of the list and keeps currentPage;
                        // a full page moves to the next. Example: page 1 returns 10, so the page
                        // becomes 2; page 2 returns 4, so load-more stops.
                        if (result.data.list.size() < 10) {
                            mRefresh.setNoMoreData(true);
                        } else {
                            currentPage++;
                        }
                        // A fresh load replaces the grid data, and a load-more appends the new
                        // page to what is shown.
                        if (init) {
                            mBusinessAdapter.setNewData(result.data.list);
                        } else {
                            mBusinessAdapter.addData(result.data.list);
                            LogUtil.i("wlk", mBusinessAdapter.getData().size() + "  -- " + result.data.list.size());
                            mBusinessAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        LogUtil.i("dsy", "onFailed");
                    }

                    @Override
                    public void onNetError() {
                        LogUtil.i("dsy", "ddddonNetError");
                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.gift_iv:
                // The gift and message entries both need a login; a logged-out user is sent to
                // LoginActivity.
                if (UserConfig.isLogout()) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), ScoreStoreActivity.class);
                    startActivity(intent);
                }
                break;
            // The location area and the choose-city text both open the city picker.
            case R.id.loc_layout:
            case R.id.choose_city_tv:
                startActivity(new Intent(getContext(), ChangeCityActivity.class));
                break;
            case R.id.search_iv:
                startActivity(new Intent(getContext(), SearchBusinessActivity.class));
                break;
            case R.id.zwbl:
                startActivity(new Intent(getContext(), ZhengWuBanLi.class));
                break;
            case R.id.xybl:
                startActivity(new Intent(getContext(), XinYongCity.class));
                break;
            case R.id.jbts:
                startActivity(new Intent(getContext(), JuBaoTouSu.class));
                break;
            case R.id.ylfw:
                startActivity(new Intent(getContext(), YiLiaoFuWu.class));
                break;
            case R.id.sqgg:
                startActivity(new Intent(getContext(), GongGaoActivity.class));
                break;
            case R.id.yqtz:
                startActivity(new Intent(getContext(), YiQingActivity.class));
                break;
            case R.id.ggxx:
                startActivity(new Intent(getContext(), GongGongActivity.class));
                break;
            case R.id.bszn:
                startActivity(new Intent(getContext(), BanShiZhiNan.class));
                break;
            case R.id.jjfw:
                startActivity(new Intent(getContext(), HomeServiceActivity.class));
                break;
            case R.id.bmxx:
                startActivity(new Intent(getContext(), ConvinentListActivity.class));
                break;
            case R.id.jtcx:
                startActivity(new Intent(getContext(), TrafficActivity.class));
                break;
            case R.id.jmjf:
                startActivity(new Intent(getContext(), PayFeeActivity.class));
                break;
            case R.id.msg_iv:
                if (UserConfig.isLogout()) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), MessageActivity.class);
                    // The unread flag is passed to the message screen under the key haveUnRead.
                    intent.putExtra("haveUnRead", haveUnRead);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds a rectangle of the given colour whose bottom four corner radii are 600, so its lower
     * corners are strongly rounded; the bounds are set to an empty rectangle.
     */
    private Drawable createDrawable(int color) {
        float[] radius = {00, 00, 00, 00, 600, 600, 600, 600};
        RectF rect = new RectF(10, 10, 10, 10);
        ShapeDrawable bgDrawable = new ShapeDrawable(new RoundRectShape(radius, null, null));
        bgDrawable.getPaint().setColor(color);
        Rect mparams = new Rect();
        mparams.top = (0);
        mparams.left = 0;
        mparams.bottom = 0;
        mparams.right = 0;
        bgDrawable.setBounds(mparams);
        return bgDrawable;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestBusiness(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestBusiness(true);
    }
}
