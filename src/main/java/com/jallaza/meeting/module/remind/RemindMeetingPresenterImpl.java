/*
 * Holds the label list and adapter for the reminder screen and turns taps from the view into the
 * screen's result.
 */
package com.jallaza.meeting.module.remind;

import com.jallaza.base.BaseView;

import java.util.Arrays;
import java.util.List;

public class RemindMeetingPresenterImpl implements RemindMeetingPresenter {

    private RemindMeetingCase mCase;
    private RemindMeetingView mView;
    private List<String> datas;
    private RemindMeetingAdapter mAdapter;

    public RemindMeetingPresenterImpl() {
        mCase = new RemindMeetingCase();
    }

    @Override
    public void register(BaseView view) {
        // Must come before initData, which reads its context from mView.
        mView = (RemindMeetingView) view;
    }

    @Override
    public void unregister(BaseView view) {
        mView = null;
        // After this, initData cannot run again, since both the view and the case are gone.
        mCase = null;
    }

    @Override
    public void initData(String remindTime) {
        // Arrays.asList gives a fixed-size list backed by the array, so positions in datas match
        // the array order.
        datas = Arrays.asList(mCase.getRemindArrays(mView.getMContext()));
        mAdapter = new RemindMeetingAdapter(remindTime, datas);
        mView.setAdapter(mAdapter);
    }


    @Override
    public void notifyData(int position) {
        String time = datas.get(position);
        // The row is marked before toResult closes the screen.
        mAdapter.setRemindTime(time);
        mView.toResult(time);

    }
}
