/*
 * Stand-in web service (see WebService): subjects, the content lists of each section (course,
 * videos, notes, documents, links, assignments, doubts, tests), their refresh, and the check made
 * before an item opens, which also records that the student opened it.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import static standin.WebService.*;

class Content {

    static void add(WebService ws) {
        ws.soap.put("GETSUBJECTS_2061", Content::subjects);
        ws.soap.put("GetServerCourse_2061", (w, p) -> items(w, p, "GetServerCourse_2061", true));
        ws.soap.put("GetSwipQuery_2061", (w, p) -> items(w, p, "GetSwipQuery_2061", false));
        ws.soap.put("CheckServerContent2061", Content::check);
    }

    /** The item types a home section lists; COURSE (or any other) lists them all. */
    static List<String> types(String section) {
        switch (section.toUpperCase()) {
            case "VIDEO": return Arrays.asList("LVID", "RVID", "INTR");
            case "ENOT": return Arrays.asList("ENOT");
            case "EDOC": return Arrays.asList("EDOC");
            case "LINK": return Arrays.asList("LINK");
            case "ASSIGNMENTS": return Arrays.asList("ASGN");
            case "DOUBT": return Arrays.asList("DOUB", "LVID", "RVID", "ENOT", "EDOC");
            case "TEST": return Arrays.asList("TEST");
            default: return Arrays.asList("LVID", "RVID", "INTR", "ENOT", "EDOC", "LINK", "ASGN", "DOUB", "TEST");
        }
    }

    /** The subjects that hold items of the section (every subject for an empty section). */
    static String subjects(WebService ws, Map<String, String> p) {
        if (!ws.check(p).equals("NOERROR")) return fail("GETSUBJECTS_2061", "Invalid Credentials!");
        String section = param(p, "HOMESECTION");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement s : ws.list("subjects")) {
            JsonObject subject = s.getAsJsonObject();
            for (JsonElement i : ws.list("items")) {
                JsonObject item = i.getAsJsonObject();
                if (section.isEmpty() || (str(item, "SUBID").equals(str(subject, "SUBID")) && types(section).contains(str(item, "PGTYPE")))) {
                    rows.add(subject.deepCopy());
                    break;
                }
            }
        }
        return reply("GETSUBJECTS_2061", rows);
    }

    /**
     * The section's items. The first fetch lists those of every subject above MAXEXID, the
     * highest id of the app's table, which holds all subjects (doubt sessions: the selected
     * subject's, always whole); the refresh lists the selected subject's (SECTION, all subjects
     * when empty) with their status now.
     */
    static String items(WebService ws, Map<String, String> p, String key, boolean onlyNew) {
        String err = ws.check(p);
        if (!err.equals("NOERROR")) return error(key, err);
        String section = param(p, "HOMESECTION");
        List<String> subjects = Arrays.asList(param(p, "SECTION").split(","));
        int max = 0;
        try {
            max = Integer.parseInt(param(p, "MAXEXID"));
        } catch (NumberFormatException e) {
            // no MAXEXID: everything is new
        }
        boolean whole = section.equalsIgnoreCase("DOUBT");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ws.list("items")) {
            JsonObject item = e.getAsJsonObject();
            if (!types(section).contains(str(item, "PGTYPE"))) continue;
            if ((!onlyNew || whole) && !param(p, "SECTION").isEmpty() && !subjects.contains(str(item, "SUBID"))) continue;
            if (onlyNew && !whole && Integer.parseInt(str(item, "EXID")) <= max) continue;
            rows.add(row(ws, item, param(p, "MID")));
        }
        if (rows.isEmpty()) return fail(key, "No Data Found");
        rows.get(0).addProperty("ERRNUM", "NOERROR");
        rows.get(0).addProperty("SERVERDATE", now("dd-MM-yyyy HH:mm"));
        return reply(key, rows);
    }

    /**
     * The check before an item opens: its details and status now. Opening an item that is open
     * to the student (PENDING or OPENED) records it; a test can't start while another of the
     * student's tests is in process.
     */
    static String check(WebService ws, Map<String, String> p) {
        String key = "CheckServerContent2061";
        String err = ws.check(p);
        if (!err.equals("NOERROR")) return error(key, err);
        String mid = param(p, "MID");
        JsonObject item = item(ws, param(p, "EXID"));
        if (item == null) return fail(key, "Content not found.");
        if (str(item, "PGTYPE").equals("TEST")) {
            JsonObject other = Tests.inProcess(ws, mid);
            if (other != null && !str(other, "exid").equals(str(item, "EXID"))) {
                return fail(key, "Another test in process. Can not start new.");
            }
        } else if (status(ws, item, mid).equals("PENDING") || status(ws, item, mid).equals("OPENED")) {
            if (opened(ws, item, mid).isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("mid", mid);
                o.addProperty("exid", str(item, "EXID"));
                o.addProperty("date", now(DAY));
                ws.list("opened").add(o);
            }
        }
        JsonObject r = row(ws, item, mid);
        r.addProperty("ERRNUM", "NOERROR");
        r.addProperty("SERVERDATE", now("dd-MM-yyyy HH:mm"));
        return reply(key, r);
    }

    static JsonObject item(WebService ws, String exid) {
        for (JsonElement e : ws.list("items")) {
            if (str(e.getAsJsonObject(), "EXID").equals(exid)) return e.getAsJsonObject();
        }
        return null;
    }

    /** When the student opened the item ("" if never). */
    static String opened(WebService ws, JsonObject item, String mid) {
        for (JsonElement e : ws.list("opened")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "mid").equals(mid) && str(o, "exid").equals(str(item, "EXID"))) return str(o, "date");
        }
        return "";
    }

    /**
     * The item's status for the student now: COMING before its window, PENDING in it, OPENED once
     * opened, PASSED after it if opened, else ABSENT. A test is LOCKED while in process and
     * UPLOADED once its answers arrived; an assignment is UPLOADED once the student's answer
     * arrived (through the assignment page).
     */
    static String status(WebService ws, JsonObject item, String mid) {
        long now = System.currentTimeMillis();
        if (str(item, "PGTYPE").equals("TEST")) {
            if (Tests.upload(ws, mid, str(item, "EXID")) != null) return "UPLOADED";
            JsonObject a = Tests.inProcess(ws, mid);
            if (a != null && str(a, "exid").equals(str(item, "EXID"))) return "LOCKED";
        }
        if (str(item, "PGTYPE").equals("ASGN") && Tests.upload(ws, mid, str(item, "EXID")) != null) return "UPLOADED";
        boolean open = !opened(ws, item, mid).isEmpty();
        if (now < hours(item, "start")) return "COMING";
        if (now > hours(item, "end")) return open ? "PASSED" : "ABSENT";
        return open ? "OPENED" : "PENDING";
    }

    /** An item as the lists carry it, with the student's status. */
    static JsonObject row(WebService ws, JsonObject item, String mid) {
        JsonObject r = new JsonObject();
        String type = str(item, "PGTYPE");
        String sts = status(ws, item, mid);
        r.addProperty("EXID", str(item, "EXID"));
        r.addProperty("EXNM", str(item, "EXNM"));
        r.addProperty("EXSTDT", at(item, "start"));
        r.addProperty("EXENDT", at(item, "end"));
        r.addProperty("PGTYPE", type);
        r.addProperty("CATEGORY", str(item, "CATEGORY"));
        r.addProperty("SDT", opened(ws, item, mid));
        r.addProperty("EDT", "");
        String subject = "";
        for (JsonElement s : ws.list("subjects")) {
            if (str(s.getAsJsonObject(), "SUBID").equals(str(item, "SUBID"))) subject = str(s.getAsJsonObject(), "SUBNM");
        }
        r.addProperty("SECTIONS", item.has("SECTIONS") ? str(item, "SECTIONS") : subject);
        r.addProperty("SECTIONID", str(item, "SUBID"));
        r.addProperty("ORD", "1");
        r.addProperty("QTIME", "0");
        r.addProperty("EDETAILS", str(item, "DESCR"));
        r.addProperty("DESCR", str(item, "DESCR"));
        r.addProperty("URL", str(item, "URL"));
        r.addProperty("QCNT", type.equals("TEST") ? String.valueOf(Tests.questions(ws, str(item, "EXID")).size()) : "0");
        r.addProperty("STS", sts);
        r.addProperty("STSTXT", sts);
        r.addProperty("EXSETTINGS", str(item, "EXSETTINGS"));
        r.addProperty("FLNM", str(item, "FLNM"));
        r.addProperty("SETNO", str(item, "SETNO"));
        r.addProperty("FINBEFORETIME", type.equals("TEST") ? at(item, "end") : "");
        r.addProperty("UPLDBEFORETIME", type.equals("TEST") ? new java.text.SimpleDateFormat(DAY, Locale.US).format(new java.util.Date(hours(item, "end") + 3600000L)) : "");
        r.addProperty("EXDUR", item.has("EXDUR") ? str(item, "EXDUR") : "0");
        r.addProperty("URLASSIGNMENT", str(item, "URLASSIGNMENT"));
        r.addProperty("CHATSETTING", item.has("CHATSETTING") ? str(item, "CHATSETTING") : "0");
        r.addProperty("PLAYERSETTING", "0");
        r.addProperty("PLAYERURL", "");
        r.addProperty("GETSERVERDATE", now("dd-MM-yyyy HH:mm"));
        r.addProperty("LABMODE", "OFF");
        r.addProperty("URLDEVSEIZE", "");
        return r;
    }
}
