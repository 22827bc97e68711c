/*
 * Shows the settings page of a subscription account: its name, introduction and logo, two toggles
 * for pinning the conversation and muting its notifications, and a button that opens its message
 * history. The page is filled either from a Subscription parcelable or from title, id and icon
 * string extras. In the second case it also fetches the full subscription info over the network
 * and saves it through the presenter. Toggle changes and the history click go to
 * SubscriberSettingPresenter, which calls back through the view methods to set the toggles to the
 * stored state. The toggle handlers do nothing until the presenter has delivered the conversation.
 */
package com.jallaza.im.ui.subscriber.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.notification.MuteNotificationManager;
import com.jallaza.im.ui.subscription.SubscriService;
import com.jallaza.im.ui.subscription.entities.SubscriBean;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;

public class SubscriberSettingActivity extends BaseActivity<SubscriberSettingPresenter>
    implements SubscriberSettingPresenter.SubscriberSettinglView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Extra key for a parcelable Subscription; when it is present, it takes precedence over the
     * three string extras below.
     */
    public static final String SUBSCRIPTION = "subscription";

    private TopBar mTopBar;
    private TextView mTvSubTitle;
    private TextView mTvIntroduce;
    private ImageView mIvHeader;
    private ToggleButton mTbTop;
    private ToggleButton mTbShieldMsg;
    public static final String SUBSCRIBER_TITLE_KEY = "SUBSCRIBER_TITLE";
    public static final String SUBSCRIBER_ID_KEY = "SUBSCRIBER_ID";
    public static final String SUBSCRIBER_ICON_KEY = "SUBSCRIBER_ICON";


    /**
     * Set once the presenter delivers the conversation; until then both toggle handlers do
     * nothing.
     */
    private Conversation mConversation;
    private String mSessionId;
    /**
     * Passed to the presenter when the history button is clicked; on the string-extras path it
     * stays null until the network response arrives.
     */
    private String mHistoryUrl = null;
    /**
     * Kept so that onDestroy can cancel the info request and stop its callback from touching views
     * after the activity is gone.
     */
    private Disposable mSubscriptionInfoDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriber_setting_layout);
        // initView must run first, because initData writes to the views and, through
        // setSubscriberName, to mTopBar.
        initView();
        initData();
    }

    private void initView(){
        initTopBar(this);
        mTvSubTitle = findViewById(R.id.tv_sub_title_subscriber_layout);
        mTvIntroduce = findViewById(R.id.tv_introduce_subscriber_layout);
        mIvHeader = findViewById(R.id.iv_header_subscriber_layout);
        mTbTop = findViewById(R.id.tb_top_subscriber_layout);
        mTbShieldMsg = findViewById(R.id.tb_shield_msg_subscriber_layout);
        findViewById(R.id.btn_scan_history_msg_subscriber_layout).setOnClickListener(this);
        mTbTop.setOnCheckedChangeListener(this);
        mTbShieldMsg.setOnCheckedChangeListener(this);
    }

    private void initTopBar(Activity activity){
        mTopBar = TopBar.inflate(activity);
        // The back arrow closes the screen and records the click for analytics.
        mTopBar.leftImg(R.drawable.top_back_blue, v -> {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initData(){
        Intent intent = getIntent();
        if (intent!=null){
            Subscription subscription = intent.getParcelableExtra(SUBSCRIPTION);
            if (subscription!=null){
                setSubscriberName(subscription.getSubsName());
                mSessionId = subscription.getSubsId();
                String headerUrl = subscription.getLogoUrl();
                mHistoryUrl = subscription.getHistoryUrl();
                // When IMUtil.isServer returns true for this session id, the history button is
                // hidden.
                if (IMUtil.isServer(mSessionId)){
                    findViewById(R.id.btn_scan_history_msg_subscriber_layout).setVisibility(View.GONE);
                }
                // The mute toggle comes from the locally stored mute set, not from the network.
                setShieldSubscriberMsg();
                MFImageHelper.setAvatar(headerUrl,mIvHeader, R.drawable.default_subcribes,"");
                // The pin toggle is set later, when the presenter returns the conversation through
                // setConversationInfo.
                mPresenter.getConversation(mSessionId);
                mTvIntroduce.setText(subscription.getIntroduction());
            }else {
                String title = intent.getStringExtra(SUBSCRIBER_TITLE_KEY);
                mSessionId = intent.getStringExtra(SUBSCRIBER_ID_KEY);
                String headerUrl = intent.getStringExtra(SUBSCRIBER_ICON_KEY);
                setSubscriberName(title);
                if (IMUtil.isServer(mSessionId)){
                    findViewById(R.id.btn_scan_history_msg_subscriber_layout).setVisibility(View.GONE);
                }
                setShieldSubscriberMsg();
                MFImageHelper.setAvatar(headerUrl,mIvHeader, R.drawable.default_subcribes,"");
                mPresenter.getConversation(mSessionId);
                // Requested on the io scheduler and observed on the main thread so the callback
                // can update views; errors are only logged, and the values from the extras stay on
                // screen.
                mSubscriptionInfoDisposable = ServiceFactory.create(SubscriService.class).getSubscriptionInfo(mSessionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (response.isSussess()) {
                                SubscriBean subscriBean = response.getData();
                                if (subscriBean != null) {
                                    Drawable originDrawable = mIvHeader.getDrawable();
                                    // The logo is reloaded only while the view still shows the
                                    // default placeholder, found by comparing drawable constant
                                    // states, so a logo already loaded from the icon extra is
                                    // kept.
                                    if (originDrawable != null &&
                                            originDrawable.getConstantState().equals(
                                                    getResources().getDrawable(R.drawable.default_subcribes).getConstantState())) {//已有默认头像时重新获取
                                        MFImageHelper.setAvatar(subscriBean.getLogoUrl(), mIvHeader, R.drawable.default_subcribes, "");
                                    }
                                    setSubscriberName(subscriBean.getSubsName());
                                    mTvIntroduce.setText(subscriBean.getIntroduction());
                                    mHistoryUrl = subscriBean.getHistoryUrl();
                                    // The fetched bean is converted to a Subscription and stored
                                    // through the presenter, so the saved record matches what the
                                    // screen shows.
                                    Subscription fetched = Subscription.createByBean(subscriBean);
                                    mPresenter.updateSubscription(fetched);
                                }
                            }
                        },e->{
                            XLog.e(e);
                        });
            }
        }
    }

    @Override
    protected SubscriberSettingPresenter initPresenter() {
        mPresenter = new SubscriberSettingPresenterImpl(this);
        return mPresenter;
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void setSubscriberName(String title) {
        // Empty or null titles are ignored, so a blank name from the network keeps the name taken
        // from the extras.
        if (!TextUtils.isEmpty(title)){
            mTopBar.title(title);
            mTvSubTitle.setText(title);
        }
    }

    @Override
    public void setSubscriberIntroduce(String introduce) {

    }

    @Override
    public void setSubscriberHeaderImg(Bitmap bitmap) {

    }

    @Override
    public void setConversationInfo(Conversation conversation) {
        // A top value of 1 means pinned; any other value leaves the toggle off.
        mTbTop.setChecked(conversation.getTop() == 1);
        mConversation = conversation;
    }

    @Override
    public void setShieldSubscriberMsg() {
        Set<String> muteSessionSet = MuteNotificationManager.getInstance().getMuteSessionSet();
        // Checked exactly when the session id is in the mute set; the presenter calls this again
        // after each mute request so the toggle shows the stored result.
        mTbShieldMsg.setChecked(muteSessionSet.contains(mSessionId));
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Null when the activity was opened with a Subscription parcelable, since no request is
        // made on that path.
        if (mSubscriptionInfoDisposable != null) {
            mSubscriptionInfoDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId() == R.id.btn_scan_history_msg_subscriber_layout){
            mPresenter.scanHistoryMsg(mHistoryUrl);
        }
        // Analytics tracking runs for every click, after the handler.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.tb_top_subscriber_layout){
            // Ignored until the conversation has loaded.
            if (mConversation!=null){
                mPresenter.setSubscriberToTop(mConversation,isChecked);
            }
        }else if(buttonView.getId() == R.id.tb_shield_msg_subscriber_layout){
            // The mute request uses only the session id, yet it also waits for the loaded
            // conversation.
            if (mConversation!=null){
                mPresenter.shieldSubscriberMsg(mSessionId,isChecked);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }


    public static void toThisActivityForResult(@NonNull Activity activity, @NonNull String title,@NonNull String id,
                                  @NonNull String headerImg,int requestCode){
        Intent intent = new Intent(activity,SubscriberSettingActivity.class);
        intent.putExtra(SUBSCRIBER_TITLE_KEY,title);
        // Without an id the method returns and nothing is launched; the title and icon are not
        // checked.
        if (!TextUtils.isEmpty(id)){
            intent.putExtra(SUBSCRIBER_ID_KEY,id);
        }else {
            return;
        }
        intent.putExtra(SUBSCRIBER_ICON_KEY,headerImg);
        // The request code lets the caller's onActivityResult recognise the result coming from
        // this screen.
        activity.startActivityForResult(intent,requestCode);
    }

    public static void toThisActivityForResult(@NonNull Activity activity, @NonNull Subscription subscription){
        Intent intent = new Intent(activity,SubscriberSettingActivity.class);
        intent.putExtra(SUBSCRIPTION,subscription);
        // Started with startActivity, so no request code is passed and no result comes back to the
        // caller.
        activity.startActivity(intent);
    }

}
