/*
 * Keeps one process-wide floating countdown badge that moves between activities. add() inflates
 * the badge once from the application context, or builds a clock, title and countdown stack when
 * the layout has no countdown view. attach() places that same view in an activity's content
 * FrameLayout, taking it off any previous parent first, and detach() removes it. updateTimes() and
 * stop() drive the embedded CountdownView and set the isShow flag, which callers read to decide
 * whether a page should attach the badge. A touch listener drags the badge inside its parent and
 * treats a near-stationary touch as a click.
 */
package com.selnolin.lensuncustomizpro.ui.views.floatingview;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.ui.views.countdown.CountdownView;

import java.lang.ref.WeakReference;

/**
 * 全局活动倒计时悬浮窗（单例）：同一个视图在各页面之间移动，挂在当前页面内容区的右下角，可上下左右拖动。
 * add() 创建视图；updateTimes() 开始倒计时并标记为显示；attach()/detach() 放到页面上或从页面移除；stop() 停止并标记为不显示。
 */
public class FloatingView {

    /**
     * volatile so the double-checked locking in get() never hands another thread a partly
     * constructed instance.
     */
    private static volatile FloatingView instance;

    private View mEnFloatingView;
    private CountdownView countdownView;
    private TextView tvTitleFloat;
    private WeakReference<FrameLayout> mContainer;
    /**
     * Title is kept so that a title set before the view exists is applied when add() creates it.
     */
    private String title;
    private boolean isShow;
    /**
     * Raw screen coordinates of the previous move event and of the initial touch, shared by the
     * drag listener across one gesture.
     */
    private float lastX, lastY, downX, downY;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        return instance;
    }

    /**
     * 创建悬浮视图（已创建时不重复创建）
     */
    public FloatingView add() {
        synchronized (this) {
            if (mEnFloatingView != null) {
                return this;
            }
            Context context = App.getInstance();
            // Null parent: the badge is moved into each page's content view later, so layout
            // params are set explicitly below instead of coming from a parent.
            View view = LayoutInflater.from(context).inflate(R.layout.en_floating_view, null);
            countdownView = view.findViewById(R.id.cv_countdownView);
            tvTitleFloat = view.findViewById(R.id.tv_title_float);
            // The fallback builds content only when the inflated root is a ViewGroup; otherwise
            // countdownView stays null, and updateTimes() and stop() then skip the countdown.
            if (countdownView == null && view instanceof ViewGroup) {
                buildContent(context, (ViewGroup) view);
            }
            if (tvTitleFloat != null && title != null) {
                tvTitleFloat.setText(title);
            }
            view.setOnTouchListener(dragListener);
            view.setLayoutParams(getParams(context));
            mEnFloatingView = view;
        }
        return this;
    }

    /**
     * 布局中没有倒计时控件时，按 时钟图标 + 标题 + 倒计时 组装
     */
    private void buildContent(Context context, ViewGroup root) {
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) root).setGravity(Gravity.CENTER_HORIZONTAL);
        }
        ImageView ivClock = new ImageView(context);
        ivClock.setImageResource(R.mipmap.float_clock);
        root.addView(ivClock, new ViewGroup.LayoutParams(dp(context, 40), dp(context, 40)));
        tvTitleFloat = new TextView(context);
        tvTitleFloat.setId(R.id.tv_title_float);
        tvTitleFloat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tvTitleFloat.setTextColor(0xFF333333);
        tvTitleFloat.setGravity(Gravity.CENTER);
        tvTitleFloat.setMaxLines(2);
        root.addView(tvTitleFloat, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        countdownView = new CountdownView(context);
        countdownView.setId(R.id.cv_countdownView);
        countdownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        countdownView.setTextColor(0xFFFF3B30);
        root.addView(countdownView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private FrameLayout.LayoutParams getParams(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        // Pins the badge 13 dp from the end edge and 120 dp from the bottom; dragging only changes
        // translation, so these margins remain the resting layout position.
        params.setMargins(0, 0, dp(context, 13), dp(context, 120));
        return params;
    }

    private static int dp(Context context, float dp) {
        // Result is truncated to int, e.g. 13 dp at density 2.75 is 35.75 and becomes 35 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 放到页面内容区上（会先从原来的页面移除）
     */
    public FloatingView attach(Activity activity) {
        if (activity == null) {
            return this;
        }
        add();
        FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (container == null) {
            return this;
        }
        if (mEnFloatingView.getParent() == container) {
            return this;
        }
        // A view can have only one parent, so it is taken off the previous page before addView,
        // which would otherwise throw IllegalStateException.
        if (mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        mContainer = new WeakReference<>(container);
        container.addView(mEnFloatingView);
        return this;
    }

    /**
     * 从该页面移除（不在该页面上时不处理）
     */
    public FloatingView detach(Activity activity) {
        if (activity == null || mEnFloatingView == null) {
            return this;
        }
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Removes the badge only when it is on this activity's page, so detaching an activity that
        // is not showing it leaves the badge on the other page.
        if (content != null && mEnFloatingView.getParent() == content) {
            ((ViewGroup) content).removeView(mEnFloatingView);
        }
        if (mContainer != null && mContainer.get() == content) {
            mContainer = null;
        }
        return this;
    }

    /**
     * 活动倒计时是否进行中（需要在页面上显示）
     */
    public boolean isShow() {
        return isShow;
    }

    public CountdownView getCountdownView() {
        return countdownView;
    }

    /**
     * 开始（或重新开始）倒计时
     *
     * @param times 剩余毫秒数
     */
    public void updateTimes(long times) {
        add();
        if (countdownView != null) {
            countdownView.start(times);
        }
        // Zero or negative times make CountdownView show 00:00:00 without running, and mark the
        // badge as not to be shown.
        isShow = times > 0;
    }

    public void setTitleFloat(String title) {
        this.title = title;
        if (tvTitleFloat != null) {
            tvTitleFloat.setText(title);
        }
    }

    /**
     * 停止倒计时，之后的页面不再显示悬浮窗
     */
    public void stop() {
        if (countdownView != null) {
            countdownView.stop();
        }
        isShow = false;
    }

    private final View.OnTouchListener dragListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are used because translating the view during the drag would
                    // shift view-relative coordinates under the finger.
                    lastX = downX = event.getRawX();
                    lastY = downY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Moves by the delta since the previous event, not since the down event, and
                    // updates lastX/lastY for the next one.
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    moveBy(v, dx, dy);
                    return true;
                case MotionEvent.ACTION_UP:
                    // 几乎没有移动时当作点击
                    if (Math.abs(event.getRawX() - downX) < 10 && Math.abs(event.getRawY() - downY) < 10) {
                        v.performClick();
                    }
                    return true;
                default:
                    return false;
            }
        }
    };

    /**
     * 在父布局范围内移动
     */
    private void moveBy(View v, float dx, float dy) {
        ViewGroup parent = (ViewGroup) v.getParent();
        float tx = v.getTranslationX() + dx;
        float ty = v.getTranslationY() + dy;
        if (parent != null) {
            // Bounds keep the view inside the parent, since getLeft/getRight are layout positions
            // that translation does not change, e.g. parent width 1080 with left 900 and right
            // 1040 limits tx to the range -900 to 40.
            float minTx = -v.getLeft();
            float maxTx = parent.getWidth() - v.getRight();
            float minTy = -v.getTop();
            float maxTy = parent.getHeight() - v.getBottom();
            tx = Math.max(minTx, Math.min(maxTx, tx));
            ty = Math.max(minTy, Math.min(maxTy, ty));
        }
        v.setTranslationX(tx);
        v.setTranslationY(ty);
    }
}
