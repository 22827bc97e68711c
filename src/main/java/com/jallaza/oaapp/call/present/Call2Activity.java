/*
 * Static entry points check the current call type held by CallTypeManger and decide whether a
 * requested single or group call may start, should return to the call already running, or is
 * refused with a toast. A new call is launched only after an audio/camera registration is granted,
 * the network check continues and PermissionChecker is handed the launch. The launching Intent
 * carries the call type, peer or group id, video flag and a recover flag. onCreate reads these and
 * places one of four fragments, passing the values as arguments. While this screen is started the
 * floating service is stopped, and it is started again on stop or destroy.
 */
package com.jallaza.oaapp.call.present;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.present.group.GroupJoinFragment;
import com.jallaza.oaapp.call.present.group.GroupStartFragment;
import com.jallaza.oaapp.call.present.single.SingleJoinFragment;
import com.jallaza.oaapp.call.present.single.SingleStartFragment;
import com.jallaza.oaapp.call.service.CallType;
import com.jallaza.oaapp.call.service.impl.CallMembersManager;
import com.jallaza.oaapp.call.service.impl.CallTypeManger;
import com.jallaza.oaapp.call.service.impl.GroupJoin;
import com.jallaza.oaapp.call.service.impl.GroupStart;
import com.jallaza.oaapp.call.utils.PermissionChecker;
import com.briroza.platform.common.utils.NetworkStatusListener;
import com.briroza.platform.common.utils.NetworkUtil;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraCallback;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraObservable;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraPriority;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraType;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

public class Call2Activity extends BaseActivity {
    private static final String EXTRA_CALL_WITH_VIDEO = "EXTRA_CALL_WITH_VIDEO";//呼叫是否打开视频，单人通话中使用
    private static final String EXTRA_SINGLE_CALL_RECEIVER = "EXTRA_SINGLE_CALL_RECEIVER";//呼叫人的id,单人通话中使用
    private static final String EXTRA_CALL_RECOVER = "EXTRA_CALL_RECOVER";//判断界面是通过得到通话recover的
    private static final String EXTRA_CALL_TYPE = "EXTRA_CALL_TYPE";//呼叫类型没有recover时才用到
    private static final String EXTRA_CALL_CHECK_NET = "EXTRA_CALL_CHECK_NET";//加入群通话是是否需要检测网络
    private static final String EXTRA_CALL_GROUP_ID = "EXTRA_CALL_GROUP_ID";//群Id没有revover的时候才用到
    /**
     * The ARGUMENT_* keys name the entries written into each fragment's argument Bundle. The
     * private EXTRA_* keys are used only between the static launchers and the Intent getters of
     * this class.
     */
    public static final String ARGUMENT_UID = "uid";//呼叫人id
    public static final String ARGUMENT_NEED_VIDEO = "needVideo";//呼叫时是否打开视频
    public static final String ARGUMENT_RECOVER = "recover";//呼叫是否recover的
    public static final String ARGUMENT_GROUP_ID = "groupId";//群id
    public static final String ARGUMENT_CHECK_NET = "ARGUMENT_CHECK_NET";//是否检测网络

    private static final String TAG = "Call2Activity";

    /**
     * The fragment most recently placed by a to* method, kept so onActivityResult can forward to
     * it. It stays null if routing finishes the activity for an unknown type.
     */
    private Fragment mFragment;

