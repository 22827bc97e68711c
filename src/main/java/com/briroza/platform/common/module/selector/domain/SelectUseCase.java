/*
 * Loads organisation data from UserDao for the contact selection screen and answers selection
 * questions from the shared SelectManager. getAttentions builds level-1 nodes from the logged-in
 * user's followed employee ids. getCompany looks up the company node on an io thread and reports
 * the outcome through a CompanyEvent on EventBus. nextNodes and nextNodesRX fetch the nodes one
 * level below a given employee. isMe compares against the employee id captured at construction.
 */
package com.briroza.platform.common.module.selector.domain;

import android.text.TextUtils;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.event.CompanyEvent;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.tree.Node;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectUseCase {

    private static final String TAG = "SelectUseCase";

    private String mEmpId;

    public SelectUseCase(){
        mEmpId = CommonHelper.getLoginConfig().getmUserInfo().getEmpId();
    }

    /**
     * Runs the DAO lookups on the calling thread. Ids with no matching node are skipped, and a
     * null id list gives an empty result.
     */
    public List<Node> getAttentions(){
        List<Node> nodes = new ArrayList<>();
        ArrayList<String> empIds = CommonHelper.getLoginConfig().getmUserInfo().getAttentionPO();
        if(empIds == null){
            return nodes;
        }
        UserDao dao = UserDao.getInstance(BaseApplication.getInstance().getBaseContext());
        for(int i = 0; i < empIds.size(); i++){
            Node node = dao.getUserNodeByEmpid(empIds.get(i));
            if(node != null){
                // The level is set to 1 so that all followed users appear as one flat level.
                node.setLevel(1);
                nodes.add(node);
            }
        }
        return nodes;
    }

    public int getSelectCount(){
        return SelectManager.getSelects().size();
    }

    public boolean selected(SelectUser user){
        return SelectManager.selected(user);
    }

    /**
     * With no company id, a failing CompanyEvent is posted at once on the calling thread;
     * otherwise the event is posted later from an io thread.
     */
    public void getCompany(){
        String companyId = CommonHelper.getLoginConfig().getmUserInfo().getUserCenterCompanyId();
        if(!TextUtils.isEmpty(companyId)){
            Observable.create(new ObservableOnSubscribe<Node>() {
                @Override
                public void subscribe(ObservableEmitter<Node> e) throws Exception {
                    Node companyNode = UserDao.getInstance(BaseApplication.getInstance())
                            .getCompanyNodeById(companyId);
                    // When the DAO returns null, nothing is emitted, so SendCompanyEvent does not
                    // run for that case. Errors from the lookup are only logged.
                    if(companyNode != null) {
                        e.onNext(companyNode);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(node -> {
                        SendCompanyEvent(node);
                    }, e -> {
                        XLog.e(TAG, e);
                    });
        } else {
            CompanyEvent event = new CompanyEvent();
            event.setSuccess(false);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Success requires a non-null node with a non-empty id and name; in every other case it posts
     * success false with no node.
     */
    private void SendCompanyEvent(Node node){
        CompanyEvent event = new CompanyEvent();
        if(node != null){
            if(TextUtils.isEmpty(node.getId()) || TextUtils.isEmpty(node.getObjname())) {
                event.setSuccess(false);
            } else {
                event.setSuccess(true);
                event.setNode(node);
            }
        } else {
            event.setSuccess(false);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Returns a cold Observable: the DAO query runs when it is subscribed to, on the subscriber's
     * scheduler, and it emits one list for level + 1 without calling onComplete.
     */
    public Observable<List<Node>> nextNodesRX(String empId, int level){
        return Observable.create(new ObservableOnSubscribe<List<Node>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Node>> e) throws Exception {
                e.onNext(UserDao.getInstance(BaseApplication.getInstance()).getNextNodes(empId, level + 1));
            }
        });
    }

    /**
     * Returns a cold Observable that looks up the company node by the given id when subscribed to,
     * on the subscriber's scheduler.
     */
    public Observable<Node> getCompanyRX(String companyId) {
        return Observable.create(new ObservableOnSubscribe<Node>() {
            @Override
            public void subscribe(ObservableEmitter<Node> emitter) throws Exception {
                Node node = UserDao.getInstance(BaseApplication.getInstance()).getCompanyNodeById(companyId);
                emitter.onNext(node);
            }
        });


    }

    /**
     * Blocking counterpart of nextNodesRX. The child level is level + 1, so passing 2 fetches
     * nodes at level 3.
     */
    public List<Node> nextNodes(String empId, int level){
        return UserDao.getInstance(BaseApplication.getInstance()).getNextNodes(empId, level + 1);
    }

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
