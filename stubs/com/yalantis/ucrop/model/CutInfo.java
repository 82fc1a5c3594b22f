/* Stand-in for uCrop (com.yalantis.ucrop, not served by the registry): only the members this project calls, written for it. */
package com.yalantis.ucrop.model;

import java.io.Serializable;

/** One cropped image: the original path and the cropped file's path. */
public class CutInfo implements Serializable {
    private String path;
    private String cutPath;

    public CutInfo() {
    }

    public CutInfo(String path, String cutPath) {
        this.path = path;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }
}
