/*
 * Stand-in backend routes for meetings: the online-meeting history, instant meetings and their
 * invitations, finishing a meeting, booked (calendar) meetings with their detail, the attendees' answers,
 * cancel and delete, the old module's (v1) in-meeting calls (invitations, mute, remove, leave, the
 * invited list), and the meeting SDK's licence check, which always refuses.
 * Data: stubs/server/data/meeting.json; times there are offsets from the server's start ("+1d1h", "-30m").
 */
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.standin.server.CoreRoutes.fail;
import static com.standin.server.CoreRoutes.ok;

public class MeetingRoutes implements StandInServer.Routes {
    private static final String SKYPE = "/server-app/oaim/skype/";
    private static final String CALENDAR = "/server-app/version2/r/sys/calendar/";
    private static final long DAY = 24 * 3600_000L;

    /** An online meeting as the history lists it. */
    static class Meeting {
        String skypeMeetId, title, owner, type, status, uniqueId, password, url;
        long beginTime, endTime;
        List<String> joiners = new CopyOnWriteArrayList<>();
        // v1 in-meeting state: invited phone numbers, muted SIP addresses, who left or was removed
        List<String> phones = new CopyOnWriteArrayList<>();
        List<String> muted = new CopyOnWriteArrayList<>();
        List<String> left = new CopyOnWriteArrayList<>();
        boolean allMuted;
    }

    /** A booked meeting in the organizer's calendar; attendees answer it. */
    static class CalendarMeeting {
        String uniqueId, subject, body, location, organizer;
        long start, end;
        int minute;
        List<Map<String, String>> attendees = new CopyOnWriteArrayList<>();
    }

    private final List<Meeting> meetings = new CopyOnWriteArrayList<>();
    private final List<CalendarMeeting> calendar = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(800200);

    @Override
    public void register(StandInServer server) {
        load(server.data("meeting.json"));
        server.on(SKYPE + "getMeetHistoryList", this::history);
        server.on(SKYPE + "createConferenceNewV3.8", this::createConference);
        server.on(SKYPE + "addInvitationMailV3.8", this::addInvitation);
        server.on(SKYPE + "finishMeetingV3.8", this::finish);
        server.on(CALENDAR + "createSkypeCalenda", this::book);
        server.on(CALENDAR + "getCalendarDetailNewV3.16", this::detail);
        for (String answer : new String[]{"accept", "tentative", "decline"}) {
            server.on(CALENDAR + answer, r -> answer(r, answer));
        }
        server.on(CALENDAR + "cancel", this::cancel);
        server.on(CALENDAR + "delete", this::delete);
        // the old meeting module (com.jallaza.meeting); its meetings are named by conferenceId
        server.on(SKYPE + "createConferenceNew", this::createConferenceV1);
        server.on(SKYPE + "addInvitationMail", this::addInvitationV1);
        server.on(SKYPE + "addInvitationMobile", this::addMobilesV1);
        server.on(SKYPE + "getMeetingJoiner", this::joinersV1);
        server.on(SKYPE + "finishMeeting", r -> byOwner(r, m -> {
            if (m.endTime == 0 || m.endTime > System.currentTimeMillis()) m.endTime = System.currentTimeMillis();
        }));
        server.on(SKYPE + "allUserMute", r -> byOwner(r, m -> m.allMuted = true));
        server.on(SKYPE + "allUserUnMute", r -> byOwner(r, m -> { m.allMuted = false; m.muted.clear(); }));
        server.on(SKYPE + "oneUserMute", r -> byOwner(r, m -> { if (!m.muted.contains(r.param("muteUser"))) m.muted.add(r.param("muteUser")); }));
        server.on(SKYPE + "oneUserUnMute", r -> byOwner(r, m -> m.muted.remove(r.param("unMuteUser"))));
        server.on(SKYPE + "removeUser", r -> byOwner(r, m -> {
            JsonObject b = r.json();
            if (b.has("listRemover")) for (JsonElement e : b.getAsJsonArray("listRemover")) m.left.add(e.getAsString());
        }));
        server.on(SKYPE + "removeJoinerByDisName", r -> byOwner(r, m -> m.left.add(r.param("removerDisplayName"))));
        server.on(SKYPE + "signOutMeeting", this::signOutV1);
        // the meeting SDK's app validation: no licence is to be had
        server.onPrefix("/api/v1/accounts/", r -> fail("403", "licence refused"));
    }

