// Stand-in for the app's back-end (the real server is not available): the work-order life cycle
// create -> assign (Fp) -> execute (Zx) -> check (Jh, pass or send back), its tasks, statistics, lists and log.
// Urge notices go to standard output instead of a push to the executor.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.Store.Item;
import backend.Store.Obj;
import backend.Store.Record;
import backend.Store.Req;
import backend.Store.Staff;
import backend.Store.Task;
import backend.Store.WoType;
import backend.Store.Workorder;

import static backend.Store.fail;
import static backend.Store.o;
import static backend.Store.split;
import static backend.Store.ts;

class Workorders {

    private final Store st;

    Workorders(Store st) { this.st = st; }

    JsonObject call(String api, Req r) {
        switch (api) {
            case "workorder/createWorkorder": return create(r);
            case "task/getFpWorkorderTaskContent": return content(r, "1002");
            case "task/getZxWorkorderTaskContent": return content(r, "1001");
            case "task/getJhWorkorderTaskContent": return content(r, "1003");
            case "task/submitFpWorkorderTaskResult": return fp(r);
            case "task/submitZxWorkorderTaskResult": return zx(r);
            case "task/submitJhWorkorderTaskResult": return jh(r);
            case "task/getWorkorderStatisticList": return statistics(r);
            case "task/getWorkorderTaskList": return taskList(r);
            case "workorder/getWorkorderInfo": return info(r);
            case "workorder/urgeWorkorder": return urge(r);
            case "workorder/getWorkorderLogList": return log(r);
            case "workorder/getWorkorderListByItem": return byItem(r);
            case "workorder/getWorkorderList": return list(r);
            case "workorder/getWorkorderTypeStaffList": return typeStaff(r);
            default: return null;
        }
    }

    /** 待分配/待执行/待检核 while open; the outcome once done. */
    static String statusName(Task t) {
        boolean done = t.status.equals("1002"), yes = t.option.equals("1");
        switch (t.taskType) {
            case "1002": return !done ? "待分配" : yes ? "已分配" : "已退回";
            case "1001": return !done ? "待执行" : yes ? "已执行" : "无法执行";
            default: return !done ? "待检核" : yes ? "验证通过" : "已退回";
        }
    }

    private Workorder wo(Req r) {
        Workorder w = st.workorders.get(r.s("workorder_id"));
        if (w == null || !w.mallId.equals(r.s("mall_id"))) throw fail("工单不存在");
        return w;
    }

    private Task newTask(Workorder w, String kind, String assignee, boolean group, long overdue) {
        Task t = new Task();
        t.id = st.nextId(); t.mallId = w.mallId; t.source = "1002"; t.taskType = kind; t.workorderId = w.id;
        t.typeId = st.tasks.get(st.records.get(w.sourceRecordId).taskId).typeId;
        t.assigneeId = assignee; t.group = group; t.overdue = overdue;
        t.createTime = t.execute = st.now();
        st.tasks.put(t.id, t);
        return t;
    }

    private void touch(Workorder w, Staff u, String status) {
        w.status = status;
        w.updateBy = u.id;
        w.updateTime = st.now();
    }

    JsonObject create(Req r) {
        Record rec = st.records.get(r.s("record_id"));
        if (rec == null || !rec.result.equals("1003")) throw fail("只有异常记录可以创建工单");
        if (r.s("workorder_name").trim().isEmpty()) throw fail("请输入工单名称");
        if (r.t("expected_time") == 0) throw fail("请选择期望完成时间");
        WoType wt = st.woTypes.get(r.s("workorder_type_id"));
        if (wt == null) throw fail("工单类型不存在");
        Workorder w = new Workorder();
        w.id = st.nextId(); w.mallId = st.tasks.get(rec.taskId).mallId; w.name = r.s("workorder_name"); w.typeId = wt.id;
        w.remark = r.s("remark"); w.sourceRecordId = rec.id; w.creatorId = r.me.id; w.expected = r.t("expected_time");
        boolean byBody = !r.s("execute_id").isEmpty();
        w.executeId = w.defaultId = byBody ? r.s("execute_id") : wt.executeId;
        w.executeGroup = w.defaultGroup = byBody ? r.s("is_execute_group").equals("1") : wt.executeGroup;
        w.ccId = r.s("cc_id");
        w.ccGroup = r.s("is_cc_group").equals("1");
        w.createTime = st.now();
        touch(w, r.me, "1001");
        st.workorders.put(w.id, w);
        newTask(w, "1002", wt.assignId, wt.assignGroup, 0);
        return o("workorder_id", w.id);
    }

