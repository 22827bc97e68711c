/*
 * Keeps the member list of each call in a data source keyed by the call id with a "video_call"
 * prefix, and announces each change through MemberChangeMonitor. Reads go straight to the data
 * source. getMembersWithUpdate also asks GroupRoomService for the server's list in the background,
 * and stores that list only when the cache is still empty. updateMembers both emits a change and
 * stores it, and getCountObservable turns the emitted changes into pairs of call id and members.
 */
package com.jallaza.oaapp.call.service.impl;

import android.util.Pair;

import com.jallaza.oaapp.call.bean.MemberChange;
import com.jallaza.oaapp.call.factory.MembersDataSourceFactory;
import com.jallaza.oaapp.call.service.GroupRoomService;
import com.jallaza.oaapp.call.service.ICallMembers;
import com.jallaza.oaapp.call.service.MemberChangeMonitor;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class CallMembersManager implements ICallMembers {
    /**
     * Prefix joined to the call id to form the storage key; for example, call id "42" gives
     * "video_call42". String.concat throws NullPointerException for a null call id.
     */
    private static final String CALL_PRE="video_call";
    private static String TAG="CallMembersManager";

    private static CallMembersManager sCallMembersManager;


    public static CallMembersManager getInstance(){
        if (sCallMembersManager==null){
            synchronized (CallMembersManager.class){
                sCallMembersManager=new CallMembersManager();
            }
        }
        return sCallMembersManager;
    }
    private CallMembersManager(){}
    @Override
    public int getCount(String callId) {
        // Each call reads the data source again and logs every member before returning the count.
        List<String> members = MembersDataSourceFactory.create().getMembers(CALL_PRE.concat(callId));
        XLog.e(TAG,"getCount,callId:"+callId);
        for (String it:members){
            XLog.i(TAG,"callId:"+callId+"member:"+it);
        }
        return members.size();
    }

    @Override
    public List<String> getMembers(String callId) {
        List<String> members = MembersDataSourceFactory.create().getMembers(CALL_PRE.concat(callId));
        XLog.e(TAG,"getMembers,callId:"+callId);
        for (String it:members){
            XLog.i(TAG,"callId:"+callId+"member:"+it);
        }
        return members;
    }

    /**
     * Returns the cached list at once, before the network result arrives. The later result reaches
     * callers only through updateMembers, that is through MemberChangeMonitor and the cache.
     */
    @Override
    public List<String> getMembersWithUpdate(String callId) {
        XLog.i(TAG,"getMembersWithUpdate");
        // 获取之前的数据
        List<String> members = getMembers(callId);
        // 网络获取最新的数据来更新,如果已经有人员,则不更新了
        ServiceFactory.create(GroupRoomService.class)
                .getVideoGroupUserss(callId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSussess()){
                        List<String> newMembers = response.getData();
                        // An empty or missing server list is stored and emitted as change type 0
                        // with an empty list, even when the cache still holds members.
                        if (newMembers==null||newMembers.size()==0){
                            XLog.i(TAG,"newMembers == null || newMembers.size() == 0");
                            updateMembers(0,callId, Collections.emptyList());
                        }else {
                            // Read the current cache, so a change stored in the meantime is seen here.
                            List<String> current = getMembers(callId);
                            // Server members are written, as change type 1, only when nothing is
                            // cached yet; a non-empty cache wins over the server list.
                            if (current==null||current.size()==0){
                                updateMembers(1,callId, newMembers);
                            }else {
                                XLog.i(TAG,"不需要更新:"+current.size());
                            }
                        }
                    }else{
                        XLog.w(TAG,"getVideoGroupUserss failed,message:"+response.getMessage());
                    }
                },throwable -> XLog.e(TAG,throwable));

        return members;
    }

    @Override
    public void updateMembers(int changeType,String callId, List<String> members) {
        XLog.e(TAG,"updateMembers,callId:"+callId);
        for (String it:members){
            XLog.i(TAG,"callId:"+callId+"member:"+it);
        }
        MemberChange memberChange = new MemberChange();
        memberChange.setCallId(callId);
        memberChange.setMembers(members);
        memberChange.setChangeType(changeType);
        // Listeners are notified first, and the new list is written to the data source after the
        // emission call returns.
        MemberChangeMonitor.getInstance().emitMemberChange(memberChange);
        MembersDataSourceFactory.create().setMembers(CALL_PRE.concat(callId),members);
    }

    @Override
    public Observable<Pair<String, List<String>>> getCountObservable() {
        // Each MemberChange becomes a Pair of call id and member list; the change type is dropped.
        return MemberChangeMonitor.getInstance().getObservable()
                .map(memberChange -> new Pair<>(memberChange.getCallId(),memberChange.getMembers()));
    }

}
