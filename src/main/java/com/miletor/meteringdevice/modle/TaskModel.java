/*
 * Plain data holder for one task, with a name, id, type, begin and end values and a creation
 * value, the last three as longs; every field is marked @Expose, so a Gson built to map only
 * exposed fields still reads and writes all of them.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TaskModel implements Serializable {
    /**
     * Fixed at 1L, so Java serialization of stored or passed instances keeps matching after
     * compatible edits to this class.
     */
    private static final long serialVersionUID=1L;

    @Expose
    private long tEnd;
    @Expose
    private long tBegin;
    @Expose
    private String tName;
    @Expose
    private String taskid;
    @Expose
    private long createdate;
    @Expose
    private String tType;

    public long gettEnd() {
        return tEnd;
    }

    public void settEnd(long tEnd) {
        this.tEnd = tEnd;
    }

    public long gettBegin() {
        return tBegin;
    }

    public void settBegin(long tBegin) {
        this.tBegin = tBegin;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public String gettType() {
        return tType;
    }

    public void settType(String tType) {
        this.tType = tType;
    }
}