    private void load(JsonObject data) {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> u : data.getAsJsonObject("users").entrySet()) {
            users.put(u.getKey(), u.getValue().getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("skypeMeetings")) {
            JsonObject o = e.getAsJsonObject();
            Meeting m = new Meeting();
            m.skypeMeetId = o.get("skypeMeetId").getAsString();
            m.title = o.get("title").getAsString();
            m.owner = o.get("owner").getAsString();
            m.type = o.get("type").getAsString();
            m.status = o.get("status").getAsString();
            m.uniqueId = o.get("uniqueId").getAsString();
            m.password = o.get("password").getAsString();
            m.url = o.get("url").getAsString();
            m.beginTime = now + offset(o.get("beginTime").getAsString());
            m.endTime = now + offset(o.get("endTime").getAsString());
            for (JsonElement j : o.getAsJsonArray("joiners")) m.joiners.add(j.getAsString());
            meetings.add(m);
        }
        for (JsonElement e : data.getAsJsonArray("calendar")) {
            JsonObject o = e.getAsJsonObject();
            CalendarMeeting c = new CalendarMeeting();
            c.uniqueId = o.get("uniqueId").getAsString();
            c.subject = o.get("subject").getAsString();
            c.body = o.get("body").getAsString();
            c.location = o.get("location").getAsString();
            c.organizer = o.get("organizer").getAsString();
            c.start = now + offset(o.get("start").getAsString());
            c.end = now + offset(o.get("end").getAsString());
            c.minute = o.get("minute").getAsInt();
            for (JsonElement a : o.getAsJsonArray("attendees")) {
                Map<String, String> att = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : a.getAsJsonObject().entrySet()) att.put(f.getKey(), f.getValue().getAsString());
                c.attendees.add(att);
            }
            calendar.add(c);
        }
    }

    /** "+1d1h", "-30m": a signed sum of days, hours and minutes, in milliseconds. */
    static long offset(String spec) {
        long sign = spec.startsWith("-") ? -1 : 1;
        long total = 0;
        Matcher m = Pattern.compile("(\\d+)([dhm])").matcher(spec);
        while (m.find()) {
            long n = Long.parseLong(m.group(1));
            total += "d".equals(m.group(2)) ? n * DAY : "h".equals(m.group(2)) ? n * 3600_000L : n * 60_000L;
        }
        return sign * total;
    }

    /** The user's meetings (own or invited to) from a week before the given day on. */
    private Object history(StandInServer.Request r) throws ParseException {
        String user = r.param("userAdCode");
        String day = r.param("dateTime");
        if (user == null || day == null) return fail("400", "userAdCode and dateTime are required");
        long from = new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() - 7 * DAY;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Meeting m : meetings) {
            if ((user.equals(m.owner) || m.joiners.contains(user)) && m.beginTime >= from) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("skypeMeetId", m.skypeMeetId);
                item.put("title", m.title);
                item.put("beginTime", m.beginTime);
                item.put("endTime", m.endTime);
                item.put("type", m.type);
                item.put("status", m.status);
                item.put("joinerStatus", "0");
                item.put("uniqueId", m.uniqueId);
                // read by the old module's list
                item.put("meetId", m.skypeMeetId);
                item.put("url", m.url);
                item.put("masterAdCode", m.owner);
                item.put("myAdCode", user);
                list.add(item);
            }
        }
        list.sort((a, b) -> Long.compare((Long) b.get("beginTime"), (Long) a.get("beginTime")));
        return ok(list);
    }

    /** An instant meeting that starts now and runs until it is finished. */
    private Object createConference(StandInServer.Request r) {
        String user = r.param("userName");
        if (user == null || !users.containsKey(user)) return fail("400", "unknown meeting creator");
        Meeting m = new Meeting();
        m.skypeMeetId = String.valueOf(nextId.getAndIncrement());
        m.title = r.param("title");
        m.owner = user;
        m.type = "0";
        m.status = "0";
        m.uniqueId = "";
        m.password = r.param("password");
        m.url = "https://meet.standin.local/" + user + "/" + m.skypeMeetId;
        m.beginTime = System.currentTimeMillis();
        meetings.add(m);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", m.url);
        data.put("skypeMeetId", m.skypeMeetId);
        return ok(data);
    }

    /** Invites the chosen colleagues (by mail address) to a meeting. */
    private Object addInvitation(StandInServer.Request r) {
        Meeting m = meeting(r.param("skypeMeetId"));
        if (m == null) return fail("404", "no such meeting");
        JsonObject body = r.json();
        if (body.has("listMailJoiner") && body.get("listMailJoiner").isJsonArray()) {
            for (JsonElement mail : body.getAsJsonArray("listMailJoiner")) {
                String user = userByMail(mail.getAsString());
                if (user != null && !m.joiners.contains(user) && !user.equals(m.owner)) m.joiners.add(user);
            }
        }
        return ok("");
    }

    private Object finish(StandInServer.Request r) {
        Meeting m = meeting(r.param("skypeMeetId"));
        if (m == null) return fail("404", "no such meeting");
        if (m.endTime == 0 || m.endTime > System.currentTimeMillis()) m.endTime = System.currentTimeMillis();
        return ok("");
    }

    /** Books a meeting in the organizer's calendar; it is listed in the meeting history too. */
    private Object book(StandInServer.Request r) {
        JsonObject b = r.json();
        String user = r.param("loginName");
        String subject = r.param("subject");
        if (user == null || !users.containsKey(user)) return fail("400", "unknown organizer");
        if (subject == null || subject.trim().isEmpty()) return fail("400", "subject is required");
        long start = b.get("startDate").getAsLong(), end = b.get("endDate").getAsLong();
        if (end <= start) return fail("400", "the end must be after the start");
        CalendarMeeting c = new CalendarMeeting();
        c.uniqueId = "cal-" + nextId.getAndIncrement();
        c.subject = subject;
        c.body = r.param("body");
        c.location = r.param("location");
        c.organizer = user;
        c.start = start;
        c.end = end;
        c.minute = b.has("isRemindset") && b.get("isRemindset").getAsBoolean() ? b.get("minute").getAsInt() : -1;
        Meeting m = new Meeting();
        m.skypeMeetId = String.valueOf(nextId.getAndIncrement());
        m.title = subject;
        m.owner = user;
        m.type = "1";
        m.status = "0";
        m.uniqueId = c.uniqueId;
        m.password = "";
        m.url = "https://meet.standin.local/" + user + "/" + m.skypeMeetId;
        m.beginTime = start;
        m.endTime = end;
        JsonArray attendees = b.has("attendees") && b.get("attendees").isJsonArray() ? b.getAsJsonArray("attendees") : new JsonArray();
        for (JsonElement mail : attendees) {
            Map<String, String> att = new LinkedHashMap<>();
            String invited = userByMail(mail.getAsString());
            att.put("name", invited == null ? mail.getAsString() : users.get(invited).get("name").getAsString());
            att.put("email", mail.getAsString());
            att.put("statue", "NoResponseReceived");
            c.attendees.add(att);
            if (invited != null) m.joiners.add(invited);
        }
        calendar.add(c);
        meetings.add(m);
        return ok(c.uniqueId);
    }

    private Object detail(StandInServer.Request r) {
        String user = r.param("loginName");
        CalendarMeeting c = calendar(r.param("uniqueId"));
        if (c == null || !(user != null && (user.equals(c.organizer) || attendee(c, user) != null))) {
            return fail("404", "The meeting no longer exists");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uniqueId", c.uniqueId);
        d.put("subject", c.subject);
        d.put("body", c.body);
        d.put("location", c.location);
        d.put("start", c.start);
        d.put("end", c.end);
        d.put("from", users.get(c.organizer).get("name").getAsString());
        d.put("myResponseType", user.equals(c.organizer) ? "Organizer" : attendee(c, user).get("statue"));
        d.put("meetingUrl", "");
        d.put("reminderMinuBeforeStart", c.minute);
        d.put("requiredAttendeesList", c.attendees);
        return ok(d);
    }

    /** An invitee's answer: accept, tentative or decline. */
    private Object answer(StandInServer.Request r, String answer) {
        CalendarMeeting c = calendar(r.param("uniqueId"));
        if (c == null) return fail("404", "The meeting no longer exists");
        Map<String, String> me = attendee(c, r.param("loginName"));
        if (me == null) return fail("403", "only an invitee can answer the meeting");
        me.put("statue", Character.toUpperCase(answer.charAt(0)) + answer.substring(1));
        return ok("");
    }

    /** The organizer cancels the meeting: it leaves the calendar and the history. */
    private Object cancel(StandInServer.Request r) {
        CalendarMeeting c = calendar(r.param("uniqueId"));
        if (c == null) return fail("404", "The meeting no longer exists");
        if (!c.organizer.equals(r.param("loginName"))) return fail("403", "only the organizer can cancel the meeting");
        remove(c);
        return ok("");
    }

    /** Deletes the meeting from the user's calendar: the organizer's goes away, an invitee leaves the list. */
    private Object delete(StandInServer.Request r) {
        // the schedule screens delete their entries through this call too
        if (ScheduleRoutes.deleteEvent(r.param("uniqueId"))) return ok("");
        String user = r.param("loginName");
        CalendarMeeting c = calendar(r.param("uniqueId"));
        if (c == null) return fail("404", "The meeting no longer exists");
        if (c.organizer.equals(user)) {
            remove(c);
        } else {
            Map<String, String> me = attendee(c, user);
            if (me == null) return fail("404", "The meeting no longer exists");
            c.attendees.remove(me);
            for (Meeting m : meetings) if (c.uniqueId.equals(m.uniqueId)) m.joiners.remove(user);
        }
        return ok("");
    }

    /** v1: an instant meeting; the answer's data is its URL, whose last part is the conferenceId. */
    private Object createConferenceV1(StandInServer.Request r) {
        Object created = createConference(r);
        if (!(created instanceof Map) || !"success".equals(((Map<?, ?>) created).get("code"))) return created;
        Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) created).get("data");
        return ok(data.get("url"));
    }

    /** v1: invites colleagues by mail into the meeting named by conferenceId. */
    private Object addInvitationV1(StandInServer.Request r) {
        Meeting m = meeting(r.param("conferenceId"));
        if (m == null) return fail("404", "no such meeting");
        JsonObject body = r.json();
        if (body.has("listMailJoiner") && body.get("listMailJoiner").isJsonArray()) {
            for (JsonElement mail : body.getAsJsonArray("listMailJoiner")) {
                String user = userByMail(mail.getAsString());
                if (user != null && !m.joiners.contains(user) && !user.equals(m.owner)) m.joiners.add(user);
            }
        }
        return ok("");
    }

    /** v1: invites outside people by phone number. */
    private Object addMobilesV1(StandInServer.Request r) {
        Meeting m = meeting(r.param("conferenceId"));
        if (m == null) return fail("404", "no such meeting");
        JsonObject body = r.json();
        if (body.has("listJoiner")) {
            for (JsonElement phone : body.getAsJsonArray("listJoiner")) {
                if (!m.phones.contains(phone.getAsString())) m.phones.add(phone.getAsString());
            }
        }
        return ok("");
    }

    /** v1: the people invited to the meeting, by mail (addWay 1) or by phone (addWay 0). */
    private Object joinersV1(StandInServer.Request r) {
        Meeting m = meeting(r.param("conferenceId"));
        if (m == null) return fail("404", "no such meeting");
        List<Map<String, String>> list = new ArrayList<>();
        for (String user : m.joiners) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("addWay", "1");
            p.put("myEmail", users.get(user).get("email").getAsString());
            list.add(p);
        }
        for (String phone : m.phones) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("addWay", "0");
            p.put("phone", phone);
            list.add(p);
        }
        return ok(list);
    }

    /** v1: a participant left; the meeting remembers it. */
    private Object signOutV1(StandInServer.Request r) {
        Meeting m = meeting(r.param("conferenceId"));
        if (m == null) return fail("404", "no such meeting");
        String user = r.param("myAdCode");
        if (user == null || !(user.equals(m.owner) || m.joiners.contains(user))) return fail("403", "not in this meeting");
        m.left.add(user);
        return ok("");
    }

    /** v1: a change that only the meeting's creator (userName) may make to the meeting named by conferenceId. */
    private Object byOwner(StandInServer.Request r, java.util.function.Consumer<Meeting> change) {
        Meeting m = meeting(r.param("conferenceId"));
        if (m == null) return fail("404", "no such meeting");
        if (!m.owner.equals(r.param("userName"))) return fail("403", "only the meeting's creator can do this");
        change.accept(m);
        return ok("");
    }

    private void remove(CalendarMeeting c) {
        calendar.remove(c);
        meetings.removeIf(m -> c.uniqueId.equals(m.uniqueId));
    }

    private Meeting meeting(String id) {
        for (Meeting m : meetings) if (m.skypeMeetId.equals(id)) return m;
        return null;
    }

    private CalendarMeeting calendar(String id) {
        for (CalendarMeeting c : calendar) if (c.uniqueId.equals(id)) return c;
        return null;
    }

    private Map<String, String> attendee(CalendarMeeting c, String user) {
        JsonObject u = user == null ? null : users.get(user);
        if (u == null) return null;
        for (Map<String, String> a : c.attendees) if (u.get("email").getAsString().equalsIgnoreCase(a.get("email"))) return a;
        return null;
    }

    private String userByMail(String mail) {
        for (Map.Entry<String, JsonObject> u : users.entrySet()) {
            if (u.getValue().get("email").getAsString().equalsIgnoreCase(mail)) return u.getKey();
        }
        return null;
    }
}
