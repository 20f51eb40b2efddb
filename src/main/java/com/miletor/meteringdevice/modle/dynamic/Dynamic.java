/*
 * Serializable group of feed posts for one project: the project id, title, and begin and end
 * values as strings, with its posts as an ArrayList of Comment. The list is stored and handed out
 * as the same reference, so adding through getDynamics changes this object.
 */
package com.miletor.meteringdevice.modle.dynamic;

import java.io.Serializable;
import java.util.ArrayList;

public class Dynamic implements Serializable {
    private String dateJiaoBegin;  //  项目开始时间
    private String projecttitle;  //项目标题
    private String projectid;  // 项目id
    private ArrayList<Comment> dynamics;
    private String dateJiaoEnd;  //  项目结束时间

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

    public ArrayList<Comment> getDynamics() {
        return dynamics;
    }

    public void setDynamics(ArrayList<Comment> dynamics) {
        this.dynamics = dynamics;
    }

    public String getDateJiaoEnd() {
        return dateJiaoEnd;
    }

    public void setDateJiaoEnd(String dateJiaoEnd) {
        this.dateJiaoEnd = dateJiaoEnd;
    }

    /**
     * Unlike Comment's constructor, begin comes before end here, with the list between the id and
     * the end value, so check the argument order when copying values between the two.
     */
    public Dynamic(String dateJiaoBegin, String projecttitle, String projectid, ArrayList<Comment> dynamics, String dateJiaoEnd) {
        this.dateJiaoBegin = dateJiaoBegin;
        this.projecttitle = projecttitle;
        this.projectid = projectid;
        this.dynamics = dynamics;
        this.dateJiaoEnd = dateJiaoEnd;
    }
    public Dynamic(){}

}
