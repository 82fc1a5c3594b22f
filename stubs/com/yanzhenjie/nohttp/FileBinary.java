/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp;

import java.io.File;
import java.net.URLConnection;

/** A file sent as one part of a multipart/form-data body. */
public class FileBinary {

    private final File mFile;
    private final String mFileName;
    private final String mMimeType;

    public FileBinary(File file) {
        this(file, file == null ? null : file.getName());
    }

    public FileBinary(File file, String fileName) {
        if (file == null) throw new IllegalArgumentException("File is null.");
        this.mFile = file;
        this.mFileName = fileName == null ? file.getName() : fileName;
        String mime = URLConnection.guessContentTypeFromName(this.mFileName);
        this.mMimeType = mime == null ? "application/octet-stream" : mime;
    }

    public File getFile() {
        return mFile;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public long getLength() {
        return mFile.length();
    }
}
