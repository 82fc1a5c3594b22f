/*
 * Signs in through the login screen against the stub server, then builds print screens from
 * intents that carry local design files, and checks what reached the printer, what the server
 * recorded and what SpUtils stored. The printer is a UvPrinterStub bound to a loopback address, or
 * a network printer registered with CanonPrintDevice, and the screen finds it through the address
 * saved in SpUtils. Most tests read the account's print credits on the server first and compare
 * them after printing, so each print's effect is one credit used or none. The test's printer and
 * the CanonPrintDevice printers are cleared in tearDown, so each test starts with no printer.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnolin.lensunc.bean.ShellImageResultBean;
import com.selnolin.lensuncustomizpro.bean.OrderListBean;
import com.selnolin.lensuncustomizpro.dialog.UVSettingStatuesDialog;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.ModelPrintActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.PreviewShellActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.PreviewUVCaseActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.UVPltEditActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.PreviewUVModeActivity;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jp.co.canon.android.print.ij.sdk.CanonNetworkPrinter;
import jp.co.canon.android.print.ij.sdk.CanonPrintDevice;
import stubserver.StubServer;
import stubserver.UvPrinterStub;

/**
 * Printing: the UV colour/varnish effect and its masked preview, printing to the chosen printer
 * stand-in (UV, Epson, Canon) against the account's print credits, the UV printer's settings, the
 * film sticker sheet, and the UV case preview with its PLT edit.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    /**
     * Application context for string resources, the files dir and SpUtils.
     */
    private Context app;
    /**
     * Gives direct access to the server's JSON data: users and print records are read and changed
     * in place through it.
     */
    private StubServer server;
    /**
     * Set only by tests that start a UV printer; stays null otherwise, which tearDown checks.
     */
    private UvPrinterStub printer;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Bound after the server starts, before any screen downloads a file.
        AppTestSupport.bindFileDownloader();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the printer releases its loopback address, so the next test's startPrinterOn
        // can bind from .20 again.
        if (printer != null) {
            printer.stop();
        }
        // Printers added to CanonPrintDevice are removed so that no earlier printer is found by
        // another test's search.
        CanonPrintDevice.removePrinters();
        // Undoes the due-for-service flag that one test sets on this user, so prints in other
        // tests proceed normally.
        serverUser("demo@example.com").remove("is_excess");
    }

    @Test
    public void chosenEffectGoesWithTheMaskedPreviewToThePrintScreen() throws Exception {
        signIn("demo@example.com", "123456");
        // a 30 x 20 mm case outline (PLT units of 1/40 mm), the design and the model's mask
        File plt = file("case.plt", "IN;PU0,0;PD800,0;PD800,1200;PD0,1200;PD0,0;");
        // A 300 x 200 design and a 300 x 100 mask; the preview checked below has neither size,
        // which shows it was resized to the outline.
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
        // Three effects load for the model; the list is waited on because they arrive
        // asynchronously.
        idleUntil(() -> effects.getChildCount() == 3);
        assertTrue(visibleTexts(effects).contains("White + colour"));

        // The second effect is chosen; its command, its label and the effect id saved in SpUtils
        // are checked on the next screen.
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
        // The outline spans 1200 by 800 PLT units, that is 30 by 20 mm; at 300 dpi 30 / 25.4 x 300
        // is about 354.3 and 20 / 25.4 x 300 about 236.2, giving 354 by 236.
        assertEquals(354, preview.getWidth());
        assertEquals(236, preview.getHeight());
    }

    @Test
    public void uvCasePrintGoesToThePrinterIsPolledToItsEndAndRecorded() throws Exception {
        signIn("demo@example.com", "123456");
        // The credits come from the server's record, so the test works whatever number the data
        // starts with.
        int credits = serverUser("demo@example.com").get("unprint_num").getAsInt();
        printer = startPrinterOn("127.0.7.");
        printer.machineId = "L7A00001";
        // The saved address is where the print screen looks for the UV printer, here the stub just
        // started.
        SpUtils.putData(app, "print_uv_ip_v2", printer.host());
        File design = png("design.png", 354, 236);
        Intent intent = new Intent(app, ModelPrintActivity.class)
                .putExtra("uvCaseFilePath", design.getAbsolutePath())
                .putStringArrayListExtra("uvCaseFilePathList", new ArrayList<>(List.of(design.getAbsolutePath())))
                .putExtra("modelId", "11")
                .putExtra("mode_name", "WC")
                .putExtra("command_name", "SetWhiteInkBottom")
                .putExtra("lensun_mode_name", "WC")
                .putExtra("paramPrintModeString", "White + colour")
                .putExtra("paramPrintRenderString", "White + colour");
        ModelPrintActivity screen = Robolectric.buildActivity(ModelPrintActivity.class, intent).setup().get();
        TextView count = screen.findViewById(R.id.tv_print_num);
        idleUntil(() -> String.valueOf(credits).contentEquals(count.getText()));
        // The title shows the printer model; with machine id L7A00001 it reads L7.
        assertEquals("L7", ((TextView) screen.findViewById(R.id.tv_title_right)).getText().toString());

        screen.findViewById(R.id.tv_sure).performClick();
        // the steps to follow before printing: confirmed, the image goes to the printer
        idleUntil(() -> screen.findViewById(R.id.tv_confirm) != null && screen.findViewById(R.id.tv_confirm).isShown());
        screen.findViewById(R.id.tv_confirm).performClick();
        // Waits for the server's status update, the last step after the job ends, so every check
        // below sees the finished print.
        idleUntil(() -> record("update_case_print_status") != null);

        // the printer got the case image for the chosen effect, as the machine bound to the account
        UvPrinterStub.Request job = printer.lastJob;
        assertEquals("/rest/L7caseOrder", job.path);
        assertTrue(job.body.contains("machine=L7A00001"));
        assertTrue(job.body.contains("color=WC"));
        assertTrue(job.body.contains("&img="));
        // polled to its end: the print is recorded done and one credit is used
        assertEquals(2, printer.requests().stream().filter(r -> r.path.endsWith("/GetEndFlag")).count());
        assertEquals(app.getString(R.string.uv_oil_s8_print_success), ShadowToast.getTextOfLatestToast());
        JsonObject record = record("case_print_record");
        assertEquals("1", record.get("print_status").getAsString());
        assertEquals("L7A00001", record.get("machine_id").getAsString());
        // The Pic_ID sent with the job equals the record number the server stored, tying the
        // printer's job to that record.
        assertTrue(job.body.contains("Pic_ID=" + record.get("lensun_print_record_no").getAsString()));
        idleUntil(() -> String.valueOf(credits - 1).contentEquals(count.getText()));
        // One credit is used both on screen and on the server.
        assertEquals(credits - 1, serverUser("demo@example.com").get("unprint_num").getAsInt());
    }

    @Test
    public void aPrinterOtherThanTheOneBoundToTheAccountPrintsNothing() throws Exception {
        // this account is bound to printer L7B00009; the printer on the network is L7A00001
        signIn("newshop@example.com", "123456");
        printer = startPrinterOn("127.0.7.");
        printer.machineId = "L7A00001";
        SpUtils.putData(app, "print_uv_ip_v2", printer.host());
        File design = png("design.png", 354, 236);
        ModelPrintActivity screen = Robolectric.buildActivity(ModelPrintActivity.class, new Intent(app, ModelPrintActivity.class)
                .putExtra("uvCaseFilePath", design.getAbsolutePath())
                .putExtra("mode_name", "WC")).setup().get();
        // The tap waits until the screen has made at least two calls to the printer; the toasts
        // are cleared so the one checked comes from the tap.
        idleUntil(() -> printer.requests().size() >= 2);
        ShadowToast.reset();
        screen.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.device_equipment_inconsistency), ShadowToast.getTextOfLatestToast());
        // Both machine ids are shown: the one on the network first, the one bound to the account
        // second.
        assertTrue(visibleTexts(screen).contains("ID1：L7A00001\nID2：L7B00009"));
        assertNull(printer.lastJob);
        // No job went out, and the account's bound machine was left as it was.
        assertEquals("L7B00009", serverUser("newshop@example.com").get("print_machine_number").getAsString());
    }

    @Test
    public void orderStickerPrintsOnTheCanonPrinterFoundOnTheNetworkAndUsesACredit() throws Exception {
        signIn("demo@example.com", "123456");
        int credits = serverUser("demo@example.com").get("unprint_num").getAsInt();
        // The printer is registered at a loopback address that is typed into the panel later.
        CanonNetworkPrinter canon = CanonPrintDevice.addPrinter("Canon TS8300", InetAddress.getByName("127.0.3.20"));
        // Value 3 of print_type_diy goes with this printer in these tests, as in the other two
        // tests that register a CanonPrintDevice printer.
        SpUtils.putData(app, "print_type_diy", 3);
        ModelPrintActivity screen = Robolectric.buildActivity(ModelPrintActivity.class,
                new Intent(app, ModelPrintActivity.class).putExtra("orderBean", order())).setup().get();
        TextView found = screen.findViewById(R.id.printer_num);
        // The found text ends with a full-width colon and the number of printers, here 1.
        idleUntil(() -> found.getText().toString().endsWith("：1"));
        TextView count = screen.findViewById(R.id.tv_count);
        idleUntil(() -> String.valueOf(credits).contentEquals(count.getText()));

        // the printer's address typed in and connected to
        ((android.widget.CheckBox) screen.findViewById(R.id.cb_more)).setChecked(true);
        String[] ip = {"127", "0", "3", "20"};
        int[] boxes = {R.id.editText0, R.id.editText1, R.id.editText2, R.id.editText3};
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(ip[i]);
        }
        screen.findViewById(R.id.tv_connect).performClick();
        TextView printerName = screen.findViewById(R.id.et_code);
        idleUntil(() -> printerName.getText().length() > 0);
        assertEquals("Canon TS8300", printerName.getText().toString());

        // Printing uses one credit, sends one job of one page with paper size 28, whose file
        // decodes as an image, and leaves a print record of type 3.
        screen.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> String.valueOf(credits - 1).contentEquals(count.getText()));
        assertEquals(1, canon.jobs.size());
        assertEquals(1, canon.printedPages);
        assertEquals(28, canon.jobs.get(0).paperSize);
        assertNotNull(BitmapFactory.decodeFile(canon.jobs.get(0).file.getAbsolutePath()));
        assertEquals("3", record("print_img").get("print_type").getAsString());
        assertEquals(credits - 1, serverUser("demo@example.com").get("unprint_num").getAsInt());
    }

    @Test
    public void theCanonSearchStopsWhileThePrintScreenIsAwayAndRunsAgainOnReturn() throws Exception {
        signIn("demo@example.com", "123456");
        SpUtils.putData(app, "print_type_diy", 3);
        ActivityController<ModelPrintActivity> controller = Robolectric.buildActivity(ModelPrintActivity.class,
                new Intent(app, ModelPrintActivity.class).putExtra("orderBean", order())).setup();
        TextView found = controller.get().findViewById(R.id.printer_num);
        // The text for zero printers found, built from the same resources the screen uses.
        String none = app.getString(R.string.print_print_discovered) + app.getString(R.string.scan_num) + "：0";
        idleUntil(() -> none.contentEquals(found.getText()));

        // the user leaves the screen; meanwhile a printer comes on the network: nothing looks for it
        controller.pause().stop();
        CanonPrintDevice.addPrinter("Canon TS8300", InetAddress.getByName("127.0.3.22"));
        // Ten seconds of clock pass with the screen stopped; the text must stay at zero, so no
        // search ran meanwhile.
        AppTestSupport.advance(java.time.Duration.ofSeconds(10));
        assertEquals(none, found.getText().toString());
        // back on the screen, the search runs again and finds it
        controller.restart().resume();
        idleUntil(() -> found.getText().toString().endsWith("：1"));
        assertTrue(found.getText().toString(), found.getText().toString().endsWith("：1"));
        // the user closes the screen: no search starts again
        controller.pause().stop().destroy();
        CanonPrintDevice.addPrinter("Canon TS5300", InetAddress.getByName("127.0.3.23"));
        AppTestSupport.advance(java.time.Duration.ofSeconds(10));
        assertTrue(found.getText().toString(), found.getText().toString().endsWith("：1"));
    }

    @Test
    public void aSmallProductPhotoWithoutImageIsAskedForAgainUntilTheTimeIsUpThenTheConnectPanelShows() throws Exception {
        // the editor's template is a small product, photographed by the L7 on the network
        for (String path : new String[]{"index/first_get_draw_info", "index/get_draw_info"}) {
            // The route's current handler is kept and called first, then its reply is changed, so
            // everything else in the template stays as the server serves it.
            java.util.function.Function<StubServer.Call, JsonObject> draw = server.handler(path);
            server.route(path, c -> {
                JsonObject reply = draw.apply(c);
                // Only replies that contain a drawing are flagged as a small product; others pass
                // through unchanged.
                if (reply.getAsJsonObject("data").has("draw")) {
                    reply.getAsJsonObject("data").getAsJsonObject("draw").getAsJsonObject("info").addProperty("is_product_print", 1);
                }
                return reply;
            });
        }
        printer = startPrinterOn("127.0.7.");
        printer.machineId = "L7A00001";
        // the printer takes the photo but sends no image data
        printer.route("/L7/captureImage", r -> "{\"code\":\"0\",\"data\":[{\"imageData\":\"\"}]}");
        SpUtils.putData(app, "print_uv_ip_v2", printer.host());
        // the editor as in DiyTest: frames at the device's pace, photo permissions, no model chosen yet;
        // its small-product button opens the dialog that connects to the printer and asks for the photo
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // Frames come only as the clock moves, 16 ms apart, like a device's frame rate.
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        org.robolectric.Shadows.shadowOf((android.app.Application) app)
                .grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.CAMERA);
        // With no model chosen, the designer opens on the server's template.
        com.selnolin.lensunc.common.Consts.mdeviceModel = null;
        MainBActivity main = signInToMain();
        main.findViewById(R.id.ll_diy).performClick();
        idleUntil(() -> main.findViewById(R.id.rcl_view) != null && ((RecyclerView) main.findViewById(R.id.rcl_view)).getChildCount() == 3);
        ((RecyclerView) main.findViewById(R.id.rcl_view)).getChildAt(2).performClick();
        idleUntil(() -> {
            android.widget.ImageView outline = main.findViewById(com.selnolin.lensunc.R.id.img_main);
            View smallProduct = main.findViewById(com.selnolin.lensunc.R.id.ll_small_product_layout);
            // The small-product button is tapped only after the outline has a drawable with a real
            // width, meaning the template finished loading.
            return smallProduct != null && smallProduct.isShown() && outline.getDrawable() != null && outline.getDrawable().getIntrinsicWidth() > 0;
        });
        main.findViewById(com.selnolin.lensunc.R.id.ll_small_product_layout).performClick();
        View dialog = main.findViewById(R.id.smallProductDialogLayout);
        dialog.findViewById(R.id.tv_sure).performClick();
        // connected to the printer, the photo is asked for, and again every 3 s while no image comes
        idleUntil(() -> captures() >= 2);
        assertTrue("the dialog is to stay while it asks for the photo", dialog.findViewById(R.id.fl_loading).isShown());

        // after 20 s the dialog turns to the connect panel and asks no more
        View connect = dialog.findViewById(R.id.rl_connect_layout);
        idleUntil(connect::isShown);
        assertTrue(connect.isShown());
        assertEquals(app.getString(R.string.print_small_product_nodata_retry), ShadowToast.getTextOfLatestToast());
        // The count taken here must not change over the next 10 s, so asking stopped when the
        // connect panel appeared.
        long asked = captures();
        AppTestSupport.advance(java.time.Duration.ofSeconds(10));
        assertEquals(asked, captures());
    }

    private long captures() {
        // Counts only captures, not the status calls the screen also makes.
        return printer.requests().stream().filter(r -> r.path.equals("/L7/captureImage")).count();
    }

    @Test
    public void withNoPrintsLeftNothingGoesToThePrinter() throws Exception {
        // This account has no credits, and the count reads 0.
        signIn("newshop@example.com", "123456");
        CanonNetworkPrinter canon = CanonPrintDevice.addPrinter("Canon TS8300", InetAddress.getByName("127.0.3.21"));
        SpUtils.putData(app, "print_type_diy", 3);
        // The saved Canon address lets the screen pick this printer without a search.
        SpUtils.putData(app, "print_cannon_ip", "127.0.3.21");
        ModelPrintActivity screen = Robolectric.buildActivity(ModelPrintActivity.class,
                new Intent(app, ModelPrintActivity.class).putExtra("orderBean", order())).setup().get();
        TextView sure = screen.findViewById(R.id.tv_sure);
        android.widget.ImageView sticker = screen.findViewById(R.id.iv_print_image);
        // The tap waits until the button is enabled, the sticker is drawn and the count is 0, so
        // the refusal is due to the count and not to an unfinished screen.
        idleUntil(() -> sure.isEnabled() && sticker.getDrawable() != null
                && "0".contentEquals(((TextView) screen.findViewById(R.id.tv_count)).getText()));
        // The record count before the tap, compared after, shows nothing was recorded.
        int recorded = server.data().getAsJsonArray("print_records").size();
        ShadowToast.reset();
        sure.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.b_no_times), ShadowToast.getTextOfLatestToast());
        assertTrue(canon.jobs.isEmpty());
        assertEquals(recorded, server.data().getAsJsonArray("print_records").size());
    }

    @Test
    public void uvSettingsOpenBehindTheAccountPasswordAndSetTheWhiteInk() throws Exception {
        // signInToMain waits for the UV password from the account details, which the password
        // check below needs.
        MainBActivity main = signInToMain();
        printer = startPrinterOn("127.0.7.");
        SpUtils.putData(app, "print_uv_ip_v2", printer.host());
        main.findViewById(R.id.ll_uv_setting).performClick();
        // Advanced settings only become tappable once the screen is ready, which is waited for
        // before tapping.
        idleUntil(() -> main.findViewById(R.id.tv_advanced_settings) != null && main.findViewById(R.id.tv_advanced_settings).isEnabled());
        main.findViewById(R.id.tv_advanced_settings).performClick();
        View passwordLayout = main.findViewById(R.id.ll_password_layout);
        assertTrue(passwordLayout.isShown());

        EditText password = main.findViewById(R.id.et_new_password);
        password.setText("1111");
        ShadowToast.reset();
        main.findViewById(R.id.tv_sure).performClick();
        // A wrong password gives an error toast at once and keeps the password layout shown.
        assertEquals(app.getString(R.string.control_password_error), ShadowToast.getTextOfLatestToast());
        assertTrue(passwordLayout.isShown());

        // the account's UV password (from the account details the hub loaded)
        password.setText("2580");
        main.findViewById(R.id.tv_sure).performClick();
        assertEquals(View.GONE, passwordLayout.getVisibility());
        // Requests made so far are skipped, so the wait below only sees the status call that
        // follows the right password.
        int asked = printer.requests().size();
        idleUntil(() -> printer.requests().stream().skip(asked).anyMatch(r -> r.path.endsWith("/GetBaseMsg")));

        // two layers of white ink
        ViewGroup whiteInk = main.findViewById(R.id.flowlayout_baimo);
        // The second chip of the white-ink row asks for two layers.
        whiteInk.getChildAt(1).performClick();
        idleUntil(() -> "2".equals(printer.whiteInkNum) && "DoubleWhiteink".equals(SpUtils.getString(app, "ALayer", "")));
        // The double white-ink command was the last call the printer got, and its name is also
        // stored under ALayer.
        assertEquals("/rest/single/printTool/DoubleWhiteink", printer.requests().get(printer.requests().size() - 1).path);
        assertEquals("DoubleWhiteink", SpUtils.getString(app, "ALayer", ""));
    }

    @Test
    public void filmStickerSheetGoesToThePcAsAnA5RecordOrToTheAppPrintScreen() throws Exception {
        signIn("demo@example.com", "123456");
        ArrayList<ShellImageResultBean> designs = new ArrayList<>();
        for (String name : new String[]{"film1.png", "film2.png"}) {
            ShellImageResultBean design = new ShellImageResultBean();
            // Each design is a 300 x 600 picture, taller than wide like the film page built from
            // them.
            design.savePath = png(name, 300, 600).getAbsolutePath();
            designs.add(design);
        }
        PreviewShellActivity screen = Robolectric.buildActivity(PreviewShellActivity.class, new Intent(app, PreviewShellActivity.class)
                .putExtra("modelId", "11")
                .putParcelableArrayListExtra("shellImageResultBeans", designs)).setup().get();
        screen.findViewById(R.id.tv_pc_submit).performClick();
        // Sending to the PC without a sheet size is refused with a prompt asking for one.
        assertEquals(app.getString(R.string.cut_please_size), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.rb_a5).performClick();
        screen.findViewById(R.id.tv_pc_submit).performClick();
        idleUntil(() -> record("feilin_print_record") != null);
        JsonObject sheet = record("feilin_print_record");
        assertEquals("A5", sheet.get("size").getAsString());
        assertEquals("1", sheet.get("is_pc_print").getAsString());
        // cid is the modelId passed in ("11") and uid the signed-in user's id.
        assertEquals("11", sheet.get("cid").getAsString());
        assertEquals("1", sheet.get("uid").getAsString());
        idleUntil(() -> app.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // the uploaded sheet is the composed film page
        Bitmap uploaded = BitmapFactory.decodeStream(new java.net.URL(sheet.get("feilin_img").getAsString()).openStream());
        // The uploaded sheet is read back from its URL; being taller than wide is how the test
        // tells it is the composed page.
        assertTrue(uploaded.getHeight() > uploaded.getWidth());

        screen.findViewById(R.id.tv_submit).performClick();
        Intent next = nextStarted();
        assertEquals(ModelPrintActivity.class.getName(), next.getComponent().getClassName());
        // Size type 1 goes with the A5 choice, and the design paths arrive in the order they were
        // given.
        assertEquals(1, next.getIntExtra("feilinSizeType", 0));
        assertEquals(List.of(designs.get(0).savePath, designs.get(1).savePath), next.getStringArrayListExtra("imageFeilinList"));
    }

    @Test
    public void uvCasePreviewShowsTheOutlineAndItsEditedPltIsSaved() throws Exception {
        signIn("demo@example.com", "123456");
        // The outline file lies among the server's files on its own port.
        String plt = "http://127.0.0.1:" + server.port() + "/files/case_a15.plt";
        // The case picture is 827 by 1772 px, which is 70 by 150 mm at 300 dpi (70 / 25.4 x 300 is
        // about 826.8, 150 about 1771.7), matching pltSize.
        PreviewUVCaseActivity preview = Robolectric.buildActivity(PreviewUVCaseActivity.class, new Intent(app, PreviewUVCaseActivity.class)
                .putExtra("pltSize", "70x150")
                .putExtra("pltPath", plt)
                .putExtra("uvCaseFilePath", png("case.png", 827, 1772).getAbsolutePath())).setup().get();
        android.widget.ImageView outline = preview.findViewById(R.id.iv_image_result);
        idleUntil(() -> preview.findViewById(R.id.progress).getVisibility() == View.GONE);
        // Once the progress view hides, the outline must show as a bitmap.
        assertTrue(outline.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        preview.findViewById(R.id.tv_submit).performClick();
        Intent edit = nextStarted();
        assertEquals(UVPltEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(plt, edit.getStringExtra("service_path"));
        String original = new String(Files.readAllBytes(new File(edit.getStringExtra("downOriginalPath")).toPath()), StandardCharsets.US_ASCII);
        // The downloaded file starts with a 2800-unit side, which at 1/40 mm is the 70 mm of
        // pltSize.
        assertTrue(original.startsWith("IN;PU0,0;PD0,2800;"));

        UVPltEditActivity editor = Robolectric.buildActivity(UVPltEditActivity.class, edit).setup().get();
        idleUntil(() -> editor.findViewById(R.id.ll_scale_layout).getVisibility() == View.VISIBLE);
        // the enlarged outline is worked out on an io thread and then redrawn: save after the redraw
        org.robolectric.shadows.ShadowView drawn = org.robolectric.Shadows.shadowOf((View) editor.findViewById(R.id.plt_draw));
        // The invalidated flag is cleared first, so the wait below only passes on the redraw that
        // follows the enlarge tap.
        drawn.clearWasInvalidated();
        editor.findViewById(R.id.fl_add).performClick();
        AppTestSupport.waitFor(drawn::wasInvalidated);
        editor.findViewById(R.id.tv_save).performClick();
        // Saving uploads the edited outline and closes the editor; the checks wait for it to
        // finish.
        idleUntil(editor::isFinishing);
        JsonObject saved = record("draw_edit");
        assertEquals("1", saved.get("uid").getAsString());
        String uploaded = new String(new java.net.URL(saved.get("draw_img").getAsString()).openStream().readAllBytes(), StandardCharsets.US_ASCII);
        assertTrue(uploaded.startsWith("IN;PU"));
        // The uploaded outline must differ from the original, so the enlarge was applied.
        assertTrue(!uploaded.equals(original));
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(editor);
        assertEquals(200, shadow.getResultCode());
        // The result carries code 200 and the path of a local file with the same content that was
        // uploaded.
        assertEquals(uploaded, new String(Files.readAllBytes(new File(shadow.getResultIntent().getStringExtra("editPltPath")).toPath()), StandardCharsets.US_ASCII));
    }

    @Test
    public void aPrinterDueForServiceIsPrimedWithInkAndCleanedInsteadOfPrinting() throws Exception {
        signIn("demo@example.com", "123456");
        int credits = serverUser("demo@example.com").get("unprint_num").getAsInt();
        // the server has the account's printer due for its service
        serverUser("demo@example.com").addProperty("is_excess", 1);
        printer = startPrinterOn("127.0.7.");
        printer.machineId = "L7A00001";
        SpUtils.putData(app, "print_uv_ip_v2", printer.host());
        File design = png("design.png", 354, 236);
        ModelPrintActivity screen = Robolectric.buildActivity(ModelPrintActivity.class, new Intent(app, ModelPrintActivity.class)
                .putExtra("uvCaseFilePath", design.getAbsolutePath())
                .putStringArrayListExtra("uvCaseFilePathList", new ArrayList<>(List.of(design.getAbsolutePath())))
                .putExtra("mode_name", "WC")).setup().get();
        TextView count = screen.findViewById(R.id.tv_print_num);
        idleUntil(() -> String.valueOf(credits).contentEquals(count.getText()));
        screen.findViewById(R.id.tv_sure).performClick();
        // Instead of printing, the tap opens the service dialog, which starts by showing its tips.
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof UVSettingStatuesDialog);
        UVSettingStatuesDialog service = (UVSettingStatuesDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(service.findViewById(R.id.ll_uv_setting_tips_layout).isShown());

        service.findViewById(R.id.tv_uv_setting_confirm).performClick();
        TextView step = service.findViewById(R.id.tv_statues_value);
        // Confirming starts ink priming: the dialog shows the filling step and the printer got
        // InkStart.
        idleUntil(() -> app.getString(R.string.uv_print_filling_wait).contentEquals(step.getText()));
        assertTrue(printer.requests().stream().anyMatch(r -> r.path.equals("/rest/single/printTool/InkStart")));
        // cleaning follows 15 s after the ink priming, then the test-pattern print is offered
        AppTestSupport.advance(java.time.Duration.ofSeconds(15));
        idleUntil(() -> app.getString(R.string.uv_print_cleaning_wait).contentEquals(step.getText()));
        assertTrue(printer.requests().stream().anyMatch(r -> r.path.equals("/rest/single/printTool/Clean")));
        // After a further 25 s the platform step shows, yet no job was sent and no credit was
        // used.
        AppTestSupport.advance(java.time.Duration.ofSeconds(25));
        assertEquals(app.getString(R.string.uv_print_platform_wait), step.getText().toString());
        assertNull(printer.lastJob);
        assertEquals(credits, serverUser("demo@example.com").get("unprint_num").getAsInt());
    }

    @Test
    public void orderStickerPrintsOnTheLsP01AsAFileAndUsesACredit() throws Exception {
        signIn("demo@example.com", "123456");
        int credits = serverUser("demo@example.com").get("unprint_num").getAsInt();
        // The panel is ready with the sticker shown and the printer answering; the title confirms
        // the LS-P01.
        ModelPrintActivity screen = orderStickerOnTheLsP01(credits);
        TextView count = screen.findViewById(R.id.tv_count);
        assertTrue(hasPicture(screen.findViewById(R.id.banner)));
        assertEquals("LS-P01", ((TextView) screen.findViewById(R.id.tv_title_right)).getText().toString());

        screen.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> String.valueOf(credits - 1).contentEquals(count.getText()));
        // the sticker went to the printer as a file, for the machine now bound to the account
        UvPrinterStub.Request job = printer.lastJob;
        // The sticker goes as a multipart file upload rather than as an image parameter.
        assertEquals("/rest/createOrderByFile", job.path);
        assertEquals("P01A0001", job.param("machine"));
        byte[] sticker = job.part("fileUpload");
        assertNotNull(BitmapFactory.decodeByteArray(sticker, 0, sticker.length));
        // The printer's id became the account's bound machine on the server, which the test did
        // not set beforehand.
        assertEquals("P01A0001", serverUser("demo@example.com").get("print_machine_number").getAsString());
        assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        // The print record has type 1, the value print_type_diy was given for this printer.
        assertEquals("1", record("print_img").get("print_type").getAsString());
        assertEquals(credits - 1, serverUser("demo@example.com").get("unprint_num").getAsInt());
    }

    /** The print panel for an order's sticker, the LS-P01 found and the sticker shown. */
    private ModelPrintActivity orderStickerOnTheLsP01(int credits) throws Exception {
        // the LS-P01 answers the UV printer's LAN calls at the saved printer address
        printer = startPrinterOn("127.0.7.");
        // The saved address lets the panel find the stub, which answers as an LS-P01.
        SpUtils.putData(app, "print_uv_ip_v2", printer.host());
        // Value 1 selects the printer path that these two tests check, the one titled LS-P01.
        SpUtils.putData(app, "print_type_diy", 1);
        ModelPrintActivity screen = Robolectric.buildActivity(ModelPrintActivity.class,
                new Intent(app, ModelPrintActivity.class).putExtra("orderBean", order())).setup().get();
        TextView count = screen.findViewById(R.id.tv_count);
        // the composed sticker shows in the panel's picture strip
        ViewGroup strip = screen.findViewById(R.id.banner);
        // Ready means the credits are shown, the printer has had at least two calls and a picture
        // is drawn in the strip.
        idleUntil(() -> String.valueOf(credits).contentEquals(count.getText()) && printer.requests().size() >= 2
                && hasPicture(strip));
        return screen;
    }

    @Test
    public void aSecondPrintAfterRotatingSendsTheNewStickerFile() throws Exception {
        signIn("demo@example.com", "123456");
        int credits = serverUser("demo@example.com").get("unprint_num").getAsInt();
        ModelPrintActivity screen = orderStickerOnTheLsP01(credits);
        TextView count = screen.findViewById(R.id.tv_count);
        ViewGroup strip = screen.findViewById(R.id.banner);
        screen.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> String.valueOf(credits - 1).contentEquals(count.getText()));
        // Captures the filename in the multipart header of the fileUpload part, used to tell the
        // two uploads apart.
        java.util.regex.Pattern fileSent = java.util.regex.Pattern.compile("name=\"fileUpload\"; filename=\"([^\"]+)\"");
        java.util.regex.Matcher first = fileSent.matcher(printer.lastJob.body);
        assertTrue(first.find());

        android.widget.ImageView shown = AppTestSupport.find(strip, android.widget.ImageView.class,
                v -> ((android.widget.ImageView) v).getDrawable() != null);
        android.graphics.drawable.Drawable unrotated = shown.getDrawable();
        screen.findViewById(R.id.tv_rotate).performClick();
        // The wait compares drawables by identity: a new drawable object means the rotated sticker
        // was built.
        idleUntil(() -> shown.getDrawable() != unrotated);
        screen.findViewById(R.id.tv_sure).performClick();
        idleUntil(() -> String.valueOf(credits - 2).contentEquals(count.getText()));

        // drawn pixels are not kept here, so the name of the file sent tells the two stickers apart
        UvPrinterStub.Request job = printer.lastJob;
        assertEquals("/rest/createOrderByFile", job.path);
        java.util.regex.Matcher second = fileSent.matcher(job.body);
        assertTrue(second.find());
        // A repeated filename would mean the rotated sticker was never written out and the first
        // file went again.
        assertTrue("the second print sent " + first.group(1) + " again", !first.group(1).equals(second.group(1)));
        // Two prints use two credits.
        assertEquals(credits - 2, serverUser("demo@example.com").get("unprint_num").getAsInt());
    }

    @Test
    public void uvCaseOnAnS8PrinterGoesWithTheChosenGlossEffectAndIsPolledToItsEnd() throws Exception {
        signIn("demo@example.com", "123456");
        int credits = serverUser("demo@example.com").get("unprint_num").getAsInt();
        printer = startPrinterOn("127.0.7.");
        printer.machineId = "S8A00001";
        SpUtils.putData(app, "print_uv_ip_v2", printer.host());
        File design = png("design.png", 354, 236);
        ModelPrintActivity screen = Robolectric.buildActivity(ModelPrintActivity.class, new Intent(app, ModelPrintActivity.class)
                .putExtra("uvCaseFilePath", design.getAbsolutePath())
                .putStringArrayListExtra("uvCaseFilePathList", new ArrayList<>(List.of(design.getAbsolutePath())))
                .putExtra("modelId", "11")
                .putExtra("mode_name", "WC")
                .putExtra("command_name", "SetWhiteInkBottom")
                .putExtra("lensun_mode_name", "WC")).setup().get();
        // the screen opens on the L7 and turns to the S8 when the printer on the network says it is one
        TextView title = screen.findViewById(R.id.tv_title_right);
        // The title changes to S8 only after the printer answers, so this wait is also the sign
        // that the printer was reached.
        idleUntil(() -> "S8".contentEquals(title.getText()));
        assertEquals("S8", title.getText().toString());

        screen.findViewById(R.id.tv_sure).performClick();
        // On an S8 the tap offers the gloss option, which is waited for and chosen.
        idleUntil(() -> screen.findViewById(R.id.btn_glossy) != null && screen.findViewById(R.id.btn_glossy).isShown());
        screen.findViewById(R.id.btn_glossy).performClick();
        // the printer's gloss previews of the design, one per effect; the second is chosen
        RecyclerView effects = screen.findViewById(R.id.rcl_view);
        // The printer returns two gloss previews, one per effect; the second is chosen before the
        // test print.
        idleUntil(() -> effects.getChildCount() == 2);
        effects.getChildAt(1).performClick();
        screen.findViewById(R.id.tv_test).performClick();
        idleUntil(() -> screen.findViewById(R.id.tv_confirm) != null && screen.findViewById(R.id.tv_confirm).isShown());
        screen.findViewById(R.id.tv_confirm).performClick();
        // the S8 is asked for the job's end 20 s after it took it
        idleUntil(() -> record("update_case_print_status") != null);

        UvPrinterStub.Request job = printer.lastJob;
        assertEquals("/rest/single/newOrderAPP", job.path);
        assertEquals("S8A00001", job.param("machine"));
        assertEquals("WC", job.param("color"));
        // The job carries the colour of mode_name, and oil 2 and UV_Lamp_Count 1 for the chosen
        // gloss effect.
        assertEquals("2", job.param("oil"));
        assertEquals("1", job.param("UV_Lamp_Count"));
        assertNotNull(job.param("img"));
        assertTrue(printer.requests().stream().anyMatch(r -> r.path.endsWith("/GetGlossyEffect")));
        JsonObject record = record("case_print_record");
        assertEquals("2", record.get("machine_type").getAsString());
        // Pic_ID again ties the printer's job to the server's record, here with machine type 2.
        assertEquals(job.param("Pic_ID"), record.get("lensun_print_record_no").getAsString());
        assertEquals("1", record.get("print_status").getAsString());
        assertEquals(app.getString(R.string.uv_oil_s8_print_success), ShadowToast.getTextOfLatestToast());
        assertEquals("S8A00001", serverUser("demo@example.com").get("print_machine_number").getAsString());
        assertEquals(credits - 1, serverUser("demo@example.com").get("unprint_num").getAsInt());
    }

    @Test
    public void epsonPanelRefusesEveryTapOnAndroid14AndPrintsNothing() throws Exception {
        signIn("demo@example.com", "123456");
        int credits = serverUser("demo@example.com").get("unprint_num").getAsInt();
        // Epson is the order print's first printer; the app targets API 34 and this device runs 35
        ModelPrintActivity screen = Robolectric.buildActivity(ModelPrintActivity.class,
                new Intent(app, ModelPrintActivity.class).putExtra("orderBean", order())).setup().get();
        TextView count = screen.findViewById(R.id.tv_count);
        idleUntil(() -> String.valueOf(credits).contentEquals(count.getText()));
        // The order print opens on the printer brand whose name string is checked here.
        assertEquals(app.getString(R.string.print_brand_epson), ((TextView) screen.findViewById(R.id.tv_title_right)).getText().toString());

        // the user looks for the printer: refused, as is every tap on the panel
        ShadowToast.reset();
        screen.findViewById(R.id.tv_search_device).performClick();
        // The refusal is a fixed text, not a string resource, so it is compared literally.
        assertEquals("The Android version needs to be less than 14", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.findViewById(R.id.tv_sure).isEnabled());
        // Two seconds later still nothing is recorded and no credit is used.
        AppTestSupport.advance(java.time.Duration.ofSeconds(2));
        assertNull(record("print_img"));
        assertEquals(credits, serverUser("demo@example.com").get("unprint_num").getAsInt());
    }

    @Test
    public void anEpsonSearchStartedAfterThePrintScreenStoppedEndsWhenTheScreenIsDestroyed() throws Exception {
        signIn("demo@example.com", "123456");
        // the Epson panel opens and starts its search half a second later; the user leaves before that
        // (not made visible: showing the screen the first time lets that half second pass)
        ActivityController<ModelPrintActivity> controller = Robolectric.buildActivity(ModelPrintActivity.class,
                new Intent(app, ModelPrintActivity.class).putExtra("orderBean", order())).create().start().resume();
        TextView found = controller.get().findViewById(R.id.printer_num);
        // An empty count text shows that no search has started.
        assertEquals("", found.getText().toString());
        controller.pause().stop();
        AppTestSupport.advance(java.time.Duration.ofSeconds(1));
        // One second later the searching text is shown, so the search starts even though the
        // screen has stopped.
        assertEquals(app.getString(R.string.print_print_discovering), found.getText().toString());

        // the screen is closed: no search ends or begins again on its panel
        List<String> shown = new ArrayList<>();
        // Every change of the text after this point is recorded, so any later search would show
        // up.
        found.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { shown.add(s.toString()); }
            @Override public void afterTextChanged(android.text.Editable s) { }
        });
        controller.destroy();
        AppTestSupport.advance(java.time.Duration.ofSeconds(35));
        // Over 35 s after destroy the text never changed, so the search neither ended nor began
        // again on the closed screen.
        assertEquals(List.of(), shown);
    }

    /** A UV-printer stand-in on the first free address prefix.N (N from 20) of the loopback. */
    private static UvPrinterStub startPrinterOn(String prefix) throws Exception {
        // Tries prefix.20 upward; a taken address throws BindException and the next is tried, up
        // to prefix.91, whose failure is rethrown, so at most 72 addresses are tried.
        for (int n = 20; ; n++) {
            try {
                return new UvPrinterStub(prefix + n).start();
            } catch (java.net.BindException taken) {
                if (n > 90) {
                    throw taken;
                }
            }
        }
    }

    /** True when an ImageView under root shows a picture. */
    private static boolean hasPicture(View root) {
        // Depth-first: returns true at the first ImageView with a drawable and false when none is
        // found.
        if (root instanceof android.widget.ImageView && ((android.widget.ImageView) root).getDrawable() != null) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasPicture(((ViewGroup) root).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Signs in and opens the hub as the sign-in screen does (it loads the account details). */
    private MainBActivity signInToMain() throws InterruptedException {
        // Same steps as signIn, but the screen started after login is built as the hub here.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = nextStarted()) != null);
        MainBActivity main = Robolectric.buildActivity(MainBActivity.class, started[0]).setup().get();
        // The hub saves the account's UV password once the account details arrive; an empty value
        // means they have not loaded yet.
        idleUntil(() -> !SpUtils.getString(app, "uv_password", "").isEmpty());
        return main;
    }

    private void signIn(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        // The started screen is only taken off the queue and not built, so the next screen a test
        // builds is the one it wants.
        idleUntil(() -> nextStarted() != null);
    }

    /** A customer's sticker order as the order list hands it over: product picture and its QR code. */
    private OrderListBean.DataDTO.ListDTO order() throws Exception {
        OrderListBean.DataDTO.ListDTO order = new OrderListBean.DataDTO.ListDTO();
        // The pictures are local file paths, not URLs: the product is 300 x 600, and order_code
        // holds a 100 x 100 picture in place of the code's text.
        order.order_no = "D1001";
        order.product_img = png("product.png", 300, 600).getAbsolutePath();
        order.order_code = png("qr.png", 100, 100).getAbsolutePath();
        // 70 by 150 mm, the same size used for the UV case preview.
        order.plt_width = "70";
        order.plt_height = "150";
        return order;
    }

    private File file(String name, String text) throws Exception {
        // Files go under the app's external files dir in "test"; a second call with the same name
        // overwrites the first.
        File f = new File(app.getExternalFilesDir("test"), name);
        // Written as ASCII, the same charset the PLT checks use to read files back.
        Files.write(f.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return f;
    }

    private File png(String name, int w, int h) throws Exception {
        File f = new File(app.getExternalFilesDir("test"), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // One opaque colour fills the whole picture, so it decodes to the same size it was made
        // with.
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument has no effect on it.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private JsonObject serverUser(String name) {
        // Looks the user up by user_name in the server's data; the object returned is the live
        // one, so changes made through it reach the server.
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user_name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        // Null when no user has that name.
        return null;
    }

    /**
     * Returns the last record of the kind, so after two prints it is the newer one; null when none
     * exists, which some tests assert.
     */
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
