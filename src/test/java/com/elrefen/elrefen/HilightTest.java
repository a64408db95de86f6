package com.elrefen.elrefen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;

import com.daimajia.slider.library.SliderLayout;
import com.elrefen.elrefen.Global.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Highlights and reruns share HilightFragment's layout and rules: three slides from page one, the
 * rest in the grid, the next page on a scroll to the bottom while fewer than "amount" were asked
 * for.
 */
@RunWith(RobolectricTestRunner.class)
public class HilightTest {

    private MainActivity main;

    private RecyclerView grid() {
        return main.findViewById(R.id.recycler);
    }

    private SliderLayout slider() {
        return main.findViewById(R.id.slider);
    }

    private void awaitGrid(int items) {
        Run.until(() -> grid().getAdapter() != null && grid().getAdapter().getItemCount() == items
                && grid().findViewHolderForAdapterPosition(0) != null);
    }

    private void assertOpens(String url, String id) {
        Intent play = Run.awaitStarted();
        assertEquals(ViewVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(url, play.getStringExtra("url"));
        assertEquals(id, play.getStringExtra("id"));
    }

    /** Slides are named after their items, and the test data names each item by its id. */
    private void assertSlideOpens(String url) {
        String slide = slider().getCurrentSlider().getDescription();
        slider().getCurrentSlider().getView().performClick();
        assertOpens(url, slide);
    }

    /** Up and back down: a page loaded into the grid does not make the scroll view taller. */
    private void scrollToBottom() {
        ScrollView scroll = main.findViewById(R.id.scrollview);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A scroll to the bottom asks for one page, however many pages came before it. */
    private void pagesOnEachBottom() throws InterruptedException {
        awaitGrid(57);
        assertEquals(3, slider().getPagerIndicator().getChildCount());
        scrollToBottom();
        awaitGrid(117);
        scrollToBottom();
        awaitGrid(177);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(177, grid().getAdapter().getItemCount());
    }

    @Test
    public void highlightsSlideThreePageOnEachBottomRefreshAndOpen() throws Exception {
        main = Run.main("ready-token", R.id.btn_hilight);
        pagesOnEachBottom();

        // A pull starts at the top of the scroll view.
        ((ScrollView) main.findViewById(R.id.scrollview)).scrollTo(0, 0);
        Run.pullToRefresh((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout));
        awaitGrid(57);
        assertEquals(3, slider().getPagerIndicator().getChildCount());

        grid().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.logo).performClick();
        assertOpens(Constants.POST_REQUEST_LINK_HILIGHT, "h4");
        assertSlideOpens(Constants.POST_REQUEST_LINK_HILIGHT);
    }

    @Test
    public void rerunsTakeTheRerunListPagesAndLink() throws InterruptedException {
        main = Run.main("ready-token", R.id.btn_rerun);
        pagesOnEachBottom();
        grid().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.logo).performClick();
        assertOpens(Constants.POST_REQUEST_LINK_RERUN, "r5");
        assertSlideOpens(Constants.POST_REQUEST_LINK_RERUN);
    }
}
