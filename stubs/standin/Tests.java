/*
 * Stand-in web service (see WebService): online tests. The instructions, the student's attempt
 * (created, then locked while in process; one at a time), the questions one by one as images,
 * the upload of the answers (scored against the answer keys per section) and the results with
 * rank and percentile among the students who uploaded. Also the quiz pad's list of tests.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import static standin.WebService.*;

class Tests {

    static void add(WebService ws) {
        ws.soap.put("GetTestInst2061", Tests::instructions);
        ws.soap.put("CheckTestData", Tests::attemptCount);
        ws.soap.put("CreateServerTestRecords2061", Tests::create);
        ws.soap.put("CheckUpdateTestStatus2061", Tests::lock);
        ws.soap.put("GetOLTQNO2061", Tests::question);
        ws.form.put("UploadAns2061", Tests::upload);
        ws.soap.put("NewGetResult2061", Tests::results);
        ws.soap.put("GetOnlTestDetails1", Tests::quizPad);
    }

    static JsonArray questions(WebService ws, String exid) {
        JsonObject all = ws.data.getAsJsonObject("questions");
        return all.has(exid) ? all.getAsJsonArray(exid) : new JsonArray();
    }

    /** The student's test in process (created or locked, not yet uploaded), or null. */
    static JsonObject inProcess(WebService ws, String mid) {
        for (JsonElement e : ws.list("attempts")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "mid").equals(mid) && !str(a, "status").equals("UPLOADED")) return a;
        }
        return null;
    }

    static JsonObject upload(WebService ws, String mid, String exid) {
        for (JsonElement e : ws.list("uploads")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "mid").equals(mid) && str(u, "exid").equals(exid)) return u;
        }
        return null;
    }

    static String instructions(WebService ws, Map<String, String> p) {
        JsonObject item = Content.item(ws, param(p, "exId"));
        if (item == null) return fail("GetTestInst2061", "Test not found.");
        JsonObject r = new JsonObject();
        r.addProperty("INSTRUCTION", "<h3>" + str(item, "EXNM") + "</h3>" + ws.data.get("testInstructions").getAsString()
                + "<br/>Questions: " + questions(ws, str(item, "EXID")).size() + ", duration: " + str(item, "EXDUR") + " minutes.");
        return reply("GetTestInst2061", r);
    }

    /** How many times the student started this test. */
    static String attemptCount(WebService ws, Map<String, String> p) {
        int n = 0;
        for (JsonElement e : ws.list("attempts")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "mid").equals(param(p, "mid")) && str(a, "exid").equals(param(p, "exId"))) n++;
        }
        JsonObject r = new JsonObject();
        r.addProperty("LOGINCNT", String.valueOf(n));
        return reply("CheckTestData", r);
    }

    /** The attempt's records on the server: MSG "1000", or why the test can't start. */
    static String create(WebService ws, Map<String, String> p) {
        String key = "CreateServerTestRecords2061";
        String mid = param(p, "mid");
        JsonObject item = Content.item(ws, param(p, "exId"));
        if (item == null || ws.student(mid) == null) return fail(key, "Test not found.");
        JsonObject other = inProcess(ws, mid);
        if (other != null && !str(other, "exid").equals(str(item, "EXID"))) return fail(key, "Another test in process. Can not start new.");
        if (upload(ws, mid, str(item, "EXID")) != null) return fail(key, "Test already uploaded.");
        String sts = Content.status(ws, item, mid);
        if (!sts.equals("PENDING") && !sts.equals("LOCKED")) return fail(key, "Test is not open now.");
        if (other == null) {
            JsonObject a = new JsonObject();
            a.addProperty("mid", mid);
            a.addProperty("exid", str(item, "EXID"));
            a.addProperty("setNo", param(p, "setNo"));
            a.addProperty("status", "CREATED");
            a.addProperty("date", now(DAY));
            ws.list("attempts").add(a);
        }
        JsonObject r = new JsonObject();
        r.addProperty("MSG", "1000");
        r.addProperty("LOGERR", "true");
        JsonArray a = new JsonArray();
        a.add(r);
        JsonObject o = new JsonObject();
        o.add(key, a);
        return o.toString();
    }

    /** The downloaded test is locked to the student until its answers are uploaded. */
    static String lock(WebService ws, Map<String, String> p) {
        JsonObject a = inProcess(ws, param(p, "mid"));
        if (a == null || !str(a, "exid").equals(param(p, "exId"))) return fail("CheckUpdateTestStatus2061", "Test records not found.");
        a.addProperty("status", "LOCKED");
        return reply("CheckUpdateTestStatus2061", new JsonObject());
    }

    /** Question qno of the test in the chosen language (setNo), its texts as base64 PNG images. */
    static String question(WebService ws, Map<String, String> p) {
        String key = "ONLINE TEST QUESTIONS";
        int qno;
        try {
            qno = Integer.parseInt(param(p, "qno"));
        } catch (NumberFormatException e) {
            return fail(key, "Invalid question number.");
        }
        JsonArray qs = questions(ws, param(p, "exId"));
        if (qno < 1 || qno > qs.size()) return fail(key, "Question " + qno + " not found.");
        JsonObject q = qs.get(qno - 1).getAsJsonObject();
        String set = param(p, "setNo").isEmpty() ? "ENGLISH" : param(p, "setNo").toUpperCase();
        JsonObject r = new JsonObject();
        r.addProperty("QUESTION", Images.text(set.equals("HINDI") ? str(q, "HINDI") : str(q, "QUESTION"), "", 480, 60));
        r.addProperty("INSTR", str(q, "INSTR").isEmpty() ? "" : Images.text(str(q, "INSTR"), "", 480, 30));
        JsonArray options = q.getAsJsonArray("OPTIONS");
        for (int i = 1; i <= 5; i++) {
            boolean has = i <= options.size();
            r.addProperty("OP" + i, has ? Images.text(options.get(i - 1).getAsString(), "", 320, 30) : "");
            r.addProperty("OPLBL" + i, has ? String.valueOf((char) ('A' + i - 1)) : "");
        }
        for (String k : new String[]{"BLKTYP", "ANSKEY", "MATROW", "MATCOL", "QFULSUB"}) r.addProperty(k, str(q, k));
        r.addProperty("QSET", set);
        return reply(key, r);
    }

    /** The answers of a test (SaveType OLT) or of a feedback group (SaveType FEEDBACK). */
    static String upload(WebService ws, Map<String, List<String>> f) {
        String key = "UploadAns2061";
        String mid = first(f, "mid");
        if (ws.student(mid) == null) return fail(key, "Student not found.");
        if (first(f, "SaveType").equalsIgnoreCase("FEEDBACK")) return Messages.feedbackAnswers(ws, mid, first(f, "exId"), f.get("fdqid"), f.get("fdOpID"));
        String exid = first(f, "exId");
        JsonArray qs = questions(ws, exid);
        if (Content.item(ws, exid) == null || qs.size() == 0) return fail(key, "Test not found.");
        if (upload(ws, mid, exid) != null) return fail(key, "Test already uploaded.");
        List<String> qno = f.containsKey("QNo") ? f.get("QNo") : new ArrayList<>();
        List<String> ans = f.containsKey("OpTxt") ? f.get("OpTxt") : new ArrayList<>();
        JsonObject answers = new JsonObject();
        for (int i = 0; i < qno.size() && i < ans.size(); i++) answers.addProperty(qno.get(i), ans.get(i));
        JsonObject u = new JsonObject();
        u.addProperty("mid", mid);
        u.addProperty("exid", exid);
        u.addProperty("date", new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US).format(new Date()));
        u.addProperty("status", first(f, "DTStatus"));
        u.add("answers", answers);
        ws.list("uploads").add(u);
        JsonObject a = inProcess(ws, mid);
        if (a != null && str(a, "exid").equals(exid)) a.addProperty("status", "UPLOADED");
        int[] score = score(ws, u, null);
        JsonObject r = new JsonObject();
        r.addProperty("RESULT", "Test uploaded. Your score: " + score[0] + " / " + score[1]);
        return reply(key, r);
    }

    /** {score, max} of an upload; marks per section go into sections when given. */
    static int[] score(WebService ws, JsonObject u, Map<String, Integer> sections) {
        int score = 0, max = 0;
        JsonObject answers = u.getAsJsonObject("answers");
        for (JsonElement e : questions(ws, str(u, "exid"))) {
            JsonObject q = e.getAsJsonObject();
            int marks = q.get("MARKS").getAsInt();
            String given = str(answers, String.valueOf(q.get("QNO").getAsInt())).trim();
            boolean right = given.equalsIgnoreCase(str(q, "ANSKEY"));
            if (!right && str(q, "BLKTYP").equals("1")) {
                try {
                    right = Math.abs(Double.parseDouble(given) - Double.parseDouble(str(q, "ANSKEY"))) < 1e-9;
                } catch (NumberFormatException ex) {
                    right = false;
                }
            }
            max += marks;
            if (right) score += marks;
            if (sections != null) sections.merge(str(q, "QFULSUB"), right ? marks : 0, Integer::sum);
        }
        return new int[]{score, max};
    }

    /** Each uploaded test of the student: score, rank and percentile among its takers, marks per section. */
    static String results(WebService ws, Map<String, String> p) {
        String mid = param(p, "mid");
        JsonObject s = ws.student(mid);
        if (s == null) return fail("ONLINERESULT", "Student not found.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ws.list("uploads")) {
            JsonObject u = e.getAsJsonObject();
            if (!str(u, "mid").equals(mid)) continue;
            Map<String, Integer> sections = new LinkedHashMap<>();
            int[] mine = score(ws, u, sections);
            int takers = 0, above = 0, below = 0;
            for (JsonElement o : ws.list("uploads")) {
                if (!str(o.getAsJsonObject(), "exid").equals(str(u, "exid"))) continue;
                int other = score(ws, o.getAsJsonObject(), null)[0];
                takers++;
                if (other > mine[0]) above++;
                if (other < mine[0]) below++;
            }
            JsonObject item = Content.item(ws, str(u, "exid"));
            JsonObject r = new JsonObject();
            r.addProperty("EXNO", str(u, "exid"));
            r.addProperty("EXNM", str(item, "EXNM"));
            r.addProperty("EXTYP", "OLT");
            r.addProperty("EXDT", str(u, "date"));
            r.addProperty("MYSCORE", String.valueOf(mine[0]));
            r.addProperty("MAX", String.valueOf(mine[1]));
            r.addProperty("RANK", String.valueOf(above + 1));
            r.addProperty("PRTILE", String.format(Locale.US, "%.2f", takers > 1 ? below * 100.0 / (takers - 1) : 0.0));
            r.addProperty("EXSTCOUNT", String.valueOf(takers));
            r.addProperty("MCODE", str(s, "mcode"));
            r.addProperty("REFID", str(s, "refid"));
            r.addProperty("SOLBTNSTS", "0");
            r.addProperty("SOLBTNTTL", "");
            r.addProperty("SHEETURL", "");
            r.addProperty("ANLYSURL", "");
            r.addProperty("SOLURL", "");
            JsonArray rm = new JsonArray();
            for (Map.Entry<String, Integer> m : sections.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("SNM", m.getKey());
                o.addProperty("SMK", String.valueOf(m.getValue()));
                rm.add(o);
            }
            r.add("RM", rm);
            rows.add(r);
        }
        return reply("ONLINERESULT", rows);
    }

    /** The quiz pad: every test with its window, length and the student's status. */
    static String quizPad(WebService ws, Map<String, String> p) {
        String mid = param(p, "mid");
        JsonObject s = ws.student(mid);
        if (s == null || !str(s, "pin").equalsIgnoreCase(param(p, "pin"))) return fail("GetOnlTestDetails1", "Invalid Credentials!");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ws.list("items")) {
            JsonObject item = e.getAsJsonObject();
            if (!str(item, "PGTYPE").equals("TEST")) continue;
            JsonObject r = new JsonObject();
            r.addProperty("EXID", str(item, "EXID"));
            r.addProperty("EXNM", str(item, "EXNM"));
            r.addProperty("EXSTDT", at(item, "start"));
            r.addProperty("EXENDT", at(item, "end"));
            r.addProperty("EXDUR", str(item, "EXDUR"));
            r.addProperty("QCNT", String.valueOf(questions(ws, str(item, "EXID")).size()));
            r.addProperty("STS", Content.status(ws, item, mid));
            rows.add(r);
        }
        return reply("GetOnlTestDetails1", rows);
    }
}
