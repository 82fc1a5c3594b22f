/*
 * Robolectric tests drive the sign-in, register, password-reset, language and video screens
 * against a shared stub HTTP server, starting a stub cutter or UV printer only in the tests that
 * need one. Each test builds activities directly and clicks their views. It then uses
 * AppTestSupport.idleUntil to run the main looper until the asynchronous result appears, and
 * checks the screen, the toast, the started intent or the users the server has stored. Intents
 * read with nextStarted are passed to the next Robolectric.buildActivity, so the tests follow
 * screen changes one activity at a time. tearDown stops any device started by the test and
 * destroys the command singleton after every test.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.allowBluetoothSearch;
import static com.selnolin.lensuncustomizpro.AppTestSupport.find;
import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static com.selnolin.lensuncustomizpro.AppTestSupport.row;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.ui.activity.login.ForgetPasswordActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.GuideActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.RegisterActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.RegisterPrinterActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.RegisterTypeActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.SplashActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.ChooseLanguageActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.MyStoreActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.VideoPlayActivity;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

import java.net.BindException;
import java.net.InetAddress;
import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.AccountRoutes;
import stubserver.CutterStub;
import stubserver.StubServer;
import stubserver.UvPrinterStub;

/**
 * Accounts, reached from the sign-in screen: account types, registering a cutter account (machine
 * id read from the cutter stand-in over Bluetooth) or a UV-printer account (printer found on the LAN
 * stand-in), resetting a password, the language and the registration help video.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Bluetooth name the cutter stub is paired under in the main register test; readCutterId waits
     * for this exact text in the device list.
     */
    private static final String CUTTER_NAME = "oqunbo01";

    private Context app;
    private StubServer server;
    /**
     * Only cutterForm sets this field, and only the UV test sets printer. JUnit makes a new
     * instance for each test, so both start null and tearDown stops only what that test started.
     */
    private CutterStub cutter;
    private UvPrinterStub printer;

    @Before
    public void setUp() throws Exception {
        // The shared server is started before each test, and server() returns the instance whose
        // data the assertions read, such as the sent codes and the stored users.
        AppTestSupport.startServer();
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Destroyed after every test, before the device stubs it may have been talking to are
        // stopped.
        CommandUtils.getInstance().destroy();
        if (cutter != null) {
            cutter.stop();
        }
        if (printer != null) {
            printer.stop();
        }
    }

    @Test
    public void registerLinkOpensTheAccountTypesAndEachTypeItsForm() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link must start the account-type screen; that intent is then used to build
        // the screen, so the screen gets the same extras.
        login.findViewById(R.id.tv_register).performClick();
        Intent types = nextStarted();
        assertEquals(RegisterTypeActivity.class.getName(), types.getComponent().getClassName());

        RegisterTypeActivity screen = Robolectric.buildActivity(RegisterTypeActivity.class, types).setup().get();
        // The type list fills asynchronously, so the looper runs until the printer row is visible.
        // Each row is then clicked by its text and must start its own form.
        idleUntil(() -> visibleTexts(screen).contains("UV printer"));
        assertTrue(visibleTexts(screen).contains("Cutter"));
        row(screen.findViewById(R.id.rcl_machine_layout), "Cutter").performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        row(screen.findViewById(R.id.rcl_machine_layout), "UV printer").performClick();
        assertEquals(RegisterPrinterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void cutterAccountRegistersWithTheIdReadFromTheCutterAndThenSignsIn() throws Exception {
        // The sign-in screen is built before the form, so it exists when registration finishes;
        // the test later waits on its user field rather than on the form.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity form = cutterForm(CUTTER_NAME);
        // The id shown on the form must equal the stub's default machine id, and the stub's
        // received log must contain RCBM.
        assertEquals(CutterStub.DEFAULT_MACHINE_ID, readCutterId(form, CUTTER_NAME));
        assertTrue(cutter.received().contains("RCBM"));

        fill(form, "AG001", "cutter.shop@example.com", "secret1", "secret1");
        // The code is not guessed: requestCode makes the form ask the server for one, and
        // AccountRoutes.sentCode reads what the server recorded for that email so it can be typed
        // in.
        requestCode(form, "cutter.shop@example.com");
        set(form, R.id.et_code, AccountRoutes.sentCode(server, "cutter.shop@example.com"));
        ((CheckBox) form.findViewById(R.id.cb_checked)).setChecked(true);
        // With every field filled and the policy box checked, the submit goes to the server.
        // Success shows up as the new email in the sign-in screen's user field; the success toast,
        // the finished form and the machine_number stored for that user are checked after that.
        form.findViewById(R.id.tv_register).performClick();
        EditText user = login.findViewById(R.id.et_phone);
        idleUntil(() -> "cutter.shop@example.com".equals(user.getText().toString()));
        assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals(CutterStub.DEFAULT_MACHINE_ID, serverUser("cutter.shop@example.com").get("machine_number").getAsString());

        // the sign-in form was filled in with the new account: it signs in (shop profile still empty)
        login.findViewById(R.id.tv_login).performClick();
        // One-element array because the lambda can only capture effectively final locals; it keeps
        // the first non-null intent so it can be checked after the wait.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(MyStoreActivity.class.getName(), next[0].getComponent().getClassName());
        // The started screen must be the store screen, and the signed-in email must be kept in
        // preferences under USER_NAME.
        assertEquals("cutter.shop@example.com", PreferencesUtils.getString(app, SpParam.USER_NAME, ""));
    }

    @Test
    public void aLensunCutterIsListedOnTheFormAndItsIdRead() throws Exception {
        // the search's own list takes "lensun" devices before the form hears of them
        RegisterActivity form = cutterForm("lensun_b7");
        assertEquals(CutterStub.DEFAULT_MACHINE_ID, readCutterId(form, "lensun_b7"));
    }

    @Test
    public void uvPrinterIsFoundOnTheNetworkAndItsAccountRegisters() throws Exception {
        // the phone's Wi-Fi address is 127.0.3.200: the sweep probes 127.0.3.1-254 on port 8090
        printer = startPrinterOn("127.0.3.");
        // WifiInfo's address setter is not public API, so setInetAddress is called by reflection.
        // The shadowed WifiManager then reports this info as the phone's connection, which gives
        // the sweep its subnet.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        ReflectionHelpers.callInstanceMethod(wifi, "setInetAddress",
                ClassParameter.from(InetAddress.class, InetAddress.getByName("127.0.3.200")));
        shadowOf((WifiManager) App.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);

        RegisterPrinterActivity form = Robolectric.buildActivity(RegisterPrinterActivity.class).setup().get();
        // The stub is bound to the first free address found by startPrinterOn. The form shows only
        // the last part in editText3, so the wait compares the found host's suffix with it. The
        // full address saved under print_uv_ip_v2 and the port field are checked next.
        String found = printer.host();
        EditText last = form.findViewById(R.id.editText3);
        idleUntil(() -> found.endsWith("." + last.getText()));
        assertEquals(found, SpUtils.getString(form, "print_uv_ip_v2", ""));
        assertEquals("8090", ((EditText) form.findViewById(R.id.et_port)).getText().toString());

        // Checking the printer fills tv_machine_id asynchronously, so the looper runs until the
        // field is non-empty.
        form.findViewById(R.id.tv_check_btn).performClick();
        TextView machineId = form.findViewById(R.id.tv_machine_id);
        idleUntil(() -> machineId.getText().length() > 0);
        assertEquals(UvPrinterStub.DEFAULT_MACHINE_ID, machineId.getText().toString());

        fill(form, "AG002", "uv.shop@example.com", "secret2", "secret2");
        requestCode(form, "uv.shop@example.com");
        set(form, R.id.et_code, AccountRoutes.sentCode(server, "uv.shop@example.com"));
        ((CheckBox) form.findViewById(R.id.cb_checked)).setChecked(true);
        form.findViewById(R.id.tv_register).performClick();
        // The printer form finishes on success. The stored user must carry the printer's id under
        // print_machine_number and the chosen password.
        idleUntil(form::isFinishing);
        JsonObject user = serverUser("uv.shop@example.com");
        assertEquals(UvPrinterStub.DEFAULT_MACHINE_ID, user.get("print_machine_number").getAsString());
        assertEquals("secret2", user.get("user_pass").getAsString());
    }

    @Test
    public void passwordResetWithTheMailedCodeReplacesTheOldPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The reset form is built from the intent the forget-password link starts, and the code is
        // again read from what the server recorded.
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent intent = nextStarted();
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ForgetPasswordActivity form = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();

        set(form, R.id.et_email, "newshop@example.com");
        requestCode(form, "newshop@example.com");
        set(form, R.id.et_code, AccountRoutes.sentCode(server, "newshop@example.com"));
        set(form, R.id.et_set_password, "renewed9");
        set(form, R.id.et_confirm_password, "renewed9");
        form.findViewById(R.id.tv_register).performClick();
        idleUntil(form::isFinishing);
        assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());

        // The old password must now fail: signIn returns null because only the login_error toast
        // appeared. The new password must lead to the store screen.
        assertNull(signIn("newshop@example.com", "123456"));
        assertEquals(app.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertEquals(MyStoreActivity.class.getName(), signIn("newshop@example.com", "renewed9").getComponent().getClassName());
    }

    @Test
    public void chosenLanguageIsStoredAndTheAppRestartsInIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_language).performClick();
        Intent intent = nextStarted();
        assertEquals(ChooseLanguageActivity.class.getName(), intent.getComponent().getClassName());
        ChooseLanguageActivity choose = Robolectric.buildActivity(ChooseLanguageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The row labelled R.string.xibanya is clicked once the idle main looper has laid out the
        // list.
        row(choose.findViewById(R.id.rv_info), app.getString(R.string.xibanya)).performClick();

        // the screen restarts the app: it starts the launcher task afresh, then ends the process
        assertTrue(runUntilExit(Duration.ofMillis(200)));
        // Once the exit attempt is seen, the language code and index must be stored. The next
        // started intent must be the splash screen with FLAG_ACTIVITY_CLEAR_TASK set, which is
        // tested by masking the flags.
        assertEquals("es", PreferencesUtils.getString(app, SpParam.LANGUAGEAB, ""));
        assertEquals("3", PreferencesUtils.getString(app, SpParam.LANGUAGE, ""));
        Intent restart = nextStarted();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // the restarted app: splash -> guide -> sign-in, all in Spanish
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // After onBackPressed the splash must have started the guide, which must show the Spanish
        // enter label. The guide's enter button must then lead to a sign-in screen with Spanish
        // texts and the language name.
        splash.onBackPressed();
        Intent guideIntent = nextStarted();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        assertTrue(visibleTexts(guide).contains("Entrar"));
        guide.findViewById(R.id.tv_enter).performClick();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
        assertTrue(visibleTexts(again).contains("Iniciar sesión"));
        assertEquals("Español", ((TextView) again.findViewById(R.id.tv_language)).getText().toString());
    }

    @Test
    public void registrationHelpVideoPlaysTheServersVideo() throws Exception {
        // Built with no paired cutter, since only the help video row is used.
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        form.findViewById(R.id.ll_video_register).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(VideoPlayActivity.class.getName(), next[0].getComponent().getClassName());
        // The video URL arrives in the videoUrl extra. It is compared with a URL built from
        // server.port(), so the check matches whichever port the server listens on.
        String url = next[0].getExtras().getString("videoUrl");
        assertEquals("http://127.0.0.1:" + server.port() + "/files/register_cutter.mp4", url);

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, next[0]).setup().get();
        // The player holds a VideoView somewhere inside R.id.videoplayer, found by type. Its
        // shadow must hold the same URI and be in the START state.
        VideoView video = find(player.findViewById(R.id.videoplayer), VideoView.class);
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void registerFormChecksShowTheCodesMessagesAndSendNothing() throws Exception {
        // Each submit reads the toast straight after the click, because these checks answer
        // without the server. Each step fixes the previous complaint so the next check shows:
        // empty agent, missing machine id, missing code, unequal passwords, then the unchecked
        // policy box.
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) form.findViewById(R.id.cb_checked)).setChecked(true);
        fill(form, "", "x@example.com", "a1", "a1");
        assertEquals(app.getString(R.string.register_agen_no_hite), submit(form));
        fill(form, "AG001", "x@example.com", "a1", "a1");
        assertEquals(app.getString(R.string.register_machine_id_hite), submit(form));
        set(form, R.id.tv_machine_id, CutterStub.DEFAULT_MACHINE_ID);
        assertEquals(app.getString(R.string.register_code_hite), submit(form));
        set(form, R.id.et_code, "123456");
        fill(form, "AG001", "x@example.com", "a1", "a2");
        assertEquals(app.getString(R.string.register_confirm_password_two), submit(form));
        ((CheckBox) form.findViewById(R.id.cb_checked)).setChecked(false);
        assertEquals(app.getString(R.string.agree_policy), submit(form));
        // No user with that email may exist on the server, so none of the attempts created an
        // account.
        assertNull(serverUser("x@example.com"));
    }

    @Test
    public void serverRefusesAWrongEmailCodeAndAMachineTheFactoryNeverMade() throws Exception {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) form.findViewById(R.id.cb_checked)).setChecked(true);
        set(form, R.id.tv_machine_id, CutterStub.DEFAULT_MACHINE_ID);
        fill(form, "AG001", "late@example.com", "a1", "a1");
        requestCode(form, "late@example.com");
        // Any code other than the recorded one will do: "111111" is used only when the sent code
        // is "000000", so the code typed below never matches.
        String sent = AccountRoutes.sentCode(server, "late@example.com");
        set(form, R.id.et_code, sent.equals("000000") ? "111111" : "000000");
        // submitToServer waits for the server's reply toast. Then the correct code with a machine
        // id the server does not know must give the machine id error; no user is created and the
        // form stays open.
        assertEquals(app.getString(R.string.register_verification_code_error), submitToServer(form));

        set(form, R.id.et_code, sent);
        set(form, R.id.tv_machine_id, "LSC99999999");
        assertEquals(app.getString(R.string.register_machine_id_error), submitToServer(form));
        assertNull(serverUser("late@example.com"));
        assertFalse(form.isFinishing());
    }

    /** The cutter stand-in paired over Bluetooth as the named cutter (connector 4) and the cutter form. */
    private RegisterActivity cutterForm(String name) throws Exception {
        // Pairs the stub over Bluetooth under the given name before the form is built, so the
        // search started in readCutterId can find it. The stub is kept in the field for tearDown.
        cutter = new CutterStub(0);
        AppTestSupport.pairCutterOverBluetooth(cutter, name);
        // the device search of the form needs location, its permissions and Bluetooth on
        allowBluetoothSearch();
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /** Searches for devices, connects to the cutter found, then asks for the machine id. */
    private String readCutterId(RegisterActivity form, String name) throws InterruptedException {
        // Each wait matches one asynchronous step: the name appears in the search list, the
        // connected label shows the same name after the row is clicked, and the id field is filled
        // after the check button.
        form.findViewById(R.id.tv_search_device).performClick();
        RecyclerView found = form.findViewById(R.id.rcl_view);
        idleUntil(() -> visibleTexts(found).contains(name));
        row(found, name).performClick();
        TextView connected = form.findViewById(R.id.tv_machine_connect);
        idleUntil(() -> name.contentEquals(connected.getText()));
        form.findViewById(R.id.tv_check_btn).performClick();
        TextView id = form.findViewById(R.id.tv_machine_id);
        idleUntil(() -> id.getText().length() > 0);
        return id.getText().toString();
    }

    /** A UV-printer stand-in on the first free address prefix.N (N from 20) of the loopback. */
    private static UvPrinterStub startPrinterOn(String prefix) throws Exception {
        // Tries prefix plus 20 upward and moves on when binding fails; a failure at 91 is
        // rethrown, so at most 72 addresses (20 to 91) are tried. Example: with 20 and 21 taken,
        // the stub starts on prefix plus 22.
        for (int n = 20; ; n++) {
            try {
                return new UvPrinterStub(prefix + n).start();
            } catch (BindException taken) {
                if (n > 90) {
                    throw taken;
                }
            }
        }
    }

    private void requestCode(Activity form, String email) throws InterruptedException {
        set(form, R.id.et_email, email);
        // Waits both for the server to record a code for the email and for the code-sent toast, so
        // the code field is filled only after the form has had its answer.
        form.findViewById(R.id.tv_code_get_btn).performClick();
        idleUntil(() -> AccountRoutes.sentCode(server, email) != null
                && app.getString(R.string.register_verification_code_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(AccountRoutes.sentCode(server, email));
    }

    /**
     * Overwrites all four fields on every call, so a later fill replaces the values of an earlier
     * one.
     */
    private static void fill(Activity form, String agent, String email, String password, String confirm) {
        set(form, R.id.et_agent_no, agent);
        set(form, R.id.et_email, email);
        set(form, R.id.et_set_password, password);
        set(form, R.id.et_confirm_password, confirm);
    }

    /**
     * Sets the text through TextView, which covers both the EditText fields and the tv_machine_id
     * label.
     */
    private static void set(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /**
     * Resetting first means a null return shows the click raised no toast at all, rather than an
     * older toast being read.
     */
    private static String submit(Activity form) {
        ShadowToast.reset();
        form.findViewById(R.id.tv_register).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Like submit, but runs the looper until a toast appears; used for checks the server answers.
     */
    private static String submitToServer(Activity form) throws InterruptedException {
        ShadowToast.reset();
        form.findViewById(R.id.tv_register).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Linear scan of the users array in the server's data, matched by user_name. Returns null when
     * no user has that name, which the tests assert after rejected submits.
     */
    private JsonObject serverUser(String name) {
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user_name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Uses a fresh sign-in screen on every call. The wait ends on either a started screen or a
     * toast, so a failed sign-in returns null with its toast still readable, and a successful one
     * returns the started intent.
     */
    private Intent signIn(String user, String password) throws InterruptedException {
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = nextStarted()) != null || ShadowToast.getTextOfLatestToast() != null);
        return started[0];
    }


    /**
     * Lets the looper run for the given time while the process may end itself: System.exit is
     * refused for that time and reported instead.
     */
    @SuppressWarnings("removal")
    private static boolean runUntilExit(Duration time) throws InterruptedException {
        // The current manager is kept and put back in finally, so the allow-all manager is in
        // place only while the looper is advanced.
        SecurityManager before = System.getSecurityManager();
        boolean[] exited = new boolean[1];
        // checkPermission allows everything so the app keeps running. checkExit records the
        // attempt and throws, which unwinds out of System.exit through advance and is caught
        // below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("the app ends its process");
            }
        });
        try {
            AppTestSupport.advance(time);
        } catch (SecurityException expected) {
            // System.exit from the app's handler
        } finally {
            System.setSecurityManager(before);
        }
        // True only if the app tried to end the process within the given time.
        return exited[0];
    }
}
