/*
 * Connects the signature screen to the stored signature. Saving writes through the use case with
 * the view's context, then shows a success toast and closes the screen, or reports error type 1
 * with an empty message when the write fails. Reading loads the stored signature, shows it in the
 * view and also returns it to the caller.
 */
package com.briroza.platform.mail.folder.presenter;

import com.briroza.platform.mail.R;
import com.briroza.platform.mail.folder.domain.usercase.EmailSignUserCase;

public class EmailSignPresenterImpl implements EmailSignPresenter {

    private UIView mView;
    private EmailSignUserCase mEmailSignUserCase;

    public EmailSignPresenterImpl(UIView view){
        this.mView = view;
        mEmailSignUserCase = new EmailSignUserCase();
    }

    @Override
    public void saveSign(String sign) {
        boolean success = mEmailSignUserCase.saveSign(mView.getEmailContext(), sign);
        if(success){
            mView.showToast(mView.getEmailContext().getResources().getString(R.string.save_successfully));
            mView.finishUI();
        }else{
            mView.showError(1, "");
        }
    }

    @Override
    public String readSign() {
        String sign = mEmailSignUserCase.readSign(mView.getEmailContext());
        mView.showSign(sign);
        return sign;
    }
}
