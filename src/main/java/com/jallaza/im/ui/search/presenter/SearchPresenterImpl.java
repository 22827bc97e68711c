/*
 * Builds flat lists of SearchResult rows for a search screen, each wrapped in an RxJava
 * Observable, from local users via UserDao, a network user lookup, and groups and chat messages
 * via GroupUserCase. A section is a row built with 1 carrying the section name, then rows built
 * with 2 carrying a flag string and a user, group or message bean, sometimes a row built with 3
 * carrying a see-more label, then a row built with 4. Combined searches chain sections with
 * flatMap, so each later section copies the list emitted before it and appends to it.
 * jumpToConversationOrList reads the same flag strings back to pick the screen to open, and
 * register starts a group query whose subscription lives until unregister.
 */
package com.jallaza.im.ui.search.presenter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.http.IMService;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.group.bean.P2PGroupMessageBean;
import com.jallaza.im.ui.group.usercase.GroupUserCase;
import com.jallaza.im.ui.search.MessageListSearchActivity;
import com.jallaza.im.ui.search.bean.SearchResult;
import com.jallaza.im.ui.search.bean.SearchResultUser;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.module.user.entities.UserType;
import com.briroza.platform.common.utils.SearchHistoryHelp;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.tree.Node;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenterImpl implements SearchPresenter {
    private final String TAG = "SearchPresenterImpl";
    private Context mContext;
    private GroupUserCase mGroupCase;
    private UserDao mUserDao;
    /**
     * Caps the rows per section in the combined searches (contacts, groups, chat records); a sixth
     * match switches the section to five rows plus a see-more row. The searchMore paths do not
     * apply this cap.
     */
    private final static int NUMBER = 5;
    /**
     * Holds the subscription started by register so unregister can cancel a group query still in
     * flight.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * The context supplies string resources and is also cast to Activity in
     * jumpToConversationOrList, so callers that reach that branch must pass an Activity.
     */
    public SearchPresenterImpl(Context context) {
        this.mContext = context;
        mGroupCase = new GroupUserCase(context);
        mUserDao = UserDao.getInstance(context);
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * The view argument is ignored; attaching only starts the own-group query, whose result is
     * just logged.
     */
    @Override
    public void register(SearchPresenter.SearchView view) {
        sysGroup();
    }

    @Override
    public void unregister(SearchPresenter.SearchView view) {
        if (mCompositeDisposable != null) {
            // clear disposes the held subscriptions but leaves the container usable, so a later
            // register can add a new one; dispose would make later additions be disposed at once.
            mCompositeDisposable.clear();
        }
    }

    //    searchAll
    @Override
    public Observable<List<SearchResult>> searchAll(String content, boolean fromNet) {
        // Emits only the contact section; the boolean chooses the network lookup over the local
        // DAO.
        return getUserListObservable(new ArrayList<>(), content, fromNet);
    }

    //    searchGroupAndMessage
    @Override
    public Observable<List<SearchResult>> searchGroupAndMessage(String content) {
        // Groups first, then flatMap hands that list to the message query, which copies it and
        // appends the chat-record section; the message query starts only after the group list is
        // emitted, once per emission.
        return getGroupListObservable(new ArrayList<>(), content).flatMap(s ->
                getMessageListObservable(s, content)
        );
    }


    //    searchUserAndMessage
    @Override
    public Observable<List<SearchResult>> searchUserAndMessage(String content) {
        // Contact section from the local DAO (the network is never used here), followed by the
        // chat-record section.
        return getUserListObservable(new ArrayList<>(), content, false).flatMap(s ->
                getMessageListObservable(s, content)
        );
    }

    //    searchUserAndGroup
    @Override
    public Observable<List<SearchResult>> searchUserAndGroup(String content) {
        // Local contact section followed by the group section, in that order in the emitted list.
        return getUserListObservable(new ArrayList<>(), content, false).flatMap(s ->
                getGroupListObservable(s, content)
        );
    }

    //    jumpToConversationOrList 搜索结果列表跳转
    @Override
    public void jumpToConversationOrList(Activity activity, String searchContent, SearchResult searchResult, boolean withAddContact) {
        // Rows with a messageTitle are the title rows built by searchOneMessageList, so a tap on
        // one of them opens nothing.
        if (searchResult.getMessageTitle() == null) {
            // getFlag must be non-null here. The flag checks are separate ifs, but a row holds one
            // flag string, so at most one branch runs.
            if (searchResult.getFlag().equals("联系人")) {
                // Without withAddContact the contact's detail page opens, started from the
                // presenter's own context cast to Activity. With it, a chat with that contact
                // opens, its IM id derived from the empId by UserTypeUtil.toImId.
                if (!withAddContact) {
                    UserDetailActivity.start((Activity) mContext, searchResult.getUser().getUserId());
                } else {
                    ChattingActivity.startForResult(activity, UserTypeUtil.toImId(searchResult.getUser().getEmpId(), 1), null, searchResult.getUser().getDisplayName(), searchContent);//联系人
                }
            }
            if (searchResult.getFlag().equals("群组")) {
                // A group row opens the group chat with no message to position on.
                ChattingActivity.startForResult(activity, searchResult.getGroup().getGroupId(), null, searchResult.getGroup().getGroupName(), searchContent);//群聊
            }
            if (searchResult.getFlag().equals("聊天记录")) {
                // A bean aggregating more than one hit opens the per-session list, which is given
                // the session id, the search text and this whole row serialized as JSON by
                // fastjson.
                if (searchResult.getMessageBean().getCount() > 1) {//此条跳转到二级页面
                    //且传递searchContent
                    MessageListSearchActivity.startForResult(activity, searchResult.getMessageBean().getSessionId(), searchContent, JSON.toJSONString(searchResult));
                } else {
                    // A single hit passes its message to the chat screen. A P2P bean must carry
                    // userInfo and a group bean must carry group, because their names become the
                    // chat title.
                    if (searchResult.getMessageBean().isP2P()) {//标题显示为用户名
                        ChattingActivity.startForResult(activity, searchResult.getMessageBean().getSessionId(),
                                searchResult.getMessageBean().getMessage(), searchResult.getMessageBean().getUserInfo().getDisplayName(),
                                searchContent);
                    } else {//群聊天记录
                        ChattingActivity.startForResult(activity, searchResult.getMessageBean().getSessionId(),
                                searchResult.getMessageBean().getMessage(), searchResult.getMessageBean().getGroup().getGroupName(),
                                searchContent);
                    }
                }
            }
        }
    }

    @Override
    public Observable<List<SearchResult>> searchMore(String searchContent, String title, boolean isAllGroup, boolean fromNet) {
        // Starts as one empty list, so a title matching none of the three flag strings emits an
        // empty list rather than an error.
        Observable<List<SearchResult>> resultObservable = Observable.just(new ArrayList<>());
        if (title.equals("联系人")) {
            // Contacts here are uncapped, false is passed as the second argument, and fromNet
            // chooses network versus local.
            resultObservable = searchUserOnly(searchContent, false, fromNet);
        } else if (title.equals("群组")) {
            // isAllGroup chooses every fuzzy-matched group over only the joined ones; neither list
            // is capped.
            resultObservable = isAllGroup ? searchGroupOnly(searchContent) : searchJoinGroupOnly(searchContent);
        } else if (title.equals("聊天记录")) {
            resultObservable = searchMessageOnly(searchContent);
        }
        return resultObservable;
    }

    /**
     * 查找联系人，不限数量
     *
     * @param searchContent 搜索内容
     * @param includeSelf   本地查找时传给UserDao
     * @param fromNet       是否从网络查找
     */
    @Override
    public Observable<List<SearchResult>> searchUserOnly(String searchContent, boolean includeSelf, boolean fromNet) {
        // Network path: the response's data list goes through userToResult and Observable.create
        // emits it once, then completes.
        return fromNet ? (searchUserFromNet(searchContent).flatMap(s -> Observable.create(e -> {
            e.onNext(userToResult(s.getData()));
            e.onComplete();
        }))) : Observable.create(e -> {
            List<SearchResult> resultList = new ArrayList<>();
            // The DAO query runs inside create, so it executes on whichever thread subscribes;
            // unlike the network path, no scheduler is applied.
            ArrayList<Node> fuzzyUsers = mUserDao.getAllUserInfoBySearch(searchContent, includeSelf);
            // A header is added only when there are matches, so an empty search emits an empty
            // list rather than a lone header.
            if (fuzzyUsers.size() > 0) {
                SearchResult tSearchResult = new SearchResult(1);
                tSearchResult.setSetName(mContext.getResources().getString(R.string.contact));
                resultList.add(tSearchResult);
                for (int i = 0; i < fuzzyUsers.size(); i++) {
                    SearchResult detail = new SearchResult(2);
                    detail.setFlag("联系人");
                    Node node = fuzzyUsers.get(i);
                    SearchResultUser searchResultUser = new SearchResultUser();
                    searchResultUser.setDisplayName(node.getDisplayName());
                    searchResultUser.setAvatar(node.getAvatar());
                    searchResultUser.setUserId(node.getUserId());
                    searchResultUser.setUpdateDate(node.getUpdateDate());
                    searchResultUser.setGender(node.getGender());
                    searchResultUser.setDepartmentName(node.getObjname());
                    searchResultUser.setEmpId(node.getEmpId());
                    detail.setUser(searchResultUser);
                    resultList.add(detail);
                }
            }
            e.onNext(resultList);
            e.onComplete();

        });
    }

    /**
     * Same layout as the local branch of searchUserOnly, but it keeps the network SearchResultUser
     * objects as they are and adds no NUMBER cap and no trailing row; userList must be non-null
     * because size() is read first.
     */
    private List<SearchResult> userToResult(List<SearchResultUser> userList) {
        List<SearchResult> resultList = new ArrayList<>();
        if (userList.size() > 0) {
            SearchResult tSearchResult = new SearchResult(1);
            tSearchResult.setSetName(mContext.getResources().getString(R.string.contact));
            resultList.add(tSearchResult);
            for (SearchResultUser searchResultUser : userList) {
                SearchResult detail = new SearchResult(2);
                detail.setFlag("联系人");
                detail.setUser(searchResultUser);
                resultList.add(detail);
            }
        }
        return resultList;
    }

    /**
     * 本地查找联系人
     */
    @Override
    public Observable<List<SearchResult>> searchLimitUser(String content, boolean includeNotOpen) {
        // Uses the same DAO call as searchUserFromLocal, but shows every node returned and adds no
        // trailing row; includeNotOpen goes straight to the DAO, and the query runs on the
        // subscribing thread.
        return Observable.create(e -> {
            List<SearchResult> resultList = new ArrayList<>();
            ArrayList<Node> fuzzyUsers = mUserDao.getLimitUserInfoBySearch(content, includeNotOpen);
            if (fuzzyUsers.size() > 0) {
                SearchResult tSearchResult = new SearchResult(1);
                tSearchResult.setSetName(mContext.getResources().getString(R.string.contact));
                resultList.add(tSearchResult);
                for (int i = 0; i < fuzzyUsers.size(); i++) {
                    SearchResult detail = new SearchResult(2);
                    detail.setFlag("联系人");
                    Node node = fuzzyUsers.get(i);
                    SearchResultUser searchResultUser = new SearchResultUser();
                    searchResultUser.setAvatar(node.getAvatar());
                    searchResultUser.setDepartmentName(node.getObjname());
                    searchResultUser.setDisplayName(node.getDisplayName());
                    searchResultUser.setGender(node.getGender());
                    searchResultUser.setUpdateDate(node.getUpdateDate());
                    searchResultUser.setUserId(node.getUserId());
                    searchResultUser.setEmpId(node.getEmpId());
                    detail.setUser(searchResultUser);
                    resultList.add(detail);
                }
            }
            e.onNext(resultList);
            e.onComplete();
        });
    }

    @Override
    public void addSearchHistory(String searchContent) {
        SearchHistoryHelp.addSearchHistory(searchContent);
    }

    //////////////////////////////////////////////////////private methods//////////////////////////////////////////////////////
    private void sysGroup() {
        // Errors go to their own handler, so a failed query is logged instead of reaching RxJava's
        // global error hook.
        Disposable queryOwnGroupsRx = mGroupCase.queryOwnGroupsRx().subscribe(list -> {
            XLog.i(TAG, "queryOwnGroupsRx---size:" + list.size());
        }, throwable -> {
            XLog.e(TAG, throwable);
        });
        // Storing the Disposable is what lets unregister cancel this query.
        mCompositeDisposable.add(queryOwnGroupsRx);
    }

    /**
     * A header plus one row per group, with no cap and no trailing row; the flag lets
     * jumpToConversationOrList open the group chat.
     */
    private Observable<List<SearchResult>> searchGroupOnly(String searchContent) {
        return mGroupCase.getFuzzyGroupsByNameRx(searchContent).map(groups -> {
            List<SearchResult> groupResultList = new ArrayList<>();
            if (groups.size() > 0) {
                SearchResult tSearchResult = new SearchResult(1);
                tSearchResult.setSetName(mContext.getResources().getString(R.string.group_chats));
                groupResultList.add(tSearchResult);
                for (int i = 0; i < groups.size(); i++) {
                    SearchResult detail = new SearchResult(2);
                    detail.setFlag("群组");
                    detail.setGroup(groups.get(i));
                    groupResultList.add(detail);
                }
            }
            return groupResultList;
        });
    }

    /**
     * Same layout as searchGroupOnly, but fed by the joined-groups query.
     */
    private Observable<List<SearchResult>> searchJoinGroupOnly(String searchContent) {
        return mGroupCase.getFuzzyJoinedGroupsByName(searchContent).map(joinedGroups -> {
            List<SearchResult> groupResultList = new ArrayList<>();
            if (joinedGroups.size() > 0) {
                SearchResult tSearchResult = new SearchResult(1);
                tSearchResult.setSetName(mContext.getResources().getString(R.string.group_chats));
                groupResultList.add(tSearchResult);
                for (int i = 0; i < joinedGroups.size(); i++) {
                    SearchResult detail = new SearchResult(2);
                    detail.setFlag("群组");
                    detail.setGroup(joinedGroups.get(i));
                    groupResultList.add(detail);
                }
            }
            return groupResultList;
        });
    }

    /**
     * Same shape for chat records; unlike getMessageListObservable, this leaves the messages'
     * createTime untouched.
     */
    private Observable<List<SearchResult>> searchMessageOnly(String searchContent) {
        return mGroupCase.getFuzzyMessageInfoRx(searchContent).map(msg -> {
            List<SearchResult> messageResultList = new ArrayList<>();
            if (msg.size() > 0) {
                SearchResult tSearchResult = new SearchResult(1);
                tSearchResult.setSetName(mContext.getResources().getString(R.string.chat_histories));
                messageResultList.add(tSearchResult);
                for (int i = 0; i < msg.size(); i++) {
                    SearchResult detail = new SearchResult(2);
                    detail.setFlag("聊天记录");
                    detail.setMessageBean(msg.get(i));
                    messageResultList.add(detail);
                }
            }
            return messageResultList;
        });
    }

    /**
     * Lists every matching message in one session. searchResult must carry a message bean, with
     * userInfo when it is P2P and a group otherwise, because the title row is built from it.
     */
    @Override
    public Observable<List<SearchResult>> searchOneMessageList(String searchContent, String sessionId, SearchResult searchResult) {
        return mGroupCase.getFuzzyMessageList(searchContent, sessionId).map(msg -> {
            List<SearchResult> messageResultList = new ArrayList<>();
            if (msg.size() > 0) {
                //添加标题
                SearchResult tSearchResult = new SearchResult(2);
                if (searchResult.getMessageBean().isP2P()) {//标题显示为用户名
                    tSearchResult.setMessageTitle("\"" + searchResult.getMessageBean().getUserInfo().getDisplayName() + "\"" + "的记录");
                    tSearchResult.setFlag("联系人");
                    SearchResultUser userInfo = new SearchResultUser();
                    userInfo.setAvatar(searchResult.getMessageBean().getUserInfo().getAvatar());
                    userInfo.setDisplayName(searchResult.getMessageBean().getUserInfo().getDisplayName());
                    tSearchResult.setUser(userInfo);
                } else {//群聊天记录
                    tSearchResult.setMessageTitle("\"" + searchResult.getMessageBean().getGroup().getGroupName() + "\"" + "的记录");
                    tSearchResult.setFlag("群组");
                    tSearchResult.setGroup(searchResult.getMessageBean().getGroup());
                }
                messageResultList.add(tSearchResult);
            }
            // Each message becomes its own bean with count 1, so a tap goes straight to the chat
            // instead of reopening this list. P2P is set to true even in group sessions, so the
            // chat is titled with the sender's display name.
            for (int i = 0; i < msg.size(); i++) {
                SearchResult detail = new SearchResult(2);
                // Sent messages use the logged-in user as sender; received ones look the sender up
                // in the user cache after converting the sender id to an empId. A box type
                // matching neither constant still yields a row with the flag but no message bean.
                if (msg.get(i).getBoxType() == Contants.MSG_BOX_SEND) {// boxType为0：发送者为当前登录用户
                    UserInfo senderInfo = CommonHelper.getLoginConfig().getmUserInfo();
                    P2PGroupMessageBean bean = new P2PGroupMessageBean();
                    bean.setP2P(true);
                    bean.setUserInfo(senderInfo);
                    bean.setCount(1);
                    bean.setMessage(msg.get(i));
                    bean.setSessionId(msg.get(i).getSessionId());
                    detail.setMessageBean(bean);
                }
                if (msg.get(i).getBoxType() == Contants.MSG_BOX_RECEIVE) {// boxType为1：从缓存中取发送者信息
                    UserInfo senderInfo = CacheUserDataSource.getInstance().getUserInfoByEmpId(UserTypeUtil.toEmpId(msg.get(i).getSender()));
                    P2PGroupMessageBean bean = new P2PGroupMessageBean();
                    bean.setP2P(true);
                    bean.setUserInfo(senderInfo);
                    bean.setCount(1);
                    bean.setMessage(msg.get(i));
                    bean.setSessionId(msg.get(i).getSessionId());
                    detail.setMessageBean(bean);
                }
                detail.setFlag("聊天记录");
                messageResultList.add(detail);
            }
            return messageResultList;
        });


    }

    /**
     * The local branch runs searchUserFromLocal inside create on the subscribing thread; the
     * network branch maps the response data through combinationData. Both produce a contact
     * section capped at NUMBER.
     */
    private Observable<List<SearchResult>> getUserListObservable(List<SearchResult> addList, String content, boolean fromNet) {
        return fromNet == false ? Observable.create(e -> {
            e.onNext(searchUserFromLocal(content));
            e.onComplete();
        }) : searchUserFromNet(content).flatMap(s -> Observable.create(e -> {
            e.onNext(combinationData(s.getData()));
            e.onComplete();
        }));
    }

    /**
     * Public although outside the interface; both searchUserOnly and getUserListObservable use it.
     * subscribeOn(io) moves the HTTP call off the caller's thread, and the flatMap steps after it
     * also run on that io thread, so views must be updated only after switching back to the main
     * thread.
     */
    public Observable<BaseResponse<List<SearchResultUser>>> searchUserFromNet(String content) {
        int type = UserType.isWorker() ? 1 : 0;//职员：1 其他：0
        Observable<BaseResponse<List<SearchResultUser>>> baseResponseObservable = ServiceFactory.create(IMService.class).queryUsersByMobile(content, type);
        return baseResponseObservable.subscribeOn(Schedulers.io());
    }

    /**
     * With 3 users: header, 3 rows and a trailing row, 5 items in all. With 8: header, the first 5
     * users, a see-more row carrying the same flag string searchMore accepts as a title, and a
     * trailing row, 8 items in all. With 0: an empty list, so no contact section appears.
     */
    private List<SearchResult> combinationData(List<SearchResultUser> datas) {
        List<SearchResult> dataResultList = new ArrayList<>();
        if (datas.size() > 0 && datas.size() <= NUMBER) {
            SearchResult tSearchResult = new SearchResult(1);
            tSearchResult.setSetName(mContext.getResources().getString(R.string.contact));
            dataResultList.add(tSearchResult);
            for (SearchResultUser item : datas) {
                SearchResult detail = new SearchResult(2);
                detail.setFlag("联系人");
                detail.setUser(item);
                dataResultList.add(detail);
            }
            //添加一个linenoshow
            dataResultList.add(new SearchResult(4));

        } else if (datas.size() > NUMBER) {
            SearchResult tSearchResult = new SearchResult(1);
            tSearchResult.setSetName(mContext.getResources().getString(R.string.contact));
            dataResultList.add(tSearchResult);
            // Only indices 0 to 4 are shown; later users are left out of this list.
            for (int i = 0; i < NUMBER; i++) {
                SearchResult detail = new SearchResult(2);
                detail.setFlag("联系人");
                detail.setUser(datas.get(i));
                dataResultList.add(detail);
            }
            //添加更多
            SearchResult seeMore = new SearchResult(3);
            seeMore.setMore(mContext.getResources().getString(R.string.see_more_contact));
            seeMore.setFlag("联系人");
            dataResultList.add(seeMore);
            //添加一个linenoshow
            dataResultList.add(new SearchResult(4));
        }
        return dataResultList;
    }

    /**
     * Same sectioning as combinationData, but from local DAO nodes, copying each Node's fields
     * into a new SearchResultUser (the department name comes from getObjname).
     */
    private List<SearchResult> searchUserFromLocal(String content) {
        List<SearchResult> dataResultList = new ArrayList<>();
        ArrayList<Node> nodes = mUserDao.getLimitUserInfoBySearch(content, false);

        if (nodes.size() > 0 && nodes.size() <= NUMBER) {
            SearchResult tSearchResult = new SearchResult(1);
            tSearchResult.setSetName(mContext.getResources().getString(R.string.contact));
            dataResultList.add(tSearchResult);
            for (Node item : nodes) {
                SearchResult detail = new SearchResult(2);
                detail.setFlag("联系人");
                SearchResultUser searchResultUser = new SearchResultUser();
                searchResultUser.setAvatar(item.getAvatar());
                searchResultUser.setDepartmentName(item.getObjname());
                searchResultUser.setDisplayName(item.getDisplayName());
                searchResultUser.setGender(item.getGender());
                searchResultUser.setUpdateDate(item.getUpdateDate());
                searchResultUser.setUserId(item.getUserId());
                searchResultUser.setEmpId(item.getEmpId());
                detail.setUser(searchResultUser);
                dataResultList.add(detail);
            }
            dataResultList.add(new SearchResult(4));
        } else if (nodes.size() > NUMBER) {
            SearchResult tSearchResult = new SearchResult(1);
            tSearchResult.setSetName(mContext.getResources().getString(R.string.contact));
            dataResultList.add(tSearchResult);
            for (int i = 0; i < NUMBER; i++) {
                SearchResult detail = new SearchResult(2);
                detail.setFlag("联系人");
                Node item = nodes.get(i);
                SearchResultUser searchResultUser = new SearchResultUser();
                searchResultUser.setAvatar(item.getAvatar());
                searchResultUser.setDepartmentName(item.getObjname());
                searchResultUser.setDisplayName(item.getDisplayName());
                searchResultUser.setGender(item.getGender());
                searchResultUser.setUpdateDate(item.getUpdateDate());
                searchResultUser.setUserId(item.getUserId());
                searchResultUser.setEmpId(item.getEmpId());
                detail.setUser(searchResultUser);
                dataResultList.add(detail);
            }
            SearchResult seeMore = new SearchResult(3);
            seeMore.setMore(mContext.getResources().getString(R.string.see_more_contact));
            seeMore.setFlag("联系人");
            dataResultList.add(seeMore);
            dataResultList.add(new SearchResult(4));
        }
        return dataResultList;
    }


    /**
     * 将本地群组搜索结果追加到addList之后
     *
     * @param addList 已有的搜索结果
     * @param content 搜索内容
     * @return
     */
    private Observable<List<SearchResult>> getGroupListObservable(List<SearchResult> addList, String content) {
        // addList is copied into a new list before appending, so the earlier list is not modified
        // and its sections stay on top. The two size checks are mutually exclusive; for example, 6
        // groups append a header, 5 group rows, a see-more row and a trailing row after the copied
        // entries.
        return mGroupCase.getFuzzyGroupsByNameRx(content).map(dataList -> {
            List<SearchResult> dataResultList = new ArrayList<>();
            dataResultList.addAll(addList);
            if (dataList.size() > 0 && dataList.size() <= NUMBER) {
                SearchResult tSearchResult = new SearchResult(1);
                tSearchResult.setSetName(mContext.getResources().getString(R.string.group_chats));
                dataResultList.add(tSearchResult);
                for (Group item : dataList) {
                    SearchResult detail = new SearchResult(2);
                    detail.setFlag("群组");
                    detail.setGroup(item);
                    dataResultList.add(detail);
                }
                dataResultList.add(new SearchResult(4));
            }
            if (dataList.size() > NUMBER) {
                SearchResult tSearchResult = new SearchResult(1);
                tSearchResult.setSetName(mContext.getResources().getString(R.string.group_chats));
                dataResultList.add(tSearchResult);
                for (int i = 0; i < NUMBER; i++) {
                    SearchResult detail = new SearchResult(2);
                    detail.setFlag("群组");
                    detail.setGroup(dataList.get(i));
                    dataResultList.add(detail);
                }
                SearchResult seeMore = new SearchResult(3);
                seeMore.setMore(mContext.getResources().getString(R.string.see_more_group_chats));
                seeMore.setFlag("群组");
                dataResultList.add(seeMore);
                dataResultList.add(new SearchResult(4));
            }
            return dataResultList;
        });
    }

    /**
     * 将聊天记录搜索结果追加到addList之后，并清空消息的createTime
     *
     * @param addList 已有的搜索结果
     * @param content 搜索内容
     */
    private Observable<List<SearchResult>> getMessageListObservable(List<SearchResult> addList, String content) {
        // Same sectioning as getGroupListObservable, for chat records. setCreateTime(0L) changes
        // the message objects returned by getFuzzyMessageInfoRx in place, so any other holder of
        // those beans sees the zero. Only rows shown are changed: with 7 hits, messages 6 and 7
        // keep their time. Beans without a message are added untouched.
        return mGroupCase.getFuzzyMessageInfoRx(content).map(dataList -> {
            List<SearchResult> dataResultList = new ArrayList<>();
            dataResultList.addAll(addList);
            if (dataList.size() > 0 && dataList.size() <= NUMBER) {
                SearchResult tSearchResult = new SearchResult(1);
                tSearchResult.setSetName(mContext.getResources().getString(R.string.chat_histories));
                dataResultList.add(tSearchResult);
                for (P2PGroupMessageBean item : dataList) {
                    SearchResult detail = new SearchResult(2);
                    detail.setFlag("聊天记录");
                    //清空createTime
                    if (item.getMessage() != null) {
                        item.getMessage().setCreateTime(0L);
                    }
                    detail.setMessageBean(item);
                    dataResultList.add(detail);
                }
                dataResultList.add(new SearchResult(4));
            }
            if (dataList.size() > NUMBER) {
                SearchResult tSearchResult = new SearchResult(1);
                tSearchResult.setSetName(mContext.getResources().getString(R.string.chat_histories));
                dataResultList.add(tSearchResult);
                for (int i = 0; i < NUMBER; i++) {
                    SearchResult detail = new SearchResult(2);
                    detail.setFlag("聊天记录");
                    if (dataList.get(i).getMessage() != null) {
                        dataList.get(i).getMessage().setCreateTime(0L);
                    }
                    detail.setMessageBean(dataList.get(i));
                    dataResultList.add(detail);
                }
                SearchResult seeMore = new SearchResult(3);
                seeMore.setMore(mContext.getResources().getString(R.string.see_more_chat_histories));
                seeMore.setFlag("聊天记录");
                dataResultList.add(seeMore);
                dataResultList.add(new SearchResult(4));
            }
            return dataResultList;
        });
    }
}
