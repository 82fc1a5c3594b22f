/* Stand-in for ImageWatcher (com.github.ielse.imagewatcher, not served by the registry): only the members this project calls, written for it. */
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-size black overlay showing one image of a list at a time, loaded through the Loader:
 * swipe left/right for the next/previous image, tap to close (the view goes GONE).
 */
public class ImageWatcher extends FrameLayout {

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Bitmap resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private Loader loader;
    private int errorImageRes;
    private List<Uri> urls = new ArrayList<>();
    private int position;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The overlay appears and hides at once in this stub, with no pinch zoom; the
                // library animates the image out of and back into the tapped thumbnail.
                setVisibility(GONE);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null || Math.abs(vx) < Math.abs(vy)) {
                    return false;
                }
                int next = position + (vx < 0 ? 1 : -1);
                if (next >= 0 && next < urls.size()) {
                    position = next;
                    display();
                }
                return true;
            }
        });
    }

    /** Top padding (the status bar height) for the content. */
    public void setTranslucentStatus(int statusBarHeight) {
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    /** Shown when loading fails: a drawable resource, or (if no such resource) a colour. */
    public void setErrorImageRes(int resId) {
        this.errorImageRes = resId;
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    /**
     * Shows the overlay starting at the image whose thumbnail (a value of imageGroupList, keyed by
     * position) was tapped.
     */
    public void show(ImageView clicked, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        urls = urlList == null ? new ArrayList<Uri>() : urlList;
        position = 0;
        if (imageGroupList != null) {
            for (int i = 0; i < imageGroupList.size(); i++) {
                if (imageGroupList.valueAt(i) == clicked) {
                    position = imageGroupList.keyAt(i);
                    break;
                }
            }
        }
        position = Math.max(0, Math.min(position, urls.size() - 1));
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
        setVisibility(VISIBLE);
        bringToFront();
        display();
    }

    private void display() {
        if (urls.isEmpty() || loader == null) {
            return;
        }
        final int shown = position;
        imageView.setImageDrawable(null);
        loader.load(getContext(), urls.get(shown), new LoadCallback() {
            @Override
            public void onResourceReady(Bitmap resource) {
                if (shown == position) imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (shown == position) imageView.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (shown != position) return;
                if (errorDrawable != null) {
                    imageView.setImageDrawable(errorDrawable);
                    return;
                }
                try {
                    imageView.setImageResource(errorImageRes);
                } catch (Resources.NotFoundException e) {
                    imageView.setImageDrawable(new ColorDrawable(errorImageRes));
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
