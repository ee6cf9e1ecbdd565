/*
 * Holds one booking request as plain fields with getters and setters: three numeric ids and two
 * lists, the services to book and the chosen time slots. No setter checks its argument, and the
 * lists are stored by reference. Both lists stay null until they are set.
 */
package com.eltedex.bzn.saloon.selectTiminig.dto;

import com.eltedex.bzn.saloon.selectservices.dto.ServiceListResponse;
import java.util.ArrayList;

/** Booking of time slots read from the "slotRequest" extra: business, customer, store, the chosen services and the slots. */
public class BookTimeSlotRequest {
    /**
     * The ids are primitive ints and default to 0, so an id that was never set reads as 0 and
     * cannot be told apart from a real 0.
     */
    private int businessId;
    private int customerId;
    private int storeId;
    private ArrayList<ServiceListResponse> services;
    /**
     * Slots keep the order in which they were added; each TimeSlots carries its own date and time.
     */
    private ArrayList<TimeSlots> timeSlots;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public ArrayList<ServiceListResponse> getServices() {
        return services;
    }

    public void setServices(ArrayList<ServiceListResponse> services) {
        this.services = services;
    }

    public ArrayList<TimeSlots> getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(ArrayList<TimeSlots> timeSlots) {
        this.timeSlots = timeSlots;
    }
}
