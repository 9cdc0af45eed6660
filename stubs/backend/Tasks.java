// Stand-in for the app's back-end (the real server is not available): areas, task types, tasks and their item
// slots, records and redos, uploads, comments and likes, task lists, screening, logs and the report page and lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.Store.Area;
import backend.Store.Comment;
import backend.Store.Item;
import backend.Store.Obj;
import backend.Store.Record;
import backend.Store.Req;
import backend.Store.Staff;
import backend.Store.Task;
import backend.Store.Workorder;

import static backend.Store.fail;
import static backend.Store.o;
import static backend.Store.split;
import static backend.Store.ts;

class Tasks {

    private final Store st;

    Tasks(Store st) { this.st = st; }

    JsonObject call(String api, Req r) {
        switch (api) {
            case "mall/area/getMallAreaList": return areas(r);
            case "taskType/getTaskTypeList": return types(r);
            case "taskType/getTaskObjectAndItemList": return objectsAndItems(r);
            case "task/createTask": return create(r);
            case "task/uploadImage": return o("id", st.saveFile(Base64.getMimeDecoder().decode(r.s("image")), "jpg"));
            case "task/uploadVideo": return o("id", st.saveFile(Base64.getMimeDecoder().decode(r.s("video")), "mp4"));
            case "task/submitTaskItem": return submit(r);
            case "task/getTaskItemList": return itemList(r);
            case "task/getTaskItemDetail": return detail(r);
            case "task/getTaskList": return taskList(r);
            case "task/getOfflineTaskList": return offline(r);
            case "task/getFinishedTaskList": return screening(r);
            case "taskLog/getTaskLogList": return logs(r);
            case "taskComment/submitTaskComment": return comment(r);
            case "taskComment/attentionTask": return attention(r);
            case "task/getTaskReportItemList": return reportItems(r);
            case "workorder/getReportWorkorderList": return reportWorkorders(r);
            default: return null;
        }
    }

    // ---- areas, types, objects ----

    private JsonObject areas(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (Area a : st.areas.values()) if (a.mallId.equals(r.s("mall_id")) && a.parentId.isEmpty()) {
            List<JsonObject> child = new ArrayList<>();
            for (Area c : st.areas.values()) if (c.parentId.equals(a.id)) child.add(o("id", c.id, "name", c.name));
            l.add(o("id", a.id, "name", a.name, "child", child));
        }
        return o("areas", l);
    }

    private List<Obj> objects(String typeId, String areaId) {
        return st.objs.values().stream().filter(x -> x.typeId.equals(typeId) && st.under(x.areaId, areaId))
                .collect(Collectors.toList());
    }

    private JsonObject types(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (Store.TaskType t : st.types.values())
            if (t.mallId.equals(r.s("mall_id")) && !objects(t.id, r.s("area_id")).isEmpty()) l.add(o("id", t.id, "name", t.name));
        return o("types", l);
    }

    private List<Item> typeItems(String typeId) {
        return st.items.values().stream().filter(i -> i.typeId.equals(typeId)).collect(Collectors.toList());
    }

    private JsonObject objectsAndItems(Req r) {
        List<JsonObject> os = new ArrayList<>(), is = new ArrayList<>();
        for (Obj x : objects(r.s("type_id"), r.s("area_id"))) os.add(o("id", x.id, "name", x.name));
        for (Item i : typeItems(r.s("type_id"))) is.add(o("id", i.id, "name", i.name, "item_type", i.itemType, "exts", i.exts));
        return o("objects", os, "items", is);
    }

