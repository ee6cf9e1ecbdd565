package com.eltedex.bzn.notification.dto;

/** Request of saveRating: the meeting or campaign id, its type, the star rating and the comment. */
public class RatingRequest {
    /**
     * This stays 0 until setId is called. Whether it names a meeting or a campaign depends on
     * type.
     */
    private int id;
    private String type;
    /**
     * The star rating is kept as text rather than as a number.
     */
    private String rating;
    private String message;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
