/*
 * Hosts SearchFragment in search_content_frame and defines the intent extra keys read by the
 * search screens. Three static starters fill different sets of keys. start is for general search,
 * contactStart for a search limited to users, and startForResult for a search that returns a
 * result and can carry a Message to forward. Activity results are passed on to the fragment. The
 * activity joins ActivityCollector when created, and on back it leaves the collector and empties
 * it.
 */
package com.jallaza.im.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;

public class SearchActivity extends BaseActivity {

    /**
     * NOT_TO_USER_DETAIL is also read by MessageListSearchFragment from its host activity's
     * intent. HAS_USER, HAS_GROUP, HAS_MESSAGE, ONLY_COMPANY, SEARCHFROMNET, SHOWHISTORY and
     * IS_FORWARD are boolean extras, while TAG carries a String and MSG a Message.
     */
    public static final String NOT_TO_USER_DETAIL = "notToUserDetail";
    public static final String HAS_USER = "hasUser";
    public static final String HAS_GROUP = "hasGroup";
    public static final String HAS_MESSAGE = "hasMessage";
    public static final String ONLY_COMPANY = "onlyCompany";
    public static final String SEARCHFROMNET = "searchFromNet";
    public static final String SHOWHISTORY = "showHistory";
    public static final String TAG = "tag";
    public static final String IS_FORWARD = "isForward";
    public static final String MSG = "msg";
    public static final String ALL_GROUP = "allGroup";

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With a null bundle and an empty onSaveInstanceState, no fragment is restored, so the
        // check below adds a fresh SearchFragment.
        super.onCreate(null);
        setContentView(R.layout.search_act);
        SearchFragment fragment = (SearchFragment) getSupportFragmentManager()
                .findFragmentById(R.id.search_content_frame);

        if (fragment == null) {
            fragment = SearchFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.search_content_frame, fragment);
            transaction.commit();
        }

        // 将此Activity加入ActivityCollector内
        ActivityCollector.getInstance().addActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {

    }

    public static void start(Context context, boolean notToUserDetail, String tag,
                             boolean showHistory, boolean searchFromNet) {
        // start leaves HAS_USER, HAS_GROUP, HAS_MESSAGE and the forward extras unset, so readers
        // fall back to their own defaults.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(NOT_TO_USER_DETAIL, notToUserDetail);
        intent.putExtra(SEARCHFROMNET, searchFromNet);
        intent.putExtra(SHOWHISTORY, showHistory);
        intent.putExtra(TAG, tag);
        context.startActivity(intent);
    }

    public static void contactStart(Context context, boolean onlyCompany, String tag) {
        // contactStart limits the search to users, with no groups or messages, and keeps opening
        // user details enabled.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(NOT_TO_USER_DETAIL, false);
        intent.putExtra(HAS_USER, true);
        intent.putExtra(HAS_GROUP, false);
        intent.putExtra(HAS_MESSAGE, false);
        intent.putExtra(ONLY_COMPANY, onlyCompany);
        intent.putExtra(TAG, tag);
        context.startActivity(intent);
    }

    /**
     * 以startActivityForResult方式启动搜索页
     */
    public static void startForResult(Activity activity, boolean user, boolean group,
                                      boolean message, boolean isForward, Message msg,
                                      int requestCode) {
        // startForResult sets none of the NOT_TO_USER_DETAIL, TAG, SHOWHISTORY or SEARCHFROMNET
        // extras. The result returns to the calling activity under requestCode.
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(HAS_USER, user);
        intent.putExtra(HAS_GROUP, group);
        intent.putExtra(HAS_MESSAGE, message);
        intent.putExtra(IS_FORWARD, isForward);
        intent.putExtra(MSG, msg);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lookup assumes onCreate has already added the fragment, and each result is passed on
        // to it unchanged.
        SearchFragment fragment = (SearchFragment) getSupportFragmentManager()
                .findFragmentById(R.id.search_content_frame);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 将此Activity从Activitycollector集合中移除
        ActivityCollector.getInstance().removeActivity(this);
        // Unlike MessageListSearchActivity, back here also empties the whole collector, not just
        // this entry.
        ActivityCollector.getInstance().clear();
        finish();
    }
}