    private JsonObject create(Req r) {
        Store.TaskType type = st.types.get(r.s("type_id"));
        if (type == null || !type.mallId.equals(r.s("mall_id"))) throw fail("任务类型不存在");
        List<String> os = split(r.s("object_ids")), is = split(r.s("item_ids"));
        if (os.isEmpty() || is.isEmpty()) throw fail("请选择对象和检查项");
        for (String id : os) {
            Obj x = st.objs.get(id);
            if (x == null || !x.typeId.equals(type.id) || !st.under(x.areaId, r.s("area_id"))) throw fail("对象不属于该区域或类型");
        }
        for (String id : is) {
            Item i = st.items.get(id);
            if (i == null || !i.typeId.equals(type.id)) throw fail("检查项不属于该类型");
        }
        Task t = new Task();
        t.id = st.nextId(); t.mallId = type.mallId; t.typeId = type.id; t.assigneeId = r.me.id; t.creatorId = r.me.id;
        t.execute = t.createTime = st.now();
        t.objectIds.addAll(os);
        t.itemIds.addAll(is);
        t.remark = r.s("remark");
        st.tasks.put(t.id, t);
        return o("task_id", t.id);
    }

    // ---- submit ----

    Task task(Req r) {
        Task t = st.tasks.get(r.s("task_id"));
        if (t == null || !t.mallId.equals(r.s("mall_id")) && !r.s("mall_id").isEmpty()) throw fail("任务不存在");
        return t;
    }

    JsonObject submit(Req r) {
        Task t = task(r);
        String obj = r.s("object_id"), item = r.s("item_id");
        if (!t.source.equals("1001") || !t.objectIds.contains(obj) || !t.itemIds.contains(item)) throw fail("检查项不存在");
        if (st.now() < t.execute) throw fail("任务未开始");
        if (st.status(t).equals("1003")) throw fail("任务已过期");
        if (!st.related(r.me, t)) throw fail("该任务不属于您");
        String result = r.s("result");
        if (!result.matches("100[123]")) throw fail("请选择检查结果");
        Item it = st.items.get(item);
        Record rec = new Record();
        rec.id = st.nextId(); rec.taskId = t.id; rec.objectId = obj; rec.itemId = item; rec.result = result;
        for (String id : split(r.s("images"))) if ("jpg".equals(st.files.get(id))) rec.images.add(id);
        rec.video = "mp4".equals(st.files.get(r.s("video"))) ? r.s("video") : "";
        rec.remark = r.s("remark");
        rec.extIds = r.s("item_ext_ids");
        rec.extLabels = r.s("item_ext_labels");
        if (r.b.has("form_exts") && r.b.get("form_exts").isJsonArray()) for (JsonElement e : r.b.getAsJsonArray("form_exts")) {
            String id = Store.str(e.getAsJsonObject(), "ext_id");
            for (JsonElement f : it.formExts) {
                JsonObject fo = f.getAsJsonObject();
                if (Store.str(fo, "ext_id").equals(id))
                    rec.forms.add(o("ext_id", id, "name", Store.str(fo, "name"), "type", Store.str(fo, "type"),
                            "value", Store.str(e.getAsJsonObject(), "value")));
            }
        }
        rec.ccId = r.s("cc_rel_id");
        rec.ccGroup = r.s("is_cc_group").equals("1");
        long finish = r.t("finish_time");
        rec.createTime = st.now();
        rec.finishTime = finish > 0 ? finish : rec.createTime;
        rec.createBy = r.me.id;
        st.records.put(rec.id, rec);
        boolean all = true;
        for (String o : t.objectIds) for (String i : t.itemIds) all &= st.latest(t.id, o, i) != null;
        if (all && t.status.equals("1001")) {
            t.status = "1002";
            t.finishTime = st.now();
            t.finisherId = r.me.id;
        }
        return o("record_id", rec.id);
    }

    // ---- rows ----

    private static String join(List<String> l, String sep) { return String.join(sep, l); }

    private void cc(JsonObject j, String id, boolean group, String unusual) {
        List<JsonObject> staff = group ? st.members(id) : new ArrayList<>();
        if (!group && st.st(id) != null) staff.add(st.staffJson(st.st(id)));
        j.add("is_cc_group", Store.el(group ? "1" : "0"));
        j.add("cc_rel_id", Store.el(id));
        j.add("cc_rel_name", Store.el(st.name(id, group)));
        j.add("is_unusual_cc", Store.el(unusual));
        j.add("staff_list", Store.el(staff));
    }

