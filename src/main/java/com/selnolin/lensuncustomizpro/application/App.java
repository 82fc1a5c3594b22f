/*
 * Sets up the whole application when its process starts. Before onCreate runs, attachBaseContext
 * wraps the base context in the language saved in preferences. onCreate then applies that language
 * again and starts crash reporting, the HTTP client, the file downloader, the image loader, toasts
 * and the print SDK. It also registers a foreground/background listener that keeps
 * Consts.ISBACKPROCESS current. onTerminate releases the print SDK that onCreate loaded.
 */
package com.selnolin.lensuncustomizpro.application;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.epson.isv.eprinterdriver.Ctrl.EPrintManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hjq.toast.Toaster;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.ForegroundServiceConfig;
import com.lzy.ninegrid.NineGridView;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.NoCacheStore;
import com.selnolin.lensuncustomizpro.ui.views.NineGlideImageLoader;
import com.selnolin.lensuncustomizpro.utils.AppFrontBackHelper;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.LanguageHelper;
import com.selnolin.lensuncustomizpro.utils.NotificationUtils;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;

public class App extends MyApp {
    /**
     * Set only by the first onCreate; until then getInstance returns null.
     */
    private static App app;
    private static final String TAG="App";
    private LanguageHelper languageHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // The guard keeps the first instance if onCreate ever runs again.
        if (app == null){
            app = this;
        }

        // Replaces any helper made in attachBaseContext and applies the stored language code to
        // this application object, falling back to "en" when none is saved.
        languageHelper = new LanguageHelper(this);//初始化
        //切换语言
        String lang = PreferencesUtils.getString(this, SpParam.LANGUAGEAB, "en");
        languageHelper.updateBaseContextLocale(this, lang);

        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        CommonUtil.updateLocaleLanguage(this);

        // Timeouts are in milliseconds, so 60 * 1000 gives 60 seconds for both connecting and
        // reading.
        NoHttp.initialize(InitializationConfig.newBuilder(this)
                // 连接超时时间
                .connectionTimeout(60 * 1000)
                // 服务器响应超时时间
                .readTimeout(60 * 1000)
                // 不使用缓存
                .cacheStore(new NoCacheStore())
                // 配置全局的网络请求层
                .networkExecutor(new OkHttpNetworkExecutor())
                .build());


        Logger.setDebug(true);  // 开启NoHttp的调试模式
        Logger.setTag("Lensun"); // NoHttp打印日志的全局TAG。

        // This must run after app is assigned above, because initFileDownloadUtils reads strings
        // through getInstance(), which would still be null otherwise.
        initFileDownloadUtils();

        // 设置图片加载器
        NineGridView.setImageLoader(new NineGlideImageLoader());
        Toaster.init(this);

        // A failure to load the print library is only logged, so the rest of startup still runs.
        try {
            // Initialize SDK after obtaining context by Application#getApplicationContext.
            EPrintManager.instance().initEscprLib(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Other code can read Consts.ISBACKPROCESS to see whether the app is currently in the
        // background.
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                Log.e("aaa","前台");
                Consts.ISBACKPROCESS = false;
            }

            @Override
            public void onBack() {
                Log.e("aaa","后台");
                Consts.ISBACKPROCESS = true;

            }
        });
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // Release SDK after exiting all application context
        EPrintManager.instance().releaseEscprLib(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the locale is applied here to the base
        // context every resource lookup uses; when Consts.isSerial is set the base context is
        // passed through unchanged.
        if (!Consts.isSerial) {
            languageHelper = new LanguageHelper(this);//初始化
            //切换语言
            String lang = PreferencesUtils.getString(base, SpParam.LANGUAGEAB, "en");
            super.attachBaseContext(languageHelper.updateBaseContextLocale(base, lang));
        } else {
            super.attachBaseContext(base);
        }
    }


    /**
     * 获取全局对象
     */
    public static App getInstance() {
        return app;
    }


    /**
     * 初始化FileDownloader
     */
    private void initFileDownloadUtils() {
        String channelId = NotificationUtils.ANDROID_CHANNEL_ID;
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.logo)
                .setContentText(getInstance().getString(R.string.account_download))
                .setContentTitle(getInstance().getString(R.string.app_name))
                .build();
        ForegroundServiceConfig config = new ForegroundServiceConfig.Builder()
                .notification(notification)
                .notificationChannelId(channelId)
                .notificationChannelName("ANDROID CHANNEL")
                .needRecreateChannelId(true)
                .notificationId(R.mipmap.logo)
                .build();
         // 设置定制化功能
        FileDownloader.setupOnApplicationOnCreate(this)
                .foregroundServiceConfig(config)// 设置前台通知
                .connectionCreator(new FileDownloadUrlConnection // 修改建立链接的参数
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                ))
                .commit();
    }

}
