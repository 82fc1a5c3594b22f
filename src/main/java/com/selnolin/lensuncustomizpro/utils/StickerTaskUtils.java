/*
 * Draws the sticker sheets of a print order as bitmaps sized in millimetres at the printer's dpi,
 * both for on-screen preview and for printing, and saves the print pages as PNG or JPEG files.
 * saveStickerImage picks the order's source: a two-image list, a UV slice file, film images, or
 * the product image plus a code image loaded through FileDownloader and Glide. StickerTask then
 * runs previewFileExecute in the background, which chooses a layout by sheet kind and print_type,
 * hands the result to OnStickerTaskResult and starts StickerRatateTask for 180° copies.
 * savePrintImage runs PrintImageTask, which builds the print page from the same sources or from
 * the passed preview, writes it with saveToImage and keeps the files for executeTaskDiyMask.
 * Layout results are cached in maps keyed by print_type and split by the isRotate flag, and they
 * are returned again until resetPrintFinishFileMap clears them.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.ImageIsTransBean;
import com.selnolin.lensuncustomizpro.bean.OrderListBean;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.print.PreviewUVModeTaskStatuesListener;
import com.selnolin.lensuncustomizpro.ui.activity.print.PreviewUVPltModeFullUtils;
import com.selnolin.lensuncustomizpro.ui.activity.print.PreviewUVPltModeMaskUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单张，双张贴纸压缩和是否旋转的相关的操作
 */
public class StickerTaskUtils {
    private static final String TAG = "StickerTaskUtils";
    /**
     * The hosting activity. Layout code reads drawable resources through it, the tasks show and
     * hide its progress dialog, and the save methods write below its external files directory.
     */
    private BaseBActivity context;
    /**
     * Order whose fields drive every path here, so it must not be null. Sizes such as plt_width
     * and plt_height are decimal strings that the layouts treat as millimetres.
     */
    public OrderListBean.DataDTO.ListDTO orderBean;

    /**
     * Dots per inch used by every millimetre-to-pixel conversion and written as the density of
     * JPEG files. It starts at 400, and setPrint_type lowers it to 300 for print types 1, 5 and 6.
     */
    private int dipValue = 400;
    /**
     * Selects the printer-specific layouts and is the key of every cache map, so a bitmap built
     * for one type is not returned for another.
     */
    private int print_type = 0;

    /**
     * setPrint_type is called as well as storing the field, so dipValue matches the type before
     * any size is computed.
     */
    public StickerTaskUtils(BaseBActivity context, OrderListBean.DataDTO.ListDTO bean, int print_type) {
        this.context = context;
        this.orderBean = bean;
        this.print_type = print_type;
        setPrint_type(print_type);
    }

    /**
     * Truncates toward zero. At 400 dpi, 2 mm gives 31.496 and becomes 31, so small margins lose
     * up to one pixel.
     */
    private int getApplyDimension(int dp) {
        return (int) applyDimension(dp);
    }

    private float getApplyDimension(float dp) {
        return applyDimension(dp);
    }

    /**
     * 毫米按当前 dpi 转换为像素
     */
    public float applyDimension(float dp) {
        // 0.03937008 is inches per millimetre (1 / 25.4), so the result is mm × dpi / 25.4.
        // Example: 125 mm at 400 dpi is 125 × 400 × 0.03937008 = 1968.5 pixels; at 300 dpi it is
        // 1476.4.
        return dp * dipValue * 0.03937008F;
    }

    /**
     * Both parameters are ignored. The text size is always 4 mm at the current dpi, which is 62
     * pixels at 400 dpi and 47 at 300, whatever fontSize a caller passes.
     */
    public int sp2px(Context context, float spValue) {
        return (int) applyDimension(4F);
    }

