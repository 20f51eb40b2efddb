/*
 * Part of the stand-in for the app's backend (see Backend): its data, started from the seed file
 * and kept in memory while it runs.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

class State {
    private final JSONObject data;
    private long nextId = 1000;

    State(JSONObject seed) {
        this.data = seed;
        // a seed clock may give its time relative to the day the backend starts: "@-1 09:02:10"
        for (JSONObject clock : all("clocks")) {
            String when = clock.getString("clockDate");
            if (when.startsWith("@")) {
                String[] parts = when.substring(1).split(" ");
                LocalDateTime time = LocalDate.now().plusDays(Integer.parseInt(parts[0])).atTime(LocalTime.parse(parts[1]));
                clock.put("clockDate", String.valueOf(time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
            }
        }
    }

    /** The records of one kind (users, projects, ...), created empty when the seed has none. */
    JSONArray list(String kind) {
        JSONArray list = data.getJSONArray(kind);
        if (list == null) {
            list = new JSONArray();
            data.put(kind, list);
        }
        return list;
    }

    List<JSONObject> all(String kind) {
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < list(kind).size(); i++) {
            records.add(list(kind).getJSONObject(i));
        }
        return records;
    }

    /** The first record of the kind whose key equals value, or null. */
    JSONObject find(String kind, String key, Object value) {
        for (JSONObject record : all(kind)) {
            if (value != null && Objects.equals(String.valueOf(record.get(key)), String.valueOf(value))) {
                return record;
            }
        }
        return null;
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
