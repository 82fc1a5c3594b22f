/*
 * Lets the user run a cloud image-restoration task on one picture, in a normal (HD) mode or an
 * ultra mode, compare the result with the original, and send the result's URL back through an
 * event. initData reads the picture from the Intent. An http address is downloaded first, and a
 * local file with an angle is rotated and saved again; the picture then appears in aiRepairIv.
 * When a mode has no cached result, its button runs a blocking SDK call on a worker thread and
 * passes the outcome to handler on the main thread. handler caches the bitmap for that mode,
 * stores its URL in urlResut and reports the usage to the backend. The remaining count in
 * all_times, refreshed by getMyInfo, decides whether a new task may start, and saving posts an
 * ImgAiRepairEvent with urlResut before finishing.
 */
package com.selnolin.lensunc.ui.airepair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.hjq.toast.Toaster;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.renvozo.ai.sdk.AiClient;
import com.renvozo.ai.sdk.model.MtlabParamsDTO;
import com.renvozo.ai.sdk.model.SdkRequestDTO;
import com.renvozo.ai.sdk.model.SdkResponseDTO;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.AiMattingDataBean;
import com.selnolin.lensunc.bean.ProductImageBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.event.ImgAiRepairEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.FileUtil;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.yalantis.waienpand.callback.AIBitmapLoadCallback;
import com.yalantis.waienpand.model.AIExifInfo;
import com.yalantis.waienpand.util.AIBitmapLoadUtils;
import com.yalantis.waienpand.view.AIPxBackgroungView;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the UI callbacks, the worker threads and handler. The
 * repair worker threads write no fields; they only fill Message objects, and the fields that hold
 * repair results change inside handler or its Glide callbacks on the main thread.
 */
public class AiRepairActivity extends BaseActivity {
    public static final String AIBASEHTTP = "https://openapi.mtlab.renvozo.com/v1/image_restoration";

    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private TextView tvTitleLeft;
    private TextView tvTitle;
    private CheckBox tvTitleRightAll;
    private TextView tvTitleRight;
    private TextView tvTitleRight2;
    private FrameLayout flFragmentLayout;
    private TextView tvNumber;
    private TextView tvNumber2;

    public AIPxBackgroungView ivBackgroungView;
    public ImageView aiRepairIv;
    public ImageView aiRepairRestoreIv;
    private LinearLayout aiRepairLayout1;
    private LinearLayout aiRepairLayout2;
    private TextView aiRepairStartRepairTv;
    private TextView aiRepairStartRepairUltraTv;
    private ImageView aiRepairCloseIv;
    private TextView aiRepairSeekBarTv;
    private SeekBar aiRepairSeekBarView;

