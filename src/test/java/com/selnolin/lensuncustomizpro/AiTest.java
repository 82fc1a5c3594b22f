/*
 * Robolectric tests open the AI expand, cut-out, restore and merge screens and the task list with
 * the intents the editor builds. They run against the shared backend stub, the storage client and
 * an AI service stub started for each test. setUp hands the app the AI stub's URL through a system
 * property, signs in account 101 through preferences and registers an EventBus subscriber. Each
 * screen hands its result back by posting an event, which the subscriber appends to events. Tests
 * wait with idleUntil, then check the requests the AI stub received, the backend's use counts and
 * task lists, and the images behind the returned URLs.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.AiFusionTypeBean;
import com.selnolin.lensunc.event.ImgAiExpandEvent;
import com.selnolin.lensunc.event.ImgAiMargeEvent;
import com.selnolin.lensunc.event.ImgAiMattingEvent;
import com.selnolin.lensunc.event.ImgAiRepairEvent;
import com.selnolin.lensunc.event.ImgAiTaskEvent;
import com.selnolin.lensunc.ui.airepair.AiTaskListActivity;
import com.selnolin.lensunc.ui.aimatting.AiMattingActivity;
import com.selnolin.lensunc.ui.airepair.AiRepairActivity;
import com.selnolin.lensunc.ui.aiexpansion.AiExpansionActivity;
import com.selnolin.lensunc.ui.aimarge.AiMargePhotoActivity;
import com.selnolin.lensunc.ui.aimarge.GalleryActivity;
import com.selnolin.lensunc.utils.PreferencesUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AiRoutes;
import stubserver.AiServiceStub;
import stubserver.StubServer;

/**
 * The AI image tools started from the editor's AI buttons (with the intents the editor builds):
 * expand, cut-out, restore, merge, the use counts and the task list, against the backend, AI
 * service and TOS stand-ins.
 */
