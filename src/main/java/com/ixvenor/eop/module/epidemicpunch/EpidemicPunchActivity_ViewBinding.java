/*
 * Connects each view field of EpidemicPunchActivity to its view in the layout and clears them
 * again. The constructor looks up every id under a root view and casts it to the field's type.
 * unbind sets the same fields back to null and forgets the activity. A binding can be cleared only
 * once; a second unbind throws.
 */
package com.ixvenor.eop.module.epidemicpunch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.component.empty.EmptyView;
import com.jallaza.oaapp.R;
import com.briroza.platform.framework.view.ClockTime;

public class EpidemicPunchActivity_ViewBinding implements Unbinder {
    private EpidemicPunchActivity target;

    @UiThread
    public EpidemicPunchActivity_ViewBinding(EpidemicPunchActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EpidemicPunchActivity_ViewBinding(EpidemicPunchActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has a
        // different type.
        target.punchNoticeImg = Utils.findRequiredViewAsType(source, R.id.punch_notice_img, "field 'punchNoticeImg'", ImageView.class);
        target.punchNoticeTv = Utils.findRequiredViewAsType(source, R.id.punch_notice_tv, "field 'punchNoticeTv'", TextView.class);
        target.punchNoticeLl = Utils.findRequiredViewAsType(source, R.id.punch_notice_ll, "field 'punchNoticeLl'", LinearLayout.class);
        target.punchClickBt = Utils.findRequiredViewAsType(source, R.id.punch_click_bt, "field 'punchClickBt'", TextView.class);
        target.punchClickTime = Utils.findRequiredViewAsType(source, R.id.punch_click_time, "field 'punchClickTime'", ClockTime.class);
        target.punchRecordingTv = Utils.findRequiredViewAsType(source, R.id.punch_recording_tv, "field 'punchRecordingTv'", TextView.class);
        target.punchRecordingList = Utils.findRequiredViewAsType(source, R.id.punch_recording_list, "field 'punchRecordingList'", RecyclerView.class);
        target.punchRecordings = Utils.findRequiredViewAsType(source, R.id.punch_recordings, "field 'punchRecordings'", LinearLayout.class);
        target.punchBg = Utils.findRequiredViewAsType(source, R.id.punch_bg, "field 'punchBg'", LinearLayout.class);
        target.punchEmpty = Utils.findRequiredViewAsType(source, R.id.punch_empty, "field 'punchEmpty'", EmptyView.class);
        target.punchBackgroud = Utils.findRequiredViewAsType(source, R.id.punch_backgroud, "field 'punchBackgroud'", ImageView.class);
        target.temperatureEdit = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'temperatureEdit'", EditText.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'avatar'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'name'", TextView.class);
        target.company = Utils.findRequiredViewAsType(source, R.id.user_com, "field 'company'", TextView.class);
        target.department = Utils.findRequiredViewAsType(source, R.id.user_depart, "field 'department'", TextView.class);
        target.user_status = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'user_status'", Button.class);
        // punchLl is bound to punch_click_rl, the tile whose click action showLocationButton
        // swaps.
        target.punchLl = Utils.findRequiredViewAsType(source, R.id.punch_click_rl, "field 'punchLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EpidemicPunchActivity target = this.target;
        // Clearing twice is rejected, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means this binding no longer holds the activity.
        this.target = null;

        target.punchNoticeImg = null;
        target.punchNoticeTv = null;
        target.punchNoticeLl = null;
        target.punchClickBt = null;
        target.punchClickTime = null;
        target.punchRecordingTv = null;
        target.punchRecordingList = null;
        target.punchRecordings = null;
        target.punchBg = null;
        target.punchEmpty = null;
        target.punchBackgroud = null;
        target.temperatureEdit = null;
        target.avatar = null;
        target.name = null;
        target.company = null;
        target.department = null;
        target.user_status = null;
        target.punchLl = null;
    }
}
