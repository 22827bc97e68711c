/*
 * Gives BaseShareDialog the layout for quitting a schedule edit and the id of that layout's root
 * view; all other behaviour is inherited.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jallaza.oaapp.R;
import com.briroza.platform.framework.view.dialog.BaseShareDialog;

public class ScheduleQuitDialog extends BaseShareDialog {

    public ScheduleQuitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_quit_modify_shedule;
    }

    @Override
    protected int getContentViewId() {
        return R.id.root_schedule_quit;
    }
}
