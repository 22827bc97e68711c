/*
 * Builds an AlertDialog from arguments stored in the fragment's Bundle. Each button press or
 * cancel becomes a call on the hosting activity, tagged with the dialog id given to newInstance.
 * Because everything lives in the arguments, a fragment the framework recreates shows the same
 * dialog and reports the same id. The listener is looked up on each event rather than held, so the
 * answer reaches whichever activity hosts the fragment at that moment.
 */
package com.briroza.platform.mail.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A confirmation dialog with confirm, cancel and an optional neutral button. The answer goes to
 * the hosting activity, which implements ConfirmationDialogFragmentListener, with the dialog's id.
 */
public class ConfirmationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String ARG_DIALOG_ID = "dialog_id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CONFIRM_TEXT = "confirm";
    private static final String ARG_CANCEL_TEXT = "cancel";
    private static final String ARG_NEUTRAL_TEXT = "neutral";

    /**
     * Any text may be null, and a null button text leaves that button out. For example, a null
     * neutralText gives a two-button dialog.
     */
    public static ConfirmationDialogFragment newInstance(int dialogId, String title, String message,
                                                         String confirmText, String cancelText, String neutralText) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DIALOG_ID, dialogId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_CONFIRM_TEXT, confirmText);
        args.putString(ARG_CANCEL_TEXT, cancelText);
        args.putString(ARG_NEUTRAL_TEXT, neutralText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Title and message come straight from the arguments. The fragment itself is the click
        // listener of every button it adds.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE));
        if (args.getString(ARG_CONFIRM_TEXT) != null) {
            builder.setPositiveButton(args.getString(ARG_CONFIRM_TEXT), this);
        }
        if (args.getString(ARG_CANCEL_TEXT) != null) {
            builder.setNegativeButton(args.getString(ARG_CANCEL_TEXT), this);
        }
        if (args.getString(ARG_NEUTRAL_TEXT) != null) {
            builder.setNeutralButton(args.getString(ARG_NEUTRAL_TEXT), this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener, because the activity is gone or doesn't implement the interface, the
        // press is dropped.
        ConfirmationDialogFragmentListener listener = getListener();
        if (listener == null) {
            return;
        }
        int dialogId = getArguments().getInt(ARG_DIALOG_ID);
        // Maps the framework's button constant to the matching listener method and ignores any
        // other value.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.doPositiveClick(dialogId);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            listener.doNegativeClick(dialogId);
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            listener.doNeutralClick(dialogId);
        }
    }

    /**
     * Runs when the dialog is cancelled rather than answered by a button, for example with the
     * back key, and reports it under the same id.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ConfirmationDialogFragmentListener listener = getListener();
        if (listener != null) {
            listener.dialogCancelled(getArguments().getInt(ARG_DIALOG_ID));
        }
    }

    /**
     * Returns null when the fragment is detached, since getActivity then returns null and fails
     * the instanceof test.
     */
    private ConfirmationDialogFragmentListener getListener() {
        Activity activity = getActivity();
        return activity instanceof ConfirmationDialogFragmentListener ? (ConfirmationDialogFragmentListener) activity : null;
    }

    public interface ConfirmationDialogFragmentListener {
        void doPositiveClick(int dialogId);

        void doNegativeClick(int dialogId);

        void doNeutralClick(int dialogId);

        void dialogCancelled(int dialogId);
    }
}
