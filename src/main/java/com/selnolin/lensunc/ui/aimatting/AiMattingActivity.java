/*
 * Lets the user cut the subject out of one image with a remote matting service, compare each
 * result against the original, and hand the chosen result's URL back through EventBus. initData
 * reads the image from the Intent and loads the usage counts. It then gets a local bitmap by one
 * of three routes: downloading a remote image, rotating and re-saving a local file, or decoding
 * the file directly. Picking one of three matting types runs uploadMeituUrl, which calls the SDK
 * on a worker thread. The outcome comes back through the shared handler: an immediate result URL,
 * or a task id that is polled with signed status requests until finished. Every finished result is
 * cached per type, then logged as a task and as a usage record, which refreshes the
 * remaining-count labels.
 */
package com.selnolin.lensunc.ui.aimatting;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.selnolin.lensunc.event.ImgAiMattingEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.aiexpansion.bean.CheckedResultBean;
import com.selnolin.lensunc.ui.airepair.AiTaskListActivity;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.FileUtil;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.renvozo.ai.sdk.Signer;
import com.yalantis.waienpand.callback.AIBitmapLoadCallback;
import com.yalantis.waienpand.model.AIExifInfo;
import com.yalantis.waienpand.util.AIBitmapLoadUtils;
import com.yalantis.waienpand.view.AIPxBackgroungView;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Screen state is shared between the UI thread, the SDK and polling worker threads, and the
 * handler, with selectMattingType deciding which of the three bitmap/URL slots a result fills.
 */
public class AiMattingActivity extends BaseActivity {
    public static final String AIBASEHTTP = "https://openapi.renvozo.com/api/v1/sdk";
    public static final String APIKEY = "YOUR_API_KEY";
    public static final String APISECRET = "YOUR_API_SECRET";
    public static final String AI_URL_HTTP = AIBASEHTTP + "/sync/push?api_key=" + APIKEY + "&api_secret=" + APISECRET;
    private String taskId;
    /**
     * Id of the pushed SDK task, set on the worker thread in taskMtlab and read by
     * uploadMeituCheck to build the status query.
     */
    private String msg_id;
    private String imageId;
    private String imageUrl;
    private String name;
    /**
     * Rotation in degrees from the Intent; a non-zero value makes local images go through
     * SaveFileBitampAsyncTask before display.
     */
    private float angle;
    /**
     * Lets getMyInfo show the count dialog for a total of exactly 9 only once per screen instance.
     */
    private boolean isFirst = true;

    private ImageView ivBack;
    private LinearLayout llTitleBg;
    private TextView tvTitleLeft;
    private TextView tvTitle;
    private CheckBox tvTitleRightAll;
    private TextView tvTitleRight;
    private TextView tvTitleRight2;

    private FrameLayout flFragmentLayout;
    private TextView tvNumber;
    private TextView tvNumber2;

    public ImageView aiMattingIv;

