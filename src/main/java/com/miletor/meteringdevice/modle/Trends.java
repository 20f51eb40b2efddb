/*
 * Serializable record of one project or task post, with every field held as a String, dates and
 * yes/no flags included. It is filled either through the 13-argument constructor, whose parameters
 * follow the field declaration order, or through the no-argument constructor plus setters. It has
 * no @Expose marks, unlike the Gson models in this package. A class with the same simple name in
 * the dynamic package has different fields, so the import decides which one is in use.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

public class Trends implements Serializable {
    /**
     * belongtype and belongtype2 pair up: per the constructor notes, the first holds the task id
     * and the second the task name, and for a project post the first is an empty string and the
     * second holds the project description.
     */
    private String belongtype;//      任务id,如果是项目动态则该值为“”
    private String isFromBk;
    private String remark;
    private String createpeople;
    private String bkuserid;
    private String createdate;
    private String saytowho;
    private String belongtop;
    private String newretime;
    private String belongtype2;
    /**
     * isSec and belongtop use the text codes "1" for yes and "2" for no, as the constructor notes
     * say, so they are compared as strings, not booleans.
     */
    private String isSec;// 是否保密
    private String belongid;// 项目id
    private String sayid;

    public String getBelongtype() {
        return belongtype;
    }

    public void setBelongtype(String belongtype) {
        this.belongtype = belongtype;
    }

    public String getIsFromBk() {
        return isFromBk;
    }

    public void setIsFromBk(String isFromBk) {
        this.isFromBk = isFromBk;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatepeople() {
        return createpeople;
    }

    public void setCreatepeople(String createpeople) {
        this.createpeople = createpeople;
    }

    public String getBkuserid() {
        return bkuserid;
    }

    public void setBkuserid(String bkuserid) {
        this.bkuserid = bkuserid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getSaytowho() {
        return saytowho;
    }

    public void setSaytowho(String saytowho) {
        this.saytowho = saytowho;
    }

    public String getBelongtop() {
        return belongtop;
    }

    public void setBelongtop(String belongtop) {
        this.belongtop = belongtop;
    }

    public String getNewretime() {
        return newretime;
    }

    public void setNewretime(String newretime) {
        this.newretime = newretime;
    }

    public String getBelongtype2() {
        return belongtype2;
    }

    public void setBelongtype2(String belongtype2) {
        this.belongtype2 = belongtype2;
    }

    public String getIsSec() {
        return isSec;
    }

    public void setIsSec(String isSec) {
        this.isSec = isSec;
    }

    public String getBelongid() {
        return belongid;
    }

    public void setBelongid(String belongid) {
        this.belongid = belongid;
    }

    public String getSayid() {
        return sayid;
    }

    public void setSayid(String sayid) {
        this.sayid = sayid;
    }

    /**
     * Every parameter is a String taken by position, so swapping two neighbours compiles and
     * quietly stores values in the wrong fields.
     */
    public Trends(String belongtype, String isFromBk, String remark, String createpeople, String bkuserid, String createdate, String saytowho, String belongtop, String newretime, String belongtype2, String isSec, String belongid, String sayid) {
        this.belongtype = belongtype;//任务ID,如果是项目动态则该值为“”
        this.isFromBk = isFromBk;
        this.remark = remark;
        this.createpeople = createpeople;
        this.bkuserid = bkuserid;
        this.createdate = createdate;
        this.saytowho = saytowho;//保留字段
        this.belongtop = belongtop;//是否指定置顶公告--是:1,否:2
        this.newretime = newretime;
        this.belongtype2 = belongtype2;//任务名称,如果是项目动态则放工程名说明
        this.isSec = isSec;//是否保密--是:1,否:2
        this.belongid = belongid;//所属项目ID
        this.sayid = sayid;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public Trends() {
    }

}
