package com.lanvotor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvotor.R;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.util.ToastUtil;

/**
 * Shows a place (address and coordinates, no map) and hands it to Gaode, Baidu or Tencent maps
 * for navigation. Started with the double extras "lat", "lon" and the String extra "address";
 * 0/0 means the caller had no coordinates yet.
 */
public class MapActivity extends BaseActivity {

    private double mLat;
    private double mLon;
    private String mAddress;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initView() {
        // A missing extra also reads as 0, the same value hasLocation treats as no coordinates.
        mLat = getIntent().getDoubleExtra("lat", 0);
        mLon = getIntent().getDoubleExtra("lon", 0);
        mAddress = getIntent().getStringExtra("address");

        TextView addressTv = findViewById(R.id.address_tv);
        TextView locationTv = findViewById(R.id.location_tv);
        // A null or empty address both show the placeholder text.
        addressTv.setText(TextUtils.isEmpty(mAddress) ? "暂无地址" : mAddress);
        if (hasLocation()) {
            locationTv.setText("纬度 " + mLat + "，经度 " + mLon);
        } else {
            locationTv.setText("暂无位置信息");
        }
    }

    @Override
    protected void initAction() {
        findViewById(R.id.guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasLocation()) {
                    ToastUtil.Toast("暂无位置信息");
                    return;
                }
                showGuide();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private boolean hasLocation() {
        // Only the exact pair 0/0 counts as absent; a point with just one coordinate at 0 is still
        // a location.
        return mLat != 0 || mLon != 0;
    }

    private String getName() {
        // Destination name for all three map apps; the generic label stands in when there is no
        // address.
        return TextUtils.isEmpty(mAddress) ? "目的地" : mAddress;
    }

    private void showGuide() {
        // The coordinates come from AMap location and search, so they are GCJ-02 and every URI
        // says so (dev=0 for Gaode, coord_type=gcj02 for Baidu; Tencent uses GCJ-02 itself).
        DialogUtil.showGuideDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Names go through Uri.encode because addresses may hold spaces, '&' or Chinese
                // characters that would otherwise split or break the query.
                String uri = "androidamap://navi?sourceApplication=" + Uri.encode(getString(R.string.app_name))
                        + "&poiname=" + Uri.encode(getName())
                        + "&lat=" + mLat + "&lon=" + mLon + "&dev=0&style=2";
                openMapApp(uri, "com.autonavi.minimap", "高德地图");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole destination value is encoded as one piece, so the '|' between latlng
                // and name and any '&' in the address stay inside this parameter.
                String uri = "baidumap://map/direction?destination="
                        + Uri.encode("latlng:" + mLat + "," + mLon + "|name:" + getName())
                        + "&coord_type=gcj02&mode=driving&src=" + Uri.encode(getPackageName());
                openMapApp(uri, "com.baidu.BaiduMap", "百度地图");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tocoord takes latitude first, then longitude.
                String uri = "qqmap://map/routeplan?type=drive&to=" + Uri.encode(getName())
                        + "&tocoord=" + mLat + "," + mLon
                        + "&referer=" + Uri.encode(getString(R.string.app_name));
                openMapApp(uri, "com.tencent.map", "腾讯地图");
            }
        });
    }

    /**
     * Starting the app directly and catching the failure works without a package-visibility
     * query in the manifest.
     */
    private void openMapApp(String uri, String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // With the package set, only that app can take the intent; if it is not installed
        // startActivity throws instead of offering another app.
        intent.setPackage(packageName);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.Toast("请先安装" + appName);
        }
    }
}
