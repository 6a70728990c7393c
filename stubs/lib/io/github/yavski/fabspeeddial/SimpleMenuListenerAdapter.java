// Stand-in for the io.github.yavski.fabspeeddial library (not served by any registry): a
// FabSpeedDial.MenuListener that shows the menu as it is, handles no item and ignores the close,
// for callers to override what they need.
package io.github.yavski.fabspeeddial;

import android.support.design.internal.NavigationMenu;
import android.view.MenuItem;

public class SimpleMenuListenerAdapter implements FabSpeedDial.MenuListener {

    @Override
    public boolean onPrepareMenu(NavigationMenu navigationMenu) {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onMenuClosed() {
    }
}
