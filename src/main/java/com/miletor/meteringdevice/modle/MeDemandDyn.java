/*
 * Wraps an ArrayList of DemandDyn entries as items, stored and returned without copying.
 */
package com.miletor.meteringdevice.modle;

import java.util.ArrayList;

public class MeDemandDyn {
    /**
     * items stays null until the constructor or setItems supplies a list.
     */
    private ArrayList<DemandDyn> items;

    public ArrayList<DemandDyn> getItems() {
        return items;
    }

    public void setItems(ArrayList<DemandDyn> items) {
        this.items = items;
    }

    public MeDemandDyn(ArrayList<DemandDyn> items) {
        this.items = items;
    }

    public MeDemandDyn() {
    }
}
