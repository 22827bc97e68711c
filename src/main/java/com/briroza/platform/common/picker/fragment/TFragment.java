/*
 * Base fragment that records a destroyed flag and a container id. It also provides a Handler
 * shared by all instances, whose posts are skipped once the fragment is no longer added. It adds
 * soft keyboard helpers and a typed view lookup. Several lifecycle and visibility callbacks call
 * super first and then report to the analytics helper.
 */
package com.briroza.platform.common.picker.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Base class for fragments
 */
public abstract class TFragment extends Fragment {
    /**
     * False by default. Set true in onDestroy and reset to false by a later onActivityCreated.
     */
    private boolean destroyed;
    /**
     * Static, so one handler is shared by every TFragment. It is bound to the looper of the thread
     * that initializes the class. Runnables posted to it are not removed when a fragment is
     * destroyed.
     */
    private static final Handler handler = new Handler();
    private int containerId; //the ID of the container where the fragment is located in

    protected final boolean isDestroyed() {
        return this.destroyed;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
    }

    protected final Handler getHandler() {
        return handler;
    }

    /**
     * isAdded() is checked when the message runs, not when it is posted, so a fragment removed in
     * the meantime skips the runnable.
     */
    protected final void postRunnable(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }

                runnable.run();
            }
        });
    }

    /**
     * Same run-time isAdded() check as postRunnable, applied after the delay.
     */
    protected final void postDelayed(final Runnable runnable, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }

                runnable.run();
            }
        }, delayMillis);
    }

    /**
     * Does nothing without an activity or input method service. When showing with no focused view,
     * the keyboard is forced on by toggling, and otherwise it is shown for the focused view. When
     * hiding, a focused view's window token is needed, otherwise nothing happens.
     */
    protected void showKeyboard(boolean flag) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        if (flag) {
            if (activity.getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(activity.getCurrentFocus(), 0);
            }
        } else {
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Hides using the given view's window token, so the view must be non-null.
     */
    protected void hideKeyboard(View view) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Only valid once onCreateView has returned a view. The result type is inferred from the
     * caller with no check.
     */
    protected <T extends View> T findView(int viewId) {
        return getView().findViewById(viewId);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The analytics call runs after super, so it sees the updated hidden state.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
