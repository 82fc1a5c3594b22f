/*
 * Serves as the shared parent for the app's screens. onCreate registers the activity in
 * ActivityStack, installs the activity_base shell with a five-tab bottom bar and a guide overlay,
 * applies ImmersionBar styling, subscribes to EventBus and enables swipe-to-close. The
 * setContentView overrides add a subclass layout into the shell's root layout and then run
 * initView, initListener and initData in that order. The loading helpers share one progress dialog
 * and mRequest, and onDestroy cancels or dismisses them. The picture helpers pass a LocalMedia
 * list through optional Luban compression to onResult, which returns it as the activity result and
 * finishes.
 */
package com.selnolin.lensunc.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.rxbus2.RxBus;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.bean.Event;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.EventCode;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CustomProgress;
import android.util.Log;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.FileUtil;
import com.selnolin.lensunc.utils.LanguageHelper;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.UIUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.yanzhenjie.nohttp.rest.Request;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类Activity
 */

public abstract class BaseActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; the dialog helpers return early while it is still null.
     */
    public Activity mContext;
    /**
     * The request shared with subclasses; onDestroy and a cancelled progress dialog both cancel
     * it.
     */
    public Request<String> mRequest;
    /**
     * One progress dialog shared by both showCustomProgress overloads, created lazily and reused
     * afterwards.
     */
    public CustomProgress dialog;
    private LanguageHelper languageHelper;

    private LinearLayout rootLayout;
    public RelativeLayout llBottom; //底部tab
    private RelativeLayout llFirst, llThree, llTwo, llFour, llMe;
    private ImageView ivFirst, ivThree, ivTwo, ivFour, ivMe;
    private TextView tvFirst, tvThree, tvTwo, tvFour, tvMe;
    private RelativeLayout rlGuide;
    private ImageView ivGuide, ivClose;

    public InputMethodManager imm;

    private Toast toast;
    /**
     * Cleared by either dialog's cancel listener; it gates showCustomProgress() and
     * setCustomProgressMsg.
     */
    private boolean isLoading = true;

    /**
     * The guide image set picked by showGuide; it stays null until showGuide runs.
     */
    private int[] showImages;
    /**
     * Index into showImages; the guide click listeners reset it to 0 when the overlay closes.
     */
    private int currenShowPos = 0;

    protected String cameraPath = null;
    protected String originalPath = null;
    protected String outputCameraPath = null;

    /**
     * Picture-selection settings that a subclass must assign before calling handlerResult or
     * compressImage, which read it without a null check.
     */
    protected PictureSelectionConfig config;
    /**
     * Earlier selections that onResult merges into a camera result in multiple-selection mode.
     */
    protected List<LocalMedia> selectionMedias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(getClass().getSimpleName() + "--生命周期onCreate");
        // The activity is pushed here and removed in onDestroy, so the token-invalid handler can
        // pop every open screen.
        ActivityStack.getScreenManager().pushActivity(this);
        // Calls the superclass method directly, because this class's override needs rootLayout and
        // would return without doing anything at this point.
        super.setContentView(R.layout.activity_base);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;

        // Must run before ImmersionBar, since titleBar(rootLayout) needs the root layout looked up
        // here.
        initBaseView();//初始化底部

        if (setStatusBar()) {
            ImmersionBar.with(mContext).statusBarDarkFont(true).statusBarColor(R.color.white).titleBar(rootLayout).init();
        }

        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // a repeated registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//EventBus
        }
        CommonUtil.updateLocaleLanguage(this);
        // 开启滑动关闭
        initSwipeBackLayout(true);
    }

    public void getDatePoor(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd:HH:mm:ss");

        // 获得两个时间的毫秒时间差异
        try {
            long diff = (sdf.parse(startTime).getTime() - sdf.parse(endTime).getTime());
            // Splits the millisecond difference into whole units; for example, 90061000 ms gives
            // day 1, hour 1, min 1 and s 1.
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            if (day != 0)
                new StringBuilder("").append(day).append("天");
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化手势关闭view
     *
     * @param enableGesture
     */
    public void initSwipeBackLayout(boolean enableGesture) {
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();

        // Swiping is tracked from every edge, with an edge size of 1.
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_ALL);
        swipeBackLayout.setEnableGesture(enableGesture);
        swipeBackLayout.setEdgeSize(1);
    }

    private void setTranslucentStatus() {
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(0);
    }

    /**
     * 初始化底部控制条
     */
    private void initBaseView() {
        // 初始化基本控件
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);

        //底部导航
        llBottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        llFirst = (RelativeLayout) findViewById(R.id.ll_first);
        ivFirst = (ImageView) findViewById(R.id.iv_first);
        tvFirst = (TextView) findViewById(R.id.tv_first);
        llThree = (RelativeLayout) findViewById(R.id.ll_three);
        ivThree = (ImageView) findViewById(R.id.iv_three);
        tvThree = (TextView) findViewById(R.id.tv_three);
        llTwo = (RelativeLayout) findViewById(R.id.ll_two);
        ivTwo = (ImageView) findViewById(R.id.iv_two);
        tvTwo = (TextView) findViewById(R.id.tv_two);
        llFour = (RelativeLayout) findViewById(R.id.ll_four);
        ivFour = (ImageView) findViewById(R.id.iv_four);
        tvFour = (TextView) findViewById(R.id.tv_four);
        llMe = (RelativeLayout) findViewById(R.id.ll_me);
        ivMe = (ImageView) findViewById(R.id.iv_me);
        tvMe = (TextView) findViewById(R.id.tv_me);

        //引导图
        rlGuide = (RelativeLayout) findViewById(R.id.rl_guide);
        ivGuide = (ImageView) findViewById(R.id.iv_guide);
        ivClose = (ImageView) findViewById(R.id.iv_close);

        // The guide overlay starts hidden; only showGuide makes it visible, and showGuide is also
        // what fills showImages.
        rlGuide.setVisibility(View.GONE);

        // Each tap moves to the next guide image. With three images, taps at index 0 and 1 show 1
        // and 2, and a tap at 2 pushes the index to 3, which resets it to 0, hides the overlay and
        // restores the white status bar.
        ivGuide.setOnClickListener(v -> {
            currenShowPos++;
            if (currenShowPos <= showImages.length - 1) {
                ivGuide.setImageResource(showImages[currenShowPos]);
            } else {
                currenShowPos = 0;
                rlGuide.setVisibility(View.GONE);
                ImmersionBar.with(this).statusBarColor(R.color.white).init();
            }
        });

        ivClose.setOnClickListener(v -> {
            currenShowPos = 0;
            rlGuide.setVisibility(View.GONE);
            ImmersionBar.with(this).statusBarColor(R.color.white).init();
        });

        // Each tab writes its number (1 to 5) into the static Consts.Main_index before launching
        // MainActivity.
        llFirst.setOnClickListener(v -> {
            Consts.Main_index = 1;
            startActivity(MainActivity.class);
        });

        llTwo.setOnClickListener(v -> {
            Consts.Main_index = 2;
            startActivity(MainActivity.class);
        });

        llThree.setOnClickListener(v -> {
            Consts.Main_index = 3;
            startActivity(MainActivity.class);
        });

        llFour.setOnClickListener(v -> {
            Consts.Main_index = 4;
            startActivity(MainActivity.class);
        });

        llMe.setOnClickListener(v -> {
            Consts.Main_index = 5;
            startActivity(MainActivity.class);
        });
    }

    /**
     * 隐藏底部控制条
     */
    public void hideControlLayout() {
        llBottom.setVisibility(View.GONE);
    }

    /**
     * 初始化基本控件
     */
    public abstract void initView();

    /**
     * 初始化事件函数
     */
    public abstract void initListener();

    /**
     * 数据获取与数据初始化
     */
    public abstract void initData();

    @Override
    public void setContentView(int layoutId) {
        setContentView(View.inflate(BaseActivity.this, layoutId, null));
    }

    @Override
    public void setContentView(View view) {
        // If the base shell is missing, the view is not added and none of the three init hooks
        // run.
        if (rootLayout == null)
            return;

        rootLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The hooks run only after the subclass view is attached, so initView can find its
        // children.
        initView();
        initListener();
        initData();
    }

    /**
     * 显示引导图
     */
    public void showGuide() {
        rlGuide.setVisibility(View.VISIBLE);
        // Any language value other than 3 to 6, including the default "2", keeps the English guide
        // set.
        showImages = Consts.guideEn;
        String sp = PreferencesUtils.getString(MyApp.getInstance().getApplicationContext(), SpParam.LANGUAGE, "2");
        if ("3".equals(sp)) {
            showImages = Consts.guideEs;
        } else if ("4".equals(sp)) {
            showImages = Consts.guideTr;
        } else if ("5".equals(sp)) {
            showImages = Consts.guideRu;
        } else if ("6".equals(sp)) {
            showImages = Consts.guideFr;
        } else {
            showImages = Consts.guideEn;
        }
        // Starts at the current index, which is 0 after any earlier close; a "1" is then saved
        // under SHOW_GUIDE_IMAGE.
        ivGuide.setImageResource(showImages[currenShowPos]);
        PreferencesUtils.putString(mContext, "SHOW_GUIDE_IMAGE", "1");
    }

    /**
     * 居中Toast
     *
     * @param msg
     */
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        UIUtils.showCenterToast(msg);
    }

    /**
     * 主页各个页面选中事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Tints only the tab that matches the event with the main color; this method never resets
        // the other tabs.
        if (event.getCode() == EventCode.EVENT_TO_HOME) {
            ivFirst.setColorFilter(getResources().getColor(R.color.main));
            tvFirst.setTextColor(getResources().getColor(R.color.main));
        } else if (event.getCode() == EventCode.EVENT_TO_GALLERY) {
            ivTwo.setColorFilter(getResources().getColor(R.color.main));
            tvTwo.setTextColor(getResources().getColor(R.color.main));
        } else if (event.getCode() == EventCode.EVENT_TO_CUSTOM) {
            ivThree.setColorFilter(getResources().getColor(R.color.main));
            tvThree.setTextColor(getResources().getColor(R.color.main));
        } else if (event.getCode() == EventCode.EVENT_TO_CART) {
            ivFour.setColorFilter(getResources().getColor(R.color.main));
            tvFour.setTextColor(getResources().getColor(R.color.main));
        } else if (event.getCode() == EventCode.EVENT_TO_ME) {
            ivMe.setColorFilter(getResources().getColor(R.color.main));
            tvMe.setTextColor(getResources().getColor(R.color.main));
        } else if (event.getCode() == EventCode.EVENT_TOKEN_INVALID) {//登出
            PreferencesUtils.putString(mContext, "token", "");
            PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);
            PreferencesUtils.putString(mContext, SpParam.USER_ID, "");
            ActivityStack.getScreenManager().popAllActivitys();
            startActivity(LoginActivity.class);
        }

    }

    /**
     * 解决改变语言之后 activity不能改变的问题
     *
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before the activity has its own context, so the language preference is read through
        // the application instance.
        if (!Consts.isSerial) {//默认英语
            PreferencesUtils.getString(newBase, SpParam.LANGUAGE, "2");
            String languageId = WUtils.getLanguageType(PreferencesUtils.getString(MyApp.getInstance().getApplicationContext(), SpParam.LANGUAGE, "2"));
            Locale locale = null;
            // A value such as "en_US" is split into language "en" and country "US"; a value
            // without an underscore becomes a language-only locale.
            if (languageId.contains("_"))
                locale = new Locale(languageId.split("_")[0], languageId.split("_")[1]);
            else
                locale = new Locale(languageId);
            languageHelper = new LanguageHelper(newBase);
            newBase = languageHelper.updateBaseContextLocale(newBase, locale);
        }
        // Receives the locale-wrapped context when the branch above ran, otherwise the original
        // one.
        super.attachBaseContext(newBase);
    }

    /**
     * 取出并传递Bundle参数给Activity
     *
     * @return
     */
    public Bundle getBundle() {
        // Returns the launch intent's extras, or null when it carries none; callers must check for
        // null.
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras();
        }
        return null;
    }

    public static boolean isForeground(Activity context) {
        return isForeground(context, context.getClass().getName());
    }

    /**
     * 判断当前的Activity是否处于前台
     *
     * @param context   要判断的界面
     * @param className 界面的名字 TestActivity.class.getName()
     * @return
     */
    public static boolean isForeground(Activity context, String className) {
        // A null activity or an empty class name always gives false.
        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Only the most recent task is fetched, and its top activity's class name is compared with
        // className.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    public void changeTitle(String title) {
        // Assumes the subclass layout contains tv_title_left; the cast result is used without a
        // null check.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_left);
        tvTitle.setText(title);
    }

    /**
     * Subclasses override this to return false and skip the white, dark-font ImmersionBar setup in
     * onCreate.
     */
    public boolean setStatusBar() {
        return true;
    }

    /**
     * 不带参数的页面之间跳转
     *
     * @param clz
     */
    public void startActivity(Class<?> clz) {
        startActivity(new Intent(BaseActivity.this, clz));
    }

    /**
     * 携带参数的页面之间跳转
     *
     * @param clz
     */
    public void startBundleActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(BaseActivity.this, clz);
        // The bundle's extras are copied into the intent; the bundle is passed straight to
        // putExtras.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 带回调的Activity之间传值
     *
     * @param clz
     * @param bundle
     * @param requestCode
     */
    public void startBundleActivity(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(BaseActivity.this, clz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(getClass().getSimpleName() + "--生命周期onResume");
        // Whenever write permission is granted, every file under the "lensunc" folder in external
        // storage is deleted on each resume.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            FileUtil.delAllFile(Environment.getExternalStorageDirectory() + File.separator + "lensunc");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(getClass().getSimpleName() + "--生命周期onDestroy");
        /**
         * 当activity销毁的时候 将对应的activity从栈中清除
         */
        ActivityStack.getScreenManager().removeActivity(this);
        // Cancels the request and closes the dialog so neither outlives the activity.
        if (mRequest != null)
            mRequest.cancel();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Hides the keyboard before EventBus unregistration, which is unguarded because onCreate
        // always registers.
        hideSoftKeyBoard();

        EventBus.getDefault().unregister(this);
    }

    public void showCustomProgress() {
        if (mContext == null)
            return;
        // Once the user cancels a spinner, isLoading becomes false. Nothing here sets it back to
        // true, so this activity shows no more spinners through this method, and the set call
        // below does nothing.
        if (isLoading) {
            // The dialog is built once and can be cancelled with back but not by touching outside.
            if (dialog == null) {
                dialog = new CustomProgress(mContext, R.style.Custom_Progress);

                dialog.setTitle(getResources().getString(R.string.loading));
                dialog.setContentView(R.layout.progress_custom);

                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.show();

            // The listener is reattached on every call; cancelling clears isLoading, cancels
            // mRequest and cancels the shared dialog.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isLoading = false;
                    if (mRequest != null)
                        mRequest.cancel();
                    BaseActivity.this.dialog.cancel();
                }
            });
        }

    }

    public void showCustomProgress(String tips) {
        if (mContext == null)
            return;
        // A new dialog from this overload cannot be cancelled; a dialog already created by the
        // other overload keeps its cancelable setting, and only its message text is replaced.
        if (dialog == null) {
            dialog = new CustomProgress(mContext, R.style.Custom_Progress);
            dialog.setContentView(R.layout.progress_custom);
            ((TextView) dialog.findViewById(R.id.message)).setText(tips);
            dialog.setCancelable(false);
        } else {
            ((TextView) dialog.findViewById(R.id.message)).setText(tips);
        }

        // Checks isShowing so an updated tip does not call show again on a visible dialog.
        if (!dialog.isShowing())
            dialog.show();

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isLoading = false;
                if (mRequest != null)
                    mRequest.cancel();
                BaseActivity.this.dialog.cancel();
            }
        });
    }

    /**
     * 设置Dialogmsg.
     *
     * @param msg
     */
    public void setCustomProgressMsg(String msg) {
        // Changes the title only while loading is still enabled, the dialog is visible and the
        // activity is not finishing.
        if (!isLoading)
            return;
        if (dialog != null && dialog.isShowing()) {
            if (!mContext.isFinishing()) {
                dialog.setTitle(msg);
            }
        }
    }


    /**
     * 隐藏加载进度.
     */
    public void hideCustomProgress() {
        if (dialog != null && dialog.isShowing()) {
            // Skips dismissing while the activity is finishing.
            if (!mContext.isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 隐藏输入法.
     */
    public void hideSoftKeyBoard() {
        // The keyboard is hidden only when a view has focus; imm is then cleared and fetched again
        // on the next call.
        View v = getCurrentFocus();
        if (imm == null)
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            imm = null;
        }

    }

    /**
     * 压缩图片处理
     *
     * @param result
     */
    protected void compressImage(List<LocalMedia> result) {
        // synOrAsy chooses between running Luban's blocking get() on an io thread via RxJava, with
        // results returned on the main thread, and Luban's own listener-based launch.
        if (config.synOrAsy) {
            Flowable.just(result)
                    .observeOn(Schedulers.io())
                    .map(new Function<List<LocalMedia>, List<File>>() {
                        @Override
                        public List<File> apply(@io.reactivex.annotations.NonNull List<LocalMedia> list) throws Exception {
                            List<File> files = Luban.with(mContext)
                                    .setTargetDir(config.compressSavePath)
                                    .ignoreBy(config.minimumCompressSize)
                                    .loadLocalMedia(list)
                                    .get();
                            // An empty list replaces a null result, so handleCompressCallBack sees
                            // a size mismatch and keeps the originals.
                            return files == null?new ArrayList<File>():files;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<File>>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull List<File> files) throws Exception {
                            handleCompressCallBack(result, files);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                            // On failure the uncompressed list is still returned, after the same
                            // code-2770 RxBus event that every path posts before onResult.
                            RxBus.getDefault().post(new EventEntity(2770));
                            onResult(result);
                        }
                    });

        } else {
            // In this branch the listener's list is passed to onResult on success, and the
            // original list on error.
            Luban.with(this).loadLocalMedia(result).ignoreBy(config.minimumCompressSize).setTargetDir(config.compressSavePath)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(List<LocalMedia> list) {
                            RxBus.getDefault().post(new EventEntity(2770));
                            onResult(list);
                        }

                        @Override
                        public void onError(Throwable e) {
                            RxBus.getDefault().post(new EventEntity(2770));
                            onResult(result);
                        }
                    }).launch();

        }
    }

    /**
     * 压缩回调
     *
     * @param list
     * @param files
     */
    private void handleCompressCallBack(List<LocalMedia> list, List<File> files) {
        // Files are matched to media by index, but only when the counts agree; otherwise the list
        // is returned unchanged.
        if (files.size() == list.size()) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                String path = files.get(i).getPath();
                LocalMedia image = list.get(i);
                boolean http = PictureMimeType.isHttp(path);
                // A non-empty http path is marked as not compressed and its compress path is set
                // to ""; for example, "/sd/c/a.jpg" marks the item compressed with that path.
                boolean flag = !TextUtils.isEmpty(path) && http;
                image.setCompressed(!flag);
                path = flag ? "" : path;
                image.setCompressPath(path);
            }
        }
        RxBus.getDefault().post(new EventEntity(2770));
        onResult(list);
    }

    protected void handlerResult(List<LocalMedia> result) {
        // Sends the selection through compressImage only when config enables compression.
        if (config.isCompress) {
            compressImage(result);
        } else
            onResult(result);
    }

    protected void onResult(List<LocalMedia> list) {
        // 拍照多选时把之前选中的图片一并返回
        if (config != null && config.camera && config.selectionMode == PictureConfig.MULTIPLE && selectionMedias != null) {
            // Earlier selections go before the last element. For example, a one-item camera list
            // [new] gives index 0 and results in [earlier..., new]; an empty list also uses index
            // 0.
            int index = list.size() > 0 ? list.size() - 1 : 0;
            list.addAll(index, selectionMedias);
        }
        // Packs the list with PictureSelector.putIntentResult as this activity's RESULT_OK and
        // then closes.
        setResult(RESULT_OK, PictureSelector.putIntentResult(list));
        closeActivity();
    }

    protected void closeActivity() {
        finish();
        // Camera mode closes with the fade_out animation, and every other mode uses the library's
        // a3 animation.
        if (config != null && config.camera) {
            overridePendingTransition(0, com.luck.picture.lib.R.anim.fade_out);
        } else {
            overridePendingTransition(0, com.luck.picture.lib.R.anim.a3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result on to every fragment in the support fragment manager, so fragments
        // that started activities get their callbacks.
        if (getSupportFragmentManager().getFragments() != null&&getSupportFragmentManager().getFragments().size()>0) {
            for (Fragment fragment:getSupportFragmentManager().getFragments()){
                fragment.onActivityResult(requestCode,resultCode,data);
                Log.e("onActivityResult", "onActivityResult: " );
            }
        }

    }
}
