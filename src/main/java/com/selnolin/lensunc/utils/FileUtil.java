/*
 * String helpers that pull a bare file name or an extension from a path, and a recursive delete
 * that empties a folder but keeps the folder itself.
 */
package com.selnolin.lensunc.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 取路径或网址中的文件名（不含目录和扩展名），如 "/a/b/pic.jpg" 得到 "pic"
     */
    public static String getFileName(String path) {
        if (path == null) return "";
        String name = path;
        int q = name.indexOf('?');
        // Cuts any query string first, so "a/b/pic.png?v=1" gives "pic".
        if (q >= 0) name = name.substring(0, q);
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        if (slash >= 0) name = name.substring(slash + 1);
        int dot = name.lastIndexOf('.');
        // Only a dot after the first character counts as an extension, so ".nomedia" is kept
        // whole.
        if (dot > 0) name = name.substring(0, dot);
        return name;
    }

    /**
     * 取扩展名（不含点），没有则返回原名
     */
    public static String getExtensionName(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            // A trailing dot counts as no extension, so "a." returns "a." itself, as does a name
            // without any dot.
            if (dot > -1 && dot < filename.length() - 1) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * 删除文件夹下的所有文件和子文件夹（保留文件夹本身）
     */
    public static boolean delAllFile(String path) {
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        if (files == null) return false;
        boolean flag = false;
        for (File f : files) {
            if (f.isDirectory()) {
                // A subfolder is emptied first, since delete only succeeds on an empty directory.
                delAllFile(f.getAbsolutePath());
            }
            // The result is true if at least one entry was deleted, not only when all were.
            flag = f.delete() || flag;
        }
        return flag;
    }
}
