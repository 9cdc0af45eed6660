package com.selsarex.model;

/**
 * The signed-in user, saved by UserService. Strings are never null.
 */
public class UserModel {

    public String secret = "";
    public String token = "";
    public String auth_code = "";
    public String staff_id = "";
    public String staff_name = "";
    public String mobile = "";
    public String avatar_url = "";
    public String mall_id = "";
    // JSON array text of {mall_id, mall_name}
    public String malls = "";

    // 报表权限
    public boolean report;
    // 工单权限
    public boolean workorder;
    public boolean loginStatus;
    // 仅wifi上传
    public boolean is_wifi;
    // 默认登录首页: 0 任务, 1 工单, 2 报表
    public int changeHome;
}
