package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.ModelPrintActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.PreviewUVModeActivity;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.UvPrinterStub;

/**
 * Printing: the UV colour/varnish effect and its masked preview, printing to the chosen printer
 * stand-in (UV, Epson, Canon) against the account's print credits, the UV printer's settings, the
 * film sticker sheet, and the UV case preview with its PLT edit.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    private Context app;
    private StubServer server;
    private UvPrinterStub printer;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (printer != null) {
            printer.stop();
        }
    }

    @Test
    public void chosenEffectGoesWithTheMaskedPreviewToThePrintScreen() throws Exception {
        signIn("demo@example.com", "123456");
        // a 30 x 20 mm case outline (PLT units of 1/40 mm), the design and the model's mask
        File plt = file("case.plt", "IN;PU0,0;PD800,0;PD800,1200;PD0,1200;PD0,0;");
        File design = png("design.png", 300, 200);
        File mask = png("mask.png", 300, 100);
        Intent intent = new Intent(app, PreviewUVModeActivity.class)
                .putExtra("pltPath", plt.getAbsolutePath())
                .putExtra("modelId", "11")
                .putExtra("maskId", "3")
                .putExtra("fid", "2")
                .putExtra("is_uv", 1)
                .putExtra("mask_img", mask.getAbsolutePath())
                .putStringArrayListExtra("uvCaseFilePath", new ArrayList<>(List.of(design.getAbsolutePath())));
        PreviewUVModeActivity screen = Robolectric.buildActivity(PreviewUVModeActivity.class, intent).setup().get();
        RecyclerView effects = screen.findViewById(R.id.rcl_effect);
        idleUntil(() -> effects.getChildCount() == 3);
        assertTrue(visibleTexts(effects).contains("White + colour"));

        effects.getChildAt(1).performClick();
        screen.findViewById(R.id.tv_submit).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(ModelPrintActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("SetWhiteInkBottom", next[0].getStringExtra("command_name"));
        assertEquals("White + colour", next[0].getStringExtra("paramPrintModeString"));
        assertEquals("2", SpUtils.getString(app, "uv_mode_effect_name_id", ""));
        // the preview is the design clipped to the mask, at the outline's size in 300 dpi
        Bitmap preview = BitmapFactory.decodeFile(next[0].getStringExtra("uvCaseFilePath"));
        assertNotNull(preview);
        assertEquals(354, preview.getWidth());
        assertEquals(236, preview.getHeight());
    }

    private void signIn(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        idleUntil(() -> nextStarted() != null);
    }

    private File file(String name, String text) throws Exception {
        File f = new File(app.getExternalFilesDir("test"), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return f;
    }

    private File png(String name, int w, int h) throws Exception {
        File f = new File(app.getExternalFilesDir("test"), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private JsonObject record(String kind) {
        JsonObject last = null;
        for (JsonElement e : server.data().getAsJsonArray("print_records")) {
            if (e.getAsJsonObject().get("kind").getAsString().equals(kind)) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }
}
