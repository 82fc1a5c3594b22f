/*
 * Sets up process-wide services and tracks activities and device location in static state that
 * other code reads directly. When the process starts, attachBaseContext applies the saved language
 * before onCreate runs. onCreate then initializes the Mob SDK, NoHttp over OkHttp with no cache,
 * FileDownloader, Toaster and the SmartRefreshLayout defaults, and registers lifecycle callbacks
 * that keep an activity stack, a started-activity count and the last resumed activity.
 * initLocation reads a last known fix and registers one shared listener, which stores coordinates
 * in static fields and preferences, reverse-geocodes them and posts a LocationBean on EventBus.
 * The static location helpers dereference myApp, so onCreate must have run before they are called.
 */
package com.selnolin.lensunc.application;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.hjq.toast.Toaster;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.mob.MobSDK;
import com.selnolin.lensunc.bean.ExerciseBean;
import com.selnolin.lensunc.bean.LocationBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.NoCacheStore;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.LanguageHelper;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;

import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

public class MyApp extends MultiDexApplication {

    private static final String TAG = "MyApp";
    /**
     * Latest coordinates as strings; both stay empty until initLocation finds a GPS fix or the
     * listener receives its first update.
     */
    public static String locationLat = "";
    public static String locationLng = "";
    public static ExerciseBean exerciseBean;
    /**
     * True while at least one activity is between started and stopped, driven by activityCount in
     * the lifecycle callbacks.
     */
    public static boolean isForeground = false;
    /**
     * Set in onCreate; initLocation and the listener use it as their Context, so calling them
     * earlier fails on null.
     */
    private static MyApp myApp;
    /**
     * Updated on every resume and never cleared by any callback here, so it may still point at an
     * activity that has since been paused or destroyed.
     */
    private static Activity currentActivity;
    /**
     * One listener is shared by the network and GPS requests in initLocation, so on the fallback
     * path both providers feed the same handler.
     */
    private static LocationListener myLocationListener = new LocationListener() {
        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            LogUtil.d("获取定位----onLocationChanged=" + location);

            //获取精确位置
            float accuracy = location.getAccuracy();
            //获取海拔
            double altitude = location.getAltitude();
            //获取经纬度
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            locationLat = String.valueOf(latitude);
            locationLng = String.valueOf(longitude);

            // Uses the same "lat" and "long" keys that initLocation writes, so readers see
            // whichever fix arrived most recently.
            PreferencesUtils.putString(myApp, "lat", "" + latitude);
            PreferencesUtils.putString(myApp, "long", "" + longitude);
            // Its return value is ignored; the call is made only for the city and country it
            // saves, and Geocoder.getFromLocation blocks while it looks them up.
            getAddress(location);

            LogUtil.d("通知地图页面刷新坐标,longitude=" + longitude + ",latitude=" + latitude);

            // The LocationBean constructor takes longitude first, e.g. longitude 113.2 and
            // latitude 23.1 become ("113.2", "23.1").
            EventBus.getDefault().post(new LocationBean(longitude + "", String.valueOf(latitude)));

            LogUtil.d("LocationService", "打印经纬度：longitude:" + longitude + "  latitude:" + latitude + " ,精确位置:" + accuracy + " ,海拔:" + altitude);
        }

