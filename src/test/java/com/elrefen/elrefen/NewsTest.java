/*
 * Checks that news articles are split into one row per category. Each row's topic is the category
 * name and its list holds that category's cards. Tapping a card sends an ACTION_VIEW intent
 * carrying that article's own url. The layout has five fixed row slots; only the visible ones are
 * collected, keyed by topic text. With the test data, two rows show: Football with two articles
 * and Boxing with one.
 */
package com.elrefen.elrefen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private static final int[] ROWS = {R.id.news1, R.id.news2, R.id.news3, R.id.news4, R.id.news5};
    private static final int[] TOPICS = {R.id.txt_topic1, R.id.txt_topic2, R.id.txt_topic3, R.id.txt_topic4, R.id.txt_topic5};
    private static final int[] LISTS = {R.id.recycler1, R.id.recycler2, R.id.recycler3, R.id.recycler4, R.id.recycler5};

    @Test
    public void articlesSplitIntoOneRowPerCategoryAndACardOpensItsArticle() {
        MainActivity main = Run.main("ready-token", R.id.btn_news);
        // Waits until the second row slot is shown, which happens once the articles arrive.
        Run.until(() -> main.findViewById(R.id.news2).getVisibility() == View.VISIBLE);

        Map<String, RecyclerView> rows = new HashMap<>();
        for (int i = 0; i < ROWS.length; i++) {
            if (main.findViewById(ROWS[i]).getVisibility() == View.VISIBLE) {
                rows.put(((TextView) main.findViewById(TOPICS[i])).getText().toString(), (RecyclerView) main.findViewById(LISTS[i]));
            }
        }
        assertEquals(2, rows.size());
        assertEquals(2, rows.get("Football").getAdapter().getItemCount());
        assertEquals(1, rows.get("Boxing").getAdapter().getItemCount());

        RecyclerView football = rows.get("Football");
        // A card's view holder exists only after the RecyclerView lays it out, so the looper runs
        // until position 1 is there.
        Run.until(() -> football.findViewHolderForAdapterPosition(1) != null);
        View card = football.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Story 3", ((TextView) card.findViewById(R.id.txt)).getText().toString());
        card.performClick();
        Intent open = Run.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The card at position 1 is the one titled "Story 3", so its intent carries news3's url.
        assertEquals("http://127.0.0.1/news3", open.getDataString());
    }
}
