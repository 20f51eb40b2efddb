package com.miletor.meteringdevice.modle;

import java.util.HashMap;
import java.util.Map;

/**
 * The request sent as the form field "loadinfo" to /mainDo: a command and its fields,
 * serialised by fastjson as {"command":…, "detail":{…}}.
 */
public class HttpJson {
    private String command;
    /**
     * Starts as an empty map, so callers can put fields without calling setDetail. Values of any
     * JSON type fit.
     */
    private Map<String, Object> detail = new HashMap<String, Object>();

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public Map<String, Object> getDetail() {
        return detail;
    }

    public void setDetail(Map<String, Object> detail) {
        this.detail = detail;
    }
}
