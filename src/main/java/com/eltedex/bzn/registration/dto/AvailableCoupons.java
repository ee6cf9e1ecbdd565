package com.eltedex.bzn.registration.dto;

/** A coupon or offer available to a customer; no member of it is read. */
public class AvailableCoupons {
}
