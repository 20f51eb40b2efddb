/*
 * Serializable holder for one person attached to a task, with id, role, picture and name strings.
 * It has no @Expose marks and no serialVersionUID, so Java serialization computes one from the
 * class shape.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

public class TaskPeople implements Serializable {
    private String proId;
    private String proRole;
    private String proPic;
    private String proName;

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getProRole() {
        return proRole;
    }

    public void setProRole(String proRole) {
        this.proRole = proRole;
    }

    public String getProPic() {
        return proPic;
    }

    public void setProPic(String proPic) {
        this.proPic = proPic;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    /**
     * Arguments run id, name, picture, role, which is not the field declaration order, so callers
     * must pass values in this order.
     */
    public TaskPeople(String proId, String proName, String proPic, String proRole) {
        this.proId = proId;
        this.proName = proName;
        this.proPic = proPic;
        this.proRole = proRole;
    }
    public TaskPeople(){}
}
