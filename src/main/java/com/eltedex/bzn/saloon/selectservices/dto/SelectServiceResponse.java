package com.eltedex.bzn.saloon.selectservices.dto;

import java.util.ArrayList;

/** The store catalogue kept in the "products" preference: every product as a ServiceListResponse. */
public class SelectServiceResponse {
    /**
     * Holds the list itself, not a copy, and stays null until set.
     */
    private ArrayList<ServiceListResponse> service;

    public ArrayList<ServiceListResponse> getService() {
        return service;
    }

    public void setService(ArrayList<ServiceListResponse> service) {
        this.service = service;
    }
}
