package com.eltedex.bzn.saloon.selectservices.dto;

/** Reply of registerOpencart: status, message, the customer id, the OpenCart customer id and the customer type. */
public class OpenCartRegisterResponse {
    private String status;
    private String message;
    /**
     * customer_id and opencart_id are separate ids. Each defaults to 0 when not set, and the
     * string fields default to null.
     */
    private int customer_id;
    private int opencart_id;
    private String type;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public int getOpencart_id() {
        return opencart_id;
    }

    public String getType() {
        return type;
    }
}
