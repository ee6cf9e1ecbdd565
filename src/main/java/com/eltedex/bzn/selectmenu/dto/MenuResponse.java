package com.eltedex.bzn.selectmenu.dto;

/** Menu reply; only declared as a field of SelectMenu, no member is read. */
public class MenuResponse {
}
