/*
 * Holds which kind of call, if any, is active (none by default). exit() is routed to the singleton
 * that runs that kind: group join, group start, single join or single start. isCalling is true for
 * any type other than none.
 */
package com.jallaza.oaapp.call.service.impl;

import com.jallaza.oaapp.call.service.CallType;

public class CallTypeManger {
    private static final String TAG="CallTypeManger";
    private static CallTypeManger sCallTypeManger;
    private CallType mCallType=CallType.none;
    private CallTypeManger(){}
    /**
     * Synchronized on the method and again on the class, so only one instance is ever created.
     */
    public synchronized static CallTypeManger getInstanse(){
        if (sCallTypeManger==null){
            synchronized (CallTypeManger.class){
                if (sCallTypeManger==null){
                    sCallTypeManger=new CallTypeManger();
                }
            }
        }
        return sCallTypeManger;
    }

    public CallType getCallType() {
        return mCallType;
    }

    public void setCallType(CallType callType) {
        mCallType = callType;
    }

    public boolean isCalling(){
        return mCallType!=CallType.none;
    }
    /**
     * When the type is none, nothing is called.
     */
    public void exit(){
        if (mCallType==CallType.groupJoin){
            GroupJoin.getInstance().exit();
        }else if (mCallType==CallType.groupStart){
            GroupStart.getInstance().exit();
        }else if (mCallType==CallType.singleJoin){
            SingleJoin.getInstance().exit();
        }else if (mCallType==CallType.singleStart){
            SingleStart.getInstance().exit();
        }
    }
}
