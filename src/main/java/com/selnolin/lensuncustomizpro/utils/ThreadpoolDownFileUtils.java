/*
 * Gives callers one shared entry point to two ways of downloading a file, both ending in a
 * ThreadpoolDownListener call with a path or null. downFile passes work to one ThreadpoolDownFile
 * that is created on first use and kept, so its busy guard and same-URL reuse apply across every
 * caller of the singleton. downFile2 instead hands the URL to the FileDownloader library with a
 * fixed target path and turns its callbacks into a single finish call. release drops the kept
 * ThreadpoolDownFile, so the next downFile starts with a new one.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.Context;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.selnolin.lensunc.application.MyApp;

import java.io.File;

/**
 * 文件下载工具：线程池分片下载或使用FileDownloader下载
 */

public class ThreadpoolDownFileUtils {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ThreadpoolDownFileUtils instance;
    private ThreadpoolDownFile threadpoolDownFile;

    //开始时间
    private long preTime;
    //耗时
    private long betweenTime;

    /**
     * Lazily creates the single instance on first use.
     */
    public static ThreadpoolDownFileUtils getInstance() {
        if (instance == null) {
            instance = new ThreadpoolDownFileUtils();
        }
        return instance;
    }

    /**
     * After this, the next downFile creates a new ThreadpoolDownFile.
     */
    public void release() {
        if (threadpoolDownFile != null) {
            threadpoolDownFile.release();
            threadpoolDownFile = null;
        }
    }

    public void downFile(Context context, String url, ThreadpoolDownListener onDownListener) {
        // The first downFile call creates the downloader, so that call must come from a thread
        // with a Looper, because the downloader's handler is built at that point.
        if (threadpoolDownFile == null) {
            threadpoolDownFile = new ThreadpoolDownFile();
        }

        threadpoolDownFile.downFile(context, url, onDownListener);
    }

    /**
     * The file is saved as "<external files>/lensun/<name><type>". The type is the extension of the
     * url's last path segment, or empty if it has none.
     */
    public void downFile2(Context context, String url, ThreadpoolDownListener onDownListener) {
        // Start time, used only for the elapsed-time log when the download completes.
        preTime = System.currentTimeMillis();

        String name = FileBUtil.getFileName(url);
        String type = FileBUtil.getSuffix(url);
        // Unlike downFile, the path has no timestamp, so downloading the same URL again targets
        // the same file.
        String path = MyApp.getInstance().getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + name + type;

        // The false argument to setPath means path names the file itself rather than a folder to
        // save into.
        FileDownloader.getImpl().create(url)
                .setPath(path,false)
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
                        // A failed download still calls the listener once, with null.
                        if (onDownListener != null) {
                            onDownListener.finish(null);
                        }
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        // A pause is reported to the listener as a failed download.
                        if (onDownListener != null) {
                            onDownListener.finish(null);
                        }
                    }

                    // Errors, pauses and warnings report a null path, as ThreadpoolDownFile does
                    // for a failed download.
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        // A completed task with no path makes no listener call at all.
                        if (task != null && task.getPath() != null) {
                            betweenTime = System.currentTimeMillis() - preTime;
                            Log.e("AAA", "betweenTime444: " + betweenTime);
                            if (onDownListener != null) {
                                onDownListener.finish(task.getPath());
                            }
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                        if (onDownListener != null) {
                            onDownListener.finish(null);
                        }
                    }
                }).start();
    }
}
