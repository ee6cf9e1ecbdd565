/*
 * Holds one stage of a loyalty scheme, placing the stage's own visit, amount and points values
 * beside the customer's matching values, plus a description, a status and a Discount. Apart from
 * the int stage_id, every value is a String, so callers parse the numbers before comparing them.
 * There is no logic beyond getters and setters.
 */
package com.eltedex.bzn.registration.dto;

import com.eltedex.bzn.ordersummery.dto.Discount;

public class LoyaltyStages {

    /**
     * Only numeric field here; it is 0 when unset.
     */
    private int stage_id;
    private String stage_description;
    /**
     * Visit, amount and point counts are kept as text; an unset one is null, not "0".
     */
    private String stage_visit;
    private String stage_amount;
    private String stage_status;
    private String customer_visit;
    private String customer_amount;
    private String stage_points;
    private String customer_points;
    /**
     * Holds a single Discount object, not a collection, and stays null when unset.
     */
    private Discount discount_arr;

    public Discount getDiscount_arr() {
        return discount_arr;
    }

    public void setDiscount_arr(Discount discount_arr) {
        this.discount_arr = discount_arr;
    }

    public String getStage_points() {
        return stage_points;
    }

    public void setStage_points(String stage_points) {
        this.stage_points = stage_points;
    }

    public String getCustomer_points() {
        return customer_points;
    }

    public void setCustomer_points(String customer_points) {
        this.customer_points = customer_points;
    }

    public String getStage_status() {return stage_status;}

    public void setStage_status(String stage_status) {this.stage_status = stage_status;}

    public String getCustomer_amount() {return customer_amount;}

    public void setCustomer_amount(String customer_amount) {this.customer_amount = customer_amount;}

    public String getStage_visit() {return stage_visit;}

    public void setStage_visit(String stage_visit) {this.stage_visit = stage_visit;}

    public String getCustomer_visit() {return customer_visit;}

    public void setCustomer_visit(String customer_visit) {this.customer_visit = customer_visit;}

    public String getStage_amount() {return stage_amount;}

    public void setStage_amount(String stage_amount) {this.stage_amount = stage_amount;}

    public int getStage_id() {return stage_id;}

    public void setStage_id(int stage_id) {this.stage_id = stage_id;}

    public String getStage_description() {return stage_description;}

    public void setStage_description(String stage_description) {this.stage_description = stage_description;}
}
