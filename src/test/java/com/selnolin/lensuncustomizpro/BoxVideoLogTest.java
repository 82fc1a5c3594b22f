/*
 * Drives the dust-free box screen, the tutorial video list and player, and the HTTP log preview
 * through Robolectric. Each test builds real activities, clicks their views and waits with
 * idleUntil until the server's answers fill the lists. A screen that another screen starts is
 * taken from nextStarted and built from that same intent. Lists go through laidOut before their
 * texts are read, because a RecyclerView binds no rows until it is measured and laid out.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.advance;
import static com.selnolin.lensuncustomizpro.AppTestSupport.find;
import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.dialog.ShowQrDialog;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.VideoListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.VideoPlayActivity;
import com.selnolin.lensuncustomizpro.ui.activity.pltbox.PltBoxActivity;
import com.selnolin.lensuncustomizpro.ui.activity.pltbox.PltBoxNoticeActivity;
import com.selnolin.lensuncustomizpro.ui.activity.testplt.PltTestSettingActivity;
import com.selnolin.lensuncustomizpro.ui.activity.zlog.LogPreviewActivity;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BoxVideoRoutes;

/** The dust-free box (films by phone model, the shop's QR code, notice tags), tutorial videos and the HTTP log. */
@RunWith(RobolectricTestRunner.class)
public class BoxVideoLogTest {

