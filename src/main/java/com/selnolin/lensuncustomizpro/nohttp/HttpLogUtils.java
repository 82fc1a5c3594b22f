/*
 * Formats an HTTP exchange as a text record with its time, path, parameters and result. The record
 * goes to logcat and is appended on a background thread to log.txt in the app's external "log"
 * files directory. Logging runs only when Consts.ISOPENHTTPLOG is on or the caller forces it with
 * isInput. Each part of the record is built in its own try block, so one failing part is replaced
 * by its exception message and the rest is still logged. readTxtFile reads the file back, and
 * clearLog hands the log directory to FileBUtil.
 */
package com.selnolin.lensuncustomizpro.nohttp;

import android.util.Log;

import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

public class HttpLogUtils {

    private static final String TAG = "HttpLogUtils";

    //打印网络请求到日志中
    public static String printLog(Response<String> response) {
        return printLog(response,false);
    }
    public static String printLog(Response<String> response,boolean isInput){
        // Example: with ISOPENHTTPLOG false, printLog(response) returns null and logs nothing, but
        // printLog(response, true) still logs.
        if (!Consts.ISOPENHTTPLOG && !isInput)
            return null;

        final StringBuffer stringBuffer = new StringBuffer();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String format = sdf.format(System.currentTimeMillis());
            stringBuffer.append("\n\n请求时间: ").append(format);
        } catch (Exception e) {
            stringBuffer.append("\n请求时间exception: " + e.getMessage());
        }

        try {
            String url = response.request().url();
            if (url.contains("//")) {
                String[] s = url.split("//");
                url = s[1];
            }
            stringBuffer.append("\n请求路径: ").append(Consts.ISTEST ? url : response.request().url());
        } catch (Exception e) {
            stringBuffer.append("\n请求路径exception: " + e.getMessage());
        }

        try {
            stringBuffer.append("\n请求参数: ").append(CommonUtil.getParamStringBuilder(response.request().getParamKeyValues()));
        } catch (Exception e) {
            stringBuffer.append("\n请求参数exception: " + e.getMessage());
        }

        try {
            stringBuffer.append("\n返回结果: ").append(response.get());
        } catch (Exception e) {
            stringBuffer.append("\n返回结果exception: " + e.getMessage());
        }

        Log.e(TAG, stringBuffer.toString());

        // The file is written on a new thread to keep I/O off the caller's thread. Each call
        // starts its own thread, so records from close calls may be appended in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    saveToFile(stringBuffer.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
        return stringBuffer.toString();
    }

    /**
     * Writes only to the file, not to logcat, and puts a newline before the text.
     */
    public static void printLog(String s,boolean isInput){
        if (!Consts.ISOPENHTTPLOG && !isInput)
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    saveToFile("\n"+s);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * 将内容写入文件
     */
    public static File saveToFile(String string) {
        // Opens the file in append mode so earlier records are kept. Returns null if anything
        // fails, for example when getExternalFilesDir returns null because storage is unavailable.
        File file = null;
        try {
            String path = App.getInstance().getExternalFilesDir("log").getAbsolutePath() + File.separator + "log.txt";
            file = new File(path);
            FileOutputStream fos = new FileOutputStream(file,true);
            try {
                fos.write(string.getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
        return file;
    }

    /**
     * 获取文件内容
     */
    public static String readTxtFile() {
        // Lines are joined again with "\n", so a newline follows even the last line. Returns an
        // empty string when the file does not exist and null when reading fails.
        String encoding = "utf-8";
        StringBuffer sb = new StringBuffer();
        try {
            String path = App.getInstance().getExternalFilesDir("log").getAbsolutePath() + File.separator + "log.txt";
            File file = new File(path);
            if (file.exists()) {
                InputStream in = new FileInputStream(file);
                try {
                    InputStreamReader isr = new InputStreamReader(in, encoding);
                    BufferedReader br = new BufferedReader(isr);
                    String str = "";
                    while ((str = br.readLine()) != null) {
                        sb.append(str+"\n");
                    }
                } finally {
                    in.close();
                }
            } else {
                Log.d("TestFile", "The File doesn't not exist.");
            }

        } catch (Exception e) {
            Log.e(TAG, "ReadTxtFile: " + e.getMessage());
            return null;
        }

        return sb.toString();
    }

    public static void clearLog() {
        // Uses the same log directory that saveToFile and readTxtFile use.
        FileBUtil.delAllFile(App.getInstance().getExternalFilesDir("log").getAbsolutePath());
    }
}
