/*
 * Part of the stand-in for the app's backend (see Backend): attendance — clock areas, clocks,
 * appeals — under /metering/attendance.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

class Attendance {
    private final State state;
    private final Backend backend;

    Attendance(Backend backend) {
        this.backend = backend;
        state = backend.state;
        String at = "/metering/attendance/";
        backend.path(at + "getClockHistoryInfo", form -> ok(day(form.get("userid"), form.get("clockDate"))));
        backend.path(at + "getSysTime", this::systemInfo);
        backend.path(at + "addClock", this::addClock);
        backend.path(at + "getClockHistoryList", this::month);
        backend.path(at + "addAppeal", this::appeal);
        backend.path(at + "getClockUserList", form -> {
            JSONArray users = new JSONArray();
            for (JSONObject u : state.all("users")) {
                if (Objects.equals(u.getString("enterpriseBelong"), form.get("enterpriseBelong"))) {
                    users.add(new JSONObject(true).fluentPut("userid", u.getString("userid")).fluentPut("truename", u.getString("truename"))
                            .fluentPut("userpic", u.getString("userpic")).fluentPut("enterpriseBelong", u.getString("enterpriseBelong")));
                }
            }
            return ok(users);
        });
        backend.path(at + "getClockAreaList", form -> ok(new JSONArray(new ArrayList<>(areas(form.get("enterpriseBelong"))))));
        backend.path(at + "addClockArea", this::addArea);
        backend.path(at + "deleteClockById", form -> {
            JSONObject area = state.find("areas", "workAreaId", form.get("workAreaId"));
            if (area == null || area.getIntValue("isDelete") == 1) {
                return fail("该地址不存在");
            }
            area.put("isDelete", 1);
            return ok(null);
        });
        backend.path(at + "getProjectListByApp", this::projects);
        backend.path(at + "getTaskListByApp", this::tasks);
        new WorkHours(backend);
    }

    List<JSONObject> areas(String enterprise) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : state.all("areas")) {
            if (Objects.equals(a.getString("enterpriseBelong"), enterprise) && a.getIntValue("isDelete") == 0) {
                list.add(a);
            }
        }
        return list;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The enterprise's area whose range holds the point, or null (field work). */
    JSONObject areaAt(String enterprise, double lng, double lat) {
        for (JSONObject a : areas(enterprise)) {
            if (distance(lat, lng, a.getDoubleValue("dimension"), a.getDoubleValue("longitude")) <= a.getDoubleValue("clockRange")) {
                return a;
            }
        }
        return null;
    }

    private Object systemInfo(Map<String, String> form) {
        if (state.find("users", "userid", form.get("userid")) == null) {
            return fail("用户不存在");
        }
        List<JSONObject> areas = areas(form.get("enterpriseBelong"));
        JSONObject area = areaAt(form.get("enterpriseBelong"), Double.parseDouble(form.get("longitude")), Double.parseDouble(form.get("dimension")));
        JSONObject hours = area != null ? area : areas.isEmpty() ? null : areas.get(0);
        JSONObject info = new JSONObject(true).fluentPut("sysTime", System.currentTimeMillis()).fluentPut("isClockRange", area == null ? 0 : 1)
                .fluentPut("goWorkTime", hours == null ? "09:00:00" : hours.getString("goWorkTime"))
                .fluentPut("outWorkTime", hours == null ? "17:30:00" : hours.getString("outWorkTime"))
                .fluentPut("clockInfo", day(form.get("userid"), date(System.currentTimeMillis())));
        if (area != null) {
            info.fluentPut("workAreaId", area.getString("workAreaId")).fluentPut("clockArea", area.getString("clockArea"))
                    .fluentPut("clockRange", area.getDoubleValue("clockRange"));
        }
        return ok(info);
    }

    private Object addClock(Map<String, String> form) {
        if (state.find("users", "userid", form.get("userid")) == null) {
            return fail("用户不存在");
        }
        long now = System.currentTimeMillis();
        JSONObject clock = new JSONObject(true).fluentPut("clockId", state.newId("c")).fluentPut("userid", form.get("userid"))
                .fluentPut("enterpriseBelong", form.get("enterpriseBelong")).fluentPut("clockWay", Integer.parseInt(form.get("clockWay")))
                .fluentPut("clockDate", String.valueOf(now)).fluentPut("clockAddress", form.get("clockAddress"))
                .fluentPut("isFieldPersonnel", Integer.parseInt(form.get("isFieldPersonnel")))
                .fluentPut("longitude", Double.parseDouble(form.get("longitude"))).fluentPut("dimension", Double.parseDouble(form.get("dimension")))
                .fluentPut("uniqueCode", form.get("uniqueCode"));
        state.list("clocks").add(clock);
        return ok(new JSONObject(true).fluentPut("clockId", clock.getString("clockId"))
                .fluentPut("clockDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)))
                .fluentPut("clockAddress", clock.getString("clockAddress")));
    }

    /** The days of a month ("yyyy-MM") with clocks: 0 when clocked in and out in time, else 1. */
    private Object month(Map<String, String> form) {
        Map<String, JSONObject> days = new TreeMap<>();
        for (JSONObject clock : state.all("clocks")) {
            String day = date(clock.getLongValue("clockDate"));
            if (clock.getString("userid").equals(form.get("userid")) && day.startsWith(form.get("clockDate"))) {
                days.put(day, day(form.get("userid"), day));
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONObject> e : days.entrySet()) {
            JSONObject r = e.getValue();
            boolean inTime = r.containsKey("goWorkClockDate") && r.containsKey("outWorkClockDate")
                    && time(r.getLongValue("goWorkClockDate")).compareTo("09:00:00") <= 0
                    && time(r.getLongValue("outWorkClockDate")).compareTo("17:30:00") >= 0;
            list.add(new JSONObject(true).fluentPut("clockDate", e.getKey()).fluentPut("clockStatus", inTime ? 0 : 1));
        }
        return ok(list);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(ms));
    }

    private Object appeal(Map<String, String> form) {
        String reason = form.get("complainReason");
        if (reason == null || reason.trim().isEmpty()) {
            return fail("请填写申诉内容");
        }
        String clockId = form.get("goWorkClockId") != null ? form.get("goWorkClockId") : form.get("outWorkClockId");
        JSONObject clock = state.find("clocks", "clockId", clockId);
        if (clock == null || !clock.getString("userid").equals(form.get("userid"))) {
            return fail("打卡记录不存在");
        }
        String day = date(clock.getLongValue("clockDate"));
        if (!"0".equals(day(form.get("userid"), day).getString("complainState"))) {
            return fail("该日已申诉");
        }
        state.list("appeals").add(new JSONObject(true).fluentPut("userid", form.get("userid")).fluentPut("day", day)
                .fluentPut("state", "1").fluentPut("reason", reason).fluentPut("createdate", State.now()));
        return ok(null);
    }

    private Object addArea(Map<String, String> form) {
        JSONObject user = state.find("users", "userid", form.get("userid"));
        if (user == null || user.getIntValue("isAdministrator") != 1) {
            return fail("只有管理员可以设置打卡地址");
        }
        String range = form.get("clockRange") == null ? "" : form.get("clockRange").replaceAll("\\D", "");
        if (form.get("clockArea") == null || range.isEmpty()) {
            return fail("请选择地址和范围");
        }
        state.list("areas").add(new JSONObject(true).fluentPut("workAreaId", state.newId("a")).fluentPut("enterpriseBelong", form.get("enterpriseBelong"))
                .fluentPut("clockArea", form.get("clockArea")).fluentPut("clockRange", Integer.parseInt(range))
                .fluentPut("longitude", Double.parseDouble(form.get("longitude"))).fluentPut("dimension", Double.parseDouble(form.get("dimension")))
                .fluentPut("goWorkTime", form.get("goWorkTime")).fluentPut("outWorkTime", form.get("outWorkTime"))
                .fluentPut("createUser", form.get("userid")).fluentPut("createDateTime", System.currentTimeMillis()).fluentPut("isDelete", 0));
        return ok(null);
    }

    /** The projects the user can book hours on, with the user's role (0 follower, 1 manager, 2 member). */
    private Object projects(Map<String, String> form) {
        List<JSONObject> list = new ArrayList<>();
        String words = form.get("searCondition");
        for (JSONObject p : backend.projects.projectsOf(form.get("userid"))) {
            if (words == null || p.getString("projecttitle").contains(words)) {
                JSONObject m = backend.projects.member(p.getString("projectid"), form.get("userid"));
                list.add(new JSONObject(true).fluentPut("projectid", p.getString("projectid")).fluentPut("projecttitle", p.getString("projecttitle"))
                        .fluentPut("role", m.getIntValue("roleNum")).fluentPut("roleName", m.getString("role")));
            }
        }
        int size = Integer.parseInt(form.get("pageCount"));
        int page = Integer.parseInt(form.get("page"));
        return ok(Contacts.page(list, page, size).getJSONArray("items"));
    }

    /** The tasks of a project that the user works on. */
    private Object tasks(Map<String, String> form) {
        JSONArray list = new JSONArray();
        for (JSONObject t : state.all("tasks")) {
            if (t.getString("projectid").equals(form.get("projectid")) && t.getIntValue("appApproveType") == 0
                    && t.getJSONArray("users").contains(form.get("userid"))) {
                list.add(new JSONObject(true).fluentPut("taskid", t.getString("taskid")).fluentPut("tName", t.getString("tName"))
                        .fluentPut("tType", t.getString("tType")));
            }
        }
        return ok(list);
    }

    static JSONObject ok(Object data) {
        return new JSONObject(true).fluentPut("rtState", true).fluentPut("rtMsg", "成功").fluentPut("rtData", data);
    }

    static JSONObject fail(String msg) {
        return new JSONObject(true).fluentPut("rtState", false).fluentPut("rtMsg", msg);
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** The user's clocks of one day ("yyyy-MM-dd"), oldest first. */
    List<JSONObject> clocks(String userid, String day) {
        List<JSONObject> clocks = new ArrayList<>();
        for (JSONObject clock : state.all("clocks")) {
            if (clock.getString("userid").equals(userid) && date(clock.getLongValue("clockDate")).equals(day)) {
                clocks.add(clock);
            }
        }
        clocks.sort((a, b) -> Long.compare(a.getLongValue("clockDate"), b.getLongValue("clockDate")));
        return clocks;
    }

    /**
     * A day's record: its first clock-in and last clock-out, and the appeal state (0 none, 1
     * under review, 2 accepted, 3 refused).
     */
    JSONObject day(String userid, String day) {
        JSONObject record = new JSONObject(true);
        JSONObject go = null;
        JSONObject out = null;
        for (JSONObject clock : clocks(userid, day)) {
            if (clock.getIntValue("clockWay") == 0 && go == null) {
                go = clock;
            } else if (clock.getIntValue("clockWay") == 1) {
                out = clock;
            }
        }
        if (go != null) {
            record.put("goWorkClockId", go.getString("clockId"));
            record.put("goWorkClockDate", go.getString("clockDate"));
            record.put("goWorkClockAddress", go.getString("clockAddress"));
            record.put("goIsFieldPersonnel", go.getIntValue("isFieldPersonnel"));
        }
        if (out != null) {
            record.put("outWorkClockId", out.getString("clockId"));
            record.put("outWorkClockDate", out.getString("clockDate"));
            record.put("outWorkClockAddress", out.getString("clockAddress"));
            record.put("outIsFieldPersonnel", out.getIntValue("isFieldPersonnel"));
        }
        JSONObject appeal = null;
        for (JSONObject a : state.all("appeals")) {
            if (a.getString("userid").equals(userid) && a.getString("day").equals(day)) {
                appeal = a;
            }
        }
        record.put("complainState", appeal == null ? "0" : appeal.getString("state"));
        return record;
    }
}
