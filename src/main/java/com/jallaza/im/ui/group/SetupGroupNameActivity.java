/*
 * Lets the user name a new group, then asks the presenter to create the group together with its
 * cloud disk. The caller passes the member lists through the intent. A text watcher keeps
 * groupName as the last accepted trimmed name and enables the create button only when that name is
 * non-empty. The presenter reports back through showProgress, dismissProgress, successCreate and
 * failed. Success opens the chat and returns RESULT_OK, while the back arrow returns
 * RESULT_CANCELED.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.PatternUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.group.presenter.SetupGroupNamePresenter;
import com.jallaza.im.ui.group.presenter.SetupGroupNamePresenterImpl;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.domain.SelectManager;

import commondialog.CommonDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class SetupGroupNameActivity extends BaseActivity<SetupGroupNamePresenter> implements SetupGroupNamePresenter.SetupGroupNameView{

    /**
     * Intent extra keys written by startForResult; GROUP_MEMBER and LOGIN_NAME are read back in
     * initData.
     */
    public static final String NEW_CHAT = "new_chat";
    public static final String GROUP_MEMBER = "group_member";
    public static final String LOGIN_NAME = "login_name";
    private TextView tvEnterGroup;
    private ImageView ivClear;
    private EditText etGroupName;
    private List<String> mMembers;
    private List<String> loginNames;
    private String mAccount;
    /**
     * Last trimmed name that passed the legality check; null until the first accepted edit.
     */
    private String groupName;
    private SetupGroupNamePresenter mPresenter;

    /**
     * members and loginNames must be ArrayList instances, because they are cast before being put
     * into the intent; any other List type throws ClassCastException.
     */
    public static void startForResult(Activity context, List<String> members, List<String> loginNames, boolean newChat, int requestCode) {
        Intent intent = new Intent(context, SetupGroupNameActivity.class);
        intent.putExtra(NEW_CHAT, newChat);
        intent.putStringArrayListExtra(GROUP_MEMBER, (ArrayList<String>) members);
        intent.putStringArrayListExtra(LOGIN_NAME, (ArrayList<String>) loginNames);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_group_name);
        // The creator's IM account, derived from the logged-in empId and passed to the presenter
        // along with the member lists.
        mAccount = UserTypeUtil.toImId(CommonHelper.getLoginConfig().getmUserInfo().getEmpId(), 1);
        initView();
        initData();
    }

    @Override
    protected SetupGroupNamePresenter initPresenter() {
        mPresenter = new SetupGroupNamePresenterImpl();
        return mPresenter;
    }

    private void initView() {
        initTopBar(this);
        tvEnterGroup = (TextView) findViewById(R.id.tv_enter_group);
        // Stays disabled until the watcher sees a non-empty name.
        tvEnterGroup.setEnabled(false);
        tvEnterGroup.setOnClickListener(v -> createGroupCloudDisk());

        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(v -> clearText());

        etGroupName = (EditText) findViewById(R.id.et_group_name);
        etGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Illegal content is reverted to the last accepted name, with the cursor placed at
                // its end. setText fires this watcher again, and the restored text takes the
                // normal branch. Example: if groupName is Team and the user types a disallowed
                // character, the field shows Team again and a toast appears.
                String content = s.toString().trim();
                if(PatternUtil.isIllegalContent(content)){
                    etGroupName.setText(groupName);
                    etGroupName.setSelection(groupName.length());
                    Toast.makeText(SetupGroupNameActivity.this, R.string.group_name_illegal, Toast.LENGTH_SHORT).show();
                    return ;
                }
                groupName = content;
                // The button and clear icon follow whether the trimmed text is empty, so a name
                // made only of spaces keeps the button disabled.
                if (TextUtils.isEmpty(groupName)) {
                    tvEnterGroup.setEnabled(false);
                    ivClear.setVisibility(View.GONE);
                } else {
                    tvEnterGroup.setEnabled(true);
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initTopBar(Activity context) {
        TopBar.inflate(context)
                .leftImg(R.drawable.top_back_blue, v -> resultCancel())
                .title(R.string.group_setup_name_title);
    }

    private void clearText(){
        // Setting empty text runs the watcher, which disables the button and hides the clear icon.
        etGroupName.setText("");
    }

    private void initData() {
        // getStringArrayListExtra gives null when the caller left out a list; either way the
        // values are passed to the presenter unchanged.
        mMembers = getIntent().getStringArrayListExtra(GROUP_MEMBER);
        loginNames = getIntent().getStringArrayListExtra(LOGIN_NAME);
    }

    /**
     * 创建群组及云盘
     */
    private void createGroupCloudDisk() {
        // Checked again at submit time, on top of the watcher, before the presenter gets both
        // lists, the name and the creator account.
        if (PatternUtil.isIllegalContent(groupName)) {
            Toast.makeText(this, R.string.group_name_illegal, Toast.LENGTH_SHORT).show();
            return;
        }
        mPresenter.createGroupAndCloudDisk(loginNames, mMembers, groupName,mAccount);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resultCancel();
    }

    /**
     * 返回结果
     */
    private void resultCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }



    @Override
    public void showError(String message) {

    }

    @Override
    public void successCreate(String groupId) {
        // Opens the new group's chat, releases the selection state held by SelectManager, and
        // reports RESULT_OK to the caller before closing.
        ChattingActivity.start(this, groupId, groupName);
        SelectManager.release();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void failed(int resId) {
        Toast.makeText(this, resId,Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        // Loading dialog shown while the presenter works; dismissProgress closes it.
        CommonDialogUtil.createLoadingDialog(this, false);
    }

    @Override
    public void dismissProgress() {
        CommonDialogUtil.closeLoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still open so it does not outlive the activity.
        dismissProgress();
    }

    @Override
    public Context getAppContext() {
        return this;
    }

}
