// Stand-in for the app's backend, which can't be had: the staff handlers (organizations of a project's users).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** organizationagent/listAllBy.do: the organizations holding users of Page.projectid, each with just those users. */
final class Staff {
    private Staff() { }

    static void register(StandInServer s) {
        s.on("organizationagent/listAllBy", r -> {
            List<JsonObject> members = s.projectUsers(StandInServer.projectFilter(r.json(), false));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject org : s.store.table("organizations")) {
                JsonArray users = new JsonArray();
                for (JsonObject u : members)
                    if (Store.key(org.get("id")).equals(Store.key(u.get("organization")))) users.add(u);
                if (users.size() == 0) continue;
                JsonObject o = org.deepCopy();
                o.add("users", users);
                out.add(o);
            }
            return out;
        });
    }
}
