/*
 * Reaches classes of the IM module purely by name through reflection: it loads them, calls their
 * static entry points or a service built by a nested Factory, and starts their activities. Each
 * method checks its required arguments, logs the reflection exceptions it catches and swallows
 * them, so a missing class or method causes only a log entry and no return value, or null from
 * imRegister. Methods share no state and need no call order.
 */
package com.jallaza.base.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.observables.ConnectableObservable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 *  IM   module  Router
 **/
public class IMRouter {


    private static final String TAG = "IMRouter";




    /**
     * Builds an image message through the IM send utility and opens the forward screen with it as
     * the "msg" extra; a null context or empty path only logs.
     */
    public static void forwardImage(Context context,String path){
        if (TextUtils.isEmpty(path)||context==null){
            XLog.e(TAG,"path :"+path);
            return;
        }
        try {
            Class<?> msgUtilClz = Class.forName("com.jallaza.im.common.utils.SendMessageUtil");
            Method mGetInstanceMethod = msgUtilClz.getMethod("getInstance",Context.class);
            // getInstance is invoked as a static method, so the class passed as receiver is
            // ignored.
            Object msgUtil  = mGetInstanceMethod.invoke(msgUtilClz,context);
            Method mGetNewSendImageMessage = msgUtilClz.getMethod("getNewSendImageMessage",String.class,String.class);
            Object message = mGetNewSendImageMessage.invoke(msgUtil,"",path);
            Intent intent = new Intent();
            intent.setClass(context, Class.forName("com.jallaza.im.ui.forward.ForwardActivity"));
            // The message object must be Parcelable to travel in the Intent.
            intent.putExtra("msg",(Parcelable)message);
            context.startActivity(intent);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            XLog.e(TAG,e);
        }
    }

    public static void forwardUserCard(Context context, UserInfo userInfo){
        if (userInfo==null||context==null){
            XLog.e(TAG,"userInfo :"+userInfo);
            return;
        }
        try {
            Class<?> msgUtilClz = Class.forName("com.jallaza.im.common.utils.SendMessageUtil");
            Method mGetInstanceMethod = msgUtilClz.getMethod("getInstance",Context.class);
            Object msgUtil  = mGetInstanceMethod.invoke(msgUtilClz,context);
            Method mGetNewSendUseCardMessage = msgUtilClz.getMethod("getNewSendUseCardMessage",String.class, UserInfo.class);
            Object message = mGetNewSendUseCardMessage.invoke(msgUtil,"",userInfo);
            Intent intent = new Intent();
            intent.setClass(context, Class.forName("com.jallaza.im.ui.forward.ForwardActivity"));
            intent.putExtra("msg",(Parcelable)message);
            context.startActivity(intent);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            XLog.e(TAG,e);
        }
    }

    /**
     * Hands the file list, path, title and forward flag to the IM send utility; only path and
     * context are checked here.
     */
    public static void sendConferences(Context context,List<String> filePathList,String path,String title,boolean isForward){
        if (TextUtils.isEmpty(path)||context==null){
            XLog.e(TAG,"path :"+path);
            return;
        }
        try {
            Class<?> msgUtilClz = Class.forName("com.jallaza.im.common.utils.SendMessageUtil");
            Method mGetInstanceMethod = msgUtilClz.getMethod("getInstance",Context.class);
            Object msgUtil  = mGetInstanceMethod.invoke(msgUtilClz,context);
            // The target is looked up with a Boolean parameter, and invoke boxes isForward to
            // match it.
            Method mSendConferences = msgUtilClz.getMethod("sendConferenceMessages",List.class,String.class,String.class,Boolean.class);
             mSendConferences.invoke(msgUtil,filePathList,path,title,isForward);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            XLog.e(TAG,e);
        }
    }

    /**
     * Opens the IM group member picker for a result; the int arguments are boxed to match the
     * Integer parameters of startForRequest.
     */
    public static void addGroupMember(@NotNull Activity context, @NotNull String groupId, int requestCode, ArrayList<String> filters, @NotNull String fromSource, @NotNull int fromLocation) {
        if (context==null|| TextUtils.isEmpty(groupId)){
            XLog.e(TAG,"groupId :"+groupId);
            return;
        }
        try {
            Class<?> msgUtilClz = Class.forName("com.jallaza.im.ui.group.GroupMemberSelectActivity");
            Method mStartForRequest = msgUtilClz.getMethod("startForRequest",Activity.class,String.class,
                    Integer.class, ArrayList.class,String.class,Integer.class);
            mStartForRequest.invoke(msgUtilClz,context,
                    groupId,requestCode,filters,fromSource,fromLocation);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            XLog.e(TAG,e);
        }
    }

    /**
     * Builds the IM router service through its nested Factory and asks it to forward to the given
     * chat.
     */
    public static void forwardMessage(@NotNull Context context, @NotNull String chatId,String userId) {
        if (chatId==null||context==null){
            XLog.e(TAG,"imDataConfig :"+chatId);
            return;
        }
        try {
            Class<?> productDrawServiceClz = Class.forName("com.jallaza.im.data.business.IMRouterService");
            Class<?> factoryClz = null;
            // getClasses returns only public member classes, so the Factory must be public to be
            // found.
            for (Class<?> innerClz : productDrawServiceClz.getClasses()) {
                if ("com.jallaza.im.data.business.IMRouterService$Factory".equals(innerClz.getName()))
                    factoryClz = innerClz;
            }
            // Without a Factory the call ends quietly, with nothing logged.
            if (factoryClz == null)
                return;
            Method createMethod = factoryClz.getMethod("create");
            // create is static, so the receiver given to invoke is ignored.
            Object service = createMethod.invoke(factoryClz);

            Method drawProductMethod = productDrawServiceClz.getMethod("forwardMessage",Context.class,String.class,String.class);
            drawProductMethod.invoke(service, context, chatId,userId);

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            XLog.e(TAG,e);
        }
    }

