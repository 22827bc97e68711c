/*
 * Hosts SearchEmailFragment in search_email_content_frame and forwards activity results to it.
 * start() opens the screen with a page extra that nothing in this activity reads back.
 */
package com.jallaza.email.ui.searchEmail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.email.R;

public class SearchEmailActivity extends BaseActivity {

    public static final String EXTRA_SYNC_PAGE = "page";
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null discards saved state, so the fragment manager restores nothing and the
        // lookup below normally finds no fragment.
        super.onCreate(null);

        setContentView( R.layout.search_email_act);

        SearchEmailFragment searchEmailFragment =
                (SearchEmailFragment) getSupportFragmentManager().findFragmentById(R.id.search_email_content_frame);

        // The fragment is added only when the frame is empty, so a second instance is never
        // stacked.
        if (searchEmailFragment == null) {
            // Create the searchEmailFragment and add it to the activity using the fragment manager.
            searchEmailFragment = SearchEmailFragment.newInstance();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.add(R.id.search_email_content_frame, searchEmailFragment);
            transaction.commit();
        }
    }


    /**
     * The empty body skips super, so no instance state is written for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    protected void onNewIntent(Intent intent) {

    }

    @Override
    public void showError(String msg) {

    }

    public static void start(Context context,int page){
     Intent intent = new Intent(context,SearchEmailActivity.class);
     intent.putExtra(EXTRA_SYNC_PAGE,page);
     context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Fragment searchEmailFragment =
                getSupportFragmentManager().findFragmentById(R.id.search_email_content_frame);

        // Each result is handed to whatever fragment occupies the content frame, which onCreate
        // places there.
        searchEmailFragment.onActivityResult(requestCode, resultCode, data);
    }
}
