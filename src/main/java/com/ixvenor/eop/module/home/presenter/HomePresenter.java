/*
 * Contract between the home screen and its presenter. The view side lists the callbacks the
 * presenter pushes results into. The presenter side lists what the screen can trigger: cached
 * reads returned directly, or network requests whose outcome arrives later through those
 * callbacks.
 */
package com.ixvenor.eop.module.home.presenter;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.briroza.platform.common.module.work.NewWorkEntity;
import com.ixvenor.eop.module.home.data.HomeBean;
import com.ixvenor.eop.module.home.data.RecommendBean;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;

import java.util.List;

public interface HomePresenter extends BasePresenter<HomePresenter.HomePresenterView> {
    interface HomePresenterView extends BaseView {

        /**
         * When isnull is true the list is null and the week has no entries; otherwise the list
         * holds the entries to show.
         */
        void refreshCalendarInfo(List<CalendarViewPOListBean> entity,boolean isnull);

        void refreshHomeInfo(HomeBean bean);

        void refreshGrid();

        void showErrorStatus();

        Context getContext();

        void loadCommends(List<RecommendBean.LabelContentBean> commends);

        void showCommendErrorStatus();

        void showCalendarError();

        void setCommendTitle();
    }

    List<NewWorkEntity> getAppList();

    void getHomeInfo();

    void getCalendarInfo();

    void requestSchedule();

    HomeBean getLocalHomeInfo();

    List<RecommendBean.LabelContentBean> getCommendLocal();

    void getNextCommends();


}
