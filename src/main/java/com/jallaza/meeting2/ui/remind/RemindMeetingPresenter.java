/*
 * Declares the contract between the reminder screen and its presenter: the view takes an adapter,
 * supplies a context and returns a chosen label, while the presenter loads the labels and handles
 * a tapped position.
 */
package com.jallaza.meeting2.ui.remind;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

public interface RemindMeetingPresenter extends BasePresenter {


    interface RemindMeetingView extends BaseView {

        //初始化适配器
        void setAdapter(RemindMeetingAdapter mAdapter);

        //获取上下文
        Context getMContext();

        //回传结果
        void toResult(String time);

        //View初始化
        void initView();
    }

    /**
     * 数据初始化
     * @param remindTime
     */
    void initData(String remindTime);

    void notifyData(int position);
}
