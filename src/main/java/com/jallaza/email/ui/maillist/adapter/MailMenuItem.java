package com.jallaza.email.ui.maillist.adapter;

import android.view.View;

import com.noober.menu.MenuItem;

/**
 * A row of the mail list's long-press menu that carries its own click action.
 */
public class MailMenuItem extends MenuItem {
    private View.OnClickListener listener;

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
