/*
 * Describes one loyalty offer by id and type with its ordered list of LoyaltyStages, through plain
 * getters and setters with no checks.
 */
package com.eltedex.bzn.registration.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class LoyaltAvailable implements Serializable {

    private int loyalty_id;
    private String loyalty_type;
    /**
     * Null until setStages runs; the setter stores the given list itself, not a copy.
     */
    private ArrayList<LoyaltyStages> stages;

    public int getLoyalty_id() {return loyalty_id;}

    public void setLoyalty_id(int loyalty_id) {this.loyalty_id = loyalty_id;}

    public String getLoyalty_type() {return loyalty_type;}

    public void setLoyalty_type(String loyalty_type) {this.loyalty_type = loyalty_type;}

    public ArrayList<LoyaltyStages> getStages() {return stages;}

    public void setStages(ArrayList<LoyaltyStages> stages) {this.stages = stages;}
}
