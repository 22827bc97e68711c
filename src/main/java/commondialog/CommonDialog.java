/*
 * Keeps every setting of a dialog in one Params object that the Builder fills and hands to the
 * dialog it creates; onCreate, onCreateView and onStart read it in that order to set
 * cancelability, build the content view, and then size and place the window. The content comes
 * from buildSheets for a sheet type, or from the build listener, which for the default layout is
 * buildDefault. A fragment rebuilt by the system has no Params, so each of the three steps checks
 * for null and the view step dismisses.
 */
package commondialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaza.lib_uicomponent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog shown as a fragment under the tag "CommonDialog". The Builder makes either a dialog from
 * a layout (setLayoutRes, filled by the build listener), a default dialog (title, content and up
 * to two buttons), or a bottom sheet of items (addSheet, then createBottomLayout or
 * createGridBottomLayout).
 */
public class CommonDialog extends DialogFragment implements IDialog {

    private static final String TAG = "CommonDialog";
    /**
     * Sheet types: NONE for the layout and default dialogs, LIST for createBottomLayout, GRID for
     * createGridBottomLayout.
     */
    private static final int SHEET_NONE = 0;
    private static final int SHEET_LIST = 1;
    private static final int SHEET_GRID = 2;
    private static final int GRID_COLUMNS = 4;

    /**
     * The Builder's own Params object, not a copy, so Builder calls made after create still change
     * this dialog.
     */
    private Params mParams;
    /**
     * Kept on the dialog rather than in Params, and read at tap time, so a listener set after
     * create still receives the taps.
     */
    private OnBottomSheetListener mBottomSheetListener;
    /**
     * The width the inflated root declares, read in onCreateView and used in onStart when no other
     * width rule applies.
     */
    private int mLayoutWidth;

    /**
     * Called once the dialog's view is inflated, to look up and fill its views.
     */
    public interface OnBuildListener {
        void onBuildChildView(CommonDialog dialog, View view);
    }

    /**
     * Called with the tapped sheet's position, in addSheet order; the dialog is already dismissed.
     */
    public interface OnBottomSheetListener {
        void onItemClick(int position);
    }

    public CommonDialog setBottomSheetListener(OnBottomSheetListener listener) {
        mBottomSheetListener = listener;
        return this;
    }

