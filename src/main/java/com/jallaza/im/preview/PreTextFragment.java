/*
 * Shows a text message in an EditText with emoji spans and lets the user forward or copy it.
 * onCreateView binds the views, reads the "String" and "share" extras from the hosting activity's
 * intent, fills the text and, on API 23 and above, installs a custom selection menu. setContent
 * and getSelectText both depend on mContent having been read first. The share icon and the
 * selection menu's forward item both end in goToForward, which opens ForwardActivity. The bottom
 * layout is hidden while a selection menu is open and shown again when it closes.
 */
package com.jallaza.im.preview;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.briroza.platform.common.emoji.EmotionSpanUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PreTextFragment extends BaseFragment {

    /**
     * Holds the binding created in onCreateView; onDestroyView releases it, and the bound view
     * fields are cleared after that.
     */
    Unbinder mUnbinder;
    private String mContent;
    /**
     * Whether the share icon is visible; read from the "share" extra, which defaults to true when
     * the extra is absent.
     */
    private boolean share;

    @BindView(R.id.pre_text_content)
    EditText mText;

    @BindView(R.id.pre_text_bottom_layout)
    RelativeLayout mBottomLayout;

    @BindView(R.id.pre_text_share)
    ImageView ivShare;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pre_text_frag, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The text comes from the activity's intent rather than from fragment arguments, which is
        // why newInstance takes no parameters; a missing extra leaves mContent null.
        mContent = getActivity().getIntent().getStringExtra("String");
        share = getActivity().getIntent().getBooleanExtra("share", true);
        if (!share) {
            // INVISIBLE rather than GONE keeps the icon's space in the bottom layout.
            ivShare.setVisibility(View.INVISIBLE);
        }
        // setContent must come after mContent is read and mText is bound, since it uses both.
        setContent();
        initTextCopy();
        return view;
    }

    public static PreTextFragment newInstance() {
        return new PreTextFragment();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @OnClick({R.id.pre_text_share})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.pre_text_share) {
            goToForward(mContent.toString());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void goToForward(String content) {
        // Builds a new text message from the content through SendMessageUtil and starts
        // ForwardActivity with it as the thing to forward.
        ForwardActivity.start(getActivity(), SendMessageUtil.getInstance(getContext()).getNewSendTextMessage("", content));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initTextCopy() {
        // Below API 23 no callback is set, so the EditText keeps the platform's default selection
        // menu and none of the custom items.
        if (Build.VERSION.SDK_INT >= 23) {
            ActionMode.Callback callback = new ActionMode.Callback() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Hides the bottom layout while the selection menu is up; onDestroyActionMode
                    // shows it again.
                    hideMenu();
                    return true;
                }

                //删除原系统提供的复制等选项
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    MenuInflater menuInflater = mode.getMenuInflater();
                    // Clearing before inflating runs on every prepare, so the menu holds only the
                    // custom_copy items and never duplicates them.
                    menu.clear();
                    menuInflater.inflate(R.menu.custom_copy, menu);
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    int id = item.getItemId();
                    if (id == R.id.select_all) {//全选
                        // Select all leaves the mode open so the user can then pick copy or
                        // forward.
                        mText.selectAll();
                    } else if (id == R.id.copy) {
                        String tempText = getSelectText();
                        putTextIntoClip(getContext(), tempText);
                        mode.finish();
                    } else if (id == R.id.forward) {
                        String tempText = getSelectText();
                        goToForward(tempText);
                        mode.finish();
                    }
                    // Returning true for every item, including unknown ids, marks the click as
                    // handled.
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    showMenu();
                }
            };
            mText.setCustomSelectionActionModeCallback(callback);
        }
    }

    private String getSelectText() {
        // Returns null when mContent is null or empty, even if the field shows text; copy and
        // forward then receive null.
        if (TextUtils.isEmpty(mContent)) {
            return null;
        }
        int startIndex = mText.getSelectionStart();
        int endIndex = mText.getSelectionEnd();
        // Start and end are ordered with min and max because a backward selection has start after
        // end; for example start 8 and end 3 give substring(3, 8).
        return mText.getText().toString().substring(Math.min(startIndex, endIndex), Math.max(startIndex, endIndex));
    }

    public void putTextIntoClip(Context context, String text) {
        // The "imClipTag" label only describes the clip; pasting yields the plain text.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("imClipTag", text));
    }

    private void hideMenu() {
        mBottomLayout.setVisibility(View.GONE);
    }

    private void showMenu() {
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    private void setContent() {
        // Converts mContent into a SpannableString with emoji spans, using mText, then shows it in
        // the field.
        SpannableString spannableString = EmotionSpanUtil.getInstance().getMotionSpannable(mContent, mText);
        mText.setText(spannableString);
    }
}
