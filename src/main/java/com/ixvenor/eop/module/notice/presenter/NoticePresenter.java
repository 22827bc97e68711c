/*
 * Contract between the notice screen and its presenter: the presenter loads, pages and marks
 * notices read, and the View receives the lists and progress-dialog toggles.
 */
package com.ixvenor.EOP.module.notice.presenter;

import com.jallaza.base.BaseView;
import com.ixvenor.EOP.module.notice.data.Notice;

import java.util.List;

public interface NoticePresenter {
    void getNotices();

    //加载更多
    void nextNotices();

    void setRead(long id);

    interface View extends BaseView {
        void refreshNotices(List<Notice> notices);

        //没有更多数据
        void haveNoMoreData(List<Notice> notices);

        void showDialog();//展示进度条

        void hideDialog();//隐藏进度条
    }
}
