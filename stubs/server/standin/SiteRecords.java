// Stand-in for the app's backend, which can't be had: crew progress logs (progressLogagent), quality checks
// (qualityagent's ...log operations), construction test and survey records, and engineering valuations.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Progress logs are one table; each crew's list is the logs typed "&lt;crew&gt;进度记录". */
final class SiteRecords {
    private SiteRecords() { }

    /** Crew list operation → the crew whose logs it lists. */
    private static final String[][] CREWS = {{"listMachineRecord", "机械班"}, {"listExcavationRecord", "开挖班"},
            {"listHandymanRecord", "杂工班"}, {"listSlagRecord", "出渣班"}, {"listSprayAnchorRecord", "喷锚班"},
            {"listSupportRecord", "支护班"}, {"listTwoLineRecord", "二衬班"}, {"listElectricWeldingRecord", "电焊班"}};

    static void register(StandInServer s) {
        StandInServer.TABLES.put("progressLogagent", "progressLogs");
        StandInServer.TABLES.put("constructionTestLogagent", "constructionTestLogs");
        StandInServer.TABLES.put("engineeringSurveyLogagent", "engineeringSurveyLogs");
        StandInServer.TABLES.put("engineeringValuationagent", "engineeringValuations");
        for (String op : new String[]{"list", "detail", "update"}) StandInServer.ALIASES.put("qualityagent/" + op + "log", op);

        // without a project: the session user's logs (the materials retest list sends none)
        s.on("progressLogagent/list", r -> {
            String pid = StandInServer.projectFilter(r.json(), false);
            List<JsonObject> rows = new ArrayList<>();
            String me = pid == null ? Store.str(s.sessionUser(r), "realName") : null;
            for (JsonObject row : s.filter("progressLogs", pid))
                if (me == null || me.equals(Store.str(row, "creator"))) rows.add(row);
            return s.view("progressLogs", StandInServer.page(rows, r.json()));
        });
        for (String[] crew : CREWS)
            s.on("progressLogagent/" + crew[0], r -> {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject row : s.filter("progressLogs", StandInServer.projectFilter(r.json(), false)))
                    if ((crew[1] + "进度记录").equals(Store.str(row, "type"))) rows.add(row);
                return s.view("progressLogs", StandInServer.page(rows, r.json()));
            });
        // a new log gets the project's construction field of that name, with its items
        s.on("progressLogagent/save", r -> {
            JsonObject row = r.json().deepCopy();
            row.remove("id");
            s.stamp(row, r);
            JsonObject sent = Store.obj(row, "constructionFiled");
            String name = Store.str(sent, "fieldName");
            for (JsonObject field : fields(s, Store.projectOf(row), null))
                if (name != null && name.equals(Store.str(field, "fieldName"))) row.add("constructionFiled", field);
            return s.store.put("progressLogs", row).deepCopy();
        });
        for (String agent : new String[]{"progressLogagent", "constructionTestLogagent", "engineeringSurveyLogagent",
                "engineeringValuationagent"})
            s.on(agent + "/remove", r -> {
                s.generic(StandInServer.TABLES.get(agent), "remove", r);
                return null;
            });

        s.on("qualityagent/savelog", r -> {
            JsonObject row = r.json().deepCopy();
            row.remove("id");
            if (!row.has("state") || row.get("state").isJsonNull()) row.addProperty("state", 0);
            s.stamp(row, r);
            return s.store.put("quality", row).deepCopy();
        });
        s.on("qualityagent/removelog", r -> {
            s.generic("quality", "remove", r);
            return null;
        });

        // the fields of the project's construction of that name (none for a name no construction has)
        s.on("KnowledgeBaseagent/listConstructionFiledAllByProgress", r -> {
            JsonObject j = r.json();
            String name = Store.str(j, "name");
            return name == null ? new ArrayList<JsonObject>() : fields(s, Store.projectOf(j), name);
        });
    }

    /** Copies of the construction fields of the project's constructions (of that name, if given). */
    private static List<JsonObject> fields(StandInServer s, String projectId, String construction) {
        List<JsonObject> out = new ArrayList<>();
        if (projectId == null) return out;
        for (JsonObject c : s.store.table("constructions")) {
            if (!projectId.equals(Store.projectOf(c)) || construction != null && !construction.equals(Store.str(c, "name")))
                continue;
            JsonElement fs = c.get("constructionFiled");
            if (fs != null && fs.isJsonArray())
                for (JsonElement f : (JsonArray) fs) out.add(f.getAsJsonObject().deepCopy());
        }
        return out;
    }
}
