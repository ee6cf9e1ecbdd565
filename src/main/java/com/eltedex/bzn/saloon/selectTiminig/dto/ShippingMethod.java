package com.eltedex.bzn.saloon.selectTiminig.dto;

/** Shipping method of an OpenCart order, e.g. title "Flat Shipping Rate", code "flat.flat". */
public class ShippingMethod {
    /**
     * Write-only: both fields are set for the order and never read in this class.
     */
    private String title;
    private String code;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
