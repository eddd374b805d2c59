// Stand-in for the app's backend, which can't be had: the project documents (documentagent), folders and files
// in a tree (table "documents"; a row's "parent" is {id, name}, none at the root).
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class Documents {
    private Documents() { }

    /** A small picture for seeded photos. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAGCAIAAABxZ0isAAAAEUlEQVR4nGMwaDiAFTEMpAQAHcJFAWoPMEcAAAAASUVORK5CYII=");

    static void register(StandInServer s) {
        StandInServer.TABLES.put("documentagent", "documents"); // detail.do is the generic one
        seedFiles(s);

        s.on("documentagent/list", r -> {
            JsonObject j = r.json();
            String pid = StandInServer.projectFilter(j, false);
            String me = pid == null ? Store.str(s.sessionUser(r), "id") : null;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : s.newestFirst("documents"))
                if (parent(d) == null && (pid != null ? pid.equals(Store.projectOf(d)) : me.equals(Store.str(d, "creatorId"))))
                    rows.add(d);
            return StandInServer.page(rows, j);
        });
        s.on("documentagent/listMove", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : s.newestFirst("documents")) if (parent(d) == null) rows.add(d);
            return StandInServer.page(rows, r.json());
        });
        for (String op : new String[]{"detailList", "detailMoveList"})
            s.on("documentagent/" + op, r -> StandInServer.page(children(s, Store.key(r.json().get("document"))), r.json()));
        s.on("documentagent/search", r -> {
            String text = Store.str(r.json(), "name");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : s.newestFirst("documents"))
                if (text != null && Store.str(d, "name").contains(text)) rows.add(d);
            return rows;
        });
        s.on("documentagent/createDir", r -> {
            JsonObject d = r.json().deepCopy();
            d.remove("id");
            d.addProperty("kind", "目录");
            d.addProperty("kindInt", 1);
            if (Store.str(d, "type") == null) d.addProperty("type", "其它");
            place(s, d, Store.key(d.get("parent")));
            return created(s, d, r);
        });
        s.on("documentagent/uploadFile", r -> {
            Req.Part file = r.files.isEmpty() ? null : r.files.get(0);
            if (file == null) throw new StandInServer.Fail("没有上传文件");
            JsonObject d = new JsonObject();
            d.addProperty("name", file.fileName());
            d.addProperty("kind", "文件");
            d.addProperty("kindInt", 2);
            d.addProperty("type", r.form.getOrDefault("type", "其它"));
            d.addProperty("typeInt", Integer.parseInt(r.form.getOrDefault("typeInt", "4")));
            d.addProperty("path", ((String) s.upload(r)).split(",")[0]);
            d.addProperty("projectId", r.form.get("projectId"));
            place(s, d, Store.key(r.form.get("parentId")));
            return created(s, d, r);
        });
        s.on("documentagent/update", r -> {
            JsonObject d = s.store.find("documents", r.json().get("id"));
            if (d == null) throw new StandInServer.Fail("文档不存在");
            d.add("name", r.json().get("name"));
            return d;
        });
        s.on("documentagent/remove", r -> {
            JsonObject d = s.store.find("documents", r.json().get("id"));
            if (d == null) throw new StandInServer.Fail("文档不存在");
            removeTree(s, d);
            return d;
        });
        s.on("documentagent/move", r -> {
            JsonObject j = r.json();
            JsonObject d = s.store.find("documents", Store.key(j.get("documentMove")));
            if (d == null) throw new StandInServer.Fail("文档不存在");
            String des = Store.key(j.get("documentDes"));
            if (des == null || des.equals("0")) {
                d.remove("parent");
                return d;
            }
            JsonObject target = s.store.find("documents", des);
            if (target == null) throw new StandInServer.Fail("目标文件夹不存在");
            for (JsonObject up = target; up != null; up = s.store.find("documents", parent(up)))
                if (Store.key(up.get("id")).equals(Store.key(d.get("id"))))
                    throw new StandInServer.Fail("不能移动到自身或其子文件夹");
            d.add("parent", ref(target));
            return d;
        });
    }

    private static String parent(JsonObject d) {
        String p = Store.key(d.get("parent"));
        return p == null || p.equals("0") ? null : p;
    }

    private static List<JsonObject> children(StandInServer s, String parentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : s.newestFirst("documents")) if (parentId != null && parentId.equals(parent(d))) rows.add(d);
        return rows;
    }

    private static JsonObject ref(JsonObject d) {
        JsonObject ref = new JsonObject();
        ref.add("id", d.get("id"));
        ref.add("name", d.get("name"));
        return ref;
    }

    /** Under the parent (and in its project) if there is one, else at the root in the project sent. */
    private static void place(StandInServer s, JsonObject d, String parentId) {
        JsonObject parent = parentId == null || parentId.equals("0") ? null : s.store.find("documents", parentId);
        d.remove("parent");
        if (parent != null) {
            d.add("parent", ref(parent));
            if (Store.projectOf(parent) != null) {
                d.remove("projectId");
                d.add("project", parent.get("project"));
            }
        }
        if ("0".equals(Store.key(d.get("projectId")))) d.remove("projectId");
    }

    private static JsonObject created(StandInServer s, JsonObject d, Req r) {
        s.stamp(d, r);
        JsonObject me = s.sessionUserOrNull(r);
        if (me != null) d.add("creatorId", me.get("id"));
        return s.store.put("documents", d);
    }

    private static void removeTree(StandInServer s, JsonObject d) {
        for (JsonObject child : children(s, Store.key(d.get("id")))) removeTree(s, child);
        s.store.remove("documents", d.get("id"));
    }

    /** The seeded documents' files, written into the server's (new, empty) files folder. */
    private static void seedFiles(StandInServer s) {
        try {
            for (JsonObject d : s.store.table("documents")) {
                String path = Store.str(d, "path");
                if (path == null) continue;
                Path f = s.filesDir().resolve(path);
                Files.createDirectories(f.getParent());
                if (path.endsWith(".png")) Files.write(f, PNG);
                else if (path.endsWith(".pdf")) Files.write(f, pdf(Store.str(d, "name")));
                else Files.write(f, (Store.str(d, "name") + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot write the seeded documents", e);
        }
    }

    /** A one-page PDF showing the title. */
    private static byte[] pdf(String title) {
        String text = title.replaceAll("[^\\x20-\\x7E]", "").replace("(", "").replace(")", "");
        String stream = "BT /F1 18 Tf 40 100 Td (" + (text.isEmpty() ? "document" : text) + ") Tj ET";
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(b.length());
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
