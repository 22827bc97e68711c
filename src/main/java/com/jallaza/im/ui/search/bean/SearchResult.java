/*
 * Holds one row of search results for a multi-type list adapter. The item type set at construction
 * picks the row layout, and the flag string picks how a result row is filled. Depending on the
 * row, it carries a heading name, a plain title, a contact, a group, a message bean, or "more"
 * text.
 */
package com.jallaza.im.ui.search.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.ui.group.bean.P2PGroupMessageBean;

public class SearchResult implements MultiItemEntity {

    /**
     * The search adapter compares these flag values with equals to decide how a CONTENT row is
     * filled.
     */
    public static final String CHAT_GROUP = "群组" ;
    public static final String MESSAGE = "聊天记录";
    public static final String USER = "联系人";

    private String mSetName;
    private String mMessageTitle;
    /**
     * Holds one of the three flag constants. The adapter calls equals on it for CONTENT rows, so
     * those rows need it set.
     */
    private String mFlag;
    private Group mGroup;
    private P2PGroupMessageBean mMessageBean;
    private SearchResultUser mUser;

    public SearchResultUser getUser() {
        return mUser;
    }

    public void setUser(SearchResultUser user) {
        mUser = user;
    }

    /**
     * The label text for MORE rows.
     */
    private String mMore;
    private int mItemType;

    /**
     * Item types returned by getItemType, which the adapter maps to layouts.
     */
    public static final int GROUP = 1;
    public static final int CONTENT = 2;
    public static final int MORE = 3;
    public static final int INTERVAL = 4;



    /**
     * Leaves the item type at 0, which matches none of the four type constants.
     */
    public SearchResult() {}


    public SearchResult(int itemType) {
        this.mItemType = itemType;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public String getSetName() {
        return mSetName;
    }

    public String getMessageTitle() {
        return mMessageTitle;
    }

    public String getFlag() {
        return mFlag;
    }

    public Group getGroup() {
        return mGroup;
    }

    public P2PGroupMessageBean getMessageBean() {
        return mMessageBean;
    }

    public String getMore() {
        return mMore;
    }

    public void setSetName(String setName) {
        mSetName = setName;
    }

    public void setMessageTitle(String messageTitle) {
        mMessageTitle = messageTitle;
    }

    public void setFlag(String flag) {
        mFlag = flag;
    }

    public void setGroup(Group group) {
        mGroup = group;
    }

    public void setMessageBean(P2PGroupMessageBean messageBean) {
        mMessageBean = messageBean;
    }

    public void setMore(String more) {
        mMore = more;
    }
}
