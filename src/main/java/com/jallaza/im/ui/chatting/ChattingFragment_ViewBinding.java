/*
 * Connects a ChattingFragment to the views of its inflated layout through ButterKnife. The
 * constructor looks up each required view under the source root and stores it in a field of the
 * fragment. It also wires click and checked-change listeners that forward to the fragment's
 * onClick and onCheckedChanged. Views that carry a listener are also kept in this object's own
 * fields, so that unbind can detach those listeners later. The constructor runs first, on the UI
 * thread, and unbind may run only once after it, since a second call throws; between the two, the
 * fragment's view fields are set.
 */
package com.jallaza.im.ui.chatting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.im.R;
import com.jallaza.im.kpswitcher.widget.KPSwitchPanelLinearLayout;
import com.jallaza.im.view.FirstTouchRecyclerView;
import com.briroza.platform.framework.widget.WaterMarkView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChattingFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a repeated call.
     */
    private ChattingFragment target;

    /**
     * Views that received a listener, kept so unbind can clear each listener. Views bound only
     * into fragment fields are not held here. Each of these fields is set once in the constructor,
     * next to its matching listener.
     */
    private View view7f0c0231;
    private View view7f0c04f5;
    private View view7f0c03d4;
    private View view7f0c003d;
    private View view7f0c033a;
    private View view7f0c018b;
    private View view7f0c04f1;
    private View view7f0c04f0;

    /**
     * Every lookup is required. If the source tree lacks an id, or a view has the wrong class,
     * ButterKnife's Utils throws IllegalStateException, and the description string (for example
     * field 'mLocateUnRead') names the failing binding. Fields assigned before the throw stay set,
     * so the fragment is left partly bound.
     */
    @UiThread
    public ChattingFragment_ViewBinding(final ChattingFragment target, View source) {
        this.target = target;

        // Reused holder for views that need both a fragment field and a listener, or only a
        // listener.
        View view;
        // Plain field binding. The result is checked against the given class and assigned straight
        // into the fragment, and no reference is kept here, because unbind only has to null the
        // fragment field.
        target.rlMultipleTitle = Utils.findRequiredViewAsType(source, R.id.rl_multiple_title, "field \'rlMultipleTitle\'", RelativeLayout.class);
        target.tvCancelMultiple = Utils.findRequiredViewAsType(source, R.id.tv_cancel_multiple, "field \'tvCancelMultiple\'", TextView.class);
        target.tvMultipleTitle = Utils.findRequiredViewAsType(source, R.id.tv_multiple_title, "field \'tvMultipleTitle\'", TextView.class);
        target.llMultipleBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_multiple_bottom_bar, "field \'llMultipleBottomBar\'", LinearLayout.class);
        target.llForwardOneByOne = Utils.findRequiredViewAsType(source, R.id.ll_forward_one_by_one, "field \'llForwardOneByOne\'", LinearLayout.class);
        target.ivForwardOneByOne = Utils.findRequiredViewAsType(source, R.id.iv_forward_one_by_one, "field \'ivForwardOneByOne\'", ImageView.class);
        target.tvForwardOneByOne = Utils.findRequiredViewAsType(source, R.id.tv_forward_one_by_one, "field \'tvForwardOneByOne\'", TextView.class);
        target.llForwardMerge = Utils.findRequiredViewAsType(source, R.id.ll_forward_merge, "field \'llForwardMerge\'", LinearLayout.class);
        target.ivForwardMerge = Utils.findRequiredViewAsType(source, R.id.iv_forward_merge, "field \'ivForwardMerge\'", ImageView.class);
        target.tvForwardMerge = Utils.findRequiredViewAsType(source, R.id.tv_forward_merge, "field \'tvForwardMerge\'", TextView.class);
        target.llMultipleCollection = Utils.findRequiredViewAsType(source, R.id.ll_multiple_collection, "field \'llMultipleCollection\'", LinearLayout.class);
        target.ivMultipleCollection = Utils.findRequiredViewAsType(source, R.id.iv_multiple_collection, "field \'ivMultipleCollection\'", ImageView.class);
        target.tvMultipleCollection = Utils.findRequiredViewAsType(source, R.id.tv_multiple_collection, "field \'tvMultipleCollection\'", TextView.class);
        target.llMultipleDelete = Utils.findRequiredViewAsType(source, R.id.ll_multiple_delete, "field \'llMultipleDelete\'", LinearLayout.class);
        target.ivMultipleDelete = Utils.findRequiredViewAsType(source, R.id.iv_multiple_delete, "field \'ivMultipleDelete\'", ImageView.class);
        target.tvMultipleDelete = Utils.findRequiredViewAsType(source, R.id.tv_multiple_delete, "field \'tvMultipleDelete\'", TextView.class);
        target.mAudioModeRoot = Utils.findRequiredViewAsType(source, R.id.audio_mode_root, "field \'mAudioModeRoot\'", RelativeLayout.class);
        target.mAudioModeIcon = Utils.findRequiredViewAsType(source, R.id.audio_mode_icon, "field \'mAudioModeIcon\'", ImageView.class);
        target.mAudioModeText = Utils.findRequiredViewAsType(source, R.id.audio_mode_text, "field \'mAudioModeText\'", TextView.class);
        // Two-step binding used when a view also gets a listener. findRequiredView fetches the
        // plain View, then castView checks that it is a LinearLayout before storing it in
        // mLocateUnRead. The uncast view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.locate_un_read_layout, "field \'mLocateUnRead\' and method \'onClick\'");
        target.mLocateUnRead = Utils.castView(view, R.id.locate_un_read_layout, "field \'mLocateUnRead\'", LinearLayout.class);
        view7f0c0231 = view;
        // The listener captures the constructor's final target parameter, not this.target, so the
        // view keeps the fragment reachable until unbind removes the listener.
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread runs the re-enable step it posts. All click views here share the fragment's
        // single onClick(View), so the view passed in identifies which one was clicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mUnReadNum = Utils.findRequiredViewAsType(source, R.id.locate_un_read_num, "field \'mUnReadNum\'", TextView.class);
        // Same pattern as mLocateUnRead: the layout both becomes mVoiceJoinLayout and forwards its
        // clicks to onClick.
        view = Utils.findRequiredView(source, R.id.voice_join_layout, "field \'mVoiceJoinLayout\' and method \'onClick\'");
        target.mVoiceJoinLayout = Utils.castView(view, R.id.voice_join_layout, "field \'mVoiceJoinLayout\'", RelativeLayout.class);
        view7f0c04f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mVoiceJoinNum = Utils.findRequiredViewAsType(source, R.id.voice_join__num, "field \'mVoiceJoinNum\'", TextView.class);
        target.mVoiceConfirmLayout = Utils.findRequiredViewAsType(source, R.id.voice_join_confirm_layout, "field \'mVoiceConfirmLayout\'", LinearLayout.class);
        target.mVoiceConfirmList = Utils.findRequiredViewAsType(source, R.id.voice_join_confirm_list, "field \'mVoiceConfirmList\'", RecyclerView.class);
        target.mSwitchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout, "field \'mSwitchLayout\'", RelativeLayout.class);
        target.mBottomMenuRoot = Utils.findRequiredViewAsType(source, R.id.bottom_menu_root, "field \'mBottomMenuRoot\'", LinearLayout.class);
        target.mReferLayout = Utils.findRequiredViewAsType(source, R.id.refer_layout_root, "field \'mReferLayout\'", RelativeLayout.class);
        target.mReferName = Utils.findRequiredViewAsType(source, R.id.refer_name, "field \'mReferName\'", TextView.class);
        target.mReferContent = Utils.findRequiredViewAsType(source, R.id.refer_content, "field \'mReferContent\'", TextView.class);
        target.mSendBarRoot = Utils.findRequiredViewAsType(source, R.id.send_root, "field \'mSendBarRoot\'", LinearLayout.class);
        target.mSend = Utils.findRequiredViewAsType(source, R.id.chatting_send_msg, "field \'mSend\'", TextView.class);
        target.mSendVoice = Utils.findRequiredViewAsType(source, R.id.send_voice_btn, "field \'mSendVoice\'", TextView.class);
        target.mContentInputEdt = Utils.findRequiredViewAsType(source, R.id.send_message_edt, "field \'mContentInputEdt\'", EditText.class);
        target.mVoiceTextSwitcher = Utils.findRequiredViewAsType(source, R.id.voice_text_switch_iv, "field \'mVoiceTextSwitcher\'", ImageView.class);
        target.mMorePlusSwitcher = Utils.findRequiredViewAsType(source, R.id.chatting_send_more, "field \'mMorePlusSwitcher\'", FrameLayout.class);
        // Bound without a class argument, so these two fields only need to be View-typed, and any
        // view class under these ids is accepted.
        target.mMorePlusRedPoint = Utils.findRequiredView(source, R.id.chatting_send_more_red_point, "field \'mMorePlusRedPoint\'");
        target.mMorePlusNew = Utils.findRequiredView(source, R.id.chatting_send_more_new, "field \'mMorePlusNew\'");
        target.mEmojiTextSwitcher = Utils.findRequiredViewAsType(source, R.id.chatting_send_emoji, "field \'mEmojiTextSwitcher\'", ImageView.class);
        // The message list and panel root use the app's own FirstTouchRecyclerView and
        // KPSwitchPanelLinearLayout. castView fails if the layout declares a plain RecyclerView or
        // LinearLayout under these ids.
        target.mMessageList = Utils.findRequiredViewAsType(source, R.id.chatting_messages, "field \'mMessageList\'", FirstTouchRecyclerView.class);
        target.mPanelRoot = Utils.findRequiredViewAsType(source, R.id.chatting_panel_root, "field \'mPanelRoot\'", KPSwitchPanelLinearLayout.class);
        target.mEmojPanel = Utils.findRequiredViewAsType(source, R.id.sub_panel_emo, "field \'mEmojPanel\'", FrameLayout.class);
        target.mMorePanel = Utils.findRequiredViewAsType(source, R.id.sub_panel_fuc, "field \'mMorePanel\'", FrameLayout.class);
        target.mWaterMark = Utils.findRequiredViewAsType(source, R.id.chating_waterMark, "field \'mWaterMark\'", WaterMarkView.class);
        target.mGroupTitleNoticeLayout = Utils.findRequiredViewAsType(source, R.id.group_title_notice_layout, "field \'mGroupTitleNoticeLayout\'", RelativeLayout.class);
        // Listener-only binding: the fragment has no field for this switch. The view is cast to
        // CompoundButton, so the layout must declare a CompoundButton subclass here, or a
        // ClassCastException is thrown both now and in unbind.
        view = Utils.findRequiredView(source, R.id.send_menu_switch, "method \'onCheckedChanged\'");
        view7f0c03d4 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Not debounced, unlike the click bindings, so every checked change reaches the
            // fragment.
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The fragment handles the change first, and only afterwards is the button passed
                // to SensorsDataAutoTrackHelper.trackViewOnClick. An exception thrown by the
                // fragment therefore skips the tracking call.
                target.onCheckedChanged(buttonView, isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // The remaining close, confirm and cancel views are listener-only. None of them is stored
        // in the fragment, and all route to the same onClick.
        view = Utils.findRequiredView(source, R.id.audio_mode_close, "method \'onClick\'");
        view7f0c003d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.refer_close_icon, "method \'onClick\'");
        view7f0c033a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_title_notie_close_img, "method \'onClick\'");
        view7f0c018b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.voice_join_confirm, "method \'onClick\'");
        view7f0c04f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.voice_join_cancel, "method \'onClick\'");
        view7f0c04f0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Copies target into a local and clears the field before anything else, so a second call hits
     * the null check and throws instead of clearing twice. The local lets the remaining steps
     * finish.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChattingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every view field lets the fragment outlive its view without holding on to the
        // old hierarchy. Fragment code must not use these fields after unbind.
        target.rlMultipleTitle = null;
        target.tvCancelMultiple = null;
        target.tvMultipleTitle = null;
        target.llMultipleBottomBar = null;
        target.llForwardOneByOne = null;
        target.ivForwardOneByOne = null;
        target.tvForwardOneByOne = null;
        target.llForwardMerge = null;
        target.ivForwardMerge = null;
        target.tvForwardMerge = null;
        target.llMultipleCollection = null;
        target.ivMultipleCollection = null;
        target.tvMultipleCollection = null;
        target.llMultipleDelete = null;
        target.ivMultipleDelete = null;
        target.tvMultipleDelete = null;
        target.mAudioModeRoot = null;
        target.mAudioModeIcon = null;
        target.mAudioModeText = null;
        target.mLocateUnRead = null;
        target.mUnReadNum = null;
        target.mVoiceJoinLayout = null;
        target.mVoiceJoinNum = null;
        target.mVoiceConfirmLayout = null;
        target.mVoiceConfirmList = null;
        target.mSwitchLayout = null;
        target.mBottomMenuRoot = null;
        target.mReferLayout = null;
        target.mReferName = null;
        target.mReferContent = null;
        target.mSendBarRoot = null;
        target.mSend = null;
        target.mSendVoice = null;
        target.mContentInputEdt = null;
        target.mVoiceTextSwitcher = null;
        target.mMorePlusSwitcher = null;
        target.mMorePlusRedPoint = null;
        target.mMorePlusNew = null;
        target.mEmojiTextSwitcher = null;
        target.mMessageList = null;
        target.mPanelRoot = null;
        target.mEmojPanel = null;
        target.mMorePanel = null;
        target.mWaterMark = null;
        target.mGroupTitleNoticeLayout = null;

        // Detaching the listeners matters because each one still references the fragment through
        // the captured constructor parameter. The held views are nulled afterwards so this object
        // drops them too. The switch needs the same CompoundButton cast as when it was bound.
        view7f0c0231.setOnClickListener(null);
        view7f0c0231 = null;
        view7f0c04f5.setOnClickListener(null);
        view7f0c04f5 = null;
        ((CompoundButton) view7f0c03d4).setOnCheckedChangeListener(null);
        view7f0c03d4 = null;
        view7f0c003d.setOnClickListener(null);
        view7f0c003d = null;
        view7f0c033a.setOnClickListener(null);
        view7f0c033a = null;
        view7f0c018b.setOnClickListener(null);
        view7f0c018b = null;
        view7f0c04f1.setOnClickListener(null);
        view7f0c04f1 = null;
        view7f0c04f0.setOnClickListener(null);
        view7f0c04f0 = null;
    }
}
