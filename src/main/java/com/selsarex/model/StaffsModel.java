/*
 * Holds one staff member's id, name and avatar URL together with a selection flag that a list can
 * toggle.
 */
package com.selsarex.model;

import java.io.Serializable;

/**
 * A staff member of a {list:[…]} staff reply; travels as the Serializable extra "objstaff".
 */
public class StaffsModel implements Serializable {
    private String staff_id;
    private String staff_name;
    private String avatar_url;
    // 本地选中状态，不来自服务器
    private boolean selected;

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Because selected is an ordinary field it is serialized too, so a member passed in an extra
     * keeps its ticked state.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
