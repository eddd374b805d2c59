// Stand-in for the app's backend, which can't be had: work tasks and their monthly statistics (taskagent), expense
// claims and advances, approvals and leave (applyagent), and work notes (noteagent).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables tasks, expenseAccounts, vacations and notes. Tabs (typeInt): 1 = created by the session user, 2 = assigned to
 * or awaiting the session user. creator is the session user's login name (the screens compare it with it), state 0 on
 * save (1 approved / finished, 2 rejected). Users in a row are kept as {id, name, realName}.
 */
final class Work {
    private Work() { }

    static void register(StandInServer s) {
        StandInServer.TABLES.put("taskagent", "tasks");
        StandInServer.TABLES.put("noteagent", "notes");

        // ---- tasks: user = who assigned it, assignee = who carries it out ----
        s.on("taskagent/list", r -> {
            String me = me(s, r), field = tab(r) == 2 ? "assignee" : "user";
            return mine(s, "tasks", r, t -> me.equals(Store.key(t.get(field))));
        });
        s.on("taskagent/detail", r -> task(s, s.store.find("tasks", r.json().get("id"))));
        s.on("taskagent/save", r -> {
            JsonObject t = created(s, r);
            t.add("user", s.ref(s.sessionUser(r)));
            refs(s, t, "assignee");
            return task(s, s.store.put("tasks", t));
        });
        s.on("taskagent/update", r -> {
            JsonObject t = updated(s, "tasks", r, "user");
            refs(s, t, "assignee");
            return task(s, t);
        });
        s.on("taskagent/remove", r -> removed(s, "tasks", r));
        // per user of the month (remark "yyyy-MM…"): tab 1 the tasks they assigned, tab 2 those assigned to them;
        // count, and state = how many of them are finished (state 1). Without projectid, all projects.
        s.on("taskagent/listStat", r -> {
            JsonObject j = r.json();
            String remark = Store.str(j, "remark"), month = remark == null ? "" : remark.substring(0, Math.min(7, remark.length()));
            String pid = StandInServer.projectFilter(j, false), field = tab(r) == 2 ? "assignee" : "user";
            Map<String, int[]> counts = new LinkedHashMap<>();
            for (JsonObject u : s.store.table("users")) counts.put(Store.str(u, "id"), new int[2]);
            for (JsonObject t : s.store.table("tasks")) {
                String created = Store.str(t, "createTime"), who = Store.key(t.get(field));
                if (created == null || !created.startsWith(month) || !counts.containsKey(who)) continue;
                if (pid != null && !pid.equals(Store.projectOf(t))) continue;
                counts.get(who)[0]++;
                if ("1".equals(Store.key(t.get("state")))) counts.get(who)[1]++;
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, int[]> c : counts.entrySet()) {
                if (c.getValue()[0] == 0) continue;
                JsonObject row = new JsonObject();
                row.addProperty("userName", Store.str(s.store.find("users", c.getKey()), "realName"));
                row.addProperty("count", c.getValue()[0]);
                row.addProperty("state", c.getValue()[1]);
                rows.add(row);
            }
            return StandInServer.page(rows, j);
        });

        // ---- expense claims and advances ----
        s.on("applyagent/listExpenseAccount", r -> {
            String me = me(s, r), name = Store.str(s.sessionUser(r), "name");
            return mine(s, "expenseAccounts", r, tab(r) == 2
                    ? e -> me.equals(Store.key(e.get("approver"))) || me.equals(Store.key(e.get("finishApprover")))
                    : e -> name.equals(Store.str(e, "creator")));
        });
        // waiting for the session user: state 0 with them as approver or final approver
        s.on("applyagent/listApproval", r -> {
            String me = me(s, r);
            return mine(s, "expenseAccounts", r, e -> "0".equals(Store.key(e.get("state")))
                    && (me.equals(Store.key(e.get("approver"))) || me.equals(Store.key(e.get("finishApprover")))));
        });
        s.on("applyagent/detailExpenseAccount", r -> {
            JsonObject e = s.store.find("expenseAccounts", r.json().get("id"));
            if (e == null) return null;
            e = e.deepCopy();
            if (Store.obj(e, "finishApprover") == null) { // no finance approver for the project
                JsonObject none = new JsonObject();
                none.addProperty("realName", "");
                e.add("finishApprover", none);
            }
            return e;
        });
        s.on("applyagent/saveExpenseAccount", r -> {
            JsonObject e = created(s, r);
            refs(s, e, "approver", "finishApprover");
            financeApprover(s, e);
            return s.store.put("expenseAccounts", e).deepCopy();
        });
        // answered without content: the reply is typed as a list
        s.on("applyagent/updateExpenseAccount", r -> {
            JsonObject e = updated(s, "expenseAccounts", r);
            refs(s, e, "approver", "finishApprover");
            financeApprover(s, e);
            return null;
        });
        s.on("applyagent/removeExpenseAccount", r -> removed(s, "expenseAccounts", r));

        // ---- leave ----
        s.on("applyagent/listVacation", r -> {
            String me = me(s, r), name = Store.str(s.sessionUser(r), "name");
            return mine(s, "vacations", r, tab(r) == 2
                    ? v -> me.equals(Store.key(v.get("approver")))
                    : v -> name.equals(Store.str(v, "creator")));
        });
        s.on("applyagent/detailVacation", r -> {
            JsonObject v = s.store.find("vacations", r.json().get("id"));
            return v == null ? null : v.deepCopy();
        });
        s.on("applyagent/saveVacation", r -> {
            JsonObject v = created(s, r);
            refs(s, v, "approver");
            return s.store.put("vacations", v).deepCopy();
        });
        s.on("applyagent/updateVacation", r -> {
            JsonObject v = updated(s, "vacations", r);
            refs(s, v, "approver");
            return v.deepCopy();
        });
        s.on("applyagent/removeVacation", r -> removed(s, "vacations", r));

        // ---- notes: generic, but a remove answers no content (the screen closes only then) ----
        s.on("noteagent/remove", r -> removed(s, "notes", r));
    }

