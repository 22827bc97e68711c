/*
 * Loads the reminder labels from a string array resource and wraps them in an adapter with the
 * current label selected. On a tap it looks the label up by position, marks it in the adapter and
 * returns it through the view.
 */
package com.jallaza.meeting2.ui.remind;

import android.content.Context;

import com.jallaza.base.BaseView;
import com.jallaza.meeting2.R;

import java.util.Arrays;
import java.util.List;

public class RemindMeetingPresenterImpl implements RemindMeetingPresenter {
    private RemindMeetingView mView;
    private RemindMeetingAdapter mAdapter;
    private List<String> datas;

    @Override
    public void register(BaseView view) {
        mView = (RemindMeetingView) view;
    }

    @Override
    public void unregister(BaseView view) {
        mView = null;
    }

    @Override
    public void initData(String remindTime) {
        // register must have run before initData or notifyData, since both dereference mView.
        Context context = mView.getMContext();
        //根据国家语言设置配置数据
        datas = Arrays.asList(context.getResources().getStringArray(R.array.meeting_alerts));
        mAdapter = new RemindMeetingAdapter(remindTime, datas);
        mView.setAdapter(mAdapter);
    }


    @Override
    public void notifyData(int position) {
        // position indexes datas, the list the adapter draws, so row i yields label i.
        String time = datas.get(position);
        mAdapter.setRemindTime(time);
        mView.toResult(time);
    }
}
