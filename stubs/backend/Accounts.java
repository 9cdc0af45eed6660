// Stand-in for the app's back-end (the real server is not available): clients, sign-in, sessions, version,
// permissions, staff lists and the builder pass. SMS codes go to standard output instead of an SMS gateway.
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.Store.Req;
import backend.Store.Staff;

import static backend.Store.fail;
import static backend.Store.o;
import static backend.Store.ts;

class Accounts {

    static class Session { String staffId, secret, authCode; }

    final Map<String, String> clients = new HashMap<>();     // client_code -> secret
    final Map<String, Session> sessions = new HashMap<>();   // token -> session
    private final Map<String, String[]> codes = new HashMap<>(); // mobile -> {code, expiry}
    private final SecureRandom random = new SecureRandom();
    private final Store st;

    Accounts(Store st) { this.st = st; }

    JsonObject call(String api, Req r) {
        switch (api) {
            case "client/register": return register(r);
            case "staff/staffCodeLogin": return login(r, st.staff.values().stream()
                    .filter(s -> s.code.equals(r.s("staff_code")) && s.password.equals(r.s("password")))
                    .findFirst().orElseThrow(() -> fail("账号或密码错误")));
            case "staff/getLoginCode": return loginCode(r);
            case "staff/mobileLogin": return mobileLogin(r);
            case "version/loadUpToDateVersion": return version(r);
            case "staff/getStaffPermission": return permission(r);
            case "staff/getStaffListByGroupId": return o("list", st.members(r.s("group_id")));
            case "staff/getStaffSubordinate": {
                List<JsonObject> l = new ArrayList<>();
                for (Staff s : st.subordinates(r.s("staff_id"))) l.add(st.staffJson(s));
                return o("list", l);
            }
            case "decoretion/builder/builderAccess": return builderAccess(r);
            case "decoretion/builder/builderEnter": return builderEnter(r);
            case "decoretion/builder/builderExit": return builderExit(r);
            default: return null;
        }
    }

    private JsonObject register(Req r) {
        String code = r.s("client_code");
        String secret = clients.get(code);
        if (secret == null) {
            String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) sb.append(abc.charAt(random.nextInt(abc.length())));
            secret = sb.toString();
            clients.put(code, secret);
        }
        return o("secret", secret);
    }

    private JsonObject login(Req r, Staff s) {
        Session x = new Session();
        x.staffId = s.id;
        x.secret = r.key;
        x.authCode = String.valueOf(100000 + random.nextInt(900000));
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, x);
        List<JsonObject> malls = malls(s);
        return o("token", token, "auth_code", x.authCode, "staff_id", s.id, "staff_name", s.name, "staff_code", s.code,
                "mobile", s.mobile, "avatar_url", s.avatar, "mall_id", s.malls.get(0), "malls", malls);
    }

    private List<JsonObject> malls(Staff s) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : s.malls) l.add(o("mall_id", id, "mall_name", st.malls.get(id).name));
        return l;
    }

    private Staff byMobile(String mobile) {
        return st.staff.values().stream().filter(s -> s.mobile.equals(mobile)).findFirst()
                .orElseThrow(() -> fail("该手机号未注册"));
    }

    private JsonObject loginCode(Req r) {
        Staff s = byMobile(r.s("mobile"));
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(s.mobile, new String[]{code, ts(st.now() + 300)});
        System.out.println("SMS " + s.mobile + " " + code);
        return new JsonObject();
    }

    private JsonObject mobileLogin(Req r) {
        Staff s = byMobile(r.s("mobile"));
        String[] c = codes.get(s.mobile);
        if (c == null || !c[0].equals(r.s("code")) || Long.parseLong(c[1]) < st.now()) throw fail("验证码错误或已过期");
        codes.remove(s.mobile);
        return login(r, s);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private JsonObject version(Req r) {
        String[] v = st.version;
        if (compare(r.s("version"), v[0]) < 0)
            return o("appUrl", v[1], "version_update", v[3], "version", v[0], "version_note", v[2]);
        return o("appUrl", "", "version_update", "0", "version", v[0], "version_note", "");
    }

    private JsonObject permission(Req r) {
        Staff s = r.me;
        JsonObject node = o("taskManage/report/report", o("is_visible", s.report ? "1" : "0"),
                "taskManage/workorderManage/allWorkorder", o("is_visible", s.allWorkorder ? "1" : "0"),
                "taskManage/workorderManage/myWorkorder", o("is_visible", s.myWorkorder ? "1" : "0"));
        return o("malls", malls(s), "permission", o("node", node));
    }

    // ---- builder pass: the codes travel inside data ----

    private JsonObject checkPass(Req r) {
        Store.Pass p = st.pass;
        if (!r.s("decorationId").equals(p.decorationId) || r.b.has("builderId") && !r.s("builderId").equals(p.builderId))
            return o("code", "998", "message", "无效的出入证");
        return null;
    }

    private long[] inside() {
        for (long[] a : st.pass.accesses) if (a[2] == 0) return a;
        return null;
    }

    private JsonObject builderAccess(Req r) {
        JsonObject bad = checkPass(r);
        if (bad != null) return bad;
        Store.Pass p = st.pass;
        long[] in = inside();
        long last = 0;
        for (long[] a : p.accesses) last = Math.max(last, a[1]);
        JsonObject data = o("accessId", in == null ? "" : String.valueOf(in[0]), "storeName", p.storeName,
                "builderName", p.builderName, "builderType", p.builderType, "decorationEndTime", ts(p.decorationEnd),
                "lastEnterTime", ts(last), "mallName", st.malls.get(p.mallId).name,
                "image", st.url(r.base, p.image));
        return o("code", "0", "message", "", "data", data.toString());
    }

    private JsonObject builderEnter(Req r) {
        JsonObject bad = checkPass(r);
        if (bad != null) return bad;
        if (inside() != null) return o("code", "998", "message", "已在场内");
        if (st.now() > st.pass.decorationEnd) return o("code", "998", "message", "装修已结束");
        st.pass.accesses.add(new long[]{Long.parseLong(st.nextId()), st.now(), 0});
        return o("code", "0", "message", "进场成功");
    }

    private JsonObject builderExit(Req r) {
        JsonObject bad = checkPass(r);
        if (bad != null) return bad;
        long[] in = inside();
        if (in == null || !String.valueOf(in[0]).equals(r.s("accessId"))) return o("code", "998", "message", "未在场内");
        in[2] = st.now();
        return o("code", "0", "message", "离场成功");
    }
}
