package com.miletor.meteringdevice.util;

import com.miletor.meteringdevice.modle.HttpJson;

/**
 * The same "loadinfo" request as HttpJson, filled one field at a time.
 */
public class Https extends HttpJson {

    public void addMapContent(String key, Object value) {
        // Putting a key a second time overwrites its earlier value.
        getDetail().put(key, value);
    }
}
