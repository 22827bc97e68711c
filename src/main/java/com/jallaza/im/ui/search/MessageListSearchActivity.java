/*
 * Hosts MessageListSearchFragment for searching messages inside one conversation. The launch
 * intent's sessionId, condition and result extras are copied into the fragment's arguments. The
 * activity registers itself with ActivityCollector when created and unregisters on back, so the
 * fragment's cancel button can finish every registered search screen at once.
 */
package com.jallaza.im.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;

public class MessageListSearchActivity extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Saving nothing here, together with super.onCreate(null), means the fragment is rebuilt from
     * the intent extras rather than restored from saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.message_list_search_act);
        MessageListSearchFragment fragment = (MessageListSearchFragment) getSupportFragmentManager()
                .findFragmentById(R.id.message_list_search_content_frame);

        // A fragment is created only when the container is empty. The three extras are passed
        // through unchanged, and null values stay null.
        if (fragment == null) {
            fragment = MessageListSearchFragment.newInstance();

            // 用MessageListSearchFragment接受相应的Arguments
            Bundle bundle = new Bundle();
            bundle.putString("sessionId", getIntent().getStringExtra("sessionId"));
            bundle.putString("condition", getIntent().getStringExtra("condition"));
            bundle.putString("result", getIntent().getStringExtra("result"));
            fragment.setArguments(bundle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.message_list_search_content_frame, fragment);
            transaction.commit();
        }

        // 将此Activity加入ActivityCollector内
        ActivityCollector.getInstance().addActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {

    }

    /**
     * Launches with plain startActivity, so no request code is sent and no result comes back to
     * the caller.
     */
    public static void startForResult(Activity activity, String sessionId, String condition, String result) {
        Intent intent = new Intent(activity, MessageListSearchActivity.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("condition", condition);
        intent.putExtra("result", result);
        activity.startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 将此Activity从Activitycollector集合中移除
        ActivityCollector.getInstance().removeActivity(this);
        finish();
    }
}
