/*
 * Orders messages by ascending creation time, returning -1, 0 or 1 from the sign of the
 * difference, so earlier messages sort first.
 */
package com.jallaza.im.common.utils;

import com.jallaza.im.data.persistence.Message;

import java.util.Comparator;

/**
 * 消息排序 时间上排序好 正序
 */
public class MessageComparator implements Comparator<Message> {

    @Override
    public int compare(Message lhs, Message rhs) {
        long result = lhs.getCreateTime() - rhs.getCreateTime();
        if(result < 0){
            return -1;
        }else if(result == 0){
            return 0;
        }else{
            return 1;
        }
    }
}
