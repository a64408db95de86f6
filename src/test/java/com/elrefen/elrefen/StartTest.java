/*
 * Checks where SplashScreenActivity sends the user. startFrom builds it fully and returns the
 * class of the first activity started. With no stored token, LoginActivity opens after exactly one
 * second. A token the server accepts refreshes the stored profile, including the expiry, keeps the
 * token and opens MainActivity. A refused token opens LoginActivity without storing a profile.
 * When offline, only the internet toast shows.
 */
package com.elrefen.elrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String startFrom() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return Run.awaitStarted().getComponent().getClassName();
    }

    @Test
    public void noStoredTokenOpensLoginAfterOneSecond() {
        // Only created, so the one-second wait can be stepped through by hand.
        Robolectric.buildActivity(SplashScreenActivity.class).create();
        // At 999 ms nothing has started; one more millisecond starts LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void acceptedTokenRefreshesProfileAndOpensMain() {
        Run.storeToken("ready-token");
        assertEquals(MainActivity.class.getName(), startFrom());
        assertEquals("ready", Run.pref("usernameKey"));
        assertEquals("2099-12-31 00:00:00", Run.pref("expiredKey"));
        assertEquals("ready-token", Run.pref("tokenKey"));
    }

    @Test
    public void refusedTokenOpensLogin() {
        Run.storeToken("forgotten-token");
        assertEquals(LoginActivity.class.getName(), startFrom());
        assertNull(Run.pref("usernameKey"));
    }

    @Test
    public void offlineOnlyShowsTheInternetToast() {
        Run.storeToken("ready-token");
        Run.offline();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Run.awaitToast("กรุณาตรวจสอบอินเตอร์เน็ต");
        // Two seconds is well past the one-second delay, so no screen is started offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
