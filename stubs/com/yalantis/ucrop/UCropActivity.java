/* Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity, not served by the registry): a plain free-style crop, written for the calls UCrop.start makes. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Shows the input image (a file, content or http uri) under a crop frame that starts on the whole
 * image; dragging moves the nearest corner of the frame. "OK" writes the framed part to the output
 * uri and returns it (UCrop.getOutput), "Cancel" returns RESULT_CANCELED.
 */
public class UCropActivity extends Activity {

    private ImageView image;
    private FrameView frame;
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundColor(Color.BLACK);
        frame = new FrameView(this);
        FrameLayout stage = new FrameLayout(this);
        stage.addView(image);
        stage.addView(frame);

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> crop());
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        bar.addView(cancel);
        bar.addView(ok);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(stage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(bar);
        setContentView(root);

        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = open(input)) {
                // The image is decoded at full size and its EXIF orientation is ignored, while
                // uCrop samples large images down and turns them upright.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                fail(e);
                return;
            }
            Bitmap loaded = bitmap;
            runOnUiThread(() -> {
                source = loaded;
                image.setImageBitmap(loaded);
                image.post(frame::fitImage);
            });
        }).start();
    }

    private InputStream open(Uri uri) throws Exception {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return new URL(uri.toString()).openStream();
        }
        if ("file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        return getContentResolver().openInputStream(uri);
    }

    /** Writes the framed part of the image to the output uri and returns it. */
    private void crop() {
        if (source == null) {
            return;
        }
        Matrix inverse = new Matrix();
        image.getImageMatrix().invert(inverse);
        RectF r = new RectF(frame.rect);
        r.offset(-image.getPaddingLeft(), -image.getPaddingTop());
        inverse.mapRect(r);
        int x = Math.max(0, Math.round(r.left));
        int y = Math.max(0, Math.round(r.top));
        int w = Math.max(1, Math.min(source.getWidth() - x, Math.round(r.width())));
        int h = Math.max(1, Math.min(source.getHeight() - y, Math.round(r.height())));
        Bitmap cropped = Bitmap.createBitmap(source, x, y, w, h);
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (OutputStream out = "file".equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
            String path = String.valueOf(output.getPath()).toLowerCase();
            // Quality is always 100, and the format is PNG only for a .png output path and JPEG
            // otherwise, whereas uCrop takes both from its compression options.
            cropped.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            fail(e);
            return;
        }
        // Only the output uri is returned, while uCrop's result also carries the crop's aspect
        // ratio, size and offsets.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    private void fail(Exception e) {
        runOnUiThread(() -> {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
            finish();
        });
    }

    /** The crop frame over the image; a drag moves the corner nearest to the finger. */
    private class FrameView extends View {
        final RectF rect = new RectF();
        private final RectF bounds = new RectF();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int corner;

        FrameView(android.content.Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);
            paint.setColor(Color.WHITE);
        }

        void fitImage() {
            if (image.getDrawable() == null) {
                return;
            }
            bounds.set(0, 0, image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight());
            image.getImageMatrix().mapRect(bounds);
            bounds.offset(image.getPaddingLeft(), image.getPaddingTop());
            rect.set(bounds);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(rect, paint);
        }

        /**
         * Only the frame's corners move here, so the image cannot be zoomed, rotated or panned as
         * it can in uCrop.
         */
        @Override
        public boolean onTouchEvent(MotionEvent e) {
            float x = Math.max(bounds.left, Math.min(bounds.right, e.getX()));
            float y = Math.max(bounds.top, Math.min(bounds.bottom, e.getY()));
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                boolean left = Math.abs(x - rect.left) < Math.abs(x - rect.right);
                boolean top = Math.abs(y - rect.top) < Math.abs(y - rect.bottom);
                corner = (left ? 0 : 1) + (top ? 0 : 2);
            }
            if ((corner & 1) == 0) {
                rect.left = Math.min(x, rect.right - 1);
            } else {
                rect.right = Math.max(x, rect.left + 1);
            }
            if ((corner & 2) == 0) {
                rect.top = Math.min(y, rect.bottom - 1);
            } else {
                rect.bottom = Math.max(y, rect.top + 1);
            }
            invalidate();
            return true;
        }
    }
}
