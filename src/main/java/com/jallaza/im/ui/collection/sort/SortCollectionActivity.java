/*
 * Hosts a SortCollectionFragment in a screen opened with a sort-type extra, one of the four type
 * constants declared here. start opens it with only a sort type; startForResult also passes a
 * session id and display name and expects a result. The activity finishes at once when no sort
 * type was given, and otherwise forwards back presses and activity results to the fragment.
 */
package com.jallaza.im.ui.collection.sort;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;

public class SortCollectionActivity extends BaseActivity {

    public static final int MEDIA_TYPE = 1;
    public static final int LINK_TYPE = 2;
    public static final int TEXT_TYPE = 3;
    public static final int VOICE_TYPE = 4;

    public static final String SORT_TYPE = "sort_type";
    public static final String DISPLAY_NAME = "display_name";
    public static final String SESSION_ID = "session_id";

    private SortCollectionFragment fragment;

    public static void start(Context ctx, int sortType) {
        Intent intent = new Intent(ctx, SortCollectionActivity.class);
        intent.putExtra(SORT_TYPE, sortType);
        ctx.startActivity(intent);
    }


    /**
     * Unlike start, also carries the session id and display name, and delivers a result back to
     * the caller under requestCode.
     */
    public static void startForResult(Activity activity, int sortType, String sessionId, String displayName, int requestCode) {
        Intent intent = new Intent(activity, SortCollectionActivity.class);
        intent.putExtra(SORT_TYPE, sortType);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(DISPLAY_NAME, displayName);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_collection);


        // -1 marks a missing extra, so a launch without a sort type closes the screen before any
        // fragment is attached.
        int anInt = getIntent().getIntExtra(SORT_TYPE, -1);

        if (anInt == -1) {
            finish();
        } else {
            // After a configuration change the fragment manager restores the previous fragment, so
            // it is looked up first to avoid adding a second copy.
            fragment = (SortCollectionFragment) getSupportFragmentManager().findFragmentById(R.id.fl_sort_collection);
            if (fragment == null) {
                // Create the fragment
                fragment = SortCollectionFragment.newInstance();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fl_sort_collection, fragment);
                transaction.commit();
            }
        }

    }


    @Override
    public void onBackPressed() {
        // When the activity finished early no fragment exists and the default back behaviour runs;
        // otherwise the fragment decides, and super is not called.
        if (fragment != null) {
            fragment.onBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void showError(String str) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results received by the activity are also handed to the held fragment, if one was
        // attached.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
