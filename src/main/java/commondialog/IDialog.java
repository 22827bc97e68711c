package commondialog;

/**
 * What a dialog's listeners may do with the dialog they are called for.
 */
public interface IDialog {

    void dismiss();

    /**
     * Button listener; the dialog stays open unless the listener dismisses it.
     */
    interface OnClickListener {
        void onClick(IDialog dialog);
    }
}