    /**
     * Converts with the screen's horizontal density instead of dipValue and rounds instead of
     * truncating. For example, 10 mm at an xdpi of 400 gives 157.48, which rounds to 157.
     */
    private int mmToPixel(Context context, float value) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float xDpi = dm.xdpi;
        return Math.round(value * xDpi / 25.4f);
    }

    public void setPrint_type(int print_type) {
        this.print_type = print_type;
        // Only types 1, 5 and 6 switch to 300 dpi, and types 2 and 3 set 400. Type 4 and any
        // unlisted value keep whatever dipValue already holds, which is 400 unless an earlier call
        // changed it.
        switch (print_type) {
            case 1:
                dipValue = 300;
                break;
            case 2:
                dipValue = 400;
                break;
            case 3:
                dipValue = 400;
                break;
            case 4:
                break;
            case 5:
            case 6:
                dipValue = 300;
                break;
        }
    }

    public boolean isPad() {
        // An order counts as the large pad sheet when it carries a film image list, or when the
        // film name of its first category entry ends in "S" or "M". Both tests also need context
        // and orderBean to be present, and an empty info list gives false.
        if ((context != null && orderBean != null && orderBean.imageFeilinList != null) || (context != null && orderBean != null && orderBean.category_info != null && orderBean.category_info.info != null && orderBean.category_info.info.size() > 0 && (orderBean.category_info.info.get(0).getFilm_name().endsWith("S") || orderBean.category_info.info.get(0).getFilm_name().endsWith("M")))) {
            return true;
        }
        return false;
    }

    //修改帖纸图
    private Bitmap resourceBitmap;
    /**
     * Source image turned 180 degrees. It is filled either by a Glide load in saveStickerImage or
     * by adjustBitmapRotation inside a layout method, whichever comes first, and layout methods
     * reuse what it holds until resetPrintFinishFileMap.
     */
    private Bitmap resourceBitmap180;
    /**
     * Same as resourceBitmap180, but for the second image of a two-image or two-film order.
     */
    private Bitmap resource2Bitmap180;
    /**
     * Set by whichever of the FileDownloader and Glide loads of product_img finishes first. The
     * other callback then returns without replacing resourceBitmap.
     */
    private boolean resourceBitmapIsSuccess;
    /**
     * Image that Glide loads from order_code. The previews draw it as the square code in the
     * colour strip, so the download path waits for it before starting StickerTask.
     */
    private Bitmap qrcodeBitmap;
    /**
     * Content image placed by setCanvasImages_190_125_UV, turned when isRotate is set. It is
     * exposed with its Base64 form and coordinateRect so that callers know what was drawn and
     * where.
     */
    public Bitmap coordinateBitmap;
    /**
     * Base64 text of coordinateBitmap made by FileBUtil.imageToBase64. It stays null until the UV
     * 190×125 layout has run.
     */
    public String coordinateBitmapBase64;
    /**
     * Files written by the most recent PrintImageTask. executeTaskDiyMask reads this list, so it
     * is empty until a print task has finished.
     */
    private List<File> picResultFileList = new ArrayList<>();

    /**
     * Receives the preview bitmaps: one page for single layouts, up to two images for two-image
     * orders, or an empty list when the chosen layout produced nothing.
     */
    public interface OnStickerTaskResult {
        void executeResult(List<Bitmap> picResultFileList);
    }

    public OnStickerTaskResult onStickerTaskResult;

    public void saveStickerImage(OnStickerTaskResult onStickerTaskResult) {
        saveStickerImage(false, onStickerTaskResult);
    }

    /**
     * Orientation flag that every layout method reads when it runs in the background. A later
     * saveStickerImage call with a different value therefore changes what still-pending tasks
     * build.
     */
    private boolean isRotate;

    public void saveStickerImage(boolean isRotate, OnStickerTaskResult onStickerTaskResult) {
        this.isRotate = isRotate;
        this.onStickerTaskResult = onStickerTaskResult;
        // The caches are created on first use and survive later calls, which is what lets repeat
        // calls return earlier bitmaps instead of redrawing them.
        if (previewFileMap == null) {
            previewFileMap = new HashMap<>();
        }
        if (preiewRotateFileMap == null) {
            preiewRotateFileMap = new HashMap<>();
        }
        if (printPreviewRotateBitmapMap == null) {
            printPreviewRotateBitmapMap = new HashMap<>();
        }
        if (printFinishFileMap == null) {
            printFinishFileMap = new HashMap<>();
        }
        if (printFinishRotateFileMap == null) {
            printFinishRotateFileMap = new HashMap<>();
        }
        if (printFeilinRotateBitmapMap == null) {
            printFeilinRotateBitmapMap = new HashMap<>();
        }
        // The branch order is a priority: two-image orders first, then a UV slice file, then film
        // images, then cached previews, and only otherwise the download of the product image. An
        // order that matches several kinds is handled by the first match.
        if (orderBean.imageDoubleImageList != null) {
            if (previewFileMap2 == null) {
                previewFileMap2 = new HashMap<>();
            }
            if (preiewRotateFileMap2 == null) {
                preiewRotateFileMap2 = new HashMap<>();
            }
            if (printPreviewRotateBitmapMap2 == null) {
                printPreviewRotateBitmapMap2 = new HashMap<>();
            }
            // Unlike the per-image maps, the list caches are replaced on every call. The first
            // StickerTask after each call therefore decodes the image files again, while a later
            // PrintImageTask can reuse the list that this task stores.
            previewFileListMap = new HashMap<>();
            previewFileRotateListMap = new HashMap<>();
            // The task starts before the rotated Glide loads below. If it runs first, the layout
            // method rotates the decoded file itself, and the Glide callback later overwrites the
            // field with its own copy.
            new StickerTask().execute();
            int imgSize = orderBean.imageDoubleImageList.size();
            if (imgSize > 0 && resourceBitmap180 == null) {
                Glide.with(App.getInstance()).asBitmap().load(orderBean.imageDoubleImageList.get(0)).apply(RequestOptions.bitmapTransform(new RotateTransformation(180)))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                resourceBitmap180 = resource;
                            }
                        });
            }
            if (imgSize > 1 && resource2Bitmap180 == null) {
                Glide.with(App.getInstance()).asBitmap().load(orderBean.imageDoubleImageList.get(1)).apply(RequestOptions.bitmapTransform(new RotateTransformation(180)))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                resource2Bitmap180 = resource;
                            }
                        });
            }
        } else if (!TextUtils.isEmpty(orderBean.uvCaseFilePath)) {
            // UV slice orders build from the file at uvCaseFilePath, so the product image and the
            // code image are not needed.
            new StickerTask().execute();
            if (resourceBitmap180 == null)
                Glide.with(App.getInstance()).asBitmap().load(orderBean.uvCaseFilePath).apply(RequestOptions.bitmapTransform(new RotateTransformation(180)))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                resourceBitmap180 = resource;
                            }
                        });
        } else if (orderBean.imageFeilinList != null) {
            // Film orders decode their files inside the layout method. The Glide loads here only
            // prepare the rotated copies of the first two images.
            new StickerTask().execute();
            int imgSize = orderBean.imageFeilinList.size();
            if (imgSize > 0 && resourceBitmap180 == null) {
                Glide.with(App.getInstance()).asBitmap().load(orderBean.imageFeilinList.get(0)).apply(RequestOptions.bitmapTransform(new RotateTransformation(180)))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                resourceBitmap180 = resource;
                            }
                        });
            }
            if (imgSize > 1 && resource2Bitmap180 == null) {
                Glide.with(App.getInstance()).asBitmap().load(orderBean.imageFeilinList.get(1)).apply(RequestOptions.bitmapTransform(new RotateTransformation(180)))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                resource2Bitmap180 = resource;
                            }
                        });
            }
        } else if (isRotate && preiewRotateFileMap.get(print_type) != null) {
            // A preview for this type and orientation is already cached, so the task only returns
            // it, with no download and no progress dialog.
            new StickerTask().execute();
        } else if (!isRotate && previewFileMap.get(print_type) != null) {
            new StickerTask().execute();
        } else {
            // Both source images survive from an earlier load, so the preview can be drawn without
            // fetching them again.
            if (resourceBitmap != null && qrcodeBitmap != null) {
                context.showCustomProgress(context.getResources().getString(R.string.print_creat_preview_image) + "..");
                new StickerTask().execute();
            } else {
                // With no cached preview and not both images, product_img is fetched twice in
                // parallel, once through FileDownloader to a local file and once through Glide,
                // and the code image through Glide. StickerTask starts from whichever callback
                // finds both resourceBitmap and qrcodeBitmap set.
                context.showCustomProgress(context.getResources().getString(R.string.uv_print_down) + "..");
                Log.e(TAG, "product_img: " + orderBean.product_img);
                String product_name = FileBUtil.getFileName(orderBean.product_img);
                // product_type keeps the dot, for example ".png".
                String product_type = FileBUtil.getSuffix(orderBean.product_img);
                // The file is saved as <external files>/lensun/<name><suffix>. The second setPath
                // argument, false, marks the path as a file rather than a directory.
                String product_path = context.getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + product_name + product_type;
                // Progress, error and the other callbacks only call super, so a failed download
                // just leaves resourceBitmap to the Glide load.
                FileDownloader.getImpl().create(orderBean.product_img)
                        .setPath(product_path, false)
                        .setCallbackProgressTimes(300)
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
                                // Skips a result that has no path or that arrives after the
                                // activity was destroyed, so no bitmap is decoded for a dead
                                // screen.
                                if (task == null || task.getPath() == null || context.isDestroyed()) {
                                    return;
                                }
                                // Glide may already have supplied the image. Keeping the first
                                // result avoids decoding the same picture twice and starting a
                                // second task.
                                if (resourceBitmapIsSuccess) {
                                    return;
                                }
                                resourceBitmapIsSuccess = true;
                                // decodeFile returns null for an unreadable file. Because the flag
                                // is already set, that null stays in resourceBitmap and the Glide
                                // result is then skipped as well.
                                resourceBitmap = BitmapFactory.decodeFile(task.getPath());
                                if (resourceBitmap != null && qrcodeBitmap != null) {
                                    new StickerTask().execute();
                                }
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                                super.warn(task);
                            }
                        }).start();
                // Glide copy of the same product image. It only counts when the download has not
                // completed first.
                Glide.with(App.getInstance()).asBitmap().load(orderBean.product_img).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (!resourceBitmapIsSuccess) {
                            Log.e("AAA", "onResourceReady0: asDrawable");
                            resourceBitmapIsSuccess = true;
                            resourceBitmap = resource;
                            if (resourceBitmap != null && qrcodeBitmap != null) {
                                context.showCustomProgress(context.getResources().getString(R.string.print_creat_preview_image) + "..");
                                new StickerTask().execute();
                            }
                        }
                    }
                });
                // order_code is handed to Glide as the image source of the code drawn on the
                // strip. Whichever of this load and the product image arrives second starts
                // StickerTask.
                Glide.with(App.getInstance()).asBitmap().load(orderBean.order_code).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        qrcodeBitmap = resource;
                        if (resourceBitmap != null && qrcodeBitmap != null) {
                            context.showCustomProgress(context.getResources().getString(R.string.print_creat_preview_image) + "..");
                            new StickerTask().execute();
                        }
                    }
                });
            }
            // Preloads the 180° product image for rotated layouts. Layouts that still find it null
            // rotate resourceBitmap themselves.
            if (resourceBitmap180 == null) {
                Glide.with(App.getInstance()).asBitmap().load(orderBean.product_img).apply(RequestOptions.bitmapTransform(new RotateTransformation(180)))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                resourceBitmap180 = resource;
                            }
                        });
            }
        }
    }

    /**
     * Clears every cached preview and print bitmap for all print types and drops the source
     * images. The next saveStickerImage call downloads the product image again. qrcodeBitmap is
     * kept. Cached bitmaps are only dropped from the maps, not recycled.
     */
    public void resetPrintFinishFileMap() {
        if (picResultFileList != null) picResultFileList.clear();
        if (printFinishFileMap != null) printFinishFileMap.clear();
        if (printFinishRotateFileMap != null) printFinishRotateFileMap.clear();
        if (printFeilinRotateBitmapMap != null) printFeilinRotateBitmapMap.clear();
        if (previewFileMap != null) previewFileMap.clear();
        if (preiewRotateFileMap != null) preiewRotateFileMap.clear();
        if (printPreviewRotateBitmapMap != null) printPreviewRotateBitmapMap.clear();
        if (previewFileMap2 != null) previewFileMap2.clear();
        if (preiewRotateFileMap2 != null) preiewRotateFileMap2.clear();
        if (printPreviewRotateBitmapMap2 != null) printPreviewRotateBitmapMap2.clear();
        if (previewFileListMap != null) previewFileListMap.clear();
        if (previewFileRotateListMap != null) previewFileRotateListMap.clear();
        coordinateBitmapBase64 = null;
        // coordinateBitmap may be the same object as resourceBitmap or resourceBitmap180, and
        // these may be owned by the image loader, so the references are only dropped.
        resourceBitmap = null;
        resourceBitmap180 = null;
        resource2Bitmap180 = null;
        // Clearing the flag re-enables both download callbacks. Without it, the next download and
        // Glide results would both be discarded.
        resourceBitmapIsSuccess = false;
        coordinateBitmap = null;
        coordinateRect = null;
    }


    /**
     * Unrotated previews keyed by print_type. For two-image orders this map holds the first image.
     */
    private Map<Integer, Bitmap> previewFileMap;
    /**
     * Rotated previews. For two-image orders this map holds the first image turned 180°.
     */
    private Map<Integer, Bitmap> preiewRotateFileMap;
    /**
     * 180° copies of the preview that StickerRatateTask makes after each StickerTask. Once an
     * entry exists for a type, later StickerTasks skip the rotate task.
     */
    private Map<Integer, Bitmap> printPreviewRotateBitmapMap;
    //双帖纸
    private Map<Integer, Bitmap> previewFileMap2;
    private Map<Integer, Bitmap> preiewRotateFileMap2;
    private Map<Integer, Bitmap> printPreviewRotateBitmapMap2;

    /**
     * Finished print pages, unrotated and rotated. The print layout methods fill them and return
     * them again on repeat prints.
     */
    private Map<Integer, Bitmap> printFinishFileMap;
    private Map<Integer, Bitmap> printFinishRotateFileMap;
    /**
     * 180° copy of the page handed to setCanvasPadPrint or setCanvasPadPrintEpson. The first copy
     * stored for a type is reused even when a different bitmap is passed later.
     */
    private Map<Integer, Bitmap> printFeilinRotateBitmapMap;
    //预览的片
    private Map<Integer, List<Bitmap>> previewFileListMap;
    /**
     * Per-type lists of the two images of a two-image order, unrotated and rotated. The early
     * return in setCanvasImages_190_130_DoubleImage needs a list at least as long as the order's
     * image list.
     */
    private Map<Integer, List<Bitmap>> previewFileRotateListMap;

    /**
     * 用于贴纸页的操作 ASYNC
     */
    public class StickerTask extends AsyncTask<Bitmap, Void, List<Bitmap>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs the layout off the main thread. Any values passed to execute are ignored.
         */
        @Override
        protected List<Bitmap> doInBackground(Bitmap... values) {
            return previewFileExecute();
        }


        @Override
        protected void onCancelled(List<Bitmap> s) {
            super.onCancelled(s);
            // Cancellation hides the dialog without calling the result callback.
            context.hideCustomProgress();
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmapList) {
            super.onPostExecute(bitmapList);
            // The dialog is hidden on every completion, including the cached-preview paths that
            // never showed it.
            context.hideCustomProgress();
            if (bitmapList != null && onStickerTaskResult != null) {
                onStickerTaskResult.executeResult(bitmapList);
            }
            //自动旋转180度
            if (printPreviewRotateBitmapMap.get(print_type) == null) {
                // Builds 180° copies of the same bitmaps for a rotated print preview, but only
                // until the first copy for this type is stored. resetPrintFinishFileMap clears
                // that copy.
                new StickerRatateTask(bitmapList).execute();
            }
        }
    }

    /**
     * Timing marks used only for the Log.e durations in the layout methods.
     */
    private long sartTime;
    private long endTime;

    /**
     * 生成预览贴纸图
     */
    public List<Bitmap> previewFileExecute() {
        // Starts empty, so a layout that returns null reaches the callback as an empty list
        // instead of null.
        List<Bitmap> bitmapList = new ArrayList<>();
        Bitmap setCanvasImages = null;
        // Uses the same priority as saveStickerImage, so the task draws the layout whose sources
        // that call prepared.
        if (orderBean.imageDoubleImageList != null) {
            //双张图片
            bitmapList = setCanvasImages_190_130_DoubleImage(false);
        } else if (!TextUtils.isEmpty(orderBean.uvCaseFilePath)) {
            setCanvasImages = setCanvasImages_190_130_UV(false);
        } else if (orderBean.imageFeilinList != null) {
            // Print type 2 has its own film, pad and 190×125 layouts, drawn straight onto the full
            // sheet without the outer white page. Every other type uses a bordered variant.
            if (print_type != 2) {
                setCanvasImages = setCanvasImages_feilin_A4(false);
            } else {
                setCanvasImages = setCanvasImages_feilin_A4_Epson(false);
            }
        } else if (isPad()) {
            if (print_type != 2) {
                setCanvasImages = setCanvasImages_200_300();
            } else {
                setCanvasImages = setCanvasImages_200_300_Epson();
            }
        } else {
            // Standard sticker: types 1, 5 and 6 share the white-strip UV layout, and types 0, 3,
            // 4 and any others fall to setCanvasImages_190_125.
            if (print_type == 1 || print_type == 5 || print_type == 6) {
                setCanvasImages = setCanvasImages_190_125_UV();
            } else if (print_type == 2) {
                setCanvasImages = setCanvasImages_190_125_Epson();
            } else {
                setCanvasImages = setCanvasImages_190_125();
            }
        }
        // bitmapList only has entries on the two-image path, where setCanvasImages stays null, so
        // the clear never drops images.
        if (setCanvasImages != null && bitmapList != null) {
            bitmapList.clear();
            bitmapList.add(setCanvasImages);
        }
        return bitmapList;
    }

    /**
     * Position in pixels of the content image inside the full preview. setCanvasImages_190_125_UV
     * sets it together with coordinateBitmap, and it is null after a reset.
     */
    public Rect coordinateRect = null;

    /**
     * Standard 125×190 mm sticker. An inner sheet 3 mm smaller holds a 17 mm colour strip on the
     * right (left when rotated) with the code image and the vertical order number, and the product
     * image is centred in the rest. The inner sheet is then centred on a white full-size page, and
     * that page is cached.
     */
    private Bitmap setCanvasImages_190_125() {
        if (isRotate && preiewRotateFileMap.get(print_type) != null) {
            return preiewRotateFileMap.get(print_type);
        } else if (!isRotate && previewFileMap.get(print_type) != null) {
            return previewFileMap.get(print_type);
        }
        sartTime = System.currentTimeMillis();
        // At 400 dpi, 125 mm gives 1968, 190 mm gives 2992 and 3 mm gives 47, so the inner sheet
        // is 1921 × 2945 pixels.
        int canvasWidth = getApplyDimension(125);
        int canvasHeight = getApplyDimension(190);
        int canvasMarginlimit = getApplyDimension(3);
        //默认贴纸
        Bitmap resultBitmap = Bitmap.createBitmap(canvasWidth - canvasMarginlimit, canvasHeight - canvasMarginlimit, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        resultCanvas.drawColor(Color.WHITE);
        resultCanvas.drawBitmap(resultBitmap, 0, 0, null);
        // The 17 mm strip is 267 pixels at 400 dpi. When not rotated it covers x 1654 to 1921.
        int colorWidth = getApplyDimension(17);
        //predress
        Bitmap predressbitmap = null;
        if (isRotate) {
            predressbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.print_right_bg_190_125_reversal_ver);
        } else {
            predressbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.print_right_bg_190_125_ver);
        }

        //预设color
        Rect destRect = null;
        // Rotation only moves the strip to the left edge and swaps its artwork. The product image
        // is not turned in this layout.
        if (isRotate) {
            destRect = new Rect(0, 0, colorWidth, canvasHeight - canvasMarginlimit);
        } else {
            destRect = new Rect(resultBitmap.getWidth() - colorWidth, 0, resultBitmap.getWidth(), canvasHeight - canvasMarginlimit);
        }
        resultCanvas.drawBitmap(predressbitmap, null, destRect, null);

        int distance = getApplyDimension(2);
        int coderBitmapWodth = getApplyDimension(13);
        //qrCode
        Rect qrcodeRect = null;
        // The code image is 13 mm square (204 px at 400 dpi), centred in the strip and 2 mm (31
        // px) above the bottom. Unrotated, it spans x 1685 to 1889 and y 2710 to 2914.
        if (isRotate) {
            qrcodeRect = new Rect((colorWidth - coderBitmapWodth) / 2, resultBitmap.getHeight() - distance - coderBitmapWodth, (colorWidth - coderBitmapWodth) / 2 + coderBitmapWodth, resultBitmap.getHeight() - distance);
        } else {
            qrcodeRect = new Rect(resultBitmap.getWidth() - colorWidth + (colorWidth - coderBitmapWodth) / 2, resultBitmap.getHeight() - distance - coderBitmapWodth, resultBitmap.getWidth() - colorWidth + (colorWidth - coderBitmapWodth) / 2 + coderBitmapWodth, resultBitmap.getHeight() - distance);
        }
        resultCanvas.drawBitmap(qrcodeBitmap, null, qrcodeRect, null);

        int fontSize = 18;
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(Color.WHITE);
        paint2.setTextSize(sp2px(context, fontSize));
        // The measured width lets the unrotated text end just above the code image.
        int textWidthPixel = (int) paint2.measureText(orderBean.order_no);
        int magintop = getApplyDimension(10);
        resultCanvas.save();
        // Unrotated: rotate(90) then translate(0, −width) maps text x to page y and text y to page
        // x = width − y. The order number therefore runs downward with its baseline 10 mm from the
        // right edge, ending the code height plus 3 × 2 mm above the bottom. Rotated: rotate(−90)
        // then translate(−height, 0) puts the baseline 10 mm from the left and runs the text
        // upward from just above the code image.
        if (isRotate) {
            resultCanvas.rotate(-90, 0, 0);
            resultCanvas.translate(-resultBitmap.getHeight(), 0);
            resultCanvas.drawText(orderBean.order_no, coderBitmapWodth + distance + getApplyDimension(2), magintop, paint2);
        } else {
            resultCanvas.rotate(90, 0, 0);
            resultCanvas.translate(0, -resultBitmap.getWidth());
            resultCanvas.drawText(orderBean.order_no, resultBitmap.getHeight() - textWidthPixel - coderBitmapWodth - distance * 3, magintop, paint2);
        }
        resultCanvas.restore();

        //内容
        int print_w = (int) Float.parseFloat(orderBean.plt_width);
        int print_h = (int) Float.parseFloat(orderBean.plt_height);

        // plt_width and plt_height are parsed and truncated to whole millimetres before
        // conversion, so "70.9" is laid out as 70 mm. A non-numeric value makes Float.parseFloat
        // throw.
        int logoWidth = getApplyDimension(print_w);
        int logoHeight = getApplyDimension(print_h);
        Rect logoRect = null;
        // The image is centred horizontally in the width left beside the strip and vertically on
        // the whole inner height. The strip width is added when the strip sits on the left.
        if (isRotate) {
            logoRect = new Rect((resultBitmap.getWidth() - colorWidth - logoWidth) / 2 + colorWidth, (resultBitmap.getHeight() - logoHeight) / 2, (resultBitmap.getWidth() - colorWidth - logoWidth) / 2 + logoWidth + colorWidth, (resultBitmap.getHeight() - (resultBitmap.getHeight() - logoHeight) / 2));
        } else {
            logoRect = new Rect((resultBitmap.getWidth() - colorWidth - logoWidth) / 2, (resultBitmap.getHeight() - logoHeight) / 2, (resultBitmap.getWidth() - colorWidth - logoWidth) / 2 + logoWidth, (resultBitmap.getHeight() - (resultBitmap.getHeight() - logoHeight) / 2));
        }
        resultCanvas.drawBitmap(resourceBitmap, null, logoRect, null);

        Bitmap resultBitmap2 = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas2 = new Canvas(resultBitmap2);
        resultCanvas2.drawColor(Color.WHITE);
        resultCanvas2.drawBitmap(resultBitmap2, 0, 0, null);

        // The inner sheet is drawn at its own size, offset by half the margin: (1968 − 1921) / 2 =
        // 23 pixels on each side at 400 dpi.
        Rect destRect2 = new Rect((canvasWidth - resultBitmap.getWidth()) / 2, (canvasHeight - resultBitmap.getHeight()) / 2, resultBitmap.getWidth() + (canvasWidth - resultBitmap.getWidth()) / 2, canvasHeight - (canvasHeight - resultBitmap.getHeight()) / 2);
        resultCanvas2.drawBitmap(resultBitmap, null, destRect2, null);

        if (isRotate) {
            preiewRotateFileMap.put(print_type, resultBitmap2);
        } else {
            previewFileMap.put(print_type, resultBitmap2);
        }
        // Only the intermediates are recycled. The cached page and the source images stay alive
        // for reuse.
        resultBitmap.recycle();
        predressbitmap.recycle();
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time: " + (endTime - sartTime));
        // Returns the map entry just stored, so callers get the same object that a later cache hit
        // will return.
        return (isRotate ? preiewRotateFileMap : previewFileMap).get(print_type);
    }

    /**
     * UV 只是底板变成白色 其余还是一样
     *
     * @return
     */
    private Bitmap setCanvasImages_190_125_UV() {
        // White-strip sticker for print types 1, 5 and 6. It uses the same 3 mm inner sheet and
        // outer page as setCanvasImages_190_125, but the strip stays on the right in both
        // orientations, the product image itself is turned 180° when rotated, and the content
        // position is recorded in coordinateRect.
        if (isRotate && preiewRotateFileMap.get(print_type) != null) {
            return preiewRotateFileMap.get(print_type);
        } else if (!isRotate && previewFileMap.get(print_type) != null) {
            return previewFileMap.get(print_type);
        }
        // The time logs measure each drawing step from this mark.
        sartTime = System.currentTimeMillis();
        int canvasWidth = getApplyDimension(125);
        int canvasHeight = getApplyDimension(190);
        int canvasMarginlimit = getApplyDimension(3);
        //默认贴纸
        Bitmap resultBitmap = Bitmap.createBitmap(canvasWidth - canvasMarginlimit, canvasHeight - canvasMarginlimit, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        resultCanvas.drawColor(Color.WHITE);
        resultCanvas.drawBitmap(resultBitmap, 0, 0, null);
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time1: " + (endTime - sartTime));

        // Adding getApplyDimension(0) contributes nothing, so the strip is 17 mm as in the
        // standard layout.
        int colorWidth = getApplyDimension(17) + getApplyDimension(0);
        Bitmap predressbitmap = null;
        //预设color
        Rect destRect = null;
        // Both orientations use the right-hand strip rectangle; only the artwork differs.
        if (isRotate) {
            predressbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.print_right_bg_190_125_white_reversal_ver);
            destRect = new Rect(resultBitmap.getWidth() - colorWidth, 0, resultBitmap.getWidth(), canvasHeight - canvasMarginlimit);
        } else {
            predressbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.print_right_bg_190_125_white_ver);
            destRect = new Rect(resultBitmap.getWidth() - colorWidth, 0, resultBitmap.getWidth(), canvasHeight - canvasMarginlimit);
        }
        //作画变成白色
        resultCanvas.drawBitmap(predressbitmap, null, destRect, null);
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time2: " + (endTime - sartTime));

        int distance = getApplyDimension(2);
        int coderBitmapWodth = getApplyDimension(13);
        //qrCode
        Rect qrcodeRect = null;
        // Rotated, the code image sits 2 mm below the top of the strip; unrotated, it sits 2 mm
        // above the bottom.
        if (isRotate) {
            qrcodeRect = new Rect(resultBitmap.getWidth() - colorWidth + (colorWidth - coderBitmapWodth) / 2, distance, resultBitmap.getWidth() - colorWidth + (colorWidth - coderBitmapWodth) / 2 + coderBitmapWodth, distance + coderBitmapWodth);
        } else {
            qrcodeRect = new Rect(resultBitmap.getWidth() - colorWidth + (colorWidth - coderBitmapWodth) / 2, resultBitmap.getHeight() - distance - coderBitmapWodth, resultBitmap.getWidth() - colorWidth + (colorWidth - coderBitmapWodth) / 2 + coderBitmapWodth, resultBitmap.getHeight() - distance);
        }
        resultCanvas.drawBitmap(qrcodeBitmap, null, qrcodeRect, null);
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time3: " + (endTime - sartTime));

        int fontSize = 18;
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(Color.parseColor("#90b1dc"));
        paint2.setTextSize(sp2px(context, fontSize));
        int textWidthPixel = (int) paint2.measureText(orderBean.order_no);
        int magintop = getApplyDimension(10);
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time4: " + (endTime - sartTime));
        // The text is always turned by 90°, so it runs downward near the right edge. Rotated, it
        // starts below the code image at the top, at 13 mm plus 2 × 2 mm; unrotated, it ends above
        // the code image at the bottom.
        resultCanvas.save();
        resultCanvas.rotate(90, 0, 0);
        resultCanvas.translate(0, -resultBitmap.getWidth());
        if (isRotate) {
            resultCanvas.drawText(orderBean.order_no, coderBitmapWodth + distance * 2, magintop, paint2);
        } else {
            resultCanvas.drawText(orderBean.order_no, resultBitmap.getHeight() - textWidthPixel - coderBitmapWodth - distance * 3, magintop, paint2);
        }
        resultCanvas.restore();
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time5: " + (endTime - sartTime));

        //内容
        int print_w = (int) Float.parseFloat(orderBean.plt_width);
        int print_h = (int) Float.parseFloat(orderBean.plt_height);

        int logoWidth = getApplyDimension(print_w);
        int logoHeight = getApplyDimension(print_h);
        // The content is shifted 0.5 mm left of centre, which is 5 pixels at 300 dpi and 7 at 400.
        int offset = (int) getApplyDimension(0.5F);
        int contentAreaWidth = resultBitmap.getWidth() - colorWidth;
        // Example at 300 dpi with a 70 × 150 mm plt size: the inner sheet is 1441 × 2209, the
        // strip 200, the content area 1241 wide and the image 826 × 1771, so logoRect is (202,
        // 219, 1028, 1990).
        Rect logoRect = new Rect((contentAreaWidth - logoWidth) / 2 - offset, (resultBitmap.getHeight() - logoHeight) / 2, (contentAreaWidth - logoWidth) / 2 + logoWidth - offset, (resultBitmap.getHeight() - (resultBitmap.getHeight() - logoHeight) / 2));
        // Rotated output uses the preloaded 180° image when Glide has delivered it. Otherwise it
        // rotates resourceBitmap once and keeps the copy.
        if (isRotate) {
            if (resourceBitmap180 == null) resourceBitmap180 = adjustBitmapRotation(resourceBitmap, 180);
            resultCanvas.drawBitmap(resourceBitmap180, null, logoRect, null);
            coordinateBitmap = resourceBitmap180;
        } else {
            resultCanvas.drawBitmap(resourceBitmap, null, logoRect, null);
            coordinateBitmap = resourceBitmap;
        }
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time6: " + (endTime - sartTime));
        Bitmap resultBitmap2 = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas2 = new Canvas(resultBitmap2);
        resultCanvas2.drawColor(Color.WHITE);
        resultCanvas2.drawBitmap(resultBitmap2, 0, 0, null);

        Rect destRect2 = new Rect((canvasWidth - resultBitmap.getWidth()) / 2, (canvasHeight - resultBitmap.getHeight()) / 2, resultBitmap.getWidth() + (canvasWidth - resultBitmap.getWidth()) / 2, canvasHeight - (canvasHeight - resultBitmap.getHeight()) / 2);
        resultCanvas2.drawBitmap(resultBitmap, null, destRect2, null);
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time7: " + (endTime - sartTime));
        if (isRotate) {
            preiewRotateFileMap.put(print_type, resultBitmap2);
        } else {
            previewFileMap.put(print_type, resultBitmap2);
        }
        resultBitmap.recycle();
        predressbitmap.recycle();
        // Base64 of the drawn content image, computed after the page is cached.
        if (coordinateBitmap != null) coordinateBitmapBase64 = FileBUtil.imageToBase64(coordinateBitmap);
        // coordinateRect moves logoRect by the inner sheet's offset on the outer page. In the 300
        // dpi example that offset is 17, giving (219, 236, 1045, 2007).
        float offsetWidth = logoRect.left + destRect2.left;
        float offsetHeight = logoRect.top + destRect2.top;
        coordinateRect = new Rect((int) offsetWidth, (int) offsetHeight, (int) (offsetWidth + logoRect.width()), (int) (offsetHeight + logoRect.height()));
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time8: " + (endTime - sartTime));
        return (isRotate ? preiewRotateFileMap : previewFileMap).get(print_type);
    }

    /**
     * 爱普生贴纸，无外框留白
     *
     * @return
     */
    private Bitmap setCanvasImages_190_125_Epson() {
        // Print type 2 sticker. There is no inner sheet or outer page, so the 125×190 mm bitmap is
        // drawn directly and cached as it is. The 16 mm strip sits 2 mm in from the right edge, or
        // from the left edge when rotated.
        if (isRotate && preiewRotateFileMap.get(print_type) != null) {
            return preiewRotateFileMap.get(print_type);
        } else if (!isRotate && previewFileMap.get(print_type) != null) {
            return previewFileMap.get(print_type);
        }
        sartTime = System.currentTimeMillis();
        int canvasWidth = getApplyDimension(125);
        int canvasHeight = getApplyDimension(190);

        //默认贴纸
        Bitmap resultBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        resultCanvas.drawColor(Color.WHITE);
        resultCanvas.drawBitmap(resultBitmap, 0, 0, null);
        //预设color
        Rect destRect = null;
        Bitmap predressbitmap = null;
        int colorWidth = getApplyDimension(16);
        int marginX = getApplyDimension(2);
        if (isRotate) {
            predressbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.print_right_bg_190_125_reversal_ver);
            //左边 不减去 marginX
            destRect = new Rect(marginX, 0, colorWidth + marginX, canvasHeight);
        } else {
            //右边 减去 marginX
            predressbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.print_right_bg_190_125_ver);
            destRect = new Rect(resultBitmap.getWidth() - colorWidth - marginX, 0, resultBitmap.getWidth() - marginX, canvasHeight);
        }
        resultCanvas.drawBitmap(predressbitmap, null, destRect, null);

        int distance = getApplyDimension(2);
        int coderBitmapWodth = getApplyDimension(13);
        //qrCode
        Rect qrcodeRect = null;
        // The code image and the text follow the 2 mm inset of the strip and otherwise use the
        // same rules as the standard layout.
        if (isRotate) {
            qrcodeRect = new Rect((colorWidth - coderBitmapWodth) / 2 + marginX, canvasHeight - distance - coderBitmapWodth, (colorWidth - coderBitmapWodth) / 2 + coderBitmapWodth + marginX, canvasHeight - distance);
        } else {
            qrcodeRect = new Rect(resultBitmap.getWidth() - colorWidth + (colorWidth - coderBitmapWodth) / 2 - marginX, canvasHeight - distance - coderBitmapWodth, resultBitmap.getWidth() - colorWidth + (colorWidth - coderBitmapWodth) / 2 + coderBitmapWodth - marginX, canvasHeight - distance);
        }
        resultCanvas.drawBitmap(qrcodeBitmap, null, qrcodeRect, null);

        int fontSize = 18;
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(Color.WHITE);
        paint2.setTextSize(sp2px(context, fontSize));
        int textWidthPixel = (int) paint2.measureText(orderBean.order_no);
        int magintop = getApplyDimension(10);
        resultCanvas.save();
        if (isRotate) {
            resultCanvas.rotate(-90, 0, 0);
            resultCanvas.translate(-canvasHeight, 0);
            resultCanvas.drawText(orderBean.order_no, coderBitmapWodth + distance + getApplyDimension(2) + marginX, magintop, paint2);
        } else {
            resultCanvas.rotate(90, 0, 0);
            resultCanvas.translate(0, -canvasWidth);
            resultCanvas.drawText(orderBean.order_no, canvasHeight - textWidthPixel - coderBitmapWodth - distance * 3 - marginX, magintop, paint2);
        }
        resultCanvas.restore();
        //内容
        int print_w = (int) Float.parseFloat(orderBean.plt_width);
        int print_h = (int) Float.parseFloat(orderBean.plt_height);

        int logoWidth = getApplyDimension(print_w);
        int logoHeight = getApplyDimension(print_h);
        Rect logoRect = null;
        // space is 1.5 times the 2 mm inset (31 + 15 = 46 pixels at 400 dpi). The content box
        // grows by it, so the image is drawn a little larger than the plt size and 1 mm higher;
        // when rotated, the box also moves down by the inset.
        int add = getApplyDimension(1);
        int space = marginX + (marginX / 2);
        if (isRotate) {
            logoRect = new Rect((canvasWidth - colorWidth - logoWidth - marginX) / 2 + colorWidth + marginX - space + marginX, (canvasHeight - logoHeight) / 2 - space - add + marginX, (canvasWidth - colorWidth - logoWidth - marginX) / 2 + colorWidth + marginX + logoWidth + space, (canvasHeight - (canvasHeight - logoHeight) / 2) + space - add + marginX);
        } else {
            logoRect = new Rect((canvasWidth - colorWidth - logoWidth - marginX) / 2 - space, (canvasHeight - logoHeight) / 2 - space - add, (canvasWidth - colorWidth - logoWidth - marginX) / 2 + logoWidth + marginX - marginX / 2, (canvasHeight - (canvasHeight - logoHeight) / 2) + space - add);
        }
        // This layout draws resourceBitmap in both orientations.
        resultCanvas.drawBitmap(resourceBitmap, null, logoRect, null);
        // The drawn bitmap itself is cached, so it must not be recycled while the cache holds it.
        if (isRotate) {
            preiewRotateFileMap.put(print_type, resultBitmap);
        } else {
            previewFileMap.put(print_type, resultBitmap);
        }
        predressbitmap.recycle();
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time: " + (endTime - sartTime));
        return (isRotate ? preiewRotateFileMap : previewFileMap).get(print_type);
    }

    /**
     * 双帖纸
     *
     * @param isPrint
     * @return
     */
    private List<Bitmap> setCanvasImages_190_130_DoubleImage(boolean isPrint) {
        // Two-image orders are not composed onto a page. Each preview is the decoded file itself,
        // or its 180° copy when rotated, and a cached list is returned only when it holds at least
        // as many bitmaps as the order has images.
        if (isRotate) {
            if (previewFileRotateListMap.get(print_type) != null && previewFileRotateListMap.get(print_type).size() >= orderBean.imageDoubleImageList.size()) {
                return previewFileRotateListMap.get(print_type);
            } else {
                // A shorter list is rebuilt from the per-image maps and stored, but execution
                // continues, and the files are decoded again below, replacing that list.
                List<Bitmap> bitmapList = new ArrayList<>();
                if (preiewRotateFileMap.get(print_type) != null) {
                    bitmapList.add(preiewRotateFileMap.get(print_type));
                }
                if (preiewRotateFileMap2.get(print_type) != null) {
                    bitmapList.add(preiewRotateFileMap2.get(print_type));
                }
                previewFileRotateListMap.put(print_type, bitmapList);
            }
        }
        if (!isRotate) {
            if (previewFileListMap.get(print_type) != null && previewFileListMap.get(print_type).size() >= orderBean.imageDoubleImageList.size()) {
                return previewFileListMap.get(print_type);
            } else {
                List<Bitmap> bitmapList = new ArrayList<>();
                if (previewFileMap.get(print_type) != null) {
                    bitmapList.add(previewFileMap.get(print_type));
                }
                if (previewFileMap2.get(print_type) != null) {
                    bitmapList.add(previewFileMap2.get(print_type));
                }
                previewFileListMap.put(print_type, bitmapList);
            }
        }
        List<Bitmap> bitmapList = new ArrayList<>();
        if (orderBean.imageDoubleImageList.size() > 0) {
            // The entries of imageDoubleImageList are read as local file paths.
            Bitmap resourceBitmap = BitmapFactory.decodeFile(orderBean.imageDoubleImageList.get(0));
            if (isRotate) {
                // When rotated, the Glide-preloaded copy is used if present; otherwise the decoded
                // bitmap is rotated and kept in resourceBitmap180. The per-image map then holds
                // the same object as that field.
                if (resourceBitmap180 == null) resourceBitmap180 = adjustBitmapRotation(resourceBitmap, 180);
                preiewRotateFileMap.put(print_type, resourceBitmap180);
                bitmapList.add(preiewRotateFileMap.get(print_type));
            } else {
                previewFileMap.put(print_type, resourceBitmap);
                bitmapList.add(previewFileMap.get(print_type));
            }
        }
        if (orderBean.imageDoubleImageList.size() > 1) {
            Bitmap resourceBitmap2 = BitmapFactory.decodeFile(orderBean.imageDoubleImageList.get(1));
            if (isRotate) {
                if (resource2Bitmap180 == null) resource2Bitmap180 = adjustBitmapRotation(resourceBitmap2, 180);
                preiewRotateFileMap2.put(print_type, resource2Bitmap180);
                bitmapList.add(preiewRotateFileMap2.get(print_type));
            } else {
                previewFileMap2.put(print_type, resourceBitmap2);
                bitmapList.add(previewFileMap2.get(print_type));
            }
        }
        // The fresh list replaces any partial list stored above, so later calls from either task
        // hit the cache.
        if (isRotate) {
            previewFileRotateListMap.put(print_type, bitmapList);
        } else {
            previewFileListMap.put(print_type, bitmapList);
        }
        return bitmapList;
    }

    /**
     * 没有偏移的uv切片
     *
     * @return
     */
    private Bitmap setCanvasImages_190_130_UV_isOffset() {
        // UV slice preview: the file at uvCaseFilePath is decoded at its own pixel size and cached
        // as it is, or as its 180° copy when rotated.
        if (isRotate && preiewRotateFileMap.get(print_type) != null) {
            return preiewRotateFileMap.get(print_type);
        } else if (!isRotate && previewFileMap.get(print_type) != null) {
            return previewFileMap.get(print_type);
        }
        //uv 切片的尺寸
        Bitmap redrawBitmap = BitmapFactory.decodeFile(orderBean.uvCaseFilePath);
        if (isRotate) {
            if (resourceBitmap180 == null) resourceBitmap180 = adjustBitmapRotation(redrawBitmap, 180);
            preiewRotateFileMap.put(print_type, resourceBitmap180);
        } else {
            previewFileMap.put(print_type, redrawBitmap);
        }
        return (isRotate ? preiewRotateFileMap : previewFileMap).get(print_type);
    }

    /**
     * 打印的时候使用偏移功能
     *
     * @param isPrint
     * @return
     */
    private Bitmap setCanvasImages_190_130_UV(boolean isPrint) {
        // Preview calls pass false and always get the plain slice.
        Bitmap redrawBitmap = setCanvasImages_190_130_UV_isOffset();
        //做了偏移后的uv切片
        if (orderBean.is_product_print == 1 && isPrint) {
            // Only print requests for orders with is_product_print == 1 are shifted by the saved
            // offsets. The shifted copy is not cached, so each print makes and saves a new one.
            return moveImageLeftByMmAndSave(redrawBitmap);
        } else {
            return redrawBitmap;
        }
    }


    //PAD 200x300 加上彩色
    private Bitmap setCanvasImages_200_300() {
        // Pad sheet of 200×300 mm. An inner sheet 3 mm smaller for type 3, and 2 mm smaller
        // otherwise, carries a 17 mm colour band across the top with the order number and the code
        // image, and the product image centred below it. The inner sheet is then placed on a
        // full-size white page 3 mm lower than centre.
        if (isRotate && preiewRotateFileMap.get(print_type) != null) {
            return preiewRotateFileMap.get(print_type);
        } else if (!isRotate && previewFileMap.get(print_type) != null) {
            return previewFileMap.get(print_type);
        }

        int canvasWidth = getApplyDimension(200);
        int canvasHeight = getApplyDimension(300);

        // At 400 dpi the type 3 margin is 47 pixels, giving an inner sheet of 3149 − 47 = 3102 by
        // 4724 − 47 = 4677.
        int canvasMarginlimit = getApplyDimension(print_type == 3 ? 3 : 2);

        //默认贴纸
        Bitmap resultBitmap = Bitmap.createBitmap(getApplyDimension(200) - canvasMarginlimit, getApplyDimension(300) - canvasMarginlimit, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        resultCanvas.drawColor(Color.WHITE);
        resultCanvas.drawBitmap(resultBitmap, 0, 0, null);

        //predress
        int colorWidth = getApplyDimension(17);

        int magintop = getApplyDimension(0);

        Bitmap predressbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.print_right_bg_300_200);

        //预设color
        Rect destRect = null;
        // The band spans the full inner width and reaches 17 mm (267 px at 400 dpi) down from the
        // top.
        destRect = new Rect(0, magintop, (getApplyDimension(200) - canvasMarginlimit), colorWidth + magintop);
        resultCanvas.drawBitmap(predressbitmap, null, destRect, null);
        //text
        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setColor(Color.WHITE);
        paint3.setTextSize(sp2px(context, 18));
        paint3.setTextAlign(Paint.Align.LEFT);
        // The text starts 58 mm from the right edge of the inner sheet, which is 3102 − 913 = 2189
        // at 400 dpi. Its baseline sits 2 mm below the middle of the band.
        int distance2 = getApplyDimension(58);
        int magintop2 = getApplyDimension(2);//套纸点的高度

        int textLeft = (getApplyDimension(200) - canvasMarginlimit) - distance2;
        resultCanvas.drawText(orderBean.order_no, textLeft, (colorWidth + magintop) / 2 + magintop2, paint3);
        int fontwidth = (int) paint3.measureText(orderBean.order_no);
        int textRight = textLeft + fontwidth;
        int distance3 = getApplyDimension(2);
        //文字右侧剩余宽度
        int remainWidth = (getApplyDimension(200) - canvasMarginlimit) - textRight;
        // The code image goes in the space to the right of the text. Example: a text 600 px wide
        // ends at 2789, leaving 313 > 267, so a 204 px code is centred with a gap of (313 − 204) /
        // 2 = 54 px and a top of (267 − 204) / 2 = 31.
        if (remainWidth > colorWidth) {
            int coderBitmapWodth = getApplyDimension(13);
            //计算居中，
            int coderBitmapMragin = (int) ((remainWidth - coderBitmapWodth) / 2.0f);
            int coderTop = (colorWidth + magintop - coderBitmapWodth) / 2 + magintop / 2;
            Rect qrcodeRect = new Rect(textRight + coderBitmapMragin, coderTop, textRight + coderBitmapWodth + coderBitmapMragin, coderTop + coderBitmapWodth);
            resultCanvas.drawBitmap(qrcodeBitmap, null, qrcodeRect, null);

        } else {
            // When the gap is no wider than the band, the code takes the gap less 2 mm on each
            // side, so a longer order number gives a smaller code.
            int coderBitmapWodth = remainWidth - distance3 * 2;//距离
            //计算居中，
            int coderBitmapMragin = (int) ((remainWidth - coderBitmapWodth) / 2.0f);
            int coderTop = (colorWidth + magintop - coderBitmapWodth) / 2 + magintop / 2;
            Rect qrcodeRect = new Rect(textRight + coderBitmapMragin, coderTop, textRight + coderBitmapWodth + coderBitmapMragin, coderTop + coderBitmapWodth);
            resultCanvas.drawBitmap(qrcodeBitmap, null, qrcodeRect, null);
        }


        //内容
        int print_w = (int) Float.parseFloat(orderBean.plt_width);
        int print_h = (int) Float.parseFloat(orderBean.plt_height);
        int logoWidth = getApplyDimension(print_w);
        int logoHeight = getApplyDimension(print_h);
        //固定的彩色高度
        int magintop_y = (getApplyDimension(300) - canvasMarginlimit - colorWidth - magintop - logoHeight) / 2;
        // The content is centred horizontally, and vertically within the space under the band.
        int logoLeft = (getApplyDimension(200) - canvasMarginlimit - logoWidth) / 2;
        Rect logoRect = new Rect(logoLeft, colorWidth + magintop + magintop_y, logoLeft + logoWidth, getApplyDimension(300) - canvasMarginlimit - magintop_y);
        // Rotated sheets keep the band on top and only turn the product image.
        if (isRotate) {
            if (resourceBitmap180 == null) resourceBitmap180 = adjustBitmapRotation(resourceBitmap, 180);
            resultCanvas.drawBitmap(resourceBitmap180, null, logoRect, null);
        } else {
            resultCanvas.drawBitmap(resourceBitmap, null, logoRect, null);
        }
        Bitmap resultBitmap2 = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas2 = new Canvas(resultBitmap2);
        resultCanvas2.drawColor(Color.WHITE);
        resultCanvas2.drawBitmap(resultBitmap2, 0, 0, null);

        int magintop_x = getApplyDimension(3);
        // The inner sheet is centred and then moved down 3 mm. At 400 dpi it spans y 70 to 4748 on
        // a 4724-pixel page, so its last rows fall outside the page.
        Rect destRect2 = new Rect((canvasWidth - resultBitmap.getWidth()) / 2, (canvasHeight - resultBitmap.getHeight()) / 2 + magintop_x, resultBitmap.getWidth() + (canvasWidth - resultBitmap.getWidth()) / 2, canvasHeight - (canvasHeight - resultBitmap.getHeight()) / 2 + magintop_x);
        resultCanvas2.drawBitmap(resultBitmap, null, destRect2, null);
        if (isRotate) {
            preiewRotateFileMap.put(print_type, resultBitmap2);
        } else {
            previewFileMap.put(print_type, resultBitmap2);
        }
        resultBitmap.recycle();
        predressbitmap.recycle();

        return (isRotate ? preiewRotateFileMap : previewFileMap).get(print_type);
    }

    private Bitmap setCanvasImages_200_300_Epson() {
        if (isRotate && preiewRotateFileMap.get(print_type) != null) {
            return preiewRotateFileMap.get(print_type);
        } else if (!isRotate && previewFileMap.get(print_type) != null) {
            return previewFileMap.get(print_type);
        }

        // Print type 2 pad sheet: no margin, since getApplyDimension(0) is 0, a 16 mm band, a text
        // baseline at the band's middle, and content moved 2 mm down. The sheet itself is cached,
        // with no outer page.
        int canvasMarginlimit = getApplyDimension(0);
        int canvasWidth = getApplyDimension(200) - canvasMarginlimit;
        int canvasHeight = getApplyDimension(300) - canvasMarginlimit;
        //默认贴纸
        Bitmap resultBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        resultCanvas.drawColor(Color.WHITE);
        resultCanvas.drawBitmap(resultBitmap, 0, 0, null);

        //predress
        int colorWidth = getApplyDimension(16);
        int magintop = getApplyDimension(0);

        Bitmap predressbitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.print_right_bg_300_200);

        //预设color
        Rect destRect = null;
        destRect = new Rect(0, magintop, canvasWidth, colorWidth + magintop);
        resultCanvas.drawBitmap(predressbitmap, null, destRect, null);
        //text
        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setColor(Color.WHITE);
        paint3.setTextSize(sp2px(context, 18));
        paint3.setTextAlign(Paint.Align.LEFT);
        int distance2 = getApplyDimension(58);
        int magintop2 = getApplyDimension(0);//套纸点的高度

        int textLeft = canvasWidth - distance2;
        resultCanvas.drawText(orderBean.order_no, textLeft, (colorWidth + magintop) / 2 + magintop2, paint3);
        int fontwidth = (int) paint3.measureText(orderBean.order_no);
        int textRight = textLeft + fontwidth;
        int distance3 = getApplyDimension(2);
        //文字右侧剩余宽度
        int remainWidth = canvasWidth - textRight;
        // Uses the same placement rule for the code image as setCanvasImages_200_300, measured
        // against the full page width.
        if (remainWidth > colorWidth) {
            int coderBitmapWodth = getApplyDimension(13);
            //计算居中，
            int coderBitmapMragin = (int) ((remainWidth - coderBitmapWodth) / 2.0f);
            int coderTop = (colorWidth + magintop - coderBitmapWodth) / 2 + magintop / 2;
            Rect qrcodeRect = new Rect(textRight + coderBitmapMragin, coderTop, textRight + coderBitmapWodth + coderBitmapMragin, coderTop + coderBitmapWodth);
            resultCanvas.drawBitmap(qrcodeBitmap, null, qrcodeRect, null);

        } else {
            int coderBitmapWodth = remainWidth - distance3 * 2;//距离
            //计算居中，
            int coderBitmapMragin = (int) ((remainWidth - coderBitmapWodth) / 2.0f);
            int coderTop = (colorWidth + magintop - coderBitmapWodth) / 2 + magintop / 2;
            Rect qrcodeRect = new Rect(textRight + coderBitmapMragin, coderTop, textRight + coderBitmapWodth + coderBitmapMragin, coderTop + coderBitmapWodth);
            resultCanvas.drawBitmap(qrcodeBitmap, null, qrcodeRect, null);
        }


        //内容
        int print_w = (int) Float.parseFloat(orderBean.plt_width);
        int print_h = (int) Float.parseFloat(orderBean.plt_height);
        int logoWidth = getApplyDimension(print_w);
        int logoHeight = getApplyDimension(print_h);
        //固定的彩色高度
        int magintop_y = (canvasHeight - colorWidth - magintop - logoHeight) / 2;
        int offsetY = getApplyDimension(2);
        int logoLeft = (canvasWidth - logoWidth) / 2;
        Rect logoRect = new Rect(logoLeft, colorWidth + magintop + magintop_y + offsetY, logoLeft + logoWidth, canvasHeight - magintop_y + offsetY);
        if (isRotate) {
            if (resourceBitmap180 == null) resourceBitmap180 = adjustBitmapRotation(resourceBitmap, 180);
            resultCanvas.drawBitmap(resourceBitmap180, null, logoRect, null);
        } else {
            resultCanvas.drawBitmap(resourceBitmap, null, logoRect, null);
        }

        if (isRotate) {
            preiewRotateFileMap.put(print_type, resultBitmap);
        } else {
            previewFileMap.put(print_type, resultBitmap);
        }
        predressbitmap.recycle();
        return (isRotate ? preiewRotateFileMap : previewFileMap).get(print_type);
    }


    /**
     * 水平镜像
     *
     * @param sourceBitmap
     */
    public static Bitmap horizontalMirror(Bitmap sourceBitmap) {
        //定义方法返回值
        Bitmap bitMap = null;
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        // Scaling x by −1 flips left and right. createBitmap builds a new bitmap and leaves the
        // source in place, so callers recycle the source themselves if needed.
        Matrix matrix = new Matrix();
        // X轴翻转
        matrix.postScale(-1, 1);
        bitMap = Bitmap.createBitmap(sourceBitmap, 0, 0, w, h, matrix, true);
        return bitMap;
    }

    /**
     * @param isPrint 是否是打印用的贴纸
     * @return 用于打印的page图
     */
    private Bitmap setCanvasImages_feilin_A4(boolean isPrint) {
        // Film sheet. isPrint selects the print or the preview cache, and the inner sheet is 3 mm
        // smaller for type 1 and 2 mm smaller for the others.
        sartTime = System.currentTimeMillis();
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time1: " + (endTime - sartTime));
        if (isPrint) {
            if (isRotate && printFinishRotateFileMap.get(print_type) != null) {
                return printFinishRotateFileMap.get(print_type);
            } else if (!isRotate && printFinishFileMap.get(print_type) != null) {
                return printFinishFileMap.get(print_type);
            }
        } else {
            if (isRotate && preiewRotateFileMap.get(print_type) != null) {
                return preiewRotateFileMap.get(print_type);
            } else if (!isRotate && previewFileMap.get(print_type) != null) {
                return previewFileMap.get(print_type);
            }
        }

        // feilinSizeType 1 picks a 148×240 mm sheet; any other value, or no order, picks 200×300
        // mm.
        int feilinSizeType = orderBean == null ? 0 : orderBean.feilinSizeType;
        int width = feilinSizeType == 1 ? 148 : 200;
        int height = feilinSizeType == 1 ? 240 : 300;

        int canvasWidth = getApplyDimension(width);
        int canvasHeight = getApplyDimension(height);

        int canvasMarginlimit = getApplyDimension(print_type == 1 ? 3 : 2);

        //默认贴纸
        Bitmap resultBitmap = Bitmap.createBitmap(getApplyDimension(width) - canvasMarginlimit, getApplyDimension(height) - canvasMarginlimit, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        resultCanvas.drawColor(Color.WHITE);
        resultCanvas.drawBitmap(resultBitmap, 0, 0, null);
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time2: " + (endTime - sartTime));

        // Each film image fills Consts.FEILINWIDTH × FEILINHEIGHT millimetres, truncated to whole
        // millimetres before conversion.
        int contentWidth = getApplyDimension((int) Consts.FEILINWIDTH);
        int contentHeight = getApplyDimension((int) Consts.FEILINHEIGHT);

        int magintop = getApplyDimension(0);

        // Exactly one image is centred. Any other count takes the two-image path, which reads
        // indexes 0 and 1.
        if (orderBean.imageFeilinList.size() == 1) {
            float offsetX = 0;
            float offsetY = 0;

            // Print pages shift the single image 4 mm right and 1.5 mm up on the small sheet, and
            // 1 mm right and 1.5 mm up on the large one. Previews stay centred.
            if (isPrint) {
                if (feilinSizeType == 1) {
                    offsetX = getApplyDimension(4);
                    offsetY = getApplyDimension(-1.5f);
                } else {
                    offsetX = getApplyDimension(4) - getApplyDimension(3);
                    offsetY = getApplyDimension(-1.5f);
                }
            }

            Rect logoRectSinge = new Rect((int) ((resultBitmap.getWidth() - contentWidth) / 2.0f + offsetX), (int) ((resultBitmap.getHeight() - contentHeight) / 2.0f + magintop + offsetY), (int) ((resultBitmap.getWidth() - contentWidth) / 2.0f + contentWidth + offsetX), (int) ((resultBitmap.getHeight() - (resultBitmap.getHeight() - contentHeight) / 2.0f) + magintop + offsetY));
            Bitmap picBitmapSignle = BitmapFactory.decodeFile(orderBean.imageFeilinList.get(0));
            // Rotation happens before mirroring, and the rotated copy is kept in resourceBitmap180
            // for the next build.
            if (isRotate) {
                if (resourceBitmap180 == null) resourceBitmap180 = adjustBitmapRotation(picBitmapSignle, 180);
                picBitmapSignle = resourceBitmap180;
            }
            //X轴各镜像
            if (isPrint) {
                picBitmapSignle = horizontalMirror(picBitmapSignle);
            }
            resultCanvas.drawBitmap(picBitmapSignle, null, logoRectSinge, null);
            // The decoded or mirrored image is recycled after drawing unless it is the cached
            // rotated copy, which must survive for later builds.
            if (picBitmapSignle != resourceBitmap180) picBitmapSignle.recycle();
        } else {
            // Two images are each turned 90° into a contentWidth × contentHeight slot, the first
            // 23 mm below the inner top and the second 23 mm above the inner bottom.
            int offsetY = getApplyDimension(23);
            Rect logoRect1 = new Rect((resultBitmap.getWidth() - contentWidth) / 2, offsetY + magintop, (resultBitmap.getWidth() - contentWidth) / 2 + contentWidth, offsetY + magintop + contentHeight);
            Bitmap picBitmap1 = BitmapFactory.decodeFile(orderBean.imageFeilinList.get(0));
            if (isRotate) {
                if (resourceBitmap180 == null) resourceBitmap180 = adjustBitmapRotation(picBitmap1, 180);
                picBitmap1 = resourceBitmap180;
            }
            if (isPrint) {
                picBitmap1 = horizontalMirror(picBitmap1);
            }
            // The 90° turn comes after the optional 180° turn and mirror. Only the turned copy is
            // recycled here.
            Bitmap bitmapRote1 = adjustBitmapRotation(picBitmap1, 90);
            resultCanvas.drawBitmap(bitmapRote1, null, logoRect1, null);
            bitmapRote1.recycle();
            //向上偏移 operator +
            Rect logoRect2 = new Rect((resultBitmap.getWidth() - contentWidth) / 2, resultBitmap.getHeight() - contentHeight - offsetY, (resultBitmap.getWidth() - contentWidth) / 2 + contentWidth, resultBitmap.getHeight() - offsetY);
            Bitmap picBitmap2 = BitmapFactory.decodeFile(orderBean.imageFeilinList.get(1));
            if (isRotate) {
                if (resource2Bitmap180 == null)
                    resource2Bitmap180 = adjustBitmapRotation(picBitmap2, 180);
                picBitmap2 = resource2Bitmap180;
            }
            if (isPrint) {
                picBitmap2 = horizontalMirror(picBitmap2);
            }
            Bitmap bitmapRote2 = adjustBitmapRotation(picBitmap2, 90);
            resultCanvas.drawBitmap(bitmapRote2, null, logoRect2, null);
            bitmapRote2.recycle();
        }
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time3: " + (endTime - sartTime));
        Bitmap resultBitmap2 = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas2 = new Canvas(resultBitmap2);
        resultCanvas2.drawColor(Color.WHITE);
        resultCanvas2.drawBitmap(resultBitmap2, 0, 0, null);

        // The inner sheet is centred on the full page and moved 3 mm down, as on the pad sheet.
        int magintop_x = getApplyDimension(3);
        Rect destRect2 = new Rect((canvasWidth - resultBitmap.getWidth()) / 2, (canvasHeight - resultBitmap.getHeight()) / 2 + magintop_x, resultBitmap.getWidth() + (canvasWidth - resultBitmap.getWidth()) / 2, canvasHeight - (canvasHeight - resultBitmap.getHeight()) / 2 + magintop_x);
        resultCanvas2.drawBitmap(resultBitmap, null, destRect2, null);

        //增加标记
        if (isPrint) {
            if (orderBean.imageFeilinList.size() == 1) {
                // Single-image print pages get the 51×6 mm logo, centred horizontally and halfway
                // down the gap above the image, plus a 5×6 mm print_top mark placed 10 mm beyond
                // each end of the logo.
                int log_w = getApplyDimension(51);
                int log_h = getApplyDimension(6);
                Bitmap markBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_print);
                int mark_magintop = (canvasWidth - log_w) / 2;
                Rect markRect = new Rect(mark_magintop, (canvasHeight - contentHeight) / 2 / 2 - log_h / 2 + magintop_x, mark_magintop + log_w, (canvasHeight - contentHeight) / 2 / 2 + log_h / 2 + magintop_x);
                resultCanvas2.drawBitmap(markBitmap, null, markRect, null);
                markBitmap.recycle();

                int border_margintop = getApplyDimension(5);
                int border_h = getApplyDimension(6);
                int border_w = getApplyDimension(10);

                Bitmap borderPressBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.print_top);
                Rect pressRect = new Rect(mark_magintop - border_w - border_margintop, (canvasHeight - contentHeight) / 2 / 2 - border_h / 2 + magintop_x, mark_magintop - border_w, (canvasHeight - contentHeight) / 2 / 2 + border_h / 2 + magintop_x);
                resultCanvas2.drawBitmap(borderPressBitmap, null, pressRect, null);

                Rect pressRect2 = new Rect(log_w + border_w + mark_magintop, (canvasHeight - contentHeight) / 2 / 2 - border_h / 2 + magintop_x, log_w + mark_magintop + border_w + border_margintop, (canvasHeight - contentHeight) / 2 / 2 + border_h / 2 + magintop_x);
                resultCanvas2.drawBitmap(borderPressBitmap, null, pressRect2, null);
                markBitmap.recycle();
            } else if (orderBean.imageFeilinList.size() == 2) {
                int log_w = getApplyDimension(51);
                int log_h = getApplyDimension(6);
                Bitmap markBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_print);
                int mark_magintop = (canvasWidth - log_w) / 2;
                Rect markRect = new Rect(mark_magintop, (canvasHeight - log_h) / 2, mark_magintop + log_w, (canvasHeight - log_h) / 2 + log_h);
                resultCanvas2.drawBitmap(markBitmap, null, markRect, null);
                markBitmap.recycle();
            }
        }
        endTime = System.currentTimeMillis();
        Log.e(TAG, "time4: " + (endTime - sartTime));
        if (isPrint) {
            // The page is then wrapped for the printer. Types 1, 5 and 6 leave it unchanged, type
            // 3 puts it turned 180° on a 210×300 mm page, type 2 does the same with a 1 mm shift,
            // and type 4 and others keep the page as drawn.
            switch (print_type) {
                case 1:
                case 5:
                case 6:
                    resultBitmap2 = setCanvasPadPrintUV(resultBitmap2);
                    break;
                case 3:
                    resultBitmap2 = setCanvasPadPrint(resultBitmap2);
                    break;
                case 2:
                    resultBitmap2 = setCanvasPadPrintEpson(resultBitmap2);
                    break;
            }
            // Print results go to the print caches, so a later preview for the same type does not
            // return them.
            if (isRotate) {
                printFinishRotateFileMap.put(print_type, resultBitmap2);
            } else {
                printFinishFileMap.put(print_type, resultBitmap2);
            }
            endTime = System.currentTimeMillis();
            Log.e(TAG, "time5: " + (endTime - sartTime));
            return (isRotate ? printFinishRotateFileMap : printFinishFileMap).get(print_type);
        } else {
            if (isRotate) {
                preiewRotateFileMap.put(print_type, resultBitmap2);
            } else {
                previewFileMap.put(print_type, resultBitmap2);
            }
            endTime = System.currentTimeMillis();
            Log.e(TAG, "time6: " + (endTime - sartTime));
            return (isRotate ? preiewRotateFileMap : previewFileMap).get(print_type);
        }
    }

    /**
     * 爱普生版本飞琳 单打和双排
     *
     * @param isPrint 是否是打印用的贴纸
     * @return 用于打印的page图
     */
    private Bitmap setCanvasImages_feilin_A4_Epson(boolean isPrint) {
        // Print type 2 film sheet, drawn straight onto the full sheet with no inner margin or
        // outer page and with images 2 mm lower. Its print offsets are 5 mm right and 0.5 mm up on
        // the small sheet, and 2 mm right and 2.5 mm up on the large one.
        sartTime = System.currentTimeMillis();
        if (isPrint) {
            if (isRotate && printFinishRotateFileMap.get(print_type) != null) {
                return printFinishRotateFileMap.get(print_type);
            } else if (!isRotate && printFinishFileMap.get(print_type) != null) {
                return printFinishFileMap.get(print_type);
            }
        } else {
            if (isRotate && preiewRotateFileMap.get(print_type) != null) {
                return preiewRotateFileMap.get(print_type);
            } else if (!isRotate && previewFileMap.get(print_type) != null) {
                return previewFileMap.get(print_type);
            }
        }

        int feilinSizeType = orderBean == null ? 0 : orderBean.feilinSizeType;
        int width = feilinSizeType == 1 ? 148 : 200;
        int height = feilinSizeType == 1 ? 240 : 300;

        int canvasWidth = getApplyDimension(width);
        int canvasHeight = getApplyDimension(height);

        Bitmap resultBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        resultCanvas.drawColor(Color.WHITE);
        resultCanvas.drawBitmap(resultBitmap, 0, 0, null);

        int contentWidth = getApplyDimension((int) Consts.FEILINWIDTH);
        int contentHeight = getApplyDimension((int) Consts.FEILINHEIGHT);

        int magintop = getApplyDimension(2);

        if (orderBean.imageFeilinList.size() == 1) {
            float offsetX = 0;
            float offsetY = 0;

            if (isPrint) {
                if (feilinSizeType == 1) {
                    offsetX = getApplyDimension(5);
                    offsetY = getApplyDimension(-0.5f);
                } else {
                    offsetX = getApplyDimension(2.0f);
                    offsetY = getApplyDimension(-2.5f);
                }
            }

            Rect logoRectSinge = new Rect((int) ((canvasWidth - contentWidth) / 2.0f + offsetX), (int) ((canvasHeight - contentHeight) / 2.0f + magintop + offsetY), (int) ((canvasWidth - contentWidth) / 2.0f + contentWidth + offsetX), (int) ((canvasHeight - (canvasHeight - contentHeight) / 2.0f) + magintop + offsetY));
            Bitmap picBitmapSignle = BitmapFactory.decodeFile(orderBean.imageFeilinList.get(0));
            if (isRotate) {
                if (resourceBitmap180 == null) resourceBitmap180 = adjustBitmapRotation(picBitmapSignle, 180);
                picBitmapSignle = resourceBitmap180;
            }
            //X轴各镜像
            if (isPrint) {
                picBitmapSignle = horizontalMirror(picBitmapSignle);
            }
            resultCanvas.drawBitmap(picBitmapSignle, null, logoRectSinge, null);
            if (picBitmapSignle != resourceBitmap180) picBitmapSignle.recycle();
        } else {
            int offsetY = getApplyDimension(23);
            Rect logoRect1 = new Rect((canvasWidth - contentWidth) / 2, offsetY + magintop, (canvasWidth - contentWidth) / 2 + contentWidth, offsetY + magintop + contentHeight);
            Bitmap picBitmap1 = BitmapFactory.decodeFile(orderBean.imageFeilinList.get(0));
            if (isRotate) {
                if (resourceBitmap180 == null) resourceBitmap180 = adjustBitmapRotation(picBitmap1, 180);
                picBitmap1 = resourceBitmap180;
            }
            if (isPrint) {
                picBitmap1 = horizontalMirror(picBitmap1);
            }
            Bitmap bitmapRote1 = adjustBitmapRotation(picBitmap1, 90);
            resultCanvas.drawBitmap(bitmapRote1, null, logoRect1, null);
            bitmapRote1.recycle();
            //向上偏移 operator +
            Rect logoRect2 = new Rect((canvasWidth - contentWidth) / 2, canvasHeight - contentHeight - offsetY, (canvasWidth - contentWidth) / 2 + contentWidth, canvasHeight - offsetY);
            Bitmap picBitmap2 = BitmapFactory.decodeFile(orderBean.imageFeilinList.get(1));
            if (isRotate) {
                if (resource2Bitmap180 == null) resource2Bitmap180 = adjustBitmapRotation(picBitmap2, 180);
                picBitmap2 = resource2Bitmap180;
            }
            if (isPrint) {
                picBitmap2 = horizontalMirror(picBitmap2);
            }
            Bitmap bitmapRote2 = adjustBitmapRotation(picBitmap2, 90);
            resultCanvas.drawBitmap(bitmapRote2, null, logoRect2, null);
            bitmapRote2.recycle();
        }

        //增加标记
        if (isPrint) {
            // The marks shift right with the sheet, by 5 mm on the small sheet and 1.5 mm on the
            // large one, and the single-image marks also drop 2 mm.
            float offsetX = feilinSizeType == 1 ? getApplyDimension(5) : getApplyDimension(1.5f);
            if (orderBean.imageFeilinList.size() == 1) {
                int log_w = getApplyDimension(51);
                int log_h = getApplyDimension(6);
                Bitmap markBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_print);
                int mark_magintop = (canvasWidth - log_w) / 2;
                int markOffsetY = getApplyDimension(2);
                Rect markRect = new Rect((int) (mark_magintop + offsetX), (canvasHeight - contentHeight) / 2 / 2 - log_h / 2 + markOffsetY, (int) (mark_magintop + log_w + offsetX), (canvasHeight - contentHeight) / 2 / 2 + log_h / 2 + markOffsetY);
                resultCanvas.drawBitmap(markBitmap, null, markRect, null);
                markBitmap.recycle();

                int border_margintop = getApplyDimension(5);
                int border_h = getApplyDimension(6);
                int border_w = getApplyDimension(10);

                Bitmap borderPressBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.print_top);
                Rect pressRect = new Rect((int) (mark_magintop - border_w - border_margintop + offsetX), (canvasHeight - contentHeight) / 2 / 2 - border_h / 2 + markOffsetY, (int) (mark_magintop - border_w + offsetX), (canvasHeight - contentHeight) / 2 / 2 + border_h / 2 + markOffsetY);
                resultCanvas.drawBitmap(borderPressBitmap, null, pressRect, null);

                Rect pressRect2 = new Rect((int) (log_w + border_w + mark_magintop + offsetX), (canvasHeight - contentHeight) / 2 / 2 - border_h / 2 + markOffsetY, (int) (log_w + mark_magintop + border_w + border_margintop + offsetX), (canvasHeight - contentHeight) / 2 / 2 + border_h / 2 + markOffsetY);
                resultCanvas.drawBitmap(borderPressBitmap, null, pressRect2, null);
                markBitmap.recycle();
            } else if (orderBean.imageFeilinList.size() == 2) {
                int log_w = getApplyDimension(51);
                int log_h = getApplyDimension(6);
                Bitmap markBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_print);
                int mark_magintop = (canvasWidth - log_w) / 2;
                Rect markRect = new Rect((int) (mark_magintop + offsetX), (canvasHeight - log_h) / 2, (int) (mark_magintop + log_w + offsetX), (canvasHeight - log_h) / 2 + log_h);
                resultCanvas.drawBitmap(markBitmap, null, markRect, null);
                markBitmap.recycle();
            }
        }
        // Uses the same wrapping per printer and the same caching as the bordered film layout.
        if (isPrint) {
            switch (print_type) {
                case 1:
                case 5:
                case 6:
                    resultBitmap = setCanvasPadPrintUV(resultBitmap);
                    break;
                case 3:
                    resultBitmap = setCanvasPadPrint(resultBitmap);
                    break;
                case 2:
                    resultBitmap = setCanvasPadPrintEpson(resultBitmap);
                    break;
            }
            if (isRotate) {
                printFinishRotateFileMap.put(print_type, resultBitmap);
            } else {
                printFinishFileMap.put(print_type, resultBitmap);
            }
            return (isRotate ? printFinishRotateFileMap : printFinishFileMap).get(print_type);
        } else {
            if (isRotate) {
                preiewRotateFileMap.put(print_type, resultBitmap);
            } else {
                previewFileMap.put(print_type, resultBitmap);
            }
            return (isRotate ? preiewRotateFileMap : previewFileMap).get(print_type);
        }
    }

    /**
     * 180旋转图
     * USE ASYNC
     */
    public class StickerRatateTask extends AsyncTask<Void, Void, List<Bitmap>> {

        /**
         * Bitmaps to rotate, usually the list just delivered to onStickerTaskResult.
         */
        List<Bitmap> frombitmapList;

        public StickerRatateTask(List<Bitmap> frombitmapList) {
            this.frombitmapList = frombitmapList;
        }

        @Override
        protected List<Bitmap> doInBackground(Void... voids) {
            List<Bitmap> bitmapLists = new ArrayList<>();
            for (Bitmap fromBitmap : frombitmapList) {
                // In serial mode adjustBitmapRotation may recycle a large input after scaling it,
                // so a copy is passed to keep the cached preview usable.
                Bitmap source = com.selnolin.lensuncustomizpro.common.Consts.isSerial ? fromBitmap.copy(fromBitmap.getConfig(), false) : fromBitmap;
                bitmapLists.add(adjustBitmapRotation(source, 180));
            }
            return bitmapLists;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled(List<Bitmap> bitmapList) {
            super.onCancelled(bitmapList);
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmapList) {
            super.onPostExecute(bitmapList);
            // The first rotated bitmap goes to printPreviewRotateBitmapMap. A second one, which
            // only the two-image path produces, goes to printPreviewRotateBitmapMap2, which only
            // that path creates.
            if (bitmapList.size() > 0) {
                printPreviewRotateBitmapMap.put(print_type, bitmapList.get(0));
            }
            if (bitmapList.size() > 1) {
                printPreviewRotateBitmapMap2.put(print_type, bitmapList.get(1));
            }
        }
    }

    /**
     * Receives the saved page files. An entry is null for a page whose save failed.
     */
    public interface OnPrintTaskResult {
        void executeResult(List<File> picResultFileList);
    }


    public OnPrintTaskResult onPrintTaskResult;

    /**
     * bitmap is the preview page used by the pad and standard print layouts. The two-image, UV
     * slice and film paths rebuild from their own sources and ignore it.
     */
    public void savePrintImage(Bitmap bitmap, OnPrintTaskResult onPrintTaskResult) {
        this.onPrintTaskResult = onPrintTaskResult;
        new PrintImageTask().execute(bitmap);
    }


    /**
     * USE ASYNC
     */
    public class PrintImageTask extends AsyncTask<Bitmap, Void, List<File>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            context.showCustomProgress(context.getResources().getString(R.string.print_creat_print_image) + "..");
        }

        @Override
        protected List<File> doInBackground(Bitmap... values) {
            Bitmap bitmap = null;
            List<Bitmap> bitmapList = new ArrayList<>();
            // Uses the same dispatch order as previewFileExecute, but with isPrint true, so film
            // and UV orders get their print-only offsets, mirroring and marks.
            if (orderBean.imageDoubleImageList != null) {
                //双张图片
                bitmapList = setCanvasImages_190_130_DoubleImage(true);
            } else if (!TextUtils.isEmpty(orderBean.uvCaseFilePath)) {
                bitmap = setCanvasImages_190_130_UV(true);
            } else if (orderBean.imageFeilinList != null) {
                if (print_type != 2) {
                    bitmap = setCanvasImages_feilin_A4(true);
                } else {
                    bitmap = setCanvasImages_feilin_A4_Epson(true);
                }
            } else if (isPad()) {
                // Pad print wrappers: types 1, 5 and 6 pass the preview through, while type 2 and
                // the rest place it turned 180° on a 210×300 mm page.
                if (print_type == 1 || print_type == 5 || print_type == 6) {
                    bitmap = setCanvasPadPrintUV(values[0]);
                } else if (print_type == 2) {
                    bitmap = setCanvasPadPrintEpson(values[0]);
                } else {
                    bitmap = setCanvasPadPrint(values[0]);
                }
            } else {
                // Standard sticker wrappers: types 1, 5 and 6 reuse the cached preview, type 2
                // pastes it onto a 127×203 mm page, and the others onto a 190×260 mm page.
                if (print_type == 1 || print_type == 5 || print_type == 6) {
                    bitmap = setCanvasPrintUV(values[0]);
                } else if (print_type == 2) {
                    bitmap = setCanvasPrintEpson(values[0]);
                } else {
                    bitmap = setCanvasPrint(values[0]);
                }
            }
            // On the two-image path bitmap stays null, so the cached list is saved as it is and
            // never appended to.
            if (bitmap != null && bitmapList != null) {
                bitmapList.add(bitmap);
            }
            List<File> picResultFileList = new ArrayList<>();
            if (bitmapList != null) {
                for (Bitmap bitmapResult : bitmapList) {
                    // Each page becomes one file: PNG for types 1, 5 and 6, and JPEG with the dpi
                    // written into it otherwise.
                    picResultFileList.add(saveToImage(bitmapResult));
                }
            }
            return picResultFileList;
        }

        @Override
        protected void onCancelled(List<File> picResultFileList) {
            super.onCancelled(picResultFileList);
            context.hideCustomProgress();
        }

        @Override
        protected void onPostExecute(List<File> picResultFileList) {
            super.onPostExecute(picResultFileList);
            // The shared list is refilled in place for executeTaskDiyMask. The list coming from
            // doInBackground is never null.
            StickerTaskUtils.this.picResultFileList.clear();
            StickerTaskUtils.this.picResultFileList.addAll(picResultFileList);
            // The progress dialog is hidden here only when there is no callback, together with a
            // "no file" toast.
            if (picResultFileList != null && onPrintTaskResult != null) {
                onPrintTaskResult.executeResult(picResultFileList);
            } else {
                context.hideCustomProgress();
                ToastUtil.showToast(context, context.getResources().getString(R.string.no_file) + "10");
            }
        }
    }

    /**
     * Returns a new bitmap turned by orientationDegree about its centre. A 180° turn keeps the
     * size, and a 90° turn swaps width and height.
     */
    Bitmap adjustBitmapRotation(Bitmap bitmap, int orientationDegree) {
        // isSerial is read from com.selnolin.lensuncustomizpro.common.Consts, not from the
        // imported com.selnolin.lensunc.common.Consts that supplies the FEILIN sizes.
        if (com.selnolin.lensuncustomizpro.common.Consts.isSerial && bitmap != null) {
            // 限制最大尺寸以节省内存
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int MAX_SIZE = 1000;
            // In serial mode, a bitmap wider or taller than 1000 pixels is first scaled to fit a
            // 1000-pixel box, keeping its aspect ratio. Example: 2000 × 1500 gives ratio min(0.5,
            // 0.667) = 0.5, so the result is 1000 × 750.
            if (width > MAX_SIZE || height > MAX_SIZE) {
                float ratio = Math.min((float) MAX_SIZE / width, (float) MAX_SIZE / height);
                Matrix resizeMatrix = new Matrix();
                resizeMatrix.postScale(ratio, ratio);
                Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, resizeMatrix, true);
                // The input is recycled once a scaled copy exists, so in serial mode callers must
                // not pass a bitmap they still need.
                if (resizedBitmap != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = resizedBitmap;
            }
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Types 1, 5 and 6 are saved losslessly as PNG without density data; all others are saved as
     * JPEG with dipValue written into the header.
     */
    public File saveToImage(Bitmap bitmap) {
        if (print_type == 1 || print_type == 5 || print_type == 6)
            return saveToImagePNG(bitmap);
        return saveToImageJPG(bitmap);
    }

    public File saveToImageJPG(Bitmap bitmap) {
        File image = null;
        try {
            File dir = context.getExternalFilesDir("print");
            if (!dir.exists()) dir.mkdirs();
            // Files go to the app's external "print" folder, named type_millis. Two saves of the
            // same type within one millisecond get the same name, and the second overwrites the
            // first.
            File file = new File(dir, print_type + "_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // The whole JPEG is built in memory first because setDpi patches bytes inside its
                // header before anything is written.
                byte[] buffer = baos.toByteArray();
                //设置图片的dpi
                setDpi(buffer, dipValue);

                fos.write(buffer);
                fos.flush();
            }
            image = file;
        } catch (Exception e) {
            // Any failure is only printed, and the method then returns null.
            e.printStackTrace();
        }
        return image;
    }

    public File saveToImagePNG(Bitmap bitmap) {
        File image = null;
        try {
            File dir = context.getExternalFilesDir("print");
            if (!dir.exists()) dir.mkdirs();
            File file = new File(dir, print_type + "_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] buffer = baos.toByteArray();
                fos.write(buffer);
                fos.flush();
            }
            image = file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 写入 JFIF 头中的密度信息
     */
    public void setDpi(byte[] targetBytes, int dpi) {
        // Assumes the buffer starts with the JFIF APP0 segment, where byte 13 is the density unit
        // and bytes 14–15 and 16–17 are the big-endian horizontal and vertical densities. Example:
        // 400 dpi is 0x0190, written as 1 and 144; 300 dpi is 0x012C, written as 1 and 44.
        byte[] dpiBytes = new byte[2];
        //bit density units 1:dot /inch
        targetBytes[13] = 1;
        dpiBytes[0] = (byte) (dpi >> 8);// 高8位
        dpiBytes[1] = (byte) (dpi & 0xff);// 低8位
        targetBytes[14] = dpiBytes[0];//赋值高8位
        targetBytes[15] = dpiBytes[1];//赋值低8位
        targetBytes[16] = dpiBytes[0];//赋值高8位
        targetBytes[17] = dpiBytes[1];//赋值低8位
    }

    /**
     * Standard sticker print page: a white 190×260 mm page with the preview pasted at its own
     * pixel size, 2 mm from the top and centred less half of 2 mm. A 3 mm white bar then covers
     * the preview's left edge.
     */
    public Bitmap setCanvasPrint(Bitmap bitmap) {
        if (isRotate && printFinishRotateFileMap.get(print_type) != null) {
            return printFinishRotateFileMap.get(print_type);
        } else if (!isRotate && printFinishFileMap.get(print_type) != null) {
            return printFinishFileMap.get(print_type);
        }
        int canvasWidth = getApplyDimension(190);

        //默认贴纸
        Bitmap resultBitmap = Bitmap.createBitmap(canvasWidth, getApplyDimension(260), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        resultCanvas.drawColor(Color.WHITE);
        resultCanvas.drawBitmap(resultBitmap, 0, 0, null);

        // Example at 400 dpi: the page is 2992 wide and the preview 1968, so left = (2992 − 1968)
        // / 2 − 31 / 2 = 512 − 15 = 497, and the preview spans x 497 to 2465 and y 31 to 3023.
        int magint2 = getApplyDimension(2);

        //居中
        Rect destRect = new Rect((int) ((canvasWidth - bitmap.getWidth()) / 2.0f) - magint2 / 2, magint2, (int) ((canvasWidth - bitmap.getWidth()) / 2.0f + bitmap.getWidth()) - magint2 / 2, bitmap.getHeight() + magint2);
        resultCanvas.drawBitmap(bitmap, null, destRect, null);

        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setColor(Color.WHITE);
        resultCanvas.drawRect(new Rect(destRect.left, destRect.top, destRect.left + getApplyDimension(3), destRect.bottom), paint1);

        if (isRotate) {
            printFinishRotateFileMap.put(print_type, resultBitmap);
        } else {
            printFinishFileMap.put(print_type, resultBitmap);
        }
        return (isRotate ? printFinishRotateFileMap : printFinishFileMap).get(print_type);
    }

    //UV输出
    public Bitmap setCanvasPrintUV(Bitmap resultBitmap2) {
        // Does no drawing. It returns the cached preview for the current orientation, or the
        // passed bitmap when none is cached, and stores nothing in the print caches.
        if (isRotate && preiewRotateFileMap.get(print_type) != null) {
            return preiewRotateFileMap.get(print_type);
        } else if (!isRotate && previewFileMap.get(print_type) != null) {
            return previewFileMap.get(print_type);
        }
        return resultBitmap2;
    }

    //爱普生输出
    public Bitmap setCanvasPrintEpson(Bitmap bitmap) {
        if (isRotate && printFinishRotateFileMap.get(print_type) != null) {
            return printFinishRotateFileMap.get(print_type);
        } else if (!isRotate && printFinishFileMap.get(print_type) != null) {
            return printFinishFileMap.get(print_type);
        }
        // The print type 2 page is 127×203 mm, and the preview is drawn at its top-left corner at
        // its own size.
        Bitmap resultBitmap = Bitmap.createBitmap(getApplyDimension(127), getApplyDimension(203), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        resultCanvas.drawColor(Color.WHITE);
        resultCanvas.drawBitmap(resultBitmap, 0, 0, null);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        resultCanvas.drawBitmap(bitmap, null, rect, null);
        if (isRotate) {
            printFinishRotateFileMap.put(print_type, resultBitmap);
        } else {
            printFinishFileMap.put(print_type, resultBitmap);
        }
        return (isRotate ? printFinishRotateFileMap : printFinishFileMap).get(print_type);
    }


    public Bitmap setCanvasPadPrint(Bitmap bitmap) {
        if (isRotate && printFinishRotateFileMap.get(print_type) != null) {
            return printFinishRotateFileMap.get(print_type);
        } else if (!isRotate && printFinishFileMap.get(print_type) != null) {
            return printFinishFileMap.get(print_type);
        }
        // Pad print page: 210×300 mm, with the input turned 180° and centred horizontally at the
        // top edge.
        int canvasWidth = getApplyDimension(210);
        //默认贴纸
        Bitmap resultBitmap = Bitmap.createBitmap(canvasWidth, getApplyDimension(300), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        resultCanvas.drawColor(Color.WHITE);
        resultCanvas.drawBitmap(resultBitmap, 0, 0, null);
        // The rotated copy is cached per type, so a later call with another bitmap still draws the
        // first one until resetPrintFinishFileMap.
        if (printFeilinRotateBitmapMap.get(print_type) == null)
            printFeilinRotateBitmapMap.put(print_type, adjustBitmapRotation(bitmap, 180));
        Rect destRect = new Rect((canvasWidth - printFeilinRotateBitmapMap.get(print_type).getWidth()) / 2, 0, (canvasWidth - printFeilinRotateBitmapMap.get(print_type).getWidth()) / 2 + printFeilinRotateBitmapMap.get(print_type).getWidth(), printFeilinRotateBitmapMap.get(print_type).getHeight());
        resultCanvas.drawBitmap(printFeilinRotateBitmapMap.get(print_type), null, destRect, null);
        if (isRotate) {
            printFinishRotateFileMap.put(print_type, resultBitmap);
        } else {
            printFinishFileMap.put(print_type, resultBitmap);
        }
        return (isRotate ? printFinishRotateFileMap : printFinishFileMap).get(print_type);
    }

    //UV
    public Bitmap setCanvasPadPrintUV(Bitmap bitmap) {
        // UV printers take the page unchanged.
        return bitmap;
    }


    //爱普生输出
    public Bitmap setCanvasPadPrintEpson(Bitmap bitmap) {
        if (isRotate && printFinishRotateFileMap.get(print_type) != null) {
            return printFinishRotateFileMap.get(print_type);
        } else if (!isRotate && printFinishFileMap.get(print_type) != null) {
            return printFinishFileMap.get(print_type);
        }

        int canvasWidth = getApplyDimension(210);
        int canvasHeight = getApplyDimension(300);

        //默认贴纸
        Bitmap resultBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(resultBitmap);
        resultCanvas.drawColor(Color.WHITE);
        resultCanvas.drawBitmap(resultBitmap, 0, 0, null);
        if (printFeilinRotateBitmapMap.get(print_type) == null)
            printFeilinRotateBitmapMap.put(print_type, adjustBitmapRotation(bitmap, 180));
        // Same as setCanvasPadPrint, but shifted right by half of 2 mm (15 pixels at 400 dpi).
        int offsetX = getApplyDimension(2) / 2;
        Rect destRect = new Rect((canvasWidth - printFeilinRotateBitmapMap.get(print_type).getWidth()) / 2 + offsetX, 0, (canvasWidth - printFeilinRotateBitmapMap.get(print_type).getWidth()) / 2 + printFeilinRotateBitmapMap.get(print_type).getWidth() + offsetX, printFeilinRotateBitmapMap.get(print_type).getHeight());
        resultCanvas.drawBitmap(printFeilinRotateBitmapMap.get(print_type), null, destRect, null);

        if (isRotate) {
            printFinishRotateFileMap.put(print_type, resultBitmap);
        } else {
            printFinishFileMap.put(print_type, resultBitmap);
        }
        return (isRotate ? printFinishRotateFileMap : printFinishFileMap).get(print_type);
    }

    /**
     * UV 全版或 mask 加工
     */
    public void executeTaskUVMask(PreviewUVModeTaskStatuesListener previewUVModeTaskStatuesListener) {
        // Only orders with is_uv == 1 and a non-empty maskId use the mask utility. Every other
        // order, UV or not, uses the full-plate utility with the same arguments, and nothing else
        // is called on the new object here.
        if (orderBean.is_uv == 1) {
            if (TextUtils.isEmpty(orderBean.maskId)) {
                new PreviewUVPltModeFullUtils(context,
                        orderBean.uvCaseFilePathList,
                        orderBean.downOriginalPath,
                        true,
                        orderBean.iphone17MaskImg,
                        orderBean.isPltHorizontal,
                        previewUVModeTaskStatuesListener);
            } else {
                new PreviewUVPltModeMaskUtils(context,
                        orderBean.uvCaseFilePathList,
                        orderBean.downOriginalPath,
                        true,
                        orderBean.iphone17MaskImg,
                        orderBean.isPltHorizontal,
                        previewUVModeTaskStatuesListener);
            }
        } else {
            new PreviewUVPltModeFullUtils(context,
                    orderBean.uvCaseFilePathList,
                    orderBean.downOriginalPath,
                    true,
                    orderBean.iphone17MaskImg,
                    orderBean.isPltHorizontal,
                    previewUVModeTaskStatuesListener);
        }
    }

    public void executeTaskDiyMask(PreviewUVModeTaskStatuesListener previewUVModeTaskStatuesListener) {
        // Works on the files from the last PrintImageTask. Before any print, or after
        // resetPrintFinishFileMap, that list is empty and the listener gets an empty result.
        new Base64MirrorImageTask(previewUVModeTaskStatuesListener).execute(picResultFileList);
    }

    /**
     * @param sourceBitmap 原位图
     * @return 按保存的偏移量移动后的位图
     */
    public Bitmap moveImageLeftByMmAndSave(Bitmap sourceBitmap) {
        // The offsets come from stored preferences as strings and default to "0". The stored y
        // value drives the horizontal shift and the x value the vertical one.
        String x_offset = SpUtils.getString(context, "print_small_offset_x", "0");
        String y_offset = SpUtils.getString(context, "print_small_offset_y", "0");
        Log.e(TAG, "moveImageLeftByMmAndSave: x_offset:" + x_offset + "&&" + y_offset);

        int dpi = 300;
        // The sign of the y string is flipped: "1.5" becomes "-1.5", "-1.5" becomes "1.5", and "0"
        // stays "0".
        if (DecimalStringUtil.compareTo(y_offset, "0") > 0) {
            y_offset = "-" + y_offset;
        } else {
            y_offset = y_offset.replace("-", "");
        }
        // The conversion uses a fixed 300 dpi rather than dipValue.
        float translateX = ScreenUtils.getApplyDimension(dpi, Float.parseFloat(y_offset));
        float translateY = ScreenUtils.getApplyDimension(dpi, Float.parseFloat(x_offset));

        Log.e(TAG, "translateY: translateX:" + translateX + "&&" + translateY);
        // 创建一个新的Matrix
        Matrix matrix = new Matrix();

        // 设置移动矩阵
        matrix.postTranslate(translateX, translateY);

        // 创建一个新的Bitmap对象，与原位图大小相同
        Bitmap newBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // 创建一个新的Canvas并传入新的Bitmap
        Canvas canvas = new Canvas(newBitmap);

        // 透明背景
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // 应用变换并绘制原位图到新的Canvas上
        canvas.drawBitmap(sourceBitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));

        // 保存新的位图
        saveToImage(newBitmap);

        // The result has the source's size on a transparent background, so pixels shifted past an
        // edge are cut off. It is also saved through saveToImage, but that file is not returned.
        return newBitmap;
    }

    //第一张图镜像后输出路径
    public class Base64MirrorImageTask extends AsyncTask<List<File>, Void, List<String>> {
        /**
         * Listener that receives the final path list.
         */
        PreviewUVModeTaskStatuesListener previewUVModeTaskStatuesListener;

        public Base64MirrorImageTask(PreviewUVModeTaskStatuesListener previewUVModeTaskStatuesListener) {
            this.previewUVModeTaskStatuesListener = previewUVModeTaskStatuesListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            context.showCustomProgress();
        }

        @Override
        protected List<String> doInBackground(List<File>... values) {
            // Only the first file is mirrored and written out as a new PNG named by the current
            // time; the others keep their original paths. The mirrored bitmap is not recycled
            // here.
            List<File> imageFiles = values[0];
            List<String> imagePaths = new ArrayList<>();
            for (int i = 0; i < imageFiles.size(); i++) {
                if (i == 0) {
                    Bitmap bitmap = horizontalMirror(BitmapFactory.decodeFile(imageFiles.get(i).getAbsolutePath()));
                    // FileBUtil.saveToImagePNG returns the saved path as a string, which is
                    // wrapped in a File to take its absolute path.
                    File file = new File(FileBUtil.saveToImagePNG(context, bitmap, System.currentTimeMillis() + ".png"));
                    imagePaths.add(file.getAbsolutePath());
                } else {
                    imagePaths.add(imageFiles.get(i).getAbsolutePath());
                }
            }
            return imagePaths;
        }

        @Override
        protected void onPostExecute(List<String> imagePaths) {
            super.onPostExecute(imagePaths);
            // When no listener is set, the paths are dropped, but the dialog below is still
            // hidden.
            if (previewUVModeTaskStatuesListener != null) {
                List<ImageIsTransBean> resultList = new ArrayList<>();
                for (String path : imagePaths) {
                    ImageIsTransBean imageIsTransBean = new ImageIsTransBean(path);
                    resultList.add(imageIsTransBean);
                }
                previewUVModeTaskStatuesListener.taskResult(resultList);
            }
            context.hideCustomProgress();
        }
    }
}
