package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;
import java.util.ArrayList;

/** One Facebook post waiting for approval: its candidate texts/images (post_list), raw image, type, schedule ("@" separated) and the comment the user may write. */
public class FbPost implements Serializable {
    /**
     * Every element must stay Serializable too, because the whole reply travels as an extra.
     */
    private ArrayList<FbSubPostlist> post_list;
    private String raw_image;
    private String post_type;
    /**
     * Several schedule values joined by "@", not one date.
     */
    private String scheduling_date;
    /**
     * comment_flag and comment have setters, so they can change on the device after parsing.
     */
    private boolean comment_flag;
    private String comment;

    public ArrayList<FbSubPostlist> getPost_list() {
        return post_list;
    }

    public String getRaw_image() {
        return raw_image;
    }

    public String getPost_type() {
        return post_type;
    }

    public String getScheduling_date() {
        return scheduling_date;
    }

    public boolean isComment_flag() {
        return comment_flag;
    }

    public void setComment_flag(boolean comment_flag) {
        this.comment_flag = comment_flag;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
