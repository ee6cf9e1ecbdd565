/*
 * Serializable bean held as package_detail in FbPageDetailResponse. It has one string and five int
 * counters with getters and setters. It only stores values, and nothing relates the counters to
 * each other or to post_permonth.
 */
package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;

public class FbPackageDetail implements Serializable {
    /**
     * Kept as plain text, so any parsing or date comparison falls to whoever reads it.
     */
    private String year_validity;
    /**
     * The int fields default to 0, so a reader cannot tell an unset limit or count from a real
     * zero.
     */
    private int post_permonth;
    private int posts_done;
    private int viral_post;
    private int promotiona_post;
    private int festival_post;

    public String getYear_validity() {
        return year_validity;
    }

    public void setYear_validity(String year_validity) {
        this.year_validity = year_validity;
    }

    public int getViral_post() {
        return viral_post;
    }

    public void setViral_post(int viral_post) {
        this.viral_post = viral_post;
    }

    public int getPromotiona_post() {
        return promotiona_post;
    }

    public void setPromotiona_post(int promotiona_post) {
        this.promotiona_post = promotiona_post;
    }

    public int getFestival_post() {
        return festival_post;
    }

    public void setFestival_post(int festival_post) {
        this.festival_post = festival_post;
    }

    public int getPost_permonth() {
        return post_permonth;
    }

    public void setPost_permonth(int post_permonth) {
        this.post_permonth = post_permonth;
    }

    public int getPosts_done() {
        return posts_done;
    }

    public void setPosts_done(int posts_done) {
        this.posts_done = posts_done;
    }
}
