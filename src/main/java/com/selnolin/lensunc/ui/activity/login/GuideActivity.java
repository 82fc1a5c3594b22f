package com.selnolin.lensunc.ui.activity.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.utils.PreferencesUtils;

/**
 * 首次启动的引导页，按语言显示引导图，最后一页显示"进入"
 */
public class GuideActivity extends BaseActivity {

    private ViewPager vpGuide;
    private TextView tvEnter;
    private int[] images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        hideControlLayout();
    }

    @Override
    public void initView() {
        vpGuide = findViewById(R.id.vp_guide);
        tvEnter = findViewById(R.id.tv_enter);
    }

    @Override
    public void initListener() {
        tvEnter.setOnClickListener(this);
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvEnter.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        String sp = PreferencesUtils.getString(MyApp.getInstance().getApplicationContext(), SpParam.LANGUAGE, "2");
        if ("3".equals(sp)) {
            images = Consts.guideEs;
        } else if ("4".equals(sp)) {
            images = Consts.guideTr;
        } else if ("5".equals(sp)) {
            images = Consts.guideRu;
        } else if ("6".equals(sp)) {
            images = Consts.guideFr;
        } else {
            images = Consts.guideEn;
        }
        tvEnter.setVisibility(images.length <= 1 ? View.VISIBLE : View.GONE);
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_guide, container, false);
                ((ImageView) page.findViewById(R.id.image)).setImageResource(images[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_enter) {
            PreferencesUtils.putString(mContext, SpParam.IS_FIRST, "1");
            startActivity(LoginActivity.class);
            finish();
        }
    }
}
