/*
 * Part of the stand-in for the app's backend (see Backend): attendance — clock areas, clocks,
 * appeals — under /metering/attendance.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Attendance {
    private final State state;

    Attendance(Backend backend) {
        state = backend.state;
        backend.path("/metering/attendance/getClockHistoryInfo", form -> ok(day(form.get("userid"), form.get("clockDate"))));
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
