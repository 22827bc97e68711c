/*
 * Hosts ForwardFragment in R.id.forward_content_frame. The static starters put different extras
 * into the intent: a single Message under MSG, a list under MSG_FORWARD_ONE_BY_ONE with or without
 * a result, or the session-id-only flag with an optional image path for result callers. onCreate
 * passes no saved state up and adds the fragment only when the container is empty. Activity
 * results are forwarded to it. Saving state and new intents are ignored by empty overrides.
 */
package com.jallaza.im.ui.forward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;

import java.util.ArrayList;

public class ForwardActivity extends BaseActivity {

    /**
     * Opens the screen for one Message stored under MSG. Any Context is accepted here.
     */
    public static void start(Context context, Message msg) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtra(MSG, msg);
        context.startActivity(intent);
    }

    /**
     * Puts the whole list under MSG_FORWARD_ONE_BY_ONE and expects no result.
     */
    public static void start(Context context, ArrayList<Message> messages) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putParcelableArrayListExtra(MSG_FORWARD_ONE_BY_ONE, messages);
        context.startActivity(intent);
    }

    /**
     * Same extras as the list starter, but returns to the caller's onActivityResult with the given
     * request code.
     */
    public static void startForResult(Activity context, ArrayList<Message> messages, int code) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putParcelableArrayListExtra(MSG_FORWARD_ONE_BY_ONE, messages);
        context.startActivityForResult(intent, code);
    }

    /**
     * resultCode is passed to startActivityForResult, so it acts as the request code.
     */
    public static void startResult(Activity activity, boolean isGetToSessionIdOnly, int resultCode) {
        Intent intent = new Intent(activity, ForwardActivity.class);
        // The literal matches IS_GET_TO_SESSION_ID_ONLY, so changing either string separates the
        // key from its readers.
        intent.putExtra("isGetToSessionIdOnly", isGetToSessionIdOnly);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * Adds the image path under IMAGE_PATH on top of the session-id-only flag.
     */
    public static void startResult(Activity activity, String imagePath, boolean isGetToSessionIdOnly, int resultCode) {
        Intent intent = new Intent(activity, ForwardActivity.class);
        intent.putExtra("isGetToSessionIdOnly", isGetToSessionIdOnly);
        intent.putExtra(IMAGE_PATH, imagePath);
        activity.startActivityForResult(intent, resultCode);
    }
    /**
     * Extra keys shared by the starters above. SESSION_ID_KEY and IS_GET_TO_SESSION_ID_ONLY are
     * public so code outside this class can use the same names.
     */
    public static final String  IS_GET_TO_SESSION_ID_ONLY = "isGetToSessionIdOnly";
    public static final String IMAGE_PATH = "image_path";
    public static final String SESSION_ID_KEY = "session_id";
    public static final String MSG = "msg";
    public static final String MSG_FORWARD_ONE_BY_ONE = "msg_forward_one_by_one";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With null, no fragments are restored, so a new ForwardFragment is added each time the
        // activity is created.
        super.onCreate(null);
        setContentView(R.layout.forward_act);
        FragmentManager fragmentManager = getSupportFragmentManager();
        ForwardFragment forwardFragment = (ForwardFragment) fragmentManager.findFragmentById(R.id.forward_content_frame);
        if (forwardFragment == null) {
            // Create the fragment
            forwardFragment = ForwardFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.forward_content_frame, forwardFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the hosted ForwardFragment.
        getSupportFragmentManager().findFragmentById(R.id.forward_content_frame).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty and without super, so no state is saved.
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
