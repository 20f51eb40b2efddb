/*
 * Holds eight text values about one approval step and passes them between the code that fills it
 * and the code that reads it. Each setter stores the given reference unchanged and each getter
 * returns it, with no checks, so null and empty strings pass through. No constructor is declared,
 * so Java supplies a public no-argument one and every field starts null.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

public class ApprovalLastDetails implements Serializable {
    /**
     * The accessors for tMaster, tType, tRemark and tName capitalise the second letter, as in
     * getTMaster, so JavaBeans introspection reports the property as TMaster, while a tool that
     * reads fields directly sees tMaster; the two names differ in the case of the first letter.
     */
    private String tMaster;
    private String approveTwoTypeInfo;
    private String tType;
    private String tRemark;
    private String tName;
    private String taskname;
    private String projecttitle;
    private String approveTwoType;

    public void setTMaster(String tMaster) {
        this.tMaster = tMaster;
    }

    public void setApproveTwoTypeInfo(String approveTwoTypeInfo) {
        this.approveTwoTypeInfo = approveTwoTypeInfo;
    }

    public void setTType(String tType) {
        this.tType = tType;
    }

    public void setTRemark(String tRemark) {
        this.tRemark = tRemark;
    }

    public void setTName(String tName) {
        this.tName = tName;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public void setProjecttitle(String projecttitle) {
        this.projecttitle = projecttitle;
    }

    public void setApproveTwoType(String approveTwoType) {
        this.approveTwoType = approveTwoType;
    }

    public String getTMaster() {
        return tMaster;
    }

    public String getApproveTwoTypeInfo() {
        return approveTwoTypeInfo;
    }

    public String getTType() {
        return tType;
    }

    public String getTRemark() {
        return tRemark;
    }

    public String getTName() {
        return tName;
    }

    public String getTaskname() {
        return taskname;
    }

    public String getProjecttitle() {
        return projecttitle;
    }

    public String getApproveTwoType() {
        return approveTwoType;
    }


}