        //Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {
            LogUtil.d("获取定位----onProviderDisabled,provider=" + provider);
        }

        //Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {
            LogUtil.d("获取定位----onProviderEnabled,provider=" + provider);
        }

        //Provider的转态在可用、临时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtil.d("获取定位----onStatusChanged,provider=" + provider);
        }
    };
    private static LocationManager locationManager;
    private ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    private int activityCount = 0;
    private LanguageHelper languageHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        // 设置全局唯一的一个application
        if (myApp == null) {
            myApp = this;
        }

        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");

        // 0、NoHttp初始化.
        InitializationConfig config = InitializationConfig.newBuilder(this)
                .connectionTimeout(1 * 60 * 1000) // 全局连接超时时间，单位毫秒。
                .readTimeout(1 * 60 * 1000) // 全局服务器响应超时时间，单位毫秒。
                .cacheStore(new NoCacheStore()) // 配置缓存，使用NoCacheStore。
                .networkExecutor(new OkHttpNetworkExecutor()) // 使用OkHttp做网络层。
                .build();
        // 全局初始化，只需要调用一个初始化方法：
        NoHttp.initialize(config);
        // 1、使用日志调试，默认是false。
        Logger.setDebug(true);
        // 2、区分日志TAG，默认是NoHttp。
        Logger.setTag("Lensun");

        //  多语言改变
        CommonUtil.updateLocaleLanguage(this);

        //  FileDownload初始化
        initFileDownloadUtils();

        Toaster.init(this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks() {//Activity的创建和销毁监听
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each created activity is pushed and then removed when destroyed, so the stack
                // holds live activities in creation order with the oldest first.
                mActivityStack.push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d(TAG, "onStart: " + activity.getComponentName().getClassName());
                // Only the change from 0 to 1 started activities marks the app foreground. If A
                // starts (1) and B starts (2), then A stops (1), the app stays in the foreground
                // until B stops too.
                if (activityCount == 0) {
                    isForeground = true;
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                //记录当前显示的activity
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    isForeground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityStack.remove(activity);
            }
        };
        // This registration happens in onCreate before any activity is created, so the stack and
        // counter see every activity.
        registerActivityLifecycleCallbacks(this.mActivityLifecycleCallbacks);

        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the locale has to be applied to the base
        // context here for application resources to use it; this step is skipped when
        // Consts.isSerial is true.
        if (!Consts.isSerial) {
            languageHelper = new LanguageHelper(base);
            base = languageHelper.updateBaseContextLocale(base, getLocal(base));
        }
        super.attachBaseContext(base);
    }

    private void setLanguage() {
    }

    public static MyApp getInstance() {
        return myApp;
    }

    /**
     * FileDownloader 初始化
     */
    private void initFileDownloadUtils() {
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                )).commit();
    }

    /**
     * Builds a Locale from the saved SpParam.LANGUAGE value, which defaults to "2". "zh_CN" splits
     * into Locale("zh", "CN"), a value with no underscore becomes a language-only Locale, and only
     * the first two parts are used.
     */
    private Locale getLocal(Context context) {
        Locale locale = null;
        String lang = PreferencesUtils.getString(context, SpParam.LANGUAGE, "2");
        if (lang.contains("_")) {
            String[] language = lang.split("_");
            locale = new Locale(language[0], language[1]);
        } else {
            locale = new Locale(lang);
        }
        return locale;
    }


    // 初始化定位
    public static void initLocation() {
        // The LocationManager is fetched once through myApp and cached for later calls.
        if (locationManager == null) {
            locationManager = (LocationManager) myApp.getSystemService(Context.LOCATION_SERVICE);
        }
        //通过GPS获取位置
        try {
            Location location;

            // The GPS last known fix is tried first. If it is null, the network fix is read and
            // network updates are requested at most every 1000 ms or 10 m of movement.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                LogUtil.d("MyApp", "onCreate.location = null");
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // A network fix read here is only logged; the fields and preferences are updated
                // once the listener fires.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, myLocationListener);
            } else {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                locationLat = String.valueOf(latitude);
                locationLng = String.valueOf(longitude);
                PreferencesUtils.putString(myApp, "lat", "" + latitude);
                PreferencesUtils.putString(myApp, "long", "" + longitude);
            }
            LogUtil.d("MyApp", "onCreate.location = " + location);

            // bestProvider is only logged, and the request below uses GPS whatever it returns.
            Criteria criteria = new Criteria();
            criteria.setAltitudeRequired(true);//获取海拔
            String bestProvider = locationManager.getBestProvider(criteria, false);//获取最优方案
            LogUtil.d("LocationService", "最佳的定位方式:" + bestProvider);

            // GPS updates are requested on both paths, so after the network fallback the listener
            // receives updates from both providers.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, myLocationListener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up at most one address and saves its locality and country name. It returns null for a
     * null location or when getFromLocation throws. If the lookup returns an empty list, get(0)
     * throws, the exception is caught and printed, and the empty list is returned.
     */
    public static List<Address> getAddress(Location loc) {
        List<Address> listAddress = null;
        if (loc != null) {
            try {
                Geocoder gc = new Geocoder(getInstance().getBaseContext(), Locale.getDefault());

                listAddress = gc.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);

                PreferencesUtils.putString(myApp, "LOCATION_CITY", listAddress.get(0).getLocality());

                PreferencesUtils.putString(myApp, "LOCATION_COUNTRY", listAddress.get(0).getCountryName());

                LogUtil.d("lensunC", "获取地址信息：" + listAddress.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return listAddress;
    }


    /**
     * This field is initialized during construction, before onCreate registers the callbacks that
     * push into it.
     */
    private final Stack<Activity> mActivityStack = new Stack<>();

    /**
     * 获取栈底Activity
     *
     * @return current bottom Activity
     */
    public Activity getBottomActivity() {
        // firstElement is the oldest live activity; the method returns null when the stack is
        // empty.
        return mActivityStack.isEmpty() ? null : mActivityStack.firstElement();
    }

    public Resources getTopResources() {
        Activity top;

        // Resources come from the oldest live activity and fall back to the application's own
        // resources when no activity is alive.
        if ((top = getBottomActivity()) != null) {
            return top.getResources();
        }

        return this.getResources();
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

}
