/*
 * Builds and immediately shows CommonDialog instances through CommonDialog.Builder, taking text
 * either as string resource ids or as plain strings. Both createDefaultDialog overloads with
 * cancel flags, and the string-only overload, do the building; the confirm and title helpers only
 * forward to them with fixed arguments. Loading dialogs are tracked in a static map keyed by the
 * Context's simple class name. createLoadingDialog closes any dialog under that key before
 * registering a new one, and closeLoadingDialog removes and dismisses it. closeCommonDialog
 * instead finds a dialog fragment by tag through the activity's fragment manager.
 */
package commondialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.lib_uicomponent.R;

import java.util.HashMap;

public class CommonDialogUtil {

    /**
     * Fragment tag that closeCommonDialog looks up in the activity's fragment manager.
     */
    private static final String TAG = "CommonDialog";

    /**
     * Maps a Context class's simple name to its current loading dialog. Two live instances of the
     * same activity class share one key, so a loading dialog opened from one replaces and closes
     * the other's.
     */
    private static HashMap<String, CommonDialog> hashMap = new HashMap<>();

    /**
     * 创建默认对话框
     */
    public static void createDefaultDialog(final Context context, int titleId, int contentId,
                                           int positionId, IDialog.OnClickListener Onclick,
                                           int cancelId, IDialog.OnClickListener cancelClick,
                                           boolean isCancelableOnKey, boolean isCancelable) {
        // Each part is set only when its id is positive and the resolved string is non-empty. A
        // button also needs a non-null listener, so a valid positionId with a null Onclick yields
        // no positive button.
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        if (titleId > 0) {
            final String title = context.getString(titleId);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
        }
        if (contentId > 0) {
            final String content = context.getString(contentId);
            if (!TextUtils.isEmpty(content)) {
                builder.setContent(content);
            }
        }
        if (positionId > 0) {
            final String positiveButton = context.getString(positionId);
            if (Onclick != null && !TextUtils.isEmpty(positiveButton)) {
                builder.setPositiveButton(positiveButton, Onclick);
            }
        }
        if (cancelId > 0) {
            final String negativeButton = context.getString(cancelId);
            if (cancelClick != null && !TextUtils.isEmpty(negativeButton)) {
                builder.setNegativeButton(negativeButton, cancelClick);
            }
        }
        // isCancelableOnKey is passed to setCancelables and isCancelable to setCancelableOutside.
        builder.setCancelables(isCancelableOnKey);
        builder.setCancelableOutside(isCancelable);
        builder.show();
    }

    /**
     * 创建默认对话框
     */
    public static void createDefaultDialog(final Context context, int titleId, String content,
                                           String positionString, IDialog.OnClickListener Onclick,
                                           String cancelString, IDialog.OnClickListener cancelClick,
                                           boolean isCancelableOnKey, boolean isCancelable) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        if (titleId > 0) {
            final String title = context.getString(titleId);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
        }
        // Content and button labels are used as given; null or empty strings are skipped by
        // TextUtils.isEmpty.
        if (!TextUtils.isEmpty(content)) {
            builder.setContent(content);
        }

