// Stand-in for the app's backend, which can't be had: attendance points (workSettingagent) and punches with
// their daily and monthly statistics (attendanceagent).
package standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Points are rows of workSettings (times "yyyy-MM-dd HH:mm:ss", of which only the time counts; comeTime1/backTime1
 * is Monday … 7 Sunday, flags wMonday … wSunday). Punches are rows of attendances, with creatorId = the session user.
 * Leave is read from vacations (state 1 = approved, beginDate … endDate, creator = the user's login or real name).
 */
final class Attendances {
    private Attendances() { }

    private static final String[] DAYS = {"wMonday", "wTuesday", "wWednesday", "wThursday", "wFriday", "wSaturday", "wSunday"};
    private static final Set<String> ON_DUTY = Set.of("上班打卡", "下班打卡");

    static void register(StandInServer s) {
        StandInServer.TABLES.put("workSettingagent", "workSettings");
        StandInServer.TABLES.put("attendanceagent", "attendances");

        // the points of the asked project, else of every project the session user belongs to
        s.on("workSettingagent/list", r -> {
            String pid = StandInServer.projectFilter(r.json(), false);
            String me = Store.str(s.sessionUser(r), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : s.filter("workSettings", pid))
                if (pid != null || isMember(s, Store.projectOf(w), me)) rows.add(w);
            return s.view("workSettings", StandInServer.page(rows, r.json()));
        });
        // update and remove are typed as lists by the app: content null
        s.on("workSettingagent/update", r -> { s.generic("workSettings", "update", r); return null; });
        s.on("workSettingagent/remove", r -> { s.generic("workSettings", "remove", r); return null; });
        s.on("workSettingagent/findByProject", r -> {
            String pid = StandInServer.projectFilter(r.json(), false);
            return pid == null ? new ArrayList<>() : s.view("workSettings", pointsOf(s, pid));
        });
        s.on("workSettingagent/nearBy", r -> {
            JsonObject j = r.json();
            String pid = StandInServer.projectFilter(j, false);
            if (pid == null || !j.has("latitude") || !j.has("longitude")) return null;
            double lat = j.get("latitude").getAsDouble(), lng = j.get("longitude").getAsDouble();
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonObject w : pointsOf(s, pid)) {
                if (!w.has("latitude") || !w.has("longitude")) continue;
                double d = distance(lat, lng, w.get("latitude").getAsDouble(), w.get("longitude").getAsDouble());
                if (d < best) { best = d; nearest = w; }
            }
            return s.view("workSettings", nearest);
        });

        s.on("attendanceagent/save", r -> {
            JsonObject me = s.sessionUser(r);
            JsonObject row = r.json().deepCopy();
            row.remove("id");
            JsonObject point = s.find("workSettings", row.get("workSetting"));
            if (point == null) throw new StandInServer.Fail("未找到考勤点");
            if (row.has("latitude") && row.has("longitude") && point.has("latitude") && point.has("longitude"))
                row.addProperty("distance", (int) Math.ceil(distance(row.get("latitude").getAsDouble(),
                        row.get("longitude").getAsDouble(), point.get("latitude").getAsDouble(),
                        point.get("longitude").getAsDouble())));
            int d = row.has("distance") ? row.get("distance").getAsInt() : 0;
            if (ON_DUTY.contains(Store.str(row, "type")) && point.has("range") && d > point.get("range").getAsDouble())
                return new StandInServer.Said("超出打卡范围", null);
            row.add("workSetting", point.deepCopy());
            row.addProperty("creatorId", Store.str(me, "id"));
            s.stamp(row, r);
            return new StandInServer.Said("保存成功", s.view("attendances", s.store.put("attendances", row)));
        });
        s.on("attendanceagent/today", r -> {
            String me = Store.str(s.sessionUser(r), "id"), today = LocalDate.now().toString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : s.newestFirst("attendances"))
                if (me.equals(Store.str(a, "creatorId")) && today.equals(day(a, "createTime"))) rows.add(a);
            return s.view("attendances", rows);
        });
        s.on("attendanceagent/list", r -> {
            String me = Store.str(s.sessionUser(r), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : s.filter("attendances", StandInServer.projectFilter(r.json(), false)))
                if (me.equals(Store.str(a, "creatorId"))) rows.add(a);
            return s.view("attendances", StandInServer.page(rows, r.json()));
        });
        s.on("attendanceagent/daily", r -> daily(s, r.json()));
        s.on("attendanceagent/monthly", r -> monthly(s, r.json()));
    }

    /** One row per project user who punched at the point that day. */
    private static List<JsonObject> daily(StandInServer s, JsonObject j) {
        List<JsonObject> out = new ArrayList<>();
        String pid = StandInServer.projectFilter(j, false);
        JsonObject point = pointNamed(s, pid, Store.str(j, "workSetting"));
        String day = Store.str(j, "str1");
        if (point == null || day == null || day.length() < 10) return out;
        day = day.substring(0, 10);
        LocalDate date = LocalDate.parse(day);
        for (JsonObject u : s.projectUsers(pid)) {
            List<JsonObject> punches = punches(s, point, u, day, day);
            if (punches.isEmpty()) continue;
            JsonObject row = tool(u);
            JsonObject come = null, back = null;
            int in = 0, outs = 0;
            for (JsonObject a : punches) { // oldest first
                String type = Store.str(a, "type");
                if ("上班打卡".equals(type) && come == null) come = a;
                if ("下班打卡".equals(type)) back = a;
                if (ON_DUTY.contains(type)) in++; else outs++;
            }
            if (come != null) {
                row.addProperty("comeTime", time(come).substring(0, 5));
                row.addProperty("comeRange", "(" + Store.str(come, "distance") + "米)");
            }
            if (back != null) {
                row.addProperty("backTime", time(back).substring(0, 5));
                row.addProperty("backRange", "(" + Store.str(back, "distance") + "米)");
            }
            row.addProperty("inCount", in);
            row.addProperty("outCount", outs);
            row.addProperty("times", punches.size());
            row.addProperty("late", come != null && late(point, date, come) ? 1 : 0);
            row.addProperty("early", back != null && early(point, date, back) ? 1 : 0);
            row.addProperty("leave", onLeave(s, pid, u, day) ? 1 : 0);
            out.add(row);
        }
        return out;
    }

    /** One row per project user over str1 … str2: punches, leave days and missed punches against the point's workdays. */
    private static List<JsonObject> monthly(StandInServer s, JsonObject j) {
        List<JsonObject> out = new ArrayList<>();
        String pid = StandInServer.projectFilter(j, false);
        JsonObject point = pointNamed(s, pid, Store.str(j, "workSetting"));
        String from = Store.str(j, "str1"), to = Store.str(j, "str2");
        if (point == null || from == null || to == null || from.length() < 10 || to.length() < 10) return out;
        LocalDate first = LocalDate.parse(from.substring(0, 10)), last = LocalDate.parse(to.substring(0, 10));
        for (JsonObject u : s.projectUsers(pid)) {
            int workdays = 0, leave = 0, in = 0, outs = 0, late = 0, early = 0, times = 0;
            for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
                if (!workday(point, d)) continue;
                workdays++;
                if (onLeave(s, pid, u, d.toString())) leave++;
            }
            for (JsonObject a : punches(s, point, u, first.toString(), last.toString())) {
                String type = Store.str(a, "type");
                LocalDate d = LocalDate.parse(day(a, "createTime"));
                times++;
                if (!ON_DUTY.contains(type)) outs++;
                else in++;
                if ("上班打卡".equals(type) && late(point, d, a)) late++;
                if ("下班打卡".equals(type) && early(point, d, a)) early++;
            }
            JsonObject row = tool(u);
            row.addProperty("inCount", in);
            row.addProperty("outCount", outs);
            row.addProperty("leave", leave);
            row.addProperty("notHit", Math.max(0, workdays * 2 - (in + 2 * outs) - leave)); // 外出考勤 stands for both punches
            row.addProperty("late", late);
            row.addProperty("early", early);
            row.addProperty("times", times);
            out.add(row);
        }
        return out;
    }

    private static JsonObject tool(JsonObject user) {
        JsonObject row = new JsonObject();
        row.add("realName", user.get("realName"));
        return row;
    }

    private static List<JsonObject> pointsOf(StandInServer s, String pid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : s.newestFirst("workSettings")) if (pid.equals(Store.projectOf(w))) rows.add(w);
        return rows;
    }

    private static JsonObject pointNamed(StandInServer s, String pid, String name) {
        if (pid == null || name == null) return null;
        for (JsonObject w : pointsOf(s, pid)) if (name.equals(Store.str(w, "name"))) return w;
        return null;
    }

    private static boolean isMember(StandInServer s, String projectId, String userId) {
        for (JsonObject u : s.projectUsers(projectId)) if (userId.equals(Store.str(u, "id"))) return true;
        return false;
    }

    /** The user's punches at the point on the days from … to, oldest first. */
    private static List<JsonObject> punches(StandInServer s, JsonObject point, JsonObject user, String from, String to) {
        List<JsonObject> rows = new ArrayList<>();
        String pointId = Store.key(point.get("id")), userId = Store.str(user, "id");
        for (JsonObject a : s.all("attendances")) {
            String day = day(a, "createTime");
            if (userId.equals(Store.str(a, "creatorId")) && pointId.equals(Store.key(a.get("workSetting")))
                    && day != null && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) rows.add(a);
        }
        rows.sort((a, b) -> Store.str(a, "createTime").compareTo(Store.str(b, "createTime")));
        return rows;
    }

    /** Approved leave (vacations, state 1) of the user in the project that covers the day. */
    private static boolean onLeave(StandInServer s, String pid, JsonObject user, String day) {
        for (JsonObject v : s.all("vacations")) {
            String p = Store.projectOf(v), begin = day(v, "beginDate"), end = day(v, "endDate");
            if ("1".equals(Store.key(v.get("state"))) && (p == null || p.equals(pid))
                    && (Store.str(user, "name").equals(Store.str(v, "creator")) || Store.str(user, "realName").equals(Store.str(v, "creator")))
                    && begin != null && end != null && begin.compareTo(day) <= 0 && end.compareTo(day) >= 0) return true;
        }
        return false;
    }

    private static boolean workday(JsonObject point, LocalDate d) {
        return point.has(DAYS[d.getDayOfWeek().getValue() - 1]) && point.get(DAYS[d.getDayOfWeek().getValue() - 1]).getAsBoolean();
    }

    /** An on-duty punch after the weekday's come time. */
    private static boolean late(JsonObject point, LocalDate d, JsonObject punch) {
        String come = scheduled(point, d, "comeTime");
        return come != null && time(punch).compareTo(come) > 0;
    }

    /** An off-duty punch before the weekday's back time. */
    private static boolean early(JsonObject point, LocalDate d, JsonObject punch) {
        String back = scheduled(point, d, "backTime");
        return back != null && time(punch).compareTo(back) < 0;
    }

    /** "HH:mm:ss" of comeTimeN/backTimeN for the weekday (1 Monday … 7 Sunday), null on a day off. */
    private static String scheduled(JsonObject point, LocalDate d, String field) {
        if (!workday(point, d)) return null;
        String t = Store.str(point, field + d.getDayOfWeek().getValue());
        return t == null || t.length() < 19 ? null : t.substring(11, 19);
    }

    private static String day(JsonObject row, String field) {
        String t = Store.str(row, field);
        return t == null || t.length() < 10 ? null : t.substring(0, 10);
    }

    private static String time(JsonObject row) {
        return Store.str(row, "createTime").substring(11, 19);
    }

    /** Great-circle distance in metres, as the location library's DistanceUtil gives it. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dLat = p2 - p1, dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }
}
