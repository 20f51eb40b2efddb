package com.miletor.meteringdevice.modle;

import java.io.Serializable;

/**
 * 消息: one demand or project message of the message centre (F_msg_need_list, F_msg_project_list).
 */
public class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String createdate;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
