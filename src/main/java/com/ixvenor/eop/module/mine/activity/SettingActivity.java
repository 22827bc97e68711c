/*
 * Runs the settings screen. On create it binds the views, sets the fingerprint and voice-to-text
 * switches from stored flags, and loads the image cache size on an io thread. Every bound row
 * sends its click to onViewClicked, which opens another screen, asks for confirmation in a dialog,
 * flips a stored flag, or restarts the main screen after a language choice. The RxJava work is
 * collected in mCompositeDisposable, which onDestroy clears. The fingerprint switch is reset to
 * the stored flag on each click and changes only when a verification callback reports success.
 */
package com.ixvenor.eop.module.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.base.route.IMRouter;
import com.jallaza.im.data.manager.IMClearMonitor;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.common.utils.storage.FingerPrinterUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.h5web.x5.X5WebActivity;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.application.EOPApplication;
import com.ixvenor.eop.module.home.domain.usercase.HomeHelper;
import com.ixvenor.eop.module.push.activity.PushSettingActivity;
import com.ixvenor.eop.utils.KickOffUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

public class SettingActivity extends com.jallaza.base.BaseActivity {

    public static final String TAG = SettingActivity.class.getSimpleName();

    @BindView(R.id.notice_rl)
    RelativeLayout mNoticeRl;
    @BindView(R.id.language_rl)
    RelativeLayout mLanguageRl;
    @BindView(R.id.upgrade_rl)
    RelativeLayout mServerRl;
    @BindView(R.id.memory_size)
    TextView mMemorySize;
    @BindView(R.id.size_rl)
    RelativeLayout mSizeRl;
    @BindView(R.id.toggle_voice2text)
    ToggleButton toggleVoice2Text;
    @BindView(R.id.toggle_finger)
    ToggleButton toggleButton;
    @BindView(R.id.empty_chat_rl)
    RelativeLayout emptyChatRl;

    private TopBar mTopBar;
    /**
     * Views inside the fingerprint dialog. The dialog's build listener assigns them, and the
     * verification callback later rewrites title. They stay null until dealCanFinger has built
     * that dialog.
     */
    private TextView title, cancle;


    /**
     * Holds the subscriptions made by getCacheSize and clearMemory so that onDestroy can dispose
     * them together.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView so the @BindView fields resolve. initFinger and
        // initVoice2Text below read toggleButton and toggleVoice2Text, so binding has to come
        // first.
        ButterKnife.bind(this);
        mCompositeDisposable = new CompositeDisposable();
        mTopBar = TopBar.inflate(this);
        SettingActivity activity = this;
        mTopBar.title(R.string.setting, null).leftImg(com.jallaza.email.R.drawable.top_back_blue, view -> {
            activity.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        initFinger();
        initVoice2Text();
        getCacheSize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks CommonDialogUtil to close its dialog for this activity whenever the screen pauses.
        CommonDialogUtil.closeCommonDialog(this);
    }

    private void getCacheSize() {
        SettingActivity activity = this;
        // subscribeOn applies to the create block wherever it sits in the chain, so
        // MFImageHelper.getCacheSize runs on an io thread and the text is set on the main thread.
        // The block emits one value and never calls onComplete.
        Disposable disposable = Observable.create((ObservableOnSubscribe<String>) ct -> ct.onNext(MFImageHelper.getCacheSize(activity)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(memory -> activity.mMemorySize.setText(memory));

        mCompositeDisposable.add(disposable);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every added subscription, so a late cache size or clear result no longer
        // reaches mMemorySize after destruction.
        mCompositeDisposable.clear();
    }

    @Override
    protected BasePresenter initPresenter() {
        // This screen uses no presenter.
        return null;
    }

    private void initFinger() {
        // Copies the stored fingerprint flag into the switch. checkFinger also calls it to undo
        // the flip the click itself made.
        if (!HomeHelper.getFingerData()) {
            toggleButton.setChecked(false);
        } else {
            toggleButton.setChecked(true);
        }
    }

    private void initVoice2Text() {
        // The flag reads false when it has never been stored.
        boolean auth = MFSPHelper.getBoolean("voice_2_text", false);
        toggleVoice2Text.setChecked(auth);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    public void showError(String message) {

    }

    /**
     * Single handler for every bound row and switch. The view id picks the action.
     */
    @OnClick({R.id.notice_rl, R.id.language_rl, R.id.upgrade_rl, R.id.size_rl, R.id.toggle_finger, R.id.toggle_voice2text, R.id.logout, R.id.empty_chat_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.notice_rl:
                Statistics.onCountEvent(SettingActivity.this, "my_notification", new HashMap<>());
                startActivity(new Intent(this, PushSettingActivity.class));
                break;
            case R.id.language_rl:
                languageDialog();
                break;
            case R.id.size_rl:
                ChangeSizeActivity.start(this);
                break;
            case R.id.upgrade_rl:
                dealClear();
                break;
            case R.id.empty_chat_rl:
                showEmptyChat();
                break;
            case R.id.toggle_voice2text:
                dealVoice2Text();
                break;
            case R.id.toggle_finger:
                checkFinger();
                break;
            case R.id.logout:

                dealLogout();
                break;
        }
    }

