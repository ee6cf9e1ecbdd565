/*
 * Describes one outstanding entry: its own id, the invoice it belongs to, a type label, the amount
 * still remaining and a checked flag. It has only private fields with plain getters and setters,
 * and no logic.
 */
package com.eltedex.bzn.registration.dto;

public class Outstanding {
    private int outstandingId;

    private int invoiceId;



    /**
     * A boolean that is never set reads as false, so new entries start unchecked.
     */
    private boolean checked;

    /**
     * The amount is a double with no sign or range check, so zero or negative values are stored as
     * given.
     */
    private double remainingAmount;

    private String outstandingType;

    public String getOutstandingType() {
        return outstandingType;
    }

    public void setOutstandingType(String outstandingType) {
        this.outstandingType = outstandingType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }

    public double getRemainingAmount() {
        return remainingAmount;
    }

    public void setRemainingAmount(double remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public int getOutstandingId() {
        return outstandingId;
    }

    public void setOutstandingId(int outstandingId) {
        this.outstandingId = outstandingId;
    }
}
