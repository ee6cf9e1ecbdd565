package com.eltedex.bzn.multipleSelection.ui;

/**
 * One photo album of the device: its folder name and the path of the image shown as its cover.
 */
public class Album {
    public String name;
    /**
     * Path of the album's newest image, as found by loadAlbums.
     */
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
