/*
 * Fills ScheduleTabLayout's container and indicator fields by looking up their ids in a source
 * view, and sets them back to null on unbind.
 */
package com.ixvenor.eop.module.schedule.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;

public class ScheduleTabLayout_ViewBinding implements Unbinder {
    private ScheduleTabLayout target;

    @UiThread
    public ScheduleTabLayout_ViewBinding(ScheduleTabLayout target) {
        // Uses the layout itself as the view to search, since its children were inflated into it.
        this(target, target);
    }

    @UiThread
    public ScheduleTabLayout_ViewBinding(ScheduleTabLayout target, View source) {
        this.target = target;

        target.mTabContainer = Utils.findRequiredViewAsType(source, R.id.schedule_tab_container, "field 'mTabContainer'", LinearLayout.class);
        target.mIndictor = Utils.findRequiredView(source, R.id.schedule_tab_indicator, "field 'mIndictor'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ScheduleTabLayout target = this.target;
        // Throwing here makes a second unbind fail instead of passing silently. The target
        // reference is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabContainer = null;
        target.mIndictor = null;
    }
}
