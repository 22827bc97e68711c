/*
 * Keeps a filtered local copy of a conversation's remote participants and reports changes over
 * EventBus. init copies the current members, then a list callback adds inserted ranges and prunes
 * removed ones, posting PARTICIPANTS_CHANGED each time. A member whose SIP URI is empty or whose
 * AD name matches MeetingParam.userNameM is held back and watched through a per-person property
 * callback until it qualifies. A Handler loop polls audio every 3000 ms and posts SPEAKER_CHANGED
 * when the active speaker changes. release detaches the callbacks and stops the loop, and it
 * expects init to have run first.
 */
package com.jallaza.meeting.gmeeting.sfb;

import android.os.Handler;
import android.text.TextUtils;

import com.jallaza.meeting.gmeeting.events.PropertyChangeEvent;
import com.jallaza.meeting.util.MeetingUtil;
import com.microsoft.office.sfb.appsdk.Observable;
import com.microsoft.office.sfb.appsdk.ObservableList;
import com.microsoft.office.sfb.appsdk.Participant;
import com.microsoft.office.sfb.appsdk.Person;
import com.briroza.platform.framework.utils.XLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ParticipantsHelper {
    private final String TAG = ParticipantsHelper.class.getSimpleName();

    /**
     * The SDK's live list, kept so release can detach participantsCallBack from it.
     */
    private ObservableList<Participant> remoteParticipants;
    /**
     * Filtered view returned by getLocalParticipants; entries are the same Participant objects as
     * in remoteParticipants, which rangeMoved relies on when it compares by reference.
     */
    private List<Participant> localParticipants=new ArrayList();
    /**
     * Parallel lists: the callback at index i of watchedCallbacks is the one attached to the
     * person at index i here, so release can pair them up.
     */
    private List<Person> watchedPersons=new ArrayList<>();
    private List<Observable.OnPropertyChangedCallback> watchedCallbacks=new ArrayList<>();

    /**
     * Speaker last reported; it is kept while still speaking so the same name is not re-sent on
     * every poll.
     */
    private Participant currentSpeaker;
    /**
     * 参会人主要的响应回调
     */
    private ObservableList.OnListChangedCallback<ObservableList<Participant>> participantsCallBack;


    /**
     * Must run on a thread with a Looper, since initTimer builds a Handler on the calling thread.
     * The initial copy posts no event; only later list changes do.
     */
    public void init(ObservableList<Participant> participants){
        remoteParticipants=participants;
        convertToLocalParticipants(participants,0,participants.size());
        participantsCallBack=new ObservableList.OnListChangedCallback<ObservableList<Participant>>() {

            @Override
            public void onChanged(ObservableList<Participant> participants) {

            }

            @Override
            public void onItemRangeChanged(ObservableList<Participant> participants, int start, int length) {

            }

            @Override
            public void onItemRangeInserted(ObservableList<Participant> participants, int start, int lentgh) {
                rangeInserted(participants,start,lentgh);
            }

            @Override
            public void onItemRangeMoved(ObservableList<Participant> participants, int from, int to, int cnt) {

            }

            @Override
            public void onItemRangeRemoved(ObservableList<Participant> participants, int start, int lentgh) {
                // Removal callbacks ignore the range and rescan the whole list in rangeMoved.
                rangeMoved(participants);
            }
        };
        remoteParticipants.addOnListChangedCallback(participantsCallBack);
        initTimer();
    }

    private void initTimer() {
        speakerHandler=new Handler();
        speakerHandler.post(hideSpeakerTvRunnable);
    }
    private Handler speakerHandler;
    private Runnable hideSpeakerTvRunnable=new Runnable() {
        @Override
        public void run() {
            checkSpeaker();
            // Dropping any pending copy before re-posting keeps at most one scheduled run, so the
            // poll stays at one tick per 3000 ms.
            speakerHandler.removeCallbacks(this);
            speakerHandler.postDelayed(hideSpeakerTvRunnable,3000);
        }
    };

    private void rangeInserted(ObservableList<Participant> participants, int start, int lentgh){
        convertToLocalParticipants(participants,start,lentgh);
        onLocalParticipantChanged();
    }

    /**
     * Drops each local entry that is no longer present, by reference, in the remote list, then
     * posts PARTICIPANTS_CHANGED even if nothing was removed; cost is local size times remote
     * size.
     */
    private void rangeMoved(ObservableList<Participant> participants){
        Iterator iterator=localParticipants.iterator();
        while (iterator.hasNext()){
            Participant temp= (Participant) iterator.next();
            boolean isDeleted=true;
            for(Participant pt:participants){
                if(pt==temp){
                    isDeleted=false;
                    break;
                }
            }
            if(isDeleted){
                iterator.remove();
            }
        }
        onLocalParticipantChanged();
    }

    /**
     * AD过滤
     * @param participants
     * @param start
     * @param lentgh
     */
    private void convertToLocalParticipants(ObservableList<Participant> participants, int start, int lentgh) {
        // Entries in [start, start+lentgh) with a SIP URI and an AD name other than userNameM go
        // straight into the local list; the rest get a property callback. Adds made here post no
        // event, so callers post it.
        String hiddenCreator=SfbManager.getInstance().getMeetingParam().userNameM;
        for(int i=start;i<start+lentgh;i++){
            final Participant temp=participants.get(i);
            String sip=temp.getPerson().getSipUri();
            String ad=MeetingUtil.getAdNameBySip(sip);
            if(!TextUtils.isEmpty(sip)&&!hiddenCreator.equalsIgnoreCase(ad)){
                addParticipant2Local(temp);
            }else {
                final Person person = temp.getPerson();
                Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable observable, int i) {
                        //判断其sip是否为空
                        if(i==2){
                            String sipUri = person.getSipUri();
                            // Once property 2 fires and the URI no longer maps to the hidden name,
                            // the participant is added with an event and the callback detaches
                            // itself; a member matching userNameM stays pending until release.
                            if(!isHiddenParticipant(sipUri)){
                                addLocalParticipant(temp);
                                person.removeOnPropertyChangedCallback(this);
                            }
                        }
                    }
                };
                person.addOnPropertyChangedCallback(callback);
                watchedPersons.add(person);
                watchedCallbacks.add(callback);
            }
        }
    }

    private void addLocalParticipant(Participant temp) {
        addParticipant2Local(temp);
        onLocalParticipantChanged();
    }

    private void addParticipant2Local(Participant remote) {
        localParticipants.add(remote);
    }

    /**
     * 检查是否存在说话的成员
     */
    private void checkSpeaker() {
        // The first speaking entry in local list order wins. Example over four ticks: A starts
        // speaking, so "A" is sent; A is still speaking, so nothing is sent; A stops while B
        // speaks, so "B" is sent; nobody speaks, so null is sent, and again on every later silent
        // tick. A speaker with an empty display name is tracked but not announced.
        if(currentSpeaker==null||!currentSpeaker.getParticipantAudio().isSpeaking()){
            currentSpeaker = null;
            for(Participant temp:localParticipants){
                if(temp.getParticipantAudio().isSpeaking()){
                    currentSpeaker=temp;
                    break;
                }
            }
            if(currentSpeaker!=null){
                String name=currentSpeaker.getPerson().getDisplayName();
                if(!TextUtils.isEmpty(name)){
                    onSpeakerChanged(name);
                }
            }else{
                onSpeakerChanged(null);
            }

        }
    }

    private void onSpeakerChanged(String msg) {
        XLog.d(TAG,msg+"speaking");
        sendEvent(MeetingConst.SPEAKER_CHANGED,msg);
    }


    private void onLocalParticipantChanged(){
        sendEvent(MeetingConst.PARTICIPANTS_CHANGED,null);
    }

    /**
     * Posts on EventBus's default bus; msg is null for participant changes.
     */
    private void sendEvent(int id,String msg){
        PropertyChangeEvent propertyChangeEvent=new PropertyChangeEvent();
        propertyChangeEvent.setPropertyId(id);
        propertyChangeEvent.setMsg(msg);
        EventBus.getDefault().post(propertyChangeEvent);
    }

    /**
     * Case-insensitive match of the URI's AD name against userNameM, the same rule
     * convertToLocalParticipants applies.
     */
    private boolean isHiddenParticipant(String sip){
        String hiddenCreator=SfbManager.getInstance().getMeetingParam().userNameM;
        String ad=MeetingUtil.getAdNameBySip(sip);
        return ad.equalsIgnoreCase(hiddenCreator);
    }

    /**
     * Returns the field itself, so callers see later additions and removals.
     */
    public List<Participant> getLocalParticipants(){
        return localParticipants;
    }
    public void release(){
        if(remoteParticipants!=null&&participantsCallBack!=null){
            remoteParticipants.removeOnListChangedCallback(participantsCallBack);
        }
        // Pairs persons and callbacks by index, relying on both lists being appended together.
        for(int i=0;i<watchedPersons.size();i++){
            watchedPersons.get(i).removeOnPropertyChangedCallback(watchedCallbacks.get(i));
        }
        watchedPersons.clear();
        watchedCallbacks.clear();
        speakerHandler.removeCallbacks(hideSpeakerTvRunnable);
    }
}
