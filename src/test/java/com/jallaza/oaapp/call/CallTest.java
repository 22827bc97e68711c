/*
 * Drives one-to-one and group calls end to end under Robolectric. Tests sign in through the login
 * screen, or feed an invitation straight to SingleJoin. They then start a call from a chat's plus
 * panel or receive one, and read the states that VideoStateMonitor publishes into events. The
 * other side is simulated in this process with its own Agora RtcEngine and signalling client.
 * Requests to the local server's IM endpoints cover sessions, offline messages and group-call
 * members. setUp prepares permissions, the state stream, RxJava's error handler and the media
 * player. hangUpAll ends every call and waits until the server's group call is empty.
 */
package com.jallaza.oaapp.call;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.briroza.platform.common.module.ContactTestSupport;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.utils.TimeUtils;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.google.gson.Gson;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.login.Login2Activity;
import com.jallaza.im.ImTestSupport;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.ui.chatting.ChattingActivity;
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
import com.jallaza.oaapp.call.service.impl.SingleJoin;
import com.jallaza.oaapp.call.utils.CallHelper;
import com.standin.server.StandInServer;

import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static com.ixvenor.eop.ShellTestSupport.dialogView;
import static com.ixvenor.eop.ShellTestSupport.nextStarted;
import static com.ixvenor.eop.ShellTestSupport.settle;
import static com.ixvenor.eop.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls between users of the stand-in server's data, signed in through the login screen. The
 * other user's phone is their IM session at the server and a media engine of its own in this process.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * User ids of the three accounts. They also serve as Agora uids when joining channels, and
     * their string forms are compared with the tags of member tiles.
     */
    private static final int ZHANGSAN = 91001, LISI = 91002, WANGWU = 91003;
    /**
     * Used as the session id of the group chat, as the name of the group call's signalling and
     * media channels, and as the groupId sent to the server.
     */
    private static final String GROUP = "g8000000001";
    /**
     * Every CallDetail published since setUp, in order. lastState reads the newest state entry
     * from it.
     */
    private final List<CallDetail> events = new ArrayList<>();
    /** What reached RxJava's error handler: on a phone, an uncaught error that ends the app. */
    private final List<Throwable> crashes = new ArrayList<>();
    /**
     * Engines and hang-up actions of the simulated users, kept so hangUpAll can end them even when
     * a test fails part way.
     */
    private final List<RtcEngine> otherPhones = new ArrayList<>();
    private final List<Runnable> otherHangUps = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Camera and microphone are granted before each test, so a call screen does not stop to
        // ask for them; one test denies the microphone again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoStateMonitor.getInstance().getObservable().subscribe(events::add);
        // Replaces RxJava's global error handler so errors are recorded instead of thrown.
        // assertNoCrash turns them into a failure at chosen points.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // the ringtone asset plays on Robolectric's media player; the clip outlasts the test, as a
        // looping clip that reaches its end keeps Robolectric's looper busy without end
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
    }

    @After
    public void hangUpAll() throws Exception {
        // The app's own call is exited first. Then each simulated user leaves the signalling and
        // media channels it joined.
        CallTypeManger.getInstanse().exit();
        for (Runnable hangUp : otherHangUps) hangUp.run();
        for (RtcEngine phone : otherPhones) phone.leaveChannel();
        // the app stores a sent message's state again 500 ms later; the next test's sign-in closes the database
        settle(1000);
        // Called after settle, so errors from the delayed work still go into crashes. It also
        // undoes any TestScheduler installed as the computation scheduler.
        RxJavaPlugins.reset();
        // the next test's group call starts once the server has ended this one
        waitUntil(() -> callMembers().length() == 0);
    }

    /** Signs in on the login screen with an account of the server's data; waits for IM and the org download. */
    private void signIn(String account, String password) throws Exception {
        // Logs out any IM session from an earlier test before the IM database is released, so
        // sign-in starts from no session.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            SDKCoreProxy.getInstance().logout(true);
        }
        IMDatabase.release();
        // the contacts store of an earlier test still points at that test's application
        ContactTestSupport.resetStatic(UserDao.class, "sInstance");
        // Drops the stored login, so the login screen is the way in.
        CommonHelper.clearLoginConfig();
        // the optional upgrade offered to Li Si's app version was put off earlier today
        MFSPHelper.setLong("need_update_time", System.currentTimeMillis());
        // The login screen is filled and submitted as a user would do it. Success starts
        // MainActivity, which nextStarted waits for.
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((TextView) login.findViewById(R.id.account_input)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        nextStarted(login, MainActivity.class);
        // Sign-in counts as done only when IM is logged in and the org download has stored the
        // user records of ids 91002 and 91001.
        waitUntil(() -> SDKCoreProxy.getInstance().isLoginIM()
                && UserDao.getInstance(app).getUserInfoById(String.valueOf(LISI)) != null
                && UserDao.getInstance(app).getUserInfoById(String.valueOf(ZHANGSAN)) != null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the state of the last state-change entry and skips other change types. Null means no
     * state change has been published yet.
     */
    private CallState lastState() {
        CallState state = null;
        for (CallDetail e : events) if (e.getChangeType() == CallDetail.ChangeType.state) state = e.getCallState();
        return state;
    }

    private void assertNoCrash() {
        // The first recorded error becomes the cause of the failure.
        if (!crashes.isEmpty()) throw new AssertionError("the app crashed", crashes.get(0));
    }

    /** The other user's phone: a media engine of its own in the same process. */
    private RtcEngine otherPhone(List<Integer> joined) throws Exception {
        // Each joining remote user's uid is added to the caller's list, so a test can check
        // exactly who this phone saw join.
        RtcEngine phone = RtcEngine.create(app, "standin-agora-app", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                joined.add(uid);
            }
        });
        // Recorded so hangUpAll can take it out of its channel.
        otherPhones.add(phone);
        return phone;
    }

    /** The other user's phone answering the group's call: it joins the call's signalling and media channels. */
    private Runnable answerGroupCall(int uid, List<Integer> joined) throws Exception {
        // Logs the signalling client in under the given uid and joins the group's channel there,
        // then joins the media channel with the same uid.
        AgoraAPIOnlySignal signal = AgoraAPIOnlySignal.createInstance(app, "standin-agora-app");
        signal.login("standin-agora-app", String.valueOf(uid), "_no_need_token", 0, null);
        signal.channelJoin(GROUP);
        RtcEngine media = otherPhone(joined);
        media.joinChannel(null, GROUP, "", uid);
        // Leaves signalling first, then media. The action is stored for hangUpAll and also
        // returned, so a test can hang up part way through.
        Runnable hangUp = () -> {
            signal.channelLeave(GROUP);
            media.leaveChannel();
        };
        otherHangUps.add(hangUp);
        return hangUp;
    }

    /** The members of the group's call, as the server answers the app. */
    private static JSONArray callMembers() throws Exception {
        // Asks the server for the group's call members. An empty data array is what hangUpAll
        // waits for between tests.
        return ImTestSupport.imServer("/server-app/version2/im/group/getVideoGroupUserss",
                new JSONObject().put("groupId", GROUP)).getJSONArray("data");
    }

    /** The user ids of the member tiles the group call screen shows. */
    private static Set<String> shownMembers(Activity call) {
        Set<String> uids = new HashSet<>();
        ViewGroup grid = call.findViewById(R.id.members);
        // Each tile's tag holds the member's uid as a string. A missing grid gives an empty set
        // rather than an error.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) uids.add((String) grid.getChildAt(i).getTag());
        return uids;
    }

    /**
     * Converts uids to the string form the tile tags use, so the two sets compare equal.
     */
    private static Set<String> uids(int... uids) {
        Set<String> set = new HashSet<>();
        for (int uid : uids) set.add(String.valueOf(uid));
        return set;
    }

    /** The other user's IM session at the stand-in server, as their phone keeps it. */
    private static String imSession(String imId) throws Exception {
        // Logs in to the IM endpoint under the given IM id and returns the session used with
        // /im/offline and /im/send.
        return ImTestSupport.imServer("/im/login", new JSONObject().put("userid", imId)
                .put("appKey", "standin-im-key").put("token", "standin-im-token")).getString("session");
    }

    /** The call data of the first call message of this type and status that reaches the session. */
    private static CallData callMessage(String session, String type, int status) throws Exception {
        // Polls the session's offline messages. userData is a JSON string whose type selects call
        // messages, and data.extraData is a second JSON string parsed into CallData. A message
        // without userData parses as an empty object and is skipped.
        CallData[] found = new CallData[1];
        waitUntil(() -> {
            JSONArray messages = ImTestSupport.imServer("/im/offline", new JSONObject().put("session", session)).getJSONArray("messages");
            // The loop stops at the first match, so the earliest message with this type and status
            // is the one returned.
            for (int i = 0; i < messages.length() && found[0] == null; i++) {
                JSONObject userData = new JSONObject(messages.getJSONObject(i).optString("userData", "{}"));
                if (type.equals(userData.optString("type"))) {
                    CallData call = new Gson().fromJson(userData.getJSONObject("data").getString("extraData"), CallData.class);
                    if (call.getStatus() == status) found[0] = call;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Builds an invitation as sent by user 91001, with status 0, the given room id, the video flag
     * and the send time.
     */
    private static CallData invite(String homeId, boolean video, long timestamp) {
        CallData invite = new CallData();
        invite.setStatus(0);
        invite.setHomeId(homeId);
        invite.setUid(ZHANGSAN);
        invite.setNeedVideo(video);
        invite.setTimestamp(timestamp);
        return invite;
    }

    private ActivityController<ChattingActivity> openChat(String sessionId, String title) {
        // Opens the chat directly by session id and title, without going through a conversation
        // list.
        Intent intent = new Intent(app, ChattingActivity.class)
                .putExtra(ChattingActivity.SESSION, sessionId).putExtra(ChattingActivity.TITLE, title);
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup();
    }

    /** Opens the chat's "+" panel and taps its third key (video call in a one-to-one chat, group call in a group). */
    private static void tapCallKey(Activity chat) {
        chat.findViewById(R.id.chatting_send_more).performClick();
        idle();
        ViewPager pager = chat.findViewById(R.id.more_panel_view_pager);
        // The pager is measured and laid out by hand at 1080 by 800 pixels, so the key list on its
        // first page has view holders. Position 2 is the third key.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 800);
        RecyclerView keys = (RecyclerView) pager.getChildAt(0);
        keys.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
    }

    /** Robolectric's network is mobile data: the caller agrees to call over it. */
    private static void agreeToMobileData() throws Exception {
        // Waits until the latest dialog has the confirm button, then taps it. If no such dialog
        // appears, the test fails inside waitUntil.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_sure).performClick();
    }

    /** The call screen the app opens next, set up. */
    private ActivityController<Call2Activity> nextCallScreen() throws Exception {
        Intent[] screen = new Intent[1];
        waitUntil(() -> {
            // Drains the application's started-activity queue and skips other screens until a
            // Call2Activity intent appears. That intent is then built and set up like a launch.
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && Call2Activity.class.getName().equals(i.getComponent().getClassName())) screen[0] = i;
            return screen[0] != null;
        });
        return Robolectric.buildActivity(Call2Activity.class, screen[0]).setup();
    }

    /**
     * Minimises the call screen: the floating window counts on for five seconds of the call's timer, and
     * tapping it brings back the call screen, which counts on from there.
     */
    private Call2Activity minimiseAndComeBack(ActivityController<Call2Activity> call, int minimise, int time,
                                              TestScheduler clock) throws Exception {
        // work an earlier test left behind may still fail on its closed databases: not this call's concern
        crashes.clear();
        // The minimise control finishes the call screen, which is then taken through pause, stop
        // and destroy as the system would do. Finishing it started FloatService, whose intent is
        // read next.
        call.get().findViewById(minimise).performClick();
        assertTrue(call.get().isFinishing());
        call.pause().stop().destroy();
        Intent floating = shadowOf(app).getNextStartedService();
        assertEquals(FloatService.class.getName(), floating.getComponent().getClassName());
        // startCommand with no flags and start id 1.
        Robolectric.buildService(FloatService.class, floating).create().startCommand(0, 1);
        // The floating window is the newest view the window manager holds.
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View window = shown.get(shown.size() - 1);
        // The clock is the TestScheduler installed as RxJava's computation scheduler, so each
        // one-second advance ticks the timer once. The window shows 1 through 5 seconds in turn,
        // formatted by TimeUtils.secToTime.
        for (int second = 1; second <= 5; second++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
            assertEquals(TimeUtils.secToTime(second), ((TextView) window.findViewById(R.id.tip)).getText().toString());
        }
        assertNoCrash();
        // Clears older started activities, so nextCallScreen finds the one that the window tap
        // starts.
        shadowOf(app).clearNextStartedActivities();
        window.performClick();
        Call2Activity back = nextCallScreen().get();
        // One more tick on the returned screen shows 6 seconds: the timer went on from 5 rather
        // than restarting.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals(TimeUtils.secToTime(6), ((TextView) back.findViewById(time)).getText().toString());
        assertNoCrash();
        return back;
    }

    @Test
    public void zhangSanCallsLiSiFromTheChatMinimisesAndComesBack() throws Exception {
        // Signs in as user 91001, the caller.
        signIn("zhangsan", "Passw0rd!");
        Activity chat = openChat("A_1002", "李四").get();
        tapCallKey(chat);
        // the sheet offers a video call and a voice call
        ((ViewGroup) dialogView(chat).findViewById(R.id.common_dialog_sheet_container)).getChildAt(1).performClick();
        agreeToMobileData();
        ActivityController<Call2Activity> call = nextCallScreen();
        // Once the mobile-data prompt is accepted, the call sits waiting for an answer.
        waitUntil(() -> lastState() == CallState.waiting);
        assertEquals(CallType.singleStart, CallTypeManger.getInstanse().getCallType());

        // the invitation reaches Li Si's IM session; his phone joins the room it names
        CallData invite = callMessage(imSession("A_1002"), "10012", 0);
        // The invitation is read from the callee's own offline queue, which proves it was
        // delivered through the IM server. It carries the caller's uid.
        assertEquals(ZHANGSAN, invite.getUid());
        // The test clock replaces the computation scheduler only from here on, so timers set up
        // earlier keep the scheduler they already had.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        List<Integer> seenByLiSi = new ArrayList<>();
        RtcEngine liSi = otherPhone(seenByLiSi);
        // The callee joins the room named in the invitation with its own uid. After idle() the
        // caller's state is inCall.
        liSi.joinChannel(null, invite.getHomeId(), "", LISI);
        idle();
        assertEquals(CallState.inCall, lastState());
        // The callee's engine saw exactly one remote user, the caller.
        assertEquals(Collections.singletonList(ZHANGSAN), seenByLiSi);
        assertNotNull(call.get().findViewById(R.id.audio_hangup));

        minimiseAndComeBack(call, R.id.start_audio_minimize, R.id.time, clock);
        // The callee leaving is enough to end a one-to-one call and clear the calling flag.
        liSi.leaveChannel();
        idle();
        assertEquals(CallState.end, lastState());
        assertFalse(CallTypeManger.getInstanse().isCalling());
    }

    @Test
    public void liSiAnswersAnInvitationThatReachesHimOverIm() throws Exception {
        // Signs in as user 91002, who receives the call here.
        signIn("lisi", "Lisi#2024");
        List<Integer> seenByZhangSan = new ArrayList<>();
        // The caller's engine is already waiting in room-a, so accepting connects at once.
        otherPhone(seenByZhangSan).joinChannel(null, "room-a", "", ZHANGSAN);
        // Zhang San's phone sends the invitation as his app does: a call message to Li Si's IM account
        JSONObject data = new JSONObject().put("blockId", "room-a").put("status", 0).put("communicateType", 0)
                .put("extraData", new Gson().toJson(invite("room-a", false, TimeCalibrator.getIntance().getTime())));
        // The message is sent through /im/send from the caller's own session to the callee's IM
        // id. userData carries type and data as a JSON string, with CallData serialized inside
        // extraData.
        JSONObject message = new JSONObject().put("msgId", UUID.randomUUID().toString()).put("type", "TXT")
                .put("to", "A_1002").put("time", System.currentTimeMillis())
                .put("userData", new JSONObject().put("type", "10012").put("data", data).toString())
                .put("body", new JSONObject().put("text", "call"));
        ImTestSupport.imServer("/im/send", new JSONObject().put("session", imSession("A_1001")).put("message", message));

        Call2Activity call = nextCallScreen().get();
        // The received invitation sets the call type to singleJoin before anything is tapped.
        assertEquals(CallType.singleJoin, CallTypeManger.getInstanse().getCallType());
        // Accepting joins the room, and the caller's engine records the callee's uid.
        call.findViewById(R.id.audio_accept).performClick();
        idle();
        assertEquals(CallState.inCall, lastState());
        assertEquals(Collections.singletonList(LISI), seenByZhangSan);
        assertNotNull(call.findViewById(R.id.audio_hangup));
    }

    @Test
    public void invitationsWhileBusyExpiredOrCancelledDoNotRing() throws Exception {
        signIn("lisi", "Lisi#2024");
        // Calls the receiver directly, without IM, so each rule is checked one message at a time.
        IMessageChannel.IReceiver join = (IMessageChannel.IReceiver) SingleJoin.getInstance();
        long now = TimeCalibrator.getIntance().getTime();
        // The invite was sent two minutes ago and is treated as expired, so no call starts.
        join.onReceiveMessage(null, invite("room-old", false, now - TimeUnit.MINUTES.toMillis(2)));
        assertFalse(CallTypeManger.getInstanse().isCalling());

        // Simulates being in a group call by setting the call type. The invitation must leave that
        // type unchanged.
        CallTypeManger.getInstanse().setCallType(CallType.groupStart);
        join.onReceiveMessage(null, invite("room-busy", false, now));
        assertEquals(CallType.groupStart, CallTypeManger.getInstanse().getCallType());
        // Reset so the next invitation finds the app idle.
        CallTypeManger.getInstanse().setCallType(CallType.none);
        // the caller hears that Li Si is busy
        CallData busy = callMessage(imSession("A_1001"), "10012", 3);
        // The reply found in the caller's session carries the callee's uid.
        assertEquals(LISI, busy.getUid());

        // A valid invitation sets singleJoin. One for the same room with status 1 then ends it,
        // and the end state is published.
        join.onReceiveMessage(null, invite("room-b", true, now));
        assertEquals(CallType.singleJoin, CallTypeManger.getInstanse().getCallType());
        CallData cancel = invite("room-b", true, now);
        cancel.setStatus(1);
        join.onReceiveMessage(null, cancel);
        idle();
        assertFalse(CallTypeManger.getInstanse().isCalling());
        assertEquals(CallState.end, lastState());
    }

    @Test
    public void invitationFromSomeoneOutsideTheContactsRings() throws Exception {
        CallData invite = invite("room-u", false, TimeCalibrator.getIntance().getTime());
        // Uid 99999 has no contact record, yet the call screen still opens and shows accept
        // without errors.
        invite.setUid(99999);
        ((IMessageChannel.IReceiver) SingleJoin.getInstance()).onReceiveMessage(null, invite);
        Call2Activity call = nextCallScreen().get();
        // Lets delayed work run, so any error it raises reaches assertNoCrash.
        settle(500);
        assertNotNull(call.findViewById(R.id.audio_accept));
        assertNoCrash();
    }

    /** Starts a group call with the chat's call key and picks the colleagues to invite. */
    private ActivityController<Call2Activity> startGroupCall(Activity chat, String... picked) throws Exception {
        tapCallKey(chat);
        agreeToMobileData();
        ActivityController<Call2Activity> call = nextCallScreen();
        // the member picker hands back the colleagues chosen
        ShadowActivity.IntentForResult picker = shadowOf(call.get()).getNextStartedActivityForResult();
        shadowOf(call.get()).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("REQUEST_KEY", new ArrayList<>(Arrays.asList(picked))));
        // After the picker answers, the group call waits with type groupStart.
        waitUntil(() -> lastState() == CallState.waiting);
        assertEquals(CallType.groupStart, CallTypeManger.getInstanse().getCallType());
        return call;
    }

    @Test
    public void zhangSanStartsAGroupCallFromTheGroupChatMinimisesAndComesBack() throws Exception {
        signIn("zhangsan", "Passw0rd!");
        Activity chat = openChat(GROUP, "Product team").get();
        ActivityController<Call2Activity> call = startGroupCall(chat, String.valueOf(LISI));

        // The invite in the other user's session names the group as its room and carries the
        // caller's uid.
        CallData invite = callMessage(imSession("A_1002"), "10009", 3);
        assertEquals(GROUP, invite.getHomeId());
        assertEquals(ZHANGSAN, invite.getUid());
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        List<Integer> seenByLiSi = new ArrayList<>();
        // The other user joins the group's media channel with its own uid, and the call moves to
        // inCall.
        otherPhone(seenByLiSi).joinChannel(null, GROUP, "", LISI);
        idle();
        assertEquals(CallState.inCall, lastState());
        assertEquals(Collections.singletonList(ZHANGSAN), seenByLiSi);

        // Group calls use their own minimise and time views. The group screen's end control is
        // present after returning.
        Call2Activity back = minimiseAndComeBack(call, R.id.group_minimize, R.id.tip, clock);
        assertNotNull(back.findViewById(R.id.group_end));
    }

    @Test
    public void groupCallListsItsMembersEndsWithOneLeftAndStartsAgain() throws Exception {
        signIn("zhangsan", "Passw0rd!");
        Activity chat = openChat(GROUP, "Product team").get();
        ActivityController<Call2Activity> call = startGroupCall(chat, String.valueOf(LISI), String.valueOf(WANGWU));
        assertEquals(GROUP, callMessage(imSession("A_1002"), "10009", 3).getHomeId());
        Runnable liSi = answerGroupCall(LISI, new ArrayList<>());
        Runnable wangWu = answerGroupCall(WANGWU, new ArrayList<>());
        // Waits until the grid shows exactly the three members, caller included.
        waitUntil(() -> shownMembers(call.get()).equals(uids(ZHANGSAN, LISI, WANGWU)));
        TextView joinBar = chat.findViewById(R.id.voice_join__num);
        // The group chat's join bar shows the member count, formatted through voice_join__num.
        assertEquals(app.getString(R.string.voice_join__num, "3"), joinBar.getText().toString());

        // Li Si hangs up; when Wang Wu does too, Zhang San is alone and his call ends
        liSi.run();
        // After one member hangs up, the grid drops exactly that tile.
        waitUntil(() -> shownMembers(call.get()).equals(uids(ZHANGSAN, WANGWU)));
        wangWu.run();
        // The call counts as ended only when both the app's state is end and the server lists no
        // members.
        waitUntil(() -> lastState() == CallState.end && callMembers().length() == 0);
        // The chat's join bar hides once the group call has ended.
        waitUntil(() -> chat.findViewById(R.id.voice_join_layout).getVisibility() == View.GONE);
        assertFalse(CallTypeManger.getInstanse().isCalling());

        // a second call in the group starts and reaches the invitee
        startGroupCall(chat, String.valueOf(LISI));
        // A new call in the same group starts and reaches the invitee with the group and the
        // caller's uid.
        CallData again = callMessage(imSession("A_1002"), "10009", 3);
        assertEquals(GROUP, again.getHomeId());
        assertEquals(ZHANGSAN, again.getUid());
        assertNoCrash();
    }

    @Test
    public void liSiJoinsTheRunningGroupCallFromTheChatUntilHeIsLeftAlone() throws Exception {
        signIn("lisi", "Lisi#2024");
        // Zhang San's phone starts a call in the group
        ImTestSupport.imServer("/server-app/version2/im/group/createVideoGroup",
                new JSONObject().put("groupId", GROUP).put("userId", String.valueOf(ZHANGSAN)));
        // Creating the group call on the server under uid 91001, then joining its channels as that
        // user, is what the chat's join bar reflects.
        List<Integer> seenByZhangSan = new ArrayList<>();
        Runnable zhangSan = answerGroupCall(ZHANGSAN, seenByZhangSan);
        Activity chat = openChat(GROUP, "Product team").get();
        waitUntil(() -> chat.findViewById(R.id.voice_join_layout).getVisibility() == View.VISIBLE);
        // The bar shows one member before this user joins.
        assertEquals(app.getString(R.string.voice_join__num, "1"),
                ((TextView) chat.findViewById(R.id.voice_join__num)).getText().toString());
        // Tapping the bar shows a confirm view; the join happens through that view.
        chat.findViewById(R.id.voice_join_layout).performClick();
        idle();
        chat.findViewById(R.id.voice_join_confirm).performClick();
        agreeToMobileData();
        ActivityController<Call2Activity> call = nextCallScreen();
        waitUntil(() -> lastState() == CallState.inCall);
        waitUntil(() -> shownMembers(call.get()).equals(uids(ZHANGSAN, LISI)));
        // The other member's engine saw exactly this user join.
        assertEquals(Collections.singletonList(LISI), seenByZhangSan);

        // Once the other member leaves, this user is alone and the call ends.
        zhangSan.run();
        waitUntil(() -> lastState() == CallState.end);
        assertFalse(CallTypeManger.getInstanse().isCalling());
        assertNoCrash();
    }

    @Test
    public void fullGroupCallIsNotJoined() {
        // Nine members are recorded for group-full, so joinGroup starts no screen and shows the
        // full-room toast instead.
        CallMembersManager.getInstance().updateMembers(1, "group-full",
                Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9"));
        Call2Activity.joinGroup(Robolectric.buildActivity(Activity.class).setup().get(), "group-full");
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.call_room_members_full), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingMicrophoneIsAskedForInOneDialog() throws Exception {
        // The camera stays granted from setUp; only the microphone is denied.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Call2Activity.joinGroup(Robolectric.buildActivity(Activity.class).setup().get(), "group-mic");
        agreeToMobileData();
        idle();
        // the mobile data prompt, then one prompt to allow the microphone
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void callLengthShowsTwoDigitSeconds() {
        // 65 seconds is one minute and 5 seconds, with the seconds padded to two digits.
        assertEquals("1:05", CallHelper.getFormatTime(65));
    }

    @Test
    public void floatingWindowFollowsTheCall() {
        ((IMessageChannel.IReceiver) SingleJoin.getInstance()).onReceiveMessage(null,
                invite("room-f", false, TimeCalibrator.getIntance().getTime()));
        // The invitation sets a waiting call before the service exists, so the window's tip shows
        // the waiting text.
        idle();
        // Created without an intent or startCommand. The window is expected to exist after create
        // alone.
        Robolectric.buildService(FloatService.class).create();
        idle();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        TextView tip = shown.get(shown.size() - 1).findViewById(R.id.tip);
        assertEquals(app.getString(R.string.call_float_waiting), tip.getText().toString());
    }
}
