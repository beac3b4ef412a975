/*
 * Shows a picker of open cities and applies the user's choice. initView reads the "source" extra
 * and starts requestOpenCities, whose callback sorts the list, fills the RecyclerView and
 * registers a select listener. A tap on a listed city, or on the current-district label, goes one
 * of two ways. When source equals SOURCE_POI, the names and code go back to the caller through
 * setResult. Otherwise they are written to UserConfig, a CHANGE_CITY event is posted, and the
 * screen finishes. Two more paths exist: requestCityList feeds sortData, which builds a
 * province→city→area tree from a flat list, and initJsonData flattens such a tree into the three
 * option lists that showPickerView hands to an OptionsPickerView.
 */
package com.lanvotor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.adapter.CityAdapter;
import com.lanvotor.app.WKApp;
import com.lanvotor.bean.EventMessage;
import com.lanvotor.config.UserConfig;
import com.lanvotor.listener.OnCitySelectListener;
import com.lanvotor.result.ResultCityList;
import com.lanvotor.result.ResultOpenCityList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.EventBusUtil;
import com.lanvotor.util.LogUtil;
import com.lanvotor.util.PinYinStringHelper;
import com.lanvotor.util.SortComparator;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChangeCityActivity extends BaseActivity {
    /**
     * When the "source" extra equals this value, a chosen city is returned to the caller with
     * result code 10001 instead of being saved to UserConfig.
     */
    public static final int SOURCE_POI = 11;


    private RecyclerView mRecyclerView;
    private CityAdapter mAdapter;
    /**
     * Null until requestOpenCities succeeds. Each entry is a city whose children are districts,
     * and the location click handler searches those children.
     */
    public List<ResultOpenCityList.DataOpenCity> mCities;
    private AppCompatTextView mLocationTv;
    /**
     * Holds the "source" extra, or -1 when the extra is absent, which selects the
     * save-to-UserConfig path.
     */
    private int source;

    public int getSource() {
        return source;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_change_city;
    }

    @Override
    protected void initView() {
        source = getIntent().getIntExtra("source", -1);
        mRecyclerView = findViewById(R.id.city_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(ChangeCityActivity.this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mLocationTv = findViewById(R.id.district_tv);
        mLocationTv.setText(WKApp.currentDistrict + "");
        // Started after the RecyclerView has its layout manager, because the success callback sets
        // the adapter on it.
        requestOpenCities();
    }

    @Override
    protected void initAction() {
        mLocationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no district is known, or the city list has not loaded yet, the city code,
                // name and poi name are all cleared and CHANGE_CITY is posted. This happens
                // whatever the source, so no result is set in this branch.
                if (TextUtils.isEmpty(WKApp.currentDistrict) || mCities == null) {
                    UserConfig.setCityCode("");
                    UserConfig.setCityName("");
                    UserConfig.setPoiName("");
                    EventMessage message = new EventMessage();
                    message.type = EventMessage.CHANGE_CITY;
                    EventBusUtil.post(message);
                    finish();
                } else {
                    // Linear search over every city's children, matching currentDistrict against
                    // each district's cityName. The first match wins, and the return below stops
                    // the search and skips the clearing code after the loops.
                    for (int i = 0; i < mCities.size(); i++) {
                        ResultOpenCityList.DataOpenCity dataCity = mCities.get(i);
                        if (dataCity.children != null) {
                            for (int j = 0; j < dataCity.children.size(); j++) {
                                ResultOpenCityList.DataOpenCity dataArea = dataCity.children.get(j);
                                if (WKApp.currentDistrict.equals(dataArea.cityName)) {
                                    if (source == SOURCE_POI) {
                                        Intent intent = new Intent();
                                        intent.putExtra("city", dataArea.cityName);
                                        intent.putExtra("cityCode", dataArea.city);
                                        intent.putExtra("cityName", dataCity.cityName);
                                        // Extras: "city" is the district name, "cityCode" is the
                                        // district's city field and "cityName" is the parent
                                        // city's name. The select listener below uses the same
                                        // mapping.
                                        setResult(10001, intent);
                                        finish();
                                    } else {
                                        UserConfig.setCityCode(dataArea.city);
                                        UserConfig.setCityName(dataArea.cityName);
                                        UserConfig.setPoiName(dataCity.cityName);
                                        EventMessage message = new EventMessage();
                                        message.type = EventMessage.CHANGE_CITY;
                                        EventBusUtil.post(message);
                                        finish();
                                    }
                                    return;
                                }
                            }
                        }
                    }
                    // Reached only when no district matched, and it behaves the same as the empty
                    // or not-loaded branch above.
                    UserConfig.setCityCode("");
                    UserConfig.setCityName("");
                    UserConfig.setPoiName("");
                    EventMessage message = new EventMessage();
                    message.type = EventMessage.CHANGE_CITY;
                    EventBusUtil.post(message);
                    finish();
                }
            }
        });
    }

    /**
     * Asynchronous. mCities is assigned the same list object that is then sorted in place, so
     * mCities also ends up in sorted order.
     */
    private void requestOpenCities() {
        RetrofitRestFactory.createRestAPI()
                .requestOpenCityList()
                .enqueue(new WKNetCallBack<ResultOpenCityList>() {
                    @Override
                    public void onSuccess(ResultOpenCityList result) {
                        LogUtil.i("dsy", result.data.toString());
                        mCities = result.data;
                        for (int i = 0; i < result.data.size(); i++) {
                            // Each top-level entry gets its firstWord from its cityName before the
                            // sort runs.
                            result.data.get(i).firstWord = PinYinStringHelper.getAlpha(result.data.get(i).cityName);
                        }
                        Collections.sort(result.data, new SortComparator());
                        mAdapter = new CityAdapter(ChangeCityActivity.this, R.layout.list_item_city, result.data);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setOnSelectListener(new OnCitySelectListener() {
                            @Override
                            public void onSelect(String poiname, String cityCode, String cityName) {
                                if (source == SOURCE_POI) {
                                    Intent intent = new Intent();
                                    intent.putExtra("city", cityName);
                                    intent.putExtra("cityCode", cityCode);
                                    intent.putExtra("cityName", poiname);
                                    setResult(10001, intent);
                                    finish();
                                } else {
                                    UserConfig.setCityCode(cityCode);
                                    UserConfig.setCityName(cityName);
                                    UserConfig.setPoiName(poiname);
                                    EventMessage message = new EventMessage();
                                    message.type = EventMessage.CHANGE_CITY;
                                    EventBusUtil.post(message);
                                    finish();
                                }
                            }
                        });
                    }

                    // Failures are ignored: the list stays empty and mCities stays null, so a tap
                    // on the location label clears the city.
                    @Override
                    public void onFailed(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
    }

    /**
     * Fetches the flat city list and passes it to sortData when it succeeds.
     */
    private void requestCityList() {
        RetrofitRestFactory.createRestAPI()
                .requestCityList()
                .enqueue(new WKNetCallBack<ResultCityList>() {
                    @Override
                    public void onSuccess(ResultCityList result) {
                        sortData(result.data);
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
     * Three parallel option lists for the picker: index i holds a province name,
     * options2Items.get(i) holds its city names, and options3Items.get(i).get(j) holds the area
     * names of city j in province i.
     */
    List<String> options1Items = new ArrayList<>();
    ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Builds a tree from a flat list using each entry's type. Take P(code 1), C(code 10,
     * parentCode 1) and A(cityCode 10, type AREA): the result is P.children=[C] and
     * C.children=[A]. Matching is done with ==, and the nested scans cost cities×entries plus
     * provinces×cities.
     */
    private void sortData(List<ResultCityList.DataCity> dataCities) {
        // The mCities field is not touched here.
        List<ResultCityList.DataCity> cities = new ArrayList<>();
        for (int i = 0; i < dataCities.size(); i++) {
            ResultCityList.DataCity city = dataCities.get(i);
            if ("CITY".equals(city.type)) {
                cities.add(city);
            }
        }
        for (int i = 0; i < cities.size(); i++) {
            ResultCityList.DataCity city = cities.get(i);
            // Children are replaced rather than appended, so running sortData again on the same
            // entries does not duplicate them.
            city.children = new ArrayList<>();
            for (int j = 0; j < dataCities.size(); j++) {
                ResultCityList.DataCity area = dataCities.get(j);
                if (city.code == area.cityCode && "AREA".equals(area.type)) {
                    city.children.add(area);
                }
            }
        }
        List<ResultCityList.DataCity> provinces = new ArrayList<>();
        for (int i = 0; i < dataCities.size(); i++) {
            ResultCityList.DataCity province = dataCities.get(i);
            // Only PROVINCE entries go into provinces. A city whose parentCode matches no province
            // is attached to none.
            if ("PROVINCE".equals(province.type)) {
                province.children = new ArrayList<>();
                for (int j = 0; j < cities.size(); j++) {
                    if (cities.get(j).parentCode == province.code) {
                        province.children.add(cities.get(j));
                    }
                }
                provinces.add(province);
            }
        }
        LogUtil.i("dsy", cities.toString());
    }

    private void showPickerView() {
        // The listener joins the selected names of all three levels. Each level is guarded by a
        // size check, so an empty level adds "". For example, selections (0,1,0) give province 0 +
        // city 1 of that province + area 0 of that city.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (options1Items.size() > 0 ?
                        options1Items.get(options1) : "")
                        + (options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(option2) : "")
                        + (options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0 ?
                        options3Items.get(options1).get(option2).get(options3) : "");
                Toast.makeText(ChangeCityActivity.this, tx, Toast.LENGTH_SHORT).show();
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The three lists must already be filled and index-aligned; initJsonData fills them just
        // before calling this method.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Expects provinces whose children (cities) are non-null. Only the area level is null-checked.
     */
    private void initJsonData(List<ResultCityList.DataCity> list) {
        //解析数据
        ArrayList<String> mCityList;
        ArrayList<ArrayList<String>> mAreaList;

        options1Items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {//遍历省份
            //省份
            options1Items.add(list.get(i).name);

            mCityList = new ArrayList<>();
            mAreaList = new ArrayList<>();
            for (int j = 0; j < list.get(i).children.size(); j++) {//遍历城市
                mCityList.add(list.get(i).children.get(j).name);
                ArrayList<String> City_AreaList = new ArrayList<>();
                if (list.get(i).children.get(j).children != null) {
                    for (int k = 0; k < list.get(i).children.get(j).children.size(); k++) {//遍历该城市的所有地区，数组或集合装载
                        //该城市对应地区所有数据
                        City_AreaList.add(list.get(i).children.get(j).children.get(k).name);
                    }
                }

                // One area list is added per city, even when it is empty, so the area indexes stay
                // aligned with the city indexes at the second level.
                mAreaList.add(City_AreaList);//省份遍历的所有城市的所有地区数据
            }
            options2Items.add(mCityList);
            options3Items.add(mAreaList);
        }

        showPickerView();

    }

}