    private static String me(StandInServer s, Req r) {
        return Store.str(s.sessionUser(r), "id");
    }

    private static int tab(Req r) {
        JsonElement t = r.json().get("typeInt");
        return t == null || t.isJsonNull() ? 1 : t.getAsInt();
    }

    /** The rows of the request's project (projectid) that pass the test, newest first, 10 a page. */
    private static List<JsonObject> mine(StandInServer s, String table, Req r, Predicate<JsonObject> keep) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.filter(table, StandInServer.projectFilter(r.json(), false)))
            if (keep.test(row)) rows.add(row);
        return StandInServer.copies(StandInServer.page(rows, r.json()));
    }

    /** A new row from the request: no id, creator = the session user's login name, state 0, project {id, name}. */
    private static JsonObject created(StandInServer s, Req r) {
        JsonObject row = r.json().deepCopy();
        row.remove("id");
        row.addProperty("creator", Store.str(s.sessionUser(r), "name"));
        row.addProperty("state", 0);
        s.stamp(row, r);
        return row;
    }

    /** The stored row with the request's fields, except the id, the creator, the time and the given fields. */
    private static JsonObject updated(StandInServer s, String table, Req r, String... keep) {
        JsonObject j = r.json(), row = s.store.find(table, j.get("id"));
        if (row == null) throw new StandInServer.Fail("记录不存在");
        List<String> fixed = new ArrayList<>(List.of("id", "creator", "createTime"));
        fixed.addAll(List.of(keep));
        for (Map.Entry<String, JsonElement> e : j.entrySet())
            if (!fixed.contains(e.getKey())) row.add(e.getKey(), e.getValue());
        s.stamp(row, r);
        return row;
    }

    private static Object removed(StandInServer s, String table, Req r) {
        if (s.store.remove(table, r.json().get("id")) == null) throw new StandInServer.Fail("记录不存在");
        return null;
    }

    /** Users of the row as {id, name, realName} from the stored users. */
    private static void refs(StandInServer s, JsonObject row, String... fields) {
        for (String f : fields) {
            JsonObject u = Store.obj(row, f);
            if (u != null && u.has("id")) row.add(f, s.ref(u));
        }
    }

    /** Without a final approver, the project's finance approver (financeExamines), if it has one. */
    private static void financeApprover(StandInServer s, JsonObject e) {
        JsonObject given = Store.obj(e, "finishApprover");
        if (given != null && given.has("id")) return;
        e.remove("finishApprover"); // none, or the detail's empty stand-in
        String pid = Store.projectOf(e);
        for (JsonObject f : s.store.table("financeExamines"))
            if (pid != null && pid.equals(Store.projectOf(f)) && Store.obj(f, "examineUser") != null)
                e.add("finishApprover", s.ref(Store.obj(f, "examineUser")));
    }

    /** A task with its project, its assigner and its executor (never null: the screens read their names). */
    private static JsonObject task(StandInServer s, JsonObject t) {
        if (t == null) return null;
        t = t.deepCopy();
        for (String f : new String[]{"project", "user", "assignee"})
            if (Store.obj(t, f) == null) t.add(f, new JsonObject());
        return t;
    }
}
