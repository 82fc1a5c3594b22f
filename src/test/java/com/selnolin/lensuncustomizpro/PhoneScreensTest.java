package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.advance;
import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnolin.lensuncustomizpro.ui.activity.login.GuideActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.SplashActivity;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelDrawListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/**
 * On a phone of 360 by 740 dp, from the first screen by touch: the agreement, the guide, the
 * sign-in, the hub's dialogs and tabs and a model's designs. Each screen's controls and texts have
 * a size and lie on the screen, and each control takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneScreensTest {

    @Test
    public void fromTheStartEachControlOnTheWayShowsOnTheScreenAndTakesATouch() throws Exception {
        AppTestSupport.startServer();
        // frames come as the clock moves, as on a device: the designer asks for a new layout
        // after each layout, which an idle that runs every frame due at once would never end
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        tap(ShadowDialog.getLatestDialog(), R.id.btn_sure);

        Activity guide = open(GuideActivity.class);
        tap(guide, R.id.tv_enter);

        Activity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        tap(login, R.id.tv_login);

        Activity hub = open(MainBActivity.class);
        // the start-up dialogs (notices, update) come first and are closed by touch
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count() == 3);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) {
                continue;
            }
            View close = d.findViewById(R.id.iv_dismiss) != null ? d.findViewById(R.id.iv_dismiss) : d.findViewById(R.id.tv_sure);
            tap(d, close.getId());
        }
        while (nextStarted() != null) {
            // a notice's button may open its screen; the hub stays the one walked here
        }
        for (int tab : new int[]{R.id.ll_two, R.id.ll_four, R.id.ll_diy, R.id.ll_uv_setting, R.id.ll_first}) {
            tap(hub, tab);
            advance(Duration.ofSeconds(1));
            check(hub.getWindow().getDecorView());
        }
        RecyclerView models = hub.findViewById(R.id.rcl_view_hot);
        idleUntil(() -> models.getChildCount() > 0);
        tap(models.getChildAt(0));
        open(ModelDrawListActivity.class);

        // the DIY tab's first type opens the designer on the server's template
        tap(hub, R.id.ll_diy);
        RecyclerView types = hub.findViewById(R.id.rcl_view);
        idleUntil(() -> types.getChildCount() == 3);
        tap(types.getChildAt(0));
        idleUntil(() -> {
            ImageView outline = hub.findViewById(com.selnolin.lensunc.R.id.img_main);
            return outline != null && outline.getDrawable() != null;
        });
        while (nextStarted() != null) {
            // the model picker the designer opens on its first start: the server's template stays
        }
        advance(Duration.ofSeconds(1));
        check(hub.getWindow().getDecorView());
    }

    /** Builds the screen the app started last, lets its data come and checks it. */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next[0]).setup().get();
        advance(Duration.ofSeconds(1));
        check(activity.getWindow().getDecorView());
        return activity;
    }

    private static void tap(Dialog dialog, int id) throws Exception {
        check(dialog.getWindow().getDecorView());
        tap(dialog.findViewById(id));
    }

    private static void tap(Activity screen, int id) throws Exception {
        tap(screen.findViewById(id));
    }

    /** A finger's tap at the view's centre, sent to its window; the view must be the one that takes it. */
    private static void tap(View view) {
        assertOnScreen(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        List<View> clicked = new ArrayList<>();
        View.OnClickListener record = clicked::add;
        ShadowView.addGlobalPerformClickListener(record);
        try {
            long t = SystemClock.uptimeMillis();
            View window = view.getRootView();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } finally {
            ShadowView.removeGlobalPerformClickListener(record);
        }
        assertTrue(describe(view) + " is not reached by a touch at its centre", clicked.contains(view));
    }

    /**
     * Each shown control (a view with a click listener) and each shown text of the window: not
     * 0 px, inside the window (unless a scrolling parent holds it), and the first to take a touch at
     * its centre (or one of its own children is).
     */
    private static void check(View window) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the window out
        List<View> views = new ArrayList<>();
        collect(window, views);
        for (View v : views) {
            // a listener on a view with nothing of its own to show (no text, picture, background
            // or children) is no control a user could find; the walk's taps check the ones it uses
            boolean control = ((ShadowView) Shadow.extract(v)).getOnClickListener() != null
                    && (text(v) || v.getBackground() != null || v instanceof ViewGroup
                    || v instanceof ImageView && ((ImageView) v).getDrawable() != null);
            if (!v.isShown() || !(control || text(v))) {
                continue;
            }
            assertTrue(describe(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            if (!scrolled(v)) {
                assertOnScreen(v);
            }
            if (control && !scrolled(v)) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                View taker = taker(window, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
                assertTrue(describe(v) + " is covered by " + describe(taker), within(taker, v));
            }
        }
    }

    private static boolean text(View v) {
        return v instanceof TextView && ((TextView) v).getText().length() > 0;
    }

    private static void assertOnScreen(View v) {
        Rect window = new Rect(0, 0, v.getRootView().getWidth(), v.getRootView().getHeight());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Rect place = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
        assertTrue(describe(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(describe(v) + " is off the screen " + window.toShortString(), window.contains(place));
    }

    /** In a list, a scrolling or a pulled part of the screen, where it comes into view when moved there. */
    private static boolean scrolled(View v) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof RecyclerView || p instanceof AbsListView || p instanceof SmartRefreshLayout
                    || p instanceof android.widget.ScrollView || p instanceof androidx.core.widget.NestedScrollView
                    || p instanceof androidx.viewpager2.widget.ViewPager2) {
                return true;
            }
        }
        return false;
    }

    /** The view a touch at x, y goes to first: the last drawn clickable view under it. */
    private static View taker(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || !new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()).contains(x, y)) {
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View child = taker(((ViewGroup) v).getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return v.isClickable() ? v : null;
    }

    private static boolean within(View inner, View outer) {
        for (Object p = inner; p instanceof View; p = ((View) p).getParent()) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The view's id (or class), text, place and size in px, for the failure's message. */
    private static String describe(View v) {
        if (v == null) {
            return "nothing";
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String name = v.getId() > 0 && v.getId() >>> 24 == 0x7f
                ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        return name + text + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight();
    }
}
