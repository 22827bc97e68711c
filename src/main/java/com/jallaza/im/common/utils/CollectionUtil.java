/*
 * Sorts a conversation list in place by each conversation's getTop value.
 */
package com.jallaza.im.common.utils;

import com.jallaza.im.data.persistence.Conversation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollectionUtil {

    /**
     * 排序会话
     */
    public static void collectionConversation(List<Conversation> values) {
        Collections.sort(values, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation lhs, Conversation rhs) {
                if (lhs.getTop() == 0 && rhs.getTop() == 0) {
                    return 0;
                }
                // Subtracting the two top values puts lower values first. Collections.sort is
                // stable, so conversations with equal values keep their list order.
                return lhs.getTop() - rhs.getTop();
            }
        });
    }
}