    private List<Workorder> slotWos(String task, String obj, String item) {
        return st.wos(x -> x.taskId.equals(task) && (obj == null || x.objectId.equals(obj)) && (item == null || x.itemId.equals(item)));
    }

    JsonObject itemJson(Req r, Task t, Obj ob, Item it) {
        Record rec = st.latest(t.id, ob.id, it.id);
        List<Workorder> w = slotWos(t.id, ob.id, it.id);
        List<String> none = new ArrayList<>();
        JsonObject j = o("item_id", it.id, "item_name", it.name, "item_type", it.itemType,
                "result", rec == null ? "" : rec.result, "finish_time", rec == null ? "" : ts(rec.finishTime),
                "record_id", rec == null ? "" : rec.id, "workorder_type_name", st.woTypes.get(it.woTypeId).name,
                "workorder_cnt", w.size(), "finished_workorder_cnt", Store.done(w), "option_text", "",
                "remark", rec == null ? "" : rec.remark, "images", join(rec == null ? none : rec.images, ","),
                "image_urls", st.urls(r.base, rec == null ? none : rec.images), "video_url", rec == null ? "" : st.url(r.base, rec.video),
                "item_ext_ids", rec == null ? "" : rec.extIds, "item_ext_names", rec == null ? "" : rec.extLabels,
                "exts", it.exts, "form_exts", it.formExts);
        cc(j, it.ccId, it.ccGroup, it.unusualCc);
        return j;
    }

    JsonObject objJson(Req r, Task t, Obj ob, List<JsonObject> itemList) {
        int finished = 0;
        for (String i : t.itemIds) if (st.latest(t.id, ob.id, i) != null) finished++;
        List<Workorder> w = slotWos(t.id, ob.id, null);
        return o("object_id", ob.id, "object_name", ob.name, "object_desc", ob.desc, "area_name", st.areaName(ob.areaId),
                "parent_area", st.parentArea(ob.areaId), "item_cnt", t.itemIds.size(), "finished_item_cnt", finished,
                "workorder_cnt", w.size(), "finished_workorder_cnt", Store.done(w), "item_list", itemList);
    }

    /** A Task row for a scheduled or ad-hoc task, or a finished work-order task. */
    JsonObject taskRow(Req r, Task t) {
        boolean fin = t.status.equals("1002");
        List<JsonObject> objects = new ArrayList<>();
        String woStatus = "";
        if (t.source.equals("1002")) {
            Workorder w = st.workorders.get(t.workorderId);
            woStatus = w.status;
            Record src = st.records.get(w.sourceRecordId);
            Task from = st.tasks.get(src.taskId);
            JsonObject item = itemJson(r, from, st.objs.get(src.objectId), st.items.get(src.itemId));
            item.addProperty("option_text", Workorders.statusName(t));
            item.addProperty("workorder_type_name", st.woTypes.get(w.typeId).name);
            objects.add(objJson(r, from, st.objs.get(src.objectId), java.util.Collections.singletonList(item)));
        } else {
            for (String o : t.objectIds) {
                Obj ob = st.objs.get(o);
                List<JsonObject> items = new ArrayList<>();
                for (String i : t.itemIds) items.add(itemJson(r, t, ob, st.items.get(i)));
                objects.add(objJson(r, t, ob, items));
            }
        }
        String who = fin ? t.finisherId : t.group ? "" : t.assigneeId;
        return o("task_id", t.id, "type_id", t.typeId, "type_name", st.types.get(t.typeId).name,
                "task_status", fin ? "" : st.status(t), "task_source", t.source, "task_type", t.taskType,
                "workorder_status", woStatus, "staff_id", t.group ? "" : t.assigneeId,
                "staff_name", st.staffName(who), "avatar_url", st.avatar(who),
                "group_name", t.group ? st.name(t.assigneeId, true) : "", "is_execute_group", t.group ? "1" : "0",
                "is_agent", st.agent(r.me, t), "execute_flag", st.executeFlag(r.me, t),
                "execute_time", ts(t.execute), "overdue_time", ts(t.overdue), "cancelled_time", ts(t.cancelled),
                "finish_time", ts(t.finishTime), "sys_time", ts(st.now()), "object_list", objects);
    }

