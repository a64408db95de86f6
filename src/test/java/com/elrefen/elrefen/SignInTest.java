/*
 * Checks LoginActivity's sign-in against the test server. signIn builds the screen, fills the
 * username and password fields and clicks the login button. An account with days left stores
 * username, user id, phone and a 32-character token, opens MainActivity and finishes the login
 * screen. A Wi-Fi-only device still signs in. An account whose days ran out gets a toast and no
 * token. An empty password leads to no toast and no new screen. The register link opens
 * RegisterActivity.
 */
package com.elrefen.elrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private LoginActivity signIn(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void accountWithDaysLeftSavesTheSessionAndOpensMain() {
        LoginActivity login = signIn("ready", "secret");
        assertEquals(MainActivity.class.getName(), Run.awaitStarted().getComponent().getClassName());
        assertEquals("ready", Run.pref("usernameKey"));
        assertEquals("1", Run.pref("userIdKey"));
        assertEquals("0811111111", Run.pref("telKey"));
        // Only the token's length is checked, because its value differs on each sign-in.
        assertEquals(32, Run.pref("tokenKey").length());
        assertEquals(true, login.isFinishing());
    }

    @Test
    public void deviceWithWifiAloneSignsIn() {
        // Null removes the mobile network altogether, and Wi-Fi is the only connected network.
        Run.network(0, null);
        Run.network(1, NetworkInfo.State.CONNECTED);
        signIn("ready", "secret");
        assertEquals(MainActivity.class.getName(), Run.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void accountWhoseDaysRanOutAsksForATopUp() {
        signIn("ranout", "secret");
        Run.awaitToast("กรุณาเติมวันใช้งาน");
        assertNull(Run.pref("tokenKey"));
    }

    @Test
    public void emptyPasswordDoesNothing() throws InterruptedException {
        signIn("ready", "");
        // Gives a request time to run if one had started. The idle then delivers anything posted,
        // so an empty toast and no started activity prove nothing happened.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void registerLinkOpensSignUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_regis).performClick();
        assertEquals(RegisterActivity.class.getName(), Run.awaitStarted().getComponent().getClassName());
    }
}
