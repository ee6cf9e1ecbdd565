package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;

/** One choice of a post: image URL, text, and selected_flag "Y"/"N" set when the user picks it. */
public class FbSubPostlist implements Serializable {
    private String post_image;
    private String post_content;
    /**
     * Text, not boolean: "Y" marks the chosen entry, "N" the others.
     */
    private String selected_flag;

    public String getPost_image() {
        return post_image;
    }

    public String getPost_content() {
        return post_content;
    }

    /**
     * The text can be replaced on the device before submitting.
     */
    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public String getSelected_flag() {
        return selected_flag;
    }

    public void setSelected_flag(String selected_flag) {
        this.selected_flag = selected_flag;
    }
}
