/*
 * Works out the byte total of a file or, recursively, of a folder and formats it in binary units
 * up to GB.
 */
package com.selnolin.lensunc.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小工具
 */
public class FileSizeUtil {

    /**
     * 文件或文件夹大小，自动换算单位 B/KB/MB/GB
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            // Any exception is printed and swallowed, leaving 0, which formats as "0B".
            blockSize = file.isDirectory() ? getFileSizes(file) : getFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formetFileSize(blockSize);
    }

    public static long getFileSize(File file) throws Exception {
        if (!file.exists()) {
            return 0;
        }
        return file.length();
    }

    private static long getFileSizes(File dir) throws Exception {
        long size = 0;
        File[] list = dir.listFiles();
        // A folder that cannot be listed counts as 0 bytes.
        if (list == null) return 0;
        for (File f : list) {
            size += f.isDirectory() ? getFileSizes(f) : getFileSize(f);
        }
        return size;
    }

    private static String formetFileSize(long fileS) {
        // "#.00" always shows two decimals but no leading zero, so 1536 gives "1.50KB" and 512
        // gives "512.00B", while a fraction under 1 would print as ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS == 0) return "0B";
        if (fileS < 1024) return df.format((double) fileS) + "B";
        if (fileS < 1048576) return df.format((double) fileS / 1024) + "KB";
        if (fileS < 1073741824) return df.format((double) fileS / 1048576) + "MB";
        return df.format((double) fileS / 1073741824) + "GB";
    }
}
