/*
 * Serializable holder for one project, made of text fields plus one nested User, objMaster. It
 * keeps two date fields, createdate and creatdate, side by side. The manager appears twice, as
 * projectManagerName with projectManagerUserid and again inside objMaster, and nothing keeps the
 * two copies in step. Because User is Serializable, the whole object, objMaster included, can be
 * serialized in one piece.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

/**
 * 项目: a row of F_project_list / F_search_project, and the project handed between screens.
 * objMaster is the project manager.
 */
public class Project implements Serializable {
    /**
     * Fixed so that serialized copies stay readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String projectid;
    private String projecttitle;
    private String projectHead;
    /**
     * The name keeps its underscore; if the class is filled from JSON by field name, renaming it
     * changes which key fills it.
     */
    private String project_type;
    /**
     * Text; parse it before doing any arithmetic or comparing amounts.
     */
    private String projectmoney;
    private String remark;
    /**
     * Text, not a number; "9" sorts after "10" as strings, so parse it before comparing
     * percentages.
     */
    private String showPercent;
    private String top;
    /**
     * Separate from creatdate on the next line; each has its own getter and setter, and either can
     * be set while the other stays null.
     */
    private String createdate;
    private String creatdate;
    /**
     * Begin and end are both text, and nothing here checks that the end comes after the begin.
     */
    private String dateJiaoBegin;
    private String dateJiaoEnd;
    /**
     * Text here, while ProjectModel keeps its role as an int; convert it when moving a role
     * between the two classes.
     */
    private String role;
    private String truename;
    private String userpic;
    /**
     * Kept apart from objMaster; updating objMaster does not change this name or the id below.
     */
    private String projectManagerName;
    private String projectManagerUserid;
    /**
     * May be null; it is serialized together with the project because User also implements
     * Serializable.
     */
    private User objMaster;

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

    public String getProjectHead() {
        return projectHead;
    }

    public void setProjectHead(String projectHead) {
        this.projectHead = projectHead;
    }

    public String getProject_type() {
        return project_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public String getProjectmoney() {
        return projectmoney;
    }

    public void setProjectmoney(String projectmoney) {
        this.projectmoney = projectmoney;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShowPercent() {
        return showPercent;
    }

    public void setShowPercent(String showPercent) {
        this.showPercent = showPercent;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCreatdate() {
        return creatdate;
    }

    public void setCreatdate(String creatdate) {
        this.creatdate = creatdate;
    }

    public String getDateJiaoBegin() {
        return dateJiaoBegin;
    }

    public void setDateJiaoBegin(String dateJiaoBegin) {
        this.dateJiaoBegin = dateJiaoBegin;
    }

    public String getDateJiaoEnd() {
        return dateJiaoEnd;
    }

    public void setDateJiaoEnd(String dateJiaoEnd) {
        this.dateJiaoEnd = dateJiaoEnd;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getProjectManagerName() {
        return projectManagerName;
    }

    public void setProjectManagerName(String projectManagerName) {
        this.projectManagerName = projectManagerName;
    }

    public String getProjectManagerUserid() {
        return projectManagerUserid;
    }

    public void setProjectManagerUserid(String projectManagerUserid) {
        this.projectManagerUserid = projectManagerUserid;
    }

    public User getObjMaster() {
        return objMaster;
    }

    public void setObjMaster(User objMaster) {
        this.objMaster = objMaster;
    }
}
