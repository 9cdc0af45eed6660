// Stand-in for the soft-update library's com.xym.softupdate.model.SoftUpdateItem: the update's
// description as the app fills it in.
package com.xym.softupdate.model;

public class SoftUpdateItem {

    private String force;
    private String verCode;
    private String msg;

    // The stand-in downloads nothing, so the file's URL is not kept.
    public void setFileURL(String fileURL) {
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
