/*
 * Produces one PNG per UV case image, sized from the widest border outline in a PLT file, and
 * reports the saved paths with per-image transparency flags to a listener. The constructor starts
 * the flow: an http mask image is first downloaded with Glide. Then an AsyncTask tests each case
 * image for transparency, parses the PLT, and draws each image either stretched over the whole
 * canvas or clipped by the mask placed at the bottom. The PLT outline only supplies the canvas
 * dimensions; its shape is not drawn. The download callback rewrites the mask path field before
 * the task reads it, and onDestory cancels the task.
 */
package com.selnolin.lensuncustomizpro.ui.activity.print;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

public class PreviewUVPltModeMaskUtils {
    private String downOriginalPath;
    private List<String> uvCaseFilePath;
    /**
     * Empty, a local path or an http URL; a URL is swapped for the downloaded file's path before
     * startModelPltTask runs.
     */
    private String iphone17MaskImg;
    private Activity mContext;

    private PltEditUtils pltReadUtils;

    /**
     * Gets the main-thread result: the bean list, an empty list if the mask download fails, or
     * null when no border group exists.
     */
    public PreviewUVModeTaskStatuesListener taskStatuesListener;
    private MyReadPointAsyncTask myReadPointAsyncTask;

    /**
     * Mirrors only the first case image when it is decoded; generateImages also checks it so that
     * image is not mirrored a second time.
     */
    private boolean isXmirror;
    private boolean isPltHorizontal;



    public PreviewUVPltModeMaskUtils(Activity mContext,
                                  List<String> uvCaseFilePath,
                                  String downOriginalPath,
                                  boolean isXmirror,
                                  String iphone17MaskImg,
                                     boolean isPltHorizontal,
                                  PreviewUVModeTaskStatuesListener taskStatuesListener){
        this.mContext=mContext;
        this.uvCaseFilePath=uvCaseFilePath;
        this.downOriginalPath = downOriginalPath;
        this.isXmirror=isXmirror;
        this.iphone17MaskImg=iphone17MaskImg;
        this.isPltHorizontal = isPltHorizontal;
        this.taskStatuesListener = taskStatuesListener;
        startModelMaskImage();
    }
    private void startModelMaskImage(){
        // The task starts only from onResourceReady, so generateImages always decodes a local mask
        // file; on failure the listener gets an empty list and no task runs.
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
     * Each call builds a new task, since an AsyncTask instance executes once; the PLT path arrives
     * in doInBackground as params[0].
     */
    private void startModelPltTask(){
        myReadPointAsyncTask = new MyReadPointAsyncTask();
        myReadPointAsyncTask.execute(downOriginalPath);

    }

    public class MyReadPointAsyncTask extends AsyncTask<String, Void, List<ImageIsTransBean>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(pltReadUtils==null){
                pltReadUtils = new PltEditUtils();
            }

        }

