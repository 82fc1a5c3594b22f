/*
 * Loads groups of PLT points from one of three sources and draws them in a DrawPLTPathView placed
 * in the content frame. The sources are the name "1.plt", a file picked through FileSelector after
 * a media permission request, and a URL typed into a dialog or passed as the "url" intent extra.
 * Every source ends in MyReadPointAsyncTask. It parses on a background thread through the shared
 * PltEditPathUtils, fills pltPointGroupListAll, and then swaps in a fresh drawing view. URLs
 * starting with "http" are first downloaded with FileDownloader, and the task then reads the saved
 * file.
 */
package com.selnolin.lensuncustomizpro.ui.activity.testplt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.king.fileselector.FileSelector;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.PLTPointGroup;
import com.selnolin.lensuncustomizpro.dialog.EdittextDialog;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PltTestDrawActivity extends BaseBActivity {
    private FrameLayout flContent;

    private LinearLayout llTitleBg;
    private RelativeLayout rlTitleLayout;
    private ImageView ivBack;

    private String url;
    private EdittextDialog edittextDialog;
    private ProgressBar progress;
    private PltEditPathUtils pltEditUtils;

    /**
     * Shared list of the most recently parsed groups; each finished read replaces its whole
     * content, and the drawing view is handed this same list instance.
     */
    private List<PLTPointGroup> pltPointGroupListAll = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plt_test_draw);
        hideControlLayout();
    }

    @Override
    public void initView() {
        flContent = findViewById(R.id.fl_content);
        this.llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        this.rlTitleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        this.ivBack = (ImageView) findViewById(R.id.iv_back);
        progress = findViewById(R.id.progress);
    }

    @Override
    public void initData() {
        this.ivBack.setOnClickListener(this);

        // A launching intent may carry a URL or path; without one the screen stays empty until one
        // of the buttons is used.
        url = getIntent().getStringExtra("url");
        if (url != null) {
            toDownloadAndDraw();
        }
    }

    /**
     * Runs one parse per execute call: the source name or path goes in as strings[0] and comes
     * back as PLT point groups for drawing.
     */
    public class MyReadPointAsyncTask extends AsyncTask<String, Void, List<PLTPointGroup>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created lazily here because onPreExecute runs on the UI thread before
            // doInBackground, so the parser exists before the background step uses it and is
            // reused by later reads.
            if (pltEditUtils == null) {
                pltEditUtils = new PltEditPathUtils();
            }
        }

        @Override
        protected List<PLTPointGroup> doInBackground(String... strings) {
            return pltEditUtils.resetPltPoint(PltTestDrawActivity.this, strings[0]);
        }

        @Override
        protected void onPostExecute(List<PLTPointGroup> pltPointGroups) {
            super.onPostExecute(pltPointGroups);
            // Clearing first keeps groups from an earlier file out of the new drawing.
            pltPointGroupListAll.clear();
            pltPointGroupListAll.addAll(pltPointGroups);

            // A new view replaces whatever the frame held, so only the latest file is ever shown.
            DrawPLTPathView drawPLTPathView = new DrawPLTPathView(PltTestDrawActivity.this);
            flContent.removeAllViews();
            flContent.addView(drawPLTPathView);
            drawPLTPathView.setPltPointGroupList(pltPointGroupListAll);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * 点击plt1
     * @param view View
     */
    public void plt1(View view) {
        // Reads the name "1.plt" directly, with no download and no permission step.
        new MyReadPointAsyncTask().execute("1.plt");
    }

    /**
     * 点击plt2
     * @param view View
     */
    public void plt2(View view) {
        // Goes through the permission request, and the file picker opens only once the permission
        // is granted.
        permissionsRequest();
    }


    /**
     * 点击plt3
     * @param view View
     */
    public void plt3(View view) {
        showUrlDialog();
    }


    /**
     * 下载并绘制
     */
    private void toDownloadAndDraw() {
        // "http" also matches "https"; any other non-null value is treated as a path and handed
        // straight to the parser, with no download.
        if (url!=null && url.startsWith("http")) {
            progress.setVisibility(View.VISIBLE);
            final String fileName = FileBUtil.getFileName(url);
            // The file name's extension with its dot, e.g. ".../a.plt" gives ".plt". It is
            // appended to the name from FileBUtil to form <external files>/test/lensun/<name>.plt.
            String substring = FileBUtil.getSuffix(url);
            String pathname = getExternalFilesDir("test").getAbsolutePath() + File.separator + "lensun" + File.separator + fileName + substring;
            // Passing false to setPath makes pathname the target file itself, not a directory to
            // save into.
            FileDownloader.getImpl().create(url)
                    .setPath(pathname, false)
                    //进度回调次数：300次
                    .setCallbackProgressTimes(300)
                    //网速更新的最小间隔：400毫秒
                    .setMinIntervalUpdateSpeed(400)
                    .setListener(new FileDownloadSampleListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.pending(task, soFarBytes, totalBytes);
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.progress(task, soFarBytes, totalBytes);
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            super.error(task, e);
                            // The progress bar is hidden on error, pause and completion, so it
                            // never stays visible after the download stops.
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.paused(task, soFarBytes, totalBytes);
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            super.completed(task);
                            progress.setVisibility(View.GONE);
                            try {
                                if (task != null) {
                                    // This is the pathname given to setPath, so the parser reads
                                    // the file that was just saved.
                                    String path = task.getPath();
                                    new MyReadPointAsyncTask().execute(path);
                                }
                            } catch (Exception e) { }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            super.warn(task);
                        }
                    }).start();
        } else {
            new MyReadPointAsyncTask().execute(url);
        }
    }


    /**
     * 显示输入url弹窗
     */
    private void showUrlDialog() {
        // The dialog is built once and reused, so repeated taps show the same instance.
        if (edittextDialog == null) {
            edittextDialog = new EdittextDialog(mContext, com.lensun.lensuncustomizpro.R.style.custom_dialog2);
        }
        if (!edittextDialog.isShowing()) {
            edittextDialog.show();
        }
        // The listener is set again on each call and replaces the earlier one; confirming stores
        // the typed text as url and runs the same download-or-read path as the intent extra.
        edittextDialog.setDialogViewListener(new EdittextDialog.DialogViewListener() {
            @Override
            public void onSureClick(String currentClickName) {
                edittextDialog.dismiss();
                url = currentClickName;
                toDownloadAndDraw();
            }
        });
    }


    /**
     * 权限申请
     */
    private void permissionsRequest() {
        XXPermissions.with(this)
                .permission("android.permission.READ_MEDIA_IMAGES")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is true only when every requested permission was granted; a partial
                        // grant does nothing.
                        if (all) {
                            selectFile();
                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        //如果是被永久拒绝就跳转到应用权限系统设置页面
                        if (never) {
                            // Only a permanent denial opens the system settings page; an ordinary
                            // denial leaves the screen unchanged.
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }


    /**
     * 选择文件
     */
    public void selectFile() {
        // The picker is limited to these file categories, "plt" among them, and to a single
        // selection.
        ArrayList<String> enableSuffix = new ArrayList<>();
        enableSuffix.add("image");
        enableSuffix.add("video");
        enableSuffix.add("doc");
        enableSuffix.add("audio");
        enableSuffix.add("plt");
        Intent intent = new FileSelector.Builder(this)
                .setFileRoot("")
                .setIsMultiple(false)
                .setMaxCount(1)
                .setFilters(enableSuffix)
                .getIntent();
        // Request code 100 is the value onActivityResult checks to find this picker's result.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null intent are all ignored, so the current
        // drawing stays.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    try {
                        ArrayList<String> filePathList = data.getStringArrayListExtra("file_path_list");
                        if (filePathList != null) {
                            // Only the first path is used, and it is parsed directly. An empty
                            // list makes get(0) throw, which the catch absorbs, so nothing is
                            // drawn.
                            url = filePathList.get(0);
                            new MyReadPointAsyncTask().execute(url);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

}