    public ImageView aiMattingRestoreIv;
    public AIPxBackgroungView ivBackgroungView;
    private TextView aiMattingTv1;
    private TextView aiMattingTv2;
    private TextView aiMattingTv3;
    /**
     * Remaining free and paid matting counts from the server; all_times is their sum and gates
     * startMatting.
     */
    private int mattingFreeTimes;
    private int mattingRechargeNum;
    public int all_times;
    /**
     * Decoded source image, shown while the compare button is held; initAIBitmapLoadUtils skips
     * decoding once it is set.
     */
    private Bitmap originalBitmap;
    /**
     * Result bitmaps for matting types 0, 1 and 2; a null slot means that type has not produced a
     * result yet, so its tab click starts a request.
     */
    private Bitmap newBitmap0;
    private Bitmap newBitmap1;
    private Bitmap newBitmap2;
    /**
     * Result URLs for types 0, 1 and 2, filled together with the bitmaps; the save button posts
     * the one for the selected type.
     */
    private String urlResut0;
    private String urlResut1;
    private String urlResut2;
    /**
     * Selected matting type, 0 to 2, starting at 0; it indexes the slot arrays above and is also
     * sent to the service as model_type.
     */
    private int selectMattingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_matting);
        hideControlLayout();
    }

    @Override
    public void initView() {
        changeTitle("");
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRightAll = (CheckBox) findViewById(R.id.tv_title_right_all);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleRight2 = (TextView) findViewById(R.id.tv_title_right2);
        flFragmentLayout = (FrameLayout) findViewById(R.id.fl_fragment_layout);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvNumber2 = (TextView) findViewById(R.id.tv_number2);
        aiMattingIv = findViewById(R.id.aiMattingIv);
        ivBackgroungView = findViewById(R.id.ivPltImage);
        // The background view paints a two-colour pixel pattern behind the cut-out; invalidate
        // forces a redraw with the new colours.
        ivBackgroungView.setPxPaintColorGray(Color.parseColor("#CCCCCC"));
        ivBackgroungView.setPxPaintColorBlack(Color.parseColor("#FFFFFF"));
        ivBackgroungView.invalidate();
        aiMattingRestoreIv = findViewById(R.id.aiMattingRestoreIv);
        aiMattingTv1 = findViewById(R.id.aiMattingTv1);
        aiMattingTv2 = findViewById(R.id.aiMattingTv2);
        aiMattingTv3 = findViewById(R.id.aiMattingTv3);

        // The second title button gets an icon and label but starts hidden; its click still opens
        // the task list if it is made visible.
        tvTitleRight2.setCompoundDrawablePadding(CommonUtil.dip2px(mContext, 5));
        tvTitleRight2.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.smart_ai_repair5), null, null, null);
        tvTitleRight2.setText(R.string.ai_repair1);
        tvTitleRight2.setTextColor(ContextCompat.getColor(mContext, R.color.text_6));
        tvTitleRight2.setVisibility(View.GONE);
        llTitleBg.setBackgroundColor(Color.WHITE);
        tvTitleRight.setBackgroundResource(R.mipmap.submit);
        tvTitleRight.setTextColor(Color.WHITE);
        tvTitleRight.setText(getResources().getString(R.string.save));
        tvTitleRight.setTextSize(15);
        tvTitleRight.setPadding(ScreenUtils.dip2px(mContext, 5), 0, ScreenUtils.dip2px(mContext, 5), 0);
        // The save button wraps its text and is fixed at 32dp high, so the layout params are
        // edited in place and set back to apply them.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitleRight.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ScreenUtils.dip2px(mContext, 32);
        tvTitleRight.setLayoutParams(layoutParams);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        aiMattingTv1.setOnClickListener(this);
        aiMattingTv2.setOnClickListener(this);
        aiMattingTv3.setOnClickListener(this);
        tvTitleRight2.setOnClickListener(this);
        // Holding the compare button shows the original and releasing it shows the current type's
        // result, but only once that type has a result.
        aiMattingRestoreIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                Bitmap newBitmap = null;
                // Picks the cached result for the selected type; any type outside 0 to 2 leaves it
                // null, so the touch does nothing.
                if (selectMattingType == 0) {
                    newBitmap = newBitmap0;
                } else if (selectMattingType == 1) {
                    newBitmap = newBitmap1;
                } else if (selectMattingType == 2) {
                    newBitmap = newBitmap2;
                }

                if (newBitmap != null) {
                    if (eventAction == MotionEvent.ACTION_DOWN) {
                        LogUtil.d("按下");
                        Glide.with(mContext).load(originalBitmap).into(aiMattingIv);
                    } else if (eventAction == MotionEvent.ACTION_UP) {
                        LogUtil.d("抬起");
                        Glide.with(mContext).load(newBitmap).into(aiMattingIv);
                    }
                }
                // Returning true consumes ACTION_DOWN, which is what lets the view receive the
                // matching ACTION_UP.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops queued result and polling messages so no delayed message is handled after
        // teardown.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        imageId = intent.getStringExtra("imageId");
        imageUrl = intent.getStringExtra("imageUrl");
        name = intent.getStringExtra("name");
        angle = intent.getFloatExtra("angle", 0);
        // Loads the counts without the low-count dialog (checkTimes false), so all_times is known
        // before the first matting click.
        getMyInfo(true, false);
        // URLs starting with "http" are downloaded to a local file first; anything else is treated
        // as a local file path.
        if (imageUrl.startsWith("http")) {
            downFaceFiles(imageUrl);
        } else {
            getImageRotation();
        }
    }

    /**
     * A zero angle skips re-encoding and decodes the file as it is.
     */
    private void getImageRotation() {
        if (angle != 0) {
            new SaveFileBitampAsyncTask(angle).execute(imageUrl);
        } else {
            loadImage();
        }
    }

    /**
     * Rotates and re-saves the local image off the UI thread, then swaps imageUrl for the new file
     * so later decoding and uploads use it.
     */
    public class SaveFileBitampAsyncTask extends AsyncTask<String, Void, String> {
        float angle;

        public SaveFileBitampAsyncTask(float angle) {
            this.angle = angle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the UI thread before the work starts and hidden in
            // onPostExecute on both outcomes.
            showCustomProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            return saveFileBitmap(strings[0], angle);
        }

        @Override
        protected void onPostExecute(String newFilePath) {
            super.onPostExecute(newFilePath);
            hideCustomProgress();
            // A null path means decoding, rotation or saving failed; the image is not loaded and a
            // failure toast with suffix 7 is shown.
            if (newFilePath != null) {
                imageUrl = newFilePath;
                loadImage();
            } else {
                Toaster.show(getResources().getString(R.string.failure)+"7");
            }
        }
    }

    /**
     * Decodes the file, rotates it by angle around the origin, and writes the rotated copy as PNG,
     * returning its path or null on any exception.
     */
    public String saveFileBitmap(String filePath, float angle) {
        try {
            // decodeFile returns null for an unreadable file; the following calls then throw,
            // which the catch turns into a null result.
            Bitmap oldBitmap = BitmapFactory.decodeFile(filePath);
            Matrix matrix = new Matrix();
            // With angle 0 the matrix stays identity and createBitmap copies the pixels unrotated.
            if (angle != 0) {
                matrix.postRotate(angle);
            }
            Log.e("AAA", "filePath: " + filePath);
            Log.e("AAA", "getImageRotation222: " + angle);
            // Marking the bitmap as having alpha keeps the corners transparent after rotation; a
            // 90-degree turn swaps width and height, while other angles enlarge the canvas.
            oldBitmap.setHasAlpha(true);
            Bitmap bitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);
            //旋转后的图片保存到本地，并返回路径
            String newFilePath = saveBitmapToLocal(bitmap, filePath);
            Log.e("AAA", "newFilePath: " + newFilePath);
            return newFilePath;
        } catch (Exception e) {
            Log.e("FFF", "saveFileBitmap: " + e.getMessage());
            return null;
        }

    }

    /**
     * Saves into the app's external files "ai" folder, creating it when missing.
     */
    private String saveBitmapToLocal(Bitmap bitmap, String filePath) {
        File rootFile = MyApp.getInstance().getExternalFilesDir("ai");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        // The timestamp keeps names unique, so repeated rotations of one file make new files; for
        // "photo" at 1700000000000 ms the name is "photo-ai-1700000000000.png".
        File file = new File(rootFile, FileUtil.getFileName(filePath) + "-ai-" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Flush and close run whether or not compress succeeded; errors while closing are only
            // printed and the path is still returned.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when the stream opened; an open failure returns null from the catch
        // instead.
        return file.getPath();
    }

    /**
     * Decodes imageUrl directly into originalBitmap at full size and shows it.
     */
    private void loadImage() {
        // Skips the decode when the screen is already finishing, since this can run from the
        // AsyncTask callback after the user left.
        if (!mContext.isFinishing()) {
            originalBitmap = BitmapFactory.decodeFile(imageUrl);
            Glide.with(mContext).load(originalBitmap).into(aiMattingIv);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            isBackDialog();
        } else if (v.getId() == R.id.tv_title_right) {//完成
            // Save looks up the result URL of the selected type; a type that never produced a
            // result leaves it empty and only shows a failure toast.
            String urlNew = "";
            if (selectMattingType == 0) {
                urlNew = urlResut0;
            } else if (selectMattingType == 1) {
                urlNew = urlResut1;
            } else if (selectMattingType == 2) {
                urlNew = urlResut2;
            }
            Log.e("AAA", "onClick: " + urlNew);
            // On success the image id and new URL go out as an event for whichever screen listens,
            // and this screen closes.
            if (!TextUtils.isEmpty(urlNew)) {
                EventBus.getDefault().post(new ImgAiMattingEvent(imageId, urlNew));
                finish();
            } else {
                Toaster.show(getResources().getString(R.string.save) + " " + getResources().getString(R.string.failure));
            }
        } else if (v.getId() == R.id.aiMattingTv1) {
            // Each type tab runs matting only the first time; later clicks show the cached bitmap
            // without using a count.
            selectMattingType = 0;
            if (newBitmap0 == null) {
                startMatting(0);
            } else {
                Glide.with(mContext).load(newBitmap0).into(aiMattingIv);
            }
        } else if (v.getId() == R.id.aiMattingTv2) {
            selectMattingType = 1;
            if (newBitmap1 == null) {
                startMatting(1);
            } else {
                Glide.with(mContext).load(newBitmap1).into(aiMattingIv);
            }
        } else if (v.getId() == R.id.aiMattingTv3) {
            selectMattingType = 2;
            if (newBitmap2 == null) {
                startMatting(2);
            } else {
                Glide.with(mContext).load(newBitmap2).into(aiMattingIv);
            }
        } else if (v.getId() == R.id.tv_title_right2) { //任务列表
            Bundle bundle = new Bundle();
            bundle.putString("aiType", "2");
            startBundleActivity(AiTaskListActivity.class, bundle);
        }
    }

    /**
     * Highlights the chosen tab icon and greys the other two, then either warns about exhausted
     * counts or starts the upload.
     */
    private void startMatting(int type) {
        // Icons ending in "_2" are the unselected variants; for type 1 only aiMattingTv2 gets its
        // plain icon.
        if (type == 0) {
            aiMattingTv1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.mipmap.smart_ai_matting1), null, null);
            aiMattingTv2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.mipmap.smart_ai_matting2_2), null, null);
            aiMattingTv3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.mipmap.smart_ai_matting3_2), null, null);
        } else if (type == 1) {
            aiMattingTv1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.mipmap.smart_ai_matting1_2), null, null);
            aiMattingTv2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.mipmap.smart_ai_matting2), null, null);
            aiMattingTv3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.mipmap.smart_ai_matting3_2), null, null);
        } else if (type == 2) {
            aiMattingTv1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.mipmap.smart_ai_matting1_2), null, null);
            aiMattingTv2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.mipmap.smart_ai_matting2_2), null, null);
            aiMattingTv3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, R.mipmap.smart_ai_matting3), null, null);
        }

        // all_times is the sum from the last getMyInfo response; before that response arrives it
        // is 0, so the dialog is shown.
        if (all_times <= 0) {
            showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
        } else {
            uploadMeituUrl(imageUrl);
        }
    }

    /**
     * Shows a single-button notice with no listener; the added newlines pad the message
     * vertically.
     */
    private void showAlertToastDialog(String message) {
        new AlertView("\n" + message + "\n", null, getResources().getString(R.string.sure), null, null, mContext, null, null).show();
    }

    /**
     * Builds the request parameters for the matting task and hands them to taskMtlab on a new
     * thread, because the SDK call blocks.
     */
    private void uploadMeituUrl(String httpImgUrl) {
        showCustomProgress(getResources().getString(R.string.upload_picture) + "...");
        AiMattingImageParam aiMattingImageParam = new AiMattingImageParam();
        aiMattingImageParam.sync_timeout = 90;
        aiMattingImageParam.task_type = "mtlab";
        aiMattingImageParam.task = "v1/sod";
        AiMattingImageParam.InitImagesDTO initImagesDTO = new AiMattingImageParam.InitImagesDTO();
        initImagesDTO.url = httpImgUrl;
        aiMattingImageParam.init_images = new ArrayList<>();
        aiMattingImageParam.init_images.add(initImagesDTO);
        AiMattingParameterBean aiMattingParameterBean = new AiMattingParameterBean();
        aiMattingParameterBean.parameter = new AiMattingParameterBean.ParameterDTO();
        // model_type carries the selected type, 0 to 2, so each tab asks the service for a
        // different model.
        aiMattingParameterBean.parameter.model_type = selectMattingType;
        // params is a nested JSON string, serialized separately from the outer body; it is the
        // only part passed to taskMtlab.
        aiMattingImageParam.params = new Gson().toJson(aiMattingParameterBean);
        String strBody = new Gson().toJson(aiMattingImageParam);
        System.out.println("Test->body: " + strBody);
        // The thread captures httpImgUrl and the params string; the result comes back only through
        // the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                taskMtlab(httpImgUrl, aiMattingImageParam.params);
            }
        }).start();
    }

    /**
     * Runs on a worker thread: pushes a synchronous matting task and reports the outcome to the
     * handler as message 100 (URL or empty) or message 1 (error text).
     */
    private void taskMtlab(final String httpImgUrl, String params) {
        // A new client is created per call and closed in the finally block, on success and on
        // failure.
        AiClient aiClient = new AiClient(APIKEY, APISECRET, mContext);
        aiClient.setOnStatuesListener(new AiClient.OnStatuesListener() {
            @Override
            public void statuesChange(int statues) {
                LogUtil.d("Test->抠图开始");
            }
        });
        MtlabParamsDTO mtlabParamsDTO = new MtlabParamsDTO();
        mtlabParamsDTO.setInitImages(new ArrayList<>());
        SdkRequestDTO.InitImage initImage = new SdkRequestDTO.InitImage();
        initImage.setUrl(httpImgUrl);
        mtlabParamsDTO.getInitImages().add(initImage);
        mtlabParamsDTO.setParams(params);
        // The service is asked to wait up to 60 seconds; if no URL is ready by then, the empty
        // result leads the handler into status polling.
        mtlabParamsDTO.setSyncTimeout(60);
        mtlabParamsDTO.setTaskType("mtlab");
        mtlabParamsDTO.setTask("/v1/sod");

        try {
            // Blocks until the service answers or the sync timeout passes.
            SdkResponseDTO.Result result = aiClient.pushMtlabTask(mtlabParamsDTO);
            String urls = "";
            // Only the first returned URL is used; a missing or empty array leaves urls empty,
            // which the handler treats as "still processing".
            if (result.getUrls() != null && result.getUrls().length > 0) {
                urls = result.getUrls()[0];
            }
            LogUtil.d("Test->抠图返回" + urls);
            // The message is queued with a 500 ms delay before msg_id is assigned below;
            // uploadMeituCheck reads msg_id only after the handler processes that message.
            Message message = new Message();
            message.obj = urls;
            message.what = 100;
            handler.sendMessageDelayed(message, 500);

            msg_id = result.getId();
        } catch (Exception exception) {
            LogUtil.d("Test->抠图失败返回taskMtlab: Exception：" + exception.getMessage());
            String msg = exception.getMessage() != null ? exception.getMessage() : getResources().getString(R.string.failure);
            Message message = new Message();
            message.obj = msg;
            message.what = 1;
            handler.sendMessageDelayed(message, 500);
        } finally {
            aiClient.close();
        }
    }

    /**
     * Runs on the main thread and drives the result flow: 1 is an error, 100 is a push result, 101
     * is a status poll reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A worker thread can post after onDestroy has cleared the queue; that answer is
            // dropped, which also ends the status polling.
            if (isDestroyed()) {
                return;
            }
            // Error text may be null, as in uploadMeituCheck's empty message, so the toast is
            // skipped; the progress dialog is hidden either way.
            if (msg.what == 1) {
                String errorText = (String) msg.obj;
                if (!TextUtils.isEmpty(errorText)) {
                    showToast(errorText);
                }
                hideCustomProgress();
            } else if (msg.what == 100) {
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    final String urlResut = (String) msg.obj;
                    System.out.println("Test->url: " + urlResut);
                    // The result is downloaded as a bitmap; only on success does it fill the cache
                    // slot and get shown.
                    Glide.with(mContext).asBitmap().load(urlResut).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            hideCustomProgress();
                            showToast(getResources().getString(R.string.failure));
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            hideCustomProgress();
                            // The slot filled is the one selected when the bitmap arrives, so the
                            // save button later posts this URL for that type.
                            if (selectMattingType == 0) {
                                newBitmap0 = resource;
                                urlResut0 = urlResut;
                            } else if (selectMattingType == 1) {
                                newBitmap1 = resource;
                                urlResut1 = urlResut;
                            } else if (selectMattingType == 2) {
                                newBitmap2 = resource;
                                urlResut2 = urlResut;
                            }
                            // Always true for types 0 to 2, so any stored result is also shown
                            // right away.
                            if (selectMattingType == 0 || selectMattingType == 1 || selectMattingType == 2) {
                                Glide.with(mContext).load(resource).into(aiMattingIv);
                            }
                            // The result's pixel size is recorded with the task, for example a
                            // 1080×1920 cut-out sends width 1080 and height 1920.
                            int outHeight = resource.getHeight();
                            int outWidth = resource.getWidth();
                            addTask(outHeight, outWidth, urlResut);
                        }
                    });
                    // The usage record is sent as soon as a URL exists, before the bitmap finishes
                    // loading; its type is selectMattingType plus one, so 1 to 3.
                    if (!TextUtils.isEmpty(urlResut)) {
                        aiMattingRecord(selectMattingType + 1);
                    }
                } else {
                    // An empty push result starts the first status query for msg_id.
                    uploadMeituCheck();
                }
            } else if (msg.what == 101) {
                String messageStr = (String) msg.obj;
                // Error-status bodies come through here too, since uploadMeituCheck reads the
                // error stream for codes of 400 and above.
                CheckedResultBean checkedResultBean = new Gson().fromJson(messageStr, CheckedResultBean.class);
                if (checkedResultBean != null) {
                    if (checkedResultBean.code == 0 && checkedResultBean.data != null) {
                        // Progress is compared to 1, so 1 or above means finished, for example 0.6
                        // polls again and 1.0 takes the URL.
                        if (checkedResultBean.data.progress >= 1) {
                            if (checkedResultBean.data.result != null && checkedResultBean.data.result.urls != null
                                    && checkedResultBean.data.result.urls.size() > 0) {
                                hideCustomProgress();
                                String url = checkedResultBean.data.result.urls.get(0);
                                Message message1 = new Message();
                                message1.what = 100;
                                message1.obj = url;
                                // sendMessage is the handler's own, so the URL is handled at once
                                // as a normal push result.
                                sendMessage(message1);
                            } else {
                                hideCustomProgress();
                                Toaster.show(getResources().getString(R.string.failure));
                            }
                        } else {
                            uploadMeituCheck();
                        }
                    } else {
                        hideCustomProgress();
                        if (!TextUtils.isEmpty(checkedResultBean.message)) {
                            Toaster.show(checkedResultBean.message);
                        } else {
                            Toaster.show(getResources().getString(R.string.failure) + "1");
                        }
                    }
                } else {
                    hideCustomProgress();
                    Toaster.show(getResources().getString(R.string.failure) + "2");
                }
            }
        }
    };

    /**
     * One status query per call on a new thread, with the reply posted 4 seconds later; together
     * with the handler this forms a loop of about one query every 4 seconds.
     */
    private void uploadMeituCheck() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The task id goes into the query string; the same URL is signed, so the two
                    // must match exactly.
                    String url = AIBASEHTTP + "/status?task_id=" + msg_id;

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Host", "openapi.renvozo.com");
                    Signer signer = new Signer(APIKEY, APISECRET);
                    // The signer returns the complete header set for a GET with no body; only
                    // these returned headers are sent.
                    Map<String, String> signedHeader = signer.sign(url, "GET", headers, null);
                    System.out.println("signedHeader: " + signedHeader.keySet());
                    URL u = new URL(url);
                    HttpURLConnection httpConn = (HttpURLConnection) u.openConnection();
                    httpConn.setRequestMethod("GET");
                    for (Map.Entry<String, String> header : signedHeader.entrySet()) {
                        httpConn.setRequestProperty(header.getKey(), header.getValue());
                    }
                    httpConn.setDoOutput(false);
                    int code = httpConn.getResponseCode();
                    System.out.println(code);
                    InputStream stream;
                    // Codes of 400 and above are read from the error stream so the body can still
                    // be parsed as a status reply.
                    if (code >= 400) {
                        stream = httpConn.getErrorStream();
                    } else {
                        stream = httpConn.getInputStream();
                    }

                    // The lines are joined without separators, which is enough for a single JSON
                    // object.
                    BufferedReader bfReader = new BufferedReader(new InputStreamReader(stream));
                    StringBuilder respBuilder = new StringBuilder();
                    String rtnMsg;
                    while ((rtnMsg = bfReader.readLine()) != null) {
                        respBuilder.append(rtnMsg);
                    }
                    bfReader.close();
                    String message = respBuilder.toString();
                    LogUtil.d("Test->查询图片msg_id：" + msg_id + "-" + message);
                    Message message1 = new Message();
                    message1.obj = message;
                    message1.what = 101;
                    // The 4000 ms delay is the poll interval: the handler may call
                    // uploadMeituCheck again as soon as it processes this reply.
                    handler.sendMessageDelayed(message1, 4000);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network or parse errors send message 1 with no text, which only hides the
                    // progress dialog and stops polling.
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * 获取会员信息
     */
    private void getMyInfo(boolean isCancelable, boolean checkTimes) {
        // Fetches the free and paid matting counts for the stored user id, updates the labels and
        // all_times, and with checkTimes shows the low-count notice; mRequest is shared with the
        // other request methods.
        mRequest = NoHttp.createStringRequest(HttpIP.My_User_Num, Consts.POST);

        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));

        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<AiMattingDataBean>(this, true, AiMattingDataBean.class) {
            @Override
            public void doWork(AiMattingDataBean bean, String code) {
                LogUtil.d(getClass().getSimpleName() + "获取抠图次数接口" + bean.toString());
                try {
                    // Only code "1" updates the counts; any other code leaves the previous values
                    // and all_times unchanged.
                    if (TextUtils.equals(code, "1")) {
                        AiMattingDataBean.DataChild data = bean.getData();

                        mattingFreeTimes = data.getMatting_free_times();
                        mattingRechargeNum = data.getMatting_recharge_num();

                        tvNumber.setText(getResources().getString(R.string.ai_free_times) + "：" + mattingFreeTimes);
                        tvNumber2.setText(getResources().getString(R.string.ai_recharge_times) + "：" + mattingRechargeNum);

                        // Both labels are hidden first, then the four branches below show exactly
                        // one combination of them for each sign of the two counts.
                        tvNumber.setVisibility(View.GONE);
                        tvNumber2.setVisibility(View.GONE);
                        // With both counts at zero or below, only the paid-count label is shown,
                        // so the user sees the count that can be topped up.
                        if (mattingFreeTimes <= 0 && mattingRechargeNum <= 0) {
                            tvNumber2.setVisibility(View.VISIBLE);
                        }
                        if (mattingFreeTimes > 0 && mattingRechargeNum <= 0) {
                            tvNumber.setVisibility(View.VISIBLE);
                        }
                        if (mattingFreeTimes <= 0 && mattingRechargeNum > 0) {
                            tvNumber2.setVisibility(View.VISIBLE);
                        }
                        if (mattingFreeTimes > 0 && mattingRechargeNum > 0) {
                            tvNumber.setVisibility(View.VISIBLE);
                            tvNumber2.setVisibility(View.VISIBLE);
                        }
                        // The total gates startMatting; for example 3 free plus 2 paid gives 5,
                        // which passes the check.
                        all_times = mattingFreeTimes + mattingRechargeNum;
                        // With checkTimes, a total under 5, zero included, shows the notice, so 3
                        // free plus 1 paid (total 4) shows it after a record.
                        if (checkTimes) {
                            if (all_times <= 0) {
                                showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
                            } else if (all_times < 5) {
                                showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
                            }
                            // A total of exactly 9 shows the notice once per screen; isFirst stops
                            // it from repeating on later refreshes.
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
            public void onFinally(JSONObject jb, String code, boolean isSuccess) {
                super.onFinally(jb, code, isSuccess);

            }
        }, true, isCancelable);
    }

    /**
     * ai功能使用记录
     */

    private void aiMattingRecord(int aiType) {
        // Reports one use of matting type aiType, 1 to 3, and on a successful reply reloads the
        // counts with the low-count check on.
        mRequest = NoHttp.createStringRequest(HttpIP.Ai_Matting_Record, Consts.POST);

        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        // The type is sent as text, so 0 plus one becomes "1".
        mRequest.add("type", "" + aiType);

        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<AiMattingDataBean>(this, true, AiMattingDataBean.class) {
            @Override
            public void doWork(AiMattingDataBean bean, String code) {
                LogUtil.d(getClass().getSimpleName() + "获取抠图次数接口" + bean.toString());
                try {
                    getMyInfo(true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jb, String code, boolean isSuccess) {
                super.onFinally(jb, code, isSuccess);

            }
        }, true, true);
    }

    /**
     * 记录任务
     */

    private void addTask(int outHeight, int outWidth, String imgUrl) {
        // Records the finished result as a task of type "2" with its URL and pixel size, so it can
        // show in the task list opened with aiType "2".
        mRequest = NoHttp.createStringRequest(HttpIP.Ai_Add_Task, Consts.POST);

        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("type", "2");
        mRequest.add("img", imgUrl);
        mRequest.add("width", outWidth);
        mRequest.add("height", outHeight);
        // Size is always sent as 0; only width and height carry the real dimensions.
        mRequest.add("size", 0);
        // The name extra is optional and is left out of the request when missing or empty.
        if (!TextUtils.isEmpty(name)) {
            mRequest.add("name", name);
        }
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<ProductImageBean>(this, true, ProductImageBean.class) {
            @Override
            public void doWork(ProductImageBean bean, String code) {
                try {
                    TextUtils.equals("1", code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jb, String code, boolean isSuccess) {
                super.onFinally(jb, code, isSuccess);
                // Failure shows the server's "msg" field, which optString returns as empty text
                // when the field is absent.
                if (!isSuccess) {
                    showToast(jb.optString("msg"));
                }
            }
        }, true, false);
    }


    /**
     * 文件下载
     */
    private void downFaceFiles(String url) {
        // Downloads a remote image into the app's external files "lensun" folder, then decodes it
        // through initAIBitmapLoadUtils on completion.
        String fileName = FileUtil.getFileName(url);
        // The suffix includes the dot and comes from the URL's file name; for ".../a.jpg?x=1" it
        // is ".jpg".
        String suffix = FileBUtil.getSuffix(url);
        // The target is the URL's file name plus its suffix; with setPath's false flag this is a
        // file path, not a folder.
        String path = getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + fileName + suffix;
        // Progress callbacks are turned off (0 times), so only completion and error matter here.
        BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(path, false).setCallbackProgressTimes(0).setMinIntervalUpdateSpeed(400)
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
                        // The task is null-checked before getPath so a missing task cannot throw
                        // here.
                        if (task != null) {
                            try {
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
                });
        task.start();
    }

    private void initAIBitmapLoadUtils(String bitmapPath) {
        // Decoding happens only while originalBitmap is null, so a repeated completion does not
        // replace an already shown original.
        if (originalBitmap == null) {//已加载过原图则不再加载
            // Remote and content paths are parsed as Uris; plain paths become file Uris, which are
            // what the decoder reads.
            boolean isRemoteOrContent = bitmapPath.startsWith("http") || PictureMimeType.isContent(bitmapPath);
            //解析Uri
            final Uri src_uri = (isRemoteOrContent) ? Uri.parse(bitmapPath) : Uri.fromFile(new File(bitmapPath));
            // A content Uri is resolved to a real path only to find the image type for the output
            // name.
            String cameraPath = bitmapPath;
            if (PictureMimeType.isContent(cameraPath)) {
                cameraPath = PictureFileUtils.getPath(this, Uri.parse(bitmapPath));
            }
            String suffix = PictureMimeType.getLastImgType(cameraPath);
            // The output goes to the external pictures folder when storage is mounted, otherwise
            // to the internal cache folder.
            final File cameraFile = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    : mContext.getCacheDir();
            //截图出来的uri
            final Uri outputUri = Uri.fromFile(new File(cameraFile, "IMG_CROP_" + suffix));

            // The same limit is used for width and height, so the decoder scales down images
            // larger than this device can show in one bitmap.
            int max_bitmap_size = getMaxBitmapSize();
            // Decoding and scaling run in the background; either callback then runs and checks
            // isFinishing before touching the screen.
            AIBitmapLoadUtils.decodeBitmapInBackground(this, src_uri, outputUri, max_bitmap_size, max_bitmap_size, new AIBitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull AIExifInfo exifInfo, @NonNull String imageInputPath, String imageOutputPath) {
                    // The scaled bitmap becomes the original used both for display and for the
                    // compare button.
                    if (!isFinishing()) {
                        originalBitmap = bitmap;
                        Glide.with(mContext).load(originalBitmap).into(aiMattingIv);
                    }
                }

                @Override
                public void onFailure(@NonNull Exception bitmapWorkerException) {
                    // On failure originalBitmap is reset to null, so a later completion may decode
                    // again, and the decoder's message is shown.
                    if (!isFinishing()) {
                        originalBitmap = null;
                        Toast.makeText(mContext, bitmapWorkerException.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Asks the bitmap loader for the largest bitmap side this device supports;
     * initAIBitmapLoadUtils uses it for both dimensions.
     */
    public int getMaxBitmapSize() {
        return AIBitmapLoadUtils.calculateMaxBitmapSize(this);
    }

    private void isBackDialog() {
        // The "sure" label sits in the dialog's cancel slot and "cancel" sits in the destructive
        // slot, so only the "sure" button closes the screen.
        new AlertView("\n  " + getResources().getString(R.string.ai_discard_tips) + "  \n",
                null, getResources().getString(R.string.sure), new String[]{getResources().getString(R.string.cancel)}, null,
                mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                // CANCELPOSITION is the "sure" button here, so confirming discards the work and
                // finishes; the other button just dismisses the dialog.
                if (position == AlertView.CANCELPOSITION) {
                    finish();
                }
            }
        }).show();
    }


}
