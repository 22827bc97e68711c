package com.ixvenor.eop.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixvenor.eop.utils.KickOffUtil;
import com.jallaza.oaapp.R;

import commondialog.CommonDialog;

/**
 * The forced-logout prompt: shows the server's message ("body") over any screen; confirming logs
 * out and opens the login screen.
 */
public class DialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String body = getIntent().getStringExtra("body");
        new CommonDialog.Builder(this).setTitle(body == null ? "" : body).setCancelables(false)
                .setCancelableOutside(false)
                .setPositiveButton(getString(R.string.confirm), dialog -> {
                    dialog.dismiss();
                    KickOffUtil.logout(this);
                    finish();
                }).show();
    }

    @Override
    public void onBackPressed() {
        // The prompt must be confirmed.
    }
}
