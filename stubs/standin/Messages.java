/*
 * Stand-in web service (see WebService): the student's notifications (all of them, and those newer
 * than the last one the app has), resolutions sent back on them, help-desk tickets, and feedback
 * groups with their questions and answers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import static standin.WebService.*;

class Messages {

    static void add(WebService ws) {
        ws.soap.put("GetCandComm2061", (w, p) -> notifications(w, p, "CANDIDATE COMMUNICATIONS", 0));
        ws.soap.put("PopNotify2061", Messages::newNotifications);
        ws.soap.put("IssueResolutionSubmit2061", Messages::resolution);
        ws.soap.put("GetCandComplnt2061", Messages::tickets);
        ws.soap.put("GetCandComplntSubmit2061", Messages::newTicket);
        ws.soap.put("GetFdBckList2061", Messages::feedbackList);
        ws.soap.put("GetFdBckQuestion2061", Messages::feedbackQuestions);
    }

    static String time(JsonObject o) {
        return new SimpleDateFormat(DAY, Locale.US).format(o.has("at") ? new Date(o.get("at").getAsLong()) : new Date(hours(o, "hours")));
    }

    /** The student's notifications (to all: MID "0") with an ID above after, newest first. */
    static String notifications(WebService ws, Map<String, String> p, String key, int after) {
        String mid = param(p, "mid");
        if (ws.student(mid) == null) return fail(key, "Student not found.");
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = ws.list("notifications");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject n = all.get(i).getAsJsonObject();
            if ((str(n, "MID").equals("0") || str(n, "MID").equals(mid)) && Integer.parseInt(str(n, "ID")) > after) {
                JsonObject r = n.deepCopy();
                r.remove("hours");
                r.remove("at");
                r.addProperty("FOLDT", time(n));
                rows.add(r);
            }
        }
        rows.sort((a, b) -> Integer.parseInt(str(b, "ID")) - Integer.parseInt(str(a, "ID")));
        return reply(key, rows);
    }

    static String newNotifications(WebService ws, Map<String, String> p) {
        int after = 0;
        try {
            after = Integer.parseInt(param(p, "notifyID"));
        } catch (NumberFormatException e) {
            // no last id: every notification is new
        }
        return notifications(ws, p, "PopUpNotify2061", after);
    }

    static String resolution(WebService ws, Map<String, String> p) {
        if (ws.student(param(p, "mid")) == null) return fail("IssueResolutionSubmit2061", "Student not found.");
        if (param(p, "resolution").isEmpty()) return fail("IssueResolutionSubmit2061", "Field cannot be empty");
        JsonObject r = new JsonObject();
        for (String k : new String[]{"mid", "issueID", "resolution"}) r.addProperty(k, param(p, k));
        r.addProperty("date", now(DAY));
        ws.list("resolutions").add(r);
        JsonObject o = new JsonObject();
        o.addProperty("RESULT", "Resolution submitted.");
        return reply("IssueResolutionSubmit2061", o);
    }

    /** The student's tickets, newest first. */
    static String tickets(WebService ws, Map<String, String> p) {
        String mid = param(p, "mid");
        if (ws.student(mid) == null) return fail("CANDIDATE COMPLAINTS", "Student not found.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ws.list("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (!str(t, "mid").equals(mid)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("ISSUID", str(t, "ISSUID"));
            r.addProperty("DT", time(t));
            r.addProperty("ISSUE", str(t, "SUBJECT") + ": " + str(t, "ISSUE"));
            r.addProperty("STSNM", str(t, "STSNM"));
            r.addProperty("COMMENT", str(t, "COMMENT"));
            rows.add(r);
        }
        rows.sort((a, b) -> Integer.parseInt(str(b, "ISSUID")) - Integer.parseInt(str(a, "ISSUID")));
        return reply("CANDIDATE COMPLAINTS", rows);
    }

    static String newTicket(WebService ws, Map<String, String> p) {
        String key = "GetCandComplntSubmit2061";
        String mid = param(p, "mid");
        if (ws.student(mid) == null) return fail(key, "Student not found.");
        if (param(p, "subject").isEmpty() || param(p, "issue").isEmpty()) return fail(key, "Subject and issue are required.");
        int id = 700;
        for (JsonElement e : ws.list("tickets")) id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "ISSUID")));
        JsonObject t = new JsonObject();
        t.addProperty("ISSUID", String.valueOf(id + 1));
        t.addProperty("mid", mid);
        t.addProperty("at", System.currentTimeMillis());
        t.addProperty("SUBJECT", param(p, "subject"));
        t.addProperty("ISSUE", param(p, "issue"));
        t.addProperty("STSNM", "Pending");
        t.addProperty("COMMENT", "");
        ws.list("tickets").add(t);
        JsonObject r = new JsonObject();
        r.addProperty("RESULT", "Ticket " + (id + 1) + " created.");
        return reply(key, r);
    }

    static boolean feedbackDone(WebService ws, String mid, String id) {
        for (JsonElement e : ws.list("feedbackDone")) {
            if (str(e.getAsJsonObject(), "mid").equals(mid) && str(e.getAsJsonObject(), "FDBCKID").equals(id)) return true;
        }
        return false;
    }

    static JsonObject group(WebService ws, String id) {
        for (JsonElement e : ws.list("feedback")) {
            if (str(e.getAsJsonObject(), "FDBCKID").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The feedback groups, each DONE once the student answered it, else PENDING. */
    static String feedbackList(WebService ws, Map<String, String> p) {
        String mid = param(p, "mid");
        if (ws.student(mid) == null) return fail("FEEDBACK LIST", "Student not found.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ws.list("feedback")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("FDBCKID", str(g, "FDBCKID"));
            r.addProperty("GRPNM", str(g, "GRPNM"));
            r.addProperty("FDBKSTS", feedbackDone(ws, mid, str(g, "FDBCKID")) ? "DONE" : "PENDING");
            rows.add(r);
        }
        return reply("FEEDBACK LIST", rows);
    }

    /** A group's questions, one row per option: QID, QUESTION, OPID, OPTXT. */
    static String feedbackQuestions(WebService ws, Map<String, String> p) {
        JsonObject g = group(ws, param(p, "fdbckId"));
        if (g == null) return fail("FEEDBACK QUESTIONS", "Feedback not found.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement q : g.getAsJsonArray("questions")) {
            for (JsonElement o : q.getAsJsonObject().getAsJsonArray("OPTIONS")) {
                JsonObject r = new JsonObject();
                r.addProperty("QID", str(q.getAsJsonObject(), "QID"));
                r.addProperty("QUESTION", str(q.getAsJsonObject(), "QUESTION"));
                r.addProperty("OPID", str(o.getAsJsonObject(), "OPID"));
                r.addProperty("OPTXT", str(o.getAsJsonObject(), "OPTXT"));
                rows.add(r);
            }
        }
        return reply("FEEDBACK QUESTIONS", rows);
    }

    /** A group's answers (fdqid / fdOpID paired by position): every question answered marks it done. */
    static String feedbackAnswers(WebService ws, String mid, String id, List<String> qids, List<String> options) {
        JsonObject g = group(ws, id);
        if (g == null) return fail("UploadAns2061", "Feedback not found.");
        if (feedbackDone(ws, mid, id)) return fail("UploadAns2061", "Feedback already submitted.");
        JsonObject answers = new JsonObject();
        for (int i = 0; qids != null && options != null && i < qids.size() && i < options.size(); i++) answers.addProperty(qids.get(i), options.get(i));
        for (JsonElement q : g.getAsJsonArray("questions")) {
            if (!answers.has(str(q.getAsJsonObject(), "QID"))) return fail("UploadAns2061", "Answer every question.");
        }
        JsonObject d = new JsonObject();
        d.addProperty("mid", mid);
        d.addProperty("FDBCKID", id);
        d.add("answers", answers);
        ws.list("feedbackDone").add(d);
        JsonObject r = new JsonObject();
        r.addProperty("RESULT", "Thank you for your feedback.");
        return reply("UploadAns2061", r);
    }
}
