/*
 * Lets the user choose the app language from a fixed list of fourteen entries, each built from a
 * display string, a language code and an id string. Tapping a row saves that entry's id, code and
 * display name to preferences. After 100 ms it then starts the package's launch activity in a
 * cleared task and ends the process, so the app comes back up in a fresh process with the new
 * preferences. The Handler used for that delay is created on the first tap and its pending
 * callbacks are removed in onDestroy. changeAppLanguage is a separate path: it changes the locale
 * of the current Resources in place and opens MainBActivity, without saving anything.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.LanguageBean;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.LanguageAdapter;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ChooseLanguageActivity extends BaseBActivity {

    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private ImageView ivModel;
    private TextView tvTitle;
    private TextView tvTitleRight;

    private RecyclerView rvInfo;
    private LanguageAdapter adapter;
    private List<LanguageBean> mListLanguageBean;
    /**
     * Created lazily on the first tap and reused by later taps. Because it is built in
     * onItemClick, it is bound to the main thread's Looper.
     */
    private Handler handler;

    /**
     * Comes from the "type" intent extra and defaults to 0 when the extra is absent.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rv_b);

        type=getIntent().getIntExtra("type", 0);
        // Any nonzero type, for example 1, hides the control layout. The default of 0 keeps it.
        if(type!=0){
            hideControlLayout();
        }
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        rvInfo = findViewById(R.id.rv_info);
        changeTitle(getResources().getString(R.string.title_language));

        // The list, adapter and click listener are all set up in initView, which is why initData
        // has nothing to do.
        mListLanguageBean = new ArrayList<>();

        // The row order is the display order and what the click position indexes into. The id
        // strings don't follow that order: Traditional Chinese is second but carries "12", and
        // Indonesian and German carry "13" and "14".
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.language_chinese),"zh_cn","1"));
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.language_raditional_chinese),"zh_tw","12"));
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.english),"en","2"));
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.xibanya),"es","3"));
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.turkish),"tr","4"));
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.russian),"ru","5"));
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.language_hebrew),"he","6"));
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.language_french),"fr","7"));
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.language_portugal),"pt","8"));
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.language_italian),"it","9"));
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.language_polish),"pl","10"));
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.language_arabic),"ar","11"));
        // "in" is the older Java code for Indonesian, and java.util.Locale still accepts it.
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.language_indonesia),"in","13"));
        mListLanguageBean.add(new LanguageBean(getResources().getString(R.string.language_german),"de","14"));




        LinearLayoutManager manager=new LinearLayoutManager(ChooseLanguageActivity.this);
        rvInfo.setLayoutManager(manager);
        adapter = new LanguageAdapter(ChooseLanguageActivity.this, R.layout.item_country, mListLanguageBean);
        rvInfo.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final RecyclerView.ViewHolder holder, final int position) {
                // All three values are stored before the restart is scheduled, so the relaunched
                // process can read them on startup.
                PreferencesUtils.putString(mContext,SpParam.LANGUAGE, mListLanguageBean.get(position).id);
                PreferencesUtils.putString(mContext,SpParam.LANGUAGEAB, mListLanguageBean.get(position).languageab);
                PreferencesUtils.putString(mContext,SpParam.LANGUAGESTRING, mListLanguageBean.get(position).language);

                if (handler == null) {
                    handler = new Handler();
                }
                // 重启应用以应用新语言
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = mContext.getPackageManager()
                                .getLaunchIntentForPackage(mContext.getPackageName());
                        // NEW_TASK together with CLEAR_TASK removes the existing task's
                        // activities, so the relaunched entry activity starts alone rather than on
                        // top of this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // Ending the process right after startActivity means the launch activity
                        // comes up in a new process, not in this one with its already-loaded
                        // state.
                        System.exit(0);
                    }
                }, 100);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        ivBack.setOnClickListener(this);
        ivModel.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Sets the locale on the live Configuration and pushes it to the current Resources. It then
     * starts MainBActivity in a cleared task. Unlike the item click, it neither writes preferences
     * nor ends the process.
     */
    public void changeAppLanguage(Locale sysLocale) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration conf = getResources().getConfiguration();
        conf.setLocale(sysLocale);
        getResources().updateConfiguration(conf, dm);

        Intent intent=new Intent(this, MainBActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_model:
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_TO_MODEL));
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing all callbacks drops a restart still pending in its 100 ms delay, so closing
            // the screen within that window cancels the relaunch.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
