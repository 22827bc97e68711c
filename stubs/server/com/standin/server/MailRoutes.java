/*
 * Stand-in for the mail REST gateway at MAIL_URL. It keeps one mailbox per user (folders,
 * mail, attachments, drafts), seeded from data/mail.json, and answers in the gateway's envelope
 * {success, message, data, timing}: mail lists and search, folders, a mail with its attachments,
 * read / star / delete / empty, drafts made for new mail, reply, reply-all and forward, attachment
 * upload, and sending, which puts the mail into the sender's sent folder and each known
 * recipient's inbox. Users and their tokens come from data/login.json.
 */
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MailRoutes implements StandInServer.Routes {
    private static final String BASE = "/mail-gateway/";

    /** Mailboxes by address; each holds folder ids by key and its mail. */
    private final Map<String, Mailbox> mailboxes = new ConcurrentHashMap<>();
    /** Attachment contents by attachment id. */
    private final Map<String, byte[]> contents = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private JsonObject data;
    private JsonArray users;

    /** One user's mailbox. */
    private static class Mailbox {
        final String address;
        final String name;
        final List<JsonObject> mail = new ArrayList<>();

        Mailbox(String address, String name) {
            this.address = address;
            this.name = name;
        }

        /** The gateway names every inbox "0"; other folders get ids of their own. */
        String folderId(String key) {
            return "inbox".equals(key) ? "0" : address.substring(0, address.indexOf('@')) + "-" + key;
        }
    }

    @Override
    public void register(StandInServer server) {
        data = server.data("mail.json");
        users = server.data("login.json").getAsJsonArray("users");
        for (JsonElement e : data.getAsJsonArray("mail")) {
            JsonObject m = e.getAsJsonObject();
            Mailbox box = mailbox(m.get("owner").getAsString());
            JsonObject mail = m.deepCopy();
            mail.remove("owner");
            mail.addProperty("ParentFolderId", box.folderId(m.get("folder").getAsString()));
            mail.remove("folder");
            mail.addProperty("Id", newId("msg"));
            mail.addProperty("DateTimeReceived", str(mail, "DateTimeSent"));
            mail.add("Sender", mail.get("From"));
            String body = str(mail, "Body");
            JsonObject bodyBean = new JsonObject();
            bodyBean.addProperty("Text", body == null ? "" : body);
            mail.add("Body", bodyBean);
            JsonArray attachments = new JsonArray();
            if (mail.has("Attachments")) {
                for (JsonElement a : mail.getAsJsonArray("Attachments")) {
                    JsonObject att = a.getAsJsonObject();
                    byte[] bytes = att.get("Content").getAsString().getBytes(StandardCharsets.UTF_8);
                    attachments.add(attachment(att.get("AttachName").getAsString(), str(att, "AttachType"), bytes, false));
                }
            }
            mail.add("Attachments", attachments);
            box.mail.add(mail);
        }
        server.on(BASE + "folders", r -> withUser(r, this::folders));
        server.on(BASE + "emails", r -> withUser(r, this::emails));
        server.on(BASE + "emails/id", r -> withUser(r, this::emailById));
        server.on(BASE + "emails/attachments/id", this::download);
        server.on(BASE + "emails/ids/emailaddresses", r -> withUser(r, this::senderAddresses));
        server.on(BASE + "emails/ids/recipients-emailaddresses", r -> withUser(r, this::recipientAddresses));
        server.on(BASE + "emails/ids/batch-read", r -> withUser(r, this::batchRead));
        server.on(BASE + "emails/folder/id/batch-read", r -> withUser(r, this::folderRead));
        server.on("/emails/ids", r -> withUser(r, this::delete));
        server.on(BASE + "emails/ids", r -> withUser(r, this::delete));
        server.on(BASE + "folder/id/empty", r -> withUser(r, this::empty));
        server.on(BASE + "folders/unreademailscount", r -> withUser(r, this::unreadCount));
        server.on(BASE + "emails/star-setting", r -> withUser(r, this::star));
        server.on(BASE + "appointments/respondappointment", r -> withUser(r, this::respondAppointment));
        server.on(BASE + "emails/Response-sharedCalendar-Invitation", r -> withUser(r, this::respondSharing));
        server.on(BASE + "emails/id/draft", r -> withUser(r, this::initDraft));
        server.on(BASE + "emails/id/edit", r -> withUser(r, this::initDraft));
        server.on(BASE + "emails/id/draft/save", r -> withUser(r, this::saveDraft));
        server.on(BASE + "email", r -> withUser(r, this::send));
        server.on(BASE + "email/fileupload", r -> withUser(r, this::upload));
        server.on(BASE + "emails/attachments/delete-attachment", r -> withUser(r, this::deleteAttachment));
    }

    private interface MailRoute {
        Object handle(StandInServer.Request r, Mailbox box) throws Exception;
    }

    /** Runs the route for the mailbox of the user whose token the request carries. */
    private Object withUser(StandInServer.Request r, MailRoute route) throws Exception {
        String token = r.headers.get("token");
        if (token == null) token = r.query.get("token");
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (token != null && token.equals(str(u, "openFireToken")) && str(u, "mail") != null) {
                Mailbox box = mailbox(str(u, "mail"));
                synchronized (box) {
                    return route.handle(r, box);
                }
            }
        }
        return answer(false, "no mailbox for this token", null);
    }

    // ---- routes

    private Object folders(StandInServer.Request r, Mailbox box) {
        JsonArray folders = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("folders")) {
            folders.add(folder(box, e.getAsJsonObject()));
        }
        return answer(true, "", folders);
    }

    private JsonObject folder(Mailbox box, JsonObject template) {
        JsonObject f = new JsonObject();
        String id = box.folderId(template.get("key").getAsString());
        f.addProperty("Id", id);
        f.addProperty("DisplayName", str(template, "DisplayName"));
        f.addProperty("FolderType", template.get("FolderType").getAsInt());
        f.addProperty("WellKnownFolderName", str(template, "WellKnownFolderName"));
        int total = 0, unread = 0;
        for (JsonObject m : box.mail) {
            if (id.equals(str(m, "ParentFolderId"))) {
                total++;
                if (!m.get("IsRead").getAsBoolean()) unread++;
            }
        }
        f.addProperty("TotalCount", total);
        f.addProperty("UnreadCount", unread);
        JsonArray children = new JsonArray();
        if (template.has("ChildFolders")) {
            for (JsonElement c : template.getAsJsonArray("ChildFolders")) children.add(folder(box, c.getAsJsonObject()));
        }
        f.add("ChildFolders", children);
        return f;
    }

    /** Mail list of a folder, or a search in it: newest first, one page. */
    private Object emails(StandInServer.Request r, Mailbox box) {
        JsonObject d = r.json().getAsJsonObject("data");
        JsonObject q = d.has("QueryData") ? d.getAsJsonObject("QueryData") : new JsonObject();
        String folderId = str(q, "ParentFolderId");
        boolean starOnly = q.has("Flag") && q.get("Flag").getAsInt() == 1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : box.mail) {
            if (folderId != null && !folderId.equals(str(m, "ParentFolderId"))) continue;
            if (starOnly && flag(m) != 1) continue;
            if (!matches(m, str(q, "FuzzyCondition"), true, true, true)) continue;
            if (!matches(m, str(q, "Subject"), true, false, false)) continue;
            if (!matches(m, str(q, "Sender"), false, true, false)) continue;
            if (!matches(m, str(q, "DisplayTo"), false, false, true)) continue;
            found.add(m);
        }
        found.sort(Comparator.comparing((JsonObject m) -> str(m, "DateTimeReceived")).reversed());
        int page = Math.max(1, d.has("Page") ? d.get("Page").getAsInt() : 1);
        int rows = d.has("Rows") && d.get("Rows").getAsInt() > 0 ? d.get("Rows").getAsInt() : 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(found.size(), page * rows); i++) list.add(listItem(found.get(i)));
        JsonObject result = new JsonObject();
        result.addProperty("Total", found.size());
        result.addProperty("Page", page);
        result.add("Rows", list);
        return answer(true, "", result);
    }

    private static boolean matches(JsonObject m, String key, boolean subject, boolean sender, boolean to) {
        if (key == null || key.isEmpty()) return true;
        String k = key.toLowerCase(Locale.ROOT);
        if (subject && String.valueOf(str(m, "Subject")).toLowerCase(Locale.ROOT).contains(k)) return true;
        if (sender && addresses(m.get("From")).contains(k)) return true;
        return to && (addresses(m.get("ToRecipients")) + addresses(m.get("CcRecipients"))).contains(k);
    }

    private static String addresses(JsonElement e) {
        StringBuilder sb = new StringBuilder();
        if (e == null || e.isJsonNull()) return "";
        for (JsonElement a : e.isJsonArray() ? e.getAsJsonArray() : single(e)) {
            JsonObject o = a.getAsJsonObject();
            sb.append(str(o, "Name")).append(' ').append(str(o, "Address")).append(';');
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** A mail as list rows show it: no body or attachments, a preview of the text instead. */
    private JsonObject listItem(JsonObject m) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"Id", "DateTimeReceived", "DateTimeSent", "Subject", "Importance", "IsRead",
                "From", "Sender", "ItemClass", "Start", "End", "When", "Location"}) {
            if (m.has(key)) item.add(key, m.get(key));
        }
        String text = m.getAsJsonObject("Body").get("Text").getAsString().replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
        item.addProperty("Preview", text.length() > 100 ? text.substring(0, 100) : text);
        item.addProperty("DisplayTo", displayTo(m));
        item.addProperty("HasAttachments", hasOutAttachments(m));
        item.addProperty("IsDraft", m.has("IsDraft") && m.get("IsDraft").getAsBoolean());
        item.addProperty("IsMeeting", m.has("IsMeeting") && m.get("IsMeeting").getAsBoolean());
        item.addProperty("Size", m.getAsJsonObject("Body").get("Text").getAsString().length());
        JsonObject flag = new JsonObject();
        flag.addProperty("FlagStatus", flag(m));
        item.add("Flag", flag);
        return item;
    }

    private static String displayTo(JsonObject m) {
        StringBuilder sb = new StringBuilder();
        if (m.has("ToRecipients")) {
            for (JsonElement a : m.getAsJsonArray("ToRecipients")) {
                if (sb.length() > 0) sb.append("; ");
                String name = str(a.getAsJsonObject(), "Name");
                sb.append(name != null ? name : str(a.getAsJsonObject(), "Address"));
            }
        }
        return sb.toString();
    }

    private static boolean hasOutAttachments(JsonObject m) {
        for (JsonElement a : m.getAsJsonArray("Attachments")) {
            if (!a.getAsJsonObject().get("IsInline").getAsBoolean()) return true;
        }
        return false;
    }

    private static int flag(JsonObject m) {
        return m.has("Flag") ? m.get("Flag").getAsInt() : 0;
    }

    /** The whole mail, with body, recipients and attachments; IsSetRead marks it read. */
    private Object emailById(StandInServer.Request r, Mailbox box) {
        JsonObject d = r.json().getAsJsonObject("data");
        JsonObject m = find(box, str(d, "Id"));
        if (m == null) return answer(false, "mail not found", null);
        if (d.has("IsSetRead") && d.get("IsSetRead").getAsBoolean()) m.addProperty("IsRead", true);
        return answer(true, "", fullItem(m));
    }

    private JsonObject fullItem(JsonObject m) {
        JsonObject item = listItem(m);
        item.add("Body", m.get("Body"));
        item.add("ToRecipients", m.has("ToRecipients") ? m.get("ToRecipients") : new JsonArray());
        item.add("CcRecipients", m.has("CcRecipients") ? m.get("CcRecipients") : new JsonArray());
        item.add("Attachments", m.get("Attachments"));
        if (m.has("ResponseType")) item.add("ResponseType", m.get("ResponseType"));
        return item;
    }

    private Object download(StandInServer.Request r) {
        byte[] bytes = contents.get(String.valueOf(r.query.get("id")));
        return bytes == null ? answer(false, "attachment not found", null) : bytes;
    }

    private Object senderAddresses(StandInServer.Request r, Mailbox box) {
        JsonArray result = new JsonArray();
        for (JsonObject m : mailOf(box, r.json().getAsJsonArray("EmailIds"))) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", str(m, "Id"));
            o.add("Sender", m.get("Sender"));
            o.addProperty("IsFromInteralEmail", isInternal(str(m.getAsJsonObject("Sender"), "Address")));
            result.add(o);
        }
        return answer(true, "", result);
    }

    private Object recipientAddresses(StandInServer.Request r, Mailbox box) {
        JsonArray result = new JsonArray();
        for (JsonObject m : mailOf(box, r.json().getAsJsonArray("EmailIds"))) {
            JsonArray all = new JsonArray();
            if (m.has("ToRecipients")) all.addAll(m.getAsJsonArray("ToRecipients"));
            if (m.has("CcRecipients")) all.addAll(m.getAsJsonArray("CcRecipients"));
            JsonObject o = new JsonObject();
            o.addProperty("Id", str(m, "Id"));
            o.add("RecipientsEmailAddresses", all);
            result.add(o);
        }
        return answer(true, "", result);
    }

    private Object batchRead(StandInServer.Request r, Mailbox box) {
        JsonObject body = r.json();
        boolean read = body.has("Read") && body.get("Read").getAsBoolean();
        List<JsonObject> mail = mailOf(box, body.getAsJsonArray("EmailIds"));
        for (JsonObject m : mail) m.addProperty("IsRead", read);
        return answer(true, "", String.valueOf(mail.size()));
    }

    private Object folderRead(StandInServer.Request r, Mailbox box) {
        JsonObject body = r.json();
        boolean unread = body.has("SetUnRead") && body.get("SetUnRead").getAsBoolean();
        String folderId = str(body, "FolderId");
        for (JsonObject m : box.mail) {
            if (folderId != null && folderId.equals(str(m, "ParentFolderId"))) m.addProperty("IsRead", !unread);
        }
        return answer(true, "", "");
    }

    /** DeleteMode 0 deletes for good; otherwise the mail moves to the deleted folder. */
    private Object delete(StandInServer.Request r, Mailbox box) {
        JsonObject body = r.json();
        int mode = body.has("DeleteMode") ? body.get("DeleteMode").getAsInt() : 2;
        List<JsonObject> mail = mailOf(box, body.getAsJsonArray("EmailIds"));
        for (JsonObject m : mail) {
            if (mode == 0 || box.folderId("deleted").equals(str(m, "ParentFolderId"))) box.mail.remove(m);
            else m.addProperty("ParentFolderId", box.folderId("deleted"));
        }
        return answer(true, "", String.valueOf(mail.size()));
    }

    private Object empty(StandInServer.Request r, Mailbox box) {
        String folderId = str(r.json().getAsJsonObject("data"), "FolderId");
        box.mail.removeIf(m -> folderId != null && folderId.equals(str(m, "ParentFolderId")));
        return answer(true, "", "");
    }

    private Object unreadCount(StandInServer.Request r, Mailbox box) {
        int unread = 0;
        for (JsonObject m : box.mail) {
            String folder = str(m, "ParentFolderId");
            if ((box.folderId("inbox").equals(folder) || box.folderId("projects").equals(folder)) && !m.get("IsRead").getAsBoolean()) unread++;
        }
        return answer(true, "", String.valueOf(unread));
    }

    private Object star(StandInServer.Request r, Mailbox box) {
        JsonObject d = r.json().getAsJsonObject("data");
        JsonObject m = find(box, str(d, "Id"));
        if (m == null) return answer(false, "mail not found", null);
        m.addProperty("Flag", d.get("Status").getAsInt() == 1 ? 1 : 0);
        return answer(true, "", "");
    }

    /** Stores the answer to a meeting invitation and tells the organizer. */
    private Object respondAppointment(StandInServer.Request r, Mailbox box) {
        JsonObject d = r.json().getAsJsonObject("data");
        JsonObject m = find(box, str(d, "AppointmentId"));
        if (m == null || !m.has("IsMeeting")) return answer(false, "meeting not found", null);
        m.addProperty("ResponseType", d.get("ResponseType").getAsInt());
        // an answered invitation leaves the inbox, as the mail server does with it
        m.addProperty("ParentFolderId", box.folderId("deleted"));
        if (d.has("SendResponse") && d.get("SendResponse").getAsBoolean()) {
            String organizer = str(m.getAsJsonObject("From"), "Address");
            Mailbox to = mailboxes.get(organizer);
            if (to != null) {
                String[] words = {"Accepted", "Tentative", "Declined"};
                int type = d.get("ResponseType").getAsInt();
                JsonObject reply = newMail(box, to.folderId("inbox"), words[Math.max(0, Math.min(2, type))] + ": " + str(m, "Subject"), "");
                reply.add("ToRecipients", single(address(to.name, to.address)));
                reply.addProperty("IsRead", false);
                to.mail.add(reply);
            }
        }
        return answer(true, "", "");
    }

    /** Answers a shared-calendar invitation: the sharer's address must be one the server knows. */
    private Object respondSharing(StandInServer.Request r, Mailbox box) {
        String address = str(r.json().getAsJsonObject("data"), "ReceiverEmailAddress");
        return answer(true, "", address != null && mailboxes.containsKey(address.toLowerCase(Locale.ROOT)));
    }

    /**
     * Makes the draft a compose screen works on: Operate 0 a new mail, 1 a reply, 2 a reply to
     * all, 3 a forward (with the attachments), 4 an existing draft. The answer shows the source
     * mail's subject, date, sender and body (the app quotes them) with the draft's id and the
     * recipients the draft starts with.
     */
    private Object initDraft(StandInServer.Request r, Mailbox box) {
        JsonObject d = r.json().getAsJsonObject("data");
        int operate = d.has("Operate") ? d.get("Operate").getAsInt() : 0;
        JsonObject source = find(box, str(d, "SourceEmailId"));
        if (operate == 4) {
            if (source == null) return answer(false, "draft not found", null);
            return answer(true, "", fullItem(source));
        }
        if (operate != 0 && source == null) return answer(false, "mail not found", null);
        JsonObject draft = newMail(box, box.folderId("drafts"), "", "");
        draft.addProperty("IsDraft", true);
        draft.addProperty("IsRead", true);
        box.mail.add(draft);
        if (operate == 0) return answer(true, "", fullItem(draft));
        JsonArray to = new JsonArray();
        JsonArray cc = new JsonArray();
        if (operate == 1 || operate == 2) to.add(source.get("From"));
        if (operate == 2) {
            addAll(to, source.getAsJsonArray("ToRecipients"), str(source.getAsJsonObject("From"), "Address"));
            if (source.has("CcRecipients")) addAll(cc, source.getAsJsonArray("CcRecipients"), null);
        }
        for (JsonElement a : source.getAsJsonArray("Attachments")) {
            JsonObject att = a.getAsJsonObject();
            if (operate == 3 || att.get("IsInline").getAsBoolean()) {
                byte[] bytes = contents.get(str(att, "Id"));
                draft.getAsJsonArray("Attachments").add(attachment(str(att, "AttachName"), str(att, "AttachType"), bytes, att.get("IsInline").getAsBoolean()));
            }
        }
        draft.add("ToRecipients", to);
        draft.add("CcRecipients", cc);
        JsonObject view = fullItem(draft);
        view.addProperty("Subject", str(source, "Subject"));
        view.addProperty("DateTimeSent", str(source, "DateTimeSent"));
        view.add("From", source.get("From"));
        view.add("Sender", source.get("Sender"));
        view.add("Body", source.get("Body"));
        view.addProperty("IsDraft", false);
        return answer(true, "", view);
    }

    private static void addAll(JsonArray into, JsonArray from, String except) {
        if (from == null) return;
        for (JsonElement e : from) {
            if (except == null || !except.equalsIgnoreCase(str(e.getAsJsonObject(), "Address"))) into.add(e);
        }
    }

    private Object saveDraft(StandInServer.Request r, Mailbox box) {
        JsonObject item = r.json().getAsJsonObject("data");
        JsonObject draft = find(box, str(item, "Id"));
        if (draft == null) return answer(false, "draft not found", null);
        fill(draft, item);
        draft.addProperty("ParentFolderId", box.folderId("drafts"));
        draft.addProperty("IsDraft", true);
        return answer(true, "", "");
    }

    /** Sends the draft with the given id: the sender's sent folder and each known recipient's inbox get it. */
    private Object send(StandInServer.Request r, Mailbox box) {
        JsonObject item = r.json().getAsJsonObject("data");
        JsonObject draft = find(box, str(item, "Id"));
        if (draft == null) return answer(false, "draft not found", null);
        JsonArray recipients = new JsonArray();
        if (item.has("ToRecipients") && item.get("ToRecipients").isJsonArray()) recipients.addAll(item.getAsJsonArray("ToRecipients"));
        if (item.has("CcRecipients") && item.get("CcRecipients").isJsonArray()) recipients.addAll(item.getAsJsonArray("CcRecipients"));
        if (recipients.size() == 0) return answer(false, "no recipients", null);
        fill(draft, item);
        String now = now();
        draft.addProperty("DateTimeSent", now);
        draft.addProperty("DateTimeReceived", now);
        draft.addProperty("ParentFolderId", box.folderId("sent"));
        draft.addProperty("IsDraft", false);
        draft.addProperty("IsRead", true);
        for (JsonElement e : recipients) {
            Mailbox to = mailboxes.get(String.valueOf(str(e.getAsJsonObject(), "Address")).toLowerCase(Locale.ROOT));
            if (to == null) continue;
            JsonObject copy = draft.deepCopy();
            copy.addProperty("Id", newId("msg"));
            copy.addProperty("ParentFolderId", to.folderId("inbox"));
            copy.addProperty("IsRead", false);
            copy.addProperty("Flag", 0);
            JsonArray attachments = new JsonArray();
            for (JsonElement a : draft.getAsJsonArray("Attachments")) {
                JsonObject att = a.getAsJsonObject();
                attachments.add(attachment(str(att, "AttachName"), str(att, "AttachType"), contents.get(str(att, "Id")), att.get("IsInline").getAsBoolean()));
            }
            copy.add("Attachments", attachments);
            to.mail.add(copy);
        }
        return answer(true, "", "");
    }

    /** Copies what the app edits (subject, recipients, body) from its item into the stored mail. */
    private void fill(JsonObject stored, JsonObject item) {
        stored.addProperty("Subject", str(item, "Subject") == null ? "" : str(item, "Subject"));
        stored.add("ToRecipients", item.has("ToRecipients") && item.get("ToRecipients").isJsonArray() ? item.get("ToRecipients") : new JsonArray());
        stored.add("CcRecipients", item.has("CcRecipients") && item.get("CcRecipients").isJsonArray() ? item.get("CcRecipients") : new JsonArray());
        if (item.has("Body") && item.get("Body").isJsonObject()) stored.add("Body", item.get("Body"));
    }

    /** Adds the uploaded file (multipart: "Id" of the draft and the file) to the draft. */
    private Object upload(StandInServer.Request r, Mailbox box) {
        Map<String, Object[]> parts = multipart(r);
        Object[] idPart = parts.get("Id");
        JsonObject draft = idPart == null ? null : find(box, new String((byte[]) idPart[1], StandardCharsets.UTF_8));
        if (draft == null) return answer(false, "draft not found", null);
        JsonArray added = new JsonArray();
        for (Map.Entry<String, Object[]> p : parts.entrySet()) {
            if (p.getValue()[0] == null) continue;
            JsonObject att = attachment((String) p.getValue()[0], (String) p.getValue()[2], (byte[]) p.getValue()[1], false);
            draft.getAsJsonArray("Attachments").add(att);
            added.add(att);
        }
        return answer(true, "", added);
    }

    private Object deleteAttachment(StandInServer.Request r, Mailbox box) {
        JsonObject d = r.json().getAsJsonObject("data");
        JsonObject draft = find(box, str(d, "EmailId"));
        if (draft == null) return answer(false, "draft not found", null);
        JsonArray kept = new JsonArray();
        boolean removed = false;
        for (JsonElement a : draft.getAsJsonArray("Attachments")) {
            if (String.valueOf(str(d, "AttachmentId")).equals(str(a.getAsJsonObject(), "Id"))) removed = true;
            else kept.add(a);
        }
        draft.add("Attachments", kept);
        return removed ? answer(true, "", "") : answer(false, "attachment not found", null);
    }

    // ---- helpers

    private Mailbox mailbox(String address) {
        String key = address.toLowerCase(Locale.ROOT);
        return mailboxes.computeIfAbsent(key, a -> {
            String name = a;
            for (JsonElement e : users) {
                JsonObject u = e.getAsJsonObject();
                if (a.equalsIgnoreCase(str(u, "mail"))) name = str(u, "empDisplayName");
            }
            return new Mailbox(a, name);
        });
    }

    private JsonObject newMail(Mailbox from, String folderId, String subject, String body) {
        JsonObject m = new JsonObject();
        m.addProperty("Id", newId("msg"));
        m.addProperty("ParentFolderId", folderId);
        m.addProperty("Subject", subject);
        String now = now();
        m.addProperty("DateTimeSent", now);
        m.addProperty("DateTimeReceived", now);
        m.add("From", address(from.name, from.address));
        m.add("Sender", address(from.name, from.address));
        m.add("ToRecipients", new JsonArray());
        m.add("CcRecipients", new JsonArray());
        JsonObject bodyBean = new JsonObject();
        bodyBean.addProperty("Text", body);
        m.add("Body", bodyBean);
        m.addProperty("IsRead", true);
        m.addProperty("Importance", 1);
        m.addProperty("Flag", 0);
        m.add("Attachments", new JsonArray());
        return m;
    }

    private static JsonObject address(String name, String address) {
        JsonObject a = new JsonObject();
        a.addProperty("Name", name);
        a.addProperty("Address", address);
        return a;
    }

    private JsonObject attachment(String name, String type, byte[] bytes, boolean inline) {
        JsonObject att = new JsonObject();
        String id = newId("att");
        att.addProperty("Id", id);
        att.addProperty("AttachName", name);
        att.addProperty("AttachType", type == null ? "application/octet-stream" : type);
        att.addProperty("AttachSize", bytes == null ? 0 : bytes.length);
        att.addProperty("AttachServerPath", "");
        att.addProperty("AttachTime", now());
        att.addProperty("ContentId", id);
        att.addProperty("ContentLocation", name);
        att.addProperty("IsInline", inline);
        contents.put(id, bytes == null ? new byte[0] : bytes);
        return att;
    }

    private static JsonObject find(Mailbox box, String id) {
        for (JsonObject m : box.mail) {
            if (id != null && id.equals(str(m, "Id"))) return m;
        }
        return null;
    }

    private static List<JsonObject> mailOf(Mailbox box, JsonArray ids) {
        List<JsonObject> found = new ArrayList<>();
        if (ids == null) return found;
        for (JsonElement e : ids) {
            JsonObject m = find(box, e.getAsString());
            if (m != null) found.add(m);
        }
        return found;
    }

    private boolean isInternal(String address) {
        return address != null && mailboxes.containsKey(address.toLowerCase(Locale.ROOT))
                || address != null && address.toLowerCase(Locale.ROOT).endsWith("@jallaza.com");
    }

    private String newId(String prefix) {
        return prefix + "-" + ids.incrementAndGet();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The gateway's answer envelope. */
    static Map<String, Object> answer(boolean success, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("message", message);
        m.put("data", data);
        m.put("timing", "1ms");
        return m;
    }

    /** Parts of a multipart/form-data body by field name: {file name or null, bytes, content type}. */
    private static Map<String, Object[]> multipart(StandInServer.Request r) {
        Map<String, Object[]> parts = new LinkedHashMap<>();
        String type = r.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) return parts;
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, boundary, 0);
        int n = 0;
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = value(headers, "name");
            String fileName = value(headers, "filename");
            String contentType = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) contentType = line.substring(13).trim();
            }
            parts.put(fileName != null ? "file" + (n++) : name, new Object[]{fileName, content, contentType});
            pos = next;
        }
        return parts;
    }

    private static String value(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
