/*
 * Hosts PreTextFragment in pre_text_content_frame and adds it only when that frame holds no
 * fragment yet. Static starters pass the text under STRING, plus an optional SHARE flag, or a
 * MESSAGE_ID when a result is wanted. Back always finishes with RESULT_OK and returns the
 * MESSAGE_ID the activity was started with. Activity results are forwarded to the hosted fragment.
 */
package com.jallaza.im.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;

public class PreTextActivity extends BaseActivity {

    public static final int PRETEXT_REQUEST_CODE = 1021;
    public static final String SHARE = "share";
    public static final String MESSAGE_ID = "messageId";
    public static final String STRING = "String";

    /**
     * Left empty, so an intent delivered to a running instance is ignored and the text already
     * shown stays.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null stops saved fragment state from being restored, so findFragmentById
        // normally finds nothing and a fresh fragment is added.
        super.onCreate(null);
        setContentView(R.layout.pre_text_act);

        PreTextFragment preTextFragment =
                (PreTextFragment) getSupportFragmentManager().findFragmentById(R.id.pre_text_content_frame);
        if (preTextFragment == null) {

            preTextFragment = PreTextFragment.newInstance();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.pre_text_content_frame, preTextFragment);
            transaction.commit();
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public static void start(Context context, String text) {
        Intent intent = new Intent(context, PreTextActivity.class);
        intent.putExtra(STRING, text);
        context.startActivity(intent);
    }

    public static void start(Context context, String text, boolean share) {
        Intent intent = new Intent(context, PreTextActivity.class);
        intent.putExtra(STRING, text);
        intent.putExtra(SHARE, share);
        context.startActivity(intent);
    }

    /**
     * The only starter that sets MESSAGE_ID, which onBackPressed hands back as the result.
     */
    public static void startResult(Activity activity, String id, String text, int requestCode) {
        Intent intent = new Intent(activity, PreTextActivity.class);
        intent.putExtra(MESSAGE_ID, id);
        intent.putExtra(STRING, text);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Saves no state at all, matching the null passed to super.onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.pre_text_content_frame);
        // Assumes the frame holds a fragment, which onCreate adds when it is absent.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK; MESSAGE_ID is null unless startResult set it.
        Intent intent = new Intent();
        intent.putExtra(MESSAGE_ID, getIntent().getStringExtra(MESSAGE_ID));
        setResult(RESULT_OK, intent);
        finish();
    }
}
