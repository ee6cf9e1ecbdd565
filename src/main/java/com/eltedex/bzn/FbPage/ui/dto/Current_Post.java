/*
 * Serializable bean of four int counters, held as the current_post field of FbPageDetailResponse.
 * It only stores values: each counter is 0 until set, and nothing checks that the three typed
 * counts add up to post_done.
 */
package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;

public class Current_Post implements Serializable{
    private int post_done;
    private int viral_post;
    private int promotional_post;
    private int festival_post;

    public int getPost_done() {
        return post_done;
    }

    public void setPost_done(int post_done) {
        this.post_done = post_done;
    }

    public int getViral_post() {
        return viral_post;
    }

    public void setViral_post(int viral_post) {
        this.viral_post = viral_post;
    }

    public int getPromotional_post() {
        return promotional_post;
    }

    public void setPromotional_post(int promotional_post) {
        this.promotional_post = promotional_post;
    }

    public int getFestival_post() {
        return festival_post;
    }

    public void setFestival_post(int festival_post) {
        this.festival_post = festival_post;
    }
}
