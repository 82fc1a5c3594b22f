/*
 * Builds the custom-cut panel shown inside ModelCutActivity. The constructor inflates a portrait
 * or landscape layout, adds one shape editor chosen by type into a frame, and sets up three tag
 * lists: phone sizes, pad sizes and history. httpDataList fills these lists and restores the saved
 * size. Each tag tap runs getSelectedListener, which saves the chosen size and passes its max size
 * and any history entry to the active editor. When the editor reports cut data, pltShow either
 * shows a scaled preview whose confirm button calls OnClickViewListener, or calls it at once, and
 * then reloads the history tags.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.CustomerSizeBean;
import com.selnolin.lensuncustomizpro.bean.SizeListBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.interf.CustomerPltListener;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelCutActivity;
import com.selnolin.lensuncustomizpro.ui.views.DrawPLTView;
import com.selnolin.lensuncustomizpro.utils.KeyboardUtil;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class MyCustomerDrawViewUtils {
    
    private static final String TAG = "MyCustomerDrawViewUtils";
    private ModelCutActivity mContext;
    private View view;
    private TextView tvAvailableNumber,tvNumber,tvNumber2,tvCount;
    private TagFlowLayout flowlayoutPhone;
    private TagFlowLayout flowlayoutPad;
    private FrameLayout flLayoutPlt;
    private TagFlowLayout flowlayoutHistory;
    private FrameLayout flDrawShowLayout;
    private FrameLayout flDrawShow;
    private TextView tvDrawCut;
    private TextView tvDrawClose;
    private LinearLayout flRootLayout;
    private LinearLayout llIdLayout;
    private ImageView ivCut;
    /**
     * Phone entries followed by pad entries, rebuilt on every httpDataList call; getAllSizeList
     * hands out this same list, not a copy.
     */
    private List<CustomerSizeBean> allSizeList=new ArrayList<>();
    private List<CustomerSizeBean> phone_list=new ArrayList<>();
    private List<CustomerSizeBean> pad_list=new ArrayList<>();
    private TagAdapter phoneTagAdapter;
    private TagAdapter padTagAdapter;
    /**
     * Filled from the preference list stored under "customer" plus type, so each editor type keeps
     * its own history.
     */
    private List<String> history_list=new ArrayList<>();
    private TagAdapter historyTagAdapter;
    /**
     * Chooses the editor in initData (0, 1 or 2) and the history key; any other value creates no
     * editor.
     */
    private int type;
    /**
     * The next three fields are cleared at the start of every getSelectedListener call and then
     * refilled from the current selections.
     */
    private String sizeString="";
    /**
     * Read in pltShow as two integers joined by "x": the first part sets the preview height and
     * the second its width.
     */
    private String maxSizeString="";
    private String historyString="";
    /**
     * Pixels per size unit in the preview. For example, a maxSizeString of "160x75" gives a 225 px
     * wide and 480 px tall preview frame.
     */
    private int multiple =3;
    /**
     * Set from getFactoryType during initData: -1, 0 or 1. It is passed to the editors and to
     * DrawPLTView.
     */
    private int cutType=0;
    private String customerId;//id
    private String cutDataString;//裁切数据
    private String input_size;//输入尺寸
    /**
     * When true, pltShow shows the preview before forwarding. When false, it forwards straight
     * away.
     */
    private boolean isPreview=false;
    private Handler handlerCut;
    /**
     * At most one of these three editors is non-null, so each dispatch below checks all three in
     * turn.
     */
    private CustomerArcViewsUtils arcViewUtils;
    private CustomerRectViewUtils customerRectViewUtils;
    private CustomerRectArcViewUtils customerRectArcViewUtils;

    /**
     * initView must run before initData, because initData adds the editor to flLayoutPlt and
     * registers click listeners on views that initView looks up.
     */
    public MyCustomerDrawViewUtils(ModelCutActivity mContext, int type, Handler handlerCut) {
        this.mContext = mContext;
        this.handlerCut=handlerCut;
        this.type=type;
        int resId =R.layout.activity_my_customer_draw;
        // Only an orientation of exactly SCREEN_ORIENTATION_LANDSCAPE selects the landscape
        // layout; sensor or unspecified orientations keep the portrait one.
        if (mContext.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if(mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                resId = R.layout.activity_my_customer_draw_land;
            }
        }
        // Inflated without a parent, so the caller must attach the view returned by getView.
        view = LayoutInflater.from(mContext).inflate(resId, null);
        initView();
        initData();
    }

    public View getView() {
        return view;
    }

    public int getType() {
        return type;
    }

    public void initView(){
        flRootLayout = view.findViewById(R.id.fl_root_layout);
        llIdLayout = view.findViewById(R.id.ll_id_layout);

        tvAvailableNumber=view.findViewById(R.id.tv_available_number);
        tvNumber=view.findViewById(R.id.tv_number);
        tvNumber2=view.findViewById(R.id.tv_number2);
        tvCount=view.findViewById(R.id.tv_count);
        flowlayoutPhone=view.findViewById(R.id.flowlayout_phone);
        flowlayoutPad=view.findViewById(R.id.flowlayout_pad);
        flLayoutPlt=view.findViewById(R.id.fl_layout_plt);
        flowlayoutHistory=view.findViewById(R.id.flowlayout_history);
        flDrawShowLayout=view.findViewById(R.id.fl_draw_show_layout);
        flDrawShow=view.findViewById(R.id.fl_draw_show);
        tvDrawCut=view.findViewById(R.id.tv_draw_cut);
        tvDrawClose=view.findViewById(R.id.tv_draw_close);
        ivCut=view.findViewById(R.id.iv_cut);

        // Removes every colon from the label text as set in the layout.
        tvAvailableNumber.setText(tvAvailableNumber.getText().toString().replace(":",""));
        // Tapping an empty area of the panel dismisses the soft keyboard.
        flRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(mContext);
            }
        });
    }

    /**
     * Toggles the flag rather than setting it, so two calls restore the earlier mode.
     */
    public void setPreview(){
        isPreview=!isPreview;
    }
    public void setNumber1(String s){
        tvNumber.setText(s);
    }
    public void setNumber2(String s){
        tvNumber2.setText(s);
    }
    public void setLeftNum(String s){
        tvCount.setText(s);
    }

    /**
     * The editor is created first, so that cutCustomerPlt can attach the plt callback to it. Only
     * then are the tag lists built; they start empty until httpDataList runs.
     */
    public void initData(){
        // 按类型添加对应的裁切视图
        switch (type){
            case 0:
                arcViewUtils=new CustomerArcViewsUtils(mContext,ivCut,handlerCut);
                flLayoutPlt.addView(arcViewUtils.getView());
                arcViewUtils.getView().setVisibility(View.VISIBLE);
                break;
            case 1:
                customerRectViewUtils=new CustomerRectViewUtils(mContext,ivCut,handlerCut);
                flLayoutPlt.addView(customerRectViewUtils.getView());
                customerRectViewUtils.getView().setVisibility(View.VISIBLE);
                break;
            case 2:
                customerRectArcViewUtils=new CustomerRectArcViewUtils(mContext,ivCut,handlerCut);
                flLayoutPlt.addView(customerRectArcViewUtils.getView());
                customerRectArcViewUtils.getView().setVisibility(View.VISIBLE);
                break;
        }

        cutType=getFactoryType();
        cutCustomerPlt();
        initPhoneTagFlowLayout();
        initPadTagFlowLayout();
        initHistoryTagFlowLayout();
    }

    /**
     * Static and based only on the global Consts.connectType: no connection gives -1, WiFi,
     * Bluetooth or serial give 0, and the two OQUNBO variants give 1. An unmatched value stays at
     * -1.
     */
    public static int getFactoryType(){
        int type=-1;
        // 根据连接类型确定切割类型
        switch (Consts.connectType){
            case Consts.CONNETCT_NO:
                type =-1;
                break;
            case Consts.CONNETCT_WIFI:
            case Consts.CONNETCT_BLUE:
            case Consts.CONNETCT_SERIAL:
                type =0;
                break;
            case Consts.CONNETCT_OQUNBO_BLUE:
            case Consts.CONNETCT_OQUNBO_SERIAL:
                type =1;
                break;
        }
        return type;
    }

    public String getCutDataString() {
        return cutDataString;
    }

    public void initPhoneTagFlowLayout(){
        // The adapter keeps a reference to phone_list, so httpDataList refills that list in place
        // and calls notifyDataChanged to redraw the tags.
        phoneTagAdapter = new TagAdapter<CustomerSizeBean>(phone_list) {
            @Override
            public View getView(FlowLayout parent, int position, CustomerSizeBean o) {
                TextView textView = new TextView(mContext);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(14f);
                textView.setGravity(Gravity.CENTER);
                textView.setText(o.name+"mm");
                textView.setBackgroundResource(R.drawable.selector_size_flow);
                textView.setPadding(ScreenUtils.dip2px(mContext, 13), ScreenUtils.dip2px(mContext, 3), ScreenUtils.dip2px(mContext, 13), ScreenUtils.dip2px(mContext, 4));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(ScreenUtils.dip2px(mContext, 5), ScreenUtils.dip2px(mContext, 5), ScreenUtils.dip2px(mContext, 3), ScreenUtils.dip2px(mContext, 5));
                textView.setLayoutParams(lp);
                return textView;
            }
        };
        flowlayoutPhone.setAdapter(phoneTagAdapter);
        flowlayoutPhone.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Clears the pad selection first, so that getSelectedListener finds only the phone
                // choice. The position argument is not used there; it reads the selections from
                // the layouts instead.
                flowlayoutPad.getAdapter().setSelectedList();
                getSelectedListener(position,false);
                return true;
            }
        });
    }

    public void initPadTagFlowLayout(){
        padTagAdapter = new TagAdapter<CustomerSizeBean>(pad_list) {
            @Override
            public View getView(FlowLayout parent, int position, CustomerSizeBean s) {
                TextView textView = new TextView(mContext);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(14f);
                textView.setGravity(Gravity.CENTER);
                textView.setText(s.name+"mm");
                textView.setBackgroundResource(R.drawable.selector_size_flow);
                textView.setPadding(ScreenUtils.dip2px(mContext, 10), ScreenUtils.dip2px(mContext, 4), ScreenUtils.dip2px(mContext, 10), ScreenUtils.dip2px(mContext, 4));
                new Random().nextInt(9);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(ScreenUtils.dip2px(mContext, 5), ScreenUtils.dip2px(mContext, 5), ScreenUtils.dip2px(mContext, 3), ScreenUtils.dip2px(mContext, 5));
                textView.setLayoutParams(lp);
                return textView;
            }
        };
        flowlayoutPad.setAdapter(padTagAdapter);
        flowlayoutPad.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Mirrors the phone handler: clears the phone selection so that only the pad size
                // counts.
                flowlayoutPhone.getAdapter().setSelectedList();
                getSelectedListener(position,false);
                return true;
            }
        });
    }

    /**
     * Takes the first selected index from the phone layout and then from the pad layout. If both
     * have a selection, pad values win because that block runs second. Each size found is saved as
     * CUSTOMER_SIZE so that selectedSize can restore it later. A history entry is read only when
     * isHistory is true, so tapping a size tag always sends an empty historyString.
     */
    private void getSelectedListener(int position,boolean isHistory){
        sizeString="";
        historyString="";
        maxSizeString="";
        if(flowlayoutPhone.getSelectedList().size()>0){
            Iterator<Integer> stringIterator = flowlayoutPhone.getSelectedList().iterator();
            while (stringIterator.hasNext()) {
                int next = stringIterator.next();
                sizeString= phone_list.get(next).name;
                maxSizeString=phone_list.get(next).max_name;
                customerId=phone_list.get(next).id;
                SpUtils.putData(mContext, SpParam.CUSTOMER_SIZE,sizeString);
                break;
            }
        }
        if(flowlayoutPad.getSelectedList().size()>0){
            Iterator<Integer> stringIterator = flowlayoutPad.getSelectedList().iterator();
            while (stringIterator.hasNext()) {
                int next = stringIterator.next();
                sizeString= pad_list.get(next).name;
                maxSizeString=pad_list.get(next).max_name;
                customerId=pad_list.get(next).id;
                SpUtils.putData(mContext, SpParam.CUSTOMER_SIZE,sizeString);
                break;
            }
        }

        // A history tap still re-reads the phone and pad selections above, so the chosen size is
        // sent together with the history value.
        if (isHistory&&flowlayoutHistory.getSelectedList().size()>0){
            Iterator<Integer> stringIterator = flowlayoutHistory.getSelectedList().iterator();
            while (stringIterator.hasNext()) {
                int next = stringIterator.next();
                historyString= history_list.get(next);
                break;
            }
        }
        // Sends the max size, not the display name, plus the history value and cutType, to
        // whichever editor exists.
        if (arcViewUtils!=null)arcViewUtils.setSizeString(maxSizeString,historyString,cutType);
        if (customerRectViewUtils!=null)customerRectViewUtils.setSizeString(maxSizeString,historyString,cutType);
        if (customerRectArcViewUtils!=null)customerRectArcViewUtils.setSizeString(maxSizeString,historyString,cutType);
    }

    public void initHistoryTagFlowLayout(){
        historyTagAdapter = new TagAdapter<String>(history_list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = new TextView(mContext);
                // The text colour comes from a state list, so selected history tags are drawn
                // differently from the size tags, which always use white.
                textView.setTextColor(ContextCompat.getColorStateList(mContext, R.drawable.selector_tag_text));
                textView.setTextSize(14f);
                textView.setGravity(Gravity.CENTER);
                textView.setText(s+"mm");
                textView.setBackgroundResource(R.drawable.selector_size_flow_history);
                textView.setPadding(ScreenUtils.dip2px(mContext, 12), ScreenUtils.dip2px(mContext, 4), ScreenUtils.dip2px(mContext, 12), ScreenUtils.dip2px(mContext, 4));
                new Random().nextInt(9);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(ScreenUtils.dip2px(mContext, 5), ScreenUtils.dip2px(mContext, 5), ScreenUtils.dip2px(mContext, 3), ScreenUtils.dip2px(mContext, 5));
                textView.setLayoutParams(lp);
                return textView;
            }
        };
        flowlayoutHistory.setAdapter(historyTagAdapter);
        flowlayoutHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                getSelectedListener(position,true);
                return true;
            }
        });
    }

    /**
     * 刷新手机、平板尺寸列表及历史记录
     */
    public void httpDataList(SizeListBean mBean){
        // Each list is cleared and refilled in place, not replaced, because the adapters built in
        // initData still point to these objects. This requires mBean.data and both of its lists to
        // be non-null.
        phone_list.clear();
        phone_list.addAll(mBean.data.phone_list);
        phoneTagAdapter.notifyDataChanged();

        pad_list.clear();
        pad_list.addAll(mBean.data.pad_list);
        padTagAdapter.notifyDataChanged();

        allSizeList.clear();
        allSizeList.addAll(phone_list);
        allSizeList.addAll(pad_list);

        // History is reloaded from preferences here, not from the response. selectedSize then
        // reselects the saved size against the new lists.
        history_list.clear();
        history_list.addAll(SpUtils.getListString(mContext,"customer"+type));
        historyTagAdapter.notifyDataChanged();
        selectedSize();
    }

    /**
     * Looks for the name saved as CUSTOMER_SIZE in each list and selects the first match. An empty
     * or missing value selects nothing.
     */
    private void selectedSize(){
        //设置默认选中尺寸
        String size=SpUtils.getString(mContext,SpParam.CUSTOMER_SIZE,"");
        if(!TextUtils.isEmpty(size)){
            for (int i=0;i<phone_list.size();i++){
                if(phone_list.get(i).name.equals(size)){
                    // The adapter's preset index is set, the layout's own selected set is cleared,
                    // and then notify rebuilds the tags so only that preset shows as checked. The
                    // pad selection is cleared so the phone size stands alone.
                    phoneTagAdapter.setSelectedList(i);
                    flowlayoutPhone.getSelectedList().clear();
                    flowlayoutPhone.getAdapter().notifyDataChanged();
                    flowlayoutPad.getAdapter().setSelectedList();
                    getSelectedListener(i,false);
                    break;
                }
            }
            // If the same name also appears in pad_list, this loop selects it as well without
            // clearing the phone selection, and the later getSelectedListener call takes the pad
            // values.
            for (int i=0;i<pad_list.size();i++){
                if(pad_list.get(i).name.equals(size)){
                    padTagAdapter.setSelectedList(i);
                    flowlayoutPad.getSelectedList().clear();
                    flowlayoutPad.getAdapter().notifyDataChanged();
                    getSelectedListener(i,false);
                    break;
                }
            }
        }
    }

    public List<CustomerSizeBean> getAllSizeList() {
        return allSizeList;
    }

    /**
     * Saves the name first, because selectedSize reads it back from preferences and matches it by
     * name against the loaded lists.
     */
    public void updateSelectedSize(String sizeString) {
        SpUtils.putData(mContext, SpParam.CUSTOMER_SIZE,sizeString);
        selectedSize();
    }

    //是否支持边缘切割
    public boolean isCantoCut(){
        boolean isCutCant=false;
        if (arcViewUtils!=null){
            return arcViewUtils.isCantoCut();
        }
        if (customerRectViewUtils!=null){
            return customerRectViewUtils.isCantoCut();
        }
        if (customerRectArcViewUtils!=null){
            return customerRectArcViewUtils.isCantoCut();
        }
        return isCutCant;
    }

    /**
     * Called by the active editor with its generated plt data and entered size. Both are stored
     * before pltShow, which reads them.
     */
    CustomerPltListener customerPltListener=new CustomerPltListener() {
        @Override
        public void onPltClick(String pltData, String size) {
            cutDataString=pltData;
            input_size=size;
            pltShow();
        }
    };
    
    // 绑定裁切回调与关闭预览
    private void cutCustomerPlt() {
        if (arcViewUtils!=null)arcViewUtils.setOnClickViewListener(customerPltListener);
        if (customerRectViewUtils!=null)customerRectViewUtils.setOnClickViewListener(customerPltListener);
        if (customerRectArcViewUtils!=null)customerRectArcViewUtils.setOnClickViewListener(customerPltListener);
        // Closing only hides and empties the preview; it does not call onClickViewListener.
        tvDrawClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flDrawShowLayout.setVisibility(View.GONE);
                flDrawShow.removeAllViews();
            }
        });
    }


    /**
     * Hides the keyboard before showing the preview or forwarding. History is updated in both
     * branches, so in preview mode the entry is added before the user confirms.
     */
    private void pltShow(){
        KeyboardUtil.hideKeyboard(mContext);
        if (isPreview){
            mContext.hideCustomProgress();
            DrawPLTView plt=new DrawPLTView(mContext);
            plt.setDataString(maxSizeString,multiple,cutDataString,cutType);
            // Needs maxSizeString to hold two integers separated by "x". An empty value or a value
            // without "x" makes array[1] or parseInt throw.
            String[] array=maxSizeString.split("x");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flDrawShow.getLayoutParams();
            layoutParams.width = Integer.parseInt(array[1])*multiple;

            layoutParams.height = Integer.parseInt(array[0])*multiple;
            flDrawShow.setLayoutParams(layoutParams);

            flDrawShowLayout.setVisibility(View.VISIBLE);
            flDrawShow.removeAllViews();
            flDrawShow.addView(plt);
            //预览确定按钮
            tvDrawCut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickViewListener!=null)onClickViewListener.onCustomerPltClick(customerId,input_size,type,sizeString);
                }
            });
        }else{
            if (onClickViewListener!=null)onClickViewListener.onCustomerPltClick(customerId,input_size,type,sizeString);
        }
        updateHistory();
    }

    /**
     * Each editor's addHistory is called with type, and then the list under "customer" plus type
     * is read again so the history tags show the current stored entries.
     */
    public void updateHistory(){
        if (arcViewUtils!=null)arcViewUtils.addHistory(type);
        if (customerRectViewUtils!=null)customerRectViewUtils.addHistory(type);
        if (customerRectArcViewUtils!=null)customerRectArcViewUtils.addHistory(type);

        history_list.clear();
        history_list.addAll(SpUtils.getListString(mContext,"customer"+type));
        historyTagAdapter.notifyDataChanged();
    }

    public OnClickViewListener onClickViewListener;
    public void setOnClickViewListener(OnClickViewListener onClickViewListener) {
        this.onClickViewListener = onClickViewListener;
    }

    /**
     * Receives the selected size's id, the size entered in the editor, the editor type and the
     * display size name.
     */
    public interface OnClickViewListener {
        void onCustomerPltClick(String id, String inputSize, int type,String size);
    }
}
