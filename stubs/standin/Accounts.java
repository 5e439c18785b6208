/*
 * Stand-in web service (see WebService): the institute's package, log in, registration and OTP,
 * home services, the registration/profile form, profile and photo, accounts, error reports.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.WebService.*;

class Accounts {

    static final Random random = new Random();

    static void add(WebService ws) {
        ws.soap.put("getPkgDetails2061", Accounts::packageDetails);
        ws.soap.put("GETINFOMATTER_2061", Accounts::matter);
        ws.soap.put("CheckLOGIN_2061", Accounts::login);
        ws.soap.put("CheckHome_2061", Accounts::home);
        ws.soap.put("mobSaveRegister2061", Accounts::register);
        ws.soap.put("ChkVcodeUpdate2061", Accounts::verify);
        ws.soap.put("GetRegister", Accounts::registerForm);
        ws.form.put("SaveRegister", Accounts::saveRegister);
        ws.soap.put("GetCandInfo2061", Accounts::profile);
        ws.form.put("CandPhotoSave2061", Accounts::savePhoto);
        ws.soap.put("GetAccount2061", Accounts::account);
        ws.soap.put("GetSaveError", Accounts::saveError);
    }

    /** The institute of the package: its cid, names, logo, form labels and courses. */
    static String packageDetails(WebService ws, Map<String, String> p) {
        JsonObject in = ws.institute();
        if (!str(in, "package").equalsIgnoreCase(param(p, "PKGNM", "packageName"))) {
            return fail("getPkgDetails2061", "This app is not registered with any institute.");
        }
        JsonObject r = new JsonObject();
        r.addProperty("CID", str(in, "cid"));
        r.addProperty("CNAME", str(in, "cname"));
        r.addProperty("APPNM", str(in, "appNM"));
        r.addProperty("LABEL", str(in, "label"));
        r.addProperty("THEMETYPE", str(in, "themeType"));
        r.addProperty("PACKAGENAME", str(in, "package"));
        String logo = Images.text(str(in, "logoText"), str(in, "logoColor"), 160, 80);
        r.addProperty("LOGO", logo);
        r.addProperty("APPLOGO", logo);
        r.add("CRSVAL", in.getAsJsonArray("courses").deepCopy());
        return reply("getPkgDetails2061", r);
    }

    /** The help texts of the package's institute, one column per topic. */
    static String matter(WebService ws, Map<String, String> p) {
        if (!str(ws.institute(), "package").equalsIgnoreCase(param(p, "PKGNM"))) return fail("GETINFOMATTER_2061", "Unknown institute.");
        return reply("GETINFOMATTER_2061", ws.data.getAsJsonObject("matter").deepCopy());
    }

    /** Log in with user name and password: the student's record, or USERPASSFAILED / DEVICEMISMATCHED. */
    static String login(WebService ws, Map<String, String> p) {
        String err = ws.check("", param(p, "pin"), param(p, "psw"), param(p, "devID"));
        if (!err.equals("NOERROR")) return error("CheckLOGIN_2061", err);
        return reply("CheckLOGIN_2061", studentRow(ws, ws.studentByPin(param(p, "pin")), err));
    }

    static JsonObject studentRow(WebService ws, JsonObject s, String err) {
        JsonObject r = new JsonObject();
        r.addProperty("ERRNUM", err);
        r.addProperty("MID", str(s, "mid"));
        r.addProperty("REFID", str(s, "refid"));
        r.addProperty("SNAME", str(s, "sname"));
        r.addProperty("MCODE", str(s, "mcode"));
        r.addProperty("MOB", str(s, "mob"));
        r.addProperty("COURSENM", courseName(ws, str(s, "course")));
        r.addProperty("TOKEN", str(ws.institute(), "token"));
        return r;
    }

    static String courseName(WebService ws, String id) {
        for (JsonElement c : ws.institute().getAsJsonArray("courses")) {
            if (str(c.getAsJsonObject(), "ID").equals(id)) return str(c.getAsJsonObject(), "VAL");
        }
        return "";
    }

    /** The home grid's services for a student whose credentials and device check out. */
    static String home(WebService ws, Map<String, String> p) {
        String err = ws.check(param(p, "mid"), param(p, "pin"), param(p, "psw"), param(p, "devID"));
        JsonObject in = ws.institute();
        JsonObject r = new JsonObject();
        r.addProperty("ERRNUM", err);
        r.addProperty("VERMSG", str(in, "verMsg"));
        r.addProperty("SHOWSERVICE", err.equals("NOERROR") ? str(in, "showService") : "");
        r.addProperty("ACTSERVICE", err.equals("NOERROR") ? str(in, "actService") : "");
        r.addProperty("TOKEN", str(in, "token"));
        r.addProperty("MODID", str(in, "modId"));
        r.addProperty("TKALL", "");
        r.addProperty("LRNSCOREURL", str(in, "lrnScoreUrl"));
        r.addProperty("ASSIGNMENTURL", str(in, "assignmentUrl"));
        r.addProperty("PROFILEUPDATEURL", str(in, "profileUpdateUrl"));
        JsonObject s = ws.student(param(p, "mid"));
        r.addProperty("PAYURL", s == null ? "" : str(s, "payUrl"));
        return reply("CheckHome_2061", r);
    }

    /** A new student's registration: kept pending under a generated code until verified. */
    static String register(WebService ws, Map<String, String> p) {
        String mob = param(p, "mob");
        for (JsonElement e : ws.list("students")) {
            if (str(e.getAsJsonObject(), "mob").equals(mob)) {
                return fail("mobSaveRegister2061", "This mobile number is already registered. Log in with your user name and password.");
            }
        }
        JsonObject reg = new JsonObject();
        reg.addProperty("mob", mob);
        reg.addProperty("sname", param(p, "sname"));
        reg.addProperty("email", param(p, "s2NM"));
        reg.addProperty("course", param(p, "s3C1N"));
        reg.addProperty("devid", param(p, "devID"));
        reg.addProperty("vcode", String.valueOf(1000 + random.nextInt(9000)));
        reg.addProperty("pin", param(p, "pin").isEmpty() ? mob : param(p, "pin"));
        reg.addProperty("psw", param(p, "psw").isEmpty() ? String.valueOf(100000 + random.nextInt(900000)) : param(p, "psw"));
        JsonArray regs = ws.list("registrations");
        for (int i = regs.size() - 1; i >= 0; i--) {
            if (str(regs.get(i).getAsJsonObject(), "mob").equals(mob)) regs.remove(i);
        }
        regs.add(reg);
        JsonObject r = new JsonObject();
        r.addProperty("VCODE", str(reg, "vcode"));
        r.addProperty("PIN", str(reg, "pin"));
        r.addProperty("PSW", str(reg, "psw"));
        return reply("mobSaveRegister2061", r);
    }

    /** The code sent at registration, consumed here: the pending registration becomes a student. */
    static String verify(WebService ws, Map<String, String> p) {
        JsonArray regs = ws.list("registrations");
        for (int i = 0; i < regs.size(); i++) {
            JsonObject reg = regs.get(i).getAsJsonObject();
            if (str(reg, "mob").equals(param(p, "mob"))) {
                if (!str(reg, "vcode").equals(param(p, "vcode"))) return error("ChkVcodeUpdate2061", "INVALIDVCODE");
                regs.remove(i);
                JsonObject s = new JsonObject();
                int mid = 5001 + ws.list("students").size();
                s.addProperty("mid", String.valueOf(mid));
                for (String k : new String[]{"pin", "psw", "mob", "sname", "email", "course"}) s.addProperty(k, str(reg, k));
                s.addProperty("refid", "RDS" + str(ws.institute(), "cid") + "-" + mid);
                s.addProperty("mcode", "M" + mid);
                s.addProperty("devid", "");
                s.addProperty("photo", "");
                JsonObject fields = new JsonObject();
                fields.addProperty("1", str(reg, "sname"));
                s.add("fields", fields);
                s.addProperty("payUrl", str(ws.institute(), "payUrl") + "?mid=" + mid);
                s.addProperty("paySts", "PENDING");
                s.add("transactions", new JsonArray());
                ws.list("students").add(s);
                return reply("ChkVcodeUpdate2061", studentRow(ws, s, ws.bind(s, param(p, "devID"))));
            }
        }
        return error("ChkVcodeUpdate2061", "INVALIDVCODE");
    }

    /** The institute's registration form: its fields with the student's current values. */
    static String registerForm(WebService ws, Map<String, String> p) {
        JsonObject s = ws.student(param(p, "mid"));
        if (s == null) return fail("REGISTER", "Student not found.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ws.list("registerFields")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("VAL", str(s.getAsJsonObject("fields"), str(f, "FLDID")));
            rows.add(f);
        }
        return reply("REGISTER", rows);
    }

    /** The form's values, one fld per field in the form's order. */
    static String saveRegister(WebService ws, Map<String, List<String>> f) {
        JsonObject s = ws.student(first(f, "mid"));
        if (s == null) return fail("SaveRegister", "Student not found.");
        List<String> values = f.containsKey("fld") ? f.get("fld") : new ArrayList<>();
        JsonArray fields = ws.list("registerFields");
        for (int i = 0; i < fields.size() && i < values.size(); i++) {
            s.getAsJsonObject("fields").addProperty(str(fields.get(i).getAsJsonObject(), "FLDID"), values.get(i));
        }
        JsonObject r = new JsonObject();
        r.addProperty("RESULT", "Details saved.");
        return reply("SaveRegister", r);
    }

    /** The profile: photo and "label : value" rows from the registration form's fields. */
    static String profile(WebService ws, Map<String, String> p) {
        JsonObject s = ws.student(param(p, "mid"));
        if (s == null) return fail("CANDIDATE INFORMATION", "Student not found.");
        JsonObject r = new JsonObject();
        r.addProperty("CP", str(s, "photo"));
        JsonArray rows = new JsonArray();
        rows.add(label("Reference Id", str(s, "refid")));
        rows.add(label("Course", courseName(ws, str(s, "course"))));
        rows.add(label("Mobile", str(s, "mob")));
        rows.add(label("E-mail", str(s, "email")));
        for (JsonElement e : ws.list("registerFields")) {
            String v = str(s.getAsJsonObject("fields"), str(e.getAsJsonObject(), "FLDID"));
            if (!v.isEmpty()) rows.add(label(str(e.getAsJsonObject(), "LBLTTL"), v));
        }
        r.add("CANDVAL2061", rows);
        return reply("CANDIDATE INFORMATION", r);
    }

    static JsonObject label(String title, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("LBLTTL", title);
        o.addProperty("VAL", value);
        return o;
    }

    /** A new profile photo (base64 JPEG), shown by the next profile fetch. */
    static String savePhoto(WebService ws, Map<String, List<String>> f) {
        JsonObject s = ws.student(first(f, "mid"));
        String photo = first(f, "photo");
        if (s == null) return fail("CandPhotoSave2061", "Student not found.");
        if (photo.isEmpty()) return fail("CandPhotoSave2061", "No photo received.");
        s.addProperty("photo", photo);
        JsonObject r = new JsonObject();
        r.addProperty("RESULT", "Photo updated.");
        return reply("CandPhotoSave2061", r);
    }

    /** The student's fee transactions, each with the payment status and page. */
    static String account(WebService ws, Map<String, String> p) {
        JsonObject s = ws.student(param(p, "mid"));
        if (s == null) return fail("ACCOUNTS2061", "Student not found.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("PAYSTS", str(s, "paySts"));
            t.addProperty("PAYURL", str(s, "payUrl"));
            rows.add(t);
        }
        return reply("ACCOUNTS2061", rows);
    }

    /** An error report from the app, kept with its sender. */
    static String saveError(WebService ws, Map<String, String> p) {
        JsonObject e = new JsonObject();
        for (String k : new String[]{"cid", "mid", "pin", "mob", "moduleNM", "error"}) e.addProperty(k, param(p, k));
        e.addProperty("date", now(DAY));
        ws.list("errors").add(e);
        return reply("GetSaveError", new JsonObject());
    }
}
