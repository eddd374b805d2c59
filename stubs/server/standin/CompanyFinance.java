// Stand-in for the app's backend, which can't be had: contracts (contractagent), costs (costExpenditureagent,
// costExpenditureCategoryagent), suppliers (supplieragent), finance reports (reportagent) and logistics
// (logisticsagent: the project's rules and its buy-food rows).
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Contracts, costs and suppliers use the generic operations, with details that fill what the screens read.
 * Reports are rows of TABLES.get("reportagent") with reportCategory {id, name}, project {id, name} and path
 * (the stored file). Logistics keeps one record per project; buy-food rows are their own table.
 */
final class CompanyFinance {
    private CompanyFinance() { }

    static void register(StandInServer s) {
        StandInServer.TABLES.put("contractagent", "contracts");
        StandInServer.TABLES.put("costExpenditureagent", "costExpenditures");
        StandInServer.TABLES.put("costExpenditureCategoryagent", "costExpenditureCategories");
        StandInServer.TABLES.put("supplieragent", "suppliers");
        StandInServer.TABLES.put("reportagent", "reports");
        StandInServer.TABLES.put("logisticsagent", "logistics");
        String reports = StandInServer.TABLES.get("reportagent");
        seedFiles(s, reports);

        // contracts: tab 1 lists 收款合同, tab 2 付款合同; remove is typed as a list by the app: content null
        s.on("contractagent/list", r -> {
            String category = r.json().has("typeInt") && r.json().get("typeInt").getAsInt() == 2 ? "付款合同" : "收款合同";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.filter("contracts", StandInServer.projectFilter(r.json(), false)))
                if (category.equals(Store.str(c, "contractCategory"))) rows.add(c);
            return s.view("contracts", StandInServer.page(rows, r.json()));
        });
        s.on("contractagent/detail", r -> withProject(found(s, "contracts", r)));
        s.on("contractagent/remove", r -> { s.generic("contracts", "remove", r); return null; });

        // costs: the detail screen closes on a remove without content
        s.on("costExpenditureagent/detail", r -> {
            JsonObject c = withProject(found(s, "costExpenditures", r));
            if (Store.obj(c, "expenditureCategory") == null) c.add("expenditureCategory", named(""));
            if (!c.has("expenditureAmount") || c.get("expenditureAmount").isJsonNull()) c.addProperty("expenditureAmount", 0.0);
            return c;
        });
        s.on("costExpenditureagent/remove", r -> { s.generic("costExpenditures", "remove", r); return null; });

        // suppliers: the screens read every text field
        s.on("supplieragent/detail", r -> {
            JsonObject sup = found(s, "suppliers", r);
            for (String f : new String[]{"name", "contacts", "sType", "sTel", "address", "email", "qqId", "wxId"})
                if (Store.str(sup, f) == null) sup.addProperty(f, "");
            return sup;
        });

        // reports
        s.on("reportagent/listReportCategory", r -> StandInServer.copies(s.store.table("reportCategories")));
        s.on("reportagent/uploadFile", r -> upload(s, reports, r));
        s.on("reportagent/listFinanceAll", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject rep : s.filter(reports, null))
                if ("财务报表".equals(Store.str(Store.obj(rep, "reportCategory"), "name"))) rows.add(rep.deepCopy());
            return rows;
        });
        s.on("reportagent/detail", r -> {
            JsonObject rep = withProject(found(s, reports, r));
            if (Store.obj(rep, "reportCategory") == null) rep.add("reportCategory", named(""));
            return rep;
        });

        // logistics: the project's one record, made (empty) on first ask
        s.on("logisticsagent/detailone", r -> {
            String pid = StandInServer.projectFilter(r.json(), false);
            for (JsonObject l : s.store.table("logistics"))
                if (pid != null && pid.equals(Store.projectOf(l))) return l.deepCopy();
            JsonObject l = new JsonObject();
            if (pid != null) l.add("project", ref(s.store.find("projects", pid)));
            s.stamp(l, r);
            return s.store.put("logistics", l).deepCopy();
        });
        s.on("logisticsagent/listBuy", r -> s.generic("buyFoods", "list", r));
        s.on("logisticsagent/saveBuy", r -> s.generic("buyFoods", "save", r));
        s.on("logisticsagent/removeBuy", r -> s.generic("buyFoods", "remove", r));
        s.on("logisticsagent/updateBuy", r -> new StandInServer.Said("更新成功", s.generic("buyFoods", "update", r)));
        s.on("logisticsagent/detailBuy", r -> {
            JsonObject b = found(s, "buyFoods", r);
            for (String f : new String[]{"price", "unitPrice"})
                if (!b.has(f) || b.get(f).isJsonNull()) b.addProperty(f, 0.0);
            return b;
        });
    }

    /** The seeded reports' files and buy-food photos, written into the server's (new, empty) files folder. */
    private static void seedFiles(StandInServer s, String reports) {
        try {
            List<String> paths = new ArrayList<>();
            for (JsonObject rep : s.store.table(reports)) if (Store.str(rep, "path") != null) paths.add(Store.str(rep, "path"));
            for (JsonObject b : s.store.table("buyFoods"))
                if (Store.str(b, "imagePath") != null) paths.addAll(List.of(Store.str(b, "imagePath").split(",")));
            for (String p : paths) {
                Path f = s.filesDir().resolve(p);
                Files.createDirectories(f.getParent());
                Files.write(f, p.endsWith(".png") ? Documents.PNG : p.endsWith(".pdf") ? PDF.getBytes(StandardCharsets.ISO_8859_1)
                        : ("video " + p + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot write the seeded report files", e);
        }
    }

    /** An empty one-page PDF. */
    private static final String PDF = "%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";

    /** A copy of the stored row the request's id names; a failure if there is none. */
    private static JsonObject found(StandInServer s, String table, Req r) {
        JsonObject row = s.store.find(table, r.json().get("id"));
        if (row == null) throw new StandInServer.Fail("记录不存在");
        return row.deepCopy();
    }

    /** The row with a project (an empty-named one if it has none). */
    private static JsonObject withProject(JsonObject row) {
        if (Store.obj(row, "project") == null) row.add("project", named(""));
        return row;
    }

    private static JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject ref(JsonObject row) {
        JsonObject o = new JsonObject();
        o.add("id", row.get("id"));
        o.add("name", row.get("name"));
        return o;
    }

    /**
     * reportagent/uploadFile.do: multipart file1 with name, categoryUuid (the category id, "0" for none) and
     * projectId ("0" for none). Stores the file under upload/report/… and a report with its path.
     */
    private static Object upload(StandInServer s, String reports, Req r) throws IOException {
        JsonObject category = s.store.find("reportCategories", r.form.get("categoryUuid"));
        if (category == null) throw new StandInServer.Fail("报表类别不存在");
        r.form.put("type", "report");
        JsonObject rep = new JsonObject();
        rep.addProperty("name", r.form.get("name"));
        rep.add("reportCategory", ref(category));
        rep.addProperty("path", (String) s.upload(r));
        JsonObject project = s.store.find("projects", r.form.get("projectId"));
        if (project != null) rep.add("project", ref(project));
        s.stamp(rep, r);
        return s.store.put(reports, rep).deepCopy();
    }
}