// The merge tests leave the TOS client's and FileDownloader's threads behind, and the expand test
// run after them waited in vain for its result: tests run in name order (expand before merge).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AiTest {

    private Context app;
    private StubServer server;
    /**
     * Started in setUp and stopped in tearDown. received lists the task requests the app sent, in
     * order, and result reads back the image for a result URL.
     */
    private AiServiceStub ai;
    /**
     * Events the screens posted back, appended by inbox in arrival order; tests read index 0 as
     * the screen's result.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * EventBus delivers only to public methods marked with Subscribe, one per event type here; the
     * inner class writes to the enclosing test's events.
     */
    public class Inbox {
        @Subscribe
        public void onEvent(ImgAiExpandEvent e) {
            events.add(e);
        }

        @Subscribe
        public void onEvent(ImgAiMattingEvent e) {
            events.add(e);
        }

        @Subscribe
        public void onEvent(ImgAiRepairEvent e) {
            events.add(e);
        }

        @Subscribe
        public void onEvent(ImgAiTaskEvent e) {
            events.add(e);
        }

        @Subscribe
        public void onEvent(ImgAiMargeEvent e) {
            events.add(e);
        }
    }

    private final Inbox inbox = new Inbox();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        ai = new AiServiceStub().start();
        // Published under renvozo.ai.base before any screen is built, because the stub's URL is
        // only known once it has started.
        System.setProperty("renvozo.ai.base", ai.baseUrl());
        AppTestSupport.bindFileDownloader();
        // the session as LoginActivity keeps it: the lensunc uid is the account's customer_id
        PreferencesUtils.putString(app, com.selnolin.lensunc.common.SpParam.USER_ID, "101");
        EventBus.getDefault().register(inbox);
    }

    @After
    public void tearDown() {
        // The default bus outlives this test instance. Without this unregister, inboxes from
        // earlier tests would keep collecting events into their old lists.
        EventBus.getDefault().unregister(inbox);
        ai.stop();
    }

    /** A 60 x 80 white picture with a red block in the middle, as a local file. */
    private String picture(String name) throws Exception {
        // The picture is 60 wide and 80 high. The red block covers x 20 to 39 and y 30 to 49, a 20
        // x 20 square in the centre, so point (30, 40) is red and (0, 0) is white. It is written
        // as a PNG under the app's external pictures directory, after the parent directory is
        // created.
        BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 60; x++) {
                img.setRGB(x, y, x >= 20 && x < 40 && y >= 30 && y < 50 ? 0xFF0000 : 0xFFFFFF);
            }
        }
        File f = new File(app.getExternalFilesDir("pictures"), name);
        f.getParentFile().mkdirs();
        ImageIO.write(img, "png", f);
        return f.getAbsolutePath();
    }

    @Test
    public void expandByRatioRunsPreviewsAndReturnsTheResultToTheEditor() throws Exception {
        // Layer id, local image path, empty plt path, select type, plt size and angle, as the
        // editor passes them; imageId comes back in the result event.
        Intent intent = new Intent(app, AiExpansionActivity.class)
                .putExtra("imageId", "layer1").putExtra("imageUrl", picture("photo.png"))
                .putExtra("modelPltImagePath", "").putExtra("selectType", 1)
                .putExtra("pltwidth", 70f).putExtra("pltheight", 140f).putExtra("angle", 0f).putExtra("name", "photo");
        AiExpansionActivity screen = Robolectric.buildActivity(AiExpansionActivity.class, intent).setup().get();
        // Waits until the first page fragment is shown and the use count has loaded; account 101
        // must start with five uses.
        idleUntil(() -> page(screen, "aiExpandFragment0") != null && screen.all_times > 0);
        assertEquals(5, screen.all_times);

        // ratio mode: the slider at its recommended 125 % step
        page(screen, "aiExpandFragment0").findViewById(R.id.tv_tab1).performClick();
        // The ratio tab shows the fragment tagged aiExpandFragment-1. After 300 ms of looper time
        // its submit is clicked, and the preview frame must appear.
        idleUntil(() -> page(screen, "aiExpandFragment-1") != null);
        View ratio = page(screen, "aiExpandFragment-1");
        AppTestSupport.advance(java.time.Duration.ofMillis(300));
        ratio.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> ratio.findViewById(R.id.fl_preview).isShown());
        assertTrue(ratio.findViewById(R.id.fl_preview).isShown());

        // The first request the AI stub got must be the async expand task. Its params field holds
        // a JSON string, which is parsed again to reach parameter.expand_ratio; that value must be
        // 0.125 for the 125 % step.
        JsonObject task = ai.received().get(0);
        assertEquals("/v1/mtimage_expand_whee_async", task.get("task").getAsString());
        JsonObject p = JsonParser.parseString(task.get("params").getAsString()).getAsJsonObject().getAsJsonObject("parameter");
        assertEquals(0.125f, p.get("expand_ratio").getAsFloat(), 0.0001f);
        // the use is recorded (free count down) and the result added to the task list
        idleUntil(() -> AiRoutes.counts(server, "101").get("ai_free_times").getAsInt() == 2);
        assertEquals(2, AiRoutes.counts(server, "101").get("ai_free_times").getAsInt());

        // The title's right button hands the result back: an ImgAiExpandEvent with the layer id
        // and a URL that the AI stub reads back as a 76 x 100 image. The screen must then finish.
        screen.findViewById(R.id.tv_title_right).performClick();
        idleUntil(() -> !events.isEmpty());
        ImgAiExpandEvent back = (ImgAiExpandEvent) events.get(0);
        assertEquals("layer1", back.imageId);
        BufferedImage result = ai.result(back.imageUrl);
        assertEquals(76, result.getWidth());
        assertEquals(100, result.getHeight());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cutOutRunsEachOfTheThreeModelsOnTheCheckerboard() throws Exception {
        Intent intent = new Intent(app, AiMattingActivity.class)
                .putExtra("imageId", "layer2").putExtra("imageUrl", picture("cut.png"))
                .putExtra("name", "cut").putExtra("angle", 0f);
        AiMattingActivity screen = Robolectric.buildActivity(AiMattingActivity.class, intent).setup().get();
        // Three uses are expected, and the checkerboard background view must be shown before any
        // model runs.
        idleUntil(() -> screen.all_times > 0);
        assertEquals(3, screen.all_times);
        assertTrue(screen.ivBackgroungView.isShown());

        // Each model button sends one /v1/sod task. sent is copied in each loop pass so the lambda
        // captures a final value. The wait ends when that many requests have arrived and the count
        // has dropped by as much; for example, after the second button there are 2 requests and 1
        // use left. The request's model_type must equal the button's index 0, 1 or 2.
        int[] models = {R.id.aiMattingTv1, R.id.aiMattingTv2, R.id.aiMattingTv3};
        for (int i = 0; i < models.length; i++) {
            int sent = i + 1;
            screen.findViewById(models[i]).performClick();
            idleUntil(() -> ai.received().size() == sent && screen.all_times == 3 - sent);
            JsonObject task = ai.received().get(i);
            assertEquals("/v1/sod", task.get("task").getAsString());
            assertEquals(i, JsonParser.parseString(task.get("params").getAsString()).getAsJsonObject()
                    .getAsJsonObject("parameter").get("model_type").getAsInt());
        }
        assertEquals(0, screen.all_times);
        // free uses first, then the recharged one
        assertEquals(0, AiRoutes.counts(server, "101").get("matting_recharge_num").getAsInt());

        // The cut-out result must have a fully transparent corner, whose alpha byte is read by an
        // unsigned shift of 24, and an opaque red centre where the picture's red block is.
        screen.findViewById(R.id.tv_title_right).performClick();
        idleUntil(() -> !events.isEmpty());
        ImgAiMattingEvent back = (ImgAiMattingEvent) events.get(0);
        BufferedImage cut = ai.result(back.imageUrl);
        assertEquals(0, cut.getRGB(0, 0) >>> 24);
        assertEquals(0xFFFF0000, cut.getRGB(30, 40));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cutOutAnswerArrivingAfterTheScreenIsDestroyedIsDropped() throws Exception {
        Intent intent = new Intent(app, AiMattingActivity.class)
                .putExtra("imageId", "layer5").putExtra("imageUrl", picture("late.png"))
                .putExtra("name", "late").putExtra("angle", 0f);
        // The controller is kept so the screen can be paused, stopped and destroyed while a
        // request is in flight.
        org.robolectric.android.controller.ActivityController<AiMattingActivity> controller =
                Robolectric.buildActivity(AiMattingActivity.class, intent).setup();
        AiMattingActivity screen = controller.get();
        idleUntil(() -> screen.all_times > 0);
        int free = AiRoutes.counts(server, "101").get("matting_free_times").getAsInt();

        // the AI service (one request at a time) is busy with a request whose body has not come yet:
        // the cut-out's push, connected after it, waits until the screen has been closed
        try (java.net.Socket busy = new java.net.Socket("127.0.0.1", new java.net.URL(ai.baseUrl()).getPort())) {
            // This raw request declares a one-byte body but sends none, so the single-threaded
            // stub stays in handle waiting for it. waitFor scans every thread's stack until one is
            // inside AiServiceStub.handle, which makes sure the click below queues behind it.
            busy.getOutputStream().write(("POST " + AiServiceStub.BASE + "/sync/push HTTP/1.1\r\nHost: 127.0.0.1\r\n"
                    + "Content-Length: 1\r\n\r\n").getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            busy.getOutputStream().flush();
            AppTestSupport.waitFor(() -> Thread.getAllStackTraces().values().stream().anyMatch(t -> java.util.Arrays.stream(t)
                    .anyMatch(f -> f.getClassName().equals(AiServiceStub.class.getName()) && f.getMethodName().equals("handle"))));
            // The cut-out starts and the screen is destroyed while the stub is blocked. Only then
            // is the missing byte written, which frees the stub to answer both requests.
            screen.findViewById(R.id.aiMattingTv1).performClick();
            controller.pause().stop().destroy();
            busy.getOutputStream().write('x');
        }
        // The screen's private handler is read by reflection. Once message 100 is queued, one
        // second of looper time lets it run, and the stub must have received exactly one task.
        android.os.Handler handler = org.robolectric.util.ReflectionHelpers.getField(screen, "handler");
        AppTestSupport.waitFor(() -> handler.hasMessages(100));
        AppTestSupport.advance(java.time.Duration.ofMillis(1000));
        assertEquals(1, ai.received().size());
        // no use recorded for the closed screen (once the app's requests have all been answered)
        List<?> requests = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(
                com.selnolin.lensuncustomizpro.nohttp.CallServer.getRequestInstance(), "requestQueue"), "mRequests");
        // The check is made inside a block synchronized on the list itself. The free count is then
        // compared with the one read before the click.
        AppTestSupport.waitFor(() -> {
            synchronized (requests) {
                return requests.isEmpty();
            }
        });
        assertEquals(free, AiRoutes.counts(server, "101").get("matting_free_times").getAsInt());
    }

    @Test
    public void restoreRunsHdAndUltraHdAndTheButtonsSwitchBetweenResults() throws Exception {
        Intent intent = new Intent(app, AiRepairActivity.class)
                .putExtra("imageId", "layer3").putExtra("imageUrl", picture("old.png"))
                .putExtra("name", "old").putExtra("angle", 0f);
        AiRepairActivity screen = Robolectric.buildActivity(AiRepairActivity.class, intent).setup().get();
        idleUntil(() -> screen.all_times > 0);
        // Two uses are expected. The HD button must be disabled once its result is in and the
        // count drops to 1; the ultra button then behaves the same way, leaving 0. Each button
        // sends its own task path.
        assertEquals(2, screen.all_times);

        View hd = screen.findViewById(R.id.aiRepairStartRepairTv);
        View ultra = screen.findViewById(R.id.aiRepairStartRepairUltraTv);
        hd.performClick();
        idleUntil(() -> !hd.isEnabled() && screen.all_times == 1);
        assertEquals("/v1/image_restoration", ai.received().get(0).get("task").getAsString());
        ultra.performClick();
        idleUntil(() -> !ultra.isEnabled() && screen.all_times == 0);
        assertEquals("/v2/image_restoration_async", ai.received().get(1).get("task").getAsString());
        // switching back to the HD result costs no new run
        hd.performClick();
        // Clicking HD again re-enables the ultra button, and no third request is sent.
        assertTrue(ultra.isEnabled());
        assertEquals(2, ai.received().size());

        // The event is read right after the click, with no wait. Its image is the ultra HD result,
        // 120 x 160, which is twice the 60 x 80 picture in each direction.
        screen.findViewById(R.id.tv_title_right).performClick();
        ImgAiRepairEvent back = (ImgAiRepairEvent) events.get(0);
        BufferedImage ultraHd = ai.result(back.imageUrl);
        assertEquals(120, ultraHd.getWidth());
        assertEquals(160, ultraHd.getHeight());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoUsesLeftTheWarningShowsAndNothingRuns() throws Exception {
        // Account 102 has no uses left, so the paid count view tv_number2 shows. A model click
        // must then raise a dialog containing ai_toast_no_times within 500 ms of looper time, and
        // no task may reach the AI stub.
        PreferencesUtils.putString(app, com.selnolin.lensunc.common.SpParam.USER_ID, "102");
        Intent intent = new Intent(app, AiMattingActivity.class)
                .putExtra("imageId", "layer4").putExtra("imageUrl", picture("none.png"))
                .putExtra("name", "none").putExtra("angle", 0f);
        AiMattingActivity screen = Robolectric.buildActivity(AiMattingActivity.class, intent).setup().get();
        TextView paid = screen.findViewById(R.id.tv_number2);
        idleUntil(() -> paid.isShown());
        screen.findViewById(R.id.aiMattingTv1).performClick();
        AppTestSupport.advance(java.time.Duration.ofMillis(500));
        android.app.Dialog warning = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertTrue(String.join("|", AppTestSupport.visibleTexts(warning.getWindow().getDecorView()))
                .contains(app.getString(R.string.ai_toast_no_times)));
        assertTrue(ai.received().isEmpty());
    }

    @Test
    public void taskListShowsTheResultsSelectsDeletesAndReopensOneInTheEditor() throws Exception {
        PreferencesUtils.putString(app, com.selnolin.lensunc.common.SpParam.USER_ID, "102");
        // Two results are added to account 102's type 2 list directly through the backend; the
        // test only compares their URLs and never reads them.
        addTask("102", "first cut", "http://127.0.0.1:1/first.png");
        addTask("102", "second cut", "http://127.0.0.1:1/second.png");
        // aiType 2 matches the type the tasks were added with. The list loads asynchronously, so
        // the looper runs until the first name shows.
        Intent intent = new Intent(app, AiTaskListActivity.class).putExtra("aiType", "2");
        AiTaskListActivity screen = Robolectric.buildActivity(AiTaskListActivity.class, intent).setup().get();
        idleUntil(() -> AppTestSupport.visibleTexts(screen).contains("first cut"));
        assertTrue(AppTestSupport.visibleTexts(screen).contains("second cut"));

        // delete mode: select the newest and delete it
        screen.findViewById(R.id.tv_title_right).performClick();
        AppTestSupport.advance(java.time.Duration.ofMillis(200));
        // In delete mode a tap on the row's layout ticks its check box. The delete button opens a
        // confirmation dialog whose bt_uploadimage_quite button confirms; afterwards the row is
        // gone and the backend keeps one task.
        rowOf(screen, "second cut").findViewById(R.id.layout).performClick();
        AppTestSupport.advance(java.time.Duration.ofMillis(200));
        assertTrue(((android.widget.CheckBox) rowOf(screen, "second cut").findViewById(R.id.aiTaskItemChildCb)).isChecked());
        screen.findViewById(R.id.aiTaskDeleteTv).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_uploadimage_quite).performClick();
        idleUntil(() -> !AppTestSupport.visibleTexts(screen).contains("second cut"));
        assertEquals(1, taskNames("102").size());

        // back to normal mode: a tap hands the result to the editor
        screen.findViewById(R.id.tv_title_right).performClick();
        AppTestSupport.advance(java.time.Duration.ofMillis(200));
        // In normal mode a row tap posts an ImgAiTaskEvent with the stored image URL and finishes
        // the list.
        rowOf(screen, "first cut").findViewById(R.id.layout).performClick();
        assertEquals("http://127.0.0.1:1/first.png", ((ImgAiTaskEvent) events.get(0)).imageUrl);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mergeUploadsAGalleryPictureAndAPhotoToStorageAndShowsTheResultPolledFromTheBackend() throws Exception {
        // Account 101 must start with two merge uses.
        AiMargePhotoActivity screen = mergeScreen();
        idleUntil(() -> screen.all_times > 0);
        assertEquals(2, screen.all_times);

        // first picture: the fusion gallery the first tap opens, its first picture
        screen.findViewById(R.id.fl_background_add1).performClick();
        // The first add tap starts the gallery for a result with type 10. The gallery is built
        // from that intent, and the looper runs until its two pictures are bound.
        org.robolectric.shadows.ShadowActivity.IntentForResult toGallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(10, toGallery.intent.getIntExtra("type", 0));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery.intent).setup().get();
        androidx.recyclerview.widget.RecyclerView pictures = gallery.findViewById(R.id.rv_list);
        idleUntil(() -> pictures.getChildCount() == 2);
        pictures.getChildAt(0).performClick();
        assertTrue(gallery.isFinishing());
        // Robolectric does not pass results between activities that were built separately, so the
        // gallery's result code and intent are handed to the merge screen by hand.
        shadowOf(screen).receiveResult(toGallery.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // second picture: one of the uploaded pictures (ChoosePictureActivity)
        screen.findViewById(R.id.fl_background_add2).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_local_gallery).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toPhotos = shadowOf(screen).getNextStartedActivityForResult();
        // The second picture is delivered as a local file path in the bit extra. With both
        // pictures set, the submit button must be enabled.
        shadowOf(screen).receiveResult(toPhotos.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("bit", picture("pet.png")));
        assertTrue(screen.findViewById(R.id.tv_submit).isEnabled());

        // the text command: the type has two, picked from the list
        screen.findViewById(R.id.tv_submit).performClick();
        // Submit opens a CustomDialog whose command list fills asynchronously; the first of its
        // two entries is clicked.
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.selnolin.lensunc.dialog.CustomDialog);
        androidx.recyclerview.widget.RecyclerView commands = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rcl_view);
        idleUntil(() -> commands.getChildCount() == 2);
        assertEquals("Put the pet into the scene", ((TextView) commands.getChildAt(0)).getText().toString());
        commands.getChildAt(0).performClick();

        View result = screen.findViewById(R.id.fl_ai_result);
        // The wait ends only when three things hold: the result is shown, the backend has one free
        // merge left, and account 101's type 4 list holds one task. The used count must then be 1.
        idleUntil(() -> result.isShown() && AiRoutes.counts(server, "101").get("fusion_free_times").getAsInt() == 1
                && mergeTasks() == 1);
        assertTrue(result.isShown());
        assertEquals(1, AiRoutes.counts(server, "101").get("fusion_used_num").getAsInt());
        screen.findViewById(R.id.tv_title_right).performClick();
        // The event's imageId must be "10099". Its URL is read directly with ImageIO, and the
        // colours are compared with assertRgb, which allows a small difference in each channel.
        ImgAiMargeEvent back = (ImgAiMargeEvent) events.get(0);
        assertEquals("10099", back.imageId);
        // the merge of the two stored uploads: the pet half-transparent over the sea
        BufferedImage merged = ImageIO.read(new java.net.URL(back.imageUrl));
        assertEquals(60, merged.getWidth());
        assertRgb(0x99CCFF, merged.getRGB(0, 0));
        assertRgb(0x994C7F, merged.getRGB(30, 40));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoMergesLeftTheWarningShowsAndNothingRuns() throws Exception {
        PreferencesUtils.putString(app, com.selnolin.lensunc.common.SpParam.USER_ID, "102");
        // Both pictures are supplied as results directly: the first under imgUrl with result code
        // 200, the second as a local file in bit. Submit is enabled, yet for account 102 it must
        // bring up the no-uses warning, leave the result hidden and record no merge.
        AiMargePhotoActivity screen = mergeScreen();
        idleUntil(() -> screen.findViewById(R.id.tv_number2).isShown());
        screen.findViewById(R.id.fl_background_add1).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 200,
                new Intent().putExtra("imgUrl", picture("a.png")));
        screen.findViewById(R.id.fl_background_add2).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_local_gallery).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("bit", picture("b.png")));
        assertTrue(screen.findViewById(R.id.tv_submit).isEnabled());
        screen.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.advance(java.time.Duration.ofMillis(500));
        android.app.Dialog warning = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(String.join("|", AppTestSupport.visibleTexts(warning.getWindow().getDecorView()))
                .contains(app.getString(R.string.ai_toast_no_times)));
        assertFalse(screen.findViewById(R.id.fl_ai_result).isShown());
        assertEquals(0, AiRoutes.counts(server, "102").get("fusion_used_num").getAsInt());
    }

    /** The merge screen for the first fusion type of fusion/type_list, as the editor's type choice opens it. */
    private AiMargePhotoActivity mergeScreen() throws Exception {
        // Asks the backend for account 101's type list. Its first entry is turned with Gson into
        // the bean the screen reads from the aiFusionTypeBean extra.
        JsonObject types = post("fusion/type_list", "uid=101&lang_type=1");
        AiFusionTypeBean.DataDTO.ListDTO type = new com.google.gson.Gson().fromJson(
                types.getAsJsonObject("data").getAsJsonArray("list").get(0), AiFusionTypeBean.DataDTO.ListDTO.class);
        Intent intent = new Intent(app, AiMargePhotoActivity.class).putExtra("aiFusionTypeBean", type).putExtra("selectType", 1);
        return Robolectric.buildActivity(AiMargePhotoActivity.class, intent).setup().get();
    }

    /** The merge results in account 101's task list (type 4). */
    private int mergeTasks() {
        // Any failure yields -1, so the call can sit inside an idleUntil condition: the wait keeps
        // going instead of the test failing while the list is not ready.
        try {
            return taskNames("101", 4).size();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8 and 16) within 2 each and ignores alpha.
     * For example, 0x994C7F expects red 0x99, green 0x4C and blue 0x7F.
     */
    private static void assertRgb(int expected, int argb) {
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals((expected >> shift) & 0xFF, (argb >> shift) & 0xFF, 2);
        }
    }

    /** A result as the AI screens add it (Ai_Add_Task). */
    private void addTask(String uid, String name, String img) throws Exception {
        // Name and image URL are URL-encoded so spaces and URL characters survive the form body.
        // Width and height match the 60 x 80 picture.
        post("index/upload_task_img", "uid=" + uid + "&type=2&width=60&height=80&size=1024&name="
                + java.net.URLEncoder.encode(name, "UTF-8") + "&img=" + java.net.URLEncoder.encode(img, "UTF-8"));
    }

    /**
     * Type 2 is the type addTask stores results under.
     */
    private List<String> taskNames(String uid) throws Exception {
        return taskNames(uid, 2);
    }

    /**
     * The response groups tasks by day, and each day has its own list; the names are flattened in
     * the order the backend returns them.
     */
    private List<String> taskNames(String uid, int type) throws Exception {
        List<String> names = new ArrayList<>();
        JsonObject list = post("index/task_list", "uid=" + uid + "&type=" + type + "&page=1");
        list.getAsJsonObject("data").getAsJsonArray("list").forEach(day -> day.getAsJsonObject().getAsJsonArray("list")
                .forEach(t -> names.add(t.getAsJsonObject().get("name").getAsString())));
        return names;
    }

    /**
     * setDoOutput makes HttpURLConnection send a POST with the form as its body. getInputStream
     * throws on an error status, so a failed call ends the test with an IOException; otherwise the
     * whole body is parsed as a JSON object.
     */
    private JsonObject post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The task row (child item) showing the name. */
    private static View rowOf(android.app.Activity a, String name) {
        // One-element array used as the out parameter of the recursive search.
        View[] found = new View[1];
        find(a.findViewById(R.id.aiTaskRecycler), name, found);
        return found[0];
    }

    /**
     * Depth-first, and it stops at the first hit. A view counts as a row when
     * findViewById(R.id.layout) returns the view itself, meaning its own id is layout, and the
     * visible texts under it include the name.
     */
    private static void find(View v, String name, View[] found) {
        if (found[0] != null) {
            return;
        }
        if (v.findViewById(R.id.layout) == v && AppTestSupport.visibleTexts(v).contains(name)) {
            found[0] = v;
            return;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                find(g.getChildAt(i), name, found);
            }
        }
    }

    /** The view of a shown fragment of the screen, by its tag. */
    private static View page(androidx.fragment.app.FragmentActivity a, String tag) {
        // Returns null unless the fragment exists, has a view and that view is shown, so it can be
        // polled in idleUntil while fragments are swapped.
        androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || f.getView() == null || !f.getView().isShown() ? null : f.getView();
    }
}
