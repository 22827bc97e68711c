/*
 * Loads the messages GroupUserCase returns for a session and a member, drops revoked ones, and
 * wraps each in a SearchResult(2). Each result's P2PGroupMessageBean carries the message, its
 * session id and the sender's UserInfo, and the list goes to the view's updateView on the main
 * thread. Sent messages get the logged-in user's info, and received ones get the cached info for
 * the sender's emp id. register must come before the query because results go straight to mView;
 * unregister nulls the view and clears the CompositeDisposable.
 */
package com.jallaza.im.ui.historymsg.presenter;

import android.content.Context;

import com.jallaza.base.data.cache.CacheUserDataSource;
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

import java.util.ArrayList;
import java.util.List;

public class MemberHistoryMsgPresenterImpl implements MemberHistoryMsgPresenter {
    private MemberHistoryMsgView mView;
    private GroupUserCase mGroupCase;
    private CompositeDisposable compositeDisposable;

    public MemberHistoryMsgPresenterImpl(Context context) {
        mGroupCase = new GroupUserCase(context);
        compositeDisposable = new CompositeDisposable();
    }
    @Override
    public void register(MemberHistoryMsgView view) {
        this.mView = view;
    }

    @Override
    public void unregister(MemberHistoryMsgView view) {
        // Clearing after nulling the view disposes pending queries, so no result arrives at a null
        // view; the composite stays usable after a later register.
        mView = null;
        if(compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    public void searcMemberhHistoryMsg(String sessionId, String empId) {
        Disposable subscribe = mGroupCase.getMessagesByMember(sessionId, empId)
                .map(msgs -> {
                    List<SearchResult> beans = new ArrayList<>();
                    // Order follows the list from getMessagesByMember, and no date headers are
                    // added, unlike the link search.
                    for (int i = 0; i < msgs.size(); i++) {
                        if (msgs.get(i).getMsgType() != Contants.MSG_TYPE_REVOKE) {
                            SearchResult resultBean = new SearchResult(2);
                            // A message with neither box type gets no message bean, and
                            // MemberHistoryMsgAdapter binds nothing for that row.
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
                            beans.add(resultBean);
                        }
                    }
                    return beans;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> mView.updateView(result),throwable -> {
                    // Failures are only logged, so the view gets no update.
                    XLog.e(throwable);
                });
        compositeDisposable.add(subscribe);
    }
}
