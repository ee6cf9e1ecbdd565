/*
 * Serializable bean of three strings, the element type of the yourcurrent_status list in
 * FbPageDetailResponse; each string stays null until set.
 */
package com.eltedex.bzn.FbPage.ui.dto;

import java.io.Serializable;

public class YourCurrentStatus implements Serializable{
    private String content_text;
    private String content_status;
    /**
     * Free text; no format is checked here.
     */
    private String content_color;

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public String getContent_status() {
        return content_status;
    }

    public void setContent_status(String content_status) {
        this.content_status = content_status;
    }

    public String getContent_color() {
        return content_color;
    }

    public void setContent_color(String content_color) {
        this.content_color = content_color;
    }
}
