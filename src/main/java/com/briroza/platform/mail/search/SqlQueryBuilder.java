/*
 * Walks the tree depth first. A leaf becomes "column = ?" or "column LIKE ?" and its value is
 * appended to selectionArgs; an inner node puts each side in parentheses around AND or OR. The
 * query text and the argument list are filled in the same walk, so the nth '?' matches the nth
 * argument. A folder condition holds a folder name, which is replaced by the folder's id in the
 * account's local store.
 */
package com.briroza.platform.mail.search;

import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.mailstore.LocalStore;

import java.util.List;

/**
 * Writes a search's condition tree as the WHERE clause of a message query; values go into the
 * argument list, one per '?'.
 */
public class SqlQueryBuilder {

    public static long getFolderId(Account account, String folderName) {
        return LocalStore.getInstance(account).getFolder(folderName).getId();
    }

    public static void buildWhereClause(Account account, ConditionsTreeNode node, StringBuilder query,
                                        List<String> selectionArgs) {
        // A null tree leaves both the query and the arguments untouched, so the selection is
        // empty.
        if (node == null) {
            return;
        }
        if (node.mValue == ConditionsTreeNode.Operator.CONDITION) {
            SearchSpecification.SearchCondition condition = node.mCondition;
            String value = condition.value;
            if (condition.field == SearchSpecification.SearchField.FOLDER) {
                // The comparison is against folder_id, so the name is first looked up in the local
                // store of this account.
                value = Long.toString(getFolderId(account, condition.value));
            }
            query.append(getColumnName(condition.field));
            if (condition.attribute == SearchSpecification.Attribute.CONTAINS) {
                query.append(" LIKE ?");
                // Example: SUBJECT CONTAINS "tax" appends "subject LIKE ?" and the argument
                // "%tax%".
                selectionArgs.add("%" + value + "%");
            } else {
                query.append(" = ?");
                selectionArgs.add(value);
            }
        } else {
            query.append("(");
            buildWhereClause(account, node.mLeft, query, selectionArgs);
            // Example: OR(FOLDER = Inbox, FOLDER = Sent), with folder ids 3 and 5, gives
            // "(folder_id = ?) OR (folder_id = ?)" and the arguments "3" and "5".
            query.append(") ").append(node.mValue.name()).append(" (");
            buildWhereClause(account, node.mRight, query, selectionArgs);
            query.append(")");
        }
    }

    private static String getColumnName(SearchSpecification.SearchField field) {
        switch (field) {
            case FOLDER:
                return "folder_id";
            case THREAD_ID:
                return "root";
            case SUBJECT:
                return "subject";
            default:
                // SENDER falls to this default branch.
                return "sender_list";
        }
    }
}
