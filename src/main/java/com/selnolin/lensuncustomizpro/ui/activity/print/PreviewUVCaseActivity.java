/*
 * Downloads a PLT outline file and turns its border into a cut-out preview of a case image. After
 * the download finishes, an AsyncTask parses the PLT points off the main thread and picks the
 * first border group. It fills that outline into a black mask, scales the mask to the case image
 * and flips it vertically, then draws the case image through the mask so only the inside survives.
 * The result is saved as a PNG and shown at a fixed height. downOriginalPath, set when the
 * download completes, is later passed with the remote PLT path to UVPltEditActivity from the
 * submit button.
 */
package com.selnolin.lensuncustomizpro.ui.activity.print;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.PLTPoint;
import com.selnolin.lensuncustomizpro.bean.PLTPointGroup;
import com.selnolin.lensuncustomizpro.ui.activity.pltedit.PltEditUtils;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;

import java.io.File;
import java.util.List;

/*
 * UV预览界面
 * **/
public class PreviewUVCaseActivity extends BaseBActivity {
    private View viewLineBottom;
    private LinearLayout llTitleBg;
    private RelativeLayout rlLeftLayout;
    private TextView tvTitle, tvTitleRight, tvSubmit;
    private ImageView ivBack, ivModel, ivScan, ivLogo;
    /**
     * Sheet size in millimetres, parsed from the "pltSize" extra.
     */
    float parentWidth, parentHeight;
    /**
     * mainHeight is the fixed preview height in pixels, which onPostExecute also uses to size the
     * result image.
     */
    int mainWidth, mainHeight;
    private ImageView ivImageResult;
    private String uvCaseFilePath, pltPath, uvFilePath, pltSize;
    private PltEditUtils pltReadUtils;
    private ProgressBar progress;
    //PLT存储在本地的原始文件路径
    public String downOriginalPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_preview_uv);
        hideControlLayout();
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        rlLeftLayout = findViewById(R.id.rl_left_layout);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        ivScan = findViewById(R.id.iv_scan);
        ivLogo = findViewById(R.id.iv_logo);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        viewLineBottom = findViewById(R.id.view_line_bottom);
        ivImageResult = findViewById(R.id.iv_image_result);
        progress = findViewById(R.id.progress);
        tvSubmit = findViewById(R.id.tv_submit);
        ivModel.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        pltSize = extras.getString("pltSize");
        uvCaseFilePath = extras.getString("uvCaseFilePath");
        pltPath = extras.getString("pltPath");
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        //解析图纸尺寸(宽x高,单位MM)
        parentWidth = Float.parseFloat(pltSize.split("x")[0]);
        parentHeight = Float.parseFloat(pltSize.split("x")[1]);
        Log.e("HHH", "图纸的宽高MM: " + parentWidth + "--" + parentHeight);

        // mainHeight is 360dp in pixels. mainWidth keeps the sheet's aspect ratio: for a 100x200
        // mm sheet and a mainHeight of 1080 px, mainWidth is 540.
        mainHeight = ScreenUtils.dip2px(mContext, 360f);
        mainWidth = (int) (parentWidth / parentHeight * mainHeight);

        //开始去下载plt文件,PLT-->位图
        downPltPath();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finishActivity();
        } else if (viewId == R.id.tv_submit) {
            Intent intent = new Intent(mContext, UVPltEditActivity.class);
            intent.putExtra("service_path", pltPath);
            intent.putExtra("downOriginalPath", downOriginalPath);
            // downOriginalPath is still null if the tap comes before the download completes.
            startActivityForResult(intent, 2);
        }
    }

    /**
     * 下载PLT文件
     */
    private void downPltPath() {
        progress.setVisibility(View.VISIBLE);
        //获取文件名字,不包括后缀
        String pltFileName = FileBUtil.getFileName(pltPath);
        //获取文件后缀
        String pltSuffix = FileBUtil.getSuffix(pltPath);
        //设置本地的下载路径
        String external = getExternalFilesDir("").getAbsolutePath();
        // The local file is external files dir/lensun/name plus suffix. The false argument to
        // setPath tells FileDownloader this is a file path, not a directory.
        String lensunDir = external + File.separator + "lensun" + File.separator + pltFileName + pltSuffix;
        FileDownloader.getImpl().create(pltPath).setPath(lensunDir, false).setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).
                setListener(new FileDownloadSampleListener() {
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
                        // A failed download only hides the spinner. No message is shown and no
                        // preview is drawn.
                        progress.setVisibility(View.GONE);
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
                        if (task != null && task.getPath() != null) {
                            //下载完且界面未销毁
                            if (!mContext.isDestroyed()) {
                                downOriginalPath = task.getPath();
                                MyReadPointAsyncTask readPointAsyncTask = new MyReadPointAsyncTask();
                                readPointAsyncTask.execute(downOriginalPath);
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
     * PLT读取线程
     */
    public class MyReadPointAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The parser is created on the UI thread before doInBackground runs, and is reused by
            // later tasks.
            if (pltReadUtils == null) {
                pltReadUtils = new PltEditUtils();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            PLTPointGroup pltPointGroup = null;
            String pltFilePath = strings[0];
            // Only the first group flagged isBorder is rendered. If no group is a border, the task
            // returns null.
            List<PLTPointGroup> listPLTPoint = pltReadUtils.resetPltPoint(pltFilePath);
            if (listPLTPoint.size() > 0) {
                for (PLTPointGroup pltPoint : listPLTPoint) {
                    if (pltPoint.isBorder) {
                        pltPointGroup = pltPoint;
                        break;
                    }
                }
            }
            //开始把边框的PLT-->位图
            if (pltPointGroup != null) {
                Bitmap bitmap = getPltStokeBitmap(pltPointGroup);
                // Rendering and PNG saving both run in the background. The saved file path becomes
                // the task result.
                return FileBUtil.saveToImagePNG(mContext, bitmap, "UV");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            progress.setVisibility(View.GONE);
            uvFilePath = filePath;
            // The PNG is read back from disk rather than passed as a Bitmap, so the task result is
            // just the path.
            Bitmap bitmap = BitmapFactory.decodeFile(uvFilePath);
            //没有边框或图片读取失败时不显示
            if (bitmap == null) {
                return;
            }
            // The cast requires the ImageView's parent to be a FrameLayout. Height is fixed to
            // mainHeight and width follows the bitmap's aspect. For example, a 1200x2400 bitmap
            // with a mainHeight of 1080 gets a width of 540.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivImageResult.getLayoutParams();
            layoutParams.height = mainHeight;
            layoutParams.width = (int) (layoutParams.height * 1.0f / (bitmap.getHeight()) * bitmap.getWidth());
            ivImageResult.setLayoutParams(layoutParams);
            ivImageResult.setImageBitmap(bitmap);
        }
    }

    /**
     * 获取PLT对应的位图
     */
    public Bitmap getPltStokeBitmap(PLTPointGroup pltPointGroup) {
        // -1 marks the bounds as unset, so the first point initialises all four. After that, downY
        // holds the minimum y and upY the maximum y.
        float leftX = -1, maxX = -1, upY = -1, downY = -1;
        List<PLTPoint> pltPointList = pltPointGroup.pltPointList;
        for (int j = 0; j < pltPointList.size(); j++) {
            PLTPoint point = pltPointList.get(j);
            int x = point.x;
            int y = point.y;
            //开始计算X,Y的左右,上下
            if (leftX == -1 && maxX == -1 && downY == -1 && upY == -1) {
                leftX = x;
                maxX = x;
                downY = y;
                upY = y;
            } else {
                leftX = (int) Math.min(x, leftX);
                downY = (int) Math.min(y, downY);
                maxX = (int) Math.max(x, maxX);
                upY = (int) Math.max(y, upY);
            }
        }
        //PLT原始宽高
        float widthPlt = maxX - leftX;
        float heightPlt = upY - downY;
        Log.e("HHH", "PLT的宽高坐标: " + widthPlt + "--" + heightPlt);
        //PLT宽高换算成MM
        float widthMM = widthPlt / 40f;
        float heightMM = heightPlt / 40f;
        Log.e("HHH", "PLT的宽高MM: " + widthMM + "--" + heightMM);
        //PLT宽高换算成PX
        int widthNew = (int) ScreenUtils.getApplyDimension(300, widthMM);
        int heightNew = (int) ScreenUtils.getApplyDimension(300, heightMM);
        Log.e("HHH", "PLT的宽高PX: " + heightNew + "--" + widthNew);
        //底图矩形范围
        RectF rectF = new RectF(0, 0, widthNew, heightNew);
        Bitmap orgin = BitmapFactory.decodeFile(uvCaseFilePath);
        Log.e("HHH", "图纸的宽高: " + orgin.getWidth() + "--" + orgin.getHeight());

        //新的画出PLT的边线画布
        Bitmap strokeTempBitmap = Bitmap.createBitmap(widthNew, heightNew, Bitmap.Config.ARGB_8888);
        Canvas strokeTempCanvas = new Canvas(strokeTempBitmap);
        Paint stokePaint = new Paint();
        stokePaint.setColor(Color.BLACK);
        stokePaint.setAntiAlias(true);
        // With FILL_AND_STROKE, the path's interior is filled as well as outlined, and fills close
        // each contour implicitly. The result is a solid black mask of the border shape.
        stokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Path stokePath = new Path();
        // Points are shifted by leftX and downY into the bounding box. The path starts with a
        // moveTo at the first point.
        for (int j = 0; j < pltPointList.size() - 1; j++) {
            PLTPoint point = pltPointList.get(j);
            int x = point.x;
            int y = point.y;
            // Each point goes through the same shift and the same 40-units-per-mm conversion as
            // the bounds. A point 2000 units right of leftX therefore lands at 50 mm before pixel
            // conversion.
            float px = (x - leftX) / 40f * 1f;
            float py = (y - downY) / 40f * 1f;
            float offsetSFB = 0;
            // 将坐标点加入路径，相当于直线画笔移动到下个坐标点位置
            float dimensionX = ScreenUtils.getApplyDimension(300, px);
            float dimensionY = ScreenUtils.getApplyDimension(300, py);
            if (j == 0) {
                stokePath.moveTo(dimensionX + offsetSFB, dimensionY + offsetSFB);
            } else {
                stokePath.lineTo(dimensionX + offsetSFB, dimensionY + offsetSFB);
            }
        }
        // 绘制路径
        strokeTempCanvas.drawPath(stokePath, stokePaint);

        /**缩放-蒙板变成图纸大小*/
        Bitmap strokeBitmap = createScaledBitmap(strokeTempBitmap, orgin.getWidth(), orgin.getHeight(), false);
        Log.e("HHH", "蒙版的宽高: " + strokeBitmap.getWidth() + "--" + strokeBitmap.getHeight());
        //真正画PLT位图
        Bitmap bitmap2 = Bitmap.createBitmap(widthNew, heightNew, Bitmap.Config.ARGB_8888);
        Canvas cv2 = new Canvas(bitmap2);
        Paint paint2 = new Paint();
        paint2.setColor(Color.BLACK);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL_AND_STROKE);
        cv2.drawBitmap(strokeBitmap, null, rectF, paint2);
        cv2.save();
        //用SRC_IN模式,只保留图纸与蒙版的交集
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint2.setColor(Color.RED);
        // The whole case image is stretched into rectF, so its aspect is not preserved if it
        // differs from the outline's bounds.
        cv2.drawBitmap(orgin, null, rectF, paint2);
        cv2.save();
        return bitmap2;
    }


    /**
     * 图片缩放到指定宽高并上下翻转
     *
     * @param filter    true 图像的边缘更平滑
     */
    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        // Scaling is applied only when the size differs. The vertical flip is always applied,
        // unlike Bitmap.createScaledBitmap.
        Matrix m = new Matrix();
        final int width = src.getWidth();
        final int height = src.getHeight();
        if (width != dstWidth || height != dstHeight) {
            // For example, a 500x800 source with a 1000x1600 target gives sx = 2 and sy = 2.
            final float sx = dstWidth / (float) width;
            final float sy = dstHeight / (float) height;
            m.setScale(sx, sy);
        }
        //上下翻转
        m.postScale(1f, -1f);
        // Bitmap.createBitmap moves the transformed bounds back to the origin, so the negative y
        // scale still produces a bitmap of dstWidth by dstHeight.
        return Bitmap.createBitmap(src, 0, 0, width, height, m, filter);
    }

}
