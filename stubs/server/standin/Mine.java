// Stand-in for the app's backend, which can't be had: the Mine tab's feedback (feedbackagent) and the finance
// approver of each project (financeExamineagent).
package standin;

import com.google.gson.JsonObject;

final class Mine {
    private Mine() { }

    static void register(StandInServer s) {
        // feedback: stored with its title, content, time and sender
        s.on("feedbackagent/save", r -> {
            JsonObject f = r.json().deepCopy();
            f.remove("id");
            s.stamp(f, r);
            return new StandInServer.Said("保存成功", s.store.put("feedbacks", f));
        });
        // one approver per project: a save for a project that has one replaces it
        s.on("financeExamineagent/save", r -> {
            JsonObject e = r.json().deepCopy();
            String pid = Store.projectOf(e);
            if (pid == null || Store.obj(e, "examineUser") == null) throw new StandInServer.Fail("请选择审批人和项目");
            e.remove("id");
            for (JsonObject old : s.store.table("financeExamines"))
                if (pid.equals(Store.projectOf(old))) e.add("id", old.get("id"));
            s.stamp(e, r);
            return s.store.put("financeExamines", e);
        });
    }
}
