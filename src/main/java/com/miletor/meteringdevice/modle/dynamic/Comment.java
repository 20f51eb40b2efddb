/*
 * Serializable post in a project feed, with its author details, text, creation time and the
 * project's id, title and begin and end values as strings, plus a list of Replys beneath it.
 * Dynamic groups these in its dynamics list under one project, and each Comment repeats that
 * project's id, title and date fields. Nesting is one level deep, since Replys hold no list of
 * their own.
 */
package com.miletor.meteringdevice.modle.dynamic;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {

    private String createdate;  //    创建时间
    /**
     * Named truename, but the constructor fills it from a parameter called username, and
     * Replys.toString prints the same field under the label username.
     */
    private String truename;  //username
    private String sayid;  // 谈论id
    private String userpic;  // 用户图片路径
    private String remark;  //内容
    private String createpeople;  // 用户id
    private String projectid;//项目id
    private String projecttitle;//项目标题
    private String dateJiaoBegin;
    private String dateJiaoEnd;
    /**
     * Stored and returned as the same ArrayList reference, so edits made through getReplys change
     * this comment's replies; it is null after the no-argument constructor.
     */
    private ArrayList<Replys> replys;

    public String getDateJiaoEnd() {
        return dateJiaoEnd;
    }

    public void setDateJiaoEnd(String dateJiaoEnd) {
        this.dateJiaoEnd = dateJiaoEnd;
    }

    public String getDateJiaoBegin() {
        return dateJiaoBegin;
    }

    public void setDateJiaoBegin(String dateJiaoBegin) {
        this.dateJiaoBegin = dateJiaoBegin;
    }

    public String getProjecttitle() {
        return projecttitle;
    }

    public void setProjecttitle(String projecttitle) {
        this.projecttitle = projecttitle;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getSayid() {
        return sayid;
    }

    public void setSayid(String sayid) {
        this.sayid = sayid;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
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

    public ArrayList<Replys> getReplys() {
        return replys;
    }

    public void setReplys(ArrayList<Replys> replys) {
        this.replys = replys;
    }

    /**
     * Note the order: dateJiaoEnd comes before dateJiaoBegin here, the reverse of the fields, and
     * both are Strings, so swapped arguments compile unnoticed.
     */
    public Comment(String createdate, String username, String sayid, String userpic, String remark, String createpeople, String dateJiaoEnd, String dateJiaoBegin, String projecttitle, String projectid, ArrayList<Replys> replys) {
        this.createdate = createdate;
        this.truename = username;
        this.sayid = sayid;
        this.userpic = userpic;
        this.remark = remark;
        this.createpeople = createpeople;
        this.dateJiaoEnd = dateJiaoEnd;
        this.dateJiaoBegin = dateJiaoBegin;
        this.projecttitle = projecttitle;
        this.projectid = projectid;
        this.replys = replys;
    }
    public Comment(){}
}
