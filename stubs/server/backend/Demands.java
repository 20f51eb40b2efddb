/*
 * Part of the stand-in for the app's backend (see Backend): demands (publish, list, pin, delete,
 * progress) and approvals (the approval chains of tasks and of administrative requests).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

class Demands {
    private final Backend backend;
    private final State state;
    private final Random random = new Random();

    Demands(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        demands();
        approvals();
    }

    /** A demand as the app shows it: its publisher's picture. */
    private JSONObject demand(JSONObject d) {
        JSONObject out = (JSONObject) d.clone();
        out.put("headpic", backend.projects.user(d.getString("createpeople")).getString("userpic"));
        return out;
    }

    private void demands() {
        backend.command("F_need_list", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject d : state.all("demands")) {
                boolean mine = me.getString("userid").equals(d.getString("createpeople")) || me.getString("userid").equals(d.getString("managerid"));
                if (mine && !"1".equals(d.getString("isdelete"))) {
                    list.add(demand(d));
                }
            }
            list.sort(Comparator.comparing((JSONObject d) -> String.valueOf(d.get("isTop"))).reversed()
                    .thenComparing(Comparator.comparing((JSONObject d) -> d.getString("createdate")).reversed()));
            return Backend.Reply.ok(Contacts.page(list, detail.getIntValue("page"), detail.containsKey("pageCount") ? detail.getIntValue("pageCount") : Contacts.PAGE));
        });

        backend.command("F_need_del", detail -> {
            JSONObject me = backend.user();
            JSONObject d = state.find("demands", "demId", detail.getString("demId"));
            if (me == null) {
                return Backend.Reply.out();
            }
            if (d == null || !d.getString("createpeople").equals(me.getString("userid"))) {
                return Backend.Reply.error("需求不存在");
            }
            if (!"0".equals(d.getString("demState")) && !"5".equals(d.getString("demState"))) {
                return Backend.Reply.error("该需求已生成项目，不能删除");
            }
            d.put("isdelete", "1");
            return Backend.Reply.ok("删除成功");
        });

        backend.command("F_say_needById", detail -> Backend.Reply.ok(Contacts.page(backend.projects.says(detail.getString("demId"), null),
                detail.getIntValue("page"), Contacts.PAGE)));

        backend.command("F_need_getDetail_pro", detail -> {
            JSONObject d = state.find("demands", "demId", detail.getString("demId"));
            if (d == null) {
                return Backend.Reply.error("需求不存在");
            }
            if (d.getString("managerid") == null) {
                return Backend.Reply.ok("");
            }
            JSONObject manager = backend.projects.user(d.getString("managerid"));
            return Backend.Reply.ok(new JSONObject(true).fluentPut("showPercent", d.getString("showPercent"))
                    .fluentPut("pic", manager.getString("userpic")).fluentPut("name", manager.getString("truename")));
        });

        backend.command("F_need_create_byApp", detail -> {
            String title = detail.getString("demTitle");
            if (title == null || title.trim().isEmpty() || detail.getString("demDetail") == null || detail.getString("demDetail").trim().isEmpty()) {
                return Backend.Reply.error("需求标题和内容不能为空");
            }
            JSONObject me = backend.user();
            String other = "操作成功";
            if (me == null) {
                // a guest: the SMS code proves the phone, and an account is opened for it
                String phone = detail.getString("phoneNum");
                if (!backend.accounts.codeMatches(phone, detail.getString("verCode"))) {
                    return Backend.Reply.error("验证码错误");
                }
                if (state.find("users", "mobile", phone) != null) {
                    return Backend.Reply.error("该帐号已经注册，请登录后发布");
                }
                String pass = String.format("%06d", random.nextInt(1000000));
                me = new JSONObject(true).fluentPut("userid", state.newId("u")).fluentPut("username", phone).fluentPut("truename", phone)
                        .fluentPut("mobile", phone).fluentPut("password", pass).fluentPut("userpic", "").fluentPut("enterpriseBelong", "")
                        .fluentPut("isAdministrator", 0).fluentPut("creatdate", State.now());
                state.list("users").add(me);
                other = new JSONObject().fluentPut("pass", pass).toJSONString();
            }
            JSONObject d = new JSONObject(true).fluentPut("demId", state.newId("d")).fluentPut("demName", title)
                    .fluentPut("demDetail", detail.getString("demDetail")).fluentPut("demPhone", detail.getString("phoneNum"))
                    .fluentPut("demState", "0").fluentPut("isTop", "0").fluentPut("createdate", State.now())
                    .fluentPut("createpeople", me.getString("userid")).fluentPut("beginDate", detail.getString("beginDate"))
                    .fluentPut("giveDate", detail.getString("giveDate"));
            state.list("demands").add(d);
            backend.contacts.message(me.getString("userid"), "need", "您的需求「" + title + "」已发布");
            return Backend.Reply.ok(other);
        });
    }

    /** The tasks (appApproveType 0) or administrative requests (1) that have an approval chain. */
    private List<JSONObject> approvable(int type) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : state.all("tasks")) {
            if (t.containsKey("chain") && t.getIntValue("appApproveType") == type) {
                list.add(t);
            }
        }
        return list;
    }

    private static JSONObject entry(JSONObject task, String userid) {
        for (Object e : task.getJSONArray("chain")) {
            if (((JSONObject) e).getString("cid").equals(userid)) {
                return (JSONObject) e;
            }
        }
        return null;
    }

    /** Whether the user is the one to decide now: in a fixed chain every earlier step has passed. */
    private static boolean turnOf(JSONObject task, String userid) {
        JSONArray chain = task.getJSONArray("chain");
        for (int i = 0; i < chain.size(); i++) {
            JSONObject e = chain.getJSONObject(i);
            if (e.getString("cid").equals(userid)) {
                return e.getIntValue("ischeck") == 0;
            }
            if (task.getIntValue("isFixedApprove") == 1 && e.getIntValue("ischeck") != 1) {
                return false;
            }
        }
        return false;
    }

    private void approvals() {
        backend.command("F_project_list_task", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            String tp = detail.getString("tp");
            int filter = detail.getIntValue("filterType");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : approvable(detail.getIntValue("appApproveType"))) {
                JSONObject mine = entry(t, me.getString("userid"));
                boolean applied = t.getString("userid").equals(me.getString("userid"));
                boolean keep;
                if ("shenpi".equals(tp)) {
                    keep = mine != null && (filter == 0 || filter == 1 && mine.getIntValue("ischeck") == 1
                            || filter == 2 && mine.getIntValue("ischeck") == 0 || filter == 3 && mine.getIntValue("ischeck") == 2);
                } else if ("shenqing".equals(tp)) {
                    keep = applied && (filter == 0 || filter == 1 && "5".equals(t.getString("tState")) || filter == 2 && "6".equals(t.getString("tState")));
                } else {
                    keep = applied || mine != null;
                }
                if (keep) {
                    list.add(backend.projects.task(t, me.getString("userid")));
                }
            }
            list.sort(Comparator.comparing((JSONObject t) -> t.getString("date_startcheck")).reversed());
            return Backend.Reply.ok(Contacts.page(list, detail.getIntValue("page"), Contacts.PAGE));
        });

        backend.command("F_poroject_task_get_check", detail -> {
            JSONObject t = state.find("tasks", "taskid", detail.getString("taskid"));
            if (t == null || !t.containsKey("chain")) {
                return Backend.Reply.error("该任务没有审批");
            }
            JSONObject creator = backend.projects.user(t.getString("userid"));
            List<JSONObject> items = new ArrayList<>();
            items.add(new JSONObject(true).fluentPut("cid", creator.getString("userid")).fluentPut("cname", creator.getString("truename"))
                    .fluentPut("crole", "发起人").fluentPut("ischeck", 99).fluentPut("ctime", t.getString("date_startcheck")).fluentPut("result", ""));
            for (Object e : t.getJSONArray("chain")) {
                JSONObject step = (JSONObject) ((JSONObject) e).clone();
                step.put("cname", backend.projects.user(step.getString("cid")).getString("truename"));
                items.add(step);
            }
            return Backend.Reply.ok(Contacts.page(items, 1, 100));
        });

        backend.command("F_project_task_check", detail -> {
            JSONObject me = backend.user();
            JSONObject t = state.find("tasks", "taskid", detail.getString("taskid"));
            if (me == null) {
                return Backend.Reply.out();
            }
            if (t == null || !t.containsKey("chain") || !turnOf(t, me.getString("userid"))) {
                return Backend.Reply.error("当前不能审批该任务");
            }
            int decision = detail.getIntValue("tp");
            JSONObject mine = entry(t, me.getString("userid"));
            mine.fluentPut("ischeck", decision == 2 ? 2 : 1).fluentPut("result", detail.getString("reason")).fluentPut("ctime", State.now());
            boolean allPassed = true;
            for (Object e : t.getJSONArray("chain")) {
                allPassed &= ((JSONObject) e).getIntValue("ischeck") == 1;
            }
            t.put("tState", decision == 2 ? "6" : allPassed ? "5" : "4");
            backend.contacts.message(t.getString("userid"), "project", "「" + t.getString("tName") + "」" + (decision == 2 ? "已被驳回" : allPassed ? "审批通过" : "已通过" + me.getString("truename") + "的审批"));
            return Backend.Reply.ok("审批已提交");
        });
    }
}
