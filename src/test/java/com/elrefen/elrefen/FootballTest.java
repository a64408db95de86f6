/*
 * Checks the football tab against the server's test data. The list shows one row per match with a
 * channel, and a league header only on each league's first row. The sort button drops and restores
 * those headers. A pull to refresh empties and reloads the list. Play opens the live link with the
 * match's channel id. A second test shows an offline refresh leaving an empty list that can still
 * scroll. A third builds FootballAdapter directly to pin down the live badge.
 */
package com.elrefen.elrefen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrefen.elrefen.Adapter.FootballAdapter;
import com.elrefen.elrefen.Global.Constants;
import com.elrefen.elrefen.Model.Football;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FootballTest {

    /**
     * A null convertView makes the adapter inflate a fresh row, so no row is reused across checks.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Joins each row's header as its text when visible or "-" when hidden, each followed by ';'.
     * Seven rows with headers on rows 0, 2 and 3 give "League A;-;League B;League C;-;-;-;".
     */
    private static String headers(ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView header = row(list, i).findViewById(R.id.txt_header);
            shown.append(header.getVisibility() == View.VISIBLE ? header.getText() : "-").append(';');
        }
        return shown.toString();
    }

    @Test
    public void leaguesFlattenSortSwitchesRefreshReloadsAndPlayOpensTheChannel() throws Exception {
        MainActivity main = Run.main("ready-token", R.id.btn_football);
        ListView list = main.findViewById(R.id.lv_football);
        Run.until(() -> list.getAdapter() != null);
        // The match without a channel is left out; each league's first match carries its header.
        assertEquals("League A;-;League B;League C;-;-;-;", headers(list));
        // The label reads sort_by_time while rows are grouped under league headers, and
        // sort_by_league once a click drops the headers.
        TextView sort = main.findViewById(R.id.txt_sort);
        assertEquals(main.getString(R.string.sort_by_time), sort.getText().toString());

        main.findViewById(R.id.btn_sort).performClick();
        assertEquals("-;-;-;-;-;-;-;", headers(list));
        assertEquals(main.getString(R.string.sort_by_league), sort.getText().toString());
        // The second click restores league grouping, so the reload below is checked against the
        // first header layout.
        main.findViewById(R.id.btn_sort).performClick();

        // Calls the refresh listener directly. The list is empty right away, before any reply
        // comes.
        Run.pullToRefresh((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout));
        assertEquals(0, list.getCount());
        Run.until(() -> list.getAdapter().getCount() != 0);
        assertEquals("League A;-;League B;League C;-;-;-;", headers(list));

        // Row 2 is League B's first match; its play button starts the live link with channel id l3
        // and toasts "B1 VS B2".
        row(list, 2).findViewById(R.id.btn_play).performClick();
        Intent play = Run.awaitStarted();
        assertEquals(Constants.POST_REQUEST_LINK_LIVE, play.getStringExtra("url"));
        assertEquals("l3", play.getStringExtra("id"));
        assertEquals("B1 VS B2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineRefreshEmptiesTheListThatStillScrolls() throws Exception {
        MainActivity main = Run.main("ready-token", R.id.btn_football);
        ListView list = main.findViewById(R.id.lv_football);
        Run.until(() -> list.getAdapter() != null);
        Run.offline();
        Run.pullToRefresh((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout));
        Run.awaitToast("กรุณาตรวจสอบอินเตอร์เน็ต");
        // Scrolled before any reply could come.
        list.scrollListBy(list.getHeight());
        assertEquals(0, list.getCount());
    }

    @Test
    public void liveBadgeOnlyWithinTheHundredMinutesAfterKickOff() {
        // Kick-offs 10 and 99 minutes ago fall inside the hundred minutes and show the badge. 101
        // minutes ago is past them, and 10 minutes ahead has not started, so both are GONE.
        long now = System.currentTimeMillis();
        long[] kickOffs = {now - 10 * 60000L, now - 99 * 60000L, now - 101 * 60000L, now + 10 * 60000L};
        int[] badges = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        ArrayList<Football> matches = new ArrayList<>();
        for (long kickOff : kickOffs) {
            Date at = new Date(kickOff);
            matches.add(new Football("1", true, "L", "0", new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(at),
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(at), "0", "A", "B", "http://127.0.0.1/a", "http://127.0.0.1/b", "c", "", "1"));
        }
        FootballAdapter adapter = new FootballAdapter(RuntimeEnvironment.getApplication(), R.layout.adapter_football, matches);
        // Time order keeps the list order, so position i is the match built from kickOffs[i].
        adapter.setSortByTime(false);
        for (int i = 0; i < badges.length; i++) {
            assertEquals("match " + i, badges[i], adapter.getView(i, null, null).findViewById(R.id.txt_live).getVisibility());
        }
    }
}
