/*
 * Runs a people search through SelectSearchUseCase and shows the results asynchronously: search
 * only starts the request, and the answer arrives as a SearchEvent on the main thread, where it is
 * mapped to UserVO rows. select, removeSelect, selected and canSelect rebuild a SelectUser from a
 * row and delegate to the use case; select and removeSelect then update the count and clear the
 * search box. register must run before any event arrives, because both handlers use the stored
 * view.
 */
package com.briroza.platform.common.module.selector.presenter;

import android.content.Context;

import com.briroza.platform.common.R;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.data.UserVO;
import com.briroza.platform.common.module.selector.domain.SelectSearchUseCase;
import com.briroza.platform.common.module.selector.event.RefreshEvent;
import com.briroza.platform.common.module.selector.event.SearchEvent;
import com.briroza.platform.framework.view.tree.Node;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectSearchPresenterImpl implements SelectSearchPresenter {
    private SelectSearchUseCase mSearchUseCase;
    private View mView;
    private Selector mSelector;

    private Context mContext;

    public SelectSearchPresenterImpl(Context context, Selector selector) {
        // The use case receives the Selector here, and search passes it again with each key.
        this.mSearchUseCase = new SelectSearchUseCase(selector);
        this.mSelector = selector;
        this.mContext = context;

    }

    @Override
    public void search(String key) {
        mSearchUseCase.search(key, mSelector);
    }

    @Override
    public void register(View mView) {
        this.mView = mView;
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister(View view) {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchResult(SearchEvent event) {
        List<UserVO> list = new ArrayList<>();
        // An outsider result becomes a single row built from the email alone, labelled with the
        // outsider string resource; any nodes in the event are not read.
        if (event.isOutside()) {
            UserVO vo = new UserVO();
            vo.setEmail(event.getEmail());
            vo.setContent(mContext.getString(R.string.select_outsider));
            vo.setTitle(event.getEmail());
            vo.setOutside(true);
            list.add(vo);
        } else {
            // Each Node becomes one row in the same order; the employee id is stored as the job
            // number so select and selected can rebuild the SelectUser later.
            for (Node node : event.getNodes()) {
                UserVO vo = new UserVO();
                vo.setJobNumber(node.getEmpId());
                vo.setContent(node.getObjname());
                vo.setAvatar(node.getAvatar());
                vo.setTitle(node.getDisplayName());
                vo.setCnName(node.getEmpCname());
                vo.setGender(node.getGender());
                vo.setUserId(node.getUserId());
                vo.setEmail(node.getMail());
                vo.setAdName(node.getEmpAdname());
                vo.setMobile(node.getMobile());
                vo.setUpdateDate(node.getUpdateDate());
                list.add(vo);
            }
        }
        // Empty and non-empty results go to different view callbacks, but the selected count is
        // refreshed in both cases.
        if (list.size() == 0) {
            mView.showEmpty();
        } else {
            mView.refresh(list);
        }
        mView.refreshSelectCount(getSelectCount());
    }

    @Override
    public void select(UserVO vo) {
        // Copies every field the row carries, including the outsider flag, so an outsider row,
        // which holds only an email, keeps that email.
        SelectUser user = new SelectUser();
        user.setEmpId(vo.getJobNumber());
        user.setDepartment(vo.getContent());
        user.setAvatar(vo.getAvatar());
        user.setDisplayName(vo.getTitle());
        user.setUserId(vo.getUserId());
        user.setAdName(vo.getAdName());
        user.setCnName(vo.getCnName());
        user.setEmail(vo.getEmail());
        user.setOutsider(vo.isOutside());
        user.setMobile(vo.getMobile());
        mSearchUseCase.select(user);
        mView.refreshSelectCount(getSelectCount());
        // The search text is cleared after each change, resetting the box for the next query.
        mView.clearSearchText();
    }

    @Override
    public void removeSelect(UserVO vo) {
        // Removal, the selected check and canSelect send only the employee id, email and outsider
        // flag, which covers both employee rows and email-only outsider rows.
        SelectUser user = new SelectUser();
        user.setEmpId(vo.getJobNumber());
        user.setOutsider(vo.isOutside());
        user.setEmail(vo.getEmail());
        mSearchUseCase.removeSelect(user);
        mView.refreshSelectCount(getSelectCount());
        mView.clearSearchText();
    }

    @Override
    public int getSelectCount() {
        return mSearchUseCase.getSelectCount();
    }

    @Override
    public boolean selected(UserVO vo) {
        SelectUser user = new SelectUser();
        user.setEmpId(vo.getJobNumber());
        user.setOutsider(vo.isOutside());
        user.setEmail(vo.getEmail());
        return mSearchUseCase.selected(user);
    }

    @Override
    public void refresh() {
        mView.refresh();
    }

    @Override
    public boolean isMe(String empId) {
        return mSearchUseCase.isMe(empId);
    }

    @Override
    public boolean canSelect(UserVO vo) {
        SelectUser user = new SelectUser();
        user.setEmpId(vo.getJobNumber());
        user.setOutsider(vo.isOutside());
        user.setEmail(vo.getEmail());
        return mSearchUseCase.canSelect(user);
    }

    @Override
    public boolean overLimit() {
        // The same rule as the tree picker: the cap itself counts as full, so 5 selected with a
        // cap of 5 returns true.
        return getSelectCount() >= mSelector.getMaxMembers();
    }

    /**
     * A RefreshEvent posted elsewhere redraws the list without running a new search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        mView.refresh();
    }


}
