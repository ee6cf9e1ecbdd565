package com.eltedex.bzn.registration.dto;

/** A custom billing label/field of a customer or invoice; no member of it is read. */
public class CustomFields {
}
