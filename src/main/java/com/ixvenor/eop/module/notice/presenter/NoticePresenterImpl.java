/*
 * Forwards notice loading, paging and read-marking to its NoticeUserCase with the stored Context,
 * and receives results as NoticeEvent through the EventBus subscriber below. The held view is cast
 * to NoticePresenter.View, so only such a view should be registered.
 */
package com.ixvenor.EOP.module.notice.presenter;

import android.content.Context;

import com.jallaza.base.BasePresenterImpl;
import com.jallaza.base.BaseView;
import com.ixvenor.EOP.module.notice.data.Notice;
import com.ixvenor.EOP.module.notice.data.NoticeEvent;
import com.ixvenor.EOP.module.notice.domain.NoticeUserCase;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticePresenterImpl extends BasePresenterImpl implements NoticePresenter {

    NoticeUserCase noticeUserCase = new NoticeUserCase();
    Context context;

    public NoticePresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void register(BaseView observer) {
        super.register(observer);
    }

    @Override
    public void unregister(BaseView observer) {
        super.unregister(observer);
    }

    @Override
    public void getNotices() {
        noticeUserCase.getNotices(context);
    }

    @Override
    public void nextNotices() {
        noticeUserCase.nextNotices(context);
    }

    @Override
    public void setRead(long id) {
        noticeUserCase.setRead(id);
    }


    /**
     * MAIN thread mode delivers the event on the Android UI thread, so the View calls below run
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticesEvent(NoticeEvent noticeEvent) {
        // Success with more data goes to refreshNotices; success on the last page goes to
        // haveNoMoreData, still passing that page's notices; failure shows the event's error
        // message.
        if (noticeEvent.isSuccess()) {
            if (noticeEvent.isHaveMoreData()) {
                List<Notice> notices = noticeEvent.getNotices();
                ((View) mBaseView).refreshNotices(notices);
            } else {
                List<Notice> notices = noticeEvent.getNotices();
                ((View) mBaseView).haveNoMoreData(notices);
            }
        } else {
            ((View) mBaseView).showError(noticeEvent.getErrorMessage());
        }
    }
}
