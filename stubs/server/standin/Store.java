// Stand-in for the app's backend, which can't be had: the in-memory data store of the stand-in server.
// Tables are lists of JSON objects, seeded from seed.json at start.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One map of tables. Ids are sequential longs, except for the tables in STRING_IDS ("u1", "o1", "p1"). */
class Store {
    static final Map<String, String> STRING_IDS = Map.of("users", "u", "organizations", "o", "positions", "p");

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** Role names per user id; kept out of the user rows (the app's User has its own "roles"). */
    final Map<String, List<String>> roles = new LinkedHashMap<>();

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A comparable key for an id given as number, string or JSON element: 7, 7.0, "7" → "7". */
    static String key(Object id) {
        if (id instanceof JsonElement) {
            JsonElement e = (JsonElement) id;
            if (e.isJsonNull()) return null;
            if (e.isJsonObject()) return key(e.getAsJsonObject().get("id"));
            JsonPrimitive p = e.getAsJsonPrimitive();
            id = p.isNumber() ? p.getAsBigDecimal() : p.getAsString();
        }
        if (id == null) return null;
        if (id instanceof Number) {
            BigDecimal d = new BigDecimal(id.toString());
            return d.stripTrailingZeros().toPlainString();
        }
        String s = id.toString().trim();
        try {
            return new BigDecimal(s).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return s;
        }
    }

    static void load(Store st) {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/standin/seed.json")) {
            if (in != null) seed = parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            else try (Reader r = Files.newBufferedReader(Path.of("stubs/server/standin/seed.json"))) {
                seed = parse(r);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: cannot read seed.json", e);
        }
        for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
            if (t.getKey().startsWith("_")) continue; // "_about": a comment
            JsonElement v = t.getValue();
            JsonArray rows = v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
            if (v.isJsonObject()) rows.add(v);
            for (JsonElement r : rows) st.put(t.getKey(), r.getAsJsonObject());
        }
    }

    private static JsonObject parse(Reader r) {
        return JsonParser.parseReader(r).getAsJsonObject();
    }

    synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    synchronized JsonObject find(String table, Object id) {
        String k = key(id);
        if (k == null) return null;
        for (JsonObject r : table(table)) if (k.equals(key(r.get("id")))) return r;
        return null;
    }

    /** Stores the row (replacing the row with the same id), giving it the next id if it has none. */
    synchronized JsonObject put(String table, JsonObject row) {
        List<JsonObject> rows = table(table);
        if (!row.has("id") || row.get("id").isJsonNull() || key(row.get("id")).isEmpty()
                || "0".equals(key(row.get("id")))) {
            String prefix = STRING_IDS.get(table);
            long max = 0;
            for (JsonObject r : rows) {
                String k = key(r.get("id"));
                if (k == null) continue;
                if (prefix != null && k.startsWith(prefix)) k = k.substring(prefix.length());
                try { max = Math.max(max, Long.parseLong(k)); } catch (NumberFormatException ignored) { }
            }
            if (prefix != null) row.addProperty("id", prefix + (max + 1));
            else row.addProperty("id", max + 1);
        }
        if (table.equals("users") && row.has("roleNames")) {
            List<String> names = new ArrayList<>();
            for (JsonElement e : row.remove("roleNames").getAsJsonArray()) names.add(e.getAsString());
            roles.put(key(row.get("id")), names);
        }
        JsonObject old = find(table, row.get("id"));
        if (old != null) rows.set(rows.indexOf(old), row);
        else rows.add(row);
        return row;
    }

    synchronized JsonObject remove(String table, Object id) {
        JsonObject r = find(table, id);
        if (r != null) table(table).remove(r);
        return r;
    }

    /** The project id a row belongs to, from "project":{id} or "projectId"; null if it has none. */
    static String projectOf(JsonObject row) {
        JsonElement p = row.get("project");
        String k = p != null && p.isJsonObject() ? key(p.getAsJsonObject().get("id")) : null;
        if (k == null && row.has("projectId")) k = key(row.get("projectId"));
        return k;
    }

    static String str(JsonObject o, String field) {
        if (o == null) return null;
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
