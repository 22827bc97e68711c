package com.jallaza.im.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;

/**
 * Hosts SpecificSearchFragment: the full result list of one category ("联系人", "群组" or
 * "聊天记录"). The flags the fragment reads from this intent are the extras set in start.
 */
public class SpecificSearchActivity extends BaseActivity {

    /**
     * Request code of the start; in forward mode the chosen user or group comes back with it.
     */
    public static final int REQUEST_CODE = 10020;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Like the other search screens, the fragment is always built fresh from the intent.
        super.onCreate(null);
        setContentView(R.layout.specific_search_act);
        SpecificSearchFragment fragment = (SpecificSearchFragment) getSupportFragmentManager()
                .findFragmentById(R.id.specific_search_content_frame);

        if (fragment == null) {
            fragment = SpecificSearchFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("searchType", getIntent().getStringExtra("searchType"));
            bundle.putString("condition", getIntent().getStringExtra("condition"));
            fragment.setArguments(bundle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.specific_search_content_frame, fragment);
            transaction.commit();
        }

        ActivityCollector.getInstance().addActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * @param searchType the category: "联系人", "群组" or "聊天记录"
     * @param condition  the text the search box starts with
     * @param allGroup   all groups rather than only the joined ones
     */
    public static void start(Activity activity, String searchType, String condition, boolean notToUserDetail,
                             boolean isForward, String tag, boolean allGroup, boolean searchFromNet) {
        Intent intent = new Intent(activity, SpecificSearchActivity.class);
        intent.putExtra("searchType", searchType);
        intent.putExtra("condition", condition);
        intent.putExtra(SearchActivity.NOT_TO_USER_DETAIL, notToUserDetail);
        intent.putExtra(SearchActivity.IS_FORWARD, isForward);
        intent.putExtra(SearchActivity.TAG, tag);
        intent.putExtra(SearchActivity.ALL_GROUP, allGroup);
        intent.putExtra(SearchActivity.SEARCHFROMNET, searchFromNet);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityCollector.getInstance().removeActivity(this);
        finish();
    }
}
