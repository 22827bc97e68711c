/*
 * Lets the user view or edit a group name and hands the result back to the caller. startForResult
 * passes the current name and a canModify flag. onCreate builds the views before initData reads
 * those extras, because initData writes into the edit box, the clear icon and the top bar. A text
 * watcher keeps groupName equal to the last accepted trimmed text and puts back the previous value
 * when illegal characters are typed. The top bar's confirm action returns groupName under
 * NEW_GROUP_NAME with RESULT_OK.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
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
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.PatternUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ModifyGroupNameActivity extends BaseActivity<BasePresenter> {
    private static final String GROUP_NAME = "groupName";
    /**
     * Public so the caller can read the edited name from the result intent; the other two keys are
     * only used to launch this screen.
     */
    public static final String NEW_GROUP_NAME = "newGroupName";
    public static final String CAN_MODIFY = "canModify";

    private EditText etGroupName;
    private ImageView ivClear;
    private TopBar mTopBar;
    private TextView tvTip;

    private String groupName;
    private boolean mCanModify;

    public static void startForResult(Activity activity, String groupName, boolean canModify, int requestCode) {
        Intent intent = new Intent(activity, ModifyGroupNameActivity.class);
        intent.putExtra(GROUP_NAME, groupName);
        intent.putExtra(CAN_MODIFY, canModify);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_group_name);
        initView();
        initData();
    }

    /**
     * Also creates the top bar, so it must run before initData, which toggles that bar.
     */
    private void initView() {
        initTopBar(this);
        tvTip = (TextView)findViewById(R.id.tv_tip);
        ivClear = (ImageView)findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(v -> {
            clearText();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        etGroupName = (EditText)findViewById(R.id.et_group_name);
        etGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces at either end are trimmed, so " Team " is stored as "Team".
                String name = s.toString().trim();
                if (PatternUtil.isIllegalContent(name)) {//非法字符不允许输入
                    // Resetting the text fires this watcher again; the restored value passed the
                    // check before, so the second pass takes the else branch.
                    etGroupName.setText(groupName);
                    etGroupName.setSelection(groupName.length());
                    Toast.makeText(ModifyGroupNameActivity.this, R.string.group_name_illegal, Toast.LENGTH_SHORT).show();
                } else {
                    groupName = name;
                    // An empty name calls hide on the top bar and removes the clear icon, whether
                    // or not editing is allowed.
                    if (TextUtils.isEmpty(groupName)) {
                        mTopBar.hide(View.GONE);
                        ivClear.setVisibility(View.GONE);
                    } else if (mCanModify) {
                        mTopBar.show(View.GONE);
                        ivClear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initTopBar(Activity activity) {
        mTopBar = TopBar.inflate(activity);
        mTopBar.leftImg(R.drawable.top_back_blue, v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).title(R.string.group_name_title).hide(View.GONE)
                .rightText(R.string.group_modify_sure, v -> {
                    confirm();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
    }


    private void initData() {
        groupName = getIntent().getStringExtra(GROUP_NAME);
        // setText fires the watcher before mCanModify is read on the next line, so that first pass
        // still sees false and changes nothing for a non-empty name.
        etGroupName.setText(groupName);
        mCanModify = getIntent().getBooleanExtra(CAN_MODIFY, false);
        if (!mCanModify) {
            etGroupName.setEnabled(false);
            ivClear.setVisibility(View.GONE);
            mTopBar.hide(View.GONE);
            tvTip.setVisibility(View.VISIBLE);
        } else {
            etGroupName.setSelection(groupName.length());
            ivClear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing goes through the watcher, which empties groupName and hides the clear icon and
     * top-bar item.
     */
    private void clearText() {
        etGroupName.setText("");
    }

    private void confirm() {
        // The name is checked again at confirm time, and an illegal name leaves the screen open.
        if (PatternUtil.isIllegalContent(groupName)) {//非法字符不允许修改
            Toast.makeText(this, R.string.group_name_illegal, Toast.LENGTH_SHORT).show();
        } else {
            // Reusing the launch intent means the original groupName and canModify extras are
            // returned alongside NEW_GROUP_NAME.
            Intent intent = getIntent();
            intent.putExtra(NEW_GROUP_NAME, groupName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showError(String msg) {

    }
}
