/*
 * Renders mixed search results as section headings, result rows, "more" links and spacer rows,
 * with the layout chosen by each SearchResult's item type. Result rows branch on the item's flag
 * string to show a contact, a group chat, or matched chat messages. Before binding, setFlag must
 * store the current keyword. getSpannableStringBuilder colors that keyword in titles and text, and
 * getSubString uses it to cut message snippets down to the area near the first match. Snippet text
 * comes from MessageUtil through getSpannableString and is turned into plain text before trimming.
 */
package com.jallaza.im.ui.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.common.utils.PatternUtil;
import com.jallaza.im.common.utils.TimeUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.group.bean.P2PGroupMessageBean;
import com.jallaza.im.ui.search.bean.SearchResult;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;

import java.util.List;

public class SearchAdapter extends BaseMultiItemQuickAdapter<SearchResult, BaseViewHolder> {
    /**
     * Set only by the constructor that takes a context. The unknown-user text and the message time
     * formatting read it, so rows that reach those paths need that constructor.
     */
    private Context mContext;
    /**
     * The current search keyword, used to highlight matches and to trim message snippets.
     */
    private String mFlag;

    public SearchAdapter(Context context, List<SearchResult> data) {
        this(data);

        mContext = context;
    }

    public void setFlag(String flag){
        mFlag = flag;
    }

    public SearchAdapter(List<SearchResult> data) {
        super(data);

        // Each SearchResult item type maps to one layout. INTERVAL rows are only inflated and get
        // no binding in convert.
        addItemType(SearchResult.GROUP, R.layout.search_list_item_group);
        addItemType(SearchResult.CONTENT, R.layout.search_list_item_content);
        addItemType(SearchResult.MORE, R.layout.search_list_item_more);
        addItemType(SearchResult.INTERVAL, R.layout.search_list_item_interval);
    }