    // ---- lists ----

    private List<Task> mallTasks(Req r, Predicate<Task> p) {
        return st.tasks.values().stream().filter(t -> t.mallId.equals(r.s("mall_id")) && p.test(t)).collect(Collectors.toList());
    }

    private JsonObject taskList(Req r) {
        Staff u = r.me;
        boolean mine = !r.s("task_flag").equals("2");
        String status = r.s("task_status");
        Predicate<Task> p = t -> !mine || st.mine(u, t);
        List<Task> rows = new ArrayList<>();
        if (status.isEmpty() || status.equals("1001"))
            rows.addAll(mallTasks(r, t -> t.source.equals("1001") && st.status(t).equals("1001") && p.test(t)).stream()
                    .sorted(Comparator.comparingLong((Task t) -> t.overdue).thenComparingLong(t -> t.execute)).collect(Collectors.toList()));
        if (status.isEmpty() || status.equals("1003"))
            rows.addAll(mallTasks(r, t -> st.status(t).equals("1003") && p.test(t)).stream()
                    .sorted(Comparator.comparingLong((Task t) -> t.cancelled).thenComparing(t -> st.types.get(t.typeId).name))
                    .collect(Collectors.toList()));
        if (status.isEmpty() || status.equals("1002"))
            rows.addAll(mallTasks(r, t -> t.status.equals("1002") && p.test(t)).stream()
                    .sorted(Comparator.comparingLong((Task t) -> t.finishTime).reversed()).collect(Collectors.toList()));
        List<JsonObject> json = rows.stream().map(t -> taskRow(r, t)).collect(Collectors.toList());
        List<JsonObject> wo = new ArrayList<>();
        if (r.n("page_no", 1) <= 1 && (status.isEmpty() || status.equals("1001")))
            for (Task t : mallTasks(r, t -> t.source.equals("1002") && t.status.equals("1001") && st.related(u, t)).stream()
                    .sorted(Comparator.comparing(t -> st.workorders.get(t.workorderId).status)).collect(Collectors.toList())) {
                Workorder w = st.workorders.get(t.workorderId);
                wo.add(o("workorder_status", w.status, "is_agent", st.agent(u, t), "overdue_time", ts(t.overdue),
                        "sys_time", ts(st.now()), "object_name", st.objOf(w).name, "item_name", st.itemOf(w).name,
                        "create_time", ts(t.createTime), "workorder_type_name", st.woTypes.get(w.typeId).name,
                        "task_id", t.id, "task_type", t.taskType, "task_status", t.status, "workorder_id", w.id));
            }
        return o("taskList", Store.page("list", json, r.n("page_size", 20), r.n("page_no", 1)), "workorderTaskList", wo);
    }

    private JsonObject offline(Req r) {
        long now = st.now();
        List<JsonObject> rows = mallTasks(r, t -> t.source.equals("1001") && st.status(t).equals("1001") && st.related(r.me, t)
                && t.execute <= now && t.cancelled > now).stream()
                .sorted(Comparator.comparingLong((Task t) -> t.overdue).thenComparingLong(t -> t.execute))
                .map(t -> taskRow(r, t)).collect(Collectors.toList());
        return o("taskList", Store.page("list", rows, r.n("page_size", 1000), r.n("page_no", 1)));
    }

    /** The records a finished task's screening looks at: its own, or the work-order task's submission. */
    private boolean any(Task t, Predicate<Record> p, boolean own) {
        return t.source.equals("1002") ? own : st.recs(t.id, null, null).stream().anyMatch(p);
    }

