package com.jallaza.im.data;

import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.Subscription;
import com.briroza.platform.common.module.user.entities.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * One snapshot of the conversation list together with what it shows: the users (by emp id),
 * the groups and the subscriptions its rows name.
 */
public class ConversationData {
    private List<Conversation> conversations;
    private Map<String, UserInfo> userInfos;
    private List<Group> groups;
    private List<Subscription> subscriptions;

    public ConversationData(List<Conversation> conversations, Map<String, UserInfo> userInfos,
                            List<Group> groups, List<Subscription> subscriptions) {
        this.conversations = conversations;
        this.userInfos = userInfos;
        this.groups = groups;
        this.subscriptions = subscriptions;
    }

    public List<Conversation> getConversations() {
        return conversations;
    }

    public Map<String, UserInfo> getUserInfos() {
        return userInfos;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }
}
