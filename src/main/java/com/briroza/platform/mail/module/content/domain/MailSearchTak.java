/*
 * Loads the message list for an account as a cursor and lets a reader step to the previous or next
 * message from the current one. The class is its own loader callback. init stores the callback and
 * starts the loader, and onCreateLoader builds the provider URI, selection and sort order from the
 * search and the screening state. onLoadFinished keeps the cursor, restores the position and
 * reports whether a previous or next entry is missing. In the unread state, stepping uses the
 * supplied reference list and its own index instead of the cursor.
 */
package com.briroza.platform.mail.module.content.domain;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.bean.MailSuffix;
import com.briroza.platform.mail.bean.MessageReference;
import com.briroza.platform.mail.provider.EmailProvider;
import com.briroza.platform.mail.search.ConditionsTreeNode;
import com.briroza.platform.mail.search.LocalSearch;
import com.briroza.platform.mail.search.SearchSpecification;
import com.briroza.platform.mail.search.SqlQueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MailSearchTak implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Column indexes into THREADED_PROJECTION: 17 is account_uuid, 18 is name, 1 is uid and 19 is
     * thread_count. The first three also hold for PROJECTION, which drops only the last column.
     */
    public static final int ACCOUNT_UUID_COLUMN = 17;
    public static final int FOLDER_NAME_COLUMN = 18;
    public final static int UID_COLUMN = 1;
    public static final int THREAD_COUNT_COLUMN = 19;

    /**
     * Screening states held in state; an empty state is treated as all, and only attachment,
     * unread, inside and outside change the query.
     */
    public static final String SCREENING_ALL = "all";
    public static final String SCREENING_ATTACHMENT = "attachment";
    public static final String SCREENING_UNREAD = "unread";
    public static final String SCREENING_INSIDE = "inside";
    public static final String SCREENING_OUTSIDE = "outside";

    private static final int SEARCH_MESSAGE_LOADER_ID = 3;

    private static final String SKIN_DEFAULT = "default";

    /**
     * Columns of the threaded message query; the indices match the *_COLUMN constants.
     */
    private static final String[] THREADED_PROJECTION = {
            "id",
            "uid",
            "internal_date",
            "subject",
            "date",
            "sender_list",
            "to_list",
            "cc_list",
            "read",
            "flagged",
            "answered",
            "forwarded",
            "attachment_count",
            "folder_id",
            "preview_type",
            "preview",
            "root",
            "account_uuid",
            "name",
            "thread_count",
    };
    /**
     * Columns of the single thread query, i.e. all threaded columns without the thread count.
     */
    private static final String[] PROJECTION = Arrays.copyOf(THREADED_PROJECTION, THREADED_PROJECTION.length - 1);

    private LocalSearch mSearch = null;
    /**
     * References stepped through in the unread state; the list stays empty when the constructor
     * gets null.
     */
    private List<MessageReference> messageReferenceList = new ArrayList<>();
    private Account mAccount;
    private Activity activity;
    private Cursor cursor;

    /**
     * Cursor row to select when a load finishes; it is replaced by the old cursor's row whenever a
     * different cursor arrives.
     */
    private int position;
    private int unReadPostion;
    private String state;
    private boolean init = false;
    private CallBack initCallBack;


    /**
     * When a reference list is given, the starting position also serves as the index into it, so
     * position 3 starts unread stepping at the fourth reference; without a list the index starts
     * at 0.
     */
    public MailSearchTak(Account account, Activity activity,
                         LocalSearch search, int position, String filterId, List<MessageReference> messageReferences) {
        this.mAccount = account;
        this.activity = activity;
        this.position = position;
        this.mSearch = search;
        this.state = filterId;
        if (messageReferences != null) {
            messageReferenceList = messageReferences;
            this.unReadPostion = position;
        } else {
            this.unReadPostion = 0;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String accountUuid = mAccount.getUuid();

        // Each suffix is lowercased and matched as a substring of sender_list by the inside and
        // outside filters.
        List<MailSuffix> mailSuffices = new ArrayList<>();
        mailSuffices.add(new MailSuffix("corp.example", "#007cbc"));
        mailSuffices.add(new MailSuffix("corp.example", "#007cbc"));
        mailSuffices.add(new MailSuffix("corp.example", "#007cbc"));
        mailSuffices.add(new MailSuffix("corp.example", "#007cbc"));
        mailSuffices.add(new MailSuffix("corp.example", "#007cbc"));
        if (TextUtils.isEmpty(state)) {
            state = SCREENING_ALL;
        }

        // Without a search, the list falls back to the account's auto-expand folder, limited to
        // this account.
        if (mSearch == null) {
            mSearch = new LocalSearch(mAccount.getAutoExpandFolderName());
            mSearch.addAllowedFolder(mAccount.getAutoExpandFolderName());
            mSearch.addAccountUuid(mAccount.getUuid());
        }
        Uri uri;
        String[] projection;
        // A thread id condition in the search switches to the single-thread URI, which is then
        // queried with an empty selection.
        String threadId = getThreadId(mSearch);
        boolean needConditions;

        if (threadId != null) {
            // The list is working in the context of a threaded entry
            uri = Uri.withAppendedPath(EmailProvider.CONTENT_URI, "account/" + accountUuid +
                    "/thread/" + threadId);
            projection = PROJECTION;
            needConditions = false;
        } else {
            // The list is working with message search results
            uri = Uri.withAppendedPath(EmailProvider.CONTENT_URI, "account/" + accountUuid +
                    "/messages/threaded");
            projection = THREADED_PROJECTION;
            needConditions = true;
        }
        StringBuilder baseSortOrder = new StringBuilder();
        List<String> queryStringArray = new ArrayList<>();
        if (needConditions) {
            // These prefixes end in AND because the search's where clause is appended to the same
            // builder right after them.
            if (state.equals(SCREENING_ATTACHMENT)) {
                baseSortOrder.append("attachment_count > 0 AND ");
            } else if (state.equals(SCREENING_UNREAD)) {
                baseSortOrder.append("read = 0 AND ");
            }
            // Publishes the folder id of the search's root condition through a shared static field
            // before the clause is built.
            CommConstants.CURRENT_MAIL_FOLDER_ID = SqlQueryBuilder.getFolderId(mAccount, mSearch.getConditions().mCondition.value);
            SqlQueryBuilder.buildWhereClause(mAccount, mSearch.getConditions(), baseSortOrder, queryStringArray);

            if (mailSuffices.isEmpty()) {
                if (state.equals(SCREENING_OUTSIDE)) {
                    baseSortOrder.append(" and sender_list not like \"%corp.example%\"");
                } else if (state.equals(SCREENING_INSIDE)) {
                    baseSortOrder.append(" and sender_list like \"%corp.example%\"");
                }
            } else {
                // Outside adds one not-like term per suffix, all joined by and. Inside wraps the
                // like terms in one parenthesised or group, so suffixes a and b give: and
                // (sender_list like "%a%" or sender_list like "%b%").
                if (state.equals(SCREENING_OUTSIDE)) {
                    for (MailSuffix mMailSuffix : mailSuffices) {
                        baseSortOrder.append(" and sender_list not like \"%" + mMailSuffix.getMailSuffix().toLowerCase() + "%\"");
                    }
                } else if (state.equals(SCREENING_INSIDE)) {
                    baseSortOrder.append(" and (");
                    for (int i = 0; i < mailSuffices.size(); i++) {
                        MailSuffix suffix = mailSuffices.get(i);
                        if (i == 0) {
                            baseSortOrder.append("sender_list like \"%" + suffix.getMailSuffix().toLowerCase() + "%\"");
                        } else {
                            baseSortOrder.append(" or sender_list like \"%" + suffix.getMailSuffix().toLowerCase() + "%\"");
                        }
                    }
                    baseSortOrder.append(")");
                }
            }
        }
        String selection = baseSortOrder.toString();
        // Holds the values the where-clause builder added to the list, in the order it added them.
        String[] selectionArgs = queryStringArray.toArray(new String[0]);

        String sortOrder = buildSortOrder();
        return new CursorLoader(activity, uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Returns the value of the first leaf condition on the thread id field, or null when the
     * search has none.
     */
    private String getThreadId(LocalSearch search) {
        for (ConditionsTreeNode node : search.getLeafSet()) {
            SearchSpecification.SearchCondition condition = node.mCondition;
            if (condition.field == SearchSpecification.SearchField.THREAD_ID) {
                return condition.value;
            }

        }
        return null;
    }

    /**
     * The callback must be set before the loader starts, because onLoadFinished calls it whenever
     * the cursor is on the first or last row.
     */
    public void init(CallBack callBack) {
        this.initCallBack = callBack;
        activity.getLoaderManager().initLoader(SEARCH_MESSAGE_LOADER_ID, null, this);
    }

    /**
     * Destroying the loader under this id lets a later init run a fresh query instead of reusing
     * this one.
     */
    public void destory() {
        activity.getLoaderManager().destroyLoader(SEARCH_MESSAGE_LOADER_ID);
    }

    /**
     * Builds the SQL ORDER BY statement, sorting by arrival date.
     *
     * @return The "ORDER BY" portion of a SQL query.
     */
    private String buildSortOrder() {
        String sortColumn = "date";
        // Both flags read the account's date sort setting; the first sets the main direction and
        // the second the secondary date direction.
        boolean mSortAscending = mAccount.isSortAscending(Account.SortType.SORT_DATE);
        boolean mSortDateAscending = mAccount.isSortAscending(Account.SortType.SORT_DATE);
        // The sort type is fixed to arrival, so the switch picks internal_date and the secondary
        // sort stays empty; with a descending setting the result is internal_date DESC, id DESC.
        Account.SortType sortType = Account.SortType.SORT_ARRIVAL;
        switch (sortType) {
            case SORT_ATTACHMENT: {
                sortColumn = "(attachment_count < 1)";
                break;
            }
            case SORT_SUBJECT: {
                sortColumn = "subject COLLATE NOCASE";
                break;
            }
            case SORT_SENDER: {
                sortColumn = "sender_list";
                break;
            }
            case SORT_UNREAD: {
                sortColumn = "read";
                break;
            }
            case SORT_FLAGGED: {
                sortColumn = "(flagged != 1)";
                break;
            }
            case SORT_ARRIVAL: {
                sortColumn = "internal_date";
                break;
            }
        }

        String sortDirection = (mSortAscending) ? " ASC" : " DESC";
        String secondarySort;
        if (sortType == Account.SortType.SORT_DATE || sortType == Account.SortType.SORT_ARRIVAL) {
            secondarySort = "";
        } else {
            secondarySort = "internal_date" + ((mSortDateAscending) ? " ASC, " : " DESC, ");
        }

        // id DESC always closes the order, so rows with equal sort values still come back in a
        // fixed order.
        return sortColumn + sortDirection + ", " + secondarySort + "id DESC";
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // When the loader delivers a different cursor, the row reached on the old one is carried
        // over so the selection survives a reload.
        if (cursor != null && cursor != data) {
            position = cursor.getPosition();
        }
        cursor = data;
        if (cursor != null) {
            // In the unread state the cursor is used only for its presence; stepping and the first
            // and last checks go through the reference list.
            if (!isUnreadState()) {
                cursor.moveToPosition(position);
            }
            if (isFirst()) {
                initCallBack.notHasPre();
            }
            if (isLast()) {
                initCallBack.notHasNext();
            }
        }
    }

    public boolean isUnreadState() {
        return SCREENING_UNREAD.equals(state);
    }

    /**
     * Moves one step forward and returns the reference there, or null at the end or before any
     * cursor has loaded; in the unread state the index grows even when it then passes the end of
     * the list.
     */
    public MessageReference next() {
        if (cursor != null) {
            if (isUnreadState()) {
                unReadPostion++;
                if (unReadPostion < messageReferenceList.size()) {
                    return messageReferenceList.get(unReadPostion);
                }
            } else {
                // Moving past the last row leaves the cursor after it, so the check returns null
                // and a later pre returns to the last row.
                cursor.moveToNext();
                if (!cursor.isAfterLast() && !cursor.isBeforeFirst()) {
                    return getMessageReference(cursor);
                }
            }
        }
        return null;
    }

    /**
     * Builds a reference from the account uuid, folder name and uid columns of the current row, or
     * returns null when the cursor is before the first or after the last row.
     */
    public static MessageReference getMessageReference(Cursor cursor) {
        if (!cursor.isAfterLast() && !cursor.isBeforeFirst()) {
            String accountUuid = cursor.getString(ACCOUNT_UUID_COLUMN);
            String folderName = cursor.getString(FOLDER_NAME_COLUMN);
            String messageUid = cursor.getString(UID_COLUMN);
            return new MessageReference(accountUuid, folderName, messageUid, null);
        }
        return null;
    }

    /**
     * Mirror of next: steps back and returns null before the first entry; in the unread state the
     * index is checked against both ends because it can fall below zero.
     */
    public MessageReference pre() {
        if (cursor != null) {
            if (isUnreadState()) {
                unReadPostion--;
                if (unReadPostion < messageReferenceList.size() && unReadPostion >= 0) {
                    return messageReferenceList.get(unReadPostion);
                }
            } else {
                cursor.moveToPrevious();
                if (!cursor.isAfterLast() && !cursor.isBeforeFirst()) {
                    return getMessageReference(cursor);
                }
            }
        }
        return null;
    }


    /**
     * With no cursor loaded yet, both isFirst and isLast report true, which hides both directions.
     */
    public boolean isFirst() {
        if (cursor != null) {
            if (isUnreadState()) {
                return unReadPostion > 0 ? false : true;
            } else {
                return cursor.isFirst();
            }
        }
        return true;
    }

    public boolean isLast() {
        if (cursor != null) {
            if (isUnreadState()) {
                // With an empty reference list the bound is -1, so index 0 already counts as last;
                // with five references only index 4 or above does.
                return unReadPostion < messageReferenceList.size() - 1 ? false : true;
            } else {
                return cursor.isLast();
            }
        }
        return true;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Receives which step directions are unavailable after each load; neither method is called
     * when both neighbours exist.
     */
    public interface CallBack {
        void notHasPre();

        void notHasNext();
    }

}
