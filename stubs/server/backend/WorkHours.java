/*
 * Part of the stand-in for the app's backend (see Backend): the work hours booked per day,
 * under /metering/statistic (replies {returnState, returnMsg, returnCode, returnData}).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class WorkHours {
    private final Backend backend;
    private final State state;

    WorkHours(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        String at = "/metering/statistic/";
        backend.path(at + "getWorkHoursByApp", form -> {
            JSONArray list = new JSONArray();
            for (JSONObject w : state.all("workhours")) {
                if (w.getString("userid").equals(form.get("userid")) && w.getString("workHourTime").equals(form.get("workHourTime"))) {
                    list.add(entry(w));
                }
            }
            return reply(true, "成功").fluentPut("returnData", list);
        });
        backend.path(at + "addWorkHoursByApp", form -> {
            JSONObject w = new JSONObject(true).fluentPut("priKey", state.newId("w")).fluentPut("userid", form.get("userid"))
                    .fluentPut("enterpriseBelong", form.get("enterpriseBelong")).fluentPut("inputTime", System.currentTimeMillis());
            String wrong = fill(w, form);
            if (wrong != null) {
                return reply(false, wrong);
            }
            state.list("workhours").add(w);
            return reply(true, "添加成功");
        });
        backend.path(at + "updateWorkHoursByApp", form -> {
            JSONObject w = state.find("workhours", "priKey", form.get("priKey"));
            if (w == null || !w.getString("userid").equals(form.get("userid"))) {
                return reply(false, "工时不存在");
            }
            JSONObject changed = (JSONObject) w.clone();
            String wrong = fill(changed, form);
            if (wrong != null) {
                return reply(false, wrong);
            }
            w.putAll(changed);
            return reply(true, "编辑成功");
        });
        backend.path(at + "deleteWorkHoursByApp", form -> {
            JSONObject w = state.find("workhours", "priKey", form.get("priKey"));
            if (w == null) {
                return reply(false, "工时不存在");
            }
            state.list("workhours").remove(w);
            return reply(true, "删除成功");
        });
    }

    static JSONObject reply(boolean ok, String msg) {
        return new JSONObject(true).fluentPut("returnState", ok).fluentPut("returnCode", ok ? 200 : 400).fluentPut("returnMsg", msg);
    }

    /** Copies the form into the entry; the reason when it cannot be booked. */
    private String fill(JSONObject w, Map<String, String> form) {
        JSONObject project = state.find("projects", "projectid", form.get("belongproject"));
        if (project == null || backend.projects.member(project.getString("projectid"), form.get("userid")) == null) {
            return "请选择项目";
        }
        double hours;
        try {
            hours = Double.parseDouble(form.get("currentWorktime"));
        } catch (NumberFormatException | NullPointerException e) {
            return "请输入工时";
        }
        if (hours <= 0 || hours > 24) {
            return "输入的工时不能大于24小时";
        }
        w.fluentPut("belongproject", form.get("belongproject")).fluentPut("belongtask", form.get("belongtask") == null ? "" : form.get("belongtask"))
                .fluentPut("currentWorktime", hours).fluentPut("workHourTime", form.get("workHourTime"))
                .fluentPut("taskContent", form.get("taskContent")).fluentPut("completionStatus", form.get("completionStatus"));
        return null;
    }

    /** An entry as the app shows it: its project, task and the user's role there. */
    private JSONObject entry(JSONObject w) {
        JSONObject out = (JSONObject) w.clone();
        JSONObject project = state.find("projects", "projectid", w.getString("belongproject"));
        JSONObject task = state.find("tasks", "taskid", w.getString("belongtask"));
        JSONObject member = backend.projects.member(w.getString("belongproject"), w.getString("userid"));
        out.put("projecttitle", project == null ? "" : project.getString("projecttitle"));
        out.put("tName", task == null ? "无任务" : task.getString("tName"));
        out.put("role", member == null ? 0 : member.getIntValue("roleNum"));
        out.put("currentWorktime", (int) w.getDoubleValue("currentWorktime"));
        return out;
    }
}
