/*
 * Part of the stand-in for the app's backend (see Backend): colleagues (users of one
 * enterprise) and friends, friend and colleague requests, invitations, and each user's demand and
 * project messages.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Contacts {
    static final int PAGE = 20;
    private final State state;
    private final Accounts accounts;

    /** A page (from 1) of the records as {items, pageCount}, pageCount being the number of records. */
    static JSONObject page(List<JSONObject> records, int page, int size) {
        JSONArray items = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(records.size(), page * size); i++) {
            items.add(records.get(i));
        }
        return new JSONObject(true).fluentPut("items", items).fluentPut("pageCount", records.size());
    }

    boolean friends(String a, String b) {
        for (JSONObject f : state.all("friends")) {
            if (f.getString("a").equals(a) && f.getString("b").equals(b) || f.getString("a").equals(b) && f.getString("b").equals(a)) {
                return true;
            }
        }
        return false;
    }

    static boolean colleagues(JSONObject a, JSONObject b) {
        String enterprise = a.getString("enterpriseBelong");
        return enterprise != null && !enterprise.isEmpty() && enterprise.equals(b.getString("enterpriseBelong"));
    }

    /** A user as the contact lists show one: the profile and the enterprise's name. */
    JSONObject person(JSONObject user) {
        JSONObject person = accounts.profile(user);
        JSONObject enterprise = state.find("enterprises", "enterpriseBelong", user.getString("enterpriseBelong"));
        person.put("projecttitle", enterprise == null ? "" : enterprise.getString("name"));
        person.put("role", user.getString("userrole"));
        return person;
    }

    private static boolean matches(JSONObject user, String words) {
        return words == null || words.isEmpty() || String.valueOf(user.get("truename")).contains(words)
                || String.valueOf(user.get("mobile")).contains(words);
    }

    /** Records a message for the user: kind "need" (demands) or "project". */
    void message(String userid, String kind, String content) {
        state.list("messages").add(new JSONObject(true).fluentPut("userid", userid).fluentPut("kind", kind)
                .fluentPut("content", content).fluentPut("createdate", State.now()));
    }

    private Backend.Reply request(JSONObject from, JSONObject to, String type) {
        if (to == null || to.getString("userid").equals(from.getString("userid"))) {
            return Backend.Reply.error("用户不存在");
        }
        if ("fri".equals(type) ? friends(from.getString("userid"), to.getString("userid")) : colleagues(from, to)) {
            return Backend.Reply.error("fri".equals(type) ? "你们已经是好友" : "你们已经是同事");
        }
        for (JSONObject r : state.all("requests")) {
            if (r.getString("from").equals(from.getString("userid")) && r.getString("to").equals(to.getString("userid"))
                    && r.getIntValue("state") == 0 && r.getString("thetype").equals(type)) {
                return Backend.Reply.error("请求已发送，请等待对方确认");
            }
        }
        state.list("requests").add(new JSONObject(true).fluentPut("mailchildid", state.newId("r")).fluentPut("from", from.getString("userid"))
                .fluentPut("to", to.getString("userid")).fluentPut("thetype", type).fluentPut("state", 0).fluentPut("createdate", State.now()));
        return Backend.Reply.ok("请求已发送", "fri".equals(type) ? "好友请求已发送" : "同事请求已发送");
    }

    Contacts(Backend backend) {
        state = backend.state;
        accounts = backend.accounts;

        backend.command("F_user_list_by_firstword", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            boolean mates = "mate".equals(detail.getString("tp"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject user : state.all("users")) {
                boolean mine = mates ? colleagues(me, user) : friends(me.getString("userid"), user.getString("userid"));
                if (mine && !user.getString("userid").equals(me.getString("userid")) && matches(user, detail.getString("search"))) {
                    list.add(person(user));
                }
            }
            return Backend.Reply.ok(page(list, detail.getIntValue("page"), PAGE));
        });

        backend.command("F_search_user", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            List<JSONObject> list = new ArrayList<>();
            String key = detail.getString("searchkey");
            for (JSONObject user : state.all("users")) {
                if (!user.getString("userid").equals(me.getString("userid")) && matches(user, key)) {
                    list.add(person(user));
                }
            }
            return Backend.Reply.ok(page(list, 1, 50));
        });

        backend.command("F_user_mate_add", detail -> {
            JSONObject me = backend.user();
            return me == null ? Backend.Reply.out()
                    : request(me, state.find("users", "userid", detail.getString("userid")), detail.getString("forwhat"));
        });

        backend.command("F_user_yaoqing", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            String key = detail.getString("key");
            JSONObject to = state.find("users", "email".equals(detail.getString("method")) ? "email" : "mobile", key);
            if (to != null) {
                return request(me, to, detail.getString("tp"));
            }
            // no such user yet: the invitation goes out by SMS or email (written to the log here)
            state.list("invites").add(new JSONObject(true).fluentPut("from", me.getString("userid")).fluentPut("key", key)
                    .fluentPut("method", detail.getString("method")).fluentPut("createdate", State.now()));
            System.out.println("Invitation by " + detail.getString("method") + " to " + key + " from " + me.getString("truename"));
            return Backend.Reply.ok("邀请已发送");
        });

        backend.command("F_msg_info", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject r : state.all("requests")) {
                boolean sent = r.getString("from").equals(me.getString("userid"));
                if (r.getIntValue("state") == 0 && (sent || r.getString("to").equals(me.getString("userid")))) {
                    JSONObject other = state.find("users", "userid", sent ? r.getString("to") : r.getString("from"));
                    list.add(new JSONObject(true).fluentPut("mailchildid", r.getString("mailchildid")).fluentPut("role", sent ? "0" : "1")
                            .fluentPut("thetype", r.getString("thetype")).fluentPut("createdate", r.getString("createdate"))
                            .fluentPut("truename", other.getString("truename")).fluentPut("userpic", other.getString("userpic"))
                            .fluentPut("mobile", other.getString("mobile")).fluentPut("mastername", me.getString("truename")));
                }
            }
            return Backend.Reply.ok(page(list, detail.getIntValue("page"), PAGE));
        });

        backend.command("F_invitation_decide", detail -> {
            JSONObject me = backend.user();
            if (me == null) {
                return Backend.Reply.out();
            }
            JSONObject r = state.find("requests", "mailchildid", detail.getString("primid"));
            if (r == null || !r.getString("to").equals(me.getString("userid")) || r.getIntValue("state") != 0) {
                return Backend.Reply.error("该请求已处理");
            }
            int decision = detail.getIntValue("state");
            r.put("state", decision);
            JSONObject from = state.find("users", "userid", r.getString("from"));
            if (decision == 1) {
                if ("fri".equals(r.getString("thetype"))) {
                    state.list("friends").add(new JSONObject(true).fluentPut("a", from.getString("userid")).fluentPut("b", me.getString("userid")));
                } else {
                    me.put("enterpriseBelong", from.getString("enterpriseBelong"));
                }
            }
            return Backend.Reply.ok(decision == 1 ? "已同意" : "已拒绝");
        });

        backend.path("/metering/project/invitationCount", form -> {
            int count = 0;
            for (JSONObject r : state.all("requests")) {
                if (r.getString("to").equals(form.get("userid")) && r.getIntValue("state") == 0) {
                    count++;
                }
            }
            return Attendance.ok(count).fluentPut("invitationCount", count);
        });

        for (String[] list : new String[][]{{"F_msg_need_list", "need"}, {"F_msg_project_list", "project"}}) {
            backend.command(list[0], detail -> {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject m : state.all("messages")) {
                    if (m.getString("userid").equals(detail.getString("userid")) && m.getString("kind").equals(list[1])) {
                        mine.add(0, m);
                    }
                }
                return Backend.Reply.ok(page(mine, detail.getIntValue("page"), detail.getIntValue("pageCount")));
            });
        }
    }
}
