/*
 * Hosts one chat session, chosen by the session id extra, in a container holding either a notice
 * fragment for the "~assistant" session or a regular chatting fragment. Every static launcher puts
 * a session id into the intent, and onCreate finishes at once when that id is empty. The open
 * session id and whether the screen is visible are pushed to the notification singleton from
 * onCreate/onNewIntent and onStart/onStop. A new intent for a different session swaps the fragment
 * in place. Activity results and back presses go to the chatting fragment only while one exists.
 */
package com.jallaza.im.ui.chatting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Message;
import com.briroza.platform.common.notification.NotificationUtil;
import com.briroza.platform.common.picker.PickPhotoHelper;
import com.briroza.platform.common.utils.Statistics;

import commondialog.CommonDialogUtil;

/**
 * chatting page
 */
public class ChattingActivity extends BaseActivity {
    /**
     * Intent extra keys shared by these launchers and the subclass; any reader must use the same
     * strings.
     */
    public static final String FROM = "from";
    public static final String SESSION = "session";
    public static final String TITLE = "title";
    public static final String SEARCHKEY = "searchKey";
    public static final String CONVERSATION = "conversation";

    public static final String MESSAGE = "message";
    private ChattingFragment mChattingFragment;
    private ImNoticeFragment mImNoticeFragment;

    private String mSessionId;

    public static void start(Context context, String sessionId, String title) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(SESSION, sessionId);
        context.startActivity(intent);
    }

    public static void startNewTask(Context context, String sessionId, String title) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(SESSION, sessionId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, String sessionId, String title, int requestCode) {
        Intent intent = new Intent(activity, ChattingActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(SESSION, sessionId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, String sessionId, String title, String from) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(FROM, from);
        intent.putExtra(SESSION, sessionId);
        context.startActivity(intent);
    }

    /**
     * Launches with plain startActivity and no request code, so this launch does not deliver a
     * result to the caller's onActivityResult.
     */
    public static void startForResult(Activity activity, String sessionId, Message message,
                                      String title, String searchKey) {
        Intent intent = new Intent(activity, ChattingActivity.class);
        intent.putExtra(SESSION, sessionId);
        intent.putExtra(MESSAGE, message);
        intent.putExtra(TITLE, title);
        intent.putExtra(SEARCHKEY, searchKey);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, Conversation conversation,
                                      int requestCode) {
        startForResult(activity, conversation, false, requestCode);
    }

    /**
     * Takes the session id from the conversation and also passes the whole conversation and the
     * isUnknown flag; the overload without the flag passes false.
     */
    public static void startForResult(Activity activity, Conversation conversation,
                                      boolean isUnknown, int requestCode) {
        Intent intent = new Intent(activity, ChattingActivity.class);
        intent.putExtra(SESSION, conversation.getSessionId());
        intent.putExtra(CONVERSATION, conversation);
        intent.putExtra("isUnknown", isUnknown);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns no presenter; this activity only hosts fragments.
        return null;
    }

    @Override
    public void showError(String info) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //聊天页面，不在意整个应用的背景状态，就算是跳转到聊天页面，也不需要修改任何状态烂的颜色
        hasStatus(false);
        // Passing null instead of the saved state keeps the base class from restoring old
        // fragments. Together with the empty onSaveInstanceState, each creation starts with a
        // fresh fragment.
        super.onCreate(null);
        Statistics.stopDefaultCount();
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        setContentView(R.layout.activity_chatting_container);
        mSessionId = getIntent().getStringExtra(SESSION);
        // finish() does not return, so return right after it when the session id is empty.
        if (TextUtils.isEmpty(mSessionId)) {
            finish();
            return;
        }

        // Tells the notification singleton which session is open; onNewIntent repeats this when
        // the session changes.
        NotificationUtil.getInstance().setCurrentSessongId(mSessionId);
        // The "~assistant" session id selects the notice fragment, and any other id gets the
        // chatting fragment.
        if ("~assistant".equals(mSessionId)) {
            mImNoticeFragment = new ImNoticeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.chatting_root_view, mImNoticeFragment).commit();
        } else {
            mChattingFragment = new ChattingFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.chatting_root_view, mChattingFragment).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the chat screen as visible for the notification singleton until onStop clears the
        // flag.
        NotificationUtil.getInstance().setIsAtChattingActivity(true);
    }

    /**
     * Saves nothing and skips super, so no fragment or view state is kept across recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        NotificationUtil.getInstance().setIsAtChattingActivity(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String sessionId = intent.getStringExtra(SESSION);
        // Ignores an intent with no session id or with the id already shown, which keeps the
        // current fragment and its state; for example, reopening the same session changes nothing.
        if (TextUtils.isEmpty(sessionId) || sessionId.equals(mSessionId)) {
            return;
        }
        mSessionId = sessionId;

        NotificationUtil.getInstance().setCurrentSessongId(mSessionId);
        // Makes later getIntent calls return the new extras instead of the launching ones.
        setIntent(intent);
        if ("~assistant".equals(mSessionId)) {
            if (mImNoticeFragment != null) {
                // commitAllowingStateLoss is used because onNewIntent can arrive after state has
                // been saved, where commit would throw. The previous fragment of either kind is
                // removed.
                getSupportFragmentManager().beginTransaction().remove(mImNoticeFragment).commitAllowingStateLoss();
            }
            if (mChattingFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(mChattingFragment).commitAllowingStateLoss();
                // Set to null so that onActivityResult and onBackPressed fall back to default
                // handling while the notice fragment is shown.
                mChattingFragment = null;
            }

            mImNoticeFragment = new ImNoticeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.chatting_root_view, mImNoticeFragment).commitAllowingStateLoss();
        } else {
            if (mChattingFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(mChattingFragment).commitAllowingStateLoss();
            }
            if (mImNoticeFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(mImNoticeFragment).commitAllowingStateLoss();
                // Set to null so that a removed notice fragment is not kept referenced while a
                // chatting fragment is shown.
                mImNoticeFragment = null;
            }

            mChattingFragment = new ChattingFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.chatting_root_view, mChattingFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog tied to this activity when it is destroyed.
        CommonDialogUtil.closeLoadingDialog(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo picker helper sees every result first, and the chatting fragment then gets the
        // same result if it exists.
        PickPhotoHelper.onActivityResult(this, requestCode, resultCode, data);
        if (mChattingFragment != null) {
            mChattingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (mChattingFragment != null) {
            // A true return means the fragment handled the back press; only false lets the
            // activity's default back handling run.
            boolean reuslt = mChattingFragment.onBackPressed();
            if (!reuslt) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
