package com.jallaza.im.ui.readlist.presenter;

import android.content.Context;

import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.common.utils.UserUtil;
import com.jallaza.im.data.MessageDataSource;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.ui.readlist.ReadViewPagerFragment;
import com.jallaza.im.ui.readlist.bean.UnReadOrReadResult;
import com.jallaza.im.ui.readlist.usercase.ReadListUserCase;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import java.util.ArrayList;

public class ReadListPresenterImpl implements ReadListPresenter {
    private ReadListUserCase mUserCase = new ReadListUserCase();
    private String mMsgId;
    private ReadListPresenter.ReadListView mView;
    private MessageDataSource mMessageDataSource;

    public ReadListPresenterImpl(Context context){
        this.mMessageDataSource = new LocalMessageDataSource(context);
    }

    @Override
    public void register(ReadListPresenter.ReadListView view) {
        this.mView = view;
    }

    @Override
    public void unregister(ReadListPresenter.ReadListView view) {
        mView = null;
        // the fragment's onDestroyView has already dropped the user case through clear()
        if (mUserCase != null) {
            mUserCase.clear();
        }
    }

    @Override
    public void start(String sessionId, String msgId) {
        this.mMsgId = msgId;
        final boolean[] isRead = {false};
        final UnReadOrReadResult[] unReadData = new UnReadOrReadResult[1];
        final UnReadOrReadResult[] readData = new UnReadOrReadResult[1];
        mUserCase.initUnReadAndReadList(UserTypeUtil.toImId(UserUtil.getEmpId(), 1), mMsgId, "", new ReadListUserCase.ReadListCallback() {
            @Override
            public void onReadList(BaseResponse<UnReadOrReadResult> resp) {
                if (!isRead[0]) {
                    if (resp.isSussess()) {
                        unReadData[0] = resp.getData();
                    } else {
                        mView.showError(resp.getMessage());
                    }
                    isRead[0] = true;
                } else {
                    if (resp.isSussess()) {
                        readData[0] = resp.getData();
                    } else {
                        mView.showError(resp.getMessage());
                    }
                    isRead[0] = false;
                }
            }

            @Override
            public void onComplete() {
                if (unReadData[0] == null || readData[0] == null) {
                    mView.initTabLayoutAndFragments(0, 0);
                    return;
                }
                mView.initTabLayoutAndFragments(Integer.valueOf(unReadData[0].getTotalSize()), Integer.valueOf(readData[0].getTotalSize()));
                mView.initListView(ReadViewPagerFragment.Status.UNREAD, unReadData[0].getUserInfo());
                mView.initListView(ReadViewPagerFragment.Status.READ, readData[0].getUserInfo());
                if (Integer.valueOf(unReadData[0].getTotalSize()) == 0 && Integer.valueOf(readData[0].getTotalSize()) == 0) {
                    mView.showEmptyLayout();
                } else {
                    mMessageDataSource.updateReadCount(sessionId, msgId, false, Integer.valueOf(readData[0].getTotalSize()));
                    mView.hideEmptyLayout();
                }
            }
        });
    }
    @Override
    public void refreshList(final ReadViewPagerFragment.Status flag) {
        switch (flag){
            case UNREAD:
                mUserCase.initUnReadList(UserTypeUtil.toImId(UserUtil.getEmpId(), 1), mMsgId, "", new ReadListUserCase.ReadListCallback() {
                    @Override
                    public void onReadList(BaseResponse<UnReadOrReadResult> resp) {
                        if(!resp.isSussess()){
                            mView.showError(resp.getMessage());
                            mView.initListView(flag, new ArrayList<>());
                            mView.finishRefresh(flag, false);
                            return;
                        }
                        mView.initListView(flag, resp.getData().getUserInfo());
                        mView.finishRefresh(flag, true);
                        mView.updateTabTitle(ReadViewPagerFragment.Status.UNREAD, Integer.valueOf(resp.getData().getTotalSize()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                break;

            case READ:
                mUserCase.initReadList(UserTypeUtil.toImId(UserUtil.getEmpId(), 1), mMsgId, "", new ReadListUserCase.ReadListCallback() {
                    @Override
                    public void onReadList(BaseResponse<UnReadOrReadResult> resp) {
                        if(!resp.isSussess()){
                            mView.showError(resp.getMessage());
                            mView.initListView(flag, new ArrayList<>());
                            mView.finishRefresh(flag, false);
                            return;
                        }
                        mView.initListView(flag, resp.getData().getUserInfo());
                        mView.finishRefresh(flag, true);
                        mView.updateTabTitle(ReadViewPagerFragment.Status.READ, Integer.valueOf(resp.getData().getTotalSize()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
        }

    }

    @Override
    public void addMoreList(final ReadViewPagerFragment.Status flag) {
        if(flag == null){
            return;
        }
        switch (flag){
            case UNREAD:
                mUserCase.addMoreUnReadList(UserTypeUtil.toImId(UserUtil.getEmpId(), 1), mMsgId, "", new ReadListUserCase.ReadListCallback() {
                    @Override
                    public void onReadList(BaseResponse<UnReadOrReadResult> resp) {
                        if(!resp.isSussess()){
                            mView.showError(resp.getMessage());
                            mView.updateListView(ReadViewPagerFragment.Status.UNREAD, new ArrayList<>());
                            mView.finishLoadMore(flag, false);
                            return;
                        }
                        mView.updateListView(ReadViewPagerFragment.Status.UNREAD, resp.getData().getUserInfo());
                        mView.finishLoadMore(flag, true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;

            case READ:
                mUserCase.addMoreReadList(UserTypeUtil.toImId(UserUtil.getEmpId(), 1), mMsgId, "", new ReadListUserCase.ReadListCallback() {
                    @Override
                    public void onReadList(BaseResponse<UnReadOrReadResult> resp) {
                        if(!resp.isSussess()){
                            mView.showError(resp.getMessage());
                            mView.updateListView(ReadViewPagerFragment.Status.READ, new ArrayList<>());
                            mView.finishLoadMore(flag, false);
                            return;
                        }
                        mView.updateListView(ReadViewPagerFragment.Status.READ, resp.getData().getUserInfo());
                        mView.finishLoadMore(flag, true);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                break;
        }

    }

    @Override
    public void clear() {
        if (mUserCase != null) {
            mUserCase.clear();
        }
        mUserCase = null;
        mMsgId = null;
    }

}
