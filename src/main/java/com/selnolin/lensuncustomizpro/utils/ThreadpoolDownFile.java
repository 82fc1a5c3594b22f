/*
 * Downloads one URL into app-private external storage by splitting it into byte ranges fetched in
 * parallel, then joins the pieces into one file. downFile records the target path and runs a HEAD
 * request on a new thread to learn the size; the handler then either reports failure or hands off
 * to operaDownMultiThreadFile, which submits one range task per pool thread, each writing its own
 * ".partN" file. The task that brings finishCount to zero posts message 2, operaMergin joins the
 * parts on another thread and posts message 3, and the handler passes the final path, or null, to
 * the listener. isFinish blocks a second download while one runs, and finishCount is guarded by a
 * lock on this instance because the range threads all change it.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 使用线程池多线程分片下载文件，提高下载速度
 */

public class ThreadpoolDownFile {
    // 文件下载地址
    private String fileUrl;
    // 文件总大小
    private int fileSize;
    // 分片大小
    private int chunkSize;
    // 分片数量,开启几个线程去下载
    private int chunkCount;
    // 输出文件路径
    private String outputPath;
    // 线程池
    private ExecutorService executorService;
    // 未完成的分片数量
    private int finishCount;
    // 是否有分片下载失败
    private volatile boolean chunkFailed;
    // 监听器的
    public ThreadpoolDownListener onDownListener;
    // 1:获取文件大小完成 2:分片下载完成 3:合并完成
    Handler handler = new Handler() {
        // The handler is created with the no-argument constructor, so it uses the Looper of the
        // thread that constructed this object, and all three steps below, including the listener
        // calls, run on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            //请求文件大小完成
            if (msg.what == 1) {
                // A size of zero or less covers both the 0 set when getFileSize threw and the -1
                // returned when the server sends no Content-Length; either way no range tasks are
                // started.
                if (fileSize <= 0) {
                    // 下载失败
                    isFinish = true;
                    if (onDownListener != null) {
                        onDownListener.finish(null);
                    }
                } else {
                    // Runs on the handler's thread, but it only creates the pool and submits
                    // tasks, so the network work happens on pool threads.
                    operaDownMultiThreadFile();
                }
            } else if (msg.what == 2) {
                // Message 2 is posted only once, by the last range task to finish, so merging
                // starts after every range has either finished or failed.
                operaMergin();
            } else if (msg.what == 3) {
                isFinish = true;
                if (onDownListener != null) {
                    // Existence is checked because operaMergin deletes the output when any range
                    // failed or the merge threw.
                    onDownListener.finish(new File(outputPath).exists() ? outputPath : null);
                }
            }
        }
    };
    /**
     * Size of the read buffer used inside each range download, not the range size, which
     * operaDownMultiThreadFile sets to 300 KB.
     */
    private static final int CHUNK_SIZE = 1024 * 1024; // 读取缓冲区大小 1M
    //开始时间
    private long preTime;
    //耗时
    private long betweenTime;
    //表示是否完成
    private boolean isFinish = true;

    /**
     * Must be constructed on a thread that has a Looper, because the handler field is initialized
     * along with the object.
     */
    public ThreadpoolDownFile() {}

    // 执行下载文件的方法
    public void downFile(Context context, String fileUrl, ThreadpoolDownListener onDownListener) {
        // A call made while a download is running is ignored, and its listener is never called.
        // isFinish becomes true again once the download has ended, after merging or on failure.
        if (isFinish) {
            isFinish = false;
            this.onDownListener = onDownListener;
            // Remembered so the file from the previous call can be reused when the same URL is
            // requested again.
            String prevUrl = this.fileUrl;
            this.fileUrl = fileUrl;
            // Reset here and replaced by the real range count in operaDownMultiThreadFile before
            // any range task is submitted.
            finishCount = 100;

            // 移除之前的消息
            handler.removeMessages(1);
            // Clearing queued messages stops a leftover step from an earlier download from running
            // against the new fields.
            handler.removeMessages(2);
            handler.removeMessages(3);

            // 先检查如果文件是否存在，已经下载过了，那么直接返回
            if (outputPath != null) {
                // Only the URL of the immediately previous call is compared, and each download
                // gets a new timestamped path, so a file is reused only when the same URL is asked
                // for twice in a row and that file still exists.
                if (fileUrl.equals(prevUrl) && new File(outputPath).exists()) {
                    // 直接回调
                    isFinish = true;
                    if (this.onDownListener != null) {
                        this.onDownListener.finish(outputPath);
                    }
                    return;
                }
            }
            preTime = System.currentTimeMillis();

            // 路径包含了文件名字
            String name = FileBUtil.getFileName(fileUrl);
            // type keeps the dot of the file name, e.g. "a/b/pic.png?x=1" gives ".png". It is
            // empty when the name has no '.'.
            String type = FileBUtil.getSuffix(fileUrl);

            //获取应用私有的外部存储目录
            File path = context.getExternalFilesDir("print");
            if (!path.exists()) {
                // mkdirs also creates any missing parent folders.
                path.mkdirs();
            }
            // The millisecond timestamp makes each download's path distinct, giving a form like
            // "<dir>/<name>-<millis>-final.png"; the ".partN" files are named from this path.
            this.outputPath = path.getAbsolutePath() + File.separator + name + "-" + System.currentTimeMillis() + "-final" + type;

            //因为下载数据需要网络请求，那么就开启一个新线程去执行
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The HEAD request runs on its own thread so the calling thread, usually the
                    // handler's, is not blocked by the network.
                    try {
                        // step one:获取文件的总大小
                        fileSize = getFileSize(fileUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileSize = 0;
                    } finally {
                        // Sent from finally, so the handler always runs step one, even after an
                        // exception, and it treats the size of 0 set above as failure.
                        handler.sendEmptyMessage(1);
                        betweenTime = System.currentTimeMillis() - preTime;
                        Log.e("AAA", "betweenTime00: " + betweenTime);
                    }
                }
            }).start();
        }
    }

    // 处理分片的下载
    private void operaDownMultiThreadFile() {
        // Example: a 1,000,000-byte file gives 1,000,000 / 307,200 = 3 by integer division, plus 1
        // = 4 ranges: 0–307199, 307200–614399, 614400–921599 and 921600–999999.
        chunkSize = 300 * 1024; // 分片大小 1k*300：每个300k
        chunkCount = (fileSize / chunkSize) + 1; //计算多少个分片
        Log.e("AAA", "fileSize: " + fileSize + "--chunkCount:" + chunkCount);

        // step one：使用线程池来实现多线程下载
        /**
         * 通过一个线程池去执行待执行的分片
         */
        executorService = Executors.newFixedThreadPool(chunkCount);
        // Set before any task is submitted so no task can count down from a stale value;
        // chunkFailed is cleared for the same reason.
        finishCount = chunkCount;
        chunkFailed = false;

        for (int i = 0; i < chunkCount; i++) {
            // 每个线程或者说任务需要执行的分片区间
            int start = i * chunkSize; //计算分片开始和结束的位置
            // HTTP Range ends are inclusive, so every range ends one byte before the next begins,
            // and the last one ends at the final byte, fileSize - 1.
            int end = (i == chunkCount - 1) ? fileSize - 1 : start + chunkSize - 1;

            // 临时保存当个分片的路径
            String chunkOutputPath = outputPath + ".part" + i;

            // start, end and chunkOutputPath are fresh for each loop pass, so each task keeps its
            // own range and part file.
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloadChunk(fileUrl, chunkOutputPath, start, end);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // volatile makes this flag visible to the merge thread, which reads it
                        // after all range tasks are done.
                        chunkFailed = true;
                    } finally {
                        // 多个分片线程同时递减计数，需要同步
                        synchronized (ThreadpoolDownFile.this) {
                            // The count drops in finally, so failed ranges count too and the merge
                            // step still runs; the lock makes sure exactly one task sees zero.
                            finishCount--;
                            betweenTime = System.currentTimeMillis() - preTime;
                            Log.e("AAA", "finish: " + betweenTime + "--" + start);

                            if (finishCount == 0) {
                                handler.sendEmptyMessage(2);
                                betweenTime = System.currentTimeMillis() - preTime;
                                Log.e("AAA", "betweenTime11: " + betweenTime);
                            }
                        }
                    }
                }
            });

        }
        // shutdown lets the submitted tasks run to the end but refuses new ones, so the pool
        // threads end once every range is done.
        executorService.shutdown();
    }

    // 处理文件合并
    private void operaMergin() {
        // Merging reads and writes whole files, so it runs on its own thread rather than on the
        // handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 清空原来下载的文件
                    if (outputPath != null) {
                        // Any earlier file at the output path is removed so the result holds only
                        // the bytes joined below.
                        if (new File(outputPath).exists()) {
                            new File(outputPath).delete();
                        }
                    }

                    // Built with the same ".part" + i pattern used when the tasks were submitted,
                    // so index order matches byte order in the file.
                    String[] chunkPaths = new String[chunkCount];
                    for (int i = 0; i < chunkCount; i++) {
                        chunkPaths[i] = outputPath + ".part" + i;
                    }
                    // A failed range stops the join here and goes to the catch, which leaves no
                    // output file, so the listener gets null.
                    if (chunkFailed) {
                        throw new IOException("Chunk download failed");
                    }
                    mergeFiles(chunkPaths, outputPath);
                    // 删除合并后的分片文件
                    for (String chunkPath : chunkPaths) {
                        new File(chunkPath).delete();
                    }
                    Log.e("AAA", "mergeFiles: 文件合并完成: " + outputPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Deleting the output on any failure makes the existence check at message 3
                    // report null rather than a partial file.
                    new File(outputPath).delete();
                } finally {
                    betweenTime = System.currentTimeMillis() - preTime;
                    Log.e("AAA", "betweenTime22: " + betweenTime);
                    // Message 3 is sent even if the merge threw; the output file is then removed,
                    // so the listener receives null.
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * @param urlString 下载文件的路径
     * @param outputPath 实际的存储的文件的路径
     * @param start 指的文件字节的开始
     * @param end 文件字节的结束
     * @throws IOException
     * 实际就是把一个大文件切分成一个一个的小的part文件一个一个的给去下载下来
     */
    public void downloadChunk(String urlString, String outputPath, int start, int end) throws IOException {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
            connection.connect();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("Error downloading file: " + connection.getResponseMessage());
            }

            //把读取到的数据追加写入本地分片文件
            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            // The part file is opened in append mode, so the bytes are written after anything the
            // file already holds.
            try (FileOutputStream outputStream = new FileOutputStream(outputPath, true)) {
                byte[] buffer = new byte[CHUNK_SIZE];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
        } finally {
            if (connection != null) {
                // The connection is closed in finally, whether the copy ended normally or threw.
                connection.disconnect();
            }
        }
    }

    // 合并分块下载
    public void mergeFiles(String[] inputFiles, String outputFile) throws IOException {
        // Writes the inputs one after another in array order into a fresh, truncated output, so
        // the caller must pass the parts in byte order.
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream)) {
                byte[] buffer = new byte[1024];
                int bytesRead;

                for (String inputFile : inputFiles) {
                    try (FileInputStream inputStream = new FileInputStream(inputFile)) {
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            bufferedOutputStream.write(buffer, 0, bytesRead);
                        }
                    }
                }
            }
        }
    }

    // 获取文件下载地址的大小
    public int getFileSize(String urlString) throws IOException {
        // Uses a HEAD request so only headers are fetched, and requires a 200 reply; the result is
        // the int Content-Length, -1 when the server gives none.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            connection.connect();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Error getting file size: " + connection.getResponseMessage());
            }

            return connection.getContentLength();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Stops the pool from taking new tasks and removes queued handler messages, so no step still
     * waiting in the queue reaches a listener; clearing fileUrl also means the next downFile will
     * not reuse the previous file.
     */
    public void release() {
        if (executorService != null) {
            executorService.shutdown();
        }
        onDownListener = null;
        fileUrl = null;
        finishCount = 100;
        handler.removeCallbacksAndMessages(null);
    }
}
