/*
 * Pairs a name with a list of ServiceListResponse entries as a plain getter and setter bean. The
 * list starts null and is stored by reference, so callers share it.
 */
package com.eltedex.bzn.selectmenu.dto;

import com.eltedex.bzn.saloon.selectservices.dto.ServiceListResponse;

import java.util.ArrayList;

public class MainMenu {
    private String itemName;
    /**
     * Remains null until setItemValues is called; getItemValues can return null.
     */
    private ArrayList<ServiceListResponse> itemValues = null;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public ArrayList<ServiceListResponse> getItemValues() {
        return itemValues;
    }

    public void setItemValues(ArrayList<ServiceListResponse> itemValues) {
        this.itemValues = itemValues;
    }


}