    private void showEmptyChat() {
        SettingActivity activity = this;
        // The chat history is cleared only from the confirm button. Cancel just dismisses the
        // dialog.
        CommonDialogUtil.createTitleDialog(this, R.string.empty_chat_dialog, R.string.confirm, c -> {
                    c.dismiss();
                    activity.emptyChat();
                }, R.string.cancle,
                c -> c.dismiss());
    }

    private void emptyChat() {
        // Clears the messages through IMRouter first, then emits true on IMClearMonitor so its
        // listeners learn the clear has happened.
        IMRouter.clearAllMessages();
        IMClearMonitor.getInstance().emitter(true);
    }


    private void dealVoice2Text() {
        boolean auth = MFSPHelper.getBoolean("voice_2_text", false);
        // Turning on: the switch is forced off, and voice2Text then stores both flags true and
        // checks it. For example, stored false plus a click ends with voice_2_text and
        // voice_2_text_tip both true and the switch checked.
        if (!auth) {//转换开
            toggleVoice2Text.setChecked(false);
            voice2Text();
        } else {//关
            // Turning off stores both the feature flag and its tip flag as false, so neither stays
            // on by itself.
            MFSPHelper.setBoolean("voice_2_text", false);
            MFSPHelper.setBoolean("voice_2_text_tip", false);
            toggleVoice2Text.setChecked(false);
        }
    }


    /**
     * Public entry that enables the feature. It sets both stored flags and the switch together, so
     * they stay in step.
     */
    public void voice2Text() {
        MFSPHelper.setBoolean("voice_2_text", true);
        MFSPHelper.setBoolean("voice_2_text_tip", true);
        toggleVoice2Text.setChecked(true);
    }

    private void dealLogout() {
        SettingActivity activity = this;
        // KickOffUtil.logout runs only after the user confirms. The dialog is dismissed before
        // logging out.
        CommonDialogUtil.createTitleDialog(this, R.string.logout_confirm, R.string.confirm, c -> {
                    c.dismiss();
                    KickOffUtil.logout(activity);
                }, R.string.cancle,
                c -> c.dismiss());
    }

    private void checkFinger() {
        // The ToggleButton has already flipped itself on click. Restoring the stored value means
        // the switch changes only through dealcheckSuccess after a successful verification.
        initFinger();
        // The returned code picks the branch: 1, 2 and 3 each show a different toast, 4 opens the
        // verification dialog, and any other value does nothing.
        switch (FingerPrinterUtil.getInstance(this).checkFinger(this)) {
            case 1:
                ToastUtils.showToast(getString(com.jallaza.im.R.string.finger_no));
                break;
            case 2:
                ToastUtils.showToast(getString(com.jallaza.im.R.string.finger_cant));
                break;
            case 3:
                ToastUtils.showToast(getString(com.jallaza.im.R.string.finger_screen));
                break;
            case 4:
                dealCanFinger();

                break;
        }
    }

