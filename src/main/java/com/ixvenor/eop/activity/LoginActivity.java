/*
 * Login screen that reads the account and password, cuts a fixed domain suffix from the account,
 * encrypts the password and hands both to LoginTask. onCreate registers a DownloadOrgReceiver for
 * the "action.orgunition.done" broadcast and onDestroy unregisters it. When that receiver calls
 * afterInitCommon, the screen refreshes personal work modules and moves on to MainActivity. The
 * screen also hides the bottom area while the layout shrinks, and toggles password visibility.
 */
package com.ixvenor.EOP.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallaza.oaapp.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.utils.AESUtil;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ActivityUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.view.CusRelativeLayout;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.activity.TestForBPM;
import com.ixvenor.eop.application.EOPApplication;
import com.ixvenor.EOP.module.login.DownloadOrgReceiver;
import com.ixvenor.EOP.module.login.LoginTask;
import com.ixvenor.eop.module.workbench.workmodule.WorkManager;
import com.ixvenor.eop.utils.AppUtil;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 登录页面
 */
public class LoginActivity extends Activity {

    /**
     * Created and registered in onCreate, unregistered in onDestroy; its callback is what leaves
     * this screen after login.
     */
    private DownloadOrgReceiver receiver;
    private EditText mAccountEt;
    private EditText mPasswordEt;
    private Button mLoginBtn;
    private CusRelativeLayout relativeLayout;
    private RelativeLayout loginBottom;
    private ImageView mIcon;
    /**
     * Built together with the activity on the main thread, so its delayed posts for the bottom
     * area run on the UI thread.
     */
    private Handler h = new Handler();
    private LoginInfo loginConfig;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eop_activity_login_new);

        IntentFilter filter = new IntentFilter("action.orgunition.done");
        // The callback refreshes personal modules and sets the Bugly user id from the stored
        // username if one exists. It then starts MainActivity and finishes, so Back does not
        // return to login.
        receiver = new DownloadOrgReceiver(this, new DownloadOrgReceiver.DownloadOrgCallBack() {
            @Override
            public void afterInitCommon() {
                WorkManager.getNewPersonalModules(LoginActivity.this);

                String loginName = MFSPHelper.getString("username");

                if (!TextUtils.isEmpty(loginName))
                CrashReport.setUserId(loginName);

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        registerReceiver(receiver,filter);

        ((EOPApplication)BaseApplication.getInstance()).clean();
        // Must be read before iniView, which dereferences it to prefill the account field.
        loginConfig = new CommonHelper(this).getLoginConfig();

        // Resets the shared exit flag that onBackPressed sets to true.
        CommConstants.isExit=false;
        iniView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the wireless settings screen checks the
        // connection again.
        otherEvent();
    }

    /**
     * 相关事件处理和监听
     */
    private void otherEvent() {
        ActivityUtils.checkMemoryCard(this);
        boolean hasNetWork = ActivityUtils.hasNetWorkConection(this);
        if (!hasNetWork) {
            ActivityUtils.openWirelessSet(this);
        }
    }

    private void iniView() {
        final ImageView eye = (ImageView) findViewById(R.id.pws_control);
        eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches the exact input type. Only the hidden-password combination switches to
                // visible, and any other type goes back to hidden, so the initial setInputType
                // below must use this same combination.
                if (mPasswordEt.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eye.setImageResource(R.drawable.login_eye_open);
                } else {
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eye.setImageResource(R.drawable.login_eye_close);
                }
            }
        });
        mAccountEt = (EditText) findViewById(R.id.account_input);
        mPasswordEt = (EditText) findViewById(R.id.password);
        mIcon = (ImageView) findViewById(R.id.icon);
        // The icon gets a click handler that opens TestForBPM only when AppUtil.isUat is true;
        // otherwise tapping it does nothing.
        if (AppUtil.isUat(this)) {
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, TestForBPM.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
        mPasswordEt.setTypeface(Typeface.DEFAULT);
        mPasswordEt
                .setTransformationMethod(new PasswordTransformationMethod());
        // Sets the hidden starting state that the eye toggle compares against. The typeface set
        // above keeps the password field in the default font.
        mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLoginBtn = (Button) findViewById(R.id.login);

        // Prefilled before the TextWatcher is added, so setting this text does not trigger the
        // password clearing.
        mAccountEt.setText(loginConfig.getmUserInfo().getEmpAdname());
        // 监听输入账号文本框的改变
        mAccountEt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 输入账号后把之前的密码去除
                mPasswordEt.setText("");
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        relativeLayout = (CusRelativeLayout) findViewById(R.id.rl);

        loginBottom = (RelativeLayout) findViewById(R.id.login_bottom);


        // Only the first tap in each 300 ms window starts a login, so a quick double tap does not
        // send two requests.
        RxView.clicks(mLoginBtn).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                loginEOPServer(CommConstants.URL_LOGIN_VERIFY);
            }
        });

        relativeLayout.setOnSizeChangedListener(new CusRelativeLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // A shrinking height hides the bottom area at once. A growing height shows it
                // again after 100 ms through the field Handler, named in full because the
                // parameter h shadows it. Equal heights change nothing.
                if (oldh > h) {
                    //软键盘显示 
                    loginBottom.setVisibility(View.GONE);
                }else if (h > oldh) {
                    //软键盘隐藏  
                    LoginActivity.this.h.postDelayed(new Runnable() {
                        public void run() {
                            loginBottom.setVisibility(View.VISIBLE);

                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * 登录EOP server
     *
     * @param loginAdress 服务器路径
     */
    private void loginEOPServer(String loginAdress) {

        String name = mAccountEt.getText().toString().trim();
        // The input is trimmed, then a fixed trailing mail-domain suffix is cut off, so a full
        // address and a bare account name reach the server the same way.
        if (name.endsWith("@corp.example")) {
            name = name.substring(0, name.length() - "@corp.example".length());
        }
        String password = mPasswordEt.getText().toString().trim();

        // An empty name or password, including a name that was only the suffix, clears the stored
        // auto-login and remember flags, shows a toast and sends nothing.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            MFSPHelper.setBoolean("isAutoLogin", false);
            MFSPHelper.setBoolean("isRemember", false);
            ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.username_and_password_can_not_null));
        } else {
            try{
                // Any exception from encryption or from the login call shows a generic retry toast
                // and stops the attempt.
                String decryptedPwd = AESUtil.encrypt(password);
                loginEOPServer(loginAdress, name, decryptedPwd);
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.showToast(LoginActivity.this, "程序异常，请退出重试");
            }
        }

    }

    /**
     * 登录EOP server
     *
     * @param loginAdress 服务器路径
     * @param name        登录名称
     * @param password    登录密码
     */
    protected void loginEOPServer(String loginAdress, String name, String password) {
        // Set before the request so that crash reports raised during login carry the account name.
        if (!TextUtils.isEmpty(name))
            CrashReport.setUserId(name);
        LoginTask loginTask = new LoginTask(this, name, password, true);
        TelephonyManager mTelephonyMgr = (TelephonyManager) this.getSystemService(
                Context.TELEPHONY_SERVICE);
        loginTask.loginEOPServer(loginAdress, name, password, mTelephonyMgr);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        // Marks the shared exit flag before leaving; the next onCreate of this screen resets it to
        // false.
        CommConstants.isExit=true;
        super.onBackPressed();
    }
}
