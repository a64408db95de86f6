/*
 * Checks that the TV screen, opened from the main activity with a token, fills its grid with four
 * channels, and that tapping the second one shows a toast with its id and starts the video player
 * with the live link and that id.
 */
package com.elrefen.elrefen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elrefen.elrefen.Global.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TvOnlineTest {

    @Test
    public void channelsFillTheGridAndATapOpensThePlayer() {
        MainActivity main = Run.main("ready-token", R.id.btn_tv);
        RecyclerView grid = main.findViewById(R.id.recycler);
        // Waiting for a holder at position 3 ensures the fourth row is bound before counting or
        // clicking.
        Run.until(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(3) != null);
        assertEquals(4, grid.getAdapter().getItemCount());

        // Adapter position 1 is the second channel, whose id "l2" the toast and intent must carry.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("l2", ShadowToast.getTextOfLatestToast());
        Intent play = Run.awaitStarted();
        assertEquals(ViewVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Constants.POST_REQUEST_LINK_LIVE, play.getStringExtra("url"));
        assertEquals("l2", play.getStringExtra("id"));
    }
}
