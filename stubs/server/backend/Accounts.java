/*
 * Part of the stand-in for the app's backend (see Backend): users, logging in and the app's
 * versions.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

class Accounts {
    /** What the app may see of a user: everything but the password. */
    static JSONObject profile(JSONObject user) {
        JSONObject profile = new JSONObject(user);
        profile.remove("password");
        return profile;
    }

    Accounts(Backend backend) {
        State state = backend.state;

        backend.command("F_getAppEdition", detail -> {
            List<JSONObject> versions = state.all("versions");
            return Backend.Reply.ok(versions.isEmpty() ? new JSONObject() : versions.get(versions.size() - 1));
        });

        backend.command("F_login", detail -> {
            String account = detail.getString("emailorphone");
            JSONObject user = state.find("users", "mobile", account);
            if (user == null) {
                user = state.find("users", "email", account);
            }
            if (user == null || !user.getString("password").equals(detail.getString("pass"))) {
                return Backend.Reply.error("账号或密码错误");
            }
            return Backend.Reply.ok(profile(user));
        });

        backend.command("F_user_detail", detail -> {
            JSONObject user = state.find("users", "userid", detail.getString("userid"));
            return user == null ? Backend.Reply.error("用户不存在") : Backend.Reply.ok(profile(user));
        });
    }
}
