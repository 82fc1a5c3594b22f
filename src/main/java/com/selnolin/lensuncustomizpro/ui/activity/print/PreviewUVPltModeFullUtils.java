/*
 * Builds one masked PNG per UV case image from the outline in a PLT file, and hands the saved
 * paths, each paired with a transparency flag, to a listener. The constructor starts the work at
 * once. An http mask is first fetched to a local file with Glide. Then an AsyncTask parses the PLT
 * on a background thread, picks the widest border group, fills it as a polygon sized from the PLT
 * units, and composites each case image through that polygon or through the mask image. The mask
 * path field is shared state: the download callback overwrites it with the local file path before
 * the task reads it, and onDestory cancels the task.
 */
package com.selnolin.lensuncustomizpro.ui.activity.print;

import android.app.Activity;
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
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.bean.ImageIsTransBean;
import com.selnolin.lensuncustomizpro.bean.PLTPoint;
import com.selnolin.lensuncustomizpro.bean.PLTPointGroup;
import com.selnolin.lensuncustomizpro.ui.activity.pltedit.PltEditUtils;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewUVPltModeFullUtils {
    private String downOriginalPath;
    private List<String> uvCaseFilePath;
    /**
     * Either empty, a local file path or an http URL; a URL is replaced with the downloaded file's
     * path before the background task runs. When it is non-empty, the mask image rather than the
     * PLT polygon decides which pixels of a case image are kept.
     */
    private String iphone17MaskImg;
    private Activity mContext;

    private PltEditUtils pltReadUtils;

    /**
     * Receives the result on the main thread: the bean list, an empty list when the mask download
     * fails, or null when the PLT has no border group.
     */
    public PreviewUVModeTaskStatuesListener taskStatuesListener;
    private MyReadPointAsyncTask myReadPointAsyncTask;

    /**
     * When set, only the first case image (index 0) is mirrored horizontally before compositing.
     */
    private boolean isXmirror;

    /**
     * When set, the filled outline is mirrored left to right before it clips a case image; that
     * outline is drawn only when no mask image is set.
     */
    private boolean isPltHorizontal;

    public PreviewUVPltModeFullUtils(Activity mContext,
                                  List<String> uvCaseFilePath,
                                  String downOriginalPath,
                                  boolean isXmirror,
                                  String iphone17MaskImg,boolean isPltHorizontal,
                                  PreviewUVModeTaskStatuesListener taskStatuesListener){
        this.mContext=mContext;
        this.uvCaseFilePath=uvCaseFilePath;
        this.downOriginalPath = downOriginalPath;
        this.isXmirror=isXmirror;
        this.iphone17MaskImg=iphone17MaskImg;
        this.taskStatuesListener = taskStatuesListener;
        this.isPltHorizontal=isPltHorizontal;
        startModelMaskImage();
    }
    private void startModelMaskImage(){
        // A mask given as an http URL is first downloaded to a local file, because generateImages
        // decodes it with decodeFile. The PLT task starts only from onResourceReady; a failed
        // download delivers an empty result.
        if(!TextUtils.isEmpty(iphone17MaskImg)&&iphone17MaskImg.startsWith("http")){
            Glide.with(mContext).asFile()
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                    .load(iphone17MaskImg)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {

                            iphone17MaskImg = resource.getAbsolutePath();
                            startModelPltTask();
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if(taskStatuesListener!=null){
                                taskStatuesListener.taskResult(new ArrayList<ImageIsTransBean>());
                            }
                        }
                    });
        }else{
            startModelPltTask();
        }
    }

    /**
     * Each call creates a fresh task, because an AsyncTask instance can only be executed once; the
     * PLT path arrives in doInBackground as params[0].
     */
    private void startModelPltTask(){
        myReadPointAsyncTask = new MyReadPointAsyncTask();
        myReadPointAsyncTask.execute(downOriginalPath);

    }

    public class MyReadPointAsyncTask extends AsyncTask<String, Void, List<ImageIsTransBean>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The parser is created lazily on the main thread and reused if this instance runs the
            // task again.
            if(pltReadUtils==null){
                pltReadUtils = new PltEditUtils();
            }

        }

        @Override
        protected List<ImageIsTransBean> doInBackground(String... params) {
            PLTPointGroup tempGroup = null;

            //先给图片判空不透明 再解析plt
            List<Boolean> temp = new ArrayList<>();
            // With no mask, each case image's flag comes from decoding it and testing it for
            // transparency, and the bitmap is recycled right away to free memory. With a mask,
            // every flag is true and nothing is decoded. Either way the list holds one entry per
            // case file, in order.
            if(TextUtils.isEmpty(iphone17MaskImg)){
                for (String modelCasePath: uvCaseFilePath) {
                    Bitmap bitmap=BitmapFactory.decodeFile(modelCasePath);
                    boolean b = FileBUtil.isBitmapTransparentOptimized(bitmap);
                    temp.add(b);
                    bitmap.recycle();
                }
            }else{
                for (String modelCasePath: uvCaseFilePath) {
                    temp.add(true);
                }
            }


            String originalPath = params[0];
             List<PLTPointGroup> groups = pltReadUtils.resetPltPoint(originalPath);
            // Only groups flagged as border are candidates, and the one with the largest
            // groupMaxXLength wins whatever isPltHorizontal is. Because the comparison is strict,
            // the earlier group is kept on a tie.
            if (groups.size() > 0) {
                for (PLTPointGroup pointGroup : groups) {
                    if (pointGroup.isBorder) {
                        if (tempGroup == null) {
                            tempGroup = pointGroup;
                        } else if (isPltHorizontal&&pointGroup.groupMaxXLength > tempGroup.groupMaxXLength) {
                            tempGroup = pointGroup;
                        } else if (!isPltHorizontal&&pointGroup.groupMaxXLength > tempGroup.groupMaxXLength) {
                            tempGroup = pointGroup;
                        }
                    }
                }

            }

            // Without a border group the result is null rather than an empty list, and the
            // listener receives that null.
            if(tempGroup!=null){
                //生成图片
                List<String> bitmapList = getPltStokeBitmap(tempGroup);


                List<ImageIsTransBean> imageBeans=new ArrayList<>();
                //把上面的temp和bitmapList合并
                for (int i = 0; i < bitmapList.size(); i++) {
                    if(temp.size()>i){
                        imageBeans.add(new ImageIsTransBean(bitmapList.get(i),temp.get(i)));
                    }else{
                        imageBeans.add(new ImageIsTransBean(bitmapList.get(i)));
                    }
                }
                return imageBeans;
            }else{
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<ImageIsTransBean> result) {
            super.onPostExecute(result);
            // Runs on the main thread, and is not called if onDestory cancelled the task first.
            if(taskStatuesListener!=null){
                taskStatuesListener.taskResult(result);
            }
        }
    }

    /**
     * Returns one saved PNG path per case file, in order. The bounding box of all points sets the
     * canvas size. For example, x from 1000 to 5000 spans 4000 units, which is 100 mm after
     * dividing by 40, and getApplyDimension with 300 turns that into the pixel width. A zero span
     * gives a zero dimension, which Bitmap.createBitmap rejects.
     */
    public List<String> getPltStokeBitmap(PLTPointGroup group){
        float minX, minY, maxX, maxY;
        minX = minY = maxX = maxY = -1;
        //遍历点获取最小最大的X Y值
        for (int i = 0; i < group.pltPointList.size(); i++) {
            PLTPoint pltPoint = group.pltPointList.get(i);
            int x = pltPoint.x;
            int y = pltPoint.y;
            // All four bounds at -1 mean no point has been seen yet, so the first point seeds the
            // box; later bounds are cast back to int because the coordinates are ints.
            if(minX==-1&&minY==-1&&maxX==-1&&maxY==-1){
                minX=maxX=x;
                minY=maxY=y;
            }else{
                minX = (int) Math.min(x, minX);
                minY = (int) Math.min(y, minY);
                maxX = (int) Math.max(x, maxX);
                maxY = (int) Math.max(y, maxY);
            }
        }

        float mmWidthHaveSpace=maxX-minX;
        float mmHeightHaveSpace=maxY-minY;
        Log.e("HHH", "PLT的宽高坐标: "+mmWidthHaveSpace+"--"+mmHeightHaveSpace);
        //获取这个PLT的实际 mm 宽高 公式:需要除以40
        float pltActualMMWidth = mmWidthHaveSpace / 40f;
        float pltActualMMHeight = mmHeightHaveSpace / 40f;
        Log.e("HHH", "PLT的宽高MM: "+pltActualMMWidth+"--"+pltActualMMHeight);
        //根据 MM 计算出实际的像素
        int width=(int)ScreenUtils.getApplyDimension(300, pltActualMMWidth);
        int height=(int)ScreenUtils.getApplyDimension(300, pltActualMMHeight);
        Log.e("HHH", "PLT的宽高PX: "+height+"--"+width);
        //创建一张透明图
        final Bitmap strokeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas pCanvas = new Canvas(strokeBitmap);
        Paint tempPaint = new Paint();
        tempPaint.setColor(Color.BLACK);
        tempPaint.setAntiAlias(false);
        tempPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        int devide = 0;
        Path maskPath=new Path();
        // The path starts with a moveTo at the first point. The last point is not visited;
        // close() joins the final vertex back to the start.
        for (int i = 0; i < group.pltPointList.size() - 1; i++) {
            PLTPoint pltPoint = group.pltPointList.get(i);
            int x = pltPoint.x;
            int y = pltPoint.y;

            // Each point is shifted by the box minimum and scaled with the same /40 and
            // getApplyDimension steps as the canvas size, so the polygon spans from the origin to
            // about width × height; devide stays 0 and adds no offset.
            float pltX = ((x - minX) / 40f) * 1f;
            float pltY = ((y - minY) / 40f) * 1f;

            float pX=ScreenUtils.getApplyDimension(300,pltX);
            float pY=ScreenUtils.getApplyDimension(300,pltY);
            if (i == 0) {
                maskPath.moveTo(pX+devide, pY+devide);
            } else {
                maskPath.lineTo(pX+devide, pY+devide);
            }
        }

            maskPath.close();
        pCanvas.drawColor(0xFFFFFF);
        // FILL_AND_STROKE with antialiasing off fills the closed polygon in solid black with hard
        // edges; its opaque pixels later decide, through SRC_IN, which pixels of a case image are
        // kept.
        pCanvas.drawPath(maskPath,tempPaint);
        //绘制图片


        List<String> result = new ArrayList<>();
        // The same stroke bitmap is passed for every case file; generateImages builds scaled
        // copies of it each time.
        for (int i = 0; i < uvCaseFilePath.size(); i++) {
           result.add(generateImages(uvCaseFilePath.get(i), i,strokeBitmap,width,height));
        }

        return result;
    }

    /**
     * Composites one case image into a canvas of the PLT pixel size, saves it as a PNG named UV
     * plus the index, and returns the path that saveToImagePNG gives back.
     */
    private String generateImages(String modelPath, int index, Bitmap stroke,int width,int height) {
        Bitmap temp= BitmapFactory.decodeFile(modelPath);

        if(isXmirror&&index==0) {
            temp = FileBUtil.horizontalMirror(temp);
        }
        Log.e("HHH", "图纸的宽高: "+temp.getWidth()+"--"+temp.getHeight());
        // createScaledBitmap stretches the outline to the case image's size and also flips it
        // vertically; drawing it into the RectF below stretches it again to width × height.
        stroke=createScaledBitmap(stroke, temp.getWidth(), temp.getHeight(), false);
        Log.e("HHH", "蒙版的宽高: "+stroke.getWidth()+"--"+stroke.getHeight());
        // preScale(-1, 1) mirrors the outline left to right, after the vertical flip.
        if(isPltHorizontal){
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            stroke=Bitmap.createBitmap( stroke, 0 ,0 , stroke.getWidth(), stroke.getHeight(), matrix, true);
        }

        Bitmap finalImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(finalImage);
        final Paint maskPaint = new Paint();
        Log.e("AAA", "iphone17MaskImg22: "+iphone17MaskImg);
        // The outline is drawn first and the case image second with SRC_IN, so the case image is
        // kept only where the outline pixels are opaque, and everything outside the polygon stays
        // transparent.
        if(TextUtils.isEmpty(iphone17MaskImg)) {
            RectF top_rectF = new RectF(0, 0, width, height);
            canvas.save();
            maskPaint.setColor(Color.BLACK);
            maskPaint.setAntiAlias(true);
            maskPaint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap(stroke, null, top_rectF, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            maskPaint.setColor(Color.RED);
            canvas.drawBitmap(temp, null, top_rectF, maskPaint);
            canvas.restore();
        }else{
            canvas.save();
            Bitmap maskBt = BitmapFactory.decodeFile(iphone17MaskImg);
            // The mask keeps its aspect ratio across the full width and sits at the bottom. A
            // 1000×500 mask on a 1200×2000 canvas gives bottomHeight 600 and a top of 1400. A top
            // below 10, including a negative one from a tall mask, is set to 0, so the mask is
            // then stretched over the whole canvas height.
            float bottomHeight = (int) (((1f * maskBt.getHeight())/maskBt.getWidth())*((float)width));
            float newBottomTop=height-bottomHeight;
            if(newBottomTop<10){
                newBottomTop=0;
            }
            RectF bottom_rectF = new RectF(0, newBottomTop, width, height);
            Log.e("AAA", "generateImages22: "+width+"--"+height+"---"+(float)width+"--"+bottomHeight);
            maskPaint.setColor(Color.BLACK);
            maskPaint.setAntiAlias(true);
            maskPaint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap(maskBt, null, bottom_rectF, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            maskPaint.setColor(Color.RED);
            // The case image spans the whole canvas, but the mask covers only the bottom band, so
            // SRC_IN keeps just the part of the image under the mask's opaque pixels.
            canvas.drawBitmap(temp, null, new RectF(0, 0, (float)width, (float)height), maskPaint);
            canvas.restore();
        }

        return FileBUtil.saveToImagePNG(mContext, finalImage, "UV"+index);
    }
    /**
     * Scales src to dstWidth × dstHeight and flips it vertically on every call, even when no
     * scaling is needed. A 100×50 source with a 200×200 target gets scale factors 2 and 4, then
     * the -1 y scale. filter is passed on to Bitmap.createBitmap to choose bilinear filtering.
     */
    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        Matrix m = new Matrix();
        final int width = src.getWidth();
        final int height = src.getHeight();
        if(width!=dstWidth||height!=dstHeight){
            m.setScale((float)dstWidth/width, (float)dstHeight/height);
        }
        m.postScale(1f, -1f);
        return Bitmap.createBitmap(src,0,0, width, height, m, filter);
    }

    /**
     * cancel(true) may interrupt doInBackground; a cancelled AsyncTask calls onCancelled instead
     * of onPostExecute, so the listener is not notified.
     */
    public void onDestory(){
        if(myReadPointAsyncTask!=null){
            myReadPointAsyncTask.cancel(true);
        }
    }



}
