/*
 * Robolectric tests of the main screen's tabs, settings, picture management, order lists and the
 * floating activity badge. Each test drives views and then checks started intents or the server's
 * JSON. setUp starts the server and stores user id "101" as signed in; helpers read favourites,
 * shows and materials straight from server.data(), so they see whatever the app's requests left
 * behind. Screens load over the network, so the tests poll with idleUntil or waitFor, and where a
 * screen reloads on return the ActivityController is paused and resumed. The upload test reuses
 * LensuncOrdersTest.Photos as its media store.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static com.selnolin.lensuncustomizpro.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnolin.lensunc.bean.picture.PictureFilesBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.ui.activity.ExerciseDetailActivity;
import com.selnolin.lensunc.ui.activity.html.HtmlActivity;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.ui.activity.me.ImgManageActivity;
import com.selnolin.lensunc.ui.activity.me.PicUcropActivity;
import com.selnolin.lensunc.ui.activity.me.PicturePreviewActivity;
import com.selnolin.lensunc.ui.activity.order.AllOrderActivity;
import com.selnolin.lensunc.ui.activity.me.SetActivity;
import com.selnolin.lensunc.ui.activity.set.ChangePasswordActivity;
import com.selnolin.lensunc.ui.activity.set.SetLanguageActivity;
import com.selnolin.lensunc.ui.adapter.picture.PictureFilesAdapter;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import com.selnolin.lensunc.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LensuncRoutes;
import stubserver.StubServer;

/**
 * The lensunc screens outside the DIY tab, each opened by its intent as the manifest registers it:
 * the lensunc main screen's home, gallery and me tabs, settings, picture management, orders, stores,
 * the activity page and the self-update check, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LensuncScreensTest {

    /**
     * Application context, taken again in every setUp and used to resolve strings, files and the
     * package name.
     */
    private Context app;
    /**
     * Handle to the running server; its data() is read by the helpers at the end of the class.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be started before server() hands it out.
        AppTestSupport.startServer();
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // signed in as LoginActivity stores it for lensunc: the demo account's customer id
        PreferencesUtils.putString(app, SpParam.USER_ID, "101");
    }

    @Test
    public void homeShowsCustomerShowsLikesOneAndListsTheImages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home feed shows without any tab click, so it is the screen's first tab; the feed
        // loads asynchronously.
        idleUntil(() -> visibleTexts(main).contains("My new case from the shop"));
        assertTrue(visibleTexts(main).contains("Printed my dog"));

        RecyclerView list = main.findViewById(R.id.recyclerView_home);
        View first = list.getLayoutManager().findViewByPosition(0);
        // Likes the show in the first row.
        first.findViewById(R.id.container_like).performClick();
        TextView likes = first.findViewById(R.id.tv_give_like_num);
        idleUntil(() -> "5".equals(likes.getText().toString()));
        // That row is show "7": its count reaches 5 both on screen and on the server.
        assertEquals(5, show("7").get("click_num").getAsInt());

        main.findViewById(R.id.ll_recommend).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // The recommend tab's label is the recommend string with the count appended, with no
        // separator.
        assertEquals(app.getString(R.string.recommend) + "2", ((TextView) main.findViewById(R.id.tv_recommend)).getText().toString());
    }

    @Test
    public void galleryListsCategoriesKeepsFavouritesAndOpensAnImageInTheEditor() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_two).performClick();
        // The gallery tab's views exist only after switching tabs, so the test waits for the
        // category list to appear.
        idleUntil(() -> main.findViewById(R.id.gallery_list) != null);
        RecyclerView classes = main.findViewById(R.id.gallery_list);
        RecyclerView images = main.findViewById(R.id.recyclerView_gallery);
        // Two categories, and a first image list of one item.
        idleUntil(() -> classes.getAdapter().getItemCount() == 2 && images.getAdapter().getItemCount() == 1);
        // The category row joins name and count with four spaces.
        assertTrue(visibleTexts(main).contains("Nature    2"));

        // the first category: its two images; the first becomes a favourite
        classes.getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_gallery_class).performClick();
        // The first category holds two images.
        idleUntil(() -> images.getAdapter().getItemCount() == 2);
        images.getLayoutManager().findViewByPosition(0).findViewById(R.id.container_like).performClick();
        // User 101's favourites grow to two, and "501" is among them.
        idleUntil(() -> favourites().size() == 2);
        assertTrue(favourites().contains(new JsonPrimitive("501")));

        // favourites: both; taking the sun out leaves the sea
        main.findViewById(R.id.tv_my_favorites).performClick();
        idleUntil(() -> images.getAdapter().getItemCount() == 2);
        images.getLayoutManager().findViewByPosition(0).findViewById(R.id.container_like).performClick();
        idleUntil(() -> favourites().size() == 1 && images.getAdapter().getItemCount() == 1);
        // After un-liking the first row, only "501" is left, so the first favourites row was the
        // other picture.
        assertEquals("501", favourites().get(0).getAsString());

        // tapping the picture moves the main screen to the DIY editor tab
        images.getLayoutManager().findViewByPosition(0).findViewById(R.id.gallery_img).performClick();
        // Main_index is a static field, so the tab switch is checked there; 3 is the editor tab.
        assertEquals(3, Consts.Main_index);
    }

    @Test
    public void meShowsTheProfileWithOrderCountersAndSettingsClearTheCacheOpenPagesAndLogOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_me).performClick();
        idleUntil(() -> main.findViewById(R.id.tv_nickname) != null
                && "Demo Shop".equals(((TextView) main.findViewById(R.id.tv_nickname)).getText().toString()));
        // The me tab loads its profile asynchronously; the counters are read once the nickname has
        // arrived.
        TextView pickUp = main.findViewById(R.id.tv_order_pick_up_num);
        assertEquals("2", pickUp.getText().toString());
        // A count above zero shows the pick-up badge.
        assertEquals(View.VISIBLE, pickUp.getVisibility());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_order_leave_comment_num)).getText().toString());

        main.findViewById(R.id.ll_set).performClick();
        Intent intent = nextStarted();
        assertEquals(SetActivity.class.getName(), intent.getComponent().getClassName());
        SetActivity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();

        File cached = new File(set.getCacheDir(), "old.png");
        // A 4 KB file in the cache directory that clearing the cache must delete.
        Files.write(cached.toPath(), new byte[4096]);
        set.findViewById(R.id.tv_clear_cache).performClick();
        assertFalse(cached.exists());

        set.findViewById(R.id.tv_language_set).performClick();
        assertEquals(SetLanguageActivity.class.getName(), nextStarted().getComponent().getClassName());
        set.findViewById(R.id.tv_password_set).performClick();
        // For language and password, only the class of the started screen is checked.
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted().getComponent().getClassName());

        set.findViewById(R.id.tv_about_us).performClick();
        Intent about = nextStarted();
        assertEquals(HtmlActivity.class.getName(), about.getComponent().getClassName());
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, about).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // Before the first load, the shadow returns null; String.valueOf turns that into the text
        // "null", so contains is false and polling goes on.
        idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(web).getLastLoadDataWithBaseURL().data).contains("custom phone cases"));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("custom phone cases"));

        set.findViewById(R.id.tv_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The sure button is found by its text anywhere under the dialog's decor view.
        clickText(confirm.getWindow().getDecorView(), app.getString(R.string.sure));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logging out clears the stored user id.
        assertEquals("", PreferencesUtils.getString(app, SpParam.USER_ID));
    }

    @Test
    public void aChangedPasswordSignsInAndTheOldOneIsRefused() throws Exception {
        // Built without an intent extra; the fields are filled the way a user would type them.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((TextView) change.findViewById(R.id.et_email)).setText("123456");
        ((TextView) change.findViewById(R.id.et_enter_new_password)).setText("654321");
        ((TextView) change.findViewById(R.id.et_confirm_new_password)).setText("654321");
        change.findViewById(R.id.tv_submit).performClick();
        // The screen finishes once the server has accepted the change.
        idleUntil(change::isFinishing);
        assertTrue(change.isFinishing());
        // Clears earlier toasts so the next check sees only the login's toast.
        ShadowToast.reset();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText("demo@example.com");
        ((TextView) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The old password is refused with the login_error toast.
        assertEquals(app.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        // Signing in with the new password succeeds.
        assertNotNull(AppTestSupport.signInAs("demo@example.com", "654321"));
    }

    @Test
    public void theChosenLanguageIsKeptOnTheAccount() throws Exception {
        SetLanguageActivity language = Robolectric.buildActivity(SetLanguageActivity.class).setup().get();
        RecyclerView list = language.findViewById(R.id.recyclerView_language);
        list.scrollToPosition(3);
        // The list is measured and laid out by hand, 480 by 2000 pixels, so the row at position 3
        // is bound and its view holder can be looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View spanish = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(app.getString(R.string.xibanya), ((TextView) spanish.findViewById(R.id.tv_language)).getText().toString());
        spanish.performClick();
        // Confirming sends the choice to the server.
        language.findViewById(R.id.tv_confirm).performClick();
        JsonObject account = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        idleUntil(() -> account.has("lang_type"));
        // The server's first user keeps lang_type "3" for the row at position 3.
        assertEquals(new JsonPrimitive("3"), account.get("lang_type"));
    }

    @Test
    public void pictureManagementListsWorksFavouritesAndFilesAndDeletesTheFiles() throws Exception {
        ImgManageActivity manage = Robolectric.buildActivity(ImgManageActivity.class).setup().get();
        RecyclerView works = manage.findViewById(R.id.picture_works);
        // The works tab lists two items.
        idleUntil(() -> works.getAdapter().getItemCount() == 2);

        manage.findViewById(R.id.ll_picture_favorites).performClick();
        RecyclerView kept = manage.findViewById(R.id.picture_favorites);
        idleUntil(() -> kept.getAdapter().getItemCount() == 1);
        // The favourites tab sets the screen's public type field to 2.
        assertEquals(2, manage.type);

        // files: the add and camera tiles, then the user's two materials; delete asks, then all go
        manage.findViewById(R.id.ll_picture_files).performClick();
        RecyclerView files = manage.findViewById(R.id.picture_files);
        // Four entries: the add and picture tiles, then the user's two materials.
        idleUntil(() -> files.getAdapter().getItemCount() == 4);
        // the add and picture tiles: the app's own add and picture images, as URIs Glide loads and shows
        List<PictureFilesBean.DataBean.ListBean> tiles = ((PictureFilesAdapter) files.getAdapter()).mEntityList;
        // Expected mipmap entry names for tiles 0 and 1, in that order.
        String[] images = {"add", "picture"};
        for (int i = 0; i < 2; i++) {
            Uri img = Uri.parse(tiles.get(i).getImg());
            assertEquals(img.toString(), "android.resource", img.getScheme());
            assertEquals(app.getPackageName(), img.getAuthority());
            // The URI's last path segment is the numeric resource id, resolved back to its type
            // and entry name.
            int id = Integer.parseInt(img.getLastPathSegment());
            assertEquals("mipmap/" + images[i], app.getResources().getResourceTypeName(id) + "/" + app.getResources().getResourceEntryName(id));
        }
        // Waits until every laid-out tile has decoded a bitmap, not just until the rows exist.
        idleUntil(() -> files.getChildCount() == 4 && picturesShown(files));
        assertTrue(picturesShown(files));
        manage.findViewById(R.id.tv_title_right).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirm dialog mentions the number of materials to delete, 2.
        assertTrue(((TextView) ask.findViewById(R.id.et_big_particulars_data)).getText().toString().contains("2"));
        // This button confirms the deletion.
        ask.findViewById(R.id.bt_uploadimage_quite).performClick();
        idleUntil(() -> materials("101") == 0);
        assertEquals(0, materials("101"));
        // Only user 101's materials go; user 102 keeps its one.
        assertEquals(1, materials("102"));
        // the grid is loaded again: the deleted pictures leave it, no stale row stays on screen
        idleUntil(() -> !listsMaterials(files) && files.getChildCount() == files.getAdapter().getItemCount());
        assertFalse("a deleted picture is still listed", listsMaterials(files));
        // Rows on screen must equal the adapter's count, so no row is left over from before the
        // reload.
        assertEquals("rows on screen", files.getAdapter().getItemCount(), files.getChildCount());
    }

    @Test
    public void theFilesGridEmptiesOnReturnWhenTheServerHasNoMaterialsLeft() throws Exception {
        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<ImgManageActivity> managing = Robolectric.buildActivity(ImgManageActivity.class).setup();
        managing.get().findViewById(R.id.ll_picture_files).performClick();
        RecyclerView files = managing.get().findViewById(R.id.picture_files);
        // the four tiles shown with their pictures: the grid is settled as the user sees it
        idleUntil(() -> files.getChildCount() == 4 && picturesShown(files));
        // The grid has settled with its pictures shown before the server's data is changed.
        assertTrue(picturesShown(files));

        // the user's materials are removed elsewhere; back on the screen, page 1 comes back empty
        JsonArray all = server.data().getAsJsonObject("lensunc").getAsJsonArray("materials");
        // Iterating backwards keeps the indexes not yet visited valid when entries are removed.
        for (int i = all.size() - 1; i >= 0; i--) {
            if ("101".equals(all.get(i).getAsJsonObject().get("uid").getAsString())) {
                all.remove(i);
            }
        }
        // Pausing and resuming brings the screen back, and the grid is expected to reload.
        managing.pause().resume();
        idleUntil(() -> !listsMaterials(files) && files.getChildCount() == files.getAdapter().getItemCount());
        assertFalse("a deleted picture is still listed", listsMaterials(files));
        assertEquals("rows on screen", files.getAdapter().getItemCount(), files.getChildCount());
    }

    @Test
    public void filesTabUploadsAPictureFromTheAlbumToTheMaterials() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Photos' file is static, so this test sets its own file before registering the provider.
        LensuncOrdersTest.Photos.file = new File(app.getFilesDir(), "photo.png");
        Files.write(LensuncOrdersTest.Photos.file.toPath(), AppTestSupport.PNG);
        Robolectric.setupContentProvider(LensuncOrdersTest.Photos.class, MediaStore.AUTHORITY);

        // the files tab's add tile (first), the album, its picture: the preview offers the upload
        ActivityController<ImgManageActivity> managing = Robolectric.buildActivity(ImgManageActivity.class).setup();
        ImgManageActivity manage = managing.get();
        manage.findViewById(R.id.ll_picture_files).performClick();
        RecyclerView files = manage.findViewById(R.id.picture_files);
        idleUntil(() -> files.getAdapter().getItemCount() == 4);
        // Position 0 is the add tile, which opens the album.
        files.getLayoutManager().findViewByPosition(0).findViewById(R.id.img_picture).performClick();
        Activity album = Robolectric.buildActivity(PicUcropActivity.class, nextStarted()).setup().get();
        RecyclerView grid = album.findViewById(R.id.recyclerView_pic);
        // AppTestSupport.find returns the first view in the grid with the iv_picture id, or null
        // while the grid is still loading.
        idleUntil(() -> AppTestSupport.find(grid, View.class, v -> v.getId() == R.id.iv_picture) != null);
        AppTestSupport.find(grid, View.class, v -> v.getId() == R.id.iv_picture).performClick();
        Intent toPreview = nextStarted();
        assertEquals(PicturePreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(PicturePreviewActivity.class, toPreview).setup().get();
        // The upload button is visible because the album was reached from the files tab.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.rl_upload).getVisibility());

        // uploaded, back on the files tab: listed after the two tiles and mine, as the server keeps it
        preview.findViewById(R.id.rl_upload).performClick();
        waitFor(preview::isFinishing);
        // Resuming reloads the files after the upload.
        managing.pause().resume();
        // One more than the four entries before.
        waitFor(() -> files.getAdapter().getItemCount() == 5);
        String img = ((PictureFilesAdapter) files.getAdapter()).mEntityList.get(4).getImg();
        // The new entry's image URL is downloaded and compared byte for byte with the uploaded
        // PNG.
        assertArrayEquals(AppTestSupport.PNG, new java.net.URL(img).openStream().readAllBytes());
    }

    @Test
    public void myOrdersListTheOrdersOfTheChosenStatusWithTheCounters() throws Exception {
        // Opens my orders on status id 1.
        Intent intent = new Intent(app, AllOrderActivity.class).putExtra("id", 1);
        AllOrderActivity orders = Robolectric.buildActivity(AllOrderActivity.class, intent).setup().get();
        RecyclerView list = orders.findViewById(R.id.recyclerView_order);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // The total counter shows every order (3), while the list holds only the two of the chosen
        // status.
        assertEquals("3", ((TextView) orders.findViewById(R.id.tv_order_all_num)).getText().toString());
        assertEquals("2", ((TextView) orders.findViewById(R.id.tv_order_pick_up_num)).getText().toString());
    }

    @Test
    public void theRunningActivityFloatsOnTheMainScreenAndOpensItsNewsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        // The floating badge is added to the decor view after the activity data arrives.
        idleUntil(() -> decor.findViewById(R.id.float_title) != null);
        TextView title = decor.findViewById(R.id.float_title);
        assertEquals("Spring sale", title.getText().toString());
        View badge = title;
        // Climbs from the title to its ancestor just below the decor view, and that outer view
        // takes the click.
        while (badge.getParent() != decor) {
            badge = (View) badge.getParent();
        }
        badge.performClick();

        // the news page is the last screen started (the main screen may have started others before)
        Intent intent = nextStarted();
        // Drains every queued start and keeps the last one.
        for (Intent i = intent; i != null; i = nextStarted()) {
            intent = i;
        }
        assertEquals(ExerciseDetailActivity.class.getName(), intent.getComponent().getClassName());
        ExerciseDetailActivity news = Robolectric.buildActivity(ExerciseDetailActivity.class, intent).setup().get();
        assertEquals("Spring sale", ((TextView) news.findViewById(R.id.tv_second_title)).getText().toString());
        WebView web = news.findViewById(R.id.webview);
        // The news page's HTML is loaded into the WebView through loadDataWithBaseURL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("every custom case 20% off"));
    }

    private static void clickText(View root, String text) {
        // Depth-first search: it clicks every TextView whose text matches exactly and does not
        // stop at the first match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Whether every tile of the grid shows its picture (a bitmap, not the placeholder or error colour). */
    private static boolean picturesShown(RecyclerView grid) {
        // Only BitmapDrawable counts as shown. An empty grid passes, so callers also check the
        // child count.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!(((android.widget.ImageView) grid.getChildAt(i).findViewById(R.id.img_picture)).getDrawable()
                    instanceof android.graphics.drawable.BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the files grid lists one of the demo user's two materials (401, 402). */
    private static boolean listsMaterials(RecyclerView files) {
        // Looks through the adapter's list of entries, not only the rows on screen.
        return ((PictureFilesAdapter) files.getAdapter()).mEntityList.stream().anyMatch(m -> m.getId() == 401 || m.getId() == 402);
    }

    private int materials(String uid) {
        int n = 0;
        for (com.google.gson.JsonElement e : server.data().getAsJsonObject("lensunc").getAsJsonArray("materials")) {
            // Counts the server's materials whose uid equals the given user id.
            n += uid.equals(e.getAsJsonObject().get("uid").getAsString()) ? 1 : 0;
        }
        return n;
    }

    private JsonArray favourites() {
        // Favourites are kept per user id, here "101".
        return server.data().getAsJsonObject("lensunc").getAsJsonObject("favourites").getAsJsonArray("101");
    }

    private JsonObject show(String pid) {
        // LensuncRoutes.find looks up the show entry whose pid field matches.
        return LensuncRoutes.find(server.data().getAsJsonObject("lensunc").getAsJsonArray("shows"), "pid", pid);
    }
}