    /** How many of a task's slots currently read 1001, 1002 and 1003. */
    private int[] resultCounts(Task t) {
        int[] cnt = new int[3];
        for (String o : t.objectIds) for (String i : t.itemIds) {
            Record x = st.latest(t.id, o, i);
            if (x != null) cnt[Integer.parseInt(x.result) - 1001]++;
        }
        return cnt;
    }

    private String evaluate(Task t) {
        return t.source.equals("1002") ? "" : resultCounts(t)[2] > 0 ? "1003" : "1001";
    }

    private Set<String> objectAreas(Task t) {
        Set<String> s = new LinkedHashSet<>();
        if (t.source.equals("1002")) s.add(st.objOf(st.workorders.get(t.workorderId)).areaId);
        else for (String o : t.objectIds) s.add(st.objs.get(o).areaId);
        return s;
    }

    private JsonObject screening(Req r) {
        Staff u = r.me;
        String status = r.s("task_status").isEmpty() ? "1002" : r.s("task_status");
        Set<String> who = new LinkedHashSet<>();
        String sid = r.s("staff_id");
        if (!sid.isEmpty()) who.add(sid);
        if (r.s("has_subordinate").equals("1")) {
            String base = sid.isEmpty() ? u.id : sid;
            who.add(base);
            for (Staff s : st.subordinates(base)) who.add(s.id);
        }
        List<String> eval = split(r.s("evaluate"));
        long start = r.t("start_time"), end = r.t("end_time");
        String area = r.s("area_id");
        List<Task> l = mallTasks(r, t -> st.status(t).equals(status)
                && (!r.s("task_flag").equals("1") || u.id.equals(t.finisherId)
                    || (t.group ? st.member(u.id, t.assigneeId) : u.id.equals(t.assigneeId)))
                && (who.isEmpty() || who.contains(t.finisherId))
                && (r.s("type_id").isEmpty() || r.s("type_id").equals(t.typeId))
                && (eval.isEmpty() || eval.contains(evaluate(t)))
                && (!r.s("has_image").equals("1") || any(t, x -> !x.images.isEmpty(), !t.images.isEmpty()))
                && (!r.s("has_video").equals("1") || any(t, x -> !x.video.isEmpty(), !t.video.isEmpty()))
                && (!r.s("has_remark").equals("1") || any(t, x -> !x.remark.isEmpty(), !t.remark.isEmpty()))
                && (!r.s("has_workorder").equals("1") || !slotWos(t.id, null, null).isEmpty())
                && (start == 0 || t.finishTime >= start) && (end == 0 || t.finishTime < end + 86400)
                && (area.isEmpty() || objectAreas(t).stream().anyMatch(a -> st.under(a, area))));
        Comparator<Task> c = Comparator.comparingLong(t -> t.finishTime);
        l.sort(r.s("sequence").equals("1") ? c : c.reversed());
        List<JsonObject> rows = l.stream().map(t -> taskRow(r, t)).collect(Collectors.toList());
        return o("taskList", Store.page("list", rows, r.n("page_size", 10), r.n("page_no", 1)));
    }

    // ---- item list and detail ----

    private JsonObject itemList(Req r) {
        Task t = task(r);
        Obj ob = st.objs.get(r.s("object_id"));
        if (ob == null || !t.objectIds.contains(ob.id)) throw fail("对象不存在");
        List<JsonObject> l = new ArrayList<>();
        for (String i : t.itemIds) l.add(itemJson(r, t, ob, st.items.get(i)));
        return o("items", l);
    }

    private JsonObject commentJson(Comment c) {
        Comment q = st.comments.get(c.quoteId);
        return o("comment_id", Integer.parseInt(c.id), "comment_type", c.type, "content", c.content, "quote_id", c.quoteId,
                "quote_name", q == null ? "" : st.staffName(q.by), "quote_content", c.quoteContent, "record_id", c.recordId,
                "task_id", Integer.parseInt(c.taskId), "update_by", Integer.parseInt(c.by), "update_time", c.time,
                "staff_name", st.staffName(c.by), "avatar_url", st.avatar(c.by));
    }

