/*
 * Shows a preview overlay of order images from a list of URLs. show() sizes the grid and starts
 * two fetches side by side: Glide file loads for at most the first two URLs, and a FileDownloader
 * queue for every URL. Each fetch collects local file paths in its own list. The first list to
 * reach the URL count fills the adapter's backing list, and isShowSuccess then makes the later one
 * be ignored. hide() hides the view, clears the downloader's task data and empties the grid.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.adapter.OrderImageListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderImagePreviewViewUtils {
    private View view;
    private Activity activity;
    private ImageView ivClose;
    private ProgressBar progressBar;
    private View viewBg;
    private RecyclerView rclView;
    /**
     * Backing list shared with the adapter. It is filled only when one fetch has a path for every
     * URL, so the grid stays empty while loading.
     */
    private List<String> mList = new ArrayList<>();
    private OrderImageListAdapter adapter;

    private List<String> imageList = new ArrayList<>();
    /**
     * Paths from the FileDownloader queue; imageLocalList2 holds the Glide results. show() clears
     * both.
     */
    private List<String> imageLocalList = new ArrayList<>();
    private List<String> imageLocalList2 = new ArrayList<>();
    FileDownloadQueueSet queueSetdMultiple;
    /**
     * First-complete-wins flag shared by the Glide targets and the download listener, reset by
     * each show().
     */
    private boolean isShowSuccess = false;
    /**
     * Incremented for each queue built in downLoadMultipleTask(); completed callbacks compare it
     * with their captured value so results from an earlier show() are dropped.
     */
    private int downloadGeneration = 0;

    public OrderImagePreviewViewUtils(Activity activity) {
        this.activity = activity;
        // Inflated without a parent, so the caller must add getView() to its own layout.
        view = LayoutInflater.from(activity).inflate(R.layout.layout_order_preview, null);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        viewBg = view.findViewById(R.id.view_bg);
        rclView = (RecyclerView) view.findViewById(R.id.rcl_view);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        initAdapter();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public View getView() {
        return view;
    }

    public void show(List<String > list){
        isShowSuccess = false;
        imageList.clear();
        imageList.addAll(list);
        imageLocalList.clear();
        imageLocalList2.clear();
        getView().setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The cast requires the RecyclerView's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rclView.getLayoutParams();
        // With two or more images the grid spans the screen minus 20dp; a single image gets 1.7
        // thirds of the width, e.g. 1080px wide gives (1080/3)*1.7 = 612px.
        if (imageList.size() > 1) {
            lp.width = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dip2px(activity,20);
        }else {
            lp.width = (int) ((ScreenUtils.getScreenWidth(activity)/3.0f)*1.7f);
        }
        rclView.setLayoutParams(lp);
        // Both fetches start at once and race; neither waits for the other.
        glideDownloadTask();
        downLoadMultipleTask();
    }

    public void hide(){
        getView().setVisibility(View.GONE);
        // Clears the downloader's task data before the grid is emptied.
        FileDownloader.getImpl().clearAllTaskData();
        mList.clear();
        adapter.notifyDataSetChanged();
    }

    public boolean isShow(){
        return getView().getVisibility() == View.VISIBLE;
    }

    private void initAdapter() {
        adapter = new OrderImageListAdapter(activity, R.layout.item_order_image_preview, mList);
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With an odd item count the last cell spans both columns: for 3 items, positions
                // 0 and 1 take one span each and position 2 takes two.
                int remainder = adapter.getItemCount()%2;
                if (remainder == 1) {
                    int last = adapter.getItemCount() -1;
                    if (position == last) {
                        return 2;
                    }else {
                        return 1;
                    }
                }else {
                    return 1;
                }
            }
        });
        rclView.setLayoutManager(manager);
        rclView.setAdapter(adapter);
    }

    private void glideDownloadTask() {
        if (imageList.size() > 0) {
            // Only the first two URLs go through Glide, so with three or more images
            // imageLocalList2 can never reach the URL count and only the download queue can fill
            // the grid.
            Glide.with(activity).asFile().load(imageList.get(0)).into(simpleTarget1);
            if (imageList.size() > 1) {
                Glide.with(activity).asFile().load(imageList.get(1)).into(simpleTarget2);
            }
        }
    }

    SimpleTarget simpleTarget1 = new SimpleTarget<File>() {
        @Override
        public void onResourceReady(File resource, Transition<? super File> transition) {
            // keep the first image at the front of the list
            if (imageLocalList2.size() > 0) {
                imageLocalList2.add(0,resource.getAbsolutePath());
            }else {
                imageLocalList2.add(resource.getAbsolutePath());
            }
            // Reaching the URL count with the flag still clear means Glide finished first; its
            // paths replace the grid contents and the flag blocks the download listener.
            if (imageLocalList2.size() == imageList.size() && !isShowSuccess){
                progressBar.setVisibility(View.GONE);
                FileDownloader.getImpl().clearAllTaskData();
                mList.clear();
                mList.addAll(imageLocalList2);
                adapter.notifyDataSetChanged();
                isShowSuccess = true;
            }
        }
    };

    SimpleTarget simpleTarget2 = new SimpleTarget<File>() {
        @Override
        public void onResourceReady(File resource, Transition<? super File> transition) {
            // The second image is appended, so it lands after the first whichever Glide load
            // finishes first.
            imageLocalList2.add(resource.getAbsolutePath());
            if (imageLocalList2.size() == imageList.size() && !isShowSuccess){
                progressBar.setVisibility(View.GONE);
                FileDownloader.getImpl().clearAllTaskData();
                mList.clear();
                mList.addAll(imageLocalList2);
                adapter.notifyDataSetChanged();
                isShowSuccess = true;
            }
        }
    };

    private void downLoadMultipleTask() {
        // Drops the task data of any earlier queue before new tasks are created for the current
        // URLs.
        FileDownloader.getImpl().clearAllTaskData();
        imageLocalList.clear();
        final int generation = ++downloadGeneration;
        queueSetdMultiple = new FileDownloadQueueSet(new FileDownloadListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Skips completions from a queue that a newer show() has replaced, so its stale
                // paths never reach imageLocalList.
                if (generation != downloadGeneration) {
                    return;
                }
                // The tag is the URL's index from the creation loop. Index 0 goes to the front,
                // and the others follow in completion order. For example, completions for tags 2,
                // 0, 1 give [p0, p2, p1].
                if (imageLocalList.size() > 0 && ((Integer)task.getTag()) == 0) {
                    imageLocalList.add(0,task.getPath());
                }else {
                    imageLocalList.add(task.getPath());
                }
                // The grid is filled only after every URL has completed, and only if the Glide
                // path has not already set the flag.
                if (imageLocalList.size() == imageList.size() && !isShowSuccess){
                    progressBar.setVisibility(View.GONE);
                    mList.clear();
                    mList.addAll(imageLocalList);
                    adapter.notifyDataSetChanged();
                    isShowSuccess = true;
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // The progress bar is hidden, but isShowSuccess stays false, so a Glide result can
                // still fill the grid afterwards.
                ToastUtil.showToast(activity,activity.getResources().getString(R.string.fail));
                progressBar.setVisibility(View.GONE);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }

        });

        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            // Each task is tagged with its list index, which completed() reads back to keep the
            // first image first.
            BaseDownloadTask task = FileDownloader.getImpl().create(imageList.get(i)).setTag(i);
            tasks.add(task);
        }
        queueSetdMultiple.disableCallbackProgressTimes(); // 由于是队列任务, 这里是我们假设了现在不需要每个任务都回调`FileDownloadListener#progress`, 我们只关系每个任务是否完成, 所以这里这样设置可以很有效的减少ui层的刷新。
        queueSetdMultiple.setAutoRetryTimes(1); // 所有任务在下载失败的时候都自动重试1次
        queueSetdMultiple.downloadTogether(tasks); // 并行执行该任务队列
        // start() is called after the tasks are registered with downloadTogether() and the retry
        // and callback settings are applied.
        queueSetdMultiple.start();
    }

}
