/* Stand-in for EasyFloat (com.lzf.easyfloat, not served by the registry): only the members this project calls, written for it. */
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Floating views added on top of an activity's content (its decor view). With
 * ShowPattern.FOREGROUND the view follows the user to every resumed activity whose class is not
 * in the filter.
 */
public class EasyFloat {

    private static final String DEFAULT_TAG = "default";
    private static final Map<String, FloatWindow> FLOATS = new LinkedHashMap<>();
    private static boolean callbacksRegistered;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Whether the default float (or, if there is none, any float) is showing. */
    public static boolean isShow() {
        if (FLOATS.containsKey(DEFAULT_TAG)) {
            return isShow(DEFAULT_TAG);
        }
        for (FloatWindow w : FLOATS.values()) {
            if (w.visible) return true;
        }
        return false;
    }

    public static boolean isShow(String tag) {
        FloatWindow w = FLOATS.get(tag == null ? DEFAULT_TAG : tag);
        return w != null && w.visible;
    }

    public static void show(String tag) {
        FloatWindow w = FLOATS.get(tag == null ? DEFAULT_TAG : tag);
        if (w != null) {
            w.visible = true;
            w.view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(String tag) {
        FloatWindow w = FLOATS.get(tag == null ? DEFAULT_TAG : tag);
        if (w != null) {
            w.visible = false;
            w.view.setVisibility(View.GONE);
        }
    }

    public static void dismiss(String tag) {
        FloatWindow w = FLOATS.remove(tag == null ? DEFAULT_TAG : tag);
        if (w != null) {
            detach(w.view);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static void attach(FloatWindow w, Activity activity) {
        if (w.filter.contains(activity.getClass())) {
            detach(w.view);
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (w.view.getParent() == decor) {
            return;
        }
        detach(w.view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, w.gravity);
        lp.leftMargin = Math.max(0, w.offsetX);
        lp.topMargin = Math.max(0, w.offsetY);
        decor.addView(w.view, lp);
        w.view.setVisibility(w.visible ? View.VISIBLE : View.GONE);
    }

    private static void registerCallbacks(Application app) {
        if (callbacksRegistered) {
            return;
        }
        callbacksRegistered = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) {
                for (FloatWindow w : FLOATS.values()) {
                    if (w.pattern != ShowPattern.CURRENT_ACTIVITY) attach(w, activity);
                }
            }

            @Override public void onActivityDestroyed(Activity activity) {
                for (FloatWindow w : FLOATS.values()) {
                    if (w.view.getParent() == activity.getWindow().getDecorView()) detach(w.view);
                }
            }

            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        });
    }

    private static class FloatWindow {
        View view;
        boolean visible = true;
        ShowPattern pattern = ShowPattern.CURRENT_ACTIVITY;
        int gravity = Gravity.TOP | Gravity.START;
        int offsetX;
        int offsetY;
        Set<Class<?>> filter = new HashSet<>();
    }

    public static class Builder {
        private final Activity activity;
        private String tag = DEFAULT_TAG;
        private int layoutId;
        private OnInvokeView invokeView;
        private ShowPattern pattern = ShowPattern.CURRENT_ACTIVITY;
        /**
         * The side pattern is stored but never read, so the float never moves to a side, unlike
         * EasyFloat, which uses it to stick the float to an edge after a drag.
         */
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private final Set<Class<?>> filter = new HashSet<>();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTag(String tag) { this.tag = tag; return this; }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setShowPattern(ShowPattern pattern) { this.pattern = pattern; return this; }

        public Builder setSidePattern(SidePattern sidePattern) { this.sidePattern = sidePattern; return this; }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        /** Activities on which the float is not shown. */
        public Builder setFilter(Class<?>... classes) {
            filter.addAll(Arrays.asList(classes));
            return this;
        }

        /** Inflates the layout, hands it to the OnInvokeView and shows it; a float with the same tag is replaced. */
        public void show() {
            dismiss(tag);
            FloatWindow w = new FloatWindow();
            // The inflated view gets no touch handling, so it cannot be dragged, whereas EasyFloat
            // floats are draggable by default.
            w.view = LayoutInflater.from(activity).inflate(layoutId, new FrameLayout(activity), false);
            w.pattern = pattern;
            w.gravity = gravity;
            w.offsetX = offsetX;
            w.offsetY = offsetY;
            w.filter = filter;
            FLOATS.put(tag, w);
            if (invokeView != null) {
                invokeView.invoke(w.view);
            }
            // Every pattern other than CURRENT_ACTIVITY, including BACKGROUND and ALL_TIME, is
            // only re-added to the decor view of each resumed activity. EasyFloat instead shows
            // these as a system window through WindowManager, which needs the overlay permission
            // and, for BACKGROUND and ALL_TIME, can show outside the app.
            if (pattern != ShowPattern.CURRENT_ACTIVITY) {
                registerCallbacks(activity.getApplication());
            }
            attach(w, activity);
        }
    }
}
