/*
 * Serializable record of one work-hour entry: task content and completion status, the time spent
 * as text, the task and project it belongs to, the user, task name, project title, a key and an
 * enterprise value, plus integer type, state, role and current-worktime codes. Every field is
 * marked @Expose, so a Gson built to honour only exposed fields still maps them all. Lists of
 * these arrive through WorkHourParentModel's returnData.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WorkHourModel implements Serializable {
    /**
     * Fixed at 1L, so serialized instances stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID=1L;

    @Expose
    private String taskContent;
    @Expose
    private String completionStatus;
    /**
     * Time spent is kept as a String, not a number, so any sum over entries must parse it first;
     * inputTime next to it is a long.
     */
    @Expose
    private String workHourTime;
    @Expose
    private String belongtask;
    @Expose
    private long inputTime;
    /**
     * workType, state and role are primitive ints, so a key missing from the JSON leaves them at
     * 0, and 0 cannot be told apart from absent.
     */
    @Expose
    private int workType;
    @Expose
    private String belongproject;
    @Expose
    private String userid;
    @Expose
    private String tName;
    @Expose
    private String projecttitle;
    @Expose
    private String priKey;
    @Expose
    private String enterpriseBelong;
    @Expose
    private int state;
    @Expose
    private int role;
    /**
     * The explicit 0 matches the int default; the implicit no-argument constructor runs this
     * initializer, so a fresh instance starts at 0 worked time.
     */
    @Expose
    private int currentWorktime = 0;
    public int getCurrentWorktime() {
        return currentWorktime;
    }

    public void setCurrentWorktime(int currentWorktime) {
        this.currentWorktime = currentWorktime;
    }

    public String getBelongproject() {
        return belongproject;
    }

    public void setBelongproject(String belongproject) {
        this.belongproject = belongproject;
    }

    public String getBelongtask() {
        return belongtask;
    }

    public void setBelongtask(String belongtask) {
        this.belongtask = belongtask;
    }

    public String getCompletionStatus() {
        return completionStatus;
    }

    public void setCompletionStatus(String completionStatus) {
        this.completionStatus = completionStatus;
    }

    public String getEnterpriseBelong() {
        return enterpriseBelong;
    }

    public void setEnterpriseBelong(String enterpriseBelong) {
        this.enterpriseBelong = enterpriseBelong;
    }

    public long getInputTime() {
        return inputTime;
    }

    public void setInputTime(long inputTime) {
        this.inputTime = inputTime;
    }

    public String getPriKey() {
        return priKey;
    }

    public void setPriKey(String priKey) {
        this.priKey = priKey;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getWorkHourTime() {
        return workHourTime;
    }

    public void setWorkHourTime(String workHourTime) {
        this.workHourTime = workHourTime;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }
}
