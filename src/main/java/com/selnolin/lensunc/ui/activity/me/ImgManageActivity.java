/*
 * Hosts three picture lists in a pager, each page a fragment, with tab labels to switch between
 * them. showPage keeps the pager, the tab highlight, the public type field and the title-bar
 * action in step. The title-bar click is forwarded to the fragment of the current type. initData
 * clamps the intent's page index so that only pages 0 to 2 are used.
 */
package com.selnolin.lensunc.ui.activity.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.ui.fragment.picture.PictureFavoritesFragment;
import com.selnolin.lensunc.ui.fragment.picture.PictureFilesFragment;
import com.selnolin.lensunc.ui.fragment.picture.PictureWorksFragment;
import com.selnolin.lensunc.ui.views.NoScrollViewPager;

/**
 * 图片管理：作品 / 收藏 / 素材三页，intent 的 "index" 指定打开哪一页（默认作品）；
 * 顶部三个标签切换页面，标题右侧的删除交给当前页（素材页删除全部素材）
 */
public class ImgManageActivity extends BaseActivity {

    private NoScrollViewPager pictureViewPager;
    private TextView tvTitleRight;
    private TextView[] tabs;
    /**
     * Indexed like the pages (0 to 2). instantiateItem updates each entry to the fragment actually
     * attached, so forwarding clicks reaches the live instance.
     */
    private final Fragment[] fragments = new Fragment[3];
    /**
     * 当前显示的图片列表类型：1 作品，2 收藏，3 素材（与 del_handle 的 type 一致）。
     * 为 2 时从这里打开编辑的图片按已收藏处理。
     */
    public int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        hideControlLayout();
    }

    @Override
    public void initView() {
        pictureViewPager = findViewById(R.id.picture_viewPager);
        tvTitleRight = findViewById(R.id.tv_title_right);
        tabs = new TextView[]{findViewById(R.id.tv_picture_works), findViewById(R.id.tv_picture_favorites), findViewById(R.id.tv_picture_files)};
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_picture_works).setOnClickListener(this);
        findViewById(R.id.ll_picture_favorites).setOnClickListener(this);
        findViewById(R.id.ll_picture_files).setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        fragments[0] = new PictureWorksFragment();
        fragments[1] = new PictureFavoritesFragment();
        fragments[2] = new PictureFilesFragment();
        // A limit of 2 keeps all three pages alive at once, so switching tabs does not recreate
        // them.
        pictureViewPager.setOffscreenPageLimit(2);
        // With this behavior only the visible page is resumed; the other pages are kept but not
        // resumed.
        pictureViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After recreation the FragmentManager can return an already-attached fragment
                // instead of calling getItem, so the array is updated to that instance.
                Object item = super.instantiateItem(container, position);
                fragments[position] = (Fragment) item;
                return item;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        // The index is clamped to the valid pages; e.g. 5 becomes 2 and -1 becomes 0.
        showPage(Math.max(0, Math.min(2, index)));
    }

    /**
     * 切换到第 index 页（0 作品，1 收藏，2 素材），type 随之改变
     */
    public void showPage(int index) {
        // type is always index + 1, which lets onClick map it back to fragments[type - 1].
        type = index + 1;
        pictureViewPager.setCurrentItem(index);
        for (int i = 0; i < tabs.length; i++) {
            // Only the tab matching the current page is marked selected; the other two are
            // cleared.
            tabs[i].setSelected(i == index);
        }
        // 只有素材页有删除
        tvTitleRight.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The three tab areas each switch pages directly; the title-right view is the only action
        // passed on to a fragment.
        int id = v.getId();
        if (id == R.id.ll_picture_works) {
            showPage(0);
        } else if (id == R.id.ll_picture_favorites) {
            showPage(1);
        } else if (id == R.id.ll_picture_files) {
            showPage(2);
        } else if (id == R.id.tv_title_right) {
            ((BaseFragment) fragments[type - 1]).onClick(v);
        }
    }
}
