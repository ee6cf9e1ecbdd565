package com.eltedex.bzn.announcement.dto;

/** One product category name, used as a list section header. */
public class HeaderClass {
    private String name;

    /**
     * Stores the category name unchanged, null or empty included.
     */
    public void setName(String name) {
        this.name = name;
    }

}
