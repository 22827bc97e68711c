/*
 * Gives BaseShareDialog the schedule-delete layout resource and the id of that layout's root view;
 * onCreate only calls the base class.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.jallaza.oaapp.R;
import com.briroza.platform.framework.view.dialog.BaseShareDialog;

public class ScheduleDeleteDialog extends BaseShareDialog {

    public ScheduleDeleteDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_schedule_delete;
    }

    @Override
    protected int getContentViewId() {
        return R.id.root_schedule_delete;
    }
}
