/*
 * Runs contact searches and edits the shared selection for the search screen. search queries
 * UserDao on a new thread and posts a SearchEvent on EventBus with the matching nodes. When
 * nothing matched, the text is an email address and the selector allows outsiders, the event is
 * also marked as an outside email. The selection methods delegate to SelectManager; in
 * single-select mode select replaces the whole selection and posts a RefreshEvent.
 */
package com.briroza.platform.common.module.selector.domain;

import android.text.TextUtils;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.event.RefreshEvent;
import com.briroza.platform.common.module.selector.event.SearchEvent;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.utils.EmailUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.tree.Node;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SelectSearchUseCase {

    private static final String TAG = "SelectSearchUseCase";

    private String mEmpId;

    private Selector mSelector;

    public SelectSearchUseCase(Selector selector){
        mSelector = selector;
        // The logged-in employee id is read once at construction, so isMe compares against whoever
        // was logged in at that moment.
        mEmpId = CommonHelper.getLoginConfig().getmUserInfo().getEmpId();
    }

    /**
     * The outsider check uses the selector argument, not mSelector.
     */
    public void search(String content, Selector selector){
        UserDao dao = UserDao.getInstance(BaseApplication.getInstance());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Node> nodes = new ArrayList<>();
                // If the query throws, the error is logged and the empty list is posted, so
                // listeners still receive an event.
                try {
                nodes = dao.getAllNodesBySearch(content, false);
                }catch (Exception e){
                    XLog.e(TAG,e);
                }
                SearchEvent event = new SearchEvent();
                event.setNodes(nodes);
                if(nodes.size() == 0 && EmailUtils.isEmailAddress(content) && selector.allowOutsider()){
                    event.setOutside(true);
                    event.setEmail(content);
                }
                // Posted from the worker thread; subscribers that need the UI thread must ask for
                // it through their EventBus thread mode.
                EventBus.getDefault().post(event);
            }
        }).start();
    }

    public void select(SelectUser user){
        // Single select empties the set before adding, so at most one user remains, and
        // RefreshEvent tells other views to redraw. Multi-select only adds.
        if(mSelector.isSingleSelect()){
            SelectManager.release();
            SelectManager.addSelect(user);
            EventBus.getDefault().post(new RefreshEvent());
        } else {
            SelectManager.addSelect(user);
        }
    }

    public int getSelectCount(){
        return SelectManager.getSelects().size();
    }

    public boolean selected(SelectUser user){
        return SelectManager.selected(user);
    }

    public void removeSelect(SelectUser user){
        SelectManager.removeSelect(user);
    }

    /**
     * A null or empty id never matches, even if the logged-in id is empty too.
     */
    public boolean isMe(String empId){
        if(TextUtils.isEmpty(empId)){
            return false;
        }
        return empId.equals(mEmpId);
    }

    public boolean canSelect(SelectUser user){
        return SelectManager.canSelect(user);
    }

}