    private JsonObject recordJson(Req r, Record x) {
        List<JsonObject> wos = new ArrayList<>(), cs = new ArrayList<>();
        for (Workorder w : st.wos(y -> y.id.equals(x.id))) wos.add(o("workorder_id", w.id, "workorder_name", w.name));
        for (Comment c : st.comments.values()) if (c.recordId.equals(x.id)) cs.add(commentJson(c));
        return o("record_id", x.id, "result", x.result, "staff_name", st.staffName(x.createBy), "create_by", x.createBy,
                "create_time", ts(x.createTime), "remark", x.remark, "images", join(x.images, ","), "image_urls", st.urls(r.base, x.images),
                "video", x.video, "video_url", st.url(r.base, x.video), "item_ext_names", x.extLabels,
                "object_name", st.objs.get(x.objectId).name, "form_ext_submission", x.forms, "workorders", wos, "comments", cs);
    }

    private JsonObject detail(Req r) {
        Task t = task(r);
        Obj ob = st.objs.get(r.s("object_id"));
        Item it = st.items.get(r.s("item_id"));
        boolean slot = ob != null && it != null;
        List<Record> recs = slot ? st.recs(t.id, ob.id, it.id) : st.recs(t.id, null, null);
        int[] cnt = resultCounts(t);
        String typeName = st.types.get(t.typeId).name;
        String objects = t.objectIds.stream().map(o -> st.objs.get(o).name).collect(Collectors.joining(","));
        Obj place = slot ? ob : st.objs.get(t.objectIds.get(0));
        Record last = recs.isEmpty() ? null : recs.get(recs.size() - 1);
        boolean agent = recs.isEmpty() ? st.agent(r.me, t)
                : !t.group && st.superior(recs.get(0).createBy, t.assigneeId);
        JsonObject item = o("is_agent", agent ? "1" : "0", "execute_flag", slot && st.executeFlag(r.me, t),
                "item_id", slot ? it.id : "", "item_name", slot ? it.name : typeName, "item_type", slot ? it.itemType : "",
                "type_id", t.typeId, "type_name", typeName, "object_id", slot ? ob.id : "",
                "object_name", slot ? ob.name : objects, "area_name", st.areaName(place.areaId),
                "parent_area", st.parentArea(place.areaId),
                "creator", t.creatorId.isEmpty() ? "系统" : st.staffName(t.creatorId), "remark", last == null ? t.remark : last.remark,
                "result", last == null ? "" : last.result, "task_status", st.status(t), "evaluate", evaluate(t),
                "executor", st.name(t.assigneeId, t.group), "plan_name", typeName, "roles", "",
                "object_ids", String.join(",", t.objectIds), "objects", objects,
                "cancelled_time", t.cancelled, "create_time", t.createTime, "finish_time", last == null ? 0 : last.finishTime,
                "overdue_time", t.overdue, "update_by", last == null ? 0 : Integer.parseInt(last.createBy),
                "update_time", last == null ? 0 : last.createTime,
                "excellent_cnt", cnt[1], "negative_cnt", cnt[2], "normal_cnt", cnt[0]);
        JsonObject top = new JsonObject();
        if (slot) {
            item.add("exts", it.exts);
            cc(item, it.ccId, it.ccGroup, it.unusualCc);
            top.add("form_exts", it.formExts);
        }
        top.add("item", item);
        top.add("records", Store.el(recs.stream().map(x -> recordJson(r, x)).collect(Collectors.toList())));
        return top;
    }

    // ---- comments and likes ----

    JsonObject comment(Req r) {
        Record rec = st.records.get(r.s("record_id"));
        if (rec == null) throw fail("记录不存在");
        if (r.s("content").trim().isEmpty()) throw fail("请输入评论内容");
        Comment c = new Comment();
        c.id = st.nextId(); c.recordId = rec.id; c.taskId = rec.taskId; c.type = "1001"; c.content = r.s("content");
        c.quoteId = st.comments.containsKey(r.s("quote_id")) ? r.s("quote_id") : "";
        c.quoteContent = c.quoteId.isEmpty() ? "" : r.s("quote_content");
        c.by = r.me.id; c.time = st.now();
        st.comments.put(c.id, c);
        return new JsonObject();
    }

