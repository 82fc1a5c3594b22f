/*
 * Shows a Google map of stores near the user and lets the user pick one to continue an order. On
 * create, it registers for EventBus events, sets up the map view and asks for location permission.
 * The permission result picks a longitude and latitude, either the live values in MyApp or the
 * saved "long"/"lat" preferences, and passes them to httpRequestData. That method posts to the
 * store endpoint and fills list. Markers are drawn in onMapReady or in the response handler,
 * whichever runs once the map exists, and each marker's tag is its index into list. Tapping a
 * marker fills the bottom panel and sets position; tapping the panel forwards that store to
 * ChooseStoreActivity.
 */
package com.selnolin.lensunc.ui.activity.order;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.luck.picture.lib.permissions.RxPermissions;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.LocationBean;
import com.selnolin.lensunc.bean.order.ChooseStoreBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.event.MainEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.views.EditTextClearable;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class NearByStoreActivity extends BaseActivity implements OnMapReadyCallback {

    private static final String TAG = "NearByStoreActivity";
    private ImageView ivBack, imgStore, imgSearch;
    private TextView tvTitleLeft, tvTitleRight, tvPrint, tvStoreName,
            tvDistance, tvStoreAddress, tvStoreTime, tvTitle;
    private LinearLayout llTitleBg, llPrint;
    private RelativeLayout rlBottom;
    private EditTextClearable etEnterCity;
    private CheckBox tvTitleRightAll;
    private ImageView ivPrint;

    /**
     * Stores from the last successful response. Marker tags and position are indexes into it, and
     * once it is non-empty httpRequestData sends no further requests.
     */
    private List<ChooseStoreBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Null until onMapReady runs. httpRequestData checks it to decide whether to draw markers
     * itself or to start loading the map.
     */
    private GoogleMap mGoogleMap;
    private MapView mapStore;
    /**
     * Order details copied from the launching intent in initData and forwarded in onClick only
     * when pageTag is null.
     */
    private String pageTag, sureType, cid, gid, sheet_id, imgName, fid, name, category_id, plt_name, num, remark, width, height, savePath;
    /**
     * Index of the last tapped marker's store. The bottom panel that uses it stays GONE until a
     * marker tap sets it.
     */
    private int position;


    @Subscribe
    public void getHideMsg(MainEvent event) {
        // A MainEvent with index 3 closes this screen.
        if (3 == event.getIndex()) {
            finish();
        }
    }

    @Subscribe
    public void getMsg(String order) {
        // The posted string "makeOrderSuccess" closes this screen once the order is made.
        if ("makeOrderSuccess".equals(order)) {
            finish();
        }
    }

    @Subscribe
    public void getLocation(LocationBean bean) {
        // Only the longitude is checked against the literal text "null"; the latitude just has to
        // be non-empty. After the first successful response, the request returns at once anyway.
        if (!TextUtils.isEmpty(bean.getLongitude()) && !TextUtils.isEmpty(bean.getLatitude())&&!"null".equals(bean.getLongitude())) {
            LogUtil.d("获取门店信息传经纬度lng=" + bean.getLongitude() + ",lat=" + bean.getLatitude());
            httpRequestData(bean.getLongitude(), bean.getLatitude());
        }else {
            LogUtil.d("获取门店信息传经纬度lng-----拦截lng=null或lat=null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_store);
        // Registering the same subscriber twice makes EventBus throw, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            // Prepares the Maps library so BitmapDescriptorFactory can build marker icons; a
            // failure here is only printed.
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapStore = (MapView) findViewById(R.id.map_store);
        // A MapView needs the host's onCreate, with the saved state, forwarded to it before the
        // map is used.
        mapStore.onCreate(savedInstanceState);
        checkLocationPermission();
        hideControlLayout();
    }

    @Override
    public void initView() {
        imgStore = (ImageView) findViewById(R.id.img_store);
        etEnterCity = (EditTextClearable) findViewById(R.id.et_enter_city);
        imgSearch = (ImageView) findViewById(R.id.img_search);
        mapStore = (MapView) findViewById(R.id.map_store);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvStoreAddress = (TextView) findViewById(R.id.tv_store_address);
        tvStoreTime = (TextView) findViewById(R.id.tv_store_time);

        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRightAll = (CheckBox) findViewById(R.id.tv_title_right_all);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        llPrint = (LinearLayout) findViewById(R.id.ll_print);
        tvPrint = (TextView) findViewById(R.id.tv_print);
        ivPrint = (ImageView) findViewById(R.id.iv_print);
        changeTitle(getResources().getString(R.string.nearby_store));
        rlBottom.setVisibility(View.GONE);
        // The hint is cleared while the field has focus and restored when focus leaves.
        etEnterCity.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                //得到焦点
                etEnterCity.setHint(null);
            } else {
                //失去焦点
                etEnterCity.setHint(getResources().getString(R.string.enter_city));
            }
        });

        initMap();
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        rlBottom.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A null tag makes onClick forward the full set of order extras with the chosen store.
        pageTag = getIntent().getStringExtra("tag");
        sureType = getIntent().getStringExtra("sureType");
        cid = getIntent().getStringExtra("cid");
        gid = getIntent().getStringExtra("gid");
        imgName = getIntent().getStringExtra("gidName");
        sheet_id = getIntent().getStringExtra("sheet_id");
        fid = getIntent().getStringExtra("fid");
        name = getIntent().getStringExtra("name");
        category_id = getIntent().getStringExtra("category_id");
        plt_name = getIntent().getStringExtra("plt_name");
        num = getIntent().getStringExtra("num");
        remark = getIntent().getStringExtra("remark");
        width = getIntent().getStringExtra("width");
        height = getIntent().getStringExtra("height");
        savePath = getIntent().getStringExtra("savePath");

        Log.e(TAG, "onClick: cid:" + cid + "gid:" + gid + "imgName:" + imgName + "name:" + name + "category_id:" + category_id + "plt_name:" + plt_name);
    }


    /**
     * Asks for coarse and fine location together and handles the single Boolean result in onNext.
     * If granted, it refreshes MyApp's location and uses those live values. If both live values
     * are empty, or permission is refused, it falls back to the saved preferences.
     */
    private void checkLocationPermission() {
         new RxPermissions(mContext)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Boolean hasPermission) {
                        LogUtil.d("检查定位权限" + hasPermission);
                        if (hasPermission) {
                            MyApp.initLocation();
                            LogUtil.d("定位数据MyApp.locationLat=" + MyApp.locationLat + ",MyApp.locationLng=" + MyApp.locationLng);
                            LogUtil.d("定位数据PreferencesUtils.getString(mContext, LOCATIONLONG)=" + PreferencesUtils.getString(mContext, "long") + ",PreferencesUtils.getString(mContext, LOCATIONLAT)=" + PreferencesUtils.getString(mContext, "lat"));
                            // Both live values must be empty to fall back; if only one is empty,
                            // the live pair is still sent.
                            if(TextUtils.isEmpty(MyApp.locationLat) && TextUtils.isEmpty(MyApp.locationLng)){
                                 String longdata=PreferencesUtils.getString(mContext, "long");
                                 String dimdata=PreferencesUtils.getString(mContext, "lat");
                                // Both branches send the saved values as read; httpRequestData
                                // turns an empty string or "0" into "1".
                                if(!TextUtils.isEmpty(longdata) && !TextUtils.isEmpty(dimdata)){
                                    //使用保存的经纬度
                                    httpRequestData(longdata,dimdata);
                                }else {
                                    httpRequestData(longdata,dimdata);
                                }
                            }else {
                                httpRequestData(MyApp.locationLng,MyApp.locationLat);
                            }
                        }else {
                            httpRequestData(PreferencesUtils.getString(mContext, "long"),PreferencesUtils.getString(mContext, "lat"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Permission errors are shown to the user as a toast with the exception
                        // message.
                        showToast("error:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_search:
                // The search icon has no action here.
                break;
            case R.id.rl_bottom:
                Bundle bundle = new Bundle();
                // Passes the whole store bean for the last tapped marker. The panel is only
                // visible after a tap, so position matches a drawn marker.
                bundle.putSerializable("storeInfo", list.get(position));

                // With a tag set, only storeInfo and the tag are forwarded; without one, the order
                // extras go too, with type fixed to "1".
                if(pageTag == null){
                    bundle.putString("sureType", sureType);
                    bundle.putString("cid", cid);
                    bundle.putString("gid", gid);
                    bundle.putString("gidName", imgName);
                    bundle.putString("sheet_id", getIntent().getStringExtra("sheet_id"));
                    bundle.putString("fid", fid);
                    bundle.putString("num", num);
                    bundle.putString("remark", remark);
                    bundle.putString("name", name);
                    bundle.putString("category_id", category_id);
                    bundle.putString("plt_name", plt_name);
                    bundle.putString("type", "1");
                    // String.valueOf turns a missing width or height into the text "null" rather
                    // than null.
                    bundle.putString("width", String.valueOf(width));
                    bundle.putString("height", String.valueOf(height));
                    bundle.putString("savePath", savePath);

                }
                bundle.putString("tag", pageTag);
                startBundleActivity(ChooseStoreActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView does not follow the activity lifecycle by itself, so each callback here is
        // forwarded to it.
        mapStore.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapStore.onResume();
    }

    @Override
    public void onDestroy() {
        // The map is destroyed before the activity's own teardown.
        mapStore.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapStore.onLowMemory();
    }

    private void initMap() {
        // If Play services are unavailable, the error dialog is shown and the map is never
        // requested, so mGoogleMap stays null and responses draw no markers.
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        LogUtil.d("初始化地图errorCode=" + errorCode + ",SUCCESS=" + ConnectionResult.SUCCESS);
        if (errorCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(errorCode, this, 0).show();
        } else {
            // onMapReady is called back once the map is ready.
            mapStore.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Draws markers for whatever list already holds. If the store response has not arrived
        // yet, list is empty and the response handler draws them later.
        mGoogleMap = googleMap;
        mGoogleMap.clear();
        for (int i = 0; i < list.size(); i++) {
            // Stores with an empty latitude or longitude get no marker. Tags keep the list index,
            // so they can skip numbers but always point to the right store.
            if (!list.get(i).getLat().isEmpty() && !list.get(i).getLng().isEmpty()) {
                double latValue = Double.parseDouble(list.get(i).getLat());
                double lngValue = Double.parseDouble(list.get(i).getLng());
                LogUtil.d("2绘制标记点latValue=" + latValue + ",lngValue=" + lngValue);
                LatLng latLng = new LatLng(latValue, lngValue);
                mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
                mGoogleMap
                        .addMarker(new MarkerOptions()
                                .position(latLng)
                                .title(list.get(i).getStore_name())
                                .icon(BitmapDescriptorFactory.fromResource(
                                        list.get(i).getIs_printer().equals("1") ? R.mipmap.logo_store : R.mipmap.logo_store_grey)))
                        .setTag(i);
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }

        // The panel is hidden because the markers it described were just redrawn.
        rlBottom.setVisibility(View.GONE);
        mGoogleMap.setOnMarkerClickListener(marker -> {
            // The first tap on a marker shows its info window and fills the bottom panel,
            // returning true to consume the tap. A second tap while the window is shown hides both
            // and also returns true, so the map's default handling does not show it again.
            if (!marker.isInfoWindowShown()) {
                marker.showInfoWindow(); // 显示InfoWnidow
                // The tag set when the marker was added is the store's index into list.
                position = (int) marker.getTag();
                rlBottom.setVisibility(View.VISIBLE);
                // The label and icon show "DIY" only for is_printer "1".
                tvPrint.setText("1".equals(list.get(position).getIs_printer()) ? "DIY" : "NO DIY");
                ivPrint.setImageResource("1".equals(list.get(position).getIs_printer()) ? R.mipmap.print_main : R.mipmap.print_grey);
                tvStoreName.setText(list.get(position).getStore_name());
                tvDistance.setText(list.get(position).getDistance());
                tvStoreAddress.setText(list.get(position).getCity());
                // Business hours and weekdays are shown on two lines.
                tvStoreTime.setText(list.get(position).getBusiness_time() + "\n" + list.get(position).getWeek_time());

                GlideUtil.loadImageView(mContext, list.get(position).getImg(), imgStore);
                return true;
            }
            marker.hideInfoWindow();
            rlBottom.setVisibility(View.GONE);

            return true;
        });

        // With no saved location, there is nothing to centre on, so the camera stays where it
        // is.
        if(TextUtils.isEmpty(PreferencesUtils.getString(mContext, "long"))
                || TextUtils.isEmpty(PreferencesUtils.getString(mContext, "lat"))){
                    //没有保存的经纬度。
                   return;
        }
        // Centres on the saved position at zoom 14; LatLng takes latitude first, so the "lat"
        // preference comes before "long".
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(Double.parseDouble(PreferencesUtils.getString(mContext, "lat")),
                        Double.parseDouble(PreferencesUtils.getString(mContext, "long"))), 14));
    }


    /**
     * Posts the coordinates, page 1 and the saved user id to the store endpoint. On response code
     * "1" it replaces list and draws the markers, or starts map loading if the map is not ready.
     */
    private void httpRequestData(String lng, String lat) {


        // Once a response has filled list, every later call returns here. Each response replaces
        // list, so requests sent before the first response never duplicate stores.
        if(list.size()!=0){
           return;
        }
        mRequest = NoHttp.createStringRequest(HttpIP.Store_Choose, Consts.POST);
        //为空或为0时使用"1"
        String lngdata=!"".equals(lng) && !"0".equals(lng)?lng:"1";
        String dimdata=!"".equals(lat) && !"0".equals(lat)?lat:"1";
        mRequest.add("lng", lngdata);
        mRequest.add("lat", dimdata);
        // Only the first page of stores is requested.
        mRequest.add("page", String.valueOf(1));
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        LogUtil.d("获取门店信息传经纬度lng="+lngdata+"----lat="+dimdata);
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<ChooseStoreBean>(NearByStoreActivity.this, true, ChooseStoreBean.class) {

            @Override
            public void doWork(ChooseStoreBean info, String code) {
                try {
                    // Any other code leaves list empty, so a later location event or permission
                    // result can send the request again.
                    if (TextUtils.equals("1", code)) {
                        list.clear();
                        list.addAll(info.getData().getList());
                        LogUtil.more("获取门店信息" + String.valueOf(list));

                        // With no map yet, initMap leads to onMapReady, which draws markers from
                        // the list just filled.
                        if(mGoogleMap==null){
                            initMap();
                        }else {
                            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
                            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            // Old markers are cleared so a new response does not stack markers on
                            // top of the earlier ones.
                            mGoogleMap.clear();
                            for (int i = 0; i < list.size(); i++) {
                                if (!list.get(i).getLat().isEmpty() && !list.get(i).getLng().isEmpty()) {
                                    double latValue = Double.parseDouble(list.get(i).getLat());
                                    double lngValue = Double.parseDouble(list.get(i).getLng());
                                    LatLng latLng = new LatLng(latValue, lngValue);
                                    mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(latLng)
                                                    .title(list.get(i).getStore_name())
                                                    .icon(BitmapDescriptorFactory.fromResource(
                                                            "1".equals(list.get(i).getIs_printer()) ? R.mipmap.logo_store : R.mipmap.logo_store_grey)))
                                            .setTag(i);
                                    LogUtil.d("1绘制标记点latValue=" + latValue + ",lngValue=" + lngValue);
                                }
                            }
                        }
                        // Centres at zoom 14 on the coordinates that were sent, so defaulted
                        // values give (1, 1). With no map yet, onMapReady centres on the saved
                        // preferences instead.
                        if(mGoogleMap!=null){
                            LatLng latLng = new LatLng(Double.parseDouble(dimdata), Double.parseDouble(lngdata));
                            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                        }

                    }
                } catch (Exception e) {
                    // Any parse or drawing error is only printed. list may already be filled by
                    // then, which still blocks later requests.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject result, String code, boolean isSuccess) {
                super.onFinally(result, code, isSuccess);
            }
        }, true, true);

    }

}
