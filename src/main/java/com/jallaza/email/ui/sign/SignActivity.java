/*
 * Screen for editing the email signature. onCreate shows the stored text; Save writes it through
 * EmailSignUserCase and closes the screen only if the commit succeeded, otherwise it stays open
 * with a failure toast. Cancel closes without saving.
 */
package com.jallaza.email.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.email.R;
import com.briroza.platform.framework.utils.ToastUtils;

public class SignActivity extends BaseActivity{

    @BindView(R.id.content)
    EditText content;

    @Override
    protected BasePresenter initPresenter() {
        // The screen has no presenter; it talks to EmailSignUserCase directly.
        return null;
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, SignActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emai_sign);
        ButterKnife.bind(this);
        // This must run after ButterKnife.bind, since content is null until binding.
        content.setText(EmailSignUserCase.readSign(this));
    }

    /**
     * Errors reported through this callback are ignored.
     */
    @Override
    public void showError(String error) {

    }

    public void onCancelClick(View v){
        finish();
    }

    public void onSaveClick(View v){
        if(EmailSignUserCase.saveSign(this, content.getText().toString())){
            ToastUtils.showToast(getResources().getString(R.string.save_successfully));
            finish();
        } else{
            ToastUtils.showToast(getResources().getString(R.string.save_failed));
        }
    }
}