    JsonObject attention(Req r) {
        Record rec = st.records.get(r.s("record_id"));
        if (rec == null) throw fail("记录不存在");
        st.comments.values().removeIf(c -> c.recordId.equals(rec.id) && c.type.equals("1002") && c.by.equals(r.me.id));
        if (r.s("attention_type").equals("1")) {
            Comment c = new Comment();
            c.id = st.nextId(); c.recordId = rec.id; c.taskId = rec.taskId; c.type = "1002"; c.content = "";
            c.quoteId = ""; c.quoteContent = ""; c.by = r.me.id; c.time = st.now();
            st.comments.put(c.id, c);
        }
        return new JsonObject();
    }

    // ---- logs ----

    private JsonObject logs(Req r) {
        Staff u = r.me;
        boolean mine = !r.s("log_flag").equals("2");
        List<String> eval = split(r.s("evaluate"));
        long day = r.t("select_time");
        List<JsonObject> rows = new ArrayList<>();
        List<Task> ts = st.tasks.values().stream().filter(t -> u.malls.contains(t.mallId) && t.source.equals("1001")).filter(t -> {
            List<Record> l = st.recs(t.id, null, null);
            return !l.isEmpty() && (!mine || l.stream().anyMatch(x -> x.createBy.equals(u.id)))
                    && (day == 0 || l.stream().anyMatch(x -> x.createTime >= day && x.createTime < day + 86400));
        }).sorted(Comparator.comparingLong((Task t) -> st.latest(t.id, null, null).createTime).reversed()).collect(Collectors.toList());
        for (Task t : ts) {
            int[] cnt = resultCounts(t);
            List<Record> l = st.recs(t.id, null, null);
            long img = l.stream().filter(x -> !x.images.isEmpty()).count();
            long rem = l.stream().filter(x -> !x.remark.isEmpty()).count();
            long vid = l.stream().filter(x -> !x.video.isEmpty()).count();
            if (!eval.isEmpty() && !eval.contains(evaluate(t))) continue;
            if (r.s("hasImages").equals("1") && img == 0 || r.s("hasVideo").equals("1") && vid == 0
                    || r.s("hasRemark").equals("1") && rem == 0) continue;
            String area = st.objs.get(t.objectIds.get(0)).areaId;
            rows.add(o("task_id", t.id, "type_name", st.types.get(t.typeId).name, "area_name", st.areaName(area),
                    "parent_area", st.parentArea(area), "normal_cnt", cnt[0], "excellent_cnt", cnt[1], "negative_cnt", cnt[2],
                    "images_cnt", img, "remark_cnt", rem, "video_cnt", vid));
        }
        JsonObject p = Store.page("list", rows, r.n("page_size", 10), r.n("page_no", 1));
        boolean last = r.n("page_no", 1) >= p.get("totalPage").getAsInt();
        return o("list", p.get("list"), "isLastPage", last, "lastPage", last);
    }

    // ---- report: the page and its two lists share these rules ----

    private List<Record> abnormal(String mall, String area, long start, long end) {
        List<Record> l = new ArrayList<>();
        for (Task t : st.tasks.values()) if (t.mallId.equals(mall) && t.source.equals("1001"))
            for (String o : t.objectIds) for (String i : t.itemIds) {
                Record x = st.latest(t.id, o, i);
                if (x != null && x.result.equals("1003") && x.finishTime >= start && x.finishTime < end + 86400
                        && st.under(st.objs.get(o).areaId, area)) l.add(x);
            }
        l.sort(Comparator.comparingLong((Record x) -> x.finishTime).reversed());
        return l;
    }

