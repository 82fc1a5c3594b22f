/*
 * Shows a QR code bitmap in a full-width dialog and lets the user save it after a runtime storage
 * permission check. The constructors store the code bitmap, an optional centre logo and a type,
 * and onCreate reads them once to fill the views, set caption and button visibility, and wire the
 * download button. With type 0, saveImage draws a poster (background colour, scaled code, logo and
 * caption) on a new bitmap sized from the screen width. Any other type saves the code bitmap
 * unchanged. saveImageBitmap writes a JPEG under DCIM/Camera and also passes the bitmap to
 * WUtils.saveImageToGallery.
 */
package com.selnolin.lensunc.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.permissions.RxPermissions;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.UIUtils;
import com.selnolin.lensunc.utils.WUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShowQrDialog extends Dialog {
    private RelativeLayout rlQr;
    private ImageView ivDownload;
    private ImageView ivCode;
    private ImageView ivCodeLogo;
    private TextView tvText;
    private TextView tvText2;
    /**
     * Poster height, derived from the width in onCreate at a fixed 125:192 ratio; saveImage lays
     * everything out against these two values.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    private Bitmap qrCodeBitmap;
    /**
     * Optional centre logo. saveImage replaces this field with a rescaled copy, or with the
     * bundled logo when it is null, so a second save starts from the first save's result.
     */
    private Bitmap logoBitmap;
    /**
     * 0 selects the composed poster and the scan caption, 1 hides the caption, and 2 hides the
     * download button and shows tvText2. Constructors that don't set it leave it at 0.
     */
    private int type;
    private RxPermissions rxPermissions;
    private Activity mContext;
    
    /**
     * Every constructor sets mContext, and onCreate depends on it.
     */
    public ShowQrDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }
    public ShowQrDialog(Activity context, Bitmap bitmap,Bitmap logo) {
        // Theme 0 makes Dialog fall back to the context's default dialog theme; the delegated
        // constructor already sets mContext.
        this(context,0);
        mContext = context;
        qrCodeBitmap = bitmap;
        logoBitmap = logo;
    }
    public ShowQrDialog(Activity context, Bitmap bitmap,Bitmap logo,int type) {
        this(context,0);
        mContext = context;
        qrCodeBitmap = bitmap;
        logoBitmap = logo;
        this.type = type;
    }
    public ShowQrDialog(Activity context, Bitmap bitmap,int type) {
        this(context,0);
        mContext = context;
        qrCodeBitmap = bitmap;
        this.type = type;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_qr);
        
        rxPermissions = new RxPermissions(mContext);
        Window window = getWindow();
        screenWidth = WUtils.getScreenWidth(mContext);
        // Integer arithmetic: a 1000-pixel width gives a poster height of 1000 * 192 / 125 = 1536.
        screenHeight = screenWidth * 192 / 125;
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
            if (wlp != null) {
                wlp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                wlp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    
            // The attributes are applied twice, and this later call wins for size: the window ends
            // up full width, wrapping its content height, centred and fullscreen.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    
            window.setAttributes(params);
        }
    
        rlQr = findViewById(R.id.rl_qr);
        ivCode = findViewById(R.id.iv_code);
        ivCodeLogo = findViewById(R.id.iv_code_logo);
        tvText = findViewById(R.id.tv_text);
        tvText2 = findViewById(R.id.tv_text2);
        ivDownload = findViewById(R.id.iv_download);
        // The poster caption is wrapped to one third of the screen width.
        int captionWidth = WUtils.getScreenWidth(mContext) / 3;
        ivCode.setImageBitmap(qrCodeBitmap);
        if (logoBitmap!=null){
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.qr_center_logo);
            // The supplied logo is stretched to a square whose side is the width of the bundled
            // qr_center_logo, whatever its own proportions.
            Bitmap bitmap2 = Bitmap.createScaledBitmap(logoBitmap, bitmap.getWidth(), bitmap.getWidth(), true);
            ivCodeLogo.setImageBitmap(bitmap2);
        }
        ivDownload.setOnClickListener(view -> {
            // From API 33 (TIRAMISU) on, WRITE_EXTERNAL_STORAGE no longer grants media access, so
            // READ_MEDIA_IMAGES is requested instead.
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            rxPermissions.request(permission).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {}
                @Override
                public void onNext(Boolean granted) {
                    if (granted) {//允许权限，保存图片。
                        if (type == 0) {
                            saveImage(qrCodeBitmap, captionWidth);
                        } else {
                            saveImageBitmap(qrCodeBitmap);
                        }
                    } else {//拒绝权限
                        UIUtils.showCenterToast(mContext.getString(com.luck.picture.lib.R.string.picture_camera));
                    }
                    // The dialog closes after one answer, whether or not permission was granted;
                    // request errors are ignored.
                    dismiss();
                }
                @Override
                public void onError(Throwable e) {}
                @Override
                public void onComplete() {}
            });
        });
        if (type==1){
            tvText.setVisibility(View.GONE);
        }else if (type==0){
            tvText.setText(mContext.getString(R.string.scan_to_upload));
        } else if (type == 2) {
           ivDownload.setVisibility(View.GONE);
           tvText2.setVisibility(View.VISIBLE);
           tvText.setText(mContext.getString(R.string.scan_to_upload));
        }
    }
    private void saveImage(Bitmap pub1Btm,int captionWidth) {
        // RGB_565 has no alpha channel, so the poster is opaque and the background fill covers it
        // fully.
        Bitmap bitmap = Bitmap.createBitmap(WUtils.getScreenWidth(mContext), screenHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mContext.getResources().getColor(R.color.main));
    
        // 画标题
        TextPaint textPaint2 = new TextPaint();
        textPaint2.setTextSize(WUtils.sp2px(mContext,14));
        textPaint2.setStyle(Paint.Style.FILL);
        textPaint2.setColor(mContext.getResources().getColor(R.color.white));
        StaticLayout smsLayout2 = new StaticLayout(mContext.getText(R.string.scan_to_upload),
                textPaint2, captionWidth,
                Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //设置二维码大小，中间logo默认为1/10
        // 根据48mm计算二维码大小
        int erWeiMaSize = screenWidth * 48 / 125;
        // 二维码所占总高度(二维码 + 10dp间隔 + 文字高度)
        int erWeiMaSumHeight = erWeiMaSize+WUtils.dp2px(mContext,10)+smsLayout2.getHeight();
        
        // For a 1000-pixel width the code side is 384 and its left edge is 224. y centres the
        // block of code, gap and caption vertically, then shifts it down by 384 / 20 = 19.
        int x = screenWidth * 28 / 125;
        int y = (screenHeight - erWeiMaSumHeight) / 2 + erWeiMaSize /20;
        // Code side plus the 10dp gap, so y + z is the top of the caption.
        int z = erWeiMaSize + WUtils.dp2px(mContext,10);
        LogUtil.d("计算的48mm="+erWeiMaSize);
        // Centres the caption within the first 105/125 of the width. For 1000 pixels that band is
        // 840, so a 333-pixel layout starts at (840 - 333) / 2 = 253.
        int shift2 = (screenWidth * 105 / 125 - smsLayout2.getWidth()) / 2;
        
        if (pub1Btm != null) {
            Bitmap bitmapQR = Bitmap.createScaledBitmap(pub1Btm, erWeiMaSize, erWeiMaSize, true);
            canvas.drawBitmap(bitmapQR, x, y, paint);
        }
    
        Bitmap bitmap0 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.qr_center_logo);
        // Logo height is a tenth of the code side and its width keeps the bundled image's aspect
        // ratio; the String round trip only yields floats so the division is not integer.
        int bLogoWidth = (int) (Float.parseFloat(String.valueOf(bitmap0.getWidth())) /
                Float.parseFloat(String.valueOf(bitmap0.getHeight())) * erWeiMaSize / 10);
        int bLogoHeight = erWeiMaSize / 10;
        
        Bitmap bitmapLogo = Bitmap.createScaledBitmap(bitmap0, bLogoWidth, bLogoHeight, true);
        Log.e("AAA", "saveImage: "+(logoBitmap==null));
        if (logoBitmap == null) {
            logoBitmap = bitmapLogo;
        } else {
            logoBitmap = Bitmap.createScaledBitmap(logoBitmap, bitmapLogo.getWidth(), bitmapLogo.getWidth(), true);
        }
        if (logoBitmap != null) {
            // Centres the logo vertically, raised by half the caption height, and horizontally in
            // the same 105/125 band as the caption.
            int yShift = (screenHeight - logoBitmap.getHeight()) / 2 - smsLayout2.getHeight() / 2;
            int shift = (screenWidth * 105 / 125 - logoBitmap.getWidth()) / 2;
            canvas.drawBitmap(logoBitmap, shift, yShift, paint);
        }
        
        paint.setTextSize(30);
        paint.setColor(mContext.getResources().getColor(R.color.white));
    
        // StaticLayout.draw draws from the canvas origin, so the translation positions the
        // caption.
        canvas.translate(shift2, y + z);
        smsLayout2.draw(canvas);
        canvas.save();
        canvas.restore();
        saveImageBitmap(bitmap);
    }
    private void saveImageBitmap(Bitmap bitmap) {
        // mkdir creates only the last directory, so this relies on DCIM already existing.
        File filen = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator);
        if (!filen.exists()) {
            filen.mkdir();
        }
        // The file is named by the current time in milliseconds.
        String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + System.currentTimeMillis() + ".jpg";
        
        // Write errors are printed and don't stop the gallery save that follows.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs for both paths, so the same image is handed on after the direct file write.
        WUtils.saveImageToGallery(mContext, bitmap);
    }
}
