package com.eltedex.bzn.announcement.dto;

import com.eltedex.bzn.customerlist.dto.Customers;

import java.util.ArrayList;

/** Reply of getCampaignCustomer: status, message and one page of customers as new_recipients. */
public class CampaignCustomerResponse {
    private String status;
    private String message;
    /**
     * One page only; more customers need another request, and a missing key leaves this null.
     */
    private ArrayList<Customers> new_recipients;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Customers> getNew_recipients() {
        return new_recipients;
    }

}
