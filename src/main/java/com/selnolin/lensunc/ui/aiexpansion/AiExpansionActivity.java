/*
 * Loads an image handed over by intent and shows it in one of several expansion fragments, one per
 * expansion type, which are cached in a map. A remote URL is downloaded first. A nonzero angle
 * produces a rotated PNG copy. The image is then decoded once at a size cap into shared fields,
 * and switchTab passes them to each fragment when it is created. Fragments call back through
 * OnAiExpandListener to change type or report a finished result. A result is recorded on the
 * server, after which the free and recharged counts are fetched again. The chosen type is kept in
 * preferences so the next visit opens on it.
 */
package com.selnolin.lensunc.ui.aiexpansion;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hjq.toast.Toaster;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.UserAiRecordBean;
import com.selnolin.lensunc.bean.my.MyInfoBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.airepair.AiTaskListActivity;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.FileUtil;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.yalantis.waienpand.callback.AIBitmapLoadCallback;
import com.yalantis.waienpand.model.AIExifInfo;
import com.yalantis.waienpand.util.AIBitmapLoadUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AiExpansionActivity extends BaseActivity {

    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private TextView tvTitleLeft;
    private CheckBox tvTitleRightAll;
    private TextView tvTitleRight;
    private TextView tvTitle;
    private TextView tvTitleRight2;
    private FrameLayout flFragmentLayout;

    /**
     * Intent extras read in initData and forwarded to each new AiExpandFragment; imageUrl is later
     * overwritten with the downloaded or rotated local path, so fragments receive whichever path
     * is current at creation time.
     */
    private float pltwidth;
    private float pltheight;
    private String imageId;
    private String imageUrl;
    private String modelPltImagePath;
    /**
     * Rotation in degrees, as consumed by Matrix.postRotate; any nonzero value sends the image
     * through SaveFileBitampAsyncTask before decoding.
     */
    private float angle;
    private int selectType;

    private FragmentManager manager;

    /**
     * Decoded once by initAIBitmapLoadUtils; while non-null, later type switches skip decoding and
     * go straight to switchTab.
     */
    private Bitmap mbitmap;
    private AIExifInfo mAIExifInfo;
    private String mImageInputPath;
    private String mImageOutputPath;
    private TextView tvNumber;
    private TextView tvNumber2;

    private String name;
    /**
     * Sum of free_times and ai_recharge_num, recomputed on every successful getMyInfo response.
     */
    public int all_times;
    private int ai_recharge_num;
    private int free_times;
    public ImageView tvCustomerHelp;
    private int free_times_switch;
    /**
     * Key of the fragment currently shown in fragmentMap; restored from preferences in initData,
     * and -1 gets special handling in switchTabListener.
     */
    private int aiExpandType = 0;
    /**
     * Created lazily in switchTab; holds at most one fragment per type, reused on every later
     * switch to that type.
     */
    private Map<Integer, AiExpandFragment> fragmentMap;
    /**
     * Lets the dialog for exactly 9 remaining uses appear only once per activity instance.
     */
    private boolean isFirst = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_expansion);
        hideControlLayout();
        initView();
    }

    @Override
    public void initView() {
        changeTitle("");
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        tvTitleLeft = findViewById(R.id.tv_title_left);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRightAll = findViewById(R.id.tv_title_right_all);
        tvTitleRight = findViewById(R.id.tv_title_right);
        tvTitleRight2 = findViewById(R.id.tv_title_right2);
        flFragmentLayout = findViewById(R.id.fl_fragment_layout);
        tvNumber = findViewById(R.id.tv_number);
        tvNumber2 = findViewById(R.id.tv_number2);

        tvCustomerHelp = findViewById(R.id.tv_customer_help);
        tvCustomerHelp.setVisibility(View.VISIBLE);
        tvTitleRight2.setCompoundDrawablePadding(CommonUtil.dip2px(mContext, 5));
        tvTitleRight2.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.smart_ai_repair5), null, null, null);
        tvTitleRight2.setText(R.string.ai_repair1);
        tvTitleRight2.setTextColor(ContextCompat.getColor(mContext, R.color.text_6));
        tvTitleRight2.setVisibility(View.GONE);

        llTitleBg.setBackgroundColor(Color.WHITE);//背景色

        tvTitleRight.setBackgroundResource(R.mipmap.submit);
        tvTitleRight.setTextColor(Color.WHITE);
        tvTitleRight.setText(getResources().getString(R.string.save));
        tvTitleRight.setTextSize(15);
        tvTitleRight.setPadding(ScreenUtils.dip2px(mContext, 5), 0, ScreenUtils.dip2px(mContext, 5), 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitleRight.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = ScreenUtils.dip2px(mContext, 32);
        tvTitleRight.setLayoutParams(params);

        // Save is delegated to the fragment of the current type; if that fragment does not exist
        // yet, for example while the bitmap is still loading, the click does nothing.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentMap.get(aiExpandType) != null) {
                    fragmentMap.get(aiExpandType).saveClick();
                }
            }
        });

    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        tvTitleRight2.setOnClickListener(this);
    }

    @Override
    public void initData() {
        manager = getSupportFragmentManager();
        Intent mIntent = getIntent();
        // Defaults apply when an extra is absent: selectType 1, sizes and angle 0.
        selectType = mIntent.getIntExtra("selectType", 1);
        pltwidth = mIntent.getFloatExtra("pltwidth", 0);
        pltheight = mIntent.getFloatExtra("pltheight", 0);
        imageId = mIntent.getStringExtra("imageId");
        imageUrl = mIntent.getStringExtra("imageUrl");
        modelPltImagePath = mIntent.getStringExtra("modelPltImagePath");
        angle = mIntent.getFloatExtra("angle", 0);
        name = mIntent.getStringExtra("name");
        // Reopens on the expansion type used last time, because switchTab saves aiExpandType under
        // this key after every switch.
        aiExpandType = PreferencesUtils.getInt(mContext, "aiExpandType", 0);

        // This progress indicator is hidden by switchTab, by a download error, or by a decode
        // failure, so each path through loading ends by closing it.
        showCustomProgress();
        // Any scheme starting with "http", including https, is downloaded to a local file before
        // rotation or decoding.
        if (imageUrl.startsWith("http")) {
            downFaceFiles(imageUrl);//远程图片先下载到本地
        } else {
            getImageRotation();
        }

        // Runs alongside image loading; false shows the counts without any low-count dialog.
        getMyInfo(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            isBackDialog();

        } else if (v.getId() == R.id.tv_title_right2) {
            Bundle mBundle = new Bundle();
            mBundle.putString("aiType", "1");
            startBundleActivity(AiTaskListActivity.class, mBundle);
        }
    }

    @Override
    public void onBackPressed() {
        isBackDialog();
    }

    private void isBackDialog() {
        // The button labelled "sure" sits in AlertView's cancel slot, so CANCELPOSITION means the
        // user confirmed discarding and the activity finishes; the button labelled "cancel" only
        // closes the dialog.
        new AlertView("\n  " + getResources().getString(R.string.ai_discard_tips) + "  \n", null,
                getResources().getString(R.string.sure), new String[]{getResources().getString(R.string.cancel)}, null, mContext,
                null, new OnItemClickListener() {

            @Override
            public void onItemClick(Object o, int position) {
                if (position == AlertView.CANCELPOSITION) {
                    finish();
                }

            }
        }).show();
    }

    /**
     * Given to every fragment in switchTab, so each fragment reports into the same activity state.
     */
    OnAiExpandListener onAiExpandListener = new OnAiExpandListener() {

        @Override
        public void aiSuccessListener(String requestId, String aiRatio) {
            // The save button stays usable once a result exists and is wired to the current
            // fragment's saveClick.
            tvTitleRight.setVisibility(View.VISIBLE);
            http_User_Ai_Record(aiRatio);
        }

        @Override
        public void switchTabListener(int position) {
            // Position -1 is a special type: entering it stores the type being left under
            // "customerPosition", and leaving it with position 0 restores that stored type instead
            // of 0. Example: from type 2, position -1 stores 2 and shows type -1; a later position
            // 0 shows type 2 again.
            if (aiExpandType != -1 && position == -1) {
                PreferencesUtils.putInt(mContext, "customerPosition", aiExpandType);
            }
            if (aiExpandType == -1 && position == 0) {
                aiExpandType = PreferencesUtils.getInt(mContext, "customerPosition", 0);
            } else {
                aiExpandType = position;
            }
            // Goes through initAIBitmapLoadUtils rather than switchTab, so if an earlier decode
            // failed and mbitmap is null, the image is decoded again before the switch.
            initAIBitmapLoadUtils();
        }
    };

    /**
     * Hides every cached fragment, then creates the requested one if needed and shows it, so
     * exactly one expansion fragment is visible. It requires mbitmap and the exif fields to be
     * set, which every caller ensures.
     */
    private void switchTab() {
        hideCustomProgress();
        if (fragmentMap == null) fragmentMap = new HashMap<>();
        FragmentTransaction transaction = manager.beginTransaction();
        Collection<AiExpandFragment> fragments = fragmentMap.values();
        for (AiExpandFragment aiExpandFragment : fragments) {
            transaction.hide(aiExpandFragment);
        }
        AiExpandFragment aiExpandFragment = fragmentMap.get(aiExpandType);
        if (aiExpandFragment == null) {
            aiExpandFragment =
                    AiExpandFragment.newInstance(aiExpandType, selectType, pltwidth, pltheight, imageId, imageUrl, modelPltImagePath, name);
            // The fragment gets the bitmap decoded once here instead of decoding the file itself;
            // the same bitmap is shared by all types.
            aiExpandFragment.initOverlayViewBitmap(mbitmap, mAIExifInfo, mImageInputPath, modelPltImagePath);
            aiExpandFragment.setOnAiExpandListener(onAiExpandListener);
            // The tag includes the type, so fragments for different types never share a tag in the
            // FragmentManager.
            transaction.add(R.id.fl_fragment_layout, aiExpandFragment, "aiExpandFragment" + aiExpandType);
            fragmentMap.put(aiExpandType, aiExpandFragment);
        }
        transaction.show(fragmentMap.get(aiExpandType));
        // Called from download, AsyncTask and decode callbacks that may arrive after the activity
        // saved its state; commitAllowingStateLoss does not throw in that case.
        transaction.commitAllowingStateLoss();
        PreferencesUtils.putInt(mContext, "aiExpandType", aiExpandType);
    }

    /**
     * Saves the remote file as <app external files>/lensun/<name><suffix>; setPath with false
     * treats that string as a file path, not a directory, and a progress callback count of 0 turns
     * progress callbacks off.
     */
    private void downFaceFiles(String filePath) {
        String fileName = FileUtil.getFileName(filePath);//文件名
        String lastType = FileBUtil.getSuffix(filePath);//文件后缀
        String path = getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + fileName + lastType;
        FileDownloader.getImpl().create(filePath)
                .setPath(path, false)
                .setCallbackProgressTimes(0)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        // No retry: the progress is closed and a failure message shown, leaving
                        // the screen without a fragment.
                        hideCustomProgress();
                        Toaster.show(getResources().getString(R.string.failure));
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);

                        if (task != null) {
                            try {
                                // From here on imageUrl is a local path, so initAIBitmapLoadUtils
                                // builds a file Uri instead of parsing it as a URL.
                                imageUrl = task.getPath();
                                getImageRotation();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                }).start();
    }


    private void getImageRotation() {
        // When the angle is 0 the file is decoded as is, without writing a rotated copy.
        if (angle != 0) {//图片有角度，进行旋转保存
            new SaveFileBitampAsyncTask(angle).execute(imageUrl);
        } else {
            initAIBitmapLoadUtils();
        }
    }

    /**
     * Runs decode, rotation and PNG writing on a background thread; onPreExecute and onPostExecute
     * run on the UI thread, so progress and views are touched only there.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveFileBitampAsyncTask extends AsyncTask<String, Void, String> {

        float angle;

        public SaveFileBitampAsyncTask(float angle) {
            this.angle = angle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            return saveFileBitmap(params[0], angle);
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            hideCustomProgress();
            // A null path means saveFileBitmap hit an exception; loading stops here with a failure
            // message.
            if (path != null) {
                imageUrl = path;
                initAIBitmapLoadUtils();
            } else {
                Toaster.show(getResources().getString(R.string.failure) + "7");
            }
        }
    }

    /**
     * Chooses the source Uri: http and content strings are parsed, anything else is treated as a
     * file path. The type for the output name comes from the file path, resolving a content Uri to
     * a path first. The output Uri sits in the external pictures dir when storage is mounted,
     * otherwise in the cache dir. Both decode dimensions are capped at getMaxBitmapSize.
     */
    private void initAIBitmapLoadUtils() {
        if (mbitmap == null) {
            Uri picUri = (imageUrl.startsWith("http") || PictureMimeType.isContent(imageUrl)) ? Uri.parse(imageUrl) : Uri.fromFile(new File(imageUrl));
            String mimeType = PictureMimeType.getLastImgType(PictureMimeType.isContent(imageUrl) ? PictureFileUtils.getPath(this, Uri.parse(imageUrl)) : imageUrl);
            File file;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else {
                file = mContext.getCacheDir();
            }
            Uri destinationUri = Uri.fromFile(new File(file, "IMG_CROP_" + mimeType));

            int maxBitmapSize = getMaxBitmapSize();
            AIBitmapLoadUtils.decodeBitmapInBackground(this,
                    picUri, destinationUri,
                    maxBitmapSize, maxBitmapSize,
                    new AIBitmapLoadCallback() {

                        @Override
                        public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull AIExifInfo exifInfo,
                                                   @NonNull String imageInputPath, @Nullable String imageOutputPath) {
                            mbitmap = bitmap;
                            mAIExifInfo = exifInfo;
                            mImageInputPath = imageInputPath;
                            mImageOutputPath = imageOutputPath;
                            switchTab();
                        }

                        @Override
                        public void onFailure(@NonNull Exception bitmapWorkerException) {
                            // Leaving mbitmap null lets a later switchTabListener call retry the
                            // decode.
                            mbitmap = null;
                            hideCustomProgress();
                            Toast.makeText(mContext, bitmapWorkerException.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            switchTab();
        }
    }

    public int getMaxBitmapSize() {
        return AIBitmapLoadUtils.calculateMaxBitmapSize(this);
    }

    /**
     * Decodes the whole file, rotates it through a Matrix with filtering on, and writes a PNG
     * copy. It returns the new path, or null on any exception; for example, when decodeFile cannot
     * read the file and returns null, the next bitmap call throws and null is returned.
     */
    public String saveFileBitmap(String filePath, float angle) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            Matrix matrix = new Matrix();
            if (angle != 0) {
                matrix.postRotate(angle);
            }

            Log.e("AAA", "filePath: " + filePath);
            Log.e("AAA", "getImageRotation222: " + angle);

            bitmap.setHasAlpha(true);
            Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            String newFilePath = saveBitmapToLocal(bmp2, filePath);

            Log.e("AAA", "newFilePath: " + newFilePath);
            return newFilePath;
        } catch (Exception e) {
            Log.e("FFF", "saveFileBitmap: " + e.getMessage());
            return null;
        }
    }

    /**
     * Writes into the app's external "ai" folder, creating it if needed. The name is the source
     * file name plus "-ai-" and the current milliseconds; for example, "photo" becomes
     * "photo-ai-<millis>.png", so repeated runs never overwrite each other. Returns null only if
     * opening the stream fails.
     */
    private String saveBitmapToLocal(Bitmap bitmap, String imagePath) {
        File aiFile = MyApp.getInstance().getExternalFilesDir("ai");
        if (!aiFile.exists()) {
            aiFile.mkdirs();
        }
        String fileName = FileUtil.getFileName(imagePath);
        File file = new File(aiFile, fileName + "-ai-" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getPath();
    }

    /**
     * Posts the stored user id and, on code "1", stores the free and recharged counts and updates
     * both labels. isAi is true only after a recorded expansion, which is when the low-count
     * dialogs may appear.
     */
    private void getMyInfo(final boolean isAi) {
        mRequest = NoHttp.createStringRequest(HttpIP.My_Info, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<MyInfoBean>(this, true, MyInfoBean.class) {
            @Override
            public void doWork(MyInfoBean bean, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        free_times = bean.getData().getFree_times();//免费次数
                        free_times_switch = bean.getData().getFree_times_switch();
                        ai_recharge_num = bean.getData().getAi_recharge_num();//充值次数

                        tvNumber.setText(getResources().getString(R.string.ai_free_times) + "：" + free_times);
                        tvNumber2.setText(getResources().getString(R.string.ai_recharge_times) + "：" + ai_recharge_num);

                        // Net effect of the four cases: the free label shows whenever free_times >
                        // 0, and the recharge label shows whenever free_times <= 0 or
                        // ai_recharge_num > 0. Example: free 3, recharge 0 shows only the free
                        // label; free 0, recharge 0 shows only the recharge label with 0.
                        tvNumber.setVisibility(View.GONE);
                        tvNumber2.setVisibility(View.GONE);

                        if (free_times <= 0 && ai_recharge_num <= 0) {
                            tvNumber2.setVisibility(View.VISIBLE);
                        }
                        if (free_times > 0 && ai_recharge_num <= 0) {
                            tvNumber.setVisibility(View.VISIBLE);
                        }
                        if (free_times <= 0 && ai_recharge_num > 0) {
                            tvNumber2.setVisibility(View.VISIBLE);
                        }
                        if (free_times > 0 && ai_recharge_num > 0) {
                            tvNumber.setVisibility(View.VISIBLE);
                            tvNumber2.setVisibility(View.VISIBLE);
                        }

                        all_times = free_times + ai_recharge_num;
                        // After a use, any total below 5 opens the dialog. Example: free 2 and
                        // recharge 2 give 4, so it opens. A total of exactly 9 opens it once per
                        // activity.
                        if (isAi) {
                            if (all_times <= 0)
                                showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));

                            else if (all_times < 5)
                                showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));

                            if (all_times == 9 && isFirst) {
                                isFirst = false;
                                showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures while reading the response, such as a missing data object, are only
                    // printed, so the labels keep their earlier values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
            }
        }, true, false);
    }

    /**
     * Single-button alert with no listener; its only button just dismisses it.
     */
    private void showAlertToastDialog(String toastTips) {
        new AlertView("\n" + toastTips + "\n", null,
                getResources().getString(R.string.sure), null, null, mContext,
                null, null).show();
    }

    /**
     * Records one expansion with the ratio the fragment reported. On code "1" the counts are
     * fetched again with isAi true; otherwise the server's message is shown.
     */
    private void http_User_Ai_Record(String ratio) {
        mRequest = NoHttp.createStringRequest(HttpIP.User_Ai_Record, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("use_ratio", ratio);
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<UserAiRecordBean>(this, true, UserAiRecordBean.class) {
            @Override
            public void doWork(UserAiRecordBean bean, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        getMyInfo(true);
                    } else {
                        Toaster.show(bean.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
            }
        }, true, false);
    }

}
