/*
 * Represents a chat text draft: the typed text plus the users mentioned in it. The static helpers
 * convert it to and from a JSON string with fastjson. getDraft goes one step further and turns the
 * stored text into a SpannableString with emoji spans for a TextView. Parse and serialise failures
 * are caught and logged, so these helpers hand callers null instead of an exception.
 */
package com.jallaza.im.ui.chatting.model;

import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.briroza.platform.common.emoji.EmotionSpanUtil;
import com.briroza.platform.framework.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class ImTextMessage {
    private String textContent;

    private List<SimpleUserInfo> atList;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public List<SimpleUserInfo> getAtList() {
        return atList;
    }

    public void setAtList(List<SimpleUserInfo> atList) {
        this.atList = atList;
    }

    /**
     * Linear scan that matches userId against each entry's getName() value and stops at the first
     * hit. A null list counts as no match.
     */
    public boolean inAtList(String userId) {
        if (atList == null) {
            return false;
        }
        boolean inList = false;
        for (int atListIndex = 0; atListIndex < atList.size(); atListIndex ++) {
            if (atList.get(atListIndex).getName().equals(userId)) {
                inList = true;
                break;
            }
        }
        return inList;
    }

    /**
     * Scans from the end, so only the last matching entry is removed: for [a, b, a] and "a", index
     * 2 goes and [a, b] remains.
     */
    public void removeAtUser(String userId) {
        if (atList == null) {
            return;
        }
        int removeIndex = -1;
        for (int atListIndex = atList.size() -1; atListIndex >= 0; atListIndex --) {
            if (atList.get(atListIndex).getName().equals(userId)) {
                removeIndex = atListIndex;
                break;
            }
        }
        if (removeIndex >= 0) {
            atList.remove(removeIndex);
        }
    }

    /**
     * On success atList is never null, because a missing list is replaced with an empty ArrayList.
     * Any exception is caught, so callers must handle a null result.
     */
    public static ImTextMessage createDraft(String draftJson) {
        ImTextMessage imTextMessage = null;
        try {
            imTextMessage = JSON.parseObject(draftJson, new TypeReference<ImTextMessage>() {
            });
            if (imTextMessage.getAtList() == null) {
                imTextMessage.setAtList(new ArrayList<SimpleUserInfo>());
            }
        } catch (Exception e) {
            XLog.d("draft format error");
        }
        return imTextMessage;
    }

    /**
     * Returns null for empty input or JSON that fails to parse. Otherwise only textContent is used
     * and the mention list is ignored.
     */
    public static SpannableString getDraft(String draftJson, TextView tv_text) {
        if (TextUtils.isEmpty(draftJson)) {
            return null;
        }
        try {
            ImTextMessage imTextMessage = JSON.parseObject(draftJson, new TypeReference<ImTextMessage>() {
            });
            return EmotionSpanUtil.getInstance().getMotionSpannable(imTextMessage.getTextContent(), tv_text);
        } catch (Exception e) {
            XLog.d("draft format error");
            return null;
        }
    }

    /**
     * Returns null if serialisation throws.
     */
    public static String getDraftJson(ImTextMessage imTextMessage) {
        String draftJson = null;
        try {
            draftJson = JSON.toJSONString(imTextMessage);
        } catch (Exception e) {
            XLog.d("draft format error");
        }
        return draftJson;
    }
}
