/*
 * Holds eight string values, among them a name, a value, a creator, an owning project, an id, a
 * display flag and a type. Even the value is text, so callers must parse it before any arithmetic.
 * Each setter keeps the reference it receives without checks, and instances can be built empty or
 * with all eight values at once.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

public class Eco implements Serializable {
    private String ecounion;
    private String econame;
    /**
     * ecovalue is a String, so a value such as 3.5 is returned exactly as it was stored, with no
     * parsing or rounding.
     */
    private String ecovalue;
    private String createpeople;
    private String belongproject;
    private String ecoid;
    private String display;
    private String thetype;

    public String getEcounion() {
        return ecounion;
    }

    public void setEcounion(String ecounion) {
        this.ecounion = ecounion;
    }

    public String getEconame() {
        return econame;
    }

    public void setEconame(String econame) {
        this.econame = econame;
    }

    public String getEcovalue() {
        return ecovalue;
    }

    public void setEcovalue(String ecovalue) {
        this.ecovalue = ecovalue;
    }

    public String getCreatepeople() {
        return createpeople;
    }

    public void setCreatepeople(String createpeople) {
        this.createpeople = createpeople;
    }

    public String getBelongproject() {
        return belongproject;
    }

    public void setBelongproject(String belongproject) {
        this.belongproject = belongproject;
    }

    public String getEcoid() {
        return ecoid;
    }

    public void setEcoid(String ecoid) {
        this.ecoid = ecoid;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getThetype() {
        return thetype;
    }

    public void setThetype(String thetype) {
        this.thetype = thetype;
    }

    /**
     * Arguments are copied in declaration order from ecounion to thetype; because all eight are
     * Strings, a call with two of them swapped compiles and silently stores each in the other's
     * field.
     */
    public Eco(String ecounion, String econame, String ecovalue, String createpeople, String belongproject, String ecoid, String display, String thetype) {
        this.ecounion = ecounion;
        this.econame = econame;
        this.ecovalue = ecovalue;
        this.createpeople = createpeople;
        this.belongproject = belongproject;
        this.ecoid = ecoid;
        this.display = display;
        this.thetype = thetype;
    }

    /**
     * All eight fields start null.
     */
    public Eco() {
    }



}
