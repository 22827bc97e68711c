/*
 * Shows a group's announcement and lets the user edit and submit it. initData reads
 * GroupDeclareActivity's intent extras and cuts the text to 200 characters into mDeclare. It then
 * hands the group id and role flag to GroupDeclarePresenter. initView, the view callback, fills
 * the author row, the text and the panel visibility. The top bar switches between a display state
 * (editCancel) and an edit state (editDeclare). Confirming the upload dialog writes the edited
 * text into the presenter's Group and uploads it with the session id.
 */
package com.jallaza.im.ui.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.TopBar;
import com.jallaza.component.empty.EmptyView;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.ui.chatting.adapter.link.MyLinkMovementMethod;
import com.jallaza.im.ui.group.presenter.GroupDeclarePresenter;
import com.jallaza.im.ui.group.presenter.GroupDeclarePresenterImpl;
import com.briroza.platform.common.emoji.EmotionSpanUtil;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.common.utils.KeyboardUtils;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.IMPatternUtil;
import com.briroza.platform.framework.utils.XLog;
import com.noober.menu.FloatMenu;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 群公告展示与编辑
 */
public class GroupDeclareFragment extends BaseFragment<GroupDeclarePresenter> implements GroupDeclarePresenter.GroupDeclareView {
    /**
     * Character limit applied when loading the announcement; the same number appears in the
     * comment in initData.
     */
    private final int EDIT_MAX_LENGTH = 200;
    private Unbinder mUnbinder;
    @BindView(R.id.group_declare_img)
    ImageView mDeclareImg;
    @BindView(R.id.group_declare_title)
    TextView mDeclareTitle;
    @BindView(R.id.group_declare_text)
    TextView mDeclareText;
    @BindView(R.id.group_declare_user)
    LinearLayout mDeclareUser;
    @BindView(R.id.group_declare_message_edit)
    EditText mMessageEdit;
    @BindView(R.id.group_declare_message_text)
    TextView mMessageText;
    @BindView(R.id.group_declare_edit_limit_message)
    TextView mLimitMessageText;
    @BindView(R.id.group_declare_empty)
    EmptyView mEmpty;
    @BindView(R.id.group_declare_display)
    RelativeLayout mDeclareDisplay;
    private TopBar mTopBar;
    /**
     * Announcement as loaded, after truncation. It is the baseline the text watcher compares
     * against, and it decides display versus edit behaviour throughout.
     */
    private String mDeclare;
    /**
     * Position in the copy menu that triggers copying to the clipboard.
     */
    private final static int MENU_ITEM_COPY = 0;



