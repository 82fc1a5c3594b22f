/*
 * Exercises the message screens end to end under Robolectric: in-mail letters and their reply
 * threads, customers' message threads, notice and article details, and feedback. Each test signs
 * in as an account whose records the server holds, builds a list activity and waits for its rows.
 * It then clicks a row and builds the detail activity from the Intent that click started. Replies
 * go through the tv_input and tv_submit pair, with pictures and videos supplied by answering the
 * picker the screen started. Uploaded files are downloaded again to compare bytes, and lists are
 * rebuilt in a new activity to check that read status and content changed.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.advance;
import static com.selnolin.lensuncustomizpro.AppTestSupport.delivered;
import static com.selnolin.lensuncustomizpro.AppTestSupport.find;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static com.selnolin.lensuncustomizpro.AppTestSupport.signInAs;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static com.selnolin.lensuncustomizpro.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnolin.lensuncustomizpro.bean.FeedBackListBean;
import com.selnolin.lensuncustomizpro.bean.InsideMailBean;
import com.selnolin.lensuncustomizpro.bean.InsideMailReplyBean;
import com.selnolin.lensuncustomizpro.bean.MessageListBean;
import com.selnolin.lensuncustomizpro.ui.activity.message.InsideMailActivity;
import com.selnolin.lensuncustomizpro.ui.activity.message.InsideMailDetailsActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.FeedBackListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.FeedbackDetailsActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.MessageInfoActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.MessageListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.MessageReplyDetailsActivity;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** In-mail, customers' messages, notices and feedback, against the stand-in server's records. */
@RunWith(RobolectricTestRunner.class)
// a phone-sized screen: a thread's pictures and its replies both fit
@Config(qualifiers = "w411dp-h891dp")
public class MessagesTest {