    @Override
    protected void convert(final BaseViewHolder helper, SearchResult item) {
        if (item == null) return;

        switch (helper.getItemViewType()) {
            case SearchResult.GROUP:
                helper.setText(R.id.search_item_group, item.getSetName());
                break;
            case SearchResult.CONTENT:
                // The time field is cleared first because views are reused. Only the
                // single-message peer-to-peer path sets it again.
                helper.setText(R.id.search_content_time, "");
                // A non-null message title switches the row to a plain title: no keyword highlight
                // and no subtitle. Only the image is then chosen by flag before leaving the
                // switch.
                if (item.getMessageTitle() != null){
                    helper.setText(R.id.search_content_title, item.getMessageTitle());
                    helper.getView(R.id.search_content_text).setVisibility(View.GONE);
                    helper.setText(R.id.search_content_time, "");
                    if (item.getFlag().equals(SearchResult.USER)) {
                        if  (!TextUtils.isEmpty(item.getUser().getAvatar())) {
                            MFImageHelper.setAvatar(item.getUser().getAvatar(),
                                    (ImageView) helper.getView(R.id.search_content_img),
                                    DrawableUtil.getDefaultIcon(item.getUser().getGender()),
                                    item.getUser().getUpdateDate());
                        } else {
                            MFImageHelper.setImageView(R.drawable.default_icon, (ImageView) helper.getView(R.id.search_content_img));
                        }
                    }
                    if (item.getFlag().equals(SearchResult.CHAT_GROUP)) {
                        helper.setImageResource(R.id.search_content_img, R.drawable.icon_group);
                    }
                    break;
                }

                // Shown again because the title path and the group path hide this view, and that
                // hidden state can carry over on a reused view.
                helper.getView(R.id.search_content_text).setVisibility(View.VISIBLE);
                if (item.getFlag().equals(SearchResult.USER)) {
                    if  (!TextUtils.isEmpty(item.getUser().getAvatar())) {
                        helper.setText(R.id.search_content_title, getSpannableStringBuilder(item.getUser().getDisplayName()));
                        helper.setText(R.id.search_content_text, item.getUser().getDepartmentName());
                        helper.setImageResource(R.id.search_content_img, R.drawable.icon_group);
                        MFImageHelper.setAvatar(item.getUser().getAvatar(),
                                (ImageView) helper.getView(R.id.search_content_img),
                                DrawableUtil.getDefaultIcon(item.getUser().getGender()),
                                item.getUser().getUpdateDate());
                    } else {
                        helper.setText(R.id.search_content_title, getSpannableStringBuilder(mContext.getResources().getString(R.string.im_unknown_user)));
                        helper.setText(R.id.search_content_text, "");
                        MFImageHelper.setImageView(R.drawable.default_icon, (ImageView) helper.getView(R.id.search_content_img));
                    }
                }
                if (item.getFlag().equals(SearchResult.CHAT_GROUP)) {
                    if (item.getGroup() != null){
                        // The name and member count are highlighted together. For example, a group
                        // named Team with 5 members shows Team（5）, with full-width brackets.
                        helper.setText(R.id.search_content_title,getSpannableStringBuilder(item.getGroup().getGroupName()+"（"+item.getGroup().getMemberCount()+"）"));
                    }
                    helper.getView(R.id.search_content_text).setVisibility(View.GONE);
                    helper.setImageResource(R.id.search_content_img, R.drawable.icon_group);
                }
                if (item.getFlag().equals(SearchResult.MESSAGE)){
                    P2PGroupMessageBean messageBean = item.getMessageBean();
                    // Returns early, so nothing further is bound for this row.
                    if (messageBean == null){
                        return;
                    }
                    if (messageBean.isP2P()){
                        if (messageBean.getUserInfo() != null){
                            helper.setText(R.id.search_content_title, getSpannableStringBuilder(messageBean.getUserInfo().getDisplayName()));
                        }else {
                            helper.setText(R.id.search_content_title, getSpannableStringBuilder(mContext.getResources().getString(R.string.im_unknown_user)));
                        }
                        // More than one matching message collapses into a count line. For example,
                        // 3 becomes 3 followed by the fixed suffix, highlighted like the title.
                        if (messageBean.getCount() > 1) {
                            helper.setText(R.id.search_content_text,getSpannableStringBuilder(messageBean.getCount()+"条相关聊天记录"));
                        } else {
                            if (messageBean.getMessage() == null){
                                return;
                            }
                            // toString drops the snippet's spans, so the trim and the keyword
                            // highlight work on plain text.
                            String content = getSpannableString(messageBean.getMessage(), helper.getView(R.id.search_content_text)).toString();
                            content = getSubString(content);
                            helper.setText(R.id.search_content_text, getSpannableStringBuilder(content));
                            // A create time of 0 leaves the time field empty.
                            if (messageBean.getMessage().getCreateTime() != 0) {
                                helper.setText(R.id.search_content_time, TimeUtil.formatConversationTime(mContext, messageBean.getMessage().getCreateTime()));
                            }
                        }
                        if (messageBean.getUserInfo() != null) {
                            MFImageHelper.setAvatar(messageBean.getUserInfo().getAvatar(),
                                    (ImageView) helper.getView(R.id.search_content_img),
                                    DrawableUtil.getDefaultIcon(messageBean.getUserInfo().getGender()),
                                    messageBean.getUserInfo().getUpdateDate());
                        } else {
                            MFImageHelper.setImageView(R.drawable.default_icon, (ImageView) helper.getView(R.id.search_content_img));
                        }
                    }else {
                        if (messageBean.getGroup() != null){
                            // Here only the group name is highlighted. The member count is
                            // appended after the highlight is applied.
                            helper.setText(R.id.search_content_title,getSpannableStringBuilder(messageBean.getGroup().getGroupName()).append("（" + messageBean.getGroup().getMemberCount()+"）") );
                        }
                        if (messageBean.getCount() > 1){
                            helper.setText(R.id.search_content_text,getSpannableStringBuilder(messageBean.getCount()+"条相关聊天记录"));
                        }else {
                            if (messageBean.getMessage() == null){
                                return;
                            }
                            String content = getSpannableString(messageBean.getMessage(), helper.getView(R.id.search_content_text)).toString();
                            content = getSubString(content);
                            helper.setText(R.id.search_content_text,getSpannableStringBuilder(content));
                        }
                        // Group-chat message rows show the group icon instead of an avatar.
                        helper.setImageResource(R.id.search_content_img, R.drawable.icon_group);
                    }
                }
                break;
            case SearchResult.MORE:
                helper.setText(R.id.search_more_text, item.getMore());
                break;
        }
    }

    // Keeps at most 10 characters before the matched keyword, prefixed with "..."
    @NonNull
    private String getSubString(String content) {
        // With the keyword at index 15, the substring starts at 5, giving "..." plus the ten
        // characters before the keyword and the rest. At index 10 or lower, or when the keyword is
        // absent (-1), the content is returned unchanged.
        if (content.indexOf(mFlag) > 10){
            content = "..."+content.substring(content.indexOf(mFlag) - 10);
        }
        return content;
    }

    private SpannableString getSpannableString(Message msg, TextView tv) {
        SpannableString spannableContent = null;

        // A null or empty body skips the snippet builder and gives an empty span.
        if (TextUtils.isEmpty(msg.getBody())) {
            spannableContent =  SpannableString.valueOf("");
        } else {
            // The text view is passed to the snippet builder, but callers keep only the character
            // content of the result.
            spannableContent = SpannableString.valueOf(MessageUtil.getSnippetCharSequence(tv.getContext(), msg.getSessionId(),
                    msg.getMsgType(), msg.getBoxType(), "", msg.getBody(), msg.getCustomerData(), tv));
        }

        return spannableContent;
    }

    private SpannableStringBuilder getSpannableStringBuilder(String content){
        // Passes the content, the keyword last stored by setFlag, and the fixed color #2288ee to
        // PatternUtil, then wraps the result in a builder so callers can append to it.
        return SpannableStringBuilder.valueOf(PatternUtil.getSpannableColorString(content,mFlag,"#2288ee"));
    }
}
