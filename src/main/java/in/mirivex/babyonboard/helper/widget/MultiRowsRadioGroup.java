/*
 * A RadioGroup that keeps single selection across RadioButtons nested inside child layouts, such
 * as one row per LinearLayout. Both constructors call init, which installs a hierarchy listener.
 * When a ViewGroup child is added, the listener walks it recursively, gives buttons ids, syncs any
 * pre-checked button and routes each button's checks to this group's check. Removing a child
 * clears those button listeners again. The checking flag stops nested check calls while the
 * superclass updates button states.
 */
package in.mirivex.babyonboard.helper.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * Custom radio group to allow multi-rows.
 */

public class MultiRowsRadioGroup extends RadioGroup {

    /**
     * True only while super.check runs, so check calls that button listeners trigger during that
     * update are ignored.
     */
    private boolean checking = false;

    public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiRowsRadioGroup(Context context) {
        super(context);
        init();
    }

    private void init() {
        OnHierarchyChangeListener listener = new OnHierarchyChangeListener() {
            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Only ViewGroup children added directly to this group are scanned. Buttons added
                // later inside an already attached row are not picked up.
                if (parent == MultiRowsRadioGroup.this && child instanceof ViewGroup) {
                    for (RadioButton b : getRadioButtonFromGroup((ViewGroup) child)) {
                        b.setOnCheckedChangeListener(null);
                    }
                }
            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                if (parent == MultiRowsRadioGroup.this && child instanceof ViewGroup) {
                    for (RadioButton b : getRadioButtonFromGroup((ViewGroup) child)) {
                        int id = b.getId();
                        // Need to generate the ID if not assigned yet.
                        if (id == View.NO_ID) {
                            if (Build.VERSION.SDK_INT >= 17)
                            {
                                id = View.generateViewId();
                            }
                            else
                            {
                                id =b.hashCode();
                            }
                            b.setId(id);
                        }
                        // If the child is checked, we need to check the RadioGroup also.
                        if (b.isChecked()) {
                            check(id);
                        }
                        // The RadioButton should toggle on/off with other RadioButton in this Group.
                        final RadioButton radioButton=b;
                        b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Only a button turning on acts here; turning off is left to the
                                // group's own unchecking of the previous selection.
                                if (isChecked) {
                                    // The listener is detached while the group updates button
                                    // states so this callback is not re-entered for this button,
                                    // then reattached as the same instance.
                                    radioButton.setOnCheckedChangeListener(null);
                                    MultiRowsRadioGroup.this.check(buttonView.getId());
                                    radioButton.setOnCheckedChangeListener(this);
                                }
                            }
                        });
                    }
                }
            }
        };
        this.setOnHierarchyChangeListener(listener);
    }

    @Override
    public void check(int id) {
        // Re-entry guard: a nested call while checking is true returns without changing the
        // selection.
        if (checking) return;
        checking = true;
        super.check(id);
        checking = false;
    }

    private ArrayList<RadioButton> getRadioButtonFromGroup(ViewGroup g) {
        // A null group yields an empty list, so callers can iterate without checking.
        if (g == null) return new ArrayList<>();
        ArrayList<RadioButton> list = new ArrayList<>();
        getRadioButtonFromGroup(g, list);
        return list;
    }

    /**
     * Depth-first walk that appends RadioButtons in layout order and descends into any other
     * ViewGroup, however deeply nested.
     */
    private void getRadioButtonFromGroup(ViewGroup g, ArrayList<RadioButton> list) {
        int count = g.getChildCount();
        for (int i = 0; i < count; i++) {
            View c = g.getChildAt(i);
            if (c instanceof RadioButton) {
                list.add((RadioButton) c);
            } else if (c instanceof ViewGroup) {
                getRadioButtonFromGroup((ViewGroup) c, list);
            }
        }
    }

}
