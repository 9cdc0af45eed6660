// Stand-in for the app's back-end (the real server is not available): the state it holds in memory,
// the shared rules and JSON helpers, and the seed data (times relative to the start).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

class Store {

    static final String APP_VERSION = "1.0"; // the app's versionName (AndroidManifest.xml)

    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static Fail fail(String msg) { return new Fail("998", msg); }

    /** One request: the signed-in staff member, the decrypted body and the base URL for file links. */
    static class Req {
        Staff me;
        JsonObject b;
        String base = "", key = "";
        Req(Staff me, JsonObject b) { this.me = me; this.b = b; }
        String s(String k) { return str(b, k); }
        int n(String k, int def) {
            try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return def; }
        }
        long t(String k) {
            try { return Long.parseLong(s(k).trim()); } catch (NumberFormatException e) { return 0; }
        }
    }

    static class Mall { String id, name; }
    static class Area { String id, mallId, parentId, name; }
    static class Staff {
        String id, name, code, password, mobile, dept, avatar = "", superiorId = "";
        List<String> malls = new ArrayList<>();
        boolean report = true, allWorkorder = true, myWorkorder = true;
    }
    static class Group { String id, name; List<String> members = new ArrayList<>(); }
    static class WoType { String id, name, assignId, executeId, ccId; boolean assignGroup, executeGroup, ccGroup; }
    static class TaskType { String id, mallId, name; }
    static class Obj { String id, typeId, areaId, name, desc = ""; }
    static class Item {
        String id, typeId, name, itemType, woTypeId, ccId = "", unusualCc = "1";
        boolean ccGroup;
        JsonArray exts = new JsonArray(), formExts = new JsonArray();
    }
    static class Task {
        String id, mallId, typeId, source = "1001", assigneeId, status = "1001", finisherId = "", creatorId = "", remark = "";
        boolean group;
        long execute, overdue, cancelled, finishTime, createTime;
        List<String> objectIds = new ArrayList<>(), itemIds = new ArrayList<>();
        // work-order tasks (source 1002)
        String taskType = "", workorderId = "", option = "", images = "", video = "", selectedExecutor = "";
    }
    static class Record {
        String id, taskId, objectId, itemId, result, remark, video, extIds, extLabels, ccId, createBy;
        boolean ccGroup;
        long finishTime, createTime;
        List<String> images = new ArrayList<>();
        JsonArray forms = new JsonArray();
    }
    static class Comment { String id, recordId, taskId, type, content, quoteId, quoteContent, by; long time; }
    static class Workorder {
        String id, mallId, name, typeId, status = "1001", remark, sourceRecordId, creatorId, executeId, defaultId, ccId = "", updateBy;
        boolean executeGroup, defaultGroup, ccGroup;
        long expected, createTime, updateTime, finishedTime, urgeTime;
    }
    static class Pass {
        String builderId = "1", decorationId = "1", mallId = "1", storeName, builderName, builderType, image = "";
        long decorationEnd;
        List<long[]> accesses = new ArrayList<>(); // {accessId, enter, exit (0 = inside)}
    }

    final Map<String, Mall> malls = new LinkedHashMap<>();
    final Map<String, Area> areas = new LinkedHashMap<>();
    final Map<String, Staff> staff = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, WoType> woTypes = new LinkedHashMap<>();
    final Map<String, TaskType> types = new LinkedHashMap<>();
    final Map<String, Obj> objs = new LinkedHashMap<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, Task> tasks = new LinkedHashMap<>();
    final Map<String, Record> records = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Workorder> workorders = new LinkedHashMap<>();
    final Map<String, String> files = new LinkedHashMap<>(); // id -> extension
    final Pass pass = new Pass();
    final Path dir;
    String[] version = {APP_VERSION, "", "", "0"}; // version, appUrl, version_note, force
    long skew; // seconds added to the clock while the seed plays past events
    long shift; // seconds the clock runs ahead just after midnight, so that the seed's past events fall on today
    private int seq = 100;

    Store(Path dir) { this.dir = dir; }

    String nextId() { return String.valueOf(seq++); }
    long now() { return System.currentTimeMillis() / 1000 + skew + shift; }
    static long dayStart(long t) {
        ZoneId z = ZoneId.systemDefault();
        return java.time.Instant.ofEpochSecond(t).atZone(z).toLocalDate().atStartOfDay(z).toEpochSecond();
    }
    long today() { return dayStart(now()); }

    // ---- JSON helpers ----

    static String str(JsonObject b, String k) {
        JsonElement e = b == null ? null : b.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonElement el(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    static String ts(long t) { return t > 0 ? String.valueOf(t) : ""; }

    static List<String> split(String s) {
        return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    /** {list key: page rows, totalPage}: totalPage = ceil(total / size). */
    static JsonObject page(String key, List<JsonObject> rows, int size, int no) {
        size = Math.max(size, 1);
        no = Math.max(no, 1);
        int from = Math.min((no - 1) * size, rows.size());
        return o(key, rows.subList(from, Math.min(from + size, rows.size())),
                "totalPage", (rows.size() + size - 1) / size);
    }

    // ---- shared rules ----

    Staff st(String id) { return staff.get(id); }
    String staffName(String id) { Staff s = staff.get(id); return s == null ? "" : s.name; }
    String avatar(String id) { Staff s = staff.get(id); return s == null ? "" : s.avatar; }
    String name(String id, boolean group) {
        if (group) { Group g = groups.get(id); return g == null ? "" : g.name; }
        return staffName(id);
    }

    boolean member(String staffId, String groupId) {
        Group g = groups.get(groupId);
        return g != null && g.members.contains(staffId);
    }

    /** True when boss is a superior (direct or not) of staffId. */
    boolean superior(String boss, String staffId) {
        Staff s = staff.get(staffId);
        for (int i = 0; s != null && i < 20; i++) {
            if (boss.equals(s.superiorId)) return true;
            s = staff.get(s.superiorId);
        }
        return false;
    }

    List<Staff> subordinates(String id) {
        return staff.values().stream().filter(s -> superior(id, s.id)).collect(Collectors.toList());
    }

    /** The assignee, a member of the assigned group or a superior of the assignee. */
    boolean related(Staff u, Task t) {
        return t.group ? member(u.id, t.assigneeId) : u.id.equals(t.assigneeId) || superior(u.id, t.assigneeId);
    }

    boolean agent(Staff u, Task t) { return !t.group && superior(u.id, t.assigneeId); }

    String status(Task t) {
        return t.status.equals("1001") && t.cancelled > 0 && t.cancelled < now() ? "1003" : t.status;
    }

    boolean executeFlag(Staff u, Task t) { return related(u, t) && status(t).equals("1001"); }

    /** Tasks U may handle or has handled ("mine" in the lists). */
    boolean mine(Staff u, Task t) { return related(u, t) || u.id.equals(t.finisherId); }

    /** The records of a task, or of one of its slots, oldest first. */
    List<Record> recs(String taskId, String objectId, String itemId) {
        return records.values().stream().filter(r -> r.taskId.equals(taskId)
                && (objectId == null || r.objectId.equals(objectId)) && (itemId == null || r.itemId.equals(itemId)))
                .collect(Collectors.toList());
    }

    Record latest(String taskId, String objectId, String itemId) {
        List<Record> l = recs(taskId, objectId, itemId);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    List<Workorder> wos(Predicate<Record> source) {
        return workorders.values().stream().filter(w -> {
            Record r = records.get(w.sourceRecordId);
            return r != null && source.test(r);
        }).collect(Collectors.toList());
    }

    static int done(List<Workorder> l) { return (int) l.stream().filter(w -> w.status.equals("1004")).count(); }

    /** Area and all its descendants contain areaId ("" = everywhere). */
    boolean under(String areaId, String top) {
        if (top.isEmpty()) return true;
        for (Area a = areas.get(areaId); a != null; a = areas.get(a.parentId)) if (a.id.equals(top)) return true;
        return false;
    }

    String areaName(String id) { Area a = areas.get(id); return a == null ? "" : a.name; }
    String parentArea(String id) { Area a = areas.get(id); return a == null ? "" : areaName(a.parentId); }

    /** The slot whose record started a work order. */
    Obj objOf(Workorder w) { return objs.get(records.get(w.sourceRecordId).objectId); }
    Item itemOf(Workorder w) { return items.get(records.get(w.sourceRecordId).itemId); }

    JsonObject staffJson(Staff s) {
        return o("staff_id", s.id, "staff_name", s.name, "staff_code", s.code, "mobile", s.mobile, "avatar_url", s.avatar);
    }

    List<JsonObject> members(String groupId) {
        Group g = groups.get(groupId);
        List<JsonObject> l = new ArrayList<>();
        if (g != null) for (String id : g.members) l.add(staffJson(staff.get(id)));
        return l;
    }

    String url(String base, String id) { return files.containsKey(id) ? base + "/files/" + id + "." + files.get(id) : ""; }

    String urls(String base, List<String> ids) {
        return ids.stream().map(id -> url(base, id)).collect(Collectors.joining(";"));
    }

    String saveFile(byte[] bytes, String ext) {
        String id = nextId();
        try {
            Files.write(dir.resolve(id + "." + ext), bytes);
        } catch (java.io.IOException e) {
            throw fail("文件保存失败");
        }
        files.put(id, ext);
        return id;
    }

    // ---- seed ----

    private <T> T put(Map<String, T> m, String id, T v) { m.put(id, v); return v; }

    private Area area(String mallId, String parentId, String name) {
        Area a = new Area();
        a.id = nextId(); a.mallId = mallId; a.parentId = parentId; a.name = name;
        return put(areas, a.id, a);
    }

    private Staff person(String name, String code, String mobile, String dept, String superiorId) {
        Staff s = new Staff();
        s.id = nextId(); s.name = name; s.code = code; s.password = "123456"; s.mobile = mobile; s.dept = dept;
        s.superiorId = superiorId;
        return put(staff, s.id, s);
    }

    private Group group(String name, Staff... m) {
        Group g = new Group();
        g.id = nextId(); g.name = name;
        for (Staff s : m) g.members.add(s.id);
        return put(groups, g.id, g);
    }

    private Obj obj(TaskType t, Area a, String name) {
        Obj o = new Obj();
        o.id = nextId(); o.typeId = t.id; o.areaId = a.id; o.name = name;
        return put(objs, o.id, o);
    }

    private Item item(TaskType t, String name, String itemType, WoType w) {
        Item i = new Item();
        i.id = nextId(); i.typeId = t.id; i.name = name; i.itemType = itemType; i.woTypeId = w.id;
        return put(items, i.id, i);
    }

    private JsonObject form(String name, String type, String required, String input, String select) {
        return o("ext_id", nextId(), "name", name, "type", type, "value", "", "is_required", required,
                "config", o("input_type", input, "min_size", "0", "max_size", "100", "select_items", select).toString());
    }

    private Task task(TaskType t, String assigneeId, boolean group, long execute, long overdue, long cancelled, Obj... os) {
        Task k = new Task();
        k.id = nextId(); k.mallId = "1"; k.typeId = t.id; k.assigneeId = assigneeId; k.group = group;
        long now = now();
        k.createTime = now - 86400; k.execute = now + execute; k.overdue = now + overdue; k.cancelled = now + cancelled;
        for (Obj o : os) k.objectIds.add(o.id);
        for (Item i : items.values()) if (i.typeId.equals(t.id)) k.itemIds.add(i.id);
        return put(tasks, k.id, k);
    }

    static byte[] jpeg() throws java.io.IOException {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3F7FBF));
        g.fillRect(0, 0, 64, 48);
        g.setColor(Color.WHITE);
        g.fillOval(16, 8, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    void seed(Server srv) throws Exception {
        shift = Math.max(0, 1560 - (now() - today())); // the seed goes 1500 s back
        Mall m1 = new Mall(); m1.id = "1"; m1.name = "星河广场"; malls.put(m1.id, m1);
        Mall m2 = new Mall(); m2.id = nextId(); m2.name = "滨江商城"; malls.put(m2.id, m2);
        Area f1 = area("1", "", "一楼"), east = area("1", f1.id, "东区"), west = area("1", f1.id, "西区");
        Area f2 = area("1", "", "二楼"), food = area("1", f2.id, "餐饮区"), cinema = area("1", f2.id, "影院区");

        Staff boss = person("李强", "liqiang", "13800000002", "运营部", "");
        Staff u = person("张明", "zhangming", "13800000001", "工程部", boss.id);
        Staff sub = person("王伟", "wangwei", "13800000003", "工程部", u.id);
        for (Staff s : staff.values()) { s.malls.add("1"); s.malls.add(m2.id); }
        Group check = group("巡检组", u, boss), repair = group("维修组", u, sub);

        WoType wt = new WoType();
        wt.id = nextId(); wt.name = "设施维修"; wt.assignId = check.id; wt.assignGroup = true;
        wt.executeId = repair.id; wt.executeGroup = true; wt.ccId = check.id; wt.ccGroup = true;
        woTypes.put(wt.id, wt);

        TaskType fire = new TaskType(); fire.id = nextId(); fire.mallId = "1"; fire.name = "消防巡检"; types.put(fire.id, fire);
        TaskType clean = new TaskType(); clean.id = nextId(); clean.mallId = "1"; clean.name = "卫生检查"; types.put(clean.id, clean);
        Obj hydrant = obj(fire, east, "1号消防栓"), extinguisher = obj(fire, west, "A组灭火器"), exit = obj(fire, food, "消防通道");
        Obj toilet = obj(clean, east, "公共卫生间"), lift = obj(clean, cinema, "电梯厅");

        Item open = item(fire, "开启测试", "1001", wt);
        Item look = item(fire, "外观检查", "1002", wt);
        look.exts.add(o("ext_id", nextId(), "name", "外观", "desc", "箱体与配件", "labels", "破损,锈蚀"));
        look.exts.add(o("ext_id", nextId(), "name", "标识", "desc", "标签与说明", "labels", "缺失,模糊"));
        Item gauge = item(fire, "压力记录", "1002", wt);
        gauge.formExts.add(form("检查说明", "1001", "0", "1003", ""));
        gauge.formExts.add(form("压力值", "1002", "1", "1002", ""));
        gauge.formExts.add(form("指针位置", "1003", "0", "", "绿区,黄区,红区"));
        gauge.formExts.add(form("附件情况", "1004", "0", "", "软管,枪头,阀门"));
        Item path = item(fire, "通道畅通", "1002", wt);
        path.ccId = check.id; path.ccGroup = true; path.unusualCc = "0";
        item(clean, "地面清洁", "1002", wt);
        item(clean, "垃圾清理", "1001", wt);
        item(clean, "照明检查", "1002", wt);

        task(fire, u.id, false, 7200, 14400, 21600, hydrant, extinguisher, exit);                      // not started
        Task partly = task(fire, u.id, false, -3600, 10800, 18000, hydrant, extinguisher, exit);       // started
        task(fire, u.id, false, -18000, -3600, 7200, hydrant, exit);                                   // past deadline
        task(clean, u.id, false, -86400, -72000, -64800, toilet, lift);                                // expired
        Task finished = task(clean, u.id, false, -7200, 7200, 14400, toilet);                          // finished below
        task(clean, check.id, true, -3600, 7200, 14400, lift);                                         // the group's
        task(fire, sub.id, false, -3600, 7200, 14400, hydrant, exit);                                  // the subordinate's

        Tasks tk = srv.tasks;
        Workorders wk = srv.workorders;
        String img = saveFile(jpeg(), "jpg");
        skew = -1500;
        Req r = new Req(u, null);
        r.b = o("mall_id", "1", "task_id", partly.id, "object_id", hydrant.id, "item_id", open.id, "result", "1001",
                "images", "", "remark", "", "finish_time", ts(now()));
        tk.submit(r);
        skew = -1400;
        r.b = o("mall_id", "1", "task_id", partly.id, "object_id", hydrant.id, "item_id", look.id, "result", "1003",
                "images", img, "remark", "箱门破损，需要更换", "item_ext_ids", look.exts.get(0).getAsJsonObject().get("ext_id"),
                "item_ext_labels", "破损", "finish_time", ts(now()));
        String bad = tk.submit(r).get("record_id").getAsString();
        skew = -1300;
        tk.comment(new Req(boss, o("mall_id", "1", "record_id", bad, "task_id", partly.id, "content", "请尽快安排维修",
                "quote_id", "", "quote_content", "")));
        skew = -1200;
        String first = comments.keySet().iterator().next();
        tk.comment(new Req(u, o("mall_id", "1", "record_id", bad, "task_id", partly.id, "content", "已提交工单",
                "quote_id", first, "quote_content", "请尽快安排维修")));
        tk.attention(new Req(boss, o("mall_id", "1", "record_id", bad, "task_id", partly.id, "attention_type", "1")));

        String[][] answers = {{"1001", "地面干净"}, {"1002", "垃圾已清空"}, {"1003", "灯管闪烁"}};
        String bad2 = "";
        for (int i = 0; i < 3; i++) {
            skew = -1100 + i * 60;
            r.b = o("mall_id", "1", "task_id", finished.id, "object_id", toilet.id, "item_id", finished.itemIds.get(i),
                    "result", answers[i][0], "images", "", "remark", answers[i][1], "finish_time", ts(now()));
            bad2 = tk.submit(r).get("record_id").getAsString();
        }

        // work orders, one per status: 1001, 1002, 1003, 1004
        skew = -900;
        wk.create(wo(u, "消防栓箱门维修", bad, wt, repair.id, "1"));
        String w2 = wk.create(wo(u, "卫生间灯管更换", bad2, wt, repair.id, "1")).get("workorder_id").getAsString();
        String w3 = wk.create(wo(u, "照明线路检查", bad2, wt, repair.id, "1")).get("workorder_id").getAsString();
        String w4 = wk.create(wo(u, "箱门锁扣更换", bad, wt, repair.id, "1")).get("workorder_id").getAsString();
        skew = -800;
        for (String w : new String[]{w2, w3, w4})
            wk.fp(new Req(u, o("task_id", wk.openTask(w).id, "option", "1", "remark", "", "overdue_time", ts(now() + 86400),
                    "execute_id", u.id, "is_execute_group", "0", "mall_id", "1")));
        skew = -700;
        for (String w : new String[]{w3, w4})
            wk.zx(new Req(u, o("task_id", wk.openTask(w).id, "option", "1", "images", img, "video_id", "", "remark", "已处理",
                    "mall_id", "1")));
        skew = -600;
        wk.jh(new Req(u, o("task_id", wk.openTask(w4).id, "option", "1", "remark", "", "result", "1002", "mall_id", "1")));
        skew = 0;

        pass.storeName = "星巴克咖啡"; pass.builderName = "赵师傅"; pass.builderType = "装修工";
        pass.decorationEnd = now() + 30 * 86400;
        pass.image = img;
        pass.accesses.add(new long[]{Long.parseLong(nextId()), now() - 86400, now() - 86400 + 4 * 3600});
    }

    private Req wo(Staff u, String name, String record, WoType wt, String executeId, String group) {
        return new Req(u, o("workorder_name", name, "expected_time", ts(now() + 2 * 86400), "remark", "请及时处理",
                "record_id", record, "workorder_type_id", wt.id, "execute_id", executeId, "is_execute_group", group,
                "mall_id", "1"));
    }
}
