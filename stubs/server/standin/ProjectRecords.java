// Stand-in for the app's backend, which can't be had: a project's notices (noticeagent), engineering memoranda
// (memorandumagent) and register of site cameras (cameraagent). Generic table operations, with by hand what differs.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

final class ProjectRecords {
    private ProjectRecords() { }

    static void register(StandInServer s) {
        StandInServer.TABLES.put("noticeagent", "notices");
        StandInServer.TABLES.put("memorandumagent", "memoranda");
        StandInServer.TABLES.put("cameraagent", "cameras");
        for (String op : new String[]{"list", "detail", "save", "update", "remove"})
            StandInServer.ALIASES.put("memorandumagent/" + op + "Memorandum", op);
        seedPhotos(s, "notices", "memoranda", "cameras");

        // notices: state 1 once the session user has opened the notice (its "readBy" holds the user ids)
        s.on("noticeagent/list", r -> {
            String me = userId(s, r);
            List<JsonObject> out = new ArrayList<>();
            for (Object o : (List<?>) s.generic("notices", "list", r)) out.add(notice((JsonObject) o, me));
            return out;
        });
        s.on("noticeagent/detail", r -> {
            JsonObject n = s.store.find("notices", r.json().get("id"));
            if (n == null) return null;
            String me = userId(s, r);
            JsonArray readBy = n.has("readBy") ? n.getAsJsonArray("readBy") : new JsonArray();
            if (me != null && !read(n, me)) readBy.add(me);
            n.add("readBy", readBy);
            return notice(n.deepCopy(), me);
        });

        // memoranda: weather and content never null; the auditor as the stored user with realName
        s.on("memorandumagent/listMemorandum", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Object o : (List<?>) s.generic("memoranda", "list", r)) out.add(memorandum(s, (JsonObject) o));
            return out;
        });
        s.on("memorandumagent/detailMemorandum", r -> {
            JsonObject m = s.store.find("memoranda", r.json().get("id"));
            return m == null ? null : memorandum(s, m.deepCopy());
        });

        // cameras: the detail always has a project; a remove answers no content (the screen closes only then)
        s.on("cameraagent/detail", r -> {
            JsonObject c = s.store.find("cameras", r.json().get("id"));
            if (c == null) return null;
            c = c.deepCopy();
            if (Store.obj(c, "project") == null) c.add("project", new JsonObject());
            return c;
        });
        s.on("cameraagent/remove", r -> {
            s.generic("cameras", "remove", r);
            return null;
        });
    }

    private static String userId(StandInServer s, Req r) {
        JsonObject me = s.sessionUserOrNull(r);
        return me == null ? null : Store.str(me, "id");
    }

    private static boolean read(JsonObject n, String userId) {
        if (userId == null || !n.has("readBy")) return false;
        for (JsonElement e : n.getAsJsonArray("readBy")) if (userId.equals(e.getAsString())) return true;
        return false;
    }

    private static JsonObject notice(JsonObject n, String me) {
        n.addProperty("state", read(n, me) ? 1 : 0);
        n.remove("readBy");
        return n;
    }

    private static JsonObject memorandum(StandInServer s, JsonObject m) {
        for (String f : new String[]{"weather", "content"}) if (Store.str(m, f) == null) m.addProperty(f, "");
        JsonObject auditor = Store.obj(m, "auditor");
        JsonObject ref = auditor != null && auditor.has("id") ? s.ref(auditor) : new JsonObject();
        if (!ref.has("realName")) ref.addProperty("realName", "");
        m.add("auditor", ref);
        return m;
    }

    /** The seeded records' photos (imagePath, comma-joined), written into the server's new files folder. */
    private static void seedPhotos(StandInServer s, String... tables) {
        try {
            for (String t : tables)
                for (JsonObject row : s.store.table(t)) {
                    String paths = Store.str(row, "imagePath");
                    if (paths == null || paths.isEmpty()) continue;
                    for (String p : paths.split(",")) {
                        Path f = s.filesDir().resolve(p);
                        Files.createDirectories(f.getParent());
                        Files.write(f, Documents.PNG);
                    }
                }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot write the seeded photos", e);
        }
    }
}
