// Stand-in for the app's backend, which can't be had: plans by tab and by state (planagent), progress changes and
// reports (scheduleagent), financial statements and their fields, constructions' fields and logs (KnowledgeBaseagent)
// and the valuation / other-item report lists (reportagent).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Two-tab lists: typeInt 1 = rows the session user made (creator), 2 = rows addressed to them (receiver). */
final class PlanSchedule {
    private PlanSchedule() { }

    /** Plan list operation → the state it lists. */
    private static final String[][] STATES = {{"listUnPlanned", "未开始"}, {"listMakePlan", "进行中"},
            {"listOverduePlan", "已超期"}, {"listCompletedPlan", "已完成"}};

    static void register(StandInServer s) {
        StandInServer.TABLES.put("financialStatementsagent", "financialStatements");

        // plans: the project's plans of the tab; by state, the project comes as PageTypeParameter.id
        s.on("planagent/list", r -> s.view("plans",
                StandInServer.page(tab(s, r, s.filter("plans", StandInServer.projectFilter(r.json(), false))), r.json())));
        for (String[] st : STATES)
            s.on("planagent/" + st[0], r -> {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject plan : s.filter("plans", StandInServer.projectFilter(r.json(), true)))
                    if (st[1].equals(state(plan, new Date()))) rows.add(plan);
                return s.view("plans", StandInServer.page(tab(s, r, rows), r.json()));
            });
        // the detail screens close on a reply without content
        s.on("planagent/remove", r -> {
            if (s.store.remove("plans", r.json().get("id")) == null) throw new StandInServer.Fail("计划不存在");
            return null;
        });

        // progress changes (made by the progress logs; no screen makes them)
        s.on("scheduleagent/listProgressChangeLog", r -> withProject(s,
                StandInServer.page(s.filter("progressChangeLogs", StandInServer.projectFilter(r.json(), false)), r.json())));
        s.on("scheduleagent/detailProgressChangeLog", r -> {
            JsonObject row = s.store.find("progressChangeLogs", r.json().get("id"));
            return row == null ? null : withProject(s, List.of(row)).get(0);
        });

        // reports (汇报)
        s.on("scheduleagent/listStatement", r -> s.view("statementReports",
                StandInServer.page(tab(s, r, s.filter("statementReports", StandInServer.projectFilter(r.json(), false))), r.json())));
        s.on("scheduleagent/detailStatement", r -> withReceiver(s, s.store.find("statementReports", r.json().get("id"))));
        s.on("scheduleagent/saveStatement", r -> {
            JsonObject row = r.json().deepCopy();
            row.remove("id");
            s.stamp(row, r);
            return withReceiver(s, s.store.put("statementReports", row));
        });
        s.on("scheduleagent/updateStatement", r -> withReceiver(s, merge(s, "statementReports", r.json())));
        s.on("scheduleagent/removeStatement", r -> {
            JsonObject row = s.store.remove("statementReports", r.json().get("id"));
            if (row == null) throw new StandInServer.Fail("汇报不存在");
            return row;
        });