    /**
     * Shows the dialog on the builder's activity. Its view is built before this returns, so the
     * build listener has run by then.
     */
    public CommonDialog show() {
        // The builder's context must be an Activity; another context makes this cast fail.
        android.app.FragmentManager manager = ((Activity) mParams.context).getFragmentManager();
        show(manager, TAG);
        manager.executePendingTransactions();
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied here, before the dialog is created, so the custom theme is in place
        // when the window is made.
        setStyle(STYLE_NO_TITLE, R.style.CommonDialogStyle);
        if (mParams != null) {
            // Cancelability is only applied when Params exist; a rebuilt dialog keeps the default
            // and is dismissed in onCreateView.
            setCancelable(mParams.cancelable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mParams == null) {
            // Rebuilt by the system after the activity was recreated: the builder's settings are
            // gone, so the dialog closes.
            dismissAllowingStateLoss();
            return null;
        }
        // Inflating against a parent, even a throwaway FrameLayout, makes the root keep its
        // layout_width and layout_height; with no parent they would be dropped and mLayoutWidth
        // would read 0.
        View view = inflater.inflate(mParams.layoutRes,
                container != null ? container : new FrameLayout(inflater.getContext()), false);
        // match_parent (-1) and wrap_content (-2) are negative, so only a fixed width in pixels
        // passes the later check in onStart.
        mLayoutWidth = view.getLayoutParams() != null ? view.getLayoutParams().width : 0;
        // A sheet type takes precedence: a build listener set on the same builder is not called
        // for bottom sheets.
        if (mParams.sheetType != SHEET_NONE) {
            buildSheets(inflater, view);
        } else if (mParams.buildListener != null) {
            mParams.buildListener.onBuildChildView(this, view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || mParams == null) {
            return;
        }
        // Touch-outside closing is set on the Dialog itself; the back key was handled by
        // setCancelable in onCreate.
        dialog.setCanceledOnTouchOutside(mParams.cancelableOutside);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own background and corners show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Removing the decor padding makes the window width below apply to the layout edge to
        // edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = mParams.gravity;
        // Width rules in order: an explicit setDialogWidth, then full width for sheets, then 80%
        // for the default dialog (a 1080 px wide screen gives 1080 * 4 / 5 = 864 px), then the
        // layout's declared pixels, else wrap content.
        if (mParams.width > 0) {
            lp.width = mParams.width;
        } else if (mParams.sheetType != SHEET_NONE) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else if (mParams.defaultLayout) {
            // The default dialog takes 80% of the screen width.
            lp.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        } else if (mLayoutWidth > 0) {
            // A caller's layout keeps the width it declares.
            lp.width = mLayoutWidth;
        } else {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // Height is always wrap content, whatever width rule was chosen.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Only bottom sheets get the slide animation; the other dialogs keep the theme's window
        // animation.
        if (mParams.sheetType != SHEET_NONE) {
            window.setWindowAnimations(R.style.CommonDialogBottomAnim);
        }
    }

    private void buildSheets(LayoutInflater inflater, View view) {
        TextView title = view.findViewById(R.id.common_dialog_sheet_title);
        // The title view stays in its layout state unless a non-empty sheet title was given.
        if (!TextUtils.isEmpty(mParams.sheetTitle)) {
            title.setText(mParams.sheetTitle);
            title.setVisibility(View.VISIBLE);
        }
        // The cancel row closes the dialog without calling the sheet listener.
        view.findViewById(R.id.common_dialog_sheet_cancel).setOnClickListener(v -> dismiss());
        LinearLayout container = view.findViewById(R.id.common_dialog_sheet_container);
        LinearLayout row = null;
        // Sheets are built in addSheet order, so position i in the click callback matches the i-th
        // addSheet call.
        for (int i = 0; i < mParams.sheets.size(); i++) {
            Sheet sheet = mParams.sheets.get(i);
            View item;
            if (mParams.sheetType == SHEET_GRID) {
                // Grid items fill rows of GRID_COLUMNS equal cells, icon above text.
                if (i % GRID_COLUMNS == 0) {
                    // row is null before the loop, but i = 0 always opens a row first. With 6
                    // sheets, rows open at i = 0 and i = 4, the second holding two items, and
                    // every row keeps a weight sum of GRID_COLUMNS.
                    row = new LinearLayout(view.getContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setWeightSum(GRID_COLUMNS);
                    container.addView(row);
                }
                item = inflater.inflate(R.layout.common_dialog_grid_item, row, false);
                ImageView icon = item.findViewById(R.id.common_dialog_sheet_icon);
                // A zero imgRes, as from addSheet(textRes), leaves the icon as the item layout
                // defines it.
                if (sheet.imgRes > 0) {
                    icon.setImageResource(sheet.imgRes);
                }
                row.addView(item);
            } else {
                item = inflater.inflate(R.layout.common_dialog_sheet_item, container, false);
                // In the list form the icon is drawn at the left of the text rather than in a
                // separate view.
                if (sheet.imgRes > 0) {
                    ((TextView) item.findViewById(R.id.common_dialog_sheet_text))
                            .setCompoundDrawablesWithIntrinsicBounds(sheet.imgRes, 0, 0, 0);
                }
                container.addView(item);
            }
            ((TextView) item.findViewById(R.id.common_dialog_sheet_text)).setText(sheet.text);
            // A final copy of i is needed for the lambda, since the loop variable itself changes.
            final int position = i;
            // The dialog is dismissed before the listener runs, so a listener that opens another
            // dialog does so after this one is closed.
            item.setOnClickListener(v -> {
                dismiss();
                if (mBottomSheetListener != null) {
                    mBottomSheetListener.onItemClick(position);
                }
            });
        }
    }

    /**
     * Fills the default layout: parts left unset are hidden, and a button shows only with its
     * listener.
     */
    private static void buildDefault(Params p, CommonDialog dialog, View view) {
        TextView title = view.findViewById(R.id.dialog_default_title);
        TextView content = view.findViewById(R.id.dialog_default_content);
        TextView ok = view.findViewById(R.id.dialog_bt_ok);
        TextView cancel = view.findViewById(R.id.dialog_bt_cancel);
        setTextOrHide(title, p.title);
        setTextOrHide(content, p.content);
        // A button shows only when it has a listener: text without a listener hides it, and so
        // does a listener with empty text.
        setTextOrHide(ok, p.positiveListener == null ? null : p.positiveText);
        setTextOrHide(cancel, p.negativeListener == null ? null : p.negativeText);
        if (p.positiveListener != null) {
            ok.setOnClickListener(v -> p.positiveListener.onClick(dialog));
        }
        if (p.negativeListener != null) {
            cancel.setOnClickListener(v -> p.negativeListener.onClick(dialog));
        }
        // The divider between the buttons shows only when both are shown; with one button it would
        // sit at an edge.
        boolean both = p.positiveListener != null && p.negativeListener != null;
        view.findViewById(R.id.dialog_bt_divider).setVisibility(both ? View.VISIBLE : View.GONE);
    }

    private static void setTextOrHide(TextView view, String text) {
        // Both null and "" count as unset, so an empty title or content line takes no space.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    private static class Sheet {
        private final String text;
        private final int imgRes;

        private Sheet(String text, int imgRes) {
            this.text = text;
            this.imgRes = imgRes;
        }
    }

    private static class Params {
        private Context context;
        private int layoutRes;
        /**
         * Centred unless setGravity is called; both bottom-sheet creators override it to BOTTOM.
         */
        private int gravity = Gravity.CENTER;
        private int width;
        private boolean cancelable = true;
        private boolean cancelableOutside = true;
        private OnBuildListener buildListener;
        private String title;
        private String content;
        private String positiveText;
        private String negativeText;
        private IDialog.OnClickListener positiveListener;
        private IDialog.OnClickListener negativeListener;
        private String sheetTitle;
        /**
         * Filled only by addSheet; it is ignored unless a bottom-sheet creator sets a sheet type.
         */
        private final List<Sheet> sheets = new ArrayList<>();
        private int sheetType = SHEET_NONE;
        private boolean defaultLayout;
    }

    public static class Builder {
        /**
         * One Params per Builder, handed to every dialog this builder creates.
         */
        private final Params p = new Params();

        public Builder(Context context) {
            p.context = context;
        }

        public Builder setLayoutRes(int layoutRes) {
            p.layoutRes = layoutRes;
            return this;
        }

        public Builder setGravity(int gravity) {
            p.gravity = gravity;
            return this;
        }

        /**
         * Width in pixels; without it the dialog is as wide as its layout (the default dialog 80%
         * of the screen).
         */
        public Builder setDialogWidth(int width) {
            p.width = width;
            return this;
        }

        /**
         * Whether a touch outside the dialog closes it.
         */
        public Builder setCancelableOutside(boolean cancelableOutside) {
            p.cancelableOutside = cancelableOutside;
            return this;
        }

        /**
         * Whether the back key closes the dialog.
         */
        public Builder setCancelables(boolean cancelable) {
            p.cancelable = cancelable;
            return this;
        }

        public Builder setBuildListener(OnBuildListener listener) {
            p.buildListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            p.title = title;
            return this;
        }

        public Builder setContent(String content) {
            p.content = content;
            return this;
        }

        public Builder setPositiveButton(String text, IDialog.OnClickListener listener) {
            p.positiveText = text;
            p.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, IDialog.OnClickListener listener) {
            p.negativeText = text;
            p.negativeListener = listener;
            return this;
        }

        public Builder addSheetTitle(String title) {
            p.sheetTitle = title;
            return this;
        }

        public Builder addSheet(int textRes) {
            return addSheet(textRes, 0);
        }

        public Builder addSheet(int textRes, int imgRes) {
            // The text is resolved from the builder's context at add time, so only the string is
            // kept, not the resource id.
            p.sheets.add(new Sheet(p.context.getString(textRes), imgRes));
            return this;
        }

        /**
         * Bottom sheet listing the added sheets one per row, above a cancel row.
         */
        public CommonDialog createBottomLayout() {
            p.sheetType = SHEET_LIST;
            // Both sheet forms share the same bottom layout; only the sheet type decides list or
            // grid.
            p.layoutRes = R.layout.common_dialog_bottom;
            p.gravity = Gravity.BOTTOM;
            return create();
        }

        /**
         * Bottom sheet showing the added sheets as a grid of icons with their texts.
         */
        public CommonDialog createGridBottomLayout() {
            p.sheetType = SHEET_GRID;
            p.layoutRes = R.layout.common_dialog_bottom;
            p.gravity = Gravity.BOTTOM;
            return create();
        }

        /**
         * Shows the dialog; without setLayoutRes it is the default dialog of title, content and
         * buttons.
         */
        public CommonDialog show() {
            // A layout set with setLayoutRes skips the default setup and is shown as given.
            if (p.layoutRes == 0) {
                p.layoutRes = R.layout.common_dialog_default;
                p.defaultLayout = true;
                // This replaces any listener set through setBuildListener, so the default layout
                // is always filled by buildDefault.
                p.buildListener = (dialog, view) -> buildDefault(p, dialog, view);
            }
            return create().show();
        }

        private CommonDialog create() {
            CommonDialog dialog = new CommonDialog();
            // Params are attached here, right after construction, so they are present for
            // onCreate; a system-made instance never gets them.
            dialog.mParams = p;
            return dialog;
        }
    }
}
