package com.eltedex.bzn.selectmenu.dto;

/** One entry of PlaceOrderRequest.itemValues; no member is read. */
public class PlaceOrderMenu {
}
