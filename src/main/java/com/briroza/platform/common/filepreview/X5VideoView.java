/*
 * Extends the app's video player with a hook that reports play-state changes to a delete-button
 * listener, and adds a way to hide the player's own back button. X5FileDisplayActivity sets the
 * listener after building the player.
 */
package com.briroza.platform.common.filepreview;

import android.content.Context;
import android.util.AttributeSet;

import com.briroza.platform.framework.widget.video.GeelyVideoView;

public class X5VideoView extends GeelyVideoView {
    /**
     * Null until setDeleteButtonListener is called, so state changes before then notify nobody.
     */
    private DeleteButtonListener mDeleteButton;
    public X5VideoView(Context context) {
        super(context);
    }

    public X5VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setStateAndUi(int state) {
        // The superclass updates its UI for the new state first. Then a playing state hides the
        // delete button, and every other state asks to show it.
        super.setStateAndUi(state);
        if (mDeleteButton != null) {
            if (isInPlayingState()) {
                mDeleteButton.hideDeleteButon();
            } else {
                mDeleteButton.showDeleteButon();
            }
        }
    }

    /** The screen closes itself: the player's own back button stays hidden. */
    public void hideCloseButton() {
        setViewShowState(getBackButton(), GONE);
    }

    public void setDeleteButtonListener(DeleteButtonListener deleteButton) {
        this.mDeleteButton = deleteButton;
    }

    interface DeleteButtonListener {
        void hideDeleteButon();

        void showDeleteButon();
    }
}
