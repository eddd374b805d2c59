// Stand-in for the app's backend, which can't be had: materials and their categories, stock in / out and stocktaking
// logs with the stock they leave (materialagent), tenders and preparation plans, the 甲供 / 自购 report lists and the report pages.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Stock logs are rows of "stockInLogs" / "stockOutLogs", each with "kind" stock or inventory (stocktaking), a time
 * and its items. A material's stock is computed from them: received (in-logs) − issued (out-logs); the material rows
 * keep those figures (received, issued, stocktaking, totalNumber), which the report pages (盘点, 列销, 节超) show.
 */
final class Materials {
    private Materials() { }

    private static final String M = "materialagent/";

    static void register(StandInServer s) {
        StandInServer.TABLES.put("materialagent", "materials");
        restock(s);

        s.on(M + "save", r -> {
            JsonObject row = material(r.json());
            row.remove("id");
            if (!row.has("supply")) row.addProperty("supply", "自购");
            s.stamp(row, r);
            s.store.put("materials", row);
            restock(s);
            return row;
        });
        s.on(M + "update", r -> {
            JsonObject row = s.store.find("materials", r.json().get("id"));
            if (row == null) throw new StandInServer.Fail("物资不存在");
            for (var e : material(r.json()).entrySet()) if (!e.getKey().equals("id")) row.add(e.getKey(), e.getValue());
            return row;
        });
        s.on(M + "search", r -> {
            String name = Store.str(r.json(), "name"), code = Store.str(r.json(), "code");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : s.newestFirst("materials"))
                if (contains(m, "name", name) || contains(m, "code", code)) rows.add(m);
            return StandInServer.copies(rows);
        });
        for (String op : new String[]{"listInByCategory", "listOutByCategory", "listInventoryByCategory"})
            s.on(M + op, r -> {
                JsonObject j = r.json();
                String category = Store.key(Store.obj(j, "materialCategory"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject m : s.filter("materials", StandInServer.projectFilter(j, false)))
                    if ((category == null || category.equals(Store.key(m.get("materialCategory"))))
                            && (!op.equals("listOutByCategory") || m.get("totalNumber").getAsInt() > 0)) rows.add(m);
                return StandInServer.copies(StandInServer.page(rows, j));
            });

        // categories
        s.on(M + "listMaterialCategory", r -> StandInServer.copies(StandInServer.page(s.newestFirst("materialCategories"), r.json())));
        s.on(M + "listMaterialCategoryAll", r -> StandInServer.copies(s.store.table("materialCategories")));
        s.on(M + "saveMaterialCategory", r -> {
            JsonObject row = new JsonObject();
            row.add("name", r.json().get("name"));
            JsonObject parent = Store.obj(r.json(), "parent");
            if (parent != null) row.add("parent", ref(s.store.find("materialCategories", parent.get("id"))));
            return s.store.put("materialCategories", row).deepCopy();
        });
        s.on(M + "updateMaterialCategory", r -> {
            JsonObject row = s.store.find("materialCategories", r.json().get("id"));
            if (row == null) throw new StandInServer.Fail("类别不存在");
            row.add("name", r.json().get("name"));
            return row.deepCopy();
        });
        s.on(M + "removeMaterialCategory", r -> {
            JsonObject row = s.store.remove("materialCategories", r.json().get("id"));
            if (row == null) throw new StandInServer.Fail("类别不存在");
            return row;
        });

        // stock logs: save, list by date range, one log, its items
        for (String[] k : new String[][]{{"In", "stock", "MaterialStock"}, {"Out", "stock", "MaterialStock"},
                {"In", "inventory", "InventoryStock"}, {"Out", "inventory", "InventoryStock"}}) {
            String table = "stock" + k[0] + "Logs", time = "stock" + k[0] + "Time";
            s.on(M + "save" + k[2] + k[0] + "Log", r -> {
                JsonObject log = new JsonObject();
                log.addProperty("kind", k[1]);
                log.addProperty(time, Store.now());
                JsonObject me = s.sessionUserOrNull(r);
                if (me != null) log.addProperty("creator", Store.str(me, "realName"));
                JsonArray items = new JsonArray();
                JsonElement in = r.json().get("items");
                if (in == null || !in.isJsonArray() || in.getAsJsonArray().isEmpty()) throw new StandInServer.Fail("没有物资");
                for (JsonElement e : in.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    JsonObject stored = s.store.find("materials", Store.obj(item, "material"));
                    if (stored == null) throw new StandInServer.Fail("物资不存在");
                    item.add("material", ref(stored));
                    item.addProperty("id", items.size() + 1);
                    items.add(item);
                    if (!log.has("project") && Store.obj(item, "project") != null) log.add("project", item.get("project"));
                }
                log.add("items", items);
                s.store.put(table, log);
                restock(s);
                return log.deepCopy();
            });
            s.on(M + (k[1].equals("stock") ? "listMaterialStock" : "listInventoryStock") + k[0] + "Log", r -> {
                String begin = day(r.form.get("beginTime")), end = day(r.form.get("endTime"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject log : s.filter(table, StandInServer.projectFilter(r.json(), false))) {
                    String d = day(Store.str(log, time));
                    if (k[1].equals(Store.str(log, "kind")) && (begin == null || d.compareTo(begin) >= 0)
                            && (end == null || d.compareTo(end) <= 0)) rows.add(log);
                }
                rows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, time)).reversed());
                return StandInServer.copies(StandInServer.page(rows, r.json()));
            });
            if (k[1].equals("stock")) {
                s.on(M + "infoMaterialStock" + k[0] + "Log", r -> {
                    JsonObject log = s.store.find(table, r.json().get("id"));
                    return log == null ? null : log.deepCopy();
                });
                s.on(M + "listMaterialStock" + k[0] + "LogDetail", r -> {
                    JsonObject log = s.store.find(table, Store.obj(r.json(), "materialStock" + k[0] + "Log"));
                    List<JsonObject> items = new ArrayList<>();
                    if (log != null) for (JsonElement e : log.getAsJsonArray("items")) items.add(e.getAsJsonObject());
                    return StandInServer.copies(StandInServer.page(items, r.json()));
                });
            }
        }

        // tenders with their lines; preparation plans (all projects) with their rows
        s.on(M + "listMaterialTender", r -> StandInServer.copies(StandInServer.page(
                s.filter("materialTenders", StandInServer.projectFilter(r.json(), false)), r.json())));
        s.on(M + "listMaterialTenderDetail", r -> children(s, "materialTenderDetails", "materialTender", r));
        s.on(M + "detailMaterialTenderDetail", r -> s.view("materialTenderDetails", s.store.find("materialTenderDetails", r.json().get("id"))));
        s.on(M + "listMaterialPreparationPlan", r -> StandInServer.copies(StandInServer.page(s.newestFirst("materialPreparationPlans"), r.json())));
        s.on(M + "listMaterialPreparationPlanDetail", r -> children(s, "materialPreparationPlanDetails", "materialPreparationPlan", r));
        s.on(M + "detailMaterialPreparationPlanDetail", r -> {
            JsonObject row = s.store.find("materialPreparationPlanDetails", r.json().get("id"));
            if (row == null) throw new StandInServer.Fail("明细不存在");
            return row.deepCopy();
        });

        // report pages (GET, HTML) of the project the query names first
        s.page(M + "materialInventoryReport", r -> {
            restock(s);
            List<String[]> rows = new ArrayList<>();
            for (JsonObject m : s.filter("materials", firstProjectId(r)))
                rows.add(new String[]{Store.str(m, "name"), Store.str(m, "model"), Store.str(m, "unit"), Store.str(m, "received"),
                        Store.str(m, "issued"), Store.str(m, "stocktaking"), Store.str(m, "totalNumber")});
            return html("盘点报表", new String[]{"物资", "规格", "单位", "入库", "出库", "盘点", "库存"}, rows);
        });
        s.page(M + "materialClearReport", r -> {
            restock(s);
            List<String[]> rows = new ArrayList<>();
            for (JsonObject m : s.filter("materials", firstProjectId(r))) {
                double price = m.has("price") && !m.get("price").isJsonNull() ? m.get("price").getAsDouble() : 0;
                int issued = m.get("issued").getAsInt();
                rows.add(new String[]{Store.str(m, "name"), Store.str(m, "unit"), Store.str(m, "received"), String.valueOf(issued),
                        Store.str(m, "totalNumber"), String.format("%.2f", issued * price)});
            }
            return html("列销报表", new String[]{"物资", "单位", "入库", "列销", "结存", "列销金额(元)"}, rows);
        });
        s.page("progressLogagent/materialProgressLogItemReport", r -> {
            restock(s);
            List<String[]> rows = new ArrayList<>();
            for (JsonObject d : s.filter("materialPreparationPlanDetails", firstProjectId(r))) {
                JsonObject plan = s.store.find("materialPreparationPlans", Store.obj(d, "materialPreparationPlan"));
                BigDecimal required = d.has("requiredQuantity") ? d.get("requiredQuantity").getAsBigDecimal() : BigDecimal.ZERO;
                BigDecimal issued = BigDecimal.ZERO;
                for (JsonObject m : s.filter("materials", Store.projectOf(d)))
                    if (Objects.equals(Store.str(m, "name"), Store.str(d, "name"))) issued = issued.add(m.get("issued").getAsBigDecimal());
                BigDecimal saved = required.subtract(issued);
                rows.add(new String[]{plan == null ? null : Store.str(plan, "name"), Store.str(d, "name"), Store.str(d, "unit"),
                        required.toPlainString(), issued.toPlainString(), saved.signum() > 0 ? saved.toPlainString() : "0",
                        saved.signum() < 0 ? saved.negate().toPlainString() : "0"});
            }
            return html("节超报表", new String[]{"备料计划", "物资", "单位", "计划用量", "出库", "节", "超"}, rows);
        });

        // 甲供 / 自购 materials: of the project (page), or of all projects (…One)
        for (String[] rep : new String[][]{{"Nail", "甲供"}, {"Purchase", "自购"}}) {
            s.on("reportagent/listMaterialAllBy" + rep[0], r -> reports(s, rep[1], StandInServer.projectFilter(r.json(), false)));
            s.on("reportagent/listMaterialAllBy" + rep[0] + "One", r -> reports(s, rep[1], null));
        }
    }

    /** The material fields the app sends that are stored: no cart number, no computed stock. */
    private static JsonObject material(JsonObject in) {
        JsonObject row = in.deepCopy();
        for (String f : new String[]{"number", "totalNumber", "received", "issued", "stocktaking"}) row.remove(f);
        if (Store.obj(row, "materialCategory") != null) row.add("materialCategory", ref(Store.obj(row, "materialCategory")));
        return row;
    }

    /** {id, name, model, unit} of a row (model and unit only where it has them). */
    private static JsonObject ref(JsonObject row) {
        if (row == null) return null;
        JsonObject ref = new JsonObject();
        for (String f : new String[]{"id", "name", "model", "unit"}) if (row.has(f)) ref.add(f, row.get(f));
        return ref;
    }

    private static boolean contains(JsonObject row, String field, String text) {
        String v = Store.str(row, field);
        return text != null && !text.isEmpty() && v != null && v.contains(text);
    }

    /** "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss" → the day "yyyy-MM-dd"; null for none. */
    private static String day(String time) {
        return time == null || time.trim().length() < 10 ? null : time.trim().substring(0, 10);
    }

    /** Rows of the child table whose parent (parentField.id) is the request's parentField, paged, never null. */
    private static List<JsonObject> children(StandInServer s, String table, String parentField, Req r) {
        String parent = Store.key(Store.obj(r.json(), parentField));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.store.table(table))
            if (parent != null && parent.equals(Store.key(row.get(parentField)))) rows.add(row);
        return StandInServer.copies(StandInServer.page(rows, r.json()));
    }

    /** The first projectId of the query (the app may send it twice); null for none or 0. */
    private static String firstProjectId(Req r) {
        if (r.query != null)
            for (String pair : r.query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals("projectId") && kv.length == 2) {
                    String id = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                    return id.isEmpty() || id.equals("0") ? null : Store.key(id);
                }
            }
        return null;
    }

    /** A page with a title and one table of the given head and rows. */
    private static String html(String title, String[] head, List<String[]> rows) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(StandInServer.esc(title)).append("</title></head><body><h1>").append(StandInServer.esc(title))
                .append("</h1><table border=\"1\"><tr>");
        for (String c : head) h.append("<th>").append(StandInServer.esc(c)).append("</th>");
        h.append("</tr>");
        for (String[] row : rows) {
            h.append("<tr>");
            for (String c : row) h.append("<td>").append(c == null ? "" : StandInServer.esc(c)).append("</td>");
            h.append("</tr>");
        }
        return h.append("</table></body></html>").toString();
    }

    /** Sets each material's received, issued, stocktaking (inventory in − out) and totalNumber from all logs. */
    static void restock(StandInServer s) {
        for (JsonObject m : s.store.table("materials")) {
            int received = 0, issued = 0, taking = 0;
            String id = Store.key(m.get("id"));
            for (String[] t : new String[][]{{"stockInLogs", "1"}, {"stockOutLogs", "-1"}})
                for (JsonObject log : s.store.table(t[0]))
                    for (JsonElement e : log.getAsJsonArray("items")) {
                        JsonObject item = e.getAsJsonObject();
                        if (!id.equals(Store.key(item.get("material")))) continue;
                        int q = item.get("quantity").getAsInt();
                        if (t[1].equals("1")) received += q; else issued += q;
                        if ("inventory".equals(Store.str(log, "kind"))) taking += t[1].equals("1") ? q : -q;
                    }
            m.addProperty("received", received);
            m.addProperty("issued", issued);
            m.addProperty("stocktaking", taking);
            m.addProperty("totalNumber", received - issued);
        }
    }

    /** Report rows: per material of that supply, name and remark "入库 N unit，金额 X 元" (received × price). */
    private static List<JsonObject> reports(StandInServer s, String supply, String projectId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : s.filter("materials", projectId)) {
            if (!supply.equals(Store.str(m, "supply"))) continue;
            JsonObject row = new JsonObject();
            row.add("id", m.get("id"));
            row.add("name", m.get("name"));
            int received = m.get("received").getAsInt();
            double price = m.has("price") && !m.get("price").isJsonNull() ? m.get("price").getAsDouble() : 0;
            row.addProperty("remark", "入库 " + received + (Store.str(m, "unit") == null ? "" : Store.str(m, "unit"))
                    + "，金额 " + String.format("%.2f", received * price) + " 元");
            rows.add(row);
        }
        return rows;
    }
}
