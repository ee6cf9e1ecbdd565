/*
 * Serializable bean of four int counters with getters and setters and no other logic. An unset
 * counter reads as 0, so a missing value looks the same as a real zero.
 */
package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;

public class CurrentMonth implements Serializable {
    /**
     * PackageResposne reuses this type for both its currentMonth and allTime fields, so any
     * counter added here appears in both.
     */
    private int post_done;
    private int promotionPost_count;
    private int viralPost_count;
    private int festivalPost_count;

    public int getPost_done() {
        return post_done;
    }

    public void setPost_done(int post_done) {
        this.post_done = post_done;
    }

    public int getPromotionPost_count() {
        return promotionPost_count;
    }

    public void setPromotionPost_count(int promotionPost_count) {
        this.promotionPost_count = promotionPost_count;
    }

    public int getViralPost_count() {
        return viralPost_count;
    }

    public void setViralPost_count(int viralPost_count) {
        this.viralPost_count = viralPost_count;
    }

    public int getFestivalPost_count() {
        return festivalPost_count;
    }

    public void setFestivalPost_count(int festivalPost_count) {
        this.festivalPost_count = festivalPost_count;
    }
}
