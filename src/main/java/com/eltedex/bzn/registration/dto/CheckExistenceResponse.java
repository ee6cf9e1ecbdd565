/*
 * Carries the reply to a customer existence check: a status and message, the customer's last
 * visit, visit number and name, and a registeredBefore value, each behind a plain getter and
 * setter with no checks.
 */
package com.eltedex.bzn.registration.dto;

public class CheckExistenceResponse {

	private String status;
	private String message;
    private String last_visit;
    private String visit_number;
    private String customer_name;
    /**
     * Kept as a double, so a whole number such as 1 reads back as 1.0; compare it numerically, not
     * as text.
     */
    private double registeredBefore;

    public double getRegisteredBefore() {
        return registeredBefore;
    }

    public void setRegisteredBefore(double registeredBefore) {
        this.registeredBefore = registeredBefore;
    }

    public String getStatus() {return status;}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {return message;}

	public void setMessage(String message) {
		this.message = message;
	}
	public String getLast_visit() {return last_visit;}

	public void setLast_visit(String last_visit) {this.last_visit = last_visit;}

	public String getVisit_number() {return visit_number;}

	public void setVisit_number(String visit_number) {this.visit_number = visit_number;}

	public String getCustomer_name() {return customer_name;}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
}
