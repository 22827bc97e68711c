/*
 * Stand-in backend routes for the schedule and calendar: each user's calendar entries, the calendars
 * shared with a user and share invitations. Entries start from stubs/server/data/schedule.json (placed relative
 * to the day the server starts) and are created, changed and deleted in memory.
 */
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.standin.server.CoreRoutes.fail;
import static com.standin.server.CoreRoutes.ok;

public class ScheduleRoutes implements StandInServer.Routes {
    private static final String BASE = "/server-app/version2/r/sys/calendar/";
    private static final String OLD_BASE = "/eoop-api/r/sys/calendar/";
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** One calendar entry of one owner's mailbox. */
    static class Event {
        String uniqueId, owner, subject, body, location;
        long start, end;
        boolean allDay, remindSet;
        int reminderMinuBeforeStart;
    }

    private static final List<Event> events = new CopyOnWriteArrayList<>();
    /** Calendars shared with a user, by the user's mailbox. */
    private static final Map<String, List<JsonObject>> shares = new ConcurrentHashMap<>();
    /** Share invitations sent, by the sender's mailbox. */
    private static final Map<String, List<String>> invitations = new ConcurrentHashMap<>();
    private JsonObject data, users;

    @Override
    public void register(StandInServer server) {
        data = server.data("schedule.json");
        users = server.data("login.json");
        load();
        server.on(BASE + "getCalendarViewNew", r -> {
            String owner = mailOf("empAdname", r.param("loginName"));
            if (owner == null) return fail("1004", msg("badToken"));
            return ok(blocks(owner, r, null));
        });
        // The old calendar (com.briroza.platform.calendar) asks the older API path and reads its older answer:
        // {"result": true, "objValue": [{"delegateDisplayName", "calendarViewPOList"}]}.
        server.on(OLD_BASE + "getCalendarViewNew", r -> {
            String owner = mailOf("empAdname", r.param("loginName"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("result", owner != null);
            if (owner == null) {
                answer.put("message", msg("badToken"));
                return answer;
            }
            List<Object> blocks = blocks(owner, r, null);
            for (Object block : blocks) ((Map<String, Object>) block).put("delegateDisplayName", r.param("displayName"));
            answer.put("objValue", blocks);
            return answer;
        });
        server.on(BASE + "calendaritems", r -> {
            JsonObject me = userByToken(r);
            JsonArray emails = r.json().getAsJsonArray("emails");
            List<Object> answer = new ArrayList<>();
            for (int i = 0; emails != null && i < emails.size(); i++) {
                String email = emails.get(i).getAsString();
                answer.addAll(blocks(email, r, share(me == null ? null : str(me, "mail"), email)));
            }
            return ok(answer);
        });
        server.on(BASE + "getCalendarDetailNew", r -> {
            Event e = find(r.param("uniqueId"));
            return e == null ? fail("1001", msg("notFound")) : ok(toBean(e, null));
        });
        server.on(BASE + "createCalenda", r -> {
            String owner = r.param("email");
            if (mailOf("mail", owner) == null) return fail("1004", msg("badToken"));
            Event e = new Event();
            e.uniqueId = "ev-" + UUID.randomUUID();
            e.owner = owner;
            fill(e, r);
            events.add(e);
            return ok(null);
        });
        server.on(BASE + "updateCalenda", r -> {
            Event e = find(r.param("id"));
            if (e == null) return fail("1001", msg("notFound"));
            fill(e, r);
            return ok(null);
        });
        server.on(BASE + "iv_delete", r -> {
            Event e = find(r.param("uniqueId"));
            if (e == null) return fail("1001", msg("notFound"));
            events.remove(e);
            return ok(null);
        });
        server.on(BASE + "setRemindTime", r -> {
            Event e = find(r.param("uniqueId"));
            if (e == null) return fail("1001", msg("notFound"));
            e.remindSet = Boolean.parseBoolean(r.param("isRemindset"));
            e.reminderMinuBeforeStart = Integer.parseInt(r.param("minute"));
            return ok(null);
        });
        server.on(BASE + "sharedCalendarGroup", r -> {
            JsonObject me = userByToken(r);
            if (me == null) return fail("1004", msg("badToken"));
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("members", shares.getOrDefault(str(me, "mail"), new ArrayList<>()));
            List<Object> groups = new ArrayList<>();
            groups.add(group);
            return ok(groups);
        });
        server.on(BASE + "sharedCalendarInvitation", r -> {
            JsonObject me = userByToken(r);
            if (me == null) return fail("1004", msg("badToken"));
            JsonArray receivers = r.json().getAsJsonArray("receiverEmailAddresses");
            List<String> sent = new ArrayList<>();
            for (int i = 0; receivers != null && i < receivers.size(); i++) {
                String address = receivers.get(i).getAsString();
                if (mailOf("mail", address) != null) sent.add(address);
            }
            invitations.computeIfAbsent(str(me, "mail"), k -> new CopyOnWriteArrayList<>()).addAll(sent);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("accountInfo", sent);
            answer.put("alertMessage", sent.size() == (receivers == null ? 0 : receivers.size()) ? msg("inviteSent") : msg("inviteUnknown"));
            return ok(answer);
        });
        server.on(BASE + "removeCalendarGroupUser", r -> {
            JsonObject me = userByToken(r);
            if (me == null) return fail("1004", msg("badToken"));
            JsonArray ids = r.json().getAsJsonArray("memberIds");
            List<JsonObject> mine = shares.getOrDefault(str(me, "mail"), new ArrayList<>());
            for (int i = 0; ids != null && i < ids.size(); i++) {
                String id = ids.get(i).getAsString();
                mine.removeIf(m -> id.equals(str(m, "itemId")));
            }
            return ok(null);
        });
    }

    /** Entries of the data file, placed relative to today; loaded once per JVM. */
    private void load() {
        synchronized (events) {
            if (!events.isEmpty() || !shares.isEmpty()) return;
            for (JsonElement el : data.getAsJsonArray("events")) {
                JsonObject o = el.getAsJsonObject();
                Event e = new Event();
                e.uniqueId = str(o, "uniqueId");
                e.owner = str(o, "owner");
                e.subject = str(o, "subject");
                e.body = str(o, "body");
                e.location = str(o, "location");
                e.allDay = o.get("allDay").getAsBoolean();
                e.remindSet = o.get("remindSet").getAsBoolean();
                e.reminderMinuBeforeStart = o.get("reminderMinuBeforeStart").getAsInt();
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.add(Calendar.DAY_OF_MONTH, o.get("dayOffset").getAsInt());
                if (e.allDay) {
                    e.start = c.getTimeInMillis();
                    c.add(Calendar.DAY_OF_MONTH, o.has("days") ? o.get("days").getAsInt() : 1);
                    e.end = c.getTimeInMillis() - 1;
                } else {
                    e.start = c.getTimeInMillis() + o.get("startHour").getAsInt() * 3600_000L;
                    e.end = c.getTimeInMillis() + o.get("endHour").getAsInt() * 3600_000L;
                }
                events.add(e);
            }
            for (Map.Entry<String, JsonElement> s : data.getAsJsonObject("shares").entrySet()) {
                List<JsonObject> members = new CopyOnWriteArrayList<>();
                for (JsonElement m : s.getValue().getAsJsonArray()) members.add(m.getAsJsonObject());
                shares.put(s.getKey(), members);
            }
        }
    }

    /** The list answer: one block with the owner's entries that overlap [startDate, endDate]. */
    private List<Object> blocks(String owner, StandInServer.Request r, JsonObject share) {
        long from = Long.parseLong(r.param("startDate"));
        long to = Long.parseLong(r.param("endDate"));
        List<Event> found = new ArrayList<>();
        for (Event e : events) {
            if (e.owner.equals(owner) && e.end >= from && e.start <= to) found.add(e);
        }
        found.sort((a, b) -> Long.compare(a.start, b.start));
        List<Object> list = new ArrayList<>();
        for (Event e : found) list.add(toBean(e, share));
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("calendarViewPOList", list);
        List<Object> blocks = new ArrayList<>();
        blocks.add(block);
        return blocks;
    }

    /**
     * An entry as the app's CalendarViewPOListBean reads it. Read through a share, it names the shared
     * mailbox and the share's role; a share without detail rights ("0") shows only free/busy.
     */
    private Map<String, Object> toBean(Event e, JsonObject share) {
        Map<String, Object> m = new LinkedHashMap<>();
        Date start = new Date(e.start);
        m.put("uniqueId", e.uniqueId);
        m.put("itemId", e.uniqueId);
        boolean details = share == null || "1".equals(str(share, "roleStatus"));
        m.put("subject", details ? e.subject : null);
        m.put("body", details ? e.body : null);
        m.put("location", details ? e.location : null);
        m.put("start", e.start);
        m.put("end", e.end);
        m.put("allDay", e.allDay);
        m.put("remindSet", e.remindSet);
        m.put("reminderMinuBeforeStart", e.reminderMinuBeforeStart);
        m.put("year", new SimpleDateFormat("yyyy", Locale.US).format(start));
        m.put("month", new SimpleDateFormat("MM", Locale.US).format(start));
        m.put("day", new SimpleDateFormat("dd", Locale.US).format(start));
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        m.put("weekStr", WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1]);
        m.put("startStr", new SimpleDateFormat("HH:mm", Locale.US).format(start));
        m.put("endStr", new SimpleDateFormat("HH:mm", Locale.US).format(new Date(e.end)));
        m.put("meeting", false);
        if (share != null) {
            m.put("email", str(share, "emailAddress"));
            m.put("roleStatus", str(share, "roleStatus"));
            m.put("freeBusyStatus", "2");
        }
        return m;
    }

    private void fill(Event e, StandInServer.Request r) {
        e.subject = r.param("subject");
        e.body = r.param("body");
        e.location = r.param("location");
        e.start = Long.parseLong(r.param("startDate"));
        e.end = Long.parseLong(r.param("endDate"));
        e.allDay = Boolean.parseBoolean(r.param("isAllDay"));
        e.remindSet = Boolean.parseBoolean(r.param("isRemindset"));
        e.reminderMinuBeforeStart = (int) Double.parseDouble(r.param("minute"));
    }

    /**
     * Deletes a schedule entry; the app deletes schedules through the calendar "delete" call that the
     * meeting routes answer, which hand schedule entries here. False when no entry has this id.
     */
    static boolean deleteEvent(String uniqueId) {
        for (Event e : events) {
            if (e.uniqueId.equals(uniqueId)) return events.remove(e);
        }
        return false;
    }

    private Event find(String uniqueId) {
        for (Event e : events) {
            if (e.uniqueId.equals(uniqueId)) return e;
        }
        return null;
    }

    /** The share of this calendar with that user, or a share without detail rights when there is none. */
    private JsonObject share(String viewer, String email) {
        for (JsonObject m : shares.getOrDefault(viewer == null ? "" : viewer, new ArrayList<>())) {
            if (email.equals(str(m, "emailAddress"))) return m;
        }
        JsonObject none = new JsonObject();
        none.addProperty("emailAddress", email);
        none.addProperty("roleStatus", "0");
        return none;
    }

    private JsonObject userByToken(StandInServer.Request r) {
        String token = r.param("token");
        if (token == null) token = r.headers.get("token");
        if (token == null) token = r.headers.get("authtoken");
        return token == null ? null : user("openFireToken", token);
    }

    private String mailOf(String field, String value) {
        JsonObject u = user(field, value);
        return u == null ? null : str(u, "mail");
    }

    private JsonObject user(String field, String value) {
        if (value == null) return null;
        for (JsonElement e : users.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (value.equals(str(u, field))) return u;
        }
        return null;
    }

    private String msg(String key) {
        return data.getAsJsonObject("messages").get(key).getAsString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The entries the server holds for a mailbox, for tests. */
    public static List<String> subjectsOf(String owner) {
        List<String> list = new ArrayList<>();
        for (Event e : events) {
            if (e.owner.equals(owner)) list.add(e.subject);
        }
        return list;
    }
}
