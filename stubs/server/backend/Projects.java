/*
 * Part of the stand-in for the app's backend (see Backend): projects and their members, pins,
 * economic and technical indicators, tasks, files, and the dynamics (says) of projects and demands
 * with their replies.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Projects {
    private final Backend backend;
    private final State state;

    Projects(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        register();
    }

    JSONObject user(String userid) {
        JSONObject user = state.find("users", "userid", userid);
        return user == null ? new JSONObject() : user;
    }

    JSONObject member(String projectid, String userid) {
        for (JSONObject m : state.all("members")) {
            if (m.getString("projectid").equals(projectid) && m.getString("userid").equals(userid)) {
                return m;
            }
        }
        return null;
    }

    /** The projects the user is a member of. */
    List<JSONObject> projectsOf(String userid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : state.all("projects")) {
            if (member(p.getString("projectid"), userid) != null) {
                list.add(p);
            }
        }
        return list;
    }

    boolean pinned(String userid, String projectid) {
        for (JSONObject pin : state.all("pins")) {
            if (pin.getString("userid").equals(userid) && projectid.equals(pin.getString("projectid"))) {
                return true;
            }
        }
        return false;
    }

    /** A project as the app shows it to the user: its manager, the user's role and pin. */
    JSONObject project(JSONObject p, String userid) {
        JSONObject out = (JSONObject) p.clone();
        JSONObject manager = user(p.getString("managerid"));
        out.put("objMaster", new JSONObject(true).fluentPut("userid", manager.getString("userid"))
                .fluentPut("truename", manager.getString("truename")).fluentPut("userpic", manager.getString("userpic")));
        out.put("projectManagerUserid", manager.getString("userid"));
        out.put("projectManagerName", manager.getString("truename"));
        out.put("truename", manager.getString("truename"));
        out.put("userpic", manager.getString("userpic"));
        JSONObject me = member(p.getString("projectid"), userid);
        out.put("role", me == null ? "" : me.getString("role"));
        out.put("top", pinned(userid, p.getString("projectid")) ? "1" : "0");
        return out;
    }

    /** The user's projects, pinned ones first, then the newest. */
    List<JSONObject> myProjects(JSONObject me, String titleContains) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : projectsOf(me.getString("userid"))) {
            if (titleContains == null || p.getString("projecttitle").contains(titleContains)) {
                list.add(project(p, me.getString("userid")));
            }
        }
        list.sort(Comparator.comparing((JSONObject p) -> p.getString("top")).reversed()
                .thenComparing(Comparator.comparing((JSONObject p) -> p.getString("createdate")).reversed()));
        return list;
    }

    /** A task as the app shows it: its project, its creator and its responsible person. */
    JSONObject task(JSONObject t, String userid) {
        JSONObject out = (JSONObject) t.clone();
        out.remove("chain");
        JSONObject p = state.find("projects", "projectid", t.getString("projectid"));
        out.put("projecttitle", p == null ? "" : p.getString("projecttitle"));
        out.put("projectHead", p == null ? "" : p.getString("projectHead"));
        out.put("belongProject", t.getString("projectid"));
        out.put("belongproject", t.getString("projectid"));
        JSONObject creator = user(t.getString("userid"));
        out.put("truename", creator.getString("truename"));
        out.put("userpic", creator.getString("userpic"));
        out.put("zhicheng", creator.getString("zhicheng"));
        out.put("createdate", t.getString("taskCreateDate"));
        out.put("creatdate", t.getString("taskCreateDate"));
        JSONObject master = user(t.getString("tMaster"));
        out.put("masterName", master.getString("truename"));
        out.put("masterPic", master.getString("userpic"));
        double mine = 0;
        for (JSONObject w : state.all("workhours")) {
            if (w.getString("userid").equals(userid) && t.getString("taskid").equals(w.getString("belongtask"))) {
                mine += w.getDoubleValue("currentWorktime");
            }
        }
        out.put("tHourMy", mine == Math.floor(mine) ? String.valueOf((long) mine) : String.valueOf(mine));
        return out;
    }

    List<JSONObject> files(String father, String nameContains) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : state.all("files")) {
            if ((father == null || father.equals(f.getString("father")))
                    && (nameContains == null || f.getString("filename").contains(nameContains))) {
                JSONObject out = (JSONObject) f.clone();
                out.remove("content");
                out.put("truename", user(f.getString("createpeople")).getString("truename"));
                list.add(out);
            }
        }
        list.sort(Comparator.comparing((JSONObject f) -> f.getString("createdate")).reversed());
        return list;
    }

    JSONObject say(JSONObject s) {
        JSONObject out = new JSONObject(true);
        JSONObject writer = user(s.getString("createpeople"));
        out.fluentPut("sayid", s.getString("sayid")).fluentPut("createpeople", s.getString("createpeople"))
                .fluentPut("truename", writer.getString("truename")).fluentPut("userpic", writer.getString("userpic"))
                .fluentPut("remark", s.getString("remark")).fluentPut("createdate", s.getString("createdate"));
        JSONArray replies = new JSONArray();
        for (JSONObject r : state.all("replies")) {
            if (r.getString("sayid").equals(s.getString("sayid"))) {
                JSONObject by = user(r.getString("createpeople"));
                replies.add(new JSONObject(true).fluentPut("sayid", r.getString("sayid")).fluentPut("createpeople", r.getString("createpeople"))
                        .fluentPut("truename", by.getString("truename")).fluentPut("userpic", by.getString("userpic"))
                        .fluentPut("remark", r.getString("remark")).fluentPut("createdate", r.getString("createdate")));
            }
        }
        out.put("replyLists", replies);
        out.put("replys", replies);
        return out;
    }

    /** The says on a project or demand, newest first. */
    List<JSONObject> says(String belong, String day) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : state.all("says")) {
            if (s.getString("belong").equals(belong) && (day == null || s.getString("createdate").startsWith(day))) {
                list.add(0, say(s));
            }
        }
        list.sort(Comparator.comparing((JSONObject s) -> s.getString("createdate")).reversed());
        return list;
    }

    private void register() {
        backend.command("F_project_list", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            return Backend.Reply.ok(Contacts.page(myProjects(me, detail.getString("searCondition")), detail.getIntValue("page"), Contacts.PAGE));
        });

        backend.command("F_search_project", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            return Backend.Reply.ok(Contacts.page(myProjects(me, detail.getString("key")), 1, detail.getIntValue("pageCount")));
        });

        // pin or unpin (isTop 1/0) a project for the user, or a demand
        backend.command("F_need_top", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            boolean top = detail.getIntValue("isTop") == 1;
            if (detail.containsKey("projectid")) {
                String projectid = detail.getString("projectid");
                if (member(projectid, me.getString("userid")) == null) {
                    return Backend.Reply.error("项目不存在");
                }
                state.list("pins").removeIf(pin -> ((JSONObject) pin).getString("userid").equals(me.getString("userid"))
                        && projectid.equals(((JSONObject) pin).getString("projectid")));
                if (top) {
                    state.list("pins").add(new JSONObject(true).fluentPut("userid", me.getString("userid")).fluentPut("projectid", projectid));
                }
                return Backend.Reply.ok(top ? "置顶成功" : "取消置顶成功");
            }
            JSONObject demand = state.find("demands", "demId", detail.getString("demId"));
            if (demand == null) {
                return Backend.Reply.error("需求不存在");
            }
            demand.put("isTop", top ? "1" : "0");
            return Backend.Reply.ok(top ? "置顶成功" : "取消置顶成功");
        });

        backend.command("F_get_project", detail -> {
            JSONObject me = backend.user();
            JSONObject p = state.find("projects", "projectid", detail.getString("projectid"));
            if (me == null) {
                return Backend.Reply.out();
            }
            return p == null ? Backend.Reply.error("项目不存在") : Backend.Reply.ok(project(p, me.getString("userid")));
        });

        backend.command("F_project_eco_list", detail -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject e : state.all("ecos")) {
                if (e.getString("belongproject").equals(detail.getString("projectId"))) {
                    list.add(e);
                }
            }
            return Backend.Reply.ok(Contacts.page(list, 1, 100));
        });

        backend.command("F_project_people", detail -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : state.all("members")) {
                if (m.getString("projectid").equals(detail.getString("projectid"))) {
                    JSONObject person = backend.contacts.person(user(m.getString("userid")));
                    person.put("zhicheng", m.getString("role"));
                    person.put("projecttitle", state.find("projects", "projectid", m.getString("projectid")).getString("projecttitle"));
                    list.add(person);
                }
            }
            return Backend.Reply.ok(Contacts.page(list, detail.getIntValue("page"), Contacts.PAGE));
        });

        backend.command("F_project_add_user", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            JSONObject p = state.find("projects", "projectid", detail.getString("projectid"));
            JSONObject user = state.find("users", "userid", detail.getString("userid"));
            if (p == null || user == null) {
                return Backend.Reply.error("项目或用户不存在");
            }
            if (!p.getString("managerid").equals(me.getString("userid"))) {
                return Backend.Reply.error("只有项目经理可以添加成员");
            }
            if (member(p.getString("projectid"), user.getString("userid")) != null) {
                return Backend.Reply.error("该用户已是项目成员");
            }
            state.list("members").add(new JSONObject(true).fluentPut("projectid", p.getString("projectid")).fluentPut("userid", user.getString("userid"))
                    .fluentPut("role", "项目成员").fluentPut("roleNum", 2).fluentPut("creatdate", State.now()));
            backend.contacts.message(user.getString("userid"), "project", "您已被加入项目「" + p.getString("projecttitle") + "」");
            return Backend.Reply.ok("加入项目成功");
        });

        backend.command("F_myNewPeople", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : projectsOf(me.getString("userid"))) {
                for (JSONObject m : state.all("members")) {
                    if (m.getString("projectid").equals(p.getString("projectid")) && !m.getString("userid").equals(me.getString("userid"))) {
                        JSONObject row = project(p, me.getString("userid"));
                        JSONObject u = user(m.getString("userid"));
                        row.fluentPut("truename", u.getString("truename")).fluentPut("userpic", u.getString("userpic"))
                                .fluentPut("role", m.getString("role")).fluentPut("creatdate", m.getString("creatdate"));
                        list.add(row);
                    }
                }
            }
            list.sort(Comparator.comparing((JSONObject r) -> r.getString("creatdate")).reversed());
            return Backend.Reply.ok(Contacts.page(list, detail.getIntValue("page"), detail.getIntValue("pageCount")));
        });

        // tasks of a project, or those the user is responsible for
        for (String command : new String[]{"F_project_task_list", "F_poroject_task_get_by_master"}) {
            backend.command(command, detail -> {
                JSONObject me = backend.user();
                if (me == null) {
                    return Backend.Reply.out();
                }
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject t : state.all("tasks")) {
                    boolean mine = command.equals("F_poroject_task_get_by_master")
                            ? t.getString("tMaster").equals(me.getString("userid"))
                            : t.getString("projectid").equals(detail.getString("projectid"));
                    // administrative requests are approvals only, not project tasks
                    if (mine && t.getIntValue("appApproveType") == 0) {
                        list.add(0, task(t, me.getString("userid")));
                    }
                }
                int page = detail.containsKey("page") ? detail.getIntValue("page") : 1;
                return Backend.Reply.ok(Contacts.page(list, page, detail.containsKey("page") ? Contacts.PAGE : 1000));
            });
        }

        backend.command("F_project_task_detail", detail -> {
            JSONObject me = backend.user();
            JSONObject t = state.find("tasks", "taskid", detail.getString("taskid"));
            if (me == null) {
                return Backend.Reply.out();
            }
            return t == null ? Backend.Reply.error("任务不存在") : Backend.Reply.ok(task(t, me.getString("userid")));
        });

        backend.command("F_task_users", detail -> {
            JSONObject t = state.find("tasks", "taskid", detail.getString("taskid"));
            if (t == null) {
                return Backend.Reply.error("任务不存在");
            }
            List<JSONObject> list = new ArrayList<>();
            for (Object id : t.getJSONArray("users")) {
                JSONObject u = user(String.valueOf(id));
                JSONObject m = member(t.getString("projectid"), String.valueOf(id));
                list.add(new JSONObject(true).fluentPut("proId", u.getString("userid")).fluentPut("proName", u.getString("truename"))
                        .fluentPut("proPic", u.getString("userpic")).fluentPut("proRole", m == null ? "" : m.getString("role")));
            }
            return Backend.Reply.ok(Contacts.page(list, 1, 100));
        });

        backend.command("F_project_task_get", detail -> decide(detail.getString("taskid"), "1", "任务已接受"));
        backend.command("F_project_task_un", detail -> decide(detail.getString("taskid"), "3", "任务已拒绝"));

        backend.command("F_file_list", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : projectsOf(me.getString("userid"))) {
                for (JSONObject f : files(p.getString("projectid"), detail.getString("searCondition"))) {
                    f.put("projectName", p.getString("projecttitle"));
                    list.add(f);
                }
            }
            list.sort(Comparator.comparing((JSONObject f) -> f.getString("createdate")).reversed());
            return Backend.Reply.ok(Contacts.page(list, detail.getIntValue("page"), Contacts.PAGE));
        });

        for (String command : new String[]{"F_file_list_id_top", "F_file_list_id_top_forneed", "F_file_list_id_nopage"}) {
            backend.command(command, detail -> Backend.Reply.ok(Contacts.page(files(detail.getString("father"),
                    detail.getString("searCondition")), detail.getIntValue("page"), Contacts.PAGE)));
        }

        backend.command("F_say_projectById", detail -> Backend.Reply.ok(Contacts.page(says(detail.getString("projectid"), null),
                detail.containsKey("page") ? detail.getIntValue("page") : 1, detail.containsKey("page") ? Contacts.PAGE : 1000)));

        backend.command("F_say_add", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            String content = detail.getString("Content");
            if (content == null || content.trim().isEmpty()) {
                return Backend.Reply.error("内容不能为空");
            }
            String belong = detail.getString("belong");
            if (state.find("says", "sayid", belong) != null) {
                state.list("replies").add(new JSONObject(true).fluentPut("sayid", belong).fluentPut("createpeople", me.getString("userid"))
                        .fluentPut("remark", content).fluentPut("createdate", State.now()));
                return Backend.Reply.ok("评论成功");
            }
            if (state.find("projects", "projectid", belong) == null && state.find("demands", "demId", belong) == null) {
                return Backend.Reply.error("项目或需求不存在");
            }
            state.list("says").add(new JSONObject(true).fluentPut("sayid", state.newId("s")).fluentPut("belong", belong)
                    .fluentPut("createpeople", me.getString("userid")).fluentPut("remark", content).fluentPut("createdate", State.now()));
            return Backend.Reply.ok("发布成功");
        });

        backend.command("F_project_say_allList", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            List<JSONObject> list = new ArrayList<>();
            String title = detail.getString("projectTitle");
            for (JSONObject p : projectsOf(me.getString("userid"))) {
                List<JSONObject> says = says(p.getString("projectid"), detail.getString("searCondition"));
                if (says.isEmpty() || title != null && !p.getString("projecttitle").contains(title)) {
                    continue;
                }
                JSONArray comments = new JSONArray();
                for (JSONObject s : says) {
                    comments.add(s.fluentPut("projectid", p.getString("projectid")).fluentPut("projecttitle", p.getString("projecttitle")));
                }
                list.add(new JSONObject(true).fluentPut("projectid", p.getString("projectid")).fluentPut("projecttitle", p.getString("projecttitle"))
                        .fluentPut("dateJiaoBegin", p.getString("dateJiaoBegin")).fluentPut("dateJiaoEnd", p.getString("dateJiaoEnd"))
                        .fluentPut("dynamics", comments));
            }
            return Backend.Reply.ok(Contacts.page(list, detail.getIntValue("page"), detail.getIntValue("pageCount")));
        });
    }

    /** The responsible person accepts ("1") or refuses ("3") a task that waits for them ("0"). */
    private Backend.Reply decide(String taskid, String state, String done) {
        JSONObject me = backend.user();
        JSONObject t = this.state.find("tasks", "taskid", taskid);
        if (me == null) {
            return Backend.Reply.out();
        }
        if (t == null || !t.getString("tMaster").equals(me.getString("userid")) || !"0".equals(t.getString("tState"))) {
            return Backend.Reply.error("任务不可操作");
        }
        t.put("tState", state);
        return Backend.Reply.ok(done);
    }
}
