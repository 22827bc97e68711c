/*
 * Lets the user edit a signature. The caller opens it through start with the current text, and
 * onCreate fills the field and keeps a live length counter. The top bar's save action trims the
 * text and posts userId and signature through OaappService on an io thread. The reply is handled
 * on the main thread behind a loading dialog; on failure a toast shows, and the screen stays open.
 * The request lives in mDisposable, which onDestroy clears.
 */
package com.ixvenor.eop.module.mine.Signature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.mine.activity.UserInfoActivity;
import com.ixvenor.eop.module.push.domain.OaappService;

import commondialog.CommonDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the user's signature. Saving sends it to the server; once accepted it is kept in the login
 * config and returned to the caller under UserInfoActivity.MODIFICATIONED.
 */
public class SignatureActivity extends BaseActivity {

    public static final String SIGNATURE = "signature";
    /**
     * Used only as the counter's total, as in 12/30.
     */
    public static final int MAX_LENGTH = 30;

    private EditText mSignatureEt;
    private TextView mCountTv;
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Must be started for a result so the caller gets the new signature back under requestCode.
     */
    public static void start(Activity activity, int requestCode, String signature) {
        Intent intent = new Intent(activity, SignatureActivity.class);
        intent.putExtra(SIGNATURE, signature);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        TopBar.inflate(this).title(R.string.signature_title)
                .leftImg(com.jallaza.email.R.drawable.top_back_blue, v -> finish())
                .rightText(R.string.signature_save, v -> save());
        mSignatureEt = findViewById(R.id.signature_et);
        mCountTv = findViewById(R.id.signature_count);
        // Added before the setText below, so the prefilled text also updates the counter.
        mSignatureEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mCountTv.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        String signature = getIntent().getStringExtra(SIGNATURE);
        // A missing extra becomes empty text, so the counter shows 0/30.
        mSignatureEt.setText(signature == null ? "" : signature);
        // Puts the cursor after the existing text.
        mSignatureEt.setSelection(mSignatureEt.length());
    }

    private void save() {
        // Trimmed before sending, so "  hi " is saved as "hi" and text of only spaces sends an
        // empty signature.
        String signature = mSignatureEt.getText().toString().trim();
        // Read before the request; the success branch sets the new signature on this same userInfo
        // object.
        UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getId());
        params.put("signature", signature);
        // Closed again in both the success and the error branch.
        CommonDialogUtil.createLoadingDialog(this, R.string.setting_load, false);
        // Kept in mDisposable so onDestroy can drop the pending request.
        mDisposable.add(ServiceFactory.create(OaappService.class)
                .updateUserSignature(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    CommonDialogUtil.closeLoadingDialog(this);
                    // A reply that arrives but is not successful keeps the screen open and shows
                    // the server's message.
                    if (response.isSussess()) {
                        userInfo.setSignature(signature);
                        // Saves the login config so the new signature persists.
                        CommonHelper.saveLoginConfig(CommonHelper.getLoginConfig());
                        Intent data = new Intent();
                        data.putExtra(UserInfoActivity.MODIFICATIONED, signature);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }
                }, e -> {
                    // Network or parsing errors close the dialog, log the error and show a generic
                    // message.
                    CommonDialogUtil.closeLoadingDialog(this);
                    XLog.e(e);
                    ToastUtils.showToast(getString(R.string.signature_failed));
                }));
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; this screen calls the service itself.
        return null;
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Clears the pending request before the activity goes, so its result handlers no longer
        // run.
        mDisposable.clear();
        super.onDestroy();
    }
}
