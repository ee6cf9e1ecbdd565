package com.eltedex.bzn.registration.dto;

/** A bank card/account entry of a business or customer; no member of it is read. */
public class AccountDetails {
}