    private void dealCanFinger() {
        SettingActivity activity = this;
        // The dialog cannot be dismissed by back or by an outside touch. Only its cancel view
        // closes it, and that also cancels the fingerprint scan.
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setCancelableOutside(false)
                .setCancelables(false).setGravity(Gravity.CENTER)
                .setLayoutRes(R.layout.finger_dialog)
                .setBuildListener((dialog12, holder) -> {
                    // Keeps the title and cancel views in fields so the verification callback
                    // below can change the title. The ok button is hidden because success closes
                    // the dialog by itself.
                    title = holder.findViewById(R.id.dialog_finger_title);
                    cancle = holder.findViewById(R.id.finger_cancel);
                    holder.findViewById(R.id.finger_ok).setVisibility(View.GONE);

                    cancle.setOnClickListener(v -> {
                        dialog12.dismiss();
                        FingerPrinterUtil.getInstance(activity).cancleFinger();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    // The title wording depends on whether fingerprint is currently enabled.
                    if (HomeHelper.getFingerData()) {
                        title.setText(com.jallaza.im.R.string.finger_setting4);
                    } else
                        title.setText(com.jallaza.im.R.string.finger_setting1);
                })
                .show();

        // The callback code decides the action: 5 and 8 each set a different title, and 7 closes
        // the dialog and flips the stored flag. Other codes are ignored. The title view it writes
        // to is the one captured by the build listener.
        FingerPrinterUtil.getInstance(this).fingerVerification(i -> {


            switch (i) {
                case 5:
                    activity.title.setText(com.jallaza.im.R.string.finger_setting3);
                    break;
                case 7:
                    dialog.dismiss();
                    activity.dealcheckSuccess();
                    break;
                case 8:
                    activity.title.setText(com.jallaza.im.R.string.finger_setting2);
                    break;
            }
        });
    }

    private void dealcheckSuccess() {
        // Inverts the stored flag and the switch together: stored false becomes checked and true,
        // stored true becomes unchecked and false.
        if (!HomeHelper.getFingerData()) {
            toggleButton.setChecked(true);
            HomeHelper.setFingerData(true);
        } else {
            toggleButton.setChecked(false);
            HomeHelper.setFingerData(false);
        }
    }

    private void dealClear() {
        SettingActivity activity = this;
        // clearMemory runs only from the confirm button of this warning dialog.
        CommonDialogUtil.createDefaultDialog(this,
                R.string.alarm, R.string.clear_alarm, R.string.confirm, c -> {
                    c.dismiss();
                    activity.clearMemory();
                }, R.string.cancle, c -> c.dismiss(), true, true);
    }

    private void languageDialog() {
        SettingActivity activity = this;
        // Sheet order matters: position 0 is Chinese and position 1 is English, matching the cases
        // in clickEvent.
        new CommonDialog.Builder(this).addSheet(R.string.str_chinese)
                .addSheet(R.string.str_english).createBottomLayout()
                .setBottomSheetListener(i -> activity.clickEvent(i)).show();
    }

    private void clickEvent(int position) {
        // Sets the global locale and stores the choice under "language". Any position other than 0
        // or 1 changes nothing, yet the restart below still happens.
        switch (position) {
            case 0:
                Global.setsLocale(Locale.SIMPLIFIED_CHINESE);
                MFSPHelper.setString("language", "chinese");
                break;
            case 1:
                Global.setsLocale(Locale.ENGLISH);
                MFSPHelper.setString("language", "english");
                break;
        }

        // Finishes this screen, then starts MainActivity with NEW_TASK and CLEAR_TASK. This
        // removes the activities already in the task, so MainActivity starts as the only one.
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void clearMemory() {
        // Shows the loading dialog and clears the web cache on the main thread. The image caches
        // are then cleared in the Completable below.
        CommonDialogUtil.createLoadingDialog(this, R.string.clearing, false);
        X5WebActivity.clearCache(this, true);
        SettingActivity activity = this;
        // Glide's clearDiskCache must not run on the main thread, so this block is subscribed on
        // the io scheduler.
        Disposable disposable = Completable.create(emitter -> {
                    MFImageHelper.clearCachePic();
                    Glide.get(EOPApplication.getInstance()).clearDiskCache();
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // On success the dialog is closed, a toast is shown, and the size label is set
                    // straight to "0.00MB" without measuring again.
                    CommonDialogUtil.closeLoadingDialog(activity);
                    ToastUtils.showToast(activity.getString(R.string.clear_succeed));
                    activity.mMemorySize.setText("0.00MB");
                }, e -> XLog.e(TAG, e));
        mCompositeDisposable.add(disposable);
    }
}