        if (Onclick != null && !TextUtils.isEmpty(positionString)) {
            builder.setPositiveButton(positionString, Onclick);
        }
        if (cancelClick != null && !TextUtils.isEmpty(cancelString)) {
            builder.setNegativeButton(cancelString, cancelClick);
        }
        builder.setCancelables(isCancelableOnKey);
        builder.setCancelableOutside(isCancelable);
        builder.show();
    }

    /**
     * 创建默认对话框
     */
    public static void createDefaultDialog(final Context context, String title, String content,
                                           String positionString, IDialog.OnClickListener Onclick,
                                           String cancelString, IDialog.OnClickListener cancelClick) {
        // No cancelable flags are set in this overload, so whatever defaults the builder holds
        // apply.
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setContent(content);
        }

        if (Onclick != null && !TextUtils.isEmpty(positionString)) {
            builder.setPositiveButton(positionString, Onclick);
        }
        if (cancelClick != null && !TextUtils.isEmpty(cancelString)) {
            builder.setNegativeButton(cancelString, cancelClick);
        }
        builder.show();
    }


    /**
     * 创建确定对话框
     */
    public static void createConfirmDialog(final Context context, int titleId, int positionId, IDialog.OnClickListener clickListener) {
        // Content id 0 and cancel id 0 skip those parts, and both cancel flags are passed as
        // false.
        createDefaultDialog(context, titleId, 0, positionId, clickListener,
                0, null, false, false);
    }

    /**
     * 创建确定对话框
     */
    public static void createConfirmDialog(final Context context, String title, int positionId, IDialog.OnClickListener clickListener) {
        // positionId is resolved eagerly with getString, so it must be a valid resource id; 0
        // makes getString throw Resources.NotFoundException. This path goes through the string
        // overload, which sets no cancel flags.
        createDefaultDialog(context, title, "", context.getString(positionId), clickListener, "", null);
    }

    /**
     * 创建确定对话框
     */
    public static void createConfirmDialog(final Context context, int titleId, int contentId,
                                           int positionId, IDialog.OnClickListener clickListener) {
        createDefaultDialog(context, titleId, contentId, positionId, clickListener,
                0, null, false, false);
    }

    /**
     * 创建确定取消对话框
     */
    public static void createTitleDialog(final Context context, int titleId, int positionId,
                                         final IDialog.OnClickListener positionClickListener,
                                         int cancelId, final IDialog.OnClickListener cancelClickListener) {
        // Unlike the confirm helpers, this one passes true for both cancel flags.
        createDefaultDialog(context, titleId, 0, positionId, positionClickListener,
                cancelId, cancelClickListener, true, true);
    }

    /**
     * 创建确定取消对话框
     */
    public static void createTitleDialog(final Context context, String title, int positionId,
                                         final IDialog.OnClickListener positionClickListener,
                                         int cancelId, final IDialog.OnClickListener cancelClickListener) {
        // Both button ids are resolved before the call, so each must name an existing string
        // resource.
        createDefaultDialog(context, title, "", context.getString(positionId), positionClickListener,
                context.getString(cancelId), cancelClickListener);
    }


    /**
     * 创建加载对话框
     */
    public static void createLoadingDialog(final Context context, final String content, boolean isCancelable) {
        // Closing first keeps at most one tracked loading dialog per key. Without it, the map
        // entry would be overwritten and the earlier dialog could no longer be reached by
        // closeLoadingDialog.
        closeLoadingDialog(context);
        CommonDialog loadingDialog = new CommonDialog.Builder(context
        ).setLayoutRes(R.layout.common_dialog_loading
        ).setCancelableOutside(false
        ).setCancelables(isCancelable
        ).setBuildListener((CommonDialog dialog, View parent) -> {
            // Runs with the dialog's parent view. Empty content hides the label with GONE rather
            // than showing blank text.
            TextView textView = parent.findViewById(R.id.loading_title);
            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
            } else {
                textView.setVisibility(View.GONE);
            }
            ImageView imageView = (ImageView) parent.findViewById(R.id.loading_img);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.m_loading);
            imageView.startAnimation(animation);
        }).show();
        // Registered under the same simple-name key that closeLoadingDialog uses for lookup.
        hashMap.put(context.getClass().getSimpleName(), loadingDialog);
    }

    /**
     * 创建加载对话框
     */
    public static void createLoadingDialog(final Context context, int contentId, boolean isCancelable) {
        // An id of 0 means no text. It takes the empty-string path, which hides the label.
        if (contentId != 0) {
            final String content = context.getString(contentId);
            createLoadingDialog(context, content, isCancelable);
        } else {
            createLoadingDialog(context, "", isCancelable);
        }
    }

    /**
     * 创建加载对话框
     */
    public static void createLoadingDialog(final Context context, boolean isCancelable) {
        createLoadingDialog(context, 0, isCancelable);
    }

    /**
     * 关闭加载对话框
     */
    public static void closeLoadingDialog(final Context context) {
        // Does nothing if no dialog is registered under this key. Any Context whose class has the
        // same simple name closes the same entry.
        String contextTag = context.getClass().getSimpleName();
        CommonDialog dialog = hashMap.get(contextTag);
        if (dialog != null) {
            // The entry is removed before dismissing, so the next createLoadingDialog under this
            // key finds nothing to close.
            hashMap.remove(contextTag);
            dialog.dismiss();
        }
    }

    public static void closeCommonDialog(final Context context) {
        // The Context must be an Activity, or the cast throws ClassCastException. Any fragment
        // found under the tag is cast to CommonDialog before dismiss.
        Fragment dialogFragment = ((Activity) context).getFragmentManager().findFragmentByTag(TAG);
        if (dialogFragment != null) {
            ((CommonDialog) dialogFragment).dismiss();
        }
    }
}
