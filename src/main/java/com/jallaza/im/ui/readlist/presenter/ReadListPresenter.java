package com.jallaza.im.ui.readlist.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.ui.readlist.ReadViewPagerFragment;
import com.jallaza.im.ui.readlist.bean.ReadUserInfo;

import java.util.List;

public interface ReadListPresenter extends BasePresenter<ReadListPresenter.ReadListView>{
    /**
     * 首次进页请求数据
     */
    void start(String sessionId, String msgId);

    /**
     * 下拉刷新 ->...List
     */
    void refreshList(ReadViewPagerFragment.Status flag);

    /**
     * 加载更多 ->加载更多...List
     */
    void addMoreList(ReadViewPagerFragment.Status flag);

    /**
     * 清空消息 ->...List、消息ID
     */
    void clear();


    /**
     * 已读/未读列表view，viewpager、listview及增量操作
     */
    interface ReadListView extends BaseView{

        /**
         * 显示空视图
         */
        void showEmptyLayout();
        /**
         * 隐藏空视图
         */
        void hideEmptyLayout();
        /**
         * 展示容器
         */
        void initTabLayoutAndFragments(int unReadSize, int readSize);
        /**
         * 初始化列表
         */
        void initListView(ReadViewPagerFragment.Status flag, List<ReadUserInfo> data);
        /**
         * 更新列表
         */
        void updateListView(ReadViewPagerFragment.Status flag, List<ReadUserInfo> data);

        /**
         * 更新标题
         */
        void updateTabTitle(ReadViewPagerFragment.Status flag, int size);

        /**
         * 结束刷新
         */
        void finishRefresh(ReadViewPagerFragment.Status flag, boolean success);

        /**
         * 结束加载更多
         */
        void finishLoadMore(ReadViewPagerFragment.Status flag, boolean success);

    }
}
