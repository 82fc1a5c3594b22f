/*
 * Reads the saved HTTP log on a background thread through ReadLogTask and shows it in tvLog, with
 * the progress bar visible while the read runs. initData makes this activity the click listener
 * for the back and copy views, then starts the task. onClick either finishes the activity or
 * copies the shown text to the clipboard. The task is cancelled in onDestroy so its result is not
 * delivered to the views of a destroyed activity.
 */
package com.selnolin.lensuncustomizpro.ui.activity.zlog;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;

import java.io.File;

public class LogPreviewActivity extends BaseBActivity {

    private LinearLayout rootLayout;
    private LinearLayout llTitleBg;
    private RelativeLayout rlLeftLayout;
    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivScan;
    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private View viewLineBottom;
    private TextView tvLog;
    private TextView tvCopy;
    private ProgressBar progress;

    /**
     * Kept so onDestroy can cancel it; initData creates a new task each time because an AsyncTask
     * can be executed only once.
     */
    private ReadLogTask readLogTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_preview);
    }

    @Override
    public void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        rlLeftLayout = (RelativeLayout) findViewById(R.id.rl_left_layout);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewLineBottom = findViewById(R.id.view_line_bottom);
        tvLog = (TextView) findViewById(R.id.tv_log);
        tvCopy = (TextView) findViewById(R.id.tv_copy);
        progress = (ProgressBar) findViewById(R.id.progress);

        ivModel.setVisibility(View.GONE);
        hideControlLayout();
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvCopy.setOnClickListener(this);

        readLogTask = new ReadLogTask();
        readLogTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_copy:
                // Copies whatever tvLog shows at that moment, so before the task finishes this is
                // the view's initial text.
                FileBUtil.copyClipboard(this, tvLog.getText().toString());
                break;
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so tvLog and progress are not touched after
        // destruction.
        if (null != readLogTask)
            readLogTask.cancel(true);
    }

    /**
     * 读取本地缓存日志信息
     */
    public class ReadLogTask extends AsyncTask<File, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the read starts, so the progress bar appears at once.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(File... files) {
            // Runs on a worker thread; execute is called with no files, so the parameter is
            // ignored and HttpLogUtils supplies the text.
            return HttpLogUtils.readTxtFile();
        }

        @Override
        protected void onPostExecute(String strings) {
            super.onPostExecute(strings);
            // Back on the UI thread, the progress bar is hidden and the text read from the log
            // file is placed in tvLog.
            progress.setVisibility(View.GONE);
            tvLog.setText(strings);
        }
    }

}
