/*
 * Loads a session's shared-link messages and flattens them into a list for
 * SearchHistoryLinkAdatper: a SearchResult(1) header whenever the month changes, followed by a
 * SearchResult(2) for each message. Revoked messages are dropped. Each kept message is wrapped in
 * a P2PGroupMessageBean that carries the logged-in user's info for sent messages or the sender's
 * cached info for received ones. The list reaches the view's updateView on the main thread, and
 * the subscription is held in a CompositeDisposable that unregister clears.
 */
package com.jallaza.im.ui.historymsg.presenter;

import android.content.Context;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.ui.group.bean.P2PGroupMessageBean;
import com.jallaza.im.ui.group.usercase.GroupUserCase;
import com.jallaza.im.ui.search.bean.SearchResult;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryLinkPresenterImpl implements HistoryLinkPresenter {
    private Context mContext;
    private GroupUserCase mGroupUserCase;
    private HistoryLinkView mView;
    private CompositeDisposable compositeDisposable;

    public HistoryLinkPresenterImpl(Context context) {
        this.mContext = context;
        mGroupUserCase = new GroupUserCase(this.mContext);
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void searchHistoryLink(String sessionId) {
        Disposable subscribe = mGroupUserCase.getMessagesByType(sessionId, Contants.MSG_TYPE_URL_SHARE)
                .map(msgs -> {
                    List<SearchResult> sresult = new ArrayList<>();
                    long time = 0;
                    // The month title pattern wraps year and month in the same localized suffixes
                    // the date adapter uses, and trim drops whitespace around it; the formatted
                    // strings are compared to detect a new month.
                    String pattern = "yyyy"+mContext.getString(R.string.year_start)+"MM"+mContext.getString(R.string.month_end);
                    SimpleDateFormat format = new SimpleDateFormat(pattern.trim());
                    String dateStr = "";
                    for (int i = 0; i < msgs.size(); i++) {
                        if (msgs.get(i).getMsgType() != Contants.MSG_TYPE_REVOKE) {
                            SearchResult resultBean = new SearchResult(2);
                            // Sent messages take the logged-in user's info, and received ones look
                            // up the sender through UserTypeUtil.toEmpId in the user cache; if the
                            // cache gives none, the adapter shows the unknown-user name.
                            if (msgs.get(i).getBoxType() == Contants.MSG_BOX_SEND) {
                                UserInfo user = CommonHelper.getLoginConfig().getmUserInfo();
                                P2PGroupMessageBean messageBean = new P2PGroupMessageBean();
                                messageBean.setUserInfo(user);
                                messageBean.setP2P(true);
                                messageBean.setCount(1);
                                messageBean.setMessage(msgs.get(i));
                                messageBean.setSessionId(msgs.get(i).getSessionId());
                                resultBean.setMessageBean(messageBean);
                            }
                            if (msgs.get(i).getBoxType() == Contants.MSG_BOX_RECEIVE) {
                                UserInfo user = CacheUserDataSource.getInstance().getUserInfoByEmpId(UserTypeUtil.toEmpId(msgs.get(i).getSender()));
                                P2PGroupMessageBean messageBean = new P2PGroupMessageBean();
                                messageBean.setUserInfo(user);
                                messageBean.setCount(1);
                                messageBean.setP2P(true);
                                messageBean.setMessage(msgs.get(i));
                                messageBean.setSessionId(msgs.get(i).getSessionId());
                                resultBean.setMessageBean(messageBean);
                            }
                            resultBean.setFlag("\u804a\u5929\u8bb0\u5f55");
                            // 时间分组
                            time = msgs.get(i).getCreateTime();
                            Date date = new Date(time);
                            String str = format.format(date);
                            // A header is inserted only when the month text differs from the
                            // previous kept message, so messages must arrive ordered by time:
                            // January 5, January 20 and February 2 give a January header, two
                            // rows, a February header and one row.
                            if(!dateStr.equals(str)) {
                                SearchResult date1 = new SearchResult(1);
                                date1.setMessageTitle(str);
                                sresult.add(date1);
                                dateStr = str;
                            }
                            sresult.add(resultBean);
                        }
                    }
                    return sresult;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sresult -> mView.updateView(sresult),throwable -> {
                    // Failures are only logged, and the view keeps its previous list.
                    XLog.e(throwable);
                });
        compositeDisposable.add(subscribe);
    }

    @Override
    public void register(HistoryLinkView view) {
        this.mView = view;
    }

    @Override
    public void unregister(HistoryLinkView view) {
        this.mView = view;
        // Clearing disposes any pending query, so its result is not delivered.
        if(compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
