/*
 * Drives the legacy Android Camera API for a scan screen. open() picks and opens a camera, chooses
 * the supported preview size closest to the screen, resizes the SurfaceView to keep that size's
 * aspect ratio and binds the preview to the given SurfaceHolder, reporting the outcome through
 * OnDeviceListener. Consts.isSerial selects one of two setup branches that differ in camera
 * choice, focus, orientation and surface sizing. The expected order is open, startPreview, then
 * callbackFrame (once per wanted frame), with stopPreview and close to tear down. The camera, its
 * parameters and the isPreview flag are shared across the public methods, which are synchronized
 * on the instance.
 */
package com.selnolin.lensuncustomizpro.ui.activity.scan;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensuncustomizpro.common.Consts;

import java.util.List;

/**
 * 相机操作类
 */
public class CameraOperation {
    private static final String TAG = "CameraOperation";
    private SurfaceView surfaceView;
    private Camera camera = null;
    private Camera.Parameters parameters = null;
    /**
     * Guards startPreview and stopPreview against repeated calls and gates callbackFrame; close
     * resets it so a later open starts clean.
     */
    private boolean isPreview = false;
    /**
     * One callback instance is reused; each callbackFrame only swaps in the Handler that should
     * receive the next frame.
     */
    private FrameCallback frameCallback = new FrameCallback();
    private int width = 1920;
    private int height = 1080;
    /**
     * callbackFrame skips the zoom update when the requested scale equals this value; nothing in
     * this class reassigns it.
     */
    private double defaultZoom = 0;