    /** The open task of a work order (the seed plays the life cycle with it). */
    Task openTask(String workorderId) {
        return st.tasks.values().stream().filter(t -> workorderId.equals(t.workorderId) && t.status.equals("1001"))
                .findFirst().orElse(null);
    }

    private Task woTask(Req r, String kind) {
        Task t = st.tasks.get(r.s("task_id"));
        if (t == null || !t.source.equals("1002") || !t.taskType.equals(kind)) throw fail("工单任务不存在");
        return t;
    }

    private Task handle(Req r, String kind) {
        Task t = woTask(r, kind);
        if (!t.status.equals("1001")) throw fail("该任务已处理");
        if (!st.related(r.me, t)) throw fail("该任务不属于您");
        return t;
    }

    private void finish(Task t, Req r, String option) {
        t.status = "1002";
        t.option = option;
        t.remark = r.s("remark");
        t.finisherId = r.me.id;
        t.finishTime = st.now();
    }

    JsonObject fp(Req r) {
        Task t = handle(r, "1002");
        Workorder w = st.workorders.get(t.workorderId);
        String option = r.s("option");
        if (option.equals("1")) {
            long deadline = r.t("overdue_time");
            if (deadline == 0) throw fail("请选择完成期限");
            if (!r.s("execute_id").isEmpty()) {
                w.executeId = r.s("execute_id");
                w.executeGroup = r.s("is_execute_group").equals("1");
            }
            finish(t, r, "1");
            t.overdue = deadline;
            t.selectedExecutor = st.name(w.executeId, w.executeGroup);
            touch(w, r.me, "1002");
            newTask(w, "1001", w.executeId, w.executeGroup, deadline);
        } else if (option.equals("0")) {
            if (r.s("remark").trim().isEmpty()) throw fail("请填写退回原因");
            finish(t, r, "0");
            touch(w, r.me, "1004");
        } else {
            throw fail("请选择处理方式");
        }
        return new JsonObject();
    }

    JsonObject zx(Req r) {
        Task t = handle(r, "1001");
        Workorder w = st.workorders.get(t.workorderId);
        String option = r.s("option");
        if (!option.equals("1") && !option.equals("0")) throw fail("请选择处理方式");
        if (option.equals("0") && r.s("remark").trim().isEmpty()) throw fail("请填写无法执行的原因");
        List<String> images = split(r.s("images")).stream().filter(id -> "jpg".equals(st.files.get(id))).collect(Collectors.toList());
        String video = "mp4".equals(st.files.get(r.s("video_id"))) ? r.s("video_id") : "";
        if (images.isEmpty() && video.isEmpty()) throw fail("请上传图片或视频");
        finish(t, r, option);
        t.images = String.join(",", images);
        t.video = video;
        w.finishedTime = st.now();
        touch(w, r.me, "1003");
        newTask(w, "1003", w.creatorId, false, 0);
        return new JsonObject();
    }

    JsonObject jh(Req r) {
        Task t = handle(r, "1003");
        Workorder w = st.workorders.get(t.workorderId);
        String option = r.s("option");
        if (option.equals("1")) {
            finish(t, r, "1");
            touch(w, r.me, "1004");
        } else if (option.equals("0")) {
            if (r.s("remark").trim().isEmpty()) throw fail("请填写驳回原因");
            finish(t, r, "0");
            touch(w, r.me, "1002");
            long deadline = tasks(w).stream().filter(x -> x.taskType.equals("1001")).mapToLong(x -> x.overdue).max().orElse(w.expected);
            newTask(w, "1001", w.executeId, w.executeGroup, deadline);
        } else {
            throw fail("请选择处理方式");
        }
        return new JsonObject();
    }

    private List<Task> tasks(Workorder w) {
        return st.tasks.values().stream().filter(t -> w.id.equals(t.workorderId)).collect(Collectors.toList());
    }

    private JsonObject content(Req r, String kind) {
        Task t = woTask(r, kind);
        Workorder w = st.workorders.get(t.workorderId);
        return o("task", o("task_id", t.id, "task_status", t.status, "option_flag", t.option, "workorder_id", w.id,
                "workorder_name", w.name, "workorder_type_name", st.woTypes.get(w.typeId).name, "expected_time", ts(w.expected),
                "overdue_time", ts(t.overdue), "execute_rel_id", w.defaultId, "is_execute_group", w.defaultGroup ? "1" : "0",
                "executor", st.name(w.defaultId, w.defaultGroup), "selected_executor", t.selectedExecutor, "remark", t.remark,
                "images", t.images, "image_urls", st.urls(r.base, split(t.images)),
                "video_url", st.url(r.base, t.video)));
    }

