/*
 * Runs a keyword search over one session's messages through GroupUserCase, wraps each hit in a
 * SearchResult carrying a P2PGroupMessageBean, and hands the list to the view on the Android main
 * thread. register must come first so that a view is set. unregister drops the view and clears all
 * pending subscriptions, so a late result is not delivered.
 */
package com.jallaza.im.ui.historymsg.presenter;

import android.content.Context;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.Message;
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

public class SearchHistoryPreseneterImpl implements SearchHistoryPreseneter {

    private Context mContext;

    private SearchHistoryPreseneter.SearchHistoryView mView;

    private GroupUserCase mUserCase;

    /**
     * Holds every search's subscription. clear() leaves it usable, so the view can register again
     * afterwards.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public SearchHistoryPreseneterImpl(Context context){
        mContext = context;
        mUserCase = new GroupUserCase(mContext);
    }

    @Override
    public void searchHistoryMsg(String keyword, String sessionId) {
        // Earlier searches are not cancelled, so overlapping searches each reach the view in the
        // order they finish.
        Disposable disposable = mUserCase.getFuzzyMemberAndMessageList(keyword,sessionId)
                .map((list) -> {
                    List<SearchResult> othersList = new ArrayList<>();

                    for(int i = 0;i<list.size();i++){
                        // Messages whose type equals 0x3fff are left out. Each other message
                        // becomes one result built with argument 2.
                        if (list.get(i).getMsgType() != 0x3fff) {
                            SearchResult otherResult = new SearchResult(2);
                            // Sent messages carry the logged-in user's profile from the login
                            // config.
                            if(list.get(i).getBoxType() == Contants.MSG_BOX_SEND){
                                UserInfo myUserInfo = CommonHelper.getLoginConfig().getmUserInfo();
                                P2PGroupMessageBean bean = new P2PGroupMessageBean();
                                bean.setUserInfo(myUserInfo);
                                bean.setP2P(true);
                                bean.setCount(1);
                                bean.setMessage(list.get(i));
                                bean.setSessionId(list.get(i).getSessionId());
                                otherResult.setMessageBean(bean);
                            }
                            // Received messages look up the sender's profile in the user cache by
                            // the sender converted to an employee id. A message with neither box
                            // type still yields a result, but with no message bean.
                            if(list.get(i).getBoxType() == Contants.MSG_BOX_RECEIVE){
                                String sender = list.get(i).getSender();
                                UserInfo userInfo = CacheUserDataSource.getInstance().getUserInfoByEmpId(UserTypeUtil.toEmpId(sender));
                                P2PGroupMessageBean bean = new P2PGroupMessageBean();
                                bean.setUserInfo(userInfo);
                                bean.setCount(1);
                                bean.setP2P(true);
                                bean.setMessage(list.get(i));
                                bean.setSessionId(list.get(i).getSessionId());
                                otherResult.setMessageBean(bean);
                            }
                            // Every result gets the same fixed Chinese label as its flag.
                            otherResult.setFlag("聊天记录");
                            othersList.add(otherResult);
                        }
                    }

                    return othersList;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe((list) -> {
                    // This runs on the main thread because of observeOn. Errors are only logged,
                    // and the view gets no update.
                    mView.updateViewForSearchResult(list);
                }, throwable -> XLog.e(throwable));
        compositeDisposable.add(disposable);
    }

    @Override
    public void register(SearchHistoryPreseneter.SearchHistoryView view) {
        mView = view;
    }

    @Override
    public void unregister(SearchHistoryPreseneter.SearchHistoryView view) {
        mView = null;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
