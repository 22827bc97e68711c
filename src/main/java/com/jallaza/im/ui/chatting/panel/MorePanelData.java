/*
 * Models the pages of the chat "more" panel. An ordered list of function keys is split into pages
 * of eight, and each key is paired with a label string and a drawable resource. The constructor
 * fills the resource map first and then maps each key to its bean, so mKeyBoard and mKeyBoardBean
 * stay index-aligned. Both page methods slice their lists with the same arithmetic, so page n of
 * keys and page n of beans describe the same items.
 */
package com.jallaza.im.ui.chatting.panel;

import android.annotation.SuppressLint;

import com.jallaza.im.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public class MorePanelData {

    /**
     * Items per page; all four paging methods derive their page maths from it.
     */
    private static final int PAGE_VIEW_NUM = 8;

    /**
     * Maps each key to its label and icon resources; the numeric keys match the MorePanelManger
     * constants.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, KeyBoardBean> mKeyBoardResMap = new HashMap<>();

    private List<Integer> mKeyBoard;

    private List<KeyBoardBean> mKeyBoardBean;

    /**
     * A null or empty list returns early and leaves both lists null; the getters then return empty
     * lists or zero. initData must run before getKeyBoardList, because the lookup reads the map.
     */
    public MorePanelData(@NotNull List<Integer> keyBoards) {
        if (keyBoards == null || keyBoards.isEmpty()) {
            return;
        }
        initData();
        mKeyBoard = keyBoards;
        mKeyBoardBean = getKeyBoardList(mKeyBoard);
    }

    private void initData() {
        mKeyBoardResMap.put(100, new KeyBoardBean(R.string.chatting_panel_picture,
                R.drawable.selector_chat_panel_picture));
        mKeyBoardResMap.put(101, new KeyBoardBean(R.string.chat_take_photo,
                R.drawable.selector_chat_take_photo));
        mKeyBoardResMap.put(104, new KeyBoardBean(R.string.chat_video_call,
                R.drawable.selector_chat_video_call));
        mKeyBoardResMap.put(2, new KeyBoardBean(R.string.chat_voice_call,
                R.drawable.selector_chat_voice_call));
        mKeyBoardResMap.put(1, new KeyBoardBean(R.string.chat_group_vote,
                R.drawable.selector_chat_group_vote));
        mKeyBoardResMap.put(3, new KeyBoardBean(R.string.chat_group_topic,
                R.drawable.selector_chat_group_topic));
        mKeyBoardResMap.put(103, new KeyBoardBean(R.string.chat_user_card,
                R.drawable.selector_chat_business_card));
        mKeyBoardResMap.put(102, new KeyBoardBean(R.string.cloud_disk,
                R.drawable.selector_chat_more_netdisk));
        mKeyBoardResMap.put(105, new KeyBoardBean(R.string.user_email,
                R.drawable.selector_chat_write_email));

        mKeyBoardResMap.put(106, new KeyBoardBean(R.string.chat_panel_collection,
                R.drawable.selector_chat_collection));
    }

    /**
     * A key with no map entry adds null, so the result keeps the input's length and order.
     */
    private List<KeyBoardBean> getKeyBoardList(@NotNull List<Integer> data) {
        List<KeyBoardBean> keyBoardBeanList = new ArrayList<>();
        if (data == null || data.size() <= 0) {
            return keyBoardBeanList;
        }
        for (Integer keyValue : data) {
            keyBoardBeanList.add(mKeyBoardResMap.get(keyValue));
        }
        return keyBoardBeanList;
    }

    /**
     * Returns keys from index pageIndex*8 up to the next page start, clipped to the list size.
     * With 10 keys, page 1 gives indices 8 and 9, and page 2 gives an empty list because the start
     * lies past the end. pageIndex is expected to be zero or more.
     */
    public List<Integer> getKeyBoard(int pageIndex) {
        List<Integer> data = new ArrayList<>();
        if (mKeyBoard == null || mKeyBoard.isEmpty()) {
            return data;
        }
        int startIndex = pageIndex * PAGE_VIEW_NUM;
        int endIndex = (pageIndex + 1) * PAGE_VIEW_NUM;
        if (endIndex > mKeyBoard.size()) {
            endIndex = mKeyBoard.size();
        }
        int index = startIndex;
        while (index < endIndex) {
            data.add(mKeyBoard.get(index));
            index++;
        }
        return data;
    }

    /**
     * Same slicing as getKeyBoard, applied to the bean list.
     */
    public List<KeyBoardBean> getKeyBoardBean(int pageIndex) {
        List<KeyBoardBean> keyBoardBeans = new ArrayList<>();
        if (mKeyBoardBean == null || mKeyBoardBean.isEmpty()) {
            return keyBoardBeans;
        }

        int startIndex = pageIndex * PAGE_VIEW_NUM;
        int endIndex = (pageIndex + 1) * PAGE_VIEW_NUM;
        if (endIndex > mKeyBoardBean.size()) {
            endIndex = mKeyBoardBean.size();
        }
        int index = startIndex;
        while (index < endIndex) {
            keyBoardBeans.add(mKeyBoardBean.get(index));
            index++;
        }
        return keyBoardBeans;
    }

    /**
     * Ceiling of size divided by eight: 16 keys give 2 pages, 17 give 3, and none gives 0.
     */
    public int getPage() {
        if (mKeyBoard == null || mKeyBoard.isEmpty()) {
            return 0;
        }
        int num = mKeyBoard.size();
        return (num % PAGE_VIEW_NUM == 0) ? (num / PAGE_VIEW_NUM) : (num / PAGE_VIEW_NUM) + 1;
    }

    /**
     * 每页有8个功能项
     *
     * @param key 功能键值
     * @return 该功能键在第几页，不存在时返回-1
     */
    public int getCurrentPage(int key) {
        // Converts the zero-based index into a one-based position, so the page is the ceiling of
        // position/8 minus one. Index 7 gives position 8 and page 0; index 8 gives position 9 and
        // page 1. A missing key gives position 0 and so returns -1.
        int num = getIndex(key) + 1;
        if (num <= 0) {
            return -1;
        }
        num = (num % PAGE_VIEW_NUM == 0) ? (num / PAGE_VIEW_NUM) : (num / PAGE_VIEW_NUM) + 1;
        return num - 1;
    }

    /**
     * There is no early break, so when a key repeats, its last index wins.
     */
    private int getIndex(int key) {
        if (mKeyBoard == null || mKeyBoard.isEmpty()) {
            return -1;
        }
        int chatIndex = -1;
        for (int i = 0; i < mKeyBoard.size(); i++) {
            if (key == (mKeyBoard.get(i))) {
                chatIndex = i;
            }
        }
        return chatIndex;
    }

    /**
     * Inner non-static class, so instances are created through a MorePanelData instance, as
     * initData does.
     */
    public class KeyBoardBean {

        private int keyNameRes;

        private int drawable;

        KeyBoardBean(int keyNameRes, int drawable) {
            this.keyNameRes = keyNameRes;
            this.drawable = drawable;
        }

        public int getKeyNameRes() {
            return keyNameRes;
        }

        public int getDrawable() {
            return drawable;
        }

        public void setKeyNameRes(int keyNameRes) {
            this.keyNameRes = keyNameRes;
        }

        public void setDrawable(int drawable) {
            this.drawable = drawable;
        }
    }
}