    // ---- statistics and task lists ----

    private List<Task> woTasks(Req r) {
        boolean mine = !r.s("task_flag").equals("2");
        String status = r.s("task_status");
        return st.tasks.values().stream().filter(t -> t.source.equals("1002") && t.mallId.equals(r.s("mall_id"))
                && (status.isEmpty() || t.status.equals(status)) && (!mine || st.mine(r.me, t)))
                .sorted(Comparator.comparingLong((Task t) -> t.createTime).reversed()).collect(Collectors.toList());
    }

    private JsonObject statistics(Req r) {
        List<Task> l = woTasks(r);
        return o("fp_count", l.stream().filter(t -> t.taskType.equals("1002")).count(),
                "zx_count", l.stream().filter(t -> t.taskType.equals("1001")).count(),
                "jh_count", l.stream().filter(t -> t.taskType.equals("1003")).count());
    }

    private JsonObject taskList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Task t : woTasks(r)) {
            if (!r.s("task_type").isEmpty() && !t.taskType.equals(r.s("task_type"))) continue;
            Workorder w = st.workorders.get(t.workorderId);
            Obj ob = st.objOf(w);
            String who = t.status.equals("1002") ? t.finisherId : t.group ? "" : t.assigneeId;
            rows.add(o("task_id", t.id, "task_type", t.taskType, "task_status", t.status, "status_name", statusName(t),
                    "workorder_id", w.id, "workorder_name", w.name, "workorder_status", w.status, "expected_time", ts(w.expected),
                    "finish_time", ts(t.finishTime), "staff_id", who, "staff_name", who.isEmpty() ? st.name(t.assigneeId, true) : st.staffName(who),
                    "avatar_url", st.avatar(who), "type_id", t.typeId, "type_name", st.types.get(t.typeId).name,
                    "area_name", st.areaName(ob.areaId), "parent_area", st.parentArea(ob.areaId),
                    "overdue_time", ts(t.overdue > 0 ? t.overdue : w.expected), "cancelled_time", "", "remark", t.remark,
                    "evaluate", "", "object_cnt", "1", "finished_object_cnt", t.status.equals("1002") ? "1" : "0",
                    "iswork", true, "execute_flag", t.status.equals("1001") && st.related(r.me, t),
                    "workorder_cnt", 1, "finished_workorder_cnt", w.status.equals("1004") ? 1 : 0));
        }
        return Store.page("list", rows, r.n("page_size", 10), r.n("page_no", 1));
    }

    // ---- work orders ----

    private JsonObject info(Req r) {
        Workorder w = wo(r);
        Record rec = st.records.get(w.sourceRecordId);
        Obj ob = st.objs.get(rec.objectId);
        return o("workorder", o("workorder_id", w.id, "workorder_name", w.name, "workorder_type_id", w.typeId,
                "workorder_type_name", st.woTypes.get(w.typeId).name, "workorder_status", w.status,
                "type_name", st.types.get(st.tasks.get(rec.taskId).typeId).name, "area_name", st.areaName(ob.areaId),
                "object_name", ob.name, "item_name", st.items.get(rec.itemId).name, "expected_time", ts(w.expected),
                "staff_id", w.executeId, "staff_name", st.name(w.executeId, w.executeGroup),
                "cc_id", w.ccId, "cc_name", w.ccId.isEmpty() ? "" : st.name(w.ccId, w.ccGroup), "remark", w.remark));
    }

    private JsonObject urge(Req r) {
        Workorder w = wo(r);
        if (!w.status.equals("1002")) throw fail("只有待执行的工单可以催办");
        w.urgeTime = st.now();
        System.out.println("URGE " + w.id + " -> " + st.name(w.executeId, w.executeGroup));
        return new JsonObject();
    }

    private JsonObject log(Req r) {
        Workorder w = wo(r);
        Record rec = st.records.get(w.sourceRecordId);
        Staff by = st.st(rec.createBy);
        List<JsonObject> rows = new ArrayList<>();
        rows.add(o("task_id", rec.taskId, "item_id", rec.itemId, "object_id", rec.objectId, "task_type", "", "option_flag", "",
                "dept_name", by.dept, "creator", by.name, "remark", rec.remark, "time", ts(rec.createTime), "title", "发现异常",
                "images", rec.images.stream().limit(5).map(id -> st.url(r.base, id)).collect(Collectors.joining(";")),
                "video", st.url(r.base, rec.video)));
        for (Task t : tasks(w).stream().filter(t -> t.status.equals("1002"))
                .sorted(Comparator.comparingLong(t -> t.finishTime)).collect(Collectors.toList())) {
            Staff h = st.st(t.finisherId);
            rows.add(o("task_id", t.id, "item_id", rec.itemId, "object_id", rec.objectId, "task_type", t.taskType,
                    "option_flag", t.option, "dept_name", h.dept, "creator", h.name, "remark", t.remark,
                    "time", ts(t.finishTime), "title", statusName(t),
                    "images", split(t.images).stream().limit(5).map(id -> st.url(r.base, id)).collect(Collectors.joining(";")),
                    "video", st.url(r.base, t.video)));
        }
        return o("logList", rows);
    }

    /** The rows of the work orders that pass, newest first. */
    private List<JsonObject> rows(Predicate<Workorder> p) {
        return st.workorders.values().stream().filter(p)
                .sorted(Comparator.comparingLong((Workorder w) -> w.createTime).thenComparing(w -> Integer.parseInt(w.id)).reversed())
                .map(this::row).collect(Collectors.toList());
    }

    private JsonObject row(Workorder w) {
        return o("workorder_id", w.id, "workorder_name", w.name, "workorder_status", w.status, "workorder_type_id", w.typeId,
                "workorder_type_name", st.woTypes.get(w.typeId).name, "expected_time", ts(w.expected),
                "finished_time", ts(w.finishedTime), "creator", st.staffName(w.creatorId), "create_by", w.creatorId,
                "create_time", ts(w.createTime), "staff_id", w.executeId, "staff_name", st.name(w.executeId, w.executeGroup),
                "area_name", st.areaName(st.objOf(w).areaId), "source_record_id", w.sourceRecordId, "end_record_id", "",
                "update_by", w.updateBy, "update_time", ts(w.updateTime));
    }

    private JsonObject byItem(Req r) {
        Record rec = st.records.get(r.s("record_id"));
        if (rec == null) throw fail("记录不存在");
        Item it = st.items.get(rec.itemId);
        Obj ob = st.objs.get(rec.objectId);
        WoType wt = st.woTypes.get(it.woTypeId);
        Task t = st.tasks.get(rec.taskId);
        boolean own = !rec.ccId.isEmpty();
        String cc = own ? rec.ccId : it.ccId;
        boolean ccGroup = own ? rec.ccGroup : it.ccGroup;
        JsonObject info = o("assign_name", st.name(wt.assignId, wt.assignGroup), "assign_rel_id", wt.assignId, "is_assign", "1",
                "is_assign_group", wt.assignGroup ? "1" : "0", "cc_name", cc.isEmpty() ? "" : st.name(cc, ccGroup),
                "cc_rel_id", cc, "is_cc_group", ccGroup ? "1" : "0", "execute_name", st.name(wt.executeId, wt.executeGroup),
                "execute_rel_id", wt.executeId, "is_execute_group", wt.executeGroup ? "1" : "0",
                "staff_name", st.staffName(rec.createBy), "area_id", ob.areaId, "area_name", st.areaName(ob.areaId),
                "parent_area", st.parentArea(ob.areaId), "workorder_type", wt.id, "workorder_type_name", wt.name,
                "item_id", it.id, "item_name", it.name, "object_id", ob.id, "object_name", ob.name, "record_id", rec.id,
                "type_id", t.typeId, "type_name", st.types.get(t.typeId).name);
        return o("info", info, "workorderList", rows(w -> w.sourceRecordId.equals(rec.id)));
    }

    private JsonObject list(Req r) {
        Staff u = r.me;
        boolean all = r.s("workorder_flag").equals("2");
        if (all && !u.allWorkorder) throw fail("您没有查看全部工单的权限");
        String status = r.s("workorder_status");
        List<JsonObject> rows = rows(w -> w.mallId.equals(r.s("mall_id")) && (status.isEmpty() || w.status.equals(status))
                && (all || u.id.equals(w.creatorId) || (w.ccGroup ? st.member(u.id, w.ccId) : u.id.equals(w.ccId))
                    || tasks(w).stream().anyMatch(t -> st.mine(u, t))));
        return Store.page("list", rows, r.n("page_size", 10), r.n("page_no", 1));
    }

    private JsonObject typeStaff(Req r) {
        WoType wt = st.woTypes.get(r.s("workorder_type_id"));
        String g = r.s("staff_group_id");
        if (wt == null || !(wt.executeGroup && wt.executeId.equals(g) || wt.ccGroup && wt.ccId.equals(g)))
            throw fail("该人员组不属于此工单类型");
        return o("list", st.members(g));
    }
}
