package android.support.v4.view;

import android.view.KeyEvent;

/**
 * Stand-in for the KeyEventCompat that support library 28 no longer ships: the slider library's
 * ViewPagerEx (com.daimajia.slider 1.1.5) still calls these two methods on a TAB key. Each hands on
 * to KeyEvent.
 */
public final class KeyEventCompat {

    private KeyEventCompat() {
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }
}
