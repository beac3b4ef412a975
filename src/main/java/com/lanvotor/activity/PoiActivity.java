/*
 * Lets the user pick a place by typing a keyword, which is searched as points of interest inside a
 * chosen city through the AMap search service, and returns the picked place to the caller. Every
 * edit of the keyword field starts a fresh asynchronous search for the first page. The callback
 * shows results only if they answer the latest query. Tapping a row packs the address, coordinates
 * and city code into the result intent and finishes. The city label opens a city chooser whose
 * reply changes the city used by later searches.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanvotor.R;
import com.lanvotor.adapter.PoiAdapter;
import com.lanvotor.config.UserConfig;
import com.lanvotor.util.ToastUtil;
import com.lanvotor.util.ViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

public class PoiActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener{
    private AppCompatTextView mLimitTv;
    private AppCompatEditText mKeyWordEdt;
    private RecyclerView mRecyclerView;
    private PoiAdapter mAdapter;
    /**
     * Holds the most recent query; onPoiSearched compares replies against it, so late results from
     * an older keyword are dropped.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Set back to 0 by every search, and no later page is ever requested, so only the first 20
     * items are shown.
     */
    private int currentPage = 0;
    private String poiCity;
    private PoiResult poiResult;
    private String currentCityCode;
    public static final int REQ_GET_CITY = 10001;
    public static final int REQ_GET_ADDRESS = 10002;
    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_poi;
    }

    @Override
    protected void initView() {
        mLimitTv = findViewById(R.id.limit_tv);
        mLimitTv.setText(UserConfig.getCityName());
        mKeyWordEdt = findViewById(R.id.keyword_edt);
        // The search city starts from the saved user config and is replaced only by a reply from
        // the city chooser.
        poiCity = UserConfig.getPoiName();
        currentCityCode = UserConfig.getCityCode();
        mKeyWordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String keyword = s.toString();
                // Set before the search starts, so the adapter already holds this keyword when the
                // matching results arrive.
                mAdapter.keyword=keyword;
                // mAdapter is assigned further down in initView, but this watcher only fires on
                // edits made after initView returns, so it is set by then.
                doSearchQuery(keyword,poiCity.toString());

            }
        });
        mRecyclerView = findViewById(R.id.poi_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PoiAdapter(R.layout.list_item_poi);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ViewUtil.closeKeyboard(mKeyWordEdt,PoiActivity.this);

                PoiItem poiItem = (PoiItem) adapter.getData().get(position);
                // Joins city name, AdName and snippet with no separator, for example city "A",
                // AdName "B" and snippet "C" give "ABC".
                String address = poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
                Intent result = new Intent();
                result.putExtra("address",address);
                result.putExtra("location",poiItem.getLatLonPoint());
                result.putExtra("cityCode",currentCityCode);
                // REQ_GET_ADDRESS is passed as the result code, so the caller has to match
                // resultCode against it.
                setResult(REQ_GET_ADDRESS,result);
                finish();
            }
        });
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initAction() {

        mLimitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {   Intent intent = new Intent(PoiActivity.this, ChangeCityActivity.class);
                intent.putExtra("source", 11);
                startActivityForResult(intent, REQ_GET_CITY);
            }

        });

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String key,String city) {

        currentPage = 0;
        query = new PoiSearch.Query(key,"",
                city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);//设置查询页码
        // Keeps results inside the given city instead of letting them spill into other cities.
        query.setCityLimit(true);//只针对本市搜索
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {

        // Only code 1000 counts as success; any other code shows the failure toast.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Replies whose query differs from the current one are skipped without any
                // message.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    ArrayList<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    mAdapter.setNewData(poiItems);
                }
            } else {
                ToastUtil.Toast("对不起没有搜索到相关数据");
            }
        }else{
            ToastUtil.Toast("搜索失败");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_GET_CITY&&data!=null) {
            String currentCityName = data.getStringExtra("city");
            currentCityCode = data.getStringExtra("cityCode");
            // The label shows the "city" extra, while searches use the "cityName" extra; the text
            // already typed is not searched again, so the new city takes effect on the next edit.
            poiCity = data.getStringExtra("cityName");//搜索地点的城市
            mLimitTv.setText(currentCityName);

        }
    }
}
