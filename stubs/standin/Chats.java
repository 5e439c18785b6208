/*
 * Stand-in web service (see WebService): the live-video chat and the doubt chat. Messages are kept
 * per video / doubt session; a student sees the teacher's messages (FORID "0" to all, or FORID the
 * student's own member id) and his own (FORID "ADMIN", to the teacher), newest first.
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

class Chats {

    static void add(WebService ws) {
        ws.soap.put("GetAllVideosChat2061", (w, p) -> list(w, p, "videoChats", "VIDEOCHATALLRESPONSE"));
        ws.soap.put("GetAllDoubtsChat2061", (w, p) -> list(w, p, "doubtChats", "DOUBTCHATALLRESPONSE"));
        ws.soap.put("GetVideoChatRespSubmit2061", Chats::submit);
    }

    static String list(WebService ws, Map<String, String> p, String store, String key) {
        String mid = param(p, "mid");
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = ws.list(store);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i).getAsJsonObject();
            boolean mine = str(m, "SMID").equals(mid) || str(m, "FORID").equals("0") || str(m, "FORID").equals(mid);
            if (!str(m, "GVID").equals(param(p, "vid")) || !mine) continue;
            JsonObject r = m.deepCopy();
            Date at = m.has("at") ? new Date(m.get("at").getAsLong()) : new Date(hours(m, "hours"));
            r.remove("hours");
            r.remove("at");
            r.addProperty("FLAG", "");
            r.addProperty("ASSDATE", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(at));
            r.addProperty("TIMESTMP", new SimpleDateFormat("HH:mm:ss", Locale.US).format(at));
            r.addProperty("RESPACCPT", "0");
            rows.add(r);
        }
        return reply(key, rows);
    }

    /** A student's message to the teacher: text, an emoji entity, or base64 audio / image (TYP). */
    static String submit(WebService ws, Map<String, String> p) {
        String msg = param(p, "msg");
        if (msg.isEmpty()) return fail("GetVideoChatRespSubmit2061", "Empty message.");
        JsonArray store = ws.list(param(p, "cat").equalsIgnoreCase("VIDEO") ? "videoChats" : "doubtChats");
        int id = 9000;
        for (JsonElement e : ws.list("videoChats")) id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "ID")));
        for (JsonElement e : ws.list("doubtChats")) id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "ID")));
        JsonObject m = new JsonObject();
        m.addProperty("ID", String.valueOf(id + 1));
        m.addProperty("GVID", param(p, "vid"));
        m.addProperty("FORID", "ADMIN");
        m.addProperty("SMID", param(p, "mid"));
        m.addProperty("FNM", "Student");
        m.addProperty("SNM", param(p, "snm"));
        m.addProperty("RESPONSE", msg);
        m.addProperty("TYP", param(p, "TYP"));
        m.addProperty("at", System.currentTimeMillis());
        store.add(m);
        JsonObject r = new JsonObject();
        r.addProperty("ID", str(m, "ID"));
        return reply("GetVideoChatRespSubmit2061", r);
    }
}
