/*
 * Pairs a name with a list of PlaceOrderMenu entries as a getter and setter bean. The list is null
 * until set and is kept by reference, not copied.
 */
package com.eltedex.bzn.selectmenu.dto;

import java.util.ArrayList;

public class PlaceOrderRequest {
    private String itemName;
    private ArrayList<PlaceOrderMenu> itemValues = null;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public ArrayList<PlaceOrderMenu> getItemValues() {
        return itemValues;
    }

    public void setItemValues(ArrayList<PlaceOrderMenu> itemValues) {
        this.itemValues = itemValues;
    }

}
