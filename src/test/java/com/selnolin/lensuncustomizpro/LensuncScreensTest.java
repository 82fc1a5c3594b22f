package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.LensuncRoutes;
import stubserver.StubServer;

/**
 * The lensunc screens outside the DIY tab, each opened by its intent as the manifest registers it:
 * the lensunc main screen's home, gallery and me tabs, settings, picture management, orders, stores,
 * the activity page and the self-update check, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LensuncScreensTest {

    private Context app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // signed in as LoginActivity stores it for lensunc: the demo account's customer id
        PreferencesUtils.putString(app, SpParam.USER_ID, "101");
    }

    @Test
    public void homeShowsCustomerShowsLikesOneAndListsTheImages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> visibleTexts(main).contains("My new case from the shop"));
        assertTrue(visibleTexts(main).contains("Printed my dog"));

        RecyclerView list = main.findViewById(R.id.recyclerView_home);
        View first = list.getLayoutManager().findViewByPosition(0);
        first.findViewById(R.id.container_like).performClick();
        TextView likes = first.findViewById(R.id.tv_give_like_num);
        idleUntil(() -> "5".equals(likes.getText().toString()));
        assertEquals(5, show("7").get("click_num").getAsInt());

        main.findViewById(R.id.ll_recommend).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(app.getString(R.string.recommend) + "2", ((TextView) main.findViewById(R.id.tv_recommend)).getText().toString());
    }

    private JsonObject show(String pid) {
        return LensuncRoutes.find(server.data().getAsJsonObject("lensunc").getAsJsonArray("shows"), "pid", pid);
    }
}
