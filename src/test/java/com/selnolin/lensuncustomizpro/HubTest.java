/*
 * Robolectric tests that sign in to the hub screen and check what it shows and starts, against a
 * local test server whose JSON data the tests read and edit. setUp starts the server and saves the
 * promotion times. Most tests then sign in through LoginActivity with signInToHub, wait with
 * idleUntil for asynchronous results, and check views, shown dialogs, preferences or the next
 * started Intent. tearDown ends every screen opened through open() and writes the edited server
 * records back, so the shared server data and preferences do not carry one test's changes into the
 * next.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.advance;
import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static com.selnolin.lensuncustomizpro.AppTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnolin.lensunc.dialog.ShowQrDialog;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.dialog.NoticeDialog;
import com.selnolin.lensuncustomizpro.dialog.UpdateDialog;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.message.InsideMailActivity;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelDrawListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.ChooseConnectModeActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.ChooseLanguageActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.ControllerActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.FeedBackListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyMateriaAnalysislActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyMaterialCount2Activity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyScanRecordActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.NetWorkActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.SettingActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.SystemInfoOqunboActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.VideoListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.MessageListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.MyStoreActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.OrderListActivity;
import com.selnolin.lensuncustomizpro.ui.fragment.HomeBFragment;
import com.selnolin.lensuncustomizpro.ui.fragment.ModelFragment;
import com.selnolin.lensuncustomizpro.ui.fragment.PersonFragment;
import com.selnolin.lensuncustomizpro.ui.views.floatingview.FloatingView;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.youth.banner.Banner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hub after sign-in: start-up requests, the Home, Model and Me tabs, session expiry, settings. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    /**
     * Application context, used for the preference stores and for resource strings compared
     * against the UI.
     */
    private Context app;
    /**
     * The promotion's start and end as the server data holds them at set-up, kept so tearDown can
     * restore them after a test rewrites the record.
     */
    private String promotionStart;
    private String promotionEnd;
    /**
     * Controllers built through open(), in creation order; tearDown walks the list backwards so
     * the newest screen ends first.
     */
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server has to be running before hub() reads its data a few lines below.
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Read before any test edits the record; these strings use the "yyyy-MM-dd HH:mm:ss" form
        // that the first test parses.
        promotionStart = hub("activity").get("start_time").getAsString();
        promotionEnd = hub("activity").get("end_time").getAsString();
    }

    @After
    public void tearDown() {
        // screens end as Android ends them, so their timers and event subscriptions stop
        for (int i = open.size() - 1; i >= 0; i--) {
            try {
                // Drives the remaining lifecycle in Android's order, so a resumed screen is
                // paused, then stopped, then destroyed.
                open.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // the screen was already destroyed
            }
        }
        // Puts back the values a test may have changed: force "0" is what the first test needs for
        // a closable update dialog, and the saved times undo the short promotion set by the
        // countdown test.
        hub("version").addProperty("force", "0");
        hub("activity").addProperty("start_time", promotionStart);
        hub("activity").addProperty("end_time", promotionEnd);
    }

    @Test
    public void hubOpensItsTabsAndRunsTheStartUpRequests() throws Exception {
        Consts.USER_IS_DEL = 0; // left from an earlier account: the hub takes the server's flag
        MainBActivity main = signInToHub();

        // Signing in stores IS_LOGIN as 1; the default of 0 makes a missing value fail the check.
        assertEquals(1, PreferencesUtils.getInt(app, SpParam.IS_LOGIN, 0));
        // default build (not simple, not serial): home, model, me, custom, UV settings
        for (int id : new int[]{R.id.ll_first, R.id.ll_two, R.id.ll_four, R.id.ll_diy, R.id.ll_uv_setting}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, main.findViewById(R.id.ll_three).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_camera).getVisibility());
        assertTrue(fragment(main, HomeBFragment.class).isVisible());

        // The start-up requests answer asynchronously, so this waits for every result checked
        // below: two notices (the announcement and the reminder), the update dialog and the
        // floating promotion view.
        idleUntil(() -> shown(NoticeDialog.class).size() == 2 && !shown(UpdateDialog.class).isEmpty()
                && FloatingView.get().isShow());
        // notice
        assertNotNull(noticeWith("the cloud library is updated every Monday"));
        // user info
        assertEquals(1, Consts.USER_IS_DEL);
        assertEquals("2468", SpUtils.getData(app, "update_password", ""));
        assertEquals("2580", SpUtils.getData(app, "uv_password", ""));
        // service_time is compared in seconds, so the check only proves that a timestamp close to
        // now was stored, within 600 seconds, not an exact value.
        long serverTime = ((Number) SpUtils.getData(app, "service_time", 0L)).longValue();
        assertTrue(Math.abs(serverTime - System.currentTimeMillis() / 1000) < 600);
        // version check: the stand-in offers 1.1 (code 2), not forced, so it can be closed
        UpdateDialog update = shown(UpdateDialog.class).get(0);
        assertEquals("1.1", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.iv_dismiss).getVisibility());
        update.findViewById(R.id.iv_dismiss).performClick();
        assertFalse(update.isShowing());
        // promotion: the floating countdown on the hub, with the promotion's title
        View content = main.findViewById(android.R.id.content);
        TextView title = content.findViewById(R.id.tv_title_float);
        assertEquals("Spring sale", title.getText().toString());
        // The countdown text is "HH:MM:SS"; for example "01:02:03" becomes 1*3600 + 2*60 + 3 =
        // 3723 seconds.
        String[] hms = ((TextView) content.findViewById(R.id.cv_countdownView)).getText().toString().split(":");
        long shownSeconds = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
        // The end time is parsed in the JVM's default time zone and turned into epoch seconds; end
        // minus now should match the shown seconds to within 30, which leaves room for time
        // passing between rendering and this check.
        long endSeconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(promotionEnd).getTime() / 1000;
        assertTrue(Math.abs(endSeconds - System.currentTimeMillis() / 1000 - shownSeconds) < 30);
        // reminder: confirming opens the scan records
        NoticeDialog remind = noticeWith("unused cut codes");
        remind.findViewById(R.id.tv_sure).performClick();
        // nextStarted returns the Intent of the next screen the app started, here the one opened
        // by confirming the reminder.
        assertEquals(MyScanRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateCannotBeClosed() throws Exception {
        // tearDown sets this back to "0" for the other tests.
        hub("version").addProperty("force", "1");
        signInToHub();
        idleUntil(() -> !shown(UpdateDialog.class).isEmpty());
        UpdateDialog update = shown(UpdateDialog.class).get(0);
        assertTrue(update.isShowing());
        assertEquals(View.GONE, update.findViewById(R.id.iv_dismiss).getVisibility());
        // Not cancelable means back or a touch outside cannot close it, and the hidden close icon
        // leaves no other way out in the UI.
        assertFalse(shadowOf(update).isCancelable());
    }

    @Test
    public void thePromotionCountdownGoesAwayWhenItRunsOut() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The end is three seconds away, so the countdown is still running when the hub first
        // shows it.
        hub("activity").addProperty("end_time", format.format(new Date(System.currentTimeMillis() + 3000)));
        MainBActivity main = signInToHub();
        View content = main.findViewById(android.R.id.content);
        idleUntil(() -> content.findViewById(R.id.cv_countdownView) != null);
        assertTrue(FloatingView.get().isShow());
        // Moving the clock four seconds takes it one second past the end, enough for the countdown
        // to finish and take the floating view away.
        advance(Duration.ofSeconds(4));
        assertFalse(FloatingView.get().isShow());
        assertNull(content.findViewById(R.id.cv_countdownView));
    }

    @Test
    public void homeTabShowsBannersAndModelsAndAModelOpensItsDesignList() throws Exception {
        MainBActivity main = signInToHub();
        View home = fragment(main, HomeBFragment.class).getView();
        RecyclerView list = home.findViewById(R.id.rcl_view_hot);
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // Waits until both asynchronous loads have arrived: two banner pages and seven models from
        // the server data.
        idleUntil(() -> banner.getRealCount() == 2 && list.getAdapter().getItemCount() == 7);
        // latest models, with their count on the tab
        assertEquals("7", ((TextView) home.findViewById(R.id.tv_rb_1_num)).getText().toString());
        assertTrue(visibleTexts(list).contains("iPhone 15 Pro"));
        assertTrue(visibleTexts(list).contains("2024-09-20"));
        // most cut models
        home.findViewById(R.id.tv_rb_2).performClick();
        // The list reloads after the tab click; the text 1280 only shows up once the most-cut data
        // has arrived.
        idleUntil(() -> visibleTexts(list).contains("1280"));
        assertTrue(visibleTexts(list).contains("iPhone 15 Pro"));

        // Position 0 is the first model in the list, whose id and name must be passed to the
        // design list.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent designs = nextStarted();
        assertEquals(ModelDrawListActivity.class.getName(), designs.getComponent().getClassName());
        assertEquals("101", designs.getStringExtra("id"));
        assertEquals("iPhone 15 Pro", designs.getStringExtra("name"));
    }

    @Test
    public void modelTabListsTheLibraryByCategoryAndSearchesIt() throws Exception {
        MainBActivity main = signInToHub();
        main.findViewById(R.id.ll_two).performClick();
        // Null because switching tabs swaps fragments inside the hub rather than starting another
        // screen.
        assertNull(nextStarted()); // the hub switches the tab itself
        // The fragment is added after the click and its view comes later still, so both are
        // polled.
        idleUntil(() -> fragment(main, ModelFragment.class) != null && fragment(main, ModelFragment.class).getView() != null);
        View model = fragment(main, ModelFragment.class).getView();
        RecyclerView categories = model.findViewById(R.id.rv_category);
        RecyclerView brands = model.findViewById(R.id.rv_type);
        RecyclerView models = model.findViewById(R.id.rv_info);
        // the first category's brands, the first one chosen with its models; the stand-in's test category (id 14) left out
        idleUntil(() -> categories.getAdapter().getItemCount() == 2 && visibleTexts(models).contains("iPhone 14"));
        // Brands and models are checked only after the wait above, once the first category's data
        // has loaded.
        assertEquals(2, brands.getAdapter().getItemCount());
        assertEquals(3, models.getAdapter().getItemCount());
        // the tablet category: its brand and models
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> visibleTexts(models).contains("iPad Air"));
        assertEquals(1, brands.getAdapter().getItemCount());
        models.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent designs = nextStarted();
        assertEquals(ModelDrawListActivity.class.getName(), designs.getComponent().getClassName());
        assertEquals("200", designs.getStringExtra("id"));
        assertEquals("iPad", designs.getStringExtra("typeName"));

        // search
        RecyclerView results = model.findViewById(R.id.rv_info_search);
        ((EditText) model.findViewById(R.id.et_search_content)).setText("galaxy");
        // The search only runs on the icon click; setting the text alone starts nothing.
        model.findViewById(R.id.iv_search).performClick();
        idleUntil(() -> results.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, model.findViewById(R.id.fl_search_layout).getVisibility());
        assertTrue(visibleTexts(results).contains("Galaxy A55"));
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Samsung", nextStarted().getStringExtra("typeName"));
        // nothing found: the empty state
        ((EditText) model.findViewById(R.id.et_search_content)).setText("nokia");
        model.findViewById(R.id.iv_search).performClick();
        // For a query with no match, the results list empties and the no-data layout is shown,
        // checked through its visibility and its text.
        idleUntil(() -> model.findViewById(R.id.ll_no).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getItemCount());
        assertTrue(visibleTexts(model).contains(app.getString(R.string.b_nodata)));
    }

    @Test
    public void meTabShowsTheAccountAndItsRowsOpenTheirScreens() throws Exception {
        MainBActivity main = signInToHub();
        main.findViewById(R.id.ll_four).performClick();
        idleUntil(() -> fragment(main, PersonFragment.class) != null && fragment(main, PersonFragment.class).getView() != null);
        View me = fragment(main, PersonFragment.class).getView();
        // Waits for both the account line and a count of 3 to arrive before reading the mail
        // badge.
        idleUntil(() -> visibleTexts(me).contains("No:demo@example.com") && visibleTexts(me).contains("3"));
        assertEquals("2", ((TextView) me.findViewById(R.id.tv_mail_count)).getText().toString());
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_is_read).getVisibility());

        // A LinkedHashMap keeps insertion order, so the rows are clicked in this order and a
        // failure points at a predictable row.
        Map<Integer, Class<?>> rows = new LinkedHashMap<>();
        rows.put(R.id.ll_orders, OrderListActivity.class);
        rows.put(R.id.ll_inbox, MessageListActivity.class);
        rows.put(R.id.ll_feedback, FeedBackListActivity.class);
        rows.put(R.id.ll_network, ChooseConnectModeActivity.class);
        rows.put(R.id.ll_controller, ControllerActivity.class);
        rows.put(R.id.ll_system_info, SystemInfoOqunboActivity.class); // the hub sets connector 4
        rows.put(R.id.ll_my_material, MyMaterialCount2Activity.class);
        rows.put(R.id.ll_analysis, MyMateriaAnalysislActivity.class);
        rows.put(R.id.ll_stores, MyStoreActivity.class);
        rows.put(R.id.ll_model_video_use, VideoListActivity.class);
        rows.put(R.id.ll_language, ChooseLanguageActivity.class);
        rows.put(R.id.iv_mail_message, InsideMailActivity.class);
        for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
            me.findViewById(row.getKey()).performClick();
            Intent next = nextStarted();
            // Using the screen's simple name as the message makes a row that started nothing fail
            // with the expected screen named.
            assertNotNull(row.getValue().getSimpleName(), next);
            assertEquals(row.getValue().getName(), next.getComponent().getClassName());
        }

        // log out: confirmed, the session is cleared and the sign-in screen opens
        me.findViewById(R.id.ll_exit).performClick();
        // The confirmation is the newest dialog shown, which getLatestDialog returns.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(confirm.getWindow().getDecorView()).contains("Log out"));
        // click() finds the button by its label, so it follows the app's current string resource.
        click(confirm, app.getString(R.string.b_sure));
        assertEquals(0, PreferencesUtils.getInt(app, SpParam.IS_LOGIN, 1));
        // The "x" default means an absent key would fail; passing proves an empty string was
        // stored for the user id and the token.
        assertEquals("", PreferencesUtils.getString(app, SpParam.USER_ID, "x"));
        assertEquals("", PreferencesUtils.getString(app, "token", "x"));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void meTabQrIconOpensTheAccountsCardWhichSaves() throws Exception {
        // Granting image access up front lets the save run without a permission prompt.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.getParentFile().mkdirs(); // a phone has its DCIM folder
        MainBActivity main = signInToHub();
        main.findViewById(R.id.ll_four).performClick();
        idleUntil(() -> fragment(main, PersonFragment.class) != null && fragment(main, PersonFragment.class).getView() != null);
        View me = fragment(main, PersonFragment.class).getView();
        idleUntil(() -> visibleTexts(me).contains("No:demo@example.com"));
        me.findViewById(R.id.iv_qr_c_upload_image).performClick();
        // The card opens after the icon click, so the test polls until a QR dialog is shown.
        AppTestSupport.waitFor(() -> !shown(ShowQrDialog.class).isEmpty());
        ShowQrDialog card = shown(ShowQrDialog.class).get(0);
        assertEquals(app.getString(R.string.scan_to_upload), ((TextView) card.findViewById(R.id.tv_text)).getText().toString());
        card.findViewById(R.id.iv_download).performClick();
        // Saving closes the card; after that the Camera folder must hold exactly one file with
        // some content.
        idleUntil(() -> !card.isShowing());
        assertEquals(1, camera.listFiles().length);
        assertTrue(camera.listFiles()[0].length() > 0);
    }

    @Test
    public void anExpiredSessionSignsOutToTheLoginScreen() throws Exception {
        // a session the stand-in no longer knows
        PreferencesUtils.putString(app, SpParam.USER_ID, "1");
        // With a token the server does not recognise, the hub's first request comes back as an
        // expired session.
        PreferencesUtils.putString(app, "token", "expired-token");
        PreferencesUtils.putInt(app, SpParam.IS_LOGIN, 1);
        // Opened directly with no sign-in, so the hub's start-up requests carry the stored token.
        open(MainBActivity.class, null);
        // A one-element array lets the lambda keep the Intent it found, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Besides sending the user to sign in, the hub tells them why with a toast, and clears the
        // login flag and the token.
        assertEquals(app.getString(R.string.cut_account_expired), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PreferencesUtils.getInt(app, SpParam.IS_LOGIN, 1));
        assertEquals("", PreferencesUtils.getString(app, "token", "x"));
    }

    @Test
    public void settingsOpenLanguageAndNetworkAndLogOut() throws Exception {
        PreferencesUtils.putString(app, SpParam.USER_ID, "1");
        PreferencesUtils.putInt(app, SpParam.IS_LOGIN, 1);
        // setup() takes the screen through create, start and resume, so it is ready for clicks at
        // once.
        SettingActivity settings = open(SettingActivity.class, null).get();
        assertEquals(app.getString(R.string.setting_title), ((TextView) settings.findViewById(R.id.tv_title)).getText().toString());

        settings.findViewById(R.id.rl_language).performClick();
        Intent language = nextStarted();
        assertEquals(ChooseLanguageActivity.class.getName(), language.getComponent().getClassName());
        // The settings screen passes type 0; -1 as the default shows whether the extra is present
        // at all.
        assertEquals(0, language.getIntExtra("type", -1));
        settings.findViewById(R.id.rl_network).performClick();
        assertEquals(NetWorkActivity.class.getName(), nextStarted().getComponent().getClassName());

        settings.findViewById(R.id.tv_exit).performClick();
        // The confirmation dialog's own button does the sign-out, so the checks below follow this
        // click.
        click(ShadowDialog.getLatestDialog(), app.getString(R.string.b_sure));
        assertEquals(0, PreferencesUtils.getInt(app, SpParam.IS_LOGIN, 1));
        assertEquals("", PreferencesUtils.getString(app, SpParam.USER_ID, "x"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Signs in as the stand-in's demo account through LoginActivity and opens the hub it starts. */
    private MainBActivity signInToHub() throws InterruptedException {
        // The login screen is registered with open() too, so tearDown would end it if a check
        // fails before the hub opens.
        ActivityController<LoginActivity> login = open(LoginActivity.class, null);
        ((EditText) login.get().findViewById(R.id.et_phone)).setText("demo@example.com");
        ((EditText) login.get().findViewById(R.id.et_pwd)).setText("123456");
        login.get().findViewById(R.id.tv_login).performClick();
        // One-element array so the polling lambda can hand the found Intent back.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = nextStarted()) != null);
        assertEquals(MainBActivity.class.getName(), started[0].getComponent().getClassName());
        // As on a device, the outgoing login screen pauses before the hub is created and is
        // stopped and destroyed after it is up.
        login.pause();
        MainBActivity main = open(MainBActivity.class, started[0]).get();
        login.stop().destroy();
        // Already destroyed, so it is dropped from the list and tearDown does not drive its
        // lifecycle again.
        open.remove(login);
        return main;
    }

    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() takes the screen to resumed and visible; a null intent lets Robolectric build a
        // default launch Intent for the class.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        open.add(c);
        return c;
    }

    private static JsonObject hub(String record) {
        // Tests change the returned record with addProperty, and tearDown writes the saved values
        // back into it.
        return AppTestSupport.server().data().getAsJsonObject("hub").getAsJsonObject(record);
    }

    private static <T extends Fragment> T fragment(MainBActivity main, Class<T> type) {
        // Returns the first fragment of the type the hub's fragment manager holds, or null before
        // it has been added, which callers poll for.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> out = new ArrayList<>();
        // Collects every shown dialog of the type; an empty list means none is shown yet, which
        // lets callers poll on isEmpty.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                out.add(type.cast(d));
            }
        }
        return out;
    }

    /** The notice dialog whose HTML content holds the text. */
    private static NoticeDialog noticeWith(String text) {
        // Notices show their HTML through loadDataWithBaseURL, so the last data loaded into each
        // WebView is searched; null if no notice holds the text.
        for (NoticeDialog dialog : shown(NoticeDialog.class)) {
            WebView web = dialog.findViewById(R.id.webview);
            if (shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, String label) {
        // Searches the dialog's whole window for a view with the label; the assertion message
        // names the label when no such button exists.
        View button = withText(dialog.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
    }

}
