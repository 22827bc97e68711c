/*
 * Copies the six views of an inflated layout into a SingleVideoStartViewHolder and clears them on
 * unbind. Each field is filled by a typed lookup in source. unbind sets the same fields to null
 * and may be called only once.
 */
package com.jallaza.oaapp.call.present.single;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.call.R;

public class SingleVideoStartViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private SingleVideoStartViewHolder target;

    @UiThread
    public SingleVideoStartViewHolder_ViewBinding(SingleVideoStartViewHolder target,
                                                  View source) {
        this.target = target;

        // Throws when the id is missing or the view is of another type; the quoted field name
        // appears in the error message.
        target.videoAvatar = Utils.findRequiredViewAsType(source, R.id.video_avatar, "field 'videoAvatar'", ImageView.class);
        target.videoState = Utils.findRequiredViewAsType(source, R.id.video_state, "field 'videoState'", TextView.class);
        target.videoName = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'videoName'", TextView.class);
        target.switchAudio = Utils.findRequiredViewAsType(source, R.id.switch_audio, "field 'switchAudio'", LinearLayout.class);
        target.videoCancel = Utils.findRequiredViewAsType(source, R.id.video_cancel, "field 'videoCancel'", ImageView.class);
        target.mainPreview = Utils.findRequiredViewAsType(source, R.id.main_preview, "field 'mainPreview'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleVideoStartViewHolder target = this.target;
        // Calling unbind twice throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoAvatar = null;
        target.videoState = null;
        target.videoName = null;
        target.switchAudio = null;
        target.videoCancel = null;
        target.mainPreview = null;
    }
}
