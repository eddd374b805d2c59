// Stand-in for the app's backend, which can't be had: the machine module (machineagent): machines, their ledger
// (lease, maintenance, repair and transfer records) and machine requests.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Machines use the generic operations; the ledger (machineLogs) and requests (machineRequsts) are their own tables. */
final class Machines {
    private Machines() { }

    /** Ledger list operation → the type of entry it lists. */
    private static final String[][] TYPES = {{"listLeaseRecord", "租赁记录"}, {"listMaintenanceRecord", "保养记录"},
            {"listRepairs", "维修记录"}, {"listTransfersRecords", "调拨记录"}};

    static void register(StandInServer s) {
        StandInServer.TABLES.put("machineagent", "machines");
        for (String op : new String[]{"list", "detail", "save", "update", "remove"}) {
            s.on("machineagent/" + op + "log", r -> s.generic("machineLogs", op, r));
            s.on("machineagent/" + op + "requst", r -> s.generic("machineRequsts", op, r));
        }
        for (String[] t : TYPES)
            s.on("machineagent/" + t[0], r -> {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject row : s.filter("machineLogs", StandInServer.projectFilter(r.json(), false)))
                    if (t[1].equals(Store.str(row, "type"))) rows.add(row);
                return s.view("machineLogs", StandInServer.page(rows, r.json()));
            });
    }
}
