/*
 * Has getters only. packages and memberships hold the same Packages type, so code that renders one
 * list can render the other. Any of the three lists is null when unset.
 */
package com.eltedex.bzn.membership.dto;

import com.eltedex.bzn.registration.dto.PaymentMode;

import java.util.ArrayList;

/** Reply of getBusinessMembership/getMembershipList: status, message, the packages, the memberships and the payment modes. */
public class MembershipResponse {
	private String status;
	private String message;
	private ArrayList<Packages> packages;
	private ArrayList<Packages> memberships;
	/**
	 * The payment modes keep their underscore name, and the getter follows the same spelling.
	 */
	private ArrayList<PaymentMode> payment_mode;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<Packages> getPackages() {
		return packages;
	}

	public ArrayList<Packages> getMemberships() {
		return memberships;
	}

	public ArrayList<PaymentMode> getPayment_mode() {
		return payment_mode;
	}

}
