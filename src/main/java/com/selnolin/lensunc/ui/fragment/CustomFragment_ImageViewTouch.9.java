package com.selnolin.lensunc.ui.fragment;
import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.ScreenUtils;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.event.ChangeDIYButtonEvent;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.utils.PLTHandle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher, ColorListAdapter.IColorListAction {

    private LinearLayout llLayer, llPickColor, llControl, llDoubleImageLayout,llFeilinImageLayout;
    private FrameLayout fl_layer, fl_gallery, fl_control, fl_fill, fl_double_image, fl_hot_feilin;
    private ImageView iv_layer, iv_gallery, iv_control, iv_fill,iv_double_image,iv_hot_feilin;
    // 智能辅助
    private FrameLayout ll_ai_expansion;
    private LinearLayout llAiLayout;
    private ImageView aiImage;

    RelativeLayout work_space;

    /**
     * listType is static, so its value is shared by every instance and outlives a single fragment.
     */
    public static int listType = 3;//自定义列表类型：1：图案  2：颜色   3:属性
    public boolean showColorPick = false;//是否显示颜色选择
    private int selectType;//选中的类型

    private String pltFilePathLocal;
    private float pltXLenth;
    private float pltYLenth;
    private float pltwidth;
    private float pltheight;
    private String modelPlt;
    private String iphone17MaskImg;

    /**
     * Every tab is first reset to its unselected colour, grey icon and hidden panel. The switch
     * then highlights one tab. If the reset ran after the switch, the chosen tab would be undone.
     * If it were skipped, the previous tab would stay highlighted.
     */
    private void changeDIYButtonSelection(int selectType){

        hideGalleryAndColorFragment();//隐藏选色步骤
        EventBus.getDefault().post(new ChangeDIYButtonEvent(selectType));
        // Colour picking is on only for type 2. Every other type, including 1, turns it off.
        showColorPick = selectType == 2;
        // 选中change view
        //恢复初始状态
        int background_color_100=R.color.color_e7;
        int background_color_30=R.color.color_d8;
        int control_bg= R.color.color_c3;
        int item_bg=R.color.main;


        //double_image
        Drawable double_image_bottom_white = getResources().getDrawable(R.mipmap.double_image_bottom_wihte);
        double_image_bottom_white.setBounds(0, 0, double_image_bottom_white.getMinimumHeight(),
                double_image_bottom_white.getMinimumWidth());

        Drawable double_image_bottom_gray = getResources().getDrawable(R.mipmap.double_image_bottom_gray);
        double_image_bottom_gray.setBounds(0, 0, double_image_bottom_gray.getMinimumHeight(),
                double_image_bottom_gray.getMinimumWidth());

        //hot_feilin
        Drawable hot_feilin_white = getResources().getDrawable(R.mipmap.hot_feilin_white);
        hot_feilin_white.setBounds(0, 0, hot_feilin_white.getMinimumHeight(),
                hot_feilin_white.getMinimumWidth());
        Drawable hot_feilin_gray = getResources().getDrawable(R.mipmap.hot_feilin_gray);
        hot_feilin_gray.setBounds(0, 0, hot_feilin_gray.getMinimumHeight(),
                hot_feilin_gray.getMinimumWidth());
        //layer
        Drawable layer_white = getResources().getDrawable(R.mipmap.layer_white);
        layer_white.setBounds(0, 0, layer_white.getMinimumHeight(),
                layer_white.getMinimumWidth());
        Drawable layer_gray = getResources().getDrawable(R.mipmap.layer_grey);
        layer_gray.setBounds(0, 0, layer_gray.getMinimumHeight(),
                layer_gray.getMinimumWidth());

        Drawable gallery_white = getResources().getDrawable(R.mipmap.gallery_white);
        gallery_white.setBounds(0, 0, gallery_white.getMinimumHeight(),
                gallery_white.getMinimumWidth());
        Drawable gallery_grey = getResources().getDrawable(R.mipmap.gallery_grey);
        gallery_grey.setBounds(0, 0, gallery_grey.getMinimumHeight(),
                gallery_grey.getMinimumWidth());
        Drawable fill_white = getResources().getDrawable(R.mipmap.fill_white);
        fill_white.setBounds(0, 0, fill_white.getMinimumHeight(),
                fill_white.getMinimumWidth());
        Drawable fill_grey = getResources().getDrawable(R.mipmap.fill_grey);
        fill_grey.setBounds(0, 0, fill_grey.getMinimumHeight(),
                fill_grey.getMinimumWidth());

        Drawable control_white = getResources().getDrawable(R.mipmap.custom_control_white);
        control_white.setBounds(0, 0, control_white.getMinimumHeight(),
                control_white.getMinimumWidth());
        Drawable control_grey = getResources().getDrawable(R.mipmap.custom_control_grey);
        control_grey.setBounds(0, 0, control_grey.getMinimumHeight(),
                control_grey.getMinimumWidth());

        Drawable smart3 = getResources().getDrawable(R.mipmap.smart_ai3);
        smart3.setBounds(0, 0, smart3.getMinimumHeight(),
                smart3.getMinimumWidth());
        Drawable smart32 = getResources().getDrawable(R.mipmap.smart_ai3_2);
        smart32.setBounds(0, 0, smart32.getMinimumHeight(),
                smart32.getMinimumWidth());


        // The unselected backgrounds differ from tab to tab, so each one is reset to its own
        // colour rather than a shared one.
        fl_double_image.setBackgroundColor(getResources().getColor(background_color_100));
        fl_hot_feilin.setBackgroundColor(getResources().getColor(background_color_30));
        fl_layer.setBackgroundColor(getResources().getColor(control_bg));

        fl_gallery.setBackgroundColor(getResources().getColor(background_color_100));
        fl_fill.setBackgroundColor(getResources().getColor(background_color_30));
        fl_control.setBackgroundColor(getResources().getColor(control_bg));
        ll_ai_expansion.setBackgroundColor(getResources().getColor(background_color_30));

        iv_double_image.setImageDrawable(double_image_bottom_gray);
        iv_hot_feilin.setImageDrawable(hot_feilin_gray);
        iv_layer.setImageDrawable(layer_gray);


        iv_gallery.setImageDrawable(gallery_grey);
        iv_fill.setImageDrawable(fill_grey);
        iv_control.setImageDrawable(control_grey);
        aiImage.setImageDrawable(smart32);

        llDoubleImageLayout.setVisibility(View.GONE);
        llFeilinImageLayout.setVisibility(View.GONE);
        llLayer.setVisibility(View.GONE);
        llPickColor.setVisibility(View.GONE);
        llControl.setVisibility(View.GONE);
        llAiLayout.setVisibility(View.GONE);

        // A selectType outside -2..4 leaves every panel hidden and every icon grey.
        switch (selectType) {
            case -2://双图层背景
                llDoubleImageLayout.setVisibility(View.VISIBLE);
                fl_double_image.setBackgroundColor(getResources().getColor(item_bg));
                iv_double_image.setImageDrawable(double_image_bottom_white);
                break;
            case -1://消格背景
                llFeilinImageLayout.setVisibility(View.VISIBLE);
                fl_hot_feilin.setBackgroundColor(getResources().getColor(item_bg));
                iv_hot_feilin.setImageDrawable(hot_feilin_white);
                break;
            case 0://图层
                llLayer.setVisibility(View.VISIBLE);
                fl_layer.setBackgroundColor(getResources().getColor(item_bg));
                iv_layer.setImageResource(R.mipmap.layer_white);
                break;
            case 1://选色
                // Type 1 opens no panel of its own. It shows the gallery fragment instead and
                // switches listType to 2.
                showGalleryFragment();//显示选图步骤
                listType = 2;
                fl_gallery.setBackgroundColor(getResources().getColor(item_bg));
                iv_gallery.setImageResource(R.mipmap.gallery_white);
                break;
            case 2://填充
                llPickColor.setVisibility(View.VISIBLE);
                fl_fill.setBackgroundColor(getResources().getColor(item_bg));
                iv_fill.setImageResource(R.mipmap.fill_white);
                break;
            case 3://控制
                llControl.setVisibility(View.VISIBLE);
                fl_control.setBackgroundColor(getResources().getColor(item_bg));
                iv_control.setImageResource(R.mipmap.custom_control_white);
                break;
            case 4://智能辅助
                llAiLayout.setVisibility(View.VISIBLE);
                ll_ai_expansion.setBackgroundColor(getResources().getColor(item_bg));
                aiImage.setImageDrawable(smart3);
                break;
        }
    }


    /**
     * Requests storage or media access plus camera, then either loads an image or downloads a PLT
     * depending on types.
     */
    private void checkPermission(final String downPaths,final int types,final int imgType,final String gId,final String gName,final String category){
        String[] requestPermissions =
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA};
        // On API 33 and above, READ_MEDIA_IMAGES takes the place of the two external-storage
        // permissions. Camera is requested on every version.
        if (Build.VERSION.SDK_INT >= 33) {
            requestPermissions =
                    new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA};
        }

        new RxPermissions(mContext)
                .request(requestPermissions)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // RxPermissions request() emits one combined result that is true only when
                        // every listed permission is granted. On denial nothing happens and the
                        // user gets no message.
                        if (aBoolean) {
                            // A types value of 1 loads an image directly. Any other value starts
                            // the PLT download, with imgType == 1 passed as isCrop.
                            if(types==1){
                                loadImage(downPaths,imgType,false,gId,gName,category);
                            }else{
                                downFaceFiles(downPaths,types,imgType==1);
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    //下载PLT文件并读取尺寸
    private void downFaceFiles(String downFaceFilePaths,int types,boolean isCrop) {

        FileDownloader.getImpl().create(downFaceFilePaths).setListener(new FileDownloadSampleListener() {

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
                Log.e("AAA", "error: " + e.getMessage());
                // A failed PLT download still moves on to the preview image, so the picture can
                // appear without fresh sizes.
                downFaceModelPltImage(modelPlt);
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
                // With a null task nothing is parsed and the preview image is never requested.
                if (task != null) {
                    try {
                        //下载完成后，更新本地PLT及尺寸参数
                        pltFilePathLocal = task.getPath();
                        PLTHandle.ReadFiletoPoint(pltFilePathLocal);
                        PLTHandle.GetPointMinMax();


                        // Both branches leave pltXLenth as the shorter side and pltYLenth as the
                        // longer one, so the result does not depend on the file's orientation. For
                        // example, a file measuring 6000 by 3000 and one measuring 3000 by 6000
                        // both give X=3000 and Y=6000.
                        if (PLTHandle.MaxXLenght <= PLTHandle.MaxYLenght) {
                            pltXLenth = PLTHandle.MaxXLenght;
                            pltYLenth = PLTHandle.MaxYLenght;
                        } else {
                            pltXLenth = PLTHandle.MaxYLenght;
                            pltYLenth = PLTHandle.MaxXLenght;
                        }
                        // The width and height are the sorted lengths divided by 40. For example,
                        // 3000 and 6000 become 75.0 and 150.0.
                        pltwidth = pltXLenth / 40f;
                        pltheight = pltYLenth / 40f;


                        // The sizes are copied into Consts only when selectType is 3. In every
                        // other case they stay on this fragment and Consts keeps its earlier
                        // values.
                        if (selectType == 3) {
                            //PLT图也记录一下
                            Consts.modelPlt = modelPlt;
                            Consts.pltwidth = pltwidth;
                            Consts.pltheight = pltheight;
                        }

                        Log.e("CustomFragment_ImageVie", "downFaceFiles: 6");
                        downFaceModelPltImage(modelPlt);


                    } catch (Exception e) {
                        e.printStackTrace();
                        downFaceModelPltImage(modelPlt);//下载放大图
                    }
                }
            }
            @Override
            protected void warn(BaseDownloadTask task) {
                super.warn(task);
            }
        }).start();
    }
    //下载放大图png
    private void downFaceModelPltImage(String downFaceModelPltImagePaths) {
        FileDownloader.getImpl().create(downFaceModelPltImagePaths).setListener(new FileDownloadSampleListener() {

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
                Log.e("AAA", "error: " + e.getMessage());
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
                        int maxScaleWidth;
                        int maxScaleHeight;
                        // The stored limits are used only when both are positive. If either one is
                        // zero or negative, the limits come from the current workspace.
                        if (Consts.maxScaleWidth > 0 && Consts.maxScaleHeight > 0) {
                            maxScaleWidth = Consts.maxScaleWidth;
                            maxScaleHeight = Consts.maxScaleHeight;
                        } else {
                            // This is the workspace width minus 30dp. For example, a 1080px
                            // workspace at density 3 gives 1080 - 90 = 990.
                            maxScaleWidth = work_space.getWidth() - (ScreenUtils.dip2px(mContext, 30));
                            maxScaleHeight = work_space.getHeight();
                        }

                        // In horizontal mode the path goes to PltHorizontalImageTask, and the
                        // scale limits computed above are not used.
                        if (Consts.isPltHorizontal) {
                            new PltHorizontalImageTask().execute(task.getPath());
                        } else {
                            showPltView(task.getPath(), maxScaleWidth, maxScaleHeight);
                        }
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
    //下载最底部iPhone17mask图
    private void downIphone17MaskImage(String downFaceModelPltImagePaths) {
        FileDownloader.getImpl().create(downFaceModelPltImagePaths).setListener(new FileDownloadSampleListener() {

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
                Log.e("AAA", "error: " + e.getMessage());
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

                    iphone17MaskImg = task.getPath();
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                super.warn(task);
            }
        }).start();
    }


}
