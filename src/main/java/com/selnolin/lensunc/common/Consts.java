/*
 * Holds app-wide values: fixed keys and request methods, per-language guide image resource arrays,
 * and many mutable static fields and lists that screens read and write to share state. The class
 * is final, but most of its fields are not, so any code can reassign them. The shared lists are
 * created once when the class loads and are changed in place. They keep their contents across
 * screens for the life of the process until some caller clears them.
 */
package com.selnolin.lensunc.common;

import android.graphics.Bitmap;
import android.os.Environment;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.AiFusionTypeBean;
import com.selnolin.lensunc.bean.custom.CustomListImgBean;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.event.DeviceModelEvent;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Consts {
    public static final String TENCENT_APPID = "";

    public static final String userAgreementUrl = "";
    public static final String privacyUrl = "";
    public static final String REFRESH_COMMENT = "REFRESH_COMMENT";
    public static final String SHOW_FLOAT = "SHOW_FLOAT";
    public static final String SHOW_GUIDE_IMAGE = "SHOW_GUIDE_IMAGE";
    public static final RequestMethod POST = RequestMethod.POST;
    public static final RequestMethod GET = RequestMethod.GET;
    /**
     * Both download directories resolve to the same folder under external storage, computed once
     * when the class loads.
     */
    public static final String DOWNLOAD_PLT = Environment.getExternalStorageDirectory() + File.separator + "lensun" + File.separator;
    public static final String DOWNLOAD_APK = Environment.getExternalStorageDirectory() + File.separator + "lensun" + File.separator;

    /**
     * These are mutable statics, not constants, so their values carry over between screens until
     * something resets them.
     */
    public static long DownLoadID = 513;
    public static String DownLoadUrl = "";

    public static int Main_index = 1;

    //旋转界面时，需要uv的背板信息

    public static String DEVICE_BACK_NUMBER = ""; //UV背板号

    public static String DEVICE_LOCAL_NUMBER = "";//当前服务器的MEI

    public static String DEVICE_VERSION = "";//当前服务器的版本号

    // 上传到服务器的信号，主要是颜色值，白油，清漆，纹理图片的ID
    public static String fid = "";
    public static String sid = "";
    public static String id = "";

    /**
     * Null until assigned, so code that reads it must handle the null case.
     */
    public static DeviceModelEvent mdeviceModel;//用户选择的机型数据（旋转界面和diy 界面接口）

    public static final String makeOrderSuccess = "makeOrderSuccess";//这里订单传递的MSG，当跳转购买成功时，销毁

    public static String ADMIN_LOGIN = "admin@mail.example"; //检验是否为管理员，用以打印列表



    //设置引导页语言

    public static final int[] guideEn = new int[]{
            R.mipmap.guide_en1, R.mipmap.guide_en2,
            R.mipmap.guide_en3, R.mipmap.guide_en4,
            R.mipmap.guide_en5, R.mipmap.guide_en6,
            R.mipmap.guide_en7, R.mipmap.guide_en8,
            R.mipmap.guide_en9, R.mipmap.guide_en10,
            R.mipmap.guide_en11
    };

    /**
     * Every guide array holds eleven mipmap ids in the same numbered order, so each language shows
     * the same number of guide images. Adding an image means adding an entry to every array.
     */
    public static final int[] guideEs = new int[]{
            R.mipmap.guide_es1, R.mipmap.guide_es2,
            R.mipmap.guide_es3, R.mipmap.guide_es4,
            R.mipmap.guide_es5, R.mipmap.guide_es6,
            R.mipmap.guide_es7, R.mipmap.guide_es8,
            R.mipmap.guide_es9, R.mipmap.guide_es10,
            R.mipmap.guide_es11
    };

    public static final int[] guideFr = new int[]{
            R.mipmap.guide_fr1, R.mipmap.guide_fr2,
            R.mipmap.guide_fr3, R.mipmap.guide_fr4,
            R.mipmap.guide_fr5, R.mipmap.guide_fr6,
            R.mipmap.guide_fr7, R.mipmap.guide_fr8,
            R.mipmap.guide_fr9, R.mipmap.guide_fr10,
            R.mipmap.guide_fr11
    };

    public static final int[] guideRu = new int[]{
            R.mipmap.guide_ru1, R.mipmap.guide_ru2,
            R.mipmap.guide_ru3, R.mipmap.guide_ru4,
            R.mipmap.guide_ru5, R.mipmap.guide_ru6,
            R.mipmap.guide_ru7, R.mipmap.guide_ru8,
            R.mipmap.guide_ru9, R.mipmap.guide_ru10,
            R.mipmap.guide_ru11
    };
    public static final int[] guideTr = new int[]{
            R.mipmap.guide_tr1, R.mipmap.guide_tr2,
            R.mipmap.guide_tr3, R.mipmap.guide_tr4,
            R.mipmap.guide_tr5, R.mipmap.guide_tr6,
            R.mipmap.guide_tr7, R.mipmap.guide_tr8,
            R.mipmap.guide_tr9, R.mipmap.guide_tr10,
            R.mipmap.guide_tr11,
    };


    /**
     * Left null until assigned, so readers must handle the case where no custom file has been
     * stored yet.
     */
    public static String pltFilePath; //当前自定义plt 储存地址

    public static float pltwidth;
    public static float pltheight; //当前报价 宽度和高度
    /**
     * Default float dimensions; like most fields here they are not final and can be overwritten at
     * runtime.
     */
    public static float FEILINWIDTH = 113;
    public static float FEILINHEIGHT = 206;

    public static boolean isDoublePrint; //设置plt 图片单面双面打印
    public static boolean isDOubleImageFragmentSuccess; //使用布尔值判断  fragment 是否加载成功

    //使用DiySelectActivity 对应的  key 值
    public static int DIYSELECTTYPE = 0;
    /**
     * Starts at -1, while DIYSELECTTYPE starts at 0.
     */
    public static int DIYCASETYPE = -1;

    public static boolean IS_UV_TEST_MODE = false;//打印 和 调试模式，切换


    public static int maxScaleWidth;//拖拽框向下缩放的最大值
    public static int maxScaleHeight;//拖拽框向下缩放的最大值

    //双面镜  列表
    public static List<CustomListImgBean.DataBean.ListBean> mDoubleImageTabList = new ArrayList<>();
    public static int mDoubleImageTabPositon = 0; //默认第一个

    public static boolean isFirstSwitchDoubleImage = true; //是否第一次切换双面镜

    /**
     * The three layer lists are shared and mutable, and nothing in this class clears them. Callers
     * that switch modes must clear or replace them, or earlier layers remain.
     */
    public static List<ImageWrapper> mLayerSingleModeData = new ArrayList<>(); //存储时需要切换到单面镜，则需要转换成double1
    public static List<ImageWrapper> mLayerDouble1ModeData = new ArrayList<>();
    public static List<ImageWrapper> mLayerDouble2ModeData = new ArrayList<>();
    public static boolean isLoadHave = false;//是否在切换双面镜时，有自定图层
    public static boolean isLoadHave2 = false;//更上一个类似
    public static boolean haveDoubleImageSuccess = false; //该参数用来判断 double imagefragment 中代开  tabfragment 是否为空

    public static List<String> ImageListLocal = new ArrayList<>();//下载下来从Activity 中获取图集的路径

    /**
     * Unlike ImageListLocal, imageList starts null and must be assigned before it is used.
     */
    public static List<String> imageList;

    public static String draw_id;

    //启动的是列表框的图片
    public static List<Integer> OPENDIYSELECTED = new ArrayList<>();

    //模板上面，是否需要旋转
    public static boolean isPltHorizontal;

    //用户点击选择的选项，暂时保存
    public static String DIY_SELECT_ID;

    //选中的  成品  push到购物车
    public static String modelPlt;

    //策略模式使用的 boolean  判断type
    public static boolean isLoadModelProductPltSuccess;

    //测试是否加载到SD 卡模式
    public static Bitmap testBitmap;

    /**
     * Shared list of the Parcelable fusion type items. It starts empty and is never refilled by
     * this class.
     */
    public static List<AiFusionTypeBean.DataDTO.ListDTO> aiFusionTypeBeanList = new ArrayList<>();
    public static boolean isSerial = false;//设备是否为串口发送数据

}
