/*
 * Serializable holder for one project row with four fields. All four are marked @Expose, so a Gson
 * built with excludeFieldsWithoutExposeAnnotation, as ParseUtils builds one, reads and writes
 * every one of them.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * A project the user can book work hours on (getProjectListByApp). role: 0 follower, 1 manager,
 * 2 member.
 */
public class ProjectModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String projectid;
    @Expose
    private String projecttitle;
    /**
     * An int that defaults to 0 when the response omits it, which the class comment reads as
     * follower.
     */
    @Expose
    private int role;
    /**
     * Kept alongside role and never derived from it, so the two can disagree.
     */
    @Expose
    private String roleName;

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getProjecttitle() {
        return projecttitle;
    }

    public void setProjecttitle(String projecttitle) {
        this.projecttitle = projecttitle;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