    private List<Workorder> openWorkorders(String mall, String area, long start, long end) {
        return st.workorders.values().stream().filter(w -> w.mallId.equals(mall) && !w.status.equals("1004")
                && w.createTime >= start && w.createTime < end + 86400 && st.under(st.objOf(w).areaId, area))
                .sorted(Comparator.comparingLong((Workorder w) -> w.createTime).reversed()).collect(Collectors.toList());
    }

    private JsonObject reportItems(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Record x : abnormal(r.s("mall_id"), r.s("area_id"), r.t("start_time"), r.t("end_time"))) {
            List<Workorder> w = slotWos(x.taskId, x.objectId, x.itemId);
            rows.add(o("task_id", x.taskId, "item_id", x.itemId, "object_id", x.objectId, "type_id", st.tasks.get(x.taskId).typeId,
                    "item_name", st.items.get(x.itemId).name, "finish_time", ts(x.finishTime), "staff_name", st.staffName(x.createBy),
                    "url", st.avatar(x.createBy), "workorder_cnt", w.size(), "finished_workorder_cnt", Store.done(w)));
        }
        JsonObject p = Store.page("list", rows, r.n("page_size", 10), r.n("page_no", 1));
        return o("items", o("list", p.get("list")), "totalPage", p.get("totalPage"));
    }

    private JsonObject reportWorkorders(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Workorder w : openWorkorders(r.s("mall_id"), r.s("area_id"), r.t("start_time"), r.t("end_time")))
            rows.add(o("workorder_id", w.id, "object_name", st.objOf(w).name, "item_name", st.itemOf(w).name,
                    "create_time", ts(w.createTime), "workorder_type_name", st.woTypes.get(w.typeId).name,
                    "avatar_url", st.avatar(w.creatorId)));
        return Store.page("list", rows, r.n("page_size", 10), r.n("page_no", 1));
    }

    /** GET /mallTask/task/getRealTimeUnusualItemStatistics?mall_id=&noteCount=&mallCount= (HTML for the WebView). */
    String reportPage(Map<String, String> q) {
        String mall = q.getOrDefault("mall_id", "1");
        long day = st.today();
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>实时报表</title>"
                + "<style>body{font-family:sans-serif;margin:12px}table{width:100%;border-collapse:collapse}"
                + "td,th{border-bottom:1px solid #ddd;padding:8px;text-align:center}a{color:#2d8cf0}</style>"
                + "<script>function go(t,a,n){window.android.addAndroid(JSON.stringify({type:t,area_id:a,area_name:n,"
                + "start_time:'" + day + "',end_time:'" + day + "'}));}</script></head><body>");
        Store.Mall m = st.malls.get(mall);
        h.append("<h3 id=\"mall\">").append(m == null ? "" : esc(m.name)).append("</h3><p>");
        int mallCount = 0;
        try { mallCount = Integer.parseInt(q.getOrDefault("mallCount", "0")); } catch (NumberFormatException e) { }
        if (mallCount > 1)
            h.append("<a id=\"changeMall\" href=\"javascript:void(0)\" onclick=\"window.android.addAndroid('changeMall')\">切换商场</a> ");
        h.append("<a id=\"toNote\" href=\"javascript:void(0)\" onclick=\"window.android.addAndroid('toNote')\">消息(")
                .append(esc(q.getOrDefault("noteCount", "0"))).append(")</a></p>");
        h.append("<table><tr><th>区域</th><th>今日异常项</th><th>未完成工单</th></tr>");
        for (Area a : st.areas.values()) if (a.mallId.equals(mall) && a.parentId.isEmpty()) {
            String args = "'" + a.id + "','" + esc(a.name) + "'";
            h.append("<tr><td>").append(esc(a.name)).append("</td><td><a href=\"javascript:void(0)\" onclick=\"go('item',")
                    .append(args).append(")\">").append(abnormal(mall, a.id, day, day).size())
                    .append("</a></td><td><a href=\"javascript:void(0)\" onclick=\"go('workorder',").append(args).append(")\">")
                    .append(openWorkorders(mall, a.id, day, day).size()).append("</a></td></tr>");
        }
        return h.append("</table></body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
