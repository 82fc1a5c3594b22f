/*
 * Lets the user pick the app language from a fixed list. initData builds the entries and ticks the
 * one matching the saved code. A tap only changes selectId. Confirm saves selectId under
 * SpParam.LANGUAGE, applies the locale, posts lang_type to HttpIP.Language_Save when a user id is
 * stored, and restarts on MainActivity.
 */
package com.selnolin.lensunc.ui.activity.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.set.LanguageBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.ui.adapter.LanguageAdapter;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言设置：code 为 SpParam.LANGUAGE 里保存的语言 id；确定后保存（已登录时同步到服务器）并重启首页
 */
public class SetLanguageActivity extends BaseActivity {

    private RecyclerView recyclerViewLanguage;
    private TextView tvConfirm;
    /**
     * Entries in display order; each pairs a label with the language code that is saved.
     */
    private final List<LanguageBean.DataBean> mList = new ArrayList<>();
    /**
     * Code that Confirm will save. It starts from the stored value and changes only on an item
     * tap.
     */
    private String selectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_language_set);
        hideControlLayout();
    }

    @Override
    public void initView() {
        recyclerViewLanguage = findViewById(R.id.recyclerView_language);
        tvConfirm = findViewById(R.id.tv_confirm);
    }

    @Override
    public void initListener() {
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Display order is not code order: "12" is listed second and "13" and "14" come last. The
        // codes are the values stored and sent to the server.
        mList.add(new LanguageBean.DataBean(getString(R.string.language_chinese), "1"));
        mList.add(new LanguageBean.DataBean(getString(R.string.language_raditional_chinese), "12"));
        mList.add(new LanguageBean.DataBean(getString(R.string.english), "2"));
        mList.add(new LanguageBean.DataBean(getString(R.string.xibanya), "3"));
        mList.add(new LanguageBean.DataBean(getString(R.string.turkish), "4"));
        mList.add(new LanguageBean.DataBean(getString(R.string.russian), "5"));
        mList.add(new LanguageBean.DataBean(getString(R.string.language_french), "6"));
        mList.add(new LanguageBean.DataBean(getString(R.string.language_portugal), "7"));
        mList.add(new LanguageBean.DataBean(getString(R.string.language_italian), "8"));
        mList.add(new LanguageBean.DataBean(getString(R.string.language_polish), "9"));
        mList.add(new LanguageBean.DataBean(getString(R.string.language_arabic), "10"));
        mList.add(new LanguageBean.DataBean(getString(R.string.language_hebrew), "11"));
        mList.add(new LanguageBean.DataBean(getString(R.string.language_indonesia), "13"));
        mList.add(new LanguageBean.DataBean(getString(R.string.language_german), "14"));

        // With nothing stored the code is "2", which ticks the English entry.
        selectId = PreferencesUtils.getString(mContext, SpParam.LANGUAGE, "2");
        for (LanguageBean.DataBean bean : mList) {
            // Exactly the entries whose code equals selectId are ticked; an unknown stored code
            // leaves none ticked.
            bean.setChecked(bean.getCode().equals(selectId));
        }
        LanguageAdapter adapter = new LanguageAdapter(mContext, mList);
        // Tapping only records the code; nothing is saved or applied until Confirm.
        adapter.setOnItemClickListener((view, i) -> selectId = mList.get(i).getCode());
        recyclerViewLanguage.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewLanguage.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // The choice is saved locally whether or not anyone is logged in.
            PreferencesUtils.putString(mContext, SpParam.LANGUAGE, selectId);
            CommonUtil.updateLocaleLanguage(getApplicationContext());
            String uid = PreferencesUtils.getString(mContext, SpParam.USER_ID, "");
            // The server is told only when a user id is stored; the reply is ignored and the last
            // flag is false.
            if (!TextUtils.isEmpty(uid)) {
                mRequest = NoHttp.createStringRequest(HttpIP.Language_Save, Consts.POST);
                mRequest.add("uid", uid);
                mRequest.add("lang_type", selectId);
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<JSONObject>(mContext, false, JSONObject.class) {
                    @Override
                    public void doWork(JSONObject object, String code) {
                    }
                }, true, false);
            }
            // 重新打开首页让新语言生效
            ActivityStack.getScreenManager().popAllActivitys();
            startActivity(MainActivity.class);
            finish();
        }
    }
}
