package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.event.ImgAiExpandEvent;
import com.selnolin.lensunc.ui.aiexpansion.AiExpansionActivity;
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
import org.junit.Test;
import org.junit.runner.RunWith;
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
@RunWith(RobolectricTestRunner.class)
public class AiTest {

    private Context app;
    private StubServer server;
    private AiServiceStub ai;
    private final List<Object> events = new ArrayList<>();

    public class Inbox {
        @Subscribe
        public void onEvent(ImgAiExpandEvent e) {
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
        System.setProperty("renvozo.ai.base", ai.baseUrl());
        AppTestSupport.bindFileDownloader();
        // the session as LoginActivity keeps it: the lensunc uid is the account's customer_id
        PreferencesUtils.putString(app, com.selnolin.lensunc.common.SpParam.USER_ID, "101");
        EventBus.getDefault().register(inbox);
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(inbox);
        ai.stop();
    }

    /** A 60 x 80 white picture with a red block in the middle, as a local file. */
    private String picture(String name) throws Exception {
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
        Intent intent = new Intent(app, AiExpansionActivity.class)
                .putExtra("imageId", "layer1").putExtra("imageUrl", picture("photo.png"))
                .putExtra("modelPltImagePath", "").putExtra("selectType", 1)
                .putExtra("pltwidth", 70f).putExtra("pltheight", 140f).putExtra("angle", 0f).putExtra("name", "photo");
        AiExpansionActivity screen = Robolectric.buildActivity(AiExpansionActivity.class, intent).setup().get();
        idleUntil(() -> page(screen, "aiExpandFragment0") != null && screen.all_times > 0);
        assertEquals(5, screen.all_times);

        // ratio mode: the slider at its recommended 125 % step
        page(screen, "aiExpandFragment0").findViewById(R.id.tv_tab1).performClick();
        idleUntil(() -> page(screen, "aiExpandFragment-1") != null);
        View ratio = page(screen, "aiExpandFragment-1");
        AppTestSupport.advance(java.time.Duration.ofMillis(300));
        ratio.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> ratio.findViewById(R.id.fl_preview).isShown());
        assertTrue(ratio.findViewById(R.id.fl_preview).isShown());

        JsonObject task = ai.received().get(0);
        assertEquals("/v1/mtimage_expand_whee_async", task.get("task").getAsString());
        JsonObject p = JsonParser.parseString(task.get("params").getAsString()).getAsJsonObject().getAsJsonObject("parameter");
        assertEquals(0.125f, p.get("expand_ratio").getAsFloat(), 0.0001f);
        // the use is recorded (free count down) and the result added to the task list
        idleUntil(() -> AiRoutes.counts(server, "101").get("ai_free_times").getAsInt() == 2);
        assertEquals(2, AiRoutes.counts(server, "101").get("ai_free_times").getAsInt());

        screen.findViewById(R.id.tv_title_right).performClick();
        idleUntil(() -> !events.isEmpty());
        ImgAiExpandEvent back = (ImgAiExpandEvent) events.get(0);
        assertEquals("layer1", back.imageId);
        BufferedImage result = ai.result(back.imageUrl);
        assertEquals(76, result.getWidth());
        assertEquals(100, result.getHeight());
        assertTrue(screen.isFinishing());
    }

    /** The view of a shown fragment of the screen, by its tag. */
    private static View page(androidx.fragment.app.FragmentActivity a, String tag) {
        androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || f.getView() == null || !f.getView().isShown() ? null : f.getView();
    }
}
