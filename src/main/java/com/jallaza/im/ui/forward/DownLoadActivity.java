/*
 * Hosts DownLoadFragment in R.id.down_load_content_frame. start puts the Message into the intent
 * under MSG, and the fragment reads it back from this activity's intent. onCreate passes no saved
 * state up and adds the fragment only when the container is empty. Activity results are forwarded
 * to the fragment. Saving state and new intents are ignored by empty overrides.
 */
package com.jallaza.im.ui.forward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;

public class DownLoadActivity extends BaseActivity {

    public static void start(Activity activity, Message msg) {
        Intent intent = new Intent(activity, DownLoadActivity.class);
        intent.putExtra(MSG, msg);
        activity.startActivity(intent);
    }

    public static final String MSG = "msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means no fragments are restored, so the
        // lookup below normally finds none and a fresh fragment is added.
        super.onCreate(null);
        setContentView(R.layout.down_load_act);
        FragmentManager fragmentManager = getSupportFragmentManager();
        DownLoadFragment downLoadFragment = (DownLoadFragment) fragmentManager.findFragmentById(R.id.down_load_content_frame);
        if (downLoadFragment == null) {
            // Create the fragment
            downLoadFragment = DownLoadFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.down_load_content_frame, downLoadFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends every result on to the hosted fragment, which closes the screen for any result
        // other than RESULT_OK.
        getSupportFragmentManager().findFragmentById(R.id.down_load_content_frame).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty and without super, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onNewIntent(Intent intent) {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling.
        this.finish();
    }
}
