package com.eltedex.bzn.food.dto;

/** Order list reply; only declared as a field of OrderListScreen, no member is read. */
public class OrderListResponse {
}
