/*
 * Process-wide entry point for the chat "more" panel. init builds the ordered default key list,
 * drops the keys the caller excludes and creates the MorePanelView inside the given container. The
 * listener and badge methods then forward to that view and do nothing before init. clear destroys
 * the view and drops the singleton, so the next getInstance starts fresh and init must run again.
 */
package com.jallaza.im.ui.chatting.panel;

import android.view.ViewGroup;

import com.jallaza.im.ui.chatting.entities.javabean.CustomNoticeInfoBean;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

public class MorePanelManger {
    private static MorePanelManger sInstance;

    /**
     * 照片
     */
    public static final int SELECT_PICTURE = 100;

    /**
     * 拍照
     */
    public static final int TAKE_PHOTO = 101;

    /**
     * 网盘
     */
    public static final int NET_DISK = 102;
    /**
     * 用户名片
     */
    public static final int USER_CARD = 103;
    /**
     * 视频通话
     */
    public static final int VIDEO_CALL = 104;
    /**
     * 写邮件
     */
    public static final int WRITE_EMAIL = 105;
    /**
     * 收藏
     */
    public static final int COLLECTION = 106;

    /**
     * 语音通话
     */
    public final static int VOICE_CALL = CustomNoticeInfoBean.MODULE_VOICE_CALL;
    /**
     * 群投票
     */
    public final static int GROUP_VOTE = CustomNoticeInfoBean.MODULE_GROUP_VOTE;
    /**
     * 发表议题
     */
    public final static int GROUP_TOPIC = 3;


    /**
     * Null until init runs with a non-null container; every forwarding method checks it.
     */
    private MorePanelView mMorePanelView;

    // 私有化构造
    private MorePanelManger() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized MorePanelManger getInstance() {
        if (sInstance == null) {
            sInstance = new MorePanelManger();
        }
        return sInstance;
    }

    public void init(@NotNull ViewGroup viewGroup, List<Integer> notExistKeyBoards) {
        if (viewGroup == null) {
            return;
        }
        List<Integer> keyBoards = initData(notExistKeyBoards);
        mMorePanelView = new MorePanelView(viewGroup, keyBoards);
    }

    /**
     * The order of the adds sets the panel order. removeAll drops every occurrence of each
     * excluded key. If all ten keys are excluded, the view constructor returns early and adds
     * nothing to the container.
     */
    public List<Integer> initData(List<Integer> notExistKeyBoards) {
        List<Integer> keyBoards = new ArrayList<>();
        keyBoards.add(SELECT_PICTURE);
        keyBoards.add(TAKE_PHOTO);
        keyBoards.add(VIDEO_CALL);
        keyBoards.add(VOICE_CALL);
        keyBoards.add(GROUP_VOTE);
        keyBoards.add(GROUP_TOPIC);
        keyBoards.add(USER_CARD);
        keyBoards.add(NET_DISK);
        keyBoards.add(WRITE_EMAIL);
        keyBoards.add(COLLECTION);

        if (notExistKeyBoards != null && notExistKeyBoards.size() > 0) {
            keyBoards.removeAll(notExistKeyBoards);
        }
        return keyBoards;
    }

    public void setOnItemClick(PagerAdapter.OnItemClick onItemClickListener) {
        if (mMorePanelView != null) {
            mMorePanelView.setOnItemClick(onItemClickListener);
        }
    }

    public void showRedCircle(int key, boolean isShow) {
        if (mMorePanelView != null) {
            mMorePanelView.showRedCircle(key, isShow);
        }
    }

    public void showNewFunction(int key, boolean isShow) {
        if (mMorePanelView != null) {
            mMorePanelView.showNewFunction(key, isShow);
        }
    }

    /**
     * The view is unbound before the instance is dropped, releasing the views the old panel held.
     */
    public void clear() {
        if (mMorePanelView != null) {
            mMorePanelView.destroy();
        }
        sInstance = null;
    }
}
