/*
 * Links the search screen to the loader framework and to SearchEmailCase, which holds the rows
 * behind the list. onCreateLoader queries the account's threaded message list, narrowed by the
 * search's condition tree, and every finished or reset load is swapped into the case. Typing goes
 * through searchEmail, which asks the case to filter its rows without starting a new query.
 * destroy clears the case and the view, so after it only swapCursor, which checks for null, may
 * still be called.
 */
package com.briroza.platform.mail.searchmail.presenter;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.bean.MailSuffix;
import com.briroza.platform.mail.bean.MessageReference;
import com.briroza.platform.mail.provider.EmailProvider;
import com.briroza.platform.mail.search.LocalSearch;
import com.briroza.platform.mail.search.SqlQueryBuilder;
import com.briroza.platform.mail.searchmail.domain.SearchEmailCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the searched folder's messages and filters them as the user types. A draft opens in the
 * composer, any other mail in the detail screen.
 */
public class SearchEmailPresenterImpl implements SearchEmailPresenter, LoaderManager.LoaderCallbacks<Cursor> {
    /** Same columns, in the same order, as the mailbox list reads them. */
    private static final String[] PROJECTION = {
            "id", "uid", "internal_date", "subject", "date", "sender_list", "to_list", "cc_list", "read",
            "flagged", "answered", "forwarded", "attachment_count", "folder_id", "preview_type", "preview",
            "root", "account_uuid", "name", "thread_count",
    };

    private final LocalSearch mSearch;
    private final Account mAccount;
    private final String mAccountUuid;
    private SearchEmailView mView;
    /**
     * Created in the constructor from the view's context; set to null by destroy.
     */
    private SearchEmailCase mSearchEmailCase;

    public SearchEmailPresenterImpl(LocalSearch search, Account account, String accountUuid, boolean showFlag,
                                    SearchEmailView view) {
        mSearch = search;
        mAccount = account;
        mAccountUuid = accountUuid;
        mView = view;
        mSearchEmailCase = new SearchEmailCase(view.getViewContext(), showFlag);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The uri names the account by mAccountUuid, while the folder ids in the selection are
        // looked up through mAccount, so both must refer to the same account.
        Uri uri = Uri.withAppendedPath(EmailProvider.CONTENT_URI, "account/" + mAccountUuid + "/messages/threaded");
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();
        // With no conditions the selection is an empty string and the argument array is empty.
        SqlQueryBuilder.buildWhereClause(mAccount, mSearch.getConditions(), selection, selectionArgs);
        // Newest first; the id orders messages that share a date.
        return new CursorLoader(mView.getViewContext(), uri, PROJECTION, selection.toString(),
                selectionArgs.toArray(new String[0]), "date DESC, id DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Passing null on reset means the case no longer holds the cursor the loader is about to
        // close.
        swapCursor(null);
    }

    @Override
    public void initSearchAdapter(Cursor cursor) {
        mView.setAdapter(mSearchEmailCase.getAdapter(cursor));
    }

    @Override
    public void swapCursor(Cursor cursor) {
        // destroy sets the case to null, and this check ignores a load or reset that arrives after
        // that.
        if (mSearchEmailCase != null) {
            mSearchEmailCase.swapCursor(cursor);
        }
    }

    @Override
    public void openMessage(int position) {
        MessageReference reference = mSearchEmailCase.getReferenceForPosition(position);
        // The case decides per row between the composer and the detail screen; the detail screen
        // also gets the row position and the case's row count.
        if (mSearchEmailCase.getOpenStatus(position)) {
            mView.toEditEmail(reference);
        } else {
            mView.toContentEmail(position, reference, mSearchEmailCase.getCount());
        }
    }

    @Override
    public void setMailSuffix(List<MailSuffix> mailSuffix) {
        mSearchEmailCase.setMailSuffix(mailSuffix);
    }

    @Override
    public void destroy() {
        mSearchEmailCase.destroy();
        mSearchEmailCase = null;
        mView = null;
    }

    /** An empty key shows every message again and hides the clear button. */
    @Override
    public void searchEmail(String key, String searchFlag) {
        if (TextUtils.isEmpty(key)) {
            mView.setClearViewShow(View.INVISIBLE);
            mSearchEmailCase.setDefaultData();
            return;
        }
        mView.setClearViewShow(View.VISIBLE);
        mSearchEmailCase.setSearchFlag(searchFlag);
        // The flag is set before the search runs so the search uses it, and the key reaches the
        // case in lower case.
        mSearchEmailCase.searchEmail(key.toLowerCase());
    }
}
