package com.jallaza.im.ui.historymsg.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.historymsg.MonthBean;

import java.util.List;

public interface HistoryDatePresenter extends BasePresenter<HistoryDatePresenter.HistoryDateView> {

    /**
     * Builds the month cards of a session, the days with messages marked; they arrive through
     * HistoryDateView.updateView.
     */
    void searchHistoryPerDay(String sessionId);

    /**
     * Looks up the first message of a day; it arrives through toChattingByFirstyMsg.
     */
    void searchFirstHistoryCurDay(String sessionId, int year, int month, int day);

    void searchFirstHistoryCurDay(String sessionId, String date);

    interface HistoryDateView extends BaseView {
        void updateView(List<MonthBean> datas);

        void toChattingByFirstyMsg(Message msg);
    }
}
