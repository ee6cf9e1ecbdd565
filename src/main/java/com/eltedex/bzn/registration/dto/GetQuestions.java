/*
 * Request body naming a business and an executive by id; both ids are 0 until their setters run.
 */
package com.eltedex.bzn.registration.dto;

public class GetQuestions {

    private int businessId;
    private int executiveId;

    public int getBusinessId() {return businessId;}

    public void setBusinessId(int businessId) {this.businessId = businessId;}

    public int getExecutiveId() {return executiveId;}

    public void setExecutiveId(int executiveId) {this.executiveId = executiveId;}
}