    /**
     * Read from the Intent and returned unchanged in the ImgAiRepairEvent on save.
     */
    private String imageId;
    /**
     * Either an http address or a local path from the Intent. After a rotation it is replaced by
     * the path of the rotated PNG. For a remote picture it keeps the http address even after the
     * download. The repair tasks send this value as their init image URL.
     */
    private String imageUrl;
    /**
     * Original picture, shown while the restore icon is held down. It is decoded at full size by
     * loadImage, or within getMaxBitmapSize by initAIBitmapLoadUtils after a download.
     */
    private Bitmap originalBitmap;
    private int qualityRechargeNum;
    private int qualityFreeTimes;
    /**
     * Sum of the free and recharged counts from getMyInfo. It stays 0 until the first response
     * arrives, so a repair tap before then gets the no-times dialog instead of a task.
     */
    public int all_times;
    /**
     * Rotation in degrees from the Intent, default 0; Matrix.postRotate reads it as degrees.
     */
    private float angle;
    /**
     * Optional label; addTask sends it only when it is non-empty.
     */
    private String name;
    /**
     * Results are cached per mode, so switching between modes redisplays a stored bitmap instead
     * of pushing another task.
     */
    private Bitmap newHDBitmap;
    private Bitmap newUltraBitmap;
    /**
     * Stays 0 until a repair button is tapped. The press-and-hold listener treats 0 the same as 2
     * and looks at the ultra result.
     */
    private int clickBitmapType = 0;//1正常的,2超清
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_repair);
        hideControlLayout();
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

        aiRepairIv = findViewById(R.id.aiRepairIv);
        ivBackgroungView = findViewById(R.id.ivPltImage);
        // The pixel background view gets light gray and white paint colours, and invalidate makes
        // it redraw with them.
        ivBackgroungView.setPxPaintColorGray(Color.parseColor("#CCCCCC"));
        ivBackgroungView.setPxPaintColorBlack(Color.parseColor("#FFFFFF"));
        ivBackgroungView.invalidate();
        aiRepairRestoreIv = findViewById(R.id.aiRepairRestoreIv);

        aiRepairLayout1 = findViewById(R.id.aiRepairLayout1);
        aiRepairLayout2 = findViewById(R.id.aiRepairLayout2);
        aiRepairStartRepairTv = findViewById(R.id.aiRepairStartRepairTv);
        aiRepairStartRepairUltraTv = findViewById(R.id.aiRepairStartRepairUltraTv);
        aiRepairCloseIv = findViewById(R.id.aiRepairCloseIv);
        aiRepairSeekBarTv = findViewById(R.id.aiRepairSeekBarTv);
        aiRepairSeekBarView = findViewById(R.id.aiRepairSeekBarView);


        // Restyles the right title text as a Save button: white text on the submit image, 5dp side
        // padding, content width and 32dp height. The cast to RelativeLayout.LayoutParams requires
        // the view's parent to be a RelativeLayout; any other parent throws ClassCastException
        // here.
        llTitleBg.setBackgroundColor(Color.WHITE);
        tvTitleRight.setBackgroundResource(R.mipmap.submit);
        tvTitleRight.setTextColor(Color.WHITE);
        tvTitleRight.setText(getResources().getString(R.string.save));
        tvTitleRight.setTextSize(15);
        tvTitleRight.setPadding(ScreenUtils.dip2px(mContext, 5), 0, ScreenUtils.dip2px(mContext, 5), 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitleRight.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ScreenUtils.dip2px(mContext, 32);
        tvTitleRight.setLayoutParams(layoutParams);

        tvTitleRight2.setCompoundDrawablePadding(CommonUtil.dip2px(mContext, 5));//设置图片和text之间的间距
        tvTitleRight2.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.smart_ai_repair5), null, null, null);
        tvTitleRight2.setText(R.string.ai_repair1);
        tvTitleRight2.setTextColor(ContextCompat.getColor(mContext, R.color.text_6));
        // Hidden here. When it is shown, a tap opens AiTaskListActivity with aiType 3, the same
        // type that addTask records.
        tvTitleRight2.setVisibility(View.GONE);

        aiRepairSeekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Shows the progress as plain digits; for example, progress 35 shows "35".
                aiRepairSeekBarTv.setText(i + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        aiRepairStartRepairTv.setOnClickListener(this);
        aiRepairStartRepairUltraTv.setOnClickListener(this);
        aiRepairCloseIv.setOnClickListener(this);
        tvTitleRight2.setOnClickListener(this);

        // Press-and-hold comparison: the original shows while the finger is down, and the selected
        // mode's result returns on release. If the result for the current clickBitmapType is still
        // null, every touch is ignored. Returning true consumes the gesture, which is what lets
        // the ACTION_UP event reach this listener after ACTION_DOWN.
        aiRepairRestoreIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                Bitmap currentBitmap = clickBitmapType == 1 ? newHDBitmap : newUltraBitmap;
                if (currentBitmap != null) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        LogUtil.d("按下");
                        Glide.with(mContext).load(originalBitmap).into(aiRepairIv);
                    } else if (action == MotionEvent.ACTION_UP) {
                        LogUtil.d("抬起");
                        Glide.with(mContext).load(currentBitmap).into(aiRepairIv);
                    }
                }
                return true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        imageId = intent.getStringExtra("imageId");
        imageUrl = intent.getStringExtra("imageUrl");
        name = intent.getStringExtra("name");
        angle = intent.getFloatExtra("angle", 0F);
        // isUpload is false, so this first refresh only fills the labels and all_times and never
        // opens a count dialog.
        getMyInfo(true, false);

        // Remote pictures go through downFaceFiles, which decodes a size-bounded bitmap after the
        // download. Local paths go through getImageRotation.
        if (imageUrl.startsWith("http")) {
            downFaceFiles(imageUrl);
        }else {
            getImageRotation();
        }
    }

    private void getImageRotation() {
        // A non-zero angle is first written into a new PNG on a background thread; with angle 0
        // the file is decoded as it is.
        if(angle != 0) {
            new SaveFileBitampAsyncTask(angle).execute(imageUrl);
        }else{
            loadImage();
        }
    }

    /**
     * Rotates and saves off the main thread, with the progress dialog open for the duration.
     * onPostExecute runs on the main thread, so replacing imageUrl and calling loadImage happen on
     * the UI thread. A null result means decoding, rotating or saving failed and gives the failure
     * toast with the suffix 7.
     */
    public class SaveFileBitampAsyncTask extends AsyncTask<String, Void, String>{
        float angle;

        public SaveFileBitampAsyncTask(float angle){
            this.angle = angle;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomProgress();
        }

        @Override
        protected String doInBackground(String... paths) {
            return saveFileBitmap(paths[0], angle);
        }

        @Override
        protected void onPostExecute(String newFile) {
            super.onPostExecute(newFile);
            hideCustomProgress();
            if(newFile != null){
                imageUrl = newFile;
                loadImage();
            }else{
                Toaster.show(getResources().getString(R.string.failure) + "7");
            }
        }
    }

    /**
     * Decodes the whole file, applies the rotation with filtering and writes the outcome through
     * saveBitmapToLocal. createBitmap sizes the output to the rotated bounds: 4000x3000 at 90
     * degrees becomes 3000x4000, and 100x100 at 45 degrees grows to about 141x141. Any exception
     * is caught and returns null; this includes the null bitmap from an unreadable file.
     */
    public String saveFileBitmap(String path, float demoAngle){
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Matrix m = new Matrix();
            if (demoAngle != 0) {
                m.postRotate(demoAngle); //旋转angle度
            }
            Log.e("AAA", "filePath: " + path);
            Log.e("AAA", "getImageRotation222: " + demoAngle);
            bitmap.setHasAlpha(true);
            Bitmap newBitmap = Bitmap.createBitmap (bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);//从新生成图片
            String newFile = saveBitmapToLocal(newBitmap, path);
            Log.e("AAA", "newFilePath: " + newFile);
            return newFile;
        } catch (Exception e) {
            Log.e("FFF", "saveFileBitmap: " + e.getMessage());
            return null;
        }
    }

    /**
     * Writes into the app-specific external "ai" directory, creating it on first use. The file
     * name joins FileUtil.getFileName(path), "-ai-", the current milliseconds and ".png", so
     * rotations made in different milliseconds land in different files. PNG ignores the quality
     * value of 100. An IOException returns null, and the finally block flushes and closes the
     * stream on both paths.
     */
    private String saveBitmapToLocal(Bitmap mBitmap, String path) {
        File savePath = MyApp.getInstance().getExternalFilesDir("ai");
        if(!savePath.exists()){
            savePath.mkdirs();
        }
        String fileName = FileUtil.getFileName(path);
        File file = new File(savePath, fileName + "-ai-" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getPath();
    }


    private void loadImage() {

        // Does nothing once the activity is finishing. The file is decoded at full resolution on
        // the calling thread, whereas the download path bounds the size. The decoded bitmap is
        // kept in originalBitmap for the press-and-hold comparison.
        if (!mContext.isFinishing()) {
            originalBitmap = BitmapFactory.decodeFile(imageUrl);
            Glide.with(mContext).load(originalBitmap).into(aiRepairIv);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            isBackDialog();
        } else if (id == R.id.tv_title_right) {
            // Save needs urlResut. handler sets it as soon as a task returns a media entry, and it
            // keeps the most recent task's URL even after the user switches to the other mode's
            // cached result.
            if (!TextUtils.isEmpty(urlResut)) {
                EventBus.getDefault().post(new ImgAiRepairEvent(imageId, urlResut, null));
                finish();
                return;
            }
            Toaster.show(getResources().getString(R.string.save) + " " + getResources().getString(R.string.failure));
        } else if (id == R.id.aiRepairStartRepairTv) {
            // The mode is set before the branch, so the press-and-hold listener follows this mode
            // even while its task is still running.
            clickBitmapType = 1;

            // A cached HD result is only redisplayed, and its button is disabled to mark it as
            // selected. Without a cached result, a new task needs all_times above 0.
            if(newHDBitmap != null){
                aiRepairStartRepairTv.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.anniu23));
                aiRepairStartRepairTv.setEnabled(false);
                aiRepairStartRepairUltraTv.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.anniu1));
                aiRepairStartRepairUltraTv.setEnabled(true);
                Glide.with(mContext).load(newHDBitmap).into(aiRepairIv);
            }else {
                if (all_times <= 0) {
                    showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
                    return;
                }
                uploadMeituUrl(imageUrl);
            }
        } else if (id == R.id.aiRepairStartRepairUltraTv) {
            // Mirror of the HD branch with the button states reversed; the new task goes through
            // uploadMeituUrlUltra and the asynchronous v2 task path.
            clickBitmapType = 2;

            //超清修复
            if(newUltraBitmap != null){
                aiRepairStartRepairTv.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.anniu1));
                aiRepairStartRepairTv.setEnabled(true);
                aiRepairStartRepairUltraTv.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.anniu23));
                aiRepairStartRepairUltraTv.setEnabled(false);
                Glide.with(mContext).load(newUltraBitmap).into(aiRepairIv);
            }else {
                if (all_times <= 0) {
                    showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
                    return;
                }
                uploadMeituUrlUltra(imageUrl);
            }
        } else if (id == R.id.aiRepairCloseIv) {
            // Switches the bottom panel back from the second layout to the first.
            aiRepairLayout1.setVisibility(View.VISIBLE);
            aiRepairLayout2.setVisibility(View.GONE);
        } else if (id == R.id.tv_title_right2) {
            Bundle bundle = new Bundle();
            bundle.putString("aiType", "3");
            startBundleActivity(AiTaskListActivity.class, bundle);
        }
    }


    /**
     * Shows msg framed by blank lines as the title of an AlertView. The dialog has a single button
     * with the sure label and no listener, so tapping it only dismisses the dialog.
     */
    private void showAlertToastDialog(String msg) {
        new AlertView("\n" + msg + "\n",
                null,
                getResources().getString(R.string.sure),
                null, null, mContext, null, null).show();
    }

    //超清修复
    private void uploadMeituUrlUltra(String imageUrl) {
        // The progress dialog opened here is closed by handler or its Glide callbacks, not by this
        // method. taskMtlabUltra blocks until the task ends, so it runs on its own thread.
        showCustomProgress(getResources().getString(R.string.upload_picture) + "...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                taskMtlabUltra(imageUrl);
            }
        }).start();

    }

    private void taskMtlabUltra(String imageUrl) {
        // Builds a request with one init image and the params string
        // {"parameter":{"rsp_media_type":"url","save_photo_format":2}}, then blocks in
        // pushMtlabTask. Success posts what 101 with the Result, and failure posts what 1 with the
        // error text. Both messages reach handler 500 ms later, and the client is closed in
        // finally on both paths.
        AiClient mClient = new AiClient("YOUR_MTLAB_ULTRA_API_KEY", "YOUR_MTLAB_ULTRA_API_SECRET", mContext);

        mClient.setOnStatuesListener(new AiClient.OnStatuesListener() {
            @Override
            public void statuesChange(int status) {
                LogUtil.d("Test->超清修复开始");
            }
        });

        MtlabParamsDTO params = new MtlabParamsDTO();
        params.setInitImages(new ArrayList<>());
        SdkRequestDTO.InitImage initImage = new SdkRequestDTO.InitImage();

        initImage.setUrl(imageUrl);

        params.getInitImages().add(initImage);

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("rsp_media_type", "url");  //返回结果类型，url:返回链接形式
            jsonObject2.put("save_photo_format", 2); //生成文件的图片的输出格式,png:2 jpg:1
            jsonObject.put("parameter", jsonObject2);
        } catch (Exception exception) {
        }
        params.setParams(jsonObject.toString());
        //是否需要任务执行时间，如果设置后，超时返回失败
        params.setSyncTimeout(60);
        //固定值，不要修改
        params.setTaskType("mtlab");
        // 接口地址
        params.setTask("/v2/image_restoration_async");

        LogUtil.d("Test->本次超清提交参数json:" + new Gson().toJson(params));
        try {
            //任务提交是同步接口，会等待到任务结束
            SdkResponseDTO.Result result = mClient.pushMtlabTask(params);
            LogUtil.d("Test->修复返回" + result);
            LogUtil.d("Test->本次返回超清参数Result_json:" + new Gson().toJson(result));
            Message msg = new Message();
            msg.obj = result;
            msg.what = 101;
            handler.sendMessageDelayed(msg, 500);
        } catch (Exception e) {
            LogUtil.d("Test->超清修复失败返回taskMtlab: Exception：" + e.getMessage());
            // An exception without a message falls back to the failure string, so case 1 in
            // handler always gets text to show.
            String error = e.getMessage() != null ? e.getMessage() : getResources().getString(R.string.failure);
            Message msg = new Message();
            msg.obj = error;
            msg.what = 1;
            handler.sendMessageDelayed(msg, 500);
        } finally {
            mClient.close();
        }
    }


    /**
     * Fetches the user's free and recharged repair counts, then updates the labels and all_times.
     * isShow is passed on to CallServer, and isUpload decides whether the count dialogs may
     * appear.
     */
    private void getMyInfo(boolean isShow, boolean isUpload) {
        mRequest = NoHttp.createStringRequest(HttpIP.My_User_Num, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<AiMattingDataBean>(this, true, AiMattingDataBean.class) {
            @Override
            public void doWork(AiMattingDataBean bean, String code) {
                LogUtil.d(getClass().getSimpleName() + "获取抠图次数接口" + bean.toString());
                try {
                    if (TextUtils.equals(code, "1")) {
                        AiMattingDataBean.DataChild data = bean.getData();
                        qualityFreeTimes = data.getQuality_free_times();
                        qualityRechargeNum = data.getQuality_recharge_num();

                        tvNumber.setText(getResources().getString(R.string.ai_free_times) + "：" + qualityFreeTimes);
                        tvNumber2.setText(getResources().getString(R.string.ai_recharge_times) + "：" + qualityRechargeNum);

                        // Both labels are hidden first, and exactly one of the four cases below
                        // shows them again. Free 2 with recharge 0 shows only the free label. Free
                        // 0 with recharge 0 shows only the recharge label, reading 0. Both
                        // positive shows both labels.
                        tvNumber.setVisibility(View.GONE);
                        tvNumber2.setVisibility(View.GONE);

                        if (qualityFreeTimes <= 0 && qualityRechargeNum <= 0) {
                            tvNumber2.setVisibility(View.VISIBLE);
                        }
                        if (qualityFreeTimes > 0 && qualityRechargeNum <= 0) {
                            tvNumber.setVisibility(View.VISIBLE);
                        }
                        if (qualityFreeTimes <= 0 && qualityRechargeNum > 0) {
                            tvNumber2.setVisibility(View.VISIBLE);
                        }
                        if (qualityFreeTimes > 0 && qualityRechargeNum > 0) {
                            tvNumber.setVisibility(View.VISIBLE);
                            tvNumber2.setVisibility(View.VISIBLE);
                        }

                        // For example, 3 free plus 2 recharged gives 5, which lets onClick start a
                        // task; 0 plus 0 blocks it.
                        all_times = qualityFreeTimes + qualityRechargeNum;

                        // Dialogs appear only on the refresh after a recorded repair. The first
                        // check fires at 0 or below, and the second when 1 to 4 remain.
                        // The dialog at exactly 9 appears once per activity because isFirst is
                        // cleared.
                        if (isUpload) { // 上传判断次数提示
                            if (all_times <= 0) {
                                showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
                            }
                            else if (all_times < 5) {
                                showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
                            }
                            if (all_times == 9 && isFirst) {
                                isFirst = false;
                                showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);

            }
        }, true, isShow);
    }

    //网络地址,下载到本地
    private void downFaceFiles(String url) {
        String fileName = FileUtil.getFileName(url);
        // The suffix keeps its dot and is taken from the URL's file name, for example
        // ".../a.jpg" gives ".jpg". A name with no dot gives no suffix.
        String suffix = FileBUtil.getSuffix(url);
        // The target is the "lensun" folder in the app-specific external files directory, named
        // from the URL's file name plus the suffix.
        String pathDir = this.getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun";
        String path = pathDir + File.separator + fileName + suffix;
        // setPath with false treats the path as the target file, not a directory, and 0 callback
        // progress times means no progress is reported. Only completed and error act: completed
        // decodes the saved file, and error closes the progress dialog and toasts a failure.
        FileDownloader.getImpl().create(url).setPath(path, false).setCallbackProgressTimes(0).setMinIntervalUpdateSpeed(400).setListener(new FileDownloadSampleListener() {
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
                hideCustomProgress();
                showToast(getResources().getString(R.string.failure));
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

                // task.getPath() is the local file that was just written, so the decoder gets a
                // file path rather than the http URL.
                if (task != null) {
                    try {
                        //初始化图片
                        initAIBitmapLoadUtils(task.getPath());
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

    /**
     * Runs only while originalBitmap is null, so a bitmap that is already loaded is not replaced.
     * http and content strings are parsed into a Uri, and other strings are wrapped as files. The
     * output Uri is IMG_CROP_ plus the image type from PictureMimeType, placed in the Pictures
     * files directory, or in the cache directory when external storage is not mounted. Decoding
     * runs in the background within getMaxBitmapSize on both sides, and both callbacks skip their
     * work once the activity is finishing.
     */
    private void initAIBitmapLoadUtils(String imageUrl) {
        if (originalBitmap == null) { //设置 bitmap
            //原本图片
            Uri originalImageUri;
            if (imageUrl.startsWith("http") || PictureMimeType.isContent(imageUrl)) {
                originalImageUri = Uri.parse(imageUrl);
            } else {
                originalImageUri = Uri.fromFile(new File(imageUrl));
            }
            String suffixName = PictureMimeType.getLastImgType(PictureMimeType.isContent(imageUrl) ? PictureFileUtils.getPath(this, Uri.parse(imageUrl)) : imageUrl);
            //剪切后保存图片
            File externalFile;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                externalFile = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else {
                externalFile = mContext.getCacheDir();
            }
            Uri outputImageUri = Uri.fromFile(new File(externalFile, "IMG_CROP_" + suffixName));
            //最大输出尺寸
            int maxBitmapSize = getMaxBitmapSize();

            AIBitmapLoadUtils.decodeBitmapInBackground(this, originalImageUri, outputImageUri, maxBitmapSize, maxBitmapSize, new AIBitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, AIExifInfo imageExifInfo, String imageInputPath,
                                           String imageOutputPath) {
                    if (!isFinishing()) {
                        originalBitmap = bitmap;
                        Glide.with(mContext).load(originalBitmap).into(aiRepairIv);
                    }
                }

                @Override
                public void onFailure(Exception bitmapWorkerException) {
                    if (!isFinishing()) {
                        originalBitmap = null;
                        Toast.makeText(mContext, bitmapWorkerException.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Posts the file at imageUrl as the ai_img field. A non-1 code in doWork closes the progress
     * dialog and toasts a failure. A failure reported to onFinally also closes it and toasts the
     * server's msg field.
     */
    private void uploadImage(String imageUrl) {
        mRequest = NoHttp.createStringRequest(HttpIP.User_Ai_UpLoad, Consts.POST);
        LogUtil.d("Test->上传图片：" + imageUrl);
        mRequest.add("ai_img", new File(imageUrl));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ProductImageBean>(mContext, true, ProductImageBean.class) {
            @Override
            public void doWork(ProductImageBean model, String code) {
                try {
                    LogUtil.d("Test->上传图片返回" + model);
                    if (TextUtils.equals("1", code)) {
                        String imgUrl = model.data.img;
                    } else {
                        showToast(getString(R.string.failure));
                        hideCustomProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);
                if (!isSuccess) {
                    hideCustomProgress();
                    showToast(jsonObject.optString("msg"));
                }
            }
        }, true, true);
    }

    /**
     * Same thread hand-off as uploadMeituUrlUltra, but for the normal HD task.
     */
    private void uploadMeituUrl(String imageUrl) {
        showCustomProgress(getResources().getString(R.string.upload_picture) + "...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                taskMtlab(imageUrl);
            }
        }).start();

    }

    /**
     * Same request as taskMtlabUltra except for the task path /v1/image_restoration and the
     * success code 100. handler uses code 100 to store the result as the HD bitmap.
     */
    private void taskMtlab(String imageUrl) {
        AiClient mClient = new AiClient("YOUR_MTLAB_API_KEY", "YOUR_MTLAB_API_SECRET", mContext);

        mClient.setOnStatuesListener(new AiClient.OnStatuesListener() {
            @Override
            public void statuesChange(int status) {
                LogUtil.d("Test->修复开始");
            }
        });

        MtlabParamsDTO params = new MtlabParamsDTO();
        params.setInitImages(new ArrayList<>());
        SdkRequestDTO.InitImage initImage = new SdkRequestDTO.InitImage();

        initImage.setUrl(imageUrl);

        params.getInitImages().add(initImage);

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("rsp_media_type", "url");  //返回结果类型，url:返回链接形式
            jsonObject2.put("save_photo_format", 2); //生成文件的图片的输出格式,png:2 jpg:1
            jsonObject.put("parameter", jsonObject2);
        } catch (Exception exception) {
        }
        params.setParams(jsonObject.toString());
        //是否需要任务执行时间，如果设置后，超时返回失败
        params.setSyncTimeout(60);
        //固定值，不要修改
        params.setTaskType("mtlab");
        // 接口地址
        params.setTask("/v1/image_restoration");

        LogUtil.d("Test->本次提交参数json:" + new Gson().toJson(params));
        try {
            //任务提交是同步接口，会等待到任务结束
            SdkResponseDTO.Result result = mClient.pushMtlabTask(params);
            LogUtil.d("Test->修复返回" + result);
            LogUtil.d("Test->本次返回参数Result_json:" + new Gson().toJson(result));
            Message msg = new Message();
            msg.obj = result;
            msg.what = 100;
            handler.sendMessageDelayed(msg, 500);
        } catch (Exception e) {
            LogUtil.d("Test->修复失败返回taskMtlab: Exception：" + e.getMessage());
            String error = e.getMessage() != null ? e.getMessage() : getResources().getString(R.string.failure);
            Message msg = new Message();
            msg.obj = error;
            msg.what = 1;
            handler.sendMessageDelayed(msg, 500);
        } finally {
            mClient.close();
        }

    }
    
    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper and its code may touch views. Codes: 100 is an HD result,
     * 101 an ultra result and 1 an error text; any other code is reported as a generic failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 消息处理完后会被回收，异步回调中使用本地副本
            int what = msg.what;
            switch (what) {
                case 100: //正常高清处理
                case 101: //超清修复
                    if (msg.obj != null) {
                        SdkResponseDTO.Result result = (SdkResponseDTO.Result) msg.obj;
                        // Only the first media entry is used. A result with no data or an empty
                        // list closes the progress dialog and toasts a failure.
                        if (result.getData() != null && result.getData().getMedia_info_list() != null && result.getData().getMedia_info_list().size() > 0) {
                            SdkResponseDTO.Result.DataChild.MediaInfo mediaInfo = result.getData().getMedia_info_list().get(0);
                            String url = mediaInfo.getMedia_data();

                            System.out.println("url: " + url);
                            // urlResut is set before the bitmap loads, so Save works even if the
                            // Glide load below fails.
                            urlResut = url;

                            // The progress dialog stays open until Glide has fetched the result
                            // URL or failed. On success the bitmap is cached under the mode given
                            // by what. That mode's button is disabled as the selected one, the
                            // other button is enabled, and the bitmap is shown.
                            Glide.with(mContext).asBitmap()
                                    .load(url)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            hideCustomProgress();
                                            showToast(getResources().getString(R.string.failure));
                                        }

                                        @Override
                                        public void onResourceReady(final Bitmap resultBitmap, Transition<? super Bitmap> transition) {
                                            hideCustomProgress();
                                            if (what == 100) {
                                                newHDBitmap = resultBitmap;
                                                aiRepairStartRepairTv.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.anniu23));
                                                aiRepairStartRepairTv.setEnabled(false);
                                                aiRepairStartRepairUltraTv.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.anniu1));
                                                aiRepairStartRepairUltraTv.setEnabled(true);
                                            } else if (what == 101) {
                                                newUltraBitmap = resultBitmap;
                                                aiRepairStartRepairTv.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.anniu1));
                                                aiRepairStartRepairTv.setEnabled(true);
                                                aiRepairStartRepairUltraTv.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.anniu23));
                                                aiRepairStartRepairUltraTv.setEnabled(false);
                                            }
                                            Glide.with(mContext).load(resultBitmap).into(aiRepairIv);

                                        }
                                    });


                            // Usage is recorded and a task entry is added only when the response
                            // carries media_profiles. Both requests start right away, without
                            // waiting for the Glide load above.
                            SdkResponseDTO.Result.DataChild.MediaInfo.MediaProfiles mediaProfiles = mediaInfo.getMedia_profiles();
                            if (mediaProfiles != null) {
                                aiRepairRecord();

                                addTask(mediaProfiles);
                            }

                        }else {
                            hideCustomProgress();
                            showToast(getResources().getString(R.string.failure));
                        }
                    }else {
                        hideCustomProgress();
                        showToast(getResources().getString(R.string.failure));
                    }
                    break;
                case 1:
                    // Carries the error text from taskMtlab or taskMtlabUltra; an empty text only
                    // closes the dialog.
                    String error = (String) msg.obj;
                    if(!TextUtils.isEmpty(error)) showToast(error);
                    hideCustomProgress();
                    break;
                default:
                    hideCustomProgress();
                    showToast(getResources().getString(R.string.failure));
                    break;
            }
        }
    };

    /**
     * Tells the backend that a repair was used, then fetches the counts again with isUpload true,
     * which may show the low-count dialogs. doWork fetches the counts whatever code is returned.
     */
    private void aiRepairRecord() {
        mRequest = NoHttp.createStringRequest(HttpIP.Ai_Quality_Record, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<AiMattingDataBean>(this, true, AiMattingDataBean.class) {
            @Override
            public void doWork(AiMattingDataBean bean, String code) {
                LogUtil.d(getClass().getSimpleName() + "调用画质修复记录" + bean.toString());
                try {
                    getMyInfo(true, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);

            }
        }, true, true);
    }


    /**
     * Adds a type 3 entry for the result at urlResut. It carries the width, height and size from
     * media_profiles, plus the name when one is set. A failure reported to onFinally toasts the
     * server's msg field.
     */
    private void addTask(SdkResponseDTO.Result.DataChild.MediaInfo.MediaProfiles mediaProfiles) {
        int media_data_size = mediaProfiles.getMedia_data_size();
        int media_data_height = mediaProfiles.getMedia_data_height();
        int media_data_width = mediaProfiles.getMedia_data_width();
        mRequest = NoHttp.createStringRequest(HttpIP.Ai_Add_Task, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("type", "3");
        mRequest.add("img", urlResut);
        mRequest.add("width", media_data_width);
        mRequest.add("height", media_data_height);
        mRequest.add("size", media_data_size);
        if (!TextUtils.isEmpty(name)) {
            mRequest.add("name", name);
        }

        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<ProductImageBean>(this, true, ProductImageBean.class) {
            @Override
            public void doWork(ProductImageBean model, String code) {
                try {
                    TextUtils.equals("1", code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);
                if (!isSuccess) {
                    showToast(jsonObject.optString("msg"));
                }
            }
        }, true, false);
    }


    /**
     * Return the maximum size for a bitmap to be either cropped or scaled to.
     */
    public int getMaxBitmapSize() {
        // initAIBitmapLoadUtils uses this value as both the width limit and the height limit.
        return AIBitmapLoadUtils.calculateMaxBitmapSize(this);
    }

    /**
     * Remote address of the latest repair result. It stays empty until handler receives a media
     * entry and is read by the Save button and by addTask.
     */
    private String urlResut;

    /**
     * The back icon leads here; the dialog's title is the discard tip. In AlertView the third
     * argument, labelled sure here, is the cancel-position button, so finish runs when that button
     * is chosen. The other button, labelled cancel, only dismisses the dialog.
     */
    private void isBackDialog() {
        AlertView alertView = new AlertView("\n  " + getResources().getString(R.string.ai_discard_tips) + "  \n",
                null,
                getResources().getString(R.string.sure),
                new String[]{getResources().getString(R.string.cancel)},
                null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == AlertView.CANCELPOSITION) {
                    finish();
                }
            }
        });
        alertView.show();
    }


}