        // financial statements of a project and their fields
        s.on("financialStatementsagent/listN", r -> s.view("financialStatements",
                s.filter("financialStatements", StandInServer.projectFilter(r.json(), true))));
        s.on("financialStatementsagent/listFinancialStatementsFiledAll", r -> {
            String statement = Store.key(Store.obj(r.json(), "financialStatements"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : s.store.table("financialFileds"))
                if (statement != null && statement.equals(Store.key(f.get("financialStatements")))) rows.add(f.deepCopy());
            return rows;
        });
        s.on("financialStatementsagent/saveFinancialStatementsFiled", r -> {
            JsonObject row = r.json().deepCopy();
            row.remove("id");
            JsonObject statement = s.store.find("financialStatements", Store.key(Store.obj(row, "financialStatements")));
            if (statement == null) throw new StandInServer.Fail("财务报表不存在");
            row.add("financialStatements", ref(statement));
            if (!row.has("time")) row.addProperty("time", Store.now());
            s.stamp(row, r);
            return s.store.put("financialFileds", row).deepCopy();
        });
        s.on("financialStatementsagent/detailFinancialStatementsFiled", r -> copy(s.store.find("financialFileds", r.json().get("id"))));
        s.on("financialStatementsagent/updateFinancialStatementsFiled", r -> copy(merge(s, "financialFileds", r.json())));
        s.on("financialStatementsagent/removeFinancialStatementsFiled", r -> {
            JsonObject row = s.store.remove("financialFileds", r.json().get("id"));
            if (row == null) throw new StandInServer.Fail("内容不存在");
            return row;
        });

        // constructions of a project; their fields are kept in the construction's "constructionFiled"
        s.on("KnowledgeBaseagent/listN", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.filter("constructions", StandInServer.projectFilter(r.json(), true))) {
                JsonObject tile = new JsonObject();
                for (String f : new String[]{"id", "name", "remark", "imagePath"}) if (c.has(f)) tile.add(f, c.get(f));
                rows.add(tile);
            }
            return rows;
        });
        s.on("KnowledgeBaseagent/listConstructionFiledAll", r -> {
            JsonObject c = s.store.find("constructions", Store.key(Store.obj(r.json(), "construction")));
            List<JsonObject> rows = new ArrayList<>();
            if (c != null) for (JsonObject f : fields(c)) rows.add(f.deepCopy());
            rows.sort(Comparator.comparingDouble((JsonObject f) -> f.has("sort") && !f.get("sort").isJsonNull()
                    ? f.get("sort").getAsDouble() : 0).thenComparingDouble(f -> f.get("id").getAsDouble()));
            return rows;
        });
        s.on("KnowledgeBaseagent/saveConstructionFiled", r -> {
            JsonObject row = r.json().deepCopy();
            JsonObject c = s.store.find("constructions", Store.key(Store.obj(row, "construction")));
            if (c == null) throw new StandInServer.Fail("工点不存在");
            long max = 0;
            for (JsonObject other : s.store.table("constructions"))
                for (JsonObject f : fields(other)) max = Math.max(max, f.get("id").getAsLong());
            row.addProperty("id", max + 1);
            row.remove("construction");
            if (!row.has("constructionFiledItem")) row.add("constructionFiledItem", new JsonArray());
            s.stamp(row, r);
            array(c).add(row);
            return withConstruction(row, c);
        });
        s.on("KnowledgeBaseagent/detailConstructionFiled", r -> {
            JsonObject[] found = field(s, r.json().get("id"));
            return withConstruction(found[1], found[0]);
        });
        s.on("KnowledgeBaseagent/updateConstructionFiled", r -> {
            JsonObject[] found = field(s, r.json().get("id"));
            for (Map.Entry<String, JsonElement> e : r.json().entrySet())
                if (!e.getKey().equals("id") && !e.getValue().isJsonNull()) found[1].add(e.getKey(), e.getValue());
            return withConstruction(found[1], found[0]);
        });
        s.on("KnowledgeBaseagent/removeConstructionFiled", r -> {
            JsonObject[] found = field(s, r.json().get("id"));
            array(found[0]).remove(found[1]);
            return withConstruction(found[1], found[0]);
        });
        s.on("KnowledgeBaseagent/listConstructionLog", r -> {
            String construction = Store.key(Store.obj(r.json(), "construction"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject log : s.filter("constructionLogs", StandInServer.projectFilter(r.json(), false)))
                if (construction != null && construction.equals(Store.key(log.get("construction")))) rows.add(log.deepCopy());
            return StandInServer.page(rows, r.json());
        });

        // the valuation and other-item lists of the report store, by category
        for (String[] list : new String[][]{{"listValuation", "项目计价"}, {"listElse", "其他项"}})
            s.on("reportagent/" + list[0], r -> {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject report : s.filter(StandInServer.TABLES.getOrDefault("reportagent", "reports"), null)) {
                    JsonObject category = Store.obj(report, "reportCategory");
                    if (list[1].equals(Store.str(category, "name"))) rows.add(report.deepCopy());
                }
                return rows;
            });
    }

    /** The rows of the request's tab (typeInt 1: made by the session user; 2: addressed to them). */
    private static List<JsonObject> tab(StandInServer s, Req r, List<JsonObject> rows) {
        JsonObject me = s.sessionUser(r);
        JsonElement type = r.json().get("typeInt");
        boolean mine = type == null || type.getAsInt() != 2;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows)
            if (mine ? Store.str(me, "realName").equals(Store.str(row, "creator"))
                    : Store.str(me, "id").equals(Store.key(row.get("receiver")))) out.add(row);
        return out;
    }

    /** 已完成 at 100 percent, else 未开始 before its begin date, 已超期 past its end date, else 进行中. */
    static String state(JsonObject plan, Date now) {
        if (plan.has("percent") && plan.get("percent").getAsDouble() >= 100) return "已完成";
        Date begin = date(plan, "begindate"), end = date(plan, "enddate");
        if (begin != null && now.before(begin)) return "未开始";
        if (end != null && now.after(end)) return "已超期";
        return "进行中";
    }

    private static Date date(JsonObject row, String field) {
        String text = Store.str(row, field);
        try {
            return text == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Copies of the rows with their project as {id, name} of the stored project. */
    private static List<JsonObject> withProject(StandInServer s, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject c = row.deepCopy();
            JsonObject p = s.store.find("projects", Store.projectOf(row));
            if (p != null) c.add("project", ref(p));
            out.add(c);
        }
        return out;
    }

    /** A copy of the report with its receiver as the stored user's {id, name, realName}. */
    private static JsonObject withReceiver(StandInServer s, JsonObject row) {
        if (row == null) return null;
        JsonObject c = row.deepCopy();
        if (Store.obj(row, "receiver") != null) c.add("receiver", s.ref(Store.obj(row, "receiver")));
        return c;
    }

    /** The sent fields (but the id) put onto the stored row. */
    private static JsonObject merge(StandInServer s, String table, JsonObject sent) {
        JsonObject row = s.store.find(table, sent.get("id"));
        if (row == null) throw new StandInServer.Fail("记录不存在");
        for (Map.Entry<String, JsonElement> e : sent.entrySet())
            if (!e.getKey().equals("id")) row.add(e.getKey(), e.getValue());
        return row;
    }

    private static JsonObject copy(JsonObject row) {
        return row == null ? null : row.deepCopy();
    }

    private static JsonObject ref(JsonObject row) {
        JsonObject ref = new JsonObject();
        ref.add("id", row.get("id"));
        ref.add("name", row.get("name"));
        return ref;
    }

    private static JsonArray array(JsonObject construction) {
        if (!construction.has("constructionFiled") || !construction.get("constructionFiled").isJsonArray())
            construction.add("constructionFiled", new JsonArray());
        return construction.getAsJsonArray("constructionFiled");
    }

    private static List<JsonObject> fields(JsonObject construction) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(construction)) out.add(e.getAsJsonObject());
        return out;
    }

    /** {construction, field} of the stored field with that id. */
    private static JsonObject[] field(StandInServer s, JsonElement id) {
        String k = Store.key(id);
        for (JsonObject c : s.store.table("constructions"))
            for (JsonObject f : fields(c)) if (k != null && k.equals(Store.key(f.get("id")))) return new JsonObject[]{c, f};
        throw new StandInServer.Fail("字段不存在");
    }

    /** A copy of the field with its construction as {id, name}. */
    private static JsonObject withConstruction(JsonObject field, JsonObject construction) {
        JsonObject c = field.deepCopy();
        c.add("construction", ref(construction));
        return c;
    }
}
