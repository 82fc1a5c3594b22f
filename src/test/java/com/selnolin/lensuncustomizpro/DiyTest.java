/*
 * Exercises the DIY designer reached from the hub's DIY tab under Robolectric at a fixed screen
 * size, with answers and file downloads served by AppTestSupport's server. setUp resets the static
 * state the app and designer keep between runs, so each test starts like a new process:
 * application singletons, Consts selections, the double-tap guard's times, sticky EventBus events
 * and FileDownloader's pending batches. tearDown closes every activity opened through open, newest
 * first, and stops downloads. Tests sign in, open an editor row, feed photos through answered
 * picker intents and check PicsGestureLayout's layer lists, the intents started and the server's
 * data. Helpers find shown views by id or label because the film designer holds several copies of
 * one layout.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.bean.custom.CustomListImgBean;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.ui.activity.ChoosePictureActivity;
import com.selnolin.lensunc.ui.activity.custom.ChooseModelActivity;
import com.selnolin.lensunc.ui.activity.custom.ChoosePatternActivity;
import com.selnolin.lensunc.ui.adapter.GalleryListAdapter;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** The DIY designer behind the hub's DIY tab, against the stand-in server's catalog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class DiyTest {

    /**
     * Controllers opened through open, in opening order; tearDown walks it backwards, and the
     * rotation test swaps its hub entry for the recreated one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // frames come at the device's pace: the editor redraws its layer list on every frame
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Granted up front, so the photo, camera and storage paths are not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a fresh process: the app keeps itself and the designer its choices in static fields
        AppTestSupport.setStatic(com.selnolin.lensunc.application.MyApp.class, "myApp", RuntimeEnvironment.getApplication());
        AppTestSupport.setStatic(com.selnolin.lensuncustomizpro.application.App.class, "app", RuntimeEnvironment.getApplication());
        // The designer's chosen model, scale limits and outline path are reset to empty values so
        // no choice carries over between tests.
        com.selnolin.lensunc.common.Consts.OPENDIYSELECTED.clear();
        com.selnolin.lensunc.common.Consts.mdeviceModel = null;
        com.selnolin.lensunc.common.Consts.maxScaleWidth = 0;
        com.selnolin.lensunc.common.Consts.maxScaleHeight = 0;
        com.selnolin.lensunc.common.Consts.pltFilePath = null;
        // One test turns the UV test mode on, and without this reset it would stay on for every
        // test after it.
        com.selnolin.lensuncustomizpro.common.Consts.IS_UV_TEST_MODE = false;
        // A new empty map for the double-tap guard, so a print tap in an earlier test cannot make
        // this test's first tap count as a repeat.
        AppTestSupport.setStatic(com.selnolin.lensunc.utils.PCClicking.class, "times", new java.util.HashMap<Integer, Long>());
        EventBus.getDefault().removeAllStickyEvents();
        // FileDownloader's message station holds the batch it posted until the looper runs it; a
        // batch the last test's looper dropped would hold back every download callback after it
        com.liulishuo.filedownloader.FileDownloadMessageStation station = com.liulishuo.filedownloader.FileDownloadMessageStation.getImpl();
        ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(station, "disposingList")).clear();
        ((java.util.Collection<?>) org.robolectric.util.ReflectionHelpers.getField(station, "waitingQueue")).clear();
        AppTestSupport.serveFileDownloader();
    }

    @After
    public void tearDown() {
        // Newest first, so a screen opened on top is closed before the one beneath it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // downloads end with the test; the next test's application binds the service anew
        com.liulishuo.filedownloader.FileDownloader.getImpl().pauseAll();
        com.liulishuo.filedownloader.FileDownloader.getImpl().unBindService();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the controller is
        // kept so tearDown can close it.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static void signIn() throws InterruptedException {
        signIn("demo@example.com");
    }

    /**
     * Signs in through the login screen; the first screen the login starts is taken only as proof
     * that sign-in went through and is otherwise not inspected.
     */
    private static void signIn(String user) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // A one-element array lets the lambda keep the intent it drained.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = nextStarted()) != null);
        assertNotNull(started[0]);
    }

    /** Signs in, opens the hub's DIY tab and taps the given row of the server's DIY types. */
    private MainBActivity openDiyRow(int row) throws InterruptedException {
        signIn();
        MainBActivity main = open(MainBActivity.class, null);
        main.findViewById(R.id.ll_diy).performClick();
        // The tab is ready once its list exists and shows the server's three DIY types; in these
        // tests row 0 opens the film designer, 1 the UV case editor and 2 the skin editor.
        idleUntil(() -> main.findViewById(R.id.rcl_view) != null
                && ((RecyclerView) main.findViewById(R.id.rcl_view)).getChildCount() == 3);
        ((RecyclerView) main.findViewById(R.id.rcl_view)).getChildAt(row).performClick();
        return main;
    }

    /**
     * Drains started intents until one targets the given class, dropping the others; idleUntil
     * keeps the looper running between tries, and the assertion fails if none arrives in time.
     */
    private static Intent nextStartedOf(Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                // Intents with no component, such as the system picker's, are skipped rather than
                // dereferenced.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertNotNull("started " + type.getSimpleName(), found[0]);
        return found[0];
    }

    /** Opens the editor of the given DIY row and waits for the server's template outline. */
    private MainBActivity openEditor(int row) throws InterruptedException {
        MainBActivity main = openDiyRow(row);
        // The outline counts as loaded once the ImageView holds a drawable of positive width, that
        // is, once the server's template picture has been decoded.
        idleUntil(() -> {
            ImageView outline = main.findViewById(com.selnolin.lensunc.R.id.img_main);
            return outline != null && outline.getDrawable() != null && outline.getDrawable().getIntrinsicWidth() > 0;
        });
        assertTrue(((ImageView) main.findViewById(com.selnolin.lensunc.R.id.img_main)).getDrawable().getIntrinsicWidth() > 0);
        while (nextStarted() != null) {
            // the model picker the editor opened on its first start: the server's default template stays
        }
        return main;
    }

    /** A PNG of the given size, as a photo on the phone. */
    private static File photo(String name, int width, int height) throws Exception {
        // A new TYPE_INT_RGB image has every pixel black; only its size matters to these tests.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Answers the system picker the editor opened with the given photo. */
    private static void pickPhoto(Activity activity, File photo) throws InterruptedException {
        // The next started intent must be the GET_CONTENT picker, which is why callers drain other
        // started screens first.
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Answers as the picker would: RESULT_OK with a file URI pointing at the PNG.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The shown view with that id (the film designer keeps one editor per page). */
    private static View shown(View root, int id) {
        // Depth-first, and the first view with the id that isShown() wins, so copies on hidden
        // pages are passed over.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = shown(((android.view.ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View shown(Activity activity, int id) {
        // Searching from the decor view also covers views outside the content frame.
        return shown(activity.getWindow().getDecorView(), id);
    }

    /** Taps the button with the given label in the dialog on top. */
    private static void clickDialogButton(String label) {
        // getLatestDialog is the most recently created dialog; isShowing makes sure it has not
        // closed already.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
    }

    private static View find(View v, String text) {
        // Matches the whole label through contentEquals, and only on shown views, so a hidden
        // button with the same text is not picked.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the list holds n items and shows them all. */
    private static void settled(RecyclerView list, int n) throws InterruptedException {
        // All four conditions must hold, so that getChildAt(i) returns a bound, laid-out row and
        // not a stale one.
        idleUntil(() -> list.getAdapter().getItemCount() == n && list.getChildCount() == n
                && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        assertEquals(n, list.getChildCount());
    }

    private static String firstId(RecyclerView gallery) {
        List<CustomListImgBean.DataBean.ListBean> rows = ((GalleryListAdapter) gallery.getAdapter()).getDatas();
        // null while the adapter has no rows; the gallery test waits on the first row's id to tell
        // which category's list is bound.
        return rows.isEmpty() ? null : rows.get(0).getId();
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        // Reads the laid-out children in order, so call it only once the list has settled.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    @Test
    public void pickModelAndTemplateLoadsItsOutlineIntoTheEditor() throws Exception {
        MainBActivity main = openDiyRow(2);
        // Row 2's editor opens the model picker on its first start, passing selectType 1.
        Intent pick = nextStartedOf(ChooseModelActivity.class);
        assertEquals(1, pick.getIntExtra("selectType", 0));

        ChooseModelActivity models = open(ChooseModelActivity.class, pick);
        RecyclerView categories = models.findViewById(com.selnolin.lensunc.R.id.rv_category);
        RecyclerView types = models.findViewById(com.selnolin.lensunc.R.id.rv_type);
        RecyclerView infos = models.findViewById(com.selnolin.lensunc.R.id.rv_info);
        // The wait is on the model list; the category and type lists are checked right after it.
        AppTestSupport.idleUntilDrawn(models, () -> infos.getChildCount() == 3);
        assertEquals(3, categories.getChildCount());
        assertEquals(List.of("Apple", "Samsung"), texts(types, com.selnolin.lensunc.R.id.tv_model));
        assertEquals(List.of("iPhone 15 Pro", "iPhone 15", "iPhone 14"), texts(infos, com.selnolin.lensunc.R.id.tv_type_info));

        // another category shows its own types and models
        categories.getChildAt(1).performClick();
        AppTestSupport.idleUntilDrawn(models, () -> infos.getChildCount() == 1);
        assertEquals(List.of("iPad"), texts(types, com.selnolin.lensunc.R.id.tv_model));
        assertEquals(List.of("iPad Air"), texts(infos, com.selnolin.lensunc.R.id.tv_type_info));

        // search by name
        ((EditText) models.findViewById(com.selnolin.lensunc.R.id.et_search_message)).setText("galaxy");
        models.findViewById(com.selnolin.lensunc.R.id.img_search).performClick();
        RecyclerView found = models.findViewById(com.selnolin.lensunc.R.id.rv_info_search);
        // Search results go to a separate list, and this query matches two models.
        idleUntil(() -> found.getChildCount() == 2);
        assertEquals(List.of("Galaxy S24", "Galaxy A55"), texts(found, com.selnolin.lensunc.R.id.tv_type_info));

        found.getChildAt(0).performClick();
        Intent patternIntent = nextStartedOf(ChoosePatternActivity.class);
        // The picked model's id travels to the template screen as the string "110".
        assertEquals("110", patternIntent.getStringExtra("id"));
        ChoosePatternActivity patterns = open(ChoosePatternActivity.class, patternIntent);
        RecyclerView grid = patterns.findViewById(com.selnolin.lensunc.R.id.rcl_view);
        idleUntil(() -> grid.getChildCount() == 1);
        assertEquals(List.of("Galaxy S24 back"), texts(grid, com.selnolin.lensunc.R.id.tv_design));
        grid.getChildAt(0).performClick();
        // Picking a template finishes both pickers, returning to the editor.
        assertTrue(patterns.isFinishing());
        assertTrue(models.isFinishing());

        // the editor shows the model and template and loads the template's outline picture
        TextView model = main.findViewById(com.selnolin.lensunc.R.id.tv_device_model);
        ImageView outline = main.findViewById(com.selnolin.lensunc.R.id.img_main);
        idleUntil(() -> outline.getDrawable() != null && outline.getDrawable().getIntrinsicWidth() > 0);
        assertEquals("Galaxy S24", model.getText().toString());
        assertEquals("Galaxy S24 back", ((TextView) main.findViewById(com.selnolin.lensunc.R.id.tv_template)).getText().toString());
        // The factor 2 matches the xhdpi qualifier in @Config, 320 dpi against the 160 dpi
        // baseline.
        assertEquals(71 * 2, outline.getDrawable().getIntrinsicWidth());
    }
    @Test
    public void photoFromTheSystemPickerIsMovedScaledRotatedMirroredAndAdjusted() throws Exception {
        MainBActivity main = openEditor(2);
        PicsGestureLayout canvas = main.findViewById(com.selnolin.lensunc.R.id.main_image);
        view(main, com.selnolin.lensunc.R.id.ll_upload_photo).performClick();
        pickPhoto(main, photo("beach.png", 300, 400));
        // The layer list reaching one entry marks the photo as loaded; it is also the selected
        // layer.
        idleUntil(() -> canvas.mLayerData.size() == 1);
        ImageWrapper layer = canvas.mLayerData.get(0);
        assertTrue(layer.imageUrl.endsWith("beach.png"));
        assertEquals(layer, canvas.getSelectedChildImage());
        RecyclerView layers = main.findViewById(com.selnolin.lensunc.R.id.rv_layer);
        // The layer list's container is visible once there is a layer.
        assertEquals(View.VISIBLE, ((View) layers.getParent()).getVisibility());
        idleUntil(() -> layers.getChildCount() == 1);

        // unrotated and laid out: a tap at its centre hits it, one below its bottom edge does not
        layer.adjustlayout();
        assertTrue(layer.mLTPoint.y < layer.mRBPoint.y);
        assertTrue(layer.isContainsTouchPoint(layer.mCenterPoint.x, layer.mCenterPoint.y));
        // A point 10 px below the bottom-right corner's y lies outside the layer.
        assertTrue(!layer.isContainsTouchPoint(layer.mCenterPoint.x, layer.mRBPoint.y + 10));

        // control panel: bigger, rotated, moved right
        view(main, com.selnolin.lensunc.R.id.fl_control).performClick();
        float scale = layer.scale;
        view(main, com.selnolin.lensunc.R.id.iv_control_big).performClick();
        assertTrue(layer.scale > scale);
        // After one rotate tap the angle reads 90.
        view(main, com.selnolin.lensunc.R.id.iv_control_rotate).performClick();
        view(main, com.selnolin.lensunc.R.id.iv_control_big).performClick();
        assertEquals(90f, layer.angle, 0f);
        // The move tool turns the arrow buttons into movers, so right raises the centre's x.
        view(main, com.selnolin.lensunc.R.id.iv_opera_move).performClick();
        float x = layer.mCenterPoint.x;
        view(main, com.selnolin.lensunc.R.id.iv_control_right).performClick();
        assertTrue(layer.mCenterPoint.x > x);

        // mirror, then brightness
        scale = layer.scale;
        view(main, com.selnolin.lensunc.R.id.ll_flip_horizontal).performClick();
        // Mirroring negates the scale, so for example 1.2 becomes -1.2.
        assertEquals(-scale, layer.scale, 0f);
        view(main, com.selnolin.lensunc.R.id.ll_adjust).performClick();
        assertEquals(View.VISIBLE, view(main, com.selnolin.lensunc.R.id.ll_seekBar).getVisibility());
        ((android.widget.SeekBar) view(main, com.selnolin.lensunc.R.id.Brightnessseekbar)).setProgress(255);
        // Brightness progress 255 is shown on the label as 100.
        assertEquals("100", ((TextView) view(main, com.selnolin.lensunc.R.id.tv_brightness)).getText().toString());

        // contrast at 50 halves the colour channels and leaves alpha alone
        ((android.widget.SeekBar) view(main, com.selnolin.lensunc.R.id.Contrastseekbar)).setProgress(50);
        float[] m = colorMatrix(layer);
        // A ColorMatrix is 4 by 5 and stored row by row, so indices 0, 6, 12 and 18 are the red,
        // green, blue and alpha scales on its diagonal.
        assertEquals(0.5f, m[0], 0f);
        assertEquals(0.5f, m[6], 0f);
        assertEquals(0.5f, m[12], 0f);
        assertEquals(1f, m[18], 0f);

        // RGB scales each channel by its own factor, alpha again unchanged
        canvas.changeRGB(1f, 0.5f, 0.25f);
        m = colorMatrix(layer);
        // Each channel's own factor lands on the diagonal: 1 for red, 0.5 for green, 0.25 for
        // blue.
        assertEquals(1f, m[0], 0f);
        assertEquals(0.5f, m[6], 0f);
        assertEquals(0.25f, m[12], 0f);
        assertEquals(1f, m[18], 0f);
    }

    /**
     * Copies the paint's ColorMatrixColorFilter into a fresh ColorMatrix and returns its 20
     * floats; the cast fails while the paint has no such filter, so call it only after an
     * adjustment.
     */
    private static float[] colorMatrix(ImageWrapper layer) {
        android.graphics.ColorMatrix m = new android.graphics.ColorMatrix();
        ((android.graphics.ColorMatrixColorFilter) layer.paint.getColorFilter()).getColorMatrix(m);
        return m.getArray();
    }
    @Test
    public void layersAreReorderedByDraggingAndDeleted() throws Exception {
        MainBActivity main = openEditor(2);
        PicsGestureLayout canvas = main.findViewById(com.selnolin.lensunc.R.id.main_image);
        view(main, com.selnolin.lensunc.R.id.ll_upload_photo).performClick();
        pickPhoto(main, photo("first.png", 300, 400));
        idleUntil(() -> canvas.mLayerData.size() == 1);
        view(main, com.selnolin.lensunc.R.id.iv_add_layer).performClick();
        pickPhoto(main, photo("second.png", 400, 300));
        idleUntil(() -> canvas.mLayerData.size() == 2);
        RecyclerView layers = main.findViewById(com.selnolin.lensunc.R.id.rv_layer);
        idleUntil(() -> layers.getChildCount() == 2);

        // long-press the first layer and drag it past the second one
        View first = layers.getChildAt(0);
        View second = layers.getChildAt(1);
        // The first row's centre, in the list's own coordinates.
        float y = first.getTop() + first.getHeight() / 2f;
        float x = first.getLeft() + first.getWidth() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        layers.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press for 800 ms passes the long-press timeout, which starts the drag.
        AppTestSupport.advance(Duration.ofMillis(800));
        // The drag runs along x in 10 px steps to past the second row's right edge, with 100 ms of
        // looper time per step so that each move is handled.
        for (float to = x; to <= second.getRight() + 10; to += 10) {
            layers.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, to, y, 0));
            AppTestSupport.advance(Duration.ofMillis(100));
        }
        layers.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, second.getRight() + 10, y, 0));
        // After the drop the canvas order follows the list: second photo first, first photo next.
        idleUntil(() -> canvas.mLayerData.get(0).imageUrl.endsWith("second.png"));
        assertTrue(canvas.mLayerData.get(1).imageUrl.endsWith("first.png"));

        // the delete mark of a layer takes it off the canvas
        idleUntil(() -> layers.getChildCount() == 2);
        // Row 0 now holds the second photo, so deleting it leaves only the first.
        layers.getChildAt(0).findViewById(com.selnolin.lensunc.R.id.delete).performClick();
        idleUntil(() -> canvas.mLayerData.size() == 1);
        assertTrue(canvas.mLayerData.get(0).imageUrl.endsWith("first.png"));
    }
    @Test
    public void galleryPanelAddsMaterialsStickersAndSheets() throws Exception {
        MainBActivity main = openEditor(2);
        PicsGestureLayout canvas = main.findViewById(com.selnolin.lensunc.R.id.main_image);
        view(main, com.selnolin.lensunc.R.id.fl_gallery).performClick();
        // Four categories: two from the server, then the sticker and sheet entries given by string
        // resources.
        idleUntil(() -> main.findViewById(com.selnolin.lensunc.R.id.rv_type) != null
                && ((RecyclerView) main.findViewById(com.selnolin.lensunc.R.id.rv_type)).getChildCount() == 4);
        RecyclerView categories = main.findViewById(com.selnolin.lensunc.R.id.rv_type);
        RecyclerView pictures = main.findViewById(com.selnolin.lensunc.R.id.rv_list);
        assertEquals(List.of("Nature", "Abstract", main.getString(com.selnolin.lensunc.R.string.sticker),
                main.getString(com.selnolin.lensunc.R.string.sheet)), texts(categories, com.selnolin.lensunc.R.id.tv_title));

        // a material of the first category becomes a layer
        settled(pictures, 2);
        pictures.getChildAt(0).performClick();
        idleUntil(() -> canvas.mLayerData.size() == 1);
        // A material becomes a picture layer in mLayerData, with the server's id and isSticker
        // false.
        assertEquals("501", canvas.mLayerData.get(0).gid);
        assertTrue(!canvas.mLayerData.get(0).isSticker);

        // a sticker
        view(main, com.selnolin.lensunc.R.id.fl_gallery).performClick();
        settled(pictures, 2);
        categories.getChildAt(2).performClick();
        // (the rows of the category before stay until the new list comes)
        idleUntil(() -> "601".equals(firstId(pictures)));
        settled(pictures, 2);
        pictures.getChildAt(1).performClick();
        // A sticker goes to childList rather than mLayerData.
        idleUntil(() -> canvas.childList.size() == 1);
        assertEquals("602", canvas.childList.get(0).gid);
        assertTrue(canvas.childList.get(0).isSticker);

        // a sheet goes under the design; the list starts with the "none" entry. Reopening the
        // panel fetches the stickers again: that answer is awaited (new rows), or it could land
        // after the sheets' and the sticker would be taken as the sheet.
        List<CustomListImgBean.DataBean.ListBean> rows = ((GalleryListAdapter) pictures.getAdapter()).getDatas();
        Object stickerRow = rows.get(0);
        view(main, com.selnolin.lensunc.R.id.fl_gallery).performClick();
        // This relies on rows being the adapter's own list: a new first object means the reloaded
        // sticker answer has been applied.
        idleUntil(() -> !rows.isEmpty() && rows.get(0) != stickerRow);
        settled(pictures, 2);
        categories.getChildAt(3).performClick();
        // The sheet list starts with the "-1" none entry, so index 1 is the first real sheet.
        idleUntil(() -> "-1".equals(firstId(pictures)));
        settled(pictures, 2);
        pictures.getChildAt(1).performClick();
        ImageView sheet = main.findViewById(com.selnolin.lensunc.R.id.img_sheet);
        idleUntil(() -> sheet.getDrawable() != null && sheet.getDrawable().getIntrinsicWidth() > 0);
        assertEquals(300, sheet.getDrawable().getIntrinsicWidth());
        // Still one picture layer: choosing a sheet fills img_sheet and adds no layer.
        assertEquals(1, canvas.mLayerData.size());
        // the canvas lists its picture layer, not the sticker
        assertEquals(List.of(canvas.mLayerData.get(0)), canvas.getLayerData());
    }
    @Test
    public void uvCaseGalleryOpensOnItsMasks() throws Exception {
        MainBActivity main = openEditor(1);
        PicsGestureLayout canvas = main.findViewById(com.selnolin.lensunc.R.id.main_image);
        view(main, com.selnolin.lensunc.R.id.fl_gallery).performClick();
        idleUntil(() -> main.findViewById(com.selnolin.lensunc.R.id.rv_list) != null);
        RecyclerView categories = main.findViewById(com.selnolin.lensunc.R.id.rv_type);
        RecyclerView pictures = main.findViewById(com.selnolin.lensunc.R.id.rv_list);
        // The UV case gallery opens on its masking category, which holds one mask.
        settled(pictures, 1);
        assertEquals(main.getString(com.selnolin.lensunc.R.string.masking),
                texts(categories, com.selnolin.lensunc.R.id.tv_title).get(0));
        pictures.getChildAt(0).performClick();
        // A mask goes to maskList, marked with isMask.
        idleUntil(() -> canvas.maskList.size() == 1);
        assertEquals("801", canvas.maskList.get(0).id);
        assertTrue(canvas.maskList.get(0).isMask);
    }
    @Test
    public void textIsWrittenWithAFontAndAColour() throws Exception {
        MainBActivity main = openEditor(2);
        PicsGestureLayout canvas = main.findViewById(com.selnolin.lensunc.R.id.main_image);
        view(main, com.selnolin.lensunc.R.id.ll_upload_text).performClick();
        assertEquals(View.VISIBLE, view(main, com.selnolin.lensunc.R.id.rl_text_type).getVisibility());
        ((EditText) view(main, com.selnolin.lensunc.R.id.et_input)).setText("  Hello  ");
        assertEquals(1, canvas.mTextViews.size());
        assertEquals("Hello", canvas.mTextViews.get(0).mText);

        RecyclerView fonts = main.findViewById(com.selnolin.lensunc.R.id.list_text_type);
        idleUntil(() -> fonts.getChildCount() > 2);
        // Choosing font row 1 saves its asset path under preStyle and sets the same Typeface on
        // both the input and the text layer's paint.
        assertEquals("Lensun2", ((TextView) fonts.getChildAt(1).findViewById(com.selnolin.lensunc.R.id.text_panel_view)).getText().toString());
        fonts.getChildAt(1).findViewById(com.selnolin.lensunc.R.id.text_panel_view).performClick();
        assertEquals("fonts/BROADW.TTF", com.selnolin.lensunc.utils.PreferencesUtils.getString(main, "preStyle"));
        assertEquals(((EditText) view(main, com.selnolin.lensunc.R.id.et_input)).getTypeface(),
                canvas.mTextViews.get(0).mPaint.getTypeface());

        RecyclerView colours = main.findViewById(com.selnolin.lensunc.R.id.list_text_color);
        idleUntil(() -> colours.getChildCount() > 3);
        colours.getChildAt(3).performClick();
        // The fourth colour row sets the layer's colour, compared here as a signed ARGB int.
        assertEquals(-9386547, canvas.mTextViews.get(0).currentTextColor);

        view(main, com.selnolin.lensunc.R.id.tv_confirm).performClick();
        // Confirm hides the text panel and keeps the single text layer.
        assertEquals(View.GONE, view(main, com.selnolin.lensunc.R.id.rl_text_type).getVisibility());
        assertEquals(1, canvas.mTextViews.size());
    }
    @Test
    public void fillColourComesFromTheSwatchesOrTheColourWheel() throws Exception {
        MainBActivity main = openEditor(2);
        View fill = view(main, com.selnolin.lensunc.R.id.bg_red);
        view(main, com.selnolin.lensunc.R.id.fl_fill).performClick();
        assertEquals(View.VISIBLE, view(main, com.selnolin.lensunc.R.id.ll_pick_color).getVisibility());
        RecyclerView swatches = main.findViewById(com.selnolin.lensunc.R.id.rv_pick_color);
        // Eight swatches must be bound before the fourth is tapped.
        settled(swatches, 8);
        swatches.getChildAt(3).performClick();
        // The fill preview is bg_red's background, and it takes the fourth swatch's colour.
        assertEquals(android.graphics.Color.parseColor("#cb3526"), ((android.graphics.drawable.ColorDrawable) fill.getBackground()).getColor());

        // the colour wheel panel opens on its default colour, whose value it shows; saved, it fills
        view(main, com.selnolin.lensunc.R.id.iv_pick_color).performClick();
        idleUntil(() -> main.findViewById(com.selnolin.lensunc.R.id.colorPickerView) != null
                && main.findViewById(com.selnolin.lensunc.R.id.colorPickerView).isShown());
        // 300 ms lets the wheel panel settle before its hex field is read.
        AppTestSupport.advance(Duration.ofMillis(300));
        String hex = ((EditText) view(main, com.selnolin.lensunc.R.id.et_color)).getText().toString();
        view(main, com.selnolin.lensunc.R.id.iv_save).performClick();
        // The field holds hex without '#', so '#' is prefixed before parsing it and comparing the
        // result with the fill.
        assertEquals(android.graphics.Color.parseColor("#" + hex), ((android.graphics.drawable.ColorDrawable) fill.getBackground()).getColor());
        idleUntil(() -> !view(main, com.selnolin.lensunc.R.id.colorPickerView).isShown());
    }
    @Test
    public void colourWheelPanelWithAHalfTypedValueSurvivesRotation() throws Exception {
        MainBActivity main = openEditor(2);
        // The hub is the last controller opened, because openEditor's final open is
        // MainBActivity's.
        ActivityController<?> hub = opened.get(opened.size() - 1);
        view(main, com.selnolin.lensunc.R.id.fl_fill).performClick();
        view(main, com.selnolin.lensunc.R.id.iv_pick_color).performClick();
        idleUntil(() -> main.findViewById(com.selnolin.lensunc.R.id.colorPickerView) != null
                && main.findViewById(com.selnolin.lensunc.R.id.colorPickerView).isShown());
        AppTestSupport.advance(Duration.ofMillis(300));
        // the user is typing a hex value ("12A" of "12A4F0") when the phone turns
        ((EditText) view(main, com.selnolin.lensunc.R.id.et_color)).setText("12A");

        // the hub is recreated from its saved state (the steps of ActivityController.recreate, whose
        // window-focus call comes before the new window's first frame)
        android.os.Bundle saved = new android.os.Bundle();
        hub.pause().stop().saveInstanceState(saved).destroy();
        ActivityController<MainBActivity> again = Robolectric.buildActivity(MainBActivity.class)
                .create(saved).start().restoreInstanceState(saved).postCreate(saved).resume().visible();
        // The entry is swapped so tearDown closes the new hub instead of the destroyed one.
        opened.set(opened.indexOf(hub), again);
        Activity turned = again.get();
        AppTestSupport.advance(Duration.ofMillis(500));
        // The field is looked up again in the recreated window, since the old view belongs to the
        // destroyed activity.
        View field = AppTestSupport.find(turned.getWindow().getDecorView(), EditText.class,
                v -> v.getId() == com.selnolin.lensunc.R.id.et_color);
        assertNotNull(field);
        assertEquals("12A", ((EditText) field).getText().toString());
    }
    @Test
    public void uploadedPictureIsPickedOntoTheCanvas() throws Exception {
        MainBActivity main = openEditor(2);
        PicsGestureLayout canvas = main.findViewById(com.selnolin.lensunc.R.id.main_image);
        view(main, com.selnolin.lensunc.R.id.iv_download).performClick();
        Intent intent = nextStartedOf(ChoosePictureActivity.class);
        ChoosePictureActivity pictures = open(ChoosePictureActivity.class, intent);
        RecyclerView list = pictures.findViewById(com.selnolin.lensunc.R.id.recyclerView);
        settled(list, 2);
        // Row 1 of the two uploaded pictures; the result's "bit" extra is the local path of its
        // downloaded file.
        list.getChildAt(1).performClick();
        assertTrue(pictures.isFinishing());
        Intent result = shadowOf(pictures).getResultIntent();
        assertTrue(result.getStringExtra("bit").endsWith("/files/diy/pictures_902.png"));

        // The result is delivered to the hub by hand, since the hub started the picture screen.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, result);
        idleUntil(() -> canvas.mLayerData.size() == 1);
        // the server's 300 x 400 picture, fitted to the canvas
        android.graphics.Bitmap drawn = canvas.mLayerData.get(0).mDrawBitmap;
        // 300 by 400 gives a width-to-height ratio of 0.75, which fitting keeps to within 0.01.
        assertEquals(0.75, drawn.getWidth() / (double) drawn.getHeight(), 0.01);
    }

    @Test
    public void uploadedPicturesAreDeletedAndKeptForAChosenTime() throws Exception {
        // A different account whose upload list holds one picture, so deleting it empties the
        // list.
        signIn("newshop@example.com");
        ChoosePictureActivity pictures = open(ChoosePictureActivity.class, null);
        RecyclerView list = pictures.findViewById(com.selnolin.lensunc.R.id.recyclerView);
        settled(list, 1);

        // manage: select the picture and delete it after confirming; the list is empty then
        view(pictures, com.selnolin.lensunc.R.id.choosePictureManager).performClick();
        list.getChildAt(0).performClick();
        View delete = view(pictures, com.selnolin.lensunc.R.id.choosePictureDeleteTv);
        assertTrue(delete.isEnabled());
        delete.performClick();
        clickDialogButton(pictures.getString(com.selnolin.lensunc.R.string.sure));
        idleUntil(() -> list.getAdapter().getItemCount() == 0
                && view(pictures, com.selnolin.lensunc.R.id.emptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(pictures, com.selnolin.lensunc.R.id.emptyLayout).getVisibility());

        // keep pictures: the switch asks for how long, the server remembers it
        view(pictures, com.selnolin.lensunc.R.id.titleTopRightIsSaveIv).performClick();
        // The keep switch opens a popup with three durations; picking row 0 stores time 1 and
        // turns the retain flag on.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView times = popup.getContentView().findViewById(com.selnolin.lensunc.R.id.rcl_view);
        settled(times, 3);
        times.getChildAt(0).performClick();
        TextView notice = pictures.findViewById(com.selnolin.lensunc.R.id.tv_24_delete);
        idleUntil(() -> notice.getVisibility() == View.VISIBLE);
        assertTrue(com.selnolin.lensunc.utils.PreferencesUtils.getBoolean(pictures, "IS_RETAIN_PICTURES_BOOBLE", false));
        assertEquals(1, com.selnolin.lensunc.utils.PreferencesUtils.getInt(pictures, "IS_RETAIN_PICTURES_TIME", -1));
    }
    @Test
    public void photoIsCroppedOnTheCropScreen() throws Exception {
        MainBActivity main = openEditor(2);
        PicsGestureLayout canvas = main.findViewById(com.selnolin.lensunc.R.id.main_image);
        view(main, com.selnolin.lensunc.R.id.ll_upload_photo).performClick();
        pickPhoto(main, photo("portrait.png", 300, 400));
        idleUntil(() -> canvas.mLayerData.size() == 1);
        ImageWrapper layer = canvas.mLayerData.get(0);

        view(main, com.selnolin.lensunc.R.id.ll_ucro_layout).performClick();
        Intent crop = nextStartedOf(com.yalantis.ucrop.UCropActivity.class);
        com.yalantis.ucrop.UCropActivity screen = open(com.yalantis.ucrop.UCropActivity.class, crop);
        // Waits for the OK label and for the crop image, reached as the first child through the
        // content's first two levels, to hold its picture.
        idleUntil(() -> find(screen.getWindow().getDecorView(), screen.getString(android.R.string.ok)) != null
                && ((ImageView) ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup)
                screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getDrawable() != null);
        AppTestSupport.advance(Duration.ofMillis(200));
        // drag the frame's lower right corner to the middle, then crop
        View frame = ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup)
                screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(1);
        long t = android.os.SystemClock.uptimeMillis();
        // Pressing at the frame's bottom-right corner, then moving to its centre and releasing,
        // shrinks the frame before cropping.
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, frame.getWidth(), frame.getHeight(), 0));
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, frame.getWidth() / 2f, frame.getHeight() / 2f, 0));
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, frame.getWidth() / 2f, frame.getHeight() / 2f, 0));
        find(screen.getWindow().getDecorView(), screen.getString(android.R.string.ok)).performClick();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        // UCrop.getOutput reads the output URI from the result, and that file must not be empty.
        File cropped = new File(com.yalantis.ucrop.UCrop.getOutput(result).getPath());
        assertTrue(cropped.length() > 0);

        android.graphics.Bitmap uncropped = layer.mDrawBitmap;
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, result);
        // A new bitmap object shows the crop was applied; imageUrl then names the cropped file and
        // no layer was added.
        idleUntil(() -> layer.mDrawBitmap != uncropped);
        assertEquals(cropped.getPath(), layer.imageUrl);
        assertEquals(1, canvas.mLayerData.size());
    }
    @Test
    public void twoSidedModeSplitsTheLayersIntoAnInsideAndAnOutsidePage() throws Exception {
        MainBActivity main = openEditor(1);
        PicsGestureLayout canvas = main.findViewById(com.selnolin.lensunc.R.id.main_image);
        view(main, com.selnolin.lensunc.R.id.ll_upload_photo).performClick();
        pickPhoto(main, photo("inside.png", 300, 400));
        idleUntil(() -> canvas.mLayerData.size() == 1);
        // moved right, off the canvas centre where the two-sided pages put their copies
        view(main, com.selnolin.lensunc.R.id.fl_control).performClick();
        view(main, com.selnolin.lensunc.R.id.iv_opera_move).performClick();
        view(main, com.selnolin.lensunc.R.id.iv_control_right).performClick();
        android.graphics.PointF placed = new android.graphics.PointF(canvas.mLayerData.get(0).mCenterPoint.x,
                canvas.mLayerData.get(0).mCenterPoint.y);
        // Checked to lie right of centre, so the later position check cannot pass just because the
        // layer was recentred.
        assertTrue(placed.x > canvas.getWidth() / 2f);
        view(main, com.selnolin.lensunc.R.id.iv_add_layer).performClick();
        pickPhoto(main, photo("outside.png", 300, 400));
        idleUntil(() -> canvas.mLayerData.size() == 2);

        // Two-sided mode puts the first photo on the inside page and the second on the outside
        // page.
        view(main, com.selnolin.lensunc.R.id.ll_double_image_button).performClick();
        android.view.ViewGroup sides = main.findViewById(com.selnolin.lensunc.R.id.fl_double_fragment_layout);
        // the outside page is built first, then the inside page shows
        idleUntil(() -> sides.getChildCount() == 2 && sides.getChildAt(1).isShown() && !sides.getChildAt(0).isShown());
        View inside = sides.getChildAt(1);
        View outside = sides.getChildAt(0);
        PicsGestureLayout insideCanvas = inside.findViewById(com.selnolin.lensunc.R.id.main_image);
        PicsGestureLayout outsideCanvas = outside.findViewById(com.selnolin.lensunc.R.id.main_image);
        assertEquals(1, insideCanvas.mLayerData.size());
        assertTrue(insideCanvas.mLayerData.get(0).imageUrl.endsWith("inside.png"));
        assertEquals(1, outsideCanvas.mLayerData.size());
        assertTrue(outsideCanvas.mLayerData.get(0).imageUrl.endsWith("outside.png"));
        // the one-sided design's layer stays where the user put it
        assertEquals(placed, canvas.mLayerData.get(0).mCenterPoint);

        // the page strip switches to the outside page
        RecyclerView pages = inside.findViewById(com.selnolin.lensunc.R.id.rcl_double_image);
        // The strip has two pages, and index 1 carries the outside label.
        settled(pages, 2);
        assertEquals(main.getString(com.selnolin.lensunc.R.string.diy_double_image_outside),
                texts(pages, com.selnolin.lensunc.R.id.tv_name).get(1));
        pages.getChildAt(1).performClick();
        idleUntil(() -> outside.isShown() && !inside.isShown());

        // and the page's own button goes back to the one-sided design
        outside.findViewById(com.selnolin.lensunc.R.id.ll_double_image_button).performClick();
        // Leaving two-sided mode hides both pages, and the one-sided canvas still holds both
        // layers.
        idleUntil(() -> !outside.isShown() && !inside.isShown());
        assertEquals(2, canvas.mLayerData.size());
    }
    @Test
    public void filmPagesWithThumbnailsGoToTheFilmPrintScreen() throws Exception {
        MainBActivity main = openDiyRow(0);
        // Each film page has its own copy of the editor, so views are looked up with shown.
        idleUntil(() -> shown(main, com.selnolin.lensunc.R.id.img_plt) != null
                && ((ImageView) shown(main, com.selnolin.lensunc.R.id.img_plt)).getDrawable() != null);
        while (nextStarted() != null) {
            // the model picker: the server's default film template stays
        }
        // page 1 gets a photo; the page strip shows it
        shown(main, com.selnolin.lensunc.R.id.ll_upload_photo).performClick();
        pickPhoto(main, photo("page1.png", 300, 400));
        idleUntil(() -> ((PicsGestureLayout) shown(main, com.selnolin.lensunc.R.id.main_image)).mLayerData.size() == 1);
        // This button shows the page strip.
        shown(main, com.selnolin.lensunc.R.id.fl_hot_feilin).performClick();
        // The strip is reached as iv_add's parent, and the page list is searched inside it.
        View strip = (View) main.findViewById(com.selnolin.lensunc.R.id.iv_add).getParent();
        RecyclerView pages = strip.findViewById(com.selnolin.lensunc.R.id.recyclerView_img);
        settled(pages, 1);
        assertTrue(pages.isShown());

        // a second page, with its own template and photo
        main.findViewById(com.selnolin.lensunc.R.id.iv_add).performClick();
        settled(pages, 2);
        // Page 1's view is reached three levels up from the page list, then down through the first
        // child twice; it is hidden while page 2 shows.
        View page1 = ((android.view.ViewGroup) ((android.view.ViewGroup) pages.getParent().getParent().getParent())
                .getChildAt(0)).getChildAt(0);
        idleUntil(() -> !page1.isShown() && shown(main, com.selnolin.lensunc.R.id.img_plt) != null
                && ((ImageView) shown(main, com.selnolin.lensunc.R.id.img_plt)).getDrawable() != null);
        shown(main, com.selnolin.lensunc.R.id.ll_upload_photo).performClick();
        pickPhoto(main, photo("page2.png", 300, 400));
        idleUntil(() -> ((PicsGestureLayout) shown(main, com.selnolin.lensunc.R.id.main_image)).mLayerData.size() == 1);
        // On page 2 the arrow back to the earlier page shows.
        assertEquals(View.VISIBLE, shown(main, com.selnolin.lensunc.R.id.iv_shell_pre).getVisibility());

        // the strip goes back to page 1, the arrow forward again
        pages.getChildAt(0).performClick();
        idleUntil(page1::isShown);
        shown(main, com.selnolin.lensunc.R.id.iv_shell_next).performClick();
        idleUntil(() -> !page1.isShown());

        // print: every page is checked (the photos leave transparent areas, which passes) and saved
        shown(main, com.selnolin.lensunc.R.id.iv_print).performClick();
        Intent film = nextStartedOf(com.selnolin.lensuncustomizpro.ui.activity.print.PreviewShellActivity.class);
        List<com.selnolin.lensunc.bean.ShellImageResultBean> results = film.getParcelableArrayListExtra("shellImageResultBeans");
        // One result per page, each saved to a non-empty file and named after the default model.
        assertEquals(2, results.size());
        for (com.selnolin.lensunc.bean.ShellImageResultBean result : results) {
            assertTrue(new File(result.savePath).length() > 0);
            assertEquals("iPhone 15", result.name);
        }
        assertEquals("100", film.getStringExtra("modelId"));
    }
    @Test
    public void uvCaseDesignGoesToTheUvPrintScreen() throws Exception {
        MainBActivity main = openEditor(1);
        PicsGestureLayout canvas = main.findViewById(com.selnolin.lensunc.R.id.main_image);
        view(main, com.selnolin.lensunc.R.id.ll_upload_photo).performClick();
        pickPhoto(main, photo("case.png", 300, 400));
        idleUntil(() -> canvas.mLayerData.size() == 1);

        // the day's first print asks to confirm the print tips
        view(main, com.selnolin.lensunc.R.id.iv_print).performClick();
        // Confirms the print tips dialog with its sure button.
        clickDialogButton(main.getString(com.selnolin.lensunc.R.string.sure));
        Intent print = nextStartedOf(com.selnolin.lensuncustomizpro.ui.activity.print.PreviewUVModeActivity.class);
        List<String> images = print.getStringArrayListExtra("uvCaseFilePath");
        assertEquals(1, images.size());
        assertTrue(new File(images.get(0)).length() > 0);
        // The outline size is given as width x height, each with one decimal.
        assertEquals("72.0x148.0", print.getStringExtra("pltSize"));
        assertEquals("100", print.getStringExtra("modelId"));
        assertEquals(1, print.getIntExtra("is_uv", 0));
        assertTrue(print.getStringExtra("pltPath").startsWith("/"));
        assertTrue(print.getStringExtra("modelPlt").endsWith("/files/diy/ip15.png"));

        // later the same day (past the guard against double taps, which counts real time) the
        // next print goes straight on
        AppTestSupport.setStatic(com.selnolin.lensunc.utils.PCClicking.class, "times", new java.util.HashMap<Integer, Long>());
        view(main, com.selnolin.lensunc.R.id.iv_print).performClick();
        // Only the start of a second print screen is checked; no dialog is answered this time.
        nextStartedOf(com.selnolin.lensuncustomizpro.ui.activity.print.PreviewUVModeActivity.class);
    }
    @Test
    public void skinDesignIsPreviewedThenOrderedForTheAppPrinter() throws Exception {
        MainBActivity main = openEditor(2);
        PicsGestureLayout canvas = main.findViewById(com.selnolin.lensunc.R.id.main_image);
        view(main, com.selnolin.lensunc.R.id.ll_upload_photo).performClick();
        pickPhoto(main, photo("skin.png", 300, 400));
        idleUntil(() -> canvas.mLayerData.size() == 1);
        view(main, com.selnolin.lensunc.R.id.iv_print).performClick();

        Intent previewIntent = nextStartedOf(com.selnolin.lensunc.ui.activity.custom.PreviewActivity.class);
        String design = previewIntent.getStringExtra("savePath");
        assertTrue(new File(design).length() > 0);
        assertEquals("100", previewIntent.getStringExtra("cid"));
        assertEquals("1001", previewIntent.getStringExtra("category_id"));
        // The outline width reaches the preview as the string "84.0".
        assertEquals("84.0", previewIntent.getStringExtra("width"));

        com.selnolin.lensunc.ui.activity.custom.PreviewActivity preview =
                open(com.selnolin.lensunc.ui.activity.custom.PreviewActivity.class, previewIntent);
        TextView appPrint = preview.findViewById(com.selnolin.lensunc.R.id.tv_app_print);
        assertEquals(View.VISIBLE, appPrint.getVisibility());
        // For this design the preview shows the app print button and hides submit.
        assertEquals(View.GONE, view(preview, com.selnolin.lensunc.R.id.tv_submit).getVisibility());
        appPrint.performClick();
        Intent print = nextStartedOf(com.selnolin.lensuncustomizpro.ui.activity.print.ModelPrintActivity.class);
        String orderNo = print.getStringExtra("cOrderNo");
        // The order number this flow creates starts with D.
        assertTrue(orderNo.startsWith("D"));
    }
    @Test
    public void designSavedFromThePreviewJoinsTheUsersWorks() throws Exception {
        MainBActivity main = openEditor(2);
        PicsGestureLayout canvas = main.findViewById(com.selnolin.lensunc.R.id.main_image);
        view(main, com.selnolin.lensunc.R.id.ll_upload_photo).performClick();
        pickPhoto(main, photo("work.png", 300, 400));
        idleUntil(() -> canvas.mLayerData.size() == 1);
        view(main, com.selnolin.lensunc.R.id.iv_print).performClick();
        com.selnolin.lensunc.ui.activity.custom.PreviewActivity preview = open(com.selnolin.lensunc.ui.activity.custom.PreviewActivity.class,
                nextStartedOf(com.selnolin.lensunc.ui.activity.custom.PreviewActivity.class));

        // The server's own works array; saving appends one entry to it.
        com.google.gson.JsonArray works = AppTestSupport.server().data().getAsJsonObject("lensunc").getAsJsonArray("works");
        int before = works.size();
        view(preview, com.selnolin.lensunc.R.id.tv_save_work).performClick();
        idleUntil(preview::isFinishing);
        assertEquals(before + 1, works.size());
        com.google.gson.JsonObject work = works.get(before).getAsJsonObject();
        // The new work's uid is the signed-in user's id.
        assertEquals(com.selnolin.lensunc.utils.PreferencesUtils.getString(preview, com.selnolin.lensunc.common.SpParam.USER_ID), work.get("uid").getAsString());
    }
    @Test
    public void uvTestModeSkinPrintGoesToTheModelPrintScreenWithTheTestCode() throws Exception {
        // the factory-test switch (PltTestSettingActivity) is on: sign-in leads to the UV test designer
        com.selnolin.lensuncustomizpro.common.Consts.IS_UV_TEST_MODE = true;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // With the switch on, sign-in goes to the UV test designer rather than the hub.
        Intent start = nextStartedOf(com.selnolin.lensuncustomizpro.ui.activity.testuv.UVPrintTestDiyActivity.class);
        Activity test = open(com.selnolin.lensuncustomizpro.ui.activity.testuv.UVPrintTestDiyActivity.class, start);
        idleUntil(() -> test.findViewById(R.id.tv_skin_print) != null);
        test.findViewById(R.id.tv_skin_print).performClick();

        // the fixed skin test template loads; only the upload and the two print buttons show
        idleUntil(() -> test.findViewById(com.selnolin.lensunc.R.id.img_main) != null
                && ((ImageView) test.findViewById(com.selnolin.lensunc.R.id.img_main)).getDrawable() != null
                && ((ImageView) test.findViewById(com.selnolin.lensunc.R.id.img_main)).getDrawable().getIntrinsicWidth() > 0);
        assertEquals("UV test skin", ((TextView) view(test, com.selnolin.lensunc.R.id.tv_template)).getText().toString());
        // The usual print button is hidden; printing goes through iv_print2.
        assertEquals(View.GONE, view(test, com.selnolin.lensunc.R.id.iv_print).getVisibility());
        PicsGestureLayout canvas = test.findViewById(com.selnolin.lensunc.R.id.main_image);
        view(test, com.selnolin.lensunc.R.id.ll_upload_photo).performClick();
        Intent picker;
        // Skips the model picker's intent until the system picker's GET_CONTENT arrives.
        while ((picker = nextStarted()) != null && !Intent.ACTION_GET_CONTENT.equals(picker.getAction())) {
            // the model picker the editor opened first
        }
        shadowOf(test).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("test.png", 300, 400))));
        idleUntil(() -> canvas.mLayerData.size() == 1);

        view(test, com.selnolin.lensunc.R.id.iv_print2).performClick();
        Intent print = nextStartedOf(com.selnolin.lensuncustomizpro.ui.activity.print.ModelPrintActivity.class);
        com.selnolin.lensuncustomizpro.bean.OrderListBean.DataDTO.ListDTO order =
                (com.selnolin.lensuncustomizpro.bean.OrderListBean.DataDTO.ListDTO) print.getSerializableExtra("orderBean");
        // product_img points at a bundled asset; the final line opens it to show that the asset
        // exists.
        assertEquals("file:///android_asset/uv_qrcode_test.png", order.product_img);
        // Here order_code holds a file path, and that file must not be empty.
        assertTrue(new File(order.order_code).length() > 0);
        assertEquals("82.0", order.plt_width);
        assertEquals("162.0", order.plt_height);
        // open throws if the asset is missing, which fails the test.
        test.getAssets().open("uv_qrcode_test.png").close();
    }
    @Test
    public void ownQrCodeFromTheServerIsShown() throws Exception {
        MainBActivity main = openEditor(2);
        View qr = view(main, com.selnolin.lensunc.R.id.iv_qr_code);
        // The code appears once the server's picture has been fetched; its local path is stored
        // under user_code.
        idleUntil(() -> qr.getVisibility() == View.VISIBLE);
        assertTrue(com.selnolin.lensunc.utils.PreferencesUtils.getString(main, "user_code").endsWith("/files/diy/qr_U0001.png"));
        qr.performClick();
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.selnolin.lensunc.dialog.ShowQrDialog);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView code = dialog.findViewById(com.selnolin.lensunc.R.id.iv_code);
        assertTrue(code.getDrawable().getIntrinsicWidth() > 0);
        // the editor's code card is for scanning uploads: no download button there
        assertEquals(View.GONE, dialog.findViewById(com.selnolin.lensunc.R.id.iv_download).getVisibility());
        assertEquals(main.getString(com.selnolin.lensunc.R.string.scan_to_upload),
                ((TextView) dialog.findViewById(com.selnolin.lensunc.R.id.tv_text)).getText().toString());
    }
    @Test
    public void modelPickerReportsAnEmptySearchAndRefusesATemplateWithoutOutline() throws Exception {
        signIn();
        ChooseModelActivity models = open(ChooseModelActivity.class, new Intent().putExtra("selectType", 1));
        ((EditText) models.findViewById(com.selnolin.lensunc.R.id.et_search_message)).setText("nokia");
        models.findViewById(com.selnolin.lensunc.R.id.img_search).performClick();
        idleUntil(() -> models.findViewById(com.selnolin.lensunc.R.id.ll_no).getVisibility() == View.VISIBLE);
        assertEquals(models.getString(com.selnolin.lensunc.R.string.nodata), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The pattern screen is opened directly with the extras the model picker would pass.
        ChoosePatternActivity patterns = open(ChoosePatternActivity.class, new Intent()
                .putExtra("id", "200").putExtra("name", "iPad Air").putExtra("type_name", "iPad").putExtra("selectType", 1));
        RecyclerView grid = patterns.findViewById(com.selnolin.lensunc.R.id.rcl_view);
        settled(grid, 2);
        assertEquals("iPad Air keyboard", texts(grid, com.selnolin.lensunc.R.id.tv_design).get(1));
        // Row 1's template has no outline, so it is refused with content_empty and the screen
        // stays open.
        grid.getChildAt(1).performClick();
        assertEquals(patterns.getString(com.selnolin.lensunc.R.string.content_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!patterns.isFinishing());
    }

    @Test
    public void emptyDesignIsNotSentToPrint() throws Exception {
        MainBActivity main = openEditor(2);
        view(main, com.selnolin.lensunc.R.id.iv_print).performClick();
        // One second passes, so any delayed screen start has happened before the check.
        AppTestSupport.advance(Duration.ofSeconds(1));
        assertEquals(main.getString(com.selnolin.lensunc.R.string.diy_first), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent i;
        // Drains every started intent; none of them may be a preview screen.
        while ((i = nextStarted()) != null) {
            assertTrue(!i.getComponent().getClassName().contains("Preview"));
        }
    }
}
