package com.eltedex.bzn.saloon.selectTiminig.dto;

import com.eltedex.bzn.saloon.selectservices.dto.ServiceListResponse;
import java.util.ArrayList;

/** The services picked on SelectService, passed as JSON in the "services" extra. */
public class ServiceResponse {
    private ArrayList<ServiceListResponse> services;

    public ArrayList<ServiceListResponse> getServices() {
        return services;
    }

    /**
     * Stores the given list itself, not a copy; a null list stays null.
     */
    public void setServices(ArrayList<ServiceListResponse> services) {
        this.services = services;
    }
}
