/*
 * Wraps one AMap location client set up for a single, high-accuracy fix. Callers register a
 * listener with setListener, then call start, and call stop when done. The constructor creates the
 * client and applies getDefaultLocationClientOption, which builds its option object on the first
 * call and caches it in mOption. objLock makes creation, start and stop on one instance run one at
 * a time; setLocationOption and setListener do not take the lock.
 */
package com.lanvotor.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationService {

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //同步锁，保护定位客户端的创建、启动和停止
    private Object objLock = new Object();
    private AMapLocationClientOption mOption;

    public LocationService(Context locationContext) {
        synchronized (objLock) {
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(locationContext);
                mLocationClient.setLocationOption(getDefaultLocationClientOption());
            }
        }
    }

    /**
     * 设置定位参数
     */
    public void setLocationOption(AMapLocationClientOption option) {
        // A null option is ignored, so the client keeps whatever option it already had.
        if (null != option) {
            mLocationClient.setLocationOption(option);
        }
    }

    /**
     * 默认的定位参数
     */
    public AMapLocationClientOption getDefaultLocationClientOption() {
        // mOption, not mLocationOption, decides whether the defaults are built. After the first
        // call both fields refer to the same object, so later calls return that cached object
        // without building a new one.
        if (null == mOption) {
            mLocationOption = new AMapLocationClientOption();

            /* 设置定位场景 */
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

            /* 设置定位模式 */
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            /* 设置是否只定位一次 */
            mLocationOption.setOnceLocation(true);

            /**
             * 设置是否等待wifi刷新，默认为false。
             * 如果设置为true,会自动变为单次定位，持续定位时不要使用
             **/
            mLocationOption.setOnceLocationLatest(true);

            /* 设置是否返回地址信息（默认返回地址信息） */
            mLocationOption.setNeedAddress(true);

            /* 设置是否允许模拟位置,默认为false，不允许模拟位置 */
            mLocationOption.setMockEnable(true);

            /**
             * 设置定位缓存机制，默认为开启
             * 如果极端情况下希望实现任何情况都是httpClient定位，可以通过这个开关实现
             * 设置是否打开缓存，默认为true
             * 注意：
             * 1.会在高精度模式，单次定位模式下进行端上的缓存策略，设置为false之后，则只会按照具体设置的策略来发起定位，缓存则不生效
             * 2.单次定位的时候建议开启，因为可以降低单次定位的时间，提高精度
             * 3.持续定位的时候建议关闭，因为持续定位的时候可能丢失实际的移动轨迹
             */
            mLocationOption.setLocationCacheEnable(false);

            mOption = mLocationOption;
        }
        return mOption;
    }

    /**
     * 设置定位监听
     */
    public void setListener(AMapLocationListener listener) {
        // A null listener is ignored, so no setLocationListener call is made.
        if (null != listener) {
            mLocationClient.setLocationListener(listener);
        }
    }

    /**
     * 开始定位
     */
    public void start() {
        synchronized (objLock) {
            // mLocationClient is a public field and can be replaced or cleared from outside; when
            // it is null, start and stop do nothing.
            if (null != mLocationClient) {
                mLocationClient.startLocation();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (null != mLocationClient) {
                mLocationClient.stopLocation();
            }
        }
    }
}
