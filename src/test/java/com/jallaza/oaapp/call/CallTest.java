package com.jallaza.oaapp.call;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.jallaza.oaapp.call.bean.CallData;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.present.Call2Activity;
import com.jallaza.oaapp.call.present.FloatService;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.CallType;
import com.jallaza.oaapp.call.service.IMessageChannel;
import com.jallaza.oaapp.call.service.VideoStateMonitor;
import com.jallaza.oaapp.call.service.impl.CallMembersManager;
import com.jallaza.oaapp.call.service.impl.CallTypeManger;
import com.jallaza.oaapp.call.service.impl.GroupStart;
import com.jallaza.oaapp.call.service.impl.SingleJoin;
import com.jallaza.oaapp.call.service.impl.SingleStart;
import com.standin.server.StandInServer;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** CL1 to CL5: one-to-one and group calls through the call services, the media engine stand-in and the call screen. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private static final String ME = "1001", OTHER = "1002";
    private final List<CallDetail> events = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Before
    public void login() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        UserDao.initDb(app);
        UserDao.getInstance(app).replaceUsers(Arrays.asList(user(ME, "E1001", "Ann"), user(OTHER, "E1002", "Bob")));
        LoginInfo login = new LoginInfo();
        login.setAccount("ann");
        login.setmUserInfo(user(ME, "E1001", "Ann"));
        CommonHelper.saveLoginConfig(login);
        VideoStateMonitor.getInstance().getObservable().subscribe(events::add);
        // the ringtone asset plays on Robolectric's media player; the clip outlasts the test, as a
        // looping clip that reaches its end keeps Robolectric's looper busy without end
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
    }

    @After
    public void hangUpAll() {
        CallTypeManger.getInstanse().exit();
        idle();
    }

    private static UserInfo user(String id, String empId, String name) {
        UserInfo user = new UserInfo();
        user.setId(id);
        user.setEmpId(empId);
        user.setEmpAdname(name.toLowerCase());
        user.setDisplayName(name);
        return user;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CallState lastState() {
        CallState state = null;
        for (CallDetail e : events) if (e.getChangeType() == CallDetail.ChangeType.state) state = e.getCallState();
        return state;
    }

    /** The other side's phone: a media engine of its own in the same process. */
    private static RtcEngine otherPhone(List<Integer> joined) throws Exception {
        return RtcEngine.create(RuntimeEnvironment.getApplication(), "standin-agora-app", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                joined.add(uid);
            }
        });
    }

    private static CallData invite(String homeId, boolean video, long timestamp) {
        CallData invite = new CallData();
        invite.setStatus(0);
        invite.setHomeId(homeId);
        invite.setUid(Integer.parseInt(OTHER));
        invite.setNeedVideo(video);
        invite.setTimestamp(timestamp);
        return invite;
    }

    @Test
    public void singleCallRingsTheOtherSideAndIsOnUntilItHangsUp() throws Exception {
        Call2Activity.singleCall(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                CallType.singleStart.ordinal(), OTHER, false);
        idle();
        // Robolectric's network is mobile data: the caller agrees to call over it
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_sure).performClick();
        idle();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(Call2Activity.class.getName(), screen.getComponent().getClassName());
        Robolectric.buildActivity(Call2Activity.class, screen).setup();
        idle();
        assertEquals(CallType.singleStart, CallTypeManger.getInstanse().getCallType());
        assertEquals(CallState.waiting, lastState());

        // the room the invitation names; it reaches the other phone over IM
        java.lang.reflect.Field homeId = SingleStart.class.getDeclaredField("homeId");
        homeId.setAccessible(true);
        List<Integer> seenByOther = new ArrayList<>();
        RtcEngine other = otherPhone(seenByOther);
        other.joinChannel(null, (String) homeId.get(SingleStart.getInstance()), "", Integer.parseInt(OTHER));
        idle();
        assertEquals(CallState.inCall, lastState());
        assertEquals(Collections.singletonList(Integer.parseInt(ME)), seenByOther);

        other.leaveChannel();
        idle();
        assertEquals(CallState.end, lastState());
        assertFalse(CallTypeManger.getInstanse().isCalling());
    }

    @Test
    public void answeredCallJoinsTheCallersRoom() throws Exception {
        List<Integer> seenByCaller = new ArrayList<>();
        RtcEngine caller = otherPhone(seenByCaller);
        caller.joinChannel(null, "room-a", "", Integer.parseInt(OTHER));
        ((IMessageChannel.IReceiver) SingleJoin.getInstance()).onReceiveMessage(null,
                invite("room-a", false, TimeCalibrator.getIntance().getTime()));
        idle();
        assertEquals(CallType.singleJoin, CallTypeManger.getInstanse().getCallType());
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(Call2Activity.class.getName(), screen.getComponent().getClassName());
        Call2Activity activity = Robolectric.buildActivity(Call2Activity.class, screen).setup().get();

        activity.findViewById(R.id.audio_accept).performClick();
        idle();
        assertEquals(CallState.inCall, lastState());
        assertEquals(Collections.singletonList(Integer.parseInt(ME)), seenByCaller);
        assertNotNull(activity.findViewById(R.id.audio_hangup));
        caller.leaveChannel();
        idle();
    }

    @Test
    public void invitationsWhileBusyExpiredOrCancelledDoNotRing() {
        IMessageChannel.IReceiver join = (IMessageChannel.IReceiver) SingleJoin.getInstance();
        long now = TimeCalibrator.getIntance().getTime();
        join.onReceiveMessage(null, invite("room-old", false, now - TimeUnit.MINUTES.toMillis(2)));
        assertFalse(CallTypeManger.getInstanse().isCalling());

        CallTypeManger.getInstanse().setCallType(CallType.groupStart);
        join.onReceiveMessage(null, invite("room-busy", false, now));
        assertEquals(CallType.groupStart, CallTypeManger.getInstanse().getCallType());
        CallTypeManger.getInstanse().setCallType(CallType.none);

        join.onReceiveMessage(null, invite("room-b", true, now));
        assertEquals(CallType.singleJoin, CallTypeManger.getInstanse().getCallType());
        CallData cancel = invite("room-b", true, now);
        cancel.setStatus(1);
        join.onReceiveMessage(null, cancel);
        idle();
        assertFalse(CallTypeManger.getInstanse().isCalling());
        assertEquals(CallState.end, lastState());
    }

    private void awaitState(CallState state) throws InterruptedException {
        for (int i = 0; i < 50 && lastState() != state; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(state, lastState());
    }

    @Test
    public void groupCallIsCreatedOnTheServerAndJoinedByAnother() throws Exception {
        GroupStart.getInstance().start("group-9");
        awaitState(CallState.waiting);
        assertEquals(CallType.groupStart, CallTypeManger.getInstanse().getCallType());
        List<Integer> seenByOther = new ArrayList<>();
        otherPhone(seenByOther).joinChannel(null, "group-9", "", Integer.parseInt(OTHER));
        awaitState(CallState.inCall);
        assertEquals(Collections.singletonList(Integer.parseInt(ME)), seenByOther);
    }

    @Test
    public void fullGroupCallIsNotJoined() {
        CallMembersManager.getInstance().updateMembers(1, "group-full",
                Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9"));
        Call2Activity.joinGroup(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "group-full");
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.call_room_members_full), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatingWindowFollowsTheCall() {
        ((IMessageChannel.IReceiver) SingleJoin.getInstance()).onReceiveMessage(null,
                invite("room-f", false, TimeCalibrator.getIntance().getTime()));
        idle();
        Robolectric.buildService(FloatService.class).create();
        idle();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        TextView tip = shown.get(shown.size() - 1).findViewById(R.id.tip);
        assertEquals(app.getString(R.string.call_float_waiting), tip.getText().toString());
    }
}
