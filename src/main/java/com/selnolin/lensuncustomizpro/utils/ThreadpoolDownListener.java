/*
 * Receives the downloaded file's path, or null when the download failed.
 */
package com.selnolin.lensuncustomizpro.utils;

public interface ThreadpoolDownListener {
    void finish(String outputPath);
}
