/*
 * Hosts the subscription conversation list: it inflates a container layout and places a
 * ConversationFragment built for subscriptions into it. It uses no presenter and ignores errors.
 */
package com.jallaza.im.ui.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.R;
import com.jallaza.im.ui.conversation.ConversationFragment;

public class SubscriptionActivity extends BaseActivity {

    public static void start(Activity context) {
        Intent it = new Intent(context, SubscriptionActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the earlier fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            ConversationFragment fragment = ConversationFragment.newSubscription();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.subscription, fragment).commit();
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns no presenter, since this screen only hosts the fragment.
        return null;
    }
}
