/*
 * Opens screens and calls features that live in other app modules, loading their classes by fully
 * qualified name at run time so this file holds no compile-time reference to them. Screen launches
 * build an explicit Intent with extras and start it. Feature calls look up a static method or a
 * singleton's instance method by reflection and invoke it. The checked reflection exceptions are
 * caught and logged through XLog, so the caller sees nothing happen, a false, or a null. No state
 * is kept between calls, and each method resolves its class again every time.
 */
package com.jallaza.base.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Observable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TempRouter {
    private static final String TAG = "TempRouter";
    public static final int CALL_TYPE_NONE = 0;
    public static final int CALL_TYPE_SINGLE_START = 1;
    public static final int CALL_TYPE_SINGLE_JOIN = 2;
    public static final int CALL_TYPE_GROUP_START = 3;
    public static final int CALL_TYPE_GROUP_JOIN = 4;

    /**
     * Builds an empty Intent and then targets it with setClass, which gives the same explicit
     * Intent as the two-argument constructor used elsewhere in this class; if the class cannot be
     * found, the error is logged and no screen opens.
     */
    public static void toSubscriptionList(Context context) {
        try {
            Intent intent = new Intent();
            Class subscriptionListActivityClass = Class.forName("com.jallaza.im.ui.subscription.SubscriptionListActivity");
            intent.setClass(context, subscriptionListActivityClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        }
    }
    /**
     * Opens the group list screen; a missing class is logged without the TAG, unlike the methods
     * around it.
     */
    public static void toGroupList(Context context) {
        try {
            Class groupActivityClass = Class.forName("com.jallaza.im.ui.group.GroupListActivity");
            Intent intent = new Intent(context, groupActivityClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(e);
        }
    }


    public static void toSettingActivity(Context context) {
        try {
            Intent intent = new Intent();
            Class subscriptionListActivityClass = Class.forName("com.ixvenor.eop.module.mine.activity.SettingActivity");
            intent.setClass(context, subscriptionListActivityClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        }
    }

    /**
     * Both toEmailSend overloads target SendEmailActivity and differ only in the "type" value and
     * the extras they send; this one sends 666 together with messageContent and the messageEmpIds
     * string list.
     */
    public static void toEmailSend(Activity activity, String messageContent, ArrayList<String> messageEmpIds) {
        try {
            Class sendEmailActivityClass = Class.forName("com.jallaza.email.ui.sendmail.SendEmailActivity");
            Intent intent = new Intent(activity, sendEmailActivityClass);
            intent.putExtra("type", 666);
            intent.putExtra("messageContent", messageContent);
            intent.putStringArrayListExtra("messageEmpIds", messageEmpIds);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(e);
        }
    }

    /**
     * Sends "type" 111 and a single "recipientMail" string, and starts from any Context rather
     * than an Activity.
     */
    public static void toEmailSend(Context context, String mail) {
        try {
            Class sendEmailActivityClass = Class.forName("com.jallaza.email.ui.sendmail.SendEmailActivity");
            Intent intent = new Intent(context, sendEmailActivityClass);
            intent.putExtra("type", 111);
            intent.putExtra("recipientMail", mail);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(e);
        }
    }

    /**
     * Creates a fresh repository through its no-argument constructor, deletes by uniqueId, then
     * calls release on that same instance; if deleteFromUniqueId throws, the
     * InvocationTargetException is caught before release is reached.
     */
    public static void deleteMeeting(String uniqueId) {
        try {
            Class scheduleRepositoryClass = Class.forName("com.ixvenor.eop.module.schedule.model.ScheduleRepository");
            Object scheduleRepository = scheduleRepositoryClass.newInstance();
            // getDeclaredMethod finds methods declared on this class at any visibility, but
            // invoking a non-public one without setAccessible ends in IllegalAccessException,
            // which is logged.
            Method deleteFromUniqueIdMethod = scheduleRepositoryClass
                    .getDeclaredMethod("deleteFromUniqueId", String.class);
            deleteFromUniqueIdMethod.invoke(scheduleRepository, uniqueId);
            Method releaseMethod = scheduleRepositoryClass
                    .getDeclaredMethod("release");
            releaseMethod.invoke(scheduleRepository);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException |
                NoSuchMethodException | InvocationTargetException e) {
            XLog.e(e);
        }
    }

    /**
     * Asks the meeting module's singleton whether a meeting is running, and returns false when the
     * class or either method cannot be reached.
     */
    public static boolean isInMeeting() {
        // Starts as false so that every caught failure reports "not in a meeting".
        boolean result = false;
        try {
            Class meetingManagerClass = Class.forName("com.jallaza.meeting2.manager.MeetingManager");
            Method getInstanceMethod = meetingManagerClass
                    .getDeclaredMethod("getInstance");
            // The class object is passed as the receiver; for a static getInstance the receiver is
            // ignored by Method.invoke.
            Object meetingManager = getInstanceMethod.invoke(meetingManagerClass);

            Method inMeetingMethod = meetingManagerClass
                    .getDeclaredMethod("inMeeting");
            // The reflective result is cast to Boolean and auto-unboxed into the primitive result.
            result = (Boolean) inMeetingMethod.invoke(meetingManager);

        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            XLog.e(e);
        }
        return result;
    }

    /**
     * Delegates to MeetingActivity's own public startActivity(Context, String, String) rather than
     * building an Intent here, so the extras it uses are defined in that class.
     */
    public static void toMeeting(Context context, String token, String confNo) {
        try {
            Class meetingActivityClass = Class.forName("com.jallaza.meeting2.ui.play.MeetingActivity");
            Method startActivityMethod = meetingActivityClass
                    .getMethod("startActivity", Context.class, String.class, String.class);
            startActivityMethod.invoke(meetingActivityClass, context, token, confNo);
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            XLog.e(e);
        }
    }

    /**
     * The parameter list uses long.class, so the target's start method must declare a primitive
     * long; startTime is boxed for invoke and unboxed again by reflection.
     */
    public static void toReceiveMeeting(Context context, String message, long startTime, String createName) {
        try {
            Class receiveMeetingActivityClass = Class.forName("com.jallaza.meeting2.ui.phone.ReceiveMeetingActivity");
            Method startMethod = receiveMeetingActivityClass
                    .getMethod("start", Context.class, String.class, long.class, String.class);
            startMethod.invoke(receiveMeetingActivityClass, context, message, startTime, createName);
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            XLog.e(e);
        }
    }

    /**
     * Opens the login screen with no extras.
     */
    public static void toLoginActivity(Context context) {
        try {
            Class loginActivityClass = Class.forName("com.ixvenor.eop.login.Login2Activity");
            Intent intent = new Intent(context, loginActivityClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(e);
        }
    }

    /**
     * Opens the main screen with no extras.
     */
    public static void toMainActivity(Context context) {
        try {
            Class loginActivityClass = Class.forName("com.ixvenor.eop.activity.MainActivity");
            Intent intent = new Intent(context, loginActivityClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(e);
        }
    }

    /**
     * getMethod matches parameter types exactly, so Call2Activity.singleCall must declare Integer
     * and Boolean, not int and boolean, or NoSuchMethodException is logged.
     */
    public static void singleCall(Context context, Integer type, String target, Boolean isChat) {
        XLog.i(TAG, "singleCall");
        try {
            Class call2ActivityClass = Class.forName("com.jallaza.oaapp.call.present.Call2Activity");
            Method startMethod = call2ActivityClass
                    .getMethod("singleCall", Context.class, Integer.class, String.class, Boolean.class);
            // A null receiver only works for a static method; an instance method would make invoke
            // throw NullPointerException, which is not caught here.
            startMethod.invoke(null, context, type, target, isChat);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        } catch (NoSuchMethodException e) {
            XLog.e(TAG, e);
        } catch (IllegalAccessException e) {
            XLog.e(TAG, e);
        } catch (InvocationTargetException e) {
            XLog.e(TAG, e);
        }
    }

    /**
     * Same reflective pattern as singleCall, calling the public static startGroup(Context, String)
     * with the group id.
     */
    public static void startGroup(Context context, String groupId) {
        XLog.i(TAG, "startGroup");
        try {
            Class call2ActivityClass = Class.forName("com.jallaza.oaapp.call.present.Call2Activity");
            Method startMethod = call2ActivityClass
                    .getMethod("startGroup", Context.class, String.class);
            startMethod.invoke(null, context, groupId);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        } catch (NoSuchMethodException e) {
            XLog.e(TAG, e);
        } catch (IllegalAccessException e) {
            XLog.e(TAG, e);
        } catch (InvocationTargetException e) {
            XLog.e(TAG, e);
        }
    }

    /**
     * Calls the public static joinGroup(Context, String); args is forwarded unchanged as a string.
     */
    public static void joinGroup(Context context, String args) {
        XLog.i(TAG, "joinGroup");
        try {
            Class call2ActivityClass = Class.forName("com.jallaza.oaapp.call.present.Call2Activity");
            Method startMethod = call2ActivityClass
                    .getMethod("joinGroup", Context.class, String.class);
            startMethod.invoke(null, context, args);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        } catch (NoSuchMethodException e) {
            XLog.e(TAG, e);
        } catch (IllegalAccessException e) {
            XLog.e(TAG, e);
        } catch (InvocationTargetException e) {
            XLog.e(TAG, e);
        }
    }

    /**
     * Obtains the CallMembersManager singleton through a static getInstance, then calls
     * getMembersWithUpdate on that instance for the given conference code. Returns null both on
     * any caught failure and when the manager itself returns null, so callers must check for null.
     */
    public static List<String> getVideoCallMembers(String confCode) {
        try {
            Class callMembersManagerClass = Class.forName("com.jallaza.oaapp.call.service.impl.CallMembersManager");
            Method getInstanceMethod = callMembersManagerClass.getMethod("getInstance");
            Object manager = getInstanceMethod.invoke(null);
            Method getMembersWithUpdateMethod = callMembersManagerClass.getMethod("getMembersWithUpdate", String.class);
            Object result = getMembersWithUpdateMethod.invoke(manager, confCode);
            // The cast is unchecked, so the element types of the list are not verified here.
            return result == null ? null : (List<String>) result;
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, "getVideoCallMembers");
            XLog.e(TAG, e);
        } catch (NoSuchMethodException e) {
            XLog.e(TAG, "getVideoCallMembers");
            XLog.e(TAG, e);
        } catch (IllegalAccessException e) {
            XLog.e(TAG, "getVideoCallMembers");
            XLog.e(TAG, e);
        } catch (InvocationTargetException e) {
            XLog.e(TAG, "getVideoCallMembers");
            XLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Follows the same singleton lookup as getVideoCallMembers and hands back the manager's
     * observable of (string, member list) pairs, or null on failure.
     */
    public static Observable<Pair<String, List<String>>> getCountObservable() {
        try {
            Class callMembersManagerClass = Class.forName("com.jallaza.oaapp.call.service.impl.CallMembersManager");
            Method getInstanceMethod = callMembersManagerClass.getMethod("getInstance");
            Object manager = getInstanceMethod.invoke(null);
            Method getCountObservableMethod = callMembersManagerClass.getMethod("getCountObservable");
            Object observable = getCountObservableMethod.invoke(manager);
            return observable == null ? null : (Observable<Pair<String, List<String>>>) observable;
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, "getVideoCallMembers");
            XLog.e(TAG, e);
        } catch (NoSuchMethodException e) {
            XLog.e(TAG, "getVideoCallMembers");
            XLog.e(TAG, e);
        } catch (IllegalAccessException e) {
            XLog.e(TAG, "getVideoCallMembers");
            XLog.e(TAG, e);
        } catch (InvocationTargetException e) {
            XLog.e(TAG, "getVideoCallMembers");
            XLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Uses startActivityForResult with the caller's requestCode, so the recorder's result comes
     * back to that activity's onActivityResult under the same code.
     */
    public static void toRecorder(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent();
            Class recorderActivity = Class.forName("com.jallaza.im.ui.smallvideo.RecorderActivity");
            intent.setClass(activity, recorderActivity);
            activity.startActivityForResult(intent, requestCode);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        }
    }
}