    /**
     * callType is an ordinal of CallType and is unboxed when compared, so it must not be null. A
     * singleStart request resumes an existing single call, goes through the permission path when
     * there is no call, and shows a toast during a group call. A singleJoin request launches only
     * when the manager already reports singleJoin. Any other value is only logged. On the
     * permission path, context is cast to Activity, so it must be one there.
     */
    public static void singleCall(final Context context, final Integer callType, final String receiver, final Boolean withVideo) {
        CallType type = CallTypeManger.getInstanse().getCallType();
        if (callType == CallType.singleStart.ordinal()) {
            //调用方主动发起的
            if (type == CallType.singleStart || type == CallType.singleJoin) {
                //已有单人通话时回到当前通话
                recover(context);
            } else if (type == CallType.none) {
                //如果没有通话，则注册AUDIO_AND_CAMERA权限
                final AudioCameraObservable audioCameraObservable = AudioCameraObservable.
                        register(AudioCameraType.AUDIO_AND_CAMERA, AudioCameraPriority.HIGH_PRIORITY);
                // Every callback branch unsubscribes, so the registration is released whichever
                // outcome arrives.
                audioCameraObservable.subscribe(new AudioCameraCallback() {
                    @Override
                    public void granted() {
                        //得到权限，则去检测网络,成功则跳转到通话界面
                        NetworkUtil.checkNetwork((Activity) context,
                                context.getString(R.string.call_network_not_wifi), new NetworkStatusListener() {
                                    @Override
                                    public void goOn() {
                                        // The launch is passed to PermissionChecker as a callback
                                        // rather than started directly.
                                        new PermissionChecker().check((Activity) context, () -> Call2Activity.toSingleCall(context, callType, receiver, withVideo));
                                    }

                                    @Override
                                    public void cancel() {
                                        //do nothing
                                    }
                                });
                        // This releases the registration as soon as the network check has been
                        // started, not when its listener answers.
                        audioCameraObservable.unsubscribe();
                    }

                    @Override
                    public void denied(String msg) {
                        ToastUtils.showToast(context.getString(R.string.call_tip));
                        audioCameraObservable.unsubscribe();
                    }

                    @Override
                    public void interrupted() {
                        audioCameraObservable.unsubscribe();
                    }
                });

            } else {
                ToastUtils.showToast(context.getString(R.string.call_tip));
            }
        } else if (callType == CallType.singleJoin.ordinal()) {
            if (type == CallType.singleJoin) {
                toSingleCall(context, callType, receiver, withVideo);
            } else {
                ToastUtils.showToast(context.getString(R.string.call_tip));
            }
        } else {
            // An unrecognised type starts nothing.
            XLog.e(TAG, "callType:" + callType);
        }
    }

