package com.eltedex.bzn.registration.dto;

/** A regional language entry of a business or customer; no member of it is read. */
public class RegionalLanguage {
}