    /**
     * Starts the server first and then signs in, so every screen a test builds opens for a
     * signed-in account.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.signIn("demo@example.com", "123456");
    }

    @After
    public void tearDown() {
        // The HTTP log test turns this static flag on through the settings switch. It is cleared
        // here so it does not outlive that test and show log buttons in later tests.
        Consts.ISOPENHTTPLOG = false;
    }

    @Test
    public void dustBoxSearchesAModelAndListsItsFilms() throws Exception {
        // setup() runs the screen through create, start and resume. The first wait then expects
        // three films and three tags from the default list.
        PltBoxActivity box = Robolectric.buildActivity(PltBoxActivity.class).setup().get();
        RecyclerView films = box.findViewById(R.id.rcl_view);
        RecyclerView suggestions = box.findViewById(R.id.rcl_search);
        ViewGroup tags = box.findViewById(R.id.flowlayout);
        // The films arrive asynchronously, so the count is polled rather than read once.
        idleUntil(() -> films.getAdapter().getItemCount() == 3);
        assertEquals(3, tags.getChildCount());

        ((EditText) box.findViewById(R.id.et_search)).setText("pixel");
        // The clock is moved 800 ms on before waiting, so any delay the screen keeps between
        // typing and querying has passed.
        advance(Duration.ofMillis(800));
        idleUntil(() -> suggestions.getVisibility() == View.VISIBLE);
        // The lowercase query "pixel" still matches both capitalised Pixel models, in this order.
        assertEquals(List.of("Pixel 7", "Pixel 7 Pro"), visibleTexts(laidOut(suggestions)));

        // Picking the first suggestion, "Pixel 7", hides the suggestion list and narrows the films
        // to that model's two, Matte and Privacy, with Clear left out.
        row(suggestions, 0).performClick();
        idleUntil(() -> films.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, suggestions.getVisibility());
        List<String> rows = visibleTexts(laidOut(films));
        assertTrue(rows.toString(), rows.contains("Matte") && rows.contains("Privacy") && !rows.contains("Clear"));

        // a film tag narrows the list to that film
        tags.getChildAt(2).performClick();
        // The third tag (index 2) is the Privacy film, so one row is left.
        idleUntil(() -> films.getAdapter().getItemCount() == 1);
        assertTrue(visibleTexts(laidOut(films)).contains("Privacy"));
    }

    @Test
    public void dustBoxShowsItsOwnQrCodeAndPollsForThePhoneModel() throws Exception {
        // the Person tab keeps the account's own QR code address from the account info
        MainBActivity main = Robolectric.buildActivity(MainBActivity.class).setup().get();
        // ll_four opens the Person tab. The wait that follows holds until a non-empty DUST_CODE
        // has been stored in preferences.
        main.findViewById(R.id.ll_four).performClick();
        idleUntil(() -> !PreferencesUtils.getString(main, SpParam.DUST_CODE, "").isEmpty());
        PltBoxActivity box = Robolectric.buildActivity(PltBoxActivity.class).setup().get();
        RecyclerView films = box.findViewById(R.id.rcl_view);
        idleUntil(() -> films.getAdapter().getItemCount() == 3);

        // fl_qrcode opens a ShowQrDialog; the wait checks both its type and that it is showing.
        box.findViewById(R.id.fl_qrcode).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShowQrDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof ShowQrDialog);
        // Three seconds of simulated time pass with no report, and the dialog must stay open.
        advance(Duration.ofSeconds(3));
        assertTrue("no phone has scanned yet", qr.isShowing());

        // a customer's phone scans the code and reports its model
        BoxVideoRoutes.reportPhoneModel("1", "Galaxy S22");
        // After the report for box "1", the dialog closes, the model is copied into the search
        // field and the films narrow to the one Clear film.
        idleUntil(() -> !qr.isShowing());
        assertEquals("Galaxy S22", ((EditText) box.findViewById(R.id.et_search)).getText().toString());
        idleUntil(() -> films.getAdapter().getItemCount() == 1);
        assertTrue(visibleTexts(laidOut(films)).contains("Clear"));
    }

    @Test
    public void noticeTagSearchesItsModel() throws Exception {
        PltBoxActivity box = Robolectric.buildActivity(PltBoxActivity.class).setup().get();
        RecyclerView films = box.findViewById(R.id.rcl_view);
        idleUntil(() -> films.getAdapter().getItemCount() == 3);

        // The top notice starts PltBoxNoticeActivity; its intent is taken from nextStarted and
        // used to build the notice screen.
        box.findViewById(R.id.tv_top_notice).performClick();
        Intent open = nextStarted();
        assertEquals(PltBoxNoticeActivity.class.getName(), open.getComponent().getClassName());
        PltBoxNoticeActivity notice = Robolectric.buildActivity(PltBoxNoticeActivity.class, open).setup().get();
        ViewGroup tags = notice.findViewById(R.id.flowlayout);
        idleUntil(() -> tags.getChildCount() == 3);
        assertEquals(List.of("iPhone 14 Pro", "Galaxy S22", "Pixel 7 Pro"), visibleTexts(tags));

        // Tapping the third tag, "Pixel 7 Pro", finishes the notice screen with result code 200.
        tags.getChildAt(2).performClick();
        assertTrue(notice.isFinishing());
        assertEquals(200, shadowOf(notice).getResultCode());
        // Activities built separately do not pass results to each other, so the notice's result
        // intent is handed to the box by hand, as on return.
        shadowOf(box).receiveResult(open, 200, shadowOf(notice).getResultIntent());
        assertEquals("Pixel 7 Pro", ((EditText) box.findViewById(R.id.et_search)).getText().toString());
        idleUntil(() -> films.getAdapter().getItemCount() == 1);
        assertTrue(visibleTexts(laidOut(films)).contains("Privacy"));
    }

    @Test
    public void tutorialVideosListAndSearch() throws Exception {
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView groups = videos.findViewById(R.id.rcl_view);
        // One second of simulated time is advanced before waiting for the three groups.
        advance(Duration.ofSeconds(1));
        idleUntil(() -> groups.getAdapter().getItemCount() == 3);
        // the first group is open with its videos
        List<String> shown = visibleTexts(laidOut(groups));
        // Only the first group is expanded, so "Cut a back film", a video of a later group, is not
        // on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("Getting started", "Connect the cutter", "Scan a material code", "Cutting")));
        assertTrue(shown.toString(), !shown.contains("Cut a back film"));

        videos.findViewById(R.id.iv_search).performClick();
        // Searching with the field empty only shows the b_input_hide toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.b_input_hide), ShadowToast.getTextOfLatestToast());

        ((EditText) videos.findViewById(R.id.et_search_content)).setText("knife");
        // "knife" matches a single video, listed in rv_info_search inside the visible
        // refreshLayout.
        videos.findViewById(R.id.iv_search).performClick();
        RecyclerView found = videos.findViewById(R.id.rv_info_search);
        idleUntil(() -> found.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, videos.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals(List.of("Set the knife force"), visibleTexts(laidOut(found)));
    }

    @Test
    public void aTutorialVideoPlays() throws Exception {
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView groups = videos.findViewById(R.id.rcl_view);
        advance(Duration.ofSeconds(1));
        idleUntil(() -> groups.getAdapter().getItemCount() == 3);
        // Each group row holds its own list with the same id rcl_view. It is looked up inside row
        // 0 and laid out on its own, so that its rows exist.
        RecyclerView firstGroup = row(laidOut(groups), 0).findViewById(R.id.rcl_view);
        // Taps the second video of the first group, whose address ends with scan-code.mp4.
        row(laidOut(firstGroup), 1).performClick();

        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the video address in the "videoUrl" extra.
        String url = play.getStringExtra("videoUrl");
        assertTrue(url, url.endsWith("/files/video/scan-code.mp4"));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        // find digs the VideoView out of the player widget, which wraps it.
        VideoView video = find(player.findViewById(R.id.videoplayer), VideoView.class);
        assertEquals(url, shadowOf(video).getVideoURIString());
        // START means playback was started, not only prepared.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void httpLogSwitchShowsTheRequestLogWhichCanBeCopied() throws Exception {
        PltTestSettingActivity settings = Robolectric.buildActivity(PltTestSettingActivity.class).setup().get();
        // The log button is hidden while the switch is off.
        assertEquals(View.GONE, settings.findViewById(R.id.fl_log_preview).getVisibility());
        ((Switch) settings.findViewById(R.id.switch_http)).setChecked(true);

        // A screen built after the switch was turned on reads the flag and shows its own log
        // button.
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        View logButton = videos.findViewById(R.id.fl_log_preview);
        assertEquals(View.VISIBLE, logButton.getVisibility());
        advance(Duration.ofSeconds(1));
        // String.valueOf keeps the wait from failing on a null read before anything has been
        // logged.
        idleUntil(() -> String.valueOf(HttpLogUtils.readTxtFile()).contains("index/video_new_list"));

        logButton.performClick();
        Intent open = nextStarted();
        assertEquals(LogPreviewActivity.class.getName(), open.getComponent().getClassName());
        LogPreviewActivity log = Robolectric.buildActivity(LogPreviewActivity.class, open).setup().get();
        TextView text = log.findViewById(R.id.tv_log);
        idleUntil(() -> text.getText().toString().contains("index/video_new_list"));
        // The log holds response bodies as well as paths, as the quoted group title shows.
        assertTrue(text.getText().toString().contains("\"Getting started\""));

        // tv_copy puts the whole shown log text into the first clipboard item.
        log.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---- helpers ----

    /** Measures and lays out a list on a phone-sized area, so its rows exist. */
    private static <T extends View> T laidOut(T view) {
        // The width is exactly 480 and the height at most 4000, so every row that fits within 4000
        // px is created and bound. Rows beyond that have no holder.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // The list is laid out at the height it just measured, placing its rows.
        view.layout(0, 0, 480, view.getMeasuredHeight());
        return view;
    }

    private static View row(RecyclerView list, int position) {
        // Only bound rows have a holder, so the list must already be laid out. The assertion names
        // the position instead of failing later on a null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

}