    /**
     * Same Factory lookup as forwardMessage, then calls the service's sendMessage with the session
     * and user id.
     */
    public static void sendMessage(Context context,String session,String userid){
        if (session==null||context==null){
            XLog.e(TAG,"imDataConfig :"+session);
            return;
        }
        try {
            Class<?> productDrawServiceClz = Class.forName("com.jallaza.im.data.business.IMRouterService");
            Class<?> factoryClz = null;
            for (Class<?> innerClz : productDrawServiceClz.getClasses()) {
                if ("com.jallaza.im.data.business.IMRouterService$Factory".equals(innerClz.getName()))
                    factoryClz = innerClz;
            }
            if (factoryClz == null)
                return;
            Method createMethod = factoryClz.getMethod("create");
            Object service = createMethod.invoke(factoryClz);

            Method drawProductMethod = productDrawServiceClz.getMethod("sendMessage",Context.class,String.class,String.class);
            drawProductMethod.invoke(service, context, session,userid);

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            XLog.e(TAG,e);
        }
    }

    /**
     * Returns the service's connectable observable of string pairs, or null when the service or
     * method can't be reached; callers must check for null before connecting.
     */
    public static ConnectableObservable<Pair<String, String>> imRegister(int unreadCount) {
        try {
            Class<?> productDrawServiceClz = Class.forName("com.jallaza.im.data.business.IMRouterService");
            Class<?> factoryClz = null;
            for (Class<?> innerClz : productDrawServiceClz.getClasses()) {
                if ("com.jallaza.im.data.business.IMRouterService$Factory".equals(innerClz.getName()))
                    factoryClz = innerClz;
            }
            if (factoryClz == null)
                return null;
            Method createMethod = factoryClz.getMethod("create");
            Object service = createMethod.invoke(factoryClz);

            // The unread count is boxed to Integer to match this signature, and the result is cast
            // without a runtime check of its type arguments.
            Method ObserverMethod = productDrawServiceClz.getMethod("imRegister",Integer.class);
            return (ConnectableObservable<Pair<String, String>>) ObserverMethod.invoke(service, unreadCount);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            XLog.e(TAG,e);
        }
        return null;
    }

    /**
     * Passes an observable from imRegister back to the service; null returns before any lookup.
     */
    public static void imUnRegister(ConnectableObservable<Pair<String, String>> mConnectObservableReceiver){
        if (mConnectObservableReceiver==null)return;
        try {
            Class<?> productDrawServiceClz = Class.forName("com.jallaza.im.data.business.IMRouterService");
            Class<?> factoryClz = null;
            for (Class<?> innerClz : productDrawServiceClz.getClasses()) {
                if ("com.jallaza.im.data.business.IMRouterService$Factory".equals(innerClz.getName()))
                    factoryClz = innerClz;
            }
            if (factoryClz == null)
                return;
            Method createMethod = factoryClz.getMethod("create");
            Object service = createMethod.invoke(factoryClz);

            Method unregisterMethod = productDrawServiceClz.getMethod("imUnRegister",ConnectableObservable.class);
           unregisterMethod.invoke(service, mConnectObservableReceiver);

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            XLog.e(TAG,e);
        }
    }

    /**
     * Opens a one-to-one chat whose session id is "A_" followed by the employee id, titled with
     * that employee's cached display name.
     */
    public static void startP2PChat(Context context, String targetEmpId) {
        try {
            Class<?> productDrawServiceClz = Class.forName("com.jallaza.im.ui.chatting.ChattingActivity");
            Intent intent = new Intent(context,productDrawServiceClz);
            intent.putExtra("session", "A_" + targetEmpId);

            // The title comes from the user cache; only ClassNotFoundException is caught around
            // this call.
            intent.putExtra("title", CacheUserDataSource.getInstance().getUserInfoByEmpId(targetEmpId).getDisplayName());
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG,e);
        }
    }

    /**
     * Starts the IM collection screen; a missing class only logs.
     */
    public static void startCollection(Context context) {
        try {
            Class<?> mCollectionActivityClz = Class.forName("com.jallaza.im.ui.collection.CollectionActivity");
            Intent intent = new Intent(context, mCollectionActivityClz);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(e);
        }
    }

    /**
     * Calls the static clearAllMessage of the IM data manager, so invoke takes null as receiver;
     * each reflection failure is logged separately.
     */
    public static void clearAllMessages() {
        try {
            Class<?> mIMDataManagerClz = Class.forName("com.jallaza.im.data.manager.IMDataManager");
            Method mMethod = mIMDataManagerClz.getMethod("clearAllMessage");
            mMethod.invoke(null);
        } catch (ClassNotFoundException e) {
            XLog.e(e);
        } catch (IllegalAccessException e) {
            XLog.e(e);
        } catch (NoSuchMethodException e) {
            XLog.e(e);
        } catch (InvocationTargetException e) {
            XLog.e(e);
        }
    }
}
