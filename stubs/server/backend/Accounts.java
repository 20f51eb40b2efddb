/*
 * Part of the stand-in for the app's backend (see Backend): users, logging in, registration with
 * SMS codes (with no SMS gateway here, each code is written to the log), profiles, feedback and
 * the app's versions.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Accounts {
    private final Backend backend;
    private final State state;
    /** phone -> the last SMS code sent to it */
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    /** What the app may see of a user: everything but the password, with the hours booked. */
    JSONObject profile(JSONObject user) {
        JSONObject profile = (JSONObject) user.clone();
        profile.remove("password");
        double hours = 0;
        for (JSONObject entry : state.all("workhours")) {
            if (entry.getString("userid").equals(user.getString("userid"))) {
                hours += entry.getDoubleValue("currentWorktime");
            }
        }
        profile.put("totalSumHour", hours == Math.floor(hours) ? String.valueOf((long) hours) : String.valueOf(hours));
        return profile;
    }

    boolean codeMatches(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    Accounts(Backend backend) {
        this.backend = backend;
        this.state = backend.state;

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
            backend.login(user);
            return Backend.Reply.ok(profile(user));
        });

        backend.command("F_user_detail", detail -> {
            JSONObject user = state.find("users", "userid", detail.getString("userid"));
            return user == null ? Backend.Reply.error("用户不存在") : Backend.Reply.ok(profile(user));
        });

        backend.command("F_checkExsit", detail ->
                Backend.Reply.ok(state.find("users", "mobile", detail.getString("mobile")) == null ? "0" : "1"));

        backend.command("F_phoneCheckCode", detail -> {
            String phone = detail.getString("phoneNum");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Backend.Reply.error("手机号码不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            // In this stub the six-digit code never reaches the phone: it is only printed to the
            // server's console, even though the reply tells the app that the code was sent, so it
            // must be read from that output to register, recover a password or change a phone
            // number.
            System.out.println("SMS to " + phone + ": code " + code);
            return Backend.Reply.ok("验证码已发送");
        });

        backend.command("F_reg", detail -> {
            String mobile = detail.getString("mobile");
            if (state.find("users", "mobile", mobile) != null) {
                return Backend.Reply.error("该帐号已经注册");
            }
            if (!codeMatches(mobile, detail.getString("checkcode"))) {
                return Backend.Reply.error("验证码错误");
            }
            if (detail.getString("pass1") == null || !detail.getString("pass1").equals(detail.getString("pass2"))) {
                return Backend.Reply.error("两次密码不一致");
            }
            codes.remove(mobile);
            JSONObject user = new JSONObject(true).fluentPut("userid", state.newId("u")).fluentPut("username", detail.getString("username"))
                    .fluentPut("truename", mobile).fluentPut("mobile", mobile).fluentPut("email", detail.getString("email"))
                    .fluentPut("password", detail.getString("pass1")).fluentPut("userpic", "").fluentPut("enterpriseBelong", "")
                    .fluentPut("isAdministrator", 0).fluentPut("creatdate", State.now());
            state.list("users").add(user);
            return Backend.Reply.ok("注册成功");
        });

        backend.command("F_forgetPass", detail -> {
            JSONObject user = state.find("users", "mobile", detail.getString("phone"));
            if (user == null) {
                return Backend.Reply.error("该帐号没有注册");
            }
            if (!codeMatches(detail.getString("phone"), detail.getString("check"))) {
                return Backend.Reply.error("验证码错误");
            }
            codes.remove(detail.getString("phone"));
            user.put("password", detail.getString("newpass"));
            return Backend.Reply.ok("修改成功");
        });

        backend.command("F_changepass", detail -> {
            JSONObject user = backend.user();
            if (user == null) {
                return Backend.Reply.out();
            }
            if (!user.getString("password").equals(detail.getString("old"))) {
                return Backend.Reply.error("原密码错误");
            }
            if (detail.getString("newpass") == null || !detail.getString("newpass").equals(detail.getString("newagain"))) {
                return Backend.Reply.error("两次密码不一致");
            }
            user.put("password", detail.getString("newpass"));
            return Backend.Reply.ok("修改成功");
        });

        backend.command("F_user_editphone", detail -> {
            JSONObject user = backend.user();
            if (user == null) {
                return Backend.Reply.out();
            }
            String newPhone = detail.getString("newPhoneNum");
            if (!user.getString("mobile").equals(detail.getString("phoneNum")) || !user.getString("password").equals(detail.getString("password"))) {
                return Backend.Reply.error("原手机号或密码错误");
            }
            if (state.find("users", "mobile", newPhone) != null) {
                return Backend.Reply.error("该手机号已被使用");
            }
            if (!codeMatches(newPhone, detail.getString("verCode"))) {
                return Backend.Reply.error("验证码错误");
            }
            codes.remove(newPhone);
            user.put("mobile", newPhone);
            return Backend.Reply.ok("修改成功");
        });

        backend.command("F_user_eidt_app", detail -> {
            JSONObject user = backend.user();
            if (user == null) {
                return Backend.Reply.out();
            }
            for (String key : new String[]{"username", "truename"}) {
                if (detail.containsKey(key)) {
                    user.put(key, detail.getString(key));
                }
            }
            return Backend.Reply.ok(profile(user));
        });

        backend.command("F_user_set_head", detail -> {
            JSONObject user = state.find("users", "userid", detail.getString("userid"));
            if (user == null) {
                return Backend.Reply.error("用户不存在");
            }
            user.put("userpic", detail.getString("file"));
            return Backend.Reply.ok(profile(user));
        });

        backend.command("F_feedback_add", detail -> {
            if (detail.getString("content") == null || detail.getString("content").trim().isEmpty()) {
                return Backend.Reply.error("内容不能为空");
            }
            state.list("feedback").add(new JSONObject(true).fluentPut("phoneNum", detail.getString("phoneNum"))
                    .fluentPut("content", detail.getString("content")).fluentPut("createdate", State.now()));
            return Backend.Reply.ok("反馈成功");
        });
    }
}
