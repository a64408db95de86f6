/*
 * Checks ViewVideoActivity, which is started with a link kind in "url" and an item id in "id".
 * play() first stores the token and opens MainActivity, then builds the player with those extras.
 * playing() is the URI set on the VideoView, null until one is set. A live link plays once the
 * player is prepared and hides the ll_splash overlay. Highlight and rerun links play the mp4 for
 * their id. An account whose days ran out only gets the server's message, and no video is set.
 */
package com.elrefen.elrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.elrefen.elrefen.Global.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private ViewVideoActivity play(String token, String url, String id) {
        Run.main(token, R.id.btn_tv);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewVideoActivity.class)
                .putExtra("url", url).putExtra("id", id);
        return Robolectric.buildActivity(ViewVideoActivity.class, intent).setup().get();
    }

    private static ShadowVideoView video(ViewVideoActivity player) {
        return shadowOf((VideoView) player.findViewById(R.id.myVideo));
    }

    private static String playing(ViewVideoActivity player) {
        return video(player).getVideoURIString();
    }

    @Test
    public void liveLinkPlaysOncePreparedAndTheOverlayGoes() {
        ViewVideoActivity player = play("ready-token", Constants.POST_REQUEST_LINK_LIVE, "l3");
        // The URI is set only after the server replies, so the looper runs until it appears.
        Run.until(() -> playing(player) != null);
        assertEquals("http://127.0.0.1/l3.mp4", playing(player));

        ShadowVideoView video = video(player);
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_splash).getVisibility());
        // Stands in for the player finishing preparation, which the shadow VideoView never does by
        // itself.
        video.getOnPreparedListener().onPrepared(null);
        // 500 ms of main-looper time is enough for the start and the hidden overlay to take
        // effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, player.findViewById(R.id.ll_splash).getVisibility());
    }

    @Test
    public void highlightAndRerunPlayTheirPlaylistsFirstFile() {
        ViewVideoActivity hilight = play("ready-token", Constants.POST_REQUEST_LINK_HILIGHT, "h2");
        Run.until(() -> playing(hilight) != null);
        assertEquals("http://127.0.0.1/h2.mp4", playing(hilight));

        ViewVideoActivity rerun = play("ready-token", Constants.POST_REQUEST_LINK_RERUN, "r5");
        Run.until(() -> playing(rerun) != null);
        assertEquals("http://127.0.0.1/r5.mp4", playing(rerun));
    }

    @Test
    public void accountWhoseDaysRanOutGetsTheServersMessage() {
        ViewVideoActivity player = play("ranout-token", Constants.POST_REQUEST_LINK_LIVE, "l1");
        Run.awaitToast("Your days of use have run out");
        // No URI was ever set, so nothing plays for this account.
        assertNull(playing(player));
    }
}
