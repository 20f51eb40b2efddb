/*
 * Serializable holder for one file row. All of its fields are text with plain getters and setters,
 * and nothing is parsed or checked. mobile must be set by the caller, because nothing in this
 * class derives it from a User.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

/**
 * 文件: a project, demand or task file as F_file_list* return it. mobile is the user whose
 * folder it is downloaded to.
 */
public class File implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fileid;
    private String filename;
    private String filetruename;
    /**
     * Text, not a number: compared as strings, "9" sorts after "12", so parse it before doing
     * arithmetic or sorting.
     */
    private String filesize;
    private String filesourcetype;
    /**
     * Kept as received; it is never parsed into a date here.
     */
    private String createdate;
    private String truename;
    private String projectName;
    /**
     * Nothing here ties this value to ContextData's user; whoever fills the row decides which
     * folder it names.
     */
    private String mobile;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFiletruename() {
        return filetruename;
    }

    public void setFiletruename(String filetruename) {
        this.filetruename = filetruename;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getFilesourcetype() {
        return filesourcetype;
    }

    public void setFilesourcetype(String filesourcetype) {
        this.filesourcetype = filesourcetype;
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

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
