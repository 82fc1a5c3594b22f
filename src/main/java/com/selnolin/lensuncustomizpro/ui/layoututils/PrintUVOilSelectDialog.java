/*
 * Shows a grid of UV oil effect previews for one image, lets the user pick one, and passes the
 * chosen type to an OnUvImagePreviewListener. httpGetOilEffect fills the shared mList in one of
 * three ways: from an SpUtils cache, from a POST to a print-tool endpoint, or with the original
 * image alone. Each path then hands a copy of mList to Base64ToBitampAsyncTask, which decodes
 * images off the UI thread and passes the list to showResultOliData. showResultOliData sizes the
 * grid, creates or refreshes the adapter through updateAdapter, restores the last saved type and
 * reports taskImageSuccess. show should run first to store the print mode, file and bitmap used
 * for the original-image entry, and resetData empties mList so the next load fetches again.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.GetGlossyEffectBean;
import com.selnolin.lensuncustomizpro.bean.PrintUvOilSelectBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.interf.OnUvImagePreviewListener;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.HttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.adapter.UvPrintOilSelectAdapter;
import com.selnolin.lensuncustomizpro.utils.ConsHttpUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PrintUVOilSelectDialog {

    private View view;
    private BaseBActivity context;
    /**
     * Set by show or httpGetOilEffect; the value 1 selects the "2.8D" effect type, and the value
     * also prefixes the saved-selection key.
     */
    private int printMode;
    /**
     * Decoded into the original-image entry when originBitmap is null and the file exists.
     */
    private File imageFile;
    private String base64String;
    private Bitmap originBitmap;

    private UvPrintOilSelectAdapter uvPrintOilSelectAdapter;
    /**
     * Entries currently shown. The same object is passed to the adapter and is refilled in place
     * by every load path, never reassigned.
     */
    private List<PrintUvOilSelectBean> mList = new ArrayList<>();
    /**
     * Labels by effect type, filled once by initNameMap and handed to the adapter.
     */
    private Map<Integer, String> oilNameMap = new HashMap<>();

    private ScrollView llContentLayout;
    private RecyclerView rclView;
    private TextView tvTest;
    private FrameLayout flProgress;
    private ProgressBar pb;
    private FrameLayout flNodata;
    private TextView tvNodata;
    private TextView tvLog;

    /**
     * Receives print requests, preview bitmaps and load-complete notices; every call site checks
     * it for null, so it may be left unset.
     */
    public OnUvImagePreviewListener onUvImagePreviewListener;

    public void setOnUvImagePreviewListener(OnUvImagePreviewListener onUvImagePreviewListener) {
        this.onUvImagePreviewListener = onUvImagePreviewListener;
    }

    /**
     * Inflates the layout with no parent, so the caller must attach getView() itself; also
     * prepares the label map and the print button.
     */
    public PrintUVOilSelectDialog(final BaseBActivity context) {

        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_print_uv_oil_select, null);

        llContentLayout = view.findViewById(R.id.ll_content_layout);
        rclView = view.findViewById(R.id.rcl_view);
        tvTest = view.findViewById(R.id.tv_test);
        flProgress = view.findViewById(R.id.fl_progress);
        pb = view.findViewById(R.id.pb);
        flNodata = view.findViewById(R.id.fl_nodata);
        tvNodata = view.findViewById(R.id.tv_nodata);
        tvLog = view.findViewById(R.id.tv_log);

        initNameMap();

        // Sends printMode3 and the type at the adapter's current position; with an empty list a
        // toast is shown instead.
        tvTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.size() > 0) {
                    if (onUvImagePreviewListener != null) {
                        onUvImagePreviewListener.print(
                                ConsHttpUtils.getInstance().printMode3,
                                mList.get(uvPrintOilSelectAdapter.currentPosition).type, null

                        );
                    }
                } else {

                    ToastUtil.showToast(context, "请选择光油模式");
                }

            }
        });

    }

    /**
     * Creates the adapter on the first call and only refreshes it afterwards, so column count and
     * click listeners are set once. Varnish mode is on only when the mode name is "O" and
     * print_type is 6. Columns follow the list size at creation: 5 or more items give 3, 2 to 4
     * give 2, 1 gives 1, and an empty list, as right after showOrginalImageModel clears it, gives
     * 2.
     */
    private void updateAdapter() {

        boolean isVarnish;

        if (ConsHttpUtils.lensun_mode_name != null
                && ConsHttpUtils.lensun_mode_name.equals("O")
                && ConsHttpUtils.getInstance().print_type == 6) {
            // O系列 S8打印
            isVarnish = true;
        } else {
            isVarnish = false;
        }

        if (uvPrintOilSelectAdapter == null) {
            uvPrintOilSelectAdapter = new UvPrintOilSelectAdapter(context, R.layout.item_print_uv_oil_select,
                    mList, oilNameMap, isVarnish);
            if (mList.size() > 4) {
                rclView.setLayoutManager(new GridLayoutManager(context, 3));
            } else {
                rclView.setLayoutManager(new GridLayoutManager(context, 2));
            }
            if (mList.size() == 1) {
                rclView.setLayoutManager(new GridLayoutManager(context, 1));
            }

            ((SimpleItemAnimator) rclView.getItemAnimator()).setSupportsChangeAnimations(false);
            rclView.setAdapter(uvPrintOilSelectAdapter);

            uvPrintOilSelectAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                    // Saves the tapped type under a key built from printMode and moilSelectType;
                    // printMode 1 with moilSelectType 2 gives "1-uv_print_oil2-2".
                    // showResultOliData reads the same key to restore the choice.
                    SpUtils.putData(context,printMode +"-" +"uv_print_oil2-"+ ConsHttpUtils.getInstance().moilSelectType,mList.get(position).type);
                    uvPrintOilSelectAdapter.setCurrentPosition(position);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            uvPrintOilSelectAdapter.setOnViewClickListener(new UvPrintOilSelectAdapter.OnViewClickListener() {
                @Override
                public void previewClick(int position) {
                    if (onUvImagePreviewListener != null) {
                        // Shows the entry's bitmap, which Base64ToBitampAsyncTask filled in.
                        onUvImagePreviewListener.showImage(mList.get(position).bitmap);
                    }
                }
            });

        } else {
            // Later calls keep the existing layout manager and listeners and only pass the current
            // varnish flag.
            uvPrintOilSelectAdapter.notifyDataSetChanged(isVarnish);
        }
    }

    /**
     * Fills labels for types 0 to 7 only when the map is empty, so repeated calls leave it
     * unchanged.
     */
    private void initNameMap() {
        if (oilNameMap.size() == 0) {
            oilNameMap.put(0, "不打光油");
            oilNameMap.put(1, "小圆点铺满");
            oilNameMap.put(2, "解压纹手感");
            oilNameMap.put(3, "渐变手感");
            oilNameMap.put(4, "轮廓部分");
            oilNameMap.put(5, "前景部分");
            oilNameMap.put(6, "浅色");
            oilNameMap.put(7, "深色");
        }
    }

    /**
     * 生成缓存key
     * @param baseUrl 图片base64数据
     * @param printMode 1-2.8D / 其他-HD
     * @param lampCount 灯管数量
     * @param isVarnish 是否上光模式
     * @return 缓存key
     */
    private String generateCacheKey(String baseUrl, int printMode, String lampCount, boolean isVarnish) {
        // With varnish off, printMode 1 and lampCount "2", the key is "oil_effect_glossy_1_2_"
        // followed by the absolute hash of the image string. A null lampCount drops its part, and
        // a null or empty image leaves the key ending at the underscore.
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("oil_effect_");

        // 添加模式标识
        if (isVarnish) {
            keyBuilder.append("varnish_");
        } else {
            keyBuilder.append("glossy_");
        }

        // 添加打印模式
        keyBuilder.append(printMode).append("_");

        // 添加灯管数量
        if (lampCount != null) {
            keyBuilder.append(lampCount).append("_");
        }

        // 添加图片内容的哈希值（避免key过长，使用hashCode）
        if (baseUrl != null && !baseUrl.isEmpty()) {
            int hashCode = Math.abs(baseUrl.hashCode());
            keyBuilder.append(hashCode);
        }

        return keyBuilder.toString();
    }

    /**
     * 从缓存获取光油效果数据
     * @param cacheKey 缓存key
     * @return 光油效果列表，如果缓存不存在返回null
     */
    private List<PrintUvOilSelectBean> getCachedOilEffect(String cacheKey) {
        // Any read or parse error is logged and treated as a miss. A stored bean with an empty
        // data list also returns null, so callers fall through to the network request.
        try {
            String cachedJson = SpUtils.getString(context, cacheKey, null);
            if (cachedJson != null && !cachedJson.isEmpty()) {
                Gson gson = new Gson();
                GetGlossyEffectBean cachedBean = gson.fromJson(cachedJson, GetGlossyEffectBean.class);
                if (cachedBean != null && cachedBean.data != null && cachedBean.data.size() > 0) {
                    Consts.addLogStringBuilder("使用缓存的光油效果数据: " + cacheKey);
                    return cachedBean.data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Consts.addLogStringBuilder("读取光油效果缓存失败: " + e.getMessage());
        }
        return null;
    }

    /**
     * 缓存光油效果数据
     * @param cacheKey 缓存key
     * @param bean 光油效果数据
     */
    private void cacheOilEffect(String cacheKey, GetGlossyEffectBean bean) {
        try {
            // A bean with non-null data is stored whole as JSON even when the list is empty; such
            // an entry is later read back as a miss.
            if (bean != null && bean.data != null) {
                Gson gson = new Gson();
                String json = gson.toJson(bean);
                SpUtils.putData(context, cacheKey, json);
                Consts.addLogStringBuilder("缓存光油效果数据成功: " + cacheKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Consts.addLogStringBuilder("缓存光油效果数据失败: " + e.getMessage());
        }
    }

    /**
     * datas is the copy given to the task, but it holds the same bean objects as mList, so the
     * bitmaps decoded on them are visible through mList too.
     */
    private void showResultOliData(List<PrintUvOilSelectBean> datas) {

        llContentLayout.setVisibility(View.VISIBLE);
        flProgress.setVisibility(View.GONE);
        flNodata.setVisibility(View.GONE);

        // Casts the params, so the RecyclerView must sit in a LinearLayout. A single entry wraps
        // its width, so that one card takes only its own width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rclView.getLayoutParams();
        if (datas.size() == 1) {
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        rclView.setLayoutParams(layoutParams);

        // Columns here follow mList rather than datas. The task was started from a copy of mList,
        // so the two match unless mList changed during decoding.
        if (mList.size() > 4) {
            rclView.setLayoutManager(new GridLayoutManager(context, 3));
        } else {
            rclView.setLayoutManager(new GridLayoutManager(context, 2));
        }
        if (mList.size() == 1) {
            rclView.setLayoutManager(new GridLayoutManager(context, 1));
        }

        // Creates the adapter on first use, so the null checks below act only as a fallback.
        updateAdapter();

        if (datas.size() != 1) {
            // Restores the saved type, which defaults to 0. When no entry has that type, the
            // adapter's current position is left as it was.
            int pt = (int) SpUtils.getData(context, printMode + "-" + "uv_print_oil2-" + ConsHttpUtils.getInstance().moilSelectType,0);
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).type == pt) {
                    if (uvPrintOilSelectAdapter == null) {
                        updateAdapter();
                    }
                    uvPrintOilSelectAdapter.setCurrentPosition(i);
                    break;
                }
            }
        } else {
            if (uvPrintOilSelectAdapter == null) {
                updateAdapter();
            }
            // A single entry, such as the original image alone, is always selected.
            uvPrintOilSelectAdapter.setCurrentPosition(0);
        }

        if (onUvImagePreviewListener != null) {
            // Reported only after the list and selection are in place.
            onUvImagePreviewListener.taskImageSuccess();
        }

    }

    public View getView() {
        return view;
    }

    /**
     * Stores the inputs for the original-image entry and switches to the content view; it starts
     * no loading.
     */
    public void show(int printMode, File imageFile, String base64String, Bitmap originBitmap) {
        this.printMode = printMode;
        this.imageFile = imageFile;
        this.base64String = base64String;
        this.originBitmap = originBitmap;

        getView().setVisibility(View.VISIBLE);
        llContentLayout.setVisibility(View.VISIBLE);
        flProgress.setVisibility(View.GONE);
        flNodata.setVisibility(View.GONE);
    }

    /**
     * Shows only the original image. Clearing and refreshing first empties the grid, and the
     * progress panel stays visible until showResultOliData hides it.
     */
    public void showOrginalImageModel(String base64) {

        mList.clear();
        updateAdapter();
        flProgress.setVisibility(View.VISIBLE);

        // The source is chosen in this order: originBitmap, then the decoded file, then the base64
        // argument for later decoding, then a bundled placeholder. httpGetOilEffect and
        // setDefaultData repeat the same order.
        if (originBitmap != null) {
            mList.add(new PrintUvOilSelectBean(originBitmap, null));
        } else if (imageFile != null && imageFile.exists()) {
            mList.add(new PrintUvOilSelectBean(BitmapFactory.decodeFile(imageFile.getAbsolutePath()), null));
        } else if (base64 != null) {
            mList.add(new PrintUvOilSelectBean(null, base64));
        } else {
            mList.add(new PrintUvOilSelectBean(BitmapFactory.decodeResource(context.getResources(), R.mipmap.uv_print_oil_type_no), null));
        }

        // The task gets a copy so its background loop does not iterate mList while the UI thread
        // changes it; the beans are shared, so their decoded bitmaps still reach mList.
        new Base64ToBitampAsyncTask().execute(new ArrayList<>(mList));
    }

    /**
     *
     * @param baseUrl
     * @param printMode   1-2.8D / 其他-HD
     */
    public void httpGetOilEffect(String baseUrl, final int printMode, final String base64) {

        // Entries already loaded are reused without a new request; resetData empties mList to
        // force a reload.
        if (mList.size() > 0) {
            getView().setVisibility(View.VISIBLE);
            return;
        }

        this.printMode = printMode;
        llContentLayout.setVisibility(View.GONE);
        flNodata.setVisibility(View.GONE);


        // printMode 1 sends "2.8D" and any other value sends "HD". lampCount is moilSelectType as
        // text, or "1" when moilSelectType is 0.
        String printType = "HD";
        String lampCount = "1";

        if (this.printMode == 1) {
            printType = "2.8D";
        }
        if (ConsHttpUtils.getInstance().moilSelectType != 0) {
            lampCount = ConsHttpUtils.getInstance().moilSelectType + "";
        }

        // 判断是否是O系列S8打印模式
        final boolean isVarnishMode = ConsHttpUtils.lensun_mode_name != null
                && ConsHttpUtils.lensun_mode_name.equals("O")
                && ConsHttpUtils.getInstance().print_type == 6;

        // 使用不同的接口：O系列S8打印用GetVarnishEffect，其他用GetGlossyEffect
        final String finalUrl = isVarnishMode ? "GetVarnishEffect" :  "GetGlossyEffect";
        Consts.addLogStringBuilder("获取光油效果接口：" + finalUrl);

        // For print_type 6 with a single image and the SetWhiteInkSurface command, no effect is
        // fetched. Outside varnish mode only the original image is shown; in varnish mode nothing
        // is loaded and the content view stays hidden.
        if (ConsHttpUtils.getInstance().print_type == 6 && !ConsHttpUtils.getInstance().isDoubleIamge && ConsHttpUtils.command_name != null && ConsHttpUtils.command_name.equals("SetWhiteInkSurface")) {
            Consts.addLogStringBuilder("S8单图只显示不打光油：");
            // 非上光模式直接设置默认数据
            if (!isVarnishMode) {
                setDefaultData(base64);
            }
        } else {
            // 尝试从缓存获取光油效果数据
            // 生成缓存key（使用base64的hashCode来避免key过长）
            final String cacheKey = generateCacheKey(base64, printMode, lampCount, isVarnishMode);

            // 检查缓存
            List<PrintUvOilSelectBean> cachedData = getCachedOilEffect(cacheKey);
            // A cache hit skips both the progress panel and the request.
            if (cachedData != null && !cachedData.isEmpty()) {
                // 使用缓存数据
                Consts.addLogStringBuilder("命中缓存，直接使用缓存数据");
                mList.clear();
                mList.addAll(cachedData);
                
                // 如果不是上光模式，需要添加原图到列表中
                if (!isVarnishMode) {
                    // The original image is added as an extra choice unless print_type is 6 with a
                    // positive moilSelectType. The network branch tests the same condition written
                    // the other way round.
                    if (!(ConsHttpUtils.getInstance().print_type == 6 && ConsHttpUtils.getInstance().moilSelectType > 0)) {
                        if (originBitmap != null) {
                            mList.add(new PrintUvOilSelectBean(originBitmap, null));
                        } else if (imageFile != null && imageFile.exists()) {
                            mList.add(new PrintUvOilSelectBean(BitmapFactory.decodeFile(imageFile.getAbsolutePath()), null));
                        } else if (base64 != null) {
                            mList.add(new PrintUvOilSelectBean(null, base64));
                        } else {
                            mList.add(new PrintUvOilSelectBean(BitmapFactory.decodeResource(context.getResources(), R.mipmap.uv_print_oil_type_no), null));
                        }
                    }
                }
                
                // 转换Base64为Bitmap并显示
                new Base64ToBitampAsyncTask().execute(new ArrayList<>(mList));
                return;
            }
            
            // 无缓存，显示加载动画
            flProgress.setVisibility(View.VISIBLE);
            Consts.addLogStringBuilder("缓存未命中，发起网络请求");

            // Posts the image, effect type and lamp count to the endpoint chosen by varnish mode,
            // with a 40-second connect timeout.
            context.mRequest = HttpConfig.noHttpRequest(baseUrl + "/rest/single/printTool/" + finalUrl, Consts.POST);
            context.mRequest.add("Image", base64);
            context.mRequest.add("Type_of_Effect", printType);
            if (lampCount != null) {
                context.mRequest.add("UV_Lamp_Count", lampCount);
            } else {
                context.mRequest.add("UV_Lamp_Count", 1);
            }
            context.mRequest.setConnectTimeout(40 * 1000); // 设置连接超时时间
            Log.e("AAA", "httpGetOilEffect: " + lampCount);
            CallServer.getRequestInstance().add(context, 0, context.mRequest, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {

                    HttpLogUtils.printLog(response);
                    try {
                        // The body must be JSON whose "type" is "success". Any other type shows
                        // the no-data panel with suffix 1. A parse error, or a null data list that
                        // makes addAll throw, ends in the catch with suffix 2.
                        String type = new JSONObject(response.get()).getString("type");
                        if (type != null && type.equals("success")) {
                            Gson gson = new Gson();
                            GetGlossyEffectBean info = gson.fromJson(response.get(), GetGlossyEffectBean.class);
                            
                            // 缓存获取到的光油效果数据
                            cacheOilEffect(cacheKey, info);
                            
                            // The response is cached before the list is used, so later calls with
                            // the same key take the cache path.
                            mList.clear();
                            mList.addAll(info.data);
                            // True for any print_type other than 6. For type 6, the original image
                            // is still added when moilSelectType is 0 or below.
                            boolean isNeedOilMode = ConsHttpUtils.getInstance().print_type != 6;

                            if (!isVarnishMode && (isNeedOilMode || ConsHttpUtils.getInstance().moilSelectType <= 0)) {
                                if (originBitmap != null) {
                                    mList.add(new PrintUvOilSelectBean(originBitmap, null));
                                } else if (imageFile != null && imageFile.exists()) {
                                    mList.add(new PrintUvOilSelectBean(BitmapFactory.decodeFile(imageFile.getAbsolutePath()), null));
                                } else if (base64 != null) {
                                    mList.add(new PrintUvOilSelectBean(null, base64));
                                } else {
                                    mList.add(new PrintUvOilSelectBean(BitmapFactory.decodeResource(context.getResources(), R.mipmap.uv_print_oil_type_no), null));
                                }
                            }

                            new Base64ToBitampAsyncTask().execute(new ArrayList<>(mList));
                        } else {
                            // Outside varnish mode, setDefaultData hides this panel again and
                            // shows the original image; in varnish mode the panel stays visible.
                            flProgress.setVisibility(View.GONE);
                            flNodata.setVisibility(View.VISIBLE);
                            tvNodata.setText(context.getResources().getText(R.string.b_nodata) + "1");

                            if (!isVarnishMode) {
                                setDefaultData(base64);
                            }
                        }

                    } catch (Exception e) {
                        flProgress.setVisibility(View.GONE);
                        flNodata.setVisibility(View.VISIBLE);
                        tvNodata.setText(context.getResources().getText(R.string.b_nodata) + "2");

                        if (!isVarnishMode) {
                            setDefaultData(base64);
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    // A failed request shows suffix 3 and falls back the same way.
                    HttpLogUtils.printLog(response);

                    flProgress.setVisibility(View.GONE);
                    flNodata.setVisibility(View.VISIBLE);
                    tvNodata.setText(context.getResources().getText(R.string.b_nodata) + "3");

                    if (!isVarnishMode) {
                        setDefaultData(base64);
                    }
                }
            }, true, false);
        }
    }

    /**
     * 获取光油效果默认处理
     *
     * @param base64
     */
    private void setDefaultData(String base64) {
        // Replaces all entries with the original image alone, using the same source order as
        // showOrginalImageModel, and decodes it through the task like the other paths.
        Consts.addLogStringBuilder("获取光油效果接口:超时处理：setDefaultData");

        // 默认设置数据
        flNodata.setVisibility(View.GONE);
        mList.clear();
        if (originBitmap != null) {
            mList.add(new PrintUvOilSelectBean(originBitmap, null));
        } else if (imageFile != null && imageFile.exists()) {
            mList.add(new PrintUvOilSelectBean(BitmapFactory.decodeFile(imageFile.getAbsolutePath()), null));
        } else if (base64 != null) {
            mList.add(new PrintUvOilSelectBean(null, base64));
        } else {
            mList.add(new PrintUvOilSelectBean(BitmapFactory.decodeResource(context.getResources(), R.mipmap.uv_print_oil_type_no), null));
        }

        new Base64ToBitampAsyncTask().execute(new ArrayList<>(mList));
    }


    /**
     * Decodes on a background thread and writes the bitmap into each bean in place.
     */
    public class Base64ToBitampAsyncTask extends AsyncTask<List<PrintUvOilSelectBean>, Void, List<PrintUvOilSelectBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected List<PrintUvOilSelectBean> doInBackground(List<PrintUvOilSelectBean>... lists) {

            // Both img, from the service, and base64, set for the original-image entry, are
            // decoded. If a bean had both, base64 wins because it is decoded last. Beans with
            // neither keep whatever bitmap they already hold.
            for (PrintUvOilSelectBean bean : lists[0]) {

                if (bean.img != null) {

                    // 解码Base64字符串为字节数组
                    byte[] pngData = Base64.decode(bean.img, Base64.DEFAULT);

                    // 将字节数组转换为位图
                    bean.bitmap = BitmapFactory.decodeByteArray(pngData, 0, pngData.length);
                }

                if (bean.base64 != null) {
                    // 解码Base64字符串为字节数组
                    byte[] pngData = Base64.decode(bean.base64, Base64.DEFAULT);

                    // 将字节数组转换为位图
                    bean.bitmap = BitmapFactory.decodeByteArray(pngData, 0, pngData.length);
                }

            }

            // Returns the same list it was given, now with decoded bitmaps.
            return lists[0];
        }

        @Override
        protected void onPostExecute(List<PrintUvOilSelectBean> data) {
            super.onPostExecute(data);

            // Runs on the UI thread, so showResultOliData may update views.
            showResultOliData(data);
        }
    }

    /**
     * Empties the shared list so the next httpGetOilEffect call loads again. The adapter exists
     * only after updateAdapter has run, so this must follow showOrginalImageModel or a finished
     * load.
     */
    public void resetData() {
        mList.clear();
        uvPrintOilSelectAdapter.notifyDataSetChanged();
    }
}
