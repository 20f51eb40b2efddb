/*
 * Wraps an ArrayList of Demands as items, stored and returned without copying.
 */
package com.miletor.meteringdevice.modle;

import java.util.ArrayList;

public class MeDemand {
    /**
     * items stays null until the constructor or setItems supplies a list.
     */
    private ArrayList<Demands> items;

    public ArrayList<Demands> getItems() {
        return items;
    }

    public void setItems(ArrayList<Demands> items) {
        this.items = items;
    }

    public MeDemand(ArrayList<Demands> items) {
        this.items = items;
    }

    public MeDemand() {
    }
}
