/*
 * Defines the contract between the mail search screen and its presenter. The view supplies its
 * context, displays the result adapter, shows the clear control and opens messages for reading or
 * editing. The presenter builds the adapter from a cursor, runs keyword searches by field, applies
 * mail suffixes and releases its resources.
 */
package com.briroza.platform.mail.searchmail.presenter;

import android.content.Context;
import android.database.Cursor;

import com.briroza.platform.mail.bean.MailSuffix;
import com.briroza.platform.mail.bean.MessageReference;
import com.briroza.platform.mail.searchmail.adapter.SearchResultAdapter;

import java.util.List;

public interface SearchEmailPresenter {
    interface SearchEmailView {
        Context getViewContext();

        void toContentEmail(int flag, MessageReference ref, int position);

        void toEditEmail(MessageReference ref);

        void setClearViewShow(int flag);

        void setAdapter(SearchResultAdapter adapter);
    }

    void initSearchAdapter(Cursor cursor);

    void swapCursor(Cursor cursor);

    void openMessage(int position);

    void setMailSuffix(List<MailSuffix> mailSuffix);

    void destroy();

    void searchEmail(String key,String searchFlag);
}
