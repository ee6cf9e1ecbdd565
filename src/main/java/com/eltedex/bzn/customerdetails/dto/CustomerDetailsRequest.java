package com.eltedex.bzn.customerdetails.dto;

/** Body of the customer detail request: business, executive and customer ids, the password and the data-plus flag. */
public class CustomerDetailsRequest {
    /**
     * The snake_case names are the JSON keys, so keep them when renaming. Unset ids go as 0; an
     * unset password or isDataPlusCust is null.
     */
    private int business_id;
    private int executive_id;
    private int customer_id;
    private String executive_password;
    private String isDataPlusCust;

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public void setExecutive_id(int executive_id) {
        this.executive_id = executive_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setExecutive_password(String executive_password) {
        this.executive_password = executive_password;
    }

    public void setIsDataPlusCust(String isDataPlusCust) {
        this.isDataPlusCust = isDataPlusCust;
    }
}
