/*
 * Callback that receives a preview frame as a byte array together with its Size.
 */
package com.selnolin.lensuncustomizpro.qrcode.camera;

public interface PreviewFrameShotListener {
  void onPreviewFrame(byte[] suface, Size surfaceSize);
}
