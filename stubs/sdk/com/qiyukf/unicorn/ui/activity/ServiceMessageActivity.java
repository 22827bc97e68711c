// Stand-in for the QiYu (Unicorn) customer-service SDK's chat screen. No service desk is reachable
// here: the screen shows which chat was opened (its title, where from, and the visitor).
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ServiceMessageActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_VISITOR = "visitor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (String key : new String[]{EXTRA_TITLE, EXTRA_SOURCE, EXTRA_VISITOR}) {
            TextView line = new TextView(this);
            line.setText(getIntent().getStringExtra(key));
            root.addView(line);
        }
        setContentView(root);
    }
}
