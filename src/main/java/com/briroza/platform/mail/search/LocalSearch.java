/*
 * Gathers what a search needs before it is parceled to another screen: a name, a list of account
 * uuids without repeats, and a condition tree built from folder names. Each addAllowedFolder call
 * either starts the tree with a leaf or joins the new folder onto the current root with OR, so the
 * conditions keep call order. The parcel holds the name, the uuid list and the tree, and they are
 * read back in that order.
 */
package com.briroza.platform.mail.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A search over the local mail store: a name, the accounts it covers and its condition tree.
 * Allowed folders are joined with OR.
 */
public class LocalSearch implements Parcelable {
    private final String mName;
    /**
     * Insertion order is kept. getAccountUuids returns this list itself, so a change a caller
     * makes to it shows up here.
     */
    private final List<String> mAccountUuids = new ArrayList<>();
    private ConditionsTreeNode mConditions;

    public LocalSearch(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void addAccountUuid(String accountUuid) {
        if (!mAccountUuids.contains(accountUuid)) {
            mAccountUuids.add(accountUuid);
        }
    }

    public List<String> getAccountUuids() {
        return mAccountUuids;
    }

    public void addAllowedFolder(String folderName) {
        SearchSpecification.SearchCondition condition = new SearchSpecification.SearchCondition(
                SearchSpecification.SearchField.FOLDER, SearchSpecification.Attribute.EQUALS, folderName);
        // Example: adding "Inbox" then "Sent" gives OR(FOLDER = Inbox, FOLDER = Sent); with no
        // folder added, the tree stays null.
        mConditions = mConditions == null ? new ConditionsTreeNode(condition) : mConditions.or(condition);
    }

    public ConditionsTreeNode getConditions() {
        return mConditions;
    }

    public Set<ConditionsTreeNode> getLeafSet() {
        // A search with no folders gives an empty set instead of null.
        return mConditions == null ? new HashSet<ConditionsTreeNode>() : mConditions.getLeafSet();
    }

    private LocalSearch(Parcel in) {
        mName = in.readString();
        // Must follow the order used by writeToParcel. A null tree is written and read back as
        // null.
        in.readStringList(mAccountUuids);
        mConditions = in.readParcelable(ConditionsTreeNode.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeStringList(mAccountUuids);
        dest.writeParcelable(mConditions, flags);
    }

    public static final Creator<LocalSearch> CREATOR = new Creator<LocalSearch>() {
        @Override
        public LocalSearch createFromParcel(Parcel in) {
            return new LocalSearch(in);
        }

        @Override
        public LocalSearch[] newArray(int size) {
            return new LocalSearch[size];
        }
    };
}
