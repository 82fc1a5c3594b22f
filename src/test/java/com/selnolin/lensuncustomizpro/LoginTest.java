/*
 * Drives the login screen under Robolectric. Each sign-in builds a new LoginActivity, fills the
 * account and password fields, clicks the login button, and lets the app run until it either
 * starts a screen or shows a toast. The server started in setUp answers the login request. A
 * successful login writes the name, id, account, password and a token to preferences, and a user
 * id to the preferences of the com.selnolin.lensunc package. Toasts are reset between attempts in
 * one test, so each check reads only the latest attempt's message.
 */
package com.selnolin.lensuncustomizpro;

import static com.selnolin.lensuncustomizpro.AppTestSupport.idleUntil;
import static com.selnolin.lensuncustomizpro.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.MyStoreActivity;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign in against the stand-in server, and the form's own checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Application context, used to read preferences and string resources in the assertions.
     */
    private Context app;

    /**
     * Runs before every test, so each one signs in against a server started through
     * AppTestSupport.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the Intent of the screen the login started, or null when the attempt ended in a
     * toast and started nothing.
     */
    private Intent signIn(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand out the Intent it receives from nextStarted.
        Intent[] started = new Intent[1];
        // The assignment keeps each nextStarted result. A toast also ends the wait, since
        // validation failures start no screen and would otherwise never satisfy the condition.
        idleUntil(() -> (started[0] = nextStarted()) != null || ShadowToast.getTextOfLatestToast() != null);
        return started[0];
    }

    @Test
    public void rightPasswordSignsInAndStoresTheUser() throws Exception {
        Intent next = signIn("demo@example.com", "123456");
        // With the right password the next screen is MainBActivity, and every stored field matches
        // the account the server returned.
        assertEquals(MainBActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("demo@example.com", PreferencesUtils.getString(app, SpParam.USER_NAME, ""));
        assertEquals("1", PreferencesUtils.getString(app, SpParam.USER_ID, ""));
        assertEquals("U0001", PreferencesUtils.getString(app, SpParam.USER_ACCOUNT, ""));
        assertEquals("123456", PreferencesUtils.getString(app, SpParam.USER_PASSWORD, ""));
        assertFalse(PreferencesUtils.getString(app, "token", "").isEmpty());
        // A second preferences store, reached through another package's PreferencesUtils and
        // SpParam, holds the id 101 under its USER_ID, unlike the 1 checked above. One sign-in
        // therefore fills both stores.
        assertEquals("101", com.selnolin.lensunc.utils.PreferencesUtils.getString(app,
                com.selnolin.lensunc.common.SpParam.USER_ID, ""));
    }

    @Test
    public void shopProfileNotFilledInLeadsToTheStoreForm() throws Exception {
        Intent next = signIn("newshop@example.com", "123456");
        // An account whose shop profile is not filled in is sent to MyStoreActivity instead of
        // MainBActivity, with the int extra type set to 1.
        assertEquals(MyStoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void wrongPasswordUnknownAccountAndEmptyFieldsShowTheMessages() throws Exception {
        // Each failed attempt returns null because no screen starts, and only the toast text tells
        // the four cases apart.
        assertNull(signIn("demo@example.com", "wrong"));
        assertEquals(app.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion cannot pass on the previous attempt's toast.
        ShadowToast.reset();
        assertNull(signIn("nobody@example.com", "123456"));
        assertEquals(app.getString(R.string.login_error_not_exist), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An empty account and an empty password each get their own prompt, distinct from the
        // server's two error messages.
        assertNull(signIn("", "123456"));
        assertEquals(app.getString(R.string.login_input_email), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(signIn("demo@example.com", ""));
        assertEquals(app.getString(R.string.login_input_pwd), ShadowToast.getTextOfLatestToast());
    }
}