    /**
     * recover is false here, so routeToFragment takes the type from EXTRA_CALL_TYPE instead of
     * from CallTypeManger.
     */
    private static void toSingleCall(Context context, Integer callType, String receiver, Boolean withVideo) {
        Intent intent = new Intent(context, Call2Activity.class);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        intent.putExtra(EXTRA_SINGLE_CALL_RECEIVER, receiver);
        intent.putExtra(EXTRA_CALL_WITH_VIDEO, withVideo);
        intent.putExtra(EXTRA_CALL_RECOVER, false);
        // 从非Activity的context启动时需要新任务
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //如果已存在该activity，则清除其上的activity并将其置于最前
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 启动群通话
     */
    public static void startGroup(final Context context, final String groupId) {
        // Any member already counted for this group blocks a new start. This check runs before the
        // call-type check, and both show the same toast.
        int membersCount = CallMembersManager.getInstance().getCount(groupId);
        //群内已有通话时不能再发起
        if (membersCount > 0) {
            ToastUtils.showToast(context.getString(R.string.call_tip));
            return;
        }
        if (CallTypeManger.getInstanse().getCallType() != CallType.none) {
            ToastUtils.showToast(context.getString(R.string.call_tip));
            return;
        }
        //注册该页面的AUDIO_AND_CAMERA权限
        final AudioCameraObservable audioCameraObservable = AudioCameraObservable.register(AudioCameraType.AUDIO_AND_CAMERA,
                AudioCameraPriority.HIGH_PRIORITY);
        audioCameraObservable.subscribe(new AudioCameraCallback() {
            @Override
            public void granted() {
                // Unlike singleCall, the registration is released before the network check starts.
                audioCameraObservable.unsubscribe();
                NetworkUtil.checkNetwork((Activity) context, context.getString(R.string.call_network_not_wifi),
                        new NetworkStatusListener() {
                            @Override
                            public void goOn() {
                                new PermissionChecker().check((Activity) context, () -> {
                                    // Only type, group id and recover are set, so
                                    // GroupStartFragment receives the group id and recover false.
                                    Intent intent = new Intent(context, Call2Activity.class);
                                    intent.putExtra(EXTRA_CALL_TYPE, CallType.groupStart.ordinal());
                                    intent.putExtra(EXTRA_CALL_GROUP_ID, groupId);
                                    intent.putExtra(EXTRA_CALL_RECOVER, false);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                });
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            }

            @Override
            public void denied(String msg) {
                ToastUtils.showToast(msg);
                audioCameraObservable.unsubscribe();
            }

            @Override
            public void interrupted() {
                audioCameraObservable.unsubscribe();
            }
        });

    }

    /**
     * There are three cases. With no call, the room capacity is checked and then the permission
     * path runs. During a single call, a toast is shown. During a group call, the current call id
     * is compared with groupId: for example, in a groupStart call with id "g1", joinGroup(ctx,
     * "g1") recovers that call, while "g2" shows the calling toast.
     */
    public static void joinGroup(final Context context, final String groupId) {
        CallType callType = CallTypeManger.getInstanse().getCallType();
        if (callType == CallType.none) {
            //房间人数已满时提示
            int count = CallMembersManager.getInstance().getCount(groupId);
            // A count of 9 or more shows the room-full toast and registers nothing.
            if (count >= 9) {
                tipRoomFull(context);
            } else {
                //注册该页面的AUDIO_AND_CAMERA权限
                final AudioCameraObservable audioCameraObservable = AudioCameraObservable.register(AudioCameraType.AUDIO_AND_CAMERA,
                        AudioCameraPriority.HIGH_PRIORITY);
                audioCameraObservable.subscribe(new AudioCameraCallback() {
                    @Override
                    public void granted() {
                        audioCameraObservable.unsubscribe();
                        NetworkUtil.checkNetwork((Activity) context, context.getString(R.string.call_network_not_wifi),
                                new NetworkStatusListener() {
                                    @Override
                                    public void goOn() {
                                        new PermissionChecker().check((Activity) context, () -> {
                                            Intent intent = new Intent(context, Call2Activity.class);
                                            intent.putExtra(EXTRA_CALL_TYPE, CallType.groupJoin.ordinal());
                                            intent.putExtra(EXTRA_CALL_GROUP_ID, groupId);
                                            intent.putExtra(EXTRA_CALL_RECOVER, false);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            context.startActivity(intent);
                                        });

                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                    }

                    @Override
                    public void denied(String msg) {
                        audioCameraObservable.unsubscribe();
                    }

                    @Override
                    public void interrupted() {
                        audioCameraObservable.unsubscribe();
                    }
                });
            }
        } else if (callType != CallType.groupJoin && callType != CallType.groupStart) {
            tipCalling(context);
        } else {
            String callId;
            if (callType == CallType.groupStart) {
                callId = GroupStart.getInstance().getCallId();
            } else {
                callId = GroupJoin.getInstance().getCallId();
            }
            // A null groupId never resumes the call and always falls to the calling toast.
            if (groupId != null && TextUtils.equals(callId, groupId)) {
                recover(context);
            } else {
                tipCalling(context);
            }
        }
    }

    /**
     * No call-type or permission check is made here. Only the member count is checked. The recover
     * Intent makes routing follow the manager's current type, and EXTRA_CALL_CHECK_NET true
     * reaches only GroupJoinFragment as ARGUMENT_CHECK_NET.
     */
    public static void acceptGroup(Context context, String groupId) {
        int count = CallMembersManager.getInstance().getCount(groupId);
        if (count >= 9) {
            tipRoomFull(context);
        } else {
            Intent intent = getRecoverIntent(context);
            intent.putExtra(EXTRA_CALL_CHECK_NET, true);
            context.startActivity(intent);
        }
    }

    private static void tipRoomFull(Context context) {
        ToastUtils.showToast(context.getString(R.string.call_room_members_full));
    }

    private static void tipCalling(Context context) {
        ToastUtils.showToast(context.getString(R.string.call_tip));
    }

    /**
     * 在已有通话的情况下重新回到通话中
     */
    public static void recover(Context context) {
        Intent intent = getRecoverIntent(context);
        context.startActivity(intent);
    }

    /**
     * This Intent carries no type, id or video extras. Routing reads the type from CallTypeManger,
     * and the fragments receive a null uid or group id, video false and recover true. Callers may
     * add extras before starting it, as acceptGroup does.
     */
    public static Intent getRecoverIntent(Context context) {
        Intent intent = new Intent(context, Call2Activity.class);
        intent.putExtra(EXTRA_CALL_RECOVER, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        // These flags let the call screen appear over the lock screen and switch the display on
        // when the activity is launched.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        XLog.i(TAG, "onCreate");
        // The layout must be set before routing, because each fragment is placed into
        // R.id.content.
        setContentView(R.layout.activity_call2);
        routeToFragment();
    }

    /**
     * Any value outside the four handled ordinals, including CallType.none, logs and finishes the
     * activity. For example, a recover launch while the manager reports none ends here.
     */
    private void routeToFragment(int callType) {
        if (callType == CallType.singleStart.ordinal()) {
            toSingleStart();
        } else if (callType == CallType.singleJoin.ordinal()) {
            toSingleJoin();
        } else if (callType == CallType.groupStart.ordinal()) {
            toGroupStart();
        } else if (callType == CallType.groupJoin.ordinal()) {
            toGroupJoin();
        } else {
            XLog.e(TAG, "routeToFragment" + callType);
            finish();
        }
    }

    private void routeToFragment() {
        Intent intent = getIntent();
        // 未传入EXTRA_CALL_RECOVER时默认为恢复
        boolean recover = intent.getBooleanExtra(EXTRA_CALL_RECOVER, true);
        if (recover) {
            CallTypeManger calls = CallTypeManger.getInstanse();
            routeToFragment(calls.getCallType().ordinal());
        } else {
            // A non-recover Intent without a type falls back to the none ordinal, and the activity
            // finishes.
            routeToFragment(intent.getIntExtra(EXTRA_CALL_TYPE, CallType.none.ordinal()));
        }
    }

    private void toSingleStart() {
        SingleStartFragment fragment = new SingleStartFragment();
        mFragment = fragment;
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_UID, getUidFromIntent());
        bundle.putBoolean(ARGUMENT_RECOVER, getRecoverFormIntent());
        bundle.putBoolean(ARGUMENT_NEED_VIDEO, getNeedVideoFormIntent());
        fragment.setArguments(bundle);
        // replace leaves a single fragment in R.id.content, and commit schedules the transaction
        // rather than running it at once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment).commit();
    }

    private void toSingleJoin() {
        SingleJoinFragment fragment = new SingleJoinFragment();
        mFragment = fragment;
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGUMENT_NEED_VIDEO, getNeedVideoFormIntent());
        bundle.putBoolean(ARGUMENT_RECOVER, getRecoverFormIntent());
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment).commit();
    }

    private void toGroupStart() {
        GroupStartFragment fragment = new GroupStartFragment();
        mFragment = fragment;
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_GROUP_ID, getGroupIdFromIntent());
        bundle.putBoolean(ARGUMENT_RECOVER, getRecoverFormIntent());
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment).commit();
    }

    private void toGroupJoin() {
        GroupJoinFragment fragment = new GroupJoinFragment();
        mFragment = fragment;
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGUMENT_RECOVER, getRecoverFormIntent());
        bundle.putString(ARGUMENT_GROUP_ID, getGroupIdFromIntent());
        bundle.putBoolean(ARGUMENT_CHECK_NET, getCheckNetFromIntent());
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment).commit();
    }

    /**
     * This defaults to false, so only acceptGroup's Intent turns the network check on.
     */
    private boolean getCheckNetFromIntent() {
        Intent intent = getIntent();
        return intent.getBooleanExtra(EXTRA_CALL_CHECK_NET, false);
    }

    private String getUidFromIntent() {
        Intent intent = getIntent();
        return intent.getStringExtra(EXTRA_SINGLE_CALL_RECEIVER);
    }

    private boolean getNeedVideoFormIntent() {
        Intent intent = getIntent();
        // This defaults to false, so group and recover launches pass video off.
        return intent.getBooleanExtra(EXTRA_CALL_WITH_VIDEO, false);
    }

    private boolean getRecoverFormIntent() {
        Intent intent = getIntent();
        // This default of true matches the one used in routeToFragment, so each fragment sees the
        // same recover value that chose it.
        return intent.getBooleanExtra(EXTRA_CALL_RECOVER, true);
    }

    private String getGroupIdFromIntent() {
        Intent intent = getIntent();
        return intent.getStringExtra(EXTRA_CALL_GROUP_ID);
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        //进入通话界面时停止悬浮球
        FloatService.stop(this);
    }

    @Override
    protected void onDestroy() {
        XLog.i(TAG, "onDestroy");
        super.onDestroy();
        // 离开通话界面时显示悬浮球
        FloatService.start(this);
    }

    @Override
    protected void onStop() {
        XLog.i(TAG, "onStop");
        super.onStop();
        // Starting an already-running service only delivers another onStartCommand. Calling start
        // from both onStop and onDestroy therefore keeps one service instance.
        FloatService.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are delivered to the activity. Forwarding them gives the placed fragment a
        // chance to handle them, and nothing is forwarded before a fragment has been placed.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
