/*
 * Stores a downloaded file as one row of the ActiveAndroid table down_file_model. Each @Column
 * field becomes a column with the field's name, so saving and loading go through ActiveAndroid's
 * Model. Size and creation date are stored as text like the other fields, so any parsing is up to
 * the caller.
 */
package com.miletor.meteringdevice.chat.domain;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 已下载文件: a file downloaded to the phone, with downfile its path there.
 */
@Table(name = "down_file_model")
public class DownFileModel extends Model {

    /**
     * Unlike the other columns, downfile is a public field with no getter or setter, and is read
     * and written directly.
     */
    @Column
    public String downfile;

    @Column
    private String filename;

    @Column
    private String filetruename;

    @Column
    private String filetype;

    @Column
    private String filesize;

    @Column
    private String filesourcetype;

    @Column
    private String createdate;

    @Column
    private String truename;

    @Column
    private String username;

    @Column
    private String projectName;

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

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
