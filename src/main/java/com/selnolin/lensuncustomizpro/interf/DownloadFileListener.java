/*
 * Two-outcome callback, success() or fail(), with no detail attached.
 */
package com.selnolin.lensuncustomizpro.interf;

public interface DownloadFileListener {
    void success();
    void fail();
}
