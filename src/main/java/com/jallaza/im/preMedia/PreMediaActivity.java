/*
 * Hosts the media grid screen for one chat session. start() puts the session id into the launching
 * intent, onCreate adds a PreMediaFragment to the content frame once, and activity results are
 * handed to that fragment, which reads the id from this activity's intent.
 */
package com.jallaza.im.preMedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;

public class PreMediaActivity extends BaseActivity {

    public static final String SESSION_ID = "sessionId";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null rather than savedInstanceState means no saved fragment is restored, so
        // after recreation the lookup below finds nothing and a new fragment is added.
        super.onCreate(null);
        setContentView(R.layout.pre_media_act);
        forbidScreenCapture();
        PreMediaFragment fragment = (PreMediaFragment)getSupportFragmentManager().findFragmentById(R.id.pre_media_content_frame);
        if(fragment == null){
            fragment = PreMediaFragment.newInstance();
            FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
            manager.add(R.id.pre_media_content_frame, fragment);
            manager.commit();
        }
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

    public static void start(Activity activity, String sessionId) {
        Intent intent = new Intent(activity,PreMediaActivity.class);
        intent.putExtra(SESSION_ID,sessionId);
        activity.startActivity(intent);
    }

    /**
     * The fragment starts the forward screen through its activity, so the forward result arrives
     * here and must be relayed to the fragment for sharing to happen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PreMediaFragment fragment = (PreMediaFragment)getSupportFragmentManager().findFragmentById(R.id.pre_media_content_frame);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