    /**
     * Application context, used for the cache directory, string resources and Intents built by
     * hand.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Every list screen tested here keeps its rows in a RecyclerView with the id rv_info.
     */
    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.rv_info);
    }

    private static int rowCount(Activity a) {
        return rows(a).getAdapter().getItemCount();
    }

    /**
     * The adapters are MultiItemTypeAdapter, and the caller chooses the element type T. Casting an
     * element to the wrong bean fails with a ClassCastException where it is used, not here.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> data(Activity a) {
        return ((MultiItemTypeAdapter<T>) rows(a).getAdapter()).getDatas();
    }

    private static List<String> rowTexts(Activity a) {
        return visibleTexts(rows(a));
    }

    /** Clicks row i and returns the screen it starts, as that screen receives it. */
    private static Intent openRow(Activity a, int i) throws InterruptedException {
        // Scrolling first lets a row that is off screen get a view holder. The wait covers the
        // layout pass that binds it before the click.
        rows(a).scrollToPosition(i);
        waitFor(() -> rows(a).findViewHolderForAdapterPosition(i) != null);
        rows(a).findViewHolderForAdapterPosition(i).itemView.performClick();
        return delivered(nextStarted());
    }

    /** Waits until the list of the screen shows the text. */
    private static void waitForRow(Activity a, String text) throws InterruptedException {
        // The assertion after the wait lists the rows actually shown when the text never appeared.
        AppTestSupport.idleUntil(() -> rowTexts(a).contains(text));
        assertTrue(text + " not in " + rowTexts(a), rowTexts(a).contains(text));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Writes the bytes to a file of that name in the app's cache directory, truncating any earlier
     * file of the same name, so the picker result can point at a readable file: Uri.
     */
    private File file(String name, byte[] bytes) throws IOException {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /** Answers the system picker the screen opened (with the given request code) with a file. */
    private static void pick(Activity a, int requestCode, File picked) {
        // Checking the request code ties the result to the option that was tapped: 1 for photos
        // and 2 for video in the in-mail thread, 188 for the feedback picture.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        // Takes the same picker launch off the started-activity list, so a later nextStarted in
        // the test does not return it.
        nextStarted();
        // RESULT_OK with the file's Uri as data is what the screen receives when a user picks that
        // file.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /**
     * Reads the whole body served at the URL the server returned, so the tests can compare stored
     * bytes with what was uploaded.
     */
    private static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Every reply box tested uses this pair. An empty string exercises the form's own check
     * instead of sending.
     */
    private static void send(Activity a, String content) {
        ((EditText) a.findViewById(R.id.tv_input)).setText(content);
        a.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void inMailOpensAThreadAndRepliesWithAPictureAndAVideo() throws Exception {
        signInAs("mail@example.com", "123456");
        InsideMailActivity mail = Robolectric.buildActivity(InsideMailActivity.class).setup().get();
        // Two letters are expected for this account. The row text check then confirms the rows
        // were bound with content, not merely counted.
        waitFor(() -> rowCount(mail) == 2);
        waitForRow(mail, "Cutter firmware 2.4");

        // The detail screen is built from the exact Intent the row click started, so its extras
        // come from the list.
        InsideMailDetailsActivity thread = Robolectric.buildActivity(InsideMailDetailsActivity.class, openRow(mail, 0)).setup().get();
        assertEquals("Cutter firmware 2.4", text(thread, R.id.tv_name));
        waitFor(() -> rowCount(thread) == 1);
        waitForRow(thread, "Reply here if the update does not start.");

        thread.findViewById(R.id.iv_add).performClick();
        // The add button opens a dialog, and its tv_photos option starts the picker that pick
        // answers with request code 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photos).performClick();
        pick(thread, 1, file("screen.png", AppTestSupport.PNG));
        send(thread, "Updated, it works now");
        waitFor(() -> rowCount(thread) == 2);
        waitForRow(thread, "Updated, it works now");
        // The newest reply is at index 0: after sending, the reloaded list puts the reply just
        // written first.
        InsideMailReplyBean.DataDTO.ListDTO reply = (InsideMailReplyBean.DataDTO.ListDTO) data(thread).get(0);
        assertEquals("mail@example.com", reply.user_name);
        // Comparing the downloaded first leave_pic with the PNG bytes shows the picture was stored
        // unchanged.
        assertArrayEquals(AppTestSupport.PNG, download(reply.leave_pic.get(0)));

        File clip = file("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Registering a frame for the clip's path at time 1 gives the media retriever an image to
        // return for it, so a cover (video_img) can be made from a file that holds no real video.
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1, frame);
        thread.findViewById(R.id.iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_video).performClick();
        pick(thread, 2, clip);
        send(thread, "A video of the cut");
        waitFor(() -> rowCount(thread) == 3);
        reply = (InsideMailReplyBean.DataDTO.ListDTO) data(thread).get(0);
        assertEquals("A video of the cut", reply.content);
        // Only the length is compared for the video. A non-empty video_img shows a cover was
        // stored with it.
        assertEquals(clip.length(), download(reply.video).length);
        assertFalse(reply.video_img.isEmpty());

        // the letter now reads as opened
        InsideMailActivity again = Robolectric.buildActivity(InsideMailActivity.class).setup().get();
        waitFor(() -> rowCount(again) == 2);
        // Status 0 on the first letter after reopening the list means it now counts as opened once
        // its thread was viewed.
        assertEquals(0, ((InsideMailBean.DataDTO) data(again).get(0)).getStatus());
    }

    @Test
    public void customerMessagesOpenReplyAndCallTheCustomer() throws Exception {
        // Granting CALL_PHONE first keeps a permission request out of the call button's path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        signInAs("inbox@example.com", "123456");
        MessageListActivity inbox = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        waitFor(() -> rowCount(inbox) == 2);
        waitForRow(inbox, "Jane Doe");
        waitForRow(inbox, "Great, see you at five.");

        MessageReplyDetailsActivity chat = Robolectric.buildActivity(MessageReplyDetailsActivity.class, openRow(inbox, 0)).setup().get();
        assertEquals("Jane Doe", text(chat, R.id.tv_title_right));
        // The thread holds three messages before the reply and four after it.
        waitFor(() -> rowCount(chat) == 3);
        waitForRow(chat, "Great, see you at five.");
        send(chat, "We close at six.");
        waitFor(() -> rowCount(chat) == 4);
        waitForRow(chat, "We close at six.");
        // The input is empty after a successful send.
        assertEquals("", text(chat, R.id.tv_input));

        chat.findViewById(R.id.iv_kefu).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: Uri opens the dialer with the customer's number filled in,
        // without placing the call.
        assertEquals(Uri.parse("tel:555-0150"), dial.getData());

        // read now, and the reply is the thread's latest message
        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        waitFor(() -> rowCount(again) == 2);
        MessageListBean.DataDTO.ListDTO jane = (MessageListBean.DataDTO.ListDTO) data(again).get(0);
        // In this list status 1 reads as read, while the in-mail list above marks an opened letter
        // with 0. The two screens encode status differently.
        assertEquals(1, jane.status);
        assertEquals("We close at six.", jane.content);
    }

    @Test
    public void noticeDetailShowsANoticeOrAnArticleByItsType() throws Exception {
        signInAs("mail@example.com", "123456");
        // ID and TYPE are passed as strings. TYPE 1 loads a notice and TYPE 2 an article, and both
        // fill the same title, time and content views.
        MessageInfoActivity notice = Robolectric.buildActivity(MessageInfoActivity.class,
                new Intent(app, MessageInfoActivity.class).putExtra("ID", "5").putExtra("TYPE", "1")).setup().get();
        waitFor(() -> text(notice, R.id.tv_message_title).equals("Service window"));
        assertEquals("2025-03-01 10:00:00", text(notice, R.id.tv_message_time));
        assertTrue(text(notice, R.id.tv_message_content).startsWith("The print service is paused"));

        MessageInfoActivity article = Robolectric.buildActivity(MessageInfoActivity.class,
                new Intent(app, MessageInfoActivity.class).putExtra("ID", "8").putExtra("TYPE", "2")).setup().get();
        waitFor(() -> text(article, R.id.tv_message_title).equals("Caring for matte films"));
    }

    @Test
    public void feedbackIsWrittenWithAPictureAndItsRepliesAreRead() throws Exception {
        signInAs("feedback@example.com", "123456");
        FeedBackListActivity feedback = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
        waitFor(() -> rowCount(feedback) == 1);
        waitForRow(feedback, "Please set the blade pressure to 6 for thick films.");

        feedback.findViewById(R.id.iv_add).performClick();
        // The feedback screen starts its picker straight from iv_add with request code 188, with
        // no option dialog in between.
        pick(feedback, 188, file("blade.png", AppTestSupport.PNG));
        send(feedback, "The blade wears out after 200 cuts");
        waitFor(() -> rowCount(feedback) == 2);
        // As with in-mail replies, the newly written feedback comes back first in the list.
        FeedBackListBean.DataBean.ListBean written = (FeedBackListBean.DataBean.ListBean) data(feedback).get(0);
        assertEquals("The blade wears out after 200 cuts", written.getContent());
        assertArrayEquals(AppTestSupport.PNG, download(written.getFeed_pic().get(0)));

        FeedBackListBean.DataBean.ListBean answered = (FeedBackListBean.DataBean.ListBean) data(feedback).get(1);
        // The test keeps this adapter object and checks it again after the details screen opens.
        // Its status moving from 1 to 0 shows the list updates the row it holds in place.
        assertEquals(1, answered.getStatus());
        FeedbackDetailsActivity details = Robolectric.buildActivity(FeedbackDetailsActivity.class, openRow(feedback, 1)).setup().get();
        assertEquals("The cutter stops halfway on thick films.", text(details, R.id.tv_content));
        waitForRow(details, "Please set the blade pressure to 6 for thick films.");
        // the list marks it read
        assertEquals(0, answered.getStatus());

        // the support icon of both screens opens the support link
        Uri support = Uri.parse(app.getString(R.string.whatsapp_kefu_url));
        details.findViewById(R.id.iv_kefu).performClick();
        // Only the details screen's Uri is checked; the list screen's Intent is also checked for
        // ACTION_VIEW.
        assertEquals(support, nextStarted().getData());
        feedback.findViewById(R.id.iv_kefu).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(support, view.getData());
    }

    @Test
    public void anEmptyFeedbackShowsTheMessageAndSendsNothing() throws Exception {
        signInAs("feedback@example.com", "123456");
        FeedBackListActivity feedback = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
        // Any row count works here. It is recorded so a reopened list can show that nothing was
        // added.
        waitFor(() -> rowCount(feedback) > 0);
        int before = rowCount(feedback);
        send(feedback, "");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.please_enter_feedback_content), ShadowToast.getTextOfLatestToast());

        // A new activity loads the list again from the server, so an unchanged count shows the
        // empty feedback never reached it.
        FeedBackListActivity again = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
        waitFor(() -> rowCount(again) == before);
    }

    @Test
    public void tappingALetterWhileTheListRefreshesDoesNotCrash() throws Exception {
        signInAs("mail@example.com", "123456");
        InsideMailActivity mail = Robolectric.buildActivity(InsideMailActivity.class).setup().get();
        waitFor(() -> rowCount(mail) == 2);
        // The first laid-out row view; its position within the RecyclerView gives the tap
        // coordinates.
        View first = rows(mail).getChildAt(0);
        // its picture shown: the list is settled as the user sees it
        waitFor(() -> find(first, ImageView.class, v -> ((ImageView) v).getDrawable() instanceof BitmapDrawable) != null);
        View title = first.findViewById(R.id.tv_name);
        // The tap point is 10 px into the title, horizontally, and halfway down it, both as
        // RecyclerView coordinates. For example, a row at y 0 with its title at y 20 and height 40
        // gives y 40.
        float x = first.getX() + title.getX() + 10, y = first.getY() + title.getY() + title.getHeight() / 2f;

        // the server holds its answer to the refresh until the user has tapped
        CountDownLatch tapped = new CountDownLatch(1);
        // The handler currently serving the letter list is kept, so the held request still answers
        // with the usual letters once released.
        Function<StubServer.Call, JsonObject> letters = AppTestSupport.server().handler("user/station_letter_list");
        AppTestSupport.server().route("user/station_letter_list", c -> {
            try {
                // Holds the refresh's response on the server thread until the tap is done, keeping
                // the list's data empty while the touch arrives.
                tapped.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the server thread, then answers anyway.
                Thread.currentThread().interrupt();
            }
            return letters.apply(c);
        });
        try {
            ((SmartRefreshLayout) mail.findViewById(R.id.refreshLayout)).autoRefresh();
            // The refresh clears the adapter data before its response arrives. The tap must land
            // in that gap, where a row view can still sit under the touch point while its data is
            // gone.
            waitFor(() -> data(mail).isEmpty());
            long now = SystemClock.uptimeMillis();
            // DOWN and UP at one point 50 ms apart make a click on that stale row.
            rows(mail).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            rows(mail).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Moves the clock forward so any screen the click would start has been recorded before
            // the check.
            advance(Duration.ofMillis(500));
        } finally {
            // Released in finally so the held server call returns even when a step above throws,
            // rather than staying blocked.
            tapped.countDown();
        }
        // Nothing was started by tapping the stale row.
        assertNull(nextStarted());
        // Once released, the held response arrives and the two letters show again.
        waitFor(() -> rowCount(mail) == 2);
        waitForRow(mail, "Cutter firmware 2.4");
    }
}
