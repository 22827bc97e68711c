/*
 * Launches PreTextActivity through its static start helper from a plain host activity, once with
 * sharing on and once with it off. With sharing on, the EditText must hold the full text, and the
 * share button must start ForwardActivity with a type-1 Message carrying that text. The custom
 * selection action mode must hide the bottom bar until a copy closes it. With sharing off, the
 * share button is invisible.
 */
package com.jallaza.im.preview;

import android.app.Activity;
import android.content.Intent;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.forward.ForwardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The text viewer shows a message's whole text and forwards it; without sharing there is no forward button. */
@RunWith(RobolectricTestRunner.class)
public class TextViewerTest {

    /**
     * Takes the Intent the start helper fires from the host, checks its target, then builds and
     * sets up the viewer from it. The host is reused, so each call consumes exactly one started
     * intent.
     */
    private PreTextActivity open(Activity host, String text, boolean share) {
        PreTextActivity.start(host, text, share);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PreTextActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PreTextActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTextAndForwardsItWhole() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String text = "The review moves to Thursday 10:00, room 3";
        PreTextActivity viewer = open(host, text, true);
        EditText content = viewer.findViewById(R.id.pre_text_content);
        assertEquals(text, content.getText().toString());

        viewer.findViewById(R.id.pre_text_share).performClick();
        Intent forward = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ForwardActivity.class.getName(), forward.getComponent().getClassName());
        // ForwardActivity.MSG carries the message as a Parcelable. Forwarding must keep the whole
        // text as the body, with message type 1.
        Message message = forward.getParcelableExtra(ForwardActivity.MSG);
        assertEquals(text, message.getBody());
        assertEquals(1, message.getMsgType());

        // the bottom bar hides while the selection menu shows and comes back when a copy closes it
        ActionMode mode = content.startActionMode(content.getCustomSelectionActionModeCallback());
        assertEquals(View.GONE, viewer.findViewById(R.id.pre_text_bottom_layout).getVisibility());
        mode.getMenu().performIdentifierAction(R.id.copy, 0);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.pre_text_bottom_layout).getVisibility());

        PreTextActivity notShared = open(host, text, false);
        // INVISIBLE rather than GONE, so the button still takes up its space in the layout when
        // sharing is off.
        assertEquals(View.INVISIBLE, notShared.findViewById(R.id.pre_text_share).getVisibility());
    }
}
