package com.eltedex.bzn.login.dto;

/** POS popup data of the login reply; no member of it is read. */
public class PosReader {
}
