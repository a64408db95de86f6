/*
 * Checks that the main screen starts on the TV tab and that each tab swaps in its fragment and
 * look. The six arrays are parallel and indexed by tab: 0 TV, 1 football, 2 highlights, 3 reruns,
 * 4 news. assertSelected compares the fragment held in R.id.fragment with FRAGMENTS[tab]. It also
 * checks every tab's icon and label: the selected tab shows its SELECTED drawable and
 * colorPrimaryDark text, and all others show the WHITE drawable and white text.
 */
package com.elrefen.elrefen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrefen.elrefen.Fragment.FootballFragment;
import com.elrefen.elrefen.Fragment.HilightFragment;
import com.elrefen.elrefen.Fragment.NewsFragment;
import com.elrefen.elrefen.Fragment.RerunFragment;
import com.elrefen.elrefen.Fragment.TvOnlineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final int[] TABS = {R.id.btn_tv, R.id.btn_football, R.id.btn_hilight, R.id.btn_rerun, R.id.btn_news};
    private static final int[] IMAGES = {R.id.img_tv, R.id.img_football, R.id.img_hilight, R.id.img_rerun, R.id.img_news};
    private static final int[] TEXTS = {R.id.txt_tv, R.id.txt_football, R.id.txt_hilight, R.id.txt_rerun, R.id.txt_news};
    private static final int[] SELECTED = {R.drawable.ic_live_tv, R.drawable.ic_football, R.drawable.ic_hilight, R.drawable.ic_rerun, R.drawable.ic_news};
    private static final int[] WHITE = {R.drawable.ic_live_tv_white, R.drawable.ic_football_white, R.drawable.ic_hilight_white, R.drawable.ic_rerun_white, R.drawable.ic_news_white};
    private static final Class<?>[] FRAGMENTS = {TvOnlineFragment.class, FootballFragment.class, HilightFragment.class, RerunFragment.class, NewsFragment.class};

    private void assertSelected(MainActivity main, int tab) {
        assertEquals(FRAGMENTS[tab], main.getFragmentManager().findFragmentById(R.id.fragment).getClass());
        for (int i = 0; i < TABS.length; i++) {
            ImageView image = main.findViewById(IMAGES[i]);
            TextView text = main.findViewById(TEXTS[i]);
            // getCreatedFromResId names the drawable resource that the background was loaded from,
            // so icons are compared by resource id.
            assertEquals(i == tab ? SELECTED[i] : WHITE[i], shadowOf(image.getBackground()).getCreatedFromResId());
            assertEquals(main.getResources().getColor(i == tab ? R.color.colorPrimaryDark : R.color.white), text.getCurrentTextColor());
        }
    }

    @Test
    public void tvTabFirstThenEachTabSwapsItsFragmentAndLook() {
        // Clicking btn_user instead of a tab leaves the TV tab in place and starts
        // RegisterActivity.
        MainActivity main = Run.main("ready-token", R.id.btn_user);
        assertEquals(RegisterActivity.class.getName(), Run.awaitStarted().getComponent().getClassName());
        assertSelected(main, 0);
        // Ends on tab 0 so that returning to the first tab is checked too.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            main.findViewById(TABS[tab]).performClick();
            // The fragment swap is committed on the main looper, so it is idled before checking.
            shadowOf(Looper.getMainLooper()).idle();
            assertSelected(main, tab);
        }
    }
}
