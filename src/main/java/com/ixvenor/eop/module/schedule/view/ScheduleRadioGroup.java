/*
 * addView gives each RadioButton child the shared mChildListener. Both check and that listener go
 * through setCheckedStateForView, which flips the old button while mProtectFromCheckedChange is
 * raised, and then through setCheckedId, which records the id and notifies the listener.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * A radio group laid out as a ConstraintLayout, so its buttons can be chained across the width: checking one
 * RadioButton child unchecks the others, and the listener hears the checked id (-1 after clearCheck).
 */
public class ScheduleRadioGroup extends ConstraintLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ScheduleRadioGroup group, int checkedId);
    }

    private int mCheckedId = -1;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mListener;
    private final CompoundButton.OnCheckedChangeListener mChildListener = (button, isChecked) -> {
        // Uncheck events are ignored, and so are checks the group makes itself, since those
        // already update the state.
        if (mProtectFromCheckedChange || !isChecked) return;
        if (mCheckedId != -1 && mCheckedId != button.getId()) setCheckedStateForView(mCheckedId, false);
        setCheckedId(button.getId());
    };

    public ScheduleRadioGroup(Context context) {
        this(context, null);
    }

    public ScheduleRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                // A checked button added after another checked one wins: the earlier one is
                // unchecked and the listener is not told.
                if (mCheckedId != -1) setCheckedStateForView(mCheckedId, false);
                mCheckedId = button.getId();
            }
        }
        super.addView(child, index, params);
    }

    public void check(int id) {
        // Rechecking the checked id does nothing, but -1 always passes, so clearCheck notifies the
        // listener even when nothing was checked.
        if (id != -1 && id == mCheckedId) return;
        if (mCheckedId != -1) setCheckedStateForView(mCheckedId, false);
        // If id names no RadioButton, nothing is toggled, but the id is still recorded and
        // reported.
        if (id != -1) setCheckedStateForView(id, true);
        setCheckedId(id);
    }

    public void clearCheck() {
        check(-1);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mListener != null) mListener.onCheckedChanged(this, id);
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            // Raised so the setChecked below does not re-enter mChildListener and report the
            // change a second time.
            mProtectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }
}