        @Override
        protected List<ImageIsTransBean> doInBackground(String... params) {
             PLTPointGroup tempGroup = null;

            //先给图片判空不透明 再解析plt
            List<Boolean> temp = new ArrayList<>();
             // Every case image is decoded and tested for transparency before the PLT is parsed,
             // and recycled immediately, so generateImages decodes it again later. The list gets
             // one flag per case file, in order.
             for (String modelCasePath: uvCaseFilePath) {
                 Bitmap bitmap=BitmapFactory.decodeFile(modelCasePath);
                 boolean b = FileBUtil.isBitmapTransparentOptimized(bitmap);
                 temp.add(b);
                 bitmap.recycle();
             }



            String originalPath = params[0];
             List<PLTPointGroup> groups = pltReadUtils.resetPltPoint(originalPath);
            // Among groups flagged as border, the largest groupMaxXLength wins; the strict
            // comparison keeps the earlier group on a tie.
            if (groups.size() > 0) {
                for (PLTPointGroup pointGroup : groups) {
                    if (pointGroup.isBorder) {
                        if (tempGroup == null) {
                            tempGroup = pointGroup;
                        } else if (pointGroup.groupMaxXLength > tempGroup.groupMaxXLength) {
                            tempGroup = pointGroup;
                        }
                    }
                }

            }

            // No border group yields null, which onPostExecute forwards to the listener unchanged.
            if(tempGroup!=null&&tempGroup!=null){
                //生成图片
                List<String> pTobPictureFile = getPltStokeBitmap(tempGroup);


                List<ImageIsTransBean> imageBeans=new ArrayList<>();
                //把上面的temp和bitmapList合并
                for (int i = 0; i < pTobPictureFile.size(); i++) {
                    if(temp.size()>i){
                        imageBeans.add(new ImageIsTransBean(pTobPictureFile.get(i),temp.get(i)));
                    }else{
                        imageBeans.add(new ImageIsTransBean(pTobPictureFile.get(i)));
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
            if(taskStatuesListener!=null){
                taskStatuesListener.taskResult(result);
            }
        }
    }

    /**
     * Only the size of the outline's bounding box is used. For instance a y span of 2000 PLT units
     * is 50 mm after the /40 step, and getApplyDimension with 300 converts that to pixels. Every
     * case image is then rendered at that width × height, in order.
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
            // box.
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

        List<String> pathList=new ArrayList<>();
        for (int i = 0; i < uvCaseFilePath.size(); i++) {
            pathList.add(generateImages(uvCaseFilePath.get(i), i,width,height));
        }

        return pathList;
    }

    private String generateImages(String modelPath, int index, int width, int height) {
        Log.e("HHH", "generateImages: modelPath"+modelPath);
        Bitmap temp= BitmapFactory.decodeFile(modelPath);
        if(isXmirror&&index==0) {
            temp = FileBUtil.horizontalMirror(temp);
        }
        Log.e("HHH", "图纸的宽高: "+temp.getWidth()+"--"+temp.getHeight());

        // The output always has the PLT pixel size whatever the case image's size; the image is
        // stretched into the destination rectangle.
        Bitmap finalImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(finalImage);
        final Paint maskPaint = new Paint();
        Log.e("AAA", "generateImages: iphone17MaskImg:"+iphone17MaskImg);
        RectF top_rectF;
        // Without a mask, the paint has no xfermode and the case image covers the whole canvas.
        // With one, the mask keeps its aspect ratio at full width and sits at the bottom: a
        // 1000×500 mask on a 1200×2000 canvas gives a top of 1400, and a top under 10 becomes 0.
        if(TextUtils.isEmpty(iphone17MaskImg)) {
            top_rectF = new RectF(0, 0, width, height);
        }else{
            Bitmap maskBt = BitmapFactory.decodeFile(iphone17MaskImg);
            float bottomHeight = (int) (((1f * maskBt.getHeight())/maskBt.getWidth())*((float)width));
            float newBottomTop=height-bottomHeight;
            if(newBottomTop<10){
                newBottomTop=0;
            }
            top_rectF = new RectF(0, newBottomTop, width, height);
            Log.e("AAA", "generateImages22: "+width+"--"+height+"---"+(float)width+"--"+bottomHeight);
            maskPaint.setColor(Color.BLACK);
            maskPaint.setAntiAlias(true);
            maskPaint.setStyle(Paint.Style.FILL);
            // The mask is drawn first, so the later SRC_IN draw keeps the case image only where
            // the mask is opaque; the case image then goes into the same rectangle as the mask,
            // not the full canvas.
            canvas.drawBitmap(maskBt, null, top_rectF, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            maskPaint.setColor(Color.RED);
        }

        //多张图纸时第一张镜像绘制 (unless isXmirror has mirrored it already)
        if(!isXmirror&&uvCaseFilePath.size()>1&&index==0){
            canvas.drawBitmap(FileBUtil.horizontalMirror(temp), null, top_rectF, maskPaint);
        }else{
            canvas.drawBitmap(temp, null, top_rectF, maskPaint);
        }

        // The name passed is UV plus the index, so outputs line up with positions in
        // uvCaseFilePath.
        return FileBUtil.saveToImagePNG(mContext, finalImage, "UV"+index);
    }

    /**
     * cancel(true) may interrupt the background work; a cancelled task calls onCancelled instead
     * of onPostExecute, so the listener is not notified.
     */
    public void onDestory(){
        if(myReadPointAsyncTask!=null){
            myReadPointAsyncTask.cancel(true);
        }
    }






}
