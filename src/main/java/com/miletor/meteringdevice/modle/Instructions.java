/*
 * Serializable holder for one approval step. The approver's id, name, role, time and result are
 * text, and the status ischeck is an int. It has only getters and setters.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

/**
 * 审批记录: one approver's step in a task's approval chain (F_poroject_task_get_check).
 * ischeck: 0 pending, 1 passed, 2 refused; 99 marks the initiator's row.
 */
public class Instructions implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cid;
    private String cname;
    private String crole;
    private String ctime;
    /**
     * Free text kept separately from ischeck; nothing here keeps the two consistent.
     */
    private String result;
    /**
     * An int defaults to 0, which the class comment reads as pending, so a row whose status was
     * never set shows as pending.
     */
    private int ischeck;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCrole() {
        return crole;
    }

    public void setCrole(String crole) {
        this.crole = crole;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getIscheck() {
        return ischeck;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }
}