    public CameraOperation(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * 打开相机，设计相机的相关参数
     */
    public synchronized void open(SurfaceHolder holder, OnDeviceListener listener) {

        try {
            // Becomes the opened camera id in the serial branch and stays 0 in the other; it is
            // passed to openSuccess as a string.
            int errorCode = 0;
            if (Consts.isSerial) {

                if (checkCameraHardware()) {

                    // getCameraId yields -1 only when the device reports zero cameras, so this
                    // reports failure without attempting Camera.open.
                    if (getCameraId() == -1) {
                        if (listener != null) {
                            listener.openFail("Not supported camera,errorCode=-1");
                        }
                        return;
                    }
                    int cameraId = getCameraId();
                    camera = Camera.open(cameraId);
                    errorCode = cameraId;
                    parameters = camera.getParameters();
                    // Provisional choice of the first listed size; it is overwritten by the
                    // closest-to-screen size further down.
                    if (parameters.getSupportedPreviewSizes() != null && parameters.getSupportedPreviewSizes().size() > 0) {
                        // 设置预览挖大小
                        parameters.setPreviewSize(parameters.getSupportedPreviewSizes().get(0).width, parameters
                                .getSupportedPreviewSizes().get(0).height);
                    }
                    if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().size() > 0) {
                        for (String getSupportedFocusModes : parameters.getSupportedFocusModes()) {
                            Log.e(TAG, "getSupportedFocusModes: " + getSupportedFocusModes);
                        }
                        // Takes whichever focus mode the camera lists first; the loop above only
                        // logs the options.
                        parameters.setFocusMode(parameters.getSupportedFocusModes().get(0));
                    }

                    if (parameters.isZoomSupported()) {
                        Log.e(TAG, "isZoomSupported: true" + "--" + parameters.getZoomRatios().size());
                        for (Integer integer : parameters.getZoomRatios()) {
                            Log.e(TAG, "isZoomSupported22: " + integer);
                        }
                        // Zoom index 0 means no zoom; ratios are in hundredths, so the first entry
                        // is normally 100 (1x).
                        parameters.setZoom(0);
                        Log.e(TAG, "isZoomSupported33: " + parameters.getZoom() + "--" + parameters.getMaxZoom());
                    }

                    WindowManager windowManager = (WindowManager) surfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
                    Display screenDisplay = windowManager.getDefaultDisplay();

                    Point realSize = new Point();
                    screenDisplay.getRealSize(realSize);
                    // Unlike the other branch, the screen size is not swapped here, matching the 0
                    // or 180 degree display orientation set below.
                    realSize = new Point(realSize.x, realSize.y);

                    Camera.Size bestSize = parameters.getPreviewSize();
                    List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
                    if (sizeList != null && sizeList.size() > 0) {
                        bestSize = getBestSupportedSize(sizeList, realSize);
                    }

                    Log.e(TAG, "start1: " + realSize.x + "--" + realSize.y);
                    Log.e(TAG, "start2: " + bestSize.width + "--" + bestSize.height);
                    parameters.setPreviewSize(bestSize.width, bestSize.height);
                    // Camera.Size equality compares width and height, so the picture size follows
                    // the preview only when that exact size is supported for pictures.
                    if (parameters.getSupportedPictureSizes() != null && parameters.getSupportedPictureSizes().contains(bestSize)) {
                        parameters.setPictureSize(bestSize.width, bestSize.height);
                    }

                    // Stretches the surface to at least the screen height while keeping the
                    // preview's width-to-height ratio.
                    adjustSurface(bestSize);

                    camera.setPreviewDisplay(holder);
                    // 该属性是设置显示Camera 预览屏幕的方向
                    if (cameraId == 1) {
                        camera.setDisplayOrientation(180);
                    } else {
                        camera.setDisplayOrientation(0);
                    }
                    camera.setParameters(parameters);
                } else { // no camera on this device
                    if (listener != null) {
                        listener.openFail("Not supported camera1");
                    }
                    return;
                }
            } else {
                // No hardware check here; if Camera.open throws, the catch below reports it
                // through openFail.
                camera = Camera.open(0);
                parameters = camera.getParameters();

                WindowManager windowManager = (WindowManager) surfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
                Display screenDisplay = windowManager.getDefaultDisplay();

                Point screenSize = new Point();
                screenDisplay.getRealSize(screenSize);
                int screenWidth = screenSize.x;
                int screenHeight = screenSize.y;
                // 预览尺寸按横屏给出，所以交换宽高
                Point realSize = new Point(screenHeight, screenWidth);

                Camera.Size bestSize = parameters.getPreviewSize();
                List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
                if (sizeList != null && sizeList.size() > 0) {
                    bestSize = getBestSupportedSize(sizeList, realSize);
                }

                Log.e(TAG, "start1: " + realSize.x + "--" + realSize.y);
                Log.e(TAG, "start2: " + bestSize.width + "--" + bestSize.height);
                parameters.setPreviewSize(bestSize.width, bestSize.height);
                if (parameters.getSupportedPictureSizes() != null && parameters.getSupportedPictureSizes().contains(bestSize)) {
                    parameters.setPictureSize(bestSize.width, bestSize.height);
                }

                // The cast assumes the SurfaceView sits in a FrameLayout; any other parent throws,
                // which ends in openFail.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                lp.width = bestSize.width;
                lp.height = bestSize.height;

                // Because the preview is rotated 90 degrees, the surface uses the preview's
                // height-to-width ratio. Example: best size 1920x1080 on a 1080x2340 screen gives
                // lp 1920x1080; 1080 < 2340, so height becomes 2340 and width 1080/1920*2340 =
                // 1316.
                if (lp.height < screenHeight) {
                    lp.height = screenHeight;
                    lp.width = (int) (bestSize.height * 1f / bestSize.width * screenHeight);
                } else if (lp.width < screenWidth) {
                    lp.width = screenWidth;
                    lp.height = (int) (bestSize.width * 1f / bestSize.height * screenWidth);
                }
                surfaceView.setLayoutParams(lp);

                // Continuous picture focus is used only when listed; otherwise the camera keeps
                // its default mode.
                if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                parameters.setPictureFormat(ImageFormat.NV21); // 设置成NV21格式
                camera.setPreviewDisplay(holder);
                camera.setDisplayOrientation(90); // 设置预览旋转90°
                camera.setParameters(parameters);
            }

            // Reached only when every step above completed without throwing.
            if (listener != null) {
                listener.openSuccess(String.valueOf(errorCode));
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.openFail(e.getMessage());
            }
        }

    }

    /**
     * Asks the application's package manager whether the device declares a camera feature.
     */
    private boolean checkCameraHardware() {
        if (MyApp.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * The loop runs at most once, so the result is 0 when at least one camera exists and -1
     * otherwise; the filled CameraInfo does not affect it.
     */
    private int getCameraId() {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Log.e(TAG, "getCameraId: " + numberOfCameras);
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(0, cameraInfo);
            cameraId = 0;
            break;
        }
        return cameraId;
    }

    /**
     * Serial-branch sizing keeps the camera's own width-to-height ratio. Example: 1920x1080
     * preview and screen height 2340 gives height 2340 and width 1920/1080*2340 = 4160. A surface
     * already at least as tall as the screen is left at the camera size.
     */
    private void adjustSurface(Camera.Size bestSize) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        lp.width = bestSize.width;
        lp.height = bestSize.height;

        WindowManager windowManager = (WindowManager) surfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display screenDisplay = windowManager.getDefaultDisplay();

        Point realSize = new Point();
        screenDisplay.getRealSize(realSize);
        int screenHeight = realSize.y;

        if (lp.height < screenHeight) {
            lp.height = screenHeight;
            lp.width = (int) (bestSize.width * 1f / bestSize.height * screenHeight);
        }
        surfaceView.setLayoutParams(lp);
    }

