/*
 * Keeps the self video holder and up to MAX_PT_SIZE holders for remote participants, mapped from
 * Participant. attach2Meeting fills the map in list order from SfbManager's local participants and
 * skips the local user. participantsChanged drops entries whose Participant is no longer in that
 * list and then tops the map up again. removeParticipantVideoHolder removes one entry and refills
 * when the list is long enough. onStart, onStop and release are passed on to the cached holders,
 * and release also reaches the self holder.
 */
package com.jallaza.meeting.gmeeting.ui;

import android.view.ViewGroup;

import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.gmeeting.widget.VariableGridLayout;
import com.jallaza.meeting.util.MeetingUtil;
import com.microsoft.office.sfb.appsdk.Participant;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GmeetingVideosHolder {
    private static final String TAG = "GmeetingVideosHolder";

    private SelfVideoHolder selfVideoHolder;
    private VariableGridLayout variableGridLayout;

    /**
     * Holds at most MAX_PT_SIZE entries, kept by the guard in cacheParticipantVideoHolder. Its
     * iterators do not throw ConcurrentModificationException, and entries are removed through
     * it.remove while iterating.
     */
    private ConcurrentHashMap<Participant, ParticipantVideoHolder> foregroundParticipantsCache;

    /**
     * The list reference from SfbManager is kept and read again by rangeRemoved and the refill
     * methods. It stays null until attach2Meeting sets it.
     */
    private List<Participant> participants;

    /**
     * Set in attach2Meeting and never cleared here; participantsChanged does nothing before then.
     */
    private boolean isAttach;

    private static final int MAX_PT_SIZE=3;

    public GmeetingVideosHolder(VariableGridLayout variableGridLayout) {
        this.variableGridLayout = variableGridLayout;
        foregroundParticipantsCache = new ConcurrentHashMap<>();
        initSelfVideo();
    }

    private void initSelfVideo() {
        selfVideoHolder = new SelfVideoHolder(this);
    }

    public void attach2Meeting() {
        isAttach = true;
        // The self video is attached before any remote holder is created.
        selfVideoHolder.attach2Meeting();
        initParticipantVideoHolderCache();
    }

    private void initParticipantVideoHolderCache() {
        participants = SfbManager.getInstance().getLocalParticipants();
        // List entries are tried in order until three remote holders are cached or the list runs
        // out; the local user is skipped.
        for (int i = 0; i < participants.size()&&foregroundParticipantsCache.size()<MAX_PT_SIZE; i++) {
            Participant participant = participants.get(i);
            cacheParticipantVideoHolder(participant);
        }
    }

    private void cacheParticipantVideoHolder(Participant participant) {
        // Skips the entry when the map is full or already has this participant, so duplicates in
        // the list never get a second holder.
        if (foregroundParticipantsCache.size() < MAX_PT_SIZE&&!foregroundParticipantsCache.containsKey(participant)) {
            // The local user is recognised by comparing the name derived from the SIP URI with
            // userNameM, ignoring case.
            String sip = participant.getPerson().getSipUri();
            String adName = MeetingUtil.getAdNameBySip(sip);
            // skip the local user
            if (!SfbManager.getInstance().getMeetingParam().userNameM.equalsIgnoreCase(adName)) {
                ParticipantVideoHolder participantVideoHolder = new ParticipantVideoHolder(participant, this);
                foregroundParticipantsCache.put(participant, participantVideoHolder);
            }
        }
    }

    public void removeParticipantVideoHolder(Participant participant) {
        foregroundParticipantsCache.remove(participant);
        // Refills only when the list has at least MAX_PT_SIZE + 1 entries. Example: after a
        // removal leaves 2 cached holders in a list of 4, the list is scanned in order for a
        // participant not yet cached.
        if (foregroundParticipantsCache.size() < MAX_PT_SIZE && participants.size() >= MAX_PT_SIZE+1) {
            completeForegroundParticipantsCache(participants);
        }
    }

    private void rangeRemoved() {
        Set<Map.Entry<Participant, ParticipantVideoHolder>> entrySet = foregroundParticipantsCache.entrySet();
        Iterator<Map.Entry<Participant, ParticipantVideoHolder>> it = entrySet.iterator();
        while (it.hasNext()) {
            boolean inMeeting = false;
            Map.Entry<Participant, ParticipantVideoHolder> entry = it.next();
            Participant cached = entry.getKey();
            for (Participant participant : participants) {
                // Compares by identity, not equals, so a different Participant object for the same
                // person counts as gone.
                if (cached == participant) {
                    inMeeting = true;
                    break;
                }
            }
            if (!inMeeting) {
                // The entry leaves the map before its holder is detached from the layout.
                it.remove();
                ParticipantVideoHolder participantVideoHolder = entry.getValue();
                if(participantVideoHolder!=null) {
                    participantVideoHolder.disAttachParent();
                }
            }
        }
    }


    private void completeForegroundParticipantsCache(List<Participant> participants) {
        // Stops once the map reaches MAX_PT_SIZE. Since cacheParticipantVideoHolder never grows it
        // past that, != works like <.
        for (int i = 0; i < participants.size()&&foregroundParticipantsCache.size()!=MAX_PT_SIZE; i++) {
            Participant participant = participants.get(i);
            if(!foregroundParticipantsCache.containsKey(participant)){
                cacheParticipantVideoHolder(participant);
            }
        }
    }

    public ViewGroup getVideoLayer() {
        return variableGridLayout;
    }

    public void release() {
        if (selfVideoHolder != null) {
            selfVideoHolder.release();
        }
        removeParticipantViews();
    }

    private void removeParticipantViews() {
        Set<Map.Entry<Participant, ParticipantVideoHolder>> entrySet = foregroundParticipantsCache.entrySet();
        Iterator<Map.Entry<Participant, ParticipantVideoHolder>> it = entrySet.iterator();
        while(it.hasNext()) {
            Map.Entry<Participant, ParticipantVideoHolder> entry = it.next();
            ParticipantVideoHolder participantVideoHolder = entry.getValue();
            if (participantVideoHolder != null) {
                participantVideoHolder.release();
            }
            // Each holder is released and then its entry removed, so the map ends empty.
            it.remove();
        }

    }

    public void onStart() {
        selectStartOrStop(true);
    }

    public void onStop() {
        selectStartOrStop(false);
    }

    public void participantsChanged() {
        if (isAttach) {
            rangeRemoved();
            if(participants==null){
                participants=SfbManager.getInstance().getLocalParticipants();
            }
            completeForegroundParticipantsCache(participants);
        }
    }

    private void selectStartOrStop(boolean flag) {
        Set<Map.Entry<Participant, ParticipantVideoHolder>> entrySet = foregroundParticipantsCache.entrySet();
        Iterator<Map.Entry<Participant, ParticipantVideoHolder>> it = entrySet.iterator();
        while(it.hasNext()) {
            Map.Entry<Participant, ParticipantVideoHolder> entry = it.next();
            ParticipantVideoHolder participantVideoHolder = entry.getValue();
            if (flag) {
                // Only remote holders in the map get onStart and onStop; the self holder is not
                // included.
                participantVideoHolder.onStart();
            } else {
                participantVideoHolder.onStop();
            }
        }
    }
}