    public static GroupDeclareFragment newInstance() {
        return new GroupDeclareFragment();
    }

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_declare_frag, container, false);
        // Views are bound first, so every @BindView field is set before the top bar and data setup
        // below touch them.
        mUnbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        // mTopBar is created here, so this must run before initData, whose later callbacks show
        // and hide top-bar items.
        initTopBar(view);
        initData();
        return view;
    }

    private void initTopBar(View view) {
        mTopBar = TopBar.inflate(view);
        mTopBar.leftImg(R.drawable.top_back_blue, view12 -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view12);
        }).leftText(R.string.group_declare_cancle, view1 -> {
            // With no announcement there is no display state to fall back to, so cancelling closes
            // the screen instead of leaving edit mode.
            if (!TextUtils.isEmpty(mDeclare)) {
                editCancel();
            } else {
                finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        }).title(R.string.group_declare).show(8).rightText(R.string.group_declare_edit, view13 -> {
            editDeclare();
            SensorsDataAutoTrackHelper.trackViewOnClick(view13);
        }).rightSubText(R.string.group_declare_finish, view14 -> {
            createUploadDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view14);
        }).hide(2).hide(8).hide(9).hide(0);
    }

    private void initData() {

        String declare = getActivity().getIntent().getStringExtra(GroupDeclareActivity.GROUP_DECLARE);
        //若输入超过200个字按200个字算，超出部分不存入。
        if (TextUtils.isEmpty(declare) || declare.length() <= EDIT_MAX_LENGTH) {
            mDeclare = declare;
        } else {
            mDeclare = declare.substring(0,EDIT_MAX_LENGTH);
        }
        mPresenter.initGroup(getActivity().getIntent().getStringExtra(GroupDeclareActivity.GROUP_ID));
        mPresenter.initData(getContext(), getActivity().getIntent().getStringExtra(GroupDeclareActivity.GROUP_ID));
        mPresenter.setIsNormal(getActivity().getIntent().getBooleanExtra(GroupDeclareActivity.ROLE,true));
    }

    @Override
    public void initView(UserInfo userInfo, String content) {
        // Order matters: the text is set by initLayout before initFinishButton attaches its
        // watcher, so loading the text does not enable the finish item.
        initEditor(userInfo, content);
        initLayout();
        initFinishButton();
    }

    private void initLayout() {
        if (TextUtils.isEmpty(mDeclare)) {
            mMessageText.setText("");
            mMessageEdit.setText("");
        } else {
            SpannableString spannable = EmotionSpanUtil.getInstance().getMotionSpannable(mDeclare);
            mMessageText.setText(spannable);
            mMessageEdit.setText(spannable);
            // The spannable shown above has emoticon spans; link and phone spans are added off the
            // main thread and both views are replaced when that finishes.
            setUrlSpannable(spannable);
            mMessageText.setMovementMethod(MyLinkMovementMethod.getInstance());
            FloatMenu floatMenu = getFloatMenu();
            mMessageText.setOnLongClickListener(view -> {
                // Returning false reports the long click as unhandled after the menu is shown.
                floatMenu.show();
                return false;
            });
        }
        //设置点击监听，当为群成员或群主的时候进入的方式不同
        if (getActivity().getIntent().getBooleanExtra(GroupDeclareActivity.ROLE, true)) {
            if (TextUtils.isEmpty(mDeclare)) {
                mDeclareDisplay.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mDeclareUser.setVisibility(View.GONE);
            } else {
                mMessageEdit.setVisibility(View.VISIBLE);
                mMessageEdit.setVisibility(View.GONE);
                mEmpty.setVisibility(View.GONE);
                mDeclareDisplay.setVisibility(View.VISIBLE);
                mDeclareUser.setVisibility(View.VISIBLE);
            }
            mTopBar.hide(2);
            mTopBar.hide(9);
            mTopBar.show(0);
            mTopBar.hide(8);
            mLimitMessageText.setVisibility(View.VISIBLE);
        } else {
            mLimitMessageText.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mDeclare)) {
                mEmpty.setVisibility(View.GONE);
                mDeclareDisplay.setVisibility(View.VISIBLE);
                editDeclare();
            } else {
                mEmpty.setVisibility(View.GONE);
                mDeclareDisplay.setVisibility(View.VISIBLE);
                editCancel();
            }
        }

    }

    private void setUrlSpannable(SpannableString span) {
        // Matching runs on the presenter's executors and the result is applied on the main thread.
        // A matching error is only logged, leaving the emoticon-only text in place.
        Disposable disposable = matchURL(span)
                .subscribeOn(Schedulers.from(mPresenter.getExecutors()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(spannableString -> {
                    mMessageText.setText(spannableString);
                    mMessageEdit.setText(spannableString);
                }, XLog::e);
        // The subscription is handed to the presenter through addDisposable rather than kept here.
        mPresenter.addDisposable(disposable);
    }

    @NonNull
    private FloatMenu getFloatMenu() {
        FloatMenu floatMenu = new FloatMenu(getContext(), mMessageText);
        //获取菜单项
        floatMenu.inflate(R.menu.copy);
        floatMenu.setOnItemClickListener((view, position) -> {
            if (position == MENU_ITEM_COPY) {
                // Copies the whole displayed announcement, not a selection.
                putTextIntoClip(mMessageText.getText().toString());
            }
        });
        return floatMenu;
    }

    @NonNull
    private Single<SpannableString> matchURL(SpannableString span) {
        // 类型 0 为链接，1 为电话号码
        return IMPatternUtil.setUrlAndPhoneSpan(span, 0, (type, url) -> {
            switch (type) {
                case 0:
                    mPresenter.openURL(getContext(), url);
                    break;
                case 1:
                    mPresenter.callPhone(((Activity) getContext()), url);
                    break;
                default:
                    break;
            }
        });
    }

    public void putTextIntoClip(String textContent) {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
        // Plain-text clip labelled "imClipTag"; setting it replaces whatever was on the primary
        // clipboard.
        ClipData clipData = ClipData.newPlainText("imClipTag", textContent);
        clipboardManager.setPrimaryClip(clipData);
    }


    /**
     * 输入框里面的内容改变时，修改完成按钮的可用状态
     */
    private void initFinishButton() {
        // Item 9 starts disabled and is only toggled by the watcher below.
        mTopBar.enable(9, false);
        mMessageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: with mDeclare "hi", typing "hi!" enables the item and deleting back to
                // "hi" disables it. When mDeclare is null, equals never matches, so any change
                // enables it.
                if (!charSequence.toString().equals(mDeclare)) {
                    mTopBar.enable(9, true);


                } else {
                    mTopBar.enable(9, false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }



    private void initEditor(UserInfo userinfo, String useTime) {
        // Without user info or announcement text there is no author to show, so the author row is
        // hidden.
        if (userinfo == null || TextUtils.isEmpty(mDeclare)) {
            hideEditorLayout();
            return;
        }
        MFImageHelper.setAvatar(userinfo.getAvatar(),mDeclareImg, DrawableUtil.getDefaultIcon(userinfo.getGender()),userinfo.getUpdateDate());
        mDeclareTitle.setText(userinfo.getDisplayName());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // useTime is epoch milliseconds as a string, formatted in the device time zone; a null or
        // non-numeric value makes Long.valueOf throw.
        mDeclareText.setText(sdf.format(new Date(Long.valueOf(useTime))));
    }
    @Override
    public void showEditorLayout() {
        mDeclareUser.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEditorLayout() {
        mDeclareUser.setVisibility(View.GONE);
    }

    /**
     * Switches to edit mode: shows items 2 and 9, hides items 0 and 8, swaps the text view for the
     * edit field and forces the keyboard open.
     */
    private void editDeclare() {
        mTopBar.hide(0);
        mTopBar.hide(8);
        mTopBar.show(2);
        mTopBar.show(9);
        mMessageEdit.setVisibility(View.VISIBLE);
        mMessageText.setVisibility(View.GONE);

        mDeclareUser.setVisibility(View.GONE);
        mMessageEdit.setFocusable(true);
        mMessageEdit.setFocusableInTouchMode(true);
        mMessageEdit.requestFocus();
        if (!TextUtils.isEmpty(mDeclare)) {
            mMessageEdit.setText(mDeclare);
            // The cursor goes after the last character; for a 12-character announcement the
            // selection is 12.
            mMessageEdit.setSelection(mDeclare.length());
        }
        KeyboardUtils.showSoftKeyBoardForce(getContext(), mMessageEdit);
    }

    /**
     * 退出编辑，返回群公告展示样式，未上传服务器。
     */
    private void editCancel() {
        // Mirror of editDeclare: items 0 and 8 come back, and the author row returns only if there
        // is an announcement to attribute.
        mTopBar.hide(2);
        mTopBar.hide(9);
        mTopBar.show(0);
        mTopBar.show(8);
        if (!TextUtils.isEmpty(mDeclare)) {
            mDeclareUser.setVisibility(View.VISIBLE);
        }
        mMessageEdit.setVisibility(View.GONE);
        mMessageText.setVisibility(View.VISIBLE);

    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected GroupDeclarePresenter initPresenter() {
        return new GroupDeclarePresenterImpl();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; mDeclare is reset so a recreated view reads the
        // announcement from the intent again.
        mUnbinder.unbind();
        mDeclare = null;
    }

    @Override
    public Context getAPPContext() {
        return getContext();
    }

    @Override
    public void finish() {
        // The keyboard is hidden through the edit field's window token before the activity closes,
        // since editDeclare may have forced it open.
        KeyboardUtils.forceHideKeyboard(getContext(),mMessageEdit.getWindowToken());
        getActivity().finish();
    }

    /**
     * Title:提交修改或者清空群公告
     * 当group为空时，提示用户修改失败。
     */
    private void createUploadDialog(){
        //提交修改群公告----start
        final String content = mMessageEdit.getText().toString();
        //界面弹框提示是否需要提交服务器
        String message;
        // An empty field means clearing the announcement, so the dialog asks about clearing rather
        // than uploading.
        if (TextUtils.isEmpty(content)) {
            message = getContext().getString(R.string.group_declare_clear);
        }else {
            message=getContext().getString(R.string.group_declare_upload);
        }
        CommonDialogUtil.createTitleDialog(getContext(), message, R.string.confirm, dialog -> {
            dialog.dismiss();
            Group group=mPresenter.getGroup();
            // The group comes from the presenter's earlier initGroup call; if none is available,
            // the user only gets the failure message and nothing is sent.
            if(group!=null){
                group.setGroupDeclared(content);
                mPresenter.upload(getActivity().getIntent().getStringExtra(GroupDeclareActivity.SESSION_ID), group);
            }else{
                showError(getContext().getResources().getString(R.string.group_declare_fail));
            }
        }, R.string.cancle, IDialog::dismiss);
        //提交修改群公告----end
    }

}
