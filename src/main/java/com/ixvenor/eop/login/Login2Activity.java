/*
 * Drives the login screen. It switches the same two input fields between an account-and-password
 * form and a phone-and-SMS-code form, checks the input and the agreement box, and hands each
 * request to a Login2Presenter, which answers through the View callbacks implemented here.
 * onCreate binds the views, builds the form chosen by mode and wires the listeners. The login
 * button's selected state is recomputed from account, password and the agree flag whenever any of
 * them changes. The SMS flow is a chain: the code button asks the presenter for an image code,
 * showCode shows it in a dialog, that dialog's confirm sends the SMS request, and codeSuccess
 * starts the resend timer shown through showTimer and hideTimer.
 */
package com.ixvenor.eop.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.route.WebRouter;
import com.jallaza.oaapp.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.utils.AESUtil;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.activity.TestForBPM;
import com.ixvenor.eop.module.workbench.workmodule.WorkManager;
import com.ixvenor.eop.utils.AppUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Login2Activity extends BaseActivity<Login2Presenter> implements Login2Presenter.View {
    private static final String TAG = Login2Activity.class.getSimpleName();
    private static final String URL_FORGET_PASSWORD = "https://account.example/#/pwd/reset/login";
    private static final int MSG_RECEIVE_CODE = 0x4d;
    private static final int MODE_AD = 0x00;
    /**
     * Selects which form onCreate builds; it starts as MODE_AD, the account-and-password form.
     */
    private int mode = MODE_AD;

    /**
     * Launches the login screen from another activity with no extra flags or data.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, Login2Activity.class));
    }

    @BindView(com.jallaza.im.R.id.parent)
    View vParent;
    @BindView(R.id.account_input)
    TextView vAccount;
    @BindView(R.id.password)
    TextView vPassword;
    @BindView(R.id.pws_control)
    ImageView vPwsShow;
    @BindView(R.id.code)
    TextView vCode;
    @BindView(R.id.timer)
    TextView vTimer;
    @BindView(R.id.forget_password)
    TextView vForgetPws;
    @BindView(R.id.login)
    Button vLogin;
    @BindView(R.id.account_switch)
    TextView vAccountSwitch;
    @BindView(R.id.help_tip)
    TextView vHelpTip;
    @BindView(butterknife.R.id.icon)
    View vIcon;
    @BindView(R.id.clearAccount)
    View vClear;

    @BindView(R.id.language)
    TextView language;


    @BindView(R.id.img_agreement)
    ImageView imgAgreement;


    @BindView(R.id.tv_agreement2)
    TextView tvAgreement2;


    /**
     * Image view inside the image-code dialog; it is null until showCode has built that dialog,
     * and updateCode writes into it afterwards.
     */
    private ImageView vCodeImg;
    /**
     * Agreement checkbox state; it starts ticked, so the login button can become active as soon as
     * both fields have text.
     */
    private boolean agree = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        // Binding must follow setContentView, because it looks the annotated views up in the
        // inflated layout.
        ButterKnife.bind(this);
        if (mode == MODE_AD) {
            showAdMode();

            // showAdMode has just cleared the account field, so the saved account for non-worker
            // users is filled in after it; reversing the order would wipe the prefill.
            if (!CommonHelper.isWorker()) {
                vAccount.setText(CommonHelper.getLoginConfig().getAccount());
            }

        } else {
            showNoAdMode();
        }
        vForgetPws.setOnClickListener(v -> {
            WebRouter.toWeb(Login2Activity.this, URL_FORGET_PASSWORD);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Adds the UAT-only shortcut on the icon.
        testHok();

        vAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the account field has text.
                if (s==null||s.length()==0){
                    vClear.setVisibility(View.GONE);
                }else {
                    vClear.setVisibility(View.VISIBLE);
                }
                // The login button is selected only when account and password are both non-empty
                // and the agreement is ticked; the same rule is repeated in the password watcher
                // and the agreement toggle, so all three copies must be changed together.
                if (TextUtils.isEmpty(vPassword.getText())||TextUtils.isEmpty(vAccount.getText())||!agree){
                    vLogin.setSelected(false);
                }else {
                    vLogin.setSelected(true);
                }
            }
        });
        vPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same enablement rule as in the account watcher, rerun when the password or code
                // changes.
                if (TextUtils.isEmpty(vPassword.getText())||TextUtils.isEmpty(vAccount.getText())||!agree){
                    vLogin.setSelected(false);
                }else {
                    vLogin.setSelected(true);
                }
            }
        });

        vClear.setOnClickListener(v -> {
            vAccount.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        language.setOnClickListener(v -> {
            languageDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Keeps the login button in view when the soft keyboard opens.
        addLayoutListener(vParent, vLogin);


        imgAgreement.setOnClickListener(v -> {
            // Flips the agreement flag, swaps its icon, then rechecks the login button so it
            // deselects at once when the box is unticked.
            agree=!agree;
            if (agree) {
                imgAgreement.setImageResource(R.drawable.agreement_yes);
            }else {
                imgAgreement.setImageResource(R.drawable.agreement_no);
            }
            if (TextUtils.isEmpty(vPassword.getText())||TextUtils.isEmpty(vAccount.getText())||!agree){
                vLogin.setSelected(false);
            }else {
                vLogin.setSelected(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvAgreement2.setOnClickListener(v -> {
            // Opens the user agreement page through the web route that carries the token.
            WebRouter.toWebWithToken(Login2Activity.this, ServerConfig.getUserAgreement());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


    }

    /**
     * Bottom sheet with two entries whose order matches the positions handled in clickEvent: 0 for
     * Chinese, 1 for English.
     */
    private void languageDialog() {
        new CommonDialog.Builder(this)
                .addSheet(R.string.str_chinese)
                .addSheet(R.string.str_english)
                .createBottomLayout()
                .setBottomSheetListener(this::clickEvent)
                .show();
    }

    /**
     * Stores the chosen locale globally and in preferences under the key language, reloads
     * personal modules, then restarts this screen; any other position skips the switch but still
     * restarts.
     */
    private void clickEvent(int position) {
        switch (position) {
            case 0:
                setLocale(Locale.SIMPLIFIED_CHINESE);
                MFSPHelper.setString("language", "chinese");
                break;
            case 1:
                setLocale(Locale.ENGLISH);
                MFSPHelper.setString("language", "english");
                break;
        }
        WorkManager.getNewPersonalModules(getApplication());
        this.finish();
        Intent intent = new Intent(this, Login2Activity.class);
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so every screen is rebuilt under
        // the new locale, not only this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void setLocale(Locale targetLocale){
        Global.setsLocale(targetLocale);
    }

    // Scrolls the layout so the given view stays above the soft keyboard.
    private void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        () -> {
                            Rect rect = new Rect();
                            main.getWindowVisibleDisplayFrame(rect);
                            // A gap of more than 200 px between the root height and the visible
                            // frame's bottom is taken as the keyboard being open. For example,
                            // root 1920 and rect.bottom 1100 give 820; if the button sits at y
                            // 1050 with height 120, the layout scrolls by 1050 + 120 - 1100 = 70.
                            if (main.getRootView().getHeight() - rect.bottom > 200) {
                                int[] location = new int[2];
                                scroll.getLocationInWindow(location);
                                int srollHeight = (location[1] + scroll.getHeight() - rect.bottom);
                                // Scrolls only when the view's bottom lies below the visible area;
                                // otherwise the view is already visible.
                                if (srollHeight > 0) {
                                    main.scrollBy(0, srollHeight);
                                }
                            } else {
                                // Keyboard closed: return to the unscrolled position.
                                main.scrollTo(0, 0);
                            }
                        });
    }

    private void testHok() {
        // Only in UAT builds does tapping the icon open the BPM test screen and finish the login
        // screen.
        if (AppUtil.isUat(this)) {
            vIcon.setOnClickListener(v -> {
                startActivity(new Intent(Login2Activity.this, TestForBPM.class));
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Checks account, then password, then agreement, and shows only the first failing check as a
     * toast; the password is AES-encrypted before it goes to the presenter.
     */
    private void loginAccount() {
        if (TextUtils.isEmpty(vAccount.getText())) {
            ToastUtils.showToast(getString(R.string.no_empty_account));
            return;
        }
        if (TextUtils.isEmpty(vPassword.getText())) {
            ToastUtils.showToast(getString(R.string.no_empty_pws));
            return;
        }

        if (!agree) {
            ToastUtils.showToast(getString(R.string.no_read_agreement));
            return;
        }
        String pws = "";
        try {
            pws = AESUtil.encrypt(vPassword.getText().toString());
        } catch (Exception e) {
            // If encryption throws, the login stops here with no toast and no loading dialog.
            return;
        }
        CommonDialogUtil.createLoadingDialog(this, false);
        mPresenter.loginPws(vAccount.getText().toString(), pws);
    }

    /**
     * Phone-login counterpart: in this mode the account field holds the phone number and the
     * password field the SMS code, which is sent as typed, without encryption.
     */
    private void loginPhone() {
        if (TextUtils.isEmpty(vAccount.getText())) {
            ToastUtils.showToast(getString(R.string.no_empty_phone));
            return;
        }
        if (TextUtils.isEmpty(vPassword.getText())) {
            ToastUtils.showToast(getString(R.string.no_empty_code));
            return;
        }

        if (!agree) {
            ToastUtils.showToast(getString(R.string.no_read_agreement));
            return;
        }
        String code = vPassword.getText().toString();
        CommonDialogUtil.createLoadingDialog(this, false);
        mPresenter.loginPhone(vAccount.getText().toString(), code);
    }

    /**
     * Reconfigures the shared fields for account and password: clears both, hides the SMS code
     * button and help tip, shows the eye toggle, and points the switch link and the login button
     * at this mode.
     */
    private void showAdMode() {
        vAccount.setHint(com.jallaza.im.R.string.login_hint_account);
        vPassword.setHint(com.jallaza.im.R.string.login_hint_passward);
        vAccount.setText("");
        vAccount.setInputType(InputType.TYPE_CLASS_TEXT);
        vPassword.setText("");
        vCode.setVisibility(View.GONE);
        vPwsShow.setVisibility(View.VISIBLE);
        vPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        vAccountSwitch.setText(R.string.no_ad_login);
        vAccountSwitch.setOnClickListener(v -> {
            showNoAdMode();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        vHelpTip.setVisibility(View.GONE);

        // Login taps are throttled to the first one in each 600 ms window, so a double tap sends
        // one request.
        RxView.clicks(vLogin)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe((obj) -> loginAccount());

        vPwsShow.setOnClickListener(v -> {
            // The toggle compares the full input type, so only the exact masked combination set
            // above counts as masked; any other value is treated as visible and switched back to
            // masked.
            if (vPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                vPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                vPwsShow.setImageResource(R.drawable.login_eye_open);
            } else {
                vPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                vPwsShow.setImageResource(R.drawable.login_eye_close);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Reconfigures the same fields for phone and SMS code: phone keypad on the account field,
     * plain text for the code, code button and help tip shown, eye toggle hidden.
     */
    private void showNoAdMode() {
        vAccount.setHint(R.string.login_hint_phone);
        vPassword.setHint(R.string.login_hint_code);
        vPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        vAccount.setInputType(InputType.TYPE_CLASS_PHONE);
        vAccount.setText("");
        vPassword.setText("");
        vCode.setVisibility(View.VISIBLE);
        // The first request for an image code passes change as false; refreshing from inside the
        // dialog passes true.
        vCode.setOnClickListener(v -> {
            showCodeDialog(Login2Activity.this, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        vPwsShow.setVisibility(View.GONE);
        vAccountSwitch.setText(R.string.ad_login);
        vHelpTip.setVisibility(View.VISIBLE);
        vAccountSwitch.setOnClickListener(v -> {
            showAdMode();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Phone login uses a shorter 300 ms throttle window.
        RxView.clicks(vLogin)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe((obj) -> loginPhone());
    }

    @Override
    protected Login2Presenter initPresenter() {
        return new Login2PresenterImpl();
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(error);
    }

    /**
     * Called after a successful login: opens the main screen and closes the login screen.
     */
    @Override
    public void success() {
        MainActivity.start(this);
        finish();
    }

    @Override
    public void failed(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showUpgradeDialog(final UpgradeResult result) {
        Activity activity = this;
        new CommonDialog.Builder(this)
                .setLayoutRes(com.jallaza.im.R.layout.dialog_upgrade)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(false)
                .setCancelables(false)
                .setBuildListener((dialog1, v) -> {
                    TextView version = v.findViewById(com.jallaza.im.R.id.version_num);
                    TextView note = v.findViewById(com.jallaza.im.R.id.upgrade_content);
                    TextView ok = v.findViewById(com.jallaza.im.R.id.upgrade_ok);
                    ImageView cancel = v.findViewById(com.jallaza.im.R.id.upgrade_close);
                    version.setText(result.getAppVersion());
                    note.setText(result.getNote());
                    if (result.isForce()) {
                        cancel.setVisibility(View.GONE);
                    } else {
                        cancel.setVisibility(View.VISIBLE);
                    }
                    ok.setOnClickListener((v1 -> {
                        dialog1.dismiss();
                        // Choosing upgrade stores -1 under need_update_time and starts the
                        // download; closing stores the current time in milliseconds instead.
                        MFSPHelper.setLong("need_update_time", -1L);
                        mPresenter.downloadApp(activity, result.getUrl());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                    }));
                    cancel.setOnClickListener((v1 -> {
                        dialog1.dismiss();
                        MFSPHelper.setLong("need_update_time",
                                System.currentTimeMillis());
                        mPresenter.cancelUpgrade();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                    }));
                })
                .show();
    }

    @Override
    public void updateCode(String base64) {
        vCodeImg.setImageBitmap(base64ToBitmap(base64));
    }

    @Override
    public void codeSuccess() {
        // The SMS has been sent, so the presenter's resend timer is started before the
        // confirmation toast.
        mPresenter.startTimer();
        ToastUtils.showToast(getString(R.string.code_send_success));
    }

    @Override
    public void codeFailed(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showTimer(int count) {
        vCode.setVisibility(View.GONE);
        vTimer.setVisibility(View.VISIBLE);
        vTimer.setText(count + "s");
    }

    @Override
    public void hideTimer() {
        vCode.setVisibility(View.VISIBLE);
        vTimer.setVisibility(View.GONE);
    }

    @Override
    public void showCode(String base64) {
        new CommonDialog.Builder(this)
                .setLayoutRes(R.layout.login_code)
                .setCancelableOutside(true)
                .setCancelables(true)
                .setGravity(Gravity.CENTER)
                .setBuildListener((dialog1, v) -> {
                    EditText code = v.findViewById(com.jallaza.im.R.id.code_title);
                    vCodeImg = v.findViewById(com.jallaza.im.R.id.code_img);
                    TextView cancel = v.findViewById(com.jallaza.im.R.id.dialog_bt_cancel);
                    TextView ok = v.findViewById(com.jallaza.im.R.id.dialog_bt_ok);
                    TextView title = v.findViewById(com.jallaza.im.R.id.dialog_default_title);
                    title.setText(com.jallaza.im.R.string.img_code);
                    title.setVisibility(View.VISIBLE);
                    vCodeImg.setImageBitmap(base64ToBitmap(base64));
                    vCodeImg.setOnClickListener(v2 -> {
                        // Tapping the image asks for a new image for the same account, with change
                        // set to true.
                        mPresenter.randomCode(vAccount.getText().toString(), true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v2);
                    });
                    cancel.setOnClickListener(v1 -> {
                        dialog1.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                    });
                    ok.setOnClickListener(v1 -> {
                        // The dialog closes on confirm even when the input is empty; the SMS
                        // request is sent only when a code was typed.
                        dialog1.dismiss();
                        if (!TextUtils.isEmpty(code.getText())) {
                            mPresenter.sendMobileSmsCode(vAccount.getText().toString(),
                                    code.getText().toString());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                    });
                })
                .show();
    }

    @Override
    public void showNewDeviceDialog(String message) {
        // Confirming binds the current user to this device through the presenter; cancelling only
        // closes the dialog.
        CommonDialogUtil.createDefaultDialog(this, getString(R.string.work_checkDevice_title), message,
                getString(R.string.binding_confirm), dialog -> {
                    dialog.dismiss();
                    mPresenter.bindUserNewDevice();
                }, getString(com.jallaza.email.R.string.cancel), dialog -> {
                    dialog.dismiss();
                });
    }

    @Override
    public void showLoginForbiddenDialog(String message) {
        CommonDialogUtil.createConfirmDialog(this,
                message, R.string.confirm, dialog -> {
                    dialog.dismiss();
                });
    }

    /**
     * Asks the presenter for an image code for whatever the account field currently holds, passing
     * change through as given.
     */
    public void showCodeDialog(Context context, boolean change) {
        mPresenter.randomCode(vAccount.getText().toString(), change);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Decodes standard Base64 into bytes and then into a bitmap; BitmapFactory returns null when
     * the bytes are not an image, and Base64.decode throws IllegalArgumentException on malformed
     * input.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