    /**
     * Returns the supported size with the smallest sum of width and height differences from the
     * target; on ties the earlier size wins because only a strictly smaller distance replaces it.
     * Example: target 2340x1080 with 1920x1080 (420) and 2400x1080 (60) picks 2400x1080. The list
     * argument is only checked for emptiness; the loop reads the camera's own list, so the camera
     * must already be open.
     */
    private Camera.Size getBestSupportedSize(List<Camera.Size> sizes, Point surfaceSize) {
        if (sizes == null || sizes.size() == 0) {
            return camera.getParameters().getPreviewSize();
        }

        Camera.Size bestSize = null;
        int target = Integer.MAX_VALUE;
        for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
            Log.e(TAG, "start3: " + size.width + "-" + size.height);
            int distance = Math.abs(size.width - surfaceSize.x) + Math.abs(size.height - surfaceSize.y);
            if (distance < target) {
                bestSize = size;
                target = distance;
            }
        }
        return bestSize;
    }

    /**
     * 关闭相机
     */
    public synchronized void close() {
        // Preview is stopped before release; nulling the camera turns later preview and frame
        // calls into no-ops until open runs again.
        if (camera != null) {
            // 停掉原来摄像头的预览
            camera.stopPreview();
            // 释放资源
            camera.release();
            camera = null;
            isPreview = false;
        }
    }

    /**
     * 开始预览
     */
    public synchronized void startPreview() {
        // Does nothing before open or when preview is already running.
        if (camera != null && !isPreview) {
            camera.startPreview();
            isPreview = true;
        }
    }

    /**
     * 停止预览
     */
    public synchronized void stopPreview() {
        if (camera != null && isPreview) {
            camera.stopPreview();
            // Clearing the handler means a one-shot frame that still arrives after stopping is
            // dropped instead of delivered.
            frameCallback.setProperties(null);
            isPreview = false;

        }
    }

    /**
     * 设置预览回调消息
     */
    public synchronized void callbackFrame(Handler handler, double scaleFactor) {
        // Requires an open camera with preview running; otherwise no frame is requested.
        if (camera != null && isPreview) {
            frameCallback.setProperties(handler);
            if (!Consts.isSerial) {
                if (camera.getParameters().isZoomSupported()) {
                    if (scaleFactor != defaultZoom) {
                        // Writes to the parameters object kept from open, so earlier settings are
                        // resent along with the new zoom index.
                        parameters.setZoom(convertZoomInt(scaleFactor));
                        camera.setParameters(parameters);
                    }
                }
            }
            // The camera delivers just the next preview frame to this callback, so each wanted
            // frame needs another call.
            camera.setOneShotPreviewCallback(frameCallback);
        }
    }

    /**
     * 帧回调
     */
    class FrameCallback implements Camera.PreviewCallback {
        private Handler handler;

        public void setProperties(Handler handler) {
            // 消息不为空时，发送了，就置为空，后来的需等待
            this.handler = handler;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Clearing the handler after sending limits delivery to one message per setProperties
            // call.
            if (null != handler) {
                // Message what is 0, arg1 and arg2 are the preview width and height, and obj is
                // the raw frame bytes.
                handler.obtainMessage(0, camera.getParameters().getPreviewSize().width, camera.getParameters()
                        .getPreviewSize().height, data).sendToTarget();
                handler = null;
            }
        }
    }

    /**
     * openSuccess receives the camera id string in the serial branch and "0" in the other;
     * openFail receives a reason or exception message.
     */
    public interface OnDeviceListener {
        void openSuccess(String cameraId);

        void openFail(String msg);
    }

    /**
     * 把传进来的数值缩放到相机可以接受的数值
     */
    public int convertZoomInt(double scaleFactor) {
        // Ratios are ascending percentages; the returned value is an index into this list, which
        // is what setZoom expects. The list must be non-empty, so the camera must support zoom and
        // open must have run.
        List<Integer> listZoomRation = parameters.getZoomRatios();
        int lastMaxZoom = listZoomRation.size() - 1;
        // The maximum ratio is rounded to whole times, so a scale at or above it returns the last
        // index. Example: ratios [100,150,200,300] and scale 3.5 gives 3.
        if (scaleFactor >= (float) Math.round(listZoomRation.get(lastMaxZoom) / 100f)) {
            return listZoomRation.size() - 1;
        }
        // Returns the first index whose ratio is at or above the target while the previous one is
        // at or below it. Example: scale 1.8 (target 180) with [100,150,200,300] gives index 2.
        for (int index = 1; index < listZoomRation.size(); index++) {
            if (listZoomRation.get(index) >= 100 * scaleFactor && listZoomRation.get(index - 1) <= 100 * scaleFactor) {
                return index;
            }
        }
        // Targets below the first ratio map to 0. Anything else left over, such as 3.6 when the
        // max is 350 and rounds to 4, maps to the last index.
        return 100 * scaleFactor < listZoomRation.get(0) ? 0 : lastMaxZoom;
    }
}
