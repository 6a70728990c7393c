// Stand-in for the io.github.yavski.fabspeeddial library (not served by any registry): a floating
// action button that, when tapped, opens the items of its menu above it as small labelled buttons.
// The menu comes from the layout attribute app:fabMenu (declared in values/values_helpers.xml).
// Tapping an item closes the dial and hands the MenuItem to the listener's onMenuItemSelected;
// tapping the main button again closes it. onPrepareMenu may change the menu or, by returning
// false, keep the dial closed.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.internal.NavigationMenu;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.view.SupportMenuInflater;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FabSpeedDial extends LinearLayout {

    /**
     * What a FabSpeedDial reports. SimpleMenuListenerAdapter gives empty defaults.
     */
    public interface MenuListener {

        boolean onPrepareMenu(NavigationMenu navigationMenu);

        boolean onMenuItemSelected(MenuItem menuItem);

        void onMenuClosed();
    }

    private final NavigationMenu navigationMenu;
    private final LinearLayout itemsContainer;
    private final FloatingActionButton mainFab;
    private MenuListener menuListener;
    private boolean open;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);

        navigationMenu = new NavigationMenu(context);
        // The attribute belongs to the app's resources, so it is looked up by name.
        int menuAttr = getResources().getIdentifier("fabMenu", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{menuAttr});
        new SupportMenuInflater(context).inflate(a.getResourceId(0, 0), navigationMenu);
        a.recycle();

        itemsContainer = new LinearLayout(context);
        itemsContainer.setOrientation(VERTICAL);
        itemsContainer.setGravity(Gravity.END);
        itemsContainer.setVisibility(GONE);
        addView(itemsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mainFab = new FloatingActionButton(context);
        mainFab.setImageResource(android.R.drawable.ic_input_add);
        mainFab.setUseCompatPadding(true);
        mainFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    closeMenu();
                } else {
                    openMenu();
                }
            }
        });
        LayoutParams fabParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fabParams.gravity = Gravity.END;
        addView(mainFab, fabParams);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    private void openMenu() {
        if (!menuListener.onPrepareMenu(navigationMenu)) {
            return;
        }
        itemsContainer.removeAllViews();
        // The first menu item ends up nearest the main button.
        for (int i = navigationMenu.size() - 1; i >= 0; i--) {
            itemsContainer.addView(createItemRow(navigationMenu.getItem(i)));
        }
        itemsContainer.setVisibility(VISIBLE);
        mainFab.setRotation(45f);
        open = true;
    }

    private void closeMenu() {
        itemsContainer.setVisibility(GONE);
        itemsContainer.removeAllViews();
        mainFab.setRotation(0f);
        open = false;
        menuListener.onMenuClosed();
    }

    /**
     * One row: the item's title on a white label, then a mini button with the item's icon.
     */
    private View createItemRow(final MenuItem item) {
        OnClickListener onClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                menuListener.onMenuItemSelected(item);
            }
        };

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

        TextView label = new TextView(getContext());
        label.setText(item.getTitle());
        label.setTextColor(0xff212121);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setBackgroundColor(0xffffffff);
        label.setPadding(dp(8), dp(4), dp(8), dp(4));
        label.setElevation(dp(2));
        label.setOnClickListener(onClick);
        row.addView(label);

        FloatingActionButton miniFab = new FloatingActionButton(getContext());
        miniFab.setSize(FloatingActionButton.SIZE_MINI);
        miniFab.setUseCompatPadding(true);
        miniFab.setImageDrawable(item.getIcon());
        miniFab.setOnClickListener(onClick);
        LayoutParams fabParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Lines the mini buttons up over the centre of the main one.
        fabParams.rightMargin = dp(8);
        fabParams.leftMargin = dp(8);
        row.addView(miniFab, fabParams);
        return row;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
