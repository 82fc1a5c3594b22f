package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.advance;
import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.dialog.RuleDialog;
import com.selnolin.lensuncustomizpro.ui.activity.login.GuideActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.SplashActivity;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app starts: splash, the first-run agreement once, the guide with the server's banners, login. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void splashShowsAgreementOnceThenGuideWithBannersThenLogin() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The agreement dialog does not appear during setup itself, so the test waits until the
        // latest dialog is a RuleDialog instead of checking at once.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RuleDialog);
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule instanceof RuleDialog);
        rule.findViewById(R.id.btn_sure).performClick();

        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        List<?> banners = (List<?>) guide.getSerializableExtra("homeBannerBeanList");
        assertEquals(2, banners.size());
        // The default 0 passed here makes this fail if accepting the agreement never wrote the
        // flag; 1 is what accepting it stores.
        assertEquals(1, PreferencesUtils.getInt(RuntimeEnvironment.getApplication(), SpParam.IS_LOCATION_TIPS, 0));

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.tv_enter).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the agreement is remembered: a second start goes straight on to the guide
        ShadowDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // No dialog is expected this time, so the clock is just moved on 7 seconds for the splash
        // to finish and start its next screen.
        advance(Duration.ofSeconds(7));
        assertFalse(ShadowDialog.getLatestDialog() instanceof RuleDialog);
        assertNotNull(nextStarted());
    }

    @Test
    public void guideLeftAloneOpensTheNextScreenOnce() throws Exception {
        Robolectric.buildActivity(GuideActivity.class).setup();
        // Fifteen seconds with no tap lets the guide move on by itself.
        advance(Duration.ofSeconds(15));
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A second started intent would mean the guide opened login more than once.
        assertNull(nextStarted());
    }
}
